package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.utils.Base64Coder;
import com.zalrenia.golfchallenge.desktop.AdServiceStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as the desktop launcher does, in a real window, once per test JVM (surefire forks
 * one per test class, working in target/test-run), and runs test steps on its render thread.
 */
final class GameHarness {

    static Main main;
    static Thread appThread;
    /** Lines the game logged, the ad stand-in's among them. */
    static final List<String> log = new CopyOnWriteArrayList<>();

    private GameHarness() {
    }

    /** Starts from a clean progress file and preferences, then waits for the main menu. */
    static synchronized Main start() throws Exception {
        if (main != null) return main;
        new File("leveldata.xml").delete();
        new File(".prefs/GolfChallengePrefs").delete();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(1600, 896);
        config.setForegroundFPS(60);
        config.setPreferencesConfig(".prefs/", Files.FileType.Local);
        Main game = new Main(new AdServiceStub());
        appThread = new Thread(() -> new Lwjgl3Application(game, config), "game");
        appThread.setDaemon(true);
        appThread.start();
        long end = System.currentTimeMillis() + 30000;
        while (Gdx.app == null) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no application");
            Thread.sleep(20);
        }
        main = game;
        on(() -> Gdx.app.setApplicationLogger(new RecordingLogger()));
        waitUntil(() -> main.getScreen() instanceof MainMenuScreen);
        return main;
    }

    /** Runs a step on the render thread, between two frames, and returns its result. */
    static <T> T call(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Builds a screen on the render thread and shows it, as the game's own screens hand over. */
    static <S extends Screen> S show(Callable<S> screen) throws Exception {
        return call(() -> {
            S shown = screen.call();
            main.setScreen(shown);
            return shown;
        });
    }

    static void on(Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits while the game renders frames, checking the condition between frames. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
        }
    }

    static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) on(() -> { });
    }

    /** Converts a point of the screens' 1600 x 896 space to window pixels, y pointing down. */
    static int sx(float x) {
        return Math.round(x * Gdx.graphics.getWidth() / 1600f);
    }

    static int sy(float y) {
        return Math.round((896 - y) * Gdx.graphics.getHeight() / 896f);
    }

    /** Presses and releases the mouse at a point, through the current input processor. */
    static void click(float x, float y) throws Exception {
        on(() -> {
            Gdx.input.getInputProcessor().touchDown(sx(x), sy(y), 0, 0);
            Gdx.input.getInputProcessor().touchUp(sx(x), sy(y), 0, 0);
        });
    }

    static void press(float x, float y) throws Exception {
        on(() -> Gdx.input.getInputProcessor().touchDown(sx(x), sy(y), 0, 0));
    }

    static void key(int keycode) throws Exception {
        on(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
    }

    /** The saved level file, decoded. */
    static String savedLevels() throws Exception {
        String text = new String(java.nio.file.Files.readAllBytes(new File("leveldata.xml").toPath()), StandardCharsets.UTF_8);
        return Base64Coder.decodeString(text);
    }

    /** The desktop logger, keeping each logged line for the tests too. */
    private static final class RecordingLogger extends Lwjgl3ApplicationLogger {
        @Override
        public void log(String tag, String message) {
            log.add(tag + ": " + message);
            super.log(tag, message);
        }
    }
}
