package com.zalrenia.golfchallenge.desktop;

import com.badlogic.gdx.Gdx;
import com.zalrenia.golfchallenge.IActivityRequestHandler;

/**
 * Stand-in for the ad service of the game's host, which is not part of this project: it shows no
 * ads and only logs each request, so a run shows when ads would be shown and hidden.
 */
public class AdServiceStub implements IActivityRequestHandler {

    @Override
    public void showAds(boolean show) {
        Gdx.app.log("Ads", show ? "show" : "hide");
    }
}
