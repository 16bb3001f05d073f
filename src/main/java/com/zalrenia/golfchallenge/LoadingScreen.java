/*
 * Loads all of the game's sounds and textures into a fresh AssetManager on the shared Main object,
 * showing a loading frame meanwhile. The constructor creates the manager and queues every asset
 * through LoadAssets. The first render draws the background, title and a localized loading label,
 * then posts one runnable that blocks in finishLoading. SetAssets then copies each loaded asset
 * into Main's fields and level lists and switches to MainMenuScreen. Main's batch, font, bundle,
 * bgTxtr and titleTxtr must already be set before render runs, and every path queued in LoadAssets
 * must be fetched in SetAssets with the same spelling and type.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class LoadingScreen implements Screen {
    /**
     * Virtual world size shared by the camera and the FitViewport; all draw coordinates in render
     * are in these units, and the viewport letterboxes the window to keep the 1600:896 ratio.
     */
    float VIRTUAL_WIDTH = 1600;
    float VIRTUAL_HEIGHT = 896;

    /**
     * Guards the load so render posts the runnable only once; render is called every frame, and
     * without this flag each frame would queue another finishLoading and SetAssets, appending
     * duplicate textures to the level lists.
     */
    boolean isLoading = false;

    /**
     * Shared game object. The constructor replaces its assetManager, and SetAssets writes every
     * loaded asset into its fields.
     */
    final Main main;
    OrthographicCamera camera;
    Viewport viewport;

    public LoadingScreen(Main instance) {
        this.main = instance;
        // Must be assigned before LoadAssets runs, because LoadAssets queues into
        // main.assetManager; any manager held there before is replaced.
        this.main.assetManager = new AssetManager();

        camera = new OrthographicCamera();
        // With yDown false the origin is bottom-left and y grows upward, so the camera is centred
        // on (800, 448) and covers the whole virtual area.
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);

        // Only queues the assets; nothing is read from disk until finishLoading is called in
        // render.
        LoadAssets();
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        //CLEAR THE SCREEN WITH BLACK
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Recomputes camera.combined so the batch projects virtual coordinates onto the viewport's
        // area of the window.
        camera.update();
        main.batch.setProjectionMatrix(camera.combined);

        main.batch.begin();
        main.batch.draw(main.bgTxtr, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // Centred horizontally: (1600 - 768) / 2 = 416, and the image spans y 480 to 800, above
        // the loading label.
        main.batch.draw(main.titleTxtr, 416, 480, 768, 320);
        // The label text comes from the bundle key "loading"; the key must exist in the bundle.
        String loadingString = main.bundle.get("loading") + " ...";
        // The position is fixed and does not depend on the width of the localized text.
        main.font.draw(main.batch, loadingString, 656.875f, 424.25f);

        main.batch.end();

        // Runs on the first frame only, after that frame's drawing has been issued, so the loading
        // frame is on screen before the blocking load starts.
        if (!isLoading) {
            isLoading = true;
            // postRunnable runs the code on the rendering thread before the next frame, letting
            // the current frame be presented first; because finishLoading then blocks that thread,
            // the screen stays on this single frame until loading ends.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Blocks until every queued asset is loaded; a missing or unreadable file
                    // makes this call throw, so SetAssets is not reached.
                    main.assetManager.finishLoading();
                    // Runs only after finishLoading returns, so every get in SetAssets finds its
                    // asset already loaded.
                    SetAssets();
                }
            });
        }
    }

    /**
     * Fetches each asset by the exact path and type used in LoadAssets; AssetManager.get throws if
     * a path was never queued or differs in spelling, so both methods must be edited together.
     */
    private void SetAssets() {
        main.selectSound = main.assetManager.get("sounds/select.ogg", Sound.class);
        main.teleportSound = main.assetManager.get("sounds/teleport.ogg", Sound.class);
        main.hitSound = main.assetManager.get("sounds/hit.ogg", Sound.class);
        main.blingSound = main.assetManager.get("sounds/bling.ogg", Sound.class);
        main.unblingSound = main.assetManager.get("sounds/unbling.ogg", Sound.class);
        main.holeSound = main.assetManager.get("sounds/hole.ogg", Sound.class);
        main.shootSound = main.assetManager.get("sounds/shoot.ogg", Sound.class);
        main.waterSound = main.assetManager.get("sounds/water.ogg", Sound.class);
        main.forceSound = main.assetManager.get("sounds/force.ogg", Sound.class);
        main.effectBoxSound = main.assetManager.get("sounds/effectbox.ogg", Sound.class);

        // Loops from 1 to maxLevels inclusive, so index 0 of each list is level 1; with maxLevels
        // 3 it fetches levelcard1 to levelcard3. The lists are appended to, not cleared, so
        // calling this twice would double their entries.
        for (int i = 1; i <= main.maxLevels; i++) {
            main.lvlBtnTxtrArray.add(main.assetManager.get("images/buttons/levelcard" + i + ".png", Texture.class));
            main.lvlBtnPressedTxtrArray.add(main.assetManager.get("images/buttons/levelcard" + i + "_pressed.png", Texture.class));
            main.lvlPreviewTxtrArray.add(main.assetManager.get("images/map_preview/lvl" + i + "map.png", Texture.class));
        }

        // One shared card texture, not per level, fetched outside the loop.
        main.levelCardDisabledTxtr = main.assetManager.get("images/buttons/levelcarddisabled.png", Texture.class);

        main.checkedTxtr = main.assetManager.get("images/buttons/checked.png", Texture.class);
        main.uncheckedTxtr = main.assetManager.get("images/buttons/unchecked.png", Texture.class);
        main.radioCheckedTxtr = main.assetManager.get("images/buttons/radiochecked.png", Texture.class);

        // The small star textures sit at the asset root, not under images/, matching the paths
        // queued in LoadAssets.
        main.star1Txtr = main.assetManager.get("star1small.png", Texture.class);
        main.star2Txtr = main.assetManager.get("star2small.png", Texture.class);

        main.star1BigTxtr = main.assetManager.get("star1.png", Texture.class);
        main.star2BigTxtr = main.assetManager.get("star2.png", Texture.class);

        main.playBtnTxtr = main.assetManager.get("images/buttons/play.png", Texture.class);
        main.playBtnPressedTxtr = main.assetManager.get("images/buttons/play_pressed.png", Texture.class);
        main.settingsBtnTxtr = main.assetManager.get("images/buttons/settings.png", Texture.class);
        main.settingsBtnPressedTxtr = main.assetManager.get("images/buttons/settings_pressed.png", Texture.class);
        main.restartBtnTxtr = main.assetManager.get("images/buttons/restart.png", Texture.class);
        main.restartBtnPressedTxtr = main.assetManager.get("images/buttons/restart_pressed.png", Texture.class);
        main.helpBtnTxtr = main.assetManager.get("images/buttons/help.png", Texture.class);
        main.helpBtnPressedTxtr = main.assetManager.get("images/buttons/help_pressed.png", Texture.class);
        main.nextBtnTxtr = main.assetManager.get("images/buttons/next.png", Texture.class);
        main.nextBtnPressedTxtr = main.assetManager.get("images/buttons/next_pressed.png", Texture.class);
        main.prevBtnTxtr = main.assetManager.get("images/buttons/prev.png", Texture.class);
        main.prevBtnPressedTxtr = main.assetManager.get("images/buttons/prev_pressed.png", Texture.class);
        main.exitBtnTxtr = main.assetManager.get("images/buttons/quit.png", Texture.class);
        main.exitBtnPressedTxtr = main.assetManager.get("images/buttons/quit_pressed.png", Texture.class);
        main.backBtnTxtr = main.assetManager.get("images/buttons/back.png", Texture.class);
        main.backBtnPressedTxtr = main.assetManager.get("images/buttons/back_pressed.png", Texture.class);
        main.closeBtnTxtr = main.assetManager.get("images/buttons/close.png", Texture.class);
        main.closeBtnPressedTxtr = main.assetManager.get("images/buttons/close_pressed.png", Texture.class);
        main.soundOnBtnTxtr = main.assetManager.get("images/buttons/sound_on.png", Texture.class);
        main.soundOffBtnTxtr = main.assetManager.get("images/buttons/sound_off.png", Texture.class);
        main.soundOnPressedBtnTxtr = main.assetManager.get("images/buttons/sound_on_pressed.png", Texture.class);
        main.soundOffPressedBtnTxtr = main.assetManager.get("images/buttons/sound_off_pressed.png", Texture.class);

        main.help1Txtr = main.assetManager.get("images/help/help1.png", Texture.class);
        main.help2Txtr = main.assetManager.get("images/help/help2.png", Texture.class);
        main.help3Txtr = main.assetManager.get("images/help/help3.png", Texture.class);
        main.help4Txtr = main.assetManager.get("images/help/help4.png", Texture.class);
        main.help5Txtr = main.assetManager.get("images/help/help5.png", Texture.class);
        main.help6Txtr = main.assetManager.get("images/help/help6.png", Texture.class);
        main.help7Txtr = main.assetManager.get("images/help/help7.png", Texture.class);
        main.help8Txtr = main.assetManager.get("images/help/help8.png", Texture.class);
        main.help9Txtr = main.assetManager.get("images/help/help9.png", Texture.class);
        main.help10Txtr = main.assetManager.get("images/help/help10.png", Texture.class);
        main.help11Txtr = main.assetManager.get("images/help/help11.png", Texture.class);
        main.help12Txtr = main.assetManager.get("images/help/help12.png", Texture.class);
        // help12_2 is a separate texture from help12, fetched by its own path.
        main.help12_2Txtr = main.assetManager.get("images/help/help12_2.png", Texture.class);

        main.forcePull1Txtr = main.assetManager.get("forcepull1.png", Texture.class);
        main.forcePull2Txtr = main.assetManager.get("forcepull2.png", Texture.class);
        main.forcePush1Txtr = main.assetManager.get("forcepush1.png", Texture.class);
        main.forcePush2Txtr = main.assetManager.get("forcepush2.png", Texture.class);
        main.targetBallTxtr = main.assetManager.get("targetball.png", Texture.class);
        main.blockBallTxtr = main.assetManager.get("blockball.png", Texture.class);
        // The push-ball fields read the force2 files and the pull-ball fields read the force1
        // files, the same pairing queued in LoadAssets.
        main.pushBall1Txtr = main.assetManager.get("force2.png", Texture.class);
        main.pushBall2Txtr = main.assetManager.get("force2_2.png", Texture.class);
        main.pullBall1Txtr = main.assetManager.get("force1.png", Texture.class);
        main.pullBall2Txtr = main.assetManager.get("force1_2.png", Texture.class);
        main.bounceBox1Txtr = main.assetManager.get("bouncebox.png", Texture.class);
        main.bounceBox2Txtr = main.assetManager.get("bouncebox2.png", Texture.class);
        main.slowBox1Txtr = main.assetManager.get("slowbox.png", Texture.class);
        main.slowBox2Txtr = main.assetManager.get("slowbox2.png", Texture.class);
        main.teleMapTxtr = main.assetManager.get("telemap.png", Texture.class);

        // Switches screens only after every field above is assigned, so MainMenuScreen sees all
        // textures and sounds from its construction on.
        main.setScreen(new MainMenuScreen(main));
        // dispose is empty, so the loaded assets remain owned by main.assetManager and stay valid
        // for the menu and later screens.
        dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Recomputes the letterboxed area for the new window size; the camera position set in the
        // constructor is left unchanged.
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Frees nothing: all assets belong to main.assetManager, and this screen creates no resources
     * of its own apart from the camera and viewport.
     */
    @Override
    public void dispose() {

    }

    /**
     * Queues every sound and texture with main.assetManager without loading them; each path here
     * must match a get in SetAssets, and a queued asset that is never fetched stays loaded but
     * unused.
     */
    private void LoadAssets() {
        // One parameter object is shared by every texture load below; Linear filtering on both min
        // and mag smooths the textures when FitViewport scales the virtual area up or down.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;

        // Sounds are queued with no parameter, so they use the loader's default settings.
        main.assetManager.load("sounds/select.ogg", Sound.class);
        main.assetManager.load("sounds/teleport.ogg", Sound.class);
        main.assetManager.load("sounds/hit.ogg", Sound.class);
        main.assetManager.load("sounds/bling.ogg", Sound.class);
        main.assetManager.load("sounds/unbling.ogg", Sound.class);
        main.assetManager.load("sounds/hole.ogg", Sound.class);
        main.assetManager.load("sounds/shoot.ogg", Sound.class);
        main.assetManager.load("sounds/water.ogg", Sound.class);
        main.assetManager.load("sounds/force.ogg", Sound.class);
        main.assetManager.load("sounds/effectbox.ogg", Sound.class);

        // Same inclusive range and same three paths per level as the loop in SetAssets; changing
        // maxLevels needs matching files for every level from 1 up to the new value.
        for (int i = 1; i <= main.maxLevels; i++) {
            main.assetManager.load("images/buttons/levelcard" + i + ".png", Texture.class, param);
            main.assetManager.load("images/buttons/levelcard" + i + "_pressed.png", Texture.class, param);
            main.assetManager.load("images/map_preview/lvl" + i + "map.png", Texture.class, param);
        }

        // Queued once, outside the level loop, since it is a single shared texture.
        main.assetManager.load("images/buttons/levelcarddisabled.png", Texture.class, param);

        main.assetManager.load("images/buttons/checked.png", Texture.class, param);
        main.assetManager.load("images/buttons/unchecked.png", Texture.class, param);
        main.assetManager.load("images/buttons/radiochecked.png", Texture.class, param);

        main.assetManager.load("star1small.png", Texture.class, param);
        main.assetManager.load("star2small.png", Texture.class, param);

        main.assetManager.load("star1.png", Texture.class, param);
        main.assetManager.load("star2.png", Texture.class, param);

        main.assetManager.load("images/buttons/play.png", Texture.class, param);
        main.assetManager.load("images/buttons/play_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/settings.png", Texture.class, param);
        main.assetManager.load("images/buttons/settings_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/restart.png", Texture.class, param);
        main.assetManager.load("images/buttons/restart_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/help.png", Texture.class, param);
        main.assetManager.load("images/buttons/help_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/next.png", Texture.class, param);
        main.assetManager.load("images/buttons/next_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/prev.png", Texture.class, param);
        main.assetManager.load("images/buttons/prev_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/quit.png", Texture.class, param);
        main.assetManager.load("images/buttons/quit_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/back.png", Texture.class, param);
        main.assetManager.load("images/buttons/back_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/close.png", Texture.class, param);
        main.assetManager.load("images/buttons/close_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/sound_on.png", Texture.class, param);
        main.assetManager.load("images/buttons/sound_off.png", Texture.class, param);
        main.assetManager.load("images/buttons/sound_on_pressed.png", Texture.class, param);
        main.assetManager.load("images/buttons/sound_off_pressed.png", Texture.class, param);

        main.assetManager.load("images/help/help1.png", Texture.class, param);
        main.assetManager.load("images/help/help2.png", Texture.class, param);
        main.assetManager.load("images/help/help3.png", Texture.class, param);
        main.assetManager.load("images/help/help4.png", Texture.class, param);
        main.assetManager.load("images/help/help5.png", Texture.class, param);
        main.assetManager.load("images/help/help6.png", Texture.class, param);
        main.assetManager.load("images/help/help7.png", Texture.class, param);
        main.assetManager.load("images/help/help8.png", Texture.class, param);
        main.assetManager.load("images/help/help9.png", Texture.class, param);
        main.assetManager.load("images/help/help10.png", Texture.class, param);
        main.assetManager.load("images/help/help11.png", Texture.class, param);
        main.assetManager.load("images/help/help12.png", Texture.class, param);
        main.assetManager.load("images/help/help12_2.png", Texture.class, param);

        // Root-level gameplay textures, queued with the same filter settings as the button and
        // help images.
        main.assetManager.load("forcepull1.png", Texture.class, param);
        main.assetManager.load("forcepull2.png", Texture.class, param);
        main.assetManager.load("forcepush1.png", Texture.class, param);
        main.assetManager.load("forcepush2.png", Texture.class, param);
        main.assetManager.load("targetball.png", Texture.class, param);
        main.assetManager.load("blockball.png", Texture.class, param);
        main.assetManager.load("force2.png", Texture.class, param);
        main.assetManager.load("force2_2.png", Texture.class, param);
        main.assetManager.load("force1.png", Texture.class, param);
        main.assetManager.load("force1_2.png", Texture.class, param);
        main.assetManager.load("bouncebox.png", Texture.class, param);
        main.assetManager.load("bouncebox2.png", Texture.class, param);
        main.assetManager.load("slowbox.png", Texture.class, param);
        main.assetManager.load("slowbox2.png", Texture.class, param);
        main.assetManager.load("telemap.png", Texture.class, param);
    }
}
