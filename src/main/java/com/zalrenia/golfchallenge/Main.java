/*
 * Acts as the game object that every screen shares, holding the sprite batch, font, textures,
 * sounds, settings and the level list with its progress. create() builds the batch, font and
 * background images. It then loads levels from the saved local file, or from the bundled XML,
 * merges in the bundled list and writes the result back. Finally it reads preferences and hands
 * control to a LoadingScreen. Most texture and sound fields and assetManager are not set here, but
 * dispose() calls dispose on every one of them, so they must all be assigned before the game shuts
 * down.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Main extends Game {

    public SpriteBatch batch;
    public BitmapFont font;

    public AssetManager assetManager;

    /**
     * Set in create() from the size of the merged level list, so it includes levels appended from
     * the bundled file.
     */
    public int maxLevels = 0;
    public boolean useSounds = true;
    /**
     * Stored in preferences as a plain int under "forcebarspeed"; 1 is the default both here and
     * in LoadSettings.
     */
    public int forceBarSpeed = 1;

    public I18NBundle bundle;
    public IActivityRequestHandler requestHandler;

    public Texture bgTxtr;                  // textures are Libgdx textures
    public Texture titleTxtr;

    public Texture star1Txtr;
    public Texture star2Txtr;
    public Texture star1BigTxtr;
    public Texture star2BigTxtr;
    public Texture levelCardDisabledTxtr;
    public Texture checkedTxtr;
    public Texture uncheckedTxtr;
    public Texture radioCheckedTxtr;

    public Texture playBtnTxtr;
    public Texture playBtnPressedTxtr;
    public Texture settingsBtnTxtr;
    public Texture settingsBtnPressedTxtr;
    public Texture helpBtnTxtr;
    public Texture helpBtnPressedTxtr;
    public Texture exitBtnTxtr;
    public Texture exitBtnPressedTxtr;
    public Texture nextBtnTxtr;
    public Texture nextBtnPressedTxtr;
    public Texture prevBtnTxtr;
    public Texture prevBtnPressedTxtr;
    public Texture backBtnTxtr;
    public Texture backBtnPressedTxtr;
    public Texture restartBtnTxtr;
    public Texture restartBtnPressedTxtr;
    public Texture closeBtnTxtr;
    public Texture closeBtnPressedTxtr;
    public Texture soundOnBtnTxtr;
    public Texture soundOnPressedBtnTxtr;
    public Texture soundOffBtnTxtr;
    public Texture soundOffPressedBtnTxtr;

    public Texture help1Txtr;
    public Texture help2Txtr;
    public Texture help3Txtr;
    public Texture help4Txtr;
    public Texture help5Txtr;
    public Texture help6Txtr;
    public Texture help7Txtr;
    public Texture help8Txtr;
    public Texture help9Txtr;
    public Texture help10Txtr;
    public Texture help11Txtr;
    public Texture help12Txtr;
    public Texture help12_2Txtr;

    public Texture forcePull1Txtr;
    public Texture forcePull2Txtr;
    public Texture forcePush1Txtr;
    public Texture forcePush2Txtr;

    public Texture targetBallTxtr;
    public Texture blockBallTxtr;
    public Texture pushBall1Txtr;
    public Texture pushBall2Txtr;
    public Texture pullBall1Txtr;
    public Texture pullBall2Txtr;
    public Texture bounceBox1Txtr;
    public Texture bounceBox2Txtr;
    public Texture slowBox1Txtr;
    public Texture slowBox2Txtr;
    public Texture teleMapTxtr;

    public Array<Texture> lvlBtnTxtrArray;
    public Array<Texture> lvlBtnPressedTxtrArray;
    public Array<Texture> lvlPreviewTxtrArray;

    public Array<Level> levelArray;

    public Sound selectSound;
    public Sound teleportSound;
    public Sound hitSound;
    public Sound blingSound;
    public Sound unblingSound;
    public Sound holeSound;
    public Sound shootSound;
    public Sound waterSound;
    public Sound forceSound;
    public Sound effectBoxSound;

    /**
     * Read-only bundled copy of the level list, in plain XML; it also supplies star thresholds and
     * any levels the saved file lacks.
     */
    public String internalLevelDataFileName = "origleveldata.xml";
    /**
     * Local file that saveLevelArray overwrites on every save; it holds Base64-encoded XML rather
     * than plain XML.
     */
    public String externalLevelDataFileName = "leveldata.xml";

    /**
     * Time of the last sound actually played, in milliseconds; playSound uses it to drop calls
     * that come too close together.
     */
    long lastSoundMillis=0;
    /**
     * Minimum gap in milliseconds between two played sounds: after a sound at t=1000, a call at
     * 1020 is dropped (20 is not > 30), while one at 1031 plays.
     */
    long soundPlayOffset=30;

    public enum FORCEBAR_SPEED {
        SLOW,
        NORMAL,
        FAST
    }

    public Main(IActivityRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        // Linear filtering on the font's page texture keeps scaled text smooth when the viewport
        // stretches the 1600x896 layout.
        font = new BitmapFont(Gdx.files.internal("fonts/fontnormal.fnt"), false);
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        bgTxtr = new Texture("bg.png");
        bgTxtr.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        titleTxtr = new Texture("title.png");
        titleTxtr.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        levelArray = new Array<>();
        lvlBtnTxtrArray = new Array<>();
        lvlBtnPressedTxtrArray = new Array<>();
        lvlPreviewTxtrArray = new Array<>();

        // Loading is followed at once by a save, so the local file then holds the merged list,
        // with bundled levels appended and bundled star thresholds applied.
        loadLevelArray();
        saveLevelArray();

        LoadSettings();

        // Must run after loadLevelArray so that levels appended by the merge are counted.
        maxLevels = levelArray.size;

        bundle = I18NBundle.createBundle(Gdx.files.internal("texts/bundle"));

        this.setScreen(new LoadingScreen(this));
    }

    /**
     * Plays at a fixed volume of 0.8 only when sounds are on and more than soundPlayOffset ms have
     * passed since the last played sound; a dropped call does not move the timestamp.
     */
    public void playSound(Sound sound){
        if (useSounds){
            long currentTimestamp = TimeUtils.millis();
            if ((currentTimestamp-lastSoundMillis) > soundPlayOffset){
                sound.play(0.8f);
                lastSoundMillis = currentTimestamp;
            }
        }
    }

    public void LoadSettings(){
        // Defaults apply on first run, when the keys are absent: sounds on and force bar speed 1.
        Preferences prefs = Gdx.app.getPreferences("GolfChallengePrefs");
        useSounds = prefs.getBoolean("sounds", true);
        forceBarSpeed = prefs.getInteger("forcebarspeed", 1);
    }

    public void SaveSettings(){
        Preferences prefs = Gdx.app.getPreferences("GolfChallengePrefs");
        prefs.putBoolean("sounds", useSounds);
        prefs.putInteger("forcebarspeed", forceBarSpeed);
        // Without flush the values would only stay in memory and be lost when the app closes.
        prefs.flush();
    }

    @Override
    public void render() {
        super.render();
    }

    /**
     * Fills levelArray by appending without clearing it first, so a second call would duplicate
     * every level; it then wires nextLevel links and unlocks levels.
     */
    private void loadLevelArray() {
        /*
         * If the saved level data (leveldata.xml) is not available, use the internally stored
         * copy of the level data (origleveldata.xml).
         */

        // Check if leveldata.xml exists
        FileHandle xmlFile = null;
        String xml = "";

        // A saved local file takes precedence; the bundled file is used only on first run or when
        // the local file is absent.
        if (Gdx.files.local(externalLevelDataFileName).exists())
            xmlFile = Gdx.files.local(externalLevelDataFileName);
        else
            xmlFile = Gdx.files.internal(internalLevelDataFileName);

        xml = xmlFile.readString();

        // Only the local file is Base64-encoded, so decoding runs only on that path; if decoding
        // throws, the plain bundled XML is read instead.
        if (Gdx.files.local(externalLevelDataFileName).exists())
            try{
                xml = String.valueOf(Base64Coder.decodeString(xml));
            }catch(Exception e){
                xml = Gdx.files.internal(internalLevelDataFileName).readString();
            }

        // Load xml file
        XmlReader reader = new XmlReader();
        XmlReader.Element root;
        Array<XmlReader.Element> levels;
        // Only ParseException from the date text is caught; it stops the loop, and levels added
        // before it stay in the list.
        try {
            root = reader.parse(xml);
            levels = root.getChildrenByName("level");
            for (XmlReader.Element elem : levels) {
                int id = Integer.parseInt(elem.getChildByName("id").getText());

                Level level = new Level(id);
                level.highscore = Integer.parseInt(elem.getChildByName("highscore").getText());
                level.name = elem.getChildByName("name").getText();
                int played = Integer.parseInt(elem.getChildByName("played").getText());
                int locked = Integer.parseInt(elem.getChildByName("locked").getText());
                level.played = played;
                // Any stored value other than 1 counts as unlocked.
                level.locked = locked == 1;
                level.threestar = Integer.parseInt(elem.getChildByName("threestar").getText());
                level.twostar = Integer.parseInt(elem.getChildByName("twostar").getText());
                level.onestar = Integer.parseInt(elem.getChildByName("onestar").getText());

                // The pattern must match the one in saveLevelArray, or dates written on save could
                // not be parsed back on the next start.
                DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                String reference = elem.getChildByName("highscoretime").getText();
                Date date = format.parse(reference);

                level.highscoreTime = date;
                level.refreshStars();

                levelArray.add(level);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs after the saved levels are read, so the bundled star thresholds override the saved
        // ones and bundled levels missing from the save are appended.
        checkForMissingLevels();

        /* Set next levels and unlock them, if level has been played and highscore is in range that
           the next level should be unlocked
         */

        for (int i = 0; i < levelArray.size; i++) {
            // The last entry gets no nextLevel. Links follow array order, not id order, so
            // appended bundled levels are chained after the saved ones.
            if (i < levelArray.size - 1) {
                levelArray.get(i).nextLevel = levelArray.get(i + 1);
                // unlock next level if needed
                if (levelArray.get(i).nextLevel.locked) {
                    if (levelArray.get(i).played > 0) {
                        // A lower score is better here. For example, with played > 0, highscore 5
                        // and onestar 6, 5 <= 6 unlocks the next level, while a highscore of 7
                        // leaves it locked.
                        if (levelArray.get(i).highscore <= levelArray.get(i).onestar)
                            levelArray.get(i).nextLevel.locked = false;
                    }
                }
            }
        }
    }

    /**
     * Reads the bundled list and merges it into levelArray. Matching ids keep saved progress but
     * take the bundled star thresholds, and their stars are counted again by them. Unmatched ids
     * are appended as copies of the bundled level. Only the first matching id is updated.
     */
    private void checkForMissingLevels(){
        // loop internal levellist and check that all levels are found from external file. If missing found from internal levellist them add them to external levellist
        XmlReader reader = new XmlReader();
        XmlReader.Element root;
        Array<XmlReader.Element> levels;
        Array<Level> internalLevelArray = new Array<>();
        try {
            // Parses the bundled file straight from its handle, whichever file loadLevelArray
            // chose, so thresholds always come from the bundled copy.
            root = reader.parse(Gdx.files.internal(internalLevelDataFileName));
            levels = root.getChildrenByName("level");
            for (XmlReader.Element elem : levels) {
                int id = Integer.parseInt(elem.getChildByName("id").getText());

                Level level = new Level(id);
                level.highscore = Integer.parseInt(elem.getChildByName("highscore").getText());
                level.name = elem.getChildByName("name").getText();
                int played = Integer.parseInt(elem.getChildByName("played").getText());
                int locked = Integer.parseInt(elem.getChildByName("locked").getText());
                level.played = played;
                level.locked = locked == 1;
                level.threestar = Integer.parseInt(elem.getChildByName("threestar").getText());
                level.twostar = Integer.parseInt(elem.getChildByName("twostar").getText());
                level.onestar = Integer.parseInt(elem.getChildByName("onestar").getText());

                DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                String reference = elem.getChildByName("highscoretime").getText();
                Date date = format.parse(reference);

                level.highscoreTime = date;
                level.refreshStars();
                internalLevelArray.add(level);
            }

            // add missing levels
            for (int i=0; i < internalLevelArray.size; i++){
                boolean found = false;
                for (int j=0; j < levelArray.size; j++){
                    // Saved levels whose id is not in the bundled list are left as they are; they
                    // are neither removed nor updated.
                    if (internalLevelArray.get(i).id == levelArray.get(j).id) {
                        // level found so lets update given scores for the level
                        levelArray.get(j).threestar = internalLevelArray.get(i).threestar;
                        levelArray.get(j).twostar = internalLevelArray.get(i).twostar;
                        levelArray.get(j).onestar = internalLevelArray.get(i).onestar;
                        levelArray.get(j).refreshStars();
                        found = true;
                        break;
                    }
                }

                if (!found){
                    // level was not found from external levels so lets add it to levellist
                    Level level = new Level(internalLevelArray.get(i).id);

                    level.locked = internalLevelArray.get(i).locked;
                    level.played = internalLevelArray.get(i).played;
                    level.highscore = internalLevelArray.get(i).highscore;
                    level.highscoreTime = internalLevelArray.get(i).highscoreTime;
                    level.name = internalLevelArray.get(i).name;
                    level.onestar = internalLevelArray.get(i).onestar;
                    level.twostar = internalLevelArray.get(i).twostar;
                    level.threestar = internalLevelArray.get(i).threestar;
                    // Copies the stars that refreshStars computed for the bundled level, so the
                    // appended level needs no refresh of its own.
                    level.star1 = internalLevelArray.get(i).star1;
                    level.star2 = internalLevelArray.get(i).star2;
                    level.star3 = internalLevelArray.get(i).star3;
                    levelArray.add(level);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the whole levelArray with the same element names and date pattern that
     * loadLevelArray reads, then Base64-encodes it and overwrites the local file, since the false
     * flag means no append.
     */
    public void saveLevelArray() {
        StringWriter sw = new StringWriter();
        XmlWriter xmlWriter = new XmlWriter(sw);

        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        try {
            xmlWriter.element("leveldata");

            for (int i = 0; i < levelArray.size; i++) {
                Level level = levelArray.get(i);

                xmlWriter.element("level");
                {
                    xmlWriter.element("id").text(String.valueOf(level.id)).pop();
                    xmlWriter.element("name").text(level.name).pop();
                    xmlWriter.element("locked").text((level.locked ? "1" : "0")).pop();
                    xmlWriter.element("played").text(String.valueOf(level.played)).pop();
                    xmlWriter.element("highscore").text(String.valueOf(level.highscore)).pop();
                    xmlWriter.element("highscoretime").text(format.format(level.highscoreTime)).pop();
                    xmlWriter.element("threestar").text(String.valueOf(level.threestar)).pop();
                    xmlWriter.element("twostar").text(String.valueOf(level.twostar)).pop();
                    xmlWriter.element("onestar").text(String.valueOf(level.onestar)).pop();
                }

                xmlWriter.pop();
            }

            xmlWriter.pop();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even if an IOException was caught above, writing whatever XML had been produced by
        // then.
        Gdx.files.local(externalLevelDataFileName).writeString(Base64Coder.encodeString(sw.toString()), false);

        try {
            sw.close();
            xmlWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // Every field released here must be non-null, since each is dereferenced without a check;
        // assetManager included.
        batch.dispose();
        font.dispose();
        bgTxtr.dispose();
        assetManager.dispose();

        star1Txtr.dispose();
        star2Txtr.dispose();
        star1BigTxtr.dispose();
        star2BigTxtr.dispose();
        levelCardDisabledTxtr.dispose();
        checkedTxtr.dispose();
        uncheckedTxtr.dispose();
        radioCheckedTxtr.dispose();
        titleTxtr.dispose();

        playBtnTxtr.dispose();
        playBtnPressedTxtr.dispose();

        settingsBtnTxtr.dispose();
        settingsBtnPressedTxtr.dispose();

        helpBtnTxtr.dispose();
        helpBtnPressedTxtr.dispose();

        nextBtnTxtr.dispose();
        nextBtnPressedTxtr.dispose();

        prevBtnTxtr.dispose();
        prevBtnPressedTxtr.dispose();

        exitBtnTxtr.dispose();
        exitBtnPressedTxtr.dispose();

        backBtnTxtr.dispose();
        backBtnPressedTxtr.dispose();

        restartBtnTxtr.dispose();
        restartBtnPressedTxtr.dispose();

        closeBtnTxtr.dispose();
        closeBtnPressedTxtr.dispose();

        soundOnBtnTxtr.dispose();
        soundOffBtnTxtr.dispose();
        soundOnPressedBtnTxtr.dispose();
        soundOffPressedBtnTxtr.dispose();

        help1Txtr.dispose();
        help2Txtr.dispose();
        help3Txtr.dispose();
        help4Txtr.dispose();
        help5Txtr.dispose();
        help6Txtr.dispose();
        help7Txtr.dispose();
        help8Txtr.dispose();
        help9Txtr.dispose();
        help10Txtr.dispose();
        help11Txtr.dispose();
        help12Txtr.dispose();
        help12_2Txtr.dispose();

        forcePull1Txtr.dispose();
        forcePull2Txtr.dispose();
        forcePush1Txtr.dispose();
        forcePush2Txtr.dispose();

        targetBallTxtr.dispose();
        blockBallTxtr.dispose();
        pushBall1Txtr.dispose();
        pushBall2Txtr.dispose();
        pullBall1Txtr.dispose();
        pullBall2Txtr.dispose();

        bounceBox1Txtr.dispose();
        bounceBox2Txtr.dispose();
        slowBox1Txtr.dispose();
        slowBox2Txtr.dispose();

        teleMapTxtr.dispose();

        // Pressed textures are indexed by the normal-texture count, so lvlBtnPressedTxtrArray must
        // hold at least as many entries as lvlBtnTxtrArray.
        for (int i = 0; i < lvlBtnTxtrArray.size; i++) {
            lvlBtnTxtrArray.get(i).dispose();
            lvlBtnPressedTxtrArray.get(i).dispose();
        }

        for (int i = 0; i < lvlPreviewTxtrArray.size; i++) {
            // Preview entries may be null, unlike the button arrays, so only these are checked
            // before release.
            if (lvlPreviewTxtrArray.get(i) != null)
                lvlPreviewTxtrArray.get(i).dispose();
        }

        selectSound.dispose();
        teleportSound.dispose();
        hitSound.dispose();
        blingSound.dispose();
        unblingSound.dispose();
        holeSound.dispose();
        shootSound.dispose();
        waterSound.dispose();
        forceSound.dispose();
        effectBoxSound.dispose();
    }
}
