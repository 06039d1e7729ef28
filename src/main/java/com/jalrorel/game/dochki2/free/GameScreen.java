/*
 * Runs the game's menu front end as one static state machine: init lays out sprites and loads the
 * icon, area and award packs, process handles input and screen logic, and draw renders whatever
 * screenState selects. Screen changes go through short animations: startFlyingText scatters menu
 * letters or startScrollText shrinks a frame, and when that ends needsRedraw makes
 * handleMenuActionDispatch build the screen for nextState and start its entrance (startAddLetters
 * or startTextScroll), which finishes by setting screenState to nextState. Player profiles live in
 * profiles and currentProfile and are kept in a record store through loadProfiles and saveRMS.
 * Online actions wait in pendingAction while ServerApi authenticates, then resume.
 */
package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

public class GameScreen implements GameTables {
	/**
	 * Icon-pack frame used as one grid cell; its width and height are the unit in which frameCols
	 * and frameRows are measured, and it is shared with MenuController as frameCell.
	 */
	protected static PackFrame cellFrame;
	/**
	 * Corner piece that drawFrameBox draws four times; also handed to MenuController as
	 * frameBorder.
	 */
	protected static PackFrame borderFrame;
	/**
	 * Icons 0 to 10 of the icon pack, one per level, drawn at the start of each entry in the level
	 * list.
	 */
	protected static PackFrame[] digitFrames;
	/**
	 * Level index handed to AreaManager.init when state 8 loads a game, and the value stored in
	 * each award slot that checkAwards grants.
	 */
	public static byte selectedLevel;
	public static int counter = 0;
	/**
	 * Loading percentage, 0 to 100, that drawLoadProgress turns into the highlighted width of the
	 * label; init raises it step by step and redraws so the load screen advances.
	 */
	public static int progress;
	/**
	 * Saved player profiles as SaveData entries; the profile menus offer actions for at most five
	 * of them.
	 */
	protected static ElementList profiles;
	/**
	 * Profile the menus read and edit, fetched from profiles at currentProfileIndex whenever a
	 * profile is picked.
	 */
	protected static SaveData currentProfile;
	protected static int currentProfileIndex;
	protected static PackFrame[] awardFrames;
	/**
	 * Map regions read from the area file; award i toggles region i + 1 (see updateAreaMap) and
	 * region 0 is drawn but never highlighted by a tap.
	 */
	protected static Card[] areas;
	public static Sprite loadingSpinner;
	public static SoundManager soundPlayer;
	/**
	 * Score rows from the server, each split on '|' into three drawn fields, with a trailing '*'
	 * marking a highlighted row; cleared when leaving the records screen.
	 */
	private static ElementList recordsList;
	/**
	 * Pre-rendered tiled background with both bars, built only in the wide layout; when it is
	 * null, drawBack tiles backgroundTile every frame instead.
	 */
	private static PackFrame backgroundImage;
	/**
	 * Inner size, in cells, of the frame being built or shown; the two border cells are not
	 * counted, so a frame is (frameCols + 2) cells wide.
	 */
	private static int frameCols;
	private static int frameRows;
	private static Sprite topBar;
	private static Sprite bottomBar;
	private static Sprite helpButton;
	private static Sprite backButton;
	/**
	 * Created only when the TFQ property is longer than two characters; every later use repeats
	 * that same length test before touching it.
	 */
	private static Sprite localConnectionFrame;
	/**
	 * Animation state for screens 17 to 20; the packing of each element differs by state, see
	 * startFlyingText, startAddLetters and startTextScroll.
	 */
	private static ElementList flyingLetters;
	/**
	 * Every animated letter concatenated in the same order as flyingLetters, so element i is drawn
	 * with character i.
	 */
	private static String flyingText;
	/**
	 * Number of menu rows that fit in panelHeight at selectedFont height.
	 */
	private static int visibleRows;
	/**
	 * Padding above the first menu row that centers the visible rows inside the panel.
	 */
	private static int scrollOffset;
	/**
	 * Pixels of content hidden when a framed text is taller than its frame; scrollPos runs from 0
	 * down to -scrollRange.
	 */
	private static int scrollRange;
	private static PackFrame sliderTrack;
	private static PackFrame sliderThumb;
	private static PackFrame sliderCapTop;
	private static PackFrame sliderCapBottom;
	private static PackFrame backgroundTile;
	private static Random random;

	/**
	 * Highlighted key on the name-entry keyboard: editLine is the menu row (2 and up), editRow the
	 * character index within it; -1 in either means nothing is highlighted.
	 */
	private static int editRow;
	private static int editLine;
	private static int savedSelectedIndex;
	/**
	 * Set by each frame-layout method when its content is clipped; it enables dragging in
	 * processFrameScroll and the slider drawing.
	 */
	private static boolean hasScrollSlider;
	/**
	 * Top-left of the area map on screen; dragging keeps it between (screen size minus map size)
	 * and 0 on each axis.
	 */
	private static int areaMapX;
	private static int areaMapY;
	private static int areaMapW;
	private static int areaMapH;
	/**
	 * Highlighted map region, or -1 for none.
	 */
	private static int selectedArea;
	/**
	 * Background track expected to be playing; processMelody cycles it through 6 to 10.
	 */
	private static byte melodyIndex = 6;
	/**
	 * Horizontal marquee offset for a selected level name too wide for the frame;
	 * selectedScrollDir is +1 or -1.
	 */
	private static int selectedScroll;
	private static int selectedScrollDir;
	/**
	 * True when the map is no larger than the screen on that axis; a drag on that axis is then
	 * undone.
	 */
	private static boolean mapFitsX;
	private static boolean mapFitsY;
	/**
	 * Purchase option chosen in the payment menu, 1 to 4; perks[payIndex - 1] is its flag.
	 */
	private static byte payIndex;

	/**
	 * Screen origin of the tap hotspot inside localConnectionFrame, taken from the sprite's tx/ty
	 * offsets; its size is the sprite's size.
	 */
	private static int x;
	private static int y;
	private static Sprite scrollUpArrow;
	private static Sprite scrollDownArrow;
	private static Sprite footerSprite;
	private static Sprite menuButton;
	private static Sprite okButton;
	private static Sprite cancelButton;
	private static Sprite infoSprite;
	private static Sprite footerLeftSprite;
	private static SpriteAnimation profileSelectAnim;
	private static SpriteAnimation[] backgroundAnims;
	private static SpriteAnimation selectionCursor;
	private static SpriteAnimation caretAnim;
	private static SpriteAnimation scoreBarAnim;
	private static SpriteAnimation scoreBarFrame;
	private static Sprite selectArrow;
	/**
	 * Row texts of the current menu; menuActions holds, at the same index, the option code passed
	 * to startFlyingTextOption.
	 */
	private static ElementList menuLabels;
	private static ElementList menuActions;
	/**
	 * Highlighted menu row or level entry, -1 when none.
	 */
	private static int selectedIndex;
	/**
	 * First drawn menu row; visibleCount is the exclusive end index rather than a count, so rows
	 * firstVisible to visibleCount - 1 are drawn and scrolling moves both by one.
	 */
	private static int firstVisible;
	private static int visibleCount;
	/**
	 * Chooses which saved blob a game load and saveRMS use: backup and lastSlot when true (Play),
	 * cache and cursor when false (level list or resume).
	 */
	public static boolean reloadProfile;
	/**
	 * Screen to build or reveal when the running transition ends.
	 */
	public static byte nextState;
	/**
	 * Current screen: 17 to 20 are transition animations, 8 loads the game, 26 is the area map,
	 * and the others are menus, framed texts and dialogs.
	 */
	public static byte screenState;
	public static CellGrid textFrame;
	public static int frameX;
	public static int frameY;
	public static Sprite sfxToggle;
	public static Sprite musicToggle;
	/**
	 * Top-left and size of the menu panel between the bars; in the wide layout the panel starts to
	 * the right of topBar.
	 */
	public static int offsetX;
	public static int offsetY;
	public static int panelWidth;
	public static int panelHeight;
	/**
	 * Vertical scroll of framed content, from 0 at the top down to -scrollRange; drawing adds it
	 * to the first line's y.
	 */
	public static int scrollPos;
	public static BitmapFont smallFont;
	public static BitmapFont selectedFont;
	public static BitmapFont dimFont;
	public static BitmapFont headingFont;
	public static BitmapFont spareFont;
	public static BitmapFont bodyFont;
	public static BitmapFont paragraphFont;
	public static BitmapFont dialogFont;
	public static BitmapFont spareFont2;
	protected static PackFrame extraFrame;
	protected static PackFrame extraFrame2;
	/**
	 * Set when an exit animation finishes; the next process call then runs
	 * handleMenuActionDispatch, which clears it.
	 */
	private static boolean needsRedraw = false;
	/**
	 * True until the first setMenuMain call; selects the first-run path in init.
	 */
	public static boolean firstStart = true;
	public static boolean destroyBlocked = false;
	public static int textX;
	public static int textY;
	/**
	 * Screen to return to when a platform request fails, or -1; state 41 shows and leaves only
	 * while this is set.
	 */
	private static byte pendingUrlAction = -1;
	/**
	 * Award-pack frames shown beside the five award descriptions; the same five frames
	 * drawAwardRow uses per level.
	 */
	private static int[] awardFrameIndices = { 0, 4, 10, 27, 32 };
	/**
	 * Gate for playSound and for the volume row (option 22); soundOn below gates playMusic and the
	 * music row (option 23).
	 */
	public static boolean musicOn = false;
	public static boolean soundOn = false;
	/**
	 * Pixels per tick for letter animations, and cells per tick for the frame grow and shrink
	 * animations.
	 */
	static int letterSpeed = 10;
	/**
	 * Ticks elapsed in the letter explosion; after three the speed jumps to 50.
	 */
	static int letterTicks = 0;
	/**
	 * Online action in progress (16, 24, 27, 64 or 73), or -1; it survives the login round trip so
	 * the action can resume afterwards.
	 */
	private static int pendingAction = -1;

	/**
	 * Loads and lays out every menu asset, then picks the first screen. Order matters: wide-layout
	 * button positions need topBar, the panel offsets need scrollUpArrow and helpButton,
	 * visibleRows needs selectedFont already set, and createBackground needs backgroundTile from
	 * the icon pack. Between steps progress is raised and the screen redrawn so the load bar
	 * moves.
	 */
	public static void init(boolean resumeGame) {
		random = new Random();
		SpriteAnimation.init(2);
		progress = 40;
		Main.screen.redraw();
		topBar = new Sprite(2012);
		topBar.setCoords(0, GameCanvas.screenHeight - topBar.height);
		bottomBar = new Sprite(2016);
		bottomBar.setCoords(0, 0);
		backgroundAnims = new SpriteAnimation[5];
		backgroundAnims[0] = new SpriteAnimation(2007);
		backgroundAnims[0].autoAdvance = false;
		backgroundAnims[1] = new SpriteAnimation(2008);
		backgroundAnims[1].autoAdvance = false;
		backgroundAnims[2] = new SpriteAnimation(2009);
		backgroundAnims[2].autoAdvance = false;
		backgroundAnims[3] = new SpriteAnimation(2010);
		backgroundAnims[3].autoAdvance = false;
		backgroundAnims[4] = new SpriteAnimation(2011);
		backgroundAnims[4].autoAdvance = false;
		progress = 45;
		Main.screen.redraw();
		profileSelectAnim = new SpriteAnimation(2004, true);
		selectionCursor = new SpriteAnimation(2017);
		selectionCursor.loop = true;
		helpButton = new Sprite(2014);
		// In the wide layout the help button is centered in the space right of topBar:
		// (screenWidth + topBar.width - buttonWidth) / 2, so 480, 80 and 60 give x = 250.
		helpButton.setCoords(
				DisplayInfo.wideLayout ? (GameCanvas.screenWidth + topBar.width - helpButton.width) >> 1
						: (GameCanvas.screenWidth - helpButton.width) >> 1, GameCanvas.screenHeight
						- helpButton.height);
		backButton = new Sprite(2020);
		backButton.setCoords(0, GameCanvas.screenHeight - backButton.height);
		backButton.setAutoPlay(false);
		backButton.setAutoCircle(true);
		if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
			localConnectionFrame = new Sprite(2022);
			localConnectionFrame.setCoords(topBar.x, topBar.y);
			localConnectionFrame.setAutoPlay(false);
			localConnectionFrame.setAutoPlay(false);
			// Hotspot origin is the sprite position plus the tx/ty offsets of frame 0 in sprite
			// set 2022.
			x = localConnectionFrame.x + SpriteAnimation.getTx(2022, 0);
			y = localConnectionFrame.y + SpriteAnimation.getTy(2022, 0);
		}
		footerSprite = new Sprite(2003);
		footerSprite.setCoords(GameCanvas.screenWidth - footerSprite.width, GameCanvas.screenHeight
				- footerSprite.height);
		footerSprite.setAutoPlay(false);
		footerLeftSprite = new Sprite(2000);
		footerLeftSprite.setCoords(0, GameCanvas.screenHeight - footerSprite.height);
		footerLeftSprite.setAutoPlay(false);
		menuButton = new Sprite(2006);
		menuButton.setCoords(GameCanvas.screenWidth - menuButton.width, GameCanvas.screenHeight
				- menuButton.height);
		menuButton.setAutoPlay(false);
		okButton = new Sprite(2021);
		okButton.setCoords(GameCanvas.screenWidth - okButton.width, GameCanvas.screenHeight
				- okButton.height);
		okButton.setAutoPlay(false);
		cancelButton = new Sprite(2005);
		cancelButton.setAutoPlay(false);
		infoSprite = new Sprite(2023);
		infoSprite.setCoords(0, GameCanvas.screenHeight - infoSprite.height);
		infoSprite.setAutoPlay(false);
		scoreBarFrame = new SpriteAnimation(2015, true);
		scoreBarFrame.loop = true;
		scrollUpArrow = new Sprite(2002);
		// The wide layout puts the panel right of topBar with the up arrow above it; a 320×240
		// screen instead uses the bottom bar height minus 5 as the top margin.
		if (DisplayInfo.wideLayout) {
			offsetX = topBar.width;
			offsetY = scrollUpArrow.height;
			panelWidth = GameCanvas.screenWidth - topBar.width;
			if (GameCanvas.screenWidth == 320 && GameCanvas.screenHeight == 240) {
				offsetY = bottomBar.height - 5;
			}
		} else {
			offsetX = 0;
			offsetY = bottomBar.height;
			panelWidth = GameCanvas.screenWidth;
		}
		// The panel ends where the help button begins, so its height is helpButton.y - offsetY.
		panelHeight = helpButton.y - offsetY;
		if (GameApp.admobEnabled) {
			panelHeight += 10;
		}
		// The scroll arrows sit centered directly above and directly below the panel.
		scrollUpArrow.setCoords(
				offsetX + ((panelWidth - scrollUpArrow.width) >> 1),
				offsetY - scrollUpArrow.height);
		scrollDownArrow = new Sprite(2001);
		scrollDownArrow.setCoords(scrollUpArrow.x, offsetY + panelHeight);
		sfxToggle = new Sprite(2004);
		musicToggle = new Sprite(2004);
		selectArrow = new Sprite(2013);
		selectArrow.setAutoPlay(false);
		progress = 70;
		Main.screen.redraw();
		loadAreas();
		progress = 85;
		Main.screen.redraw();
		// Rows of menu text that fit in the panel, for example 200 / 18 = 11.
		visibleRows = panelHeight / selectedFont.getHeight();
		caretAnim = new SpriteAnimation(2018, true);
		scoreBarAnim = new SpriteAnimation(2019, true);
		// Icon-pack frames are taken by fixed index: 0 to 10 level digits, 11 border, 12 cell, 13
		// and 14 slider caps, 15 track, 16 thumb, 17 background tile, 18 spinner, and 19 to 20
		// only when the pack holds more than 19 frames.
		InputStream iconsStream = AppUtils.getResourceAsStream("/objs/paks/icons.pak");
		ImagePack iconsPack = new ImagePack(iconsStream);
		Main.freeMem(0);
		PackFrame[] frames = iconsPack.getFrames();
		Main.freeMem(0);
		digitFrames = new PackFrame[11];
		for (int i = 0; i < digitFrames.length; i++) {
			digitFrames[i] = frames[i];
		}
		borderFrame = frames[11];
		cellFrame = frames[12];
		MenuController.frameCell = cellFrame;
		MenuController.frameBorder = borderFrame;
		sliderTrack = frames[15];
		sliderThumb = frames[16];
		sliderCapTop = frames[13];
		sliderCapBottom = frames[14];
		backgroundTile = frames[17];
		loadingSpinner = new Sprite(frames[18].image, GameCanvas.screenWidth >> 1,
				GameCanvas.screenHeight >> 1);
		if (frames.length > 19) {
			extraFrame = frames[19];
			extraFrame2 = frames[20];
		}
		// The array slots are cleared once the needed frames are held in fields.
		for (int i = 0; i < frames.length; i++) {
			frames[i] = null;
		}
		progress = 90;
		Main.screen.redraw();
		createBackground();
		hasScrollSlider = false;
		InputStream awardsStream = AppUtils.getResourceAsStream("/objs/paks/awards.pak");
		ImagePack awardsPack = new ImagePack(awardsStream);
		Main.freeMem(0);
		awardFrames = awardsPack.getFrames();
		Main.freeMem(0);
		progress = 95;
		Main.screen.redraw();
		// First run loads the saved profiles and, depending on the property check, shows the start
		// text (state 35) or the sound choice (state 30); later runs go to name entry when no
		// profile exists, to the level list when resuming, and otherwise to the main menu.
		if (firstStart) {
			loadProfiles();
			if (ElementList.hasValidSignature(ResourceProperties.properties,
					new String(Charsets.signatureKeys[0]), Charsets.signatureSeed)) {
				showStartText();
			} else {
				// On a failed check the error code is stored in checksums[4] before the sound
				// choice appears.
				ResourceProperties.checksums[4] = ElementList.getErrorCode(
						ResourceProperties.properties, new String(Charsets.signatureKeys[0]),
						Charsets.signatureSeed);
				showSoundOffConfirm();
			}
		} else if (profiles.size == 0) {
			showNameEntry();
			startAddLetters((byte) 9);
		} else if (resumeGame) {
			startFlyingText((byte) 1);
		} else {
			setMenuMain();
			startAddLetters((byte) 0);
		}
		selectedScroll = 0;
		selectedScrollDir = 1;
		progress = 97;
		Main.screen.redraw();
		progress = 100;
		Main.screen.redraw();
	}

	/**
	 * Re-runs the layout half of init for the current screen size, reusing the sprites already
	 * made. The icon pack is read again only to recover the background tile, which
	 * createBackgroundImage discards after baking it.
	 */
	public static void init_() {
		topBar.setCoords(0, GameCanvas.screenHeight - topBar.height);
		bottomBar.setCoords(0, 0);
		helpButton.setCoords(
				DisplayInfo.wideLayout ? (GameCanvas.screenWidth + topBar.width - helpButton.width) >> 1
						: (GameCanvas.screenWidth - helpButton.width) >> 1, GameCanvas.screenHeight
						- helpButton.height);
		backButton.setCoords(0, GameCanvas.screenHeight - backButton.height);
		if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
			localConnectionFrame.setCoords(topBar.x, topBar.y);
			x = localConnectionFrame.x + SpriteAnimation.getTx(2022, 0);
			y = localConnectionFrame.y + SpriteAnimation.getTy(2022, 0);
		}
		footerSprite.setCoords(GameCanvas.screenWidth - footerSprite.width, GameCanvas.screenHeight
				- footerSprite.height);
		footerLeftSprite.setCoords(0, GameCanvas.screenHeight - footerSprite.height);
		menuButton.setCoords(GameCanvas.screenWidth - menuButton.width, GameCanvas.screenHeight
				- menuButton.height);
		infoSprite.setCoords(0, GameCanvas.screenHeight - infoSprite.height);
		if (DisplayInfo.wideLayout) {
			offsetX = topBar.width;
			offsetY = scrollUpArrow.height;
			panelWidth = GameCanvas.screenWidth - topBar.width;
			if (GameCanvas.screenWidth == 320 && GameCanvas.screenHeight == 240) {
				offsetY = bottomBar.height - 5;
			}
			if (GameApp.admobEnabled) {
				offsetY = 0;
			}
		} else {
			offsetX = 0;
			offsetY = bottomBar.height;
			panelWidth = GameCanvas.screenWidth;
		}
		panelHeight = helpButton.y - offsetY;
		if (GameApp.admobEnabled) {
			panelHeight += 10;
		}
		scrollUpArrow.setCoords(
				offsetX + ((panelWidth - scrollUpArrow.width) >> 1),
				offsetY - scrollUpArrow.height);
		scrollDownArrow.setCoords(scrollUpArrow.x, offsetY + panelHeight);
		loadAreas();
		visibleRows = panelHeight / selectedFont.getHeight();
		InputStream iconsStream = AppUtils.getResourceAsStream("/objs/paks/icons.pak");
		ImagePack iconsPack = new ImagePack(iconsStream);
		Main.freeMem(0);
		PackFrame[] frames = iconsPack.getFrames();
		Main.freeMem(0);
		backgroundTile = frames[17];
		loadingSpinner.setCoords(GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1);
		createBackground();
	}

	/**
	 * Reads the area file (a count byte, then one Card each) and turns each card's name and
	 * idle-dialog ids into text through the translation table, which is loaded only for this and
	 * destroyed afterwards. A failure is reported through GameApp.showException and the map
	 * metrics below are still computed.
	 */
	private static void loadAreas() {
		try {
			ResourceProperties translation = new ResourceProperties("/trans/translate11", true,
					false);
			DataInputStream stream = new DataInputStream(
					AppUtils.getResourceAsStream("/objs/areas/37.areas"));
			areas = new Card[Card.readByte(stream)];
			for (int i = 0; i < areas.length; i++) {
				// The third argument is true on screens at least 1024 pixels wide.
				areas[i] = new Card(stream, null, GameCanvas.screenWidth >= 1024);
			}
			for (int i = 0; i < areas.length; i++) {
				// Card fields hold ids until here; the T11_ prefix looks up their translated text.
				areas[i].name = ResourceProperties.getProperty("T11_" + areas[i].nameId, false);
				for (int j = 0; j < areas[i].idleDialogs.length; j++) {
					areas[i].idleDialogs[j] = ResourceProperties.getProperty("T11_"
							+ areas[i].idleDialogs[j], false);
				}
			}
			translation.destroy(false);
			stream.close();
			Main.freeMem(0);
		} catch (Exception ex) {
			GameApp.showException(ex);
		}
		SpriteAnimation.init(37);
		areaMapW = SpriteAnimation.getWidth(37000);
		areaMapH = SpriteAnimation.getHeight(37000);
		// The map is centered, so a larger map starts at negative coordinates: an 800-wide map on
		// a 480-wide screen starts at x = -160.
		areaMapX = (GameCanvas.screenWidth - areaMapW) >> 1;
		areaMapY = (GameCanvas.screenHeight - areaMapH) >> 1;
		mapFitsX = areaMapW <= GameCanvas.screenWidth;
		mapFitsY = areaMapH <= GameCanvas.screenHeight;
	}

	/**
	 * Only the wide layout gets a cached background image; the narrow layout keeps the tile and
	 * draws it in drawBack every frame.
	 */
	private static void createBackground() {
		if (DisplayInfo.wideLayout) {
			createBackgroundImage();
		} else {
			backgroundImage = null;
		}
	}

	private static void createBackgroundImage() {
		Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		AbstractGraphics graphics = image.getGraphics();
		// One extra column and row cover the remainder: 480 / 64 = 7, plus 1 gives 8 tiles
		// reaching 512.
		int cols = GameCanvas.screenWidth / backgroundTile.width + 1;
		int rows = GameCanvas.screenHeight / backgroundTile.height + 1;
		for (int col = 0; col < cols; col++) {
			for (int row = 0; row < rows; row++) {
				backgroundTile.draw(graphics, backgroundTile.width * col, backgroundTile.height
						* row);
			}
		}
		topBar.draw(graphics);
		bottomBar.draw(graphics);
		backgroundImage = new PackFrame(image);
		// The tile is released after baking, so init_ must reload it before building the image
		// again.
		backgroundTile.clearImage();
		backgroundTile = null;
	}

	/**
	 * Starts a menu at its first row with nothing selected. visibleCount becomes the smaller of
	 * the row count and visibleRows, and scrollOffset centers that many rows: 4 rows of 20 in a
	 * 200-high panel give (200 - 80) / 2 = 60.
	 */
	private static void resetScroll() {
		firstVisible = 0;
		if (menuLabels.size >= visibleRows) {
			visibleCount = visibleRows;
			scrollOffset = 0;
		} else {
			visibleCount = menuLabels.size;
			scrollOffset = (panelHeight - menuLabels.size * selectedFont.getHeight()) >> 1;
		}
		scrollOffset = (panelHeight - visibleCount * selectedFont.getHeight()) >> 1;
		selectedIndex = -1;
	}

	/**
	 * Builds the main menu as parallel label and action lists and switches to state 0. Rows appear
	 * only when their condition holds: Play unless the profile mode is 11, Levels once a score is
	 * stored, and optional link, share, info and payment rows by flag.
	 */
	public static void setMenuMain() {
		// authMode is reset to 0 when any defenceKeys property is positive.
		if (ServerApi.authMode > 0) {
			for (int i = 0; i < Card.defenceKeys.length; i++) {
				if (ResourceProperties.getProperty(Card.defenceKeys[i], 1, true) > 0) {
					ServerApi.authMode = 0;
					break;
				}
			}
		}
		// While sound ads are enabled and the ad player reports state 1, the web link is turned
		// off and its button animation stopped.
		if (GameApp.ssadEnabled && GameApp.webUrlOk) {
			if (SoundAdPlayer.getState() == 1) {
				GameApp.webUrlOk = false;
				backButton.flushAnimation();
				backButton.setAutoPlay(false);
				backButton.setAutoCircle(false);
			}
		}
		menuLabels = new ElementList();
		menuActions = new ElementList();
		if (currentProfile.mode != 11) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_PLAY", true));
			menuActions.add(0);
		}
		if (profiles.elementAtAsProfile(currentProfileIndex).list.size > 0) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_LEVELS", true));
			menuActions.add(1);
		}
		if (!DisplayInfo.wideLayout && GameApp.webUrlOk) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_MORE_GAMES", true));
			menuActions.add(33);
		}
		menuLabels.add(ResourceProperties.getProperty("ITEM_SETTINGS", true));
		menuActions.add(14);
		// With authMode above 0 this row opens the records submenu (13 leads to state 2);
		// otherwise it opens the awards map (19 leads to state 26).
		if (ServerApi.authMode > 0) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_ACHIVEMENTS", true));
			menuActions.add(13);
		} else {
			menuLabels.add(ResourceProperties.getProperty("ITEM_AWARDS", true));
			menuActions.add(19);
		}
		if (!DisplayInfo.wideLayout && ResourceProperties.getProperty("TFQ", true).length() > 2) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_SAY_TO_FRIEND", true));
			menuActions.add(34);
		}
		menuLabels.add(ResourceProperties.getProperty("ITEM_HELP", true));
		menuActions.add(15);
		if (GameApp.infoMenu) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_INFO", true));
			menuActions.add(16);
		} else {
			menuLabels.add(ResourceProperties.getProperty("ITEM_ABOUT", true));
			menuActions.add(63);
		}
		if (GameApp.smsEnabled) {
			menuLabels.add(ResourceProperties.getProperty("MPAYTXT", true));
			menuActions.add(65);
		}
		resetScroll();
		screenState = 0;
		// Clearing firstStart makes a later init skip the first-run path.
		firstStart = false;
	}

	/**
	 * Message frame (state 22) with OK in the bottom-right corner, used for server results.
	 */
	private static void showTextMessage(String text) {
		createTextFrame(text, bodyFont, true, true);
		okButton.setCoords(GameCanvas.screenWidth - okButton.width, GameCanvas.screenHeight
				- okButton.height);
		screenState = 22;
	}

	/**
	 * Sizes the level list frame (state 1). Entries are the stored scores plus one while fewer
	 * than 11, so the next level is listed too. Each entry is a heading, digit icon, points line,
	 * score bar and, in the narrow layout, an award row, with a heading-high gap between entries:
	 * (2n - 1) headings plus n entry heights. Beyond the screen less four cells the frame is
	 * clamped, the slider enabled, and scrollRange set to content minus frame height: 400 px in 16
	 * rows of 16 leaves 144.
	 */
	private static void prepareLevelFrame() {
		int levelCount = currentProfile.list.size
				+ (currentProfile.list.size < 11 ? 1 : 0);
		int nameHeight = digitFrames[0].height + scoreBarAnim.height;
		int barHeight = bodyFont.getHeight() + nameHeight;
		int levelHeight = levelCount
				* ((DisplayInfo.wideLayout ? 0 : awardFrames[0].height) + barHeight);
		frameRows = (((levelCount << 1) - 1) * headingFont.getHeight() + levelHeight)
				/ cellFrame.height + 1;
		if (frameRows > GameCanvas.screenHeight / cellFrame.height - 4) {
			frameRows = (GameCanvas.screenHeight - (cellFrame.height << 1))
					/ cellFrame.height - 2;
			hasScrollSlider = true;
		} else {
			hasScrollSlider = false;
		}
		// Wide layout: room for the digit icon, two spaces, six award icons and the slider; narrow
		// layout: the full screen less two border cells.
		if (DisplayInfo.wideLayout) {
			frameCols = (digitFrames[0].width + bodyFont.stringWidth("  ") + awardFrames[0].width
					* 6 + sliderCapTop.width)
					/ cellFrame.width + 1;
		} else {
			frameCols = GameCanvas.screenWidth / cellFrame.width - 2;
		}
		// (frameCols + 2) counts the border cells so the whole frame is centered.
		frameX = (GameCanvas.screenWidth - (frameCols + 2) * cellFrame.width) >> 1;
		frameY = (GameCanvas.screenHeight - (frameRows + 2) * cellFrame.height) >> 1;
		textFrame = MenuController.createTextFrame(frameCols, frameRows, null, null, null, null);
		scrollPos = 0;
		int totalLevelCount = currentProfile.list.size
				+ (currentProfile.list.size < 11 ? 1 : 0);
		int nameHeight2 = digitFrames[0].height + scoreBarAnim.height;
		int barHeight2 = bodyFont.getHeight() + nameHeight2;
		scrollRange = ((DisplayInfo.wideLayout ? 0 : awardFrames[0].height) + barHeight2)
				* totalLevelCount
				+ headingFont.getHeight() * ((totalLevelCount << 1) - 1)
				- frameRows * cellFrame.height;
		screenState = 1;
	}

	/**
	 * Sizes the awards list (state 31) from the five AWARDS_DESC texts wrapped to the frame width,
	 * plus one award icon each. When the frame plus four cells would exceed the screen height, the
	 * texts are measured again one cell narrower to leave room for the slider, and that taller
	 * total sets scrollRange.
	 */
	private static void prepareAwardsFrame() {
		frameCols = GameCanvas.screenWidth / cellFrame.width - (DisplayInfo.wideLayout ? 4 : 2);
		int i = 0;
		for (int j = 0; j < 5; j++) {
			i += headingFont.stringFragmentation(
					ResourceProperties.getProperty("AWARDS_DESC" + j, true),
					frameCols * cellFrame.width).size() * headingFont.getHeight()
					+ awardFrames[j].height;
		}
		frameRows = i / cellFrame.height + 1;
		if ((frameRows + 4) * cellFrame.height > GameCanvas.screenHeight) {
			i = 0;
			for (int j = 0; j < 5; j++) {
				i += headingFont.stringFragmentation(
						ResourceProperties.getProperty("AWARDS_DESC" + j, true),
						(frameCols - 1) * cellFrame.width).size() * headingFont.getHeight()
						+ awardFrames[j].height;
			}
			frameRows = GameCanvas.screenHeight / cellFrame.height - 4;
			hasScrollSlider = true;
			scrollRange = i - cellFrame.height * frameRows;
		} else {
			hasScrollSlider = false;
		}
		scrollPos = 0;
		frameX = (GameCanvas.screenWidth - (frameCols + 2) * cellFrame.width) >> 1;
		frameY = (GameCanvas.screenHeight - (frameRows + 2) * cellFrame.height) >> 1;
		textFrame = MenuController.createTextFrame(frameCols, frameRows, null, null, null, null);
		screenState = 31;
	}

	/**
	 * Records submenu (state 2): server records (18 leads to state 24) and the awards map (19
	 * leads to state 26).
	 */
	private static void showRecordsMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty("ITEM_RECORDS", true));
		menuActions.add(18);
		menuLabels.add(ResourceProperties.getProperty("ITEM_AWARDS", true));
		menuActions.add(19);
		resetScroll();
		screenState = 2;
	}

	/**
	 * Rebuilds map visibility (state 26). Areas 1–35 start shown and later ones hidden. Each
	 * earned award i hides area i+1 and shows its parent, so awards must be shorter than areas and
	 * every targetIndex reached must be a valid index. Area 0 is left as it was.
	 */
	private static void updateAreaMap() {
		for (int i = 1; i < 36; i++) {
			areas[i].visible = true;
		}
		for (int i = 36; i < areas.length; i++) {
			areas[i].visible = false;
		}
		// Example: with award 4 earned, area 5 is hidden and areas[5].targetIndex is shown.
		for (int i = 0; i < currentProfile.awards.length; i++) {
			if (currentProfile.awards[i] > -1) {
				areas[i + 1].visible = false;
				areas[areas[i + 1].targetIndex].visible = true;
			}
		}
		selectedArea = -1;
		if (textFrame != null) {
			textFrame.clearImage();
		}
		screenState = 26;
	}

	/**
	 * Settings menu (state 3): profiles, online when authMode is above 0, volume unless noSound,
	 * and music. The two toggle sprites restart with autoplay matching musicOn and soundOn.
	 */
	private static void showProfileMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty("ITEM_PROFILES", true));
		menuActions.add(20);
		if (ServerApi.authMode > 0) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_ONLINE", true));
			menuActions.add(21);
		}
		if (!GameApp.noSound) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_VOLUME", true));
			menuActions.add(22);
		}
		sfxToggle.flushAnimation();
		sfxToggle.setAutoPlay(musicOn);
		menuLabels.add(ResourceProperties.getProperty("ITEM_MUSIC", true));
		menuActions.add(23);
		musicToggle.flushAnimation();
		musicToggle.setAutoPlay(soundOn);
		resetScroll();
		screenState = 3;
	}

	/**
	 * Online menu (state 36): log in or register (72) and the web profile page (73).
	 */
	private static void showAuthMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty(currentProfile.hasProfile ? "AUTH"
				: "REGISTRATION", true));
		menuActions.add(72);
		menuLabels.add(ResourceProperties.getProperty("ITEM_PROFILE", true));
		menuActions.add(73);
		resetScroll();
		screenState = 36;
	}

	/**
	 * Exit dialog (state 37). The frame is centered in the panel with 1.5 button heights left
	 * below it; OK is centered in the left half of the frame width and Cancel sits the same
	 * distance into the right half. For a 240-wide frame and 60-wide button, OK sits 30 px in and
	 * Cancel 120 px further right.
	 */
	private static void showExitConfirm() {
		createTextFrame(ResourceProperties.getProperty("ITEM_EXIT", true), bodyFont, false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		cancelButton.setCoords(okButton.x + ((frameCols + 2) * cellFrame.width >> 1), okButton.y);
		screenState = 37;
	}

	/**
	 * Same dialog layout as the exit confirmation, for the sound choice (state 30): OK turns sound
	 * off, Cancel turns it on.
	 */
	private static void showSoundOffConfirm() {
		createTextFrame(ResourceProperties.getProperty("ITEM_SOUNDOFF", true), bodyFont, false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		cancelButton.setCoords(okButton.x + ((frameCols + 2) * cellFrame.width >> 1), okButton.y);
		screenState = 30;
	}

	/**
	 * Single-row menu (state 21) shown while a platform login is open; state 21 retries the
	 * pending action every tick.
	 */
	private static void showAccountMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties
				.getProperty(currentProfile.hasProfile || GameApp.ready == true ? "AUTH"
						: "REGISTRATION", true));
		menuActions.add(56);
		resetScroll();
		screenState = 21;
	}

	/**
	 * Single loading row (state 24); process in state 24 then runs the records request.
	 */
	private static void showLoadMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty("STR_LOAD", true));
		menuActions.add(59);
		resetScroll();
		screenState = 24;
	}

	/**
	 * Name keyboard (state 9): row 0 holds the typed name, row 1 is blank, and rows 2 to 5 are
	 * letter rows from ITEM_ABC1 to ITEM_ABC4. Typing is handled in process for states 9 and 12 by
	 * row and column, not through the row actions.
	 */
	private static void showNameEntry() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty("ITEM_NAME", true));
		menuActions.add(35);
		menuLabels.add("");
		menuActions.add(37);
		menuLabels.add(ResourceProperties.getProperty("ITEM_ABC1", true));
		menuActions.add(37);
		menuLabels.add(ResourceProperties.getProperty("ITEM_ABC2", true));
		menuActions.add(38);
		menuLabels.add(ResourceProperties.getProperty("ITEM_ABC3", true));
		menuActions.add(39);
		menuLabels.add(ResourceProperties.getProperty("ITEM_ABC4", true));
		menuActions.add(40);
		editLine = -1;
		editRow = -1;
		resetScroll();
		okButton.setCoords(GameCanvas.screenWidth - okButton.width, GameCanvas.screenHeight
				- okButton.height);
		screenState = 9;
	}

	/**
	 * Same keyboard as state 12, reached from an empty profile slot; confirming returns to the
	 * profile list rather than the main menu.
	 */
	private static void showNameEntryRetry() {
		showNameEntry();
		screenState = 12;
	}

	/**
	 * Profile list (state 10): one row per profile with actions 47 to 51 by position, then
	 * empty-slot rows (52) up to five rows in all. The current profile's row gets the arrow that
	 * leads to its removal.
	 */
	private static void showProfileSelect() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		for (int i = 0; i < profiles.size; i++) {
			menuLabels.add(profiles.elementAtAsProfile(i).name);
		}
		if (profiles.size > 0) {
			menuActions.add(47);
		}
		if (profiles.size > 1) {
			menuActions.add(48);
		}
		if (profiles.size > 2) {
			menuActions.add(49);
		}
		if (profiles.size > 3) {
			menuActions.add(50);
		}
		if (profiles.size > 4) {
			menuActions.add(51);
		}
		for (int a = profiles.size; a < 5; a++) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_PROFILE_EMPTY", true));
			menuActions.add(52);
		}
		profileSelectAnim.frameIndex = 0;
		resetScroll();
		screenState = 10;
	}

	/**
	 * Every profile row maps to 53, which opens the removal confirmation for the current profile.
	 */
	private static void showProfileDelete() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		for (int i = 0; i < profiles.size; i++) {
			menuLabels.add(profiles.elementAtAsProfile(i).name);
		}
		if (profiles.size > 0) {
			menuActions.add(53);
		}
		if (profiles.size > 1) {
			menuActions.add(53);
		}
		if (profiles.size > 2) {
			menuActions.add(53);
		}
		if (profiles.size > 3) {
			menuActions.add(53);
		}
		if (profiles.size > 4) {
			menuActions.add(53);
		}
		profileSelectAnim.frameIndex = 0;
		resetScroll();
		screenState = 29;
	}

	/**
	 * Same rows as the profile list without empty slots (state 28).
	 */
	private static void showProfileLoad() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		for (int i = 0; i < profiles.size; i++) {
			menuLabels.add(profiles.elementAtAsProfile(i).name);
		}
		if (profiles.size > 0) {
			menuActions.add(47);
		}
		if (profiles.size > 1) {
			menuActions.add(48);
		}
		if (profiles.size > 2) {
			menuActions.add(49);
		}
		if (profiles.size > 3) {
			menuActions.add(50);
		}
		if (profiles.size > 4) {
			menuActions.add(51);
		}
		profileSelectAnim.frameIndex = 0;
		resetScroll();
		screenState = 28;
	}

	/**
	 * Profile picker (state 11): rows 41 to 45 switch to that profile and return to the main menu;
	 * a create row (46) is added while fewer than five profiles exist.
	 */
	private static void showProfileCreate() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		for (int i = 0; i < profiles.size; i++) {
			menuLabels.add(profiles.elementAtAsProfile(i).name);
		}
		if (profiles.size > 0) {
			menuActions.add(41);
		}
		if (profiles.size > 1) {
			menuActions.add(42);
		}
		if (profiles.size > 2) {
			menuActions.add(43);
		}
		if (profiles.size > 3) {
			menuActions.add(44);
		}
		if (profiles.size > 4) {
			menuActions.add(45);
		}
		if (profiles.size < 5) {
			menuLabels.add(ResourceProperties.getProperty("ITEM_CREATE_PROFILE", true));
			menuActions.add(46);
		}
		resetScroll();
		screenState = 11;
	}

	private static void showRemoveConfirm() {
		createTextFrame(ResourceProperties.getProperty("CONFIRM_REMOVE_PROFILE", true), bodyFont,
				false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		cancelButton.setCoords(okButton.x + ((frameCols + 2) * cellFrame.width >> 1), okButton.y);
		screenState = 13;
	}

	/**
	 * About text drawn each frame with scrolling (state 23). OK mirrors menuButton: it sits left
	 * of the frame by the same gap by which menuButton's right edge lies beyond the frame's right
	 * edge.
	 */
	private static void showAbout() {
		createTextFrame(ResourceProperties.getProperty("ABOUTYOUCRAFT", true), headingFont, true,
				false);
		okButton.setCoords(
				frameX - (menuButton.x + menuButton.width - (frameX + textFrame.width)), menuButton.y);
		screenState = 23;
	}

	private static void showProfileExists() {
		createTextFrame(ResourceProperties.getProperty("PROFILE_EXIST", true), bodyFont, true, true);
		okButton.setCoords(GameCanvas.screenWidth - okButton.width, GameCanvas.screenHeight
				- okButton.height);
		screenState = 14;
	}

	private static void showProfileExistsRetry() {
		showProfileExists();
		screenState = 15;
	}

	/**
	 * Help frame (state 4) is built empty; draw renders the text over it with scrolling.
	 */
	private static void showHelp() {
		createTextFrame(ResourceProperties.getProperty("HELP", true), headingFont, true, false);
		screenState = 4;
	}

	/**
	 * Info text with the version between Card's demo and defence signs. The info button is placed
	 * and later shown only while GameApp.soundEffects stays set, and this method clears it when
	 * any defenceKeys property is positive.
	 */
	private static void showInfo() {
		createTextFrame(BitmapFont.format(ResourceProperties.getProperty("INFO",
				true), new Object[] { Card.getDemoSign(Main.version) + Main.version + Card.getDefenceSign(Main.version) }), headingFont, true, false);
		if (GameApp.soundEffects) {
			for (int i = 0; i < Card.defenceKeys.length; i++) {
				if (ResourceProperties.getProperty(Card.defenceKeys[i], 1, true) > 0) {
					GameApp.soundEffects = false;
				}
			}
		}
		if (GameApp.soundEffects) {
			infoSprite.setCoords(
					frameX - (menuButton.x + menuButton.width - (frameX + textFrame.width)), menuButton.y);
		}
		screenState = 5;
	}

	private static void showAboutMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty("ITEM_ABOUT", true));
		menuActions.add(63);
		menuLabels.add(ResourceProperties.getProperty("ITEM_DISCUS", true));
		menuActions.add(64);
		resetScroll();
		screenState = 32;
	}

	/**
	 * Four purchase rows, 66 to 69, which map to payIndex 1 to 4; rows already bought are drawn
	 * dim.
	 */
	private static void showPaymentMenu() {
		menuLabels = new ElementList();
		menuActions = new ElementList();
		menuLabels.add(ResourceProperties.getProperty("MPAYTXT1", true));
		menuActions.add(66);
		menuLabels.add(ResourceProperties.getProperty("MPAYTXT2", true));
		menuActions.add(67);
		menuLabels.add(ResourceProperties.getProperty("MPAYTXT3", true));
		menuActions.add(68);
		menuLabels.add(ResourceProperties.getProperty("MPAYTXT4", true));
		menuActions.add(69);
		resetScroll();
		screenState = 33;
	}

	private static void showRecords() {
		createRecordsFrame(headingFont, true);
		screenState = 7;
	}

	/**
	 * Sizes a frame for one font-height row per record. When the frame would exceed the screen it
	 * is clamped to the screen less four cells and scrollRange set to the hidden part: 20 rows of
	 * 18 in 16 rows of 16 leaves 360 - 256 = 104.
	 */
	public static void createRecordsFrame(BitmapFont font, boolean centered) {
		int rows = recordsList.size;
		scrollPos = 0;
		frameCols = panelWidth / cellFrame.width - 2;
		frameRows = font.getHeight() * rows / cellFrame.height + 1;
		if ((frameRows + 2) * cellFrame.height > GameCanvas.screenHeight) {
			frameRows = GameCanvas.screenHeight / cellFrame.height - 4;
			hasScrollSlider = true;
			scrollRange = rows * font.getHeight() - frameRows * cellFrame.height;
		} else {
			hasScrollSlider = false;
		}
		if (centered) {
			frameX = offsetX + ((panelWidth - cellFrame.width * (frameCols + 2)) >> 1);
			frameY = (GameCanvas.screenHeight - cellFrame.height * (frameRows + 2)) >> 1;
		}
		if (textFrame != null) {
			textFrame.clearImage();
			textFrame = null;
		}
		textFrame = MenuController.createTextFrame(frameCols, frameRows, null, null, null, null);
	}

	/**
	 * Same as the padded version with no padding.
	 */
	public static void createTextFrame(String text, BitmapFont font, boolean centered, boolean createFrame) {
		createTextFrame(text, font, centered, createFrame, 0);
	}

	/**
	 * Sizes a frame for text wrapped to the panel width less two border cells; rows = (lines ×
	 * fontHeight + padding) / cellHeight + 1, so 6 lines of 18 in 16-px cells give 7 rows. When
	 * too tall the height is clamped and the text measured again, narrower by the slider, to get
	 * scrollRange. With createFrame the text is baked into the frame image; otherwise the frame is
	 * empty and callers draw the text with scrolling. When centered is false callers position the
	 * frame themselves.
	 */
	public static void createTextFrame(String text, BitmapFont font, boolean centered,
			boolean createFrame, int padding) {
		scrollPos = 0;
		frameCols = panelWidth / cellFrame.width - 2;
		frameRows = (font.stringFragmentation(text,
				(frameCols * cellFrame.width)).size() * font
				.getHeight() + padding) / cellFrame.height + 1;
		if ((frameRows + 2) * cellFrame.height > GameCanvas.screenHeight - padding) {
			frameRows = GameCanvas.screenHeight / cellFrame.height - 4;
			hasScrollSlider = true;
			scrollRange = font
					.stringFragmentation(text,
							(frameCols * cellFrame.width - sliderCapTop.width)).size()
					* font.getHeight() - frameRows * cellFrame.height + padding;
		} else {
			hasScrollSlider = false;
		}
		if (centered) {
			frameX = offsetX + ((panelWidth - cellFrame.width * (frameCols + 2)) >> 1);
			frameY = (GameCanvas.screenHeight - cellFrame.height * (frameRows + 2)) >> 1;
		}
		// The previous frame image is released before it is replaced.
		if (textFrame != null) {
			textFrame.clearImage();
			textFrame = null;
		}
		if (createFrame) {
			textFrame = MenuController.createTextFrame(frameCols, frameRows, new String[] { text },
					new int[] { 0 }, new BitmapFont[] { font }, null);
		} else {
			textFrame = MenuController.createTextFrame(frameCols, frameRows, null, null, null, null);
		}
	}

	/**
	 * Caption for a tapped map area: the title in the body or dialog font, the dialog text wrapped
	 * in headingFont. The width fits the wider text, or the screen less two cells; the frame
	 * starts just above the screen (frameY = -height) and state 26 slides it down one cell per
	 * tick.
	 */
	private static void showTwoLineMessage(String text1, String text2) {
		int width = Math.max(headingFont.stringWidth(text2), bodyFont.stringWidth(text1));
		if (width > GameCanvas.screenWidth - (cellFrame.width << 1)) {
			frameCols = GameCanvas.screenWidth / cellFrame.width - 2;
		} else {
			frameCols = width / cellFrame.width + 1;
		}
		int height = headingFont.stringFragmentation(text2,
				(frameCols * cellFrame.width)).size()
				* headingFont.getHeight();
		frameRows = (height + bodyFont.getHeight()) / cellFrame.height + 1;
		if (DisplayInfo.useBodyFont) {
			textFrame = MenuController.createTextFrame(frameCols, frameRows, new String[] { text1,
					text2 }, new int[] { 0, 0 }, new BitmapFont[] { bodyFont, headingFont },
					null);
		} else {
			textFrame = MenuController.createTextFrame(frameCols, frameRows, new String[] { text1,
					text2 }, new int[] { 0, 0 }, new BitmapFont[] { dialogFont, headingFont },
					null);
		}
		frameX = GameCanvas.screenWidth - textFrame.width >> 1;
		frameY = -textFrame.height;
	}

	/**
	 * Builds the screen for nextState after an exit animation and starts its entrance:
	 * startAddLetters for menus, startTextScroll for frames. Those leave nextState unchanged, so
	 * the entrance finishes on the state the build chose. nextState 6, 8, 26 and 38 appear without
	 * an entrance animation.
	 */
	private static void handleMenuActionDispatch() {
		switch (nextState) {
		case 0:
			setMenuMain();
			startAddLetters();
			break;
		case 1:
			prepareLevelFrame();
			startTextScroll();
			break;
		case 2:
			showRecordsMenu();
			startAddLetters();
			break;
		case 3:
			showProfileMenu();
			startAddLetters();
			break;
		case 4:
			showHelp();
			startTextScroll();
			break;
		case 5:
			showInfo();
			startTextScroll();
			break;
		case 6:
			showExitConfirm();
			break;
		case 7:
			startTextScroll();
			break;
		case 8:
			// State 8 loads the game on the next process call.
			screenState = 8;
			break;
		case 9:
			showNameEntry();
			startAddLetters();
			break;
		case 10:
			showProfileSelect();
			startAddLetters();
			break;
		case 11:
			showProfileCreate();
			startAddLetters();
			break;
		case 12:
			showNameEntryRetry();
			startAddLetters();
			break;
		case 13:
			showRemoveConfirm();
			startTextScroll();
			break;
		case 14:
			showProfileExists();
			startTextScroll();
			break;
		case 15:
			showProfileExistsRetry();
			startTextScroll();
			break;
		// Opens the ServerApi form outside platform mode; if the platform view opened, the account
		// menu waits in state 21, otherwise handleAuthFailure returns to the screen of the pending
		// action.
		case 16:
			ServerApi.platformMode = false;
			new ServerApi().form();
			if (ServerApi.platformOpened) {
				showAccountMenu();
				startAddLetters((byte) 21);
			} else {
				handleAuthFailure();
			}
			break;
		case 22:
			startTextScroll();
			break;
		case 23:
			showAbout();
			startTextScroll();
			break;
		case 24:
			if (ServerApi.authMode == 1) {
				showLoadMenu();
			}
			startAddLetters();
			break;
		case 26:
			updateAreaMap();
			break;
		case 28:
			showProfileLoad();
			startAddLetters();
			break;
		case 29:
			showProfileDelete();
			startAddLetters();
			break;
		case 31:
			prepareAwardsFrame();
			startTextScroll();
			break;
		case 32:
			showAboutMenu();
			startAddLetters();
			break;
		case 33:
			showPaymentMenu();
			startAddLetters();
			break;
		case 34:
			showPaymentText();
			startTextScroll();
			break;
		case 36:
			showAuthMenu();
			startAddLetters();
			break;
		case 38:
			showEpisodeText();
			break;
		case 39:
			showSmsText();
			startTextScroll();
			break;
		}
		// Cleared after every dispatch, including values with no case.
		needsRedraw = false;
	}

	/**
	 * Back navigation by screen: framed texts shrink away, menus scatter their letters, each
	 * toward its parent screen. State 41 leaves only when a failed platform request set a return
	 * screen.
	 */
	private static void handleBackKey() {
		playSound(0);
		switch (screenState) {
		case 1:
		case 4:
			startScrollText((byte) 0);
			break;
		case 2:
		case 3:
			startFlyingText((byte) 0);
			break;
		case 5:
			startScrollText(GameApp.infoMenu ? (byte) 32 : (byte) 0);
			break;
		case 7:
			recordsList = null;
			startScrollText((byte) 2);
			break;
		case 10:
			startFlyingText((byte) 3);
			break;
		case 22:
			handlePendingActionResult();
			break;
		case 26:
			if (selectedArea > -1) {
				areas[selectedArea].flushAnimtion();
				areas[selectedArea].setAutoPlay(false);
				textFrame.clearImage();
			}
			if (ServerApi.authMode > 0) {
				showRecordsMenu();
				startAddLetters((byte) 2);
			} else {
				startFlyingText((byte) 0);
			}
			break;
		case 28:
		case 29:
			startFlyingText((byte) 10);
			break;
		case 31:
			startScrollText((byte) 1);
			break;
		case 32:
			startFlyingText((byte) 0);
			break;
		case 33:
			startFlyingText((byte) 0);
			break;
		case 36:
			startFlyingText((byte) 3);
			break;
		case 41:
			if (pendingUrlAction != -1) {
				startScrollText(pendingUrlAction);
				pendingUrlAction = -1;
			}
			break;
		}
	}

	/**
	 * OK handling for name entry and messages. A non-empty name that matches no existing one
	 * (exact compareTo) is appended as a new profile. From state 9 a new name leads to the main
	 * menu and a duplicate to state 15; from state 12 the last profile becomes current and the
	 * flow returns to the profile list, or to state 14 for a duplicate.
	 */
	private static void handleFireKey() {
		playSound(0);
		switch (screenState) {
		case 9:
		case 12:
			if (menuLabels.elementAtAsString(0).length() != 0) {
				boolean newProfile = true;
				for (int i = 0; i < profiles.size; i++) {
					if (profiles.elementAtAsProfile(i).name
							.compareTo(menuLabels.elementAtAsString(0)) == 0) {
						newProfile = false;
						break;
					}
				}
				if (newProfile) {
					SaveData profile = new SaveData();
					profile.name = new String(menuLabels.elementAtAsString(0));
					profile.list = new ElementList();
					profile.count = 0;
					profiles.add(profile);
					currentProfileIndex = 0;
					if (screenState == 9) {
						currentProfile = profiles.elementAtAsProfile(currentProfileIndex);
					}
				}
				if (screenState == 9) {
					startFlyingText((byte) (newProfile ? 0 : 15));
				} else {
					currentProfileIndex = profiles.size - 1;
					currentProfile = profiles.elementAtAsProfile(currentProfileIndex);
					applyProfileMusic();
					profileSelectAnim.frameIndex = 0;
					startFlyingText((byte) (newProfile ? 10 : 14));
				}
			}
			break;
		case 14:
			startScrollText((byte) 12);
			break;
		case 15:
			startScrollText((byte) 9);
			break;
		case 22:
			handlePendingActionResult();
			break;
		}
	}

	/**
	 * Copies the profile's flags into the globals (profile soundOn into musicOn, profile musicOn
	 * into soundOn) and starts or stops music only when soundOn actually changes.
	 */
	private static void applyProfileMusic() {
		musicOn = currentProfile.soundOn;
		if (soundOn != currentProfile.musicOn) {
			soundOn = currentProfile.musicOn;
			if (soundOn) {
				playMusic((byte) 6);
			} else {
				stopMusic(GameApp.savedMusic);
			}
		}
	}

	/**
	 * The main menu's corner button: plays the click and scatters the menu toward the exit
	 * confirmation (nextState 6).
	 */
	private static void showPaymentTextEntry() {
		playSound(0);
		startFlyingText((byte) 6);
	}

	/**
	 * Runs the option code of a chosen row or button; most codes start the transition to another
	 * screen. Codes 31 and 32 play no click.
	 */
	private static void startFlyingTextOption(int option) {
		if (option != 31 && option != 32) {
			playSound(0);
		}
		switch (option) {
		case 0:
			// Play resumes the saved slot for the profile's mode while it is below 11; mode 11
			// goes to the level list.
			if (currentProfile.mode < 11) {
				reloadProfile = true;
				selectedLevel = currentProfile.mode;
				startFlyingText((byte) 8);
			} else {
				startFlyingText((byte) 1);
			}
			break;
		case 1:
			// Levels first asks whether to resume (state 38) when a cached game exists.
			startFlyingText((byte) (currentProfile.cache != null ? 38 : 1));
			break;
		case 2:
			textFrame.clearImage();
			startFlyingText((byte) 0);
			break;
		case 13:
			startFlyingText((byte) 2);
			break;
		case 14:
			startFlyingText((byte) 3);
			break;
		case 15:
			startFlyingText((byte) 4);
			break;
		case 16:
			startFlyingText((byte) 32);
			break;
		case 18:
			startFlyingText((byte) 24);
			break;
		case 19:
			startFlyingText((byte) 26);
			break;
		case 20:
			startFlyingText((byte) 10);
			break;
		case 21:
			// authMode 2 or 3 opens the online menu; mode 1 starts a login for action 16, with the
			// form (16) for an existing account or state 23 otherwise.
			if (ServerApi.authMode == 2 || ServerApi.authMode == 3) {
				startFlyingText((byte) 36);
			} else if (ServerApi.authMode == 1) {
				pendingAction = 16;
				startFlyingText(currentProfile.hasProfile ? (byte) 16 : (byte) 23);
			}
			break;
		case 22:
			// Option 22 flips musicOn, which gates sound effects, and stores it in the profile's
			// soundOn.
			musicOn = !musicOn;
			currentProfile.soundOn = musicOn;
			sfxToggle.flushAnimation();
			sfxToggle.setAutoPlay(musicOn);
			break;
		case 23:
			// Option 23 flips soundOn, which gates music, starting track 6 or stopping the saved
			// track, and stores it in the profile's musicOn.
			soundOn = !soundOn;
			if (soundOn) {
				playMusic((byte) 6);
			} else {
				stopMusic(GameApp.savedMusic);
			}
			currentProfile.musicOn = soundOn;
			musicToggle.flushAnimation();
			musicToggle.setAutoPlay(soundOn);
			break;
		case 31:
		case 32:
			// 31 keeps sound on (both flags on if both were off) and starts music; 32 turns both
			// off. Without profiles name entry follows; otherwise the flags go into the current
			// profile and the main menu opens.
			if (option == 31) {
				if (!musicOn && !soundOn) {
					soundOn = true;
					musicOn = true;
				}
				playMusic((byte) 6);
			} else {
				soundOn = false;
				musicOn = false;
			}
			if (profiles.size == 0) {
				startFlyingText((byte) 9);
			} else {
				currentProfile.soundOn = musicOn;
				currentProfile.musicOn = soundOn;
				startFlyingText((byte) 0);
			}
			break;
		case 33:
			openUpdateUrl();
			break;
		case 34:
			startFlyingText((byte) 39);
			break;
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
			// The row index equals the profile index because rows 41 to 45 were added in profile
			// order.
			currentProfileIndex = menuActions.indexOf(option);
			currentProfile = profiles.elementAtAsProfile(currentProfileIndex);
			applyProfileMusic();
			startFlyingText((byte) 0);
			break;
		case 46:
			startFlyingText((byte) 9);
			break;
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
			// Picking a different profile switches to it in place; the screen stays.
			if (menuActions.indexOf(option) != currentProfileIndex) {
				currentProfileIndex = menuActions.indexOf(option);
				currentProfile = profiles.elementAtAsProfile(currentProfileIndex);
				applyProfileMusic();
				profileSelectAnim.frameIndex = 0;
			}
			break;
		case 52:
			startFlyingText((byte) 12);
			break;
		case 53:
			savedSelectedIndex = selectedIndex;
			startFlyingText((byte) 13);
			break;
		case 54:
			// After a removal, go back to the list while profiles remain, otherwise straight to
			// name entry.
			if (profiles.size > 0) {
				currentProfile = profiles.elementAtAsProfile(currentProfileIndex);
				applyProfileMusic();
				startScrollText((byte) 10);
			} else {
				startScrollText((byte) 12);
			}
			break;
		case 55:
			startScrollText((byte) 10);
			break;
		case 57:
			startScrollText(ServerApi.authMode == 1 ? (byte) 3 : (byte) 36);
			break;
		case 58:
			pendingAction = 16;
			startScrollText((byte) 16);
			break;
		case 61:
			startFlyingText((byte) 29);
			break;
		case 62:
			startFlyingText((byte) 28);
			break;
		case 63:
			startFlyingText((byte) 5);
			break;
		case 64:
			startNetAction(64);
			break;
		case 65:
			startFlyingText((byte) 33);
			break;
		case 66:
		case 67:
		case 68:
		case 69:
			// Codes 66 to 69 give payIndex 1 to 4.
			payIndex = (byte) (option - 66 + 1);
			startFlyingText((byte) 34);
			break;
		case 70:
			// 70 is the purchase confirmation; doPokup takes the 0-based perk index.
			doPokup(payIndex - 1);
			startScrollText((byte) 33);
			break;
		case 71:
			startScrollText((byte) 33);
			break;
		case 72:
			pendingAction = 16;
			startFlyingText(!currentProfile.hasProfile ? (byte) 23 : (byte) 16);
			break;
		case 73:
			startNetAction(73);
			break;
		}
	}

	/**
	 * Exit animation for a menu (state 20): every visible label is split into letters that fly
	 * outward, and when all are gone needsRedraw triggers the build of next. Each letter gets a
	 * random angle in the quarter facing away from the panel center, with y growing downward:
	 * upper right 270 to 359, upper left 180 to 269, lower left 90 to 179, lower right 0 to 89.
	 */
	private static void startFlyingText(byte next) {
		nextState = next;
		flyingLetters = new ElementList();
		letterTicks = 0;
		letterSpeed = 10;
		flyingText = new String();
		Random adapter = new Random();
		for (int row = firstVisible; row < visibleCount; row++) {
			// x and y go into 10-bit fields, so both must lie in 0 to 1023.
			int y = offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset;
			String text = menuLabels.elementAtAsString(row);
			int len = text.length();
			int x = offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1);
			for (int k = 0; k < len; k++) {
				int angle = adapter.nextInt(90);
				if (x >= offsetX + (panelWidth >> 1) && y <= offsetY + (panelHeight >> 1)) {
					angle += 270;
				} else if (x <= offsetX + (panelWidth >> 1)
						&& y <= offsetY + (panelHeight >> 1)) {
					angle += 180;
				} else if (x <= offsetX + (panelWidth >> 1)
						&& y >= offsetY + (panelHeight >> 1)) {
					angle += 90;
				}
				// each letter is packed as angle << 20 | y << 10 | x
				flyingLetters.add(angle << 20 | (y << 10) | x);
				String ch = text.substring(k, k + 1);
				flyingText = flyingText.concat(ch);
				x += smallFont.stringWidth(ch);
			}
		}
		screenState = 20;
	}

	/**
	 * Sets the screen to reveal, then animates the current labels into place.
	 */
	public static void startAddLetters(byte next) {
		nextState = next;
		startAddLetters();
	}

	/**
	 * Entrance animation for a menu (state 19): each letter of every visible label starts at the
	 * screen bottom and rises to its row at a random speed of 10 to 69 pixels per tick;
	 * drawScrollingLetters ends it by switching to nextState.
	 */
	public static void startAddLetters() {
		flyingLetters = new ElementList();
		int bottom = GameCanvas.screenHeight;
		letterTicks = 0;
		letterSpeed = 10;
		flyingText = new String();
		Random random = new Random();
		for (int row = firstVisible; row < visibleCount; row++) {
			int y = offsetY + smallFont.getHeight() * row + scrollOffset;
			String text = menuLabels.elementAtAsString(row);
			int len = text.length();
			int x = offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1);
			for (int i1 = 0; i1 < len; i1++) {
				// each letter is packed as speed << 30 | targetY << 20 | currentY << 10 | x
				flyingLetters.add(((long) (random.nextInt(60) + 10) << 30)
						| ((long) y << 20) | ((long) bottom << 10) | x);
				String ch = text.substring(i1, i1 + 1);
				flyingText = flyingText.concat(ch);
				x += smallFont.stringWidth(ch);
			}
		}
		screenState = 19;
	}

	/**
	 * Entrance animation for a frame (state 17): one element holding 1 column and 1 row (1 << 10 |
	 * 1 = 1025), grown by 4 cells per tick in drawFlyingText up to frameCols × frameRows.
	 */
	private static void startTextScroll() {
		flyingLetters = new ElementList();
		flyingLetters.add(1025);
		letterSpeed = 4;
		screenState = 17;
		selectedIndex = -1;
	}

	/**
	 * Exit animation for a frame (state 18): starts from the full size packed as columns << 10 |
	 * rows and shrinks by 4 per tick. flyingLetters must already exist, and frameRows must stay
	 * below 1024 to fit its field.
	 */
	private static void startScrollText(byte next) {
		nextState = next;
		flyingLetters.removeAll();
		flyingLetters.add(frameCols << 10 | frameRows);
		letterSpeed = 4;
		screenState = 18;
	}

	/**
	 * Draws an empty frame of cols × rows cells at x, y: four corner pieces with different draw
	 * transforms, a solid fill, and edge cells along each side.
	 */
	private static void drawFrameBox(AbstractGraphics g, int x, int y,
			int cols, int rows) {
		borderFrame.draw(g, x, y);
		borderFrame.draw(g, cellFrame.height * cols + x + borderFrame.width, y, 5);
		borderFrame.draw(g, cellFrame.height * cols + x + borderFrame.width,
				cellFrame.height * rows + y + borderFrame.height, 3);
		borderFrame.draw(g, x, cellFrame.height * rows + y + borderFrame.height, 6);
		g.setColor(16776680);
		g.fillRect(borderFrame.width + x, borderFrame.height + y, cellFrame.width * cols,
				cellFrame.height * rows);
		for (int col = 0; col < cols; col++) {
			cellFrame.draw(g, borderFrame.width + x + cellFrame.height * col, y, 5);
			cellFrame.draw(g, borderFrame.width + x + cellFrame.height * col, cellFrame.height
					* rows + y + 2 * borderFrame.height - cellFrame.width, 6);
		}
		for (int row = 0; row < rows; row++) {
			cellFrame.draw(g, x, borderFrame.height + y + cellFrame.height * row);
			cellFrame.draw(g, borderFrame.width * 2 + x + cellFrame.height * cols
					- cellFrame.width,
					borderFrame.height + y + cellFrame.height * row, 3);
		}
	}

	/**
	 * Grows the outline by letterSpeed cells per tick, centered on the final frame by offsetting
	 * half the missing cells. Both sizes clamp at the full frame, and once both are reached
	 * screenState becomes nextState. Toward 13×7 it draws 1×1, 5×5 and 9×7, then the full screen
	 * is revealed.
	 */
	private static void drawFlyingText(AbstractGraphics g) {
		int packed = flyingLetters.elementAtAsInt(0);
		int col = packed >> 10;
		int row = packed & 1023;
		int baseX = frameX + (cellFrame.width * (frameCols - col) >> 1);
		int baseY = frameY + (cellFrame.height * (frameRows - row) >> 1);
		boolean done = true;
		drawFrameBox(g, baseX, baseY, col, row);
		int newCol = col + letterSpeed;
		int newRow = row + letterSpeed;
		if (newCol >= frameCols) {
			newCol = frameCols;
		} else {
			done = false;
		}
		if (newRow >= frameRows) {
			newRow = frameRows;
		} else {
			done = false;
		}
		flyingLetters.setElementAt(0, newCol << 10 | newRow);
		if (done) {
			screenState = nextState;
		}
	}

	/**
	 * Shrinks the outline by letterSpeed cells per tick, clamping at 1; the tick after it reaches
	 * 1×1 nothing is drawn and needsRedraw hands over to the dispatcher. From 13×7 it draws 13×7,
	 * 9×3 and 5×1, then ends.
	 */
	private static void drawSinkingText(AbstractGraphics g) {
		int packed = flyingLetters.elementAtAsInt(0);
		int col = packed >> 10;
		int row = packed & 1023;
		int baseX = frameX + ((cellFrame.width * (frameCols - col)) >> 1);
		int baseY = frameY + ((cellFrame.height * (frameRows - row)) >> 1);
		boolean done;
		if (col <= 1 && row <= 1) {
			done = true;
		} else {
			drawFrameBox(g, baseX, baseY, col, row);
			int newCol = col - letterSpeed;
			int newRow = row - letterSpeed;
			if (newCol <= 1) {
				newCol = 1;
			}
			if (newRow <= 1) {
				newRow = 1;
			}
			done = false;
			flyingLetters.setElementAt(0, newRow | newCol << 10);
		}
		if (done) {
			needsRedraw = true;
		}
	}

	/**
	 * Moves each rising letter up by its own speed, clamps it at its row and draws it. Fields:
	 * speed from bit 30, target y at bit 20, current y at bit 10, x in the low 10 bits. From 320
	 * toward 100 at speed 40 it draws at 280, 240 and so on to 120, then 100. When every letter
	 * sits on its row, screenState becomes nextState.
	 */
	private static void drawScrollingLetters(AbstractGraphics g) {
		int i = flyingLetters.size - 1;
		boolean allReached = true;
		for (; i >= 0; i--) {
			long packed = flyingLetters.elementAtAsLong(i);
			int letterX = (int) (packed & 1023L);
			int startY = (int) (packed >> 20 & 1023L);
			int bottom = (int) (packed >> 30);
			int top = (int) (packed >> 10 & 1023L) - bottom;
			if (top <= startY) {
				top = startY;
			} else {
				allReached = false;
			}
			smallFont.drawString(g, flyingText.substring(i, i + 1), letterX, top, 20);
			flyingLetters.setElementAt(i, ((long) bottom << 30) | ((long) startY << 20)
					| ((long) top << 10) | letterX);
		}
		if (allReached) {
			screenState = nextState;
		}
	}

	/**
	 * Moves each flying letter letterSpeed pixels along its angle: 10 for the first three ticks,
	 * then 50. A letter leaving the screen is set to 0 and skipped from then on; when none is left
	 * on screen, needsRedraw hands over to the dispatcher. At angle 300 and speed 50, x moves by
	 * +25 and y by about -43.
	 */
	private static void drawExpandingText(AbstractGraphics g) {
		if (letterTicks < 3) {
			letterTicks++;
		} else {
			letterSpeed = 50;
		}
		boolean allOffscreen = true;
		for (int i = 0; i < flyingLetters.size; i++) {
			int packed = flyingLetters.elementAtAsInt(i);
			if (packed != 0) {
				int angle = packed >> 20;
				int x = (int) ((packed & 1023) + Math.cos(Math.toRadians(angle))
						* letterSpeed);
				int y = (int) ((packed >> 10 & 1023) + Math.sin(Math.toRadians(angle))
						* letterSpeed);
				// Positions of 0 or -1 also end a letter, since only positions above 0 are drawn.
				if (x >= GameCanvas.screenWidth || y >= GameCanvas.screenHeight || x < -1 || y < -1) {
					flyingLetters.setElementAt(i, 0);
					continue;
				}
				if (x > 0 && x < GameCanvas.screenWidth && y > 0 && y < GameCanvas.screenHeight) {
					smallFont.drawString(g, flyingText.substring(i, i + 1), x, y, 20);
					flyingLetters.setElementAt(i, (angle << 20) | (y << 10) | x);
					if (allOffscreen) {
						allOffscreen = false;
					}
				} else {
					flyingLetters.setElementAt(i, 0);
				}
			}
		}
		if (allOffscreen) {
			needsRedraw = true;
		}
	}

	public static void drawSlider(AbstractGraphics g) {
		drawSlider(g, 0);
	}

	/**
	 * Draws the slider at the frame's right edge: the track tiled under a clip between the two
	 * caps, and the thumb at trackTop + travel × -scrollPos / scrollRange, where travel is the
	 * track length less the thumb height. With trackTop 50, bottom 250 and thumb 20, travel is
	 * 180, and scrollPos -72 of 144 puts the thumb at 140. bottomOffset lifts the bottom cap.
	 */
	public static void drawSlider(AbstractGraphics g, int bottomOffset) {
		int sliderX = frameX + textFrame.width - cellFrame.width - sliderCapTop.width;
		int sliderBottom = frameY + textFrame.height - cellFrame.height - sliderCapBottom.height
				- bottomOffset;
		int i = 0;
		int trackX = sliderX + (sliderCapTop.width - sliderTrack.width >> 1);
		int trackTop = frameY + cellFrame.height + sliderCapTop.height;
		int[] clip = Sprite.getClip(g);
		g.setClip(trackX, trackTop, sliderCapTop.width, sliderBottom - trackTop);
		while (sliderTrack.height * i + trackTop < sliderBottom) {
			sliderTrack.draw(g, trackX, sliderTrack.height * i + trackTop);
			i++;
		}
		Sprite.setClip(g, clip);
		sliderCapTop.draw(g, sliderX, frameY + cellFrame.height);
		sliderCapBottom.draw(g, sliderX, sliderBottom);
		PackFrame thumb = sliderThumb;
		int thumbX = sliderX + (sliderCapTop.width - sliderThumb.width >> 1);
		int z = scrollPos;
		thumb.draw(g, thumbX, trackTop
				- (sliderBottom - sliderThumb.height - trackTop) * z / scrollRange);
	}

	/**
	 * Background for every screen: the cached image in the wide layout, otherwise tiles and both
	 * bars each frame; the bar decorations and buttons go on top.
	 */
	public static void drawBack(AbstractGraphics g) {
		if (backgroundImage != null) {
			backgroundImage.draw(g, 0, 0);
			drawBackgroundAnims(g);
			backButton.draw(g);
			helpButton.draw(g);
			if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
				localConnectionFrame.draw(g);
			}
		} else if (backgroundTile != null) {
			for (int x = 0; x < GameCanvas.screenWidth; x += backgroundTile.width) {
				for (int y = 0; y < GameCanvas.screenHeight; y += backgroundTile.height) {
					backgroundTile.draw(g, x, y);
				}
			}
			topBar.draw(g);
			bottomBar.draw(g);
			drawBackgroundAnims(g);
			backButton.draw(g);
			helpButton.draw(g);
			if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
				localConnectionFrame.draw(g);
			}
		}
	}

	/**
	 * Draws the background, then the content of screenState, then its corner button: menuButton on
	 * the main menu, OK on name entry and message screens, nothing during animations and dialogs
	 * with their own buttons, and footerSprite everywhere else.
	 */
	public static void draw(AbstractGraphics g) {
		drawBack(g);
		switch (screenState) {
		case 1:
			textFrame.draw(g, frameX, frameY);
			// The level list is drawn inside a clip of the frame interior; each part is drawn only
			// if its lower edge lies below the interior top, and the loop stops once y passes the
			// bottom.
			int clip[] = Sprite.getClip(g);
			g.setClip(frameX + cellFrame.width, frameY + cellFrame.height, cellFrame.width
					* frameCols, cellFrame.height * frameRows);
			int i2 = frameY + cellFrame.height + scrollPos;
			for (int kk = 0; kk < currentProfile.list.size
					+ (currentProfile.list.size < 11 ? 1 : 0); kk++) {
				if (i2 + headingFont.getHeight() > frameY + cellFrame.height) {
					// The selected name is shifted left by selectedScroll for the marquee.
					headingFont.drawString(g,
							ResourceProperties.getProperty("STR_LEVEL" + kk, true), frameX
									+ cellFrame.width - (kk == selectedIndex ? selectedScroll : 0), i2);
				}
				i2 += headingFont.getHeight();
				if (i2 + digitFrames[kk].height > frameY + cellFrame.height) {
					digitFrames[kk].draw(g, frameX + cellFrame.width, i2);
					if (DisplayInfo.wideLayout) {
						drawAwardRow(g, frameX + cellFrame.width + digitFrames[kk].width
								+ bodyFont.stringWidth(" "), i2, kk);
					}
					if (kk == selectedIndex) {
						selectionCursor.drawFrame(g, frameX + cellFrame.width, i2);
					}
				}
				i2 += digitFrames[kk].height;
				if (i2 + bodyFont.getHeight() > frameY + cellFrame.height) {
					bodyFont.drawString(
							g,
							ResourceProperties.getProperty("POINTS", true)
									+ (currentProfile.list.size > kk ? profiles.elementAtAsProfile(
											currentProfileIndex).list.elementAtAsInt(kk) : 0),
							frameX + cellFrame.width, i2);
				}
				i2 += bodyFont.getHeight();
				if (i2 + caretAnim.height > frameY + cellFrame.height) {
					scoreBarAnim.drawFrame(g, frameX + cellFrame.width, i2);
					// The caret bar is clipped to score × barWidth / MAXSCORES for that level: 300
					// of 1000 on a 100-px bar shows 30 px.
					int clip1[] = Sprite.getClip(g);
					g.setClip(frameX + cellFrame.width, clip1[1],
							(currentProfile.list.size > kk ? currentProfile.list.elementAtAsInt(kk)
									: 0) * caretAnim.width / Integer.parseInt(ResourceProperties.getProperty("MAXSCORES"
									+ kk, true)), clip1[3]);
					caretAnim.drawFrame(g, frameX + cellFrame.width, i2);
					Sprite.setClip(g, clip1);
				}
				i2 += scoreBarAnim.height;
				if (!DisplayInfo.wideLayout) {
					if (i2 + awardFrames[0].height > frameY + cellFrame.height) {
						drawAwardRow(g, frameX + cellFrame.width, i2, kk);
					}
					i2 += awardFrames[0].height;
				}
				i2 += headingFont.getHeight();
				if (i2 - frameY - cellFrame.height > cellFrame.height * frameRows) {
					break;
				}
			}

			if (hasScrollSlider) {
				drawSlider(g);
			}
			Sprite.setClip(g, clip);
			footerLeftSprite.draw(g);
			break;

		case 4:
			textFrame.draw(g, frameX, frameY);
			drawTextInFrame(g, ResourceProperties.getProperty("HELP", true), scrollPos, 0);
			break;

		case 5:
			textFrame.draw(g, frameX, frameY);
			drawTextInFrame(g, BitmapFont.format(ResourceProperties.getProperty("INFO", true), new Object[] { Card.getDemoSign(Main.version) + Main.version + Card.getDefenceSign(Main.version) }), scrollPos, 0);
			if (GameApp.soundEffects) {
				infoSprite.draw(g);
			}
			break;
		case 7:
			textFrame.draw(g, frameX, frameY);
			drawRecordsInFrame(g, scrollPos, 0);
			break;
		case 8:
			drawLoadProgress(g, true);
			break;
		case 9:
		case 12:
			drawMenuLabels(g);
			// The highlighted key is redrawn in selectedFont over its smallFont glyph, shifted
			// left by half the width difference so both share a center.
			if (editLine > -1 && editRow > -1) {
				String s1 = menuLabels.elementAtAsString(editLine);
				char char0 = s1.charAt(editRow);
				selectedFont.drawString(g, String.valueOf(char0), offsetX
						+ ((panelWidth - smallFont.stringWidth(s1)) >> 1)
						+ smallFont.stringWidth(s1.substring(0, editRow))
						- (selectedFont.stringWidth(String.valueOf(char0)) - smallFont.stringWidth(String
								.valueOf(char0)) >> 1), offsetY + smallFont.getHeight() * editLine + scrollOffset);
			}
			// Caret after the typed name, centered vertically in row 0.
			scoreBarFrame.drawFrame(g, offsetX + ((panelWidth + smallFont.stringWidth(menuLabels
					.elementAtAsString(0))) >> 1), offsetY + scrollOffset + (smallFont.getHeight() - scoreBarFrame.height >> 1));
			break;
		case 13:
		case 30:
		case 37:
		case 38:
		case 39:
			textFrame.draw(g, frameX, frameY);
			okButton.draw(g);
			cancelButton.draw(g);
			break;
		case 14:
		case 15:
		case 22:
		case 41:
			// State 41 shows its frame only while a return screen is pending.
			if (screenState == 41 && pendingUrlAction == -1) {
				break;
			}
			textFrame.draw(g, frameX, frameY);
			break;
		case 17:
			drawFlyingText(g);
			break;
		case 18:
			drawSinkingText(g);
			break;
		case 19:
			drawScrollingLetters(g);
			break;
		case 20:
			drawExpandingText(g);
			break;
		case 23:
			textFrame.draw(g, frameX, frameY);
			drawTextInFrame(g, ResourceProperties.getProperty("ABOUTYOUCRAFT", true), scrollPos, 0);
			okButton.draw(g);
			footerSprite.draw(g);
			break;
		case 26:
			for (int i1 = 0; i1 < areas.length; i1++) {
				areas[i1].draw(g, areaMapX, areaMapY);
			}
			if (textFrame != null) {
				textFrame.draw(g, frameX, frameY);
			}
			if (ServerApi.authMode > 0 && currentProfile.hasProfile) {
				infoSprite.draw(g);
			}
			break;
		case 27:
			for (int j1 = 0; j1 < areas.length; j1++) {
				areas[j1].draw(g, areaMapX, areaMapY);
			}
			String s2 = ResourceProperties.getProperty("SYNC", true);
			smallFont.drawString(g, s2, (GameCanvas.screenWidth
					- smallFont.stringWidth(ResourceProperties.getProperty("SYNC", true)) >> 1),
					GameCanvas.screenHeight - smallFont.getHeight() >> 1, 20);
			break;
		case 31:
			textFrame.draw(g, frameX, frameY);
			clip = Sprite.getClip(g);
			g.setClip(frameX + cellFrame.width, frameY + cellFrame.height, cellFrame.width
					* frameCols, cellFrame.height * frameRows);
			int j2 = frameY + cellFrame.height + scrollPos;
			for (int k3 = 0; k3 < 5; k3++) {
				// Awards list: each icon centered on the screen, shifted left for the slider, then
				// its wrapped description; drawTextInRect returns the height it used, and drawing
				// stops at the frame bottom.
				if (j2 + awardFrames[awardFrameIndices[k3]].height > frameY + cellFrame.height) {
					awardFrames[awardFrameIndices[k3]].draw(g, -(hasScrollSlider ? sliderCapBottom.width
							: 0)
							- cellFrame.width + (GameCanvas.screenWidth - awardFrames[awardFrameIndices[k3]].width) >> 1,
							j2);
				}
				j2 += awardFrames[awardFrameIndices[k3]].height;
				if (j2 > frameY + textFrame.height - cellFrame.height) {
					break;
				}
				j2 += headingFont.drawTextInRect(
						g,
						ResourceProperties.getProperty("AWARDS_DESC" + k3, true),
						0,
						frameX + cellFrame.width,
						j2,
						textFrame.width
								- cellFrame.width * 2
								- cellFrame.width
								- (hasScrollSlider ? sliderCapBottom.width : 0), 100, 1);
				if (j2 > frameY + textFrame.height - cellFrame.height) {
					break;
				}
			}

			if (hasScrollSlider) {
				drawSlider(g);
			}
			Sprite.setClip(g, clip);
			break;
		case 34:
			textFrame.draw(g, frameX, frameY);
			// A bought option shows only Cancel.
			if (!currentProfile.perks[payIndex - 1]) {
				okButton.draw(g);
				cancelButton.draw(g);
			} else {
				cancelButton.draw(g);
			}
			break;
		case 35:
		case 40:
			textFrame.draw(g, frameX, frameY);
			okButton.draw(g);
			break;
		default:
			// Menus: the scroll arrows appear when rows exist above or below the window.
			if (firstVisible > 0) {
				scrollUpArrow.draw(g);
			}
			if (visibleCount < menuLabels.size) {
				scrollDownArrow.draw(g);
			}
			drawMenuLabels(g);
			break;
		}
		switch (screenState) {
		case 0:
			menuButton.draw(g);
			break;
		case 8:
		case 11:
		case 13:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
		case 27:
		case 30:
		case 34:
		case 35:
		case 37:
		case 38:
		case 39:
		case 40:
			break;
		case 9:
		case 12:
		case 14:
		case 15:
		case 22:
			okButton.draw(g);
			break;
		default:
			footerSprite.draw(g);
			break;
		}
	}

	/**
	 * Draws the level's earned icons left to right, frames 0, 4, 10, 27 and 32 for the five flag
	 * arrays, moving to the next line when the running offset reaches 1.5 × the score bar width;
	 * with a 100-px bar the line breaks once icons reach 150 px.
	 */
	private static void drawAwardRow(AbstractGraphics g, int x, int y, int level) {
		int offset;
		if (currentProfile.unlockedLevels[level]) {
			awardFrames[0].draw(g, x + 0, y);
			offset = awardFrames[0].width + 0;
			if (offset >= scoreBarAnim.width + (scoreBarAnim.width >> 1)) {
				y += awardFrames[0].height;
				offset = 0;
			}
		} else {
			offset = 0;
		}
		if (currentProfile.bonusFlags[level]) {
			awardFrames[4].draw(g, x + offset, y);
			offset += awardFrames[4].width;
			if (offset >= scoreBarAnim.width + (scoreBarAnim.width >> 1)) {
				y += awardFrames[0].height;
				offset = 0;
			}
		}
		if (currentProfile.extraFlags[level]) {
			awardFrames[10].draw(g, x + offset, y);
			offset += awardFrames[10].width;
			if (offset >= scoreBarAnim.width + (scoreBarAnim.width >> 1)) {
				y += awardFrames[0].height;
				offset = 0;
			}
		}
		if (currentProfile.starFlags[level]) {
			awardFrames[27].draw(g, x + offset, y);
			offset += awardFrames[27].width;
			if (offset >= scoreBarAnim.width + (scoreBarAnim.width >> 1)) {
				y += awardFrames[0].height;
				offset = 0;
			}
		}
		if (currentProfile.completedLevels[level]) {
			awardFrames[32].draw(g, x + offset, y);
			if (offset + awardFrames[32].width >= scoreBarAnim.width + (scoreBarAnim.width >> 1)) {
				y += awardFrames[0].height;
			}
		}
	}

	/**
	 * Draws STR_LOAD dim, then overdraws the same text in smallFont clipped to progress percent of
	 * its width: 45% of 120 px shows 54 px. centered places it in the panel, otherwise on the
	 * whole screen.
	 */
	public static void drawLoadProgress(AbstractGraphics g, boolean centered) {
		int textWidth = dimFont.stringWidth(ResourceProperties.getProperty("STR_LOAD", true));
		int x;
		if (centered) {
			x = offsetX + ((panelWidth - textWidth) >> 1);
		} else {
			x = GameCanvas.screenWidth - textWidth >> 1;
		}
		int y;
		if (centered) {
			y = offsetY + ((panelHeight - dimFont.getHeight()) >> 1);
		} else {
			y = GameCanvas.screenHeight - dimFont.getHeight() >> 1;
		}
		dimFont.drawString(g, ResourceProperties.getProperty("STR_LOAD", true), x, y);
		int clip[] = Sprite.getClip(g);
		g.setClip(x, y, textWidth * progress / 100, smallFont.getHeight());
		smallFont.drawString(g, ResourceProperties.getProperty("STR_LOAD", true), x, y);
		Sprite.setClip(g, clip);
	}

	/**
	 * Draws wrapped text in the frame interior, narrowed by the slider width when one is shown;
	 * scroll shifts the text up and bottomOffset shortens both the text area and the slider.
	 */
	public static void drawTextInFrame(AbstractGraphics g, String text, int scroll, int bottomOffset) {
		int clip[] = Sprite.getClip(g);
		g.setClip(frameX + cellFrame.width, frameY + cellFrame.height, cellFrame.width
				* frameCols - (hasScrollSlider ? sliderCapTop.width : 0),
				frameRows * cellFrame.height);
		headingFont.drawTextInRect(g, text, scroll, frameX + cellFrame.width, frameY + cellFrame.height,
				frameCols * cellFrame.width - (hasScrollSlider ? sliderCapTop.width : 0),
				frameRows * cellFrame.height - bottomOffset, 1);
		Sprite.setClip(g, clip);
		if (hasScrollSlider) {
			drawSlider(g, bottomOffset);
		}
	}

	/**
	 * Draws the visible rows centered in the panel: the selected row in selectedFont, toggle rows
	 * 22, 23 and 73 dim when off, profile rows dim except the current one, which also gets
	 * selectArrow, and bought payment rows dim.
	 */
	private static void drawMenuLabels(AbstractGraphics g) {
		for (int row = firstVisible; row < visibleCount; row++) {
			String text = menuLabels.elementAtAsString(row);
			if (selectedIndex == row) {
				int textW = selectedFont.stringWidth(text);
				int x = offsetX + ((panelWidth - textW) >> 1);
				// A selected label that would run past the screen's right edge is right-aligned to
				// it.
				if (x + textW > GameCanvas.screenWidth) {
					selectedFont.drawString(g, text, GameCanvas.screenWidth - textW,
							offsetY + (row - firstVisible) * selectedFont.getHeight() + scrollOffset, 20);
				} else {
					selectedFont.drawString(g, text, x, offsetY + (row - firstVisible)
							* selectedFont.getHeight() + scrollOffset, 20);
				}
			} else
				switch (menuActions.elementAtAsInt(row)) {
				case 22:
					if (musicOn) {
						smallFont.drawString(
								g,
								text,
								offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
								offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
						break;
					}
					dimFont.drawString(
							g,
							text,
							offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
							offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					break;

				case 23:
					if (soundOn) {
						smallFont.drawString(
								g,
								text,
								offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
								offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
						break;
					}
					dimFont.drawString(
							g,
							text,
							offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
							offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					break;

				case 73:
					if (currentProfile.hasProfile) {
						smallFont.drawString(
								g,
								text,
								offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
								offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
						break;
					}
					dimFont.drawString(
							g,
							text,
							offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
							offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					break;

				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
					BitmapFont rowFont = row == selectedIndex ? selectedFont : smallFont;
					if (row != currentProfileIndex) {
						dimFont.drawString(
								g,
								text,
								offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
								offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
						break;
					}
					smallFont.drawString(
							g,
							text,
							offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
							offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					selectArrow
							.draw(g,
									offsetX
											+ ((panelWidth + rowFont
													.stringWidth(menuLabels
															.elementAtAsString(row))) >> 1)
											+ (selectArrow.width >> 2),
									offsetY + scrollOffset + selectedFont.getHeight() * row);
					break;

				case 66:
				case 67:
				case 68:
				case 69:
					// Payment actions 66 to 69 map to perks 0 to 3.
					if (!currentProfile.perks[menuActions.elementAtAsInt(row) - 66]) {
						smallFont.drawString(
								g,
								text,
								offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
								offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					} else {
						dimFont.drawString(
								g,
								text,
								offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
								offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					}
					break;

				default:
					smallFont.drawString(
							g,
							text,
							offsetX + ((panelWidth - smallFont.stringWidth(text)) >> 1),
							offsetY + (row - firstVisible) * smallFont.getHeight() + scrollOffset, 20);
					break;
				}
		}

	}

	/**
	 * All five decorations are drawn at topBar's position; updateAmbient decides which one is
	 * advancing.
	 */
	private static void drawBackgroundAnims(AbstractGraphics g) {
		if (backgroundAnims != null) {
			for (int i = 0; i < backgroundAnims.length; i++) {
				backgroundAnims[i].drawFrame(g, topBar.x, topBar.y);
			}
		}
	}

	/**
	 * One tick of menu logic: music and ambient animations, a pending screen build, the shared
	 * button handling, then input for the current screen. Returns early when Main.running is false
	 * after the build.
	 */
	public static void process() {
		// Music is not advanced while the sound choice (state 30) is open.
		if (screenState != 30) {
			processMelody();
		}

		updateAmbient();
		if (needsRedraw) {
			handleMenuActionDispatch();
		}
		if (!Main.running) {
			return;
		}
		// With sound ads on and the controller in state 0, a release on the ad opens its link, and
		// the app is destroyed when platformRequest returns true.
		if (GameApp.ssadEnabled && MenuController.state == 0) {
			if (((TouchInput.released))
					&& ((GameApp.extraSuffix = SoundAdPlayer
							.testTouchPoint(TouchInput.touchX, TouchInput.touchY)) != null)) {
				if (GameCanvas.platformRequest(GameApp.extraSuffix)) {
					Main.instance.destroyApp(false);
				}
			}
		}

		// Shared buttons are skipped during animations, loading, the sync screen (27) and dialogs
		// that handle their own buttons.
		if (screenState != 19 && screenState != 20 && screenState != 17 && screenState != 18
				&& screenState != 8 && screenState != 13 && screenState != 30 && screenState != 35
				&& screenState != 27 && screenState != 34 && screenState != 38) {
			// On the main and settings menus the web-link button and the share hotspot are live;
			// the hotspot responds only once its animation has finished on a frame past 0.
			if (screenState == 0 || screenState == 3) {
				if (GameApp.webUrlOk && backButton.realised()) {
					openUpdateUrl();
				}

				if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
					if ((localConnectionFrame.animation != null) && (localConnectionFrame.finished)
							&& (TouchInput.released) && (localConnectionFrame.animation.frameIndex > 0)) {
						if (MenuController
								.pointInRect(TouchInput.touchX, TouchInput.touchY, x, y,
										localConnectionFrame.width, localConnectionFrame.height)) {
							startFlyingText((byte) 39);
							return;
						}
					}
				}
			}
			switch (screenState) {
			case 0:
				if (menuButton.realised()) {
					showPaymentTextEntry();
				}
				break;
			case 5:
				if (footerSprite.realised()) {
					// When download links are allowed, the info screen's back button opens WSURL
					// and exits instead.
					if (GameApp.downloadUrlOk) {
						destroyBlocked = true;
						GameCanvas.platformRequest(ResourceProperties.getProperty("WSURL", true));
						Main.instance.destroyApp(true);
						return;
					}
					handleBackKey();
					return;
				}
				if (GameApp.soundEffects && infoSprite.realised()) {
					openStoreUrl();
					return;
				}
				break;
			case 9:
			case 12:
			case 14:
			case 15:
			case 22:
				if (okButton.realised()) {
					handleFireKey();
				}
				break;
			case 23:
				if (okButton.realised(KeyBindings.softKeyLeft)) {
					startFlyingTextOption(58);
					return;
				}
				if (footerSprite.realised()) {
					startFlyingTextOption(57);
					return;
				}
				break;
			default:
				if (footerSprite.realised()) {
					handleBackKey();
				}
				break;
			}
		}

		switch (screenState) {
		case 1:
		case 4:
		case 5:
		case 7:
		case 23:
		case 31:
			processFrameScroll();
			if (screenState == 1 && footerLeftSprite.realised(KeyBindings.softKeyLeft)) {
				startScrollText((byte) 31);
			}
			if (screenState == 1 && selectedIndex > -1) {
				// Marquee for a selected level name wider than the frame interior: selectedScroll
				// moves one step per tick and reverses at each end.
				int textW = headingFont.stringWidth(ResourceProperties.getProperty("STR_LEVEL"
						+ selectedIndex, true));
				if (textW > GameScreen.textFrame.width - (cellFrame.width << 1)
						- (hasScrollSlider ? cellFrame.width : 0)) {
					selectedScroll += selectedScrollDir;
					if (textW < selectedScroll + textFrame.width - (cellFrame.width << 1)
							- (hasScrollSlider ? cellFrame.width : 0) && selectedScrollDir > 0) {
						selectedScrollDir = -1;
					} else if (selectedScroll <= -1 && selectedScrollDir < 0) {
						selectedScrollDir = 1;
					}
				}
			}
			if (TouchInput.released) {
				if (screenState == 1 && !TouchInput.changed) {
					// A tap inside the frame picks an entry by dividing its distance from the
					// content top by one entry height; scrollPos is at most 0, so subtracting it
					// adds the scrolled part. With entries of 115 px, a tap 250 px down after
					// scrolling 100 gives (250 + 100) / 115 = 3. A second tap on the same entry
					// starts it in state 8 without a saved game; other taps move or clear the
					// selection.
					if ((TouchInput.touchX >= frameX)
							&& (TouchInput.touchX <= frameX + textFrame.width)
							&& (TouchInput.touchY >= frameY)
							&& (TouchInput.touchY <= (frameY + textFrame.height))) {
						playSound(0);
						int i1 = (headingFont.getHeight() << 1) + digitFrames[0].height
								+ scoreBarAnim.height + bodyFont.getHeight();
						if (!DisplayInfo.wideLayout) {
							i1 += awardFrames[0].height;
						}
						i1 = (TouchInput.touchY - frameY - cellFrame.height - scrollPos) / i1;
						if (selectedIndex == i1) {
							reloadProfile = false;
							selectedLevel = (byte) selectedIndex;
							currentProfile.cursor = -1;
							currentProfile.cache = null;
							startScrollText((byte) 8);
						} else {
							selectedScroll = 0;
							selectedIndex = (byte) i1;
						}
					} else {
						selectedScroll = 0;
						selectedIndex = -1;
					}
				}
				TouchInput.releaseAll();
			}
			break;

		case 8:
			// Loading a game: input is discarded, menu assets released, and MenuController and
			// AreaManager started fresh at selectedLevel or from the profile's saved bytes with
			// level -1; GameApp.screenState 6 then hands control to the game. reloadProfile picks
			// the Play slot (backup), otherwise the level-list slot (cache).
			if (TouchInput.released || TouchInput.pressed || TouchInput.dragging) {
				TouchInput.releaseAll();
			}
			progress = 1;
			Main.screen.redraw();
			try {
				Thread.sleep(50L);
			} catch (Exception ex) {
			}
			Main.screen.redraw();
			releaseAssets();
			TouchInput.init();
			progress = 1;
			Main.screen.redraw();
			Card.preInit();
			progress = 2;
			Main.screen.redraw();
			if (reloadProfile) {
				if (currentProfile.backup == null) {
					MenuController.init(null);
					AreaManager.init(selectedLevel, null);
				} else {
					ByteArrayInputStream stream = new ByteArrayInputStream(currentProfile.backup);
					DataInputStream stream1 = new DataInputStream(stream);
					MenuController.init(stream1);
					AreaManager.init(-1, stream1);
				}
			} else if (currentProfile.cache == null) {
				MenuController.init(null);
				AreaManager.init(selectedLevel, null);
			} else {
				ByteArrayInputStream stream = new ByteArrayInputStream(currentProfile.cache);
				DataInputStream stream1 = new DataInputStream(stream);
				MenuController.init(stream1);
				AreaManager.init(-1, stream1);
			}
			Main.screen.redraw();
			GameApp.screenState = 6;
			break;

		case 9:
		case 12:
			if (TouchInput.pressed || TouchInput.released || TouchInput.dragging) {
				// Touch picks a row; row 0, the name, and blank row 1 ignore touches. The column
				// comes from the row's average letter width.
				int i1 = (TouchInput.touchY - offsetY - scrollOffset) / selectedFont.getHeight()
						+ firstVisible;
				if (i1 < 2 || i1 >= menuLabels.size) {
					editLine = -1;
				} else {
					String s1 = menuLabels.elementAtAsString(i1);
					int i2 = panelWidth - smallFont.stringWidth(s1) >> 1;
					if ((TouchInput.touchX >= offsetX + i2)
							&& (TouchInput.touchX <= offsetX + panelWidth - i2)) {
						// A 160-px row of 8 letters gives 20 px per letter, so a touch 45 px in
						// picks index 2.
						int i3 = (TouchInput.touchX - offsetX - i2)
								/ (smallFont.stringWidth(s1) / s1.length());
						if (i3 < s1.length()) {
							// Release commits the highlighted key: '<' deletes the last character,
							// any other is appended while the name is shorter than 8.
							if (TouchInput.released) {
								if (editLine > -1 && editRow > -1) {
									char char0 = s1.charAt(i3);
									String s2 = menuLabels.elementAtAsString(0);
									if (char0 == '<') {
										if (s2.length() > 0) {
											s2 = s2.substring(0, s2.length() - 1);
										}
									} else if (s2.length() < 8) {
										s2 = s2 + char0;
									}
									menuLabels.setElementAt(0, s2);
									editLine = -1;
									editRow = -1;
								}
							} else if (TouchInput.pressed || TouchInput.dragging) {
								editLine = i1;
								editRow = i3;
							}
						}
					} else {
						editRow = -1;
					}
				}
				if ((TouchInput.released) || (TouchInput.pressed)) {
					TouchInput.releaseAll();
				}
				if (TouchInput.dragging) {
					TouchInput.deltaY = 0;
					TouchInput.deltaX = 0;
				}
			}
			if ((KeyBindings.upPressed) || (KeyBindings.downPressed) || (KeyBindings.leftPressed)
					|| (KeyBindings.rightPressed) || (KeyBindings.firePressed)) {
				// The first arrow or fire press only places the cursor on row 2, letter 0, and
				// consumes the key.
				if (editLine < 0) {
					editLine = 2;
					editRow = 0;
					KeyBindings.releaseKeys();
				}
			}
			if (KeyBindings.upPressed) {
				if (editLine > 2) {
					editLine--;
				}
				// Moving to a shorter row pulls the column back to its last letter.
				if (menuLabels.elementAtAsString(editLine).length() - 1 < editRow) {
					editRow = menuLabels.elementAtAsString(editLine).length() - 1;
				}
			}
			if (KeyBindings.downPressed) {
				if (editLine < menuLabels.size - 1) {
					editLine++;
				}
				if (menuLabels.elementAtAsString(editLine).length() - 1 < editRow) {
					editRow = menuLabels.elementAtAsString(editLine).length() - 1;
				}
			}
			if (KeyBindings.leftPressed) {
				if (editRow > 0) {
					editRow--;
				}
			}
			if (KeyBindings.rightPressed) {
				if (editRow < menuLabels.elementAtAsString(editLine).length() - 1) {
					editRow++;
				}
			}
			if (KeyBindings.firePressed) {
				char char0 = menuLabels.elementAtAsString(editLine).charAt(editRow);
				String s1 = menuLabels.elementAtAsString(0);
				if (char0 == '<') {
					if (s1.length() > 0) {
						s1 = s1.substring(0, s1.length() - 1);
					}
				} else if (s1.length() < 8) {
					s1 = s1 + char0;
				}
				menuLabels.setElementAt(0, s1);
			}
			if (KeyBindings.otherPressed) {
				KeyBindings.releaseKeys();
			}
			break;
		case 10:
			// Tapping the arrow beside the current profile opens its removal (53); other touches
			// go through the normal menu handling.
			if (selectArrow.realised(offsetX
					+ ((panelWidth + smallFont.stringWidth(menuLabels.elementAtAsString(currentProfileIndex)) + (selectArrow.width >> 1)) >> 1),
					offsetY + scrollOffset + currentProfileIndex * smallFont.getHeight(), false)) {
				startFlyingTextOption(53);
				break;
			}
			if (!MenuController
					.pointInRect(
							TouchInput.touchX,
							TouchInput.touchY,
							(offsetX + ((panelWidth + smallFont.stringWidth(menuLabels
									.elementAtAsString(currentProfileIndex)) + (selectArrow.width >> 1)) >> 1)),
							(offsetY + scrollOffset + currentProfileIndex * smallFont.getHeight()),
							selectArrow.width, selectArrow.height) || TouchInput.released) {
				handleProfileTouch();
			}

			if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;
		case 13:
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				// Removing the last entry steps the index back to stay in range; with no profiles
				// left it becomes -1 and option 54 goes to name entry.
				profiles.removeElementAt(currentProfileIndex);
				if (currentProfileIndex >= profiles.size) {
					currentProfileIndex--;
				}
				profileSelectAnim.frameIndex = 0;
				startFlyingTextOption(54);
			} else if (cancelButton.realised(KeyBindings.softKeyRight)) {
				startFlyingTextOption(55);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;

		case 14:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
			if (!(TouchInput.released) && !(TouchInput.pressed) && !(TouchInput.dragging)) {
				break;
			}
			TouchInput.releaseAll();
			break;

		case 21:
			updateAuthState();
			if (!(TouchInput.released) && !(TouchInput.pressed) && !(TouchInput.dragging)) {
				break;
			}
			TouchInput.releaseAll();
			break;

		case 24:
			if (ServerApi.authMode == 1) {
				startNetAction(24);
				if (!(TouchInput.released) && !(TouchInput.pressed) && !(TouchInput.dragging)) {
					break;
				}
				TouchInput.releaseAll();
				break;
			}
			startNetAction(24);
			break;

		case 26:
			// The caption slides down from above one cell per tick until it reaches y 0.
			if (frameY < 0) {
				frameY += cellFrame.height;
			}
			if (frameY > 0) {
				frameY = 0;
			}
			if (ServerApi.authMode > 0 && currentProfile.hasProfile) {
				if (infoSprite.realised(KeyBindings.softKeyLeft)) {
					screenState = 27;
				}
			}
			// Dragging moves the map, clamped so no empty screen area shows: on a 480-wide screen
			// an 800-wide map stays between x -320 and 0. An axis on which the map fits reverts to
			// its old value.
			if (TouchInput.dragging) {
				int i1 = areaMapX;
				int i2 = areaMapY;
				areaMapX += TouchInput.deltaX;
				areaMapY += TouchInput.deltaY;
				TouchInput.deltaY = 0;
				TouchInput.deltaX = 0;
				if (areaMapX > 0) {
					areaMapX = 0;
				}
				if (areaMapY > 0) {
					areaMapY = 0;
				}
				if (areaMapX < GameCanvas.screenWidth - areaMapW) {
					areaMapX = GameCanvas.screenWidth - areaMapW;
				}
				if (areaMapY < GameCanvas.screenHeight - areaMapH) {
					areaMapY = GameCanvas.screenHeight - areaMapH;
				}
				if (mapFitsX) {
					areaMapX = i1;
				}
				if (mapFitsY) {
					areaMapY = i2;
				}
			}
			if (TouchInput.released) {
				if (!TouchInput.changed) {
					// A tap first stops the old highlight and clears its caption.
					if (selectedArea > -1) {
						areas[selectedArea].flushAnimtion();
						areas[selectedArea].setAutoPlay(false);
						if (GameScreen.textFrame != null) {
							GameScreen.textFrame.clearImage();
						}
					}
					int i1 = AreaManager.getAreaNumberByPointArea(areaMapX, areaMapY,
							TouchInput.touchX, TouchInput.touchY, areas);
					// Tapping the selected area again deselects it. Area 0 is never highlighted.
					// An area whose targetIndex is below 255 shows its parent's caption; at 255 it
					// shows its own.
					selectedArea = i1 == selectedArea ? -1 : i1;
					if (selectedArea > 0) {
						areas[selectedArea].setAutoPlay(true);
						Card card = areas[selectedArea].targetIndex < 255 ? areas[areas[selectedArea].targetIndex]
								: areas[selectedArea];
						showTwoLineMessage(card.name, card.getDialog());
					}
				}
				KeyBindings.releaseKeys();
				TouchInput.releaseAll();
			}
			break;

		case 27:
			if (currentProfile.hasProfile) {
				startNetAction(27);
			}
			if (!(TouchInput.released) && !(TouchInput.pressed) && !(TouchInput.dragging)) {
				break;
			}
			TouchInput.releaseAll();
			break;

		case 30:
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				startFlyingTextOption(32);
			} else if (cancelButton.realised()) {
				startFlyingTextOption(31);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;

		case 34:
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				startFlyingTextOption(70);
			} else if (cancelButton.realised()) {
				startFlyingTextOption(71);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;

		case 35:
			// OK on the start text stores the error code in checksums[4] and moves on to the sound
			// choice.
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				ResourceProperties.checksums[4] = ElementList.getErrorCode(
						ResourceProperties.properties, new String(Charsets.signatureKeys[0]),
						Charsets.signatureSeed);
				showSoundOffConfirm();
			}
			break;

		case 37:
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				// Exit: release the menu assets and stop the main loop.
				releaseAssets();
				Main.running = false;
			} else if (cancelButton.realised()) {
				startFlyingText((byte) 0);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;

		case 38:
			// OK resumes the cached game at the saved cursor level; Cancel drops the cache and
			// opens the level list.
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				reloadProfile = false;
				selectedLevel = currentProfile.cursor;
				startFlyingText((byte) 8);
			} else if (cancelButton.realised()) {
				currentProfile.cursor = -1;
				currentProfile.cache = null;
				KeyBindings.releaseKeys();
				startFlyingText((byte) 1);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;

		case 39:
			if (okButton.realised(KeyBindings.softKeyLeft)) {
				// OK blocks in sendSmsAndReturn until the number box closes.
				sendSmsAndReturn();
			} else if (cancelButton.realised()) {
				startFlyingText((byte) 0);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			break;

		case 40:
			if (okButton.realised(KeyBindings.softKeyRight)) {
				startFlyingText((byte) 0);
			}
			break;

		default:
			handleProfileTouch();
			break;
		}
	}

	/**
	 * A drag inside a scrollable frame moves scrollPos by the drag delta, clamped to -scrollRange
	 * through 0; the deltas are consumed whenever a slider is shown, even for drags outside the
	 * frame.
	 */
	public static void processFrameScroll() {
		if (TouchInput.dragging && hasScrollSlider) {
			if ((TouchInput.touchX >= frameX)
					&& (TouchInput.touchX <= frameX + textFrame.width)
					&& (TouchInput.touchY >= frameY)
					&& (TouchInput.touchY <= (frameY + textFrame.height))) {
				scrollPos += TouchInput.deltaY;
				if (scrollPos > 0) {
					scrollPos = 0;
				}
				if (scrollPos < -scrollRange) {
					scrollPos = -scrollRange;
				}
			}

			TouchInput.deltaY = 0;
			TouchInput.deltaX = 0;
		}
	}

	/**
	 * Random idle animations: the share sprite and the web-link button each start with a 1-in-100
	 * chance per tick. When none of the five bar decorations is running, one is picked with a
	 * 1-in-20 chance, and a finished one is stopped and reset to frame 0, so at most one runs at a
	 * time.
	 */
	private static void updateAmbient() {
		if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
			if (!localConnectionFrame.finished) {
				if (random.nextInt(100) == 0) {
					localConnectionFrame.setAutoPlay(true);
				}
			}
			if (localConnectionFrame.autoCircle) {
				localConnectionFrame.flushAnimation();
				localConnectionFrame.setAutoPlay(false);
			}
		}
		if (GameApp.webUrlOk) {
			if (!backButton.finished) {
				if (random.nextInt(100) == 0) {
					backButton.setAutoPlay(true);
				}
			}
			if (backButton.autoCircle) {
				backButton.setAutoPlay(false);
			}
		}

		if ((!backgroundAnims[0].autoAdvance) && (!backgroundAnims[1].autoAdvance)
				&& (!backgroundAnims[2].autoAdvance) && (!backgroundAnims[3].autoAdvance)
				&& (!backgroundAnims[4].autoAdvance)) {
			if (random.nextInt(20) == 0) {
				backgroundAnims[random.nextInt(5)].autoAdvance = true;
			}
		}
		for (int i = 0; i < backgroundAnims.length; i++) {
			if ((backgroundAnims[i].autoAdvance) && (backgroundAnims[i].finished)) {
				backgroundAnims[i].autoAdvance = false;
				backgroundAnims[i].frameIndex = 0;
			}
		}
	}

	/**
	 * Sound effects play only while musicOn is set.
	 */
	public static void playSound(int sound) {
		if (musicOn) {
			soundPlayer.play(sound, 1);
		}
	}

	/**
	 * Music plays only while soundOn is set; the track is kept in GameApp.savedMusic and
	 * melodyIndex so processMelody can move on from it.
	 */
	public static void playMusic(byte track) {
		if (soundOn) {
			soundPlayer.play(track, 1);
			GameApp.savedMusic = track;
			GameApp.musicWasPlaying = true;
			melodyIndex = track;
		}
	}

	/**
	 * Also resets melodyIndex to 6, which is why processMelody saves the old index before calling
	 * it.
	 */
	public static void stopMusic(byte track) {
		soundPlayer.stop(track);
		GameApp.savedMusic = -1;
		GameApp.musicWasPlaying = false;
		melodyIndex = 6;
	}

	/**
	 * When the expected track has stopped, plays the next of tracks 6 to 10, wrapping from 10 to
	 * 6, with 50 ms pauses around the switch. Skipped while GameApp.pauseHandled or musicRestart
	 * is set.
	 */
	public static void processMelody() {
		if (!GameApp.pauseHandled && !GameApp.musicRestart) {
			if (soundOn && !soundPlayer.isPlayed(melodyIndex)) {
				byte current = melodyIndex;
				stopMusic(current);
				Main.Sleep(50L);
				melodyIndex = (byte) (current + 1);
				if (melodyIndex > 10) {
					melodyIndex = 6;
				}
				playMusic(melodyIndex);
				Main.Sleep(50L);
			}
		}
	}

	/**
	 * Errors from releasing the player are ignored; the field is cleared only when destroy returns
	 * normally.
	 */
	public static void destroySound() {
		try {
			if (soundPlayer != null) {
				soundPlayer.destroy();
				soundPlayer = null;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Arrow keys move the selection, the first press selecting row 0, and drag the window one row
	 * when the selection would leave it: with 8 rows and 5 visible, moving down to row 5 shifts
	 * the window from 0–4 to 1–5. Returns whether the selection moved.
	 */
	private static boolean updateScrollWindow(int rowCount) {
		boolean moved = false;
		if (KeyBindings.downPressed) {
			if (selectedIndex > -1) {
				if (selectedIndex < rowCount - 1) {
					selectedIndex++;
					if (selectedIndex > visibleCount - 1) {
						visibleCount++;
						firstVisible++;
					}
					moved = true;
				}
			} else {
				selectedIndex = 0;
				moved = true;
			}
			KeyBindings.releaseKeys();
		}
		if (KeyBindings.upPressed) {
			if (selectedIndex > -1) {
				if (selectedIndex > 0) {
					selectedIndex--;
					if (selectedIndex < firstVisible) {
						visibleCount--;
						firstVisible--;
					}
					moved = true;
				}
			} else {
				selectedIndex = 0;
				moved = true;
			}
			KeyBindings.releaseKeys();
		}
		return moved;
	}

	/**
	 * Generic menu input: a press selects the touched row, a release on that same row or fire runs
	 * its action, a release elsewhere clears the selection, and a vertical drag scrolls the window
	 * one row per event.
	 */
	private static void handleProfileTouch() {
		updateScrollWindow(menuLabels.size);
		if ((TouchInput.released) || (KeyBindings.firePressed)) {
			if (!TouchInput.changed) {
				if ((TouchInput.touchX > offsetX) && (TouchInput.touchX < offsetX + panelWidth)
						&& (TouchInput.touchY > offsetY + scrollOffset)
						&& (TouchInput.touchY < offsetY + scrollOffset + (visibleCount - firstVisible)
								* selectedFont.getHeight()) || (KeyBindings.firePressed) == true) {
					if (selectedIndex > -1) {
						int i1 = (TouchInput.touchY - offsetY - scrollOffset) / selectedFont.getHeight()
								+ firstVisible;
						if (selectedIndex == i1 || KeyBindings.firePressed) {
							startFlyingTextOption(menuActions.elementAtAsInt(selectedIndex));
						}
						if (KeyBindings.firePressed == false) {
							selectedIndex = -1;
						}
					}
				} else {
					selectedIndex = -1;
				}
			} else {
				selectedIndex = -1;
			}
			TouchInput.releaseAll();
			KeyBindings.releaseKeys();
		}
		if ((TouchInput.pressed) && !TouchInput.changed) {
			if ((TouchInput.touchX > offsetX) && (TouchInput.touchX < offsetX + panelWidth)
					&& (TouchInput.touchY > offsetY + scrollOffset)
					&& (TouchInput.touchY < offsetY + scrollOffset + (visibleCount - firstVisible)
							* selectedFont.getHeight())) {
				selectedIndex = (TouchInput.touchY - offsetY - scrollOffset) / selectedFont.getHeight()
						+ firstVisible;
			}
			TouchInput.releaseAll();
		}
		// Dragging up reveals later rows while any remain below, dragging down reveals earlier
		// rows while firstVisible is above 0; otherwise the selection follows the finger.
		if (TouchInput.dragging) {
			if ((TouchInput.touchX > offsetX) && (TouchInput.touchX < offsetX + panelWidth)) {
				if (visibleCount < menuLabels.size) {
					if (TouchInput.deltaY < 0) {
						firstVisible++;
						visibleCount++;
					}
				} else if (TouchInput.deltaY < 0 && selectedIndex > -1) {
					selectedIndex = (TouchInput.touchY - offsetY - scrollOffset) / selectedFont.getHeight()
							+ firstVisible;
				}
				if (firstVisible > 0) {
					if (TouchInput.deltaY > 0) {
						firstVisible--;
						visibleCount--;
					}
				} else if (TouchInput.deltaY > 0 && selectedIndex > -1) {
					selectedIndex = (TouchInput.touchY - offsetY - scrollOffset) / selectedFont.getHeight()
							+ firstVisible;
				}
			}

			TouchInput.dragging = false;
			TouchInput.deltaY = 0;
			TouchInput.deltaX = 0;
		}
	}

	/**
	 * Grants award slots whose conditions now hold, storing selectedLevel in each, and returns the
	 * newly granted indices; a slot is granted only while it still holds -1. Thresholds: unlocked
	 * levels 3/7/11 give 1/2/3, bonus flags 5/11 give 5/6, star flags 4/8/11 give 28/29/30,
	 * completed levels 3 give 33.
	 */
	public static ElementList checkAwards() {
		ElementList granted = new ElementList();
		byte s = 0;
		for (int i = 0; i < currentProfile.unlockedLevels.length; i++) {
			if (currentProfile.unlockedLevels[i]) {
				s = (byte) (s + 1);
			}
		}
		// With 7 unlocked levels and neither slot held, one call grants both 1 and 2.
		if ((s >= 3) && (currentProfile.awards[1] == -1)) {
			currentProfile.awards[1] = selectedLevel;
			granted.add(1);
		}
		if ((s >= 7) && (currentProfile.awards[2] == -1)) {
			currentProfile.awards[2] = selectedLevel;
			granted.add(2);
		}
		if ((s >= 11) && (currentProfile.awards[3] == -1)) {
			currentProfile.awards[3] = selectedLevel;
			granted.add(3);
		}
		s = 0;
		for (int j = 0; j < currentProfile.bonusFlags.length; j++) {
			if (currentProfile.bonusFlags[j]) {
				s = (byte) (s + 1);
			}
		}
		if ((s >= 5) && (currentProfile.awards[5] == -1)) {
			currentProfile.awards[5] = selectedLevel;
			granted.add(5);
		}
		if ((s >= 11) && (currentProfile.awards[6] == -1)) {
			currentProfile.awards[6] = selectedLevel;
			granted.add(6);
		}
		s = 0;
		for (int k = 0; k < currentProfile.starFlags.length; k++) {
			if (currentProfile.starFlags[k]) {
				s = (byte) (s + 1);
			}
		}
		if ((s >= 4) && (currentProfile.awards[28] == -1)) {
			currentProfile.awards[28] = selectedLevel;
			granted.add(28);
		}
		if ((s >= 8) && (currentProfile.awards[29] == -1)) {
			currentProfile.awards[29] = selectedLevel;
			granted.add(29);
		}
		if ((s >= 11) && (currentProfile.awards[30] == -1)) {
			currentProfile.awards[30] = selectedLevel;
			granted.add(30);
		}
		s = 0;
		for (int m = 0; m < currentProfile.completedLevels.length; m++) {
			if (currentProfile.completedLevels[m]) {
				s = (byte) (s + 1);
			}
		}
		if ((s >= 3) && (currentProfile.awards[33] == -1)) {
			currentProfile.awards[33] = selectedLevel;
			granted.add(33);
		}
		// Award 24 needs all of slots 13 to 23.
		if (currentProfile.awards[24] == -1) {
			boolean flag = true;
			for (int n = 0; n < 11; n++) {
				if (currentProfile.awards[n + 13] == -1) {
					flag = false;
					break;
				}
			}
			if (flag) {
				currentProfile.awards[24] = selectedLevel;
				granted.add(24);
			}
		}
		// Award 34 needs every slot 0 to 33, skipping 13 to 24 unless DisplayInfo.extraAwards is
		// set.
		if (currentProfile.awards[34] == -1) {
			boolean flag1 = true;
			for (int p = 0; p < 34; p++) {
				if (currentProfile.awards[p] == -1
						&& (p < 13 || p > 24 || DisplayInfo.extraAwards)) {
					flag1 = false;
					break;
				}
			}
			if (flag1) {
				currentProfile.awards[34] = selectedLevel;
				granted.add(34);
			}
		}
		return granted;
	}

	/**
	 * Opens WURL, or WSURL when any defenceKeys property is positive; pendingUrlAction 0 lets a
	 * failure message return to the main menu, and the app exits when platformRequest returns
	 * true.
	 */
	private static void openUpdateUrl() {
		String url = ResourceProperties.getProperty("WURL", true);
		boolean s = true;
		for (int i = 0; i < Card.defenceKeys.length; i++) {
			if (ResourceProperties.getProperty(Card.defenceKeys[i], 1, true) > 0) {
				s = false;
			}
		}
		if (!s) {
			url = ResourceProperties.getProperty("WSURL", true);
		}
		pendingUrlAction = 0;
		if (GameCanvas.platformRequest(url)) {
			releaseAssets();
			Main.instance.destroyApp(true);
		}
	}

	/**
	 * Share dialog (state 39) showing the TFQ text with OK and Cancel.
	 */
	private static void showSmsText() {
		createTextFrame(ResourceProperties.getProperty("TFQ", true), headingFont, false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		cancelButton.setCoords(okButton.x + ((frameCols + 2) * cellFrame.width >> 1), okButton.y);
		screenState = 39;
	}

	/**
	 * Result message (state 40) with OK alone, placed where Cancel would be.
	 */
	private static void showSmsResult(boolean success) {
		createTextFrame(success ? ResourceProperties.getProperty("SMSOK", true) : ResourceProperties
				.getProperty("SMSFAILED", true), headingFont, false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1)
				+ ((frameCols + 2) * cellFrame.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		screenState = 40;
	}

	/**
	 * Shows the phone-number box and polls every 50 ms on the calling thread until it closes; if
	 * CommandState.enabled is set, the TFT text is sent to that number and the result shown,
	 * otherwise the main menu returns.
	 */
	private static void sendSmsAndReturn() {
		CommandState.createPhoneNumberTextBox();
		while (CommandState.textBoxShown) {
			try {
				Thread.sleep(50L);
			} catch (Exception ex) {
			}
		}
		if (CommandState.enabled) {
			showSmsResult(SMSHandler.sendMessage(CommandState.phoneNumber, ResourceProperties
					.getProperty("TFT", true)));
		} else {
			startFlyingText((byte) 0);
		}
	}

	/**
	 * Reads record 1: the current index byte, the profile count byte, each profile's fields in
	 * exactly the order saveRMS writes them, then the global musicOn and soundOn. The cache and
	 * backup blobs are present only when cursor or lastSlot is above -1, each after an int length.
	 * An empty store gives an empty list; a failure is reported through GameApp.showException.
	 */
	private static void loadProfiles() {
		try {
			RecordStore store = RecordStore.openRecordStore("dochki2", true);
			if (store.getNumRecords() != 0) {
				byte[] record = store.getRecord(1);
				ByteArrayInputStream stream = new ByteArrayInputStream(record);
				DataInputStream stream1 = new DataInputStream(stream);
				profiles = new ElementList();
				currentProfileIndex = stream1.readByte();
				byte readByte = stream1.readByte();
				for (byte b = 0; b < readByte; b++) {
					SaveData profile = new SaveData();
					profile.name = stream1.readUTF();
					byte readByte1 = stream1.readByte();
					profile.list = new ElementList();
					for (byte b1 = 0; b1 < readByte1; b1++) {
						profile.list.add(stream1.readInt());
					}
					profile.count = stream1.readInt();
					for (byte b1 = 0; b1 < profile.awards.length; b1++) {
						profile.awards[b1] = stream1.readByte();
					}
					for (byte b1 = 0; b1 < profile.unlockedLevels.length; b1++) {
						profile.unlockedLevels[b1] = stream1.readBoolean();
					}
					for (byte b1 = 0; b1 < profile.bonusFlags.length; b1++) {
						profile.bonusFlags[b1] = stream1.readBoolean();
					}
					for (byte b1 = 0; b1 < profile.starFlags.length; b1++) {
						profile.starFlags[b1] = stream1.readBoolean();
					}
					for (byte b1 = 0; b1 < profile.extraFlags.length; b1++) {
						profile.extraFlags[b1] = stream1.readBoolean();
					}
					for (byte b1 = 0; b1 < profile.completedLevels.length; b1++) {
						profile.completedLevels[b1] = stream1.readBoolean();
					}
					profile.difficulty = stream1.readByte();
					profile.cursor = stream1.readByte();
					if (profile.cursor > -1) {
						profile.cache = new byte[stream1.readInt()];
						stream1.read(profile.cache);
					}
					profile.mode = stream1.readByte();
					profile.lastSlot = stream1.readByte();
					if (profile.lastSlot > -1) {
						profile.backup = new byte[stream1.readInt()];
						stream1.read(profile.backup);
					}
					profile.profileName = stream1.readUTF();
					profile.profileId = stream1.readUTF();
					profile.lastToken = stream1.readUTF();
					profile.lastSignature = stream1.readUTF();
					profile.timestamp = stream1.readLong();
					profile.hasProfile = stream1.readBoolean();
					// authMode 3 replaces the stored account fields with ServerApi's saved
					// credentials and marks the account present.
					if (ServerApi.authMode == 3) {
						profile.profileName = ServerApi.savedLogin;
						profile.profileId = ServerApi.savedPassword;
						profile.hasProfile = true;
					}
					profile.selectedIndex = stream1.readInt();
					for (int i = 0; i < 4; i++) {
						profile.perks[i] = stream1.readBoolean();
					}
					profile.soundOn = stream1.readBoolean();
					profile.musicOn = stream1.readBoolean();
					profiles.add(profile);
				}
				musicOn = stream1.readBoolean();
				soundOn = stream1.readBoolean();
				// currentProfile is set only when at least one profile was read.
				if (readByte > 0) {
					currentProfile = profiles.elementAtAsProfile(currentProfileIndex);
				}
				stream1.close();
				stream.close();
			} else {
				profiles = new ElementList();
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			GameApp.showException(ex);
		}
	}

	/**
	 * Writes all profiles to record 1. Nothing is saved while any lock key is positive. During
	 * play, the running game state is first captured into the profile, or dropped in the listed
	 * MenuController states.
	 */
	public static void saveRMS() {
		for (int i = 0; i < Card.defenceKeys.length; i++) {
			if (ResourceProperties.getProperty(Card.defenceKeys[i], 1, true) > 0) {
				return;
			}
		}
		if (GameApp.screenState == 6) {
			switch (MenuController.state) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 10:
			case 11:
			case 12:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 28:
			case 29:
			case 31:
			case 32:
			case 36:
				// reloadProfile picks which slot is cleared: backup and lastSlot for Play, cache
				// and cursor for the level list.
				if (reloadProfile) {
					currentProfile.lastSlot = -1;
					currentProfile.backup = null;
				} else {
					currentProfile.cursor = -1;
					currentProfile.cache = null;
				}
				break;

			default:
				if (!AreaManager.miniGameActive) {
					if (reloadProfile) {
						currentProfile.backup = MenuController.getFullState();
						// A captured state under 10 bytes is treated as empty and its slot
						// cleared; nothing is captured while a mini game is active.
						if (currentProfile.backup.length < 10) {
							currentProfile.lastSlot = -1;
							currentProfile.backup = null;
						}
					} else {
						currentProfile.cache = MenuController.getFullState();
						if (currentProfile.cache.length < 10) {
							currentProfile.cursor = -1;
							currentProfile.cache = null;
						}
					}
				}
				break;
			}
		}

		try {
			RecordStore store = RecordStore.openRecordStore("dochki2", true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream stream1 = new DataOutputStream(stream);
			// This layout must stay field for field identical to loadProfiles.
			stream1.writeByte(currentProfileIndex);
			stream1.writeByte(profiles.size);
			for (byte b = 0; b < profiles.size; b++) {
				SaveData profile = profiles.elementAtAsProfile(b);
				stream1.writeUTF(profile.name);
				stream1.writeByte(profile.list.size);
				for (byte b1 = 0; b1 < profile.list.size; b1++) {
					stream1.writeInt(profile.list.elementAtAsInt(b1));
				}
				stream1.writeInt(profile.count);
				for (byte b1 = 0; b1 < profile.awards.length; b1++) {
					stream1.writeByte(profile.awards[b1]);
				}
				for (byte b1 = 0; b1 < profile.unlockedLevels.length; b1++) {
					stream1.writeBoolean(profile.unlockedLevels[b1]);
				}
				for (byte b1 = 0; b1 < profile.bonusFlags.length; b1++) {
					stream1.writeBoolean(profile.bonusFlags[b1]);
				}
				for (byte b1 = 0; b1 < profile.starFlags.length; b1++) {
					stream1.writeBoolean(profile.starFlags[b1]);
				}
				for (byte b1 = 0; b1 < profile.extraFlags.length; b1++) {
					stream1.writeBoolean(profile.extraFlags[b1]);
				}
				for (byte b1 = 0; b1 < profile.completedLevels.length; b1++) {
					stream1.writeBoolean(profile.completedLevels[b1]);
				}
				stream1.writeByte(profile.difficulty);
				stream1.writeByte(profile.cursor);
				if (profile.cursor > -1) {
					stream1.writeInt(profile.cache.length);
					stream1.write(profile.cache);
				}
				stream1.writeByte(profile.mode);
				stream1.writeByte(profile.lastSlot);
				if (profile.lastSlot > -1) {
					stream1.writeInt(profile.backup.length);
					stream1.write(profile.backup);
				}
				// Null account strings are stored as empty strings.
				stream1.writeUTF(profile.profileName == null ? "" : profile.profileName);
				stream1.writeUTF(profile.profileId == null ? "" : profile.profileId);
				stream1.writeUTF(profile.lastToken == null ? "" : profile.lastToken);
				stream1.writeUTF(profile.lastSignature == null ? "" : profile.lastSignature);
				stream1.writeLong(profile.timestamp);
				stream1.writeBoolean(profile.hasProfile);
				stream1.writeInt(profile.selectedIndex);
				for (int i = 0; i < 4; i++) {
					stream1.writeBoolean(profile.perks[i]);
				}
				stream1.writeBoolean(profile.soundOn);
				stream1.writeBoolean(profile.musicOn);
			}
			stream1.writeBoolean(musicOn);
			stream1.writeBoolean(soundOn);
			stream1.close();
			byte[] bytes = stream.toByteArray();
			// The first save adds the record; later saves overwrite record 1.
			if (store.getNumRecords() == 0) {
				store.addRecord(bytes, 0, bytes.length);
			} else {
				store.setRecord(1, bytes, 0, bytes.length);
			}
			stream.close();
			store.closeRecordStore();
		} catch (Exception ex) {
			GameApp.showException(ex);
		}
	}

	/**
	 * Frees the menu graphics before the game starts or the app exits: sprite sets 2 and 37, the
	 * background, buttons, digit icons, text frame and animation list. The fields are left null or
	 * cleared, so init must run again before the menu is drawn.
	 */
	private static void releaseAssets() {
		SpriteAnimation.destroy(2);
		SpriteAnimation.destroy(37);
		topBar = null;
		bottomBar = null;
		if (backgroundImage != null) {
			backgroundImage.clearImage();
		}
		for (int j = 0; j < backgroundAnims.length; j++) {
			backgroundAnims[j] = null;
		}

		backgroundAnims = null;
		selectionCursor = null;
		helpButton.clear();
		backButton.clear();
		footerSprite.clear();
		if (ResourceProperties.getProperty("TFQ", true).length() > 2) {
			localConnectionFrame.clear();
		}
		menuButton.clear();
		scrollUpArrow = null;
		scrollDownArrow = null;
		sfxToggle = null;
		musicToggle = null;
		for (int i = 0; i < digitFrames.length; i++) {
			digitFrames[i].clearImage();
			digitFrames[i] = null;
		}
		digitFrames = null;
		if (textFrame != null) {
			textFrame.clearImage();
			textFrame = null;
		}
		if (flyingLetters != null) {
			flyingLetters.removeAll();
			flyingLetters = null;
		}
		if (backgroundTile != null) {
			backgroundTile.clearImage();
			backgroundTile = null;
		}
	}

	/**
	 * Payment dialog (state 34): the chosen help text with '%' replaced by the SMSPR text, joined
	 * with a status line that differs once the perk is bought. Columns come from sqrt(textWidth ×
	 * 3 × lineHeight) / cellHeight for a balanced box: 3000 px of text at 12-px lines gives
	 * sqrt(108000) ≈ 328, so 20 columns; rows round the wrapped height up.
	 */
	private static void showPaymentText() {
		String s1 = ResourceProperties.getProperty("SMSPR", true);
		s1 = ByteUtil.replaceMy(s1, "RUB", "\u0420\u0423\u0411.");
		String s = "";
		switch (payIndex) {
		case 1:
			s += ResourceProperties.getProperty("MPAYHLP1", true);
			s = ByteUtil.replace(s, '%', s1);
			break;

		case 2:
			s += ResourceProperties.getProperty("MPAYHLP2", true);
			s = ByteUtil.replace(s, '%', s1);
			break;

		case 3:
			s += ResourceProperties.getProperty("MPAYHLP3", true);
			s = ByteUtil.replace(s, '%', s1);
			break;

		case 4:
			s += ResourceProperties.getProperty("MPAYHLP4", true);
			s = ByteUtil.replace(s, '%', s1);
			break;
		}
		String s2;
		if (!currentProfile.perks[payIndex - 1]) {
			s2 = ResourceProperties.getProperty("MPAYTXT_", true);
		} else {
			s2 = ResourceProperties.getProperty("MPAYTXT__", true);
		}
		frameCols = ByteUtil.sqrt(
				paragraphFont.stringWidth(s + "^^" + s2) * 3 * paragraphFont.getHeight())
				/ cellFrame.height;
		// Clamped to the screen less two border cells.
		if ((frameCols + 2) * cellFrame.width > GameCanvas.screenWidth) {
			frameCols = GameCanvas.screenWidth / cellFrame.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * cellFrame.height
				- (borderFrame.width << 1) >> 1;
		int h = paragraphFont
				.stringFragmentation(s + "^^" + s2, (frameCols * cellFrame.width))
				.size() * paragraphFont.getHeight();
		frameRows = h / cellFrame.height;
		if (frameRows * cellFrame.height < h) {
			frameRows++;
		}
		frameY = GameCanvas.screenHeight - frameRows * cellFrame.height
				- (borderFrame.height << 1) >> 1;
		textFrame = MenuController.createTextFrame(frameCols, frameRows, new String[] { s, s2 },
				new int[] { 0, paragraphFont.getHeight() }, new BitmapFont[] { paragraphFont, bodyFont }, null);
		// An unbought option gets OK and Cancel; a bought one gets only Cancel, in the right-half
		// position.
		if (!currentProfile.perks[payIndex - 1]) {
			okButton.setCoords(frameX
					+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1),
					frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));

			cancelButton.setCoords(okButton.x + ((frameCols + 2) * cellFrame.width >> 1), okButton.y);
		} else {
			cancelButton.setCoords(frameX
					+ (((cellFrame.width * (frameCols + 2)) >> 1) - cancelButton.width >> 1)
					+ ((frameCols + 2) * cellFrame.width >> 1),
					frameY + ((frameRows + 2) * cellFrame.height) + (cancelButton.height >> 1));
		}
		screenState = 34;
	}

	/**
	 * Buys perk i by SMS when not yet owned: SMSTEXT, plus GameApp.jadSuffix when set, is sent to
	 * SMSNUMBER. On success perk 0 also pads the level scores to 11 entries of 0 so every level is
	 * listed, then the perk is set and the profiles saved.
	 */
	public static void doPokup(int i) {
		if (!currentProfile.perks[i]) {
			String s1 = ResourceProperties.getProperty("SMSTEXT", "", true);
			if (GameApp.jadSuffix != null) {
				s1 = s1 + GameApp.jadSuffix;
			}
			if (SMSHandler.sendMessage(ResourceProperties.getProperty("SMSNUMBER", "", true), s1)) {
				if (i == 0) {
					for (int a = currentProfile.list.size; a < 11; a++) {
						currentProfile.list.add(0);
					}
				}
				currentProfile.perks[i] = true;
				saveRMS();
			}
		}
	}

	/**
	 * Opens SPRT_UPDATE_URL with a Base64 query holding id, lng and p from GID, LID and PID, a
	 * port value from Charsets.calculate over the key, those ids, the current time and the
	 * version, then ts and v. Music stops first and the app is destroyed after the request.
	 */
	private static void openStoreUrl() {
		playSound(0);
		soundPlayer.stop();
		String url = ResourceProperties.getProperty("SPRT_UPDATE_URL", true);
		long l1 = System.currentTimeMillis();
		String key = "SALT_PLACEHOLDER";
		String gid = ResourceProperties.getProperty("GID", true);
		String lid = ResourceProperties.getProperty("LID", true);
		String pid = ResourceProperties.getProperty("PID", true);
		String keys = "id=" + gid + "&lng=" + lid + "&p=" + pid + "&port="
				+ Charsets.calculate(key + gid + lid + pid + l1 + Main.version) + "&ts=" + l1
				+ "&v=" + Main.version;

		String encoded = new String(ByteUtil.base64Encode(keys.getBytes()));
		destroyBlocked = true;
		GameCanvas.platformRequest(url + encoded);
		releaseAssets();
		Main.instance.destroyApp(true);
	}

	/**
	 * First-run text (state 35) with a single OK in the right-half position.
	 */
	private static void showStartText() {
		createTextFrame(ResourceProperties.getProperty("STR0", true), bodyFont, false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1)
				+ ((frameCols + 2) * cellFrame.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		screenState = 35;
	}

	/**
	 * Shows text as a message in state 41 only while a platform request has set a return screen;
	 * back then goes there.
	 */
	public static void setMenuBadPlatformRequest(String text) {
		if (pendingUrlAction != -1) {
			createTextFrame(text, bodyFont, true, true);
			okButton.setCoords(GameCanvas.screenWidth - okButton.width, GameCanvas.screenHeight
					- okButton.height);
			screenState = 41;
		}
	}

	/**
	 * Draws each record as three fields split on '|': the first at the left, the second one
	 * five-digit width further, the third right-aligned before the slider. Rows ending in '*' get
	 * a highlight band.
	 */
	public static void drawRecordsInFrame(AbstractGraphics g, int scroll, int bottomOffset) {
		int clip[] = Sprite.getClip(g);
		g.setClip(frameX + cellFrame.width, frameY + cellFrame.height, cellFrame.width
				* frameCols - (hasScrollSlider ? sliderCapTop.width : 0),
				frameRows * cellFrame.height);
		int i2 = frameY + cellFrame.height + scroll;
		int colWidth = bodyFont.stringWidth("99999");
		for (int kk = 0; kk < recordsList.size; kk++) {
			if (recordsList.elementAtAsString(kk).endsWith("*")) {
				g.setColor(16749333);
				g.fillRect(frameX, i2, textFrame.width, headingFont.getHeight());
			}
			String strings[] = ByteUtil.splitString(recordsList.elementAtAsString(kk), "|");
			headingFont.drawString(g, strings[0], frameX + cellFrame.width, i2, 20);
			headingFont.drawString(g, strings[1], frameX + cellFrame.width + colWidth, i2, 20);
			headingFont
					.drawString(
							g,
							strings[2],
							frameX + textFrame.width - cellFrame.width - colWidth
									- (hasScrollSlider ? sliderCapTop.width : 0), i2, 20);
			i2 += headingFont.getHeight();
		}

		Sprite.setClip(g, clip);
		if (hasScrollSlider) {
			drawSlider(g, bottomOffset);
		}
	}

	/**
	 * Resume prompt (state 38): OK continues the cached game, Cancel discards it.
	 */
	private static void showEpisodeText() {
		String s = ResourceProperties.getProperty("ITEM_EPIZOD", true);
		createTextFrame(s, bodyFont, false, true);
		frameX = offsetX
				+ ((panelWidth - (frameCols + 2) * cellFrame.width) >> 1);
		frameY = offsetY + ((panelHeight - (frameRows + 2) * cellFrame.height - (okButton.height * 3 >> 1)) >> 1);
		okButton.setCoords(frameX
				+ (((cellFrame.width * (frameCols + 2)) >> 1) - okButton.width >> 1),
				frameY + ((frameRows + 2) * cellFrame.height) + (okButton.height >> 1));
		cancelButton.setCoords(okButton.x + ((frameCols + 2) * cellFrame.width >> 1), okButton.y);
		screenState = 38;
	}

	/**
	 * Runs the action at once when the profile has no account and the action is 24 or 64, or when
	 * a session exists; otherwise logs in first through handleAuthResult, which resumes it.
	 */
	private static void startNetAction(int action) {
		pendingAction = action;
		if (!currentProfile.hasProfile && (pendingAction == 24 || pendingAction == 64)) {
			handlePendingAction();
		} else if (ServerApi.session != null) {
			handlePendingAction();
		} else {
			handleAuthResult();
		}
	}

	/**
	 * Runs pendingAction. 24 with authMode 1 fetches scores and shows them (state 7); other modes
	 * open the records page. 64 and 73 open their pages and set the screen to return to on
	 * failure. 27 syncs progress and falls through to the result: 0 shows success, codes other
	 * than 3 and 17 show SRVRETn for 1 to 13 or AUTHNOCONNECT, and 3 or 17 open the platform form.
	 */
	private static void handlePendingAction() {
		switch (pendingAction) {
		case 24:
			if (ServerApi.authMode == 1) {
				recordsList = ServerApi.getScores(10, currentProfile.selectedIndex, 3, 3);
				if (recordsList != null) {
					showRecords();
					startFlyingText((byte) 7);
					pendingAction = -1;
					return;
				}
				break;
			}
			pendingAction = -1;
			pendingUrlAction = 2;
			if (GameCanvas.platformRequest(ServerApi.getRecordiURL())) {
				Main.instance.destroyApp(false);
			}
			return;
		case 27:
			ServerApi.syncAppData(currentProfile.getFullState(), currentProfile.getAwards());
			break;
		case 64:
			pendingAction = -1;
			pendingUrlAction = 32;
			if (GameCanvas.platformRequest(ServerApi.getDiscURL())) {
				releaseAssets();
				Main.instance.destroyApp(false);
			}
			return;
		case 73:
			pendingAction = -1;
			pendingUrlAction = 36;
			if (GameCanvas.platformRequest(ServerApi.getProfileURL())) {
				releaseAssets();
				Main.instance.destroyApp(false);
			}
			return;
		}
		if (ServerApi.lastResult == 0) {
			switch (pendingAction) {
			case 27:
				String text = ByteUtil.replaceMy(ResourceProperties.getProperty("AUTHOK", true),
						ResourceProperties.getProperty("AUTH", true), ResourceProperties.getProperty(
								"SYNC", true));
				showTextMessage(text);
				startFlyingText((byte) 22);
				break;
			}
		} else if (ServerApi.lastResult != 17 && ServerApi.lastResult != 3) {
			String text = ResourceProperties.getProperty(
					ServerApi.lastResult > 0 && ServerApi.lastResult <= 13 ? "SRVRET"
							+ ServerApi.lastResult : "AUTHNOCONNECT", true);
			showTextMessage(text);
			startFlyingText((byte) 22);
		} else {
			ServerApi.platformMode = true;
			new ServerApi().form();
			startFlyingText((byte) 16);
		}
	}

	/**
	 * Registers when a new-user choice exists and ServerApi.check() holds, otherwise verifies the
	 * login. Success resets the fail count and completes the pending action; codes other than 3
	 * and 17 show an error message. Code 3 with authFailCount not 4 returns to the login form
	 * (state 16); code 17, or 3 at count 4, opens the platform form. So code 3 at count 2 reopens
	 * the form, at count 4 the platform form.
	 */
	private static void handleAuthResult() {
		if (ServerApi.newUserChoice != null && ServerApi.check()) {
			ServerApi.registration();
		} else {
			ServerApi.verifyAuth();
		}
		if (ServerApi.lastResult == 0) {
			ServerApi.authFailCount = 0;
			switch (pendingAction) {
			case 16: {
				currentProfile.hasProfile = true;
				String s = ResourceProperties.getProperty("AUTHOK", true);
				// Registration changes the message to the registration wording; a plain login
				// instead syncs stored progress.
				if (ServerApi.check()) {
					s = ByteUtil.replaceMy(s, ResourceProperties.getProperty("AUTH", true),
							ResourceProperties.getProperty("REGISTRATION", true));
				} else {
					ServerApi.syncAppData(currentProfile.getFullState(), currentProfile.getAwards());
				}
				showTextMessage(s);
				startFlyingText((byte) 22);
				break;
			}
			case 24:
			case 27:
			case 64:
			case 73:
				handlePendingAction();
				break;

			default:
				break;
			}
		} else if (ServerApi.lastResult != 17 && ServerApi.lastResult != 3) {
			ServerApi.authFailCount = 0;
			String text = ResourceProperties.getProperty(
					ServerApi.lastResult > 0 && ServerApi.lastResult <= 13 ? "SRVRET"
							+ ServerApi.lastResult : "AUTHNOCONNECT", true);
			showTextMessage(text);
			startFlyingText((byte) 22);
		} else if (ServerApi.lastResult != 17
				&& (ServerApi.lastResult != 3 || ServerApi.authFailCount != 4)) {
			startFlyingText((byte) 16);
		} else {
			ServerApi.platformMode = true;
			ServerApi.authFailCount = 0;
			new ServerApi().form();
			startFlyingText((byte) 16);
		}
	}

	/**
	 * When the platform view did not open, returns from the pending action to its screen: settings
	 * or online menu for 16, records for 24, the map for 27, the online menu for 73; 24 outside
	 * authMode 1 and 64 proceed without login.
	 */
	private static void handleAuthFailure() {
		ServerApi.authFailCount = 0;
		if (pendingAction > 0) {
			switch (pendingAction) {
			case 16:
				if (ServerApi.authMode == 1) {
					startFlyingText((byte) 3);
				} else {
					startFlyingText((byte) 36);
				}
				break;

			case 24:
				if (ServerApi.authMode == 1) {
					startFlyingText((byte) 2);
				} else {
					handlePendingAction();
					return;
				}
				break;

			case 27:
				startFlyingText((byte) 26);
				break;

			case 64:
				handlePendingAction();
				return;

			case 73:
				startFlyingText((byte) 36);
				break;
			}

			pendingAction = -1;
		}
	}

	/**
	 * Called every tick in state 21; retries the login for any known pending action.
	 */
	private static void updateAuthState() {
		switch (pendingAction) {
		case 16:
		case 24:
		case 27:
		case 64:
		case 73:
			handleAuthResult();
			break;
		}
	}

	/**
	 * After the result message (state 22), returns to the screen that started the action and
	 * clears pendingAction; the map (27) is rebuilt directly.
	 */
	private static void handlePendingActionResult() {
		if (pendingAction > 0) {
			switch (pendingAction) {
			case 16:
				startScrollText((byte) (ServerApi.authMode == 1 ? 3 : 36));
				break;

			case 24:
				startScrollText((byte) 2);
				break;

			case 27:
				updateAreaMap();
				break;

			case 64:
				startScrollText((byte) 32);
				break;

			case 73:
				startScrollText((byte) 36);
				break;

			default:
				break;
			}

			pendingAction = -1;
		}
	}
}
