/*
 * Plays one golf level. The constructor loads a Tiled map named after the level id and builds a
 * zero-gravity Box2D world from it, holding the ball, the kinematic block balls, the teleport
 * pairs and the static map bodies. Each render frame, while no dialog is up, steps the physics and
 * applies sand, water, hole, teleport and force-ball effects to the ball's velocity, then draws
 * the map layers, sprites, HUD and any dialog. Touch input aims and launches the ball: touchDown
 * starts the force bar, touchDragged moves the aim point, and touchUp turns the direction and the
 * bar level into a velocity and counts a hit. When the ball settles in the hole, gameState becomes
 * OVER and the finish dialog opens 400 ms later; that dialog scores the level, unlocks the next
 * one and saves. ballState is never set to SAND or WATER here, isNearHole is never set true, and
 * hillArray is never raised above zero, so other code holding this screen must set these public
 * fields.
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
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Date;

/**
 * Implements both Screen and InputProcessor, so one object receives the frame callbacks and also
 * the touch and key events it registers for in its constructor.
 */
public class GameScreen implements InputProcessor, Screen {

    /**
     * Shared application object; every texture, sound, font, bundle string, the sprite batch and
     * the level list drawn or played here come from it.
     */
    final Main main;

    /**
     * The SHOW and HIDE values are fades that last while the dimmer runs; CheckDialogState moves
     * them on to PAUSE or FINISH, or back to NORMAL, once the dimmer stops. Physics and ball
     * updates run only in NORMAL.
     */
    enum DIALOG_STATE {
        NORMAL, PAUSE, PAUSE_SHOW, PAUSE_HIDE, FINISH, FINISH_SHOW, FINISH_HIDE
    }

    /**
     * RUNNING means the ball can still be shot; updateBall switches to OVER when the ball is
     * captured in the hole, and initGame switches back.
     */
    enum GAME_STATE {
        RUNNING, OVER
    }

    /**
     * SAND and WATER select the slowdown branches in updateBall, HILL is set by checkHillAffection
     * and turns off the stop check in checkBallSpd, and every other value takes the default
     * branch.
     */
    enum BALL_STATE {
        NORMAL, HIT, SAND, HOLE, HILL, WATER
    }

    /**
     * Chosen in ShowFinishDialog; DrawDialogs maps each value to a bundle message, drawn red for
     * TRY_AGAIN and yellow for the rest.
     */
    enum FINISH_CONCLUSION {
        LEVEL_OPENED, WELL_DONE, EXCELLENT, HIGHSCORE, TRY_AGAIN
    }

    public GAME_STATE gameState = GAME_STATE.RUNNING;
    public BALL_STATE ballState = BALL_STATE.NORMAL;
    /**
     * WELL_DONE is also the message drawn for any conclusion the FINISH branch of DrawDialogs does
     * not list by name.
     */
    public FINISH_CONCLUSION finishConclusion = FINISH_CONCLUSION.WELL_DONE;
    public DIALOG_STATE dialogState = DIALOG_STATE.NORMAL;

    Level lvl;
    Ball ball;

    public Vector2 ballStartPos;
    /**
     * While true and the game is running, updateBall checks the distance to holeCenterVector and
     * may pull the ball in or finish the level.
     */
    public boolean isNearHole = false;
    /**
     * Recomputed by updateForceBalls each physics frame; while true, ball motion does not cancel
     * an aim in progress.
     */
    private boolean isNearForceBall = false;
    ForceBar forceBar;

    public float maxLaunchSpeed = 50f;
    /**
     * The aim line between the drag point and the ball is split into 9 equal steps, and dots are
     * drawn at steps 0 to 7, so the dots stop short of the ball.
     */
    float numberOfTargetBalls = 9;
    boolean openedNewLevel = false;
    /**
     * Put on each axis of world gravity by checkHillAffection; a diagonal slope sets both axes, so
     * its pull is about 17 × 1.414 ≈ 24 m/s².
     */
    public float hillGravity = 17f;
    /**
     * Applied once per physics frame while in sand; after 60 frames the speed is 0.93^60 ≈ 0.013
     * of what it was, so sand stops a ball within about a second.
     */
    float sandSlowMultiplier = 0.93f;
    float waterSlowMultiplier = 0.03f;
    /**
     * Applied each frame the ball is inside the hole capture radius, before the pull toward the
     * centre is added.
     */
    float holeSlowMultiplier = 0.95f;

    public float minHitForceForSound = 2f;

    /**
     * The water branch of updateBall measures how far the ball has gone from waterContactPosition
     * and adds waterContactPositionNormal to the velocity every frame until the ball sinks.
     */
    public Vector2 waterContactPosition, waterContactPositionNormal;

    /**
     * Every drawing call and every unprojected touch uses this 1600 × 896 virtual space;
     * FitViewport scales it to the real screen.
     */
    float VIRTUAL_WIDTH = 1600;
    float VIRTUAL_HEIGHT = 896;

    float scale = 0;
    boolean levelSaved = false;
    public float WIDTH = 0;
    public float HEIGHT = 0;
    /**
     * checkBallSpd stops the ball once both velocity components fall below 0.2 m/s, but only after
     * hasBallMovedOverMin has been set.
     */
    float ballMinStopSpeed = 0.2f;
    /**
     * Set the first time a velocity component goes above 0.2 m/s; until then checkBallSpd never
     * stops the ball.
     */
    boolean hasBallMovedOverMin = false;
    /**
     * Box2D positions are in metres and drawing is in pixels; for example, a body at (10, 5) m is
     * drawn around (320, 160) px.
     */
    public float PIXELS_PER_METER = 32;
    /**
     * Aim point in virtual pixels after unprojecting; the aim dots start here.
     */
    public Vector2 dragPoint = new Vector2(0, 0);

    public boolean isDragging = false;
    int hits = 0;

    /**
     * Touch-up position in virtual pixels; the launch direction runs from the ball toward it, so
     * the ball travels toward where the finger was lifted.
     */
    public Vector3 releasePoint = new Vector3(0, 0, 0);

    public int gameLevelNumber = 0;

    String mapString = "";

    /**
     * The sinking animation advances one frame every 120 ms: sinkingIndex counts down from 6, and
     * when it drops below 0 (about 7 × 120 = 840 ms) the ball is put back.
     */
    long sinkingOffsetMillis = 120;
    long lastSinkingMillis = 0;
    int sinkingIndex = 5;
    float sinkingSpeedLimit = 1.5f;

    /**
     * Per-slot HUD star codes filled in by refreshStars: 1 draws star1BigTxtr, and 2 or 3 draws
     * star2BigTxtr.
     */
    private int star1 = 0;
    private int star2 = 0;
    private int star3 = 0;

    private SoundButton soundButton;
    private Dimmer dimmer;
    /**
     * Time unit for the finish dialog's staged reveal: hit count at 450 ms, stars at 900, 1125 and
     * 1350 ms, message at 1800 ms, and buttons at 2250 ms after finishMillis.
     */
    long showMillis = 450;
    private Flagger flagger;

    public int numOfSandsTouching = 0;
    /**
     * Star count after the previous shot; when a shot changes it, touchUp starts the HUD star
     * blinking and plays a different sound.
     */
    private int prevStars = 3;
    /**
     * Time the ball was captured in the hole; render opens the finish dialog once 400 ms have
     * passed since then.
     */
    private long holeMillis = 0;

    /**
     * One counter per slope direction, read at indices 0 to 7 by checkHillAffection: 0 up, 1
     * up-right, 2 right, 3 down-right, 4 down, 5 down-left, 6 left, 7 up-left, with y pointing up.
     */
    int[] hillArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Set when the finish fade-in completes, so the reveal timings in DrawDialogs count from the
     * end of dimming, not from ShowFinishDialog.
     */
    long finishMillis = 0;

    private OrthographicCamera camera;

    ShapeRenderer sr;

    boolean hasAboveLayer = false;

    /**
     * Makes the hole sound play once per finish; initGame clears it.
     */
    boolean holeSound = false;

    public Viewport viewport;

    //maps
    TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    //index of render layers (aboveground, foreground, background)
    int aboveGroundIndex = 0;
    /**
     * Indices are found by exact layer name in the constructor. A missing Background or Foreground
     * layer leaves its index at 0, so layer 0 is drawn in that pass.
     */
    int foreGroundIndex = 0;
    int backGroundIndex = 0;

    //box2d objects
    World world;
    /**
     * Static bodies built from the map; dispose destroys each one before disposing the world.
     */
    Array<Body> bodyList = new Array<Body>();

    //other
    Texture holeTexture;
    /**
     * Created empty in the constructor; this class only iterates the force ball and reaction box
     * arrays and never adds to them.
     */
    public Array<ForceBall> forceBallArray;
    public Array<ReactionBox> reactionBoxArray;
    public Array<BlockBall> blockBallArray;
    public Array<Teleport> teleportArray;

    //dialog buttons
    RoundButton resumeButton;
    RoundButton restartButton;
    RoundButton exitButton;
    RoundButton nextButton;

    /**
     * Hole centre in metres; it is the target of the hole pull and the point the ball snaps to on
     * finish.
     */
    private Vector2 holeCenterVector;

    /**
     * Ball position taken just before each shot; a ball that sinks in water is put back here, so
     * the shot still counts but its distance is lost.
     */
    public Vector2 lastBallPlace;


    /**
     * The order below matters: the ball start is read from the map before the ball body is placed
     * at it, and ball.radius is converted to metres exactly once, which render relies on when it
     * multiplies the radius back by 32. Registering the input processor here means this screen
     * receives touches as soon as it is constructed.
     */
    public GameScreen(Main main, Level level) {
        this.main = main;

        //initalize variables
        lvl = level;
        ball = new Ball();
        forceBar = new ForceBar();
        // The force bar's speed comes from the shared settings in main.
        forceBar.setSpeed(main.forceBarSpeed);

        waterContactPosition = new Vector2(0, 0);
        waterContactPositionNormal = new Vector2(0, 0);

        // Sound toggle in the top-right corner, at x 1600 − 128 = 1472 and y 768, sized 96 px.
        soundButton = new SoundButton(VIRTUAL_WIDTH - 64 * 2, 768, 96, 96, main.useSounds, main);
        dimmer = new Dimmer();
        flagger = new Flagger();

        //define map string from level.id
        mapString = "maps/map" + lvl.id + ".tmx";

        //decide up the star condition based on the level condition
        refreshStars(hits);

        //define Camera and maps
        camera = new OrthographicCamera();
        // Passing false puts the origin at the bottom left with y up, which matches the Tiled
        // object coordinates and the Box2D positions used below.
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        camera.update();

        sr = new ShapeRenderer();

        // FitViewport keeps the 1600 × 896 aspect ratio with letterboxing; the touch handlers
        // convert raw screen coordinates through it with unproject.
        viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);
        // Backbuffer size captured once, at construction.
        WIDTH = Gdx.graphics.getWidth();
        HEIGHT = Gdx.graphics.getHeight();

        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        // Linear filtering smooths the tiles when FitViewport scales the map.
        params.textureMagFilter = Texture.TextureFilter.Linear;
        params.textureMinFilter = Texture.TextureFilter.Linear;

        map = new TmxMapLoader().load(mapString, params);

        //instantiate world with no gravity
        Vector2 gravity = new Vector2(0, 0);
        // Zero gravity gives a top-down table; only checkHillAffection changes gravity, and
        // initGame resets it. The false argument turns off body sleeping, so resting bodies stay
        // simulated.
        world = new World(gravity, false);

        holeTexture = new Texture("hole.png");
        holeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        forceBallArray = new Array<ForceBall>();
        reactionBoxArray = new Array<ReactionBox>();
        blockBallArray = new Array<BlockBall>();
        teleportArray = new Array<Teleport>();

        resumeButton = new RoundButton(416, 100, 128, 128, main.playBtnTxtr, main.playBtnPressedTxtr);
        restartButton = new RoundButton(736, 100, 128, 128, main.restartBtnTxtr, main.restartBtnPressedTxtr);
        exitButton = new RoundButton(1056, 100, 128, 128, main.backBtnTxtr, main.backBtnPressedTxtr);
        nextButton = new RoundButton(736, 100, 128, 128, main.nextBtnTxtr, main.nextBtnPressedTxtr);

        renderer = new OrthogonalTiledMapRenderer(map);
        renderer.setView(camera);

        //find above, back and front layer index
        for (int i = 0; i < map.getLayers().getCount(); i++) {

            // String.matches with a plain name works as an exact whole-name match; if two layers
            // share a name, the later index wins.
            if (map.getLayers().get(i).getName().matches("Aboveground")) {
                hasAboveLayer = true;
                aboveGroundIndex = i;
            }

            if (map.getLayers().get(i).getName().matches("Background")) {
                backGroundIndex = i;
            }

            if (map.getLayers().get(i).getName().matches("Foreground")) {
                foreGroundIndex = i;
            }
        }

        //set this class to get touch inputs
        Gdx.input.setInputProcessor(this);

        //set collision controller
        world.setContactListener(new MyContactListener(world, this));

        //define ball body (it's a circle shape)
        BodyDef ballBodyDef = new BodyDef();
        ballBodyDef.type = BodyDef.BodyType.DynamicBody;

        //find ball start position
        MapObject startObject = map.getLayers().get("Ball").getObjects().get("Start");

        // The map needs a layer named Ball, because get returns null for a missing layer and the
        // chained call would throw. A Start object that is not an ellipse leaves vPos at Ball's
        // default.
        if (startObject instanceof EllipseMapObject) {
            Ellipse tempEllipse = ((EllipseMapObject) startObject).getEllipse();
            // The centre is the ellipse corner plus half the ball sprite size, not half the
            // ellipse size: with a ball width w, x = (ellipse.x + w / 2) / 32.
            ball.vPos.x = (tempEllipse.x + ball.width / 2) / PIXELS_PER_METER;
            ball.vPos.y = (tempEllipse.y + ball.height / 2) / PIXELS_PER_METER;
        }

        //find hole position
        MapObject holeObject = map.getLayers().get("EffectArea").getObjects().get("Hole");
        holeCenterVector = new Vector2(0, 0);
        if (holeObject instanceof EllipseMapObject) {
            Ellipse tempHoleEllipse = ((EllipseMapObject) holeObject).getEllipse();
            // The hole centre uses the ellipse's own size; for example, a 64 px ellipse at (640,
            // 320) gives (20 + 1, 10 + 1) = (21, 11) m.
            holeCenterVector.x = (tempHoleEllipse.x / PIXELS_PER_METER) + (tempHoleEllipse.width / PIXELS_PER_METER / 2);
            holeCenterVector.y = (tempHoleEllipse.y / PIXELS_PER_METER) + (tempHoleEllipse.height / PIXELS_PER_METER / 2);
        }

        //find teleports
        for (int j = 1; j < 10; j++) {

            // Teleport pairs are looked up as TeleportIn1 and TeleportOut1 up to 9; the first
            // missing name ends the search, so the numbering in a map must be contiguous.
            Vector2 inPos = new Vector2(0, 0);
            Vector2 outPos = new Vector2(0, 0);

            MapObject objIn = map.getLayers().get("EffectArea").getObjects().get("TeleportIn" + j);
            if (objIn == null) {
                // A missing TeleportInN ends the search; a missing TeleportOutN below also drops
                // the In already found for that number.
                break;
            }

            // A non-ellipse object leaves the endpoint at (0, 0).
            if (objIn instanceof EllipseMapObject) {
                Ellipse tempEllipse = ((EllipseMapObject) objIn).getEllipse();
                // The centre is taken as the corner plus 32 px (1 m) whatever the ellipse size, so
                // teleport ellipses are expected to be 64 px; a corner at (320, 640) gives (11,
                // 21) m.
                inPos.x = (tempEllipse.x / PIXELS_PER_METER) + (32 / PIXELS_PER_METER);
                inPos.y = (tempEllipse.y / PIXELS_PER_METER) + (32 / PIXELS_PER_METER);
            }

            MapObject objOut = map.getLayers().get("EffectArea").getObjects().get("TeleportOut" + j);
            if (objOut == null) {
                break;
            }

            if (objOut instanceof EllipseMapObject) {
                Ellipse tempEllipse = ((EllipseMapObject) objOut).getEllipse();
                outPos.x = (tempEllipse.x / PIXELS_PER_METER) + (32 / PIXELS_PER_METER);
                outPos.y = (tempEllipse.y / PIXELS_PER_METER) + (32 / PIXELS_PER_METER);
            }

            //create and add teleport
            Teleport teleport = new Teleport(inPos, outPos, main);
            teleportArray.add(teleport);
        }


        //find blockballs
        for (int k = 1; k < 10; k++) {

            // Block balls follow the same contiguous BlockBallNStart and BlockBallNEnd naming,
            // from 1 to 9.
            Vector2 startPos = new Vector2(0, 0);
            Vector2 endPos = new Vector2(0, 0);
            Body blockBallbody = null;

            //find blockball start circle
            MapObject objBBstart = map.getLayers().get("EffectArea").getObjects().get("BlockBall" + k + "Start");
            if (objBBstart == null) {
                break;
            }

            // The body is created only for an ellipse Start object; otherwise blockBallbody stays
            // null and the pair is skipped below.
            if (objBBstart instanceof EllipseMapObject) {
                Ellipse tempEllipse = ((EllipseMapObject) objBBstart).getEllipse();
                startPos.x = (tempEllipse.x / PIXELS_PER_METER) + (tempEllipse.width / PIXELS_PER_METER / 2);
                startPos.y = (tempEllipse.y / PIXELS_PER_METER) + (tempEllipse.height / PIXELS_PER_METER / 2);


                //initialize blockball body
                BodyDef bbBodyDef = new BodyDef();
                // Kinematic bodies ignore gravity and collision forces and move only by their set
                // velocity, so the dynamic ball bounces off them without pushing them.
                bbBodyDef.type = BodyDef.BodyType.KinematicBody;
                bbBodyDef.active = true;
                bbBodyDef.position.set(startPos);

                //create body
                blockBallbody = world.createBody(bbBodyDef);

                //create circle shape for collision
                CircleShape bbcShape = new CircleShape();
                // A 1 m radius is 32 px, which matches the 64 px block ball sprite that render
                // centres on the body.
                bbcShape.setRadius(32 / PIXELS_PER_METER);

                //create body fixture
                FixtureDef bbfixtureDef = new FixtureDef();
                bbfixtureDef.shape = bbcShape;
                bbfixtureDef.friction = 0f;
                // With restitution 1 and friction 0, a bounce keeps all of the ball's speed; only
                // damping slows it.
                bbfixtureDef.restitution = 1f;
                bbfixtureDef.density = 1f;
                blockBallbody.createFixture(bbfixtureDef);

                //set damping
                blockBallbody.setLinearDamping(1.1f);
                blockBallbody.setAngularDamping(1.2f);

                // createFixture copies the shape, so the native CircleShape can be freed once the
                // fixture exists.
                bbcShape.dispose();
            }

            //find blockball finish position
            MapObject objBBend = map.getLayers().get("EffectArea").getObjects().get("BlockBall" + k + "End");
            if (objBBend == null) {
                // A missing End object ends the search; the body made for this number's Start then
                // never gets wrapped in a BlockBall.
                break;
            }

            if (objBBend instanceof EllipseMapObject) {
                Ellipse tempEllipse = ((EllipseMapObject) objBBend).getEllipse();
                endPos.x = (tempEllipse.x / PIXELS_PER_METER) + (tempEllipse.width / PIXELS_PER_METER / 2);
                endPos.y = (tempEllipse.y / PIXELS_PER_METER) + (tempEllipse.height / PIXELS_PER_METER / 2);
            }

            //set userdata to blockball body
            if (blockBallbody != null) {
                // The string tag on the body lets collision code tell block balls apart from other
                // bodies.
                blockBallbody.setUserData("BlockBall");

                //create and add blockball
                BlockBall bb = new BlockBall(startPos, endPos, blockBallbody);
                blockBallArray.add(bb);
            }
        }

        // vPos stays the level start that initGame returns to, so lastBallPlace gets its own copy.
        ballBodyDef.position.set(ball.vPos);
        lastBallPlace = new Vector2(ball.vPos.x, ball.vPos.y);

        //create body
        ball.body = world.createBody(ballBodyDef);
        // Fixed rotation keeps the ball from spinning, which fits its sprite being drawn
        // unrotated.
        ball.body.setFixedRotation(true);

        //create circle shape for collision
        CircleShape cShape = new CircleShape();
        // Converts the radius in place from pixels to metres; drawing multiplies it by 32 again to
        // get the sprite offset.
        ball.radius /= PIXELS_PER_METER;
        cShape.setRadius(ball.radius);

        //create body fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = cShape;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 1f;
        fixtureDef.density = 1f;

        ball.body.createFixture(fixtureDef);

        //set damping
        ball.body.setLinearDamping(1.1f);
        // Linear damping 1.1 at a 1/60 s step scales the velocity by 1 / (1 + 1.1 / 60) ≈ 0.982
        // per frame, about 0.34 per second on open ground.
        ball.body.setAngularDamping(1.1f);

        cShape.dispose();

        //build the static bodies of the map
        bodyList = MapBodyManager.buildShapes(map, PIXELS_PER_METER, this, main);

        //handle the android back button click
        if ((Gdx.app.getType() == Application.ApplicationType.Android)) {
            // Catching the key sends the Android BACK press to keyUp instead of leaving the app.
            Gdx.input.setCatchBackKey(true);
        }
    }


    /**
     * Restarts the level without rebuilding the world: the ball goes back to vPos and all
     * per-round state is cleared. dialogState is left alone, so callers inside a dialog follow
     * this with the matching Hide call.
     */
    public void initGame() {

        //empty variables
        hits = 0;

        //initialize ball
        ball.body.setLinearVelocity(new Vector2(0, 0));
        // setTransform moves the body directly, ignoring collisions; the velocity is zeroed first
        // so the ball does not carry motion from the last round.
        ball.body.setTransform(ball.vPos, 0);
        ballState = BALL_STATE.NORMAL;
        gameState = GAME_STATE.RUNNING;

        ball.sinking = false;
        isNearHole = false;
        isDragging = false;
        isNearForceBall = false;
        openedNewLevel = false;

        flagger.stop();
        // With 0 hits this usually gives 3 stars, and it becomes the baseline the first shot is
        // compared with for the star blink.
        prevStars = refreshStars(hits);

        //set reset variables
        world.setGravity(new Vector2(0, 0));

        // Clears the slope counters that checkHillAffection reads; world gravity was already set
        // to zero above.
        hillArray[0] = 0;
        hillArray[1] = 0;
        hillArray[2] = 0;
        hillArray[3] = 0;
        hillArray[4] = 0;
        hillArray[5] = 0;
        hillArray[6] = 0;
        hillArray[7] = 0;
        holeSound = false;

        //initialize blockballs
        for (int i = 0; i < blockBallArray.size; i++) {
            BlockBall bb = blockBallArray.get(i);
            bb.init();
        }

        //initialize forceballs
        for (int i = 0; i < forceBallArray.size; i++) {
            ForceBall fb = forceBallArray.get(i);
            // Deactivating every force ball means the next frame's entry into one plays its sound
            // again.
            fb.setActive(false);
        }
    }

    /**
     * tName is used as a regular expression, which for a plain name means an exact match; every
     * box with that name is hit, so duplicates react together.
     */
    public void checkReactionBoxByName(String tName) {

        for (int i = 0; i < reactionBoxArray.size; i++) {
            ReactionBox rBox = reactionBoxArray.get(i);
            if (rBox.name.matches(tName)) {
                rBox.hit();
            }
        }

    }

    //------------------------------------
    //-------------RENDER-----------------
    //------------------------------------
    @Override
    public void render(float delta) {
        // Physics and the per-frame ball updates advance only while no dialog is up, so pause,
        // finish and their fade transitions freeze the ball. The step is a fixed 1/60 s whatever
        // delta is, so simulation speed follows the frame rate.
        if (dialogState == DIALOG_STATE.NORMAL) {
            // Six velocity iterations and two position iterations per step. updateBall runs after
            // the step and before updateForceBalls, so the isNearForceBall value it reads comes
            // from the previous frame.
            world.step(1 / 60f, 6, 2);

            updateBall();

            updateForceBalls();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        //draw maps
        renderer.render(new int[] {backGroundIndex});
        // Background and foreground are drawn before the sprite batch, and the Aboveground layer
        // is drawn after it so it covers the sprites.
        renderer.render(new int[] {foreGroundIndex});

        //draw sprites (maps and textures)
        main.batch.setProjectionMatrix(camera.combined);

        //BEGIN drawing textures
        main.batch.begin();

        // Each force ball draws an aura of side effectDistance × 2 centred on it, with the texture
        // picked by type, and then its 64 px sprite on top; a ball at (10, 10) m with
        // effectDistance 96 gets its aura at (224, 224), sized 192.
        for (int i = 0; i < forceBallArray.size; ++i) {
            ForceBall fb = forceBallArray.get(i);

            if (fb.type == FORCEBALL_TYPE.FORCEPUSH1) {
                main.batch.draw(main.forcePush1Txtr, (fb.v.x * PIXELS_PER_METER) - fb.effectDistance, (fb.v.y * PIXELS_PER_METER) - fb.effectDistance, fb.effectDistance * 2, fb.effectDistance * 2);
            } else if (fb.type == FORCEBALL_TYPE.FORCEPUSH2) {
                main.batch.draw(main.forcePush2Txtr, (fb.v.x * PIXELS_PER_METER) - fb.effectDistance, (fb.v.y * PIXELS_PER_METER) - fb.effectDistance, fb.effectDistance * 2, fb.effectDistance * 2);
            } else if (fb.type == FORCEBALL_TYPE.FORCEPULL1) {
                main.batch.draw(main.forcePull1Txtr, (fb.v.x * PIXELS_PER_METER) - fb.effectDistance, (fb.v.y * PIXELS_PER_METER) - fb.effectDistance, fb.effectDistance * 2, fb.effectDistance * 2);
            } else if (fb.type == FORCEBALL_TYPE.FORCEPULL2) {
                main.batch.draw(main.forcePull2Txtr, (fb.v.x * PIXELS_PER_METER) - fb.effectDistance, (fb.v.y * PIXELS_PER_METER) - fb.effectDistance, fb.effectDistance * 2, fb.effectDistance * 2);
            }

            main.batch.draw(fb.getTexture(), (fb.v.x * PIXELS_PER_METER) - 32, (fb.v.y * PIXELS_PER_METER) - 32, 64, 64);
        }

        //draw big stars if needed
        if (!flagger.running || flagger.flag) {
            // The HUD stars sit at the top right; while the flagger runs they are drawn only on
            // frames where its flag is set, which makes them blink.
            if (star1 == 1) {
                main.batch.draw(main.star1BigTxtr, 1360, 832, 64, 64);
            } else if (star1 == 2) {
                main.batch.draw(main.star2BigTxtr, 1360, 832, 64, 64);
            } else if (star1 == 3) {
                main.batch.draw(main.star2BigTxtr, 1360, 832, 64, 64);
            }

            if (star2 == 1) {
                main.batch.draw(main.star1BigTxtr, 1440, 832, 64, 64);
            } else if (star2 == 2) {
                main.batch.draw(main.star2BigTxtr, 1440, 832, 64, 64);
            } else if (star2 == 3) {
                main.batch.draw(main.star2BigTxtr, 1440, 832, 64, 64);
            }

            if (star3 == 1) {
                main.batch.draw(main.star1BigTxtr, 1520, 832, 64, 64);
            } else if (star3 == 2) {
                main.batch.draw(main.star2BigTxtr, 1520, 832, 64, 64);
            } else if (star3 == 3) {
                main.batch.draw(main.star2BigTxtr, 1520, 832, 64, 64);
            }
        }

        //IF : the game is running then render the UI else the game finished then render shortcuts
        if (gameState == GAME_STATE.RUNNING) {

            //draw hole
            main.batch.draw(holeTexture, (holeCenterVector.x * PIXELS_PER_METER) - 32, (holeCenterVector.y * PIXELS_PER_METER) - 32, 64, 64);

            //update reactionboxes and draw it
            for (int i = 0; i < reactionBoxArray.size; i++) {
                ReactionBox rBox = reactionBoxArray.get(i);
                rBox.step();
                main.batch.draw(rBox.getTexture(), rBox.pos.x, rBox.pos.y, 64, 64);
            }

            //draw blockballs
            for (int i = 0; i < blockBallArray.size; i++) {
                BlockBall bb = blockBallArray.get(i);
                main.batch.draw(main.blockBallTxtr, (bb.body.getPosition().x * PIXELS_PER_METER) - 32, (bb.body.getPosition().y * PIXELS_PER_METER) - 32, 64, 64);

                bb.CheckSpeedDirection();
            }

            //draw ball
            main.batch.draw(getBallTextureRegion(), ((ball.body.getPosition().x * PIXELS_PER_METER) - (ball.radius * PIXELS_PER_METER)), ((ball.body.getPosition().y * PIXELS_PER_METER) - (ball.radius * PIXELS_PER_METER)), ball.width, ball.height);

            //draw hit number
            if (hits == 1) {
                // The bundle key is singular only for exactly 1 hit.
                main.font.draw(main.batch, String.valueOf(hits) + " " + main.bundle.get("hit"), 5, VIRTUAL_HEIGHT - 4);
            } else {
                main.font.draw(main.batch, String.valueOf(hits) + " " + main.bundle.get("hits"), 5, VIRTUAL_HEIGHT - 4);
            }

            // The bar shows while aiming and while the ball moves, but it only advances during the
            // aim, so in flight it keeps the level the shot was released at.
            if (ball.moving || isDragging) {
                if (isDragging) {
                    //update forcebar value
                    forceBar.step();
                }
                //draw forcebar
                main.batch.draw(forceBar.getCurrentTextureRegion(), VIRTUAL_WIDTH / 2 - 256, VIRTUAL_HEIGHT - 64);
            }

        } else if (gameState == GAME_STATE.OVER) {

            //draw hole
            main.batch.draw(holeTexture, (holeCenterVector.x * PIXELS_PER_METER) - 32, (holeCenterVector.y * PIXELS_PER_METER) - 32, 64, 64);

            //draw ball
            main.batch.draw(getBallTextureRegion(), ((ball.body.getPosition().x * PIXELS_PER_METER) - (ball.radius * PIXELS_PER_METER)), ((ball.body.getPosition().y * PIXELS_PER_METER) - (ball.radius * PIXELS_PER_METER)), ball.width, ball.height);


            //update reactionboxes and draw it
            for (int i = 0; i < reactionBoxArray.size; i++) {
                ReactionBox rBox = reactionBoxArray.get(i);
                rBox.step();
                main.batch.draw(rBox.getTexture(), rBox.pos.x, rBox.pos.y, 64, 64);
            }

            //draw blockballs
            for (int i = 0; i < blockBallArray.size; i++) {
                BlockBall bb = blockBallArray.get(i);
                main.batch.draw(main.blockBallTxtr, (bb.body.getPosition().x * PIXELS_PER_METER) - 32, (bb.body.getPosition().y * PIXELS_PER_METER) - 32, 64, 64);

                bb.CheckSpeedDirection();
            }

            //if game over(ball rolled into the hole) draw finish menu & items
            if (dialogState == DIALOG_STATE.NORMAL) {
                // holeSound makes the sound play on the first OVER frame only.
                if (holeSound == false) {
                    main.playSound(main.holeSound);
                    holeSound = true;
                }

                // ShowFinishDialog moves dialogState away from NORMAL, so this block stops running
                // after the dialog opens.
                if (TimeUtils.millis() - holeMillis > 400) {
                    ShowFinishDialog();
                }
            }
        }

        //update teleports and draw
        for (int i = 0; i < teleportArray.size; ++i) {
            Teleport tp = teleportArray.get(i);

            // A teleport's in and out animations are drawn, as 96 px sprites, only while its
            // animation is running.
            if (tp.teleAnim.isRunning) {
                tp.teleAnim.step();
                main.batch.draw(tp.teleAnim.getInTexture(), tp.inPos.x * PIXELS_PER_METER - 48, tp.inPos.y * PIXELS_PER_METER - 48, 96, 96);
                main.batch.draw(tp.teleAnim.getOutTexture(), tp.outPos.x * PIXELS_PER_METER - 48, tp.outPos.y * PIXELS_PER_METER - 48, 96, 96);
            }
        }

        //END drawing textures
        main.batch.end();

        // The map renderer draws with its own batch, so main.batch has to be ended before this
        // layer and begun again after it.
        if (hasAboveLayer) {
            renderer.render(new int[] {aboveGroundIndex});
        }

        //drawing target balls
        main.batch.begin();
        // Aim dots in pixels: step = (ball − dragPoint) / 9. With the drag point at (100, 100) and
        // the ball at (190, 100), the step is 10 and dots are drawn at x 100 to 170; the −8 offset
        // centres each 16 px dot.
        if (isDragging) {
            Vector2 vB = ball.body.getPosition();
            vB.x *= PIXELS_PER_METER;
            vB.y *= PIXELS_PER_METER;

            float stepX = (vB.x - dragPoint.x) / numberOfTargetBalls;
            float stepY = (vB.y - dragPoint.y) / numberOfTargetBalls;

            for (int i = 0; i < numberOfTargetBalls - 1; ++i) {

                main.batch.draw(main.targetBallTxtr, dragPoint.x - 8 + (stepX * i), dragPoint.y - 8 + (stepY * i), 16, 16);
            }
        }
        main.batch.end();


        // The dimmer and dialogs draw over everything. CheckDialogState runs before DrawDialogs,
        // so the frame the dimmer stops already shows the dialog content.
        if (dialogState != DIALOG_STATE.NORMAL) {
            //step to dimming and check dialog opening and closing
            dimmer.step();
            CheckDialogState();

            DrawDialogs();
        }

        //step the blinking of the stars
        if (flagger.running) {
            // Advances the blink started in touchUp; render hides the HUD stars on frames where
            // the flag is off.
            flagger.step();
        }

    }


    /**
     * PAUSE and FINISH are resting states, and the SHOW and HIDE states wait for the dimmer to
     * stop; nothing here starts a fade.
     */
    private void CheckDialogState() {
        switch (dialogState) {
            case PAUSE:
                break;

            case PAUSE_SHOW:
                if (dimmer.isStopped()) {
                    dialogState = DIALOG_STATE.PAUSE;
                }
                break;
            case PAUSE_HIDE:
                if (dimmer.isStopped()) {
                    dialogState = DIALOG_STATE.NORMAL;
                }
                break;


            case FINISH:
                break;

            case FINISH_SHOW:
                if (dimmer.isStopped()) {
                    dialogState = DIALOG_STATE.FINISH;
                    // Starting the reveal clock here keeps every staged item hidden until the
                    // fade-in has finished.
                    finishMillis = TimeUtils.millis();
                }
                break;
            case FINISH_HIDE:
                if (dimmer.isStopped()) {
                    dialogState = DIALOG_STATE.NORMAL;
                }
                break;
        }
    }

    private void DrawDialogs() {
        // Blending has to be on for the translucent dimming rectangle; it is turned off again
        // before the batch draws.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        //draw dimmer layer
        sr.setProjectionMatrix(camera.combined);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        // Alpha comes from the dimmer's current fade value; a new Color is made each frame.
        sr.setColor(new Color(0, 0, 0, dimmer.getCurrentAlpha()));
        sr.rect(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        sr.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);


        // Only PAUSE and FINISH draw content; during the SHOW and HIDE fades only the dimming
        // rectangle is drawn.
        switch (dialogState) {
            case PAUSE:
                //Center pause text horizontally and draw it
                String txt = main.bundle.get("paused");
                // The text is measured so it can be centred: x = 800 − width / 2.
                GlyphLayout layout = new GlyphLayout(main.font, txt);
                float textWidth = layout.width;

                main.batch.begin();
                main.font.draw(main.batch, txt, VIRTUAL_WIDTH / 2 - textWidth / 2, VIRTUAL_HEIGHT - 300);

                //draw buttons
                main.batch.draw(resumeButton.getCurrentTexture(), resumeButton.x, resumeButton.y, resumeButton.width, resumeButton.height);
                main.batch.draw(restartButton.getCurrentTexture(), restartButton.x, restartButton.y, restartButton.width, restartButton.height);
                main.batch.draw(exitButton.getCurrentTexture(), exitButton.x, exitButton.y, exitButton.width, exitButton.height);
                main.batch.draw(soundButton.getCurrentTexture(), soundButton.x, soundButton.y, soundButton.width, soundButton.height);

                // The left panel shows the level number and three rows of star thresholds, for
                // three, two and one star from the top, each with the most hits allowed for it.
                main.font.draw(main.batch, main.bundle.get("level") + " " + lvl.id, 110, 666);

                main.batch.draw(main.star2BigTxtr, 110, 520, 64, 64);
                main.batch.draw(main.star2BigTxtr, 179, 520, 64, 64);
                main.batch.draw(main.star2BigTxtr, 248, 520, 64, 64);
                main.font.draw(main.batch, String.valueOf(lvl.threestar), 345, 576);

                main.batch.draw(main.star2BigTxtr, 110, 435, 64, 64);
                main.batch.draw(main.star2BigTxtr, 179, 435, 64, 64);
                main.batch.draw(main.star1BigTxtr, 248, 435, 64, 64);
                main.font.draw(main.batch, String.valueOf(lvl.twostar), 345, 491);

                main.batch.draw(main.star2BigTxtr, 110, 350, 64, 64);
                main.batch.draw(main.star1BigTxtr, 179, 350, 64, 64);
                main.batch.draw(main.star1BigTxtr, 248, 350, 64, 64);
                main.font.draw(main.batch, String.valueOf(lvl.onestar), 345, 406);

                main.batch.end();

                break;


            case FINISH:

                long fMillis = TimeUtils.millis();
                String txt2;
                GlyphLayout layout2;
                float textWidth2;

                main.batch.begin();

                // Reveal schedule measured from finishMillis: the conclusion message appears after
                // 4 × 450 = 1800 ms, after the hit count and the stars.
                if (fMillis - finishMillis > showMillis * 4) {
                    if (finishConclusion == FINISH_CONCLUSION.LEVEL_OPENED) {
                        txt2 = main.bundle.get("new_level_opened");
                        layout2 = new GlyphLayout(main.font, txt2);
                        textWidth2 = layout2.width;
                        main.font.setColor(Color.YELLOW);
                        main.font.draw(main.batch, txt2, VIRTUAL_WIDTH / 2 - textWidth2 / 2, VIRTUAL_HEIGHT - 260);
                        main.font.setColor(Color.WHITE);
                    } else if (finishConclusion == FINISH_CONCLUSION.HIGHSCORE) {
                        txt2 = main.bundle.get("new_highscore");
                        layout2 = new GlyphLayout(main.font, txt2);
                        textWidth2 = layout2.width;
                        main.font.setColor(Color.YELLOW);
                        main.font.draw(main.batch, txt2, VIRTUAL_WIDTH / 2 - textWidth2 / 2, VIRTUAL_HEIGHT - 260);
                        main.font.setColor(Color.WHITE);
                    } else if (finishConclusion == FINISH_CONCLUSION.TRY_AGAIN) {
                        txt2 = main.bundle.get("try_again");
                        layout2 = new GlyphLayout(main.font, txt2);
                        textWidth2 = layout2.width;
                        main.font.setColor(Color.RED);
                        main.font.draw(main.batch, txt2, VIRTUAL_WIDTH / 2 - textWidth2 / 2, VIRTUAL_HEIGHT - 260);
                        main.font.setColor(Color.WHITE);
                    } else if (finishConclusion == FINISH_CONCLUSION.EXCELLENT) {
                        txt2 = main.bundle.get("excellent");
                        layout2 = new GlyphLayout(main.font, txt2);
                        textWidth2 = layout2.width;
                        main.font.setColor(Color.YELLOW);
                        main.font.draw(main.batch, txt2, VIRTUAL_WIDTH / 2 - textWidth2 / 2, VIRTUAL_HEIGHT - 260);
                        main.font.setColor(Color.WHITE);
                    } else {
                        txt2 = main.bundle.get("well_played");
                        layout2 = new GlyphLayout(main.font, txt2);
                        textWidth2 = layout2.width;
                        main.font.setColor(Color.YELLOW);
                        main.font.draw(main.batch, txt2, VIRTUAL_WIDTH / 2 - textWidth2 / 2, VIRTUAL_HEIGHT - 260);
                        main.font.setColor(Color.WHITE);
                    }
                }

                // The hit count appears first, 450 ms after the fade-in ends.
                if (fMillis - finishMillis > showMillis) {
                    txt2 = main.bundle.get("hits_big") + ": " + hits;
                    layout2 = new GlyphLayout(main.font, txt2);
                    textWidth2 = layout2.width;
                    main.font.draw(main.batch, txt2, VIRTUAL_WIDTH / 2 - textWidth2 / 2, VIRTUAL_HEIGHT - 360);
                }

                // The three stars appear one by one at 900, 1125 and 1350 ms, using the slot codes
                // from refreshStars.
                if (fMillis - finishMillis > showMillis * 2) {
                    if (star1 == 1) {
                        main.batch.draw(main.star1BigTxtr, 640, 370, 64, 64);
                    } else if (star1 == 2) {
                        main.batch.draw(main.star2BigTxtr, 640, 370, 64, 64);
                    } else if (star1 == 3) {
                        main.batch.draw(main.star2BigTxtr, 640, 370, 64, 64);
                    }
                }

                if (fMillis - finishMillis > showMillis * 2.5f) {
                    if (star2 == 1) {
                        main.batch.draw(main.star1BigTxtr, 768, 370, 64, 64);
                    } else if (star2 == 2) {
                        main.batch.draw(main.star2BigTxtr, 768, 370, 64, 64);
                    } else if (star2 == 3) {
                        main.batch.draw(main.star2BigTxtr, 768, 370, 64, 64);
                    }
                }

                if (fMillis - finishMillis > showMillis * 3) {
                    if (star3 == 1) {
                        main.batch.draw(main.star1BigTxtr, 896, 370, 64, 64);
                    } else if (star3 == 2) {
                        main.batch.draw(main.star2BigTxtr, 896, 370, 64, 64);
                    } else if (star3 == 3) {
                        main.batch.draw(main.star2BigTxtr, 896, 370, 64, 64);
                    }
                }

                // Restart and exit appear last, at 2250 ms; the sound toggle below is drawn from
                // the start.
                if (fMillis - finishMillis > showMillis * 5) {
                    //draw buttons
                    main.batch.draw(restartButton.getCurrentTexture(), restartButton.x, restartButton.y, restartButton.width, restartButton.height);
                    main.batch.draw(exitButton.getCurrentTexture(), exitButton.x, exitButton.y, exitButton.width, exitButton.height);
                }
                main.batch.draw(soundButton.getCurrentTexture(), soundButton.x, soundButton.y, soundButton.width, soundButton.height);

                main.font.draw(main.batch, main.bundle.get("level") + " " + lvl.id, 110, 666);

                main.batch.draw(main.star2BigTxtr, 110, 520, 64, 64);
                main.batch.draw(main.star2BigTxtr, 179, 520, 64, 64);
                main.batch.draw(main.star2BigTxtr, 248, 520, 64, 64);
                main.font.draw(main.batch, String.valueOf(lvl.threestar), 345, 576);

                main.batch.draw(main.star2BigTxtr, 110, 435, 64, 64);
                main.batch.draw(main.star2BigTxtr, 179, 435, 64, 64);
                main.batch.draw(main.star1BigTxtr, 248, 435, 64, 64);
                main.font.draw(main.batch, String.valueOf(lvl.twostar), 345, 491);

                main.batch.draw(main.star2BigTxtr, 110, 350, 64, 64);
                main.batch.draw(main.star1BigTxtr, 179, 350, 64, 64);
                main.batch.draw(main.star1BigTxtr, 248, 350, 64, 64);
                main.font.draw(main.batch, String.valueOf(lvl.onestar), 345, 406);

                // The next button needs an unlocked next level and the same 2250 ms delay;
                // touchDown and touchUp check the same lock.
                if (lvl.nextLevel != null && !lvl.nextLevel.locked) {
                    if (fMillis - finishMillis > showMillis * 5) {
                        //draw next button
                        main.batch.draw(nextButton.getCurrentTexture(), nextButton.x, nextButton.y, nextButton.width, nextButton.height);
                    }
                }

                main.batch.end();
                break;
        }
    }

    /**
     * Thresholds are tested from best to worst, so they work as expected when threestar ≤ twostar
     * ≤ onestar. With threestar 2, twostar 4, onestar 6 and 5 hits, this gives 1 star and slot
     * codes (2, 1, 1); 7 hits gives 0 stars.
     */
    private int refreshStars(int nHits) {
        int numOfStars = 0;

        if (nHits <= lvl.threestar) {
            star1 = 3;
            star2 = 3;
            star3 = 3;
            numOfStars = 3;
        } else if (nHits <= lvl.twostar) {
            star1 = 2;
            star2 = 2;
            star3 = 1;
            numOfStars = 2;
        } else if (nHits <= lvl.onestar) {
            star1 = 2;
            star2 = 1;
            star3 = 1;
            numOfStars = 1;
        } else {
            star1 = 1;
            star2 = 1;
            star3 = 1;
            numOfStars = 0;
        }

        return numOfStars;
    }


    /**
     * For each force ball in range, a velocity nudge along the line between the ball and the force
     * ball is added every frame; a ball entering range activates it and plays the force sound, and
     * a ball leaving range deactivates it.
     */
    private void updateForceBalls() {
        Vector2 currV = ball.body.getLinearVelocity();
        boolean isNear = false;

        for (int i = 0; i < forceBallArray.size; i++) {
            ForceBall fb = forceBallArray.get(i);

            //distance between ball and force
            float dst = (ball.body.getPosition().dst(fb.v) * PIXELS_PER_METER) - (ball.radius * PIXELS_PER_METER);

            //is the ball nearby ?
            if (dst < fb.effectDistance) {
                isNear = true;

                //get ball direction
                Vector2 vBall = new Vector2(ball.body.getPosition().x, ball.body.getPosition().y);
                vBall.x -= fb.v.x;
                vBall.y -= fb.v.y;
                vBall = vBall.nor();


                // The unit direction is divided by (dst / effectDistance) × 5, so the nudge grows
                // as the ball gets closer: with effectDistance 96, dst 48 adds 0.4 m/s per frame
                // and dst 96 adds 0.2.
                vBall.x /= (dst / fb.effectDistance) * 5;
                vBall.y /= (dst / fb.effectDistance) * 5;

                //if the force type is pull then turn it to the opposite
                if (fb.type == FORCEBALL_TYPE.FORCEPULL1 || fb.type == FORCEBALL_TYPE.FORCEPULL2) {
                    // Push points away from the force ball; pull flips it to point toward the
                    // centre.
                    vBall = vBall.rotate(180);
                }

                //set ball current velocity
                currV.add(vBall);
                ball.body.setLinearVelocity(currV);

                // Activation changes only on entering or leaving range, so the sound plays once
                // per entry, not every frame.
                if (fb.isActive == false) {
                    fb.setActive(true);
                    PlayForceSound();
                }
            } else {
                //deactivate
                if (fb.isActive) {
                    fb.setActive(false);
                }
            }
        }

        // True if any force ball had the ball in range this frame.
        isNearForceBall = isNear;
    }

    /**
     * Applies the per-state velocity changes, then the hole capture and the teleports. The ball's
     * velocity is read once and edited through currentVelocity, and each change is written back
     * with setLinearVelocity.
     */
    private void updateBall() {
        //update ball
        Vector2 currentVelocity = ball.body.getLinearVelocity();

        //stop dragging once the ball moves, unless a force ball is near
        if (!isNearForceBall) {
            // Any motion cancels an aim in progress, so touchUp cannot launch a ball that is
            // already rolling; near a force ball this check is skipped.
            if (Math.abs(currentVelocity.x) > 0.0f || Math.abs(currentVelocity.y) > 0.0f) {
                isDragging = false;
            }
        }

        //check every ball state and do multiple things
        switch (ballState) {
            // NORMAL, HILL and any other state only get the stop check; checkBallSpd itself does
            // nothing for HILL.
            default:
                checkBallSpd(currentVelocity);
                break;

            case SAND:
                // Sand scales the velocity each frame: 10 m/s becomes 9.3, then 8.65.
                currentVelocity.x *= sandSlowMultiplier;
                currentVelocity.y *= sandSlowMultiplier;
                ball.body.setLinearVelocity(currentVelocity);

                checkBallSpd(currentVelocity);
                break;

            case WATER:

                if (ball.sinking) {
                    long currMillis = TimeUtils.millis();

                    // Every 120 ms the index drops by one. Below 0 the ball is stopped, moved back
                    // to lastBallPlace and returned to NORMAL; the shot that sank it still counts.
                    if (currMillis - lastSinkingMillis > sinkingOffsetMillis) {
                        sinkingIndex--;
                        lastSinkingMillis = currMillis;

                        if (sinkingIndex < 0) {
                            currentVelocity.x = 0;
                            currentVelocity.y = 0;
                            ball.body.setLinearVelocity(currentVelocity);
                            ball.body.setTransform(lastBallPlace, 0);

                            ball.moving = false;
                            ballState = BALL_STATE.NORMAL;
                            ball.sinking = false;
                        } else {
                            ball.body.setLinearVelocity(currentVelocity);
                        }
                    }
                    break;
                }

                // Once the ball is 38 px (about 1.19 m) from the water contact point it starts
                // sinking; closer than that, it is pushed along the contact normal and slowed, so
                // a ball that barely enters can come back out.
                float distance = waterContactPosition.dst(ball.body.getPosition());
                if (distance >= 38f / PIXELS_PER_METER) {
                    currentVelocity.x *= 0;
                    currentVelocity.y *= 0;
                    ball.body.setLinearVelocity(currentVelocity);
                    ball.sinking = true;
                    lastSinkingMillis = TimeUtils.millis();
                    // 6 selects the first sinking frame in getBallTextureRegion.
                    sinkingIndex = 6;
                    main.playSound(main.waterSound);
                    break;
                }

                currentVelocity.add(waterContactPositionNormal);

                // A speed of (4, 0) with normal (−1, 0) becomes (3, 0) × 0.75 = (2.25, 0), then
                // (1.25, 0) × 0.75 ≈ (0.94, 0).
                currentVelocity.x *= 0.75f;
                currentVelocity.y *= 0.75f;
                ball.body.setLinearVelocity(currentVelocity);
                break;
        }

        //drag the ball into hole if the ball is near
        if (isNearHole && gameState == GAME_STATE.RUNNING) {
            // The ball is captured when its centre comes within 0.9 of its radius of the hole
            // centre.
            Vector2 vBall = ball.body.getPosition();

            //distance between the ball's center & hole's center
            float dst = vBall.dst(holeCenterVector);

            if (dst < ball.radius * 0.9f) {

                //if the ball is slow enough then make it finished
                if (dst < 2 / PIXELS_PER_METER && Math.abs(currentVelocity.x) < 15f && Math.abs(currentVelocity.y) < 15f) {

                    //make the ball finished and update hole
                    ball.body.setLinearVelocity(0, 0);
                    // The level finishes when the ball is within 2 px (0.0625 m) of the centre and
                    // each velocity component is under 15 m/s; the ball then snaps to the centre
                    // and stops.
                    ball.body.setTransform(holeCenterVector, 0);

                    // OVER switches render to the finish branch and stops aiming; holeMillis
                    // starts the 400 ms delay before the finish dialog.
                    gameState = GAME_STATE.OVER;
                    holeMillis = TimeUtils.millis();

                } else { //make the ball moving to the hole's centers as much as closer

                    //get change value to nearer to the hole
                    float vX = (holeCenterVector.x - vBall.x) * (ball.radius / dst * 0.05f);
                    // The offset has length dst, so multiplying by radius / dst × 0.05 gives a
                    // pull of length 0.05 × radius whatever the distance.
                    float vY = (holeCenterVector.y - vBall.y) * (ball.radius / dst * 0.05f);

                    float absX = Math.abs(vX);
                    float absY = Math.abs(vY);

                    // A pull whose two components are both under 0.4 is scaled so the larger one
                    // equals 0.4: (0.01, 0.02) is scaled by 20 to (0.2, 0.4).
                    if (absX < 0.4f && absY < 0.4f) {
                        float multip = 0;

                        if (absY > absX) {
                            multip = 0.4f / absY;
                        } else {
                            multip = 0.4f / absX;
                        }

                        vX *= multip;
                        vY *= multip;
                    }

                    //set new ball movement direction
                    Vector2 vToHole = new Vector2(vX, vY);
                    // The current velocity is damped by 0.95 before the pull is added, so the ball
                    // spirals in instead of overshooting.
                    currentVelocity.x *= holeSlowMultiplier;
                    currentVelocity.y *= holeSlowMultiplier;
                    currentVelocity.add(vToHole);
                    ball.body.setLinearVelocity(currentVelocity);
                }
            } else {
                // Outside the capture radius the ordinary stop check runs.
                checkBallSpd(currentVelocity);
            }
        }

        //update teleport effect if the ball is there
        for (int j = 0; j < teleportArray.size; j++) {
            Teleport tp = teleportArray.get(j);

            // A ball within 0.6 m (19.2 px) of an In centre is moved to the Out centre and keeps
            // its velocity; the animation and sound start each time this happens.
            if (tp.inPos.dst(ball.body.getPosition()) <= 0.6f) {
                ball.body.setTransform(tp.outPos, 0f);
                tp.teleAnim.start();

                main.playSound(main.teleportSound);
            }
        }

    }

    /**
     * Public sound helpers, each playing one fixed sound through main.playSound for code that
     * holds this screen.
     */
    public void PlayEffectBoxSound() {
        main.playSound(main.effectBoxSound);
    }

    public void PlayWallHitSound() {
        main.playSound(main.hitSound);
    }

    public void PlayForceSound() {
        main.playSound(main.forceSound);
    }

    /**
     * While the ball sinks, sinkingIndex 6 to 0 selects frames 1 to 7, and any lower value keeps
     * the last frame; OVER shows the in-hole sprite. The final null is reached by neither
     * GAME_STATE value.
     */
    private TextureRegion getBallTextureRegion() {
        if (gameState == GAME_STATE.RUNNING) {
            if (!ball.sinking) {
                return ball.ballNormal;
            } else {
                if (sinkingIndex == 6) {
                    return ball.ballSinking1;
                } else if (sinkingIndex == 5) {
                    return ball.ballSinking2;
                } else if (sinkingIndex == 4) {
                    return ball.ballSinking3;
                } else if (sinkingIndex == 3) {
                    return ball.ballSinking4;
                } else if (sinkingIndex == 2) {
                    return ball.ballSinking5;
                } else if (sinkingIndex == 1) {
                    return ball.ballSinking6;
                } else if (sinkingIndex == 0) {
                    return ball.ballSinking7;
                } else {
                    return ball.ballSinking7;
                }
            }
        } else if (gameState == GAME_STATE.OVER) {
            return ball.ballHole;
        }

        return null;
    }

    public void checkHillAffection() {
        // A HILL state is first reset to NORMAL, so leaving every slope restores NORMAL, while any
        // active slope overrides SAND or WATER with HILL.
        BALL_STATE tempState = ballState;
        Vector2 gravVect = new Vector2(0, 0);

        if (tempState == BALL_STATE.HILL) {
            tempState = BALL_STATE.NORMAL;
        }


        // Later counters overwrite earlier axes: counters 0 and 2 together give (17, 17), while
        // counters 2 and 6 give x = −17 because index 6 is checked last.
        if (hillArray[0] > 0) {
            gravVect.y = hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[1] > 0) {
            gravVect.x = hillGravity;
            gravVect.y = hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[2] > 0) {
            gravVect.x = hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[3] > 0) {
            gravVect.x = hillGravity;
            gravVect.y = -hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[4] > 0) {
            gravVect.y = -hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[5] > 0) {
            gravVect.x = -hillGravity;
            gravVect.y = -hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[6] > 0) {
            gravVect.x = -hillGravity;
            tempState = BALL_STATE.HILL;
        }
        if (hillArray[7] > 0) {
            gravVect.x = -hillGravity;
            gravVect.y = hillGravity;
            tempState = BALL_STATE.HILL;
        }

        ballState = tempState;
        world.setGravity(gravVect);
    }

    /**
     * Writes into the passed vector and sets it on the body, so the caller's currentVelocity also
     * becomes zero when the ball stops.
     */
    public void checkBallSpd(Vector2 curVelo) {
        if (ballState != BALL_STATE.HILL) {
            if (hasBallMovedOverMin) {
                // Both components must be under 0.2: (0.1, 0.15) stops the ball, but (0.1, 0.3)
                // keeps it rolling.
                if (Math.abs(curVelo.x) < ballMinStopSpeed && Math.abs(curVelo.y) < ballMinStopSpeed) {
                    ball.moving = false;
                    curVelo.x = 0;
                    curVelo.y = 0;
                    ball.body.setLinearVelocity(curVelo);
                }
            } else {
                if (Math.abs(curVelo.x) > ballMinStopSpeed || Math.abs(curVelo.y) > ballMinStopSpeed) {
                    hasBallMovedOverMin = true;
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Bodies are destroyed below before the world is disposed; no Box2D object from this
        // screen is usable afterwards.
        map.dispose(); //This also disposes any created TileSets
        world.destroyBody(ball.body);

        for (Body b : bodyList) {
            world.destroyBody(b);
        }
        for (int i = 0; i < blockBallArray.size; i++) {
            BlockBall bb = blockBallArray.get(i);
            world.destroyBody(bb.body);
        }

        // Clearing the list drops the references to bodies that have just been destroyed.
        bodyList.clear();

        world.dispose();
        renderer.dispose();
        ball.dispose();
        sr.dispose();

        forceBar.dispose();
        holeTexture.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // setToOrtho already centred the camera on the virtual area, so this update does not need
        // to recentre it.
        viewport.update(width, height);
        scale = width / VIRTUAL_WIDTH;
    }

    @Override
    public void hide() { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void show() { }


    @Override
    public boolean keyDown(int i) {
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


    @Override
    public boolean keyUp(int keyCode) {

        // ESC or BACK opens the pause dialog from play, closes it from PAUSE and leaves to the
        // level chooser from FINISH; during SHOW and HIDE fades it does nothing.
        if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {

            if (dialogState == DIALOG_STATE.NORMAL) {
                ShowPauseDialog();
            } else if (dialogState == DIALOG_STATE.PAUSE) {
                HidePauseDialog();
            } else if (dialogState == DIALOG_STATE.FINISH) {
                lvl.refreshStars();
                main.requestHandler.showAds(false);
                main.setScreen(new LevelChooserScreen(main, lvl.id));
                // setScreen has already swapped in the chooser, so this screen must not be used
                // after it is disposed.
                this.dispose();
            }
        }
        return false;
    }

    public void HidePauseDialog() {
        // The dimmer runs with the first two of ShowPauseDialog's arguments swapped;
        // CheckDialogState returns to NORMAL when it stops, so physics stays frozen during the
        // fade.
        dimmer.start(0.85f, 0.2f, 0.04f);
        dialogState = DIALOG_STATE.PAUSE_HIDE;
        main.requestHandler.showAds(false);
    }

    public void ShowPauseDialog() {
        // Cancels any aim and restores the three-button row, because ShowFinishDialog may have
        // moved restart and exit.
        isDragging = false;
        resumeButton.setX(416);
        restartButton.setX(736);
        exitButton.setX(1056);

        dimmer.start(0.2f, 0.85f, 0.04f);
        dialogState = DIALOG_STATE.PAUSE_SHOW;
        main.requestHandler.showAds(true);
    }

    public void HideFinishDialog() {
        dimmer.start(0.85f, 0.2f, 0.04f);
        dialogState = DIALOG_STATE.FINISH_HIDE;
        main.requestHandler.showAds(false);
    }

    /**
     * Scores the finished round. For example, with onestar 6, threestar 2, highscore 4, played 3
     * and 5 hits, the result is WELL_DONE; with highscore 7 it is HIGHSCORE. A first play (played
     * 0) always takes the highscore branch.
     */
    public void ShowFinishDialog() {
        isDragging = false;
        // Default two-button row at x 544 and 928; it is widened below when a next button is
        // shown.
        restartButton.setX(544);
        exitButton.setX(928);

        dimmer.start(0.2f, 0.85f, 0.04f);
        dialogState = DIALOG_STATE.FINISH_SHOW;
        main.requestHandler.showAds(true);

        //open the next level if the player achieved one star on the previous level
        if (hits <= lvl.onestar) {
            // Reaching the one-star limit unlocks a locked next level and marks this finish as
            // LEVEL_OPENED.
            if (lvl.nextLevel != null && lvl.nextLevel.locked) {
                lvl.nextLevel.locked = false;
                openedNewLevel = true;
            }
        }

        //show next level button on menu if the next level itself is not locked
        if (lvl.nextLevel != null && !lvl.nextLevel.locked) {
            // Three-button row: restart, next, exit.
            restartButton.setX(416);
            nextButton.setX(736);
            exitButton.setX(1056);
        }

        //set finishConclusion
        if (openedNewLevel) {
            // Unlocking a level also records this round as the highscore.
            finishConclusion = FINISH_CONCLUSION.LEVEL_OPENED;
            lvl.highscoreTime = new Date();
            lvl.highscore = hits;
        } else {

            //no new highscore at this play
            if (hits >= lvl.highscore && lvl.played != 0) {

                //did not achieve 1 star
                if (hits > lvl.onestar) {
                    // Over the one-star limit without a new best gives TRY_AGAIN.
                    finishConclusion = FINISH_CONCLUSION.TRY_AGAIN;
                } else {

                    if (hits <= lvl.threestar) {
                        finishConclusion = FINISH_CONCLUSION.EXCELLENT;
                    } else {
                        finishConclusion = FINISH_CONCLUSION.WELL_DONE;
                    }
                }
            } else { //new highscore

                finishConclusion = FINISH_CONCLUSION.HIGHSCORE;
                lvl.highscoreTime = new Date();
                lvl.highscore = hits;

                //did not achieve 1 star
                if (hits > lvl.onestar) {
                    // A new best that still misses one star is shown as TRY_AGAIN instead of
                    // HIGHSCORE.
                    finishConclusion = FINISH_CONCLUSION.TRY_AGAIN;
                }
            }
        }

        //update times played
        lvl.played++;
        // Updates the slot codes shown in the dialog; the level's own stars are refreshed before
        // the level list is saved.
        refreshStars(hits);
        lvl.refreshStars();
        main.saveLevelArray();
    }


    /**
     * Clears every button highlight, including next, before an action runs or the screen changes.
     */
    public void setButtonsUnPressed() {
        resumeButton.setPressed(false);
        restartButton.setPressed(false);
        exitButton.setPressed(false);
        soundButton.setPressed(false);
        nextButton.setPressed(false);
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Aiming starts only in play with a stopped ball; the force bar is started with the
        // current time.
        if (dialogState == DIALOG_STATE.NORMAL) {
            if (gameState == GAME_STATE.RUNNING) { //if the game running the _if_ closes after the mouse button released
                if (!ball.moving) {
                    dragPoint.x = screenX;
                    dragPoint.y = screenY;
                    // unproject turns screen pixels, with y down, into virtual coordinates with y
                    // up.
                    viewport.unproject(dragPoint);
                    forceBar.start(TimeUtils.millis());
                    isDragging = true;
                }
            }

        } else if (dialogState == DIALOG_STATE.PAUSE) {

            // In a dialog, touchDown only updates the press highlights; touchUp decides which
            // action runs.
            Vector2 gameScreenTouchVector = new Vector2(screenX, screenY);
            gameScreenTouchVector = viewport.unproject(gameScreenTouchVector);

            //update the pressed state of the buttons
            resumeButton.checkPressed(gameScreenTouchVector);
            restartButton.checkPressed(gameScreenTouchVector);
            exitButton.checkPressed(gameScreenTouchVector);
            soundButton.checkPressed(gameScreenTouchVector);


        } else if (dialogState == DIALOG_STATE.FINISH) {

            Vector2 gameScreenTouchVector = new Vector2(screenX, screenY);
            gameScreenTouchVector = viewport.unproject(gameScreenTouchVector);

            //update the pressed state of the buttons
            restartButton.checkPressed(gameScreenTouchVector);
            exitButton.checkPressed(gameScreenTouchVector);
            soundButton.checkPressed(gameScreenTouchVector);

            if (lvl.nextLevel != null && !lvl.nextLevel.locked) {
                nextButton.checkPressed(gameScreenTouchVector);
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // A release in play launches the ball if an aim is in progress; a release after the ball
        // is in the hole, before the finish dialog opens, restarts the level.
        if (dialogState == DIALOG_STATE.NORMAL) {

            if (gameState == GAME_STATE.RUNNING && isDragging) {

                //get touch position and normalize for Box2D then add a velocity to the ball
                releasePoint.x = screenX;
                releasePoint.y = screenY;
                viewport.unproject(releasePoint);

                //keep last position to put the ball back after sinking
                lastBallPlace.x = ball.body.getPosition().x;
                lastBallPlace.y = ball.body.getPosition().y;

                // Direction is the release point in metres minus the ball position, normalised: a
                // ball at (10, 5) m released at (384, 160) px gives (12, 5) − (10, 5) = (2, 0),
                // which becomes (1, 0).
                Vector2 diffVector = new Vector2(releasePoint.x / PIXELS_PER_METER, releasePoint.y / PIXELS_PER_METER);
                diffVector.x -= ball.body.getPosition().x;
                diffVector.y -= ball.body.getPosition().y;
                diffVector = diffVector.nor();

                // The bar index is read in reverse to pick the speed: with a maximum of 10 and a
                // current index of 3, speedMultipArray[7] is used.
                int i = forceBar.maxBarRegionArrayIndex - forceBar.currentBarRegionArrayIndex;

                diffVector.x *= forceBar.speedMultipArray[i];
                diffVector.y *= forceBar.speedMultipArray[i];

                // The launch replaces the velocity rather than adding to it.
                ball.body.setLinearVelocity(diffVector);

                ++hits; //increment hit count
                // When the shot drops the star count, the HUD stars blink and a different sound
                // plays.
                int tempStar = refreshStars(hits);
                if (tempStar != prevStars) {
                    prevStars = tempStar;
                    //start flagging effection on the stars on top of the UI
                    flagger.start(TimeUtils.millis(), 3, 250);
                    main.playSound(main.unblingSound);
                } else {
                    main.playSound(main.shootSound);
                }

                isDragging = false;
                // ball.moving blocks new aims until checkBallSpd or the water reset clears it.
                ball.moving = true;

            } else if (gameState == GAME_STATE.OVER) {
                initGame();
            }

        } else if (dialogState == DIALOG_STATE.PAUSE) {
            Vector2 gameScreenTouchVector = new Vector2(screenX, screenY);
            gameScreenTouchVector = viewport.unproject(gameScreenTouchVector);

            // checkPressed tests the release point; the else-if chain runs at most one action per
            // release.
            if (resumeButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                HidePauseDialog();
            } else if (restartButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                // The level is reset before the fade starts, so the restarted ball is visible as
                // the dim clears.
                initGame();
                HidePauseDialog();
            } else if (exitButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                main.requestHandler.showAds(false);
                main.setScreen(new LevelChooserScreen(main, lvl.id));
                this.dispose();

            } else if (soundButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                // Toggles and saves the sound setting, then updates the button's icon.
                main.useSounds = !main.useSounds;
                main.SaveSettings();
                soundButton.setSoundState(main.useSounds);
                main.playSound(main.selectSound);
            }

        } else if (dialogState == DIALOG_STATE.FINISH) {
            Vector2 gameScreenTouchVector = new Vector2(screenX, screenY);
            gameScreenTouchVector = viewport.unproject(gameScreenTouchVector);

            if (restartButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                initGame();
                HideFinishDialog();
            } else if (exitButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                main.playSound(main.selectSound);
                main.requestHandler.showAds(false);
                main.setScreen(new LevelChooserScreen(main, lvl.id));
                this.dispose();
            } else if (soundButton.checkPressed(gameScreenTouchVector)) {
                setButtonsUnPressed();
                main.useSounds = !main.useSounds;
                main.SaveSettings();
                soundButton.setSoundState(main.useSounds);
                main.playSound(main.selectSound);
            }

            //next level button
            if (lvl.nextLevel != null && !lvl.nextLevel.locked) {
                if (nextButton.checkPressed(gameScreenTouchVector)) {
                    setButtonsUnPressed();
                    main.playSound(main.selectSound);

                    main.requestHandler.showAds(false);
                    Level tempLevel = lvl;
                    for (int i = 0; i < main.levelArray.size; i++) {
                        if (main.levelArray.get(i).id == lvl.id) {
                            tempLevel = main.levelArray.get(i + 1);
                            break;
                        }
                    }
                    main.setScreen(new GameScreen(main, tempLevel));
                    this.dispose();
                    return false;
                }
            }

        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        // In play, dragging moves the aim point only while an aim is in progress; in a dialog it
        // repeats the hit tests as the finger moves, so the highlights follow it.
        if (dialogState == DIALOG_STATE.NORMAL) {
            if (gameState == GAME_STATE.RUNNING && isDragging) {
                dragPoint.x = screenX;
                dragPoint.y = screenY;
                viewport.unproject(dragPoint);
            }
        } else if (dialogState == DIALOG_STATE.PAUSE) {
            Vector2 gameScreenTouchVector = new Vector2(screenX, screenY);
            gameScreenTouchVector = viewport.unproject(gameScreenTouchVector);

            //handle button click events
            resumeButton.checkPressed(gameScreenTouchVector);
            restartButton.checkPressed(gameScreenTouchVector);
            exitButton.checkPressed(gameScreenTouchVector);
            soundButton.checkPressed(gameScreenTouchVector);


        } else if (dialogState == DIALOG_STATE.FINISH) {
            Vector2 gameScreenTouchVector = new Vector2(screenX, screenY);
            gameScreenTouchVector = viewport.unproject(gameScreenTouchVector);

            restartButton.checkPressed(gameScreenTouchVector);
            exitButton.checkPressed(gameScreenTouchVector);
            soundButton.checkPressed(gameScreenTouchVector);

            if (lvl.nextLevel != null && !lvl.nextLevel.locked) {
                nextButton.checkPressed(gameScreenTouchVector);
            }

        }

        return false;
    }


}
