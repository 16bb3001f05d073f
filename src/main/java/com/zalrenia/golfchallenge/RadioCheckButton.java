/*
 * Labelled radio-style toggle whose round hit area and label position come from a 96 by 96 box and
 * the measured size of the label text. Hit tests store their result in isPressed, and
 * getCurrentTexture picks Main's checked or unchecked image.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class RadioCheckButton {
	Main main;
	
	public float x, y, width = 96, height = 96;
	public boolean isPressed = false;
	public boolean checked = false;
	public String text;
	public float textWidth = 0; 
	public float textHeight = 0; 
	public Circle circleObj;
	public Vector2 vTextPos;
	public float totalWidth = 0;
	public Texture checkedImage;
	public Texture uncheckedImage;
	
	public void setChecked(boolean ch) {
		checked = ch;
	}
	
	/**
	 * Moves the hit circle with the button; vTextPos keeps the value computed in the constructor.
	 */
	public void setX(float x) {
		this.x = x;
		circleObj.x = x + (width / 2f);
	}
	
	public void setY(float y) {
		this.y = y;
		circleObj.y = y + (height / 2f);
	}
	
	public RadioCheckButton(float x, float y, String text, Main main) {
		this.main = main;
		this.x = x;
		this.y = y;
		this.text = text;
		// Needs main.font loaded, because the label is measured once here.
		GlyphLayout gl = new GlyphLayout(this.main.font, this.text);
		textWidth = gl.width;
		textHeight = gl.height;
		
		// The label starts 16 px right of the box and is raised by half its height above the box
		// centre: y 100 with text height 20 gives 100 + 48 + 10 = 158.
		vTextPos = new Vector2(this.x + this.width + 16f, this.y + (this.height / 2f) + (textHeight / 2f));
		
		totalWidth = this.width + 16f + textWidth;
		
		// The circle's diameter is the box width, so its radius is 48.
		circleObj = new Circle(new Vector2(this.x + (this.width / 2f), this.y + (this.width / 2f)), this.width / 2f);
	
		checkedImage = this.main.radioCheckedTxtr;
		uncheckedImage = this.main.uncheckedTxtr;
	}
	
	public boolean checkPressed(float x, float y) {
		if (circleObj.contains(x,y)) {
			// Each call rewrites isPressed, so a miss clears an earlier press.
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
	
	public Texture getCurrentTexture() {
		if (checked)
			return checkedImage;
		else
			return uncheckedImage;
	}

}
