/*
 * Checks how Main reads saved progress. Each case writes leveldata.xml as Base64 of an XML level
 * list, then builds and creates a second Main on the render thread beside the running game, and
 * inspects that Main's level list. The level helper takes its fields in this order: id, locked,
 * played, highscore, then threestar, twostar and onestar.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import com.zalrenia.golfchallenge.desktop.AdServiceStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/** Each case writes the saved level file and starts a new Main over it. */
class ProgressTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    private static String level(int id, int locked, int played, int highscore, int threestar, int twostar, int onestar) {
        return "<level><id>" + id + "</id><name>L" + id + "</name><locked>" + locked + "</locked><played>" + played
                + "</played><highscore>" + highscore + "</highscore><highscoretime>01.02.2021 10:00:00</highscoretime><threestar>"
                + threestar + "</threestar><twostar>" + twostar + "</twostar><onestar>" + onestar + "</onestar></level>";
    }

    private static Main startOver(String savedFile) throws Exception {
        return call(() -> {
            Gdx.files.local("leveldata.xml").writeString(savedFile, false);
            Main game = new Main(new AdServiceStub());
            game.create();
            return game;
        });
    }

    private static String saved(String... levels) {
        return Base64Coder.encodeString("<leveldata>" + String.join("", levels) + "</leveldata>");
    }

    @Test
    void playedLevelUnlocksTheNextOnlyWithinItsOneStarHits() throws Exception {
        // Level 1 is saved with highscore 6 and onestar 6. Six hits are within the limit, so level
        // 2 opens while level 3 stays locked, and level 1 has one star.
        Main game = startOver(saved(level(1, 0, 2, 6, 3, 4, 6), level(2, 1, 0, 0, 3, 5, 7), level(3, 1, 0, 0, 3, 5, 7)));
        assertEquals(6, game.levelArray.get(0).highscore);
        assertEquals(1, game.levelArray.get(0).numOfStars);
        assertFalse(game.levelArray.get(1).locked);
        assertTrue(game.levelArray.get(2).locked);

        // Highscore 7 is one over onestar 6, so level 2 must stay locked.
        game = startOver(saved(level(1, 0, 2, 7, 3, 4, 6), level(2, 1, 0, 0, 3, 5, 7), level(3, 1, 0, 0, 3, 5, 7)));
        assertTrue(game.levelArray.get(1).locked);
    }

    @Test
    void bundledLevelMissingFromTheSaveIsAddedAndThresholdsComeFromTheBundle() throws Exception {
        // The save lists two levels and gives level 1 the thresholds 1, 2 and 9. Level 3 must be
        // added, locked and set as level 2's next, and level 1's thresholds must become 3 and 6.
        Main game = startOver(saved(level(1, 0, 1, 7, 1, 2, 9), level(2, 1, 0, 0, 9, 9, 9)));
        assertEquals(3, game.levelArray.size);
        assertEquals(3, game.levelArray.get(2).id);
        assertTrue(game.levelArray.get(2).locked);
        assertSame(game.levelArray.get(2), game.levelArray.get(1).nextLevel);
        Level first = game.levelArray.get(0);
        assertEquals(7, first.highscore);
        assertEquals(3, first.threestar);
        assertEquals(6, first.onestar);
        assertEquals(0, first.numOfStars);
        // Seven hits were within the saved one-star hits but not within the bundled ones.
        assertTrue(game.levelArray.get(1).locked);
        assertEquals(3, game.maxLevels);
    }

    @Test
    void unreadableSaveFallsBackToTheBundledList() throws Exception {
        // The text does not decode to a level list, so the bundled list must be used, with only
        // level 1 open and unplayed.
        Main game = startOver("this is not a saved level file!");
        assertEquals(3, game.levelArray.size);
        assertFalse(game.levelArray.get(0).locked);
        assertEquals(0, game.levelArray.get(0).played);
        assertTrue(game.levelArray.get(1).locked);
    }
}
