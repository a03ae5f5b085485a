import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {

    public GameProgress progress;
    private Vector effects;
    public static int tileWidth;
    public static int tileHeight;
    public static int currentStage;
    public static int mapHeightTiles;
    public Camera player;
    public short baseHealth = 100;
    public boolean alerted;
    public boolean dead;
    public short energy = baseHealth;
    public byte dmgFatal = 4;
    public byte[] bytesD;
    public byte[] bytesE;
    public byte[] bytesF;
    public boolean[] doneTwo;
    public boolean[] clearFlags;
    public boolean isBusy;
    public boolean[] flagsQ;
    public static int levelId;
    public HitRect hitRectSmall;
    public HitRect hitRectMedium;
    public HitRect bigBombLeft;
    public HitRect hitRectSmallAlt;
    public HitRect hitRectMediumAlt;
    public HitRect bigBombRight;
    public Image bombImage2;
    public Image heroImage;
    public Image bubbleImage;
    public Image buttonImage;
    public Image cursorImage;
    public Image enemyImage;
    public Image bombImage;
    public Image buttonImage2;
    public Image buttonImageAlt;
    public Image bgImage;
    public int smallBombOffset = 36;
    public int mediumRectWidth = 46;
    public int bigBombOffset = 58;
    public Image backgroundImage;
    public Image helpImageAlt;
    public int secondSpriteX;
    public int secondSpriteY;
    public int firstSpriteX;
    public int firstSpriteY;
    public Image hudBackground;
    public Image healthBarImage;
    public Image energyBarImage;
    public Image hudIconRight;
    public Image hudIconTimer;
    public Image arrowImage;
    public Image doorImage;
    public Image healthBarImage2;
    public Image extraLifeImage;
    short[][] pairTable14;
    short[][] bombOffsets;
    short[][] flyerHitboxes;
    short[][] anchors;
    short[][] doorSpawns;
    short[][] introSpawns;
    short[][] coinSpawns;
    short[][] enemySpawns;
    short[][] flagSpawns;
    short[][] hostageSpawns;
    short[][] barrelSpawns;
    short[][] itemPositions;
    short[][] pairTable36;
    short[][] gateSpawns;
    Sprite[] enemySprites;
    Sprite[] flagSprites;
    Sprite[] coinSprites;
    Sprite[] doorFrames;
    Sprite[] doorFramesAlt;
    Sprite[] coinSprites2;
    public static int playerX;
    public static int playerY;
    public static short[] enemyX2;
    public static short[] enemyY2;
    public static short[] bombX;
    public static short[] shortsB15;
    public static short[] shortsC15;
    public static short[] bombPower;
    public static short lastWireX;
    public static short lastWireY;
    public static short[] flyerX;
    public static short[] flyerY;
    public static short[] enemyX3;
    public static short[] enemyY3;
    public static short[] hostageX;
    public static short[] hostageY;
    public static short[] doorX;
    public static short[] doorY;
    public static short[] groupAX;
    public static short[] groupAY;
    public static short[] enemyX4;
    public static short[] enemyY4;
    public static short[] flagX;
    public static short[] flagY;
    public static short[] coinX2;
    public static short[] coinY2;
    public static short[] barrelX;
    public static short[] barrelY;
    public static short[] itemXs;
    public static short[] itemYs;
    public static short[] shortsA36;
    public static short[] shortsB36;
    public static short[] gateX;
    public static short[] gateY;
    public static boolean blockedAhead;
    public static boolean attackLatched;
    public static int playerWidth;
    public static int playerHeight;
    public TextRenderer font;
    public static int cameraX;
    public static int cameraY;
    public static int scrollX;
    public static int scrollY;
    public static boolean endingVisible;
    public static int hazardCounter;
    Actor player2;
    Actor[] actorsA;
    Actor[] actorsB;
    Actor[] actorsC;
    Actor[] actorsD;
    Actor[] actorsF;
    Actor[] actorsG;
    Actor[] actorsH;
    Actor[] actorsI;
    Actor currentMenuItem;
    Animation animA;
    Animation animB;
    Actor failSprite;
    Actor secondSprite;
    Animation bodyTimer;
    Animation headTimer;
    Sprite[] hostageFrames;
    Sprite[] elevatorFrames;
    Animation animC;
    Sprite[] spritesC;
    Sprite[] spritesD;
    Sprite[] secondFrames;
    Sprite[] introSprites;
    public int flashX;
    public int flashY;
    public String okPrompt = "Press Ok";
    public short hitWidth = 8;
    public short hitHeight = 8;
    public int hintType = 0;
    public int barFullWidth = 93;
    public int barFilledWidth = barFullWidth;
    public int barMin = 20;
    public int barValue = barMin;
    public int ammo = 100;
    public int barClipOffset = 0;
    public int backdropAY = 163;
    public int backdropBX = 4400;
    public int backdropBY = 163;
    public boolean scrollLocked = false;
    public boolean changingLevel = false;
    byte[] bombHeights;
    public int hostageHitState = 0;
    public boolean hintActive = true;
    public static boolean canMoveLeft;
    public static boolean atEnd;
    byte drawState = 100;
    String bodyText = "";
    int flashFrame = 0;
    int flashTicks;
    public int screenWidth2 = 320;
    public int screenHeight2 = 240;
    long lastSecondMillis = 0L;
    long lastTickMillis3 = 0L;

    public void updateScene() {
        // Everything in this block runs only in draw state 104. The clamp and position sync below
        // run in every state.
        if (drawState == 104) {
            // On level 5 the view stops following while the player is in one of the actions 13,
            // 14, 15, 17 or 18.
            if (levelId == 5) {
                if (player2.getAction() != 13 && player2.getAction() != 14 && player2.getAction() != 17 && player2.getAction() != 18 && player2.getAction() != 15) {
                    scrollLocked = false;
                } else {
                    scrollLocked = true;
                }
            }
            if (endingVisible && !changingLevel && !scrollLocked) {
                if (cameraX < 0) {
                    cameraX = 0;
                } else if (playerX - playerWidth / 2 > -70 && playerX + playerWidth / 2 < 390 && playerY - playerHeight > 0 && playerY < 240) {
                    // The camera scrolls with the player's velocity only when both canMoveLeft and
                    // atEnd hold. Action 24 moves the player sprite itself instead of the camera.
                    if (canMoveLeft && atEnd && player2.getAction() != 24) {
                        cameraX += player2.getVelocityX();
                    }
                    if (player2.getAction() == 24) {
                        playerX += player2.getVelocityX();
                    }
                }
            }
            // While blockedAhead holds, the attack is latched, following is forced on, and the
            // player drops 4 pixels per frame while on screen.
            if (blockedAhead) {
                attackLatched = true;
                endingVisible = true;
                if (playerX - playerWidth / 2 > -70 && playerX + playerWidth / 2 < 390 && playerY - playerHeight > 0 && playerY < 240) {
                    // The player is forced into action 25 unless it is already in one of the
                    // listed actions. Action 5 is forced into 25 even though it is not in that
                    // list, because of the trailing "|| == 5".
                    if (player2.getAction() != 25 && player2.getAction() != 21 && player2.getAction() != 22 && player2.getAction() != 1 && player2.getAction() != 19
                            && player2.getAction() != 20 && player2.getAction() != 23 && player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 13
                            && player2.getAction() != 14 && player2.getAction() != 17 && player2.getAction() != 18 && player2.getAction() != 15 && player2.getAction() != 8
                            && player2.getAction() != 7 || player2.getAction() == 5) {
                        player2.setAction(25);
                    }
                    // On level 5, each falling frame outside the five self-driven actions counts
                    // toward death. The 45th such frame sets dead.
                    if (levelId == 5 && player2.getAction() != 13 && player2.getAction() != 14 && player2.getAction() != 17 && player2.getAction() != 18 && player2.getAction() != 15) {
                        hazardCounter++;
                        if (hazardCounter > 44) {
                            dead = true;
                        }
                    }
                    playerY += 4;
                }
            }
        }
        // clamp the view to the map bounds
        int scnX = Math.max(0, Math.min(cameraX, tileWidth * currentStage - 320));
        // Vertical counterpart of the horizontal clamp: the view top stays between 0 and the map
        // height in pixels minus the 240-pixel screen height.
        int scrY = Math.max(0, Math.min(cameraY, tileHeight * mapHeightTiles - 240));
        scrollX = scnX;
        scrollY = scrY;
        // When the camera asks for a position beyond the clamp, the view stops, so the player
        // sprite moves on screen instead of the map scrolling under it.
        if (endingVisible && !changingLevel && !scrollLocked) {
            if (cameraX != scnX) {
                // The player moves on screen only while at least 35 pixels from the side it is
                // heading toward (left edge 35, right edge 285 of 320) and fully inside the
                // screen. This stops the sprite from walking off screen once the view is pinned.
                if ((playerX >= 35 && player2.getVelocityX() < 0 || playerX <= 285 && player2.getVelocityX() > 0) && playerX - playerWidth / 2 > 0 && playerX + playerWidth / 2 < 320
                        && playerY - playerHeight > 0 && playerY < 240) {
                    playerX += player2.getVelocityX();
                }
                // The stored camera is pulled back to the right limit so that it does not drift
                // further past the map edge each frame.
                if (cameraX > tileWidth * currentStage - 320) {
                    cameraX = tileWidth * currentStage - 320;
                }
            }
            if (cameraY > tileHeight * mapHeightTiles - 240) {
                cameraY = tileHeight * mapHeightTiles - 240;
            }
            // Same rule vertically: the sprite moves on screen only while 35 pixels away from the
            // top or bottom edge (205 of 240) in its direction of travel.
            if ((playerY >= 35 && player2.getVelocityY() < 0 || playerY <= 205 && player2.getVelocityY() > 0) && playerX - playerWidth / 2 > 0 && playerX + playerWidth / 2 < 320
                    && playerY - playerHeight > 0 && playerY < 240) {
                playerY += player2.getVelocityY();
            }
        }
        player.setPosition(scnX, scrY);
        // For actions 13, 14, 15, 17 and 18 the actor drives its own position and the scene copies
        // it back. For every other action the scene's playerX/playerY are pushed into the actor.
        // Those five actions are the same set that sets scrollLocked on level 5.
        if (player2.getAction() != 13 && player2.getAction() != 14 && player2.getAction() != 17 && player2.getAction() != 18 && player2.getAction() != 15) {
            player2.setY(playerY);
            player2.setX(playerX);
        } else {
            playerY = player2.getY();
            playerX = player2.getX();
        }
        // Width and height come from the current frame, so the bounds tests above use the size
        // from the previous frame.
        playerWidth = player2.getAnimation().getFrameWidth(player2.getFrame());
        playerHeight = player2.getAnimation().getFrameHeight(player2.getFrame());
    }

    public void initPlayer() {
        // The frames are read before the animation, and the resource is closed only after both.
        // Every loader below keeps this order.
        Sprite[] sprPlayer = ResourceManager.loadFrames(7175);
        animA = ResourceManager.loadAnimation(7169);
        ResourceManager.closeResource();
        animA.setFrames(sprPlayer);
        // The actor and the level reset happen only on the first call. Later calls just reload
        // animA's frames, and the existing actor does not pick up that new animA.
        if (player2 == null) {
            player2 = new Actor();
            player2.setAnimation(animA);
            resetLevel();
        }
    }

    public void loadHostageSprites() {
        hostageFrames = ResourceManager.loadFrames(7183);
        animA = ResourceManager.loadAnimation(7173);
        ResourceManager.closeResource();
        animA.setFrames(hostageFrames);
        // Only empty slots are filled, so calling this again keeps existing hostages and their
        // positions. hostageSpawns must have at least actorsI.length rows.
        for (int i = 0; i < actorsI.length; i++) {
            if (actorsI[i] == null) {
                actorsI[i] = new Actor();
                actorsI[i].setAnimation(animA);
                actorsI[i].setAction(2);
                actorsI[i].setFrame(0);
                actorsI[i].setX(hostageSpawns[i][0]);
                actorsI[i].setY(hostageSpawns[i][1]);
                hostageX[i] = (short) actorsI[i].getX();
                hostageY[i] = (short) actorsI[i].getY();
            }
        }

    }

    public void loadElevatorSprites() {
        if (elevatorFrames == null) {
            elevatorFrames = ResourceManager.loadFrames(7174);
            animC = ResourceManager.loadAnimation(7168);
            ResourceManager.closeResource();
            animC.setFrames(elevatorFrames);
        }
        if (currentMenuItem == null) {
            currentMenuItem = new Actor();
            currentMenuItem.setAnimation(animC);
            currentMenuItem.setAction(7);
        }
    }

    public void loadHudImages() {
        if (buttonImage2 == null) {
            buttonImage2 = ResourceManager.getImage(7188);
        }
        if (buttonImageAlt == null) {
            buttonImageAlt = ResourceManager.getImage(7199);
        }
        if (bgImage == null) {
            bgImage = ResourceManager.getImage(2087);
        }
    }

    public void loadTerroristSprites() {
        Sprite[] sprFoe = ResourceManager.loadFrames(7176);
        animA = ResourceManager.loadAnimation(7170);
        ResourceManager.closeResource();
        animA.setFrames(sprFoe);
        // Spawn coordinates come from pairTable14, one row per slot. The cached enemyX2/enemyY2
        // are written only for newly created actors.
        for (int i = 0; i < actorsA.length; i++) {
            if (actorsA[i] == null) {
                actorsA[i] = new Actor();
                actorsA[i].setAnimation(animA);
                actorsA[i].setAction(0);
                actorsA[i].setFrame(0);
                actorsA[i].setX(pairTable14[i][0]);
                actorsA[i].setY(pairTable14[i][1]);
                enemyX2[i] = (short) actorsA[i].getX();
                enemyY2[i] = (short) actorsA[i].getY();
            }
        }

    }

    public void loadTerroristImages() {
        if (buttonImage == null) {
            buttonImage = ResourceManager.getImage(3097);
        }
        if (cursorImage == null) {
            cursorImage = ResourceManager.getImage(3088);
        }
        if (enemyImage == null) {
            enemyImage = ResourceManager.getImage(3100);
        }
    }

    public void loadWireSprites() {
        Sprite[] sprWire = ResourceManager.loadFrames(7177);
        animA = ResourceManager.loadAnimation(7171);
        ResourceManager.closeResource();
        animA.setFrames(sprWire);
        spritesC = ResourceManager.loadFrames(7174);
        animB = ResourceManager.loadAnimation(7168);
        ResourceManager.closeResource();
        animB.setFrames(spritesC);
        bombImage2 = ResourceManager.getImage(7185);
        // Each bomb slot uses animA, while its wire pair in actorsC/actorsD uses animB. The
        // HitRects are rebuilt on every pass of this loop, not once.
        for (int i = 0; i < actorsB.length; i++) {
            if (actorsB[i] == null) {
                actorsB[i] = new Actor();
                actorsB[i].setAnimation(animA);
                actorsB[i].setAction(0);
                actorsB[i].setFrame(2);
                actorsB[i].setX(bombOffsets[i][0]);
                actorsB[i].setY(bombOffsets[i][1]);
                bombX[i] = (short) actorsB[i].getX();
                shortsB15[i] = (short) actorsB[i].getY();
            }
            hitRectSmall = new HitRect(0, 0, smallBombOffset, 0);
            hitRectMedium = new HitRect(0, 0, mediumRectWidth, 0);
            bigBombLeft = new HitRect(0, 0, bigBombOffset, 0);
            hitRectSmallAlt = new HitRect(0, 0, smallBombOffset, 1);
            hitRectMediumAlt = new HitRect(0, 0, mediumRectWidth, 1);
            bigBombRight = new HitRect(0, 0, bigBombOffset, 1);
        }

        // actorsC and actorsD are filled together, keyed on actorsC being empty, so actorsD must
        // be at least as long as actorsC. This loop reads bombX/shortsB15, so it must run after
        // the loop above. lastWireX/Y end up holding the last slot created.
        for (int e = 0; e < actorsC.length; e++) {
            if (actorsC[e] == null) {
                actorsC[e] = new Actor();
                actorsC[e].setAnimation(animB);
                actorsD[e] = new Actor();
                actorsD[e].setAnimation(animB);
                actorsC[e].setAction(6);
                actorsC[e].setFrame(0);
                actorsD[e].setAction(6);
                actorsD[e].setFrame(0);
                actorsC[e].setX(bombX[e]);
                actorsC[e].setY(shortsB15[e]);
                lastWireX = (short) actorsC[e].getX();
                lastWireY = (short) actorsC[e].getY();
                shortsC15[e] = (short) actorsC[e].getX();
                // bombPower holds the wire's y minus its height from bombHeights. For example, y
                // 150 with height 30 gives 120.
                bombPower[e] = (short) (actorsC[e].getY() - bombHeights[e]);
            }
        }

    }

    public void loadGuardSprites() {
        Sprite[] sprFlyer = ResourceManager.loadFrames(7178);
        animA = ResourceManager.loadAnimation(7172);
        ResourceManager.closeResource();
        animA.setFrames(sprFlyer);
        for (int i = 0; i < actorsF.length; i++) {
            if (actorsF[i] == null) {
                actorsF[i] = new Actor();
                actorsF[i].setAnimation(animA);
                actorsF[i].setAction(0);
                actorsF[i].setFrame(0);
                actorsF[i].setX(flyerHitboxes[i][0]);
                actorsF[i].setY(flyerHitboxes[i][1]);
                flyerX[i] = (short) actorsF[i].getX();
                flyerY[i] = (short) actorsF[i].getY();
            }
        }

    }

    public void loadStairSprites() {
        Sprite[] sprMove = ResourceManager.loadFrames(7176);
        animA = ResourceManager.loadAnimation(7170);
        ResourceManager.closeResource();
        animA.setFrames(sprMove);
        for (int e = 0; e < actorsG.length; e++) {
            if (actorsG[e] == null) {
                actorsG[e] = new Actor();
                actorsG[e].setAnimation(animA);
                actorsG[e].setAction(2);
                actorsG[e].setFrame(0);
                actorsG[e].setX(anchors[e][0]);
                actorsG[e].setY(anchors[e][1]);
                enemyX3[e] = (short) actorsG[e].getX();
                enemyY3[e] = (short) actorsG[e].getY();
            }
        }

    }

    public void loadDoorSprites() {
        Sprite[] sprDoor = ResourceManager.loadFrames(2064);
        animA = ResourceManager.loadAnimation(2048);
        ResourceManager.closeResource();
        animA.setFrames(sprDoor);
        for (int i = 0; i < actorsH.length; i++) {
            if (actorsH[i] == null) {
                actorsH[i] = new Actor();
                actorsH[i].setAnimation(animA);
                // Door slots 0 and 2 start in action 2, and the others start in action 0.
                if (i != 0 && i != 2) {
                    actorsH[i].setAction(0);
                } else {
                    actorsH[i].setAction(2);
                }
                actorsH[i].setFrame(0);
                actorsH[i].setX(doorSpawns[i][0]);
                actorsH[i].setY(doorSpawns[i][1]);
                doorX[i] = (short) actorsH[i].getX();
                doorY[i] = (short) actorsH[i].getY();
            }
        }
        if (bubbleImage == null) {
            bubbleImage = ResourceManager.getImage(2098);
        }
    }

    public void loadPanelImages() {
        if (hudBackground == null) {
            hudBackground = ResourceManager.getImage(3098);
        }
        if (healthBarImage == null) {
            healthBarImage = ResourceManager.getImage(2092);
        }
        if (energyBarImage == null) {
            energyBarImage = ResourceManager.getImage(2093);
        }
        if (hudIconRight == null) {
            hudIconRight = ResourceManager.getImage(2091);
        }
        if (hudIconTimer == null) {
            hudIconTimer = ResourceManager.getImage(7197);
        }
        if (arrowImage == null) {
            arrowImage = ResourceManager.getImage(2099);
        }
        if (healthBarImage2 == null) {
            healthBarImage2 = ResourceManager.getImage(7200);
        }
        if (extraLifeImage == null) {
            extraLifeImage = ResourceManager.getImage(2111);
        }
        if (doorImage == null) {
            doorImage = ResourceManager.getImage(3099);
        }
    }

    public void initLevelState() {
        loadMenuAssets();
        // Level 4 opens with its hint showing at 50,70. Every other level starts without a hint.
        if (levelId == 4) {
            isBusy = true;
            flashX = 50;
            flashY = 70;
        } else {
            isBusy = false;
        }
        // Both timers start at level init, so elapsed-time counting begins here.
        lastSecondMillis = System.currentTimeMillis();
        lastTickMillis3 = System.currentTimeMillis();
        if (backgroundImage == null) {
            backgroundImage = ResourceManager.getImage(4108);
        }
        if (helpImageAlt == null) {
            helpImageAlt = ResourceManager.getImage(4109);
        }
        if (bombImage == null) {
            bombImage = ResourceManager.getImage(4115);
        }
        spritesD = ResourceManager.loadFrames(4106);
        bodyTimer = ResourceManager.loadAnimation(4100);
        ResourceManager.closeResource();
        bodyTimer.setFrames(spritesD);
        secondFrames = ResourceManager.loadFrames(4107);
        headTimer = ResourceManager.loadAnimation(4101);
        ResourceManager.closeResource();
        headTimer.setFrames(secondFrames);
        if (failSprite == null) {
            failSprite = new Actor();
            failSprite.setAnimation(bodyTimer);
            failSprite.setAction(0);
            failSprite.setFrame(0);
            failSprite.setX(0);
            failSprite.setY(0);
            firstSpriteX = (short) failSprite.getX();
            firstSpriteY = (short) failSprite.getY();
        }
        if (secondSprite == null) {
            secondSprite = new Actor();
            secondSprite.setAnimation(headTimer);
            secondSprite.setAction(0);
            secondSprite.setFrame(0);
            secondSpriteX = (short) secondSprite.getX();
            secondSpriteY = (short) secondSprite.getY();
        }
    }

    public void loadGroupAPositions() {
        if (introSprites == null) {
            introSprites = ResourceManager.loadFrames(2061);
            for (int i = 0; i < introSpawns.length; i++) {
                groupAX[i] = introSpawns[i][0];
                groupAY[i] = introSpawns[i][1];
            }

        }
    }

    public void loadGroupBPositions() {
        if (coinSprites == null) {
            coinSprites = ResourceManager.loadFrames(2074);
            for (int i = 0; i < coinSpawns.length; i++) {
                coinX2[i] = coinSpawns[i][0];
                coinY2[i] = coinSpawns[i][1];
            }

        }
    }

    public void loadGatePositions() {
        if (doorFrames == null) {
            doorFrames = ResourceManager.loadFrames(2051);
        }
        if (doorFramesAlt == null) {
            doorFramesAlt = ResourceManager.loadFrames(2052);
        }
        for (int i = 0; i < gateSpawns.length; i++) {
            gateX[i] = gateSpawns[i][0];
            gateY[i] = gateSpawns[i][1];
        }

    }

    public void loadPatrolPositions() {
        if (flagSprites == null) {
            flagSprites = ResourceManager.loadFrames(2069);
        }
        for (int i = 0; i < flagSpawns.length; i++) {
            flagX[i] = flagSpawns[i][0];
            flagY[i] = flagSpawns[i][1];
        }

    }

    public void loadPlatformPositions() {
        if (enemySprites == null) {
            enemySprites = ResourceManager.loadFrames(2066);
        }
        if (heroImage == null) {
            heroImage = ResourceManager.getImage(2100);
        }
        for (int i = 0; i < enemySpawns.length; i++) {
            enemyX4[i] = enemySpawns[i][0];
            enemyY4[i] = enemySpawns[i][1];
        }

    }

    public void loadBarrelPositions() {
        for (int i = 0; i < barrelSpawns.length; i++) {
            barrelX[i] = barrelSpawns[i][0];
            barrelY[i] = barrelSpawns[i][1];
        }

    }

    public void loadCratePositions() {
        if (coinSprites2 == null) {
            coinSprites2 = ResourceManager.loadFrames(2062);
        }
        for (int i = 0; i < itemPositions.length; i++) {
            itemXs[i] = itemPositions[i][0];
            itemYs[i] = itemPositions[i][1];
        }

    }

    /**
     * Positions are copied only when pairTable36 is present. Without it, shortsA36/shortsB36 keep
     * their old values.
     */
    public void loadVentPositions() {
        if (pairTable36 != null) {
            for (int i = 0; i < pairTable36.length; i++) {
                shortsA36[i] = pairTable36[i][0];
                shortsB36[i] = pairTable36[i][1];
            }

            return;
        }
    }

    public void drawHints(Graphics g) {
        if (levelId == 2) {
            // The loop runs over barrel spawns because flagsQ[i] marks hint i as dismissed. While
            // any hint is undismissed, the flash animation is painted once per such hint per
            // frame.
            for (int i = 0; i < barrelSpawns.length; i++) {
                if (!flagsQ[i]) {
                    paintFlashAnim(g);
                    switch (hintType) {
                        case 0:
                            bodyText = "Quickly shoot the terrorist or he will execute the hostage!";
                            // The text appears only once the flash animation reaches frame 4.
                            // Levels 4 and 5 below need exactly frame 4.
                            if (flashFrame >= 4) {
                                GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY, 165, 100, 20, 0);
                            }
                            break;

                        case 1:
                            bodyText = "Press 2/Up or 8/Down key in front of an elevator to move up/down.";
                            if (flashFrame >= 4) {
                                GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY, 165, 100, 20, 0);
                            }
                            break;
                    }
                }
                if (hostageHitState == 1 && hintActive) {
                    bodyText = "Loss of innocent lives will lead to a mission failure.";
                    paintFlashAnim(g);
                    if (flashFrame >= 4) {
                        GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY, 165, 100, 20, 0);
                    }
                    // The hostage-loss message takes priority. The "too many killed" check is
                    // skipped for this index.
                    continue;
                }
                if (hostageHitState == 2 && hintActive) {
                    bodyText = "Too many hostages were killed!";
                    paintFlashAnim(g);
                    if (flashFrame >= 4) {
                        GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY, 165, 100, 20, 0);
                    }
                }
            }

            // On level 2 the OK prompt is drawn whenever the flash is at frame 4 or later, even
            // with no hint active.
            if (flashFrame >= 4) {
                GameConfig.drawTextBox(g, "", okPrompt, flashX + 60, flashY + 60, 165, 100, 20, 0);
            }
            return;
        }
        if (levelId == 4) {
            if (isBusy) {
                bodyText = "Trace the wire from the flashing section and press the right key. Hurry,for you have very little time!";
                paintFlashAnim(g);
                if (flashFrame == 4) {
                    GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY + 25, 165, 100, 20, 0);
                    GameConfig.drawTextBox(g, "", okPrompt, flashX + 60, flashY + 100, 165, 100, 20, 0);
                }
            }
        } else if (levelId == 5 && isBusy) {
            bodyText = "Key 3 - Jump to the Right^Key 1 - Jump to the Left^^Beware of the hidden mines!";
            paintFlashAnim(g);
            if (flashFrame == 4) {
                GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY + 3, 165, 100, 20, 0);
                GameConfig.drawTextBox(g, "", okPrompt, flashX + 60, flashY + 70, 165, 100, 20, 0);
            }
        }
    }

    public void checkInteractions() {
        if (levelId == 2) {
            for (int i = 0; i < barrelSpawns.length; i++) {
                // Barrel positions are in map space, so the scroll offset is subtracted before
                // they are compared with the player's screen box. The box is anchored
                // bottom-centre.
                if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, barrelX[i] - scrollX, barrelY[i] - scrollY, hitWidth, hitHeight) && !flagsQ[i]) {
                    isBusy = true;
                    flashX = 50;
                    flashY = 70;
                    // Barrel 0 shows the hostage hint, and every other barrel shows the elevator
                    // hint.
                    if (i == 0) {
                        hintType = 0;
                    } else {
                        hintType = 1;
                    }
                    // Key codes 21 and 8 both dismiss a hint. Dismissing also resets the flash so
                    // the next hint animates from the start.
                    if (isKeyPressed((byte) 21) || isKeyPressed((byte) 8)) {
                        isBusy = false;
                        flagsQ[i] = true;
                        flashFrame = 0;
                        flashTicks = 0;
                    }
                }
            }

            // While the first hostage warning is up, it consumes the input and the later checks
            // are skipped.
            if (hostageHitState == 1 && hintActive) {
                if (isKeyPressed((byte) 21) || isKeyPressed((byte) 8)) {
                    hintActive = false;
                    isBusy = false;
                    flashFrame = 0;
                    flashTicks = 0;
                }
                return;
            }
            // Dismissing the "too many killed" notice switches to draw state 106.
            if (hostageHitState == 2 && hintActive && (isKeyPressed((byte) 21) || isKeyPressed((byte) 8))) {
                isBusy = false;
                hintActive = false;
                hostageHitState = 0;
                flashFrame = 0;
                flashTicks = 0;
                drawState = 106;
            }
            return;
        }
        if (levelId == 4) {
            if (isKeyPressed((byte) 21) || isKeyPressed((byte) 8)) {
                isBusy = false;
                flashFrame = 0;
                flashTicks = 0;
            }
        } else if (levelId == 5 && (isKeyPressed((byte) 21) || isKeyPressed((byte) 8))) {
            isBusy = false;
            flashFrame = 0;
            flashTicks = 0;
        }
    }

    public void resetHealth() {
        // Levels other than 2, 3 and 5 keep whatever baseHealth and ammo they already had. The bar
        // fields are always reset.
        if (levelId == 2 || levelId == 3) {
            baseHealth = 100;
        } else if (levelId == 5) {
            baseHealth = 150;
        }
        energy = baseHealth;
        barFullWidth = 93;
        barFilledWidth = barFullWidth;
        barMin = 20;
        barValue = barMin;
        if (levelId == 2) {
            ammo = 50;
        } else if (levelId == 3) {
            ammo = 60;
        } else if (levelId == 5) {
            ammo = 120;
        }
        barClipOffset = 0;
    }

    public void updateHealthBar() {
        // barValue is stepped up to barMin, or to ammo if ammo is lower, and never decreased. For
        // example, barValue 5 with ammo 12 and barMin 20 ends at 12. With ammo at 0 or below it
        // stays where it is. A barValue already above ammo would never equal it, so only the ammo
        // check could end that loop.
        if (barValue < barMin) {
            if (ammo < barMin) {
                do {
                    if (barValue == ammo) {
                        break;
                    }
                    if (ammo <= 0) {
                        break;
                    }
                    barValue++;
                } while (true);
            } else {
                do {
                    if (barValue == barMin) {
                        break;
                    }
                    if (ammo <= 0) {
                        break;
                    }
                    barValue++;
                } while (true);
            }
        }
    }

    public void drawHud(Graphics g) {
        g.drawImage(healthBarImage, 0, 0, 20);
        g.drawImage(hudIconRight, 265, 9, 20);
        g.drawImage(energyBarImage, 210, 4, 20);
        // -1 is 0xFFFFFFFF, which selects white.
        g.setColor(-1);
        font.drawString(g, (new StringBuffer()).append(barValue).toString(), 210, 16, 20);
        g.setColor(-1);
        font.drawString(g, (new StringBuffer(" / ")).append(ammo).toString(), 228, 16, 20);
        // The bar is shown shortened from the right by barClipOffset. The clip must be restored to
        // the full screen afterwards, or later drawing would stay clipped.
        g.setClip(75, 12, healthBarImage2.getWidth() - barClipOffset, healthBarImage2.getHeight());
        g.drawImage(healthBarImage2, 75, 12, 20);
        if (alerted) {
            g.setClip(79, 12, extraLifeImage.getWidth() - barClipOffset, extraLifeImage.getHeight());
            g.drawImage(extraLifeImage, 79, 12, 20);
        }
        g.setClip(0, 0, screenWidth2, screenHeight2);
    }

    public void drawBackdrops(Graphics g) {
        // Backdrop A sits at map x 0 and backdrop B at map x 4400. Both are shifted by the scroll
        // to get screen coordinates.
        g.drawImage(buttonImage, 0 - scrollX, backdropAY - scrollY, 20);
        g.drawImage(cursorImage, backdropBX - scrollX, backdropBY - scrollY, 20);
    }
}
