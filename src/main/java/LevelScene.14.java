import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {

    public GameProgress progress;
    public static int tileWidth;
    public static int tileHeight;
    public static int currentStage;
    public static int mapHeightTiles;
    public Camera player;

    public byte   maxHits  = 3;
    public boolean dead;
    public byte   subState = 0;
    public short  energy   = baseHealth;
    public byte   alertLevel = 2;

    public byte[] bytesA, bytesB, bytesD;
    public static Random random;
    public static int   levelId;
    public static byte  stageCode;
    public static int   frameCounter;

    Sprite[] enemySprites3;
    Sprite[] coinSprites3;
    Sprite[] coinExtraSprites;
    Sprite[] markerSprites2;
    Sprite[] markerExtraSprites;
    int[] coinX, coinY, coinAltX, coinAltY;
    int[] blockX, blockY;
    int[] markerX;
    int[] markerY;
    int[] slotX;
    int[] slotY;
    Sprite[] cellSprites;
    Sprite[] cellExtraSprites;
    Sprite[] cellEndSprites;
    int[] cellX, cellY;

    public static int cameraX, cameraY;

    int cursorIndexX = 0;
    int cursorIndexY = 0;
    int cursorWidth   = 86;
    int cursorHeight  = 86;
    Image backgroundImage3, rightArrowImage;

    Actor btnLeft, btnRight, btnUp, btnDown, btnFire, exitSprite;
    boolean bobRising = true;
    boolean hasBoard;
    boolean actionDone, partnerCalled, finished;
    boolean confirmShown = false;
    Image bannerImage, edgeImageRight;

    int[] layout;
    int[] markerStates;
    int currentCol     = 0;
    int selectedRowFine = 0;
    int currentRow = 0;
    int selectedRowPhase     = 0;
    int cellCol    = 0;
    int cellRowFine     = 0;
    int cellRow    = 0;
    int selectedRowCluster     = 0;
    boolean hasPendingRedraw, redrawResult;
    int selectedIndex     = 0;
    int bobOffset    = 0;
    long currentTime    = 0, startTime = 0;
    int countdown   = 9;
    byte   moveCount    = 0;
    int[] path   = new int[21];
    byte   nextState = 0;
    byte drawState = 100;
    boolean gameOver;
    Actor highlightSprite, blinkSprite;
    int soldierFrame, soldierTicks;
    public int screenWidth2  = 320;
    public int screenHeight2 = 240;
    boolean selectAnimating = false;
    public boolean helpEnabled;

    void paintScene2(Graphics g) {
        int camSX = Math.max(0, Math.min(cameraX, tileWidth * currentStage - 320));
        int camSY = Math.max(0, Math.min(cameraY, tileHeight * mapHeightTiles - 240));

        player.setPosition(camSX, camSY);
        player.applyTo(g);
        player.clampBounds();
        player.updateView();

        if (!hasBoard) {                       // first paint: set up the board
            if (levelId == 6) {
                markerStates = new int[markerX.length]; pickUniqueIndices(24);
            } else {
                layout = new int[coinY.length]; pickUniqueIndices(105);
            }
            hasBoard = true;
        }

        if (levelId == 6) {
            if (markerSprites2 == null) markerSprites2 = ResourceLoader.loadSpriteSet(6152);
            if (markerExtraSprites == null) markerExtraSprites = ResourceLoader.loadSpriteSet(6147);
            if (cellSprites == null) cellSprites = ResourceLoader.loadSpriteSet(6145);
            if (cellExtraSprites == null) cellExtraSprites = ResourceLoader.loadSpriteSet(6146);
            if (cellEndSprites == null) cellEndSprites = ResourceLoader.loadSpriteSet(6151);
        } else {
            if (coinSprites3 == null) coinSprites3 = ResourceLoader.loadSpriteSet(1030);
            if (coinExtraSprites == null) coinExtraSprites = ResourceLoader.loadSpriteSet(1031);
            if (enemySprites3 == null) enemySprites3 = ResourceLoader.loadSpriteSet(1029);
        }

        if (levelId == 6) {

            try {
                for (int i = 0; i < slotY.length; i++) {
                    g.drawImage(backgroundImage3, slotX[i] - camSX, slotY[i] - camSY, 20);
                    if (markerStates[i] == 0) markerExtraSprites[0].drawFrame(g, slotX[i] - camSX, slotY[i] - camSY, 0);
                    else g.drawImage(rightArrowImage, 18 + slotX[i] - camSX, 9 + slotY[i] - camSY, 20);

                    if (btnRight.getState() == 0) {
                        if (bobRising) { btnRight.setAnimation(0); btnRight.setX(20 + slotX[path[selectedIndex]] - cameraX + bobOffset); }
                        else { btnRight.setAnimation(2); btnRight.setX(20 + slotX[path[selectedIndex]] - cameraX + bobOffset + 32); }
                        btnRight.setY(slotY[path[selectedIndex]] - cameraY + 53);
                    } else if (btnRight.getState() == 1) {
                        bobOffset = 1; btnRight.setAnimation(2);
                        btnRight.setX(32 + slotX[path[selectedIndex]] - cameraX + 30);
                        btnRight.setY(slotY[path[selectedIndex]] - cameraY + 51);
                    } else { btnRight.setAnimation(0); btnRight.setX(32 + slotX[path[selectedIndex]] - cameraX); btnRight.setY(slotY[path[selectedIndex]] - cameraY + 49); }

                    btnRight.paint(g);
                    btnUp.setX(18 + slotX[path[selectedIndex]] - cameraX + 4);
                    btnUp.setY(slotY[path[selectedIndex]] - cameraY + 54);
                    btnUp.paint(g);

                    for (int i1 = 0; i1 < cellX.length; i1++) {
                        cellSprites[0].drawFrame(g, cellX[i1] - camSX, cellY[i1] - camSY, 0);
                        cellExtraSprites[0].drawFrame(g, 376 + cellX[i1] + 68 - camSX, cellY[i1] - camSY, 0);
                        cellEndSprites[0].drawFrame(g, 376 + cellX[i1] - 18 + 68 - camSX, cellY[i1] - camSY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (hasPendingRedraw) { // pending update of a cell
                if (selectedRowCluster % 29 <= 0 || selectedRowCluster % 29 > 13) {
                    btnLeft.setX(0); btnLeft.setY(0);
                } else if (cellRowFine % 34 >= 2 && cellRowFine % 34 < 22) {
                    btnLeft.setX(18 + slotX[6 * cellRow + cellCol] - camSX); btnLeft.setY(9 + slotY[6 * cellRow + cellCol] - camSY);
                } else { btnLeft.setX(0); btnLeft.setY(0); }

                btnLeft.paint(g);
                redrawResult = btnLeft.advance(400);
                hasPendingRedraw = redrawResult;
            }

            for (int i2 = 0; i2 < markerX.length; i2++) {
                markerSprites2[0].drawFrame(g, markerX[i2] - camSX, markerY[i2] - camSY, 0);
            }

            if (!actionDone) {
                if (countdown < 6 && bobOffset == 0) {
                    if (btnRight.getState() == 0) btnRight.setFrame(1);
                    else if (btnRight.getState() == 2) btnRight.setFrame(3);
                }

                if (countdown == 0 && !partnerCalled && btnUp.getState() != 3) { btnUp.setFrame(2); partnerCalled = true; countdown--; }

                if (btnRight.getState() != 4) {
                    g.setColor(-1); //0xFFFFFFFF
                    g.drawRect(37 + markerX[path[selectedIndex]] - camSX + 7, slotY[path[selectedIndex]] - camSY + 1 + 12, 16, 6);

                    tickCountdown();
                    updateCountdown();
                    if (countdown <= 9) { 
                        g.setColor(255, 0, 0); g.fillRect(37 + markerX[path[selectedIndex]] - camSX + 8, slotY[path[selectedIndex]] - camSY + 2 + 12, 2 * countdown, 5); 
                    }
                }
            }
            return;
        }

        try {
            for (int i = 0; i < coinY.length; i++) {
                g.drawImage(backgroundImage3, coinX[i] - camSX, coinY[i] - camSY, 20);
                if (layout[i] == 0) {
                    coinSprites3[0].drawFrame(g, coinX[i] - camSX, coinY[i] - camSY, 0);
                    coinExtraSprites[0].drawFrame(g, coinAltX[i] - camSX, coinAltY[i] - camSY, 0);
                } else if (layout[i] == 1) {
                    g.drawImage(rightArrowImage, coinX[i] - camSX, coinY[i] - camSY, 20);
                    coinExtraSprites[0].drawFrame(g, coinAltX[i] - camSX, coinAltY[i] - camSY, 0);
                } else if (layout[i] == 2) {
                    g.drawImage(rightArrowImage, 32 + coinX[i] - camSX, coinY[i] - camSY, 20);
                    coinSprites3[0].drawFrame(g, coinX[i] - camSX, coinY[i] - camSY, 0);
                } else {
                    g.drawImage(rightArrowImage, coinX[i] - camSX, coinY[i] - camSY, 20);
                    g.drawImage(rightArrowImage, 32 + coinX[i] - camSX, coinY[i] - camSY, 20);
                }

                if (btnRight.getState() == 0) {
                    if (bobRising) {
                        btnRight.setAnimation(0);
                        btnRight.setX(coinAltX[path[selectedIndex]] - cameraX + bobOffset);
                    } else {
                        btnRight.setAnimation(2);
                        btnRight.setX(coinAltX[path[selectedIndex]] - cameraX + bobOffset + 32);
                    }
                    btnRight.setY(coinAltY[path[selectedIndex]] - cameraY + 48);
                } else if (btnRight.getState() == 1) {
                    bobOffset = 1;
                    btnRight.setAnimation(2);
                    btnRight.setX(coinAltX[path[selectedIndex]] - cameraX + 30);
                    btnRight.setY(coinAltY[path[selectedIndex]] - cameraY + 44);
                } else {
                    btnRight.setAnimation(0);
                    btnRight.setX(coinAltX[path[selectedIndex]] - cameraX);
                    btnRight.setY(coinAltY[path[selectedIndex]] - cameraY + 42);
                }

                btnRight.paint(g);
                btnUp.setX(coinX[path[selectedIndex]] - cameraX + 4);
                btnUp.setY(coinY[path[selectedIndex]] - cameraY + 48);
                btnUp.paint(g);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (hasPendingRedraw) { // pending update of a cell
            if (selectedRowPhase % 13 < 2 || selectedRowPhase % 13 >= 11) {
                btnLeft.setX(0); btnLeft.setY(0);
            } else if (selectedRowFine % 13 >= 2 && selectedRowFine % 13 < 5) {
                btnLeft.setX(coinX[15 * currentRow + currentCol] - camSX);
                btnLeft.setY(50 + coinY[15 * currentRow + currentCol] - camSY);
            } else if (selectedRowFine % 13 >= 6 && selectedRowFine % 13 < 9) {
                btnLeft.setX(coinAltX[15 * currentRow + currentCol] - camSX);
                btnLeft.setY(50 + coinY[15 * currentRow + currentCol] - camSY);
            } else {
                btnLeft.setX(0);
                btnLeft.setY(0);
            }

            btnLeft.paint(g);
            redrawResult = btnLeft.advance(400);
            hasPendingRedraw = redrawResult;
        }

        for (int i = 0; i < 9; i++) { // border
            g.drawImage(edgeImageRight, -camSX + 2, i * 78 + 32 - camSY, 20);
            g.drawImage(bannerImage, 1216 - camSX, i * 78 + 32 - camSY, 20);
        }

        for (int i = 0; i < coinY.length; i++) {
            enemySprites3[0].drawFrame(g, blockX[i] - camSX, blockY[i] - camSY, 0);
        }

        if (!actionDone) {
            if (countdown < 6 && bobOffset == 0) {
                if (btnRight.getState() == 0) btnRight.setFrame(1);
                else if (btnRight.getState() == 2) btnRight.setFrame(3);
            }

            if (countdown == 0 && !partnerCalled && btnUp.getState() != 3) { btnUp.setFrame(2); partnerCalled = true; countdown--; }

            if (btnRight.getState() == 4) return;

            g.setColor(-1); //0xFFFFFFFF
            g.drawRect(coinAltX[path[selectedIndex]] - camSX + 7, coinY[path[selectedIndex]] - camSY + 1, 16, 6);

            tickCountdown();
            updateCountdown();
            if (countdown <= 9) { 
                g.setColor(255, 0, 0); g.fillRect(coinAltX[path[selectedIndex]] - camSX + 8, coinY[path[selectedIndex]] - camSY + 2, 2 * countdown, 5); 
            }

        }
    }

    // lowers the countdown once more than one whole second has passed since the last step
    public void tickCountdown() 
    {
        currentTime = System.currentTimeMillis();
        if ((currentTime - startTime)/1000 > 1) 
        {
            countdown--;
            startTime = System.currentTimeMillis();
        }
    }

    public void drawClippedImage(Graphics g, Image image, int frameWidth, int frameHeight, int destX, int destY, int frameIndex, boolean partial) {
        g.setClip(destX, destY, frameWidth, frameHeight + 2);
        g.drawImage(image, destX - frameIndex * frameWidth, destY, 20);
        g.setClip(0, 0, screenWidth2, screenHeight2);
    }

    public void handleInput() {
        if (wasReleased((byte)2) || wasReleased((byte)5) || wasReleased((byte)1) || wasReleased((byte)6)) moveCount = 0;

        if (isHeld((byte)27) || isHeld((byte)8)) {
            switch (nextState) {
                case 1: gameOver = true; helpEnabled = true; highlightItem(0); buildMenu(); blinkSprite.setFrame(2); nextState = 2; break;
                case 2: blinkSprite.setFrame(3); resetHighlight(); nextState = 3; clearCaches(); break;
                case 3: if (!selectAnimating) { highlightSprite.setFrame(1); selectAnimating = true; } break;
                case 5: handleCommand(-6); break;
                case 7: changeState(3); break;
            }
        } else if (isHeld((byte)29)) {
            switch (nextState) {
                case 1: gameOver = false; helpEnabled = false; buildMenu(); blinkSprite.setFrame(2); nextState = 2; break;
                case 4: nextState = 3; soldierFrame = 0; soldierTicks = 0; break;
                case 5: handleCommand(-7); break;
                case 6: resetSelection(); buildMenu(); nextState = 3; releaseResources(); break;
                case 7: nextState = 3; break;
            }
        }
        if (isHeld((byte)2) || isHeld((byte)20)) {
            switch (nextState) { case 3: handleKeyPress(-3); break; case 5: handleCommand(-3); break; }
        }
        if (isHeld((byte)5)) {
            switch (nextState) { case 3: handleKeyPress(-4); break; case 5: handleCommand(-4); break; }
        }
        if (isHeld((byte)1) || isHeld((byte)18)) {
            switch (nextState) {
                case 3: if (!selectAnimating) handleKeyPress(-1); break;
                case 5:
                case 4: if (drawState != 100 && drawState != 101 && drawState != 104) GameConfig.volume--; break;
            }
        }
        if (isHeld((byte)6) || isHeld((byte)24)) {
            switch (nextState) {
                case 3: if (!selectAnimating) handleKeyPress(-2); break;
                case 5:
                case 4: if (drawState != 100 && drawState != 101 && drawState != 104) GameConfig.volume++; break;
            }
        }
        if ((isHeld((byte)21) || isHeld((byte)8)) && (levelId == 1 || levelId == 6) &&
            (nextState == 6 || (nextState == 5 && drawState == 104)) && !finished && exitSprite.getState() == 2) {
            if (levelId == 6) {
                if (selectedRowCluster % 29 <= 0 || selectedRowCluster % 29 > 13) {
                } else if (cellRowFine % 34 >= 2 && cellRowFine % 34 < 13) {
                    if (path[selectedIndex] / 6 == cellRow && path[selectedIndex] % 6 == cellCol) {
                        if (!partnerCalled && btnUp.getState() != 3 && (btnUp.getState() == 1 || (selectedRowCluster % 29 >= 6 && selectedRowCluster % 29 <= 13))) { btnUp.setFrame(2); partnerCalled = true; }
                        else if (!actionDone && bobOffset < -15 && bobOffset > -50 && selectedRowCluster % 29 >= 2 && selectedRowCluster % 29 < 6) { btnRight.setFrame(4); if (btnUp.getState() != 2) btnUp.setFrame(3); actionDone = true; }
                    }
                    if (markerStates[6 * cellRow + cellCol] != 1) { markerStates[6 * cellRow + cellCol] = 1; btnLeft.setFrame(0); hasPendingRedraw = true; }
                } else if (cellRowFine % 34 >= 13 && cellRowFine % 34 < 22 && !actionDone) {
                    if (path[selectedIndex] / 6 == cellRow && path[selectedIndex] % 6 == cellCol && bobOffset < 20 && bobOffset > -15) {
                        if (btnRight.getState() != 1) { btnRight.setFrame(4); if (btnUp.getState() != 2) btnUp.setFrame(3); actionDone = true; }
                        else if (selectedRowCluster % 29 >= 6 && selectedRowCluster % 29 <= 13) { btnRight.setFrame(4); if (btnUp.getState() != 2) btnUp.setFrame(3); actionDone = true; }
                    }
                    if (markerStates[6 * cellRow + cellCol] != 1) { markerStates[6 * cellRow + cellCol] = 1; btnLeft.setFrame(0); hasPendingRedraw = true; }
                }
            } else {
                if (selectedRowPhase % 13 < 2 || selectedRowPhase % 13 >= 11) {
                } else if (selectedRowFine % 13 >= 2 && selectedRowFine % 13 < 7) {
                    if (path[selectedIndex] / 15 == currentRow && path[selectedIndex] % 15 == currentCol) {
                        if (!partnerCalled && btnUp.getState() != 3 && (btnUp.getState() == 1 || (selectedRowPhase % 13 >= 6 && selectedRowPhase % 13 < 11))) { btnUp.setFrame(2); partnerCalled = true; }
                        else if (!actionDone && bobOffset < -15 && bobOffset > -50 && selectedRowPhase % 13 >= 2 && selectedRowPhase % 13 < 6) { btnRight.setFrame(4); if (btnUp.getState() != 2) btnUp.setFrame(3); actionDone = true; }
                    }
                    if (layout[15 * currentRow + currentCol] == 2) { layout[15 * currentRow + currentCol] = 3; btnLeft.setFrame(0); hasPendingRedraw = true; }
                    else if (layout[15 * currentRow + currentCol] == 0) { layout[15 * currentRow + currentCol] = 1; btnLeft.setFrame(0); hasPendingRedraw = true; }
                } else if (selectedRowFine % 13 > 7 && selectedRowFine % 13 < 12 && !actionDone) {
                    if (path[selectedIndex] / 15 == currentRow && path[selectedIndex] % 15 == currentCol && bobOffset < 20 && bobOffset > -15) {
                        if (btnRight.getState() != 1) { btnRight.setFrame(4); if (btnUp.getState() != 2) btnUp.setFrame(3); actionDone = true; }
                        else if (selectedRowPhase % 13 >= 6 && selectedRowPhase % 13 < 11) { btnRight.setFrame(4); if (btnUp.getState() != 2) btnUp.setFrame(3); actionDone = true; }
                    }
                    if (layout[15 * currentRow + currentCol] == 1) { layout[15 * currentRow + currentCol] = 3; btnLeft.setFrame(0); hasPendingRedraw = true; }
                    else if (layout[15 * currentRow + currentCol] == 0) { layout[15 * currentRow + currentCol] = 2; btnLeft.setFrame(0); hasPendingRedraw = true; }
                }
            }
            if (cursorIndexX >= 50 && cursorIndexX <= 100) btnDown.setFrame(1);
            else if (cursorIndexX > 100) btnDown.setFrame(2);
            else btnDown.setFrame(0);
            btnFire.setFrame(0); confirmShown = true; handleKey(-5); exitSprite.setFrame(0);
        }

        // cursor and camera movement while a direction stays down; moveCount speeds it up
        if (isPressed((byte)2) || isPressed((byte)20)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX >= 0) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX -= 5; cameraX -= 5; } else { cursorIndexX -= 3; cameraX -= 3; } cellCol = (cursorIndexX+1)/34; cellRowFine = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX -= 2; cameraX -= 10; } else { cursorIndexX -= 1; cameraX -= 5; } currentCol = (cursorIndexX+1)/13; selectedRowFine = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) btnDown.setFrame(1); else if (cursorIndexX > 100) btnDown.setFrame(2); else btnDown.setFrame(0); } handleKey(-3); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX >= 0) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX -= 5; cameraX -= 5; } else { cursorIndexX -= 3; cameraX -= 3; } cellCol = (cursorIndexX+1)/34; cellRowFine = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX -= 2; cameraX -= 10; } else { cursorIndexX -= 1; cameraX -= 5; } currentCol = (cursorIndexX+1)/13; selectedRowFine = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) btnDown.setFrame(1); else if (cursorIndexX > 100) btnDown.setFrame(2); else btnDown.setFrame(0); } handleKey(-3); } break;
            }
        }
        if (isPressed((byte)5) || isPressed((byte)22)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX + cursorWidth <= screenWidth2 - 30) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX += 5; cameraX += 5; } else { cursorIndexX += 3; cameraX += 3; } cellCol = (cursorIndexX+1)/34; cellRowFine = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX += 2; cameraX += 10; } else { cursorIndexX += 1; cameraX += 5; } currentCol = (cursorIndexX+1)/13; selectedRowFine = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) btnDown.setFrame(1); else if (cursorIndexX > 100) btnDown.setFrame(2); else btnDown.setFrame(0); } handleKey(-4); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX + cursorWidth <= screenWidth2 - 30) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX += 5; cameraX += 5; } else { cursorIndexX += 3; cameraX += 3; } cellCol = (cursorIndexX+1)/34; cellRowFine = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX += 2; cameraX += 10; } else { cursorIndexX += 1; cameraX += 5; } currentCol = (cursorIndexX+1)/13; selectedRowFine = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) btnDown.setFrame(1); else if (cursorIndexX > 100) btnDown.setFrame(2); else btnDown.setFrame(0); } handleKey(-4); } break;
            }
        }
        if (isPressed((byte)1) || isPressed((byte)18)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY >= 0) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY -= 4; cameraY -= 8; } else { cursorIndexY -= 2; cameraY -= 4; } cellRow = cursorIndexY/29; selectedRowCluster = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY -= 2; cameraY -= 10; } else { cursorIndexY -= 1; cameraY -= 5; } currentRow = cursorIndexY/13; selectedRowPhase = cursorIndexY%13; } } handleKey(-1); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY >= 0) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY -= 4; cameraY -= 8; } else { cursorIndexY -= 2; cameraY -= 4; } cellRow = cursorIndexY/29; selectedRowCluster = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY -= 2; cameraY -= 10; } else { cursorIndexY -= 1; cameraY -= 5; } currentRow = cursorIndexY/13; selectedRowPhase = cursorIndexY%13; } } handleKey(-1); } break;
            }
        }
        if (isPressed((byte)6) || isPressed((byte)24)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY + cursorHeight <= screenHeight2 - 60) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY += 4; cameraY += 8; } else { cursorIndexY += 2; cameraY += 4; } cellRow = cursorIndexY/29; selectedRowCluster = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY += 2; cameraY += 10; } else { cursorIndexY += 1; cameraY += 5; } currentRow = cursorIndexY/13; selectedRowPhase = cursorIndexY%13; } } handleKey(-2); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY + cursorHeight <= screenHeight2 - 60) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY += 4; cameraY += 8; } else { cursorIndexY += 2; cameraY += 4; } cellRow = cursorIndexY/29; selectedRowCluster = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY += 2; cameraY += 10; } else { cursorIndexY += 1; cameraY += 5; } currentRow = cursorIndexY/13; selectedRowPhase = cursorIndexY%13; } } handleKey(-2); } break;
            }
        }
    }

    // fills path with 21 distinct random indices in [0, n)
    public void pickUniqueIndices(int n) {
        for (int i = 0; i < 21; i++) {
            boolean unique = false;
            while (!unique) {
                path[i] = (random.nextInt() % n);
                if (path[i] < 0) path[i] = path[i] * -1;
                unique = true;
                for (int j = 0; j < i; j++) {
                    if (path[i] == path[j]) { unique = false; break; }
                }
            }
        }
    }
}
