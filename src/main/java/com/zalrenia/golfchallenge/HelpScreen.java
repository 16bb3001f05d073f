/*
 * Shows an 11-page help viewer on a fixed 1600x896 virtual area. Each page has one picture and two
 * localized text lines, and there are back, next, previous and sound buttons. The constructor sets
 * up the camera, viewport and buttons, then registers the screen as the input processor. After
 * that, render draws whichever page currentPage selects on every frame. Touch down and drag only
 * call checkPressed on each button, while touch up acts on the button under the finger; Escape or
 * the Android back key also returns to the main menu.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class HelpScreen implements Screen, InputProcessor {
	
	/**
	 * Every button position and text coordinate below is in these virtual units, and the
	 * FitViewport scales them to the window.
	 */
	float VIRTUAL_WIDTH = 1600;
	float VIRTUAL_HEIGHT = 896;
	final Main main;
	/**
	 * This is a 1-based page index that NextPage and PrevPage keep within 1..maxPages. The switch
	 * in render has cases for 1 to 11 only, so raising maxPages also needs new cases, bundle keys
	 * and textures.
	 */
	int currentPage = 1;
	int maxPages = 11;
	
	OrthographicCamera camera;
	Viewport viewport;
	RoundButton backButton;
	RoundButton nextButton;
	RoundButton prevButton;
	private SoundButton soundButton;
	
	boolean showLollipop = false;

	public HelpScreen(final Main main) {
		this.main = main;
		
		//if player has three stars
		//on every level, enable lollipop screen
		int acquiredStars = 0;
		int possibleStars = 0;	
		// refreshStars recomputes each level's stars from its play data before they are summed,
		// and every level adds 3 to the possible total. With an empty level array both sums stay
		// 0, so 0 >= 0 still sets showLollipop.
		for (int i = 0; i < main.levelArray.size; i++) {
			Level lvl = main.levelArray.get(i);
			lvl.refreshStars();
			possibleStars += 3;
			acquiredStars += lvl.numOfStars;
		}
		if (acquiredStars >= possibleStars) {
			showLollipop = true;
		}
		
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);
		
		backButton = new RoundButton(100, 100, 128, 128, main.backBtnTxtr, main.backBtnPressedTxtr);
		// The next button's left edge sits at 1600 - 192 = 1408, leaving 64 units from the right
		// edge. It is vertically centered at 448 - 64 = 384, and the previous button mirrors it at
		// x 64.
		nextButton = new RoundButton(VIRTUAL_WIDTH - 128 - 64, VIRTUAL_HEIGHT / 2 - 128 / 2, 128, 128, main.nextBtnTxtr, main.nextBtnPressedTxtr);
		prevButton = new RoundButton(64, VIRTUAL_HEIGHT / 2 - 128 / 2, 128, 128, main.prevBtnTxtr, main.prevBtnPressedTxtr);
		soundButton = new SoundButton(VIRTUAL_WIDTH - 128, VIRTUAL_HEIGHT - 128, 96, 96, main.useSounds, main);
		
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Catching the back key makes the Android back press reach keyUp instead of leaving
			// the app.
			Gdx.input.setCatchBackKey(true);
		}
        // From here on the key and touch methods of this class receive every input event.
        Gdx.input.setInputProcessor(this);
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The projection is refreshed each frame so that batch coordinates are virtual units.
		camera.update();
		main.batch.setProjectionMatrix(camera.combined);
		
		main.batch.begin();
		// The batch draws in call order, so the background goes first and everything after it
		// lands on top.
		main.batch.draw(main.bgTxtr, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		main.batch.draw(backButton.getCurrentTexture(), backButton.x, backButton.y, backButton.width, backButton.height);
		// Next is hidden on the last page and previous on the first. Touches on those spots still
		// reach touchUp, where the bounds checks in NextPage and PrevPage make them do nothing.
		if (currentPage < maxPages) main.batch.draw(nextButton.getCurrentTexture(), nextButton.x, nextButton.y, nextButton.width, nextButton.height);
		if (currentPage > 1) main.batch.draw(prevButton.getCurrentTexture(), prevButton.x, prevButton.y, prevButton.width, prevButton.height);
		main.batch.draw(soundButton.getCurrentTexture(), soundButton.x, soundButton.y, soundButton.width, soundButton.height);
		// The counter is centered by measuring its width: "3/11" is drawn at x = 800 - width / 2,
		// 51 units below the top.
		String pgString = currentPage + "/" + maxPages;
		GlyphLayout layout = new GlyphLayout(main.font, pgString);
		main.font.draw(main.batch, pgString, VIRTUAL_WIDTH / 2 - layout.width / 2, VIRTUAL_HEIGHT - 51);
		
		
		//text
		String s;
		GlyphLayout layout2;
		float xPos;
		
		// Each case reads the keys helpN_1 and helpN_2 from the bundle. The first line is centered
		// on its measured width at y 320 and the second is drawn at y 250. The 800x400 picture
		// starts at x 400 and spans y 360 to 760, above both text lines.
		switch (currentPage) {
			case 1:
				s = main.bundle.get("help1_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help1_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help1Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
			
			case 2:
				s = main.bundle.get("help2_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help2_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help2Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
				
			case 3:
				s = main.bundle.get("help3_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help3_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help3Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
			
			case 4:
				s = main.bundle.get("help4_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help4_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help4Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
			
			case 5:
				s = main.bundle.get("help5_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help5_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help5Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
				
			case 6:
				s = main.bundle.get("help6_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help6_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help6Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
			
			case 7:
				s = main.bundle.get("help7_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help7_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help7Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
			
			case 8:
				s = main.bundle.get("help8_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help8_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help8Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
				
			case 9:
				s = main.bundle.get("help9_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help9_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help9Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
				
			case 10:
				s = main.bundle.get("help10_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help10_2");
				layout2 = new GlyphLayout(main.font, s);
				main.font.draw(main.batch, s, xPos, 250);
				main.batch.draw(main.help10Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
				
			case 11:
				s = main.bundle.get("help11_1");
				layout2 = new GlyphLayout(main.font, s);
				xPos = VIRTUAL_WIDTH / 2 - layout2.width / 2;
				main.font.draw(main.batch, s, xPos, 320);
				s = main.bundle.get("help11_2");
				// On this page the second line gets its own centered x from its own layout.
				GlyphLayout layout3 = new GlyphLayout(main.font, s);
				float xPos2 = VIRTUAL_WIDTH / 2 - layout3.width / 2;
				main.font.draw(main.batch, s, xPos2, 250);
				main.batch.draw(main.help11Txtr, VIRTUAL_WIDTH / 2 - 800 / 2, 360, 800, 400);
				break;
		}
		

		main.batch.end();
		
	}
	
	/**
	 * The select sound plays only when the page actually changes, so pressing next on the last
	 * page is silent.
	 */
	private void NextPage() {
		if (currentPage < maxPages) {
			main.playSound(main.selectSound);
			currentPage += 1;
		}
	}
	
	/**
	 * On page 1 this does nothing and plays no sound.
	 */
	private void PrevPage() {
		if (currentPage > 1) {
			main.playSound(main.selectSound);
			currentPage -= 1;
		}
	}

	@Override
	public void resize(int width, int height) {
		// Without this update the letterboxing and unproject would not match the real window size.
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
		
		// Acting on key release rather than key press avoids a single press being handled twice
		// across the screen switch.
		if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			main.setScreen(new MainMenuScreen(main));
			dispose();
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		//convert screen coord to world coord
		Vector2 screenVector = new Vector2(screenX, screenY);
		// unproject turns window pixels, whose y axis points down, into virtual coordinates with
		// letterbox bars accounted for, so hit tests match the drawn positions.
		Vector2 worldVector = viewport.unproject(screenVector);
		
		// Every button is given the point and the results are ignored here; acting on a press
		// waits for touchUp.
		backButton.checkPressed(worldVector);
		nextButton.checkPressed(worldVector);
		prevButton.checkPressed(worldVector);
		soundButton.checkPressed(worldVector);
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		//convert screen coord to world coord
		Vector2 screenVector = new Vector2(screenX, screenY);
		Vector2 worldVector = viewport.unproject(screenVector);
		
		// Back, next and previous are tested in that order and at most one of them acts. The sound
		// button is tested separately and can act on the same release.
		if (backButton.checkPressed(worldVector)) {
			//pressed
			setButtonsUnPressed();
			//go back to main menu
			main.playSound(main.selectSound);
			main.setScreen(new MainMenuScreen(main));
			// dispose runs after the new screen has been set, so this screen is already replaced
			// when it is cleaned up.
			dispose();
		} else if (nextButton.checkPressed(worldVector)) {
			setButtonsUnPressed();
			NextPage();
			
		} else if (prevButton.checkPressed(worldVector)) {
			setButtonsUnPressed();
			PrevPage();
		}
		
		if (soundButton.checkPressed(worldVector)) {
			//invert
			setButtonsUnPressed();
			// The flag is flipped and saved first, then the button is updated from the new value,
			// and only after that is the select sound requested.
			main.useSounds = !main.useSounds;
			main.SaveSettings();
			soundButton.setSoundState(main.useSounds);
			main.playSound(main.selectSound);
		}
		
		return false;
	}
	
	/**
	 * Clearing every button, not just the one released, makes sure no button is left drawn as
	 * pressed after an action.
	 */
	public void setButtonsUnPressed() {
		backButton.setPressed(false);
		nextButton.setPressed(false);
		prevButton.setPressed(false);
		soundButton.setPressed(false);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		//convert screen coord to world coord
		Vector2 screenVector = new Vector2(screenX, screenY);
		Vector2 worldVector = viewport.unproject(screenVector);
		
		// Dragging repeats the touchDown checks at the new point, so a moving finger is tested
		// against all four buttons on each move.
		backButton.checkPressed(worldVector);
		nextButton.checkPressed(worldVector);
		prevButton.checkPressed(worldVector);
		soundButton.checkPressed(worldVector);
		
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
