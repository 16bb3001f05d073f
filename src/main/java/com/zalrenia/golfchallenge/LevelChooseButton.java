/*
 * Wraps a RectangleButton for one level, choosing textures by the level's id and showing a
 * disabled card while the level is locked. It also fixes three star positions beneath the button.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class LevelChooseButton {
	
	Level lvl;
	final Main main;
	RectangleButton rectButton;
	public boolean visible = true;
	
	//position info for stars
	Vector2 vStar1 = new Vector2(0, 0);
	Vector2 vStar2 = new Vector2(0, 0);
	Vector2 vStar3 = new Vector2(0, 0);
	
	
	public LevelChooseButton(Level lvl, float x, float y, Main main) {
		this.lvl = lvl;
		this.main = main;
		
		// The texture arrays are indexed by id - 1, so level ids start at 1 and level 1 uses index
		// 0.
		rectButton = new RectangleButton(x, y, 128, 128, main.lvlBtnTxtrArray.get(this.lvl.id - 1), main.lvlBtnPressedTxtrArray.get(this.lvl.id - 1));
		
		//init star position info
		vStar2.x = rectButton.x + rectButton.width / 2 - 16;
		vStar2.y = rectButton.y + 12;
		vStar1.x = vStar2.x - 36;
		vStar1.y = vStar2.y;
		vStar3.x = vStar2.x + 36;
		vStar3.y = vStar2.y;
	}
	
	
	public void setX(float x){
		rectButton.setX(x);
	}
	
	public void setY(float y){
		rectButton.setY(y);
	}
	
	public boolean checkPressed(Vector2 v) {
		return rectButton.checkPressed(v);
	}
	
	public void setPressed(boolean pressed) {
		rectButton.setPressed(pressed);
	}
	
	/**
	 * A locked level overrides any pressed state, and the pressed image is used only when it is
	 * non-null.
	 */
	public Texture getCurrentTexture(){
		if (lvl.locked == true) {
			return main.levelCardDisabledTxtr;
		} else {
			if (rectButton.isPressed && rectButton.imagePressed != null) {
				return rectButton.imagePressed;
			} else {
				return rectButton.image;
			}
		}
	}

}
