/*
 * Holds a golf ball's physics body, its moving and sinking flags, and its position and speed
 * vectors. It also holds the sprite frames for drawing the ball normally, at the hole and while
 * sinking, all cut from one texture that dispose releases.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

class Ball {
    public Body body;
    public float width = 60f;
    public float height = 60f;
    /**
     * Computed once, when the object is built, from the default width of 60, so the radius is 30.
     * Later changes to width do not update it.
     */
    public float radius = width / 2.0f;
    public boolean moving = false;
    public boolean sinking = false;

    private Texture ballTexture;
    public TextureRegion ballNormal;
    public TextureRegion ballHole;
    public TextureRegion ballSinking1;
    public TextureRegion ballSinking2;
    public TextureRegion ballSinking3;
    public TextureRegion ballSinking4;
    public TextureRegion ballSinking5;
    public TextureRegion ballSinking6;
    public TextureRegion ballSinking7;

    public Vector2 vPos;
    public Vector2 vSpeed;

    public Ball() {
        ballTexture = new Texture("ballset.png");
        ballTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Each frame is a 64 by 64 cell on the top row, 64 pixels further right than the last, so
        // the nine regions span x 0 to 576 of the sheet.
        ballNormal = new TextureRegion(ballTexture, 0, 0, 64, 64);
        ballHole = new TextureRegion(ballTexture, 64, 0, 64, 64);
        ballSinking1 = new TextureRegion(ballTexture, 128, 0, 64, 64);
        ballSinking2 = new TextureRegion(ballTexture, 192, 0, 64, 64);
        ballSinking3 = new TextureRegion(ballTexture, 256, 0, 64, 64);
        ballSinking4 = new TextureRegion(ballTexture, 320, 0, 64, 64);
        ballSinking5 = new TextureRegion(ballTexture, 384, 0, 64, 64);
        ballSinking6 = new TextureRegion(ballTexture, 448, 0, 64, 64);
        ballSinking7 = new TextureRegion(ballTexture, 512, 0, 64, 64);

        vPos = new Vector2(0,0);
        vSpeed = new Vector2(0,0);
    }

    public void dispose() {
        // Every region above shares this texture, so none of them can be drawn after this call.
        ballTexture.dispose();
    }
}
