package com.zalrenia.golfchallenge;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class BlockBall {
    boolean isVertical; //Is vertical or not
    Vector2 vStartPos;  //Block's start position
    Vector2 vEndPos;    //Block's end position
    float fSpeed;       //Block's moving speed
    Body body;          //Block's Body

    /**
     * Differing x means horizontal, otherwise vertical. Speed starts positive, so the start
     * coordinate must be the smaller one for the bounds check to work.
     */
    public BlockBall(Vector2 v1, Vector2 v2, Body b) {
        isVertical = true;
        fSpeed = 5.2f;
        vStartPos = v1;
        vEndPos = v2;
        body = b;
        if (vStartPos.x != vEndPos.x) {
            isVertical = false;
            body.setLinearVelocity(new Vector2(fSpeed, 0f));
        }
        else {
            body.setLinearVelocity(new Vector2(0f, fSpeed));
        }
    }

    /**
     * Call once per physics step. It flips direction only after the body has already passed a
     * bound, so it overshoots slightly, and only while it still heads away from the bounds.
     */
    public void CheckSpeedDirection() {
        Vector2 vPos = body.getPosition();
        Vector2 vSpeed = body.getLinearVelocity();
        if (isVertical) {
            //Vertically moving block
            if ((vPos.y < vStartPos.y && vSpeed.y < 0) || (vPos.y > vEndPos.y && vSpeed.y > 0)) {
                //If Y position exceed the bound, reverse its direction
                vSpeed.y *= -1.0f;
                body.setLinearVelocity(vSpeed);
            }
        }
        else {
            //Horizontally moving block
            if ((vPos.x < vStartPos.x && vSpeed.x < 0) || (vPos.x > vEndPos.x && vSpeed.x > 0)) {
                //If X position exceed the bound, reverse its direction
                vSpeed.x *= -1.0f;
                body.setLinearVelocity(vSpeed);
            }
        }
    }

    /**
     * Puts the block back at the start with angle 0 and positive speed, as in the constructor.
     */
    public void init() {
        body.setTransform(vStartPos, 0);
        if (isVertical) {
            body.setLinearVelocity(new Vector2(0f, fSpeed));
        }
        else {
            body.setLinearVelocity(new Vector2(fSpeed, 0f));
        }
    }
}
