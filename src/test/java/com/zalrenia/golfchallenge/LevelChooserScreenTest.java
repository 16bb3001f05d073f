/*
 * Uses the level chooser on page 1. Clicking a locked card and then an open one, the open card's
 * dialog is shown and closed with Space, and Esc returns to the menu. A second test checks the
 * star counts.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Input;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

class LevelChooserScreenTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    @Test
    void unlockedCardOpensTheLevelDialogAndLockedOneDoesNot() throws Exception {
        LevelChooserScreen chooser = show(() -> new LevelChooserScreen(main, 1));
        // The second card's level is expected to be locked here, so the dialog must stay closed.
        click(496 + 64, 600 + 64);
        assertEquals(LevelChooserScreen.DIALOG_STATE.NORMAL, call(() -> chooser.dialogState));

        click(336 + 64, 600 + 64);
        assertSame(call(() -> main.levelArray.get(0)), call(() -> chooser.choosedLevel));
        waitUntil(() -> chooser.dialogState == LevelChooserScreen.DIALOG_STATE.SHOWINGLEVEL);

        key(Input.Keys.SPACE);
        waitUntil(() -> chooser.dialogState == LevelChooserScreen.DIALOG_STATE.NORMAL);
        key(Input.Keys.ESCAPE);
        assertInstanceOf(MainMenuScreen.class, call(main::getScreen));
    }

    @Test
    void countsTheStarsOfUnlockedPlayedLevels() throws Exception {
        // A highscore equal to twostar gives level 1 two stars. Locked level 3 gets a highscore
        // too but must add nothing, so currStars is 2.
        on(() -> {
            Level first = main.levelArray.get(0);
            first.played = 1;
            first.highscore = first.twostar;
            first.refreshStars();
            Level locked = main.levelArray.get(2);
            locked.played = 1;
            locked.highscore = 1;
            locked.refreshStars();
        });
        LevelChooserScreen chooser = show(() -> new LevelChooserScreen(main, 1));
        assertEquals(2, call(() -> chooser.currStars));
        assertEquals(9, call(() -> chooser.maxStars));
    }
}
