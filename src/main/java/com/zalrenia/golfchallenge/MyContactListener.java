/*
 * Turns Box2D contact events into game-screen state changes, keyed on the string user data that
 * MapBodyManager puts on each body. beginContact and endContact examine both fixtures of a
 * contact. Sensor overlaps raise or lower the sand and hill counters and the near-hole flag, while
 * solid hits on bounce boxes, slow boxes, pull balls and walls change the ball's velocity, notify
 * reaction boxes or play sounds. preSolve lets the ball pass through water and records where it
 * first touched. Counters raised on begin are lowered on end, so the two must stay paired.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

public class MyContactListener implements ContactListener {
	World world;
	GameScreen game;
	MyContactListener(World w, GameScreen game) {
		world = w;
		this.game = game;
	}
	@Override
	public void endContact(Contact contact) {
		
		// Without a game screen there is no state to update, so the event is ignored.
		if (game != null) {
			Fixture fixture;
			// Checks fixture A and then B, because Box2D gives no order for which one belongs to
			// the effect body.
			for (int fix = 0; fix < 2; fix ++) {
				if (fix == 0)
					fixture = contact.getFixtureA();
				else
					fixture = contact.getFixtureB();
				
				
				if (fixture.isSensor())
				{
					String userData = (String) fixture.getBody().getUserData();
					
					// check if "userData" is a valid non-null String
					if (userData != null && userData.length() > 0) {
						
						// Sand is counted rather than flagged because areas can overlap: enter A
						// gives 1, enter B gives 2, leaving A gives 1 and stays SAND, and leaving
						// B gives 0 and switches to NORMAL.
						if (userData.matches("Sand")) {
							
							 // The clamp keeps an unmatched end event from driving the count below
							 // zero.
							 if (game.numOfSandsTouching > 0 ) 
								game.numOfSandsTouching--;
							 
							 if (game.numOfSandsTouching == 0)
								 game.ballState = GameScreen.BALL_STATE.NORMAL;
							
						}
						else if (userData.matches("Hole")) {
							game.isNearHole = false;
						}
						else if (userData.matches("Hill0")) {
							// hillArray keeps one overlap count per hill tag, with indices 0 to 7
							// matching Hill0, Hill45 up to Hill315 in 45-step names;
							// checkHillAffection runs after each change.
							if (game.hillArray[0] > 0)
								game.hillArray[0]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill45")) {
							if (game.hillArray[1] > 0)
								game.hillArray[1]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill90")) {
							if (game.hillArray[2] > 0)
								game.hillArray[2]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill135")) {
							if (game.hillArray[3] > 0)
								game.hillArray[3]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill180")) {
							if (game.hillArray[4] > 0)
								game.hillArray[4]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill225")) {
							if (game.hillArray[5] > 0)
								game.hillArray[5]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill270")) {
							if (game.hillArray[6] > 0)
								game.hillArray[6]--;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill315")) {
							if (game.hillArray[7] > 0)
								game.hillArray[7]--;
							game.checkHillAffection();
						} 
						
					}
				}
			}
		}
	}

	


	@Override
	public void beginContact(Contact contact) {
		
		if (game != null) {
			Fixture fixture;
			for (int fix = 0; fix < 2; fix ++) {
				if (fix == 0)
					fixture = contact.getFixtureA();
				else
					fixture = contact.getFixtureB();
				
				if (fixture.isSensor()) //Sensor Collision
				{
				
					String userData = (String) fixture.getBody().getUserData();
					
					// check if "userData" is a valid non-null String
					if (userData != null && userData.length() > 0) {
						
						
						if (userData.matches("Sand")) {
							game.numOfSandsTouching++;
							game.ballState = GameScreen.BALL_STATE.SAND;
						}
						else if (userData.matches("Hole")) {
							game.isNearHole = true;
						}
						else if (userData.matches("Hill0")) {
							game.hillArray[0]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill45")) {
							game.hillArray[1]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill90")) {
							game.hillArray[2]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill135")) {
							game.hillArray[3]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill180")) {
							game.hillArray[4]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill225")) {
							game.hillArray[5]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill270")) {
							game.hillArray[6]++;
							game.checkHillAffection();
						}
						else if (userData.matches("Hill315")) {
							game.hillArray[7]++;
							game.checkHillAffection();
						} 
						
					}
				}
				else //Non Sensor Collision
				{
							
							String userData = (String) fixture.getBody().getUserData();
							
							// Solid bodies may carry no tag, so only null is tested here.
							if (userData != null) {
								
								
								// A prefix test, because bounce and slow boxes carry an index
								// suffix such as "BounceBox_3".
								if (userData.startsWith("BounceBox")) { //Bounce Box
									Vector2 vel = game.ball.body.getLinearVelocity(); 
									game.checkReactionBoxByName(userData);
									
									// The sound plays only when the ball's speed exceeds
									// minHitForceForSound.
									if (vel.len() > game.minHitForceForSound)
										game.PlayEffectBoxSound();
									
								} 
								
								else if (userData.startsWith("SlowBox")) { //Slow Box
									Vector2 vel = game.ball.body.getLinearVelocity();
									if (vel.len() > game.minHitForceForSound)
										game.PlayEffectBoxSound();
									// Keeps 20 % of the velocity with the same direction: a speed
									// of 10 drops to 2.
									vel.x *= 0.2f;
									vel.y *= 0.2f;
									game.ball.body.setLinearVelocity(vel);
									
									game.checkReactionBoxByName(userData);
									
									
								} 
								else if (userData.matches("ForcePull1") || userData.matches("ForcePull2")) { //Force Pull Ball
									Vector2 vel = game.ball.body.getLinearVelocity();
									// Keeps 30 % of the velocity, so (5, -5) becomes (1.5, -1.5).
									vel.x *= 0.3f;
									vel.y *= 0.3f;
									game.ball.body.setLinearVelocity(vel);
									
								}
								else if ((userData.matches("Wall") || userData.matches("BlockBall")) && game.ball.body.getLinearVelocity().len() > game.minHitForceForSound) {
									game.PlayWallHitSound();
								}
							
						}
				}
			}
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		Fixture fixA = contact.getFixtureA();

		Fixture fixB =  contact.getFixtureB(); 
		String userDataA = (String)fixA.getBody().getUserData();
		String userDataB = (String)fixB.getBody().getUserData();
		
		
		// Disabling lasts for the current step only, and preSolve fires again on each step, so the
		// ball keeps passing through for as long as it touches the water.
		if ((userDataA != null && userDataA.matches("Water")) || (userDataB != null && userDataB.matches("Water"))) {
			contact.setEnabled(false);
			
			// The entry point and direction are recorded only when the ball first enters water;
			// later steps leave them alone until ballState changes.
			if (game.ballState != GameScreen.BALL_STATE.WATER) {
				game.ballState = GameScreen.BALL_STATE.WATER;
				
				if (contact.getWorldManifold().getNumberOfContactPoints() > 0) {
					game.waterContactPosition.x = game.ball.body.getPosition().x;
					game.waterContactPosition.y = game.ball.body.getPosition().y;
					
					// Gives the unit direction from the ball's centre to the first contact point:
					// a ball at (2, 3) touching at (2.5, 3) gives (0.5, 0), which normalises to
					// (1, 0).
					float xDiff = contact.getWorldManifold().getPoints()[0].x - game.ball.body.getPosition().x;
					float yDiff = contact.getWorldManifold().getPoints()[0].y - game.ball.body.getPosition().y;
					
					game.waterContactPositionNormal.x = xDiff;
					game.waterContactPositionNormal.y = yDiff;
					game.waterContactPositionNormal.nor();

				}
			}
			
		}

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
		
	}
	

}
