/*
 * Time-stepped frame animation over a sprite sheet cut into one row of 96x96 frames. start() sets
 * two indices moving in opposite directions, out from the last frame down and in from the first
 * up. step() must be called repeatedly; it advances both once more than 90 ms has passed, then
 * stops with in on the last frame and out on the first.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class TeleAnim {

	Texture mapTexture;
	public Array<TextureRegion> regionArray;

	public boolean isRunning = false;
	long startMillis = 0;
	long millisStep = 90;
	int maxImages = 7;

	int outIndex = 0;
	int inIndex = 0;

	public TeleAnim(Main main) {
		this.mapTexture = main.teleMapTxtr;
		regionArray = new Array<TextureRegion>();
		// The <= bound yields maxImages + 1 = 8 regions at x offsets 0 to 672.
		for(int i = 0; i <= this.maxImages; i++) {
			TextureRegion reg = new TextureRegion(mapTexture, i * 96, 0, 96, 96);
			regionArray.add(reg);
		}
	}

	public void start() {
		this.startMillis = TimeUtils.millis();
		this.isRunning = true;

		this.outIndex = this.maxImages;
		this.inIndex = 0;
	}

	public void step() {
		long millis = TimeUtils.millis();

		// The timer restarts at the current time on each advance, so a late call delays later
		// frames rather than skipping any.
		if(this.isRunning && millis - this.startMillis > this.millisStep) {
			this.startMillis = millis;
			this.inIndex++;
			this.outIndex--;

			// After eight advances inIndex reaches 8 and outIndex -1; both are clamped back so the
			// getters never index out of range.
			if(this.inIndex > this.maxImages) {
				this.isRunning = false;
				this.inIndex = this.maxImages;
				this.outIndex = 0;
			}
		}
	}

	public TextureRegion getInTexture() {
		return this.regionArray.get(this.inIndex);
	}

	public TextureRegion getOutTexture() {
		return this.regionArray.get(this.outIndex);
	}
}
