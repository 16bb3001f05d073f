package com.zalrenia.golfchallenge;

/**
 * Dimmer class offers the following functions:
 * 1) Call the start() function, set the start and stop alpha, and the step to decrease the alpha each frame or cycle.
 * 2) During each frame or cycle, call the step() function so that its alpha value is changed and you can then retrieve
 *    the alpha value by calling the getCurrentAlpha() function and then set this alpha value to the opengl renderer to make
 *    the rendering translucent by that alpha value.
 * 3) To check whether the fading has already reached the stop alpha, you can then call the isStopped() function, if it
 *    returns true, then it has already reached the stop alpha
 */

public class Dimmer {
    private float startAlpha = 0f;
    private float stopAlpha = 0f;
    private float step = 0.1f;
    private boolean increasing = false;
    /**
     * Starts stopped, so step() does nothing until start() is called.
     */
    private boolean hasStopped = true;
    private float currentAlpha = 0f;

    /**
     * Clamps to stopAlpha so it never overshoots. For example, 1.0 to 0.0 by 0.3 gives 0.7, 0.4,
     * 0.1, then 0.0 and stops.
     */
    public void step() {
        if (!hasStopped) {
            if (increasing) {
                this.currentAlpha += this.step;
                if (this.currentAlpha >= this.stopAlpha) {
                    this.currentAlpha = this.stopAlpha;
                    this.hasStopped = true;
                }
            } else {
                this.currentAlpha -= this.step;
                if (this.currentAlpha <= this.stopAlpha) {
                    this.currentAlpha = this.stopAlpha;
                    this.hasStopped = true;
                }
            }
        }
    }

    public boolean isStopped() {
        return this.hasStopped;
    }

    /**
     * step must be positive because direction comes only from comparing start and stop. Equal
     * values count as increasing and stop on the first step.
     */
    public void start(float startAlpha, float stopAlpha, float step) {
        this.step = step;
        this.startAlpha = startAlpha;
        this.stopAlpha = stopAlpha;
        this.currentAlpha = startAlpha;
        if (startAlpha > stopAlpha) {
            this.increasing = false;
        }
        else {
            this.increasing = true;
        }
        this.hasStopped = false;
    }

    /**
     * Freezes alpha at its current value; it does not jump to stopAlpha.
     */
    public void stop() {
        this.hasStopped = true;
    }

    public float getCurrentAlpha() {
        return this.currentAlpha;
    }
}
