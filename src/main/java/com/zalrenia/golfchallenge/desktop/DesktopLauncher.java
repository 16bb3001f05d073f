package com.zalrenia.golfchallenge.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalrenia.golfchallenge.Main;

/**
 * Desktop start: opens a window of the screens' 1600:896 shape and runs the game in it.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Golf Challenge");
        config.setWindowedMode(1200, 672);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Main(new AdServiceStub()), config);
    }
}
