/*
 * Rectangular button that hit-tests points against a Rectangle kept in step with its position and
 * shows its pressed image while pressed.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class RectangleButton {
	public float x, y, width, height;
	public boolean isPressed = false;
	public Rectangle rectObj;
	public Texture image;
	public Texture imagePressed;
	
	public RectangleButton(float x, float y, float width, float height, Texture image, Texture imagePressed) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// After construction only setX and setY update rectObj; changing the width or height
		// fields later leaves it unchanged.
		rectObj = new Rectangle(this.x, this.y, this.width, this.height);
		this.image = image;
		this.imagePressed = imagePressed;
	}
	
	public void setX(float x) {
		this.x = x;
		rectObj.x = x;
	}
	public void setY(float y) {
		this.y = y;
		rectObj.y = y;
	}
	
	public boolean checkPressed(Vector2 pt) {
		// Each call overwrites isPressed, so a miss clears an earlier press.
		if (rectObj.contains(pt)) {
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
