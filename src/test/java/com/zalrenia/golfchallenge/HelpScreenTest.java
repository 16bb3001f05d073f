/*
 * Pages through the help screen with its back and forward buttons, checks that the page stops at 1
 * and at 11, then leaves with Esc.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Input;
import org.junit.jupiter.api.Test;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

class HelpScreenTest {

    @Test
    void pagesStayWithinOneToEleven() throws Exception {
        start();
        HelpScreen help = show(() -> new HelpScreen(main));
        click(64 + 64, 384 + 64);
        assertEquals(1, call(() -> help.currentPage));
        // Each page is drawn between two clicks, with its picture and texts.
        for (int i = 0; i < 12; i++) {
            // Twelve forward clicks from page 1 would pass 11, so the page must be held at 11.
            click(1408 + 64, 384 + 64);
        }
        assertEquals(11, call(() -> help.currentPage));
        click(64 + 64, 384 + 64);
        assertEquals(10, call(() -> help.currentPage));

        key(Input.Keys.ESCAPE);
        assertInstanceOf(MainMenuScreen.class, call(main::getScreen));
    }
}
