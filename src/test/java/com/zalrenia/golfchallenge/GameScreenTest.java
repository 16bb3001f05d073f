/*
 * Plays levels through the real GameScreen. Each test shows a screen for a level, feeds it touch
 * and key events through the harness, and reads the screen's fields between frames. Before each
 * test, every level's progress is reset in memory so only level 1 is open, and the log is cleared
 * so any ad lines seen belong to the current test. The saved level file is not reset. play and
 * holeOut are shared with other test classes. holeOut skips a real shot by placing the ball beside
 * the hole with a chosen hit count.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

class GameScreenTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    @BeforeEach
    void freshProgress() throws Exception {
        on(() -> {
            for (Level level : main.levelArray) {
                level.locked = level.id != 1;
                level.played = 0;
                level.highscore = 0;
            }
        });
        log.clear();
    }

    static GameScreen play(int id) throws Exception {
        // levelArray is indexed from 0, so level id 1 is element 0.
        return show(() -> new GameScreen(main, main.levelArray.get(id - 1)));
    }

    /** Puts the ball still beside the hole with the given hits, and waits for the finish dialog. */
    static void holeOut(GameScreen game, int hits) throws Exception {
        on(() -> {
            // The hole is the ellipse named Hole in the map's EffectArea layer, given in pixels.
            // Adding 32 and dividing by 32 gives metres, and the extra 0.4 m in x sets the ball
            // just right of that point.
            Ellipse hole = ((EllipseMapObject) game.map.getLayers().get("EffectArea").getObjects().get("Hole")).getEllipse();
            // The hit count is set before the ball lands, so this count is the one the finish
            // dialog judges.
            game.hits = hits;
            game.ball.body.setTransform((hole.x + 32) / 32f + 0.4f, (hole.y + 32) / 32f, 0);
        });
        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.FINISH);
    }

    @Test
    void playButtonOfTheLevelDialogStartsTheLevel() throws Exception {
        LevelChooserScreen chooser = show(() -> new LevelChooserScreen(main, 1));
        // Clicks the first level card, waits for its dialog, then clicks play; the screen shown
        // must then be a GameScreen for level 1.
        click(336 + 64, 600 + 64);
        waitUntil(() -> chooser.dialogState == LevelChooserScreen.DIALOG_STATE.SHOWINGLEVEL);
        click(736 + 64, 130 + 64);
        assertEquals(1, call(() -> ((GameScreen) main.getScreen()).lvl.id));
    }

    @Test
    void shotGivesTheBallTheSpeedOfTheForceBarsStripAndCountsAHit() throws Exception {
        // With speed 2, the bar must step every 40 ms, as the next assertion checks.
        on(() -> main.forceBarSpeed = 2);
        GameScreen game = play(1);
        assertEquals(40, game.forceBar.barRegionMillisStep);
        press(800, 700);
        assertTrue(call(() -> game.isDragging && game.dragPoint.epsilonEquals(800, 700, 1)));
        frames(20);
        // Strip, ball position, release and velocity are all read in one step, so no frame can
        // move the bar or the ball between them.
        float[] shot = call(() -> {
            int strip = game.forceBar.currentBarRegionArrayIndex;
            Vector2 ball = game.ball.body.getPosition().cpy();
            Gdx.input.getInputProcessor().touchUp(sx(800), sy(700), 0, 0);
            Vector2 velocity = game.ball.body.getLinearVelocity();
            // Unit vector from the ball to the pressed point in metres (800 / 32 = 25, 700 / 32 =
            // 21.875). A dot product of 1 means the shot points exactly there.
            Vector2 aim = new Vector2(800 / 32f, 700 / 32f).sub(ball).nor();
            return new float[] {strip, velocity.len(), velocity.nor().dot(aim)};
        });
        assertTrue(shot[0] < 27, "the bar swung");
        // The array is read backwards from strip 27: strip 27 is index 0, and strip 20 would be
        // index 7.
        assertEquals(game.forceBar.speedMultipArray[27 - (int) shot[0]], shot[1], 0.01f);
        assertEquals(1f, shot[2], 0.001f);
        assertEquals(1, call(() -> game.hits));
        on(() -> main.forceBarSpeed = 1);
    }

    @Test
    void holingOutWithinTheOneStarHitsOpensAndSavesTheNextLevel() throws Exception {
        GameScreen game = play(1);
        int onestar = call(() -> game.lvl.onestar);
        // Using exactly the one-star hits must open the next level. The lock flag is checked in
        // memory and in the decoded file, along with the saved highscore.
        holeOut(game, onestar);
        assertEquals(GameScreen.FINISH_CONCLUSION.LEVEL_OPENED, call(() -> game.finishConclusion));
        assertEquals(GameScreen.GAME_STATE.OVER, call(() -> game.gameState));
        assertFalse(call(() -> main.levelArray.get(1).locked));
        // The decoded file holds one level element per level, with locked written as 0 or 1.
        XmlReader.Element saved = new XmlReader().parse(savedLevels());
        assertEquals("0", saved.getChildrenByName("level").get(1).get("locked"));
        assertEquals(String.valueOf(onestar), saved.getChildrenByName("level").get(0).get("highscore"));
        // The finish dialog asks for ads, which shows up as this logged line. Leaving with Esc
        // must hide them and return to the level chooser.
        assertTrue(log.contains("Ads: show"));

        key(Input.Keys.ESCAPE);
        assertInstanceOf(LevelChooserScreen.class, call(main::getScreen));
        assertTrue(log.contains("Ads: hide"));
    }

    @Test
    void holingOutBeyondTheOneStarHitsKeepsTheNextLevelLocked() throws Exception {
        GameScreen game = play(1);
        holeOut(game, call(() -> game.lvl.onestar) + 1);
        assertEquals(GameScreen.FINISH_CONCLUSION.TRY_AGAIN, call(() -> game.finishConclusion));
        assertTrue(call(() -> main.levelArray.get(1).locked));
        assertEquals("1", new XmlReader().parse(savedLevels()).getChildrenByName("level").get(1).get("locked"));
    }

    @Test
    void nextButtonOfTheFinishDialogOpensTheNextLevel() throws Exception {
        GameScreen game = play(1);
        holeOut(game, 1);
        // One hit is within any one-star limit of at least one; the next button must then show
        // level 2.
        click(736 + 64, 100 + 64);
        assertEquals(2, call(() -> ((GameScreen) main.getScreen()).lvl.id));
        assertTrue(log.contains("Ads: hide"));
    }

    @Test
    void pauseFreezesTheBallAndItsButtonsResumeRestartAndGoBack() throws Exception {
        GameScreen game = play(1);
        Vector2 start = call(() -> game.ball.body.getPosition().cpy());
        // Rolling in the sand, which takes 7% of the speed on every frame that the game runs.
        on(() -> {
            // Two hits let the restart button be seen resetting the count to 0.
            game.hits = 2;
            game.ball.body.setTransform(35, 15, 0);
            game.ball.body.setLinearVelocity(5, 0);
            game.ball.moving = true;
        });
        waitUntil(() -> game.ballState == GameScreen.BALL_STATE.SAND);
        // Esc starts the pause while the dialog is still appearing, and the ad request must be the
        // last line logged.
        key(Input.Keys.ESCAPE);
        assertEquals(GameScreen.DIALOG_STATE.PAUSE_SHOW, call(() -> game.dialogState));
        assertEquals("Ads: show", log.get(log.size() - 1));
        Vector2 paused = call(() -> game.ball.body.getPosition().cpy());
        Vector2 pausedVelocity = call(() -> game.ball.body.getLinearVelocity().cpy());
        // Ten paused frames must change neither position nor velocity, so the world is not stepped
        // while paused.
        frames(10);
        assertEquals(paused, call(() -> game.ball.body.getPosition().cpy()));
        assertEquals(pausedVelocity, call(() -> game.ball.body.getLinearVelocity().cpy()));

        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.PAUSE);
        // Resume hides the ads at once; two frames after the dialog is gone, the ball must have
        // moved again.
        click(416 + 64, 100 + 64);
        assertEquals("Ads: hide", log.get(log.size() - 1));
        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.NORMAL);
        frames(2);
        assertNotEquals(paused, call(() -> game.ball.body.getPosition().cpy()));

        key(Input.Keys.ESCAPE);
        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.PAUSE);
        // Restart must put the hits back to 0 and the ball back at its starting position.
        click(736 + 64, 100 + 64);
        assertEquals(0, call(() -> game.hits));
        assertEquals(start, call(() -> game.ball.body.getPosition().cpy()));

        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.NORMAL);
        key(Input.Keys.ESCAPE);
        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.PAUSE);
        // Esc on the fully shown dialog closes it, passing through PAUSE_HIDE.
        key(Input.Keys.ESCAPE);
        assertEquals(GameScreen.DIALOG_STATE.PAUSE_HIDE, call(() -> game.dialogState));

        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.NORMAL);
        key(Input.Keys.ESCAPE);
        waitUntil(() -> game.dialogState == GameScreen.DIALOG_STATE.PAUSE);
        // The third button must lead back to the level chooser.
        click(1056 + 64, 100 + 64);
        assertInstanceOf(LevelChooserScreen.class, call(main::getScreen));
    }
}
