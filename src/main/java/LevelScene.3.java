import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas that drives the loading screen, menu prompts and every level, switching on nextState
 * for the screen and on levelId for the level. A level is set up once when levelId changes and
 * then updated every frame.
 */
public class LevelScene extends BaseCanvas {

    public Menu menu;    // main menu
    private Vector effects;
    private Vector hazards;
    private Vector cachedItems;
    public static int currentStage;    // level number
    public IHero player;    // hero character
    public boolean dying;    // death flag
    public short baseHealth = 100;    // base health/energy
    public byte maxHits = 3;    // max hit count
    public boolean alerted;    // alert flag
    public boolean dead;    // death sequence flag
    public short energy = baseHealth;    // current health/energy
    public byte alertCounter = 0;    // alert level counter
    public boolean[] flagsA;
    public boolean[] flagsB;
    public boolean active;
    public boolean attackPending;
    public boolean isBusy;
    public static int attackIndex = 1;    // menu item ids
    public static int maxLevelMode = 2;
    public static int fireSoundId = 3;
    public static int attackSoundId = 4;
    public static int hudBaseX = 0;    // HUD base X coordinate
    public static Random random;    // random number generator
    public static int levelId;    // current level ID
    /**
     * Compared with levelId in changeState; a mismatch triggers a full teardown and setup of the
     * new level.
     */
    public static int frameCounter;    // level the scene was last set up for

    public Image bombImage2;
    public Image heroImage;
    public Image bubbleImage;
    public Image buttonImage;
    public Image cursorImage;
    public Image enemyImage;
    public Image buttonImage2;
    public Image buttonImageAlt;
    public Image bgImage;
    public Image hudBackground;
    public Image healthBarImage;
    public Image energyBarImage;
    public Image hudIconRight;
    public Image hudIconTimer;
    public Image arrowImage;
    public Image doorImage;
    public Image healthBarImage2;
    public Image extraLifeImage;
    GameConfig textBox;

    // per-level counters, cleared in resetState()
    byte walkerCount;
    byte turretCount;
    byte flyerCount;
    byte trapCount;
    byte platformCount;
    byte pickupCount;
    byte doorCount;
    byte keyCount;
    byte switchCount;
    byte bridgeCount;
    byte plantCount;
    byte coinCount;
    byte gemCount;
    byte crateCount;
    byte rockCount;
    byte pairTable83Count;
    byte pairTable75Count;
    byte ropeCount;
    byte pairTable89Count;
    byte leverCount;
    byte spikeCount;
    byte barrelCount;
    byte signCount;
    byte flagCount;
    int introTimer = 0;

    // level frame sets
    FrameSet[] tileFrames;
    FrameSet[] wallFrames;
    FrameSet[] floorFrames;
    FrameSet[] ladderFrames;
    FrameSet[] spikeFrames;
    FrameSet[] coinFrames;
    FrameSet[] gemFrames;
    FrameSet[] keyFrames;
    FrameSet[] doorFrames;
    FrameSet[] lockFrames;
    FrameSet[] switchFrames;
    FrameSet[] leverFrames;
    FrameSet[] bridgeFrames;
    FrameSet[] ropeFrames;
    FrameSet[] crateFrames;
    FrameSet[] barrelFrames;
    FrameSet[] rockFrames;
    FrameSet[] treeFrames;
    FrameSet[] bushFrames;
    FrameSet[] flowerFrames;
    FrameSet[] cloudFrames;
    FrameSet[] waterFrames;
    FrameSet[] lavaFrames;
    FrameSet[] fireFrames;
    FrameSet[] smokeFrames;
    FrameSet[] sparkFrames;
    FrameSet[] dustFrames;
    FrameSet[] splashFrames;
    FrameSet[] bubbleFrames;
    FrameSet[] leafFrames;
    FrameSet[] birdFrames;
    FrameSet[] batFrames;
    FrameSet[] fishFrames;
    FrameSet[] snakeFrames;
    FrameSet[] spiderFrames;
    FrameSet[] beetleFrames;
    FrameSet[] antFrames;
    FrameSet[] frogFrames;
    FrameSet[] slimeFrames;
    FrameSet[] ghostFrames;
    FrameSet[] skeletonFrames;
    FrameSet[] guardFrames;
    FrameSet[] archerFrames;
    FrameSet[] knightFrames;
    FrameSet[] wizardFrames;
    FrameSet[] bossFrames;
    FrameSet[] bossArmFrames;
    FrameSet[] bossShotFrames;
    FrameSet[] explosionFrames;
    FrameSet[] platformFrames;
    FrameSet[] elevatorFrames;
    FrameSet[] cannonFrames;
    FrameSet[] cannonBallFrames;
    FrameSet[] arrowFrames;
    FrameSet[] trapFrames;
    FrameSet[] cageFrames;
    FrameSet[] captiveFrames;
    FrameSet[] chainFrames;
    FrameSet[] signFrames;
    FrameSet[] flagFrames;

    // level helpers
    public byte frameA;    // animation frame counter A
    public byte frameB;    // animation frame counter B
    public byte frameC;    // animation frame counter C
    public byte frameD;    // animation frame counter D
    public short[][] doorPoints;    // door collision points
    public byte mapWidth;    // map width in tiles
    public boolean[] doorOpened;    // door open states
    public byte mapHeight;    // map height in tiles

    // level helpers arrays
    public byte pairTable0Count;
    public byte pairTable1Count;
    public byte pairTable2Count;
    public byte pairTable7Count;
    public byte pairTable3Count;
    public byte pairTable4Count;
    public byte pairTable5Count;
    public byte pairTable6Count;
    public byte pairTable8Count;
    public byte pairTable9Count;
    public byte pairTable11Count;
    public byte pairTable12Count;
    public byte pairTable13Count;
    public byte pairTable10Count;
    public byte pairTable27Count;
    public byte pairTable18Count;
    public byte pairTable20Count;
    public byte pairTable40Count;
    public byte pairTable41Count;
    public byte pairTable45Count;
    public byte pairTable53Count;
    public byte pairTable85Count;

    FrameSet[] hitFrames;
    FrameSet[] deathFrames;
    FrameSet[] jumpFrames;
    FrameSet[] landFrames;
    FrameSet[] dashFrames;
    int spawnTimer = 0;
    int spawnIndex = 0;
    int waveIndex = 0;
    int waveTimer = 0;
    int bonusTimer = 0;
    FrameSet[] iconFrames;
    FrameSet[] digitFrames;
    FrameSet[] hudFrames;
    FrameSet[] barFrames;
    FrameSet[] menuFrames;
    FrameSet[] cursorFrames;
    int nextMessage = 0;
    public static boolean blockedAhead;
    public TextRenderer font;
    FrameSet[] fontFrames;
    public static int cameraX;
    public static int cameraY;
    Actor heroActor;
    Actor[] walkerActors;
    Actor[] turretActors;
    Actor[] flyerActors;
    Actor[] trapActors;
    Actor[] platformActors;
    Actor[] pickupActors;
    Actor[] doorActors;
    Actor[] soldierActors;
    Actor[] captiveActors;
    Actor currentMenuItem;
    Entity animA;
    Entity animB;
    FrameSet[] hostageFrames;
    FrameSet[] soldierFrames;
    Entity guideEntity;
    FrameSet[] guideFrames;
    FrameSet[] weaponFrames;
    FrameSet[] backdropFrames;
    Image bubbleImage2;
    boolean bossFight;
    int lastDialogTrap;
    public static Actor[] heroSpawns;
    int reloadCount = 0;
    private static Hitbox[] blockHitboxes;
    private static Hitbox[] attackHitboxes;
    public int dialogState = 0;
    public boolean blinking;
    public boolean paused;
    public boolean shaking;
    public boolean fallen;
    public static boolean cutsceneActive;
    public static boolean eventActive;
    public static byte weatherPhase;
    public boolean jumping = false;
    public boolean changingLevel = false;
    int boardWidth = 0;
    int boardHeight = 0;
    /**
     * With cellHeight this sets the board cursor's start cell in level 6, one cell in from the
     * board's right and bottom edges.
     */
    int cellWidth = 22;  // width of one board step in pixels
    int cellHeight = 21; // height of one board step in pixels
    /**
     * Starts negative so the splash stays up for 50 updates before the loading bar appears.
     * resetState puts it back to -50.
     */
    int loadProgress = -50;    // loading progress
    Actor btnFire;
    Actor btnLeft;
    Actor btnRight;
    Actor btnUp;
    Actor btnDown;
    Actor btnCursor;
    boolean hasBoard;
    boolean actionDone;

    // gamestate options
    byte nextState = 0;    // current screen
    /**
     * Level updates in processState only run while this is 104 or the screen is 6.
     */
    byte drawState = 100;    // 104 once a level is set up
    Image cachedImageA;    // splash image
    Image cachedImageB;    // loading screen image
    Image cacheImageA;
    Image cacheImageB;
    public Image cacheImageC;
    Image cacheImageD;
    Image cacheImageE;
    Image endingImage;
    Image jaiHindImage;
    Image missionImage;
    public int screenWidth = 320;
    Actor failureSprite;
    FrameSet[] failureSprites;
    Entity failureSpriteLoader;

    /**
     * Loads only the frame sets that are still null, so calling it again after releaseImages
     * reloads just what was dropped.
     */
    public void loadTables() {
        if (snakeFrames == null) {
            snakeFrames = CImg.getFrames(5126);
        }
        if (spiderFrames == null) {
            spiderFrames = CImg.getFrames(5127);
        }
        if (beetleFrames == null) {
            beetleFrames = CImg.getFrames(5128);
        }
        if (antFrames == null) {
            antFrames = CImg.getFrames(5122);
        }
        if (frogFrames == null) {
            frogFrames = CImg.getFrames(5123);
        }
        if (slimeFrames == null) {
            slimeFrames = CImg.getFrames(5124);
        }
        if (ghostFrames == null) {
            ghostFrames = CImg.getFrames(5125);
        }
        if (skeletonFrames == null) {
            skeletonFrames = CImg.getFrames(5129);
        }
        if (guardFrames == null) {
            guardFrames = CImg.getFrames(5130);
        }
        if (archerFrames == null) {
            archerFrames = CImg.getFrames(5132);
        }
        if (knightFrames == null) {
            knightFrames = CImg.getFrames(5133);
        }
        if (wizardFrames == null) {
            wizardFrames = CImg.getFrames(5134);
        }
        if (bossArmFrames == null) {
            bossArmFrames = CImg.getFrames(5137);
        }
        if (bossFrames == null) {
            bossFrames = CImg.getFrames(5136);
        }
        if (bossShotFrames == null) {
            bossShotFrames = CImg.getFrames(5140);
        }
        if (explosionFrames == null) {
            explosionFrames = CImg.getFrames(5141);
        }
        // resetState clears reloadCount, so this extra reload never happens on the first load
        // after a level change.
        if (reloadCount > 0) {
            reloadFrames();
        }
        if (cannonFrames == null) {
            cannonFrames = CImg.getFrames(5138);
        }
        if (cannonBallFrames == null) {
            cannonBallFrames = CImg.getFrames(5139);
        }
        if (arrowFrames == null) {
            arrowFrames = CImg.getFrames(5146);
        }
        if (trapFrames == null) {
            trapFrames = CImg.getFrames(5147);
        }
        if (platformFrames == null) {
            platformFrames = CImg.getFrames(5148);
        }
        if (elevatorFrames == null) {
            elevatorFrames = CImg.getFrames(5131);
        }
        if (signFrames == null) {
            signFrames = CImg.getFrames(5143);
        }
        if (flagFrames == null) {
            flagFrames = CImg.getFrames(5151);
        }
    }

    /**
     * Drops every image and frame set so the next level starts from nothing. Code that draws one
     * of these fields must not run until the field is loaded again.
     */
    public void releaseImages() {

        cacheImageA = null;
        cacheImageB = null;
        bombImage2 = null;
        heroImage = null;
        bubbleImage = null;
        buttonImage = null;
        cursorImage = null;
        enemyImage = null;
        buttonImage2 = null;
        buttonImageAlt = null;
        bgImage = null;
        bubbleImage2 = null;
        cacheImageD = null;
        hudBackground = null;
        healthBarImage = null;
        energyBarImage = null;
        hudIconRight = null;
        hudIconTimer = null;
        arrowImage = null;
        doorImage = null;
        healthBarImage2 = null;
        extraLifeImage = null;
        barFrames = null;
        hudFrames = null;
        menuFrames = null;
        cursorFrames = null;
        tileFrames = null;
        bridgeFrames = null;
        floorFrames = null;
        buttonImage = null;
        cursorImage = null;
        enemyImage = null;
        backdropFrames = null;
        bubbleFrames = null;
        tileFrames = null;
        wallFrames = null;
        floorFrames = null;
        ladderFrames = null;
        spikeFrames = null;
        coinFrames = null;
        gemFrames = null;
        keyFrames = null;
        doorFrames = null;
        lockFrames = null;
        switchFrames = null;
        leverFrames = null;
        bridgeFrames = null;
        ropeFrames = null;
        crateFrames = null;
        barrelFrames = null;
        rockFrames = null;
        treeFrames = null;
        bushFrames = null;
        flowerFrames = null;
        cloudFrames = null;
        waterFrames = null;
        fishFrames = null;
        lavaFrames = null;
        fireFrames = null;
        smokeFrames = null;
        sparkFrames = null;
        dustFrames = null;
        splashFrames = null;
        bubbleFrames = null;
        leafFrames = null;
        hitFrames = null;
        deathFrames = null;
        jumpFrames = null;
        cachedImageA = null;
        cachedImageB = null;
        birdFrames = null;
        batFrames = null;
        iconFrames = null;
        digitFrames = null;
        hudFrames = null;
        menuFrames = null;
        cursorFrames = null;
        barFrames = null;
        snakeFrames = null;
        spiderFrames = null;
        beetleFrames = null;
        antFrames = null;
        frogFrames = null;
        slimeFrames = null;
        ghostFrames = null;
        skeletonFrames = null;
        guardFrames = null;
        archerFrames = null;
        knightFrames = null;
        wizardFrames = null;
        bossArmFrames = null;
        bossFrames = null;
        bossShotFrames = null;
        explosionFrames = null;
        cannonFrames = null;
        cannonBallFrames = null;
        arrowFrames = null;
        trapFrames = null;
        cageFrames = null;
        captiveFrames = null;
        chainFrames = null;
        platformFrames = null;
        elevatorFrames = null;
        signFrames = null;
        landFrames = null;
        dashFrames = null;
        iconFrames = null;
        digitFrames = null;
        hudFrames = null;
        jaiHindImage = null;
        missionImage = null;
        endingImage = null;
    }

    public void update() {

        // Elapsed time is read and any level change is applied before keys are read, so input in
        // this frame already sees the new level.
        getElapsedTime();
        changeState();// check whether level has been changed

        processKeys();

        // Only levels 1, 2, 3 and 6 are slowed by 30 ms per frame; levels 4 and 5 run unthrottled.
        // If the sleep is interrupted the trace is printed and the frame carries on.
        if (levelId == 1 || levelId == 2 || levelId == 3 || levelId == 6) {
            try {

                Thread.sleep(30L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        switch (nextState) {
            case 0:
                // Each loading frame moves the bar one pixel until it reaches screenWidth - 102.
                // At 320 wide that is 218, which fits inside the 220-wide outline drawn in
                // paintScreen, one pixel in from each side.
                if (loadProgress < screenWidth - 102) {
                    loadProgress++;
                    // These null checks run on every loading frame, so each resource is fetched
                    // only once.
                    if (cachedImageA == null) {
                        cachedImageA = CImg.getImage(11286);
                    }
                    if (cachedImageB == null) {
                        cachedImageB = CImg.getImage(11279);
                    }
                    if (fontFrames == null) {
                        fontFrames = CImg.getFrames(11267);
                    }
                    if (font == null) {
                        // The font must exist before textBox is built, because textBox takes it.
                        font = TextRenderer.create(fontFrames);    //initialise font
                    }
                    if (textBox == null) {
                        textBox = new GameConfig(font, fontFrames);
                    }
                } else {
                    if (random == null) {
                        random = new Random();
                    }
                    // Reached once, when loading ends; the hitbox pools are created at this point
                    // and nowhere else in this class.
                    blockHitboxes = Hitbox.create(null, 25);
                    attackHitboxes = Hitbox.create(null, 5);
                    handleInputStart((byte) 0);
                    // create menu
                    menu = new MenuItem(this, 5);
                    menu.addItem(0, 11293, -1, 0);
                    menu.addItem(attackIndex, 11289, 1, 0);
                    menu.addItem(maxLevelMode, 11291, 1, 0);
                    menu.addItem(fireSoundId, 11290, 1, 0);
                    menu.addItem(attackSoundId, 11292, 1, 0);

                    // Moves on to the sound prompt drawn in paintScreen case 1.
                    nextState = 1;
                }
                break;

            case 3:
                toggleBlink();
                break;
            case 5:
                processState();
                handleInput();

                break;
            case 6:
                processState();
                break;
            default:
                break;

        }
        postUpdate();

    }

    public void handleInput() {
        // Hero control here applies only in level 5 and only once the hero exists.
        if (levelId == 5 && heroActor != null) {

            // Either of the two keys turns a hero in animation 15 to 14, even in mid-jump. A hero
            // already in 14 is set to 14 again only when not jumping.
            if (isKeyPressed((byte) 1) || isKeyPressed((byte) 18)) {

                if (heroActor.getAnimation() == 15) {

                    heroActor.setAnimation(14);

                } else if (heroActor.getAnimation() == 14 && jumping != true) {

                    heroActor.setAnimation(14);
                }

            }
            // Mirror of the block above, with animations 14 and 15 swapped.
            if (isKeyPressed((byte) 6) || isKeyPressed((byte) 24)) {

                if (heroActor.getAnimation() == 14) {

                    heroActor.setAnimation(15);

                } else if (heroActor.getAnimation() == 15 && jumping != true) {

                    heroActor.setAnimation(15);
                }

            }

            // Animation 17 falls back to 1 only once the jump has ended.
            if (heroActor.getAnimation() == 17 && jumping != true) {

                heroActor.setAnimation(1);
            }

            // blockedAhead is set here but never cleared in this method. The hero is forced into
            // 15 unless jumping or already in 15.
            if (heroActor.getAnimation() == 18) {
                blockedAhead = true;
                if (jumping != true && heroActor.getAnimation() != 15) {
                    heroActor.setAnimation(15);
                }
            }

        }

    }

    void processState() {

        // No level logic runs until changeState has finished setting up a level (drawState 104),
        // except on screen 6.
        if (drawState == 104 || nextState == 6) {

            int now = getElapsedTime();

            if (levelId == 1) {

                updateBoard();

            } else if (levelId == 2) {

                // While isBusy is set, level 2 is frozen entirely, including updateScene.
                if (!isBusy) {

                    if (drawState == 104) {
                        updatePlayer(now);
                    }
                    // During a level change the player can still update, but actors stay still
                    // while the scene keeps refreshing.
                    if (!changingLevel) {
                        if (!cutsceneActive) {
                            updateSprites(now);

                        }

                        updateWalkers(now);
                        updateWalkers2(now);
                        updateTurrets(now);
                        updateEnemies(now);
                    }

                    updateScene();
                }

            } else if (levelId == 3) {

                if (drawState == 104) {
                    updatePlayer(now);
                }
                updateSprites(now);
                updateWalkers(now);
                updateFlyers(now);
                updateScene();

            } else if (levelId == 5) {
                if (!isBusy) {

                    if (drawState == 104) {
                        updatePlayer(now);
                    }
                    updateSprites(now);


                    updateWalkers(now);

                    updateFlyers(now);
                    if (levelId == 5) {
                        moveHero(now);
                    }
                    updateScene();
                }

            } else if (levelId == 6) {
                updateBoard();
            }

        }
    }

    public void changeState() {
        // frameCounter is set first, so the setup below runs once per change of levelId. Setting
        // levelId to the value it already has does not reload the level.
        if (frameCounter != levelId) {

            frameCounter = levelId;
            // The old level is cleared and its state reset before any init call, so counters and
            // arrays start from zero.
            clearWorld();
            resetFlags();

            if (levelId == 0) {
                initMenu();
            }
            if (levelId == 1) {
                hasBoard = false;
                initBoard();

            } else if (levelId == 2) {

                // CImg.loadStep is called between each init step. The steps rely on this order:
                // data is loaded first, then hero and actors, then HUD, and updateScene comes
                // before startLevel.
                loadLevelData(2115);
                CImg.loadStep();
                initHero();
                CImg.loadStep();
                initWalkers();
                CImg.loadStep();
                initRunners();
                CImg.loadStep();
                initTurrets();
                CImg.loadStep();
                initTraps();
                CImg.loadStep();
                initPlatforms();
                CImg.loadStep();
                initSwitches();
                CImg.loadStep();
                initDoors();
                CImg.loadStep();
                initKeys();
                CImg.loadStep();
                initEnemies();
                CImg.loadStep();
                initBridges();
                CImg.loadStep();
                initHazards();
                CImg.loadStep();
                initPlants();
                CImg.loadStep();
                initDecorations();
                CImg.loadStep();
                initPickups();
                CImg.loadStep();
                initHud();
                CImg.loadStep();
                updateScene();
                startLevel();

                drawState = 104;

            } else if (levelId == 3) {
                loadLevelData(3109);
                CImg.loadStep();
                initStageThreeProps();
                CImg.loadStep();
                initHero();
                CImg.loadStep();
                initWalkers();
                CImg.loadStep();
                initFlyers();
                CImg.loadStep();
                initEnemies();
                CImg.loadStep();
                initPickups();
                CImg.loadStep();
                initDecorations();
                CImg.loadStep();
                initHud();
                CImg.loadStep();
                updateScene();
                startLevel();
                drawState = 104;
            } else if (levelId == 4) {
                hudBaseX = 0;
                initBonusStage();
                CImg.loadStep();
                startBonusStage();

                drawState = 104;
            } else if (levelId == 5) {
                loadLevelData(5185);
                initStageFiveProps();
                CImg.loadStep();
                // Level 5 also needs the enemy frame sets that loadTables fills in.
                loadTables();
                CImg.loadStep();
                initHero();
                CImg.loadStep();
                initWalkers();
                CImg.loadStep();
                initFlyers();
                CImg.loadStep();
                initEnemies();
                CImg.loadStep();
                initPickups();
                CImg.loadStep();
                initDecorations();
                CImg.loadStep();
                initHud();
                CImg.loadStep();
                updateScene();
                startLevel();

                drawState = 104;
            } else if (levelId == 6) {
                hasBoard = false;
                initBoard();

                // menu
                btnLeft.setAnimation(0);
                btnRight.setAnimation(0);
                btnUp.setAnimation(0);
                btnDown.setAnimation(0);
                // Places the cursor one cell in from the far corner. For example, a board 110 wide
                // and 105 high puts it at (88, 84).
                btnCursor.setX(boardWidth - cellWidth);
                btnCursor.setY(boardHeight - cellHeight);
                btnCursor.setAnimation(0);
                btnFire.setAnimation(0);

                drawState = 104;
            }

        }
    }

    /**
     * Stops audio and drops the old level's actors, lists and images before the counters are
     * reset.
     */
    public void clearWorld() {

        stopAudio();
        releaseBackground();
        clearSprites();
        clearRefs();

        effects.removeAllElements();
        hazards.removeAllElements();
        cachedItems.removeAllElements();

        resetState();
        // Images are released only when a player exists. Without one, the image fields keep their
        // old references until the next release.
        if (player != null) {
            releaseImages();
            player.release();
            player = null;
        }
        cacheImageE = null;
    }

    public void clearSprites() {

        heroActor = null;
        walkerActors = null;
        turretActors = null;

        platformActors = null;

        pickupActors = null;

        doorActors = null;

        soldierActors = null;

        soldierFrames = null;

        guideEntity = null;
        currentMenuItem = null;

    }

    public void clearRefs() {

        flyerActors = null;
        trapActors = null;
        animB = null;
        guideFrames = null;

        failureSprite = null;
        failureSpriteLoader = null;
        failureSprites = null;
        currentMenuItem = null;
        guideEntity = null;
        soldierFrames = null;
        cageFrames = null;
        captiveFrames = null;
        chainFrames = null;

        heroSpawns = null;
        captiveActors = null;

        animA = null;

        hostageFrames = null;

        // level background
        releaseBackground();

        cacheImageA = null;

        cacheImageB = null;

        cacheImageD = null;

        cacheImageC = null;

        actionDone = false;
    }

    /**
     * Puts all per-level counters, timers and flags back to their start values; called from
     * clearWorld on every level change.
     */
    public void resetState() {
        active = false;
        walkerCount = 0;
        turretCount = 0;
        flyerCount = 0;
        dead = false;
        trapCount = 0;
        platformCount = 0;
        pickupCount = 0;
        doorCount = 0;
        keyCount = 0;
        switchCount = 0;
        bridgeCount = 0;
        plantCount = 0;
        coinCount = 0;
        gemCount = 0;
        levelComplete = false;
        changingLevel = false;
        crateCount = 0;
        rockCount = 0;
        leverCount = 0;
        spikeCount = 0;
        barrelCount = 0;
        ropeCount = 0;
        pairTable45Count = 0;
        engaged = false;
        weatherPhase = 0;
        weatherX = 0;
        weatherY = 0;
        weatherSpeed = 0;
        blinking = false;
        paused = false;
        shaking = false;
        fallen = false;
        waveIndex = 0;
        spawnTimer = 0;
        spawnIndex = 0;
        bonusTimer = 0;
        waveTimer = 0;
        pairTable53Count = 0;
        cameraX = 0;
        cameraY = 0;
        boardWidth = 0;
        boardHeight = 0;
        loadProgress = -50;
        clockStep = 8;
        lastTick = 0L;
        startTime = 0L;
        clockLimit = 9;
        ticksPerSecond = 60;
        // Screen 6 gets a 99 time limit; every other screen gets 49.
        if (nextState == 6) {
            timeLeft = 99;
        } else {
            timeLeft = 49;
        }
        longMode = false;
        currentCol = 0;    //current column position while choosing row
        selectedRowFine = 0;    //row being moved
        currentRow = 0;    // current row position while choosing bush
        selectedRowPhase = 0;
        hasPendingRedraw = false;    // if an redraw delay is still running
        redrawResult = false;    // result for selection attempt
        selectedIndex = 0;
        matchCount = 0;
        rightCount = 0;
        bobOffset = 0;    // moving point for bob animation
        bobRising = true;
        nextMessage = 0;
        hostageHitState = 0;
        hintActive = true;
        hitFlag = false;
        hitLanded = false;
        weatherPhase = 0;
        weatherX = 0;
        armed = false;
        eventActive = false;
        introTimer = 0;
        pairTable83Count = 0;
        pairTable75Count = 0;
        pairTable89Count = 0;
        flagCount = 0;
        signCount = 0;
        pairTable0Count = 0;
        pairTable1Count = 0;
        pairTable2Count = 0;
        pairTable7Count = 0;
        pairTable3Count = 0;
        pairTable4Count = 0;
        pairTable5Count = 0;
        pairTable6Count = 0;
        pairTable8Count = 0;
        pairTable9Count = 0;
        pairTable11Count = 0;
        pairTable12Count = 0;
        pairTable13Count = 0;
        pairTable10Count = 0;
        pairTable27Count = 0;
        pairTable18Count = 0;
        pairTable20Count = 0;
        pairTable40Count = 0;
        pairTable41Count = 0;
        frameC = 0;
        frameD = 0;
        mapWidth = 0;
        mapHeight = 0;
        frameB = 0;
        frameA = 0;
        reloadCount = 0;
        pairTable85Count = 0;
        blinking = false;
        paused = false;
        // isBusy keeps its value through a reset in levels 4 and 5.
        if (levelId != 4 && levelId != 5) {
            isBusy = false;
        }
        dialogState = 0;
        dead = false;
        bossFight = false;
        // Assumes doorOpened is at least as long as doorPoints; a shorter array would throw.
        if (doorPoints != null) {
            for (int i = 0; i < doorPoints.length; i++) {
                doorOpened[i] = false;
            }
        }
        lastDialogTrap = 0;
        activeDoor = -100;
        dying = false;
        bossDefeated = false;

        clearTimers();
    }

    public void paintScreen(Graphics g2) {

        switch (nextState) {

            case 0: // loading screen
                g2.setColor(0);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                // While loadProgress is below zero only the splash is drawn; the bar and loading
                // image appear from zero on.
                if (loadProgress < 0) {
                    g2.drawImage(cachedImageA, screenWidth / 2, screenHeight / 2 - 30, Graphics.HCENTER | Graphics.TOP);

                } else {

                    g2.drawImage(cachedImageB, screenWidth / 2, screenHeight / 2 - 50, Graphics.HCENTER | Graphics.TOP);

                    g2.setColor(0x000000);
                    GameConfig.drawText(g2, "CELSIUS...", screenWidth / 2, screenHeight - 80, 1, 20);

                    // loader color
                    g2.setColor(0xffffff);

                    g2.drawRect(50, screenHeight - 60, screenWidth - 100, 15); // x,y,width,height

                    // loader fill
                    g2.setColor(58, 97, 6);
                    // The fill width is loadProgress itself, growing one pixel per update inside
                    // the white outline.
                    g2.fillRect(51, screenHeight - 59, loadProgress, 13);

                }
                break;
            case 1: // sound prompt

                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                paintHeader(g2);

                title = "SOUND";
                bodyText = "";
                GameConfig.drawTextBox(g2, title, bodyText, 40, 50, 150, 100, 17, 0x000000);

                font.drawString(g2, "Do you want to", screenWidth / 2, screenHeight / 2 - 20, 17);
                font.drawString(g2, "Enable Sound ?", screenWidth / 2, screenHeight / 2 + 20, 17);
                // The anchors are Graphics flag sums: 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 17
                // is TOP|HCENTER, so the labels sit in the bottom corners.
                font.drawString(g2, "YES", 1, screenHeight - 1, 36);
                font.drawString(g2, "NO", screenWidth - 1, screenHeight - 1, 40);

                break;
            case 2:
                highlightSprite.paint(g2);
                font.drawString(g2, "OK", 1, screenHeight - 1, 36);

                break;

            case 3: // menu
                paintHeader(g2);
                paintItems(g2);

                break;
            case 4: // info
                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                paintHeader(g2);
                GameConfig.drawTextBox(g2, title, "", 65, 70, 200, 140, 17, 0x000000);

                paintSoldierAnim(g2);
                // The body text appears only once the soldier animation reaches frame 3; before
                // that only the title box shows.
                if (soldierFrame >= 3) {
                    GameConfig.drawTextBox(g2, "", bodyText, 65, 70, 200, 140, 17, 0x000000);
                }
                font.drawString(g2, "BACK", screenWidth - 1, screenHeight - 1, 40);
                break;
            case 5:
                paintState(g2);
                break;
            case 6:
                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                // On screen 6 only level 1 draws its scene; any other level shows a black screen.
                if (levelId == 1) {
                    paintScene(g2);
                }
                break;
            case 7: // exit prompt

                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                paintHeader(g2);

                title = "EXIT";
                bodyText = "";
                GameConfig.drawTextBox(g2, title, bodyText, 40, 50, 150, 100, 17, 0x000000);
                font.drawString(g2, "Do you really", screenWidth / 2, screenHeight / 2 - 20, 17);
                font.drawString(g2, "want to Quit?", screenWidth / 2, screenHeight / 2 + 20, 17);
                font.drawString(g2, "YES", 1, screenHeight - 1, 36);
                font.drawString(g2, "NO", screenWidth - 1, screenHeight - 1, 40);

                break;
            default:
                break;

        }

    }
}
