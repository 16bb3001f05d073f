/*
 * A pull or push force point at a fixed position. Its reach is 96 units for level 1 types and 160
 * for level 2. The active flag chooses which of main's two textures for that kind is returned.
 * setActive also stamps the current time and resets the texture toggle.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;

public class ForceBall {
    public FORCEBALL_TYPE type;
    public Vector2 v;
    public float effectDistance = 0f;
    long stepMillis = 0;
    long showMillis = 150;
    boolean isActive = false;
    boolean showTextureOne = true;
    Main main;

    public ForceBall(FORCEBALL_TYPE type, float x, float y, Main main) {
        this.main = main;
        this.type = type;
        this.v = new Vector2(x, y);
        // Each of the four enum values matches one branch here. A null type matches neither and
        // leaves effectDistance at 0.
        if (this.type == FORCEBALL_TYPE.FORCEPULL1 || this.type == FORCEBALL_TYPE.FORCEPUSH1) {
            this.effectDistance = 96f;
        }
        else if (this.type == FORCEBALL_TYPE.FORCEPULL2 || this.type == FORCEBALL_TYPE.FORCEPUSH2) {
            this.effectDistance = 160f;
        }
    }

    public void setActive(boolean b) {
        this.stepMillis = TimeUtils.millis();
        this.isActive = b;
        this.showTextureOne = true;
    }

    /**
     * Any type that is not a pull is treated as a push. When active, the second texture of each
     * pair is shown.
     */
    public Texture getTexture() {
        if (this.type == FORCEBALL_TYPE.FORCEPULL1 || this.type == FORCEBALL_TYPE.FORCEPULL2) {
            if (this.isActive) {
                return this.main.pullBall2Txtr;
            }
            else {
                return this.main.pullBall1Txtr;
            }
        }
        else {
            //type is push
            if (this.isActive) {
                return this.main.pushBall2Txtr;
            } else {
                return this.main.pushBall1Txtr;
            }
        }
    }
}
