/*
 * Toggles flag a set number of times. Each toggle happens once more than delay milliseconds have
 * passed since the previous one, with step called repeatedly to drive it. start resets flag to
 * false and sets the starting timestamp.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.utils.TimeUtils;

public class Flagger {
    public boolean flag = false;
    public boolean running = false;
    long currMillis = 0;
    int counts = 0;
    long delay = 0;

    public void start(long currMillis, int counts, long delay) {
        this.flag = false;
        this.currMillis = currMillis;
        this.running = true;
        this.counts = counts;
        this.delay = delay;
    }

    public void stop() {
        this.running = false;
    }

    public void step() {
        long thisMillis = 0;
        if (this.running) {
            thisMillis = TimeUtils.millis();
            // An odd count leaves flag true after its last toggle until this branch clears it on
            // the following step.
            if ( this.counts <= 0) {
                this.running = false;
                this.flag = false;
            }
            else {
                if ((thisMillis - this.currMillis) > this.delay) {
                    this.counts--;
                    this.flag = !this.flag;
                    this.currMillis = thisMillis;
                }
            }
        }
    }
}
