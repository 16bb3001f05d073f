/*
 * A round tap target that shows one of four textures chosen by two flags: whether sound is on and
 * whether it is pressed. Hit testing uses a circle inside the button box. checkPressed both tests
 * a point and stores the answer as the pressed flag, and getCurrentTexture reads both flags to
 * pick the image.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class SoundButton {

	private Main main;

	public boolean isPressed = false;
	public boolean isSoundOn;
	
	public float x;
	public float y;
	public float width;
	public float height;
	public Circle circleObj;

	public Texture image_on;
	public Texture image_on_pressed;
	public Texture image_off;
	public Texture image_off_pressed;

	public SoundButton(float x, float y, float width, float height, boolean isSoundOn, Main main) {
		this.main = main;

		this.isSoundOn = isSoundOn;

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The radius is width/2 and the centre is offset by width/2 on both axes, e.g. x=100,
		// y=50, width=128 gives centre (164, 114) and radius 64.
		this.circleObj = new Circle(new Vector2( this.x + this.width/2, this.y + this.width/2), this.width/2);
		this.image_on = this.main.soundOnBtnTxtr;
		this.image_on_pressed = this.main.soundOnPressedBtnTxtr;
		this.image_off = this.main.soundOffBtnTxtr;
		this.image_off_pressed = this.main.soundOffPressedBtnTxtr;
	}

	public void setX(float x) {
		this.x = x;
		// Moving the button must move the circle as well, or taps would be tested at the old spot.
		this.circleObj.x = x + width / 2;
	}

	public void setY(float y) {
		this.y = y;
		this.circleObj.y = y + height / 2;
	}
	
	/**
	 * The pressed flag is overwritten on every call, so a miss clears an earlier press.
	 */
	public boolean checkPressed(float x, float y) {
		if(this.circleObj.contains(x, y)) {
			this.isPressed = true;
		} else {
			this.isPressed = false;
		}
		
		return this.isPressed;
	}

	public boolean checkPressed(Vector2 point) {
		if(this.circleObj.contains(point)) {
			this.isPressed = true;
		} else {
			this.isPressed = false;
		}

		return this.isPressed;
	}

	public void setPressed(boolean value) {
		this.isPressed = value;
	}

	public void setSoundState(boolean value) {
		this.isSoundOn = value;
	}

	/**
	 * Pressed takes the pressed variant of the current sound state, e.g. pressed with sound off
	 * gives image_off_pressed.
	 */
	public Texture getCurrentTexture() {
		if(this.isPressed) {
			if(this.isSoundOn) {
				return this.image_on_pressed;
			} else {
				return this.image_off_pressed;
			}
		} else {
			if(this.isSoundOn) {
				return this.image_on;
			} else {
				return this.image_off;
			}
		}
	}
}
