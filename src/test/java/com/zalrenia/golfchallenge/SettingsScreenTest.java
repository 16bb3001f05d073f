/*
 * Turns sounds off and picks the fast force bar on the settings screen. It then overwrites both in
 * memory and reloads them with LoadSettings, showing the choices were saved. Esc then returns to
 * the main menu.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Input;
import org.junit.jupiter.api.Test;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

class SettingsScreenTest {

    @Test
    void soundAndForceBarSpeedAreSavedAndReadAtTheNextStart() throws Exception {
        start();
        SettingsScreen settings = show(() -> new SettingsScreen(main));
        click(200 + 48, 640 + 48);
        // The fast button's x is read from the screen, and the click lands 48 beyond it.
        float fastX = call(() -> settings.forceBarSpeedFastRadioBtn.x);
        click(fastX + 48, 400 + 48);
        assertFalse(call(() -> main.useSounds));
        assertEquals(2, call(() -> main.forceBarSpeed));
        assertTrue(call(() -> settings.forceBarSpeedFastRadioBtn.checked && !settings.forceBarSpeedNormalRadioBtn.checked));

        on(() -> {
            main.useSounds = true;
            main.forceBarSpeed = 1;
            main.LoadSettings();
        });
        assertFalse(call(() -> main.useSounds));
        assertEquals(2, call(() -> main.forceBarSpeed));

        key(Input.Keys.ESCAPE);
        assertInstanceOf(MainMenuScreen.class, call(main::getScreen));
    }
}
