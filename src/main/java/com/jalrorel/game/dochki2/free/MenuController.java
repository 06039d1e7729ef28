/*
 * Runs the in-level HUD and every modal screen over it as a static state machine keyed on state.
 * init loads the HUD art and menu state, and initLevelProperties adds per-level texts and level
 * state; after that each process call handles one tick of input and draw paints the HUD, the
 * current state's frame and the speech box. create*Frame methods fill one shared frame geometry,
 * the menuFrame grid and the corners button table, which draw renders and processButton hit-tests.
 * getFullState writes the menu part, AreaManager's bytes, then the level part, matching the order
 * init and initLevelProperties read them.
 */
package com.jalrorel.game.dochki2.free;

import com.telbevio.sdk.TelbeVio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Every member is static; through GameTables it reads the per-level rows of table and sizes by
 * level id.
 */
public class MenuController implements GameTables {

	/**
	 * Hero-panel animation drawn instead of topLeft while a dialog that must be dismissed by hand
	 * is up; its sprite id is column 6 of the level's GameTables row.
	 */
	protected static Sprite dialogSprite;
	/**
	 * Index into panelItems of the highlighted card, or -1 for none; drawPanelItems marks it and
	 * handlePanelTouch sets or clears it. A fresh start sets it to 1.
	 */
	public static int selectionIndex;
	public static Sprite arrowSprite;
	public static Sprite infoSprite;
	public static Sprite miniProgressBar;
	public static Sprite miniProgressFrame;
	public static Sprite miniCursor;
	/**
	 * Parallel to taskStates: taskLabels holds the shown text and taskStates holds the task id as
	 * a string. The id carries "{a}" while the task is new (blinking) and "{d}" once it is done
	 * (struck through). Every insert and removal touches both lists at the same index.
	 */
	protected static ElementList taskLabels;
	protected static ElementList taskStates;
	/**
	 * Ids passed to removeTask; addTask refuses any id found here, so a finished task cannot come
	 * back.
	 */
	protected static ElementList removedTasks;
	/**
	 * On dualButtons devices, whether the mini-game frame with its Miss and OK buttons is open;
	 * drawMiniGameFrame ignores it elsewhere.
	 */
	protected static boolean miniGameOn;
	protected static PackFrame dialogEdge;
	protected static PackFrame dialogPointer;
	/**
	 * Speech-box position in pixels and size in dialogEdge tiles, computed by setDialog and read
	 * by drawDialog.
	 */
	protected static int dialogX;
	protected static int dialogY;
	protected static int dialogCols;
	protected static int dialogRows;
	/**
	 * panelIds, panelCashes and panelItems are parallel: the object index into
	 * AreaManager.areaObjects, the number of stacked parts, and the Card. Only ids and counts are
	 * saved; initLevelProperties rebuilds the cards from the ids.
	 */
	protected static ElementList panelIds;
	protected static ElementList panelCashes;
	/**
	 * Four star images; drawStarCircle picks one at random for each star.
	 */
	protected static PackFrame[] starFrames;
	public static Random rng;
	public static PackFrame frameCell;
	public static PackFrame frameBorder;
	static PackFrame panelMark;
	private static int taskFrameX;
	private static int taskFrameCols;
	private static int taskFrameRows;
	private static PackFrame dialogCorner;
	private static int dialogTextOffset;
	private static ElementList panelItems;
	/**
	 * The visible part of the item panel is panelItems[panelPos, panelFull): panelPos is the first
	 * shown index and panelFull is one past the last.
	 */
	private static int panelPos;
	private static int panelFull;
	/**
	 * taskBlinkCount counts 60 ms blink toggles of the task frame; 40 purges the task flags and 60
	 * ends the animation.
	 */
	private static int taskBlinkCount;
	private static boolean taskBlinkOn;
	private static boolean taskAnimating;
	/**
	 * Number of frames the dialog has been drawn, and the count at which drawDialog hides it (3
	 * per character).
	 */
	private static int dialogTicks;
	private static int dialogDuration;
	private static ElementList dialogLines;
	/**
	 * Value 0 to 3 naming the corner where the dialog pointer sits, taken from setDialog's align.
	 */
	private static int dialogAlign;
	/**
	 * Position and cell size of the current menuFrame. Every create*Frame method writes these
	 * before calling createTextFrame, which places the buttons from them.
	 */
	private static int frameX;
	private static int frameY;
	private static int frameCols;
	private static int frameRows;
	private static PackFrame buttonCap;
	private static PackFrame buttonMid;
	private static PackFrame buttonCapPressed;
	private static PackFrame buttonMidPressed;
	private static PackFrame shadeFrame;
	private static String startText1;
	protected static Sprite scoreBarFrame;
	public static int miniCounter;
	public static boolean miniTimerActive;
	public static String miniGameEndDialog;
	public static boolean miniGameFinished;
	/**
	 * Each entry packs a star ring's center x, center y and growing radius into one int; see
	 * drawStarEffects.
	 */
	public static ElementList starEffects;
	public static CellGrid menuFrame;
	/**
	 * While set, play draws the goal sprite over a shade, plus whichever of the four result
	 * buttons has autoPlay on, and pausing is blocked.
	 */
	protected static boolean actionHintShown;
	public static boolean levelPaused;
	/**
	 * Shop item being confirmed, 1 to 4; the matching perk flag is perks[purchaseIndex - 1].
	 */
	private static byte purchaseIndex;
	private static long taskBlinkTime;
	/**
	 * 0 draws lifeSprite still, 1 adds the level-up animation lifeSprite3 over it, and 2 swaps in
	 * lifeSprite2; both animations return the state to 0 when they finish.
	 */
	private static byte lifeAnimState;
	private static int taskButtonX;
	private static int taskButtonY;
	private static Sprite selectionMarker;
	private static Sprite prevArrow;
	private static Sprite prevArrowOff;
	private static Sprite nextArrow;
	private static Sprite nextArrowOff;
	private static PackFrame taskCorner;
	private static PackFrame taskEdge;
	private static PackFrame taskSide;
	/**
	 * Current screen of the state machine shared by process and draw; getFullLevelState saves it.
	 */
	public static byte state;
	/**
	 * Pixels of progress fill still to slide away after killPointsProgress; animateProgressFall
	 * shrinks it by 2 each tick. State 26 reuses it as a tick countdown.
	 */
	private static int progressFall;
	private static Sprite goal;
	private static Sprite buttonOK;
	private static Sprite buttonRestart;
	private static Sprite buttonCancel;
	private static Sprite buttonCancel2;
	private static PackFrame tileMid;
	private static PackFrame tileMidAlt;
	/**
	 * Focused button index set by the frame builders, or -1 when no button has focus.
	 */
	private static int selectedButton;
	private static String konecInfoText;
	private static String startText2;
	private static String aboutActionText1;
	private static String aboutActionText2;
	private static String aboutArrowText;
	private static String startDialog;
	private static String aboutHelpText;
	private static String aboutHelpButtonText;
	private static String aboutPointsText;
	private static String aboutProgressText;
	private static String aboutScrollText;
	private static String aboutTaskText1;
	private static String aboutTaskText2;
	private static String miniGameText;
	private static String checkTutorialText;
	/**
	 * One row per button: x, y, width, height, and a pressed flag where 1 draws the pressed art. A
	 * fresh start has five rows; the table is saved and restored with the game.
	 */
	private static int[][] corners;
	private static Sprite scoreBarFill;
	/**
	 * Score counted up in the level-complete frame by 20 per tick until it reaches totalPoints.
	 */
	private static int shownScore;
	/**
	 * Mini-game timer: start of the current second, the fill percentage of miniProgressBar, and
	 * the number of matched pairs that ends the game (GameTables.sizes for the level).
	 */
	private static long miniStartTime;
	private static int miniPercent;
	private static int miniGameTarget;
	/**
	 * A card held back while star rings play. drawStarEffects adds it and shows pendingDialog once
	 * the rings are gone; pendingItemId is -1 when no card waits.
	 */
	private static Card pendingItem;
	private static int pendingItemId;
	private static String pendingDialog;
	/**
	 * Each entry packs an award id in the low byte and that award's on-screen tick count above it;
	 * only the head of the queue is animated.
	 */
	private static ElementList awardQueue;
	private static int awardX;
	private static int awardY;
	protected static Sprite panelBack;
	protected static Sprite progressFrame;
	protected static Sprite progressFill;
	protected static Sprite lifeSprite3;
	public static int totalPoints;
	protected static Sprite lifeSprite;
	protected static Sprite lifeSprite2;
	/**
	 * Ranges 0 to 20. Every fifth step raises pointsPerItem by 10, so pointsPerItem =
	 * (progressLevel / 5 + 1) * 10, which runs from 10 up to 50.
	 */
	public static int progressLevel;
	public static int pointsPerItem;
	public static Sprite pointsPanel;
	public static Sprite arrowBar;
	/**
	 * Uses left before the arrow bar empties and costs a progress step; the bar is drawn clipped
	 * to charges over the maximum.
	 */
	public static int arrowCharges;
	protected static Sprite pauseButton;
	protected static Sprite miniGameButton;
	protected static Sprite progressOverlay;
	protected static Sprite helpProgress;
	protected static Sprite helpFrame;
	protected static Sprite helpLock;
	/**
	 * Visible width of the help bar; help becomes ready again once it reaches helpProgress.width.
	 */
	public static int helpProgressWidth;
	public static boolean helpReady;
	protected static Sprite taskButton;
	protected static Sprite heroPanel;
	protected static Sprite topLeft;
	/**
	 * Ticks spent in play state 6, counted only when GameApp.telbeVio is set; the count is divided
	 * by 25 when the points are sent.
	 */
	public static int frameCounter = 0;
	/**
	 * True when the score upload should go out without an authorized profile.
	 */
	private static boolean sendWithoutAuth = false;
	public static int helpTick = 0;
	private static boolean tasksVisible = false;
	private static int taskFrameY = 0;
	protected static boolean dialogShown = false;
	protected static boolean dialogAutoClose = false;
	/**
	 * True when the pause menu was opened from state 2, before play began. Exiting then clears the
	 * save slot instead of writing one.
	 */
	private static boolean pausedAtStart = false;

	/**
	 * Loads the shared HUD graphics, then either starts fresh (stream null) or restores the menu
	 * part of a save written by getFullState. Must run before initLevelProperties, which reads the
	 * rest of the save and rebuilds the panel cards from panelIds. Raises progress from 5 to
	 * 50.
	 */
	public static void init(DataInputStream stream) {
		// The tiles pack is read once, and the fixed frame indexes below must match the order of
		// frames inside it.
		InputStream resourceAsStream = AppUtils.getResourceAsStream("/objs/paks/tiles.pak");
		ImagePack pack = new ImagePack(resourceAsStream);
		Main.freeMem(0);
		PackFrame[] frames = pack.getFrames();
		Main.freeMem(0);

		buttonCap = frames[3];
		buttonCapPressed = frames[4];
		buttonMid = frames[1];
		buttonMidPressed = frames[2];
		tileMid = frames[19];
		tileMidAlt = frames[20];

		starFrames = new PackFrame[4];
		starFrames[0] = frames[12];
		starFrames[1] = frames[11];
		starFrames[2] = frames[9];
		starFrames[3] = frames[10];

		taskCorner = frames[13];
		taskEdge = frames[5];
		taskSide = frames[0];

		dialogPointer = frames[8];
		dialogEdge = frames[7];
		dialogCorner = frames[6];

		PackFrame frameMarginMidBright = frames[15];
		PackFrame frameMarginTrailer = frames[17];
		PackFrame frameMarginMid = frames[16];
		panelMark = frames[18];

		Image panelTile = frames[14].image;

		GameScreen.progress = 5;
		Main.screen.redraw();

		SpriteAnimation.init(3);

		GameScreen.progress = 10;
		Main.screen.redraw();

		// Centered, because the subtraction binds before >>: x = (screenWidth - width) / 2. A
		// 240-wide screen and a 100-wide goal give 70. The four result buttons reuse this origin.
		goal = new Sprite(3009);
		goal.setCoords(GameCanvas.screenWidth - goal.width >> 1, GameCanvas.screenHeight - goal.height >> 1);

		buttonOK = new Sprite(3010, goal.x, goal.y);
		buttonRestart = new Sprite(3013, goal.x, goal.y);
		buttonCancel = new Sprite(3011, goal.x, goal.y);
		buttonCancel2 = new Sprite(3012, goal.x, goal.y);

		heroPanel = new Sprite(3008);
		pointsPanel = new Sprite(3007);
		arrowBar = new Sprite(3006);

		GameScreen.progress = 20;
		Main.screen.redraw();

		helpProgress = new Sprite(3016);
		helpFrame = new Sprite(3015);
		helpLock = new Sprite(3017);

		pauseButton = new Sprite(3018);
		pauseButton.setCoords(GameCanvas.screenWidth - pauseButton.width, GameCanvas.screenHeight - pauseButton.height);

		miniGameButton = new Sprite(3019);
		miniGameButton.setCoords(0, GameCanvas.screenHeight - miniGameButton.height);
		miniGameButton.setAutoPlay(false);

		taskButton = new Sprite(3028);
		// A vertical layout centers the task button at the bottom; a horizontal one puts it in the
		// bottom-left corner.
		taskButtonX = DisplayInfo.vertical ? GameCanvas.screenWidth - taskButton.width >> 1 : 0;
		taskButtonY = GameCanvas.screenHeight - taskButton.height;

		prevArrow = new Sprite(3004);
		prevArrowOff = new Sprite(3005);
		// In a vertical layout both arrows sit at x 0, prev at the top and next at the bottom, and
		// the item panel runs between them. In a horizontal layout they sit on the bottom row,
		// prev after the task button and next before the pause button.
		prevArrow.setCoords(DisplayInfo.vertical ? 0 : taskButton.width, DisplayInfo.vertical ? 0 : GameCanvas.screenHeight - prevArrow.height);
		prevArrowOff.setCoords(prevArrow.x, prevArrow.y);

		nextArrow = new Sprite(3000);
		nextArrowOff = new Sprite(3001);
		nextArrow.setCoords(DisplayInfo.vertical ? 0 : pauseButton.x - nextArrow.width, GameCanvas.screenHeight - nextArrow.height);
		nextArrowOff.setCoords(nextArrow.x, nextArrow.y);

		// The panel background image spans exactly the gap between the two arrows along the panel
		// axis, and one tile across it.
		Image canvas;
		if (DisplayInfo.vertical) {
			canvas = Image.createImage(panelTile.getWidth(), GameCanvas.screenHeight - prevArrow.height - nextArrow.height);
		} else {
			canvas = Image.createImage(nextArrow.x - prevArrow.x - prevArrow.width, panelTile.getHeight());
		}

		int dimension = DisplayInfo.vertical ? canvas.getHeight() : canvas.getWidth();
		AbstractGraphics g = canvas.getGraphics();

		// tiles starts at -1, so the first pass draws tile 0 at offset 0. The loop keeps going
		// while the last drawn tile starts before the end. With dimension 100 and step 30, tiles
		// land at 0, 30, 60, 90 and 120, and the last one falls outside the image.
		int tiles = -1;
		int step = DisplayInfo.vertical ? panelTile.getHeight() : panelTile.getWidth();
		while (tiles * step < dimension) {
			tiles++;
			// 20 = TOP | LEFT anchor
			g.drawImage(panelTile, DisplayInfo.vertical ? 0 : tiles * step, DisplayInfo.vertical ? tiles * step : 0, 20);
		}

		// panelBack starts right after prevArrow: below it in a vertical layout, to its right in a
		// horizontal one.
		int xCanvas = prevArrow.x + (DisplayInfo.vertical ? 0 : prevArrow.width);
		int yCanvas = prevArrow.y + (DisplayInfo.vertical ? prevArrow.height : 0);
		panelBack = new Sprite(canvas, xCanvas, yCanvas);

		// The hero panel sits in the top-right corner. pointsPanel and arrowBar share the spot
		// below it, with arrowBar drawn over the panel and clipped to the remaining charges.
		heroPanel.setCoords(GameCanvas.screenWidth - heroPanel.width, 0);
		pointsPanel.setCoords(heroPanel.x, heroPanel.height);
		arrowBar.setCoords(heroPanel.x, heroPanel.height);

		helpProgress.setCoords(GameCanvas.screenWidth - helpProgress.width, 0);
		helpFrame.setCoords(helpProgress.x, helpProgress.y);
		helpLock.setCoords(helpProgress.x, helpProgress.y);

		// The progress frame image is one column as wide as its head piece. It fills the height
		// between the points panel and the pause button: head at the top, middle pieces repeated,
		// trailer at the bottom.
		int wid = frameMarginMidBright.width;
		int hei = GameCanvas.screenHeight - pointsPanel.y - pointsPanel.height - pauseButton.height;
		Image ima = Image.createImage(wid, hei);
		AbstractGraphics gr = ima.getGraphics();
		frameMarginMidBright.draw(gr, 0, 0);
		int end = -1;
		// end starts at -1, so the first middle piece goes right under the head. Pieces keep
		// coming while the next one starts above the trailer's top, and the trailer is drawn last
		// over any overlap.
		while (frameMarginMidBright.height + frameMarginMid.height * end < hei - frameMarginTrailer.height) {
			end++;
			frameMarginMid.draw(gr, 0, frameMarginMidBright.height + frameMarginMid.height * end);
		}
		frameMarginTrailer.draw(gr, 0, hei - frameMarginTrailer.height);

		int x = GameCanvas.screenWidth - wid;
		int y = pointsPanel.y + pointsPanel.height;
		progressFrame = new Sprite(ima, x, y);

		int offsetY;
		int offsetX;
		// The fill is inset inside the frame art. A 19-wide frame loses 10 x 8 pixels with offset
		// (5, 3), and a 14-wide frame loses 8 x 6 with offset (4, 2); any other width fills the
		// whole frame.
		if (progressFrame.width == 19) {
			wid -= 10;
			hei -= 8;
			offsetY = 3;
			offsetX = 5;
		} else if (progressFrame.width == 14) {
			wid -= 8;
			hei -= 6;
			offsetY = 2;
			offsetX = 4;
		} else {
			offsetY = 0;
			offsetX = 0;
		}
		Image im = Image.createImage(wid, hei);
		AbstractGraphics gf = im.getGraphics();
		gf.setColor(0x4CE701);
		gf.fillRect(0, 0, wid, hei);
		// Pixels are copied out so the four corners can be cleared. In the row-major array the
		// corners are 0, wid - 1, (hei - 1) * wid and hei * wid - 1. The true flag keeps alpha, so
		// the zeros become transparent.
		int[] rgb = new int[wid * hei];
		im.getRGB(rgb, 0, wid, 0, 0, wid, hei);
		// transparent corners
		rgb[0] = 0;
		rgb[wid - 1] = 0;
		rgb[(hei - 1) * wid] = 0;
		rgb[hei * wid - 1] = 0;
		Image rim = Image.createRGBImage(rgb, wid, hei, true);

		progressFill = new Sprite(rim, progressFrame.x + offsetX, progressFrame.y + offsetY);

		// The life sprite and its two animations share one spot to the left of the progress frame,
		// where pointsPerItem is printed.
		lifeSprite = new Sprite(3025);
		lifeSprite.setCoords(progressFrame.x - lifeSprite.width, progressFrame.y);
		lifeSprite2 = new Sprite(3022, lifeSprite.x, lifeSprite.y);
		lifeSprite3 = new Sprite(3021, lifeSprite.x, lifeSprite.y);
		progressOverlay = new Sprite(3020, progressFrame.x, progressFrame.y);

		selectionMarker = new Sprite(3014);
		selectionMarker.setAutoCircle(true);

		GameScreen.progress = 30;
		Main.screen.redraw();

		arrowSprite = new Sprite(3002);
		arrowSprite.setAutoPlay(true);
		arrowSprite.setAutoCircle(true);
		infoSprite = new Sprite(3003);
		infoSprite.setAutoPlay(true);
		infoSprite.setAutoCircle(true);

		scoreBarFrame = new Sprite(3027);
		scoreBarFill = new Sprite(3026);
		miniProgressBar = new Sprite(3023);
		miniProgressFrame = new Sprite(3024);
		miniCursor = new Sprite();

		GameScreen.progress = 35;
		Main.screen.redraw();

		// rng drives the hero's idle animation and the star image picks.
		rng = new Random();

		GameScreen.progress = 40;
		Main.screen.redraw();

		// The shade image is a fifth of the screen in each direction, filled with translucent
		// black; drawShade tiles it 5 x 5 to cover the screen. A 240 x 320 screen gives a 48 x 64
		// image.
		int[] dimRgb = new int[GameCanvas.screenWidth * GameCanvas.screenHeight / 25];
		for (int ii = 0; ii < dimRgb.length; ii++) {
			dimRgb[ii] = 0x60000000;
		}

		Image darkener = Image.createRGBImage(dimRgb, GameCanvas.screenWidth / 5, GameCanvas.screenHeight / 5, true);
		shadeFrame = new PackFrame(darkener);

		GameScreen.progress = 45;
		Main.screen.redraw();

		awardQueue = new ElementList();

		// Without a save, every list starts empty, help starts ready, and corners gets five
		// buttons of five fields.
		if (stream == null) {
			lifeAnimState = 0;
			selectionIndex = 1;
			panelCashes = new ElementList();
			panelItems = new ElementList();
			panelIds = new ElementList();
			starEffects = new ElementList();
			taskLabels = new ElementList();
			taskStates = new ElementList();
			removedTasks = new ElementList();
			helpReady = true;
			taskButton.setAutoPlay(false);
			pauseButton.setAutoPlay(false);
			corners = new int[5][5];
			panelPos = 0;
			panelFull = 0;
		} else {
			// Fields are read in exactly the order getFullState writes them; each list is a byte
			// length followed by its entries.
			try {
				lifeAnimState = stream.readByte();
				selectionIndex = stream.readInt();

				byte listSize = stream.readByte();
				panelCashes = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					panelCashes.add(stream.readInt());
				}
				listSize = stream.readByte();
				panelIds = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					panelIds.add(stream.readInt());
				}
				listSize = stream.readByte();
				starEffects = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					starEffects.add(stream.readInt());
				}
				listSize = stream.readByte();
				taskLabels = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					taskLabels.add(stream.readUTF());
				}
				listSize = stream.readByte();
				taskStates = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					taskStates.add(stream.readInt());
				}
				listSize = stream.readByte();
				removedTasks = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					removedTasks.add(stream.readInt());
				}
				helpReady = stream.readBoolean();
				// The animation flags of the three HUD buttons are restored as saved.
				helpProgress.setAutoPlay(stream.readBoolean());
				taskButton.setAutoPlay(stream.readBoolean());
				pauseButton.setAutoPlay(stream.readBoolean());

				// The button table keeps its saved shape: a byte row count, then for each row a
				// byte length and that many ints.
				corners = new int[stream.readByte()][];
				for (int ii = 0; ii < corners.length; ii++) {
					corners[ii] = new int[stream.readByte()];
					for (int jj = 0; jj < corners[ii].length; jj++) {
						corners[ii][jj] = stream.readInt();
					}
				}
				panelPos = stream.readInt();
				panelFull = stream.readInt();
			} catch (Exception ex) {
				GameApp.showException(ex);
			}
		}

		// These flags are never saved, so a restored game always starts unpaused, with no action
		// hint and with the mini-game frame closed.
		levelPaused = false;
		actionHintShown = false;
		miniGameOn = false;
		selectedButton = -1;
		progressFall = 0;

		GameScreen.progress = 50;
		Main.screen.redraw();

		System.gc();
	}

	/**
	 * Loads the level's animation set (column 4 of its GameTables row), its hero sprites (columns
	 * 5 and 6) and its texts. It then either resets the level values or reads the level part of a
	 * save in the order getFullLevelState writes it. init must have run first, since heroPanel,
	 * helpProgress, progressFill, arrowBar and panelIds are used here.
	 */
	public static void initLevelProperties(int levelId, DataInputStream stream) {
		SpriteAnimation.init(GameTables.table[levelId][4]);
		topLeft = new Sprite(GameTables.table[levelId][5], heroPanel.x, heroPanel.y);
		dialogSprite = new Sprite(GameTables.table[levelId][6], heroPanel.x, heroPanel.y);
		topLeft.setAutoPlay(false);
		dialogSprite.setAutoCircle(true);
		miniGameTarget = GameTables.sizes[levelId];

		try {
			// Constructing ResourceProperties loads the level's translation file; the static
			// getProperty calls read from it until destroy releases it. Only level 0 also loads
			// the tutorial texts.
			ResourceProperties resources = new ResourceProperties("/trans/translate" + levelId, true, false);

			if (levelId == 0) {
				aboutActionText1 = ResourceProperties.getProperty("ABOUT_ACTION_PANEL1", false);
				aboutActionText2 = ResourceProperties.getProperty("ABOUT_ACTION_PANEL2", false);
				aboutArrowText = ResourceProperties.getProperty("ABOUT_ARROW_TXT", false);
				aboutHelpText = ResourceProperties.getProperty("ABOUT_HELP", false);
				aboutScrollText = ResourceProperties.getProperty("ABOUT_SCROLL", false);
				aboutPointsText = ResourceProperties.getProperty("ABOUT_POINTS_TXT", false);
				aboutProgressText = ResourceProperties.getProperty("ABOUT_PROGRESS_TXT", false);
				aboutHelpButtonText = ResourceProperties.getProperty("ABOUT_HELP_BUTTON_TXT", false);
				aboutTaskText1 = ResourceProperties.getProperty("ABOUT_TASK1", false);
				aboutTaskText2 = ResourceProperties.getProperty("ABOUT_TASK2", false);
				checkTutorialText = ResourceProperties.getProperty("CHECK_TUTORIAL_TXT", false);
			}

			// Per-level keys are built from the id, so level 3 reads T3_START_TEXT1,
			// T3_START_TEXT2 and so on.
			startText1 = ResourceProperties.getProperty("T" + levelId + "_START_TEXT1", false);
			startText2 = ResourceProperties.getProperty("T" + levelId + "_START_TEXT2", false);
			startDialog = ResourceProperties.getProperty("T" + levelId + "_START_DIALOG", false);
			miniGameText = ResourceProperties.getProperty("T" + levelId + "_MINI_GAME_TXT", false);
			miniGameEndDialog = ResourceProperties.getProperty("T" + levelId + "_MINI_GAME_END_DIALOG", false);
			resources.destroy(false);
		} catch (Exception ex) {
			GameApp.showException(ex);
		}

		// On a fresh level, arrowCharges and pointsPerItem start at 10, which matches (0 / 5 + 1)
		// * 10 for progress 0.
		if (stream == null) {
			state = 0;
			progressLevel = 0;
			totalPoints = 0;
			helpProgressWidth = helpProgress.width;
			arrowCharges = 10;
			pointsPerItem = 10;
			pendingItemId = -1;
			pendingItem = null;
		} else {
			try {
				state = stream.readByte();
				totalPoints = stream.readInt();
				progressLevel = stream.readInt();
				helpProgressWidth = stream.readInt();
				pointsPerItem = stream.readInt();
				arrowCharges = stream.readInt();
				helpTick = stream.readInt();
				tasksVisible = stream.readBoolean();
				taskFrameY = stream.readInt();
				taskFrameX = stream.readInt();
				taskFrameCols = stream.readInt();
				taskFrameRows = stream.readInt();
				dialogX = stream.readInt();
				dialogY = stream.readInt();
				dialogCols = stream.readInt();
				dialogRows = stream.readInt();
				dialogTextOffset = stream.readInt();
				taskBlinkCount = stream.readInt();
				taskBlinkOn = stream.readBoolean();
				taskAnimating = stream.readBoolean();
				dialogShown = stream.readBoolean();
				dialogAutoClose = stream.readBoolean();
				dialogTicks = stream.readInt();
				dialogDuration = stream.readInt();
				byte listSize = stream.readByte();
				dialogLines = new ElementList();
				for (int ii = 0; ii < listSize; ii++) {
					dialogLines.add(stream.readUTF());
				}
				dialogAlign = stream.readInt();
				frameX = stream.readInt();
				frameY = stream.readInt();
				frameCols = stream.readInt();
				frameRows = stream.readInt();
				shownScore = stream.readInt();
				pendingItemId = stream.readInt();
				// A pendingItemId of -1 means no card is waiting; any other value indexes
				// AreaManager.areaObjects, so that array must already be loaded.
				if (pendingItemId > -1) {
					pendingItem = AreaManager.areaObjects[pendingItemId];
				} else {
					pendingItem = null;
				}
				// An empty string stands for null, because getFullLevelState writes a null dialog
				// as "".
				pendingDialog = stream.readUTF();
				if (pendingDialog.length() == 0) {
					pendingDialog = null;
				}
				// Cards are rebuilt from the ids restored by init, which is why init must read its
				// part of the save first.
				panelItems = new ElementList();
				for (int ii = 0; ii < panelIds.size; ii++) {
					panelItems.add(AreaManager.areaObjects[panelIds.elementAtAsInt(ii)]);
				}
				// Some screens are rebuilt rather than restored. State 8 rebuilds the
				// level-complete frame with recent false so points are not counted twice, and 17
				// rebuilds the question frame. The pause, settings, help and shop screens (9, 24,
				// 25, 31) fall back to play state 6.
				switch (state) {
				case 8:
					createLevelCompleteFrame(false);
					break;
				case 9:
				case 24:
				case 25:
				case 31:
					state = 6;
					break;
				case 17:
					createAboutCraftFrame();
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				GameApp.showException(ex);
			}
		}
		// Clips are derived from the restored values. The fill shows progressLevel twentieths of
		// the frame height from the bottom, so height 200 and level 7 give 70 px starting at y +
		// 130. The arrow bar shows arrowCharges tenths of the points panel width.
		helpProgress.setClip(helpProgress.x, helpProgress.y, helpProgressWidth, helpProgress.height);
		progressFill.setClip(progressFill.x, progressFill.y + progressFrame.height - progressLevel * progressFrame.height / 20, progressFrame.width, progressLevel * progressFrame.height / 20);
		arrowBar.setClip(pointsPanel.x, pointsPanel.y, pointsPanel.width * arrowCharges / 10, pointsPanel.height);
	}

	/**
	 * Builds the opening text frame with a Close button. Its width is sqrt(3 x text area): text
	 * 900 px wide in 12 px lines has an area of 10800, and sqrt(32400) is 180 px, or 9 columns of
	 * 20 px cells. That makes the box about three times wider than tall; it is then clamped to the
	 * screen.
	 */
	private static void createStartFrame() {
		frameCols = ByteUtil.sqrt(GameScreen.paragraphFont.stringWidth(startText1 + "^^" + startText2) * 3 * GameScreen.paragraphFont.getHeight()) / frameCell.height;
		if ((frameCols + 2) * frameCell.width > GameCanvas.screenWidth) {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		// Centered: the cells plus one border on each side are taken from the screen width and the
		// remainder is halved.
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		// Rows are the wrapped line count times the line height, plus the button height, over the
		// cell height, plus one. Six 12 px lines and a 20 px button over 16 px cells give 92 / 16
		// + 1 = 6 rows.
		frameRows = (GameScreen.paragraphFont.stringFragmentation(startText1 + "^^" + startText2, frameCols * frameCell.width).size() * GameScreen.paragraphFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		// The two texts go to CellGrid separately, the second shifted down one line and drawn in
		// spareFont; they were joined with "^^" above only for measuring.
		createTextFrame(frameCols, frameRows, new String[] { startText1, startText2 }, new int[] { 0, GameScreen.paragraphFont.getHeight() }, new BitmapFont[] { GameScreen.paragraphFont, GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
	}

	/**
	 * Tutorial frame about the help button. The arrow sprite sits centered at the top, the first
	 * text is pushed down by its height, and Close sits at the bottom. Horizontal screens use the
	 * full width minus two cells, while vertical ones size by sqrt(5 x text area), wider than the
	 * start frame's factor of 3.
	 */
	public static void createAboutHelpFrame() {
		if (DisplayInfo.vertical) {
			frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutHelpText + "^^" + aboutHelpButtonText) * 5 * GameScreen.spareFont.getHeight()) / frameCell.height;
		} else {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutHelpText + "^^" + aboutHelpButtonText, frameCols * frameCell.width).size() * GameScreen.spareFont.getHeight() + buttonMid.height + arrowSprite.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { aboutHelpText, aboutHelpButtonText }, new int[] { arrowSprite.height, GameScreen.spareFont.getHeight() }, new BitmapFont[] { GameScreen.spareFont, GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		arrowSprite.setCoords(frameX + ((frameBorder.width << 1) + frameCell.height * frameCols - arrowSprite.width >> 1), frameY + frameCell.width);
		selectedButton = 0;
	}

	/**
	 * Tutorial frame about the points panel; infoSprite is placed left of the arrow bar, one
	 * life-sprite height down, to point at it.
	 */
	public static void createAboutPointsFrame() {
		if (DisplayInfo.vertical) {
			frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutPointsText) * 3 * GameScreen.spareFont.getHeight()) / frameCell.height;
		} else {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutPointsText, frameCols * frameCell.width).size() * GameScreen.spareFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { aboutPointsText }, new int[] { 0 }, new BitmapFont[] { GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		infoSprite.setCoords(arrowBar.x - infoSprite.width, arrowBar.y + lifeSprite.height);
		selectedButton = 0;
	}

	/**
	 * Same layout for the progress column. Horizontal screens leave four cells of margin, and
	 * infoSprite points at the column's middle from the left.
	 */
	public static void createAboutProgressFrame() {
		if (DisplayInfo.vertical) {
			frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutProgressText) * 3 * GameScreen.spareFont.getHeight()) / frameCell.height;
		} else {
			frameCols = GameCanvas.screenWidth / frameCell.width - 4;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutProgressText, frameCols * frameCell.height).size() * GameScreen.spareFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { aboutProgressText }, new int[] { 0 }, new BitmapFont[] { GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		infoSprite.setCoords(progressFrame.x - infoSprite.width, progressFrame.y + (progressFrame.height >> 1));
		selectedButton = 0;
	}

	/**
	 * Scroll tutorial frame, always sized by text area and shown without a pointer sprite.
	 */
	private static void createAboutScrollFrame() {
		frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutScrollText) * 3 * GameScreen.spareFont.getHeight()) / frameCell.height;
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutScrollText, frameCols * frameCell.height).size() * GameScreen.spareFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { aboutScrollText }, new int[] { 0 }, new BitmapFont[] { GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		selectedButton = 0;
	}

	/**
	 * Frame confirming a successful login, with a single OK button.
	 */
	private static void createAuthOkFrame() {
		frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(ResourceProperties.getProperty("AUTHOK", true)) * 7 * GameScreen.spareFont.getHeight()) / frameCell.height;
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(ResourceProperties.getProperty("AUTHOK", true), frameCols * frameCell.height).size() * GameScreen.spareFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { ResourceProperties.getProperty("AUTHOK", true) }, new int[] { 0 }, new BitmapFont[] { GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_OK_TXT", true));
		selectedButton = 0;
	}

	/**
	 * Message frame with Yes as button 0 and No as button 1. The width follows the wider of the
	 * two texts. The button centers sit at one quarter and three quarters of the inner width, the
	 * right one shifted by one middle piece.
	 */
	private static void createYesNoFrame(String text1, String text2) {
		frameCols = ByteUtil.sqrt(Math.max(GameScreen.spareFont2.stringWidth(text1 + "^^"), GameScreen.spareFont2.stringWidth(text2 + "^")) * 6 * GameScreen.spareFont.getHeight()) / frameCell.height + 1;
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont2.stringFragmentation(text1 + "^^" + text2 + "^", frameCols * frameCell.height).size() * GameScreen.paragraphFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { text1 + "^^", text2 + "^" }, new int[] { 0, 0 }, new BitmapFont[] { GameScreen.spareFont2, GameScreen.spareFont }, null);
		setButtonRect(ResourceProperties.getProperty("BUTTON_YES_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4,
				frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
		setButtonRect(ResourceProperties.getProperty("BUTTON_NO_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4 * 3 + buttonMid.width,
				frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);
	}

	/**
	 * Task tutorial frame. taskButton is placed between the two texts, just below the wrapped
	 * lines of the first one, and the second text is shifted down by its height.
	 */
	public static void createAboutTaskFrame() {
		if (DisplayInfo.vertical) {
			frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutTaskText1 + "^" + aboutTaskText2) * 5 * GameScreen.spareFont.getHeight()) / frameCell.height;
		} else {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutTaskText1 + "^" + aboutTaskText2, frameCols * frameCell.height).size() * GameScreen.spareFont.getHeight() + buttonMid.height + taskButton.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { aboutTaskText1, aboutTaskText2 }, new int[] { 0, taskButton.height }, new BitmapFont[] { GameScreen.spareFont, GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		taskButton.setCoords(frameX + frameBorder.width + (frameCell.height * frameCols - taskButton.width >> 1),
				frameY + frameBorder.height + GameScreen.spareFont.stringFragmentation(aboutTaskText1, frameCell.height * frameCols).size() * GameScreen.spareFont.getHeight());
		selectedButton = 0;
	}

	/**
	 * Action tutorial frame, laid out like the task one plus the goal sprite below the second
	 * text; state 28 moves goal back to the screen center afterwards.
	 */
	public static void createAboutActionFrame() {
		if (DisplayInfo.vertical) {
			frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutActionText1 + "^" + aboutActionText2) * 5 * GameScreen.spareFont.getHeight()) / frameCell.height;
		} else {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutActionText1 + "^" + aboutActionText2, frameCols * frameCell.height).size() * GameScreen.spareFont.getHeight() + buttonMid.height + taskButton.height
				+ goal.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { aboutActionText1, aboutActionText2 }, new int[] { 0, taskButton.height }, new BitmapFont[] { GameScreen.spareFont, GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		taskButton.setCoords(frameX + frameBorder.width + (frameCell.height * frameCols - taskButton.width >> 1),
				frameY + frameBorder.height + GameScreen.spareFont.stringFragmentation(aboutActionText1, frameCell.height * frameCols).size() * GameScreen.spareFont.getHeight());
		goal.setCoords(frameX + frameBorder.width + (frameCell.height * frameCols - goal.width >> 1),
				taskButton.y + taskButton.height + GameScreen.spareFont.stringFragmentation(aboutActionText2, frameCell.height * frameCols).size() * GameScreen.spareFont.getHeight());
		selectedButton = 0;
	}

	/**
	 * Awards frame. It is wide enough for the title or the row of award images, whichever needs
	 * more cells, and tall enough for the title, two award heights and Close. The images
	 * themselves are drawn by draw state 15.
	 */
	private static void createAwardsFrame() {
		frameCols = GameScreen.spareFont.stringWidth(ResourceProperties.getProperty("AWARD_FINAL_TXT", true)) / frameCell.width + 1;
		int awardsWidth = 0;
		for (int ii = 0; ii < awardQueue.size; ii++) {
			awardsWidth += GameScreen.awardFrames[awardQueue.elementAtAsInt(ii)].width;
		}
		int awardCols = awardsWidth / frameCell.width + 1;
		if (awardCols > frameCols) {
			frameCols = awardCols;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.getHeight() + (GameScreen.awardFrames[0].height << 1) + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { ResourceProperties.getProperty("AWARD_FINAL_TXT", true) }, new int[] { 0 }, new BitmapFont[] { GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		selectedButton = 0;
	}

	/**
	 * Arrow tutorial frame with arrowSprite centered at the top and the text shifted down by the
	 * arrow's height.
	 */
	private static void createAboutArrowFrame() {
		if (DisplayInfo.vertical) {
			frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(aboutArrowText) * 5 * GameScreen.spareFont.getHeight()) / frameCell.height;
		} else {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(aboutArrowText, frameCols * frameCell.height).size() * GameScreen.spareFont.getHeight() + buttonMid.height + arrowSprite.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		arrowSprite.setCoords(frameX + ((frameBorder.width << 1) + frameCell.height * frameCols - arrowSprite.width >> 1), frameY + frameCell.width);
		createTextFrame(frameCols, frameRows, new String[] { aboutArrowText }, new int[] { arrowSprite.height }, new BitmapFont[] { GameScreen.spareFont },
				ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		selectedButton = 0;
	}

	/**
	 * The help text uses GameScreen's scrollable frame, so textX and textY are set before it is
	 * built; Close is centered near the frame's bottom.
	 */
	private static void createHelpFrame() {
		if (DisplayInfo.vertical) {
			GameScreen.textX = (GameCanvas.screenWidth >> 1) + (GameCanvas.screenWidth >> 3);
			GameScreen.textY = (GameCanvas.screenWidth >> 2) - (GameCanvas.screenWidth >> 4);
		} else {
			GameScreen.textX = GameCanvas.screenWidth;
			GameScreen.textY = 0;
		}
		GameScreen.createTextFrame(ResourceProperties.getProperty("HELP", true), GameScreen.smallFont, true, false, buttonCap.height * 3 >> 1);
		setButtonRect(ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true), GameCanvas.screenWidth >> 1, GameScreen.frameY + GameScreen.textFrame.height - frameCell.height - buttonCap.height, 0);
	}

	/**
	 * Lays out a vertical menu of m buttons. Every button gets the width of the widest label in s,
	 * which may hold more labels than m. The settings menu passes five labels with m = 3, so each
	 * toggle fits either of its two labels.
	 */
	private static void showMenuAndFrame(String[] s, int m) {
		boolean compactWide = DisplayInfo.vertical && GameCanvas.screenWidth == 320 && GameCanvas.screenHeight == 240;
		boolean compactNarrow = !DisplayInfo.vertical && GameCanvas.screenWidth == 220 && GameCanvas.screenHeight == 176;
		// Rows hold m buttons with half-button gaps: m = 4, 20 px buttons and 16 px cells give (80
		// + 30) / 16 + 1 = 7 rows. On a 320 x 240 vertical or a 220 x 176 horizontal screen the
		// frame uses a fixed 10 or 9 rows from y -1, with tighter gaps.
		if (!compactWide && !compactNarrow) {
			frameRows = (buttonMid.height * m + (buttonMid.height >> 1) * (m - 1)) / frameCell.height + 1;
			frameY = GameCanvas.screenHeight - (frameRows + 2) * frameCell.height >> 1;
		} else {
			frameRows = 10 - (compactNarrow ? 1 : 0);
			frameY = -1;
		}

		int n = 0;
		int max = 0;
		for (int ii = 0; ii < s.length; ii++) {
			int width = GameScreen.spareFont2.stringWidth(s[ii]);
			if (width > max) {
				n = ii;
				max = width;
			}
		}

		frameCols = ((GameScreen.spareFont2.stringWidth(s[n]) / buttonMid.width + 1) * buttonMid.width + (buttonCap.width << 1)) / frameCell.width + 1;
		frameX = GameCanvas.screenWidth - (frameCols + 2) * frameCell.width >> 1;
		createTextFrame(frameCols, frameRows, null, null, null, null);
		// every button is sized by the widest label
		if (!compactWide && !compactNarrow) {
			for (int ii = 0; ii < m; ii++) {
				setButtonRect(s[n], GameCanvas.screenWidth >> 1, frameY + frameCell.height + (buttonMid.height >> 1) * ii + buttonMid.height * ii, ii);
			}
		} else {
			for (int ii = 0; ii < m; ii++) {
				setButtonRect(s[n], GameCanvas.screenWidth >> 1, frameY + frameCell.height + ((buttonMid.height >> 3) + 1) * ii + buttonMid.height * ii, ii);
			}
		}
	}

	/**
	 * Replaces menuFrame with a new grid. frameX and frameY must be set beforehand, because the
	 * optional button 0 is centered on the frame with its bottom one cell above the frame's bottom
	 * edge.
	 */
	public static CellGrid createTextFrame(int cols, int rows, String[] texts, int[] shifts, BitmapFont[] fonts, String okText) {
		menuFrame = new CellGrid(cols, rows, texts, shifts, fonts);
		if (okText != null) {
			setButtonRect(okText, frameX + ((frameBorder.width << 1) + frameCell.height * cols >> 1), frameY + frameCell.height * rows + (frameBorder.height << 1) - frameCell.height - buttonMid.height, 0);
		}
		return menuFrame;
	}

	/**
	 * Mini-game frame anchored at the given corner and stretched to the right screen edge, with
	 * Miss as button 0. The progress bar sits under the text, and the cursor sprite is centered on
	 * the bar.
	 */
	public static void initMiniGameFrame(int left, int top) {
		frameX = left;
		frameY = top;
		frameCols = (GameCanvas.screenWidth - frameX - (frameBorder.width << 1)) / frameCell.height;
		int textHeight = GameScreen.smallFont.stringFragmentation(miniGameText, frameCols * frameCell.height).size() * GameScreen.smallFont.getHeight();
		frameRows = (miniProgressFrame.height + textHeight + (buttonMid.height << 1)) / frameCell.height;
		String[] s = { miniGameText };
		int[] shifts = { 0 };
		BitmapFont[] bf = { GameScreen.smallFont };
		createTextFrame(frameCols, frameRows, s, shifts, bf, ResourceProperties.getProperty("BUTTON_MISS_TXT", true));
		miniProgressFrame.setCoords(frameX + frameBorder.width + (frameCell.height * frameCols - miniProgressFrame.width >> 1), frameY + frameBorder.height + textHeight + (GameScreen.smallFont.getHeight() >> 1));
		miniProgressBar.setCoords(miniProgressFrame.x, miniProgressFrame.y);
		miniCursor.setCoords(miniProgressBar.x + (miniProgressBar.width >> 1), miniProgressBar.y + (miniProgressBar.height - GameScreen.smallFont.getHeight() >> 1));
		resetMiniGameTimer();
	}

	/**
	 * Restarts the timer: miniCounter goes to 200 and the bar to empty, or to full in areas 5 and
	 * 10. The timer stays idle until miniTimerActive is set elsewhere.
	 */
	private static void resetMiniGameTimer() {
		miniStartTime = System.currentTimeMillis();
		miniCounter = 200;
		miniPercent = AreaManager.areaIndex != 5 && AreaManager.areaIndex != 10 ? 0 : 100;
		miniProgressBar.setClip(miniProgressFrame.x, miniProgressFrame.y, miniProgressFrame.width * miniPercent / 100, miniProgressFrame.height);
		miniTimerActive = false;
		miniGameFinished = false;
	}

	/**
	 * Centered mini-game frame no wider than the mini-game board. Miss is button 0 near the right;
	 * OK, button 1, is centered between the frame's inner left edge and Miss's left edge. On
	 * dualButtons devices the frame opens with OK focused; elsewhere nothing has focus.
	 */
	public static void initMiniGameFrame() {
		frameCols = (GameScreen.spareFont2.stringWidth(ResourceProperties.getProperty("BUTTON_MISS_TXT", true) + ResourceProperties.getProperty("BUTTON_OK_TXT", true))
				+ (buttonCap.width << 2) + (frameCell.width << 2)) / frameCell.width - 2;
		if ((frameCols + 2) * frameCell.width > AreaManager.miniGameObjects[0].width) {
			frameCols = AreaManager.miniGameObjects[0].width / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.smallFont.stringFragmentation(miniGameText, frameCols * frameCell.height).size() * GameScreen.smallFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;

		createTextFrame(frameCols, frameRows, new String[] { miniGameText }, new int[] { 0 }, new BitmapFont[] { GameScreen.smallFont }, null);

		setButtonRect(ResourceProperties.getProperty("BUTTON_MISS_TXT", true),
				frameX + menuFrame.width - (GameScreen.spareFont2.stringWidth(ResourceProperties.getProperty("BUTTON_MISS_TXT", true)) / buttonMid.width + 2) * buttonMid.width + (buttonCap.width << 1),
				frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);

		setButtonRect(ResourceProperties.getProperty("BUTTON_OK_TXT", true), corners[0][0] + frameX + frameBorder.width >> 1,
				frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);

		miniProgressFrame.setCoords(frameX + (menuFrame.width - miniProgressFrame.width >> 1), (GameCanvas.screenHeight - AreaManager.miniGameObjects[0].height >> 1) + miniProgressFrame.height);
		miniProgressBar.setCoords(miniProgressFrame.x, miniProgressFrame.y);
		miniCursor.setCoords(miniProgressBar.x + (miniProgressBar.width >> 1), miniProgressBar.y + (miniProgressBar.height - GameScreen.smallFont.getHeight() >> 1));
		resetMiniGameTimer();
		if (DisplayInfo.dualButtons) {
			miniGameOn = true;
			selectedButton = 1;
		} else {
			selectedButton = -1;
		}
	}

	/**
	 * Frees the frame's image and nulls menuFrame, so nothing may draw it until a new frame is
	 * built.
	 */
	private static void closeMiniGame() {
		miniGameOn = false;
		menuFrame.clearImage();
		menuFrame = null;
		AreaManager.destroyMiniGame();
	}

	/**
	 * Releases what initLevelProperties loaded and empties the panel and task lists, keeping the
	 * list objects for the next level.
	 */
	public static void destroyLevelProperties(int levelId) {
		SpriteAnimation.destroy(GameTables.table[levelId][4]);
		topLeft = null;
		dialogSprite = null;
		aboutArrowText = null;
		aboutHelpText = null;
		aboutHelpButtonText = null;
		aboutTaskText1 = null;
		aboutTaskText2 = null;
		startText1 = null;
		startText2 = null;
		startDialog = null;
		miniGameText = null;
		if (panelItems != null) {
			panelItems.removeAll();
			panelCashes.removeAll();
			panelIds.removeAll();
		}
		if (taskLabels != null) {
			taskLabels.removeAll();
			taskStates.removeAll();
			removedTasks.removeAll();
		}
	}

	/**
	 * Frees what init created. Afterwards the HUD fields are null, so draw and process must not
	 * run until init is called again.
	 */
	public static void destroy() {
		buttonCap.clearImage();
		buttonCap = null;
		buttonMid.clearImage();
		buttonMid = null;
		buttonCapPressed.clearImage();
		buttonCapPressed = null;
		buttonMidPressed.clearImage();
		buttonMidPressed = null;

		SpriteAnimation.destroy(3);

		panelBack = null;
		pauseButton = null;
		heroPanel = null;
		pointsPanel = null;
		arrowBar = null;
		helpProgress = null;
		helpFrame = null;
		taskButton = null;
		progressFrame = null;
		progressFill = null;
		lifeSprite = null;
		lifeSprite2 = null;
		lifeSprite3 = null;
		selectionMarker = null;
		prevArrow = null;
		prevArrowOff = null;
		nextArrow = null;
		nextArrowOff = null;
		arrowSprite = null;
		scoreBarFrame = null;
		scoreBarFill = null;
		miniProgressBar = null;
		miniProgressFrame = null;

		if (panelItems != null) {
			panelItems.removeAll();
			panelCashes.removeAll();
			panelIds.removeAll();
			panelCashes = null;
			panelItems = null;
			panelIds = null;
		}
		for (int ii = 0; ii < starFrames.length; ii++) {
			starFrames[ii].clearImage();
			starFrames[ii] = null;
		}
		starFrames = null;

		rng = null;

		taskCorner.clearImage();
		taskEdge.clearImage();
		taskSide.clearImage();
		dialogPointer.clearImage();
		dialogEdge.clearImage();
		dialogCorner.clearImage();
		taskCorner = null;
		taskEdge = null;
		taskSide = null;
		dialogPointer = null;
		dialogEdge = null;
		dialogCorner = null;
		if (taskLabels != null) {
			taskLabels.removeAll();
			taskStates.removeAll();
			removedTasks.removeAll();
			removedTasks = null;
			taskLabels = null;
			taskStates = null;
		}
		miniGameEndDialog = null;

		corners = null;

		goal = null;
		actionHintShown = false;
		System.gc();
	}

	/**
	 * Draws in three layers: the HUD unless a mini game is both active and ready, then the screen
	 * for the current state, then the speech box on top.
	 */
	public static void draw(AbstractGraphics g) {
		if (!AreaManager.miniGameActive || !AreaManager.miniGameReady) {
			pauseButton.draw(g);
			drawPanelItems(g);
			AreaManager.drawHelpArrow(g);
			drawHeroPanel(g);
			drawArrowProgressAndPoints(g);
			drawHelpProgress(g);
			drawProgressPanel(g);
			AreaManager.drawGettingObjects(g);
			taskButton.draw(g, taskButtonX, taskButtonY);
		}

		// A mini game that has started but is not ready yet, because a dialog is still up, is
		// shaded over.
		if (AreaManager.miniGameActive && !AreaManager.miniGameReady) {
			drawShade(g);
		}

		switch (state) {
		case 1:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 2:
			if (tasksVisible && !dialogShown) {
				drawTaskFrame(g);
			}
			break;
		case 3:
			menuFrame.draw(g, frameX, frameY);
			arrowSprite.draw(g);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 4:
			menuFrame.draw(g, frameX, frameY);
			arrowSprite.draw(g);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 5:
			menuFrame.draw(g, frameX, frameY);
			taskButton.draw(g);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 6:
		case 16:
		case 27:
			if (tasksVisible && !dialogShown && !AreaManager.miniGameActive) {
				drawTaskFrame(g);
			}
			AreaManager.drawMiniGame(g);
			if (AreaManager.miniGameActive && !dialogShown && !miniGameFinished) {
				drawMiniGameFrame(g);
			}
			drawAwardQueue(g);
			if (actionHintShown) {
				drawShade(g);
				goal.draw(g);
				// A result button's autoPlay flag decides whether it is drawn.
				if (buttonCancel2.autoPlay) {
					buttonCancel2.draw(g);
				}
				if (buttonOK.autoPlay) {
					buttonOK.draw(g);
				}
				if (buttonRestart.autoPlay) {
					buttonRestart.draw(g);
				}
				if (buttonCancel.autoPlay) {
					buttonCancel.draw(g);
				}
			}
			break;
		case 7:
			if (AreaManager.miniGameActive && AreaManager.miniGameReady) {
				drawStarEffects(g);
			}
			break;
		case 8:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			GameScreen.paragraphFont.drawString(g, ResourceProperties.getProperty("LEVEL_COMPLETED_TXT", true), frameX + frameBorder.width, frameY + frameBorder.height, 20);
			GameScreen.bodyFont.drawString(g, ResourceProperties.getProperty("SCORE_LEVEL_TXT", true), frameX + frameBorder.width,
					frameY + frameBorder.height + (GameScreen.paragraphFont.getHeight() << 1), 20);

			scoreBarFrame.draw(g);
			scoreBarFill.draw(g);

			GameScreen.spareFont.drawString(g, String.valueOf(shownScore), frameX + frameBorder.width + GameScreen.bodyFont.stringWidth(ResourceProperties.getProperty("SCORE_LEVEL_TXT", true)),
					frameY + frameBorder.height + (GameScreen.paragraphFont.getHeight() << 1), 20);

			GameScreen.bodyFont.drawString(g, ResourceProperties.getProperty("SCORE_ALL_TXT", true), frameX + frameBorder.width,
					frameY + frameBorder.height + scoreBarFrame.height + (GameScreen.paragraphFont.getHeight() << 2), 20);

			// The running profile total appears only after the counted score reaches totalPoints.
			if (shownScore == totalPoints) {
				GameScreen.spareFont.drawString(g, String.valueOf(GameScreen.currentProfile.count),
						frameX + frameBorder.width + GameScreen.bodyFont.stringWidth(ResourceProperties.getProperty("SCORE_ALL_TXT", true)),
						frameY + frameBorder.height + scoreBarFrame.height + (GameScreen.paragraphFont.getHeight() << 2), 20);
			}
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_OK_TXT", true));
			// The Send button exists only when uploads are enabled, that is when authMode is above
			// 0.
			if (ServerApi.authMode > 0) {
				drawButton(g, 1, ResourceProperties.getProperty("BUTTON_SEND_TXT", true));
			}
			break;
		case 9:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("STR_MENU_PAUSE0", true));
			drawButton(g, 1, ResourceProperties.getProperty("STR_MENU_PAUSE1", true));
			drawButton(g, 2, ResourceProperties.getProperty("STR_MENU_PAUSE2", true));
			// With the shop enabled, button 3 opens it and exit moves to button 4; process case 9
			// uses the same numbering.
			if (GameApp.smsEnabled) {
				drawButton(g, 3, ResourceProperties.getProperty("MPAYTXT", true));
				drawButton(g, 4, ResourceProperties.getProperty("STR_MENU_PAUSE3", true));
				break;
			}
			drawButton(g, 3, ResourceProperties.getProperty("STR_MENU_PAUSE3", true));
			break;
		case 10:
		case 23:
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 11:
		case 12:
			menuFrame.draw(g, frameX, frameY);
			infoSprite.draw(g);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 13:
		case 14:
		case 35:
			drawShade(g);
			if (GameApp.overlayShown) {
				g.setColor(0);
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				GameApp.overlay.draw(g);
			}
			GameScreen.drawLoadProgress(g, false);
			break;
		case 15: {
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			int awardsWidth = 0;
			for (int ii = 0; ii < awardQueue.size; ii++) {
				awardsWidth += GameScreen.awardFrames[awardQueue.elementAtAsInt(ii)].width;
			}
			// Award images are centered as one row, one line below the frame's title.
			int drawX = (frameCell.width * frameCols - awardsWidth >> 1) + frameX + frameCell.width;
			for (int ii = 0; ii < awardQueue.size; ii++) {
				GameScreen.awardFrames[awardQueue.elementAtAsInt(ii)].draw(g, drawX, frameY + frameCell.height + GameScreen.spareFont.getHeight() + (GameScreen.awardFrames[0].height >> 1));
				drawX += GameScreen.awardFrames[awardQueue.elementAtAsInt(ii)].width;
			}
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		}
		case 17:
			drawShade(g);
			GameScreen.textFrame.draw(g, GameScreen.frameX, GameScreen.frameY);
			GameScreen.drawTextInFrame(g, ResourceProperties.getProperty("ABOUTYOUCRAFT", true), GameScreen.scrollPos, buttonCap.height * 3 >> 1);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_YES_TXT", true));
			drawButton(g, 1, ResourceProperties.getProperty("BUTTON_NO_TXT", true));
			break;
		case 18: {
			drawShade(g);
			// Waiting message: REGISTRATION for a player with no profile while GameApp.ready is
			// false, AUTH otherwise.
			String s = ResourceProperties.getProperty(!GameScreen.currentProfile.hasProfile && !GameApp.ready ? "REGISTRATION" : "AUTH", true);
			GameScreen.headingFont.drawString(g, s, GameCanvas.screenWidth - GameScreen.headingFont.stringWidth(s) >> 1,
					GameCanvas.screenHeight - GameScreen.headingFont.getHeight() >> 1);
			break;
		}
		case 19:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_OK_TXT", true));
			break;
		case 20:
		case 22:
		case 29:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_YES_TXT", true));
			drawButton(g, 1, ResourceProperties.getProperty("BUTTON_NO_TXT", true));
			break;
		case 21:
			drawShade(g);
			GameScreen.headingFont.drawString(g, ResourceProperties.getProperty("SENDING_STR", true),
					GameCanvas.screenWidth - GameScreen.headingFont.stringWidth(ResourceProperties.getProperty("SENDING_STR", true)) >> 1,
					GameCanvas.screenHeight - GameScreen.headingFont.getHeight() >> 1);
			break;
		case 24:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			// Without music support only two buttons exist, back and the sound toggle, and the
			// toggle's label shows the current state.
			if (GameApp.noSound) {
				drawButton(g, 0, ResourceProperties.getProperty("STR_MENU_SETTINGS4", true));
				drawButton(g, 1, GameScreen.soundOn
						? ResourceProperties.getProperty("STR_MENU_SETTINGS2", true)
						: ResourceProperties.getProperty("STR_MENU_SETTINGS3", true));
				break;
			}
			drawButton(g, 0, ResourceProperties.getProperty("STR_MENU_SETTINGS4", true));
			drawButton(g, 1, GameScreen.musicOn
					? ResourceProperties.getProperty("STR_MENU_SETTINGS0", true)
					: ResourceProperties.getProperty("STR_MENU_SETTINGS1", true));
			drawButton(g, 2, GameScreen.soundOn
					? ResourceProperties.getProperty("STR_MENU_SETTINGS2", true)
					: ResourceProperties.getProperty("STR_MENU_SETTINGS3", true));
			break;
		case 25:
			drawShade(g);
			GameScreen.textFrame.draw(g, GameScreen.frameX, GameScreen.frameY);
			GameScreen.drawTextInFrame(g, ResourceProperties.getProperty("HELP", true), GameScreen.scrollPos, buttonCap.height * 3 >> 1);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 26:
			if (GameApp.overlayShown) {
				g.setColor(0);
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				GameApp.overlay.draw(g);
			}
			break;
		case 28:
			menuFrame.draw(g, frameX, frameY);
			taskButton.draw(g);
			goal.draw(g);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		case 31:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("STR_MENU_SETTINGS4", true));
			for (int ii = 0; ii < 4; ii++) {
				// Owned perks are drawn in spareFont instead of spareFont2 to look disabled;
				// drawButtonOld's grey flag chooses the font.
				if (GameScreen.currentProfile.perks[ii]) {
					drawButtonOld(g, ii + 1, ResourceProperties.getProperty("MPAYTXT" + (ii + 1), true), true);
				} else {
					drawButton(g, ii + 1, ResourceProperties.getProperty("MPAYTXT" + (ii + 1), true));
				}
			}
			break;
		case 32:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			// An owned perk gets a single back button instead of Yes and No, matching
			// createPurchaseFrame.
			if (!GameScreen.currentProfile.perks[purchaseIndex - 1]) {
				drawButton(g, 0, ResourceProperties.getProperty("BUTTON_YES_TXT", true));
				drawButton(g, 1, ResourceProperties.getProperty("BUTTON_NO_TXT", true));
				break;
			}
			drawButton(g, 0, ResourceProperties.getProperty("STR_MENU_SETTINGS4", true));
			break;
		case 33:
			drawShade(g);
			menuFrame.draw(g, frameX, frameY);
			// The second button exists only when its label is present and SMS is supported, as in
			// createKonecFrame.
			if (GameApp.defenceSmsParts[4] != null && SMSHandler.isSupported()) {
				drawButton(g, 0, GameApp.defenceSmsParts[5]);
				drawButton(g, 1, GameApp.defenceSmsParts[4]);
				break;
			}
			drawButton(g, 0, GameApp.defenceSmsParts[5]);
			break;
		case 34:
			drawShade(g);
			GameScreen.textFrame.draw(g, GameScreen.frameX, GameScreen.frameY);
			GameScreen.drawTextInFrame(g, konecInfoText, GameScreen.scrollPos, buttonCap.height * 3 >> 1);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
			break;
		default:
			break;
		}
		drawDialog(g);
	}

	/**
	 * On dualButtons devices the frame shows only while miniGameOn, and the mini-game button is
	 * always drawn so it can be reopened. Elsewhere the frame always shows, with just Miss.
	 */
	public static void drawMiniGameFrame(AbstractGraphics g) {
		if (!DisplayInfo.dualButtons || miniGameOn) {
			menuFrame.draw(g, frameX, frameY);
			drawButton(g, 0, ResourceProperties.getProperty("BUTTON_MISS_TXT", true));
			if (DisplayInfo.dualButtons) {
				drawButton(g, 1, ResourceProperties.getProperty("BUTTON_OK_TXT", true));
			}
		}
		if (DisplayInfo.dualButtons) {
			miniGameButton.draw(g);
		}
	}

	public static void drawButton(AbstractGraphics g, int ii, String text) {
		drawButtonOld(g, ii, text, false);
	}

	/**
	 * Draws button ii from its corners row: a left cap, as many middle pieces as fit between the
	 * caps, the cap mirrored with transform 2 on the right, and the label centered. A width of 100
	 * with 10 px caps and 16 px pieces gives (100 - 20) / 16 = 5 pieces. Pressed rows use the
	 * pressed art.
	 */
	public static void drawButtonOld(AbstractGraphics g, int ii, String text, boolean grey) {
		PackFrame s1 = corners[ii][4] == 0
				? buttonCap
				: buttonCapPressed;
		PackFrame r = corners[ii][4] == 0
				? buttonMid
				: buttonMidPressed;

		s1.draw(g, corners[ii][0], corners[ii][1]);
		int n = (corners[ii][2] - (s1.width << 1)) / r.width;

		for (int jj = 0; jj < n; jj++) {
			r.draw(g, corners[ii][0] + s1.width + r.width * jj, corners[ii][1]);
		}
		s1.draw(g, corners[ii][0] + s1.width + n * r.width, corners[ii][1], 2);
		if (grey) {
			GameScreen.spareFont.drawString(g, text,
					corners[ii][0] + (corners[ii][2] - GameScreen.spareFont.stringWidth(text) >> 1),
					corners[ii][1] + (r.height - GameScreen.spareFont.getHeight() >> 1), 20);
		} else {
			GameScreen.spareFont2.drawString(g, text,
					corners[ii][0] + (corners[ii][2] - GameScreen.spareFont2.stringWidth(text) >> 1),
					corners[ii][1] + (r.height - GameScreen.spareFont2.getHeight() >> 1), 20);
		}
	}

	/**
	 * Covers the screen with the translucent image built in init, tiled 5 x 5.
	 */
	public static void drawShade(AbstractGraphics g) {
		for (int ii = 0; ii < 5; ii++) {
			for (int jj = 0; jj < 5; jj++) {
				shadeFrame.draw(g, shadeFrame.width * ii, shadeFrame.height * jj);
			}
		}
	}

	/**
	 * The hero shows dialogSprite while a dialog that must be dismissed by hand is open. Otherwise
	 * topLeft idles and, with a 1 in 200 chance per frame, plays its animation once and stops.
	 */
	private static void drawHeroPanel(AbstractGraphics g) {
		heroPanel.draw(g);
		if (dialogShown && !dialogAutoClose) {
			dialogSprite.draw(g);
		} else {
			topLeft.draw(g);
			if (topLeft.autoPlay) {
				if (topLeft.finished) {
					topLeft.setAutoPlay(false);
					topLeft.flushAnimation();
				}
			} else if (rng.nextInt(200) == 100) {
				topLeft.setAutoPlay(true);
			}
		}
	}

	private static void drawHelpProgress(AbstractGraphics g) {
		helpFrame.draw(g);
		helpProgress.draw(g);
		if (!helpReady) {
			helpLock.draw(g);
		}
	}

	private static void drawProgressPanel(AbstractGraphics g) {
		progressFrame.draw(g);
		progressOverlay.draw(g);
		progressFill.draw(g);
		// Marks at a quarter, half and three quarters of the height line up with progressLevel 5,
		// 10 and 15, where pointsPerItem steps up.
		int markX = progressFrame.width - panelMark.width >> 1;
		panelMark.draw(g, progressFrame.x + markX, progressFrame.y + (progressFrame.height >> 2));
		panelMark.draw(g, progressFrame.x + markX, progressFrame.y + (progressFrame.height >> 1));
		panelMark.draw(g, markX + progressFrame.x, progressFrame.y + (progressFrame.height >> 2) * 3);
		// A finished animation is rewound and the state returns to 0, so each one plays only once
		// per trigger.
		switch (lifeAnimState) {
		case 0:
			lifeSprite.draw(g);
			break;
		case 1:
			lifeSprite.draw(g);
			lifeSprite3.draw(g);
			if (lifeSprite3.finished) {
				lifeSprite3.flushAnimation();
				lifeAnimState = 0;
			}
			break;
		case 2:
			lifeSprite2.draw(g);
			if (lifeSprite2.finished) {
				lifeSprite2.flushAnimation();
				lifeAnimState = 0;
			}
			break;
		default:
			break;
		}

		// pointsPerItem is printed centered on the life sprite.
		GameScreen.smallFont.drawString(g, String.valueOf(pointsPerItem),
				(lifeSprite.width - GameScreen.smallFont.stringWidth(String.valueOf(pointsPerItem)) >> 1) + lifeSprite.x,
				(lifeSprite.height - GameScreen.smallFont.getHeight() >> 1) + lifeSprite.y, 20);
	}

	public static void drawArrowProgressAndPoints(AbstractGraphics g) {
		pointsPanel.draw(g);
		arrowBar.draw(g);
		GameScreen.bodyFont.drawString(g, String.valueOf(totalPoints),
				(pointsPanel.width - GameScreen.bodyFont.stringWidth(String.valueOf(totalPoints)) >> 1) + pointsPanel.x,
				(pointsPanel.height - GameScreen.bodyFont.getHeight() >> 1) + pointsPanel.y, 20);
	}

	/**
	 * Draws count stars around the center, each with a random image. Each star is offset by the
	 * cos and sin of ii * 180 / count times the radius. There are 18 stars in a vertical layout
	 * and 9 in a horizontal one.
	 */
	private static void drawStarCircle(AbstractGraphics g, int centerX, int centerY, int radius) {
		int count;
		if (DisplayInfo.vertical) {
			count = 18;
		} else {
			count = 9;
		}
		for (int ii = 0; ii < count; ii++) {
			starFrames[rng.nextInt(4)].draw(g, (int) (Math.cos(ii * 180 / count) * radius) + centerX - (starFrames[0].width >> 1),
					(int) (Math.sin(ii * 180 / count) * radius) + centerY - (starFrames[0].height >> 1));
		}
	}

	private static void drawStarEffects(AbstractGraphics g) {
		// each effect packs x (bits 0-9), y (bits 10-19) and radius (bits 20+)
		for (int ii = 0; ii < starEffects.size; ii++) {
			int packed = starEffects.elementAtAsInt(ii);
			int starX = packed & 0x3ff;
			int starY = packed >> 10 & 0x3ff;
			// The radius is everything from bit 20 up, and it grows every frame.
			int radius = packed >> 20;
			// A ring is drawn only while radius + 1 is below half the panel width.
			if (radius + 1 < panelBack.width >> 1) {
				drawStarCircle(g, starX, starY, radius);
			}
			// + binds before <<, so this is (step + radius) << 20, where step is 2 in a vertical
			// layout and 1 otherwise. A center of (100, 50) at radius 0 packs to 50 << 10 | 100 =
			// 51300; one horizontal tick makes it 1048576 + 51300 = 1099876.
			int next = (DisplayInfo.vertical ? 2 : 1) + radius << 20 | (starX | starY << 10);
			starEffects.setElementAt(ii, next);
		}
		// A ring is dropped once its radius reaches half the panel's cross size: the width in a
		// vertical layout, the height in a horizontal one. The index steps back after a removal so
		// the next entry is not skipped.
		for (int ii = 0; ii < starEffects.size; ii++) {
			if (starEffects.elementAtAsInt(ii) >> 20 >= (DisplayInfo.vertical ? panelBack.width >> 1 : panelBack.height >> 1)) {
				starEffects.removeElementAt(ii);
				ii--;
			}
		}
		// When the last ring is gone, a card deferred by addPanelItemPost is added and its dialog
		// shown.
		if (starEffects.size == 0 && pendingItem != null) {
			addPanelItem(pendingItem, pendingItemId);
			pendingItem = null;
			pendingItemId = -1;
			setDialog(pendingDialog);
		}
	}

	/**
	 * Draws the visible window of cards end to end along the panel, with stack counts on
	 * multi-part cards and the selection marker. An arrow is lit only when there is more to scroll
	 * to on its side.
	 */
	private static void drawPanelItems(AbstractGraphics g) {
		panelBack.draw(g);
		if (panelPos > 0) {
			prevArrow.draw(g);
		} else {
			prevArrowOff.draw(g);
		}
		if (panelFull < panelItems.size) {
			nextArrow.draw(g);
		} else {
			nextArrowOff.draw(g);
		}
		int offset = DisplayInfo.vertical ? panelBack.y : panelBack.x;
		int index = panelPos;
		// offset of the selected item in the low 11 bits, its index above
		int labelPos = -1;
		while (index < panelFull) {
			Card item = panelItems.elementAtAsArea(index);
			item.animation.drawFrame(g, DisplayInfo.vertical ? panelBack.x + (panelBack.width - item.width >> 1) : offset,
					DisplayInfo.vertical ? offset : panelBack.y + (panelBack.height - item.height >> 1));
			if (item.partCount > 1) {
				String count = panelCashes.elementAtAsString(index);
				int textX;
				if (DisplayInfo.vertical) {
					textX = (panelBack.width - item.width >> 1) + panelBack.x;
				} else {
					textX = offset;
				}
				int textY;
				if (DisplayInfo.vertical) {
					textY = offset;
				} else {
					textY = (panelBack.height - item.height >> 1) + panelBack.y;
				}
				GameScreen.spareFont2.drawString(g, count, textX, textY, 20);
			}
			if (index == selectionIndex) {
				selectionMarker.draw(g, DisplayInfo.vertical ? panelBack.x + (panelBack.width - selectionMarker.width >> 1) : (item.width - selectionMarker.width >> 1) + offset,
						DisplayInfo.vertical ? (item.height - selectionMarker.height >> 1) + offset : panelBack.y + (panelBack.height - selectionMarker.height >> 1));
				if (DisplayInfo.vertical) {
					GameScreen.smallFont.drawString(g, item.name, panelBack.x + (panelBack.width >> 1), (item.height - GameScreen.smallFont.getHeight() >> 1) + offset);
				} else {
					labelPos = offset | index << 11;
				}
			}
			int size = DisplayInfo.vertical ? item.height : item.width;
			index++;
			offset += size;
		}
		// In a horizontal layout the selected card's name is drawn after the loop so later cards
		// do not cover it. It starts at the card's center and is pushed left so it ends at the
		// screen edge.
		if (!DisplayInfo.vertical && labelPos > -1) {
			Card item = panelItems.elementAtAsArea(labelPos >> 11);
			int textWidth = GameScreen.smallFont.stringWidth(item.name);
			int textX = (labelPos & 0x7ff) + (item.width >> 1);
			int clampedX = textX + textWidth > GameCanvas.screenWidth ? GameCanvas.screenWidth - textWidth : textX;
			GameScreen.smallFont.drawString(g, item.name, clampedX, panelBack.y + (panelBack.height - GameScreen.smallFont.getHeight() >> 1));
		}
		drawStarEffects(g);
	}

	private static void drawTaskFrame(AbstractGraphics g) {
		// rows counts how many side tiles fit from the frame top down to the screen bottom, or to
		// the panel in a horizontal layout. The frame slides up each frame, so this grows until
		// the whole frame shows.
		int rows = ((DisplayInfo.vertical ? GameCanvas.screenHeight : panelBack.y) - taskFrameY) / taskSide.height;
		if (rows > 0) {
			for (int ii = 1; ii < taskFrameCols - 1; ii++) {
				taskEdge.draw(g, taskFrameX + taskEdge.width * ii, taskFrameY);
			}
			taskCorner.draw(g, taskFrameX, taskFrameY);
			taskCorner.draw(g, taskFrameX + (taskFrameCols - 1) * taskEdge.width, taskFrameY, 2);
			for (int ii = 1; ii < rows; ii++) {
				taskSide.draw(g, taskFrameX, taskSide.height * ii + taskFrameY);
				taskSide.draw(g, taskFrameX + (taskFrameCols - 1) * taskEdge.width, taskSide.height * ii + taskFrameY, 2);
			}
			g.setColor(0xFAF8F7);
			g.fillRect(taskFrameX + taskEdge.width, taskFrameY + taskEdge.height, taskEdge.width * (taskFrameCols - 2), (rows - 1) * taskSide.height);

			// textTop centers the label block in the frame's full height: 4 rows of 12 px and 3
			// labels of 10 px give (48 - 30) / 2 = 9.
			int textTop = taskFrameRows * taskSide.height - taskLabels.size * GameScreen.smallFont.getHeight() >> 1;

			// Text is clipped to the part of the frame already on screen, and the previous clip is
			// restored afterwards.
			int[] clip = Sprite.getClip(g);
			g.setClip(taskFrameX, taskFrameY, taskFrameCols * taskSide.width, rows * taskSide.height);
			for (int ii = 0; ii < taskLabels.size; ii++) {
				String taskState = taskStates.elementAtAsString(ii);
				// new tasks blink, finished tasks get struck through
				if (!taskState.endsWith("{a}") || taskBlinkOn) {
					String msg = taskLabels.elementAtAsString(ii);
					int textX = taskFrameX + (taskFrameCols * taskEdge.width - GameScreen.smallFont.stringWidth(msg) >> 1);
					int textY = taskFrameY + textTop + GameScreen.smallFont.getHeight() * ii;
					GameScreen.smallFont.drawString(g, msg, textX, textY, 20);
					if (taskState.endsWith("{d}")) {
						int lineY = textY + (GameScreen.smallFont.getHeight() >> 1);
						g.setColor(0x145A04);
						// The strike line grows by one tenth of the label width per blink tick and
						// is full after 10 ticks.
						int segment = GameScreen.smallFont.stringWidth(msg) / 10;
						g.drawRect(textX, lineY, (taskBlinkCount < 10 ? taskBlinkCount : 10) * segment, 1);
					}
				}
			}
			Sprite.setClip(g, clip);
		}
		if (DisplayInfo.vertical) {
			taskButton.draw(g, taskButtonX, taskFrameY - taskButton.height);
		}

		// Toggles the blink every 60 ms. At 40 ticks done tasks are dropped and new ones stop
		// blinking; at 60 ticks, or as soon as no tasks remain, the frame closes.
		if (taskAnimating) {
			if (taskBlinkTime + 60L <= System.currentTimeMillis()) {
				taskBlinkCount++;
				taskBlinkOn = !taskBlinkOn;
				taskBlinkTime = System.currentTimeMillis();
			}
			if (taskBlinkCount == 40) {
				purgeTaskFlags();
			}
			if (taskBlinkCount == 60 || taskLabels.size == 0) {
				taskAnimating = false;
				tasksVisible = false;
			}
		}
		// Slides the frame up one side tile per frame until its top reaches the rest position
		// above the screen bottom, or above the panel in a horizontal layout.
		if (taskFrameY > GameCanvas.screenHeight - taskFrameRows * taskSide.height - (!DisplayInfo.vertical ? panelBack.height : 0)) {
			taskFrameY -= taskSide.height;
		}
	}

	/**
	 * Draws the speech box from four transformed corners, the edges and a fill, then the pointer
	 * at the corner named by dialogAlign, then the lines. Each draw counts a tick, and after
	 * dialogDuration ticks the box hides itself; a 40-character text lasts 120 ticks.
	 */
	private static void drawDialog(AbstractGraphics g) {
		if (dialogShown) {
			dialogCorner.draw(g, dialogX, dialogY);
			dialogCorner.draw(g, dialogX, dialogY + (dialogRows - 1) * dialogEdge.width, 6);
			dialogCorner.draw(g, dialogX + (dialogCols - 1) * dialogEdge.width, dialogY + (dialogRows - 1) * dialogEdge.width, 3);
			dialogCorner.draw(g, dialogX + (dialogCols - 1) * dialogEdge.width, dialogY, 5);
			switch (dialogAlign) {
			case 0:
				dialogPointer.draw(g, dialogX + (dialogCols - 1) * dialogEdge.width, dialogY + dialogEdge.height - dialogPointer.height);
				break;
			case 1:
				dialogPointer.draw(g, dialogX - dialogPointer.width + dialogEdge.width, dialogY, 2);
				break;
			case 2:
				dialogPointer.draw(g, dialogX - dialogPointer.width + dialogEdge.width, dialogY + dialogEdge.height * (dialogRows - 1), 3);
				break;
			case 3:
				dialogPointer.draw(g, dialogX + (dialogCols - 1) * dialogEdge.width, dialogY + dialogEdge.height * (dialogRows - 1), 1);
				break;
			default:
				break;
			}
			g.setColor(0xF0DEBA);
			g.fillRect(dialogX + dialogEdge.width, dialogY + dialogEdge.width, (dialogCols - 2) * dialogEdge.width, (dialogRows - 2) * dialogEdge.height);
			for (int ii = 1; ii < dialogCols - 1; ii++) {
				dialogEdge.draw(g, dialogX + dialogEdge.width * ii, dialogY);
				dialogEdge.draw(g, dialogX + dialogEdge.width * ii, dialogY + dialogEdge.width * (dialogRows - 1), 3);
			}
			for (int jj = 1; jj < dialogRows - 1; jj++) {
				dialogEdge.draw(g, dialogX, dialogY + dialogEdge.width * jj, 6);
				dialogEdge.draw(g, dialogX + dialogEdge.width * (dialogCols - 1), dialogY + dialogEdge.width * jj, 5);
			}
			for (int ii = 0; ii < dialogLines.size; ii++) {
				GameScreen.bodyFont.drawString(g, dialogLines.elementAtAsString(ii), dialogX + dialogEdge.width, GameScreen.bodyFont.getHeight() * ii + dialogY + dialogTextOffset, 20);
			}
			dialogTicks++;
			if (dialogTicks >= dialogDuration) {
				dialogShown = false;
			}
		}
	}

	/**
	 * Animates the first queued award. It slides left from beside the progress column by a
	 * fiftieth of the screen width per frame, 4 px on a 240 px screen, until it reaches the
	 * center; only then do ticks count. The image blinks (drawn when ticks % 4 < 2) until tick 50
	 * and is solid after, with its name shown. After tick 90 it leaves the queue and the next
	 * award starts beside the progress column.
	 */
	private static void drawAwardQueue(AbstractGraphics g) {
		if (awardQueue.size > 0) {
			// award id in the low byte, animation ticks above
			int packed = awardQueue.elementAtAsInt(0);
			int awardId = packed & 0xFF;
			int flag = packed >> 8;
			if (flag % 4 < 2 || flag > 50) {
				GameScreen.awardFrames[awardId].draw(g, awardX, awardY);
			}
			if (flag == 0) {
				awardX -= GameCanvas.screenWidth / 50;
			}
			if (awardX <= GameCanvas.screenWidth >> 1) {
				flag++;
				awardQueue.setElementAt(0, flag << 8 | awardId);
				if (DisplayInfo.vertical) {
					// Names come from GameScreen.areas at the award id plus 36. A vertical layout
					// puts the name to the right of the image, a horizontal one below it.
					GameScreen.spareFont2.drawString(g, GameScreen.areas[awardId + 36].name, awardX + GameScreen.awardFrames[awardId].width,
							(GameScreen.awardFrames[awardId].height - GameScreen.spareFont2.getHeight() >> 1) + awardY);
				} else {
					GameScreen.spareFont2.drawString(g, GameScreen.areas[awardId + 36].name,
							awardX + (GameScreen.awardFrames[awardId].width - GameScreen.spareFont2.stringWidth(GameScreen.areas[awardId + 36].name) >> 1),
							GameScreen.awardFrames[awardId].height + awardY);
				}
				if (flag > 90) {
					awardQueue.removeElementAt(0);
					if (awardQueue.size > 0) {
						awardX = progressFrame.x - GameScreen.awardFrames[awardQueue.elementAtAsInt(0)].width;
						awardY = progressFrame.y + (progressFrame.height >> 1);
					}
				}
			}
		}
	}

	/**
	 * Runs one tick of the state machine; each case handles its screen's buttons and moves state
	 * on. The tutorial chains run 16, 4, 11, 10, 5, 6 and 29, 3, 6. The level end runs 7, then 8,
	 * then the awards frame (15), the upload states 17 to 23, or the next level.
	 */
	public static void process() {
		GameScreen.processMelody();
		// Any release or drag stops the HUD button animations that a press started.
		if (TouchInput.released || TouchInput.dragging) {
			stopAnimations();
		}
		switch (state) {
		// Builds the intro frame and waits in state 1 for Close, which then shows the level's
		// start dialog.
		case 0:
			createStartFrame();
			state = 1;
			selectedButton = 0;
			break;
		case 1:
			if (processButton(0)) {
				setDialog(startDialog);
				menuFrame.clearImage();
				state = 2;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		// Waits for the start dialog and any task list to close. A tap or key dismisses the dialog
		// first, then the task list. After that, area 0 asks about the tutorial (state 29) and
		// other areas go straight to play.
		case 2:
			if (!handlePauseButton()) {
				if (!dialogShown && !tasksVisible) {
					if (AreaManager.areaIndex == 0) {
						createCheckTutorialFrame();
						state = 29;
						break;
					}
					state = 6;
					break;
				}
				if (!TouchInput.released && !KeyInput.keyPressed) {
					break;
				}
				TouchInput.releaseAll();
				KeyInput.releaseKeys();
				if (dialogShown) {
					dialogShown = false;
					break;
				}
				if (tasksVisible) {
					purgeTaskFlags();
					tasksVisible = false;
				}
			}
			break;
		case 3:
			if (processButton(0)) {
				state = 6;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 4:
			if (processButton(0)) {
				createAboutPointsFrame();
				state = 11;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 5:
			if (processButton(0)) {
				state = 6;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		// Play: counts ticks for the upload, slides the progress fill, and lets the mini game run
		// only while no dialog is up. A tap or key closes an open dialog before it closes the task
		// list.
		case 6:
			if (GameApp.telbeVio) {
				frameCounter++;
			}
			animateProgressFall();
			AreaManager.miniGameReady = AreaManager.miniGameActive && !dialogShown;
			if (!handlePauseButton()) {
				if ((TouchInput.released || KeyInput.keyPressed) && dialogShown) {
					dialogShown = false;
					TouchInput.releaseAll();
					KeyInput.releaseKeys();
				}
				if ((TouchInput.released || KeyInput.keyPressed) && tasksVisible) {
					if (taskAnimating) {
						purgeTaskFlags();
						taskAnimating = false;
					}
					tasksVisible = false;
					TouchInput.releaseAll();
					KeyInput.releaseKeys();
				}
				if (TouchInput.released || KeyInput.keyPressed) {
					if (dialogShown) {
						dialogShown = false;
						TouchInput.releaseAll();
						KeyInput.releaseKeys();
					} else if (tasksVisible) {
						if (taskAnimating) {
							purgeTaskFlags();
							taskAnimating = false;
						}
						tasksVisible = false;
					}
				}

				if (AreaManager.miniGameActive) {
					// Button 0 (Miss) closes the mini game; on dualButtons devices button 1 (OK)
					// only hides the frame.
					if ((!DisplayInfo.dualButtons || miniGameOn) && processButton(0)) {
						KeyInput.releaseKeys();
						closeMiniGame();
					}
					if (DisplayInfo.dualButtons && miniGameOn && processButton(1)) {
						KeyInput.releaseKeys();
						miniGameOn = false;
					}
					if (DisplayInfo.dualButtons && miniGameOn) {
						processKeyButtonsHorE6(2, true);
					}

					handleMiniGameButton();
					// The mini game counts as finished when the matched pairs equal this level's
					// target from GameTables.sizes. The end dialog shows once, and the
					// game closes after that dialog is dismissed.
					if (miniGameTarget == MemoryGame.pairsMatched && !miniGameFinished) {
						setDialog(miniGameEndDialog);
						miniGameFinished = true;
					}

					// After the end dialog closes, the game shuts down. The first time on this
					// level, award selectedLevel + 13 is queued; award slots hold -1 until earned
					// and the earning level after that.
					if (!dialogShown && miniGameFinished) {
						closeMiniGame();
						if (GameScreen.currentProfile.awards[GameScreen.selectedLevel + 13] == -1) {
							addAward(GameScreen.selectedLevel + 13);
							GameScreen.currentProfile.awards[GameScreen.selectedLevel + 13] = GameScreen.selectedLevel;
						}
					}

					// While the timer is active the bar fills 1 percent per second, and every 5
					// percent miniCounter drops by 5. It stops once miniCounter reaches 100, after
					// 20 drops or about 100 seconds.
					if (miniTimerActive && miniCounter > 100 && System.currentTimeMillis() - 1000L > miniStartTime) {
						miniStartTime = System.currentTimeMillis();
						miniPercent++;
						miniProgressBar.setClip(miniProgressFrame.x, miniProgressFrame.y, miniProgressFrame.width * miniPercent / 100, miniProgressFrame.height);
						if (miniPercent % 5 == 0) {
							miniCounter -= 5;
						}
					}
				}

				// The panel, task and help buttons respond only outside the mini game.
				if (!AreaManager.miniGameActive) {
					handlePanelTouch(-1, -1);
					handleTaskButton(false);
					handleHelpButton(false);
				}

				AreaManager.process();
			}
			break;
		// Level end: cards are removed one at a time, each after its star rings have finished.
		// When the panel is empty and the last rings are gone, the score frame opens.
		case 7:
			if (panelItems.size > 0) {
				if (starEffects.size == 0) {
					setFinalStars(panelIds.elementAtAsInt(0));
					removePanelItem(panelIds.elementAtAsInt(0), true);
				}
				break;
			}
			if (starEffects.size == 0) {
				createLevelCompleteFrame(true);
				state = 8;
				// When GameApp.telbeVio is on and the context is authorized, the points and the
				// tick count divided by 25 are sent, and any failure is ignored.
				if (GameApp.telbeVio && totalPoints > 0 && TelbeVio.isAuthorized(AppCtrl.context)) {
					try {
						AppCtrl.telbeVioSendPoints(totalPoints, frameCounter / 25);
					} catch (Exception e) {
					}
				}
			}
			break;
		case 8: {
			// The shown score climbs by 20 per tick and is capped at totalPoints; the bar is
			// clipped to shownScore over the level's MAXSCORES value.
			if (shownScore < totalPoints) {
				shownScore += 20;
				scoreBarFill.setClip(scoreBarFill.x, scoreBarFill.y,
						scoreBarFill.width * shownScore / Integer.parseInt(ResourceProperties.getProperty("MAXSCORES" + (int) GameScreen.selectedLevel, true)), scoreBarFill.height);
			}
			if (shownScore > totalPoints) {
				shownScore = totalPoints;
			}
			int pressed;
			if (processButton(0)) {
				pressed = 0;
			} else if (processButton(1)) {
				pressed = 1;
			} else if (TouchInput.released) {
				pressed = -1;
				TouchInput.releaseAll();
			} else {
				pressed = -1;
			}
			// Either button records the level: the unlock, star and completion flags with their
			// first-time awards 0, 27 and 32, then whatever GameScreen.checkAwards returns. The
			// save slot is cleared, and the score is appended when the profile list has no entry
			// for this level yet.
			if (pressed > -1) {
				awardQueue.removeAll();
				if (AreaManager.ready) {
					GameScreen.currentProfile.unlockedLevels[GameScreen.selectedLevel] = true;
					if (GameScreen.currentProfile.awards[0] == -1) {
						GameScreen.currentProfile.awards[0] = GameScreen.selectedLevel;
						awardQueue.add(0);
					}
				}
				if (AreaManager.areaReady) {
					GameScreen.currentProfile.starFlags[GameScreen.selectedLevel] = true;
					if (GameScreen.currentProfile.awards[27] == -1) {
						GameScreen.currentProfile.awards[27] = GameScreen.selectedLevel;
						awardQueue.add(27);
					}
				}
				if (AreaManager.bonusFlag) {
					GameScreen.currentProfile.completedLevels[GameScreen.selectedLevel] = true;
					if (GameScreen.currentProfile.awards[32] == -1) {
						GameScreen.currentProfile.awards[32] = GameScreen.selectedLevel;
						awardQueue.add(32);
					}
				}
				ElementList newAwards = GameScreen.checkAwards();
				for (int ii = 0; ii < newAwards.size; ii++) {
					awardQueue.add(newAwards.elementAtAsInt(ii));
				}
				GameScreen.progress = 0;
				if (GameScreen.reloadProfile) {
					GameScreen.currentProfile.lastSlot = -1;
					GameScreen.currentProfile.backup = null;
				} else {
					GameScreen.currentProfile.cursor = -1;
					GameScreen.currentProfile.cache = null;
				}
				if (GameScreen.currentProfile.list.size == GameScreen.selectedLevel) {
					GameScreen.currentProfile.list.add(totalPoints);
				}
				// OK moves on, through the awards frame when any awards were queued. Send uploads
				// directly when a profile exists and otherwise asks about registration first.
				if (pressed == 0) {
					if (awardQueue.size == 0) {
						goToNextLevel();
					} else {
						createAwardsFrame();
						state = 15;
					}
				} else if (pressed == 1 && ServerApi.authMode > 0) {
					if (GameScreen.currentProfile.hasProfile) {
						sendWithoutAuth = false;
						state = 21;
					} else {
						createAboutCraftFrame();
						state = 17;
					}
				}
			}
			if (DisplayInfo.vertical) {
				processKeyButtonsHor(2);
				break;
			}
			processKeyButtons(2);
			break;
		}
		// Pause menu: 0 resumes, 1 opens settings (24), 2 opens help (25), and 3 opens the shop
		// (31) when it is enabled or exits otherwise. With the shop enabled, exit is button 4.
		case 9:
			if (processButton(0)) {
				state = 6;
			} else if (processButton(3)) {
				if (GameApp.smsEnabled) {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_SETTINGS4", true), ResourceProperties.getProperty("MPAYTXT1", true),
							ResourceProperties.getProperty("MPAYTXT2", true), ResourceProperties.getProperty("MPAYTXT3", true),
							ResourceProperties.getProperty("MPAYTXT4", true) }, 5);
					state = 31;
				} else {
					// Exiting from a pause opened before play (state 2) clears the slot; otherwise
					// the full state goes into backup or cache. A result under 10 bytes, including
					// the empty array getFullState returns on error, clears the slot instead.
					if (pausedAtStart) {
						if (GameScreen.reloadProfile) {
							GameScreen.currentProfile.lastSlot = -1;
							GameScreen.currentProfile.backup = null;
						} else {
							GameScreen.currentProfile.cursor = -1;
							GameScreen.currentProfile.cache = null;
						}
					} else if (GameScreen.reloadProfile) {
						GameScreen.currentProfile.backup = getFullState();
						if (GameScreen.currentProfile.backup.length < 10) {
							GameScreen.currentProfile.lastSlot = -1;
							GameScreen.currentProfile.backup = null;
						}
					} else {
						GameScreen.currentProfile.cache = getFullState();
						if (GameScreen.currentProfile.cache.length < 10) {
							GameScreen.currentProfile.cursor = -1;
							GameScreen.currentProfile.cache = null;
						}
					}
					// Two redraws with a short sleep between them put the exit screen on display
					// before state 13 hands control to GameApp.
					state = 13;
					GameScreen.progress = 0;
					Main.screen.redraw();
					try {
						Thread.sleep(50L);
					} catch (Exception ex) {
					}
					Main.screen.redraw();
				}
			} else if (processButton(2)) {
				createHelpFrame();
				selectedButton = 0;
				state = 25;
			} else if (processButton(1)) {
				// Both labels of each toggle are passed so the buttons are wide enough for either
				// state.
				if (GameApp.noSound) {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_SETTINGS2", true),
							ResourceProperties.getProperty("STR_MENU_SETTINGS3", true), ResourceProperties.getProperty("STR_MENU_SETTINGS4", true) },
							2);
				} else {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_SETTINGS0", true),
							ResourceProperties.getProperty("STR_MENU_SETTINGS1", true), ResourceProperties.getProperty("STR_MENU_SETTINGS2", true),
							ResourceProperties.getProperty("STR_MENU_SETTINGS3", true), ResourceProperties.getProperty("STR_MENU_SETTINGS4", true) },
							3);
				}
				state = 24;
			} else if (GameApp.smsEnabled && processButton(4)) {
				if (pausedAtStart) {
					if (GameScreen.reloadProfile) {
						GameScreen.currentProfile.lastSlot = -1;
						GameScreen.currentProfile.backup = null;
					} else {
						GameScreen.currentProfile.cursor = -1;
						GameScreen.currentProfile.cache = null;
					}
				} else if (GameScreen.reloadProfile) {
					GameScreen.currentProfile.backup = getFullState();
					if (GameScreen.currentProfile.backup.length < 10) {
						GameScreen.currentProfile.lastSlot = -1;
						GameScreen.currentProfile.backup = null;
					}
				} else {
					GameScreen.currentProfile.cache = getFullState();
					if (GameScreen.currentProfile.cache.length < 10) {
						GameScreen.currentProfile.cursor = -1;
						GameScreen.currentProfile.cache = null;
					}
				}
				state = 13;
				GameScreen.progress = 0;
				Main.screen.redraw();
				try {
					Thread.sleep(50L);
				} catch (Exception ex) {
				}
				Main.screen.redraw();
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtons(GameApp.smsEnabled ? 5 : 4);
			break;
		case 10:
			if (processButton(0)) {
				createAboutTaskFrame();
				state = 5;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 11:
			if (processButton(0)) {
				createAboutScrollFrame();
				state = 10;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 12:
			if (processButton(0)) {
				state = 6;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		// States 13, 14 and 35 hand control over to GameApp by setting its screenState.
		case 13:
			GameApp.screenState = 2;
			break;
		case 14:
			GameApp.screenState = 3;
			break;
		case 15:
			if (processButton(0)) {
				awardQueue.removeAll();
				goToNextLevel();
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 16:
			createAboutHelpFrame();
			state = 4;
			break;
		// Registration question: Yes opens the ServerApi form and waits in state 18, while No
		// uploads without auth.
		case 17:
			GameScreen.processFrameScroll();
			if (processButton(0)) {
				ServerApi.platformMode = false;
				new ServerApi().form();
				state = 18;
			} else if (processButton(1)) {
				sendWithoutAuth = true;
				state = 21;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(2);
			break;
		// While ServerApi.platformOpened is true, a check picks registration or verifyAuth. Result
		// 0 confirms the login (19); 17 or 3 reopen the form in platform mode and return through
		// 36; any other result offers a retry (20), with SRVRET text for codes 1 to 13. When
		// platformOpened is false the score goes out without auth.
		case 18:
			if (ServerApi.platformOpened) {
				if (ServerApi.check()) {
					ServerApi.registration();
				} else {
					ServerApi.verifyAuth();
				}
				if (ServerApi.lastResult == 0) {
					GameScreen.currentProfile.hasProfile = true;
					createAuthOkFrame();
					state = 19;
					break;
				}
				if (ServerApi.lastResult != 17 && ServerApi.lastResult != 3) {
					if (ServerApi.lastResult > 0 && ServerApi.lastResult <= 13) {
						createYesNoFrame(ResourceProperties.getProperty("SRVRET" + ServerApi.lastResult, true), ResourceProperties.getProperty("TRYAGAIN_TXT", true));
					} else {
						createYesNoFrame(ResourceProperties.getProperty("AUTHNOCONNECT", true), ResourceProperties.getProperty("TRYAGAIN_TXT", true));
					}
					state = 20;
					break;
				}
				ServerApi.platformMode = true;
				new ServerApi().form();
				ServerApi.platformMode = false;
				state = 36;
				break;
			}
			sendWithoutAuth = true;
			state = 21;
			break;
		case 19:
			if (processButton(0)) {
				sendWithoutAuth = false;
				state = 21;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 20:
			if (processButton(0)) {
				ServerApi.platformMode = false;
				new ServerApi().form();
				state = 18;
			} else if (processButton(1)) {
				state = 21;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(2);
			break;
		// Uploads the profile total. A result[0] of 0 shows the rating frame (23). Codes 17 or 3
		// with an existing profile reopen the form through 36; any other failure, or a null
		// result, offers a retry (22).
		case 21: {
			Main.freeMem(200);
			int[] result = ServerApi.sendRecord(GameScreen.currentProfile.count, sendWithoutAuth);
			if (result != null) {
				if (result[0] == 0) {
					createResultFrame(result);
					state = 23;
					break;
				}
				if (GameScreen.currentProfile.hasProfile && (ServerApi.lastResult == 17 || result[0] == 17 || result[0] == 3)) {
					ServerApi.platformMode = true;
					new ServerApi().form();
					ServerApi.platformMode = false;
					state = 36;
					break;
				}
				createYesNoFrame(ResourceProperties.getProperty("SEND_BAD_STR", true), ResourceProperties.getProperty("TRYAGAIN_TXT", true));
				state = 22;
				break;
			}
			if (GameScreen.currentProfile.hasProfile && (ServerApi.lastResult == 17 || ServerApi.lastResult == 3)) {
				ServerApi.platformMode = true;
				new ServerApi().form();
				ServerApi.platformMode = false;
				state = 36;
				break;
			}
			createYesNoFrame(ResourceProperties.getProperty("SEND_BAD_STR", true), ResourceProperties.getProperty("TRYAGAIN_TXT", true));
			state = 22;
			break;
		}
		// Retry: Yes sends again, and No continues as after a finished upload.
		case 22:
			if (processButton(0)) {
				state = 21;
			} else if (processButton(1)) {
				if (awardQueue.size == 0) {
					goToNextLevel();
				} else {
					createAwardsFrame();
					state = 15;
				}
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(2);
			break;
		case 23:
			if (processButton(0)) {
				if (awardQueue.size == 0) {
					goToNextLevel();
				} else {
					createAwardsFrame();
					state = 15;
				}
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		// Settings: button 0 returns to the pause menu. Without music support button 1 toggles
		// sound; otherwise button 1 toggles music and button 2 sound.
		case 24:
			if (processButton(0)) {
				if (GameApp.smsEnabled) {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
							ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("MPAYTXT", true),
							ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 5);
				} else {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
							ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 4);
				}
				state = 9;
			} else if (isButtonPressed(1, false)) {
				if (GameApp.noSound) {
					GameScreen.soundOn = !GameScreen.soundOn;
					if (GameScreen.soundOn) {
						GameScreen.playMusic((byte) 6);
					} else {
						GameScreen.stopMusic(GameApp.savedMusic);
					}
					GameScreen.currentProfile.musicOn = GameScreen.soundOn;
				} else {
					GameScreen.musicOn = !GameScreen.musicOn;
					GameScreen.currentProfile.soundOn = GameScreen.musicOn;
				}
			} else if (isButtonPressed(2, false) && !GameApp.noSound) {
				GameScreen.soundOn = !GameScreen.soundOn;
				if (GameScreen.soundOn) {
					GameScreen.playMusic((byte) 6);
				} else {
					GameScreen.stopMusic(GameApp.savedMusic);
				}
				GameScreen.currentProfile.musicOn = GameScreen.soundOn;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtons(3);
			break;
		case 25:
			GameScreen.processFrameScroll();
			if (processButton(0)) {
				if (GameApp.smsEnabled) {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
							ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("MPAYTXT", true),
							ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 5);
				} else {
					showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
							ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 4);
				}
				state = 9;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		// Final splash: progressFall counts down from 100 ticks, and a tap, a key, or reaching 0
		// moves on to state 13.
		case 26:
			if (--progressFall > 0 && !TouchInput.released && !KeyInput.keyPressed) {
				break;
			}
			TouchInput.releaseAll();
			KeyInput.releaseKeys();
			state = 13;
			break;
		case 27:
			createAboutActionFrame();
			state = 28;
			break;
		case 28:
			if (processButton(0)) {
				state = 6;
				goal.setCoords(GameCanvas.screenWidth - goal.width >> 1, GameCanvas.screenHeight - goal.height >> 1);
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		// Tutorial question: Yes starts the arrow tutorial, while No marks it skipped, drops the
		// help path and goes to play.
		case 29:
			if (processButton(0)) {
				createAboutArrowFrame();
				state = 3;
			} else if (processButton(1)) {
				menuFrame.clearImage();
				AreaManager.tutorialSkipped = true;
				AreaManager.helpPath = null;
				AreaManager.helpArrowActive = false;
				state = 6;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(2);
			break;
		// Shop: button 0 returns to the pause menu, and buttons 1 to 4 open the confirmation for
		// that perk.
		case 31:
			if (processButton(0)) {
				showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
						ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("MPAYTXT", true),
						ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 5);
				state = 9;
			} else if (processButton(1)) {
				createPurchaseFrame(1);
				state = 32;
			} else if (processButton(2)) {
				createPurchaseFrame(2);
				state = 32;
			} else if (processButton(3)) {
				createPurchaseFrame(3);
				state = 32;
			} else if (processButton(4)) {
				createPurchaseFrame(4);
				state = 32;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtons(5);
			break;
		// Confirmation: Yes buys item purchaseIndex - 1 through GameScreen.doPokup, and both
		// answers return to the shop list.
		case 32:
			if (processButton(0)) {
				GameScreen.doPokup(purchaseIndex - 1);
				showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_SETTINGS4", true), ResourceProperties.getProperty("MPAYTXT1", true),
						ResourceProperties.getProperty("MPAYTXT2", true), ResourceProperties.getProperty("MPAYTXT3", true),
						ResourceProperties.getProperty("MPAYTXT4", true) }, 5);
				state = 31;
			} else if (processButton(1)) {
				showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_SETTINGS4", true), ResourceProperties.getProperty("MPAYTXT1", true),
						ResourceProperties.getProperty("MPAYTXT2", true), ResourceProperties.getProperty("MPAYTXT3", true),
						ResourceProperties.getProperty("MPAYTXT4", true) }, 5);
				state = 31;
			} else if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			if (state == 32) {
				processKeyButtonsHor(!GameScreen.currentProfile.perks[purchaseIndex - 1] ? 2 : 1);
			}
			break;
		// Button 0 opens WSURL unless the value equals the key name itself, then quits. Button 1
		// sends an SMS built from defenceSmsParts 2 and 3, then opens WSURL and quits.
		case 33:
			if (processButton(0)) {
				String url = ResourceProperties.getProperty("WSURL", "", true);
				if (url != null && !url.equals("WSURL")) {
					GameApp.busy = true;
					GameCanvas.platformRequest(url);
				}
				Main.instance.destroyApp(true);
				break;
			}
			if (processButton(1)) {
				try {
					SMSHandler.sendMessage(GameApp.defenceSmsParts[2], GameApp.defenceSmsParts[3] + GameApp.getDefenceSMSPostfix());
				} catch (Exception e) {
				}
				GameApp.busy = true;
				GameCanvas.platformRequest(ResourceProperties.getProperty("WSURL", "", true));
				Main.instance.destroyApp(true);
				break;
			}
			if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			if (state == 33) {
				processKeyButtonsHor(GameApp.defenceSmsParts[4] == null || !SMSHandler.isSupported() ? 1 : 2);
			}
			break;
		// The info text scrolls, and Close opens WSURL and quits.
		case 34:
			GameScreen.processFrameScroll();
			if (processButton(0)) {
				GameApp.busy = true;
				GameCanvas.platformRequest(ResourceProperties.getProperty("WSURL", true));
				Main.instance.destroyApp(true);
				break;
			}
			if (TouchInput.released) {
				TouchInput.releaseAll();
			}
			processKeyButtonsHor(1);
			break;
		case 35:
			GameApp.screenState = 10;
			break;
		// Reopens the ServerApi form in normal mode after the platform pass and waits again in
		// state 18.
		case 36:
			ServerApi.platformMode = false;
			new ServerApi().form();
			state = 18;
			break;
		default:
			break;
		}
	}

	public static void processKeyButtons(int numberOfVariants) {
	}

	public static void processKeyButtonsHor(int numberOfVariants) {
		processKeyButtonsHorE6(numberOfVariants, false);
	}

	public static void processKeyButtonsHorE6(int numberOfVariants, boolean isCenterAligned) {
	}

	/**
	 * With reloadProfile, the next level loads through state 14 while its number stays below 11.
	 * After the last level the profile mode goes to 11 once and shows the final splash for 100
	 * ticks (state 26), unless AreaManager.hasSpecialState is set; later calls just clear the slot
	 * and exit through 13. Without reloadProfile, the cache is cleared and state 35 hands over.
	 */
	private static void goToNextLevel() {
		if (GameScreen.reloadProfile) {
			if (GameScreen.selectedLevel + 1 < 11) {
				GameScreen.selectedLevel++;
				GameScreen.currentProfile.mode = GameScreen.selectedLevel;
				GameScreen.currentProfile.lastSlot = -1;
				GameScreen.currentProfile.backup = null;
				state = 14;
				Main.screen.redraw();
				try {
					Thread.sleep(50L);
				} catch (Exception ex) {
				}
				Main.screen.redraw();
			} else if (GameScreen.currentProfile.mode < 11) {
				GameScreen.currentProfile.mode = 11;
				try {
					if (!AreaManager.hasSpecialState) {
						GameApp.overlay = new Sprite(Image.createImage(AppUtils.getResourceAsStream("/objs/final_splash")), 0, 0);
						GameApp.overlay.setCoords(GameCanvas.screenWidth - GameApp.overlay.width >> 1, GameCanvas.screenHeight - GameApp.overlay.height >> 1);
						GameApp.overlayShown = true;
						progressFall = 100;
						state = 26;
					} else {
						state = 13;
					}
				} catch (Exception ex) {
					GameApp.showException(ex);
					state = 13;
				}
			} else {
				GameScreen.currentProfile.lastSlot = -1;
				GameScreen.currentProfile.backup = null;
				state = 13;
			}
		} else {
			GameScreen.currentProfile.cursor = -1;
			GameScreen.currentProfile.cache = null;
			state = 35;
			Main.screen.redraw();
			try {
				Thread.sleep(50L);
			} catch (Exception ex) {
			}
			Main.screen.redraw();
		}
		GameScreen.progress = 0;
	}

	/**
	 * Both edges are inclusive, so a 10-wide rectangle at x 0 accepts x from 0 to 10.
	 */
	protected static boolean pointInRect(int x, int y, int i1, int j, int k1, int i2) {
		return x >= i1 && x <= i1 + k1 && y >= j && y <= j + i2;
	}

	/**
	 * Defines button row top2, centered on centerX. The width is the label rounded up to whole
	 * middle pieces plus one more piece, plus two caps. A 50 px label with 16 px pieces and 8 px
	 * caps gives (50 / 16 + 1) * 16 + 16 = 80, so x = centerX - 40. The pressed flag is cleared.
	 */
	private static void setButtonRect(String description, int centerX, int top, int top2) {
		corners[top2][1] = top;
		corners[top2][2] = (GameScreen.spareFont2.stringWidth(description) / buttonMid.width + 1) * buttonMid.width + (buttonCap.width << 1);
		corners[top2][0] = centerX - (corners[top2][2] >> 1);
		corners[top2][3] = buttonMid.height;
		corners[top2][4] = 0;
	}

	public static boolean processButton(int buttonId) {
		return isButtonPressed(buttonId, true);
	}

	/**
	 * A press inside marks the button pressed. A release inside plays the click, clears the flag,
	 * consumes the touch and returns true. Any release or drag clears the flag, so sliding off the
	 * button cancels it.
	 */
	private static boolean isButtonPressed(int buttonId, boolean c) {
		boolean recognized;
		if (pointInRect(TouchInput.x, TouchInput.y, corners[buttonId][0], corners[buttonId][1], corners[buttonId][2], corners[buttonId][3])) {
			if (TouchInput.pressed && !TouchInput.changed) {
				corners[buttonId][4] = 1;
			}
			if (TouchInput.released && !TouchInput.changed) {
				GameScreen.playSound(0);
				corners[buttonId][4] = 0;
				TouchInput.releaseAll();
				recognized = true;
			} else {
				recognized = false;
			}
		} else {
			recognized = false;
		}

		if (TouchInput.released || TouchInput.dragging) {
			corners[buttonId][4] = 0;
		}
		return recognized;
	}

	/**
	 * Rewinds the press animations of the four HUD buttons.
	 */
	private static void stopAnimations() {
		pauseButton.setAutoPlay(false);
		pauseButton.flushAnimation();

		taskButton.setAutoPlay(false);
		taskButton.flushAnimation();

		helpProgress.setAutoPlay(false);
		helpProgress.flushAnimation();

		miniGameButton.setAutoPlay(false);
		miniGameButton.flushAnimation();
	}

	/**
	 * Handles taps and drags on the item panel. A tap walks the visible window, adding each card's
	 * size until the total passes the tap point, then acts on that card. A tap past the last card
	 * clears the selection unless the help arrow is guiding.
	 */
	private static void handlePanelTouch(int offset, int topLeftCoordinate) {
		if (pointInRect(TouchInput.x, TouchInput.y, panelBack.x, panelBack.y, panelBack.width, panelBack.height)) {
			if (TouchInput.released && !TouchInput.changed) {
				int len = DisplayInfo.vertical ? panelBack.y : panelBack.x;
				int i = panelPos;
				while (i < panelFull) {
					len += DisplayInfo.vertical ? panelItems.elementAtAsArea(i).height : panelItems.elementAtAsArea(i).width;
					if (len <= (DisplayInfo.vertical ? TouchInput.y : TouchInput.x)) {
						i++;
						continue;
					}
					if (selectionIndex != i) {
						// A type 4 card is marked finished on tap when no area ids are active,
						// advancing the help path; it is never selected.
						if (panelItems.elementAtAsArea(i).type == 4) {
							if (AreaManager.activeAreaIds == null) {
								panelItems.elementAtAsArea(i).finished = true;
								AreaManager.setNextStartHelp();
							}
							selectionIndex = -1;
							AreaManager.actionPending = false;
						} else if (panelItems.elementAtAsArea(i).type == 8 && panelCashes.elementAtAsInt(i) == panelItems.elementAtAsArea(i).partCount
								&& !panelItems.elementAtAsArea(i).finished) {
							if (DisplayInfo.miniGameEnabled) {
								AreaManager.initMiniGame();
								AreaManager.reInitMiniGame();
								AreaManager.miniGameActive = true;
								MemoryGame.score = panelIds.elementAtAsInt(i);
								AreaManager.setNextStartHelp();
							} else {
								int p = panelIds.elementAtAsInt(i);
								AreaManager.setNewObjects(AreaManager.areaObjects[p]);
								AreaManager.unsetNewObjects(AreaManager.areaObjects[p]);
								AreaManager.deleteTasks(AreaManager.areaObjects[p]);
								AreaManager.addTasks(AreaManager.areaObjects[p]);
							}
						} else if (!AreaManager.helpArrowActive || selectionIndex == -1) {
							selectionIndex = i;
							AreaManager.actionPending = true;
							AreaManager.pendingIndex = panelIds.elementAtAsInt(i);
							if (AreaManager.helpArrowActive) {
								if (panelIds.elementAtAsInt(i) == AreaManager.helpPath[AreaManager.helpStep]) {
									AreaManager.setNextStartHelp();
								} else {
									selectionIndex = -1;
									AreaManager.actionPending = false;
								}
							}
						}
					} else if (!AreaManager.helpArrowActive) {
						// Tapping the selected card again deselects it.
						selectionIndex = -1;
						AreaManager.actionPending = false;
					}
					break;
				}
				if (i == panelFull && !AreaManager.helpArrowActive) {
					selectionIndex = -1;
					AreaManager.actionPending = false;
				}
				TouchInput.releaseAll();
			}
			// Each drag event scrolls the window by one card: a negative delta reveals the next
			// card and a positive one the previous card. The drag is then consumed.
			if (TouchInput.dragging) {
				if (panelFull < panelItems.size && (DisplayInfo.vertical ? TouchInput.deltaY : TouchInput.deltaX) < 0) {
					panelFull++;
					panelPos++;
				}
				if (panelPos > 0 && (DisplayInfo.vertical ? TouchInput.deltaY : TouchInput.deltaX) > 0) {
					panelFull--;
					panelPos--;
				}
				TouchInput.dragging = false;
			}
			if (TouchInput.released) {
				TouchInput.releaseAll();
			}
		}
	}

	/**
	 * Opens the task list when tasks exist, starting it just below the visible area so
	 * drawTaskFrame slides it up.
	 */
	private static void handleTaskButton(boolean c) {
		if (pointInRect(TouchInput.x, TouchInput.y, taskButtonX, taskButtonY, taskButton.width, taskButton.height)) {
			if ((TouchInput.released || KeyInput.keyPressed) && !TouchInput.dragging) {
				if (taskLabels.size > 0 && !AreaManager.miniGameActive) {
					tasksVisible = true;
					taskFrameY = GameCanvas.screenHeight;
					if (!DisplayInfo.vertical) {
						taskFrameY -= panelBack.height;
					}
					GameScreen.playSound(0);
				}
				KeyInput.releaseKeys();
				TouchInput.releaseAll();
			}
			if (TouchInput.pressed && !TouchInput.dragging) {
				taskButton.setAutoPlay(true);
			}
		}
	}

	/**
	 * Handles taps on the hero panel. When Main.menuOpened is set, help is recharging and the
	 * arrow guides, a tap starts AreaManager's timer. When help is ready, a tap calls
	 * AreaManager.setHelp(0); on success the bar empties, and without perk 3 a progress step is
	 * lost.
	 */
	private static void handleHelpButton(boolean c) {
		if (pointInRect(TouchInput.x, TouchInput.y, heroPanel.x, heroPanel.y, heroPanel.width, heroPanel.height)) {
			if (Main.menuOpened && !helpReady && AreaManager.helpArrowActive && !AreaManager.miniGameActive && !AreaManager.timerRunning
					&& ((TouchInput.released || KeyInput.keyPressed) && !TouchInput.dragging)) {
				AreaManager.timerRunning = true;
				AreaManager.timerTicks = 0;
				KeyInput.releaseKeys();
				TouchInput.releaseAll();
				return;
			}
			if (helpReady && !AreaManager.helpArrowActive && !AreaManager.miniGameActive && !AreaManager.timerRunning) {
				if ((TouchInput.released || KeyInput.keyPressed) && !TouchInput.dragging) {
					KeyInput.releaseKeys();
					TouchInput.releaseAll();
					if (AreaManager.setHelp(0)) {
						GameScreen.playSound(0);
						AreaManager.areaReady = false;
						if (!GameScreen.currentProfile.perks[3]) {
							killPointsProgress();
						}
						helpProgressWidth = 0;
						helpProgress.setClip(helpProgress.x, helpProgress.y, helpProgressWidth, helpProgress.height);
						helpReady = false;
						GameScreen.playSound(3);
					}
				}
				if (TouchInput.pressed) {
					helpProgress.setAutoPlay(true);
				}
			} else if (TouchInput.released || TouchInput.pressed) {
				TouchInput.releaseAll();
			}
		}

		// Refill: helpTick runs from 0 to helpDelay, and each time it reaches it the bar grows by
		// one pixel, or two with perk 2. With a helpDelay of 4, a 40-pixel bar takes 5 ticks per
		// pixel, 200 ticks in all.
		if (!helpReady && helpProgressWidth >= helpProgress.width) {
			helpReady = true;
		}
		if (!helpReady) {
			if (helpTick >= DisplayInfo.helpDelay) {
				helpProgressWidth++;
				if (GameScreen.currentProfile.perks[2]) {
					helpProgressWidth++;
				}
				helpProgress.setClip(helpProgress.x, helpProgress.y, helpProgressWidth, helpProgress.height);
				helpTick = 0;
			} else {
				helpTick++;
			}
		}
	}

	/**
	 * Opens the pause menu on a release over the pause button, unless a mini game or action hint
	 * is showing. It returns true so the caller skips the rest of the tick.
	 */
	private static boolean handlePauseButton() {
		boolean recognized = false;
		if (pointInRect(TouchInput.x, TouchInput.y, pauseButton.x, pauseButton.y, pauseButton.width, pauseButton.height)) {
			if (TouchInput.released && !TouchInput.changed) {
				TouchInput.releaseAll();
				KeyInput.releaseKeys();
				if (!AreaManager.miniGameActive && !actionHintShown) {
					dialogShown = false;
					if (helpReady) {
						AreaManager.helpArrowActive = false;
					}
					pausedAtStart = state == 2;
					state = 9;
					GameScreen.playSound(0);
					if (GameApp.smsEnabled) {
						showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
								ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("MPAYTXT", true),
								ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 5);
					} else {
						showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
								ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 4);
					}
					recognized = true;
				}
			}
			if (TouchInput.pressed) {
				pauseButton.setAutoPlay(true);
			}
		}
		return recognized;
	}

	/**
	 * The same pause as the button, callable from outside, and allowed only from states 2 and 6.
	 */
	public static void toGameMenu() {
		if ((state == 6 || state == 2) && !AreaManager.miniGameActive && !actionHintShown) {
			pausedAtStart = state == 2;
			state = 9;
			dialogShown = false;
			if (helpReady) {
				AreaManager.helpArrowActive = false;
			}
			TouchInput.releaseAll();
			KeyInput.releaseKeys();
			if (GameApp.smsEnabled) {
				showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
						ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("MPAYTXT", true),
						ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 5);
			} else {
				showMenuAndFrame(new String[] { ResourceProperties.getProperty("STR_MENU_PAUSE0", true), ResourceProperties.getProperty("STR_MENU_PAUSE1", true),
						ResourceProperties.getProperty("STR_MENU_PAUSE2", true), ResourceProperties.getProperty("STR_MENU_PAUSE3", true) }, 4);
			}
		}
	}

	/**
	 * On dualButtons devices a release on the mini-game button reopens the frame; the return value
	 * reports the tap.
	 */
	private static boolean handleMiniGameButton() {
		boolean recognized;
		if (!pointInRect(TouchInput.x, TouchInput.y, miniGameButton.x, miniGameButton.y, miniGameButton.width, miniGameButton.height)) {
			recognized = false;
		} else {
			if (TouchInput.released && !TouchInput.changed) {
				TouchInput.releaseAll();
				KeyInput.releaseKeys();
				if (DisplayInfo.dualButtons && !miniGameOn) {
					miniGameOn = true;
				}
				recognized = true;
			} else {
				recognized = false;
			}
			if (TouchInput.pressed) {
				miniGameButton.setAutoPlay(true);
			}
		}
		return recognized;
	}

	/**
	 * Adds a blinking task at the top unless its id is present in any form or was removed before.
	 * If the list was hidden it restarts below the screen with the blink count reset; either way
	 * it opens and animates.
	 */
	public static void addTask(String newTaskText, int taskId) {
		if (taskStates.indexOf(taskId) < 0 && taskStates.indexOf(taskId + "{a}") < 0 && taskStates.indexOf(taskId + "{d}") < 0 && removedTasks.indexOf(taskId) < 0) {
			taskLabels.insert(newTaskText, 0);
			taskStates.insert(taskId + "{a}", 0);
			recalcTaskFrame();

			if (!tasksVisible) {
				taskFrameY = GameCanvas.screenHeight;
				if (!DisplayInfo.vertical) {
					taskFrameY -= panelBack.height;
				}
				taskBlinkCount = 0;
			}
			taskAnimating = true;
			tasksVisible = true;
		}
	}

	/**
	 * Marks a task done with "{d}" and shows the list for the strike-through. The id is recorded
	 * even when it is not listed, so a later addTask for it is ignored.
	 */
	public static void removeTask(int taskId) {
		int index = taskStates.indexOf(taskId);
		if (index > -1) {
			taskStates.setElementAt(index, taskStates.elementAtAsString(index) + "{d}");

			if (!tasksVisible) {
				taskFrameY = GameCanvas.screenHeight;
				if (!DisplayInfo.vertical) {
					taskFrameY -= panelBack.height;
				}
				taskBlinkCount = 0;
			}
			taskAnimating = true;
			tasksVisible = true;
		}

		if (removedTasks.indexOf(taskId) < 0) {
			removedTasks.add(taskId);
		}
	}

	/**
	 * Drops done tasks from both lists, then strips "{a}" from new ones. After a strip, jj steps
	 * back to recheck the same slot, which no longer ends in "{a}". An emptied list starts
	 * AreaManager's timer.
	 */
	private static void purgeTaskFlags() {
		for (int jj = 0; jj < taskStates.size; jj++) {
			if (taskStates.elementAtAsString(jj).endsWith("{d}")) {
				taskStates.removeElementAt(jj);
				taskLabels.removeElementAt(jj);
				jj--;
			}
		}
		for (int jj = 0; jj < taskStates.size; jj++) {
			if (taskStates.elementAtAsString(jj).endsWith("{a}")) {
				String mS = taskStates.elementAtAsString(jj);
				taskStates.setElementAt(jj, mS.substring(0, mS.length() - "{a}".length()));
				jj--;
			}
		}
		recalcTaskFrame();

		if (taskLabels.size == 0) {
			AreaManager.timerRunning = true;
			AreaManager.timerTicks = 0;
		}
	}

	/**
	 * Rows are the label lines over the side tile height, plus two border rows: 3 labels of 10 px
	 * with 12 px tiles give 30 / 12 + 2 = 4. Columns fit the widest label or the task button, plus
	 * two borders. The frame is centered and, if already open, moved straight to its rest
	 * position.
	 */
	private static void recalcTaskFrame() {
		taskFrameRows = taskLabels.size * GameScreen.smallFont.getHeight() / taskSide.height + 2;
		int w = 0;
		for (int jj = 0; jj < taskLabels.size; jj++) {
			int ww = GameScreen.smallFont.stringWidth(taskLabels.elementAtAsString(jj));
			if (ww > w) {
				w = ww;
			}
		}
		taskFrameCols = (w < taskButton.width ? taskButton.width : w) / taskEdge.width + 2;
		taskFrameX = GameCanvas.screenWidth - taskFrameCols * taskEdge.width >> 1;
		if (tasksVisible) {
			taskFrameY = GameCanvas.screenHeight - taskFrameRows * taskSide.height;
			if (!DisplayInfo.vertical) {
				taskFrameY -= panelBack.height;
			}
		}
	}

	/**
	 * A card whose group is already on the panel only raises that stack's count. A new card goes
	 * first, the window resets to the start, and panelFull grows while cards still fit: a 200 px
	 * panel with 60 px cards fits 60, 120 and 180, giving panelFull 3. Either way the stack is
	 * checked for completion.
	 */
	public static void addPanelItem(Card item, int guid) {
		selectionIndex = -1;
		for (int jj = 0; jj < panelItems.size; jj++) {
			if (panelItems.elementAtAsArea(jj).group == item.group) {
				panelCashes.setElementAt(jj, panelCashes.elementAtAsInt(jj) + 1);
				checkForAllGeted(jj);
				return;
			}
		}
		panelItems.insert(item, 0);
		panelCashes.insert(1, 0);
		panelIds.insert(guid, 0);
		panelPos = 0;
		panelFull = 0;
		int c = 0;
		while (panelFull < panelItems.size) {
			c += DisplayInfo.vertical ? panelItems.elementAtAsArea(panelFull).height : panelItems.elementAtAsArea(panelFull).width;
			if (c > (DisplayInfo.vertical ? panelBack.height : panelBack.width)) {
				break;
			}
			panelFull++;
		}
		checkForAllGeted(0);
	}

	/**
	 * Only finished cards are removed unless force is set. When the window reaches the list end it
	 * shrinks (if at the start) or shifts back by one, so panelFull never exceeds the list size.
	 */
	public static void removePanelItem(int itemId, boolean force) {
		int idx = panelIds.indexOf(itemId);
		if (idx > -1 && (panelItems.elementAtAsArea(idx).finished || force)) {
			if (panelPos == 0 && panelFull == panelItems.size) {
				panelFull--;
			} else if (panelPos > 0 && panelFull == panelItems.size) {
				panelPos--;
				panelFull--;
			}
			panelCashes.removeElementAt(idx);
			panelItems.removeElementAt(idx);
			panelIds.removeElementAt(idx);
		}
		if (idx == selectionIndex) {
			selectionIndex = -1;
		}
	}

	/**
	 * Screen position of a group's card along the panel axis, with the other axis at the panel's
	 * center. Calling it may scroll the panel.
	 */
	public static int getItemX(int groupId) {
		return DisplayInfo.vertical ? panelBack.x + (panelBack.width >> 1) : panelBack.x + getItemOffset(groupId);
	}

	public static int getItemY(int groupId) {
		return DisplayInfo.vertical ? panelBack.y + getItemOffset(groupId) : panelBack.y + (panelBack.height >> 1);
	}

	/**
	 * Finds the group's first card, scrolls the window just enough to include it, and returns its
	 * offset from the panel start; it returns 0 when the group is absent.
	 */
	private static int getItemOffset(int groupId) {
		int idx = -1;
		for (int jj = 0; jj < panelItems.size; jj++) {
			if (panelItems.elementAtAsArea(jj).group == groupId) {
				idx = jj;
				break;
			}
		}

		if (idx > -1) {
			// scroll the panel so that the item is visible
			if (idx < panelPos) {
				int off = panelPos - idx;
				panelPos -= off;
				panelFull -= off;
			}
			if (idx >= panelFull) {
				int off = idx - panelFull + 1;
				panelPos += off;
				panelFull += off;
			}
			int offset = 0;
			for (int jj = panelPos; jj < panelFull; jj++) {
				Card ic = panelItems.elementAtAsArea(jj);
				if (ic.group == groupId) {
					return offset;
				}
				offset += DisplayInfo.vertical ? ic.height : ic.width;
			}
			return offset;
		}
		return 0;
	}

	/**
	 * Shows the text beside the middle of the hero panel's left edge, with the box to its left, to
	 * be closed by a tap.
	 */
	public static void setDialog(String dialogText) {
		setDialog(dialogText, heroPanel.x, heroPanel.y + (heroPanel.height >> 1), false, 0);
	}

	/**
	 * Lays out and shows a speech box; null or empty text changes nothing. The width is
	 * sqrt(dialogAspect x text area) but never less than the longest word, and the columns cover
	 * the widest wrapped line plus two border tiles.
	 */
	public static void setDialog(String dialogText, int frameLeft, int frameTop, boolean autoClose, int align) {
		if (dialogText != null && dialogText.length() > 0) {
			dialogShown = true;
			dialogTicks = 0;
			dialogDuration = dialogText.length() * 3;

			int wid = ByteUtil.sqrt(DisplayInfo.dialogAspect * GameScreen.bodyFont.stringWidth(dialogText) * GameScreen.bodyFont.getHeight());
			int w2 = GameScreen.bodyFont.stringWidth(ByteUtil.maxLenWord(dialogText));
			wid = w2 <= wid ? wid : w2;
			Vector vv = GameScreen.bodyFont.stringFragmentation(dialogText, wid);
			int count = vv.size();

			dialogLines = new ElementList();
			int maxWidth = 0;
			for (int w = 0; w < count; w++) {
				String mS = vv.elementAt(w).toString();
				dialogLines.add(mS);
				int lineWidth = GameScreen.bodyFont.stringWidth(mS);
				if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
				}
			}
			vv.removeAllElements();

			dialogCols = 0;
			while (dialogCols * dialogEdge.width < maxWidth) {
				dialogCols++;
			}
			dialogCols += 2;
			dialogRows = dialogLines.size * GameScreen.bodyFont.getHeight() / dialogEdge.width + 2;

			dialogTextOffset = dialogRows * dialogEdge.height - dialogLines.size * GameScreen.bodyFont.getHeight() >> 1;

			// align 0 puts the box left of the anchor, 1 to its right, 2 to its right and above,
			// and 3 to its left and above; drawDialog puts the pointer on the matching side.
			switch (align) {
			case 0:
				dialogX = frameLeft - dialogPointer.width - (dialogCols - 1) * dialogEdge.width;
				dialogY = frameTop;
				break;
			case 1:
				dialogX = frameLeft;
				dialogY = frameTop;
				break;
			case 2:
				dialogX = frameLeft;
				dialogY = frameTop - dialogRows * dialogEdge.height;
				break;
			case 3:
				dialogX = frameLeft - dialogPointer.width - (dialogCols - 1) * dialogEdge.width;
				dialogY = frameTop - dialogRows * dialogEdge.height;
				break;
			default:
				break;
			}
			dialogAlign = align;
			dialogAutoClose = autoClose;
			// A box that would start off-screen is pinned to 0, and the overflow goes to
			// AreaManager.offsetX or offsetY before its back buffer is rebuilt.
			if (dialogX < 0 || dialogY < 0) {
				if (dialogX < 0) {
					AreaManager.offsetX = dialogX;
					dialogX = 0;
				}
				if (dialogY < 0) {
					AreaManager.offsetY = dialogY;
					dialogY = 0;
				}
				AreaManager.setBackBuffer();
			}
		}
	}

	/**
	 * When a stack reaches partCount and its targetIndex is below 0xFF, the source object's
	 * tasks and new objects are replaced and its dialog opens.
	 */
	public static void checkForAllGeted(int index) {
		Card ci = panelItems.elementAtAsArea(index);
		if (panelCashes.elementAtAsInt(index) == ci.partCount && ci.targetIndex < 0xFF) {
			Card item = AreaManager.areaObjects[ci.targetIndex];
			AreaManager.deleteTasks(item);
			AreaManager.addTasks(item);
			AreaManager.unsetNewObjects(item);
			AreaManager.setNewObjects(item);
			setDialog(item.getDialog());
		}
	}

	/**
	 * Builds the score frame; horizontal screens stack the buttons and vertical ones set them side
	 * by side. When recent, a first completion adds the whole score to the profile total, and
	 * otherwise only the gain over the best, which is then stored: a best of 300 and a score of
	 * 450 add 150. A zero score counts as half of MAXSCORES, and reaching MAXSCORES sets the bonus
	 * flag and award 4.
	 */
	private static void createLevelCompleteFrame(boolean recent) {
		int k = ServerApi.authMode > 0 ? 2 : 1;
		if (!DisplayInfo.vertical) {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
			frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
			int textHeight = GameScreen.paragraphFont.getHeight() * 5 + (scoreBarFrame.height << 1);
			frameRows = ((k == 2 ? 3 : 1) * buttonMid.height + textHeight) / frameCell.height;
			frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
			createTextFrame(frameCols, frameRows, null, null, null, null);
			if (ServerApi.authMode > 0) {
				setButtonRect(ResourceProperties.getProperty("BUTTON_SEND_TXT", true), GameCanvas.screenWidth >> 1,
						frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);
				setButtonRect(ResourceProperties.getProperty("BUTTON_SEND_TXT", true), GameCanvas.screenWidth >> 1,
						frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - (buttonMid.height * 5 >> 1), 0);
			} else {
				setButtonRect(ResourceProperties.getProperty("BUTTON_OK_TXT", true), GameCanvas.screenWidth >> 1,
						frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
			}
		} else {
			frameCols = ((GameScreen.spareFont2.stringWidth(ResourceProperties.getProperty("BUTTON_SEND_TXT", true)) + (buttonCap.width << 1) << 1) + buttonMid.width) / frameCell.height;
			frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
			frameRows = (GameScreen.paragraphFont.getHeight() * 5 + (scoreBarFrame.height << 1) + buttonMid.height) / frameCell.height;
			frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
			createTextFrame(frameCols, frameRows, null, null, null, null);
			if (ServerApi.authMode > 0) {
				setButtonRect(ResourceProperties.getProperty("BUTTON_SEND_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4,
						frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
				setButtonRect(ResourceProperties.getProperty("BUTTON_SEND_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4 * 3 + buttonMid.width,
						frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);
			} else {
				setButtonRect(ResourceProperties.getProperty("BUTTON_OK_TXT", true), GameCanvas.screenWidth >> 1,
						frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
			}
		}
		scoreBarFrame.setCoords(frameX + frameBorder.width, frameY + frameBorder.height + GameScreen.paragraphFont.getHeight() * 7 / 2);
		scoreBarFill.setCoords(scoreBarFrame.x, scoreBarFrame.y);
		shownScore = 0;
		if (totalPoints == 0) {
			totalPoints = Integer.parseInt(ResourceProperties.getProperty("MAXSCORES" + (int) GameScreen.selectedLevel, true)) >> 1;
		}
		if (GameScreen.currentProfile.list.size == GameScreen.selectedLevel && recent) {
			GameScreen.currentProfile.count += totalPoints;
		} else if (GameScreen.currentProfile.list.elementAtAsInt(GameScreen.selectedLevel) < totalPoints && recent) {
			GameScreen.currentProfile.count += totalPoints - GameScreen.currentProfile.list.elementAtAsInt(GameScreen.selectedLevel);
			GameScreen.currentProfile.list.setElementAt(GameScreen.selectedLevel, totalPoints);
		}
		if (totalPoints >= Integer.parseInt(ResourceProperties.getProperty("MAXSCORES" + (int) GameScreen.selectedLevel, true))) {
			GameScreen.currentProfile.bonusFlags[GameScreen.selectedLevel] = true;
			if (GameScreen.currentProfile.awards[4] == -1) {
				GameScreen.currentProfile.awards[4] = GameScreen.selectedLevel;
				awardQueue.add(4);
			}
		}
		scoreBarFill.setClip(scoreBarFill.x, scoreBarFill.y, scoreBarFill.width * shownScore / totalPoints, scoreBarFill.height);
	}

	/**
	 * Registration question in GameScreen's scrollable frame, with Yes at a quarter and No at
	 * three quarters of its width.
	 */
	private static void createAboutCraftFrame() {
		if (DisplayInfo.vertical) {
			GameScreen.textX = GameCanvas.screenWidth >> 1;
			GameScreen.textY = GameCanvas.screenWidth >> 2;
		} else {
			GameScreen.textX = GameCanvas.screenWidth;
			GameScreen.textY = 0;
		}
		GameScreen.createTextFrame(ResourceProperties.getProperty("ABOUTYOUCRAFT", true), GameScreen.smallFont, true, false, buttonCap.height * 3 >> 1);
		setButtonRect(ResourceProperties.getProperty("BUTTON_YES_TXT", true), GameScreen.frameX + (GameScreen.textFrame.width >> 2),
				GameScreen.frameY + GameScreen.textFrame.height - frameCell.height - buttonCap.height, 0);
		setButtonRect(ResourceProperties.getProperty("BUTTON_NO_TXT", true), GameScreen.frameX + GameScreen.textFrame.width * 3 / 4,
				GameScreen.frameY + GameScreen.textFrame.height - frameCell.height - buttonCap.height, 1);
	}

	/**
	 * Tutorial question with Yes and No; the rows fit three text lines and the buttons.
	 */
	private static void createCheckTutorialFrame() {
		frameCols = ((GameScreen.spareFont2.stringWidth(checkTutorialText) + (buttonCap.width << 1) << 1) + buttonMid.width) / frameCell.height;
		if ((frameCols + 2) * frameCell.width > GameCanvas.screenWidth) {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont2.getHeight() * 3 + buttonMid.height) / frameCell.height;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { checkTutorialText }, new int[] { 0 }, new BitmapFont[] { GameScreen.spareFont2 }, null);
		setButtonRect(ResourceProperties.getProperty("BUTTON_YES_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4,
				frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
		setButtonRect(ResourceProperties.getProperty("BUTTON_NO_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4 * 3 + buttonMid.width,
				frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);
	}

	/**
	 * Upload result: the value result[2] after STR_GLOBAL, and with authMode 2 or 3 also result[3]
	 * and result[4] after STR_MONTH and STR_WEEK.
	 */
	private static void createResultFrame(int[] result) {
		String s;
		if (ServerApi.authMode != 2 && ServerApi.authMode != 3) {
			s = ResourceProperties.getProperty("STR_GLOBAL", true) + result[2];
		} else {
			s = ResourceProperties.getProperty("STR_GLOBAL", true) + result[2] + "^" + ResourceProperties.getProperty("STR_MONTH", true) + result[3] + "^"
					+ ResourceProperties.getProperty("STR_WEEK", true) + result[4];
		}
		frameCols = ByteUtil.sqrt(GameScreen.spareFont.stringWidth(s + "^" + ResourceProperties.getProperty("STR_REITING", true) + "^^") * 3 * GameScreen.spareFont.getHeight()) / frameCell.height;
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.spareFont.stringFragmentation(s + "^" + ResourceProperties.getProperty("STR_REITING", true) + "^^", frameCols * frameCell.height).size()
				* GameScreen.spareFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { ResourceProperties.getProperty("STR_REITING", true) + "^^", s }, new int[] { 0, 0 },
				new BitmapFont[] { GameScreen.spareFont, GameScreen.paragraphFont }, ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true));
		selectedButton = 0;
	}

	/**
	 * Starts a star ring at the card's center with radius 0; a ring with the same packed value is
	 * not added twice.
	 */
	private static boolean addStarEffect(int index) {
		boolean added = false;
		Card item = panelItems.elementAtAsArea(index);
		if (item != null) {
			int starX = getItemX(item.group) + (DisplayInfo.vertical ? 0 : item.width >> 1);
			int itemY = getItemY(item.group);
			int packed = (DisplayInfo.vertical ? item.height >> 1 : 0) + itemY << 10 | starX;
			if (starEffects.indexOf(packed) == -1) {
				starEffects.add(packed);
				added = true;
			}
		}
		return added;
	}

	/**
	 * Every ring is started before any card is removed, because ring positions are read from the
	 * panel.
	 */
	public static void finalDeleteItems(ElementList itemIds) {
		for (int ii = 0; ii < itemIds.size; ii++) {
			setFinalStars(itemIds.elementAtAsInt(ii));
		}
		for (int ii = 0; ii < itemIds.size; ii++) {
			removePanelItem(itemIds.elementAtAsInt(ii), true);
		}
	}

	public static void setFinalStars(int itemId) {
		int index = panelIds.indexOf(itemId);
		if (index > -1) {
			addStarEffect(index);
		}
	}

	/**
	 * While rings are playing, the card waits in the pending fields, one at a time, and
	 * drawStarEffects adds it later.
	 */
	public static void addPanelItemPost(Card item, int itemId, String dialog) {
		if (starEffects.size == 0) {
			addPanelItem(item, itemId);
		} else {
			pendingItem = item;
			pendingItemId = itemId;
			pendingDialog = dialog;
		}
	}

	/**
	 * Spends one charge; the last charge costs a progress step and refills to 10, or 20 with perk
	 * 1. The bar shows the charges over that maximum, so 7 of 10 is 70 percent.
	 */
	public static void downArrowProgress() {
		int maxCharges;
		if (GameScreen.currentProfile.perks[1]) {
			maxCharges = 20;
		} else {
			maxCharges = 10;
		}
		if (arrowCharges > 0) {
			arrowCharges--;
			if (arrowCharges == 0) {
				killPointsProgress();
				arrowCharges = maxCharges;
			}
		}
		arrowBar.setClip(pointsPanel.x, pointsPanel.y, pointsPanel.width * arrowCharges / maxCharges, pointsPanel.height);
		AreaManager.ready = false;
	}

	/**
	 * Drops progress to the multiple of 5 below the current step: 13 and 10 both go to 5, and 4
	 * goes to 0. pointsPerItem is recomputed, and the lost height is left for animateProgressFall:
	 * 8 levels on a 200 px frame is 80 px. In area 0 the first drop explains the column (state
	 * 12).
	 */
	public static void killPointsProgress() {
		int previous = progressLevel;
		if (progressLevel >= 5) {
			lifeAnimState = 2;
		}
		progressLevel = (progressLevel / 5 - 1) * 5;
		if (progressLevel < 0) {
			progressLevel = 0;
		}
		pointsPerItem = (progressLevel / 5 + 1) * 10;
		progressFall = (previous - progressLevel) * progressFrame.height / 20;
		if (AreaManager.areaIndex == 0 && !AreaManager.interactionDisabled && !AreaManager.helpArrowActive) {
			createAboutProgressFrame();
			state = 12;
			AreaManager.interactionDisabled = true;
		}
	}

	/**
	 * Each tick shrinks the fill above the new level by 2 px until it is gone.
	 */
	private static void animateProgressFall() {
		if (progressFall > 0) {
			progressFall -= 2;
			if (progressFall < 0) {
				progressFall = 0;
			}
			progressFill.setClip(progressFill.x, progressFill.y + progressFrame.height - progressLevel * progressFrame.height / 20 - progressFall, progressFrame.width,
					progressLevel * progressFrame.height / 20 + progressFall);
		}
	}

	public static void addPointsProgress(Card item) {
		if (item.givesPoints) {
			addPointsProgress();
		}
	}

	/**
	 * Adds pointsPerItem to the score and starts AreaManager's floating points display at the
	 * loading spinner. Each call raises progress one step, up to 20, and plays the level-up
	 * animation at every multiple of 5. Awards unlock at pointsPerItem 20, 40 and 50; those that
	 * also need AreaManager.ready may come on a later call.
	 */
	public static void addPointsProgress() {
		totalPoints += pointsPerItem;
		AreaManager.pointsValue = pointsPerItem;
		AreaManager.pointsX = GameScreen.loadingSpinner.x;
		AreaManager.pointsY = GameScreen.loadingSpinner.y;
		AreaManager.pointsFrame = 0;
		AreaManager.pointsShowing = true;
		if (progressLevel < 20) {
			progressLevel++;
			if (progressLevel % 5 == 0) {
				lifeAnimState = 1;
			}
			pointsPerItem = (progressLevel / 5 + 1) * 10;
		}
		progressFill.setClip(progressFill.x, progressFill.y + progressFrame.height - progressLevel * progressFrame.height / 20, progressFrame.width, progressLevel * progressFrame.height / 20);
		if (pointsPerItem == 20) {
			if (GameScreen.currentProfile.awards[25] < 0) {
				GameScreen.currentProfile.awards[25] = GameScreen.selectedLevel;
				addAward(25);
			}
			if (GameScreen.currentProfile.awards[7] < 0 && AreaManager.ready) {
				GameScreen.currentProfile.awards[7] = GameScreen.selectedLevel;
				addAward(7);
			}
		}
		if (pointsPerItem == 40) {
			if (GameScreen.currentProfile.awards[26] < 0) {
				GameScreen.currentProfile.awards[26] = GameScreen.selectedLevel;
				addAward(26);
			}
			if (GameScreen.currentProfile.awards[8] < 0 && AreaManager.ready) {
				GameScreen.currentProfile.awards[8] = GameScreen.selectedLevel;
				addAward(8);
			}
		}
		// At 50 the level's extra flag is set; awards 11 and 12 need 4 and 10 levels with that
		// flag.
		if (pointsPerItem == 50) {
			GameScreen.currentProfile.extraFlags[GameScreen.selectedLevel] = true;
			int fullCount = 0;
			for (int ii = 0; ii < GameScreen.currentProfile.extraFlags.length; ii++) {
				if (GameScreen.currentProfile.extraFlags[ii]) {
					fullCount++;
				}
			}
			if (GameScreen.currentProfile.awards[10] < 0) {
				GameScreen.currentProfile.awards[10] = GameScreen.selectedLevel;
				addAward(10);
			}
			if (GameScreen.currentProfile.awards[11] < 0 && fullCount >= 4) {
				GameScreen.currentProfile.awards[11] = GameScreen.selectedLevel;
				addAward(11);
			}
			if (GameScreen.currentProfile.awards[12] < 0 && fullCount >= 10) {
				GameScreen.currentProfile.awards[12] = GameScreen.selectedLevel;
				addAward(12);
			}
			if (GameScreen.currentProfile.awards[9] < 0 && AreaManager.ready) {
				GameScreen.currentProfile.awards[9] = GameScreen.selectedLevel;
				addAward(9);
			}
		}
	}

	/**
	 * Only an award entering an empty queue is positioned here; later ones are placed when their
	 * turn comes.
	 */
	public static void addAward(int awardId) {
		awardQueue.add(awardId);
		if (awardQueue.size == 1) {
			awardX = progressFrame.x - GameScreen.awardFrames[awardQueue.elementAtAsInt(0)].width;
			awardY = progressFrame.y + (progressFrame.height >> 1);
		}
	}

	/**
	 * Serializes the game for a later init: the menu part, AreaManager's state, then
	 * getFullLevelState. It records the level in lastSlot or cursor first, and returns an empty
	 * array on error.
	 */
	public static byte[] getFullState() {
		if (GameScreen.reloadProfile) {
			GameScreen.currentProfile.lastSlot = GameScreen.selectedLevel;
		} else {
			GameScreen.currentProfile.cursor = GameScreen.selectedLevel;
		}
		byte[] data;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			out.writeByte(lifeAnimState);
			out.writeInt(selectionIndex);
			out.writeByte(panelCashes.size);
			for (int ii = 0; ii < panelCashes.size; ii++) {
				out.writeInt(panelCashes.elementAtAsInt(ii));
			}
			out.writeByte(panelIds.size);
			for (int ii = 0; ii < panelIds.size; ii++) {
				out.writeInt(panelIds.elementAtAsInt(ii));
			}
			out.writeByte(starEffects.size);
			for (int ii = 0; ii < starEffects.size; ii++) {
				out.writeInt(starEffects.elementAtAsInt(ii));
			}
			// Flags are purged before writing, so the saved tasks carry no "{a}" or "{d}" suffix;
			// saving also ends any blink in progress.
			purgeTaskFlags();
			out.writeByte(taskLabels.size);
			for (int ii = 0; ii < taskLabels.size; ii++) {
				out.writeUTF(taskLabels.elementAtAsString(ii));
			}
			out.writeByte(taskStates.size);
			for (int ii = 0; ii < taskStates.size; ii++) {
				out.writeInt(taskStates.elementAtAsInt(ii));
			}
			out.writeByte(removedTasks.size);
			for (int ii = 0; ii < removedTasks.size; ii++) {
				out.writeInt(removedTasks.elementAtAsInt(ii));
			}
			out.writeBoolean(helpReady);
			out.writeBoolean(helpProgress.autoPlay);
			out.writeBoolean(taskButton.autoPlay);
			out.writeBoolean(pauseButton.autoPlay);
			out.writeByte(corners.length);
			for (int ii = 0; ii < corners.length; ii++) {
				out.writeByte(corners[ii].length);
				for (int jj = 0; jj < corners[ii].length; jj++) {
					out.writeInt(corners[ii][jj]);
				}
			}
			out.writeInt(panelPos);
			out.writeInt(panelFull);
			out.write(AreaManager.getFullState());
			out.write(getFullLevelState());
			data = buffer.toByteArray();
		} catch (Exception ex) {
			GameApp.showException(ex);
			data = new byte[0];
		}
		return data;
	}

	/**
	 * Writes the fields initLevelProperties reads, in the same order; a null pendingDialog is
	 * written as "".
	 */
	public static byte[] getFullLevelState() {
		byte[] data;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			out.writeByte(state);
			out.writeInt(totalPoints);
			out.writeInt(progressLevel);
			out.writeInt(helpProgressWidth);
			out.writeInt(pointsPerItem);
			out.writeInt(arrowCharges);
			out.writeInt(helpTick);
			out.writeBoolean(tasksVisible);
			out.writeInt(taskFrameY);
			out.writeInt(taskFrameX);
			out.writeInt(taskFrameCols);
			out.writeInt(taskFrameRows);
			out.writeInt(dialogX);
			out.writeInt(dialogY);
			out.writeInt(dialogCols);
			out.writeInt(dialogRows);
			out.writeInt(dialogTextOffset);
			out.writeInt(taskBlinkCount);
			out.writeBoolean(taskBlinkOn);
			out.writeBoolean(taskAnimating);
			out.writeBoolean(dialogShown);
			out.writeBoolean(dialogAutoClose);
			out.writeInt(dialogTicks);
			out.writeInt(dialogDuration);
			out.writeByte(dialogLines.size);
			for (int ii = 0; ii < dialogLines.size; ii++) {
				out.writeUTF(dialogLines.elementAtAsString(ii));
			}
			out.writeInt(dialogAlign);
			out.writeInt(frameX);
			out.writeInt(frameY);
			out.writeInt(frameCols);
			out.writeInt(frameRows);
			out.writeInt(shownScore);
			out.writeInt(pendingItemId);
			out.writeUTF(pendingDialog == null ? "" : pendingDialog);
			data = buffer.toByteArray();
		} catch (Exception ex) {
			GameApp.showException(ex);
			data = new byte[0];
		}
		return data;
	}

	/**
	 * Shop confirmation for perk item 1 to 4. It shows the item's help text with the price put in
	 * place of '%', then Yes and No, or only Back when the perk is already owned.
	 */
	private static void createPurchaseFrame(int item) {
		purchaseIndex = (byte) item;
		String price = ByteUtil.replaceMy(ResourceProperties.getProperty("SMSPR", true), "RUB", "\u0420\u0423\u0411.");
		String text;
		switch (item) {
		case 1:
			text = ByteUtil.replace(ResourceProperties.getProperty("MPAYHLP1", true), '%', price);
			break;
		case 2:
			text = ByteUtil.replace(ResourceProperties.getProperty("MPAYHLP2", true), '%', price);
			break;
		case 3:
			text = ByteUtil.replace(ResourceProperties.getProperty("MPAYHLP3", true), '%', price);
			break;
		case 4:
			text = ByteUtil.replace(ResourceProperties.getProperty("MPAYHLP4", true), '%', price);
			break;
		default:
			text = "";
			break;
		}
		String footer;
		if (!GameScreen.currentProfile.perks[purchaseIndex - 1]) {
			footer = ResourceProperties.getProperty("MPAYTXT_", true);
		} else {
			footer = ResourceProperties.getProperty("MPAYTXT__", true);
		}
		frameCols = ByteUtil.sqrt(GameScreen.paragraphFont.stringWidth(text + "^^" + footer) * 3 * GameScreen.paragraphFont.getHeight()) / frameCell.height;
		if ((frameCols + 2) * frameCell.width > GameCanvas.screenWidth) {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.paragraphFont.stringFragmentation(text + "^^" + footer, frameCols * frameCell.width).size() * GameScreen.paragraphFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { text, footer }, new int[] { 0, GameScreen.paragraphFont.getHeight() }, new BitmapFont[] { GameScreen.paragraphFont, GameScreen.spareFont }, null);
		if (!GameScreen.currentProfile.perks[purchaseIndex - 1]) {
			setButtonRect(ResourceProperties.getProperty("BUTTON_YES_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4,
					frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
			setButtonRect(ResourceProperties.getProperty("BUTTON_NO_TXT", true), frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4 * 3 + buttonMid.width,
					frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);
		} else {
			setButtonRect(ResourceProperties.getProperty("STR_MENU_SETTINGS4", true), frameX + ((frameBorder.width << 1) + frameCell.height * frameCols >> 1),
					frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
		}
	}

	/**
	 * Shows the text from GameApp.defenceSmsParts[1] with button labels from parts 5 and 4. The
	 * second button appears only when part 4 exists and SMS is supported.
	 */
	public static void createKonecFrame() {
		String title = GameApp.defenceSmsParts[0];
		String text = GameApp.defenceSmsParts[1];
		frameCols = ByteUtil.sqrt(GameScreen.smallFont.stringWidth(text) * 3 * GameScreen.smallFont.getHeight()) / frameCell.height;
		if ((frameCols + 2) * frameCell.width > GameCanvas.screenWidth) {
			frameCols = ByteUtil.sqrt(GameScreen.smallFont.stringWidth(text) * 3 * GameScreen.smallFont.getHeight()) / frameCell.height;
		}
		if ((frameCols + 2) * frameCell.width > GameCanvas.screenWidth) {
			frameCols = GameCanvas.screenWidth / frameCell.width - 2;
		}
		frameX = GameCanvas.screenWidth - frameCols * frameCell.height - (frameBorder.width << 1) >> 1;
		frameRows = (GameScreen.smallFont.stringFragmentation(text, frameCols * frameCell.width).size() * GameScreen.smallFont.getHeight() + buttonMid.height) / frameCell.height + 1;
		frameY = GameCanvas.screenHeight - frameRows * frameCell.height - (frameBorder.height << 1) >> 1;
		createTextFrame(frameCols, frameRows, new String[] { text }, new int[] { 0 }, new BitmapFont[] { GameScreen.smallFont }, null);
		if (GameApp.defenceSmsParts[4] != null && SMSHandler.isSupported()) {
			setButtonRect(GameApp.defenceSmsParts[5], frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4,
					frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
			setButtonRect(GameApp.defenceSmsParts[4], frameX + frameBorder.width + (frameCols * frameCell.height - buttonMid.width) / 4 * 3 + buttonMid.width,
					frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 1);
		} else {
			setButtonRect(GameApp.defenceSmsParts[5], frameX + ((frameBorder.width << 1) + frameCell.height * frameCols >> 1),
					frameY + frameRows * frameCell.height + (frameBorder.height << 1) - frameCell.width - buttonMid.height, 0);
		}
	}

	/**
	 * Info text formatted with the version and its signs, shown in GameScreen's scrollable frame
	 * with Close.
	 */
	public static void createKonecAboutFrame() {
		if (DisplayInfo.vertical) {
			GameScreen.textX = GameCanvas.screenWidth >> 1;
			GameScreen.textY = GameCanvas.screenWidth >> 2;
		} else {
			GameScreen.textX = GameCanvas.screenWidth;
			GameScreen.textY = 0;
		}
		konecInfoText = BitmapFont.format(ResourceProperties.getProperty("INFO", true),
				new Object[] { Card.getDemoSign(Main.version) + Main.version + Card.getDefenceSign(Main.version) });
		GameScreen.createTextFrame(konecInfoText, GameScreen.smallFont, true, false, buttonCap.height * 3 >> 1);
		setButtonRect(ResourceProperties.getProperty("BUTTON_CLOSE_TXT", true), GameCanvas.screenWidth >> 1, GameScreen.frameY + GameScreen.textFrame.height - frameCell.height - buttonCap.height, 0);
	}
}
