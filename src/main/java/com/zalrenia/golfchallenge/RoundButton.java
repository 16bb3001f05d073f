/*
 * Round button whose circular hit area has a diameter equal to its width and follows setX and
 * setY. checkPressed records whether the last tested point fell inside, and getCurrentTexture
 * shows the pressed image when one exists.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class RoundButton {
	public float x, y, width, height;
	public boolean isPressed = false;
	public Circle circleObj;
	public Texture image;
	public Texture imagePressed;
	
	public RoundButton(float x, float y, float width, float height, Texture image, Texture imagePressed) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// x 10, y 20 and width 64 give a centre of (42, 52) and a radius of 32.
		circleObj = new Circle(new Vector2(this.x + (this.width / 2f), this.y + (this.width / 2f)), this.width / 2f);
		this.image = image;
		this.imagePressed = imagePressed;
	}
	
	public void setX(float x) {
		this.x = x;
		// The circle centre is offset by half the size, so x and y remain the corner of the
		// button's box.
		circleObj.x = x + (width / 2f);
	}
	
	public void setY(float y) {
		this.y = y;
		circleObj.y = y + (height / 2f);
	}
	
	public boolean checkPressed(float x, float y) {
		// A miss resets isPressed to false.
		if (circleObj.contains(x,y)) {
			isPressed = true;
		} else {
			isPressed = false;
		}
		return isPressed;
	}
	
	public boolean checkPressed(Vector2 pt) {
		if (circleObj.contains(pt)) {
			isPressed = true;
		} else {
			isPressed = false;
		}
		return isPressed;
	}
	
	public void setPressed(boolean on) {
		isPressed = on;
	}
	
	public Texture getCurrentTexture() {
		// Falls back to the normal image when no pressed image was supplied.
		if (isPressed && imagePressed != null) 
			return imagePressed;
		else 
			return image;
	}

}
