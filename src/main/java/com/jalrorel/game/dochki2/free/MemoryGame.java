/*
 * Runs a family of tap-driven mini-games over one shared Card array, with the game variant chosen
 * by the static mode that preInit sets. action routes each tap to that variant's handler, and
 * process runs the per-frame work for modes 1, 5, 6, 7, 9 and 10. All state is static and shared
 * by every mode: selectedIndex, pendingIndex, inputLocked, startTime and the pairsMatched progress
 * counter are reused with a different meaning in each mode. Cards refer to each other by index
 * through targetIndex, useTarget and the showIds/enableIds/hideIds/activateIds arrays, whose
 * entries name cards whose animationId is copied to show a state. preInit leaves selectedIndex and
 * pairsMatched as they are.
 */
package com.jalrorel.game.dochki2.free;

public class MemoryGame implements GameTables
{
	/**
	 * Chooses the handler in action and the routine in process, and in modes 5 and 10 indexes the
	 * sizes table from GameTables for the round limit.
	 */
	private static int mode;
	/**
	 * In mode 1 it is set while a card falls, so taps are ignored and tickFall runs; in mode 5 it
	 * is set after a paddle miss, so the edge checks switch to the outer bounds.
	 */
	protected static boolean inputLocked;
	/**
	 * Frames a mode 1 card has fallen; tickFall ends the mini-game once this passes 10.
	 */
	private static int fallTicks;
	/**
	 * -1 means nothing pending. Modes 9 and 10 store a card index here, or -2 for a timed step;
	 * mode 5 stores the phase codes 0, 1, 2 and 5.
	 */
	private static int pendingIndex;
	/**
	 * Wall-clock milliseconds of the last timed step, compared against delays of 1500 or 2000 ms.
	 */
	private static long startTime;
	/**
	 * -1 means nothing selected. Mode 10 uses it as the position in the sequence, and mode 5 uses
	 * it to count the points lost on the left side.
	 */
	public static int selectedIndex = -1;
	/**
	 * Card that tickFall moves down; -1 means none.
	 */
	private static int movingIndex;
	
	/**
	 * Progress counter. Depending on the mode it counts matches, points won on the right in mode
	 * 5, or finished rounds in mode 10; updateRowStates sets it to 1 or 0 as a solved flag.
	 */
	public static int pairsMatched;
	public static int score;
	/**
	 * Play-field rectangle for mode 5, copied from cards[1] on the first frame after preInit.
	 */
	protected static int boundLeft;
	protected static int boundTop;
	protected static int boundWidth;
	protected static int boundHeight;
	
	// ball direction and speed of the bounce mini game
	private static int tiltAngle;
	/**
	 * Ball step in pixels per frame. It starts at 5 and grows by one per bouncing frame, up to 80.
	 */
	private static int speed;
	/**
	 * started stays false until moveBall captures the bounds; paused is true during the two-second
	 * wait after a point.
	 */
	private static boolean started, paused;

	
	/**
	 * Resets the per-game flags for mode0 and, for mode 5, puts the ball back at rest with speed
	 * 5.
	 */
	public static void preInit(int mode0)
	{
		if (!DisplayInfo.enabled )
			return;
		mode = mode0;
		inputLocked = false;
		
		movingIndex = -1;
		fallTicks = 0;
		pendingIndex = -1;
		
		if (mode == 5) {
			paused = false;
			speed = 5;
			started = false;
			tiltAngle = 0;
		}
		
	}

	/**
	 * The index is used directly on cards, so it must be a valid card index for the current
	 * layout.
	 */
	public static void action(int index, Card[] cards)
	{
		if (!DisplayInfo.enabled )
			return;
		switch (mode)
		{
		case 0:
			flipPair(index, cards);
			break;
		case 1:
			pickFirstCard(index, cards);
			break;
		case 2:
			pickSecondCard(index, cards);
			break;
		case 3:
			matchCharge(index, cards);
			break;
		case 4:
			swapCards(index, cards);
			break;
		case 5:
			handleRandomTilt(index, cards);
			break;
		case 6:
			handleRelease(index, cards);
			break;
		case 7:
			handleNoop(index, cards);
			break;
		case 8:
			handleDrag(index, cards);
			break;
		case 9:
			handleStartPick(index, cards);
			break;
		case 10:
			handleSequenceTap(index, cards);
			break;
		default:
			break;
		}
		// The first tap starts the mini-game timer, except in modes 5 and 10.
		if (MenuController.miniTimerActive == false && mode != 10 && mode != 5)
			MenuController.miniTimerActive = true;
	}

	/**
	 * Mode 0: the first tap hides a card and shows its targetIndex card with the same animation.
	 * The next tap on another card swaps the animations of that shown card and the tapped card.
	 */
	private static void flipPair(int index, Card[] cards)
	{
		int previousAnimation;
		// Card 0 ignores taps, as do cards with no pair (targetIndex -1 or less) and cards already
		// matched.
		if ((index == 0) || (cards[index].targetIndex <= -1) || (cards[index].matched))
			return;
		// selectedIndex holds the targetIndex of the last flipped card, not the tapped card. A tap
		// on any other card swaps the two shown animations.
		if ((selectedIndex >= 0) && (selectedIndex != index))
		{
			previousAnimation = cards[selectedIndex].animationId;
			cards[selectedIndex].enabled = false;
			cards[selectedIndex].visible = false;
			cards[cards[selectedIndex].targetIndex].enabled = true;
			cards[cards[selectedIndex].targetIndex].visible = true;
			cards[cards[selectedIndex].targetIndex].setAnimation(cards[index].animationId);
			cards[index].setAnimation(previousAnimation);
			// A card is in place when its animation equals that of its enableIds[0] card. It then
			// shows the hideIds[0] animation and is marked matched, so later taps skip it.
			if (cards[index].animationId == cards[cards[index].enableIds[0]].animationId)
			{
				cards[index].setAnimation(cards[cards[index].hideIds[0]].animationId);
				cards[index].matched = true;
				pairsMatched++;
			}
			if (cards[cards[selectedIndex].targetIndex].animationId == cards[cards[cards[selectedIndex].targetIndex].enableIds[0]].animationId)
			{
				cards[cards[selectedIndex].targetIndex].setAnimation(cards[cards[cards[selectedIndex].targetIndex].hideIds[0]].animationId);
				cards[cards[selectedIndex].targetIndex].matched = true;
				pairsMatched++;
			}
			selectedIndex = -1;
		} else {
			// First tap, or a tap on the already shown card: hide it and reveal its linked card. A
			// repeat tap clears the selection.
			cards[index].enabled = false;
			cards[index].visible = false;
			cards[cards[index].targetIndex].setAnimation(cards[index].animationId);
			cards[cards[index].targetIndex].enabled = true;
			cards[cards[index].targetIndex].visible = true;
			if (selectedIndex < 0)
				selectedIndex = cards[index].targetIndex;
			else
				selectedIndex = -1;
		}
	}

	/**
	 * Mode 1: selects a card and moves its picture and id arrays onto an empty linked card. The
	 * selection toggles which cards listed in cards[0].enableIds and cards[0].showIds take taps.
	 */
	private static void pickFirstCard(int index, Card[] cards)
	{
		if (inputLocked)
			return;
		// Because && binds tighter than ||, this branch runs when the card is disabled, or when
		// another card is selected that this one does not reach through useTarget or targetIndex.
		if ((!cards[index].enabled) || (selectedIndex != -1) && (selectedIndex != index) && (cards[index].useTarget != selectedIndex) && (cards[index].targetIndex != selectedIndex))
		{
			// useTarget values of 255 and above mark cards that cannot take a drop.
			if ((!cards[index].enabled) || (cards[index].useTarget >= 255))
				return;
			// Moving a card that had already counted as matched takes that match back.
			if (cards[cards[selectedIndex].hideIds[0]].animation != null)
				pairsMatched--;
			cards[cards[selectedIndex].hideIds[0]].animation = null;
			cards[selectedIndex].animation = null;
			int target;
			// Drops onto the tapped card's targetIndex slot if it is empty, and otherwise onto its
			// useTarget slot.
			if (cards[cards[index].targetIndex].animation == null)
				target = cards[index].targetIndex;
			else
				target = cards[index].useTarget;
			cards[target].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
			cards[target].showIds = cards[selectedIndex].showIds;
			cards[target].enableIds = cards[selectedIndex].enableIds;
			cards[target].setAnimation (cards[cards[target].showIds[0]].animationId);
			selectedIndex = -1;
			for (int j = 0; j < cards[0].enableIds.length; j++)
			{
				cards[cards[0].enableIds[j]].enabled = true;
			}
			for (int j = 0; j < cards[0].showIds.length; j++)
			{
				cards[cards[0].showIds[j]].enabled = false;
			}
			if (cards[target].animationId == cards[cards[target].activateIds[0]].animationId)
			{
				cards[cards[target].hideIds[0]].setAnimation(cards[cards[cards[target].hideIds[0]].targetIndex].animationId);
				pairsMatched++;
			}
		} else {
			// Tapping a card linked to the selection acts on the selected card itself.
			if ((cards[index].useTarget == selectedIndex) || (cards[index].targetIndex == selectedIndex))
				index = selectedIndex;
			if (cards[index].animation == null)
				return;
			// A card already showing its selected animation is deselected, and the tap sets are
			// restored.
			if (cards[index].animationId == cards[cards[index].enableIds[0]].animationId)
			{
				cards[index].setAnimation(cards[cards[index].showIds[0]].animationId);
				selectedIndex = -1;
				for (int j = 0; j < cards[0].enableIds.length; j++)
				{
					cards[cards[0].enableIds[j]].enabled = true;
				}
				for (int j = 0; j < cards[0].showIds.length; j++)
				{
					cards[cards[0].showIds[j]].enabled = false;
				}
				return;
			}
			cards[index].setAnimation(cards[cards[index].enableIds[0]].animationId);
			selectedIndex = index;
			for (int j = 0; j < cards[0].enableIds.length; j++)
			{
				cards[cards[0].enableIds[j]].enabled = false;
			}
			for (int j = 0; j < cards[0].showIds.length; j++)
			{
				cards[cards[0].showIds[j]].enabled = true;
			}
			cards[index].enabled = true;
			// If the card linked by targetIndex has an empty card at its own useTarget or
			// targetIndex, input locks and that linked card starts falling in tickFall.
			if ((cards[cards[cards[index].targetIndex].useTarget].animation == null) || (cards[cards[cards[index].targetIndex].targetIndex].animation == null))
			{
				inputLocked = true;
				movingIndex = cards[index].targetIndex;
			}
		}
	}

	/**
	 * Mode 2: select a card, then tap an empty card to move its picture and id arrays there.
	 * Indices up to 12 are source spots; higher indices are targets checked for a match.
	 */
	private static void pickSecondCard(int index, Card[] cards)
	{
		if (!cards[index].enabled)
			return;
		if ((selectedIndex == -1) && (cards[index].animation != null))
		{
			cards[index].setAnimation(cards[cards[index].enableIds[0]].animationId);
			cards[index].setAutoPlay(true);
			cards[index].setAutoCircle(true);
			selectedIndex = index;
		} else if (selectedIndex == index) {
			// Deselecting puts cards 0–12 back to their showIds[0] animation, and higher cards
			// back to their hideIds[0] animation.
			if (index <= 12)
				cards[index].setAnimation(cards[cards[index].showIds[0]].animationId);
			else
				cards[index].setAnimation(cards[cards[index].hideIds[0]].animationId);
			cards[index].setAutoPlay(false);
			cards[index].setAutoCircle(false);
			selectedIndex = -1;
		} else if ((cards[index].animation == null) && (selectedIndex > -1)) {
			cards[index].showIds = cards[selectedIndex].showIds;
			cards[index].enableIds = cards[selectedIndex].enableIds;
			cards[index].activateIds = cards[selectedIndex].activateIds;
			cards[index].hideIds = cards[selectedIndex].hideIds;
			if (index <= 12)
			{
				cards[index].setAnimation(cards[cards[index].showIds[0]].animationId);
			}
			else
			{
				// A placement on a target counts only when the target's targetIndex card shows the
				// same animation as the moved card's showIds[0] card. The placed card then locks.
				if (cards[cards[index].targetIndex].animationId == cards[cards[selectedIndex].showIds[0]].animationId)
				{
					cards[index].setAnimation(cards[cards[index].activateIds[0]].animationId);
					cards[index].enabled = false;
					pairsMatched++;
				} else {
					cards[index].setAnimation(cards[cards[index].hideIds[0]].animationId);
				}
			}
			cards[index].setAutoPlay(true);
			cards[selectedIndex].animation = null;
			selectedIndex = -1;
		}
	}

	/**
	 * Mode 3: select a card (looping its hideIds[0] animation), then tap its targetIndex card
	 * while that card is empty to complete a pair. Taps on any other empty card do nothing.
	 */
	private static void matchCharge(int index, Card[] cards)
	{
		if (!cards[index].enabled)
			return;
		if ((selectedIndex == -1) && (cards[index].animation != null))
		{
			cards[index].setAnimation(cards[cards[index].hideIds[0]].animationId);
			cards[index].setAutoPlay(true);
			cards[index].setAutoCircle(true);
			selectedIndex = index;
		} else if ((selectedIndex > -1) && (selectedIndex == index) && (cards[index].animation != null)) {
			cards[index].setAnimation(cards[cards[index].showIds[0]].animationId);
			cards[index].setAutoPlay(false);
			cards[index].setAutoCircle(false);
			selectedIndex = -1;
		} else if ((selectedIndex > -1) && (cards[index].animation == null) && (cards[selectedIndex].targetIndex == index)) {
			cards[index].setAnimation(cards[cards[selectedIndex].activateIds[0]].animationId);
			cards[selectedIndex].animation = null;
			cards[index].setAutoPlay(true);
			cards[index].enabled = false;
			cards[selectedIndex].enabled = false;
			selectedIndex = -1;
			pairsMatched++;
		}
	}

	/**
	 * Mode 4: the first tap highlights a card, and the second tap on another card swaps their
	 * showIds and activateIds arrays. hideIds and targetIndex stay with the card.
	 */
	private static void swapCards(int index, Card[] cards)
	{
		if (cards[index].enabled)
		{
			if (selectedIndex == -1)
			{
				cards[index].setAnimation(cards[cards[index].activateIds[0]].animationId);
				selectedIndex = index;
			} else if (selectedIndex == index) {
				cards[index].setAnimation(cards[cards[index].showIds[0]].animationId);
				selectedIndex = -1;
			} else {
				int temp[] = cards[selectedIndex].showIds;
				cards[selectedIndex].showIds = cards[index].showIds;
				cards[index].showIds = temp;
				temp = cards[selectedIndex].activateIds;
				cards[selectedIndex].activateIds = cards[index].activateIds;
				cards[index].activateIds = temp;
				// A card counts as placed when its first idle index equals its targetIndex, so one
				// swap can place both cards and add two.
				if (cards[selectedIndex].showIds[0] == cards[selectedIndex].targetIndex)
				{
					cards[selectedIndex].setAnimation(cards[cards[selectedIndex].hideIds[0]].animationId);
					cards[selectedIndex].enabled = false;
					pairsMatched++;
				} else {
					cards[selectedIndex].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
				}
				if (cards[index].showIds[0] == cards[index].targetIndex)
				{
					cards[index].setAnimation(cards[cards[index].hideIds[0]].animationId);
					cards[index].enabled = false;
					pairsMatched++;
				} else {
					cards[index].setAnimation(cards[cards[index].showIds[0]].animationId);
				}
				selectedIndex = -1;
			}
		}
	}

	/**
	 * Mode 5 launch: a tap on card 0 or 1 starts the ball at −45 or +45 degrees. Card 1 is
	 * disabled, so a second tap cannot relaunch until moveBall re-enables it after the point.
	 */
	private static void handleRandomTilt(int index, Card[] cards)
	{
		if (((index == 1) || (index == 0)) && (cards[1].enabled))
		{
			cards[1].enabled = false;
			pendingIndex = 0;
			tiltAngle = MenuController.rng.nextInt(2) == 0 ? -45 : 45;
		}
	}

	/**
	 * Mode 6: indices below 13 are pieces that toggle selection, and higher indices are slots
	 * whose useTarget card shows the placed piece. While a piece is selected, tapping any low card
	 * deselects it.
	 */
	private static void handleRelease(int index, Card[] cards)
	{
		if (!cards[index].enabled)
			return;
		if(index < 13) {
			if(selectedIndex > -1) {
				cards[selectedIndex].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
				cards[selectedIndex].setAutoCircle(false);
				selectedIndex = -1;
			} else if (cards[index].animation != null) {
				cards[index].setAnimation(cards[cards[index].enableIds[0]].animationId);
				cards[index].setAutoCircle(true);
				selectedIndex = index;
			}
		} else {
			if(selectedIndex == -1) {
				// Removing a placed piece: the slot's display plays disableIds[0] when the piece's
				// group is at or below the slot's group, and deactivateIds[0] otherwise. handled
				// false lets releaseLockedCards finish the removal.
				if(cards[cards[index].useTarget].animation != null) {
					if(cards[cards[index].targetIndex].group <= cards[index].group) {
						cards[cards[index].useTarget].setAnimation(cards[cards[cards[index].useTarget].disableIds[0]].animationId);
					} else {
						cards[cards[index].useTarget].setAnimation(cards[cards[cards[index].useTarget].deactivateIds[0]].animationId);
					}
					if(cards[cards[index].targetIndex].group == cards[index].group) {
						pairsMatched--;
					}
					cards[index].handled = false;
					selectedIndex = -1;
				}
			} else {
				if (cards[cards[index].useTarget].animation == null) {
					// Placing a piece into an empty slot: the same group test picks enableIds[0]
					// or showIds[0]. An equal group counts as a match, and targetIndex records the
					// piece so it can be returned.
					if(cards[selectedIndex].group <= cards[index].group) {
						cards[cards[index].useTarget].setAnimation(cards[cards[cards[index].useTarget].enableIds[0]].animationId);
					} else {
						cards[cards[index].useTarget].setAnimation(cards[cards[cards[index].useTarget].showIds[0]].animationId);
					}
					if(cards[selectedIndex].group == cards[index].group) {
						pairsMatched++;
					}
					cards[index].targetIndex = selectedIndex;
					cards[selectedIndex].animation = null;
					selectedIndex = -1;
				}
			}
		}
	}
		
	/**
	 * Mode 7 ignores taps here; handleTouchInput reads touch directly each frame.
	 */
	private static void handleNoop(int index, Card[] cards) {
		
	}
	
	/**
	 * Mode 8: tapping a filled card lifts it by a tenth of its height, and tapping an empty
	 * enabled slot drops it there, carrying its animation and group.
	 */
	private static void handleDrag(int index, Card[] cards) {
		
		if (!cards[index].enabled)
			return;
		if(selectedIndex == -1 && cards[index].animation != null) {
			cards[index].shiftForY(cards[index].offsetY - cards[index].height/10);
			selectedIndex = index;
			// For each column in enableIds, only the first empty slot becomes tappable. Filled
			// slots before it are disabled, and slots after it are left as they were.
			for(int i = 0; i < cards[index].enableIds.length; i++) {
				for(int j = 0; j < cards[cards[index].enableIds[i]].showIds.length; j++) {
					if(cards[cards[cards[index].enableIds[i]].showIds[j]].animation == null) {
						cards[cards[cards[index].enableIds[i]].showIds[j]].enabled = true;
						break;
					} else {
						cards[cards[cards[index].enableIds[i]].showIds[j]].enabled = false;
					}
				}
			}
		} else if (selectedIndex == index && cards[index].animation!= null) {
			cards[index].shiftForY(cards[index].offsetY + cards[index].height/10);
			updateRowStates(cards);
			selectedIndex = -1;
		} else if (selectedIndex > -1 && cards[index].animation == null ){
			// The source is lowered back before its picture is cleared, so the lift offset does
			// not stay on the emptied slot.
			cards[selectedIndex].shiftForY(cards[selectedIndex].offsetY + cards[selectedIndex].height/10);
			cards[index].setAnimation(cards[selectedIndex].animationId );
			cards[selectedIndex].animation = null;
			cards[index].group = cards[selectedIndex].group;
			updateRowStates(cards);
			selectedIndex = -1;
		}
	}

	/**
	 * For rows 1–3, enables only the last slot before the first empty one, or the last slot when
	 * the row is full. pairsMatched ends as 1 only if every filled slot matches the group of its
	 * row's first slot.
	 */
	private static void updateRowStates(Card[] cards)
	{
		pairsMatched = 1;
		for(int i = 1; i < 4; i++) {
			byte temp = cards[cards[i].showIds[0]].group;
			boolean check = false;
			for(int j = 0; j < cards[i].showIds.length; j++) {
				if(check == false) {
					if(j == cards[i].showIds.length - 1 || cards[cards[i].showIds[j + 1]].animation == null) {
						cards[cards[i].showIds[j]].enabled = true;
						check = true;
					} else {
						cards[cards[i].showIds[j]].enabled = false;
					}
				} else {
					cards[cards[i].showIds[j]].enabled = false;
				}
				// Example: row groups 2, 2, 3 set the flag to 0 for the whole board.
				if(cards[cards[i].showIds[j]].animation != null && cards[cards[i].showIds[j]].group != temp) {
					pairsMatched = 0;
				}
			}
		}
	}

	/**
	 * Mode 9: tapping card 1 draws a random card, shows its picture on card 2 and empties its own
	 * spot. Tapping card 1 again puts it back. Tapping another card guesses its partner and starts
	 * a 1500 ms reveal.
	 */
	private static void handleStartPick(int index, Card[] cards) {
		// A pending reveal blocks every tap until checkTimedReveal clears it.
		if(!cards[index].enabled || pendingIndex >= 0)
			return;
		if(selectedIndex == -1) {
			if(index == 1) {
				do {
					// Draws among the first eight showIds of cards[1], redrawing entries
					// already set to -1 after a match.
					selectedIndex = cards[index].showIds[MenuController.rng.nextInt(8)];
				} while(selectedIndex == -1);
				cards[2].setAnimation(cards[cards[selectedIndex].enableIds[0]].animationId);
				cards[selectedIndex].animation = null;
			}
		} else {
			if(index == 1) {
				cards[selectedIndex].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
				cards[2].animation = null;
				selectedIndex = -1;
			} else {
				cards[index].setAnimation(cards[cards[index].deactivateIds[0]].animationId);
				startTime = System.currentTimeMillis();
				pendingIndex = index;
				cards[index].handled = false;
			}
		}
	}
	
	/**
	 * Mode 10: card 2 starts play, and later taps answer the sequence that runSequence played
	 * back. Taps are accepted only when pendingIndex is -1, which runSequence sets after the
	 * playback.
	 */
	private static void handleSequenceTap(int index, Card[] cards) {
		if(!cards[index].enabled || pendingIndex != -1)
			return;
		if(index == 2) {
			cards[index].visible = false;
			cards[index].enabled = false;
			pendingIndex = -2;
			startTime = System.currentTimeMillis();
			for(int i = 0; i < cards[1].enableIds.length; i++) {
				cards[cards[1].enableIds[i]].enabled = true;
			}
			// Card 3 shows the round number, taken from its showIds at position pairsMatched.
			cards[3].setAnimation(cards[cards[3].showIds[pairsMatched]].animationId);
			cards[3].setAutoCircle(true);
		} else {
			cards[index].setAnimation(cards[cards[index].activateIds[0]].animationId);
			// The answer slot at the current position shows the picture of the tapped card's
			// targetIndex card.
			cards[cards[1].showIds[selectedIndex]].setAnimation(cards[cards[index].targetIndex].animationId);
			// A wrong card costs 20 from miniCounter while it is above 100. The -2 state makes
			// runSequence draw and play a fresh sequence of the same length.
			if(cards[1].activateIds[selectedIndex] != index) {
				if (MenuController.miniCounter > 100) {
					MenuController.miniCounter -= 20;
				}
				pendingIndex = -2;
				startTime = System.currentTimeMillis();
			} else {
				selectedIndex++;
				// Example: round 0 has three cards, so the third correct tap makes selectedIndex 3
				// and finishes the round.
				if(selectedIndex == cards[1].activateIds.length) {
					pendingIndex = -2;
					startTime = System.currentTimeMillis();
					pairsMatched++;
					cards[3].setAnimation(cards[cards[3].showIds[pairsMatched]].animationId);
					cards[3].setAutoCircle(true);
				}
			}
		}
	}
	
	
	/**
	 * Per-frame work for the current mode; modes 0, 2, 3, 4 and 8 only react to taps.
	 */
	public static void process(Card[] cards)
	{
		if (!DisplayInfo.enabled )
			return;		
		switch (mode)
		{
		case 1:
			tickFall(cards);
			break;
		case 5:
			moveBall(cards);
			
			break;
		case 6:
			releaseLockedCards(cards);
			break;
		case 7:
			handleTouchInput(cards);
			break;
		case 9:
			checkTimedReveal(cards);
			break;
		case 10:
			runSequence(cards);
			break;
		default:
			break;
		}
	}
	
	private static void tickFall(Card[] cards)
	{
		if (!inputLocked)
			return;
		if (movingIndex > -1)
		{
			// Moves the card down by half its height each frame. Example: a height of 40 gives 20
			// px per frame.
			cards[movingIndex].shiftForY(cards[movingIndex].offsetY + (cards[movingIndex].height >> 1));
			fallTicks++;
		}
		// From the eleventh frame on, the mini-game is torn down.
		if (fallTicks > 10)
		{
			AreaManager.destroyMiniGame();
		}
	}

	
	/**
	 * Mode 5: cards[1] bounds the field, card 5 is the player's paddle, card 6 follows the ball,
	 * and card 7 is the ball. Card 9 shows the point banner, and cards 10 and 11 show the two
	 * scores.
	 */
	private static void moveBall(Card[] cards)
	{
		boolean changed;
		
		// pendingIndex 5 marks a finished game, so the frame does nothing.
		if (pendingIndex == 5)
			return;
		if(!paused) {
			if(started == false) {
				boundLeft = cards[1].left;
				boundTop = cards[1].top;
				boundWidth = cards[1].width;
				boundHeight = cards[1].height;
				selectedIndex = 0;
				started = true;
			}
			changed = false;
			if(tiltAngle != 0) {
				Card ball = cards[7];
				//move!
				int dx =(int) (speed * Math.cos(Math.toRadians(tiltAngle)));
				int dy =(int) (speed * Math.sin(Math.toRadians(tiltAngle)));					
				ball.shiftForX(ball.offsetX + dx);
				ball.shiftForY(ball.offsetY + dy);
				
				if(inputLocked == false) {
					// The inner left edge is card 5's right side. Reaching it without vertical
					// overlap with card 5 is a miss, so the ball then travels on to boundLeft.
					if (ball.left <= (boundLeft + cards[5].width)) {
						if(ball.bottom < cards[5].top || cards[5].bottom < ball.top) {
							inputLocked = true;
							if (MenuController.miniCounter > 100) {
								MenuController.miniCounter -= 20;
							}
						} else {
							ball.shiftForX(ball.offsetX - ball.left + boundLeft + cards[5].width);
							// Mirrors the angle horizontally and adds jitter of −10 to +9 degrees.
							// Example: 45 becomes 135 before jitter.
							tiltAngle = 180 - tiltAngle + MenuController.rng.nextInt(20) - 10;
							changed = true;
						}
					}
				} else {
					if(ball.left <= boundLeft) {
						ball.shiftForX(ball.offsetX - ball.left + boundLeft);
						paused = true;
						tiltAngle = 0;
						speed = 0;
						cards[9].setAnimation(cards[cards[9].showIds[0]].animationId);
						cards[9].setAutoCircle(true);
						startTime = System.currentTimeMillis();
						pendingIndex = 1;
						// selectedIndex counts the points lost on the left, and card 11 shows that
						// count.
						selectedIndex++;
						cards[11].setAnimation(cards[cards[11].showIds[selectedIndex]].animationId);
					}
				}
				if(inputLocked == false) {
					if(ball.right >= boundLeft + boundWidth - cards[6].width) {
						if(ball.bottom < cards[6].top || cards[6].bottom < ball.top) {
							inputLocked = true;
						} else {
							ball.shiftForX(ball.offsetX - ball.right + boundLeft + boundWidth - cards[6].width);
							tiltAngle = 180 - tiltAngle + MenuController.rng.nextInt(20) - 10;
							changed = true;
						}
					}
				} else {
					if(ball.right >= boundLeft + boundWidth) {
						ball.shiftForX(ball.offsetX - ball.right + boundLeft + boundWidth);
						paused = true;
						tiltAngle = 0;
						speed = 0;
						cards[9].setAnimation(cards[cards[9].showIds[0]].animationId);
						cards[9].setAutoCircle(true);
						startTime = System.currentTimeMillis();
						pendingIndex = 2;
						// pairsMatched counts the points won when card 6 misses, and card 10 shows
						// that count.
						pairsMatched++;
						cards[10].setAnimation(cards[cards[10].showIds[pairsMatched]].animationId);
					}
				}
				if(ball.top <= boundTop) {
					ball.shiftForY(ball.offsetY - ball.top + boundTop);
					tiltAngle = -tiltAngle;
					changed = true;
				}
				if(ball.bottom >= boundTop + boundHeight) {
					ball.shiftForY(ball.offsetY - ball.bottom + boundTop + boundHeight);
					tiltAngle = -tiltAngle;
					changed = true;
				}
				// Raised at most once per frame, however many edges were hit.
				if (changed && speed < 80) 
					speed++;
			}
			
			if(TouchInput.dragging || KeyBindings.upPressed || KeyBindings.downPressed) {
				if(inputLocked == false) {
					// TouchInput.deltaY is set back to 0 after it is applied, so each drag
					// movement moves the paddle once.
					cards[5].shiftForY(cards[5].offsetY + TouchInput.deltaY);
					// Before launch the ball rides with card 5, except after a right-side point,
					// when it waits beside card 6.
					if(tiltAngle == 0 && pendingIndex != 2) {
						cards[7].shiftForY(TouchInput.deltaY + cards[7].offsetY);
					}
					TouchInput.deltaY = 0;
					if(cards[5].top < boundTop) {
						cards[5].shiftForY(cards[5].offsetY - cards[5].top +  boundTop);
						if(tiltAngle == 0 && pendingIndex != 2) {
							cards[7].shiftForY(cards[7].offsetY - cards[7].top +  boundTop);
						}
					}
					if(cards[5].bottom > boundTop + boundHeight) {
						cards[5].shiftForY(cards[5].offsetY - cards[5].bottom +  boundTop + boundHeight);
						if(tiltAngle == 0 && pendingIndex != 2) {
							cards[7].shiftForY(cards[7].offsetY - cards[7].bottom +  boundTop + boundHeight);
						}
					}
				}
			}
			//move the pin towards the ball's height
			if(inputLocked == false) {
				// Card 6 moves toward the ball's top at the ball's vertical speed, capped at 7 px.
				// Example: speed 20 at 45 degrees gives 14, which is capped to 7.
				int dy = Math.abs((int) (speed * Math.sin(Math.toRadians(tiltAngle))));
				
				if(dy > 7) dy = 7;
				
				if(cards[6].top < cards[7].top) {
					cards[6].shiftForY(cards[6].offsetY + dy);
				}
				if(cards[6].top > cards[7].top) {
					cards[6].shiftForY(cards[6].offsetY - dy);
				}
			}
		} else {
			// After 2000 ms: a right-side count reaching sizes[mode] − 1 ends the game in
			// pendingIndex 5, and a left-side count reaching it destroys the mini-game. Otherwise
			// the cards are reset for a new serve.
			if(startTime + 2000 < System.currentTimeMillis()) {
				paused = false;
				if(pairsMatched == sizes[mode] - 1) {
					pairsMatched++;
					inputLocked = false;
					pendingIndex = 5;
				} else if(selectedIndex == sizes[mode] - 1) {
					inputLocked = true;
					pendingIndex = 5;
					AreaManager.destroyMiniGame();
				} else {
					inputLocked = false;
					cards[5].shiftForY(cards[1].offsetY);
					cards[6].shiftForY(cards[1].offsetY);
					cards[7].shiftForY(cards[1].offsetY);
					if(pendingIndex == 1) {
						cards[7].shiftForX(cards[1].offsetX);
					} else {
						// Places the ball just left of card 6, keeping the gap between the paddles
						// minus the ball width.
						cards[7].shiftForX(cards[1].offsetX + cards[6].left - cards[5].right - cards[7].width);
					}
					cards[1].enabled = true;
					cards[9].animation = null;
					speed = 5;
				}
			}
		}
	}
	
	/**
	 * Mode 6: finishes removals that handleRelease started. It waits until the slot's display
	 * animation has finished, then clears it and restores the returned piece's showIds[0] picture.
	 * Every card with handled false needs a valid useTarget.
	 */
	private static void releaseLockedCards(Card[] cards)
	{
		for(int i = 0; i < cards.length; i++) {
			if(cards[i].handled == false && cards[cards[i].useTarget].finished) {
				cards[cards[i].useTarget].animation = null;
				cards[cards[i].targetIndex].setAnimation(cards[cards[cards[i].targetIndex].showIds[0]].animationId);
				cards[i].handled = true;
			}
		}
	}
	
	private static void handleTouchInput(Card[] cards)
	{
		int temp;
		// A press selects the enabled card under the touch, or deselects it if it is already
		// selected, and restores the previous selection's picture. releaseAll consumes the press
		// so it acts once.
		if(TouchInput.pressed) {
			GameScreen.loadingSpinner.x = TouchInput.touchX;
			GameScreen.loadingSpinner.y = TouchInput.touchY;
			temp = AreaManager.getAreaNumber(false);
			if(temp > -1 && cards[temp].enabled) {
				if(selectedIndex > -1) {
					cards[selectedIndex].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
				}
				if(selectedIndex != temp) {
					cards[temp].setAnimation(cards[cards[temp].activateIds[0]].animationId);
					selectedIndex = temp;
				} else {
					selectedIndex = -1;
				}
			}
			TouchInput.releaseAll();
		}
		
		if(TouchInput.dragging) {
			if(selectedIndex > -1) {
				int deltaX = TouchInput.deltaX;
				int deltaY = TouchInput.deltaY;
				cards[selectedIndex].shiftForX(cards[selectedIndex].offsetX + deltaX);
				// Keeps the dragged card at least 10 px inside cards[0] on every side. The deltas
				// are set back to 0 after use.
				if(cards[selectedIndex].right > cards[0].right - 10) {
					cards[selectedIndex].shiftForX(cards[selectedIndex].offsetX + cards[0].right - cards[selectedIndex].right - 10);
				}
				if(cards[selectedIndex].left < cards[0].left + 10) {
					cards[selectedIndex].shiftForX(cards[selectedIndex].offsetX - cards[selectedIndex].left + 10 + cards[0].left);
				}
				TouchInput.deltaX = 0;
				cards[selectedIndex].shiftForY(cards[selectedIndex].offsetY + deltaY);
				if(cards[selectedIndex].bottom > cards[0].bottom - 10) {
					cards[selectedIndex].shiftForY(cards[selectedIndex].offsetY + cards[0].bottom - cards[selectedIndex].bottom - 10);
				}
				if(cards[selectedIndex].top < cards[0].top + 10) {
					cards[selectedIndex].shiftForY(cards[selectedIndex].offsetY - cards[selectedIndex].top + 10 + cards[0].top);
				}
				TouchInput.deltaY = 0;
			}
		}

		if(TouchInput.released) {
			if(selectedIndex > -1) {
				Card chosen = cards[selectedIndex];
				Card opposite = cards[chosen.targetIndex];
				// A drop counts when the card's left and top lie strictly within 20% of the
				// target's width and height of the target's own left and top. Example: a target
				// 100 wide at left 200 accepts a left edge between 180 and 220.
				if(chosen.left > opposite.left - 0.2 * opposite.width && chosen.left < opposite.left + 0.2 * opposite.width
						&& chosen.top > opposite.top - 0.2 * opposite.height && chosen.top < opposite.top + 0.2 * opposite.height) {
					opposite.setAnimation(cards[chosen.enableIds[0]].animationId);
					opposite.visible = true;
					chosen.visible = false;
					chosen.enabled = false;
					pairsMatched++;
				} else {
					cards[selectedIndex].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
				}
				
				selectedIndex = -1;
				KeyBindings.releaseKeys();	
				
			}
			TouchInput.releaseAll();
		}		
	}

	/**
	 * Mode 9: 1500 ms after a guess, a wrong card and the drawn card go back to their pictures. A
	 * right guess shows the partner card first, then 1500 ms later disables it and removes the
	 * drawn card from cards[1].showIds so it is not drawn again.
	 */
	private static void checkTimedReveal(Card[] cards)
	{
		int temp;
		if((pendingIndex > -1) && (System.currentTimeMillis() - startTime >= 1500)) {
			if(cards[pendingIndex].handled == false) {
				if(cards[selectedIndex].targetIndex != pendingIndex) {
					cards[pendingIndex].setAnimation(cards[cards[pendingIndex].showIds[0]].animationId);
					cards[selectedIndex].setAnimation(cards[cards[selectedIndex].showIds[0]].animationId);
					cards[pendingIndex].handled = true;
					selectedIndex = -1;
					pendingIndex = -1;
				} else {
					cards[pendingIndex].handled = true;
					cards[cards[pendingIndex].targetIndex].setAnimation(cards[cards[cards[pendingIndex].targetIndex].showIds[0]].animationId);
					startTime = System.currentTimeMillis();
					cards[pendingIndex].removed = false;
				}
				// Card 2 held the drawn card's picture and is cleared in both outcomes.
				cards[2].animation = null;
			} else {
				if(cards[pendingIndex].removed == false) {
					cards[pendingIndex].setAnimation(cards[cards[pendingIndex].enableIds[0]].animationId);
					cards[pendingIndex].removed = true;
					cards[pendingIndex].enabled = false;

					temp = cards[1].showIds.length;
					for(int i = 0; i < temp; i++) {
						if(cards[1].showIds[i] == selectedIndex) {
							cards[1].showIds[i] = -1;
						}
					}
					selectedIndex = -1;
					pendingIndex = -1;
					pairsMatched++;
				}
			}
		}
	}
	
	
	// builds and plays back a random sequence of cards to repeat
	private static void runSequence(Card[] cards) {
		// -1 means the player is answering, so nothing plays.
		if (pendingIndex == -1)
			return;
		if(pendingIndex == -2) {
			// Waits 1500 ms after a start or a miss, and stops once sizes[mode] rounds are done.
			if (startTime + 1500<System.currentTimeMillis() && pairsMatched < sizes[mode]) {
				for(int i = 0; i < cards[1].showIds.length; i++) {
					cards[cards[1].showIds[i]].animation = null;
				}
				// Each round asks for pairsMatched + 3 cards, so round 0 plays 3 and round 2 plays
				// 5. The draw loop below only ends on an unused value, so that length must not
				// exceed the number of distinct entries among the first ten enableIds of
				// cards[1].
				cards[1].activateIds = new int [pairsMatched + 3];
				int temp = 0;
				boolean check;
				for(int i = 0; i < cards[1].activateIds.length; i++) {
					check = true;
					while(check) {
						temp = cards[1].enableIds[MenuController.rng.nextInt(10)];
						check = false;
						for(int j = 0; j < i; j++) {
							if(cards[1].activateIds[j] == temp) {
								check = true;
								break;
							}
						}
					}
					cards[1].activateIds[i] = temp;
				}
				// During playback pendingIndex is the card being shown and selectedIndex is its
				// position in the sequence.
				pendingIndex = cards[1].activateIds[0];
				selectedIndex = 0;
				cards[pendingIndex].setAnimation(cards[cards[pendingIndex].enableIds[0]].animationId);
				cards[pendingIndex].setAutoCircle(true);
				startTime = System.currentTimeMillis();
			}
		} else {
			// Each card plays for at least 2000 ms and until its animation has finished.
			if(startTime + 2000 <= System.currentTimeMillis() && cards[pendingIndex].finished) {
				cards[pendingIndex].setAnimation(cards[cards[pendingIndex].showIds[0]].animationId);
				selectedIndex++;
				if (selectedIndex < cards[1].activateIds.length) {
					pendingIndex = cards[1].activateIds[selectedIndex];
					cards[pendingIndex].setAnimation(cards[cards[pendingIndex].enableIds[0]].animationId);
					cards[pendingIndex].setAutoCircle(true);
					startTime = System.currentTimeMillis();
				} else {
					// After the last card the player answers from position 0.
					pendingIndex = -1;
					selectedIndex = 0;
				}
			}
		}
	}
}
