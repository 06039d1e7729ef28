/*
 * Card is one scene object built from two packed longs and byte-counted id and dialog sections
 * read from a base stream, optionally overlaid by a saved-state stream in the four-long layout
 * that getFullState writes. draw places its animation at a scroll delta plus its offset and skips
 * off-screen objects unless their type forces drawing; shiftForX and shiftForY move the bounds and
 * offsets together. Collecting an object calls startGetting, and each later drawGetting call moves
 * a flying copy one step toward an inventory slot, trailing stars, until it lands. The static
 * moveSpeed is shared by every card, and the dialog getters cycle through per-object indices that
 * are kept in the saved state.
 */
package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Card implements GameTables {

    /**
     * Shared by every Card: preInit sets it to a twentieth of the screen width, and any
     * constructor given a state stream overwrites it from that state's fourth long. Example: a
     * width of 240 gives a step of 12 pixels.
     */
    private static int moveSpeed;

    public static String emptyText = "";

    public static String emptyTextAlt = "";
    /**
     * getDefenceSign reads this array; if it is null, the exception is swallowed there and the
     * result is an empty string.
     */
    public static String[] defenceKeys = null;

    /**
     * Packs the state into four big-endian longs, 32 bytes in all. Bounds and fly coordinates are
     * stored plus 1024 in 11-bit fields, so values from -1024 to 1023 round-trip, and each flag
     * takes one bit. The bit positions match what the non-restore constructor path reads from
     * dis_b, so both must change together. On any exception the error is shown and an empty array
     * is returned.
     */
    public byte[] getFullState() {
        byte[] result;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            // Type sits in bits 60-63 and animationId in bits 44-59, followed by 11-bit fields for
            // bottom, right, top and left. Example: left 0 is stored as 1024.
            dos.writeLong(
                    ((long) type << 60) | ((long) animationId << 44) | ((long) (bottom + 1024) << 33)
                    | ((long) (right + 1024) << 22) | ((long) (top + 1024) << 11) | (left + 1024));
            dos.writeLong(
                    ((long) soundId << 37) | ((long) nameId << 28) | ((long) itemIndex << 20)
                    | ((long) (enabled ? 1 : 0) << 19) | ((long) (active ? 1 : 0) << 18) | ((long) (autoCircle ? 1 : 0) << 17)
                    | ((long) (autoPlay ? 1 : 0) << 16) | ((long) (drawable ? 1 : 0) << 15) | ((long) (selfTalking ? 1 : 0) << 14)
                    | ((long) (visible ? 1 : 0) << 13) | ((long) group << 8) | targetIndex);
            // A missing gettingFrame is written as 65000, which the constructor reads as no frame,
            // and a missing animation stores frame 0.
            dos.writeLong(
                    ((long) (finished ? 1 : 0) << 57) | ((long) (reached ? 1 : 0) << 56) | ((long) (gettingActive ? 1 : 0) << 55) | ((long) (animDone ? 1 : 0) << 54)
                    | ((long) (flyY + 1024) << 43) | ((long) (flyX + 1024) << 32) | ((long) selfDialogIndex << 28) | ((long) dialogIndex << 24)
                    | ((long) (animation == null ? 0 : animation.frameIndex) << 16) | (gettingFrame == null ? 65000 : gettingFrame.frameCode));
            // Offsets and target coordinates are written without the 1024 bias, so they round-trip
            // only in the range 0..2047, and starCount and moveSpeed are read back from 8-bit
            // fields.
            dos.writeLong(
                    ((long) starCount << 52) | ((long) moveSpeed << 44) | ((long) offsetY << 33) | ((long) offsetX << 22) | ((long) targetY << 11)
                    | targetX);
            result = out.toByteArray();
        } catch (Exception ex) {
            GameApp.showException(ex);
            result = new byte[0];
        }
        return result;
    }

    public static void preInit() {
        // Must run before any drawGetting call, which moves flying copies by this step.
        moveSpeed = (GameCanvas.screenWidth / 20);
    }

    /**
     * Reads the base stream only, using the non-restore bit layout.
     */
    public Card(DataInputStream dis, DataInputStream dis_b) {
        this(dis, dis_b, false);
    }

    /**
     * Reads two longs, the useTarget byte, and then twelve sections, each a count byte followed by
     * that many entries. When dis_b is given, its first two longs take the place of the base
     * longs, and two more longs add the runtime state. A failed readLong is shown and leaves the
     * remaining fields at their defaults. A failed readByte is handled inside readByte and yields
     * 0.
     */
    public Card(DataInputStream dis, DataInputStream dis_b, boolean restore) {

        try {

            long a;

            // when a state stream is given, its values replace the skipped base ones
            if (dis_b == null) {
                a = (long) dis.readLong();
            } else {
                a = (long) dis_b.readLong();
                // Reading and discarding the base long keeps dis aligned for the byte sections
                // that follow.
                dis.readLong();
            }

            if (restore) {
                left = (int) (a & 0xFFF) - 1024;
                top = (int) ((a >> 12) & 0x7FF) - 1024;
                right = (int) ((a >> 23) & 0xFFF) - 1024;
                bottom = (int) ((a >> 35) & 0x7FF) - 1024;
                animationId = (int) ((a >> 46) & 0x3FFF) + 36500;
            } else {
                // Each bound is an 11-bit field biased by 1024. Example: a stored value of 1124
                // yields left = 100.
                left = (int) (a & 0x7FF) - 1024;
                top = (int) ((a >> 11) & 0x7FF) - 1024;
                right = (int) ((a >> 22) & 0x7FF) - 1024;
                bottom = (int) ((a >> 33) & 0x7FF) - 1024;
                animationId = (int) ((a >> 44) & 0xFFFF);
            }

            // shiftForX and shiftForY move both edges by the same amount, so these sizes stay
            // valid after shifting.
            width = right - left;
            height = bottom - top;
            type = (byte) ((a >> 60) & 0xF);

            if (dis_b == null) {
                a = (long) dis.readLong();
            } else {
                a = (long) dis_b.readLong();
                dis.readLong();
            }

            targetIndex = (int) (a & 0xFF);
            group = (byte) ((a >> 8) & 0x1F);
            visible = ((a >> 13) & 1) == 1;
            selfTalking = ((a >> 14) & 1) == 1;
            drawable = ((a >> 15) & 1) == 1;
            autoPlay = ((a >> 16) & 1) == 1;
            autoCircle = ((a >> 17) & 1) == 1;
            active = ((a >> 18) & 1) == 1;
            enabled = ((a >> 19) & 1) == 1;
            itemIndex = (int) ((a >> 20) & 0xFF);
            nameId = (int) ((a >> 28) & 0x1FF);
            // No mask is applied, so soundId takes every bit from 37 upward. playSound treats any
            // value of 255 or more as a request for the type's default sound.
            soundId = (int) (a >> 37);

            // useTarget sits in the base stream between the second long and the item sections.
            useTarget = readByte(dis);

            if (dis_b != null) {
                a = (long) dis_b.readLong();
                finished = ((a >> 57) & 1) == 1;
                reached = ((a >> 56) & 1) == 1;
                gettingActive = ((a >> 55) & 1) == 1;
                animDone = ((a >> 54) & 1) == 1;
                flyY = ((int) ((a >> 43) & 0x7FF) - 1024);
                flyX = ((int) ((a >> 32) & 0x7FF) - 1024);
                selfDialogIndex = (byte) ((a >> 28) & 0xF);
                dialogIndex = (byte) ((a >> 24) & 0xF);
                // 65000 is the no-frame value that getFullState writes. Only a lower code,
                // together with gettingActive, recreates the getting sprite.
                if (gettingActive && ((int) (a & 0xFFFF)) < 65000) {
                    gettingFrame = new SpriteAnimation((int) (a & 0xFFFF), true);
                }
            }

            // An animationId of 0 means the card has no animation, and setAutoPlay and
            // flushAnimtion then change only animDone.
            if (animationId > 0) {
                animation = new SpriteAnimation(animationId, false);
                animation.autoAdvance = autoPlay;
                animation.loop = autoCircle;
                if (dis_b != null) {
                    // At this point a still holds the third state long, whose bits 16-23 carry the
                    // saved frame index. This step must stay before the fourth readLong below,
                    // which replaces a.
                    animation.frameIndex = (int) ((a >> 16) & 0xFF);
                }
            }

            if (dis_b != null) {
                a = (long) dis_b.readLong();
                starCount = ((int) ((a >> 52) & 0xFF));
                moveSpeed = ((int) ((a >> 44) & 0xFF));
                offsetY = ((int) ((a >> 33) & 0x7FF));
                offsetX = ((int) ((a >> 22) & 0x7FF));
                targetY = ((int) ((a >> 11) & 0x7FF));
                targetX = ((int) (a & 0x7FF));
            }

            int sectionSize;
            int i;

            // A count of 0 gives an empty array rather than null, which getDialog, getSelfDialog
            // and destroy rely on, since they read each array's length.
            sectionSize = readByte(dis);
            activateIds = new int[sectionSize];
            for (i = 0; i < activateIds.length; i++) {
                activateIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            enableIds = new int[sectionSize];
            for (i = 0; i < enableIds.length; i++) {
                enableIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            showIds = new int[sectionSize];
            for (i = 0; i < showIds.length; i++) {
                showIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            hideIds = new int[sectionSize];
            for (i = 0; i < hideIds.length; i++) {
                hideIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            deactivateIds = new int[sectionSize];
            for (i = 0; i < deactivateIds.length; i++) {
                deactivateIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            disableIds = new int[sectionSize];
            for (i = 0; i < disableIds.length; i++) {
                disableIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            finishTaskIds = new int[sectionSize];
            for (i = 0; i < finishTaskIds.length; i++) {
                finishTaskIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            taskIds = new int[sectionSize];
            // Task texts get the same length but stay null. destroy relies on this array existing.
            taskTexts = new String[taskIds.length];
            for (i = 0; i < taskIds.length; i++) {
                taskIds[i] = readByte(dis);
            }

            sectionSize = readByte(dis);
            // Each dialog entry is a single byte kept as its decimal text. Example: byte 0x0C
            // becomes "12".
            idleDialogs = new String[sectionSize];
            for (i = 0; i < idleDialogs.length; i++) {
                idleDialogs[i] = readByteAsString(dis);
            }

            sectionSize = readByte(dis);
            selfDialogs = new String[sectionSize];
            for (i = 0; i < selfDialogs.length; i++) {
                selfDialogs[i] = readByteAsString(dis);
            }

            sectionSize = readByte(dis);
            talkDialogs = new String[sectionSize];
            for (i = 0; i < talkDialogs.length; i++) {
                talkDialogs[i] = readByteAsString(dis);
            }

            sectionSize = readByte(dis);
            alternateDialogs = new String[sectionSize];
            for (i = 0; i < alternateDialogs.length; i++) {
                alternateDialogs[i] = readByteAsString(dis);
            }

        } catch (Exception ex) {
            GameApp.showException(ex);
        }
    }

    public void draw(AbstractGraphics g, int dX, int dY) {
        draw(g, dX, dY, false);
    }

    /**
     * Objects of type 2, 5, 6 or 9, or any call with mustDraw set, are drawn even when their
     * shifted bounds lie off screen. animDone is refreshed from the animation whenever the card is
     * visible and drawable, even if the drawing itself was skipped.
     */
    public void draw(AbstractGraphics g, int dX, int dY, boolean mustDraw) {
        int x;
        int y;

        if (animation != null && visible && drawable) {
            if ((left + dX <= GameCanvas.screenWidth
                    && right + dX >= 0
                    && top + dY <= GameCanvas.screenHeight
                    && bottom + dY >= 0)
                    || type == 6
                    || type == 5
                    || type == 2
                    || type == 9
                    || mustDraw) {
                // The frame is drawn at the scroll delta plus the offset, not at left/top.
                // Example: dX = -50 and offsetX = 30 draw at x = -20.
                x = dX + offsetX;
                y = dY + offsetY;
                animation.drawFrame(g, x, y);
            }

            animDone = animation.finished;
        }
    }

    /**
     * Replaces the old offset with dX and moves both edges by the difference, so the width stays
     * the same. Example: offsetX 10, left 100 and dX 25 give left 115 and offsetX 25.
     */
    public void shiftForX(int dX) {
        left += dX - offsetX;
        right += dX - offsetX;
        offsetX = dX;
    }

    /**
     * Works like shiftForX, but on the vertical axis.
     */
    public void shiftForY(int dY) {
        top += dY - offsetY;
        bottom += dY - offsetY;
        offsetY = dY;
    }

    /**
     * Assumes animation exists whenever animationId is positive. With no animation, the flag is
     * copied into animDone instead.
     */
    public void setAutoPlay(boolean ap) {
        if (animationId > 0) {
            animation.autoAdvance = autoPlay = ap;
        } else {
            animDone = autoPlay = ap;
        }
    }

    public void setAutoCircle(boolean ac) {
        autoCircle = ac;
        if (animation != null) {
            animation.loop = ac;
        }
    }

    /**
     * Rewinds to frame 0 and clears both finished flags, so a completed animation can play again.
     */
    public void flushAnimtion() {
        if (animationId > 0) {
            animation.frameIndex = 0;
            animation.finished = false;
            animDone = false;
        } else {
            animDone = false;
        }
    }

    /**
     * Each call draws the copy at the current fly point and then moves it moveSpeed pixels along a
     * straight line toward the target. tX and tY keep the point from before the move, so the stars
     * trail back along that step.
     */
    public void drawGetting(AbstractGraphics g) {
        int tX = flyX;
        int tY = flyY;
        if (gettingActive) {
            if (gettingFrame != null) {

                gettingFrame.drawFrame(g, flyX, flyY);
            } else {
                // Without a getting sprite, the card's own animation is drawn, with the fly point
                // taking the place of its left/top.
                animation.drawFrame(g, flyX + offsetX - left, flyY + offsetY - top);
            }

            // Integer distance to the target. Example: gaps of 30 and 40 give 50, so a speed of 10
            // moves the point by 6 and 8.
            int pos = ByteUtil.sqrt(ByteUtil.sqr(flyX - targetX) + ByteUtil.sqr(flyY - targetY));

            flyX -= moveSpeed * (flyX - targetX) / pos;
            flyY -= moveSpeed * (flyY - targetY) / pos;

            // The copy has arrived once it is within moveSpeed on both axes. The card is then
            // marked reached and finished, and later calls draw nothing.
            if (flyX <= targetX + moveSpeed
                    && flyX >= targetX - moveSpeed
                    && flyY <= targetY + moveSpeed
                    && flyY >= targetY - moveSpeed) {
                gettingActive = false;
                gettingFrame = null;
                reached = true;
                finished = true;
            }

            drawGettingStars(g, tX, tY, tX - flyX, tY - flyY);
        }
    }

    /**
     * Grows by one on each drawGettingStars call, up to 6, so the trail lengthens over the first
     * few steps. It is saved and restored with the state.
     */
    private int starCount = 0;

    /**
     * Draws starCount - 1 points spaced along the step vector. Each point gets one or two random
     * star frames, scattered around it at a random angle by 7 or 3 pixels depending on
     * DisplayInfo.animationsEnabled.
     */
    public void drawGettingStars(AbstractGraphics g, int sx, int sy, int dx_, int dy_) {

        if (starCount < 6) {
            starCount++;
        }
        int deg;
        for (int i = 1; i < starCount; i++) {
            for (int j = 0; j < (DisplayInfo.animationsEnabled ? 2 : 1); j++) {
                deg = MenuController.rng.nextInt(360);
                PackFrame img = MenuController.starFrames[MenuController.rng.nextInt(MenuController.starFrames.length)];
                img.draw(g,
                        sx + dx_ * i + (int) ((DisplayInfo.animationsEnabled ? 7 : 3) * Math.cos(deg)),
                        (DisplayInfo.animationsEnabled ? -1 : 1) * (int) ((DisplayInfo.animationsEnabled ? 7 : 3) * Math.sin(deg))
                        + sy + dy_ * i);
            }
        }
    }

    /**
     * A visible card returns its first talk line when self-talking, or otherwise its first
     * alternate line. If that gives nothing, idle lines are returned in turn and dialogIndex wraps
     * to 0 after the last one. Example: with 3 idle lines the index runs 0, 1, 2, 0.
     */
    public String getDialog() {
        String result = null;
        if (visible) {
            if (selfTalking && talkDialogs.length > 0) {
                result = talkDialogs[0];
            }
            if (!selfTalking && alternateDialogs.length > 0) {
                result = alternateDialogs[0];
            }
        }

        if (result == null) {
            if (idleDialogs.length > 0) {
                result = idleDialogs[dialogIndex];
                if (dialogIndex < idleDialogs.length - 1) {
                    dialogIndex++;
                } else {
                    dialogIndex = 0;
                }
            }
        }
        return result;
    }

    public String getSelfDialog() {
        String result = null;
        if (selfDialogs.length > 0) {
            if (selfDialogIndex < selfDialogs.length) {
                result = selfDialogs[selfDialogIndex];
                selfDialogIndex++;
            } else {
                selfDialogIndex = 0;
            }
        }
        return result;
    }

    /**
     * The item at itemIndex in AreaManager.areaObjects sets the target slot. Items in group 0 or 1
     * fly as their own sprite; for others gettingFrame stays null, so drawGetting draws this
     * card's animation. The card is hidden, and the start point is left/top plus the area's scroll
     * offsets.
     */
    public void startGetting() {
        if (AreaManager.areaObjects[itemIndex].group < 2) {
            gettingFrame = new SpriteAnimation(AreaManager.areaObjects[itemIndex].animationId, true);
        } else {
            gettingFrame = null;
        }

        selfTalking = false;
        visible = false;
        gettingActive = true;
        targetX = MenuController.getItemX(AreaManager.areaObjects[itemIndex].animationId);
        targetY = MenuController.getItemY(AreaManager.areaObjects[itemIndex].animationId);
        flyX = left + AreaManager.offsetX;
        flyY = top + AreaManager.offsetY;
    }

    /**
     * Unlike the constructor, this does not copy the card's autoPlay and autoCircle flags into the
     * new animation.
     */
    public void setAnimation(int index) {
        animationId = index;
        animation = new SpriteAnimation(index, false);
        animDone = false;
    }

    /**
     * Call at most once; a second call finds taskTexts already null.
     */
    public void destroy() {
        animation = null;
        activateIds = null;
        enableIds = null;
        showIds = null;
        hideIds = null;
        deactivateIds = null;
        disableIds = null;
        finishTaskIds = null;

        int i;
        for (i = 0; i < taskTexts.length; i++) {
            taskTexts[i] = null;
        }

        taskIds = null;
        taskTexts = null;

        for (i = 0; i < idleDialogs.length; i++) {
            idleDialogs[i] = null;
        }
        idleDialogs = null;

        for (i = 0; i < selfDialogs.length; i++) {
            selfDialogs[i] = null;
        }
        selfDialogs = null;
    }

    /**
     * Reads one unsigned byte and returns its decimal text.
     */
    public static String readByteAsString(DataInputStream dis) {
        return String.valueOf(readByte(dis));
    }

    /**
     * Returns a value from 0 to 255. On a read failure it shows the error and returns 0, so a
     * truncated stream produces empty sections instead of an exception.
     */
    public static int readByte(DataInputStream dis) {
        int byteValue = 0;
        try {
            byteValue = ((int) dis.readByte()) & 0xFF;
        } catch (Exception ex) {
            GameApp.showException(ex);
        }
        return byteValue;
    }

    /**
     * A soundId below 255 is played directly. Otherwise types 1, 2 and 6 map to sounds 2, 4 and 5,
     * and any other type plays nothing.
     */
    public void playSound() {
        if (soundId < 255) {
            GameScreen.playSound(soundId);
        } else {
            switch (type) {
                case 1:
                    GameScreen.playSound(2);
                    break;
                case 2:
                    GameScreen.playSound(4);
                    break;
                case 6:
                    GameScreen.playSound(5);
                    break;
            }
        }
    }

    /**
     * Returns "." once any key has a positive property value for the absolute seed, and an empty
     * string otherwise. The loop continues past a match only when sign is already ".". Exceptions
     * are swallowed and leave the empty result.
     */
    public static final String getDefenceSign(String sign) {
        String result = "";
        try {
            int hash = ByteUtil.getSeed();

            for (int i = 0; i < defenceKeys.length; i++) {
                if (ResourceProperties.getProperty(defenceKeys[i], Math.abs(hash), true) > 0) {
                    result = ".";
                    if (!result.equals(sign)) {
                        break;
                    }
                }
            }

        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns "." in the demo version and an empty string otherwise. A null sign runs the check
     * twice, with the same outcome.
     */
    public static final String getDemoSign(String sign) {
        String result = "";
        String demoSign = ".";
        boolean empty = sign == null;
        for (int i = 0; i < (empty ? 2 : 1); i++) {
            if (GameApp.isDemoVersion()) {
                result = demoSign;
                if (!result.equals(sign)) {
                    break;
                }
            }
        }

        return result;
    }

    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    protected int animationId;
    protected int width;
    protected int height;
    /**
     * Decides which objects are always drawn and which default sound playSound uses.
     */
    protected byte type;
    protected int targetIndex;
    protected byte group;
    public boolean visible;
    public boolean selfTalking;
    public boolean drawable;
    public boolean autoPlay;
    public boolean autoCircle;
    protected boolean active;
    protected boolean enabled;
    /**
     * Index into AreaManager.areaObjects, used by startGetting to pick the flying sprite and its
     * target slot.
     */
    protected int itemIndex;
    protected int nameId;
    public int soundId;
    public int useTarget;
    public boolean finished;
    protected boolean reached;
    protected boolean animDone;
    private int flyY;
    private int flyX;
    private SpriteAnimation gettingFrame;
    protected SpriteAnimation animation;
    private int targetY;
    private int targetX;
    /**
     * Both dialog indices are saved in 4-bit fields, so only values 0 to 15 survive a restore.
     */
    protected byte dialogIndex = 0;
    protected byte selfDialogIndex = 0;
    protected boolean gettingActive = false;
    /**
     * Added to the scroll delta when drawing. shiftForX and shiftForY keep the bounds moved by the
     * same amount.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected int showIds[];
    protected int enableIds[];
    protected int activateIds[];
    protected int hideIds[];
    protected int deactivateIds[];
    protected int disableIds[];
    protected int finishTaskIds[];
    protected int taskIds[];
    public String name;
    /**
     * The constructor gives this the same length as taskIds but leaves every entry null.
     */
    protected String taskTexts[];
    protected String talkDialogs[];
    protected String alternateDialogs[];
    protected String idleDialogs[];
    protected String selfDialogs[];
    protected int partCount;
    protected boolean matched;
    protected boolean removed;
    protected boolean handled;
    protected boolean givesPoints;
}
