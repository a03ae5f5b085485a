import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {

    byte nextState = 0;

    public GameProgress progress;
    private Vector items;
    public static int tileHeight;
    public Camera player;
    public byte maxHits = 3;
    public byte defaultState = 1;
    public byte alertLevel = 2;
    public byte dmgHeavy = 3;

    public boolean[] flagsC;
    public byte[] bytesD;
    public boolean[] activeTwo;
    public boolean isBusy;
    public static int hudBaseX = 0;
    public static int hudBaseY = 42;
    public static int levelId;
    Sprite[] sprites = null;

    short[][] pairTable34;
    short[][] exitPoints;

    int[] enemyX;
    int[] enemyY;
    Sprite[] enemySprites2;

    public static int playerX;
    public static int playerY;
    public static int playerWidth;
    public static boolean attackLatched;
    public TextRenderer font;

    Sprite[] sprites2;

    public static int scrollX;

    public static int scrollY;
    public static boolean endingVisible;

    Actor player2;

    Sprite[] spritesD;

    public int flashX;
    public int flashY;
    public static byte effectTimer;
    public static boolean hitAnimating;
    public boolean armed = false;
    boolean longMode;
    // current screen, drawn by paintState
    byte drawState = 100;
    int maxLevel = 0;
    boolean gameOver;
    int size;
    String title = "";
    String bodyText = "";
    Actor levelView;

    Image okIcon;
    Image backIcon;
    Image startIcon;
    public Image headerImage;
    Image cacheImageA;
    Image cacheImageB;
    int soldierFrame = 0;
    int soldierTicks;
    int flashFrame = 0;
    int flashTicks;
    public Image cacheImageC;
    public static int slideOffset;
    int celsiusFrame = 0;
    int celsiusTicks = 0;
    Image cacheImageD;
    Image campImage;
    boolean dragLeft;
    boolean dragRight;
    int dragIndex = -100;
    Image cursorImage2;
    boolean overlayDrawn;
    Image cacheImageE;
    static int[] digits;
    int timerX = 160 - (timerBoxWidth / 2);
    int timerY = 35;
    long nowMillis2 = 0;
    long lastTickMillis2 = 0;
    int secondsLeft = 60;
    Image missionImage;
    Image endingImage;
    Image jaiHindImage;
    public int screenWidth2 = 320;
    public int screenHeight2 = 240;
    int count = 0;
    int cursor = 0;
    int firstVisible = 0;
    int lastVisible = 0;
    int visibleRows = 7;
    public static Image digitImage;
    public static int bestLevel;

    /**
     * Keeps the visible row window [firstVisible, lastVisible] around cursor, at most visibleRows
     * wide, then clamps it to [0, count-1]. With visibleRows 7 and the cursor moving to 9 from a
     * window 0..6, the window becomes 3..9.
     */
    private void updateScrollWindow() {
        if (cursor < firstVisible) {
            firstVisible = cursor;
            lastVisible = firstVisible + visibleRows - 1;
        } else if (cursor > lastVisible) {
            lastVisible = cursor;
            firstVisible = lastVisible - visibleRows + 1;
        } else {
            // When the cursor is inside the window but the window is narrower than visibleRows, it
            // is widened by one row at the top per call; the clamp below stops it going under 0.
            if (lastVisible - firstVisible < visibleRows - 1) {
                firstVisible--;
            }
        }
        // Clamps run last, so an empty list (count 0) leaves lastVisible at -1 and firstVisible at
        // 0.
        if (lastVisible >= count) lastVisible = count - 1;
        if (firstVisible < 0) firstVisible = 0;
    }

    /**
     * Soft and arrow keys arrive as negative codes: -3 left, -4 right, -6 left soft, -7 right
     * soft. drawState picks which screen the key acts on.
     */
    public void handleCommand(int commandId) {
        if (commandId == -3) { // left key
            if (drawState == 101) {
                // Left wraps through the five missions: 0 goes to -1 and then to 4. maxLevel never
                // leaves 0..4 on this screen.
                if (maxLevel >= 0) {
                    maxLevel--;
                }
                if (maxLevel < 0) {
                    maxLevel = maxLevel = 4;
                }
                // Resets the text scroll so the new mission text starts from its top.
                GameConfig.textScroll = 0;
            }
            switch (drawState) {
                case 101: {
                    switch (maxLevel) {
                        case 0: {
                            title = "SNIPER ACTION";
                            bodyText = "At 10:17 hours today, terrorists infiltrated Hotel Paradise.  All guests and staff are being held hostage. Find and eliminate the terrorists. Rescue all hostages.";
                            break;
                        }
                        case 1: {
                            title = "HOSTAGE RESCUE";
                            bodyText = "Get ready to infiltrate the hotel itself. Be Careful, for there are hostages inside. Kill all the terrorists and save the hostages. Best of luck!";
                            break;
                        }
                        case 2: {
                            title = "BIG BOOM";
                            bodyText = "There has been an incident in Varodar station. Terrorists have taken over the station and planted a powerful bomb. Kill all hostiles and defuse the bomb in time.";
                            break;
                        }
                        case 3: {
                            title = "SUDDEN STRIKE";
                            bodyText = "Satellite images have revealed the terrorist hideout. You will be air-dropped near the target area. Infiltrate the enemy base and plant the C4 charges. Eliminate all enemies.";
                            break;

                        }

                        case 4: {
                            title = "THE END GAME";
                            bodyText = "Good job! Unfortunately, it seems some terrorists survived. They have taken over the Shivan Towers. A lot of civilians have been taken hostage. Kill all the terrorists before they kill the civilians.";
                            break;
                        }

                    }
                }
            }
        } else if (commandId == -4) { // right key
            if (drawState == 101) {
                // Right wraps the other way, 4 to 5 to 0.
                if (maxLevel <= 4) {
                    maxLevel++;
                }
                if (maxLevel > 4) {
                    maxLevel = 0;
                }
                GameConfig.textScroll = 0;
            }
            switch (drawState) {
                case 101: {
                    switch (maxLevel) {
                        case 0: {
                            title = "SNIPER ACTION";
                            bodyText = "At 10:17 hours today, terrorists infiltrated Hotel Paradise.  All guests and staff are being held hostage. Find and eliminate the terrorists. Rescue all hostages.";
                            break;
                        }
                        case 1: {
                            title = "HOSTAGE RESCUE";
                            bodyText = "Get ready to infiltrate the hotel itself. Be Careful, for there are hostages inside. Kill all the terrorists and save the hostages. Best of luck!";
                            break;
                        }
                        case 2: {
                            title = "BIG BOOM";
                            bodyText = "There has been an incident in Varodar station. Terrorists have taken over the station and planted a powerful bomb. Kill all hostiles and defuse the bomb in time.";
                            break;
                        }
                        case 3: {
                            title = "SUDDEN STRIKE";
                            bodyText = "Satellite images have revealed the terrorist hideout. You will be air-dropped near the target area. Infiltrate the enemy base and plant the C4 charges. Eliminate all enemies.";
                            break;
                        }
                        case 4: {
                            title = "THE END GAME";
                            bodyText = "Good job! Unfortunately, it seems some terrorists survived. They have taken over the Shivan Towers. A lot of civilians have been taken hostage. Kill all the terrorists before they kill the civilians.";
                            break;
                        }

                    }
                }
            }
        } else if (commandId == -6) { // left soft key
            // While a level is being played (104), the left soft key does nothing here.
            if (drawState != 104) {
                switch (drawState) {
                    case 100: {
                        switch (maxLevel) {
                            case 0: {
                                title = "SNIPER ACTION";
                                bodyText = "At 10:17 hours today, terrorists infiltrated Hotel Paradise.  All guests and staff are being held hostage. Find and eliminate the terrorists. Rescue all hostages.";
                                break;

                            }
                        }
                        // Restarts the soldier intro animation before moving from the briefing
                        // (100) to level select (101).
                        soldierFrame = 0;
                        soldierTicks = 0;
                        drawState++;
                        return;
                    }
                    case 101: {
                        // go on only when the selected level is unlocked
                        if (maxLevel <= bestLevel) {
                            title = "CELSIUS";
                            // maxLevel + 1 is the one-based mission number. Mission 3 has no case
                            // here, so bodyText keeps its previous value for it.
                            switch (maxLevel + 1) {
                                case 1:
                                    bodyText =
                                            "";
                                    break;
                                case 2:
                                    bodyText =
                                            "";
                                    break;
                                case 4:
                                    bodyText =
                                            "";
                                    break;
                                case 5:
                                    bodyText =
                                            "";


                            }

                            // Moves to the loading slide (102). paintCelsiusSlide then sets
                            // levelId and moves on to play.
                            drawState = 102;
                            return;
                        }
                        break;
                    }
                    case 102: {
                        break;
                    }
                    case 103: {
                        drawState = 105;
                        // From the camp-destroyed screen, progress is saved before the
                        // mission-accomplished screen (105) is shown.
                        persistProgress((byte) 1);
                        break;
                    }
                    case 104: {
                        break;
                    }
                    case 105: {
                        // In longMode, finishing a mission goes straight back to the menu and
                        // resets levelId and maxLevel to 0, with no next-mission briefing.
                        if (longMode) {
                            resetState();
                            clearWorld();
                            releaseResources();
                            levelId = 0;
                            maxLevel = 0;
                            buildMenu();
                            nextState = 3;
                            return;
                        }
                        resetState();
                        // Each case briefs the next mission: it sets levelId to 0 and advances
                        // maxLevel by one, so level select (101) then shows the following mission.
                        // Cases 3 and 4 both show "SUDDEN STRIKE".
                        switch (maxLevel + 1) {
                            case 1:
                                title = "HOSTAGE RESCUE";
                                bodyText = "Get ready to infiltrate the hotel itself. Be Careful, for there are hostages inside. Kill all the terrorists and save the hostages. Best of luck!";
                                levelId = 0;
                                maxLevel += 1;
                                drawState = 101;
                                break;
                            case 2:
                                title = "BIG BOOM";
                                bodyText = "There has been an incident in Varodar station. Terrorists have taken over the station and planted a powerful bomb. Kill all hostiles and defuse the bomb in time.";
                                levelId = 0;
                                maxLevel += 1;
                                drawState = 101;
                                break;
                            case 3:
                                title = "SUDDEN STRIKE";
                                bodyText = "Satellite images have revealed the terrorist hideout. You will be air-dropped near the target area. Infiltrate the enemy base and plant the C4 charges. Eliminate all enemies.";
                                levelId = 0;
                                maxLevel += 1;
                                drawState = 101;
                                break;
                            case 4:
                                title = "SUDDEN STRIKE";
                                bodyText = "Satellite images have revealed the terrorist hideout. You will be air-dropped near the target area. Infiltrate the enemy base and plant the C4 charges. Eliminate all enemies.";
                                levelId = 0;
                                maxLevel += 1;
                                drawState = 101;
                                break;
                            case 5:
                                // After the fifth mission, levelId 6 leads to the closing screen
                                // (107). Any other levelId goes on to the "THE END GAME" briefing.
                                if (levelId == 6) {
                                    drawState = 107;
                                    break;
                                } else {

                                    title = "THE END GAME";
                                    bodyText = "Good job! Unfortunately, it seems some terrorists survived. They have taken over the Shivan Towers. A lot of civilians have been taken hostage. Kill all the terrorists before they kill the civilians.";
                                    levelId = 0;
                                    maxLevel += 1;
                                    drawState = 101;
                                    break;
                                }
                            case 6:
                                drawState = 107;
                                break;


                        }

                        break;
                    }
                    case 106: {
                        // The ending (106) and closing (107) screens both tear down the world,
                        // reset to level 0 and return to the menu (nextState 3). Teardown order is
                        // state, world, then resources, and the menu is built last.
                        resetState();
                        clearWorld();
                        releaseResources();
                        levelId = 0;
                        maxLevel = 0;
                        buildMenu();
                        nextState = 3;
                        break;
                    }
                    case 107: {
                        resetState();
                        clearWorld();
                        releaseResources();
                        levelId = 0;
                        maxLevel = 0;
                        buildMenu();
                        nextState = 3;
                        break;
                    }
                    case 110: {
                        // From the pause screen (110), the left soft key resumes play (104). The
                        // three pause icons are dropped so they reload on the next pause.
                        drawState = 104;
                        nextState = 5;
                        backIcon = null;
                        okIcon = null;
                        startIcon = null;
                        break;
                    }


                }
            }

        } else if (commandId == -7) { // right soft key
            switch (drawState) {
                case 100: {
                    nextState = 3;
                    soldierFrame = 0;
                    soldierTicks = 0;
                    break;
                }
                case 101: {
                    nextState = 3;
                    break;
                }
                case 102: {
                    break;
                }
                case 103: {
                    break;
                }
                case 104: {
                    // overlayDrawn is set only after paintGame has finished a frame, so pause is
                    // refused until at least one game frame has been painted.
                    if (overlayDrawn) {
                        drawState = 110;
                    }

                    break;
                }
                case 110: {
                    // Quitting from pause releases resources after the menu is built and drops the
                    // pause icons so a later pause reloads them.
                    resetState();
                    buildMenu();
                    nextState = 3;
                    releaseResources();
                    backIcon = null;
                    okIcon = null;
                    startIcon = null;

                    break;
                }
            }
        }
    }

    /**
     * Draws the screen picked by drawState. Codes 100 to 110 are shared with handleCommand, and
     * 109 is not drawn.
     */
    public void paintState(Graphics g) {

        switch (drawState) {
            case 100: {
                paintBriefing(g);
                break;
            }
            case 101: {
                paintLevelSelect(g);
                break;
            }
            case 102: {
                paintCelsiusSlide(g);
                // Clears overlayDrawn while the loading slide shows, so pause stays disabled until
                // the first game frame.
                overlayDrawn = false;
                break;
            }
            case 103: {
                paintCampDestroyed(g);
                break;
            }
            case 104: {
                paintGame(g);
                break;
            }
            case 105: {
                paintMissionAccomplished(g);
                break;
            }
            case 106: {
                paintEnding(g);
                break;
            }
            case 107: {
                paintJaiHind(g);
                break;
            }
            case 108: {
                paintFailure(g);
                break;
            }
            case 110: {
                // Pause icons are loaded lazily and set to null when pause ends, so they only take
                // memory while pause is shown.
                if (okIcon == null) {
                    okIcon = ResourceLoader.getImage(12291);
                }
                if (backIcon == null) {
                    backIcon = ResourceLoader.getImage(12289);
                }
                if (startIcon == null) {
                    startIcon = ResourceLoader.getImage(12290);
                }
                g.drawImage(okIcon, 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(backIcon, screenWidth2 - 1, screenHeight2 - 1, Graphics.RIGHT | Graphics.BOTTOM);
                // The start icon is centred from screenHeight2, not screenWidth2. With 240 and an
                // 80 px offset this gives 200 minus half the icon width.
                g.drawImage(startIcon, screenHeight2 / 2 - startIcon.getWidth() / 2 + 80, screenHeight2 / 2 - startIcon.getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);

                break;
            }


        }


    }

    public void paintBriefing(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        paintHeader(g);
        GameConfig.drawTextBox(g, title, "", 50, 100, 220, 220, Graphics.HCENTER | Graphics.TOP, 0);
        paintSoldierAnim(g);
        // Mission text appears only once the soldier animation reaches its last frame (3).
        if (soldierFrame >= 3) {
            GameConfig.drawTextBox(g, "", bodyText, 60, 90, 200, 220, Graphics.HCENTER | Graphics.TOP, 0);
        }
        font.drawString(g, "OK", 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);
        font.drawString(g, "BACK", screenWidth2 - 1, screenHeight2 - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public void paintHeader(Graphics g) {
        if (headerImage == null) {
            headerImage = ResourceLoader.getImage(11273);
        }
        g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The header overlay sprite is skipped on the result and ending screens (103, 105, 106,
        // 107) and once the menu is requested (nextState 3).
        if ((drawState != 105) && (drawState != 106) && (drawState != 107) && (drawState != 103) && (nextState != 3)) {
            sprites[7].draw(g, 0, 12, 0);
        }
    }

    /**
     * The strip is four frames wide. Frame 0 is never drawn, because frameIndex+1 is drawn until
     * the frame reaches 3. The frame advances every second tick and holds at 3.
     */
    public void paintSoldierAnim(Graphics g) {
        if (cacheImageA == null) {
            cacheImageA = ResourceLoader.getImage(7202);
        }
        soldierTicks++;
        if (soldierFrame >= 3) {
            drawClippedImage(g, cacheImageA, cacheImageA.getWidth() / 4, cacheImageA.getHeight(), 34, 60, soldierFrame, false);
        } else {
            drawClippedImage(g, cacheImageA, cacheImageA.getWidth() / 4, cacheImageA.getHeight(), 34, 60, soldierFrame + 1, false);
        }

        if (soldierTicks % 2 == 0) {
            soldierFrame++;
        }
        if (soldierFrame >= 3) {
            soldierFrame = 3;
        }
    }

    /**
     * The five-frame flash is drawn 15 px below the anchor on level 4 and 15 px above it
     * elsewhere. The frame advances every second tick and holds at 4.
     */
    public void paintFlashAnim(Graphics g) {
        GameConfig.textScroll = 0;
        if (cacheImageB == null) {
            cacheImageB = ResourceLoader.getImage(7201);
        }
        flashTicks++;
        if (levelId == 4) {
            if (flashFrame >= 4) {
                drawClippedImage(g, cacheImageB, cacheImageB.getWidth() / 5, cacheImageB.getHeight(), flashX - 30, flashY + 15, flashFrame, false);
            } else {
                drawClippedImage(g, cacheImageB, cacheImageB.getWidth() / 5, cacheImageB.getHeight(), flashX - 30, flashY + 15, flashFrame + 1, false);
            }
        } else {
            if (flashFrame >= 4) {
                drawClippedImage(g, cacheImageB, cacheImageB.getWidth() / 5, cacheImageB.getHeight(), flashX - 30, flashY - 15, flashFrame, false);
            } else {
                drawClippedImage(g, cacheImageB, cacheImageB.getWidth() / 5, cacheImageB.getHeight(), flashX - 30, flashY - 15, flashFrame + 1, false);
            }
        }
        if (flashTicks % 2 == 0) {
            flashFrame++;
        }
        if (flashFrame >= 4) {
            flashFrame = 4;
        }
    }

    public void paintLevelSelect(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        paintHeader(g);
        if (cacheImageC == null) {
            cacheImageC = ResourceLoader.getImage(11283);

        }

        // g.translate shifts the level view and mission sprites 10 px right. It is undone before
        // the text box, so the text keeps screen coordinates.
        levelView.setMode(20);
        g.translate(10, 0);
        levelView.paint(g);

        sprites[1].draw(g, 88, 46, 0);
        sprites[0].draw(g, 0, 136, 0);
        // Mission index to sprite slot: 0 to 2, 1 to 4, 2 to 5, 3 to 6, 4 to 3.
        switch (maxLevel) {

            case 0:
                sprites[2].draw(g, 92, 50, 0);
                break;
            case 1:
                sprites[4].draw(g, 92, 50, 0);
                break;
            case 2:
                sprites[5].draw(g, 92, 50, 0);
                break;

            case 3:
                sprites[6].draw(g, 92, 50, 0);

                break;
            case 4:
                sprites[3].draw(g, 92, 50, 0);
                break;
        }
        g.translate(-10, 0);
        GameConfig.drawTextBox(g, title, bodyText, 25, 145, 270, 100, Graphics.HCENTER | Graphics.TOP, 0);

        font.drawString(g, "OK", 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);
        font.drawString(g, "BACK", screenWidth2 - 1, screenHeight2 - 1, Graphics.RIGHT | Graphics.BOTTOM);
        // locked level overlay
        if (maxLevel > bestLevel) {
            g.drawImage(cacheImageC, 101, 48, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paintCelsiusSlide(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        if (headerImage == null) {
            headerImage = ResourceLoader.getImage(11273);
        }
        g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (cacheImageD == null) {
            cacheImageD = ResourceLoader.getImage(11274);
        }
        // The slide runs for about 66 frames: slideOffset grows by 2 up to 132. The ten-frame loop
        // animation advances every 10 ticks and wraps at 9.
        if (slideOffset <= 130) {
            slideOffset += 2;
            drawClippedImage(g, cacheImageD, cacheImageD.getWidth() / 10, cacheImageD.getHeight(), 110, 66, celsiusFrame, false);
            celsiusTicks++;
            if (celsiusTicks % 10 == 0) {
                celsiusFrame++;
            }
            if (celsiusFrame > 9) {
                celsiusFrame = 0;
            }
            GameConfig.drawText(g, "CELSIUS...", screenWidth2 / 2 + 10, screenHeight2 - 65, 1, 20);

        }
        // Once the slide ends, levelId is set from the mission: missions 1 to 3 map to levelId 1
        // to 3, and missions 4 and 5 skip one to levelId 5 and 6. Only mission 1 also sets
        // drawState to 104 here.
        if (slideOffset >= 130) {
            switch (maxLevel + 1) {
                case 1:
                    levelId = maxLevel + 1;
                    drawState = 104;
                    slideOffset = 0;
                    break;
                case 2:
                    levelId = maxLevel + 1;
                    slideOffset = 0;
                    break;
                case 3:
                    levelId = maxLevel + 1;
                    slideOffset = 0;
                    break;
                case 4:
                    levelId = maxLevel + 2;
                    slideOffset = 0;
                    break;
                case 5:
                    levelId = maxLevel + 2;
                    slideOffset = 0;
                    break;

            }
        }

    }

    public void paintCampDestroyed(Graphics g) {
        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        paintHeader(g);
        if (campImage == null) {
            campImage = ResourceLoader.getImage(11275);
        }
        g.drawImage(campImage, 38, 12, Graphics.TOP | Graphics.LEFT);
        title = "";
        bodyText = "Enemy camp destroyed!";

        GameConfig.drawTextBox(g, title, bodyText, 60, 225, 150, 100, Graphics.HCENTER | Graphics.TOP, 0);

        font.drawString(g, "OK", 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);
    }


    /**
     * Draws a play frame for the current levelId. Draw order is back to front, so moving a call
     * changes what covers what.
     */
    public void paintGame(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());

        if (cursorImage2 == null) {
            cursorImage2 = ResourceLoader.getImage(11284);
        }


        if (levelId == 1) {

            paintScene(g);
        } else if (levelId == 2) {
            player.render(g);
            drawFlags(g);
            drawDecor(g);
            drawEnemies(g);
            drawTreasures(g);
            // armed decides whether traps are drawn under or over the intro/fade layer.
            if (armed == false) {
                drawTraps(g);
            }
            drawIntroAndFade(g);
            if (armed == true) {
                drawTraps(g);
            }
            drawShots(g);

            // Bubbles show before effectTimer reaches 22 when no hit plays, or after it passes 22
            // during a hit. At exactly 22 they never show. Animations 119 and 121 hide them unless
            // the state is 20.
            if (hitAnimating == false && effectTimer < 22) {
                if ((player2.getAnimation() != 119 && player2.getAnimation() != 121) || player2.getState() == 20) {
                    drawBubbles(g);
                }

            } else if (hitAnimating == true && effectTimer > 22) {
                if ((player2.getAnimation() != 119 && player2.getAnimation() != 121) || player2.getState() == 20) {
                    drawBubbles(g);
                }
            }
            paintBombs(g);
            drawProjectiles(g);
            updatePickups(g);
            drawCoins2(g);
            drawRescueSpeech(g);


            drawBlocks(g);
            drawCoins(g);
            if (isBusy) {
                drawHints(g);
            }
            checkInteractions();
            drawHud(g);
            // In state 4 with animation 130, a pending drag moves the player to an exit or pair
            // point turned into screen coordinates by subtracting scroll. dragIndex -100 means no
            // drag is pending and is restored after use.
            if (player2.getState() == 4) {
                if (dragIndex >= 0 && player2.getAnimation() == 130) {

                    if (dragRight == true && dragIndex != -100) {

                        playerX = exitPoints[dragIndex][0] - scrollX - (playerWidth / 4);

                        playerY = exitPoints[dragIndex][1] + 47 - scrollY + 13;

                        dragRight = false;
                        dragIndex = -100;
                    }
                    if (dragLeft == true && dragIndex != -100) {


                        playerX = pairTable34[dragIndex][0] + 8 - scrollX + (playerWidth / 4);
                        if (scrollY == 0) {
                            // At scrollY 0 the pair point gets +60. Otherwise it gets +47+13, the
                            // same 60, with scroll subtracted.
                            playerY = pairTable34[dragIndex][1] - scrollY + 60;
                        } else {
                            playerY = pairTable34[dragIndex][1] + 47 - scrollY + 13;
                        }


                        dragLeft = false;
                        dragIndex = -100;

                    }
                    // Switches to state 23 once and latches the attack, so later frames do not set
                    // it again.
                    if (player2.getState() != 23) {
                        attackLatched = true;
                        endingVisible = false;
                        player2.setState(23);


                    }
                }


            }


        } else if (levelId == 3) {
            player.render(g);
            drawBackdrops(g);
            renderEffects(g);
            drawBubbles(g);


            drawTraps(g);

            drawShots(g);


            paintBombs(g);
            drawGroupOne(g);
            if (enemySprites2 == null) {
                enemySprites2 = ResourceLoader.loadSprites(3073);

            }

            // enemyX and enemyY must be at least as long as each other. All enemies share the
            // first sprite of the lazily loaded set.
            for (int i = 0; i < enemyX.length; i++) {
                enemySprites2[0].draw(g, enemyX[i] - scrollX, enemyY[i] - scrollY, 0);
            }
            updatePickups(g);
            drawHud(g);
            paintTimer(g);

        } else if (levelId == 4) {


            paintRoom(g);
            if (isBusy) {
                drawHints(g);
            }
            checkInteractions();


        } else if (levelId == 5) {
            player.render(g);
            drawScenery(g);
            drawTraps(g);
            drawBushes(g);
            drawShots(g);
            drawGrass(g);
            drawBubbles(g);
            paintBombs(g);
            drawGroupOne(g);
            drawRocks(g);
            drawTrees(g);
            drawDialog(g);
            updatePickups(g);
            if (isBusy) {
                drawHints(g);
            }
            checkInteractions();
            drawHud(g);


        }


        else if (levelId == 6) {
            paintScene(g);

        } else {

            // Any levelId outside 1 to 6 shows a notice in place of a level.
            g.setColor(0xff0000);
            GameConfig.drawText(g, "LEVEL  " + levelId, 160, 95, Graphics.HCENTER, 0x11);
            GameConfig.drawText(g, "SORRY! ONLY  '" + 6 + "'  LEVELS", 160, 120, Graphics.HCENTER, 0x11);


        }

        // The clip is left at the corner cursor box after this, so the caller must reset it before
        // drawing outside that box.
        g.setClip(308, 227, 12, 13);
        g.drawImage(cursorImage2, 308, 227, Graphics.TOP | Graphics.LEFT);

        // Marks that a game frame has finished, which enables pause (see the 104 case in
        // handleCommand).
        overlayDrawn = true;


    }

    public void paintTimer(Graphics g) {
        updateTimer();
        if (cacheImageE == null) {
            cacheImageE = ResourceLoader.getImage(3101);
        }
        g.drawImage(cacheImageE, timerX, timerY, Graphics.TOP | Graphics.LEFT);
        paintDigits(g, secondsLeft);
        // When time runs out, the failure sprites are loaded and the failure screen (108) is
        // shown.
        if (secondsLeft <= 0) {
            loadFailureSprites();
            drawState = 108;
        }

    }

    public void paintDigits(Graphics g, int s) {
        // Splits seconds into two digits, such as 47 to 4 and 7. Values of 100 or more give a tens
        // index of 10 or more.
        digits[0] = s / 10;    //tens place
        digits[1] = s % 10;

        if (digitImage == null) {
            digitImage = ResourceLoader.getImage(4110);
        }
        // All five glyphs are drawn once per entry of digits, so the same frame is drawn
        // digits.length times. Frame 10 sits between the leading zeros and the seconds.
        for (int i = 0; i < digits.length; i++) {
            if (digitImage != null) {
                drawClippedImage(g, digitImage, 12, 13, timerX + 5, timerY + 5 + 10, 0, false);
                drawClippedImage(g, digitImage, 12, 13, timerX + 5 + 13, timerY + 5 + 10, 0, false);
                drawClippedImage(g, digitImage, 12, 13, timerX + 5 + 30, timerY + 5 + 10, 10, false);
                drawClippedImage(g, digitImage, 12, 13, timerX + 5 + 39, timerY + 5 + 10, digits[0], false);
                drawClippedImage(g, digitImage, 12, 13, timerX + 5 + 52, timerY + 5 + 10, digits[1], false);
            }

        }

    }

    public void updateTimer() {
        nowMillis2 = System.currentTimeMillis();
        // Integer division means a decrement only once more than 1 s has passed, that is at least
        // 2000 ms, so each "second" lasts about two real seconds.
        if (((nowMillis2 - lastTickMillis2) / 1000) > 1) {
            secondsLeft--;
            lastTickMillis2 = System.currentTimeMillis();
        }

    }

    public void paintMissionAccomplished(Graphics g) {

        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        paintHeader(g);
        if (missionImage == null) {
            missionImage = ResourceLoader.getImage(11281);
        }
        g.drawImage(missionImage, 51, 42, Graphics.TOP | Graphics.LEFT);
        // Both branches draw the same text.
        if (((maxLevel - 1) == 0)) {
            GameConfig.drawTextBox(g, "", "Mission Accomplished!", 80, 210, 150, 100, Graphics.HCENTER | Graphics.TOP, 0);
        } else {
            GameConfig.drawTextBox(g, "", "Mission Accomplished!", 80, 210, 150, 100, Graphics.HCENTER | Graphics.TOP, 0);
        }

        font.drawString(g, "OK", 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);

    }

    public void paintEnding(Graphics g) {
        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        paintHeader(g);

        if (endingImage == null) {
            endingImage = ResourceLoader.getImage(11287);
        }
        g.drawImage(endingImage, 45, 18, Graphics.TOP | Graphics.LEFT);
        GameConfig.drawTextBox(g, "", "This is only the beginning...", 90, 200, 150, 100, Graphics.HCENTER | Graphics.TOP, 0);
        font.drawString(g, "OK", 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    public void paintJaiHind(Graphics g) {
        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, viewWidth(), viewHeight());
        paintHeader(g);

        if (jaiHindImage == null) {
            jaiHindImage = ResourceLoader.getImage(11288);
        }
        g.drawImage(jaiHindImage, 45, 18, Graphics.TOP | Graphics.LEFT);
        GameConfig.drawTextBox(g, "", "Jai Hind!", 90, 200, 150, 100, Graphics.HCENTER | Graphics.TOP, 0);
        font.drawString(g, "OK", 1, screenHeight2 - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    /**
     * Deletes from index 0 size times to empty the list, then rebuilds it. The sound entry shows
     * "Sound-Off" while gameOver is false.
     */
    private void buildMenu() {
        size = size();
        for (int i = 0; i < size; i++) {
            delete(0);
        }
        setTitle("MENU");
        addItem("Start Game");
        addItem("Super Sniper");
        addItem("Help");
        if (gameOver == false) {

            addImageItem("Sound-Off", null);
        } else {
            addImageItem("Sound-On", null);
        }

        addItem("About");
        addItem("Credits");
        addItem("Exit");


    }

}
