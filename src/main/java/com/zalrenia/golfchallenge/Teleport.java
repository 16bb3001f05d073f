/*
 * Holds a teleporter's entry and exit positions, its own TeleAnim and a teleporting flag; callers
 * drive the animation.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.math.Vector2;

public class Teleport {

	public Vector2 outPos;
	public Vector2 inPos;
	public TeleAnim teleAnim;

	public boolean isTeleporting = false;

	public Teleport(Vector2 inPos, Vector2 outPos, Main main) {
		this.teleAnim = new TeleAnim(main);
		this.inPos = inPos;
		this.outPos = outPos;
	}

}
