/*
 * Drives each course element through the running game. A helper places the ball with a chosen
 * position and velocity on the render thread. Real frames then pass, and the tests read the
 * bodies' state between frames. Each test first shows a fresh screen for its level through
 * GameScreenTest.play, so no ball or world state carries over from the test before. Ball positions
 * and speeds are in world metres. press and touchUp take points of the 1600 x 896 screen space,
 * which the harness scales to window pixels.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static com.zalrenia.golfchallenge.GameScreenTest.play;
import static org.junit.jupiter.api.Assertions.*;

/** Each element on the map that holds it, in metres (32 px), with the world stepped by the game's render. */
class CourseElementsTest {

    /**
     * Every test in the class shares one game window; start returns the Main that is already
     * running if there is one.
     */
    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    /**
     * Sets position, velocity and the moving flag in one render-thread step, so no frame falls
     * between the move and the push.
     */
    private static void roll(GameScreen game, float x, float y, float vx, float vy) throws Exception {
        on(() -> {
            game.ball.body.setTransform(x, y, 0);
            game.ball.body.setLinearVelocity(vx, vy);
            game.ball.moving = true;
        });
    }

    /**
     * The result depends on how many frames pass, so any two speeds compared in a test must use
     * the same count.
     */
    private static float speedAfterFrames(GameScreen game, int count) throws Exception {
        frames(count);
        return call(() -> game.ball.body.getLinearVelocity().len());
    }

    /** Speed just after the ball's x velocity turns back, over its speed the frame before. */
    private static float reboundRatio(GameScreen game) throws Exception {
        // A one-element array lets the lambda keep the last speed seen while x velocity was still
        // zero or forward. Checks run between frames, so it ends up holding the speed from the
        // frame just before the turn. The ball must have v.x >= 0 on the first check, or this
        // stays 0.
        float[] before = {0};
        waitUntil(() -> {
            Vector2 v = game.ball.body.getLinearVelocity();
            if (v.x >= 0) before[0] = v.len();
            return v.x < 0;
        });
        // Speed after the turn over speed before it: for example, 4 m/s before and 10 m/s after
        // gives 2.5.
        return call(() -> game.ball.body.getLinearVelocity().len()) / before[0];
    }

    @Test
    void sandSlowsTheBallMoreThanGrass() throws Exception {
        GameScreen game = play(1);
        // Both rolls start at 4 m/s towards +x on map 1. The state assertion below confirms that
        // the second spot, (35, 15), is sand.
        roll(game, 30, 22, 4, 0);
        float onGrass = speedAfterFrames(game, 10);
        roll(game, 35, 15, 4, 0);
        float onSand = speedAfterFrames(game, 10);
        assertEquals(GameScreen.BALL_STATE.SAND, call(() -> game.ballState));
        // The sand speed must stay under three quarters of the grass speed: 2.9 m/s on grass
        // allows at most 2.175 on sand.
        assertTrue(onSand < onGrass * 0.75f, onSand + " on sand, " + onGrass + " on grass");
    }

    @Test
    void waterSinksTheBallAndPutsItBackWhereTheShotBegan() throws Exception {
        GameScreen game = play(2);
        Vector2 start = call(() -> game.ball.body.getPosition().cpy());
        // Starts a drag at (700, 478); the release below is sent in the same step as fixing the
        // bar.
        press(700, 478);
        on(() -> {
            // Fixing the strip right before release makes the shot's strength independent of where
            // the swinging bar happened to be.
            game.forceBar.currentBarRegionArrayIndex = 12;
            Gdx.input.getInputProcessor().touchUp(sx(700), sy(478), 0, 0);
        });
        // Waits for sinking to begin and then to end. Afterwards the ball must be back at its
        // pre-shot spot, with the shot counted once and the state reset to NORMAL.
        waitUntil(() -> game.ball.sinking);
        waitUntil(() -> !game.ball.sinking);
        assertEquals(start, call(() -> game.ball.body.getPosition().cpy()));
        assertEquals(1, call(() -> game.hits));
        assertEquals(GameScreen.BALL_STATE.NORMAL, call(() -> game.ballState));
    }

    @Test
    void hillsPullTheBallDownhillUntilItLeavesThem() throws Exception {
        GameScreen game = play(2);
        // Dropped still on map 2. Gravity of (17, 0) shows a pull towards +x; once off the hill,
        // gravity must return to zero with the ball past x = 26.
        roll(game, 22, 22, 0, 0);
        waitUntil(() -> game.ballState == GameScreen.BALL_STATE.HILL);
        assertEquals(new Vector2(17, 0), call(() -> game.world.getGravity()));
        waitUntil(() -> game.ballState != GameScreen.BALL_STATE.HILL);
        assertEquals(Vector2.Zero, call(() -> game.world.getGravity()));
        assertTrue(call(() -> game.ball.body.getPosition().x) > 26);

        // At (22, 6) the pull must point the other way.
        roll(game, 22, 6, 0, 0);
        waitUntil(() -> game.ballState == GameScreen.BALL_STATE.HILL);
        assertEquals(new Vector2(-17, 0), call(() -> game.world.getGravity()));
    }

    @Test
    void bounceBoxSendsTheBallOffFasterAndSlowBoxKeepsAFifth() throws Exception {
        GameScreen game = play(2);
        // Rolled at 5 m/s into the first reaction box. It must rebound at more than twice its
        // speed, and the box must have switched to its second texture.
        roll(game, 33, 23, 5, 0);
        assertTrue(reboundRatio(game) > 2f);
        ReactionBox bounce = call(() -> game.reactionBoxArray.get(0));
        assertSame(main.bounceBox2Txtr, call(bounce::getTexture));

        // Fast enough that a fifth is still above Box2D's 1 m/s threshold for rebounds.
        roll(game, 33, 7, 15, 0);
        // A fifth of 15 m/s is 3 m/s; the ratio may lie anywhere from 0.17 to 0.23.
        assertEquals(0.2f, reboundRatio(game), 0.03f);
        ReactionBox slow = call(() -> game.reactionBoxArray.get(1));
        assertSame(main.slowBox2Txtr, call(slow::getTexture));
    }

    @Test
    void pushBallsPushTheBallAwayAndPullBallsPullItIn() throws Exception {
        GameScreen game = play(3);
        Vector2 push = new Vector2(34, 18);
        // Takes the first force ball of type FORCEPUSH1; next throws if the level has none.
        ForceBall pushBall = call(() -> game.forceBallArray.select(fb -> fb.type == FORCEBALL_TYPE.FORCEPUSH1).iterator().next());
        // Starts still, 3 m right of the push ball. The ball must first activate it and then be
        // pushed beyond 126 / 32 = 3.94 m.
        roll(game, push.x + 3, push.y, 0, 0);
        waitUntil(() -> pushBall.isActive);
        assertSame(main.pushBall2Txtr, call(pushBall::getTexture));
        // Out of its reach: 96 px from the ball's edge, 30 px from its centre.
        waitUntil(() -> game.ball.body.getPosition().dst(push) > 126 / 32f);

        Vector2 pull = new Vector2(14, 22);
        // Starts still, 4 m right of the pull ball, and must be drawn within 2.5 m of it.
        roll(game, pull.x + 4, pull.y, 0, 0);
        waitUntil(() -> game.ball.body.getPosition().dst(pull) < 2.5f);
    }

    @Test
    void teleportMovesTheBallFromTheEntryToTheExit() throws Exception {
        GameScreen game = play(3);
        // Rolled at 6 m/s along y = 7 on map 3. Past x = 30, the teleport animation must be
        // running, y must hold within 0.1 m, and the ball must still head towards +x.
        roll(game, 16, 7, 6, 0);
        waitUntil(() -> game.ball.body.getPosition().x > 30);
        Teleport teleport = call(() -> game.teleportArray.get(0));
        assertTrue(call(() -> teleport.teleAnim.isRunning));
        assertEquals(7, call(() -> game.ball.body.getPosition().y), 0.1f);
        assertTrue(call(() -> game.ball.body.getLinearVelocity().x) > 0);
    }

    @Test
    void blockBallMovesBackAndForthBetweenItsEnds() throws Exception {
        GameScreen game = play(3);
        BlockBall block = call(() -> game.blockBallArray.get(0));
        // Passing y = 24.8, then 19.2, then heading up again proves the block has turned at both
        // ends. At that point it must still sit at x = 25, between 18.7 and 25.3.
        waitUntil(() -> block.body.getPosition().y > 24.8f);
        waitUntil(() -> block.body.getPosition().y < 19.2f);
        waitUntil(() -> block.body.getLinearVelocity().y > 0);
        Vector2 at = call(() -> block.body.getPosition().cpy());
        assertEquals(25, at.x, 0.01f);
        assertTrue(at.y > 18.7f && at.y < 25.3f);
    }

    @Test
    void blockBallTurnsBackAfterAPauseTakenJustAsItTurns() throws Exception {
        GameScreen game = play(3);
        BlockBall block = call(() -> game.blockBallArray.get(0));
        // Esc on the frame after the block passed its end and turned; one of the two pauses lasts
        // an odd number of frames.
        for (int extra = 0; extra < 2; extra++) {
            waitUntil(() -> {
                // The block counts as turned once it is above vEndPos.y yet moving down. Sending
                // Esc inside this same check starts the pause on exactly that frame.
                boolean turned = block.body.getPosition().y > block.vEndPos.y && block.body.getLinearVelocity().y < 0;
                if (turned) Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE);
                return turned;
            });
            waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.PAUSE);
            frames(extra);
            key(Input.Keys.ESCAPE);
            waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.NORMAL);
            // After each pause the block must come back below y = 24 rather than run on past its
            // end.
            waitUntil(() -> block.body.getPosition().y < 24);
        }
    }
}
