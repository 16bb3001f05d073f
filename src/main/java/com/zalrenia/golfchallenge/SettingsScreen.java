/*
 * Shows a settings page where the player toggles sounds and picks one of three force-bar speeds,
 * drawn in a fixed 1600x896 world that a fit viewport scales to the window. The constructor builds
 * the widgets, seeds their checked state from main's useSounds and forceBarSpeed, and registers
 * this object as the input processor. Touch events are unprojected into world coordinates.
 * Touch-down and drag only refresh pressed states, while touch-up applies the first widget hit,
 * writes the value back to main and calls SaveSettings. Escape, Back or the back button replace
 * this screen with a new MainMenuScreen.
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class SettingsScreen implements Screen, InputProcessor {

	final Main main;

	/**
	 * Virtual world size shared by the camera, the viewport and the background draw, so every
	 * widget position below is in these units whatever the window size.
	 */
	float VIRTUAL_WIDTH = 1600;
	float VIRTUAL_HEIGHT = 896;

	OrthographicCamera camera;
	Viewport viewport;

	RoundButton backButton;
    CheckButton soundCheckButton;
    RadioCheckButton forceBarSpeedSlowRadioBtn;
	RadioCheckButton forceBarSpeedNormalRadioBtn;
	RadioCheckButton forceBarSpeedFastRadioBtn;
	
	public SettingsScreen(final Main main) {
		this.main = main;
		
		camera = new OrthographicCamera();
		// Passing false keeps y pointing up, so the back button at y=100 sits near the bottom.
		camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);

		backButton = new RoundButton(100, 100, 128, 128, main.backBtnTxtr, main.backBtnPressedTxtr);
		soundCheckButton = new CheckButton(200, 640, main.bundle.get("settings_enabled"), main);
		if (main.useSounds) {
			soundCheckButton.setChecked(true);
		} else {
			soundCheckButton.setChecked(false);
		}

		forceBarSpeedSlowRadioBtn = new RadioCheckButton(200, 400, main.bundle.get("settings_slow"), main);
		// The radio buttons run left to right: each starts at the previous x plus its totalWidth
		// plus a 32-unit gap, so they must be built in this order because later positions read
		// earlier widths.
		forceBarSpeedNormalRadioBtn = new RadioCheckButton(200 + forceBarSpeedSlowRadioBtn.totalWidth + 32, 400, main.bundle.get("settings_normal"), main);
		forceBarSpeedFastRadioBtn = new RadioCheckButton(forceBarSpeedNormalRadioBtn.x + forceBarSpeedNormalRadioBtn.totalWidth + 32, 400, main.bundle.get("settings_fast"), main);

		// Values 0, 1 and 2 select slow, normal and fast; any other value leaves all three
		// unchecked.
		if (main.forceBarSpeed == 0) {
			forceBarSpeedSlowRadioBtn.setChecked(true);
		} else if (main.forceBarSpeed == 1) {
			forceBarSpeedNormalRadioBtn.setChecked(true);
		} else if (main.forceBarSpeed == 2) {
			forceBarSpeedFastRadioBtn.setChecked(true);
		}

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Catching Back on Android delivers it to keyUp below instead of letting the system
			// handle it.
			Gdx.input.setCatchBackKey(true);
		}
		
		// Input is routed here from construction, not from show(), which is empty.
		Gdx.input.setInputProcessor(this);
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

		main.font.setColor(Color.valueOf("f8b346"));
		// Each section heading is drawn in an accent colour 128 units left of its first widget and
		// 1.8 widget heights plus 16 above it; the colour is reset to white so widget labels stay
		// white.
		main.font.draw(main.batch, main.bundle.get("settings_sounds"), soundCheckButton.x - 128, soundCheckButton.y + soundCheckButton.height * 1.8f + 16);
		main.font.setColor(Color.WHITE);
		main.batch.draw(soundCheckButton.getCurrentTexture(), soundCheckButton.x, soundCheckButton.y, soundCheckButton.width, soundCheckButton.height);
		main.font.draw(main.batch, soundCheckButton.text, soundCheckButton.vTextPos.x, soundCheckButton.vTextPos.y);

		main.font.setColor(Color.valueOf("f8b346"));
		main.font.draw(main.batch, main.bundle.get("settings_forcebar_speed"), forceBarSpeedSlowRadioBtn.x - 128, forceBarSpeedSlowRadioBtn.y + forceBarSpeedSlowRadioBtn.height * 1.8f + 16);
		main.font.setColor(Color.WHITE);

		main.batch.draw(forceBarSpeedSlowRadioBtn.getCurrentTexture(), forceBarSpeedSlowRadioBtn.x, forceBarSpeedSlowRadioBtn.y, forceBarSpeedSlowRadioBtn.width, forceBarSpeedSlowRadioBtn.height);
		main.font.draw(main.batch, forceBarSpeedSlowRadioBtn.text, forceBarSpeedSlowRadioBtn.vTextPos.x, forceBarSpeedSlowRadioBtn.vTextPos.y);

		main.batch.draw(forceBarSpeedNormalRadioBtn.getCurrentTexture(), forceBarSpeedNormalRadioBtn.x, forceBarSpeedNormalRadioBtn.y, forceBarSpeedNormalRadioBtn.width, forceBarSpeedNormalRadioBtn.height);
		main.font.draw(main.batch, forceBarSpeedNormalRadioBtn.text, forceBarSpeedNormalRadioBtn.vTextPos.x, forceBarSpeedNormalRadioBtn.vTextPos.y);

		main.batch.draw(forceBarSpeedFastRadioBtn.getCurrentTexture(), forceBarSpeedFastRadioBtn.x, forceBarSpeedFastRadioBtn.y, forceBarSpeedFastRadioBtn.width, forceBarSpeedFastRadioBtn.height);
		main.font.draw(main.batch, forceBarSpeedFastRadioBtn.text, forceBarSpeedFastRadioBtn.vTextPos.x, forceBarSpeedFastRadioBtn.vTextPos.y);

		main.batch.end();
	}

	@Override
	public void resize(int width, int height) {
		// The fit viewport keeps the aspect ratio; the unproject calls in the touch handlers rely
		// on this update to map pixels correctly.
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
		// Keys act on release in keyUp, so presses are ignored.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			main.setScreen(new MainMenuScreen(main));
			// dispose is empty here, so this releases nothing; the batch, font and textures are
			// fields of main.
			this.dispose();
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector2 screenPos = new Vector2(screenX, screenY);
		// unproject maps window pixels (y down) to virtual world coordinates, writing into
		// screenPos and returning it.
		Vector2 touchPos = viewport.unproject(screenPos);

		// Every widget updates its own pressed flag from this point, so the pressed look follows
		// the finger; returning false leaves the event unconsumed.
		backButton.checkPressed(touchPos);
		soundCheckButton.checkPressed(touchPos);
		forceBarSpeedSlowRadioBtn.checkPressed(touchPos);
		forceBarSpeedNormalRadioBtn.checkPressed(touchPos);
		forceBarSpeedFastRadioBtn.checkPressed(touchPos);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector2 screenPos = new Vector2(screenX, screenY);
		Vector2 touchPos = viewport.unproject(screenPos);

		// Only the first widget hit, in this order, is acted on, and setButtonsUnPressed clears
		// only the back button's pressed flag.
		if(backButton.checkPressed(touchPos)) {
			setButtonsUnPressed();

			main.playSound(main.selectSound);
			main.setScreen(new MainMenuScreen(main));
			this.dispose();
		} else if(soundCheckButton.checkPressed(touchPos)) {
			setButtonsUnPressed();

			// The flag is flipped in main and saved first, then the checkbox is set from main's
			// value so it shows what was stored.
			main.useSounds = !main.useSounds;
			main.SaveSettings();
			soundCheckButton.setChecked(main.useSounds);
		} else if(forceBarSpeedSlowRadioBtn.checkPressed(touchPos)) {
			setButtonsUnPressed();
			// Exclusivity of the radio group is kept by hand: each branch stores its speed, saves,
			// checks its own button and unchecks the other two.
			main.forceBarSpeed = 0;
			main.SaveSettings();
			forceBarSpeedSlowRadioBtn.setChecked(true);
			forceBarSpeedNormalRadioBtn.setChecked(false);
			forceBarSpeedFastRadioBtn.setChecked(false);
		} else if(forceBarSpeedNormalRadioBtn.checkPressed(touchPos)) {
			setButtonsUnPressed();
			main.forceBarSpeed = 1;
			main.SaveSettings();
			forceBarSpeedSlowRadioBtn.setChecked(false);
			forceBarSpeedNormalRadioBtn.setChecked(true);
			forceBarSpeedFastRadioBtn.setChecked(false);
		} else if(forceBarSpeedFastRadioBtn.checkPressed(touchPos)) {
			setButtonsUnPressed();
			main.forceBarSpeed = 2;
			main.SaveSettings();
			forceBarSpeedSlowRadioBtn.setChecked(false);
			forceBarSpeedNormalRadioBtn.setChecked(false);
			forceBarSpeedFastRadioBtn.setChecked(true);
		}
		return false;
	}

	public void setButtonsUnPressed() {
        backButton.setPressed(false);
    }

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector2 screenPos = new Vector2(screenX, screenY);
		Vector2 touchPos = viewport.unproject(screenPos);

		// Same re-check as touchDown against the moved point, so the pressed look tracks a drag
		// across widgets.
		backButton.checkPressed(touchPos);
		soundCheckButton.checkPressed(touchPos);
		forceBarSpeedSlowRadioBtn.checkPressed(touchPos);
		forceBarSpeedNormalRadioBtn.checkPressed(touchPos);
		forceBarSpeedFastRadioBtn.checkPressed(touchPos);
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
}
