/*
 * Shows the main menu, with background, title, four round buttons and a sound toggle, laid out in
 * a fixed 1600x896 virtual space that a FitViewport letterboxes to the real screen. The screen
 * registers itself as the input processor. touchDown and touchDragged pass the unprojected touch
 * to every button's checkPressed, and touchUp acts on the first button the release lands on. That
 * action switches to the level chooser, settings or help screen, exits the app, or flips and saves
 * the sound setting. Releasing Escape or Back also exits.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MainMenuScreen implements Screen, InputProcessor {

    /**
     * All button positions and draw sizes below are in these virtual units, not device pixels.
     */
    float VIRTUAL_WIDTH = 1600;
    float VIRTUAL_HEIGHT = 896;
    final Main main;
    OrthographicCamera camera;
    Viewport viewport;

    RoundButton playButton;
    RoundButton settingsButton;
    RoundButton helpButton;
    RoundButton quitButton;

    private SoundButton soundButton;

    public MainMenuScreen(Main main) {
        this.main = main;
        camera = new OrthographicCamera();
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);

        // play, settings, help, exit
        playButton = new RoundButton(352, 250, 128,128, main.playBtnTxtr, main.playBtnPressedTxtr);
        settingsButton = new RoundButton(608, 250, 128,128, main.settingsBtnTxtr, main.settingsBtnPressedTxtr);
        helpButton = new RoundButton(864, 250, 128,128, main.helpBtnTxtr, main.helpBtnPressedTxtr);
        quitButton = new RoundButton(1120, 250, 128,128, main.exitBtnTxtr, main.exitBtnPressedTxtr);

        // Positioned 128 in from the top-right corner with size 96, which leaves a 32-unit margin
        // on both the right and top edges.
        soundButton = new SoundButton(VIRTUAL_WIDTH-128, VIRTUAL_HEIGHT-128, 96, 96, main.useSounds, main);

        // On Android this makes the system back key reach keyUp, which exits through the same path
        // as Escape.
        if (Gdx.app.getType() == Application.ApplicationType.Android)
            Gdx.input.setCatchBackKey(true);

        // Without this the screen's touch and key handlers would never be called.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        main.batch.setProjectionMatrix(camera.combined);

        main.batch.begin();
        main.batch.draw(main.bgTxtr, 0,0, VIRTUAL_WIDTH,VIRTUAL_HEIGHT);
        // Centred horizontally: 416 + 768/2 = 800.
        main.batch.draw(main.titleTxtr, 416,480, 768,320);

        // draw buttons
        main.batch.draw(playButton.getCurrentTexture(), playButton.x, playButton.y, playButton.width, playButton.height);
        main.batch.draw(settingsButton.getCurrentTexture(), settingsButton.x, settingsButton.y, settingsButton.width, settingsButton.height);
        main.batch.draw(helpButton.getCurrentTexture(), helpButton.x, helpButton.y, helpButton.width, helpButton.height);
        main.batch.draw(quitButton.getCurrentTexture(), quitButton.x, quitButton.y, quitButton.width, quitButton.height);

        // sound
        main.batch.draw(soundButton.getCurrentTexture(), soundButton.x, soundButton.y, soundButton.width, soundButton.height);

        main.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // Recomputes the letterbox; touch unprojection depends on it matching the current window
        // size.
        viewport.update(width, height);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            // dispose is empty on this screen, so only the exit request has an effect.
            this.dispose();
            Gdx.app.exit();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Converts window pixels, with y counted downward, into virtual coordinates inside the
        // letterboxed area.
        Vector2 touch = new Vector2(x, y);
        touch = viewport.unproject(touch);

        // Results are ignored here; every button is checked on press, and only touchUp acts on a
        // hit.
        playButton.checkPressed(touch);
        settingsButton.checkPressed(touch);
        helpButton.checkPressed(touch);
        quitButton.checkPressed(touch);
        soundButton.checkPressed(touch);
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        Vector2 touch = new Vector2(x, y);
        touch = viewport.unproject(touch);
        // The else-if chain means only the first matching button acts on one release.
        if (playButton.checkPressed(touch)){
            setButtonsUnPressed();

            // find the last level that is not locked and pass to levelselector as parameter
            int lastLevel= 0;
            for (int i=0; i < main.levelArray.size; i++){
                if (!main.levelArray.get(i).locked){
                    lastLevel = main.levelArray.get(i).id;
                }
            }

            main.playSound(main.selectSound);
            main.setScreen(new LevelChooserScreen(main, lastLevel));
            // Called after setScreen; since dispose is empty, this screen's buttons and viewport
            // stay untouched.
            dispose();
        }else if (settingsButton.checkPressed(touch)){
            setButtonsUnPressed();

            main.playSound(main.selectSound);
            main.setScreen(new SettingsScreen(main));
            dispose();
        }else if (helpButton.checkPressed(touch)){
            setButtonsUnPressed();

            main.playSound(main.selectSound);
            main.setScreen(new HelpScreen(main));
            dispose();
        }else if (quitButton.checkPressed(touch)){
            setButtonsUnPressed();

            main.playSound(main.selectSound);
            Gdx.app.exit();
            dispose();
        }else if (soundButton.checkPressed(touch)){
            setButtonsUnPressed();

            // The new state is saved at once. The select sound plays after the flip, so it is
            // heard only when sounds are being turned on.
            main.useSounds = !main.useSounds;
            main.SaveSettings();
            soundButton.setSoundState(main.useSounds);
            main.playSound(main.selectSound);
        }
        return false;
    }

    /**
     * Clears every button's pressed state, so none is drawn pressed when this screen is shown
     * again or after the sound toggle.
     */
    public void setButtonsUnPressed(){
        playButton.setPressed(false);
        settingsButton.setPressed(false);
        helpButton.setPressed(false);
        quitButton.setPressed(false);
        soundButton.setPressed(false);
    }


    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Dragging repeats the touchDown check, so pressed state follows the finger as it moves on
        // or off a button.
        Vector2 touch = new Vector2(x, y);
        touch = viewport.unproject(touch);
        playButton.checkPressed(touch);
        settingsButton.checkPressed(touch);
        helpButton.checkPressed(touch);
        quitButton.checkPressed(touch);
        soundButton.checkPressed(touch);
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
