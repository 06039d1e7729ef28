package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class AreaManager implements GameTables {

    public static boolean areaReady;
    public static boolean interactionDisabled;
    public static int clickStreak;
    public static boolean hasSpecialState;
    private static int backOffsetX;
    private static int backOffsetY;
    private static int scrollMarginX;
    private static int scrollMarginY;
    private static int hoverIndex;
    private static int edgeMarginX;
    private static int edgeMarginY;
    private static int mapWidth;
    private static int mapHeight;
    private static boolean scrollableX;
    private static boolean clampedY;
    private static int focusObjectIndex;
    private static int scrollSpeedX;
    private static int scrollSpeedY;
    private static int scrollSteps;
    private static int scrollDuration;
    private static boolean scrolling;
    private static Card[] shopItems;
    protected static int areaIndex;
    private static int scrollMaxX;
    private static int scrollMaxY;
    private static int scrollMinX;
    private static int scrollMinY;
    private static int labelX;
    private static int labelY;
    private static int helpArrowX;
    private static int helpArrowY;
    private static int sampledValue;
    protected static Card[] activeObjects;
    protected static Card[] areaObjects;
    protected static Card[] miniGameObjects;
    protected static Image backBuffer;
    protected static SpriteAnimation backgroundLayer;
    public static int offsetX;
    public static int offsetY;
    public static boolean actionPending;
    public static int pendingIndex;
    public static boolean helpArrowActive;
    public static int[] helpPath;
    public static int helpStep;
    protected static Vector activeAreaIds;
    public static boolean timerRunning;
    public static int timerTicks;
    public static boolean miniGameActive;
    public static boolean helpDone;
    public static int pointsX;
    public static int pointsY;
    public static boolean pointsShowing;
    public static int pointsFrame;
    public static int pointsValue;
    protected static boolean miniGameReady;
    public static boolean ready;
    public static boolean bonusFlag;
    public static boolean tutorialSkipped;
    private static int[] recentStack = new int[30];
    private static int recentCount = 0;
    private static boolean wideMap = false;
    private static boolean tallMap = false;

    public static void init(int levelId, DataInputStream stream) {
        boolean bonusDefault = false;
        if (GameApp.telbeVio) {
            MenuController.frameCounter = 0;
        }
        GameApp.checkContinentDefence(levelId, true);
        int bonusOffset = ((levelId >= ((long[])ResourceProperties.properties.get(GameApp.trialSecret))[2]) ? '\u0069' : '\u0000');
        ((long[])ResourceProperties.properties.get(GameApp.trialSecret))[10] += (long)bonusOffset;
        try {
            areaIndex = stream != null ? (int)stream.readByte() : levelId;
            DataInputStream areaStream = new DataInputStream(AppUtils.getResourceAsStream("/objs/areas/" + GameTables.table[areaIndex][0] + ".areas"));
            GameScreen.progress = 55;
            Main.screen.redraw();
            if (stream != null) {
                areaObjects = new Card[stream.readInt()];
                Card.readByte(areaStream);
            } else {
                areaObjects = new Card[Card.readByte(areaStream)];
            }
            activeObjects = areaObjects;
            int idx;
            for (idx = 0; idx < areaObjects.length; ++idx) {
                areaObjects[idx] = new Card(areaStream, stream);
            }
            GameScreen.progress = 60;
            Main.screen.redraw();
            ResourceProperties translate = new ResourceProperties("/trans/translate" + areaIndex, true, false);
            for(idx=0; idx < areaObjects.length; ++idx) {
              areaObjects[idx].name = ResourceProperties.getProperty("T" + areaIndex + "_" + areaObjects[idx].nameId, false);
              for(int j=0; j < areaObjects[idx].taskIds.length; ++j)
                areaObjects[idx].taskTexts[j] = ResourceProperties.getProperty("T" + areaIndex + "_" + areaObjects[idx].taskIds[j], false);
              for(int ii=0; ii < areaObjects[idx].talkDialogs.length; ++ii)
                areaObjects[idx].talkDialogs[ii] = ResourceProperties.getProperty("T" + areaIndex + "_" + areaObjects[idx].talkDialogs[ii], false);
              for(int iii=0; iii < areaObjects[idx].alternateDialogs.length; ++iii)
                areaObjects[idx].alternateDialogs[iii] = ResourceProperties.getProperty("T" + areaIndex + "_" + areaObjects[idx].alternateDialogs[iii], false);
              for(int jj=0; jj < areaObjects[idx].idleDialogs.length; ++jj)
                areaObjects[idx].idleDialogs[jj] = ResourceProperties.getProperty("T" + areaIndex + "_" + areaObjects[idx].idleDialogs[jj], false);
              for(int jjj=0; jjj < areaObjects[idx].selfDialogs.length; ++jjj)
                areaObjects[idx].selfDialogs[jjj] = ResourceProperties.getProperty("T" + areaIndex + "_" + areaObjects[idx].selfDialogs[jjj], false);
            }
            GameScreen.progress = 65;
            Main.screen.redraw();
            translate.destroy(false);
            areaStream.close();
            System.gc();
            } catch (Exception ex) {
                GameApp.showException(ex);
            }
            GameScreen.progress = 67;
            Main.screen.redraw();
            Main.freeMem(0);
            SpriteAnimation.init(table[areaIndex][0]);
            GameScreen.progress = 80;
            Main.screen.redraw();
            SpriteAnimation.init(table[areaIndex][1]);
            GameScreen.progress = 90;
            Main.screen.redraw();
            backgroundLayer = new SpriteAnimation(table[areaIndex][3], true);
            mapWidth = backgroundLayer.width;
            mapHeight = backgroundLayer.height;
            int viewH = GameCanvas.screenHeight - (DisplayInfo.sidePanel ? 0 : MenuController.panelBack.height);
            int viewW = GameCanvas.screenWidth - (DisplayInfo.sidePanel ? MenuController.panelBack.width : 0);
            scrollMarginX = GameCanvas.screenWidth / 10;
            if (scrollMarginX + viewW > mapWidth) {
                scrollMarginX = mapWidth - viewW >> 1;
            }
            scrollMarginY = viewH / 10;
            if (scrollMarginY + viewH > mapHeight) {
                scrollMarginY = mapHeight - viewH >> 1;
            }
            int bufW;
            if (viewW > mapWidth) {
                tallMap = true;
                scrollMarginX = 0;
                bufW = mapWidth;
            } else {
                tallMap = false;
                bufW = GameCanvas.screenWidth + (scrollMarginX << 1);
            }
            int bufH;
            if (viewH > mapHeight) {
                wideMap = true;
                scrollMarginY = 0;
                bufH = mapHeight;
            } else {
                wideMap = false;
                bufH = GameCanvas.screenHeight + (scrollMarginY << 1);
            }
            backBuffer = Image.createImage(bufW, bufH);
            if (stream != null) {
                try {
                    scrollableX = stream.readBoolean();
                    clampedY = stream.readBoolean();
                    offsetX = stream.readInt();
                    offsetY = stream.readInt();
                    GameScreen.loadingSpinner.x = stream.readInt();
                    GameScreen.loadingSpinner.y = stream.readInt();
                    hoverIndex = stream.readInt();
                    helpArrowActive = stream.readBoolean();
                    helpStep = stream.readInt();
                    helpPath = new int[stream.readByte()];
                    for (int k = 0; k < helpPath.length; ++k) {
                        helpPath[k] = stream.readInt();
                    }
                    if (helpPath.length == 0) {
                        helpPath = null;
                    }
                    helpArrowX = stream.readInt();
                    helpArrowY = stream.readInt();
                    helpDone = stream.readBoolean();
                    pointsShowing = stream.readBoolean();
                    actionPending = stream.readBoolean();
                    pendingIndex = stream.readInt();
                    activeAreaIds = new Vector();
                    byte readByte = stream.readByte();
                    for (int k = 0; k < readByte; ++k) {
                        activeAreaIds.addElement(String.valueOf(stream.readInt()));
                    }
                    if (activeAreaIds.size() == 0) {
                        activeAreaIds = null;
                    }
                    scrollSpeedX = stream.readInt();
                    scrollSpeedY = stream.readInt();
                    scrollSteps = stream.readInt();
                    scrolling = stream.readBoolean();
                    timerTicks = stream.readInt();
                    ready = stream.readBoolean();
                    interactionDisabled = stream.readBoolean();
                    bonusFlag = stream.readBoolean();
                    backOffsetX = stream.readInt();
                    backOffsetY = stream.readInt();
                    pointsX = stream.readInt();
                    pointsY = stream.readInt();
                    pointsShowing = stream.readBoolean();
                    pointsFrame = stream.readInt();
                    pointsValue = stream.readInt();
                    labelX = stream.readInt();
                    labelY = stream.readInt();
                    timerRunning = stream.readBoolean();
                    timerTicks = stream.readInt();
                    areaReady = false;
                } catch (Exception ex) {
                    GameApp.showException(ex);
                }
            } else {
                try {
                    addTasks(areaObjects[0]);
                    if (mapWidth > viewW) {
                        scrollableX = true;
                        offsetX = viewW - mapWidth >> 1;
                    } else {
                        offsetX = 0;
                        scrollableX = false;
                    }
                    if (mapHeight > GameCanvas.screenHeight - (DisplayInfo.sidePanel ? 0 : MenuController.panelBack.height)) {
                        clampedY = true;
                        offsetY = GameCanvas.screenHeight - (DisplayInfo.sidePanel ? 0 : MenuController.panelBack.height) - mapHeight >> 1;
                    } else {
                        offsetY = 0;
                        clampedY = false;
                    }
                    GameScreen.loadingSpinner.x = GameCanvas.screenWidth >> 1;
                    GameScreen.loadingSpinner.y = GameCanvas.screenHeight >> 1;
                    hoverIndex = -1;
                    if (areaObjects[0].enableIds.length > 0) {
                        helpArrowActive = true;
                        helpStep = 0;
                        helpPath = new int[areaObjects[0].enableIds.length];
                        for (int k = 0; k < helpPath.length; ++k) {
                            helpPath[k] = areaObjects[0].enableIds[k];
                        }
                        helpArrowX = -1;
                        helpArrowY = -1;
                        scrollToObject(
                                areaObjects[helpPath[helpStep]].left,
                                areaObjects[helpPath[helpStep]].top,
                                (areaObjects[helpPath[helpStep]].right - areaObjects[helpPath[helpStep]].left >> 1) + MenuController.arrowSprite.width,
                                (areaObjects[helpPath[helpStep]].bottom - areaObjects[helpPath[helpStep]].top >> 1) + MenuController.arrowSprite.height,
                                10, true);
                        helpDone = false;
                    } else {
                        helpArrowActive = false;
                        helpDone = true;
                    }
                    activeAreaIds = null;
                    scrolling = false;
                    actionPending = false;
                    pointsShowing = false;
                    timerRunning = false;
                    pendingIndex = -1;
                    timerTicks = 0;
                    scrollSteps = 0;
                    scrollSpeedY = 0;
                    scrollSpeedX = 0;
                    scrollDuration = 10;
                    areaReady = true;
                    bonusFlag = true;
                    ready = true;
                    interactionDisabled = false;
                } catch (Throwable throwable) {
                    Main.instance.destroyApp(true);
                }
            }
            GameScreen.progress = 92;
            Main.screen.redraw();
            edgeMarginX = GameCanvas.screenWidth / 10;
            edgeMarginY = GameCanvas.screenHeight / 10;
            GameScreen.progress = 93;
            Main.screen.redraw();
            GameScreen.progress = 95;
            Main.screen.redraw();
            prepareShop();
            scrollMaxX = DisplayInfo.sidePanel ? MenuController.panelBack.width : 0;
            scrollMaxY = 0;
            scrollMinX = MenuController.menuFrame.x;
            scrollMinY = GameCanvas.screenHeight - (DisplayInfo.sidePanel ? 0 : MenuController.panelBack.height);
            if (tallMap) {
                if (DisplayInfo.sidePanel) {
                    scrollMaxX = (viewW - mapWidth >> 1) + MenuController.panelBack.width;
                } else {
                    scrollMaxX = viewW - mapWidth >> 1;
                }
                scrollMinX = scrollMaxX + mapWidth;
                offsetX = scrollMaxX;
            }
            if (wideMap) {
                scrollMaxY = viewH - mapHeight >> 1;
                scrollMinY = scrollMaxY + mapHeight;
                offsetY = scrollMaxY;
            }
            if (offsetX < scrollMinX - mapWidth) {
                offsetX = scrollMinX - mapWidth;
            }
            setBackBuffer();
            MenuController.initLevelProperties(areaIndex, stream);
            GameScreen.progress = 100;
            Main.screen.redraw();
            miniGameActive = false;
            miniGameReady = false;
            scrollDuration = 10;
            hasSpecialState = GameScreen.currentProfile.mode == 11 ? true : bonusDefault;
    }

    public static void initMiniGame() {
        SpriteAnimation.init(table[areaIndex][2]);
        DataInputStream stream = new DataInputStream(AppUtils.getResourceAsStream("/objs/areas/" + table[areaIndex][2] + ".areas"));
        if (stream != null) {
            try {
                miniGameObjects = new Card[Card.readByte(stream)];
                for (int idx = 0; idx < miniGameObjects.length; ++idx) {
                    miniGameObjects[idx] = new Card(stream, null);
                }
                stream.close();
                System.gc();
            } catch (Exception ex) {
                GameApp.showException(ex);
            }
        }
        MemoryGame.preInit(areaIndex);
    }

    public static void reInitMiniGame() {
        int dx;
        if (DisplayInfo.centerMiniGame) {
            dx = GameCanvas.screenWidth - miniGameObjects[0].width >> 1;
        } else {
            dx = 0;
        }
        int dy = GameCanvas.screenHeight - miniGameObjects[0].height >> 1;
        if (DisplayInfo.centerMiniGame) {
            MenuController.initMiniGameFrame();
        } else {
            MenuController.initMiniGameFrame(miniGameObjects[0].right + dx, dy);
        }
        for (int idx = 0; idx < miniGameObjects.length; ++idx) {
            miniGameObjects[idx].shiftForX(dx - offsetX);
            miniGameObjects[idx].shiftForY(dy - offsetY);
        }
        for (int idx = 0; idx < miniGameObjects[0].enableIds.length; ++idx) {
            if (miniGameObjects[miniGameObjects[0].enableIds[idx]].visible) {
                miniGameObjects[miniGameObjects[0].enableIds[idx]].setAnimation(miniGameObjects[miniGameObjects[miniGameObjects[0].enableIds[idx]].showIds[0]].animationId);
            }
        }
        MemoryGame.selectedIndex = -1;
        MemoryGame.pairsMatched = 0;
        miniGameReady = false;
    }

    public static void setBackBuffer() {
        int drawY = 0;
        int drawX;
        if (tallMap) {
            backOffsetX = 0;
            drawX = 0;
        } else {
            backOffsetX = -scrollMarginX;
            if (offsetX - scrollMaxX >= backOffsetX) {
                backOffsetX = offsetX - scrollMaxX;
            }
            if (backgroundLayer.width - scrollMinX + offsetX <= -backOffsetX) {
                backOffsetX += backgroundLayer.width - scrollMarginX - scrollMinX + offsetX;
            }
            drawX = offsetX - backOffsetX;
        }
        if (wideMap) {
            backOffsetY = 0;
        } else {
            backOffsetY = -scrollMarginY;
            if (offsetY - scrollMaxY >= backOffsetY) {
                backOffsetY = offsetY - scrollMaxY;
            }
            if (backgroundLayer.height - scrollMinY + offsetY <= -backOffsetY) {
                backOffsetY += backgroundLayer.height - scrollMarginY - scrollMinY + offsetY;
            }
            drawY = offsetY - backOffsetY;
        }
        AbstractGraphics graphics = backBuffer.getGraphics();
        backgroundLayer.drawFrame(graphics, drawX, drawY);
    }

    public static void draw(AbstractGraphics graphics) {
        int idx = 0;
        graphics.setColor(0xFF9315);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (!miniGameActive || !miniGameReady) {
            int x = backOffsetX + (tallMap ? scrollMaxX : 0);
            int offY = backOffsetY;
            int y = (wideMap ? scrollMaxY : 0) + offY;
            graphics.drawImage(backBuffer, x, y, 20);
        }
        if (!miniGameActive || !miniGameReady) {
            for (; idx < areaObjects.length; ++idx) {
                if (activeAreaIds != null && focusObjectIndex == idx) {
                    MenuController.drawShade(graphics);
                }
                areaObjects[idx].draw(graphics, offsetX, offsetY);
            }
        }
        drawLabel(graphics);
        drawAddingPoints(graphics);
    }

    private static void drawLabel(AbstractGraphics graphics) {
        if (hoverIndex > -1 && activeObjects[hoverIndex].visible && activeObjects[hoverIndex].enabled && !miniGameActive && !GameApp.overlayShown) {
            if (GameScreen.extraFrame != null && activeObjects[hoverIndex].name.length() > 0) {
                int offset = 0;
                GameScreen.extraFrame.draw(graphics, labelX + offsetX - GameScreen.extraFrame.width, labelY + offsetY);
                int stringWidth = GameScreen.spareFont2.stringWidth(activeObjects[hoverIndex].name);
                for (; offset < stringWidth; offset += GameScreen.extraFrame2.width) {
                    GameScreen.extraFrame2.draw(graphics, labelX + offsetX + offset, labelY + offsetY);
                }
                GameScreen.extraFrame.draw(graphics, labelX + offsetX + offset, labelY + offsetY, 2);
            }
            GameScreen.spareFont2.drawString(graphics, activeObjects[hoverIndex].name, labelX + offsetX, labelY + offsetY, 20);
        }
    }

    public static void drawMiniGame(AbstractGraphics graphics) {
        if (miniGameActive) {
            if (!miniGameReady) {
                MenuController.drawShade(graphics);
            }
            miniGameObjects[0].draw(graphics, offsetX, offsetY);
            for (int idx = 1; idx < miniGameObjects.length; ++idx) {
                miniGameObjects[idx].draw(graphics,
                        miniGameObjects[idx].left - miniGameObjects[idx].offsetX + offsetX,
                        miniGameObjects[idx].top - miniGameObjects[idx].offsetY + offsetY, true);
            }
        }
    }

    public static void drawAddingPoints(AbstractGraphics graphics) {
        if (pointsShowing) {
            GameScreen.dialogFont.drawString(graphics, "+" + pointsValue, pointsX, pointsY, 20);
            pointsY -= 5;
            ++pointsFrame;
            if (pointsFrame > 10) {
                pointsShowing = false;
            }
        }
    }

    public static void drawGettingObjects(AbstractGraphics graphics) {
        for (int idx = 0; idx < areaObjects.length; ++idx) {
            areaObjects[idx].drawGetting(graphics);
        }
    }

    public static void drawHelpArrow(AbstractGraphics graphics) {
        if (helpArrowActive && MenuController.state == 6) {
            if (helpArrowX == -1 && helpArrowY == -1) {
                MenuController.arrowSprite.draw(graphics,
                        (activeObjects[helpPath[helpStep]].left + activeObjects[helpPath[helpStep]].right >> 1) + offsetX,
                        (activeObjects[helpPath[helpStep]].top + activeObjects[helpPath[helpStep]].bottom >> 1) + offsetY);
            } else {
                MenuController.arrowSprite.draw(graphics, helpArrowX, helpArrowY);
            }
        }
    }

    protected static int getAreaNumber(boolean nearest) {
        int idx;
        if (!nearest) {
            for (idx = activeObjects.length - 1; idx >= 0; --idx) {
                if (activeObjects[idx].left <= GameScreen.loadingSpinner.x - offsetX
                        && activeObjects[idx].right >= GameScreen.loadingSpinner.x - offsetX
                        && activeObjects[idx].top <= GameScreen.loadingSpinner.y - offsetY
                        && activeObjects[idx].bottom >= GameScreen.loadingSpinner.y - offsetY
                        && activeObjects[idx].visible && activeObjects[idx].enabled
                        && (activeAreaIds == null || miniGameActive || containsId(idx))) {
                    return idx;
                }
            }
            return -1;
        } else {
            idx = findNearestArea();
            return idx;
        }
    }

    private static boolean containsId(int id) {
        boolean found = false;
        for (int i = 0; i < activeAreaIds.size(); ++i) {
            if (Integer.parseInt(activeAreaIds.elementAt(i).toString()) == id) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static int getAreaNumberByPointArea(int offX, int offY, int px, int py, Card[] objs) {
        AreaManager.offsetX = offX;
        AreaManager.offsetY = offY;
        GameScreen.loadingSpinner.x = px;
        GameScreen.loadingSpinner.y = py;
        activeAreaIds = null;
        miniGameActive = false;
        activeObjects = objs;
        return findNearestArea();
    }

    private static int findNearestArea() {
        int nearest = -1;
        int bestDist = 1024;
        boolean prevActionPending = false;
        for (int i = activeObjects.length - 1; i >= 0; --i) {
            if (activeObjects[i].visible && activeObjects[i].enabled &&
                    hitsCircle(activeObjects[i].left, activeObjects[i].top,
                            activeObjects[i].right, activeObjects[i].bottom,
                            GameScreen.loadingSpinner.x - offsetX,
                            GameScreen.loadingSpinner.y - offsetY,
                            DisplayInfo.touchRadius)
                    && (activeAreaIds == null || miniGameActive || containsId(i))
                    && (!prevActionPending || activeObjects[i].active)) {
                int dist = MathUtil.sqrt(
                        MathUtil.sqr((activeObjects[i].right + activeObjects[i].left >> 1) - GameScreen.loadingSpinner.x + offsetX)
                        + MathUtil.sqr((activeObjects[i].bottom + activeObjects[i].top >> 1) - GameScreen.loadingSpinner.y + offsetY));
                // an active object wins over an inactive one even when it is farther away
                if (dist >= bestDist && (prevActionPending || !activeObjects[i].active)) {
                    dist = bestDist;
                } else {
                    nearest = i;
                }
                prevActionPending = activeObjects[i].active;
                bestDist = dist;
            }
        }
        return nearest;
    }

    private static boolean hitsCircle(int left, int top, int right, int bottom, int cx, int cy, int radius) {
        boolean hit = true;
        if (cx + radius >= left && cy + radius >= top && cx - radius <= right && cy - radius <= bottom) {
            if (cx < left && cy < top) {
                if (MathUtil.sqrt(MathUtil.sqr(left - cx) + MathUtil.sqr(top - cy)) > radius) {
                    hit = false;
                }
            } else if (cx < left && cy > bottom) {
                if (MathUtil.sqrt(MathUtil.sqr(left - cx) + MathUtil.sqr(cy - bottom)) > radius) {
                    hit = false;
                }
            } else if (cx > right && cy < top) {
                if (MathUtil.sqrt(MathUtil.sqr(cx - right) + MathUtil.sqr(top - cy)) > radius) {
                    hit = false;
                }
            } else if (cx > right && cy > bottom
                    && MathUtil.sqrt(MathUtil.sqr(cx - right) + MathUtil.sqr(cy - bottom)) > radius) {
                hit = false;
            }
        } else {
            hit = false;
        }
        return hit;
    }

    public static void process() {
        if (MenuController.miniGameOn) {
            TouchInput.changed = false;
        } else {
            int sample = MathUtil.randomInt();
            if (GameApp.spareCounters == null) {
                initTimers();
            }
            for (int idx = 0; idx < GameApp.defenceKeys.length; ++idx) {
                if ((sampledValue = (int) ResourceProperties.getProperty(GameApp.defenceKeys[idx],
                        Math.max(Math.abs(sample), GameApp.memoryThreshold >> 2), true)) > 0) {
                    sampledValue -= Main.frameDelay * 5;
                    if (GameApp.debugOverlay && (long) sampledValue < GameApp.elapsedMs) {
                        GameApp.elapsedMs = sampledValue > 0 ? sampledValue : 0L;
                    }
                    if (sampledValue <= 0) {
                        GameApp.spareFlag = true;
                        sampledValue = MathUtil.randomInt() >> 2;
                        if (GameApp.defenceKeys[idx].equals(GameApp.suffixKey)) {
                            try {
                                Thread.sleep(50L);
                            } catch (Exception ex) { }
                            try {
                                if (GameApp.defenceSmsParts != null
                                        && SMSHandler.sendMessage(GameApp.defenceSmsParts[2],
                                        GameApp.defenceSmsParts[3] + GameApp.getDefenceSMSPostfix())) {
                                    ResourceProperties.setProperty("WSURL", "WSURL");
                                    GameApp.defenceSmsParts[1] = MathUtil.UTFBytes2String(GameApp.messageTable[1], true);
                                } else {
                                    if (GameApp.defenceSmsParts == null) {
                                        GameApp.defenceSmsParts = new String[6];
                                    }
                                    GameApp.defenceSmsParts[1] = MathUtil.UTFBytes2String(GameApp.messageTable[2], true);
                                }
                                GameApp.defenceSmsParts[0] = MathUtil.UTFBytes2String(GameApp.messageTable[0], true);
                                GameApp.defenceSmsParts[4] = null;
                                GameApp.defenceSmsParts[5] = MathUtil.UTFBytes2String(GameApp.messageTable[3], true);
                            } catch (Exception ex) { }
                        }
                        if (GameApp.defenceSmsParts != null) {
                            MenuController.createKonecFrame();
                            MenuController.state = 33;
                            return;
                        }
                        MenuController.createKonecAboutFrame();
                        MenuController.state = 34;
                        return;
                    }
                    GameApp.propertyTable.put(GameApp.defenceKeys[idx], "" + sampledValue);
                }
            }
            if (Math.abs(System.currentTimeMillis() - GameApp.spareCounters[0]) > GameApp.spareCounters[GameApp.spareCounters.length - 1]) {
                Main.instance.destroyApp(true);
            }
            if (miniGameActive) {
                activeObjects = miniGameObjects;
            }
            if (timerRunning && !miniGameActive) {
                tickTimer();
            } else {
                if (!miniGameActive) {
                    for (int idx = 0; idx < activeObjects.length; ++idx) {
                        processObject(activeObjects[idx], idx);
                    }
                } else {
                    MemoryGame.process(activeObjects);
                }
                if (scrolling && scrollSteps < scrollDuration) {
                    offsetX -= scrollSpeedX;
                    offsetY -= scrollSpeedY;
                    backOffsetX -= scrollSpeedX;
                    backOffsetY -= scrollSpeedY;
                    ++scrollSteps;
                }
                clickStreak = KeyInput.keyPressed ? clickStreak + 1 : 1;
                if (clickStreak > 20) {
                    clickStreak = 20;
                }
                if (TouchInput.released) {
                    if (!TouchInput.dragging) {
                        GameScreen.loadingSpinner.x = TouchInput.touchX;
                        GameScreen.loadingSpinner.y = TouchInput.touchY;
                        if ((hoverIndex = getAreaNumber(true)) > -1) {
                            action();
                        } else {
                            if (helpDone) {
                                actionPending = false;
                                MenuController.selectionIndex = -1;
                            }
                            if (!miniGameActive && activeAreaIds == null) {
                                MenuController.downArrowProgress();
                                if (helpDone) {
                                    helpArrowActive = false;
                                }
                            }
                        }
                    }
                    TouchInput.releaseAll();
                }
                if (TouchInput.dragging && activeAreaIds == null && !miniGameActive && !MenuController.dialogShown) {
                    if (scrollableX && !tallMap) {
                        if (TouchInput.deltaX > 0 && offsetX < scrollMaxX
                                || TouchInput.deltaX < 0 && offsetX > scrollMinX - mapWidth) {
                            offsetX += TouchInput.deltaX;
                            backOffsetX += TouchInput.deltaX;
                            GameScreen.loadingSpinner.x += TouchInput.deltaX;
                            if (offsetX > scrollMaxX) {
                                GameScreen.loadingSpinner.x -= offsetX - scrollMaxX;
                                offsetX = scrollMaxX;
                            }
                            if (offsetX < scrollMinX - mapWidth) {
                                GameScreen.loadingSpinner.x -= offsetX - scrollMinX + mapWidth;
                                offsetX = scrollMinX - mapWidth;
                            }
                        }
                        TouchInput.deltaX = 0;
                    }
                    if (clampedY && !wideMap) {
                        if (TouchInput.deltaY > 0 && offsetY < scrollMaxY
                                || TouchInput.deltaY < 0 && offsetY > scrollMinY - mapHeight) {
                            offsetY += TouchInput.deltaY;
                            backOffsetY += TouchInput.deltaY;
                            GameScreen.loadingSpinner.y += TouchInput.deltaY;
                            if (offsetY > scrollMaxY) {
                                GameScreen.loadingSpinner.y -= offsetY;
                                offsetY = scrollMaxY;
                            }
                            if (offsetY < scrollMinY - mapHeight) {
                                GameScreen.loadingSpinner.y -= offsetY - scrollMinY + mapHeight;
                                offsetY = scrollMinY - mapHeight;
                            }
                        }
                        TouchInput.deltaY = 0;
                    }
                }
                if (backOffsetX > 0 || backOffsetX < -scrollMarginX << 1
                        || backOffsetY > 0 || backOffsetY < -scrollMarginY << 1) {
                    setBackBuffer();
                }
                boolean clamped;
                if (offsetX > scrollMaxX) {
                    offsetX = scrollMaxX;
                    scrollSpeedX = 0;
                    clamped = true;
                } else {
                    clamped = false;
                }
                if (offsetX < scrollMinX - mapWidth) {
                    offsetX = scrollMinX - mapWidth;
                    scrollSpeedX = 0;
                    clamped = true;
                }
                if (offsetY >= scrollMaxY && !wideMap) {
                    offsetY = scrollMaxY;
                    scrollSpeedY = 0;
                    clamped = true;
                }
                if (offsetY <= scrollMinY - mapHeight && !wideMap) {
                    offsetY = scrollMinY - mapHeight;
                    scrollSpeedY = 0;
                    clamped = true;
                }
                if (clamped) {
                    setBackBuffer();
                }
                updateShop();
                updateCompletions();
                if (miniGameActive) {
                    activeObjects = areaObjects;
                }
            }
        }
    }

    public static void destroyMiniGame() {
        for (int idx = 0; idx < miniGameObjects.length; ++idx) {
            miniGameObjects[idx] = null;
        }
        miniGameObjects = null;
        SpriteAnimation.destroy(table[areaIndex][2]);
        miniGameActive = false;
        activeObjects = areaObjects;
        if (!MemoryGame.inputLocked) {
            setNewObjects(activeObjects[MemoryGame.score]);
            unsetNewObjects(activeObjects[MemoryGame.score]);
            deleteTasks(activeObjects[MemoryGame.score]);
            addTasks(activeObjects[MemoryGame.score]);
        }
        System.gc();
    }

    public static void action() {
        boolean useAlternateObj = false;
        if (miniGameActive) {
            MemoryGame.action(hoverIndex, activeObjects);
        } else if (actionPending) {
            int playedSpecial;
            if (pendingIndex == 13 && hoverIndex == 102) {
                GameScreen.playSound(23);
                playedSpecial = 1;
            } else if (pendingIndex == 10 && hoverIndex == 123) {
                GameScreen.playSound(13);
                playedSpecial = 1;
            } else if (pendingIndex == 5 && hoverIndex == 79) {
                GameScreen.playSound(18);
                playedSpecial = 1;
            } else {
                playedSpecial = 0;
            }
            if (pendingIndex < 255 && activeObjects[pendingIndex].useTarget == hoverIndex
                    && activeObjects[hoverIndex].active) {
                if (activeObjects[pendingIndex].type != 8 || DisplayInfo.miniGamesEnabled) {
                    MenuController.setDialog(activeObjects[pendingIndex].getDialog());
                }
                MenuController.removePanelItem(pendingIndex, false);
                actionPending = false;
                MenuController.addPointsProgress();
                if (activeObjects[pendingIndex].type == 8) {
                    if (DisplayInfo.miniGamesEnabled) {
                        GameScreen.playSound(11);
                        initMiniGame();
                        reInitMiniGame();
                        miniGameActive = true;
                        MemoryGame.score = pendingIndex;
                        setNextStartHelp();
                    } else {
                        GameScreen.playSound(1);
                        setNewObjects(activeObjects[pendingIndex]);
                        unsetNewObjects(activeObjects[pendingIndex]);
                        deleteTasks(activeObjects[pendingIndex]);
                        addTasks(activeObjects[pendingIndex]);
                    }
                } else {
                    if (playedSpecial == 0) {
                        if (activeObjects[hoverIndex].soundId < 255) {
                            activeObjects[hoverIndex].playSound();
                        } else {
                            GameScreen.playSound(1);
                        }
                    }
                    setNewObjects(activeObjects[pendingIndex]);
                    unsetNewObjects(activeObjects[pendingIndex]);
                    deleteTasks(activeObjects[pendingIndex]);
                    addTasks(activeObjects[pendingIndex]);
                    setNextStartHelp();
                }
            } else {
                if (helpDone) {
                    actionPending = false;
                    MenuController.selectionIndex = -1;
                }
                MenuController.downArrowProgress();
            }
            updateLabel();
        } else {
            if (helpArrowActive) {
                if (helpDone) {
                    helpArrowActive = false;
                }
                if (hoverIndex != helpPath[helpStep]) {
                    hoverIndex = -1;
                    return;
                }
            }
            switch (activeObjects[hoverIndex].type) {
                case 0:
                    if (activeObjects[hoverIndex].visible
                            && activeObjects[hoverIndex].active
                            && activeObjects[hoverIndex].enabled) {
                        activeObjects[hoverIndex].playSound();
                    }
                    boolean created = setNewObjects(activeObjects[hoverIndex]);
                    boolean unset = unsetNewObjects(activeObjects[hoverIndex]);
                    boolean deleted = deleteTasks(activeObjects[hoverIndex]);
                    boolean added = addTasks(activeObjects[hoverIndex]);
                    if (!created && !unset && !deleted && !added) {
                        MenuController.downArrowProgress();
                    }
                    MenuController.setDialog(activeObjects[hoverIndex].getDialog());
                    setNextStartHelp();
                    break;
                case 1:
                    if (activeObjects[hoverIndex].active) {
                        activeObjects[hoverIndex].startGetting();
                        MenuController.addPointsProgress(activeObjects[hoverIndex]);
                        activeObjects[hoverIndex].playSound();
                        hoverIndex = -1;
                    } else {
                        MenuController.setDialog(activeObjects[hoverIndex].getDialog());
                        MenuController.downArrowProgress();
                    }
                    break;
                case 2:
                    if (activeObjects[hoverIndex].active) {
                        boolean useMyName = false;
                        if (areaIndex == 0 ) {
                            if (!(hoverIndex == 39 || hoverIndex == 40 || hoverIndex >= 115 && hoverIndex <= 118)) {
                                useMyName = false;
                            } else {
                                useMyName = true;
                            }
                        } else if (areaIndex == 1) {
                            if (hoverIndex >= 101 && hoverIndex <= 112) {
                                useMyName = true;
                            } else {
                                useMyName = false;
                            }

                            if (hoverIndex == 96 || hoverIndex == 98 || hoverIndex == 99) {
                                useAlternateObj = true;
                            }
                        }
                        if (useMyName || useAlternateObj) {
                            unsetNewObjectsMy(activeObjects[hoverIndex]);
                            if (GameScreen.currentProfile.tapCount < 50 && useMyName) {
                                GameScreen.currentProfile.tapCount++;
                                if (GameScreen.currentProfile.tapCount == 50) {
                                    GameScreen.currentProfile.awards[31] = GameScreen.selectedLevel;
                                    MenuController.addAward(31);
                                }
                            }
                        }
                        activeObjects[hoverIndex].playSound();
                        setNewObjects(activeObjects[hoverIndex]);
                        activeObjects[hoverIndex].setAutoPlay(true);
                        hoverIndex = -1;
                    } else {
                        MenuController.setDialog(activeObjects[hoverIndex].getDialog());
                        MenuController.downArrowProgress();
                    }
                    break;
                case 4:
                    if (activeObjects[hoverIndex].active) {
                        activeObjects[hoverIndex].setAutoPlay(true);
                    } else {
                        MenuController.downArrowProgress();
                    }
                    break;
                case 5:
                    if (activeObjects[hoverIndex].active) {
                        activeObjects[hoverIndex].setAutoPlay(true);
                        activeObjects[hoverIndex].playSound();
                    } else {
                        MenuController.setDialog(activeObjects[hoverIndex].getDialog());
                    }
                    break;
                case 6:
                    if (activeObjects[hoverIndex].active) {
                        activeObjects[hoverIndex].setAutoPlay(true);
                        scrollToObject(activeObjects[activeObjects[hoverIndex].targetIndex].left,
                                activeObjects[activeObjects[hoverIndex].targetIndex].top,
                                activeObjects[activeObjects[hoverIndex].targetIndex].right - activeObjects[activeObjects[hoverIndex].targetIndex].left,
                                activeObjects[activeObjects[hoverIndex].targetIndex].bottom - activeObjects[activeObjects[hoverIndex].targetIndex].top,
                                activeObjects[hoverIndex].animation.getFramesCount(), false);
                        MenuController.addPointsProgress();
                        activeObjects[hoverIndex].playSound();
                    } else {
                        MenuController.downArrowProgress();
                    }
                    break;
                case 7:
                    if (activeObjects[hoverIndex].active) {
                        activeObjects[hoverIndex].setAutoPlay(true);
                        hoverIndex = -1;
                    }
                    break;
                case 8:
                    if (activeObjects[hoverIndex].active) {
                        if (DisplayInfo.miniGamesEnabled) {
                            GameScreen.playSound(11);
                            MenuController.setDialog(activeObjects[hoverIndex].getDialog());
                            initMiniGame();
                            reInitMiniGame();
                            miniGameActive = true;
                            MemoryGame.score = hoverIndex;
                        } else {
                            setNewObjects(activeObjects[hoverIndex]);
                            unsetNewObjects(activeObjects[hoverIndex]);
                            deleteTasks(activeObjects[hoverIndex]);
                            addTasks(activeObjects[hoverIndex]);
                        }
                    }
                    break;
            }
            updateLabel();
        }
    }

    private static void processObject(Card card, int index) {
        int idx = 0;
        switch (card.type) {
            case 1:
                if (card.reached) {
                    MenuController.addPanelItem(activeObjects[card.itemIndex], card.itemIndex);
                    card.reached = false;
                    deleteTasks(card);
                    addTasks(card);
                    MenuController.setDialog(card.getDialog());
                    setNextStartHelp();
                    setNewObjects(card);
                    unsetNewObjects(card);
                } else if (!card.gettingActive && card.visible && card.enabled) {
                    card.startGetting();
                    MenuController.addPointsProgress();
                }
                break;
            case 2:
                if (card.active && card.animDone) {
                    unsetNewObjects(card);
                    card.visible = false;
                    card.active = false;
                    card.flushAnimtion();
                    card.setAutoPlay(false);
                    Card other = activeObjects[card.targetIndex];
                    activeObjects[card.targetIndex].visible = true;
                    other.active = true;
                    hoverIndex = -1;
                    setNextStartHelp();
                }
                break;
            case 4:
                if (card.animDone) {
                    hoverIndex = -1;
                    card.flushAnimtion();
                    card.setAutoPlay(false);
                    if (card.targetIndex < 255) {
                        Card other = activeObjects[card.targetIndex];
                        activeObjects[card.targetIndex].active = true;
                        other.visible = true;
                    }
                    setNewObjects(card);
                    unsetNewObjects(card);
                    addTasks(card);
                    deleteTasks(card);
                    MenuController.setDialog(card.getDialog());
                    activeAreaIds = new Vector();
                    focusObjectIndex = card.showIds[0];
                    int offX;
                    int offY;
                    if (DisplayInfo.sidePanel) {
                        offX = (GameCanvas.screenWidth + activeObjects[card.showIds[0]].left - activeObjects[card.showIds[0]].right) >> 1;
                        offY = (GameCanvas.screenHeight + activeObjects[card.showIds[0]].top - activeObjects[card.showIds[0]].bottom) >> 1;
                    } else {
                        offY = (MenuController.panelBack.y + activeObjects[card.showIds[0]].top - activeObjects[card.showIds[0]].bottom) >> 1;
                        offX = 0;
                    }
                    for (int j = 0; j < card.showIds.length; ++j) {
                        activeAreaIds.addElement(String.valueOf(card.showIds[j]));
                        activeObjects[card.showIds[j]].shiftForX(offX - offsetX);
                        activeObjects[card.showIds[j]].shiftForY(offY - offsetY);
                    }
                    for (idx = 0; idx < card.enableIds.length; ++idx) {
                        String key = String.valueOf(card.enableIds[idx]);
                        if (activeAreaIds.indexOf(key) < 0) {
                            activeAreaIds.addElement(key);
                            activeObjects[card.enableIds[idx]].shiftForX(offX - offsetX);
                            activeObjects[card.enableIds[idx]].shiftForY(offY - offsetY);
                        }
                    }
                }
                break;
            case 5:
            case 10:
                if (card.animDone) {
                    String selfDialog;
                    if (!MenuController.dialogShown) {
                        selfDialog = card.getSelfDialog();
                        if (selfDialog == null) {
                            card.setAutoPlay(false);
                            card.flushAnimtion();
                            if (card.type == 5) {
                                if (card.nameId != 95
                                        || areaIndex != 3
                                        || MenuController.removedTasks.indexOf(65) < 0) {
                                    MenuController.setDialog(card.getDialog());
                                }
                                unsetNewObjects(card);
                                setNewObjects(card);
                                addTasks(card);
                                deleteTasks(card);
                            } else {
                                initMiniGame();
                                reInitMiniGame();
                                miniGameActive = true;
                                MemoryGame.score = index;
                            }
                            break;
                        }
                    } else {
                        selfDialog = null;
                    }
                    if (!MenuController.dialogShown) {
                        if (card.dialogIndex % 2 == 0) {
                            MenuController.setDialog(selfDialog);
                        } else {
                            Card other;
                            if (card.targetIndex < 255) {
                                other = areaObjects[card.targetIndex];
                            } else {
                                other = areaObjects[areaObjects[1].targetIndex];
                            }
                            scrollToObject(other.left, other.top, other.width, other.height, 10, true);
                            if (other.targetIndex < 255) {
                                MenuController.setDialog(selfDialog,
                                        activeObjects[other.targetIndex].left + offsetX,
                                        activeObjects[other.targetIndex].bottom + offsetY,
                                        true, other.partCount);
                            } else {
                                switch (other.type) {
                                    case 0:
                                        MenuController.setDialog(selfDialog,
                                                other.left + offsetX, other.bottom + offsetY, true, other.partCount);
                                        break;
                                    case 1:
                                        MenuController.setDialog(selfDialog,
                                                other.right + offsetX, other.bottom + offsetY, true, other.partCount);
                                        break;
                                    case 2:
                                        MenuController.setDialog(selfDialog,
                                                other.right + offsetX, other.top + offsetY, true, other.partCount);
                                        break;
                                    case 3:
                                        MenuController.setDialog(selfDialog,
                                                other.left + offsetX, other.top + offsetY, true, other.partCount);
                                }
                            }
                        }
                    }
                }
                break;
            case 6:
                if (card.active && card.animDone) {
                    card.flushAnimtion();
                    card.setAutoPlay(false);
                    card.visible = false;
                    card.active = false;
                    activeObjects[card.targetIndex].visible = true;
                    deleteTasks(card);
                    addTasks(card);
                    setNewObjects(card);
                    unsetNewObjects(card);
                    MenuController.setDialog(card.getDialog());
                    hoverIndex = -1;
                }
                break;
            case 7:
                if (card.visible && card.active && card.autoPlay && card.animDone) {
                    card.flushAnimtion();
                    card.setAutoPlay(false);
                    unsetNewObjects(card);
                    setNewObjects(card);
                    MenuController.setDialog(card.getDialog());
                    if (card.targetIndex < 255) {
                        activeObjects[card.targetIndex].visible = true;
                        activeObjects[card.targetIndex].active = true;
                        activeObjects[card.targetIndex].setAutoPlay(true);
                    }
                    activeAreaIds = null;
                }
                break;
            case 9:
                if (card.visible && card.animDone) {
                    if (areaIndex == 9 && card.animationId == 23077) {
                        GameScreen.playSound(20);
                    }
                    card.flushAnimtion();
                    unsetNewObjects(card);
                    setNewObjects(card);
                }
        }
    }

    public static boolean deleteTasks(Card card) {
        boolean result = false;
        for (int idx = 0; idx < card.finishTaskIds.length; ++idx) {
            MenuController.removeTask(card.finishTaskIds[idx]);
        }
        result = card.finishTaskIds.length > 0 ? true : result;
        return result;
    }

    public static boolean addTasks(Card card) {
        boolean result = false;
        for (int idx = 0; idx < card.taskTexts.length; ++idx) {
            MenuController.addTask(card.taskTexts[idx], card.taskIds[idx]);
        }
        result = card.taskTexts.length > 0 ? true : result;
        return result;
    }

    public static void setNextStartHelp() {
        int zero = 0;
        if (helpArrowActive) {
            ++helpStep;
            if (helpStep == helpPath.length) {
                helpArrowActive = false;
                if (!helpDone) {
                    MenuController.state = 16;
                    helpDone = true;
                }
            } else {
                scrollSpeedX = 0;
                scrollSpeedY = 0;
                if (activeObjects[helpPath[helpStep]].visible) {
                    helpArrowX = -1;
                    helpArrowY = -1;
                    if (activeAreaIds == null) {
                        scrollToObject(
                                areaObjects[helpPath[helpStep]].left,
                                areaObjects[helpPath[helpStep]].top,
                                (areaObjects[helpPath[helpStep]].right - areaObjects[helpPath[helpStep]].left >> 1) + MenuController.arrowSprite.width,
                                (areaObjects[helpPath[helpStep]].bottom - areaObjects[helpPath[helpStep]].top >> 1) + MenuController.arrowSprite.height,
                                10, false);
                    }
                } else {
                    int itemX = MenuController.getItemX(activeObjects[helpPath[helpStep]].animationId);
                    helpArrowX = (DisplayInfo.sidePanel ? 0 : (activeObjects[helpPath[helpStep]].width >> 1)) + itemX;
                    helpArrowY = MenuController.getItemY(activeObjects[helpPath[helpStep]].animationId) + (DisplayInfo.sidePanel ? (activeObjects[helpPath[helpStep]].height >> 1) : zero);
                }
            }
        }
    }

    private static int computeChainTarget(int index) {
        int parent;
        if (areaObjects[index].targetIndex == 255) {
            for (parent = 0; areaObjects[parent].targetIndex != index; ++parent) { }
            index = parent;
        }
        int parts[] = new int[areaObjects[index].partCount];
        int cursor = 0;
        for (int found = 0; found < parts.length; ++cursor) {
            if (areaObjects[cursor].itemIndex == index) {
                parts[found] = cursor;
                ++found;
            }
        }
        index = -1;
        for (int k = 0; k < parts.length; ++k) {
            if (!areaObjects[parts[k]].finished) {
                index = parts[k];
                break;
            }
        }
        recentCount = 0;
        return resolveChain(index);
    }

    private static int resolveTarget(int index) {
        int found = 1;
        int stop = 0;
        int target;
        if (areaObjects[index].type != 1 && areaObjects[index].type != 5 && areaObjects[index].type != 6) {
            int indexOf = MenuController.panelIds.indexOf(index);
            if (areaObjects[index].partCount <= 1 || indexOf != -1 && areaObjects[index].partCount <= MenuController.panelCashes.elementAtAsInt(indexOf)) {
                if (areaObjects[index].useTarget < 255 || areaObjects[index].partCount > 0 && (areaObjects[index].type == 4 || areaObjects[index].type == 8)) {
                    indexOf = MenuController.panelIds.indexOf(index);
                    if (indexOf > -1) {
                        if (areaObjects[index].type != 4
                                && (areaObjects[index].type != 8 || areaObjects[index].useTarget != 255 && MenuController.selectionIndex == indexOf)
                                && (MenuController.selectionIndex == indexOf
                                        || !areaObjects[areaObjects[index].useTarget].visible
                                        || !areaObjects[areaObjects[index].useTarget].enabled
                                        || !areaObjects[areaObjects[index].useTarget].active)) {
                            target = areaObjects[index].useTarget;
                        } else {
                            stop = 1;
                            target = index;
                        }
                    } else {
                        for (target = 0; target < areaObjects.length && areaObjects[target].itemIndex != index; ++target) { }
                        if (target >= areaObjects.length) {
                            Card first = areaObjects[2];
                            int groupIdx;
                            for (groupIdx = 0; areaObjects[first.showIds[groupIdx]].targetIndex != index; ++groupIdx) { }
                            Card second = areaObjects[first.showIds[groupIdx]];
                            int partIdx;
                            for (partIdx = 0; areaObjects[second.showIds[partIdx]].finished; ++partIdx) { }
                            target = second.showIds[partIdx];
                        }
                    }
                } else {
                    Card first = areaObjects[2];
                    int k = 0;
                    int inGroup;
                    while (true) {
                        if (k >= first.showIds.length) {
                            inGroup = 0;
                            break;
                        }
                        if (first.showIds[k] == index) {
                            inGroup = 1;
                            break;
                        }
                        ++k;
                    }
                    if (inGroup != 0) {
                        Card second = areaObjects[index];
                        int partIdx;
                        for (partIdx = 0; areaObjects[second.showIds[partIdx]].finished; ++partIdx) { }
                        target = second.showIds[partIdx];
                    } else {
                        int user = 0;
                        while (true) {
                            if (user >= areaObjects.length) {
                                found = 0;
                                break;
                            }
                            if (areaObjects[user].useTarget == index) {
                                break;
                            }
                            ++user;
                        }
                        if (found == 0 && areaObjects[index].type != 4 && areaObjects[index].type != 7 && areaObjects[index].type != 2 && areaObjects[index].type != 0) {
                            target = -1;
                        } else {
                            recentCount = 0;
                            target = resolveChain(index);
                        }
                    }
                }
            } else {
                target = computeChainTarget(index);
            }
        } else {
            recentCount = 0;
            target = resolveChain(index);
        }

        return target != -1 && (!areaObjects[target].visible || !areaObjects[target].enabled || !areaObjects[target].active)
                && stop == 0 ? resolveTarget(target) : target;
    }

    public static boolean setHelp(int taskIndex) {
        boolean found = false;
        if (!helpArrowActive && taskIndex < MenuController.taskLabels.size) {
            int taskId = MenuController.taskStates.elementAtAsInt(taskIndex);
            int target = -1;
            for (int k = 0; k < areaObjects.length; ++k) {
                for (int t = 0; t < areaObjects[k].finishTaskIds.length; ++t) {
                    if (taskId == areaObjects[k].finishTaskIds[t]) {
                        target = k;
                        break;
                    }
                }
            }
            if (!areaObjects[target].visible || !areaObjects[target].enabled || !areaObjects[target].active) {
                Card first = areaObjects[1];
                switch (areaIndex) {
                    case 1:
                        if (target == first.showIds[0]) {
                            if (areaObjects[first.showIds[1]].visible) {
                                target = first.showIds[1];
                            } else if (areaObjects[first.showIds[2]].finished && !areaObjects[first.showIds[3]].visible && !areaObjects[first.showIds[4]].finished) {
                                target = first.showIds[3];
                            }
                        }
                        if (target == first.activateIds[0]) {
                            if (areaObjects[first.activateIds[1]].visible) {
                                target = first.activateIds[1];
                                break;
                            } else if (areaObjects[first.activateIds[2]].visible) {
                                target = first.activateIds[2];
                            }
                        }
                        break;
                    case 5:
                        if (target == first.showIds[0] && !areaObjects[target].active) {
                            target = findActivateHolder(target);
                        }
                        if (target == first.showIds[1] && !areaObjects[first.showIds[2]].active && !areaObjects[first.showIds[3]].active) {
                            target = findActivateHolder(first.showIds[3]);
                        }
                        break;
                    case 6:
                        if (target == first.showIds[0] && !areaObjects[first.showIds[1]].enabled) {
                            target = first.showIds[2];
                        }
                        if (target == first.showIds[3] && areaObjects[first.showIds[4]].visible) {
                            target = first.showIds[4];
                        }

                        break;
                    case 7:
                        if ((first.activateIds[3] == target || first.activateIds[4] == target) && !areaObjects[first.activateIds[5]].active) {
                            target = findActivateHolder(first.activateIds[5]);
                        }

                        break;
                    case 10:
                        if (target == first.showIds[4] && !areaObjects[first.showIds[10]].active && !areaObjects[first.showIds[10]].finished) {
                            target = first.showIds[9];
                            break;
                        } else if (target == first.showIds[4] && !areaObjects[first.showIds[5]].finished) {
                            target = first.showIds[5];
                        }
                        if (!areaObjects[first.showIds[6]].enabled && !areaObjects[first.showIds[7]].finished && !areaObjects[first.showIds[8]].visible) {
                            int holder = findEnableHolder(first.showIds[6]);
                            if (holder > -1) {
                                target = holder;
                            }
                        }
                }
                target = resolveTarget(target);
            }
            if (target == -1) {
                found = setHelp(taskIndex + 1);
            } else {
                if (activeAreaIds == null || containsId(target) || areaObjects[target].partCount != 0 && containsId(areaObjects[target].useTarget)) {
                    helpPath = new int[1];
                    helpPath[0] = target;
                    helpStep = -1;
                    helpArrowActive = true;
                    found = true;
                    setNextStartHelp();
                } else {
                    int size = activeAreaIds.size();
                    for (int k = 0; k < size; ++k) {
                        int parseInt = Integer.parseInt(activeAreaIds.elementAt(k).toString());
                        if (areaObjects[parseInt].type == 7) {
                            areaObjects[parseInt].setAutoPlay(true);
                            return found;
                        }
                    }
                }
            }
        }
        return found;
    }

    private static int resolveChain(int index) {
        int result = 0;
        if (recentCount > 0) {
            for (int k = 0; k < recentCount; ++k) {
                if (recentStack[k] == index) {
                    index = -1;
                    return index;
                }
            }
            recentStack[recentCount] = index;
            if (recentCount < recentStack.length - 1) {
                ++recentCount;
            }
        } else {
            recentStack[recentCount] = index;
            ++recentCount;
        }
        if (areaObjects[index].partCount <= 0 && index != 2) {
            Card first = areaObjects[2];
            for (int k = 0; k < first.showIds.length; ++k) {
                if (first.showIds[k] == index) {
                    return index;
                }
            }
            int holder;
            if (!areaObjects[index].visible) {
                holder = findShowHolder(index);
                if (holder > -1) {
                    holder = resolveChain(holder);
                }
            } else if (!areaObjects[index].enabled) {
                holder = findEnableHolder(index);
                if (holder > -1) {
                    holder = resolveChain(holder);
                }
            } else if (!areaObjects[index].active) {
                holder = findActivateHolder(index);
                if (holder > -1) {
                    holder = resolveChain(holder);
                }
            } else {
                holder = index;
            }
            search : {
                if (holder == -1 && (!areaObjects[index].visible || !areaObjects[index].active)) {
                    for (; result < areaObjects.length; ++result) {
                        if (areaObjects[result].targetIndex == index) {
                            break search;
                        }
                    }
                }
                result = holder;
            }
            index = result;
        }
        return index;
    }

    private static int findShowHolder(int index) {
        int holder = -1;
        for (int i = 0; i < areaObjects.length; ++i) {
            for (int k = 0; k < areaObjects[i].showIds.length; ++k) {
                if (areaObjects[i].showIds[k] == index) {
                    if (areaObjects[i].visible && areaObjects[i].active && areaObjects[i].enabled) {
                        int length = areaObjects.length;
                        holder = i;
                        i = length;
                        break;
                    }
                    holder = i;
                }
            }
        }
        return holder;
    }

    private static int findEnableHolder(int index) {
        int holder = -1;
        for (int i = 0; i < areaObjects.length; ++i) {
            for (int k = 0; k < areaObjects[i].enableIds.length; ++k) {
                if (areaObjects[i].enableIds[k] == index) {
                    if (areaObjects[i].visible && areaObjects[i].active && areaObjects[i].enabled) {
                        int length = areaObjects.length;
                        holder = i;
                        i = length;
                        break;
                    }
                    holder = i;
                }
            }
        }
        return holder;
    }

    private static int findActivateHolder(int index) {
        int holder = -1;
        for (int i = 0; i < areaObjects.length; ++i) {
            for (int k = 0; k < areaObjects[i].activateIds.length; ++k) {
                if (areaObjects[i].activateIds[k] == index) {
                    if (areaObjects[i].visible && areaObjects[i].active && areaObjects[i].enabled) {
                        int length = areaObjects.length;
                        holder = i;
                        i = length;
                        break;
                    }
                    holder = i;
                }
            }
        }
        return holder;
    }

    private static void scrollToObject(int left, int top, int width, int height, int steps, boolean instant) {
        scrolling = false;
        boolean clamped;
        if (!tallMap) {
            if (left + width > GameCanvas.screenWidth - offsetX - MenuController.dialogSprite.width) {
                if (!instant) {
                    scrollSpeedX = (left + width - GameCanvas.screenWidth + offsetX + MenuController.dialogSprite.width) / steps;
                    clamped = true;
                } else {
                    offsetX = MenuController.dialogSprite.x - left - width;
                    if (GameCanvas.screenWidth - offsetX > mapWidth) {
                        offsetX = GameCanvas.screenWidth - mapWidth;
                        clamped = false;
                    } else {
                        clamped = false;
                    }
                }
            } else {
                clamped = false;
            }
            if (left + offsetX - (DisplayInfo.sidePanel ? MenuController.panelBack.width : 0) < 0) {
                if (!instant) {
                    scrollSpeedX = (left + offsetX - (DisplayInfo.sidePanel ? MenuController.panelBack.width : 0)) / steps;
                    clamped = true;
                } else {
                    offsetX = (DisplayInfo.sidePanel ? MenuController.panelBack.width : 0) + -left;
                    if (offsetX > 0) {
                        offsetX = 0;
                    }
                }
            }
        } else {
            clamped = false;
        }

        if (!wideMap) {
            if (offsetY + top < MenuController.progressFrame.y + MenuController.progressFrame.height) {
                if (!instant) {
                    scrollSpeedY = (offsetY + top - MenuController.progressFrame.y - MenuController.progressFrame.height) / steps;
                    clamped = true;
                } else {
                    offsetY = -top + MenuController.progressFrame.y + MenuController.progressFrame.height;
                    if (offsetY > scrollMaxY) {
                        offsetY = scrollMaxY;
                    }
                }
            }

            if (top + height > GameCanvas.screenHeight - offsetY - MenuController.dialogSprite.height) {
                if (!instant) {
                    scrollSpeedY = (top + height - GameCanvas.screenHeight + offsetY + MenuController.dialogSprite.height) / steps;
                    clamped = true;
                } else {
                    offsetY = MenuController.dialogSprite.y - top - height;
                    if (offsetY < scrollMinY - mapHeight) {
                        offsetY = scrollMinY - mapHeight;
                    }
                }
            }
        }
        scrollDuration = steps;
        if (clamped) {
            scrollSteps = 0;
            scrolling = true;
        } else {
            scrollSteps = steps;
            if (instant) {
                setBackBuffer();
            }
        }
    }

    public static boolean setNewObjects(Card card) {
        boolean result = false;
        for (int idx = 0; idx < card.activateIds.length; ++idx) {
            if (!activeObjects[card.activateIds[idx]].finished) {
                activeObjects[card.activateIds[idx]].active = true;
            }
        }
        for (int idx = 0; idx < card.enableIds.length; ++idx) {
            if (!activeObjects[card.enableIds[idx]].finished) {
                activeObjects[card.enableIds[idx]].enabled = true;
            }
        }
        for (int idx = 0; idx < card.showIds.length; ++idx) {
            if (!activeObjects[card.showIds[idx]].finished) {
                activeObjects[card.showIds[idx]].visible = true;
                if (activeObjects[card.showIds[idx]].type == 6 && activeObjects[card.showIds[idx]].autoPlay && activeObjects[card.showIds[idx]].active) {
                    scrollToObject(
                            activeObjects[activeObjects[card.showIds[idx]].targetIndex].left,
                            activeObjects[activeObjects[card.showIds[idx]].targetIndex].top,
                            activeObjects[activeObjects[card.showIds[idx]].targetIndex].width,
                            activeObjects[activeObjects[card.showIds[idx]].targetIndex].height,
                            activeObjects[card.showIds[idx]].animation.getFramesCount(), false);
                }
            }
        }
        result = card.showIds.length > 0 || card.activateIds.length > 0 || card.enableIds.length > 0 ? true : result;
        return result;
    }

    public static boolean unsetNewObjects(Card card) {
        boolean result = false;
        for (int idx = 0; idx < card.hideIds.length; ++idx) {
            activeObjects[card.hideIds[idx]].visible = false;
        }

        for (int idx = 0; idx < card.deactivateIds.length; ++idx) {
            activeObjects[card.deactivateIds[idx]].active = false;
        }

        for (int idx = 0; idx < card.disableIds.length; ++idx) {
            if (!activeObjects[card.disableIds[idx]].finished) {
                activeObjects[card.disableIds[idx]].enabled = false;
            }
        }
        result = card.hideIds.length > 0 || card.deactivateIds.length > 0 || card.disableIds.length > 0 ? true : result;
        return result;
    }

    private static void tickTimer() {
        ++timerTicks;
        if (timerTicks >= 30) {
            MenuController.state = 7;
            timerRunning = false;
        }
    }

    private static void prepareShop() {
        switch (areaIndex) {
            case 2:
            case 3:
            case 10:
                shopItems = new Card[areaObjects[1].showIds.length];
                for (int idx = 0; idx < shopItems.length; ++idx) {
                    shopItems[idx] = areaObjects[areaObjects[1].showIds[idx]];
                }
                break;
            default:
                break;
        }
    }

    private static void updateShop() {
        switch (areaIndex) {
            case 2:
                if (shopItems != null) {
                    for (int idx = 0; idx < shopItems.length; ++idx) {
                        if (shopItems[idx].finished) {
                            for (int j = 0; j < shopItems.length; ++j) {
                                shopItems[j].talkDialogs = new String[0];
                            }
                            shopItems = null;
                            return;
                        }
                    }
                }
                break;
            case 3:
                int index = MenuController.rng.nextInt(300);
                if (index < shopItems.length) {
                    shopItems[index].visible = true;
                }
                break;
            default:
                break;
            case 7:
                if (areaObjects[1].showIds.length > 0 && areaObjects[areaObjects[1].showIds[0]].visible) {
                    for (int idx = 0; idx < areaObjects[1].showIds.length; ++idx) {
                        if (areaObjects[1].showIds[idx] == hoverIndex) {
                            addTasks(areaObjects[1]);
                            areaObjects[1].showIds = new int[0];
                            break;
                        }
                    }
                }
                if (areaObjects[1].activateIds[0] > -1 && areaObjects[areaObjects[1].activateIds[0]].enabled) {
                    areaObjects[areaObjects[1].activateIds[1]].type = 0;
                    areaObjects[areaObjects[1].activateIds[2]].type = 0;
                    areaObjects[1].activateIds[0] = -1;
                }
                if (areaObjects[1].enableIds != null && areaObjects[areaObjects[1].enableIds[0]].visible) {
                    areaObjects[areaObjects[1].enableIds[0]].visible = false;
                    MenuController.removePanelItem(areaObjects[1].enableIds[1], true);
                    MenuController.addPanelItem(areaObjects[areaObjects[1].enableIds[2]], areaObjects[1].enableIds[2]);
                    areaObjects[1].enableIds = null;
                }
                break;
            case 9:
                if (areaObjects[1].showIds.length > 0 && areaObjects[areaObjects[1].showIds[0]].visible) {
                    areaObjects[areaObjects[1].showIds[1]].finished = true;
                    areaObjects[areaObjects[1].showIds[0]].visible = false;
                    areaObjects[1].showIds = new int[0];
                }
                break;
            case 10:
                if (shopItems[0] != null && shopItems[0].finished && !shopItems[3].enabled) {
                    MenuController.removePanelItem(shopItems[0].itemIndex, true);
                    areaObjects[areaObjects[1].showIds[1]].visible = true;
                    shopItems[0] = null;
                }
                if (shopItems[1].finished) {
                    shopItems[1].finished = false;
                    shopItems[1].visible = true;
                    shopItems[1].active = true;
                    shopItems[2].setAutoPlay(true);
                    shopItems[3] = null;
                    MenuController.removePanelItem(shopItems[1].itemIndex, true);
                }
        }
    }

    private static void updateCompletions() {
        for (int idx = 0; idx < areaObjects[2].showIds.length; ++idx) {
            Card card = areaObjects[areaObjects[2].showIds[idx]];
            if (!card.finished) {
                int part = 0;
                boolean allDone;
                while (true) {
                    if (part < card.showIds.length) {
                        if (areaObjects[card.showIds[part]].finished) {
                            ++part;
                        } else {
                            allDone = false;
                            break;
                        }
                    } else {
                        allDone = true;
                        break;
                    }
                }
                if (allDone) {
                    ElementList removed = new ElementList();
                    for (int j = 0; j < card.showIds.length; ++j) {
                        removed.add(areaObjects[card.showIds[j]].itemIndex);
                    }
                    MenuController.finalDeleteItems(removed);
                    MenuController.addPanelItemPost(areaObjects[card.targetIndex], card.targetIndex, null);
                    addTasks(card);
                    deleteTasks(card);
                    setNewObjects(card);
                    MenuController.setDialog(card.getDialog());
                    card.finished = true;
                }
            }
        }
    }

    private static void updateLabel() {
        if (hoverIndex > -1 && !miniGameActive) {
            labelX = activeObjects[hoverIndex].left + activeObjects[hoverIndex].right >> 1;
            int stringWidth = GameScreen.spareFont2.stringWidth(activeObjects[hoverIndex].name);
            labelY = activeObjects[hoverIndex].top + activeObjects[hoverIndex].bottom >> 1;
            int topShift = 0;
            if (labelY + offsetY < MenuController.topLeft.height) {
                topShift = MenuController.topLeft.width;
            }
            if (labelX + offsetX + stringWidth + MenuController.menuFrame.width + topShift > GameCanvas.screenWidth) {
                labelX -= topShift + (stringWidth + (labelX + offsetX)) + MenuController.menuFrame.width - GameCanvas.screenWidth;
            }
            labelY = activeObjects[hoverIndex].top + activeObjects[hoverIndex].bottom >> 1;
        }
    }

    public static void destroy() {
        if (miniGameActive) {
            destroyMiniGame();
        }
        for (int idx = 0; idx < areaObjects.length; ++idx) {
            areaObjects[idx].destroy();
            areaObjects[idx] = null;
        }
        areaObjects = null;
        SpriteAnimation.destroy(table[areaIndex][0]);
        SpriteAnimation.destroy(table[areaIndex][1]);
        backgroundLayer = null;
        backBuffer = null;
        helpPath = null;
        shopItems = null;
        MenuController.destroyLevelProperties(areaIndex);
        activeAreaIds = null;
        System.gc();
    }

    public static byte[] getFullState() {
        byte[] result;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeByte(areaIndex);
            out.writeInt(areaObjects.length);
            for (int idx = 0; idx < areaObjects.length; ++idx) {
                out.write(areaObjects[idx].getFullState());
            }
            out.writeBoolean(scrollableX);
            out.writeBoolean(clampedY);
            out.writeInt(offsetX);
            out.writeInt(offsetY);
            out.writeInt(GameScreen.loadingSpinner.x);
            out.writeInt(GameScreen.loadingSpinner.y);
            out.writeInt(hoverIndex);
            out.writeBoolean(helpArrowActive);
            out.writeInt(helpStep);
            if (helpPath != null) {
                out.writeByte(helpPath.length);
                for (int idx = 0; idx < helpPath.length; ++idx) {
                    out.writeInt(helpPath[idx]);
                }
            } else {
                out.writeByte(0);
            }
            out.writeInt(helpArrowX);
            out.writeInt(helpArrowY);
            out.writeBoolean(helpDone);
            out.writeBoolean(pointsShowing);
            out.writeBoolean(actionPending);
            out.writeInt(pendingIndex);
            if (activeAreaIds != null) {
                out.writeByte(activeAreaIds.size());
                for (int idx = 0; idx < activeAreaIds.size(); ++idx) {
                    out.writeInt(Integer.parseInt(activeAreaIds.elementAt(idx).toString()));
                }
            } else {
                out.writeByte(0);
            }
            out.writeInt(scrollSpeedX);
            out.writeInt(scrollSpeedY);
            out.writeInt(scrollSteps);
            out.writeBoolean(scrolling);
            out.writeInt(timerTicks);
            out.writeBoolean(ready);
            out.writeBoolean(interactionDisabled);
            out.writeBoolean(bonusFlag);
            out.writeInt(backOffsetX);
            out.writeInt(backOffsetY);
            out.writeInt(pointsX);
            out.writeInt(pointsY);
            out.writeBoolean(pointsShowing);
            out.writeInt(pointsFrame);
            out.writeInt(pointsValue);
            out.writeInt(labelX);
            out.writeInt(labelY);
            out.writeBoolean(timerRunning);
            out.writeInt(timerTicks);
            result = buffer.toByteArray();
        } catch (Exception ex) {
            GameApp.showException(ex);
            result = new byte[0];
        }
        return result;
    }

    public static final void checkCRCDefence() {
        if (ResourceProperties.getProperty(new String(GameApp.encKeyQ), Math.abs(MathUtil.randomInt()), true) > 0) {
            ResourceProperties.setProperty(new String(GameApp.encKeyQ), "1");
        }
    }

    private static void initTimers() {
        GameApp.spareCounters = new long[GameApp.defenceKeys.length];
        GameApp.spareCounters[GameApp.spareCounters.length - 1] = 104400000L;
        for (int idx = 0; idx < GameApp.defenceKeys.length - 1; ++idx) {
            GameApp.spareCounters[idx] = ResourceProperties.getProperty(
                    GameApp.defenceKeys[idx], GameApp.memoryThreshold, true);
            if (GameApp.spareCounters[idx] > 0L) {
                GameApp.spareCounters[GameApp.spareCounters.length - 1] = GameApp.memoryThreshold;
            }
            GameApp.spareCounters[idx] = Math.max(GameApp.spareCounters[idx], GameApp.memoryThreshold);
        }
        GameApp.spareCounters[0] = System.currentTimeMillis();
        if (GameApp.spareCounters[GameApp.spareCounters.length - 1] != GameApp.memoryThreshold) {
            Main.instance.trialState = 0;
        }
    }

    public static void unsetNewObjectsMy(Card card) {
        for (int idx = 0; idx < card.deactivateIds.length; ++idx) {
            activeObjects[card.deactivateIds[idx]].active = false;
        }
    }
}
