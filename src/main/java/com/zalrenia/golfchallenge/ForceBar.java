/*
 * Animates a power meter by sweeping an index back and forth over 28 horizontal strips of
 * forcebar.png. The index moves one position each time more than barRegionMillisStep milliseconds
 * have passed. A table of speed multipliers sits alongside. start resets the index to the top
 * while rising, so the sweep begins by falling.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class ForceBar {
    public int maxBarRegionArrayIndex = 27;
    public Array<TextureRegion> barRegionArray;
    public boolean isBarRegionIncreasing = true;
    public int currentBarRegionArrayIndex = 27;
    public long barRegionMillis = 0;
    int barRegionMillisStep = 60;
    public float[] speedMultipArray = {
            1f, 1.2f, 1.8f, 2.4f, 3.0f, 3.6f, 4.2f,
            8f, 10.5f, 13f, 15.5f, 18f, 20.5f, 23f, 25.5f, 28f, 30.5f, 33.5f, 36.5f, 39.5f,
            42.5f, 45.5f, 48.5f, 51.5f, 54.5f, 57.5f, 60.5f, 63.5f, 66.5f};
    Texture barTexture;

    public ForceBar() {
        this.barTexture = new Texture("forcebar.png");
        this.barTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.barRegionArray = new Array<TextureRegion>();
        // The inclusive bound gives 28 regions, each a 512 by 64 strip stacked down the texture,
        // so the texture must be at least 1792 pixels tall.
        for (int i = 0; i <= maxBarRegionArrayIndex; i++) {
            this.barRegionArray.add(new TextureRegion(this.barTexture, 0, 64 * i, 512, 64));
        }
    }

    public void step() {
        long nowMillis = TimeUtils.millis();
        // Moves at most one index per call, so a slow call rate also slows the sweep.
        if ((nowMillis - this.barRegionMillis) > this.barRegionMillisStep) {
            this.barRegionMillis = nowMillis;
            if (this.isBarRegionIncreasing) {
                // At either end the direction flips and the index steps back in the same call. The
                // sweep runs 27, 26 ... 0, 1 ... without repeating an end value.
                if (this.currentBarRegionArrayIndex == this.maxBarRegionArrayIndex) {
                    this.isBarRegionIncreasing = false;
                    this.currentBarRegionArrayIndex--;
                } else {
                    this.currentBarRegionArrayIndex++;
                }
            } else {
                if (this.currentBarRegionArrayIndex == 0) {
                    this.isBarRegionIncreasing = true;
                    this.currentBarRegionArrayIndex++;
                } else {
                    this.currentBarRegionArrayIndex--;
                }
            }
        }
    }

    /**
     * Indices 0, 1 and 2 give 80, 60 and 40 ms per step, and any other value keeps the current
     * delay. At 60 ms, a sweep from 27 down to 0 takes 27 steps, just over 1.6 seconds.
     */
    public void setSpeed(int selectedSpeedIndex) {
        if (selectedSpeedIndex == 0) {
            barRegionMillisStep = 80;
        }
        else if (selectedSpeedIndex == 1) {
            barRegionMillisStep = 60;
        }
        else if (selectedSpeedIndex == 2) {
            barRegionMillisStep = 40;
        }
    }

    public TextureRegion getCurrentTextureRegion() {
        return barRegionArray.get(currentBarRegionArrayIndex);
    }

    /**
     * Starting at the maximum index with increasing set means the first step flips direction and
     * moves to 26.
     */
    public void start(long tempNowMillis) {
        barRegionMillis = tempNowMillis;
        isBarRegionIncreasing = true;
        currentBarRegionArrayIndex = maxBarRegionArrayIndex;
    }

    public void dispose() {
        barTexture.dispose();
    }
}
