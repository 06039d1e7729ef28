/*
 * Runs the game's top-level lifecycle as a frame-driven state machine. The constructor sets
 * screenState to the title state, init reads startup properties from the translation resource, and
 * then process and draw are called each frame and both dispatch on screenState. Title images are
 * shown first, then a loading animation; when it finishes, setupSettings and loadFonts run once
 * and the game screen takes over. Most state lives in public static fields that other classes read
 * and write, such as pause and music flags, pending screen sizes, SMS data and the trial counters.
 * The trial helpers and the SMS parsing helpers are static and work on the same shared tables.
 */
package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class GameApp implements GameTables {

	/**
	 * Created when the title images run out and released, together with SpriteAnimation slot 0,
	 * once its finished flag is set.
	 */
	private static SpriteAnimation loadingScreen;
	public static Sprite overlay;
	public static boolean telbeVio = false; // Устанавливаются на основе свойств
	public static boolean noSound = false; // Устанавливаются на основе свойств
	public static String jadSuffix = null;
	public static boolean overlayShown = false;
	/**
	 * Holds -1000 until the first STATE_INTRO frame is drawn; after that it takes the value from
	 * sdvigPugi.
	 */
	public static int loadingShift = -1000;
	/**
	 * The top-level state: one of the STATE_ constants. Both process and draw switch on it, so a
	 * value without a case does nothing in either.
	 */
	public static int screenState;
	
	public static String lastError = null;

	private static Image provImage = null;
	/**
	 * Starts at -1 so the first pre-increment selects index 0 of provImagePaths.
	 */
	private static byte provIndex = -1;
	/**
	 * Frame countdown for the current title image; 0 at start, so the first process call loads an
	 * image at once.
	 */
	private static int provDelay = 0;
	/**
	 * Paths without an extension; each load tries ".png" first and falls back to ".jpg".
	 */
	private String[] provImagePaths = { "/prov", "/prov2" };

	/**
	 * Mirrors GameCanvas.screenWidth/screenHeight as set by init and restoreScreenSize; later
	 * ad-banner height changes do not update them.
	 */
	public static int canvasWidth;
	public static int canvasHeight;

	public GameApp() {
		screenState = STATE_INTRO_TITLE;
	}

	/**
	 * Must run before the first process call. A failure to load the translation resource is only
	 * recorded by showException, and init carries on reading properties.
	 */
	public void init() {
		
		try {
			Main.loader = new ResourceProperties("/trans/translate", true, true);
		} catch (Exception e) {
			showException(e);
		}
		// Appends the PID property in parentheses, for example "1.0" becomes "1.0 (abc)" when PID
		// is "abc".
		Main.version += " (" + ResourceProperties.getProperty("PID", true) + ")";		
		DisplayInfo.init();

		// 0 means no requirement; 1 rejects a screen wider than it is high, and 2 rejects one
		// higher than it is wide (see the check below).
		orientation = ResourceProperties.getProperty("ORIENT", 0, true);
		Main.menuOpened = ResourceProperties.getProperty("CHEAT", 0, true) == 1;
		// With CMLDR=1 the soft keys get fixed codes and commands go through the screen's command
		// listener; INV_CMLDR chooses the inverted layout.
		if (ResourceProperties.getProperty("CMLDR", 0, true) == 1) {
			KeyBindings.invertedCommands = ResourceProperties.getProperty("INV_CMLDR", 0, true) == 1;
			KeyBindings.LSK1 = -6;
			KeyBindings.RSK1 = -7;
			KeyBindings.MSK = 0;
			Main.screen.enableCommandListener( KeyBindings.invertedCommands ); 
		}

		// Ориентация экрана не совпадает с требуемой
		if (( (orientation == 1) && (GameCanvas.screenWidth > GameCanvas.screenHeight)) ||
			( (orientation == 2) && (GameCanvas.screenWidth < GameCanvas.screenHeight))) 
		{
			// Nothing in this class clears noFlipMode. From then on, process only sleeps and draw
			// only shows the hint image.
			noFlipMode = true;
		}
		// -1 in both fields means no resize is waiting; process applies a resize only when both
		// are set.
		pendingWidth = -1;
		pendingHeight = -1;
		canvasWidth = GameCanvas.screenWidth;
		canvasHeight = GameCanvas.screenHeight;
		noSound = ResourceProperties.getProperty("NSND", 0, true) == 1;
		// Needs both the build flag and the ZR property.
		telbeVio = AppCtrl.TelbeVioBuild && ResourceProperties.getProperty("ZR", 0, true) == 1;
	}

	/**
	 * Runs once, from STATE_INTRO, after setupSettings. Without large fonts, several slots reuse
	 * headingFont or paragraphFont instead of loading their own files.
	 */
	private static void loadFonts() {
		GameScreen.smallFont = BitmapFont.loadFont("/fonts/fMenuL");
		GameScreen.selectedFont = BitmapFont.loadFont("/fonts/fMenuB");
		// dimFont is a second load of the same file as smallFont, and gray is then applied to it.
		GameScreen.dimFont = BitmapFont.loadFont("/fonts/fMenuL");
		GameScreen.dimFont.gray();
		// The extra argument is 1 on screens narrower than 180 pixels and 0 otherwise.
		GameScreen.headingFont = BitmapFont.loadFont("/fonts/G14B", GameCanvas.screenWidth < 180 ? 1 : 0);
		GameScreen.spareFont = ( DisplayInfo.largeFonts ) ?  BitmapFont.loadFont("/fonts/T16G") : GameScreen.headingFont;
		GameScreen.bodyFont = ( DisplayInfo.largeFonts ) ?  BitmapFont.loadFont("/fonts/T16B") : GameScreen.headingFont;
		GameScreen.paragraphFont = BitmapFont.loadFont("/fonts/T16Y",1);
		GameScreen.dialogFont = ( DisplayInfo.largeFonts ) ?  BitmapFont.loadFont("/fonts/G14G") : GameScreen.headingFont;
		GameScreen.spareFont2 = ( DisplayInfo.largeFonts ) ? BitmapFont.loadFont("/fonts/T16Y2") : GameScreen.paragraphFont;

		Main.freeMem(0);
	}

	/**
	 * Runs once, when the loading animation ends. It reads key bindings, SMS and URL settings,
	 * fills the ResourceProperties.checksums slots, sets up ads and sound, and then adjusts
	 * TRIAL_COUNTERS.
	 */
	private static void setupSettings() {
		DisplayHolder disp = DisplayHolder.getDisplay(Main.instance);
		// When the display holder does not equal the properties table, the property named by
		// encKeyQ is set to the negated check value.
		if (!disp.equals(ResourceProperties.properties)) {
	        ResourceProperties.setProperty(new String(encKeyQ), "" + (-ByteUtil.getCheckValue()));
		}
		KeyBindings.LSK1 = ResourceProperties.getProperty("LSK1", -6, true);
		// LSK2 and RSK2 default to the primary code, so one configured value covers both keys.
		KeyBindings.LSK2 = ResourceProperties.getProperty("LSK2", KeyBindings.LSK1, true);
		KeyBindings.RSK1 = ResourceProperties.getProperty("RSK1", -7, true);
		KeyBindings.RSK2 = ResourceProperties.getProperty("RSK2", KeyBindings.RSK1, true);
		KeyBindings.MSK = ResourceProperties.getProperty("MSK", 0, true);		
		// smscNumber must be set before parseSmsInfo runs below, because the ten-field SMS format
		// matches against it.
		smscNumber = getSMSC();
		if (null != smscNumber) {
			if (smscNumber.startsWith("+")) smscNumber = smscNumber.substring(1);
		}
		// Any parse or lookup failure is swallowed, and defenceSmsParts keeps its previous value,
		// which is null by default.
		try {
			defenceSmsParts = parseSmsInfo(ResourceProperties.getProperty(new String(new byte[] { 68, 83, 77 }), "", true));
		} catch(Exception e) {
		}
		
		String suffix = Main.instance.getAppProperty("HC-MP-suffix");
		// A non-empty HC-MP-suffix reaches processCountryCodes with a leading space and is
		// appended to the SMS text.
		processCountryCodes("SMSNUMBER", "SMSTEXT", "SMSPR", suffix != null ? " " + suffix : "");		
		// processCountryCodes may have set SMSNUMBER to "", and that leaves SMS disabled.
		smsEnabled = SMSHandler.isSupported() && ResourceProperties.getProperty("SMSNUMBER", true).length() > 2;
		jadSuffix = AppUtils.getFromSectetJadProperty("suffix", null);
		soundEffects = ResourceProperties.getProperty("SE", 0, true) == 1;
		
		String wurl = ResourceProperties.getProperty("WURL", true);
		// An absolute URL is used as it is. Any other value is taken as the name of an application
		// property, and any exception while looking it up or storing it clears webUrlOk.
		if ( wurl.startsWith("http://") || wurl.startsWith("market://")) {
			webUrlOk = true;
		} else {
			try {
				ResourceProperties.setProperty("WURL", Main.instance.getAppProperty(wurl));
				webUrlOk = true;
			} catch( Exception e ) {	
				webUrlOk = false;
			}
		}

		ServerApi.init();
		
		// This line only ever sets downloadUrlOk to true: WAPJ must not be 0 and DURL must be
		// longer than 2 characters.
		if ( ResourceProperties.getProperty("WAPJ", 1, true) != 0 && ResourceProperties.getProperty("DURL", "", true).length() > 2 )
			downloadUrlOk = true;
		
		// For example a 240-pixel screen gives 80; a positive property value of 360 would replace
		// that with 120.
		thirdScreenWidth = GameCanvas.screenWidth / 3;
		String canvasAs = new String(new byte [] { 68, 83, 87 } );
		if (ResourceProperties.getProperty( canvasAs, 0, true ) > 0)
			thirdScreenWidth = ResourceProperties.getProperty( canvasAs, 0, true ) / 3;
		
		
		debugOverlay = ResourceProperties.getProperty("DBGDFNC", 0, true) == 1;
		// The checksum slots are filled in the order 2, 1, 3, 0. Each call needs thirdScreenWidth,
		// so it must already be computed above.
		ResourceProperties.checksums[2] = ResourceProperties.verifyProductKey(ResourceProperties.properties, new String(ResourceProperties.signatureThird), thirdScreenWidth);
		ResourceProperties.checksums[1] = BitmapFont.checkAppProperty(Main.instance, ResourceProperties.properties, new String(ResourceProperties.signatureSecond), thirdScreenWidth);
		// Built only once and shared by reference with Card; getDefenceSMSPostfix and drawDebug
		// read the same array.
		if (Card.defenceKeys == null)	Card.defenceKeys = new String[] {	(new String(encKeyC)), (new String(encKeyF)), (new String(encKeyI)), (new String(encKeyJ)), (new String(encKeyP)), (new String(encKeyQ)) };
		defenceKeys = Card.defenceKeys;
		
		// Replaces the initial value of 3 once setup has run.
		frameRate = 10;
		stateMarker = "34KKZ";
		propertyTable = ResourceProperties.properties;
		suffixKey = new String(encKeyQ);
		ResourceProperties.checksums[3] = Sprite.verifyProperty();
		ResourceProperties.checksums[0] = ByteUtil.verifyProperties(Main.instance, ResourceProperties.properties, new String(ResourceProperties.signatureFirst), thirdScreenWidth);

		admobEnabled = ResourceProperties.getProperty("ADMB", 0, true) == 1;
		if(admobEnabled) AdBanner.init(0, 0, 185, false, true);
		
		// In demo mode sound effects stay off and ServerApi.authMode becomes 0.
		if (isDemoVersion()) {
			soundEffects = false;
			ServerApi.authMode=0;
		}
		ssadEnabled = ResourceProperties.getProperty("SSAD", 0, true) == 1;
		// Runs only when the orientation is acceptable. Both branches reset screenHeight to
		// canvasHeight and differ only in the height passed to the player. PORT_ID and PROD_ID
		// must be integers: with the empty default Integer.parseInt throws NumberFormatException,
		// and nothing in setupSettings catches it.
		if (!noFlipMode && ssadEnabled) {
			if (admobEnabled) {
				GameCanvas.screenHeight = GameCanvas.canvasHeight;
				SoundAdPlayer.init(
						ResourceProperties.getProperty("SSADURL", null, true), "yumsad", GameCanvas.screenWidth, GameCanvas.gameAreaHeight, 
						Integer.parseInt(ResourceProperties.getProperty("PORT_ID", "", true)),
						Integer.parseInt(ResourceProperties.getProperty("PROD_ID", "", true)), 0,
						0);
			} else {
				GameCanvas.screenHeight = GameCanvas.canvasHeight;
				SoundAdPlayer.init(
						ResourceProperties.getProperty("SSADURL", null, true), "yumsad", GameCanvas.screenWidth, GameCanvas.canvasHeight, 
						Integer.parseInt(ResourceProperties.getProperty("PORT_ID", "", true)),
						Integer.parseInt(ResourceProperties.getProperty("PROD_ID", "", true)), 0,
						0);
			}
		}
		
		// 25 sound resource paths, passed to SoundManager together with the SMTYPE setting.
		String[] sounds = {"/noises/type_button","/noises/type_drag","/noises/TYPE_GET","/noises/TYPE_HELP","/noises/type_open","/noises/TYPE_PUT","/noises/melody0","/noises/melody1","/noises/melody2","/noises/melody3","/noises/melody4","/noises/TYPE_MINI_GAME","/noises/bilet","/noises/bqlloon","/noises/door_open","/noises/jaluz","/noises/microShum","/noises/micro_break","/noises/raketka_mya4ik","/noises/sms","/noises/taraken","/noises/telekShum","/noises/water","/noises/water_head","/noises/water_kran"};		
		GameScreen.soundPlayer = new SoundManager( sounds, ResourceProperties.getProperty("SMTYPE", 0, true));
		GameScreen.soundPlayer.setPriority(ResourceProperties.getProperty("SOUND_PRIORITY", true));
		SoundManager.enabled = true;

		// Order matters: [2] uses the old [9], and [9] uses the already incremented [0]. After resetCounters
		// (0, 14, 10) this gives [0]=1, [2]=14-10=4, [9]=10+1=11.
		TRIAL_COUNTERS[0]++;
		TRIAL_COUNTERS[2] -= TRIAL_COUNTERS[9];
		TRIAL_COUNTERS[9] += TRIAL_COUNTERS[0];
	}

	/**
	 * Acts only when no menu is open, busy is false and the pause was not already handled, so
	 * repeated calls do nothing until start or restoreScreenSize clear pauseHandled.
	 */
	public void paused() {
		  if (( menuOpen == false ) && (busy == false ) && (pauseHandled == false) ) {
				TouchInput.releaseAll();
				KeyBindings.releaseKeys();
				pauseHandled = true;
				if (GameScreen.soundPlayer != null) { // Поставили на паузу
					// The saved track is stopped by id before the general stop, and savedMusic is
					// kept so the track can be restarted on resume.
					if (savedMusic != -1)
						GameScreen.soundPlayer.stop(savedMusic);
					GameScreen.soundPlayer.stop();
				}
			MenuController.toGameMenu();
		}
	}
		
	/**
	 * Set by paused and cleared by start and restoreScreenSize. While it is true, process does not
	 * restart music.
	 */
	static boolean pauseHandled = false;	

	public static boolean smsEnabled = false;
	public static boolean infoMenu = false;

	/**
	 * Called once per frame. The orientation hold, a pending resize and the music restart are
	 * checked before the state dispatch, and the first two end the frame early.
	 */
	public void process() {
		if (noFlipMode) 
		{
			// The sleep keeps this loop from spinning while the orientation is wrong.
			try {Thread.sleep(100);} catch (Throwable t) {}
			return;
		}
		if ((pendingWidth != -1) && (pendingHeight != -1))
		{
			// The resize uses up this frame; restoreScreenSize also arms musicRestart for later
			// frames.
			restoreScreenSize();
			return;
		}
		
		// После паузы запускаем музыку 
		if ((musicRestart) && (!pauseHandled) )
		{
			// After start sets musicDelay to 5, frames 1 to 5 count it down to 0, and the restart
			// happens on the sixth frame. restoreScreenSize leaves the counter unchanged, so if it
			// is already 0 the restart comes on the next frame.
			if (musicDelay == 0) {
				if((GameScreen.soundPlayer != null) && (musicWasPlaying) && (savedMusic != -1)) {
					// temp keeps the track id across stopMusic, so the same id is passed to
					// playMusic.
					byte temp = savedMusic;
					GameScreen.stopMusic(savedMusic); 
					Main.Sleep(100);
					GameScreen.playMusic(temp);
					Main.Sleep(100);
				}
				musicRestart = false;
			} else
			if (musicDelay > 0) musicDelay--;
		}
		
		// The ad player plays only in the game while GameScreen.screenState is 0. Inside that
		// state it is re-initialised when getState returns -1 and stopped when the second
		// images-size value is not positive. The overworld and GameScreen.screenState 8 deinit it;
		// every other state just stops it.
		if (ssadEnabled) {
			if (screenState == STATE_GAME && GameScreen.screenState == 0 ) 
			{
				if(SoundAdPlayer.getState() == -1) SoundAdPlayer.reinit();
				if (SoundAdPlayer.isPlayed()) {
					if(SoundAdPlayer.getImagesSize()[1] <= 0) {
						SoundAdPlayer.stop();
					}
				} else {
					SoundAdPlayer.play();	
				}
			} else
			if (screenState == STATE_OVERWORLD)
			{
				SoundAdPlayer.deinit();
			} else
			if (screenState == STATE_GAME && GameScreen.screenState == 8 ) 
			{
				SoundAdPlayer.deinit();
			} else 
		    {
				SoundAdPlayer.stop();
			}
		}
		
		if (telbeVio) {
			if ((screenState == STATE_INTRO_TITLE) || (screenState == STATE_INTRO) ||
					(screenState == STATE_SELECT_LEVEL_OPTION2) || (screenState == STATE_SELECT_LEVEL_OPTION3)) {
				AppCtrl.setBarTop(false);
			}
			else
			if ((screenState == STATE_GAME ) || ((screenState == STATE_OVERWORLD ) &&
					(MenuController.state == 8))) {
				AppCtrl.setBarTop(true);				
			} else AppCtrl.setBarTop(false);
		}
			
		switch (screenState) {

		case STATE_INTRO_TITLE:
			// The delay goes from 0 to -1 on the first frame. After that each image stays for 51
			// frames, because provDelay restarts at 50 and the switch happens only once it drops
			// below 0.
			provDelay--;
			if (provDelay < 0) {
				provImage = null;
				provIndex++;
				if (provIndex < provImagePaths.length) {
					try {
						provImage = Image.createImage( provImagePaths[provIndex] +".png");
					} catch (IOException ioe) {
						try {
							provImage = Image.createImage( provImagePaths[provIndex] +".jpg");
						} catch (IOException ioe2) {
							System.out.println(provImagePaths[provIndex] + " - image not found");
						}
					}
					// A missing image skips ahead to the next path once in the same frame. For
					// example, if "/prov" cannot be loaded, "/prov2" is tried immediately.
					if (provImage == null) {
						provIndex++;
						if (provIndex < provImagePaths.length) {
							provImage = null;
							try {
								provImage = Image.createImage( provImagePaths[provIndex] +".png");
							} catch (IOException ioe) {
								try {
									provImage = Image.createImage( provImagePaths[provIndex] +".jpg");
								} catch (IOException ioe2) {
									System.out.println(provImagePaths[provIndex] + " - image not found");
								}
							}
						}
					}
				}
				// With no image left (both paths used or missing), the loading animation in slot 0
				// starts. STATE_INTRO later releases the same slot with destroy(0).
				if (provImage == null) {
					System.gc();
					SpriteAnimation.init(0);
					loadingScreen = new SpriteAnimation(0);
					screenState = STATE_INTRO;
					break;
				}
				provDelay = 50;
			}
			break;

		case STATE_INTRO:
			// Slot 0 is released and memory freed before setupSettings and loadFonts run, so the
			// loading animation is gone before fonts and sounds are loaded.
			if (loadingScreen.finished) {
				loadingScreen = null;
				SpriteAnimation.destroy(0);
				Main.freeMem(0);
				setupSettings();
				loadFonts();
				GameScreen.init(false);
				screenState = STATE_GAME;
			}
			break;
			
		case STATE_SELECT_LEVEL_OPTION2:
		case STATE_SELECT_LEVEL_OPTION3:
			// The progress value is set and the screen redrawn between teardown steps (0, 3, 5),
			// so a progress display updates during the reload. OPTION3 passes true to
			// GameScreen.init and OPTION2 passes false.
			GameScreen.progress=0;
			Main.screen.redraw();
			AreaManager.destroy();
			GameScreen.progress=3;
			Main.screen.redraw();			
			MenuController.destroy();
			GameScreen.progress=5;
			Main.screen.redraw();			
			GameScreen.init( (screenState==STATE_SELECT_LEVEL_OPTION3)?true:false );
			screenState = STATE_GAME;
			// A leftover overlay is dropped and overlayShown cleared, so draw does not show it
			// again.
			if(overlay != null) {
				overlay = null;
				overlayShown = false;
				System.gc();
			}
			break;

		case STATE_PLAY_LEVEL:
			GameScreen.progress=0;
			Main.screen.redraw();			
			// Progress is saved before the current area is destroyed; then
			// GameScreen.selectedLevel is loaded and the overworld takes over.
			GameScreen.saveRMS();
			AreaManager.destroy();			
			GameScreen.progress=30;
			Main.screen.redraw();			
			AreaManager.init( GameScreen.selectedLevel, null );
			screenState = STATE_OVERWORLD;
			break;

		case STATE_GAME:
			// When an ad is loaded, the play height shrinks to gameAreaHeight; otherwise it goes
			// back to canvasHeight. GameScreen.init_ runs only when the height actually changes,
			// so the layout is rebuilt once per switch rather than every frame.
			if(admobEnabled) {
				if(AdBanner.adLoaded) {
					if ( GameCanvas.screenHeight != GameCanvas.gameAreaHeight ) {
						AdBanner.show();
						GameCanvas.screenHeight = GameCanvas.gameAreaHeight;	
						GameScreen.init_();
					} else {
						AdBanner.show();
					}
				} else {
					AdBanner.hide();
					if ( GameCanvas.screenHeight != GameCanvas.canvasHeight ) {
						GameCanvas.screenHeight = GameCanvas.canvasHeight;	
						GameScreen.init_();
					}
				}
			}
			GameScreen.process();
			break;
			
		case STATE_OVERWORLD:
			MenuController.process();
			break;
		}
		
	}

	public static int frameRate = 3;
	
	/**
	 * The noFlip hint takes precedence over every state. Otherwise the current state is drawn, and
	 * then the ad band is painted.
	 */
	public void draw(AbstractGraphics g) {
		// Неподходящая ориентация: показываем только картинку-подсказку
		if (noFlipMode) 
		{
			// The hint image loads on first use only. If loading fails, it stays null, the load is
			// retried on later frames, and the failing drawImage is caught.
			if (noFlipImage == null) 
			{
				try {
					noFlipImage = Image.createImage("/objs/noflip.png");
					Thread.sleep(50);} 
				catch (Throwable t) {
			}	}
			int sw = Main.screen.getWidth();
			int sh = Main.screen.getHeight();
			g.setClip(0, 0, sw, sh);
			g.setColor(0);
			g.fillRect(0, 0, sw, sh);
			try {g.drawImage(noFlipImage, sw >> 1, sh >> 1, 3);} 
			catch (Throwable t) {;}
			return;
		}
		
		switch (screenState) {
		case STATE_INTRO_TITLE:
			if (provImage != null) {
				// The background colour comes from ProvColor, with black as the default.
				g.setColor(ResourceProperties.getProperty("ProvColor", 0, true));
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				g.drawImage(provImage, GameCanvas.screenWidth>>1, GameCanvas.screenHeight>>1, 3);
			} else {
				g.setColor(0);
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
			break;

		case STATE_INTRO:
			if (loadingScreen != null) {
				g.setColor(0);
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				loadingShift = loadingScreen.sdvigPugi(GameCanvas.screenHeight>>1);
				loadingScreen.drawFrame(g, GameCanvas.screenWidth>>1, GameCanvas.screenHeight>>1);
			}
			break;

		case STATE_PLAY_LEVEL:
		case STATE_SELECT_LEVEL_OPTION2:
		case STATE_SELECT_LEVEL_OPTION3:
			// The overlay or menu is drawn only for menu states 13, 14 and 35. When no overlay is
			// shown, MenuController.state is reset to 0 before the area and menu are drawn. The
			// load progress is drawn in every case.
			if ((MenuController.state == 13) ||
				(MenuController.state == 14) ||
				(MenuController.state == 35)) {
				if (overlayShown) {
					g.setColor(0);
					g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					overlay.draw(g);
					MenuController.drawShade(g);
				} else {
					MenuController.state = 0;
					AreaManager.draw(g);
					MenuController.draw(g);
					MenuController.drawShade(g);
				}
			}
			GameScreen.drawLoadProgress( g , false );
			break;
			
		case STATE_OVERWORLD:
			AreaManager.draw(g);
			MenuController.draw(g);			
			break;
			
		case STATE_GAME:
			GameScreen.draw(g);
			break;
			
		default:
			break;
		}
		
		// Fills the band below the shrunken play area, from screenHeight down by the banner
		// height; any exception is ignored.
		if(admobEnabled && GameCanvas.screenHeight == GameCanvas.gameAreaHeight) {
			try {
				g.setColor(( AdBanner.adLoaded ? AdBanner.publisherId : 0));
				g.fillRect(0, GameCanvas.screenHeight, GameCanvas.screenWidth, AdBanner.getBannerHeight());
			} catch( Exception e ) {
				
			}
		}
	}
	
	/**
	 * Of the values 0 to 10, the constants cover 0, 1, 2, 3, 4, 6 and 10.
	 */
	protected static final int STATE_INTRO_TITLE = 0;
	protected static final int STATE_INTRO = 1;
	protected static final int STATE_SELECT_LEVEL_OPTION2 = 2;
	protected static final int STATE_PLAY_LEVEL = 3;
	public static final int STATE_GAME = 4;
	public static final int STATE_OVERWORLD = 6;
	protected static final int STATE_SELECT_LEVEL_OPTION3 = 10;

	/**
	 * Keeps only the exception's toString text in lastError, replacing any earlier message;
	 * nothing is thrown again or printed.
	 */
	public static void showException(Exception e) {
		lastError = e.toString();
	}	
	
	public static boolean ready = true;	
	public static boolean busy = false;
	static int musicDelay = 0;	
	public static boolean musicRestart = false;
	public static boolean menuOpen = false;
	public static boolean musicWasPlaying = false;
	public static byte savedMusic = -1;
	public static int orientation = 0;
	
	public static boolean noFlipMode = false;
	public static int pendingWidth = -1;
	public static int pendingHeight = -1;
	public static boolean soundEffects = false;
	public static boolean webUrlOk = false;
	public static boolean downloadUrlOk = false;
	public static Image noFlipImage = null;

	public static boolean ssadEnabled = false;
	public static boolean admobEnabled = false;
	
	/**
	 * Resume hook: clears pauseHandled and arms the music restart with a countdown of five frames
	 * in process.
	 */
	public static void start()
	{
		pauseHandled = false;
		musicDelay = 5;
		musicRestart = true;
	}
	
	
	/**
	 * On the first call the first value of the table becomes trialKey. An empty table calls
	 * setDemoVersion and throws. The call then blocks in 40 ms steps until
	 * ResourceProperties.properties exists.
	 */
	public static boolean getTrialLogicResult(Object trialData) 
    {
		// The key is captured only once. Later calls skip this block and simply store the next
		// counter value.
		if (trialKey == null) 
		{
			try
			{
				trialKey = ((Hashtable)trialData).elements().nextElement();
			}
			catch (NoSuchElementException nsee) 
			{
				String msg = nsee + " " + setDemoVersion();
				throw new RuntimeException(msg);
			}
			while (ResourceProperties.properties == null) 
			{
				try 
				{
					Thread.sleep(40);
				} 
				catch (Exception xE) {	}
			}
		}
		((Hashtable)trialData).put(trialKey, new Long(++TRIAL_COUNTERS[10]));
    	// Reaching this line needs a non-null trialData and a non-null trialKey, so every return
    	// gives false.
    	return ((trialData == null) && (trialKey == null));
	}
	
	/**
	 * Resets only indices 0, 2 and 9; the other TRIAL_COUNTERS entries keep their values.
	 */
	public static void resetCounters()
	{
		TRIAL_COUNTERS[0] = 0;
		TRIAL_COUNTERS[2] = 14;
		TRIAL_COUNTERS[9] = 10;		
	}
	
	/**
	 * Applies a size recorded in pendingWidth/pendingHeight, clears both back to -1 and arms the
	 * music restart; musicDelay is left unchanged.
	 */
	private static void restoreScreenSize()
	{
		GameCanvas.screenWidth = pendingWidth; 
		GameCanvas.screenHeight = pendingHeight;
		pendingHeight = -1;
		pendingWidth = -1;
		canvasWidth = GameCanvas.screenWidth;
		canvasHeight = GameCanvas.screenHeight; 
		
		pauseHandled = false;
		musicRestart = true;
	}
	
    /**
     * These byte arrays are turned into strings with new String(...) where they are used. encKeyC,
     * F, I, J, P and Q make up Card.defenceKeys, and encKeyQ is also used for suffixKey and for
     * the property set at the start of setupSettings.
     */
    static byte[] encKeyB = new byte[] {  77,  73,  68, 108, 101, 116,  45,  72, 101,  97, 112,  45,  83, 105, 122, 101  };	
    static byte[] encKeyC = new byte[] {  77,  73,  68, 108, 101, 116,  45,  86, 101, 110, 100, 111, 114  };	
    static byte[] encKeyD = new byte[] {  77, 105,  99, 114, 111,  69, 100, 105, 116, 105, 111, 110, 46,  86, 101, 114, 115, 105, 111, 110  };	
    static byte[] encKeyE = new byte[] {  77, 105,  99, 114, 111,  69, 100, 105, 116, 105, 111, 110, 46,  83,  68,  75  };	
    static byte[] encKeyF = new byte[] { 109, 105,  99, 114, 111, 101, 100, 105, 116, 105, 111, 110,  46, 112, 108,  97, 116, 102, 111, 114, 109 };
    static byte[] encKeyG = new byte[] {  77,  73,  68, 108, 101, 116,  45,  86, 101, 114, 115, 105, 111, 110  };
    static byte[] encKeyH = new byte[] {  77,  73,  68, 108, 101, 116,  45,  67,  76,  68,  67  };
    static byte[] encKeyI = new byte[] {  77,  73,  68, 108, 101, 116,  45,  74,  97, 114,  45,  83, 105, 122, 101  };
    static byte[] encKeyJ = new byte[] {  77,  73,  68, 108, 101, 116,  45,  74,  97, 114,  45,  85,  82,  76  };
    static byte[] encKeyK = new byte[] {  77,  73,  68, 108, 101, 116,  45,  77,  73,  68,  80  };
    static byte[] encKeyL = new byte[] {  47,  77,  69,  84,  65,  45,  73,  78,  70,  47,  77,  65,  78,  73,  70,  69,  83,  84,  46,  77,  70  };
    static byte[] encKeyM = new byte[] { 102, 105, 108, 101,  58,  47,  47  };
    static byte[] encKeyN = new byte[] { 104, 116, 116, 112,  58,  47,  47  };
    static byte[] encKeyO = new byte[] { 104, 116, 116, 112, 115,  58,  47,  47  };
	static final byte[] encKeyP = new byte[] { 15, 18, 81, 9, 14, 21, 34, 30, 'a', 17 };
	static byte[] encKeyQ = new byte[] { 65, 67, 68, 70, 78 };

	/**
	 * Index 10 is the counter incremented by getTrialLogicResult; indices 0, 2 and 9 are set by
	 * resetCounters and adjusted in setupSettings.
	 */
	public static final long[] TRIAL_COUNTERS = { 95L, 34L, -55L, 39L, 66L, 454L, 95L, -54L, 565L, 454L, 0L, -546767L };

	public static Object trialKey = null;
	public static Object trialSecret = new byte[] { 51, 52, 75, 75, 90 };

	/**
	 * Captured once, when the class is initialised; both demoCheck entries start equal to it.
	 */
	private static final int demoSeed = ByteUtil.getCheckValue();
	private static final int[] demoCheck = { demoSeed, demoSeed };

    /**
     * The seed cancels out: i - demoCheck[1] equals seed exactly when demoCheck[0] equals
     * demoCheck[1]. With both at 7 and a current check value of 9, i is 16 and 16 - 7 = 9, so the
     * result is false. If demoCheck[1] becomes 8, 16 - 8 = 7, so the result is true. A negative i
     * also gives true.
     */
    public static final boolean isDemoVersion() 
    {
    	int seed = ByteUtil.getCheckValue();
    	int i = demoCheck[0] + seed;
    	if ((i < 0) || ((i - demoCheck[1]) != seed))
    		return true;
   		else 
   			return false;
    }
	
    /**
     * Returns the current demoCheck[1] as text and then increments it, so isDemoVersion returns
     * true from then on.
     */
    public static final String setDemoVersion() 
    {
    	return Integer.toString(demoCheck[1]++);
    }
    
    static byte[] encKeyR = new byte[] { 119, 105, 114, 101, 108, 101, 115, 115, 46, 109, 101, 115, 115, 97, 103, 105, 110, 103, 46, 115, 109, 115, 46, 115, 109, 115, 99 };

    /**
     * Same bytes as encKeyR. getSMSC reads the system property with this name.
     */
    private static byte[] smscPropertyName = new byte[] { 119, 105, 114, 101, 108, 101, 115, 115, 46, 109, 101, 115, 115, 97, 103, 105, 110, 103, 46, 115, 109, 115, 46, 115, 109, 115, 99 };

    /**
     * drawDebug shows it divided by 1000, in whole seconds.
     */
    public static long elapsedMs = 9999999L;
    
    public static Object stateMarker = null;

    public static Object textData = new byte[0];

    static byte[] encCheckPropertyName = new byte[0];
    static byte[] encPropertiesFileName = new byte[0];
    static byte[] encSerialPropertyName = new byte[0];
    static byte[] encMidletTag = new byte[0];

    public static String[] defenceKeys = null;

    public static Hashtable propertyTable = null;
    
    /**
     * Decodes a hex string into bytes, reads one UTF string from them and splits it on '|'. Eight
     * or more fields produce a six-slot array; fewer fields or a failed read give null. Slots 0
     * and 1 come from fields 0 and 1. With SMS support, slots 4 and 5 take fields 5 and 6; without
     * it, slot 4 takes field 7. An exception from hexToBytes is not caught here.
     */
    static String[] parseSmsInfo(String source)
    {
    	String[] result = null;
		boolean fullData = true;
		byte[] data = ByteUtil.hexToBytes(source, Charsets.hexTable, true);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		String str;
		try {
			str = dis.readUTF();
		} catch (Exception e) {
			fullData = false;
			str = null;
		} finally {
			try{
				dis.close();
				bais.close();
			} catch(Exception e) {}
		}		
		if(fullData && str != null) {
			String[] infoChunks = ResourceProperties.SplitValue( str, '|' );
			if( infoChunks.length > 7 ) {
				result = new String[6];
				result[0] = infoChunks[0];
				result[1] = infoChunks[1];
				if( SMSHandler.isSupported() ) {
					result[4] = infoChunks[5];
					result[5] = infoChunks[6];
				} else {
					result[4] = infoChunks[7];
				}
				// With exactly ten fields, fields 3, 4, 8 and 9 are parallel ';' lists. The first
				// prefix in field 8 that starts smscNumber picks the number, the text and the
				// country added to slot 1. If no prefix matches, or smscNumber is null, the result
				// is null. The lists in fields 3, 4 and 9 must be at least as long as the prefix
				// list.
				if( infoChunks.length == 10 ) {
					String tempSmsc = smscNumber;
					if( tempSmsc != null ) {
						if( tempSmsc.startsWith("+") ) tempSmsc = tempSmsc.substring(1);
						String[] nums = ResourceProperties.SplitValue( infoChunks[3], ';' );
						String[] texts = ResourceProperties.SplitValue( infoChunks[4], ';' );
						String[] prefx = ResourceProperties.SplitValue( infoChunks[8], ';' );
						String[] cntrs = ResourceProperties.SplitValue( infoChunks[9], ';' );
						for( int i = 0; i < prefx.length; i++ ) {
							if ( tempSmsc.startsWith(prefx[i]) ) {
								result[1] = result[1] + nums[i] + " (" + cntrs[i] + ").";
								if( SMSHandler.isSupported() ) result[1] = result[1] + " " + infoChunks[2];
								result[2] = nums[i];
								result[3] = texts[i];
								return result;
							}
						}
						return null;
					} else {
						result = null;
					}
				} else if( SMSHandler.isSupported() ) { 
					result[1] = result[1] + " " + infoChunks[2];
					result[2] = infoChunks[3];
					result[3] = infoChunks[4];
				}
			}
		}
    	return result;
    }
	
    public static String getSMSC() {
    	String out = null;
    	try {
    		// Any Throwable, including an access error from the platform, leaves the result null.
    		out = System.getProperty(new String(smscPropertyName));
    	} catch(Throwable xE) {}
        return out;
    }
    
    public static String smscNumber = null;
    
    /**
     * Picks one SMS number, text and price out of '|'-separated lists by matching the SMSC prefix
     * list against the service-centre number. Without SMSC, only the suffix is appended to the
     * text. Without a phone number from the device or SMSDC, or without a match, SMS_NUMBER is set
     * to "". An empty SMS_NUMBER leaves everything unchanged.
     */
    public static void processCountryCodes( String SMS_NUMBER, String SMS_TEXT, String SMS_PR, String commonSuffix )
    {
		String codes = ResourceProperties.getProperty("SMSC", null, true );
		if (codes == null) {
			String keyM = ResourceProperties.getProperty( SMS_TEXT, null, true );
			if ( keyM != null ) {
				ResourceProperties.properties.put( SMS_TEXT, keyM+commonSuffix);
			}
			return;
		}
		String phoneNumber = null;
		try {
			phoneNumber = AppUtils.getSmsc();
		} catch( Throwable e ) {}
		if( phoneNumber == null ) {
			phoneNumber = ResourceProperties.getProperty("SMSDC", null, true);
			if( phoneNumber == null ) {
				ResourceProperties.properties.put(SMS_NUMBER, "");
				return;
			}
		}
		if( phoneNumber.startsWith("+") ) phoneNumber = phoneNumber.substring(1);
		if ( ResourceProperties.getProperty( SMS_NUMBER, "", true ).length() != 0 ) {
			String[] nums = ByteUtil.splitString( ResourceProperties.getProperty( SMS_NUMBER, "", true ), "|" );
			String[] texts = ByteUtil.splitString( ResourceProperties.getProperty( SMS_TEXT, "", true ), "|" );
			String[] smsc = ByteUtil.splitString( codes, "|" );
			String[] prices = ByteUtil.splitString( ResourceProperties.getProperty( SMS_PR, "", true ), "|" );
			boolean found = false;
			int i = 0;
			// The first matching prefix wins. For example, with SMSC "12|34" and phone "3456", i
			// is 1, and the second entry of each list is used.
			for( i = 0; i < smsc.length; i++ ) {
				if (phoneNumber.startsWith(smsc[i])) {
					found = true;
					break;
				}
			}
			String defc;
			// If nothing matches, SMSDC is tried as a fallback against the same prefixes. If that
			// fails too, found stays false and the loop-end value of i is never used.
			if (!found) {
				if ( (defc = ResourceProperties.getProperty("SMSDC", null, true)) != null ) {
					for (i = 0; i < smsc.length; i++) {
						if (defc.startsWith(smsc[i])) {
							found = true;
							break;
						}
					}
				}
			}
			if (found) {
				// Every list must have an entry at index i; if one is short, the number is cleared
				// rather than taking entries from different positions.
				if (nums.length > i && texts.length > i && prices.length > i) {
					ResourceProperties.properties.put(SMS_NUMBER,nums[i]);
					ResourceProperties.properties.put(SMS_TEXT,texts[i]+commonSuffix);
					ResourceProperties.properties.put(SMS_PR,prices[i]);
					return;
				} else {
					ResourceProperties.properties.put(SMS_NUMBER, "");
					return;
				}
			}
			ResourceProperties.properties.put(SMS_NUMBER, "");
			return;
		}
    }
    
    public static int memoryThreshold = 225000;
    
    /**
     * Set in setupSettings to a third of the screen width, or a third of a positive override from
     * properties, and passed to each checksum call there.
     */
    public static int thirdScreenWidth = 0;
    
    // Отладочный вывод на экран
    public static final void drawDebug( AbstractGraphics g )
    {
    	// Shows one digit per key, 1 when the property is above 0, with an absent key counting as
    	// 1 through the default, followed by the elapsed seconds. Six positive keys and 12345 ms
    	// give "111111 / 12", on a black box 4 pixels wider than the text.
    	if ((debugOverlay) && (Card.defenceKeys != null))
    	{
    		String s = "";
    		int i = 0;
    		for (i = 0; i < Card.defenceKeys.length; i++)
    			s = s + (ResourceProperties.getProperty(Card.defenceKeys[i], 1, true) > 0 ? "1" : "0");
    		s = s + " / " + (elapsedMs / 1000);
	    	int h = TextFont.getDefaultFont().getHeight();
	    	int w = TextFont.getDefaultFont().stringWidth(s) + 4;
	    	g.setColor(0);
	    	g.fillRect(5, 5, w, h);
	    	g.setColor(0xFFFFFF);
	    	g.drawString(s, 7, 7, 0x14);
    	}
    }
    
    public static String suffixKey = "YUGUY";
    
    public static String extraSuffix = null;
    
    /**
     * Both branches have the same effect, because skip=false recurses once with true: only a code
     * of 3 or more calls AreaManager.checkCRCDefence. For example, code 2 does nothing.
     */
    public static void checkContinentDefence( int code, boolean skip )
    {
    	if (skip)
    	{
    		if (code >= 3) AreaManager.checkCRCDefence();
    	} 
    	else
    	{
    		checkContinentDefence(code, true);
    	}
    }
    
    public static final byte[] keyE2 = new byte[] { 104, 101, 114, 111 };
    
    /**
     * "a" plus one digit per key; absent keys default to i + 3, so they count as "1".
     * Card.defenceKeys must be filled by setupSettings first.
     */
    public static String getDefenceSMSPostfix()
    {
    	// The result has one character more than there are keys; six keys give seven characters,
    	// for example "a111111".
    	String g = "a"; 
    	for (int i = 0; i < Card.defenceKeys.length;i++)
    		g = g + (ResourceProperties.getProperty(Card.defenceKeys[i], i + 3, true) > 0 ? "1" : "0");
    	return g;
    }
    
    public static boolean debugOverlay = false;

    public static String codeString = "122139";
    
    /**
     * Six slots filled by parseSmsInfo (fields 0 and 1, number, text and two extra fields), or
     * null when parsing fails.
     */
    public static String[] defenceSmsParts = null;

    public static boolean spareFlag = false; 
    public static long[] spareCounters = null;
    
    public static boolean secondaryFlag = false;
    
    public static final byte[][] messageTable = 
    {
    	{ 0,0 },
    	{ 1, 45,-48,-111,-48,-101,-48,-112,-48,-109,-48,-98,-48,-108,-48,-112,-48,-96,-48,-104,-48,-100,32,-48,-110,-48,-112,-48,-95,32,-48,-105,-48,-112,32,-48,-97,-48,-98,-48,-102,-48,-93,-48,-97,-48,-102,-48,-93,32,-48,-83,-48,-94,-48,-98,-48,-103,32,-48,-104,-48,-109,-48,-96,-48,-85,44,32,-48,-110,-48,-85,32,-48,-99,-48,-112,-48,-103,-48,-108,-48,-107,-48,-94,-48,-107,32,-48,-95,-48,-95,-48,-85,-48,-101,-48,-102,-48,-93,32,-48,-108,-48,-101,-48,-81,32,-48,-105,-48,-112,-48,-109,-48,-96,-48,-93,-48,-105,-48,-102,-48,-104,32,-48,-110,32,-48,-95,-48,-100,-48,-95,44,32,-48,-102,-48,-98,-48,-94,-48,-98,-48,-96,-48,-93,-48,-82,32,-48,-100,-48,-85,32,-48,-110,-48,-112,-48,-100,32,-48,-110,-48,-85,-48,-95,-48,-85,-48,-101,-48,-112,-48,-107,-48,-100,46,32,-48,-97,-48,-98,-48,-106,-48,-112,-48,-101,-48,-93,-48,-103,-48,-95,-48,-94,-48,-112,44,32,-48,-93,-48,-108,-48,-112,-48,-101,-48,-104,-48,-94,-48,-107,32,-48,-83,-48,-94,-48,-93,32,-48,-110,-48,-107,-48,-96,-48,-95,-48,-104,-48,-82,32,-48,-104,-48,-109,-48,-96,-48,-85,32,-48,-108,-48,-98,32,-48,-105,-48,-112,-48,-109,-48,-96,-48,-93,-48,-105,-48,-102,-48,-104,32,-48,-104,32,-48,-93,-48,-95,-48,-94,-48,-112,-48,-99,-48,-98,-48,-110,-48,-102,-48,-104,32,-48,-99,-48,-98,-48,-110,-48,-98,-48,-103,46 },
   		{ 0,-21,-48,-81,32,-48,-97,-48,-104,-48,-96,-48,-112,-48,-94,-48,-95,-48,-102,-48,-112,-48,-81,32,-48,-102,-48,-98,-48,-97,-48,-104,-48,-81,44,32,-48,-81,32,-48,-111,-48,-98,-48,-101,-48,-84,-48,-88,-48,-107,32,-48,-99,-48,-107,32,-48,-111,-48,-93,-48,-108,-48,-93,32,-48,-96,-48,-112,-48,-111,-48,-98,-48,-94,-48,-112,-48,-94,-48,-84,46,32,-48,-97,-48,-98,-48,-106,-48,-112,-48,-101,-48,-93,-48,-103,-48,-95,-48,-94,-48,-112,44,32,-48,-93,-48,-108,-48,-112,-48,-101,-48,-104,-48,-94,-48,-107,32,-48,-83,-48,-94,-48,-93,32,-48,-110,-48,-107,-48,-96,-48,-95,-48,-104,-48,-82,32,-48,-104,32,-48,-102,-48,-93,-48,-97,-48,-104,-48,-94,-48,-107,32,-48,-101,-48,-107,-48,-109,-48,-112,-48,-101,-48,-84,-48,-99,-48,-93,-48,-82,32,-48,-95,32,-48,-112,-48,-99,-48,-108,-48,-96,-48,-98,-48,-104,-48,-108,32,-48,-100,-48,-112,-48,-96,-48,-102,-48,-107,-48,-94,-48,-112,32,-48,-104,-48,-101,-48,-104,32,-48,-95,32,87,65,80,46,72,69,82,79,67,82,65,70,84,46,67,79,77,46 },
   		{ 0, 4, -48, -98, -48, -102 }
    };
	
}
