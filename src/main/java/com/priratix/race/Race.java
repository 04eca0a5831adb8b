/*
 * Runs a touch-steered, lane-dodging 3D driving game on libGDX. create loads sounds, the font and
 * HUD textures and queues every model in an AssetManager; render polls that manager each frame and
 * shows a loading bar until doneLoading builds the model instances. After loading, each unpaused
 * frame steers the player's car from the pointer state kept by touchDown and touchUp, spawns
 * traffic, moves traffic and scenery toward the camera, tests hitboxes and counts passed cars as
 * score. Difficulty, sound settings, the pause flag, crash state, score and timer are shared
 * through static fields of Constante, and restart resets a run without reloading assets.
 */
package com.priratix.race;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * create registers this object as the input processor, so touchDown and touchUp fill the touches
 * map that render reads on the next frame.
 */
public class Race implements ApplicationListener, InputProcessor {
	/**
	 * Must match the car paths queued in create and the slots filled in doneLoading, because
	 * generateCar draws Car.type from 0 up to this value minus one and uses it to index cars.
	 */
	private static final int nrOfAvailableCarModels = 21;
	// variable
	private static int nrOfCars = 0;
	/**
	 * Set by create from the difficulty; it is the traffic speed, and the road and environment
	 * scroll at twice this rate.
	 */
	private static int cCtSpeed = 0;
	/**
	 * Traffic spawns here, ahead of the player at z 0, and is removed once it passes z 6.
	 */
	private static final float carsStartZ = -45.0f;
	/**
	 * Minimum milliseconds between spawns, compared against System.currentTimeMillis in
	 * showAndAnimateCars.
	 */
	private static int carGenDelay = 0;
	
	
	// renderer attributes
	private static final int uRotatie = 5;		//rotatie la virare / frame
	/**
	 * Degrees per second by which rUnghi is brought back toward zero while no steering pointer is
	 * down.
	 */
	private static final int vRotatie = 75;		//rotatie de resetare la un unghi de 0.0
	/**
	 * Sideways speed in units per second; crossing from -10 to 10 takes 20 / 25 = 0.8 seconds.
	 */
	private static final float vMiscare = 25.0f;	// viteza seg laterale
	
	/**
	 * Lane X positions for traffic; the player's pozX is clamped to the outer lanes, -10 and 10.
	 */
	private static final int[] pozitiiMasini = {-10, -6, -2, 2, 6, 10};
	/**
	 * Multiplied by fontRatio and truncated in create, so a ratio of 1 gives 1 tile row and a
	 * ratio of 2 gives 2 (2.6 truncated).
	 */
	private static final float latimebarasus = 1.3f;
	
	/**
	 * Pixel gap kept on each side of the loading bar inside the right third of the screen.
	 */
	private static final int loadingBarMargin = 60;
	/**
	 * True from the end of create until doneLoading; render uses it to choose the loading screen
	 * or the game.
	 */
	public boolean loading;
	private Texture wallpaper;
	private Texture emptyT;
	private Texture fullT;
	private NinePatch full;
	private NinePatch empty;
	private int width;
	private int height;
	
	private Texture barasus;
	/**
	 * barasusH and barasusW are repeat counts of the tile texture, not pixels.
	 */
	private int barasusH;
	private int barasusW;
	
	private boolean sndfxOn;
	private float volum;
	public AssetManager assets;
	
	public PerspectiveCamera cam;
	public Model mycar;
	private ModelInstance mycarInstance;
	
	private Model sosea;
	private ModelInstance soseaInstance;
	
	private Model env;
	private ModelInstance envInstance;
	
	public Environment environment;
	public ModelBatch modelBatch;
	public Array<ModelInstance> instances = new Array<ModelInstance>();
	
	private PointLight plight;
	
	/**
	 * Cars passed since a steering pointer was last down; any touch of pointer 0 or 1 resets it,
	 * while depasiri keeps the full score.
	 */
	private int untouched_depasiri;
	private int depasiri = 0;
	
	private SpriteBatch spriteBatch;
	
	private float fontSize;
	private float fontRatio;
	private float relFontSize = 0.8f;
	private BitmapFont font;
	
	// rotatia in grade(ROLLUP)
	private float rUnghi;
	/**
	 * Stays 0 while driving; after a crash it grows each frame, carrying the wreck toward the
	 * camera until it reaches limitaDupaCrash.
	 */
	private float pozX;	// pozitia masinii pe axa X
	private float pozZ; // pozitia masinii pe axa Z
	/**
	 * pozSosea and pozEnv cycle from their start to their stop values in moveEnvironment and then
	 * jump back.
	 */
	private float pozSosea; // miscarea soaselei
	private float pozEnv; // miscarea environment-ului
	private boolean crashed;
	
	/**
	 * One entry per loaded car model.
	 */
	private Model[] cars = new Model[nrOfAvailableCarModels];
	/**
	 * Parallel to oCars: index i in both lists is the same car, so any removal must happen in both
	 * at once.
	 */
	private ArrayList<ModelInstance> carsInstance = new ArrayList<ModelInstance>();
	/**
	 * Lane X of the last spawn; its starting value 0 is not a lane, so the first spawn is
	 * unrestricted.
	 */
	private float oldCarPos = 0.0f;
	
	
	// camera
	private float carStartPosX = 2.0f;
	private float soseaStartPoz = -2.0f;
	private float soseaStopPoz = 40.1f;
	
	private float envStartPoz = -5.0f;
	private float envStopPoz = 100.0f;
	private float camPosY = 7.0f;
	private float camPosZ = 5.0f;
	
	// INPUT
	private Map<Integer, TouchInfo> touches = new HashMap<Integer, TouchInfo>();	// multi touch handling
	
	// sunet
	private Sound motor;
	/**
	 * -1 means no engine loop has been started; render starts one when it sees -1 and the car has
	 * not crashed.
	 */
	private long motorId = -1;
	private Sound viraj;
	private long virajId = -1;
	private Sound crash;
	private long crashId;
	/**
	 * Keeps viraj.loop from being called every frame: the turning sound starts once per steering
	 * run and this is cleared when it stops.
	 */
	private boolean vireaza = false;
	
	// state of one touch pointer
	class TouchInfo {
		public float touchX = 0;
		public float touchY = 0;
		public boolean touched = false;
	}
	
	/**
	 * pozZ threshold after which traffic and scenery stop moving; since pozZ then grows by
	 * cCtSpeed per second, the scene freezes 15 / cCtSpeed seconds after a crash.
	 */
	private static final int limitaDupaCrash = 15;
		
	// clasa pentru obiecte de tip masina
	public class Car {
		public int location;
		public int type = 0;
		public float speed = 0;
		public float posX = 0;
		public float posZ = 0;
		public boolean active = false;
	}
	
	private String hudstr;
	
	private static final int MAX_VOLUME = 200;
	
	private ArrayList<Car> oCars = new ArrayList<Car>();
	private long carLastGenTime;
	
	private GoogleInterface platformInterface;
	
	// CONSTRUCTOR
	public Race(GoogleInterface aInterface) {
		platformInterface = aInterface;		
	    // Login is requested at construction, before libGDX calls create.
	    platformInterface.Login();
	}

	@Override
	public void create() {				
		// reset date curse
		Constante.btnAction = false;
		Constante.crashed = false;
		Constante.depasiri = 0;
		Constante.CTM = System.currentTimeMillis();
		Constante.untouched_depasiri = 0;
		
		// variable
		untouched_depasiri = 0;
		depasiri = 0;
		carLastGenTime = System.currentTimeMillis();
		
		// setare dificulatate		
		if (Constante.NIVEL == Constante.NIVEL_EASY) {
			cCtSpeed = Constante.SPEED_EASY;
			nrOfCars = Constante.NRCARS_EASY;
			carGenDelay = Constante.GENDELAY_EASY;
		} else if (Constante.NIVEL == Constante.NIVEL_HARD) {
			cCtSpeed = Constante.SPEED_HARD;
			nrOfCars = Constante.NRCARS_HARD;
			carGenDelay = Constante.GENDELAY_HARD;
		} else {
			cCtSpeed = Constante.SPEED_MEDIU;
			nrOfCars = Constante.NRCARS_MEDIU;
			carGenDelay = Constante.GENDELAY_MEDIU;
		}
						
		// sunet
		motor = Gdx.audio.newSound(Gdx.files.internal("data/sounds/motor_5000rpm_loop.ogg"));
		viraj = Gdx.audio.newSound(Gdx.files.internal("data/sounds/viraj.ogg"));
		crash = Gdx.audio.newSound(Gdx.files.internal("data/sounds/carcrash.ogg"));
		
		// obtinere ferastra
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		
		// Integer division, so fontRatio only takes whole steps. A width of 1280 gives 1 and 1920
		// gives 2. Below 800 it stays 1, so the HUD text and bar don't shrink to nothing.
		fontRatio = Math.max(1, width / 800);
		fontSize = relFontSize * fontRatio;
				
		// extragere variabile din Constante class (Setari)
		sndfxOn = Constante.sndfxOn;
		// playing with sounds(sndfxOn)
		if (sndfxOn) {						
			// For sndfxVol 0 this gives 1 - log 200 / log 200 = 0; for 100 it gives about 1 - 4.61
			// / 5.30 = 0.13, and for 199 it gives 1.
			volum = (float) (1 - Math.log(MAX_VOLUME - Constante.sndfxVol) / Math.log(MAX_VOLUME)); // logarithmic volume curve
		} else {
			volum = 0;	// no sndfx needed ....
		}
		
		// setari initiale // reset on Race Restart
		crashed = false;
		rUnghi = 0;
		pozX = carStartPosX;
		pozZ = 0.0f;
		pozSosea = soseaStartPoz;
		pozEnv = envStartPoz;
					
		// font
		Texture font_t = new Texture(Gdx.files.internal("data/fonts/font.png"));
		font_t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		font = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"), new TextureRegion(font_t), false);
		font.setColor(1.0f,  1.0f,  1.0f, 1.0f);
		font.setScale(fontSize);
		
		// sprite (2D) for HUD and loading screen
		spriteBatch = new SpriteBatch();
		
		// model (3D one)
		modelBatch = new ModelBatch();
		
		// light
		environment = new Environment();
		
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.9f, 0.9f, 0.9f, 1.0f));
		
		plight = new PointLight().set(Color.WHITE, new Vector3(0.0f, 10.0f, 10.0f), 10000);
		
		environment.add(plight);
		
		// camera
		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.position.set(carStartPosX, camPosY, camPosZ);
		cam.lookAt(carStartPosX, 3, 0);
		cam.near = .1f;
		cam.far = 300f;
		cam.update();
		
		// load textures bar.
		emptyT = new Texture(Gdx.files.internal("data/ui/empty.png"));
		fullT = new Texture(Gdx.files.internal("data/ui/full.png"));
		wallpaper = new Texture(Gdx.files.internal("data/ui/loading_screen.png"));
		wallpaper.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// 8-pixel borders let the bar stretch to any width while its corners keep their size.
		empty = new NinePatch(new TextureRegion(emptyT, 24, 24), 8, 8, 8, 8);
		full = new NinePatch(new TextureRegion(fullT, 24, 24), 8, 8, 8, 8);
		
		// barasus :D (HUD)
		barasus = new Texture(Gdx.files.internal("data/ui/tile.png"));
		barasus.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		
		// Enough tiles to cover the width, plus one for the remainder: an 800-pixel screen with a
		// 64-pixel tile gets 13 tiles, 832 pixels.
		barasusW = (width / barasus.getWidth()) + 1; // se umple barasusul pe toata latimea
		barasusH = (int) (latimebarasus * fontRatio);
		
		// touch controls
		Gdx.input.setInputProcessor(this);
		
		// pentru multi touch
		for (int i = 0; i < 5; i++) {
			touches.put(i, new TouchInfo());
		}
				
		// assets manager
		assets = new AssetManager();
		
		// Loads are only queued here and finish across later assets.update calls; each path must
		// match a get in doneLoading.
		assets.load("data/mycar/mycar.g3db", Model.class);
		assets.load("data/env/sosea.g3db", Model.class);
		assets.load("data/env/env.g3db", Model.class);		
		assets.load("data/car00/car00.g3db", Model.class);
		assets.load("data/car01/car01.g3db", Model.class);
		assets.load("data/car02/car02.g3db", Model.class);
		assets.load("data/car03/car03.g3db", Model.class);
		assets.load("data/car04/car04.g3db", Model.class);
		assets.load("data/car05/car05.g3db", Model.class);
		assets.load("data/car06/car06.g3db", Model.class);
		assets.load("data/car07/car07.g3db", Model.class);
		assets.load("data/car08/car08.g3db", Model.class);
		assets.load("data/car09/car09.g3db", Model.class);
		assets.load("data/car10/car10.g3db", Model.class);
		assets.load("data/car11/car11.g3db", Model.class);
		assets.load("data/car12/car12.g3db", Model.class);
		assets.load("data/car13/car13.g3db", Model.class);
		assets.load("data/car14/car14.g3db", Model.class);
		assets.load("data/car15/car15.g3db", Model.class);
		assets.load("data/car16/car16.g3db", Model.class);
		assets.load("data/car17/car17.g3db", Model.class);
		assets.load("data/car18/car18.g3db", Model.class);
		assets.load("data/car19/car19.g3db", Model.class);
		assets.load("data/car20/car20.g3db", Model.class);
		
		// loading flag
		loading = true;
	}
	
	// we are done loading
	private void doneLoading() {
		// Called once from render when assets.update reports completion; it clears loading, so it
		// isn't called again.
		mycar = assets.get("data/mycar/mycar.g3db", Model.class);
		mycarInstance = new ModelInstance(mycar);
		mycarInstance.transform.setToTranslation(10.0f, 0.0f, 0.0f);
		mycarInstance.transform.setToScaling(.5f, .5f, .5f);
		instances.add(mycarInstance);
		
		sosea = assets.get("data/env/sosea.g3db", Model.class);
		soseaInstance = new ModelInstance(sosea);
		instances.add(soseaInstance);
		
		env = assets.get("data/env/env.g3db", Model.class);
		envInstance = new ModelInstance(env);
		instances.add(envInstance);
		
		// The array index matches the number in each path and is the value stored in Car.type.
		cars[0] = assets.get("data/car00/car00.g3db", Model.class);
		cars[1] = assets.get("data/car01/car01.g3db", Model.class);
		cars[2] = assets.get("data/car02/car02.g3db", Model.class);
		cars[3] = assets.get("data/car03/car03.g3db", Model.class);
		cars[4] = assets.get("data/car04/car04.g3db", Model.class);
		cars[5] = assets.get("data/car05/car05.g3db", Model.class);
		cars[6] = assets.get("data/car06/car06.g3db", Model.class);
		cars[7] = assets.get("data/car07/car07.g3db", Model.class);
		cars[8] = assets.get("data/car08/car08.g3db", Model.class);
		cars[9] = assets.get("data/car09/car09.g3db", Model.class);
		cars[10] = assets.get("data/car10/car10.g3db", Model.class);
		cars[11] = assets.get("data/car11/car11.g3db", Model.class);
		cars[12] = assets.get("data/car12/car12.g3db", Model.class);
		cars[13] = assets.get("data/car13/car13.g3db", Model.class);
		cars[14] = assets.get("data/car14/car14.g3db", Model.class);
		cars[15] = assets.get("data/car15/car15.g3db", Model.class);
		cars[16] = assets.get("data/car16/car16.g3db", Model.class);
		cars[17] = assets.get("data/car17/car17.g3db", Model.class);
		cars[18] = assets.get("data/car18/car18.g3db", Model.class);
		cars[19] = assets.get("data/car19/car19.g3db", Model.class);
		cars[20] = assets.get("data/car20/car20.g3db", Model.class);
		
		
		loading = false;
		// The wallpaper is drawn only while loading, which has just ended.
		wallpaper.dispose();
		
		// Restarting the timer here keeps the loading time out of the race time.
		Constante.CTM = System.currentTimeMillis(); // start the timer		
		
		font.setColor(0.62f, 0.659f, 0.306f, 1.0f);
	}

	// DISPOSE
	@Override
	public void dispose() {
		// free assets
		assets = new AssetManager();
		assets.dispose();
			
		// The sounds, instance lists and traffic lists are released or emptied so a new run starts
		// with empty lists.
		motor.dispose();
		viraj.dispose();
		wallpaper.dispose();
		instances.clear();
		
		// free obiect text dupa fiecare joc
		oCars.clear();
		carsInstance.clear();
		
		// flag for setting stuff on runtime
		Constante.pause = false;
	}
	
	// RENDER
	@Override
	public void render() {
		// loading texturi
		if (loading && assets.update()) {
			doneLoading();
		}

		float delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		  
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT); 
		 
		//  crashed
		if (crashed) {
			// Runs even while paused, since it is outside the pause check.
			pozZ += cCtSpeed * delta;
			mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
		}
		
		if (!Constante.pause) {
			if (motorId != -1) {
				motor.resume();
			}

			// daca nu mai suntem in loading mode si nu am lovit
			if (!loading && !crashed) {					
				// touched
				if (touches.get(0).touched) {
					untouched_depasiri = 0;
					
					// Integer division splits the screen; the right half moves the car right. A
					// touch exactly at width / 2 matches neither branch and the car doesn't move.
					if (touches.get(0).touchX > width / 2) {
						pozX += delta * vMiscare;
						// At the edge the car is clamped, straightened and the turning sound
						// stops.
						if (pozX > 10) {
							pozX = 10f;
							// reset rotation
							mycarInstance.transform.setToRotation(Vector3.Y, 0);
							mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
							
							viraj.stop();
							vireaza = false;
						} else {
							if (!vireaza) {
								virajId = viraj.loop(volum);
								vireaza = true;
							}
							mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
							// Because setToTranslation rebuilds the matrix each frame before
							// rotate, the tilt stays at a fixed uRotatie degrees rather than
							// building up.
							mycarInstance.transform.rotate(Vector3.Y, -uRotatie);
						}		
					} 
					if (touches.get(0).touchX < width / 2) {
						pozX -= delta * vMiscare;
						if (pozX < -10) {
							pozX = -10;
							mycarInstance.transform.setToRotation(Vector3.Y, 0);
							mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
							
							viraj.stop();
							vireaza = false;
						} else {							
							if (!vireaza) {
								virajId = viraj.loop(volum);
								vireaza = true;
							}
							mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
							mycarInstance.transform.rotate(Vector3.Y, uRotatie);
						}
					}
				} else if (touches.get(1).touched) {
						untouched_depasiri = 0;
						
						if (touches.get(1).touchX > width / 2) {
							pozX += delta * vMiscare;
							if (pozX > 10) {
								pozX = 10f;
								mycarInstance.transform.setToRotation(Vector3.Y, 0);
								mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
								
								viraj.stop();
								vireaza = false;
							} else {
								if (!vireaza) {
									virajId = viraj.loop(volum);
									vireaza = true;
								}
								mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
								mycarInstance.transform.rotate(Vector3.Y, -uRotatie);
							}		
						} 
						
						if (touches.get(1).touchX < width / 2) {
							pozX -= delta * vMiscare;
							if (pozX < -10) {
								pozX = -10;
								mycarInstance.transform.setToRotation(Vector3.Y, 0);
								mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
								
								viraj.stop();
								vireaza = false;
							} else {							
								if (!vireaza) {
									virajId = viraj.loop(volum);
									vireaza = true;
								}
								mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
								mycarInstance.transform.rotate(Vector3.Y, uRotatie);
							}
						}					
				} else { // not touched
					// rotatie 
					if (rUnghi > 0) {				
						rUnghi -= delta * vRotatie;
					} else if (rUnghi < 0) {
						rUnghi += delta * vRotatie;
					}
					
					mycarInstance.transform.setToRotation(Vector3.Y, 0);
	    			mycarInstance.transform.setToTranslation(pozX, 0, pozZ);
	    			
	    			// stop sunet virare
					viraj.stop();
					vireaza = false;
				}
						
				// camera
				cam.position.set(pozX, camPosY, camPosZ);
				cam.update();
			}

			// request rendering 
			if (!loading) {	
				showAndAnimateCars(delta);
				moveEnvironment(delta);
				
				// Starts the engine loop on the first loaded frame and again after restart sets
				// motorId back to -1.
				if (motorId == -1 && !crashed) { // first run
					motorId = motor.loop(volum);
				}
			}
		} else { // paused
			// While paused both loops are paused; the branch above resumes the engine once motorId
			// is set.
			motor.pause();
			viraj.pause();
		}

		// render 3D scene
		modelBatch.begin(cam);
		modelBatch.render(instances, environment);
		modelBatch.end();
		
		if (!loading) { // Render intial HUD
			// Draw SpriteBatch
			spriteBatch.begin();
			// The u, v arguments run past 1 with Repeat wrap, so the tile repeats barasusW times
			// across and barasusH times down; v runs from barasusH to 0 to flip the image
			// vertically.
			spriteBatch.draw(barasus, 0, height - (barasus.getHeight() * barasusH), 
					barasus.getWidth() * barasusW, barasus.getHeight() * barasusH, 
					0, barasusH, barasusW, 0);
			hudstr = "Score: " + depasiri;
			font.draw(spriteBatch, hudstr, 8, height);
			spriteBatch.end();
		
		} else { // Loading screen
			spriteBatch.begin();
			spriteBatch.draw(wallpaper, 0, 0, width, height);
			// The bar sits in the right third: for width 1280 it starts at 853 + 60 = 913 and is
			// 426 - 120 = 306 pixels wide.
			empty.draw(spriteBatch, width * 2/3 + loadingBarMargin, height / 5, width / 3 - loadingBarMargin*2, 22);
			// Drawn one pixel higher and two pixels shorter than the empty bar, and scaled by
			// progress from 0 to 1.
			full.draw(spriteBatch, width * 2/3 + loadingBarMargin, height / 5 + 1, assets.getProgress() * (width / 3 - loadingBarMargin*2), 20);
			// Centred on x = 5/6 of the width, the middle of the right third.
			font.drawMultiLine(spriteBatch, "Loading...", width * 5 / 6, height / 5 + 100, 0, HAlignment.CENTER);
			spriteBatch.end();			
		}
	}

	// RESIZE
	@Override
	public void resize(int width, int height) {}
	// PAUSE
	@Override
	public void pause() {
		// Only the engine is paused here; the turning sound is paused by render when
		// Constante.pause is set.
		motor.pause();
	}
	// RESUME
	@Override
	public void resume() {}

	// INPUT HANDLERS
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Pointers 5 and above are ignored; the event is still reported as handled.
		if (pointer < 5) {
			touches.get(pointer).touchX = screenX;
			touches.get(pointer).touchY = screenY;
			touches.get(pointer).touched = true;
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer < 5) {
			touches.get(pointer).touchX = 0;
			touches.get(pointer).touchY = 0;
			touches.get(pointer).touched = false;		
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drags are not tracked, so sliding a finger across the middle doesn't change direction
		// until it is lifted and pressed again.
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
	// move environment
	private void moveEnvironment(float delta) {
		if (pozZ < limitaDupaCrash) {
			// miscare sosea
			pozSosea += delta * cCtSpeed * 2; 	// vor efectua puncte ciclice, start stop
			if (pozSosea > soseaStopPoz) {
				pozSosea = soseaStartPoz;
			}		
			
			// miscare env
			pozEnv += delta * cCtSpeed * 2; 	// vor efectua puncte ciclice, start stop
			if (pozEnv > envStopPoz) {
				pozEnv = envStartPoz;
			}
			
			soseaInstance.transform.setToTranslation(0, 0, pozSosea);
			envInstance.transform.setToTranslation(0, 0, pozEnv);
		}
	}
	
	// show and animate cars
	private void showAndAnimateCars(float delta) {
		if (pozZ < limitaDupaCrash) {
			// At most one car spawns per frame, and only while fewer than nrOfCars exist and
			// carGenDelay milliseconds have passed since the last spawn.
			if (oCars.size() < nrOfCars) {
				// avoid flooding car
				long time = System.currentTimeMillis();
				
				if (time > (carLastGenTime + carGenDelay)) {
					carLastGenTime = time;

					Car newCar = generateCar();
		
					oCars.add(newCar);
					
					// Appending to both lists keeps carsInstance aligned with oCars; the instance
					// is also added to instances so it gets drawn.
					carsInstance.add(new ModelInstance(cars[newCar.type]));
					instances.add(carsInstance.get(carsInstance.size() - 1));
				}
			}
			
			// move cars :)
			for (int i = 0; i < oCars.size(); i++) {
				// The sounds are stopped on every frame a car overlaps, but the crash sound plays
				// once because crashed is set the first time.
				if (detectCrash(oCars.get(i))) {
					// stop sounds and play crash
					motor.stop();
					viraj.stop();
					
					if (!crashed) {
						crashId = crash.play();
						crash.setVolume(crashId, volum);
						crashed = true;
						Constante.crashed = true;
					}
					
					// move car to the crash position
					oCars.get(i).posZ += oCars.get(i).speed * delta;
					carsInstance.get(i).transform.setToTranslation(oCars.get(i).posX, 0, oCars.get(i).posZ);
							
				} else { 
					// move car to the "forward" position
					oCars.get(i).posZ += oCars.get(i).speed * delta;
					carsInstance.get(i).transform.setToTranslation(oCars.get(i).posX, 0, oCars.get(i).posZ);				
					
					// detect removal
					if (oCars.get(i).posZ > 6) { // masina a trecut de jucator
						instances.removeValue(carsInstance.get(i), true);
						carsInstance.remove(i);
						oCars.remove(i);
						i--; // the next car has moved into this index
						if (!crashed) {
							depasiri++;
							untouched_depasiri++;
							Constante.depasiri = depasiri;
							Constante.untouched_depasiri = untouched_depasiri;
						}
					}
				}
			}
		}
	}
	
	// generate new car
	private Car generateCar() {
		Car generatedCar = new Car();
		int _posX = 0;
		
		Random r = new Random();
		// A new Random is created on each call.
		_posX = pozitiiMasini[r.nextInt(6)];
			
		// prevent car spawn on same lane as the previous one
		while (_posX == oldCarPos) {
			_posX = pozitiiMasini[r.nextInt(6)];
		}
		oldCarPos = _posX;

		// Any of the 21 models is picked with equal chance.
		generatedCar.type = r.nextInt(nrOfAvailableCarModels);
		generatedCar.speed = cCtSpeed;
		generatedCar.posX = _posX;
		generatedCar.posZ = carsStartZ;
		generatedCar.active = true;
		
		return generatedCar;
	}

	// detect crash
	public boolean detectCrash(Car car) {
		// The Z window is fixed around the origin, where the player drives, and the X window is
		// centred on pozX; rVal is only ever set to true, so the car counts as hit if any window
		// that applies to its type contains it.
		boolean rVal = false;
		float carZ = car.posZ;
		float carX = car.posX;
		
		// hitbox per car model
		if (car.type == 4 && (carZ > -4.5 && carZ < 4.5) && (carX < pozX + 2 && carX > pozX - 2)) rVal = true;
		if (car.type == 9 && (carZ > -5.0f && carZ < 4.5) && (carX < pozX + 1.8 && carX > pozX - 1.8)) rVal = true;
		
		if (car.type == 16) {
			if ((carZ > -4.5 && carZ < 4.5) && (carX < pozX + 1.8 && carX > pozX - 1.8)) rVal = true;
		} else if (car.type == 17) {
			if ((carZ > -5.0f && carZ < 6) && (carX < pozX + 2.2 && carX > pozX - 2.2)) rVal = true;
		} else if (car.type == 18 || car.type == 19) {
			if ((carZ > -8 && carZ < 10) && (carX < pozX + 2.2 && carX > pozX - 2.2)) rVal = true;
		} else {
			// Default box: a car at posZ -3 and posX 2 with the player at pozX 2.5 is 0.5 apart,
			// inside 1.8, and -3 lies in -4 to 4, so it hits.
			if ((carZ > -4.0f && carZ < 4.0f) && (carX < pozX + 1.8 && carX > pozX - 1.8)) rVal = true;
		}
		
		return rVal;
	}
	
	// when restarting game
	public void restart() {
		// free them all ...
		oCars.clear();
		// Traffic instances are removed one by one because instances also holds the player, road
		// and environment.
		for (int i = 0; i < carsInstance.size(); i++) {
			instances.removeValue(carsInstance.get(i), true);
		}
		carsInstance.clear();
		
		if (crashed) { // restart sound
			// The engine was stopped at the crash; clearing motorId lets render start a new loop.
			motorId = -1;
		}
		
		// init vars again
		crashed = false;
		Constante.crashed = false;
		Constante.CTM = System.currentTimeMillis(); // start the timer
		pozZ = 0.0f;
		depasiri = 0;
		untouched_depasiri = 0;
		Constante.depasiri = depasiri;
		Constante.untouched_depasiri = untouched_depasiri;
		
		rUnghi = 0;
		pozX = carStartPosX;
		pozSosea = soseaStartPoz;
		pozEnv = envStartPoz;
		
		// lookAt is set again along with the position, since render has been moving the camera.
		cam.position.set(carStartPosX, camPosY, camPosZ);
		cam.lookAt(carStartPosX, 3, 0);
		cam.near = .1f;
		cam.far = 300f;
		cam.update();

		// Asks the JVM to collect the discarded car objects.
		System.gc();
	}
}
