/*
 * A labelled check toggle: a 96 by 96 image at (x, y) with its text placed to the right. A touch
 * point counts as a press only inside the circle inscribed in that image. The checked state picks
 * one of two textures shared from main. The text is measured once at construction with main's
 * font.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class CheckButton {
    public Texture uncheckedImage;
    public Texture checkedImage;
    public float x, y;
    public float width = 96f;
    public float height = 96f;
    public Vector2 vTextPos;
    public String text;
    public boolean isPressed = false;
    public Circle circleObj;
    public boolean checked = false;
    public float textWidth = 0f;
    public float textHeight = 0f;
    public float totalWidth = 0f;
    Main main;

    public CheckButton(float x, float y, String text, Main main) {
        this.main = main;
        this.x = x;
        this.y = y;
        this.text = text;

        // main.font must already be set here, and the measured text size is not updated later.
        GlyphLayout layout = new GlyphLayout(this.main.font, this.text);
        this.textWidth = layout.width;
        this.textHeight = layout.height;

        // The label starts 16 pixels right of the image. Its y is the image centre plus half the
        // text height, for example y 100 with text height 20 gives 100 + 48 + 10 = 158.
        vTextPos = new Vector2(this.x + this.width + 16, this.y + this.height/2 + this.textHeight / 2);
        this.totalWidth = this.width + 16 + this.textWidth;
        // Centre (x + 48, y + 48) with radius 48. Using width for the y offset works only because
        // the image is square.
        circleObj = new Circle(new Vector2(this.x + this.width / 2, this.y + this.width / 2), this.width / 2);
        checkedImage = this.main.checkedTxtr;
        uncheckedImage = this.main.uncheckedTxtr;
    }

    public void setChecked(boolean b) {
        checked = b;
    }

    /**
     * Keeps the hit circle centred on the image when it is moved.
     */
    public void setX(float x) {
        this.x = x;
        circleObj.x = x + width / 2;
    }

    public void setY(float y) {
        this.y = y;
        circleObj.y = y + height / 2;
    }

    /**
     * isPressed reflects only the latest test, so a miss clears an earlier hit.
     */
    public boolean checkPressed(float x, float y) {
        if (circleObj.contains(x, y)) {
            isPressed = true;
        }
        else {
            isPressed = false;
        }
        return isPressed;
    }

    public boolean checkPressed(Vector2 v) {
        if (circleObj.contains(v)) {
            isPressed = true;
        }
        else {
            isPressed = false;
        }
        return isPressed;
    }

    public Texture getCurrentTexture() {
        if (checked) {
            return checkedImage;
        }
        else {
            return uncheckedImage;
        }
    }
}
