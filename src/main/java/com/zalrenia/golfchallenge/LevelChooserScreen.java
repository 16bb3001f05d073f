/*
 * Shows the levels of main.levelArray as a paged grid of buttons with a total star count, and
 * opens a dimmed dialog for an unlocked level that leads into a GameScreen. The constructor builds
 * the buttons, sums the stars, picks the start page and registers the screen as the input
 * processor. InitPage then decides which buttons the current page shows. touchDown and
 * touchDragged update pressed states, and touchUp acts on the release: it changes page, returns to
 * MainMenuScreen, opens the dialog or starts the game. dialogState and the dimmer drive the fade
 * in and out: render steps the dimmer each frame, and CheckDialogState moves to the next state
 * once the dimmer stops.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class LevelChooserScreen implements Screen, InputProcessor {

    OrthographicCamera camera;
    ShapeRenderer sr;
    Texture levelChooseDialog;
    RoundButton nextButton;
    RoundButton prevButton;
    Viewport viewport;
    RoundButton backButton;
    RoundButton closeButton;
    RoundButton playButton;
    Dimmer dimmer;
    Level choosedLevel;
    private SoundButton soundButton;

    /**
     * NORMAL means no dialog. SHOWINGLEVEL_SHOW and SHOWINGLEVEL_HIDE are the fade in and fade
     * out. SHOWINGLEVEL is the fully shown dialog, and it is the only state in which the dialog
     * panel, play, close and preview are drawn.
     */
    enum DIALOG_STATE {
        NORMAL, SHOWINGLEVEL, SHOWINGLEVEL_SHOW, SHOWINGLEVEL_HIDE
    }

    DIALOG_STATE dialogState = DIALOG_STATE.NORMAL;

    final Main main;

    /**
     * All drawing and touch coordinates are in this 1600 by 896 virtual space, which the
     * FitViewport maps onto the real screen.
     */
    float VIRTUAL_WIDTH = 1600;
    float VIRTUAL_HEIGHT = 896;

    /**
     * The page number is 1-based. maxPages is fixed at 4, and InitPage has an index range only for
     * pages 1 to 4.
     */
    int currentPage = 1;
    int maxPages = 4;

    /**
     * maxStars counts 3 per level. currStars counts only levels that are unlocked and have been
     * played at least once.
     */
    int maxStars = 0;
    int currStars = 0;

    Array<LevelChooseButton> levelButtonArray;

    /**
     * levelId only selects the start page. The method gives no special handling to a value below 1
     * or above the level count.
     */
    public LevelChooserScreen(Main main, int levelId) {
        // Setup main
        this.main = main;

        dimmer = new Dimmer();

        // Setup camera
        camera = new OrthographicCamera();
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // Setup sr for dialogs
        sr = new ShapeRenderer();

        // Setup levelChooseDialog texture
        levelChooseDialog = new Texture("levelchoosedialog.png");
        levelChooseDialog.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Setup page buttons (next and prev)
        nextButton = new RoundButton(VIRTUAL_WIDTH - 128 - 64, 384, 128, 128, main.nextBtnTxtr, main.nextBtnPressedTxtr);
        prevButton = new RoundButton(64, 384, 128, 128, main.prevBtnTxtr, main.prevBtnPressedTxtr);

        // Setup viewport
        viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);

        // Setup backButton
        backButton = new RoundButton(100, 100, 128, 128, main.backBtnTxtr, main.backBtnPressedTxtr);

        // Setup closeButton
        closeButton = new RoundButton(1328, 716, 96, 96, main.closeBtnTxtr, main.closeBtnPressedTxtr);

        // Setup playButton
        playButton = new RoundButton(736, 130, 128, 128, main.playBtnTxtr, main.playBtnPressedTxtr);

        // Setup soundButton
        soundButton = new SoundButton(VIRTUAL_WIDTH - 128, 768, 96, 96, main.useSounds, main);

        // Set key catching for backKey
        if(Gdx.app.getType() == Application.ApplicationType.Android){
            // On Android this makes the back key arrive in keyUp instead of being handled by the
            // system, so it can close the dialog or go back to the menu.
            Gdx.input.setCatchBackKey(true);
        }

        // Input is routed to this screen as soon as it is constructed, not in show(), which is
        // empty.
        Gdx.input.setInputProcessor(this);

        // Setup levelButtonArray
        levelButtonArray = new Array<LevelChooseButton>();

        // Start on the page that contains the given level
        for(int i = 18; levelId > i; i+=18) {
            // The start page advances once per full 18 levels below levelId. For example, levelId
            // 18 gives page 1, 19 gives page 2 and 40 gives page 3.
            currentPage++;
        }

        // xIndex is the column (0 to 5) and yIndex the row (0 to 2) within a page. Every page
        // reuses the same grid positions, so buttons on different pages overlap on screen and are
        // told apart only by their visible flag.
        int xIndex = 0;
        int yIndex = 0;

        float yPos = 600;

        for (int i = 0; i < main.levelArray.size; i++) {

            // Check to which row the next level belongs to
            if (xIndex == 6) {
                // Each row is 128 px tall plus a 32 px gap, so rows sit at y = 600, 440 and 280.
                yPos -= 128+32;
                yIndex++;
                xIndex = 0;
            }

            // Start again at the top row of a new page
            if(yIndex == 3) {
                xIndex = 0;
                yPos = 600;
                yIndex = 0;
            }


            // Column x is 336 + xIndex * 160, giving 336, 496 and so on up to 1136 for the sixth
            // column.
            LevelChooseButton levelChooseButton = new LevelChooseButton(main.levelArray.get(i), 336 + xIndex*128+xIndex*32, yPos, main);
            levelButtonArray.add(levelChooseButton);

            // Add stars to maxStars
            maxStars += 3;

            // Add stars to currStars
            if(main.levelArray.get(i).locked == false) {
                if(main.levelArray.get(i).played > 0) {
                    currStars += main.levelArray.get(i).numOfStars;
                }
            }

            xIndex++;
        }

        // Hides every button that is not on the start page computed above.
        InitPage();

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        main.batch.setProjectionMatrix(camera.combined);

        main.batch.begin();
        main.batch.draw(main.bgTxtr, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        main.batch.draw(backButton.getCurrentTexture(), backButton.x, backButton.y, backButton.width, backButton.height);

        // The next arrow is hidden on the last page and the prev arrow on the first. Taps on the
        // hidden arrow are still tested in touchUp, but NextPage and PrevPage clamp the page
        // number.
        if(currentPage < maxPages) {
            main.batch.draw(nextButton.getCurrentTexture(), nextButton.x, nextButton.y, nextButton.width, nextButton.height);
        }
        if(currentPage > 1) {
            main.batch.draw(prevButton.getCurrentTexture(), prevButton.x, prevButton.y, prevButton.width, prevButton.height);
        }

        // Display the collected and the max amount of stars
        String maxStarsString = currStars + "/" + maxStars;
        float textWidth = new GlyphLayout(main.font, maxStarsString).width;
        // The text's right edge lands at x = 896 whatever its length, and the star icon sits 84 px
        // left of where the text starts. For example, a width of 100 gives offset 796 and places
        // the icon at x = 712.
        float offset = 800 - textWidth + 96;
        main.font.draw(main.batch, maxStarsString, offset, 850);
        main.batch.draw(main.star2BigTxtr, offset - 84, 800, 64, 64);

        // Draw the level buttons
        for(int i = 0; i < levelButtonArray.size; i++) {

            LevelChooseButton lvlButton = levelButtonArray.get(i);

            if(lvlButton.visible == true) {
                main.batch.draw(lvlButton.getCurrentTexture(), lvlButton.rectButton.x, lvlButton.rectButton.y, lvlButton.rectButton.width, lvlButton.rectButton.height);

                // Locked levels show only the button texture. For each of the three star slots,
                // value 1 draws star1Txtr, 2 or 3 draws star2Txtr, and any other value draws
                // nothing.
                if(!lvlButton.lvl.locked) {
                    // 1 Star
                    if(lvlButton.lvl.star1 == 1) {
                        main.batch.draw(main.star1Txtr, lvlButton.vStar1.x, lvlButton.vStar1.y, 32, 32);
                    } else if(lvlButton.lvl.star1 == 2) {
                        main.batch.draw(main.star2Txtr, lvlButton.vStar1.x, lvlButton.vStar1.y, 32, 32);
                    } else if(lvlButton.lvl.star1 == 3) {
                        main.batch.draw(main.star2Txtr, lvlButton.vStar1.x, lvlButton.vStar1.y, 32, 32);
                    }

                    // 2 Star
                    if(lvlButton.lvl.star2 == 1) {
                        main.batch.draw(main.star1Txtr, lvlButton.vStar2.x, lvlButton.vStar2.y, 32, 32);
                    } else if(lvlButton.lvl.star2 == 2) {
                        main.batch.draw(main.star2Txtr, lvlButton.vStar2.x, lvlButton.vStar2.y, 32, 32);
                    } else if(lvlButton.lvl.star2 == 3) {
                        main.batch.draw(main.star2Txtr, lvlButton.vStar2.x, lvlButton.vStar2.y, 32, 32);
                    }

                    // 3 Star
                    if(lvlButton.lvl.star3 == 1) {
                        main.batch.draw(main.star1Txtr, lvlButton.vStar3.x, lvlButton.vStar3.y, 32, 32);
                    } else if(lvlButton.lvl.star3 == 2) {
                        main.batch.draw(main.star2Txtr, lvlButton.vStar3.x, lvlButton.vStar3.y, 32, 32);
                    } else if(lvlButton.lvl.star3 == 3) {
                        main.batch.draw(main.star2Txtr, lvlButton.vStar3.x, lvlButton.vStar3.y, 32, 32);
                    }
                }
            }
        }

        // Draw sound button
        if(dialogState == DIALOG_STATE.NORMAL) {
            main.batch.draw(soundButton.getCurrentTexture(), soundButton.x, soundButton.y, soundButton.width, soundButton.height);
        }

        main.batch.end();

        // Draw the dialog stuff
        if (dialogState != DIALOG_STATE.NORMAL) {
            // The dimmer is stepped before its state is checked, so the switch to SHOWINGLEVEL or
            // NORMAL happens on the same frame the dimmer stops.
            dimmer.step();
            // Check dimmerstate when gui is active and choose the correct dialogstate accordingly
            CheckDialogState();

            // Draw dark background overlay
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // Blending has to be on for the overlay's alpha to take effect. It is switched off
            // again after the overlay.
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            sr.setProjectionMatrix(camera.combined);
            sr.begin(ShapeRenderer.ShapeType.Filled);
            sr.setColor(new Color(0, 0, 0, dimmer.getCurrentAlpha()));
            sr.rect(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
            sr.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);

            if (dialogState == DIALOG_STATE.SHOWINGLEVEL) {
                main.batch.begin();
                // Draw the levelChooseDialog
                main.batch.draw(levelChooseDialog, 200, 112, 1200, 672);
                main.batch.draw(playButton.getCurrentTexture(), playButton.x, playButton.y, playButton.width, playButton.height);
                main.batch.draw(closeButton.getCurrentTexture(), closeButton.x, closeButton.y, closeButton.width, closeButton.height);

                // Draw stars
                main.batch.draw(main.star2BigTxtr, 230, 550, 64, 64);
                main.batch.draw(main.star2BigTxtr, 299, 550, 64, 64);
                main.batch.draw(main.star2BigTxtr, 368, 550, 64, 64);
                main.font.draw(main.batch, String.valueOf(choosedLevel.threestar), 465, 606);

                main.batch.draw(main.star2BigTxtr, 230, 450, 64, 64);
                main.batch.draw(main.star2BigTxtr, 299, 450, 64, 64);
                main.batch.draw(main.star1BigTxtr, 368, 450, 64, 64);
                main.font.draw(main.batch, String.valueOf(choosedLevel.twostar), 465, 506);

                main.batch.draw(main.star2BigTxtr, 230, 350, 64, 64);
                main.batch.draw(main.star1BigTxtr, 299, 350, 64, 64);
                main.batch.draw(main.star1BigTxtr, 368, 350, 64, 64);
                main.font.draw(main.batch, String.valueOf(choosedLevel.onestar), 465, 406);

                // Draw level Preview
                if(main.lvlPreviewTxtrArray.get(choosedLevel.id-1)!= null) {
                    main.batch.draw(main.lvlPreviewTxtrArray.get(choosedLevel.id-1), 600, 400, 600, 336);
                }

                // Draw current highscore
                if(choosedLevel.played > 0) {
                    main.font.draw(main.batch, (main.bundle.get("best_score") + ": " + choosedLevel.highscore), 600, 360);
                }
                // Draw level number
                main.font.draw(main.batch, (main.bundle.get("level") + " " + choosedLevel.id), 230, 700);
                // Draw sound button
                main.batch.draw(soundButton.getCurrentTexture(), soundButton.x, soundButton.y, soundButton.width, soundButton.height);
                main.batch.end();
            }
        }
    }

    /**
     * Index ranges are inclusive: pages 1 to 3 show indices start through start + 17, which is 18
     * buttons each. Page 4 shows everything from index 54 onward. Any other page number keeps the
     * defaults 0 and size, which makes every button visible.
     */
    public void InitPage() {
        int startLevel;
        int endLevel;

        startLevel = 0;
        endLevel = main.levelArray.size;

        // Determine the range of levels shown on the current page
        if(currentPage==1) {
            startLevel = 0;
            endLevel = 0+17;
        } else if(currentPage==2) {
            startLevel = 18;
            endLevel = 18+17;
        } else if(currentPage==3) {
            startLevel = 36;
            endLevel = 36+17;
        } else if(currentPage==4) {
            startLevel = 54;
            endLevel = main.levelArray.size;
        }

        // Show only the buttons of the current page
        for(int i = 0; i < levelButtonArray.size; i++) {

            LevelChooseButton lvlButton = levelButtonArray.get(i);

            if(i >= startLevel && i <= endLevel) {

                lvlButton.visible = true;
            } else {
                lvlButton.visible = false;
            }
        }
    }

    /**
     * InitPage runs even when the page is already at its limit. In that case it only reapplies the
     * same visibility.
     */
    private void NextPage() {
        if(currentPage < maxPages) {
            currentPage++;
        }
        InitPage();
    }

    private void PrevPage() {
        if(currentPage > 1) {
            currentPage--;
        }
        InitPage();
    }

    /**
     * Only the two fade states are time-limited. NORMAL and SHOWINGLEVEL stay as they are until
     * input changes them.
     */
    private void CheckDialogState() {
        switch (dialogState) {
            case SHOWINGLEVEL_SHOW:
                if (dimmer.isStopped()) {
                    dialogState = DIALOG_STATE.SHOWINGLEVEL;
                }
                break;
            case SHOWINGLEVEL_HIDE:
                if (dimmer.isStopped()) {
                    dialogState = DIALOG_STATE.NORMAL;
                }
                break;
        }
    }

    @Override
    public void resize(int width, int height) {
        // Updating the viewport here keeps viewport.unproject in the touch handlers in step with
        // the current window size.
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
     * Only the ShapeRenderer and dialog texture created by this screen are freed. Button, star and
     * background textures come from main and stay loaded.
     */
    @Override
    public void dispose() {
        sr.dispose();
        levelChooseDialog.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        // Outside NORMAL, releasing any key starts the fade out, including while the dialog is
        // still fading in or already fading out.
        if(dialogState == DIALOG_STATE.NORMAL) {
            if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                main.setScreen(new MainMenuScreen(main));
                // The next screen is set before this one is disposed.
                dispose();
            }
        } else {
            // Close dialog
            dimmer.start(0.85f, 0.2f, 0.04f);
            dialogState = DIALOG_STATE.SHOWINGLEVEL_HIDE;
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Screen pixels are converted into the 1600 by 896 virtual space before hit-testing.
        // Buttons are only tested here to update their pressed state, and the results are ignored.
        Vector2 v = new Vector2(screenX, screenY);
        Vector2 touchpoint = viewport.unproject(v);

        // Check every button when it is pressed
        if(dialogState == DIALOG_STATE.NORMAL) {
            // Only buttons of the current mode are tested, so while a dialog is open the grid,
            // back and page buttons cannot be pressed. The sound button is tested in every state.
            backButton.checkPressed(touchpoint);
            nextButton.checkPressed(touchpoint);
            prevButton.checkPressed(touchpoint);
            for(int i = 0; i < levelButtonArray.size; i++) {
                if(levelButtonArray.get(i).visible == true) {
                    levelButtonArray.get(i).checkPressed(touchpoint);
                }
            }
        } else {
            playButton.checkPressed(touchpoint);
            closeButton.checkPressed(touchpoint);
        }

        soundButton.checkPressed(touchpoint);

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        Vector2 v = new Vector2(screenX, screenY);
        Vector2 touchpoint = viewport.unproject(v);

        // Back, next and prev are mutually exclusive through else-if. The level loop below still
        // runs after any of them.
        if(dialogState == DIALOG_STATE.NORMAL) {
            if (backButton.checkPressed(touchpoint)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                main.setScreen(new MainMenuScreen(main));
                dispose();
            } else if (nextButton.checkPressed(touchpoint)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                NextPage();
            } else if (prevButton.checkPressed(touchpoint)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                PrevPage();
            }

            for (int i = 0; i < levelButtonArray.size; i++) {
                // Because pages share positions, a touch can hit one button on each page. The
                // visible check keeps only the current page's button. A locked level still clears
                // pressed states but plays no sound and opens nothing.
                if (levelButtonArray.get(i).checkPressed(touchpoint)) {
                    if(levelButtonArray.get(i).visible == true) {
                        setButtonsUnPressed();
                        if (!levelButtonArray.get(i).lvl.locked) {
                            choosedLevel = levelButtonArray.get(i).lvl;

                            // Opening and closing call start with the same arguments in swapped
                            // order. The new state lets render's CheckDialogState reach
                            // SHOWINGLEVEL once the dimmer stops.
                            dimmer.start(0.2f, 0.85f, 0.04f);
                            dialogState = DIALOG_STATE.SHOWINGLEVEL_SHOW;
                        }
                    }
                }
            }

        } else {
            // Close and play are tested separately, not with else-if. This branch also runs during
            // the fade states, not only in SHOWINGLEVEL.
            if(closeButton.checkPressed(touchpoint)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                // Close this menu
                dimmer.start(0.85f, 0.2f, 0.04f);
                dialogState = DIALOG_STATE.SHOWINGLEVEL_HIDE;
            }
            if(playButton.checkPressed(touchpoint)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                main.setScreen(new GameScreen(main, choosedLevel));
                dispose();
            }
        }

        // The setting is flipped and saved before the button is updated and the select sound is
        // played, so playSound sees the new useSounds value.
        if(soundButton.checkPressed(touchpoint)) {
            setButtonsUnPressed();
            main.useSounds = !main.useSounds;
            main.SaveSettings();
            soundButton.setSoundState(main.useSounds);
            main.playSound(main.selectSound);
        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        // Mirrors touchDown so that dragging onto or off a button updates its pressed state in the
        // same way.
        Vector2 v = new Vector2(screenX, screenY);
        Vector2 touchpoint = viewport.unproject(v);

        if(dialogState == DIALOG_STATE.NORMAL) {
            backButton.checkPressed(touchpoint);
            nextButton.checkPressed(touchpoint);
            prevButton.checkPressed(touchpoint);

            for(int i = 0; i < levelButtonArray.size; i++) {
                if(levelButtonArray.get(i).visible == true) {
                    levelButtonArray.get(i).checkPressed(touchpoint);
                }
            }
        } else {
            closeButton.checkPressed(touchpoint);
            playButton.checkPressed(touchpoint);
        }
        soundButton.checkPressed(touchpoint);

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Which buttons are reset depends on dialogState at call time, which is why touchUp calls this
     * before changing state. For example, a level tap resets the grid buttons while still in
     * NORMAL.
     */
    public void setButtonsUnPressed() {
        if(dialogState == DIALOG_STATE.NORMAL) {
            backButton.setPressed(false);
            nextButton.setPressed(false);
            prevButton.setPressed(false);
            for (int i = 0; i < levelButtonArray.size; i++) {
                levelButtonArray.get(i).setPressed(false);
            }
        } else {
            playButton.setPressed(false);
            closeButton.setPressed(false);
        }
        soundButton.setPressed(false);
    }

    @Override
    public void show() {

    }
}
