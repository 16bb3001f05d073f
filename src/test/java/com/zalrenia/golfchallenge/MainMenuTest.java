/*
 * Drives the main menu in a set order. The resource check runs first, and the quit test runs last
 * because it ends the application and its render thread; the other tests run in between in no set
 * order. A fresh MainMenuScreen is shown before each test, and again after each button inside a
 * test, since every button leaves the menu.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.lang.reflect.Field;

import static com.zalrenia.golfchallenge.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainMenuTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    @BeforeEach
    void showMenu() throws Exception {
        show(() -> new MainMenuScreen(main));
    }

    @Test
    @Order(1)
    void startLoadsEveryResourceBeforeTheMenu() throws Exception {
        // Through reflection, every public Texture or Sound field of Main, inherited ones
        // included, must already hold a loaded value.
        for (Field field : Main.class.getFields()) {
            if (field.getType() == Texture.class || field.getType() == Sound.class) {
                assertNotNull(field.get(main), field.getName());
            }
        }
        assertEquals(3, main.maxLevels);
        assertEquals(3, main.lvlPreviewTxtrArray.size);
        assertEquals("Loading", main.bundle.get("loading"));
    }

    @Test
    void buttonsOpenTheirScreens() throws Exception {
        click(352 + 64, 250 + 64);
        LevelChooserScreen chooser = call(() -> (LevelChooserScreen) main.getScreen());
        assertEquals(1, chooser.currentPage);

        showMenu();
        click(608 + 64, 250 + 64);
        assertInstanceOf(SettingsScreen.class, call(main::getScreen));

        showMenu();
        click(864 + 64, 250 + 64);
        assertInstanceOf(HelpScreen.class, call(main::getScreen));
    }

    @Test
    void soundButtonTogglesAndSavesTheSetting() throws Exception {
        boolean before = call(() -> main.useSounds);
        // The first click must flip the setting and write it to the preferences file; the second
        // click restores it, so later tests see it unchanged.
        click(1472 + 48, 768 + 48);
        assertEquals(!before, call(() -> main.useSounds));
        assertEquals(!before, call(() -> Gdx.app.getPreferences("GolfChallengePrefs").getBoolean("sounds")));
        click(1472 + 48, 768 + 48);
        assertEquals(before, call(() -> main.useSounds));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void quitEndsTheProgram() throws Exception {
        click(1120 + 64, 250 + 64);
        // Waits up to 20 s for the game thread to end, then checks that it has.
        appThread.join(20000);
        assertFalse(appThread.isAlive());
    }
}
