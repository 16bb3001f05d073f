/*
 * Tracks a bounce or slow box's short highlight. hit opens a 400 ms window, step must be called
 * regularly to close it, and getTexture returns Main's active or idle image for the box type in
 * the meantime.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;

public class ReactionBox {
	
	public String name;
	public Vector2 pos;
	REACTIONBOX_TYPE type;
	Main main;
	
	long startMillis = 0, showMillis = 400;
	boolean isActive = false;
	
	public enum REACTIONBOX_TYPE
	{
		BOUNCE, SLOW
	}
	
	
	public ReactionBox(String name, Vector2 pos, REACTIONBOX_TYPE type, Main main) {
		this.pos = pos;
		this.type = type;
		this.main = main;
		this.name = name;
	}
	
	public void hit() {
		startMillis = TimeUtils.millis();
		isActive = true;
	}
	
	public void step() {
		if (isActive) {
			// The test is strictly greater: after a hit at 1000 ms the box stays active through
			// 1400 and clears at a step at 1401 or later.
			if (TimeUtils.millis() - startMillis > showMillis) {
				isActive = false;
			}
		}
	}
	
	
	public Texture getTexture() {
		
		if (type == REACTIONBOX_TYPE.BOUNCE) {
			if (isActive) {
				return main.bounceBox2Txtr;
			} else {
				return main.bounceBox1Txtr;
				
			}
		} else {
			if (isActive) {
				return main.slowBox2Txtr;
			} else {
				return main.slowBox1Txtr;
				
			}
		}
	}

}
