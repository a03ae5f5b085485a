import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Level data is held in parallel arrays grouped by table ID. allocateTables sizes a group, and
 * appendEntry fills it one entry at a time.
 *
 * Game canvas that drives the loading screen, menu prompts and every level, switching on nextState
 * for the screen and on levelId for the level. A level is set up once when levelId changes and
 * then updated every frame.
 */
public class LevelScene extends BaseCanvas {
	public GameProgress soundBank; // sound bank, one sound per slot
	private Vector enemyShots;
	private Vector hazards;
	// Bubbles in flight
	private Vector soldierShots;
	public static int tileWidth;
	public static int tileHeight;
	public static int mapWidthTiles; // map width in tiles
	public static int mapHeightTiles;
	public Camera mapView; // tile map and its view
	public boolean heroCrouching; // set while the hero crouches
	public short baseHealth = 100; // base health/energy
	public byte maxSpeed = 10;
	public byte maxHits = 3; // max hit count
	public boolean alerted; // hero was hit; alertCounter is pending
	public boolean dead; // death sequence flag
	public byte subState = 0;
	/**
	 * Field initializers run in declaration order, so energy starts at baseHealth's value of 100.
	 * Moving this line above baseHealth would leave energy at 0.
	 */
	public short energy = baseHealth; // current health/energy
	public byte dmgLight = 1;
	public byte dmgMedium = 2;
	public byte dmgHeavy = 3;
	public byte alertCounter = 0; // damage level of the pending hit
	public byte dmgFatal = 4;
	public boolean[] flagsA;
	public boolean[] gunmanRemoved;
	public boolean[] gunmanNearPlayer;
	public byte[] gunmanRemoveTicks;
	public byte[] bytesB;
	public boolean[] activated;
	public boolean[] walkerRemoved;
	public boolean[] walkerNearPlayer;
	public boolean[] activated2;
	public byte[] walkerRemoveTicks;
	public byte[] bytesD;
	public boolean[] activeOne;
	public boolean[] chaserRemoved;
	public byte[] chaserRemoveTicks;
	public byte[] bytesF;
	public boolean[] soldierDead;
	public boolean[] soldierRemoved;
	public boolean[] soldierNearPlayer;
	public byte[] soldierRemoveTicks;
	public byte[] soldierHits;
	public boolean[] hostageKilled;
	public boolean[] hostageRemoved;
	public boolean[] hostageRescued;
	public byte[] hostageDeathTicks;
	public byte[] alarmCounters;
	public boolean[] alarmRaised;
	public byte[] waitCounters;
	public byte waitLimit = 60;
	public boolean meleeMode;
	public boolean attackPending;
	public byte[] gunmanContact;
	public byte[] walkerContact;
	public byte[] contactStates;
	public boolean isBusy;
	public boolean[] hintDismissed;
	public static int stateNone = 0;
	public static int explosionSoundId = 1; // sound bank slot ids
	public static int unusedSoundId = 2;
	public static int fireSoundId = 3;
	public static int reloadSoundId = 4;
	public static int screenWidth = 320;
	public static int screenHeight = 240;
	public static int boxWidth = 80;
	public static int boxHeight = 54;
	public static int scrollOffset = 0;
	public static int hudBaseX = 0; // HUD base X coordinate
	public static int hudBaseY = 42;
	/**
	 * This is computed once at class load from the other statics: 240 - 54 - 50 = 136. Changing
	 * screenHeight or boxHeight later does not update it.
	 */
	public static int footerY = LevelScene.screenHeight - LevelScene.boxHeight - 50;
	public static int dialogStep = 2;
	public static int frameTick = 0;
	String[] slotKeyLabels = {"4", "5", "6"};
	// Every ordering of the indices 0, 1 and 2
	public static int[][] orderPermutations;
	public static Random random; // random number generator
	public static int levelId; // current level ID
	public static byte stageCode;
	/**
	 * Compared with levelId in changeState; a mismatch triggers a full teardown and setup of the
	 * new level.
	 */
	public static int setupLevelId; // level the scene was last set up for
	public HitRect smallBombLeft; // small bomb left
	public HitRect mediumBombLeft; // medium bomb left
	public HitRect bigBombLeft; // big bomb left
	public HitRect smallBombRight; // small bomb right
	public HitRect mediumBombRight; // medium bomb right
	public HitRect bigBombRight; // big bomb right
	public Image thrownBombImage;
	public Image elevatorIndicatorImage;
	public Image bubbleImage;
	public Image backdropImageA;
	public Image backdropImageB;
	public Image goalMarkerImage;
	public Image bombImage;
	public Image ammoPickupImage;
	public Image healthPickupImage;
	public Image pickupEffectImage;
	public int smallBombOffset = 36;
	public int mediumBombOffset = 46;
	public int bigBombOffset = 58;
	public Image backgroundImage;
	public Image timerPanelImage;
	public int blastX;
	public int blastY;
	public int smokeX;
	public int smokeY;
	public Image hudBackground;
	public Image hudPanelImage;
	public Image ammoPanelImage;
	public Image hudIconRight;
	public Image hudIconTimer;
	public Image arrowImage;
	public Image doorImage;
	public Image healthBarFillImage;
	public Image healthBarHitImage;
	public boolean[] smallBombLeftActive;
	public boolean[] mediumBombLeftActive;
	public boolean[] bigBombLeftActive;
	public boolean[] smallBombRightActive;
	public boolean[] mediumBombRightActive;
	public boolean[] bigBombRightActive;
	GameConfig textBox;
	Sprite[] sprites = null;
	public static short spawnX;
	public static short spawnY;
	public static short goalX;
	public static short goalY;
	int imageId;
	short[] tileData;
	short[][] tileMap;
	short[][] pairTable33;
	// per-level counters, cleared in resetState()
	byte pairTable33Count;
	short[][] stepPositions;
	byte stepPositionsCount;
	short[][] ladderExitTable;
	byte ladderExitTableCount;
	short[][] gunmanSpawns;
	byte gunmanSpawnsCount;
	short[] gunmanPatrolLengths;
	byte gunmanPatrolLengthsCount;
	short[][] walkerSpawns;
	byte walkerSpawnsCount;
	short[] walkerPatrolRanges;
	byte walkerPatrolRangesCount;
	byte exitState;
	byte exitStep;
	short[][] chaserSpawns;
	byte chaserSpawnsCount;
	short[] chaserRanges;
	byte chaserRangesCount;
	short[][] anchors;
	byte anchorsCount;
	short[] anchorWidths;
	byte anchorWidthsCount;
	short[][] hostageSpawns;
	byte hostageSpawnsCount;
	short[][] introSpawns;
	byte introSpawnsCount;
	short[][] coinSpawns;
	byte coinSpawnsCount;
	short[][] elevatorSpawns;
	byte elevatorSpawnsCount;
	short[][] flagSpawns;
	byte flagSpawnsCount;
	short[][] barrierSpawns;
	byte barrierSpawnsCount;
	short[][] barrelSpawns;
	byte barrelSpawnsCount;
	short[][] itemPositions;
	byte itemPositionsCount;
	short[][] goalMarkers;
	byte goalMarkersCount;
	short[][] gateSpawns;
	byte gateSpawnsCount;
	short[][] decorSpawns;
	byte decorSpawnsCount;
	int[] enemyX;
	int[] enemyY;
	int enemyCount = 0;
	// level frame sets
	Sprite[] enemySprites2;
	Sprite[] mapStamp74;
	Sprite[] mapStamp21;
	Sprite[] mapStamp23;
	Sprite[] mapStamp51;
	Sprite[] mapStamp52;
	Sprite[] mapStamp50;
	Sprite[] mapStamp55;
	Sprite[] mapStamp56;
	Sprite[] mapStamp57;
	Sprite[] mapStamp58;
	Sprite[] mapStamp59;
	Sprite[] mapStamp60;
	Sprite[] mapStamp54;
	Sprite[] mapStamp64;
	Sprite[] mapStamp67;
	Sprite[] mapStamp68;
	Sprite[] mapStamp69;
	Sprite[] mapStamp71;
	Sprite[] mapStamp77;
	Sprite[] mapStamp78;
	Sprite[] mapStamp79;
	Sprite[] mapStamp80;
	Sprite[] mapStamp81;
	Sprite[] mapStamp82;
	Sprite[] decorSprites;
	Sprite[] enemySprites;
	Sprite[] flagSprites;
	Sprite[] bubbleFrames;
	Sprite[] coinSprites;
	Sprite[] doorFrames;
	Sprite[] doorFramesAlt;
	Sprite[] coinSprites2;
	Sprite[] midScenery0Frames;
	Sprite[] midScenery1Frames;
	Sprite[] midScenery2Frames;
	Sprite[] farScenery3Frames;
	Sprite[] farScenery4Frames;
	Sprite[] farScenery5Frames;
	Sprite[] farScenery6Frames;
	Sprite[] mapScenery8Frames;
	Sprite[] mapScenery9Frames;
	Sprite[] mapScenery11Frames;
	Sprite[] bridgeFrames;
	Sprite[] mapScenery13Frames;
	Sprite[] boxFrames;
	Sprite[] crateFrames;
	Sprite[] barrelFrames;
	Sprite[] lampFrames;
	Sprite[] platformFrames;
	Sprite[] ropeFrames;
	Sprite[] cannonFrames;
	Sprite[] foreground39Frames;
	Sprite[] mineFrames;
	Sprite[] trapFrames;
	Sprite[] mapStamp42;
	Sprite[] mapStamp43;
	Sprite[] mapStamp44;
	Sprite[] signFrames;
	Sprite[] flagFrames;
	public short[][] ropePositions;
	public byte ropePositionsCount;
	public short[][] pairTable48;
	public byte pairTable48Count;
	public short[][] cannonPositions;
	public byte cannonPositionsCount;
	public short[][] foreground39;
	public byte foreground39Count;
	public short[][] minePositions; // level 5 mines
	public byte minePositionsCount;
	public boolean[] mineExploded; // set once a mine has gone off
	public short[][] pairTable47;
	public byte pairTable47Count;
	public short[][] midScenery0;
	public byte midScenery0Count;
	public short[][] midScenery1;
	public byte midScenery1Count;
	public short[][] midScenery2;
	public byte midScenery2Count;
	public byte dogTarget;
	public short[][] farScenery3;
	public byte farScenery3Count;
	public short[][] farScenery4;
	public byte farScenery4Count;
	public short[][] farScenery5;
	public byte farScenery5Count;
	public short[][] farScenery6;
	public byte farScenery6Count;
	public short[][] mapScenery8;
	public byte mapScenery8Count;
	public short[][] mapScenery9;
	public byte mapScenery9Count;
	public short[][] mapScenery11;
	public byte mapScenery11Count;
	public short[][] bridgePositions;
	public byte bridgePositionsCount;
	public short[][] mapScenery13;
	public byte mapScenery13Count;
	public byte cannonTarget;
	public short[][] cratePositions;
	public byte cratePositionsCount;
	public byte rocketTarget;
	public short[][] boxPositions;
	public byte boxPositionsCount;
	public short[][] barrelPositions;
	public byte barrelPositionsCount;
	public short[][] lampPositions;
	public byte lampPositionsCount;
	public short[][] signPositions;
	public byte signPositionsCount;
	public short[][] markerPositions;
	public byte markerPositionsCount;
	public short[][] grassPositions;
	public byte grassPositionsCount;
	Sprite[] enemySprites3;
	Sprite[] coinSprites3;
	Sprite[] coinExtraSprites;
	Sprite[] markerSprites2;
	Sprite[] slotPaneSprites;
	int[] leftPaneX;
	int[] leftPaneY;
	int[] rightPaneX;
	int[] rightPaneY;
	int[] windowOverlayX;
	int[] windowOverlayY;
	int leftPaneCount = 0;
	int rightPaneCount = 0;
	int windowOverlayCount = 0;
	int[] markerX;
	int[] markerY;
	int markerCount = 0;
	int[] slotX;
	int[] slotY;
	int slotCount = 0;
	Sprite[] storeyLeftSprites;
	Sprite[] storeyRightSprites;
	Sprite[] storeyRightEdgeSprites;
	Sprite[] mapStamp87;
	Sprite[] mapStamp88;
	Sprite[] cursorFrames;
	int[] storeyX;
	int[] storeyY;
	int storeyCount = 0;
	public static int playerX;
	public static int playerY;
	public static short[] enemyX2;
	public static short[] enemyY2;
	public static short[] bombX;
	public static short[] bombY;
	public static short[] blastActorX;
	public static short[] blastActorTopY;
	public static short lastBlastActorX;
	public static short lastBlastActorY;
	public static short[] flyerX;
	public static short[] flyerY;
	public static short[] soldierX;
	public static short[] soldierY;
	public static short[] barrierX;
	public static short[] barrierY;
	public static short[] hostageX; // hostage x positions
	public static short[] hostageY; // hostage y positions
	public static short[] groupAX;
	public static short[] groupAY;
	public static short[] elevatorX;
	public static short[] elevatorY;
	public static short[] flagX; // Flag world-x positions
	public static short[] flagY; // Flag world-y positions
	public static short[] coinX2;
	public static short[] coinY2;
	public static byte elevatorDoorWidth;
	public static byte elevatorDoorHeight;
	public static short[] hintSpotX;
	public static short[] hintSpotY;
	public static short[] itemXs;
	public static short[] itemYs;
	public static short[] exitPointX;
	public static short[] exitPointY;
	public static short[] gateX;
	public static short[] gateY;
	public static boolean blockedAhead;
	public static boolean attackLatched;
	public static int playerWidth;
	public static int playerHeight;
	public TextRenderer font;
	Sprite[] fontFrames;
	public static int cameraX;
	public static int cameraY;
	public static int scrollX;
	public static int scrollY;
	public static boolean endingVisible;
	public static int shakeTimer;
	Actor player2;
	Actor[] actorsA;
	Actor[] actorsB;
	Actor[] blastActors;
	Actor[] blastOverlays;
	Actor[] planeActors;
	Actor[] actorsF;
	Actor[] soldiers;
	Actor[] hostages;
	Actor[] barriers;
	Actor mineBlast;
	Animation animA;
	Animation blastAnim;
	Actor failSprite;
	Actor secondSprite;
	Animation failAnim;
	Animation secondAnim;
	Sprite[] barrierFrames;
	Sprite[] mineBlastFrames;
	Animation mineBlastAnim;
	Sprite[] blastFrames;
	Sprite[] failFrames;
	Sprite[] secondFrames;
	Sprite[] doorwaySprites;
	public int flashX;
	public int flashY;
	public int promptX = 160;
	public int promptY = 100;
	public String okPrompt = "Press Ok";
	public short hintSpotWidth = 8;
	public short hintSpotHeight = 8;
	public int hintType = 0;
	public short bubbleX = 0;
	public short bubbleY = 0;
	public int barFullWidth = 93;
	/**
	 * This starts equal to barFullWidth (93), and barValue below starts at barMin (20). Both
	 * rely on declaration order.
	 */
	public int barFilledWidth = barFullWidth;
	public int barMin = 20;
	public int barValue = barMin;
	public int ammo = 100;
	public int barClipOffset = 0;
	public int barPad = 0;
	public int trackStart = 163;
	public int trackLength = 4400;
	public int trackPosition = 163;
	Image bubbleImage2;
	boolean mineTriggered;
	int lastBlastMine;
	public static int currentSpawn;
	public static boolean introDone;
	Sprite[] grassSprites;
	public boolean scrollLocked = false;
	public boolean heroGrounded = false;
	public boolean bossDefeated = false;
	public static Actor[] heroSpawns;
	public static short[][] spawnData;
	int spawnDataCount = 0;
	private static Hitbox[] candidateHitboxes;
	private static Hitbox[] probeHitboxes;
	static int collisionIndex;
	public int dialogState = 0;
	public int spawnRoll;
	public boolean healthDropRolled;
	public boolean healthPickupShown;
	public boolean ammoDropRolled;
	public boolean ammoPickupShown;
	public int healthPickupX;
	public int healthPickupY;
	public int ammoPickupX;
	public int ammoPickupY;
	public int effectFrame = 0;
	public int effectTicks = 0;
	public int effectOffset = 10;
	public short projX = 0;
	public short projY = 0;
	public boolean hitBlank;
	public boolean hitTypeA;
	public boolean hitTypeB;
	public boolean hitTarget;
	public int rescueStep = 0;
	public int rescueTimer = 0;
	public static boolean cutsceneActive;
	public static boolean exitOpen;
	public static int effectTimer;
	public static byte fadeLeft;
	public static byte fadeRight;
	public static byte animTick;
	public static byte fadeDelay;
	public static int alarmTimer;
	public static int alarmStep;
	public static boolean arrivalPlaying;
	public static byte exitAnimTick;
	public int pulseTick = 0;
	public int barFill = 0;
	public int idleTicks = 0;
	boolean barFilling;
	public static int exitTicks;
	public boolean playerAnimating = false;
	public boolean bulletReady = false;
	public boolean changingLevel = false;
	public int endX = 3560;
	public boolean endingReached = false;
	public boolean armed = false;
	public int stateTimer = 0;
	public int frameIndex = 0;
	public int frameCount = 0;
	public short goalHitWidth = 8;
	public short goalHitHeight = 8;
	byte gunmanIndex;
	byte[] gunmanWidths;
	byte[] gunmanHeights;
	byte walkerIndex;
	byte[] walkerWidths;
	byte[] walkerHeights;
	byte[] blastWidths;
	byte[] blastHeights;
	byte chaserIndex;
	byte[] bytesA16;
	byte[] bytesB16;
	byte soldierIndex;
	byte[] soldierWidths;
	byte[] soldierHeights;
	byte hostageIndex;
	byte hostageWidth;
	byte hostageHeight;
	byte barrierIndex;
	byte barrierWidth;
	byte barrierHeight;
	public static boolean gunmanAnimating;
	public static boolean hostageAnimating;
	public static boolean barrierAnimating;
	public static boolean[] gunmanReturning;
	public static boolean[] walkerReturning;
	public static boolean[] flagsX16;
	public static boolean[] coreDone;
	public static byte shotCounter;
	public static byte burstCount;
	public static byte shotIndex;
	byte targetIndex = 10;
	boolean leftShielded;
	boolean rightShielded;
	public boolean engaged;
	public int triggeredMine = -100;
	public boolean engaged2;
	public byte hammerTicks = 0;
	public byte shellTicks = 0;
	public static int attackCooldown;
	public static boolean[] blastAnimating;
	public static boolean[] overlayAnimating;
	public int actionTimer = 0;
	byte alertDelay = 0;
	byte rescueIndex = 0;
	public boolean facesLeft;
	public boolean facesRight;
	public int alarmCount = 0;
	public boolean hintActive = true;
	public boolean hitFlag = false;
	public boolean hitLanded = false;
	public short farGateX = 3864;
	public short farGateY = 424;
	public short farGateWidth = 20;
	public short farGateHeight = 20;
	public short farSwitchX = 3992;
	public short farSwitchY = 368;
	public short farSwitchWidth = 10;
	public short farSwitchHeight = 80;
	public short gateTimer = 0;
	public short nearGateX = 1960;
	public short nearGateY = 424;
	public short nearGateWidth = 20;
	public short nearGateHeight = 20;
	public short nearSwitchX = 2088;
	public short nearSwitchY = 368;
	public short nearSwitchWidth = 10;
	public short nearSwitchHeight = 80;
	public boolean gateTriggered;
	public static boolean canMoveLeft;
	public static boolean atEnd;
	public static boolean doorOpen;
	public static short exitType;
	static Image boardBackdrop;
	static Image altBackgroundImage;
	int cursorIndexX = 0; // Left edge (x) of the framed board view
	int cursorIndexY = 0; // Top edge (y) of the framed board view
	int cursorWidth = 86; // Width of the framed board view
	int cursorHeight = 86; // Height of the framed board view
	int cursorOffsetX = 22; // Horizontal offset of the cursor and pointer from the view
	int cursorOffsetY = 21; // Vertical offset of the cursor and pointer from the view
	/**
	 * Starts negative so the splash stays up for 50 updates before the loading bar appears.
	 * resetState puts it back to -50.
	 */
	int loadProgress = -50; // loading progress
	Image windowFrameImage;
	Image footerImage;
	Image brokenGlassImage;
	Actor glassHitActor;
	Actor terroristActor;
	Actor hostageActor;
	Actor gunActor;
	Actor muzzleFlashActor;
	Actor scopeMarkActor;
	Actor rifleActor;
	boolean bobRising = true; // Direction in which the bobbing offset currently moves
	boolean hasBoard;
	boolean terroristKilled;
	boolean hostageStruck;
	boolean scopeRecoiling;
	long nowMillis = 0L;
	long lastTickMillis = 0L;
	int timeLeft = 99;
	boolean longMode;
	boolean finished;
	boolean muzzleFlashShown = false;
	Image rightWallImage;
	Image leftWallImage;
	int[] brokenPanes;
	int[] brokenWindows;
	/**
	 * Together with currentRow, this is compared against path entries decoded on the 15-wide grid
	 * to choose the pointer direction.
	 */
	int currentCol = 0; // Current column on the 15-wide grid
	int currentColOffset = 0;
	int currentRow = 0; // Current row on the 15-wide grid
	int currentRowOffset = 0;
	int cellCol = 0; // Current column on the 6-wide grid of level 6
	int cellColOffset = 0;
	int cellRow = 0; // Current row on the 6-wide grid of level 6
	int cellRowOffset = 0;
	boolean glassHitShown;
	boolean glassHitRunning;
	int selectedIndex = 0;
	int matchCount = 0;
	int bobOffset = 0;
	int rightCount = 0;
	long currentTime = 0L;
	long startTime = 0L;
	int countdown = 9;
	byte direction = 8;
	Image pointerImage;
	byte moveCount = 0;
	boolean canDraw = true;
	/**
	 * Path entries are indexed by selectedIndex, which advances on every match and every hostageActor
	 * step.
	 */
	int[] path = new int[21];
	byte nextState = 0; // current screen
	/**
	 * Level updates in processState only run while this is 104 or the screen is 6.
	 */
	// game sub-screen, drawn by paintState
	byte drawState = 100; // 104 once a level is set up
	int maxLevel = 0;
	boolean soundOn;
	int size;
	Image splashImage; // splash image
	Image loadingImage; // loading screen image
	String title = "";
	String bodyText = "";
	Actor menuMarker;
	Actor titleActor;
	Actor logoActor;
	Image okIcon;
	Image backIcon;
	Image startIcon;
	public Image headerImage;
	Image soldierImage;
	Image flashImage;
	int soldierFrame = 0;
	int soldierTicks;
	int flashFrame = 0;
	int flashTicks;
	public Image lockedMissionImage;
	public static int slideProgress;
	int celsiusFrame = 0;
	int celsiusTicks = 0;
	Image celsiusImage;
	Image campImage;
	boolean pendingStepSnap;
	boolean pendingLadderSnap;
	int pendingSnapIndex = -100;
	Image cornerIcon;
	boolean gameFrameDrawn;
	Image timerImage;
	static int[] digits;
	int buttonWidth = 75;
	int buttonHeight = 23;
	/**
	 * Integer division gives 160 - 75 / 2 = 160 - 37 = 123.
	 */
	int timerX = 160 - buttonWidth / 2;
	int timerY = 35;
	long timerNowMillis = 0L;
	long timerLastTickMillis = 0L;
	int secondsLeft = 60;
	Image missionImage;
	Image endingImage;
	Image jaiHindImage;
	public int screenWidth2 = 320;
	public int screenHeight2 = 240;
	public int maxLines = 20;
	public int textTop = 43;
	/**
	 * This is computed from screenWidth2 at construction: 320 / 6 = 53.
	 */
	public int textLeft = screenWidth2 / 6;
	public int textPad = 8;
	String message;
	int count = 0;
	int cursor = 0;
	int lineLimit = 20;
	/**
	 * The array length is fixed at maxLines (20) when the object is built.
	 */
	String[] lines = new String[maxLines];
	int firstVisible = 0;
	int lastVisible = 0;
	int scrollStep = 20;
	int visibleRows = 7;
	static Image scrollUpImage;
	static Image scrollDownImage;
	short selectDelay = 15;
	public short selectTimer = 0;
	boolean selectAnimating = false;
	Actor leftSlotActor;
	Actor middleSlotActor;
	Actor rightSlotActor;
	int[][] LAYOUT_ORDERS = {{1, 2, 3}, {2, 3, 1}, {3, 1, 2}};
	int[][][] TARGET_POSITIONS = {{{58, 148}, {167, 168}, {221, 110}}, {{138, 140}, {194, 170}, {191, 167}},
			{{127, 144}, {111, 166}, {164, 124}}};
	int[] LAYOUT_SLOTS = {1, 2, 3};
	int[][] COLOR_ORDERS = {{5, 4, 6}, {4, 5, 6}, {6, 4, 5}, {5, 6, 4}, {4, 6, 5}, {6, 5, 4}};
	int[][] PATH_ORDERS = {{3, 1, 2}, {1, 2, 3}, {2, 3, 1}, {1, 3, 2}, {3, 2, 1}, {2, 1, 3}};
	int[] pathChoice = {1, 2, 3};
	int[] colorChoice = {4, 5, 6};
	int stepIndex = 0;
	int expectedSlot = 0;
	int layoutIndex = -1;
	boolean firstWireSolved = false;
	boolean secondWireSolved = false;
	boolean thirdWireSolved = false;
	boolean wrongSlotChosen = false;
	int chosenSlot = -555;
	int[][] SLOT_POSITIONS = {{37, 36}, {118, 36}, {195, 36}};
	boolean slotsShown = false;
	boolean slotsDone = false;
	Actor failureBlast;
	Sprite[] failureBlastFrames;
	Animation failureBlastAnim;
	public boolean failureShown;
	int introTimer = 0;
	int tickCounter = 0;
	long pauseBegin = 0L;
	long pauseTotal = 0L;
	long resumeTime = 0L;
	long elapsedTime = 0L;
	int elapsedSeconds = 0;
	static int[] digitValues;
	static int[] digitOffsets;
	public static Image digitImage;
	static int[] leftSlotOffset;
	static int[] rightSlotOffset;
	public static boolean soundMuted;
	public static int bestLevel;
	public String playerName = "Anon";
	String nameInput = "";
	public boolean nameEditing = false;
	public boolean nameSet = false;
	public int nameCursor = 0;
	public boolean nameFocused = false;
	int nameLength = 0;
	int charIndex = 0;
	public int[] hiScoreSlots = {-1, -1, -1};
	int hiScoreIndex = 0;
	public boolean soundEnabled;
	public int highlightedIndex = -1;
	public long menuOpenTime = 0L;

	static {
		orderPermutations = new int[][] {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
		levelId = 0;
		stageCode = 6;
		setupLevelId = 100;
		spawnX = 0;
		spawnY = 0;
		goalX = 0;
		goalY = 0;
		playerX = 0;
		playerY = 0;
		elevatorDoorWidth = 44;
		elevatorDoorHeight = 67;
		playerWidth = 0;
		playerHeight = 0;
		shakeTimer = 0;
		currentSpawn = 0;
		introDone = false;
		collisionIndex = -1;
		effectTimer = 0;
		fadeLeft = 0;
		fadeRight = 0;
		animTick = 0;
		fadeDelay = 0;
		alarmTimer = 0;
		alarmStep = 0;
		exitAnimTick = 0;
		exitTicks = 0;
		shotCounter = 20;
		burstCount = 20;
		shotIndex = 0;
		attackCooldown = 0;
		canMoveLeft = true;
		atEnd = true;
		doorOpen = false;
		exitType = 0;
		slideProgress = 0;
		digits = new int[4];
		// These two images are fetched once in the static initializer and shared by all instances.
		scrollUpImage = ResourceLoader.getImage(11285);
		scrollDownImage = ResourceLoader.getImage(11277);
		digitValues = new int[4];
		digitOffsets = new int[] {0, 0, 1, 1};
		digitImage = null;
		leftSlotOffset = new int[2];
		rightSlotOffset = new int[2];
		soundMuted = false;
		bestLevel = 0;
	}

	public LevelScene(MIDlet midlet) {
		super(midlet);
	}

	public void handleEvent(int event) {
		// Event 0 replaces the three vectors with new empty ones, which drops anything they held.
		if (event == 0) {
			enemyShots = new Vector<>();
			hazards = new Vector<>();
			soldierShots = new Vector<>();
		} else if (event == 1) {
			// Events 1 and 2 move the screen from state 104 to 110. Any other state is left as it
			// is.
			if (drawState == 104) {
				drawState = 110;
			}
		} else if (event == 2) {
			if (drawState == 104) {
				drawState = 110;
			}
			// Events 2 and 5 reset the highlight to item 0, but only while the menu is open in
			// screen mode 2.
			if (soundEnabled && nextState == 2) {
				highlightItem(0);
			}
		} else if (event == 5 && soundEnabled && nextState == 2) {
			highlightItem(0);
		}
		// The base class handles every event after the local handling above, including event
		// numbers that are not matched here.
		super.handleEvent(event);
	}

	public void loadResources() {
		// The sprite set is loaded only once and reused until unloadResources clears it.
		if (sprites == null) {
			sprites = ResourceLoader.loadSprites(11270);
		}
		// The spinner frames and animation are loaded on every call, but one animation object is
		// shared by both spinners. They only receive it when they are first created.
		Sprite[] spinnerSprites = ResourceLoader.loadSprites(11268);
		Animation spinnerAnim = ResourceLoader.loadAnimation(11264);
		spinnerAnim.setFrames(spinnerSprites);
		if (menuMarker == null) {
			menuMarker = new Actor();
			menuMarker.setAnimation(spinnerAnim);
		}
		if (titleActor == null) {
			titleActor = new Actor();
			titleActor.setAnimation(spinnerAnim);
		}
		Animation logoAnim = ResourceLoader.loadAnimation(11265);
		logoAnim.setFrames(sprites);
		// The logo keeps its animation, offset and frame from the first creation. A later call
		// builds a new logoAnim, but it is not attached while logoActor exists.
		if (logoActor == null) {
			logoActor = new Actor();
			logoActor.setAnimation(logoAnim);
			logoActor.setOffsetX(-20);
			logoActor.setOffsetY(0);
			logoActor.setAction(0);
		}
		// initState runs last, so it sees the actors created above.
		initState();
	}

	public void unloadResources() {
		// Clearing these references makes the next loadResources reload the sprites and rebuild
		// the logo and spinner actors.
		sprites = null;
		logoActor = null;
		menuMarker = null;
		titleActor = null;
		headerImage = null;
	}

	public void readSection(int sectionId) {
		switch (sectionId) {
			case 18:
				// The four values are read in stream order: spawn X, spawn Y, goal X, goal Y.
				// Reordering these lines would swap the coordinates. The short cast turns raw
				// values above 32767 into negative numbers, for example 65535 becomes -1.
				spawnX = (short) readBits(16);
				spawnY = (short) readBits(16);
				goalX = (short) readBits(16);
				goalY = (short) readBits(16);
				break;
			// Any other section id is ignored, and no bits are consumed for it.
			default:
				break;
		}
	}

	public void initTileset(int layerIndex, int tileCount, int imageId, int cellWidth, int cellHeight, int imageColumns, int imageRows) {
		// Slot 0 stays the empty tile
		tileData = new short[tileCount + 1];
		tileData[0] = 0;
		this.imageId = imageId;
		// These sizes are static, so every LevelScene shares the most recently loaded tileset's
		// cell size.
		tileWidth = cellWidth;
		tileHeight = cellHeight;
	}

	public void readTileValue(int layerIndex, int tileIndex) {
		// Eight bits are read, so a stored tile value is always between 0 and 255. Calls must come
		// after initTileset, and tileIndex must lie in 0..tileCount.
		tileData[tileIndex] = (short) readBits(8);
	}

	public void createMap(int columns, int rows) {
		mapWidthTiles = columns;
		mapHeightTiles = rows;
		// The camera view is 320 by 240, the same as screenWidth and screenHeight. initTileset
		// must run before this, because imageId, tileWidth and tileHeight come from it.
		mapView = Camera.create(screenWidth, screenHeight);
		mapView.setMap(columns, rows, ResourceLoader.getImage(imageId), tileWidth, tileHeight);
		mapView.setLimit(800, false);
		// The map is column-major, indexed as tileMap[column][row], to match setTile.
		tileMap = new short[columns][];
		for (int column = 0; column < columns; column++) {
			tileMap[column] = new short[rows];
		}
	}

	public void setTile(int column, int row, int tile) {
		mapView.setTile(column, row, tile);
		// The map keeps the looked-up tileData value, not the raw tile index passed to the camera.
		// The tile must be within 0..tileCount, and the column and row must be inside the size
		// given to createMap.
		tileMap[column][row] = tileData[tile];
	}

    /**
     * Allocate an active level data table by TABLE ID.
     */
    public void allocateTables(int table, int size) {


        // Each call replaces the arrays with new ones of the given size, so earlier entries are
        // dropped. The counters used by appendEntry are not reset here.
        switch (table) {
            case 0:
                midScenery0 = new short[size][2];
                return;
            case 1:
                midScenery1 = new short[size][2];
                return;
            case 2:
                midScenery2 = new short[size][2];
                return;
            case 3:
                farScenery3 = new short[size][2];
                return;
            case 4:
                farScenery4 = new short[size][2];
                return;
            case 5:
                farScenery5 = new short[size][2];
                return;
            case 6:
                farScenery6 = new short[size][2];
                return;
            case 20:
                boxPositions = new short[size][2];
                return;
            case 11:
                mapScenery11 = new short[size][2];
                return;
            case 12:
                bridgePositions = new short[size][2];
                return;
            case 13:
                mapScenery13 = new short[size][2];
                return;
            case 7:
                enemyX = new int[size];
                enemyY = new int[size];
                return;
            case 47:
                pairTable47 = new short[size][2];
                return;
            case 48:
                pairTable48 = new short[size][2];
                return;
            case 53:
                markerPositions = new short[size][2];
                return;
            case 8:
                mapScenery8 = new short[size][2];
                return;
            case 9:
                mapScenery9 = new short[size][2];
                return;
            case 10:
                ropePositions = new short[size][2];
                return;
            case 45:
                signPositions = new short[size][2];
                return;
            // Every array in this group has the same length, so index i in any of them refers to
            // the same entry i. Keep new per-entry arrays in this group at this size.
            case 14:
                actorsA = new Actor[size];
                // These position arrays are static, so allocating table 14 in any instance
                // replaces the arrays that every instance sees.
                enemyX2 = new short[size];
                enemyY2 = new short[size];
                gunmanWidths = new byte[size];
                gunmanHeights = new byte[size];
                gunmanReturning = new boolean[size];
                gunmanSpawns = new short[size][2];
                gunmanPatrolLengths = new short[size];
                flagsA = new boolean[size];
                gunmanRemoved = new boolean[size];
                gunmanNearPlayer = new boolean[size];
                gunmanRemoveTicks = new byte[size];
                bytesB = new byte[size];
                gunmanContact = new byte[size];
                for (int j = 0; j < size; j++) {
                    gunmanRemoveTicks[j] = 0;
                    bytesB[j] = 0;
                    gunmanContact[j] = 0;
                }
                return;
            // This is the largest group. Index i of every array here, including both actor arrays
            // and the two big-bomb flags, describes entry i. All of them must be reallocated
            // together.
            case 15:
                actorsB = new Actor[size];
                bombX = new short[size];
                bombY = new short[size];
                walkerWidths = new byte[size];
                walkerHeights = new byte[size];
                blastWidths = new byte[size];
                blastHeights = new byte[size];
                walkerReturning = new boolean[size];
                walkerSpawns = new short[size][2];
                walkerPatrolRanges = new short[size];
                walkerNearPlayer = new boolean[size];
                blastAnimating = new boolean[size];
                overlayAnimating = new boolean[size];
                activated = new boolean[size];
                walkerRemoved = new boolean[size];
                walkerRemoveTicks = new byte[size];
                bytesD = new byte[size];
                walkerContact = new byte[size];
                blastActors = new Actor[size];
                blastOverlays = new Actor[size];
                blastActorX = new short[size];
                blastActorTopY = new short[size];
                smallBombLeftActive = new boolean[size];
                smallBombRightActive = new boolean[size];
                mediumBombLeftActive = new boolean[size];
                mediumBombRightActive = new boolean[size];
                bigBombLeftActive = new boolean[size];
                bigBombRightActive = new boolean[size];
                for (int j = 0; j < size; j++) {
                    walkerRemoveTicks[j] = 0;
                    bytesD[j] = 0;
                    walkerContact[j] = 0;
                }
                return;
            // The flags and bytes for table 16 are indexed in step with chaserSpawns and
            // chaserRanges.
            case 16:
                actorsF = new Actor[size];
                flyerX = new short[size];
                flyerY = new short[size];
                flagsX16 = new boolean[size];
                chaserSpawns = new short[size][2];
                chaserRanges = new short[size];
                bytesA16 = new byte[size];
                bytesB16 = new byte[size];
                activeOne = new boolean[size];
                chaserRemoved = new boolean[size];
                activated2 = new boolean[size];
                chaserRemoveTicks = new byte[size];
                bytesF = new byte[size];
                for (int j = 0; j < size; j++) {
                    chaserRemoveTicks[j] = 0;
                    bytesF[j] = 0;
                }
                return;
            // The anchor pairs and anchorWidths share an index, and so do the flag and byte arrays
            // beside them.
            case 17:
                soldiers = new Actor[size];
                soldierX = new short[size];
                soldierY = new short[size];
                soldierWidths = new byte[size];
                soldierHeights = new byte[size];
                coreDone = new boolean[size];
                anchors = new short[size][2];
                anchorWidths = new short[size];
                soldierNearPlayer = new boolean[size];
                soldierDead = new boolean[size];
                soldierRemoved = new boolean[size];
                soldierRemoveTicks = new byte[size];
                soldierHits = new byte[size];
                contactStates = new byte[size];
                for (int j = 0; j < size; j++) {
                    soldierRemoveTicks[j] = 0;
                    soldierHits[j] = 0;
                    contactStates[j] = 0;
                }
                return;
            // The hostage spawn arrays and their per-hostage state arrays all share one index.
            case 22:
                hostages = new Actor[size];
                hostageSpawns = new short[size][2];
                hostageX = new short[size];
                hostageY = new short[size];
                hostageKilled = new boolean[size];
                hostageRemoved = new boolean[size];
                hostageRescued = new boolean[size];
                hostageDeathTicks = new byte[size];
                alarmCounters = new byte[size];
                alarmRaised = new boolean[size];
                waitCounters = new byte[size];
                for (int j = 0; j < size; j++) {
                    hostageDeathTicks[j] = 0;
                    alarmCounters[j] = 0;
                    waitCounters[j] = 0;
                }
                return;
            case 27:
                cratePositions = new short[size][2];
                return;
            case 28:
                slotX = new int[size];
                slotY = new int[size];
                // Table 28 also allocates the table 62 cell arrays below.
                break;
            case 29:
                windowOverlayX = new int[size];
                windowOverlayY = new int[size];
                return;
            case 30:
                leftPaneX = new int[size];
                leftPaneY = new int[size];
                return;
            case 31:
                rightPaneX = new int[size];
                rightPaneY = new int[size];
                return;
            case 32:
                markerX = new int[size];
                markerY = new int[size];
                return;
            case 33:
                pairTable33 = new short[size][2];
                return;
            case 34:
                stepPositions = new short[size][2];
                return;
            case 35:
                ladderExitTable = new short[size][2];
                return;
            case 36:
                goalMarkers = new short[size][2];
                exitPointX = new short[size];
                exitPointY = new short[size];
                return;
            case 37:
                // Unlike every other pair table, each row here has three columns. appendEntry
                // always sets the third one to zero.
                spawnData = new short[size][3];
                return;
            case 38:
                cannonPositions = new short[size][2];
                return;
            case 39:
                foreground39 = new short[size][2];
                return;
            case 40:
                barrelPositions = new short[size][2];
                return;
            case 41:
                lampPositions = new short[size][2];
                return;
            case 46:
                // mineExploded runs parallel to minePositions, one flag for each mine.
                minePositions = new short[size][2];
                mineExploded = new boolean[size];
                return;
            case 62:
                // Table 62 has no arrays of its own in the switch. It breaks out so that only the
                // shared cell arrays below are created.
                break;
            case 66:
                gateSpawns = new short[size][2];
                gateX = new short[size];
                gateY = new short[size];
                return;
            case 70:
                decorSpawns = new short[size][2];
                return;
            case 72:
                introSpawns = new short[size][2];
                groupAX = new short[size];
                groupAY = new short[size];
                return;
            case 73:
                itemPositions = new short[size][2];
                itemXs = new short[size];
                itemYs = new short[size];
                return;
            case 75:
                elevatorSpawns = new short[size][2];
                elevatorX = new short[size];
                elevatorY = new short[size];
                return;
            case 76:
                flagSpawns = new short[size][2];
                flagX = new short[size];
                flagY = new short[size];
                return;
            case 83:
                coinSpawns = new short[size][2];
                coinX2 = new short[size];
                coinY2 = new short[size];
                return;
            case 84:
                barrelSpawns = new short[size][2];
                hintSpotX = new short[size];
                hintSpotY = new short[size];
                // hintDismissed is sized to match barrelSpawns, one flag per barrel spawn.
                hintDismissed = new boolean[size];
                return;
            case 85:
                grassPositions = new short[size][2];
                return;
            case 89:
                barriers = new Actor[size];
                barrierSpawns = new short[size][2];
                barrierX = new short[size];
                barrierY = new short[size];
                return;
            // Unknown table IDs allocate nothing. A later appendEntry for that ID will then write
            // to an array that was never created.
            default:
                return;
        }
        // Only tables 28 and 62 reach this point, because they use break instead of return.
        // Allocating 28 and then 62 replaces the cell arrays with ones sized for 62.
        storeyX = new int[size];
        storeyY = new int[size];
    }

  // Stores one entry into the given table, or places that table's sprite directly at (val0, val1).
  public void appendEntry(int tableId, int val0, int val1) {
    switch (tableId) {
      case 0:
        midScenery0[midScenery0Count][0] = (short) val0;
        midScenery0[midScenery0Count][1] = (short) val1;
        midScenery0Count += 1;
        break;
      case 1:
        midScenery1[midScenery1Count][0] = (short) val0;
        midScenery1[midScenery1Count][1] = (short) val1;
        midScenery1Count += 1;
        break;
      case 2:
        midScenery2[midScenery2Count][0] = (short) val0;
        midScenery2[midScenery2Count][1] = (short) val1;
        midScenery2Count += 1;
        break;
      case 3:
        farScenery3[farScenery3Count][0] = (short) val0;
        farScenery3[farScenery3Count][1] = (short) val1;
        farScenery3Count += 1;
        break;
      case 4:
        farScenery4[farScenery4Count][0] = (short) val0;
        farScenery4[farScenery4Count][1] = (short) val1;
        farScenery4Count += 1;
        break;
      case 5:
        farScenery5[farScenery5Count][0] = (short) val0;
        farScenery5[farScenery5Count][1] = (short) val1;
        farScenery5Count += 1;
        break;
      case 6:
        farScenery6[farScenery6Count][0] = (short) val0;
        farScenery6[farScenery6Count][1] = (short) val1;
        farScenery6Count += 1;
        break;
      case 7:
        // The value is narrowed to short before being stored in an int array, so it wraps. For
        // example, 40000 becomes -25536 here, while tables 28 to 32 keep it unchanged.
        enemyX[enemyCount] = (short) val0;
        enemyY[enemyCount] = (short) val1;
        enemyCount += 1;
        break;
      case 8:
        mapScenery8[mapScenery8Count][0] = (short) val0;
        mapScenery8[mapScenery8Count][1] = (short) val1;
        mapScenery8Count += 1;
        break;
      case 9:
        mapScenery9[mapScenery9Count][0] = (short) val0;
        mapScenery9[mapScenery9Count][1] = (short) val1;
        mapScenery9Count += 1;
        break;
      case 10:
        // ropePositionsCount acts as the entry count for table 10. pairTable48Count, cannonPositionsCount and foreground39Count play the same
        // role for tables 48, 38 and 39.
        ropePositions[ropePositionsCount][0] = (short) val0;
        ropePositions[ropePositionsCount][1] = (short) val1;
        ropePositionsCount += 1;
        break;
      case 11:
        mapScenery11[mapScenery11Count][0] = (short) val0;
        mapScenery11[mapScenery11Count][1] = (short) val1;
        mapScenery11Count += 1;
        break;
      case 12:
        bridgePositions[bridgePositionsCount][0] = (short) val0;
        bridgePositions[bridgePositionsCount][1] = (short) val1;
        bridgePositionsCount += 1;
        break;
      case 13:
        mapScenery13[mapScenery13Count][0] = (short) val0;
        mapScenery13[mapScenery13Count][1] = (short) val1;
        mapScenery13Count += 1;
        break;
      case 14:
        gunmanSpawns[gunmanSpawnsCount][0] = (short) val0;
        gunmanSpawns[gunmanSpawnsCount][1] = (short) val1;
        gunmanSpawnsCount += 1;
        // Tables 14 to 17 take a third value from the stream after the pair, so they consume 16
        // more bits than other tables. The cast makes 65535 come out as -1.
        gunmanPatrolLengths[gunmanPatrolLengthsCount] = (short) readBits(16);
        gunmanPatrolLengthsCount += 1;
        break;
      case 15:
        walkerSpawns[walkerSpawnsCount][0] = (short) val0;
        walkerSpawns[walkerSpawnsCount][1] = (short) val1;
        walkerSpawnsCount += 1;
        // The extra value is read only after the pair is stored. Skipping this read would misalign
        // every later read from the stream.
        walkerPatrolRanges[walkerPatrolRangesCount] = (short) readBits(16);
        walkerPatrolRangesCount += 1;
        break;
      case 16:
        chaserSpawns[chaserSpawnsCount][0] = (short) val0;
        chaserSpawns[chaserSpawnsCount][1] = (short) val1;
        chaserSpawnsCount += 1;
        // chaserRangesCount advances together with chaserSpawnsCount, so both stay equal for a given
        // entry.
        chaserRanges[chaserRangesCount] = (short) readBits(16);
        chaserRangesCount += 1;
        break;
      case 17:
        anchors[anchorsCount][0] = (short) val0;
        anchors[anchorsCount][1] = (short) val1;
        anchorsCount += 1;
        // The 16-bit value goes to anchorWidths at the same index as the anchor pair.
        anchorWidths[anchorWidthsCount] = (short) readBits(16);
        anchorWidthsCount += 1;
        break;
      case 20:
        {
            boxPositions[boxPositionsCount][0] = (short) val0;
          boxPositions[boxPositionsCount][1] = (short) val1;
            boxPositionsCount += 1;
        }
        break;
      case 21:
        // Sprite-only IDs store no entry. They load their sprite set once, on first use, then
        // place frame 0 at the given point.
        if (mapStamp21 == null) {
          mapStamp21 = ResourceLoader.loadSprites(3074);
        }
        // Placement happens during loading, so these IDs need no allocateTables call.
        mapView.placeSprite(mapStamp21[0], val0, val1, 0);
        break;
      case 22:
        hostageSpawns[hostageSpawnsCount][0] = (short) val0;
        hostageSpawns[hostageSpawnsCount][1] = (short) val1;
        hostageSpawnsCount += 1;
        break;
      case 23:
        if (mapStamp23 == null) {
          mapStamp23 = ResourceLoader.loadSprites(3075);
        }
        mapView.placeSprite(mapStamp23[0], val0, val1, 0);
        break;
      case 27:
        cratePositions[cratePositionsCount][0] = (short) val0;
        cratePositions[cratePositionsCount][1] = (short) val1;
        cratePositionsCount += 1;
        break;
      case 28:
        {
          // Table 28 stores ints, so no short narrowing happens here. slotY is indexed in step
          // with keysF28.
          slotX[slotCount] = val0;
          slotY[slotCount] = val1;
          slotCount += 1;
        }
        break;
      case 29:
        {
          windowOverlayX[windowOverlayCount] = val0;
          windowOverlayY[windowOverlayCount] = val1;
          windowOverlayCount += 1;
        }
        break;
      case 30:
        {
            leftPaneX[leftPaneCount] = val0;
          leftPaneY[leftPaneCount] = val1;
            leftPaneCount += 1;
        }
        break;
      case 31:
        {
          rightPaneX[rightPaneCount] = val0;
          rightPaneY[rightPaneCount] = val1;
          rightPaneCount += 1;
        }
        break;
      case 32:
        {
          markerX[markerCount] = val0;
          markerY[markerCount] = val1;
          markerCount += 1;
        }
        break;
      case 33:
        pairTable33[pairTable33Count][0] = (short) val0;
        pairTable33[pairTable33Count][1] = (short) val1;
        pairTable33Count += 1;
        break;
      case 34:
        stepPositions[stepPositionsCount][0] = (short) val0;
        stepPositions[stepPositionsCount][1] = (short) val1;
        stepPositionsCount += 1;
        break;
      case 35:
        ladderExitTable[ladderExitTableCount][0] = (short) val0;
        ladderExitTable[ladderExitTableCount][1] = (short) val1;
        ladderExitTableCount += 1;
        break;
      case 36:
        goalMarkers[goalMarkersCount][0] = (short) val0;
        goalMarkers[goalMarkersCount][1] = (short) val1;
        goalMarkersCount += 1;
        break;
      case 37:
        {
          // The 3-bit value is read and skipped.
          readBits(3);
          spawnData[spawnDataCount][0] = (short) val0;
          spawnData[spawnDataCount][1] = (short) val1;
          // The third column always starts at zero, regardless of the stream content.
          spawnData[spawnDataCount][2] = 0;
          spawnDataCount += 1;
        }
        break;
      case 38:
        cannonPositions[cannonPositionsCount][0] = (short) val0;
        cannonPositions[cannonPositionsCount][1] = (short) val1;
        cannonPositionsCount += 1;
        break;
      case 39:
        foreground39[foreground39Count][0] = (short) val0;
        foreground39[foreground39Count][1] = (short) val1;
        foreground39Count += 1;
        break;
      case 40:
        barrelPositions[barrelPositionsCount][0] = (short) val0;
        barrelPositions[barrelPositionsCount][1] = (short) val1;
        barrelPositionsCount += 1;
        break;
      case 41:
        lampPositions[lampPositionsCount][0] = (short) val0;
        lampPositions[lampPositionsCount][1] = (short) val1;
        lampPositionsCount += 1;
        break;
      case 42:
        if (mapStamp42 == null) {
          mapStamp42 = ResourceLoader.loadSprites(5144);
        }
        mapView.placeSprite(mapStamp42[0], val0, val1, 0);
        break;
      case 43:
        if (mapStamp43 == null) {
          mapStamp43 = ResourceLoader.loadSprites(5145);
        }
        mapView.placeSprite(mapStamp43[0], val0, val1, 0);
        break;
      case 44:
        if (mapStamp44 == null) {
          mapStamp44 = ResourceLoader.loadSprites(5142);
        }
        mapView.placeSprite(mapStamp44[0], val0, val1, 0);
        break;
      case 45:
        signPositions[signPositionsCount][0] = (short) val0;
        signPositions[signPositionsCount][1] = (short) val1;
        signPositionsCount += 1;
        break;
      case 46:
        {
          // minePositionsCount is the entry count for table 46, and pairTable47Count is the count for table 47.
          minePositions[minePositionsCount][0] = (short) val0;
          minePositions[minePositionsCount][1] = (short) val1;
          // Each mine starts unexploded when it is added.
          mineExploded[minePositionsCount] = false;
          minePositionsCount += 1;
        }
        break;
      case 47:
        pairTable47[pairTable47Count][0] = (short) val0;
        pairTable47[pairTable47Count][1] = (short) val1;
        pairTable47Count += 1;
        break;
      case 48:
        pairTable48[pairTable48Count][0] = (short) val0;
        pairTable48[pairTable48Count][1] = (short) val1;
        pairTable48Count += 1;
        break;
      case 50:
        if (mapStamp50 == null) {
          mapStamp50 = ResourceLoader.loadSprites(3077);
        }
        mapView.placeSprite(mapStamp50[0], val0, val1, 0);
        break;
      case 51:
        if (mapStamp51 == null) {
          mapStamp51 = ResourceLoader.loadSprites(3078);
        }
        mapView.placeSprite(mapStamp51[0], val0, val1, 0);
        break;
      case 52:
        if (mapStamp52 == null) {
          mapStamp52 = ResourceLoader.loadSprites(3079);
        }
        mapView.placeSprite(mapStamp52[0], val0, val1, 0);
        break;
      case 53:
        markerPositions[markerPositionsCount][0] = (short) val0;
        markerPositions[markerPositionsCount][1] = (short) val1;
        markerPositionsCount += 1;
        break;
      case 54:
        if (mapStamp54 == null) {
          mapStamp54 = ResourceLoader.loadSprites(3080);
        }
        mapView.placeSprite(mapStamp54[0], val0, val1, 0);
        break;
      case 55:
        if (mapStamp55 == null) {
          mapStamp55 = ResourceLoader.loadSprites(3081);
        }
        mapView.placeSprite(mapStamp55[0], val0, val1, 0);
        break;
      case 56:
        if (mapStamp56 == null) {
          mapStamp56 = ResourceLoader.loadSprites(3082);
        }
        mapView.placeSprite(mapStamp56[0], val0, val1, 0);
        break;
      case 57:
        if (mapStamp57 == null) {
          mapStamp57 = ResourceLoader.loadSprites(3083);
        }
        mapView.placeSprite(mapStamp57[0], val0, val1, 0);
        break;
      case 58:
        if (mapStamp58 == null) {
          mapStamp58 = ResourceLoader.loadSprites(3084);
        }
        mapView.placeSprite(mapStamp58[0], val0, val1, 0);
        break;
      case 59:
        if (mapStamp59 == null) {
          mapStamp59 = ResourceLoader.loadSprites(3085);
        }
        mapView.placeSprite(mapStamp59[0], val0, val1, 0);
        break;
      case 60:
        if (mapStamp60 == null) {
          mapStamp60 = ResourceLoader.loadSprites(3086);
        }
        mapView.placeSprite(mapStamp60[0], val0, val1, 0);
        break;
      case 62:
        {
          // Table 62 writes into the cell arrays that allocateTables creates under either 28 or
          // 62. Its count must fit whichever size allocated them last.
          storeyX[storeyCount] = val0;
          storeyY[storeyCount] = val1;
          storeyCount += 1;
        }
        break;
      // Tables 63 and 90 read nothing from the stream and store nothing. Any caller that reads
      // extra bits for these IDs must do so itself.
      case 63:
        break;
      case 64:
        if (mapStamp64 == null) {
          mapStamp64 = ResourceLoader.loadSprites(2049);
        }
        mapView.placeSprite(mapStamp64[0], val0, val1, 0);
        break;
      case 66:
        gateSpawns[gateSpawnsCount][0] = (short) val0;
        gateSpawns[gateSpawnsCount][1] = (short) val1;
        gateSpawnsCount += 1;
        break;
      case 67:
        if (mapStamp67 == null) {
          mapStamp67 = ResourceLoader.loadSprites(2053);
        }
        mapView.placeSprite(mapStamp67[0], val0, val1, 0);
        break;
      case 68:
        if (mapStamp68 == null) {
          mapStamp68 = ResourceLoader.loadSprites(2054);
        }
        mapView.placeSprite(mapStamp68[0], val0, val1, 0);
        break;
      case 69:
        if (mapStamp69 == null) {
          mapStamp69 = ResourceLoader.loadSprites(2055);
        }
        mapView.placeSprite(mapStamp69[0], val0, val1, 0);
        break;
      case 70:
        decorSpawns[decorSpawnsCount][0] = (short) val0;
        decorSpawns[decorSpawnsCount][1] = (short) val1;
        decorSpawnsCount += 1;
        break;
      case 71:
        if (mapStamp71 == null) {
          mapStamp71 = ResourceLoader.loadSprites(2056);
        }
        mapView.placeSprite(mapStamp71[0], val0, val1, 0);
        break;
      case 72:
        introSpawns[introSpawnsCount][0] = (short) val0;
        introSpawns[introSpawnsCount][1] = (short) val1;
        introSpawnsCount += 1;
        break;
      case 73:
        itemPositions[itemPositionsCount][0] = (short) val0;
        itemPositions[itemPositionsCount][1] = (short) val1;
        itemPositionsCount += 1;
        break;
      case 74:
        if (mapStamp74 == null) {
          mapStamp74 = ResourceLoader.loadSprites(3072);
        }
        mapView.placeSprite(mapStamp74[0], val0, val1, 0);
        break;
      case 75:
        elevatorSpawns[elevatorSpawnsCount][0] = (short) val0;
        elevatorSpawns[elevatorSpawnsCount][1] = (short) val1;
        elevatorSpawnsCount += 1;
        break;
      case 76:
        flagSpawns[flagSpawnsCount][0] = (short) val0;
        flagSpawns[flagSpawnsCount][1] = (short) val1;
        flagSpawnsCount += 1;
        break;
      case 77:
        if (mapStamp77 == null) {
          mapStamp77 = ResourceLoader.loadSprites(2067);
        }
        mapView.placeSprite(mapStamp77[0], val0, val1, 0);
        break;
      case 78:
        if (mapStamp78 == null) {
          mapStamp78 = ResourceLoader.loadSprites(2068);
        }
        mapView.placeSprite(mapStamp78[0], val0, val1, 0);
        break;
      case 79:
        if (mapStamp79 == null) {
          mapStamp79 = ResourceLoader.loadSprites(2070);
        }
        mapView.placeSprite(mapStamp79[0], val0, val1, 0);
        break;
      case 80:
        if (mapStamp80 == null) {
          mapStamp80 = ResourceLoader.loadSprites(2071);
        }
        mapView.placeSprite(mapStamp80[0], val0, val1, 0);
        break;
      case 81:
        if (mapStamp81 == null) {
          mapStamp81 = ResourceLoader.loadSprites(2072);
        }
        mapView.placeSprite(mapStamp81[0], val0, val1, 0);
        break;
      case 82:
        if (mapStamp82 == null) {
          mapStamp82 = ResourceLoader.loadSprites(2073);
        }
        mapView.placeSprite(mapStamp82[0], val0, val1, 0);
        break;
      case 83:
        coinSpawns[coinSpawnsCount][0] = (short) val0;
        coinSpawns[coinSpawnsCount][1] = (short) val1;
        coinSpawnsCount += 1;
        break;
      case 84:
        barrelSpawns[barrelSpawnsCount][0] = (short) val0;
        barrelSpawns[barrelSpawnsCount][1] = (short) val1;
        barrelSpawnsCount += 1;
        break;
      case 85:
        {
          grassPositions[grassPositionsCount][0] = (short) val0;
          grassPositions[grassPositionsCount][1] = (short) val1;
          grassPositionsCount += 1;
        }
        break;
      case 87:
        if (mapStamp87 == null) {
          mapStamp87 = ResourceLoader.loadSprites(6149);
        }
        mapView.placeSprite(mapStamp87[0], val0, val1, 0);
        break;
      case 88:
        if (mapStamp88 == null) {
          mapStamp88 = ResourceLoader.loadSprites(6150);
        }
        mapView.placeSprite(mapStamp88[0], val0, val1, 0);
        break;
      case 89:
        {
          barrierSpawns[barrierSpawnsCount][0] = (short) val0;
          barrierSpawns[barrierSpawnsCount][1] = (short) val1;
          barrierSpawnsCount += 1;
        }
        break;
      case 90:
        break;
      // Unlisted IDs are ignored and read no extra bits.
      default:
        break;
    }
  }

    /**
     * Loads only the frame sets that are still null, so calling it again after releaseImages
     * reloads just what was dropped.
     */
    public void loadSceneryFrames() {
        if (midScenery0Frames == null) {
            midScenery0Frames = ResourceLoader.loadSprites(5126);
        }
        if (midScenery1Frames == null) {
            midScenery1Frames = ResourceLoader.loadSprites(5127);
        }
        if (midScenery2Frames == null) {
            midScenery2Frames = ResourceLoader.loadSprites(5128);
        }
        if (farScenery3Frames == null) {
            farScenery3Frames = ResourceLoader.loadSprites(5122);
        }
        if (farScenery4Frames == null) {
            farScenery4Frames = ResourceLoader.loadSprites(5123);
        }
        if (farScenery5Frames == null) {
            farScenery5Frames = ResourceLoader.loadSprites(5124);
        }
        if (farScenery6Frames == null) {
            farScenery6Frames = ResourceLoader.loadSprites(5125);
        }
        if (mapScenery8Frames == null) {
            mapScenery8Frames = ResourceLoader.loadSprites(5129);
        }
        if (mapScenery9Frames == null) {
            mapScenery9Frames = ResourceLoader.loadSprites(5130);
        }
        if (mapScenery11Frames == null) {
            mapScenery11Frames = ResourceLoader.loadSprites(5132);
        }
        if (bridgeFrames == null) {
            bridgeFrames = ResourceLoader.loadSprites(5133);
        }
        if (mapScenery13Frames == null) {
            mapScenery13Frames = ResourceLoader.loadSprites(5134);
        }
        if (crateFrames == null) {
            crateFrames = ResourceLoader.loadSprites(5137);
        }
        if (boxFrames == null) {
            boxFrames = ResourceLoader.loadSprites(5136);
        }
        if (barrelFrames == null) {
            barrelFrames = ResourceLoader.loadSprites(5140);
        }
        if (lampFrames == null) {
            lampFrames = ResourceLoader.loadSprites(5141);
        }
        // resetState clears reloadCount, so this extra reload never happens on the first load
        // after a level change.
        if (spawnDataCount > 0) {
            reloadFrames();
        }
        if (cannonFrames == null) {
            cannonFrames = ResourceLoader.loadSprites(5138);
        }
        if (foreground39Frames == null) {
            foreground39Frames = ResourceLoader.loadSprites(5139);
        }
        if (mineFrames == null) {
            mineFrames = ResourceLoader.loadSprites(5146);
        }
        if (trapFrames == null) {
            trapFrames = ResourceLoader.loadSprites(5147);
        }
        if (platformFrames == null) {
            platformFrames = ResourceLoader.loadSprites(5148);
        }
        if (ropeFrames == null) {
            ropeFrames = ResourceLoader.loadSprites(5131);
        }
        if (signFrames == null) {
            signFrames = ResourceLoader.loadSprites(5143);
        }
        if (flagFrames == null) {
            flagFrames = ResourceLoader.loadSprites(5151);
        }
    }

    /**
     * Drops every image and frame set so the next level starts from nothing. Code that draws one
     * of these fields must not run until the field is loaded again.
     */
    public void releaseImages() {

        soldierImage = null;
        flashImage = null;
        thrownBombImage = null;
        elevatorIndicatorImage = null;
        bubbleImage = null;
        backdropImageA = null;
        backdropImageB = null;
        goalMarkerImage = null;
        ammoPickupImage = null;
        healthPickupImage = null;
        pickupEffectImage = null;
        bubbleImage2 = null;
        celsiusImage = null;
        hudBackground = null;
        hudPanelImage = null;
        ammoPanelImage = null;
        hudIconRight = null;
        hudIconTimer = null;
        arrowImage = null;
        doorImage = null;
        healthBarFillImage = null;
        healthBarHitImage = null;
        mapStamp87 = null;
        storeyRightEdgeSprites = null;
        mapStamp88 = null;
        cursorFrames = null;
        enemySprites2 = null;
        mapStamp60 = null;
        mapStamp21 = null;
        backdropImageA = null;
        backdropImageB = null;
        goalMarkerImage = null;
        secondFrames = null;
        bubbleFrames = null;
        enemySprites2 = null;
        mapStamp74 = null;
        mapStamp21 = null;
        mapStamp23 = null;
        mapStamp51 = null;
        mapStamp52 = null;
        mapStamp50 = null;
        mapStamp55 = null;
        mapStamp56 = null;
        mapStamp57 = null;
        mapStamp58 = null;
        mapStamp59 = null;
        mapStamp60 = null;
        mapStamp54 = null;
        mapStamp64 = null;
        mapStamp67 = null;
        mapStamp68 = null;
        mapStamp69 = null;
        mapStamp71 = null;
        mapStamp77 = null;
        mapStamp78 = null;
        mapStamp79 = null;
        coinSprites2 = null;
        mapStamp80 = null;
        mapStamp81 = null;
        mapStamp82 = null;
        decorSprites = null;
        enemySprites = null;
        flagSprites = null;
        bubbleFrames = null;
        coinSprites = null;
        enemySprites3 = null;
        coinSprites3 = null;
        coinExtraSprites = null;
        splashImage = null;
        loadingImage = null;
        doorFrames = null;
        doorFramesAlt = null;
        storeyLeftSprites = null;
        storeyRightSprites = null;
        storeyRightEdgeSprites = null;
        mapStamp88 = null;
        cursorFrames = null;
        mapStamp87 = null;
        midScenery0Frames = null;
        midScenery1Frames = null;
        midScenery2Frames = null;
        farScenery3Frames = null;
        farScenery4Frames = null;
        farScenery5Frames = null;
        farScenery6Frames = null;
        mapScenery8Frames = null;
        mapScenery9Frames = null;
        mapScenery11Frames = null;
        bridgeFrames = null;
        mapScenery13Frames = null;
        crateFrames = null;
        boxFrames = null;
        barrelFrames = null;
        lampFrames = null;
        cannonFrames = null;
        foreground39Frames = null;
        mineFrames = null;
        trapFrames = null;
        mapStamp42 = null;
        mapStamp43 = null;
        mapStamp44 = null;
        platformFrames = null;
        ropeFrames = null;
        signFrames = null;
        markerSprites2 = null;
        slotPaneSprites = null;
        storeyLeftSprites = null;
        storeyRightSprites = null;
        storeyRightEdgeSprites = null;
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
                if (loadProgress < screenWidth2 - 102) {
                    loadProgress++;
                    // These null checks run on every loading frame, so each resource is fetched
                    // only once.
                    if (splashImage == null) {
                        splashImage = ResourceLoader.getImage(11286);
                    }
                    if (loadingImage == null) {
                        loadingImage = ResourceLoader.getImage(11279);
                    }
                    if (fontFrames == null) {
                        fontFrames = ResourceLoader.loadSprites(11267);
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
                    candidateHitboxes = Hitbox.create(null, 25);
                    probeHitboxes = Hitbox.create(null, 5);
                    handleInputStart((byte) 0);
                    // create menu
                    soundBank = new GameProgress(this, 5);
                    soundBank.addItem(0, 11293, -1, 0);
                    soundBank.addItem(explosionSoundId, 11289, 1, 0);
                    soundBank.addItem(unusedSoundId, 11291, 1, 0);
                    soundBank.addItem(fireSoundId, 11290, 1, 0);
                    soundBank.addItem(reloadSoundId, 11292, 1, 0);

                    // Moves on to the sound prompt drawn in paintScreen case 1.
                    nextState = 1;
                }
                break;

            case 3:
                updateMenuSelect();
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
        if (levelId == 5 && player2 != null) {

            // Either of the two keys turns a hero in animation 15 to 14, even in mid-jump. A hero
            // already in 14 is set to 14 again only when not jumping.
            if (isKeyPressed((byte) 1) || isKeyPressed((byte) 18)) {

                if (player2.getAction() == 15) {

                    player2.setAction(14);

                } else if (player2.getAction() == 14 && playerAnimating != true) {

                    player2.setAction(14);
                }

            }
            // Mirror of the block above, with animations 14 and 15 swapped.
            if (isKeyPressed((byte) 6) || isKeyPressed((byte) 24)) {

                if (player2.getAction() == 14) {

                    player2.setAction(15);

                } else if (player2.getAction() == 15 && playerAnimating != true) {

                    player2.setAction(15);
                }

            }

            // Animation 17 falls back to 1 only once the jump has ended.
            if (player2.getAction() == 17 && playerAnimating != true) {

                player2.setAction(1);
            }

            // blockedAhead is set here but never cleared in this method. The hero is forced into
            // 15 unless jumping or already in 15.
            if (player2.getAction() == 18) {
                blockedAhead = true;
                if (playerAnimating != true && player2.getAction() != 15) {
                    player2.setAction(15);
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

                swaySniperTarget();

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
                            updateGunmen(now);

                        }

                        updateWalkers(now);
                        updateSoldiers(now);
                        updateHostages(now);
                        updateBarriers(now);
                    }

                    updateScene();
                }

            } else if (levelId == 3) {

                if (drawState == 104) {
                    updatePlayer(now);
                }
                updateGunmen(now);
                updateWalkers(now);
                updateChasers(now);
                updateScene();

            } else if (levelId == 5) {
                if (!isBusy) {

                    if (drawState == 104) {
                        updatePlayer(now);
                    }
                    updateGunmen(now);


                    updateWalkers(now);

                    updateChasers(now);
                    if (levelId == 5) {
                        updateCarriers(now);
                    }
                    updateScene();
                }

            } else if (levelId == 6) {
                swaySniperTarget();
            }

        }
    }

    public void changeState() {
        // setupLevelId is set first, so the setup below runs once per change of levelId. Setting
        // levelId to the value it already has does not reload the level.
        if (setupLevelId != levelId) {

            setupLevelId = levelId;
            // The old level is cleared and its state reset before any init call, so counters and
            // arrays start from zero.
            clearWorld();
            resetHealth();

            if (levelId == 0) {
                loadResources();
            }
            if (levelId == 1) {
                hasBoard = false;
                loadSniperLevel();

            } else if (levelId == 2) {

                // CImg.loadStep is called between each init step. The steps rely on this order:
                // data is loaded first, then hero and actors, then HUD, and updateScene comes
                // before startLevel.
                loadLevelData(2115);
                ResourceLoader.closeResource();
                initPlayer();
                ResourceLoader.closeResource();
                loadGunmanSprites();
                ResourceLoader.closeResource();
                loadDoorwayShields();
                ResourceLoader.closeResource();
                loadTable83Props();
                ResourceLoader.closeResource();
                loadGatePositions();
                ResourceLoader.closeResource();
                loadFlagPositions();
                ResourceLoader.closeResource();
                loadElevatorPositions();
                ResourceLoader.closeResource();
                loadHintTriggers();
                ResourceLoader.closeResource();
                loadCratePositions();
                ResourceLoader.closeResource();
                loadWalkerSprites();
                ResourceLoader.closeResource();
                loadBarrierSprites();
                ResourceLoader.closeResource();
                loadSoldierSprites();
                ResourceLoader.closeResource();
                loadHostageSprites();
                ResourceLoader.closeResource();
                loadGoalMarkers();
                ResourceLoader.closeResource();
                loadPickupImages();
                ResourceLoader.closeResource();
                loadPanelImages();
                ResourceLoader.closeResource();
                updateScene();
                loadMineBlastSprites();

                drawState = 104;

            } else if (levelId == 3) {
                loadLevelData(3109);
                ResourceLoader.closeResource();
                loadBackdropImages();
                ResourceLoader.closeResource();
                initPlayer();
                ResourceLoader.closeResource();
                loadGunmanSprites();
                ResourceLoader.closeResource();
                loadChaserSprites();
                ResourceLoader.closeResource();
                loadWalkerSprites();
                ResourceLoader.closeResource();
                loadPickupImages();
                ResourceLoader.closeResource();
                loadGoalMarkers();
                ResourceLoader.closeResource();
                loadPanelImages();
                ResourceLoader.closeResource();
                updateScene();
                loadMineBlastSprites();
                drawState = 104;
            } else if (levelId == 4) {
                hudBaseX = 0;
                initDefuseLevel();
                ResourceLoader.closeResource();
                startDefusePuzzle();

                drawState = 104;
            } else if (levelId == 5) {
                loadLevelData(5185);
                loadLevelObjects();
                ResourceLoader.closeResource();
                // Level 5 also needs the enemy frame sets that loadSceneryFrames fills in.
                loadSceneryFrames();
                ResourceLoader.closeResource();
                initPlayer();
                ResourceLoader.closeResource();
                loadGunmanSprites();
                ResourceLoader.closeResource();
                loadChaserSprites();
                ResourceLoader.closeResource();
                loadWalkerSprites();
                ResourceLoader.closeResource();
                loadPickupImages();
                ResourceLoader.closeResource();
                loadGoalMarkers();
                ResourceLoader.closeResource();
                loadPanelImages();
                ResourceLoader.closeResource();
                updateScene();
                loadMineBlastSprites();

                drawState = 104;
            } else if (levelId == 6) {
                hasBoard = false;
                loadSniperLevel();

                // menu
                glassHitActor.setAction(0);
                terroristActor.setAction(0);
                hostageActor.setAction(0);
                gunActor.setAction(0);
                // Places the cursor one cell in from the far corner. For example, a board 110 wide
                // and 105 high puts it at (88, 84).
                scopeMarkActor.setX(cursorIndexX - cursorOffsetX);
                scopeMarkActor.setY(cursorIndexY - cursorOffsetY);
                scopeMarkActor.setAction(0);
                muzzleFlashActor.setAction(0);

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
        releaseDefuseAssets();
        clearSprites();
        clearRefs();

        enemyShots.removeAllElements();
        hazards.removeAllElements();
        soldierShots.removeAllElements();

        resetState();
        // Images are released only when a player exists. Without one, the image fields keep their
        // old references until the next release.
        if (mapView != null) {
            releaseImages();
            mapView.dispose();
            mapView = null;
        }
        timerImage = null;
    }

    public void clearSprites() {

        player2 = null;
        actorsA = null;
        actorsB = null;

        planeActors = null;

        actorsF = null;

        soldiers = null;

        hostages = null;

        mineBlastFrames = null;

        mineBlastAnim = null;
        mineBlast = null;

    }

    public void clearRefs() {

        blastActors = null;
        blastOverlays = null;
        blastAnim = null;
        blastFrames = null;

        failureBlast = null;
        failureBlastAnim = null;
        failureBlastFrames = null;
        mineBlast = null;
        mineBlastAnim = null;
        mineBlastFrames = null;
        mapStamp42 = null;
        mapStamp43 = null;
        mapStamp44 = null;

        heroSpawns = null;
        barriers = null;

        animA = null;

        barrierFrames = null;

        // level background
        releaseDefuseAssets();

        soldierImage = null;

        flashImage = null;

        celsiusImage = null;

        lockedMissionImage = null;

        terroristKilled = false;
    }

    /**
     * Puts all per-level counters, timers and flags back to their start values; called from
     * clearWorld on every level change.
     */
    public void resetState() {
        meleeMode = false;
        pairTable33Count = 0;
        stepPositionsCount = 0;
        ladderExitTableCount = 0;
        dead = false;
        gunmanSpawnsCount = 0;
        gunmanPatrolLengthsCount = 0;
        walkerSpawnsCount = 0;
        walkerPatrolRangesCount = 0;
        exitState = 0;
        exitStep = 0;
        chaserSpawnsCount = 0;
        chaserRangesCount = 0;
        anchorsCount = 0;
        anchorWidthsCount = 0;
        endingReached = false;
        changingLevel = false;
        hostageSpawnsCount = 0;
        introSpawnsCount = 0;
        barrelSpawnsCount = 0;
        itemPositionsCount = 0;
        goalMarkersCount = 0;
        flagSpawnsCount = 0;
        signPositionsCount = 0;
        engaged = false;
        fadeLeft = 0;
        fadeRight = 0;
        animTick = 0;
        fadeDelay = 0;
        healthDropRolled = false;
        healthPickupShown = false;
        ammoDropRolled = false;
        ammoPickupShown = false;
        windowOverlayCount = 0;
        leftPaneCount = 0;
        rightPaneCount = 0;
        slotCount = 0;
        markerCount = 0;
        markerPositionsCount = 0;
        cameraX = 0;
        cameraY = 0;
        cursorIndexX = 0;
        cursorIndexY = 0;
        loadProgress = -50;
        direction = 8;
        currentTime = 0L;
        startTime = 0L;
        countdown = 9;
        secondsLeft = 60;
        // Screen 6 gets a 99 time limit; every other screen gets 49.
        if (nextState == 6) {
            timeLeft = 99;
        } else {
            timeLeft = 49;
        }
        longMode = false;
        currentCol = 0;    //current column position while choosing row
        currentColOffset = 0;    //row being moved
        currentRow = 0;    // current row position while choosing bush
        currentRowOffset = 0;
        glassHitShown = false;    // if an redraw delay is still running
        glassHitRunning = false;    // result for selection attempt
        selectedIndex = 0;
        matchCount = 0;
        rightCount = 0;
        bobOffset = 0;    // moving point for bob animation
        bobRising = true;
        storeyCount = 0;
        alarmCount = 0;
        hintActive = true;
        hitFlag = false;
        hitLanded = false;
        fadeLeft = 0;
        fadeRight = 0;
        armed = false;
        exitOpen = false;
        enemyCount = 0;
        coinSpawnsCount = 0;
        elevatorSpawnsCount = 0;
        barrierSpawnsCount = 0;
        decorSpawnsCount = 0;
        gateSpawnsCount = 0;
        midScenery0Count = 0;
        midScenery1Count = 0;
        midScenery2Count = 0;
        dogTarget = 0;
        farScenery3Count = 0;
        farScenery4Count = 0;
        farScenery5Count = 0;
        farScenery6Count = 0;
        mapScenery8Count = 0;
        mapScenery9Count = 0;
        mapScenery11Count = 0;
        bridgePositionsCount = 0;
        mapScenery13Count = 0;
        cannonTarget = 0;
        cratePositionsCount = 0;
        rocketTarget = 0;
        boxPositionsCount = 0;
        barrelPositionsCount = 0;
        lampPositionsCount = 0;
        cannonPositionsCount = 0;
        foreground39Count = 0;
        minePositionsCount = 0;
        pairTable47Count = 0;
        pairTable48Count = 0;
        ropePositionsCount = 0;
        spawnDataCount = 0;
        grassPositionsCount = 0;
        healthDropRolled = false;
        healthPickupShown = false;
        // isBusy keeps its value through a reset in levels 4 and 5.
        if (levelId != 4 && levelId != 5) {
            isBusy = false;
        }
        dialogState = 0;
        dead = false;
        mineTriggered = false;
        // Assumes mineExploded is at least as long as minePositions; a shorter array would throw.
        if (minePositions != null) {
            for (int i = 0; i < minePositions.length; i++) {
                mineExploded[i] = false;
            }
        }
        lastBlastMine = -100;
        triggeredMine = -100;
        heroCrouching = false;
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
                    g2.drawImage(splashImage, screenWidth2 / 2, screenHeight2 / 2 - 30, Graphics.HCENTER | Graphics.TOP);

                } else {

                    g2.drawImage(loadingImage, screenWidth2 / 2, screenHeight2 / 2 - 50, Graphics.HCENTER | Graphics.TOP);

                    g2.setColor(0x000000);
                    GameConfig.drawText(g2, "CELSIUS...", screenWidth2 / 2, screenHeight2 - 80, 1, 20);

                    // loader color
                    g2.setColor(0xffffff);

                    g2.drawRect(50, screenHeight2 - 60, screenWidth2 - 100, 15); // x,y,width,height

                    // loader fill
                    g2.setColor(58, 97, 6);
                    // The fill width is loadProgress itself, growing one pixel per update inside
                    // the white outline.
                    g2.fillRect(51, screenHeight2 - 59, loadProgress, 13);

                }
                break;
            case 1: // sound prompt

                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                paintHeader(g2);

                title = "SOUND";
                bodyText = "";
                GameConfig.drawTextBox(g2, title, bodyText, 40, 50, 150, 100, 17, 0x000000);

                font.drawString(g2, "Do you want to", screenWidth2 / 2, screenHeight2 / 2 - 20, 17);
                font.drawString(g2, "Enable Sound ?", screenWidth2 / 2, screenHeight2 / 2 + 20, 17);
                // The anchors are Graphics flag sums: 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 17
                // is TOP|HCENTER, so the labels sit in the bottom corners.
                font.drawString(g2, "YES", 1, screenHeight2 - 1, 36);
                font.drawString(g2, "NO", screenWidth2 - 1, screenHeight2 - 1, 40);

                break;
            case 2:
                titleActor.paint(g2);
                font.drawString(g2, "OK", 1, screenHeight2 - 1, 36);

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
                font.drawString(g2, "BACK", screenWidth2 - 1, screenHeight2 - 1, 40);
                break;
            case 5:
                paintState(g2);
                break;
            case 6:
                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                // On screen 6 only level 1 draws its scene; any other level shows a black screen.
                if (levelId == 1) {
                    paintSniperLevel(g2);
                }
                break;
            case 7: // exit prompt

                g2.setColor(0x000000);
                g2.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

                paintHeader(g2);

                title = "EXIT";
                bodyText = "";
                GameConfig.drawTextBox(g2, title, bodyText, 40, 50, 150, 100, 17, 0x000000);
                font.drawString(g2, "Do you really", screenWidth2 / 2, screenHeight2 / 2 - 20, 17);
                font.drawString(g2, "want to Quit?", screenWidth2 / 2, screenHeight2 / 2 + 20, 17);
                font.drawString(g2, "YES", 1, screenHeight2 - 1, 36);
                font.drawString(g2, "NO", screenWidth2 - 1, screenHeight2 - 1, 40);

                break;
            default:
                break;

        }

    }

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
                } else if (playerX - playerWidth / 2 > -70 && playerX + playerWidth / 2 < 390 && playerY - playerHeight > 0 && playerY < screenHeight) {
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
                if (playerX - playerWidth / 2 > -70 && playerX + playerWidth / 2 < 390 && playerY - playerHeight > 0 && playerY < screenHeight) {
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
                        shakeTimer++;
                        if (shakeTimer > 44) {
                            dead = true;
                        }
                    }
                    playerY += 4;
                }
            }
        }
        // clamp the view to the map bounds
        int scnX = Math.max(0, Math.min(cameraX, tileWidth * mapWidthTiles - screenWidth));
        // Vertical counterpart of the horizontal clamp: the view top stays between 0 and the map
        // height in pixels minus the 240-pixel screen height.
        int scrY = Math.max(0, Math.min(cameraY, tileHeight * mapHeightTiles - screenHeight));
        scrollX = scnX;
        scrollY = scrY;
        // When the camera asks for a position beyond the clamp, the view stops, so the player
        // sprite moves on screen instead of the map scrolling under it.
        if (endingVisible && !changingLevel && !scrollLocked) {
            if (cameraX != scnX) {
                // The player moves on screen only while at least 35 pixels from the side it is
                // heading toward (left edge 35, right edge 285 of 320) and fully inside the
                // screen. This stops the sprite from walking off screen once the view is pinned.
                if ((playerX >= 35 && player2.getVelocityX() < 0 || playerX <= 285 && player2.getVelocityX() > 0) && playerX - playerWidth / 2 > 0 && playerX + playerWidth / 2 < screenWidth
                        && playerY - playerHeight > 0 && playerY < screenHeight) {
                    playerX += player2.getVelocityX();
                }
                // The stored camera is pulled back to the right limit so that it does not drift
                // further past the map edge each frame.
                if (cameraX > tileWidth * mapWidthTiles - screenWidth) {
                    cameraX = tileWidth * mapWidthTiles - screenWidth;
                }
            }
            if (cameraY > tileHeight * mapHeightTiles - screenHeight) {
                cameraY = tileHeight * mapHeightTiles - screenHeight;
            }
            // Same rule vertically: the sprite moves on screen only while 35 pixels away from the
            // top or bottom edge (205 of 240) in its direction of travel.
            if ((playerY >= 35 && player2.getVelocityY() < 0 || playerY <= 205 && player2.getVelocityY() > 0) && playerX - playerWidth / 2 > 0 && playerX + playerWidth / 2 < screenWidth
                    && playerY - playerHeight > 0 && playerY < screenHeight) {
                playerY += player2.getVelocityY();
            }
        }
        mapView.setPosition(scnX, scrY);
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
        playerWidth = player2.getSprite().getFrameWidth(player2.getDirection());
        playerHeight = player2.getSprite().getFrameHeight(player2.getDirection());
    }

    public void initPlayer() {
        // The frames are read before the animation, and the resource is closed only after both.
        // Every loader below keeps this order.
        Sprite[] sprPlayer = ResourceLoader.loadSprites(7175);
        animA = ResourceLoader.loadAnimation(7169);
        ResourceLoader.closeResource();
        animA.setFrames(sprPlayer);
        // The actor and the level reset happen only on the first call. Later calls just reload
        // animA's frames, and the existing actor does not pick up that new animA.
        if (player2 == null) {
            player2 = new Actor();
            player2.setAnimation(animA);
            resetLevel();
        }
    }

    public void loadBarrierSprites() {
        barrierFrames = ResourceLoader.loadSprites(7183);
        animA = ResourceLoader.loadAnimation(7173);
        ResourceLoader.closeResource();
        animA.setFrames(barrierFrames);
        // Only empty slots are filled, so calling this again keeps existing hostages and their
        // positions. barrierSpawns must have at least barriers.length rows.
        for (int i = 0; i < barriers.length; i++) {
            if (barriers[i] == null) {
                barriers[i] = new Actor();
                barriers[i].setAnimation(animA);
                barriers[i].setAction(2);
                barriers[i].setDirection(0);
                barriers[i].setX(barrierSpawns[i][0]);
                barriers[i].setY(barrierSpawns[i][1]);
                barrierX[i] = (short) barriers[i].getX();
                barrierY[i] = (short) barriers[i].getY();
            }
        }

    }

    public void loadMineBlastSprites() {
        if (mineBlastFrames == null) {
            mineBlastFrames = ResourceLoader.loadSprites(7174);
            mineBlastAnim = ResourceLoader.loadAnimation(7168);
            ResourceLoader.closeResource();
            mineBlastAnim.setFrames(mineBlastFrames);
        }
        if (mineBlast == null) {
            mineBlast = new Actor();
            mineBlast.setAnimation(mineBlastAnim);
            mineBlast.setAction(7);
        }
    }

    public void loadPickupImages() {
        if (ammoPickupImage == null) {
            ammoPickupImage = ResourceLoader.getImage(7188);
        }
        if (healthPickupImage == null) {
            healthPickupImage = ResourceLoader.getImage(7199);
        }
        if (pickupEffectImage == null) {
            pickupEffectImage = ResourceLoader.getImage(2087);
        }
    }

    public void loadGunmanSprites() {
        Sprite[] sprGunman = ResourceLoader.loadSprites(7176);
        animA = ResourceLoader.loadAnimation(7170);
        ResourceLoader.closeResource();
        animA.setFrames(sprGunman);
        // Spawn coordinates come from gunmanSpawns, one row per slot. The cached enemyX2/enemyY2
        // are written only for newly created actors.
        for (int i = 0; i < actorsA.length; i++) {
            if (actorsA[i] == null) {
                actorsA[i] = new Actor();
                actorsA[i].setAnimation(animA);
                actorsA[i].setAction(0);
                actorsA[i].setDirection(0);
                actorsA[i].setX(gunmanSpawns[i][0]);
                actorsA[i].setY(gunmanSpawns[i][1]);
                enemyX2[i] = (short) actorsA[i].getX();
                enemyY2[i] = (short) actorsA[i].getY();
            }
        }

    }

    public void loadBackdropImages() {
        if (backdropImageA == null) {
            backdropImageA = ResourceLoader.getImage(3097);
        }
        if (backdropImageB == null) {
            backdropImageB = ResourceLoader.getImage(3088);
        }
        if (goalMarkerImage == null) {
            goalMarkerImage = ResourceLoader.getImage(3100);
        }
    }

    public void loadWalkerSprites() {
        Sprite[] sprWalker = ResourceLoader.loadSprites(7177);
        animA = ResourceLoader.loadAnimation(7171);
        ResourceLoader.closeResource();
        animA.setFrames(sprWalker);
        blastFrames = ResourceLoader.loadSprites(7174);
        blastAnim = ResourceLoader.loadAnimation(7168);
        ResourceLoader.closeResource();
        blastAnim.setFrames(blastFrames);
        thrownBombImage = ResourceLoader.getImage(7185);
        // Each bomb slot uses animA, while its wire pair in actorsC/blastOverlays uses blastAnim. The
        // HitRects are rebuilt on every pass of this loop, not once.
        for (int i = 0; i < actorsB.length; i++) {
            if (actorsB[i] == null) {
                actorsB[i] = new Actor();
                actorsB[i].setAnimation(animA);
                actorsB[i].setAction(0);
                actorsB[i].setDirection(2);
                actorsB[i].setX(walkerSpawns[i][0]);
                actorsB[i].setY(walkerSpawns[i][1]);
                bombX[i] = (short) actorsB[i].getX();
                bombY[i] = (short) actorsB[i].getY();
            }
            smallBombLeft = new HitRect(0, 0, smallBombOffset, 0);
            mediumBombLeft = new HitRect(0, 0, mediumBombOffset, 0);
            bigBombLeft = new HitRect(0, 0, bigBombOffset, 0);
            smallBombRight = new HitRect(0, 0, smallBombOffset, 1);
            mediumBombRight = new HitRect(0, 0, mediumBombOffset, 1);
            bigBombRight = new HitRect(0, 0, bigBombOffset, 1);
        }

        // actorsC and blastOverlays are filled together, keyed on actorsC being empty, so blastOverlays must
        // be at least as long as actorsC. This loop reads bombX/shortsB15, so it must run after
        // the loop above. lastBlastActorX/Y end up holding the last slot created.
        for (int e = 0; e < blastActors.length; e++) {
            if (blastActors[e] == null) {
                blastActors[e] = new Actor();
                blastActors[e].setAnimation(blastAnim);
                blastOverlays[e] = new Actor();
                blastOverlays[e].setAnimation(blastAnim);
                blastActors[e].setAction(6);
                blastActors[e].setDirection(0);
                blastOverlays[e].setAction(6);
                blastOverlays[e].setDirection(0);
                blastActors[e].setX(bombX[e]);
                blastActors[e].setY(bombY[e]);
                lastBlastActorX = (short) blastActors[e].getX();
                lastBlastActorY = (short) blastActors[e].getY();
                blastActorX[e] = (short) blastActors[e].getX();
                // blastActorTopY holds the wire's y minus its height from walkerHeights. For example, y
                // 150 with height 30 gives 120.
                blastActorTopY[e] = (short) (blastActors[e].getY() - walkerHeights[e]);
            }
        }

    }

    public void loadChaserSprites() {
        Sprite[] sprFlyer = ResourceLoader.loadSprites(7178);
        animA = ResourceLoader.loadAnimation(7172);
        ResourceLoader.closeResource();
        animA.setFrames(sprFlyer);
        for (int i = 0; i < actorsF.length; i++) {
            if (actorsF[i] == null) {
                actorsF[i] = new Actor();
                actorsF[i].setAnimation(animA);
                actorsF[i].setAction(0);
                actorsF[i].setDirection(0);
                actorsF[i].setX(chaserSpawns[i][0]);
                actorsF[i].setY(chaserSpawns[i][1]);
                flyerX[i] = (short) actorsF[i].getX();
                flyerY[i] = (short) actorsF[i].getY();
            }
        }

    }

    public void loadSoldierSprites() {
        Sprite[] sprSoldier = ResourceLoader.loadSprites(7176);
        animA = ResourceLoader.loadAnimation(7170);
        ResourceLoader.closeResource();
        animA.setFrames(sprSoldier);
        for (int e = 0; e < soldiers.length; e++) {
            if (soldiers[e] == null) {
                soldiers[e] = new Actor();
                soldiers[e].setAnimation(animA);
                soldiers[e].setAction(2);
                soldiers[e].setDirection(0);
                soldiers[e].setX(anchors[e][0]);
                soldiers[e].setY(anchors[e][1]);
                soldierX[e] = (short) soldiers[e].getX();
                soldierY[e] = (short) soldiers[e].getY();
            }
        }

    }

    public void loadHostageSprites() {
        Sprite[] sprHostage = ResourceLoader.loadSprites(2064);
        animA = ResourceLoader.loadAnimation(2048);
        ResourceLoader.closeResource();
        animA.setFrames(sprHostage);
        for (int i = 0; i < hostages.length; i++) {
            if (hostages[i] == null) {
                hostages[i] = new Actor();
                hostages[i].setAnimation(animA);
                // Hostage slots 0 and 2 start in action 2, and the others start in action 0.
                if (i != 0 && i != 2) {
                    hostages[i].setAction(0);
                } else {
                    hostages[i].setAction(2);
                }
                hostages[i].setDirection(0);
                hostages[i].setX(hostageSpawns[i][0]);
                hostages[i].setY(hostageSpawns[i][1]);
                hostageX[i] = (short) hostages[i].getX();
                hostageY[i] = (short) hostages[i].getY();
            }
        }
        if (bubbleImage == null) {
            bubbleImage = ResourceLoader.getImage(2098);
        }
    }

    public void loadPanelImages() {
        if (hudBackground == null) {
            hudBackground = ResourceLoader.getImage(3098);
        }
        if (hudPanelImage == null) {
            hudPanelImage = ResourceLoader.getImage(2092);
        }
        if (ammoPanelImage == null) {
            ammoPanelImage = ResourceLoader.getImage(2093);
        }
        if (hudIconRight == null) {
            hudIconRight = ResourceLoader.getImage(2091);
        }
        if (hudIconTimer == null) {
            hudIconTimer = ResourceLoader.getImage(7197);
        }
        if (arrowImage == null) {
            arrowImage = ResourceLoader.getImage(2099);
        }
        if (healthBarFillImage == null) {
            healthBarFillImage = ResourceLoader.getImage(7200);
        }
        if (healthBarHitImage == null) {
            healthBarHitImage = ResourceLoader.getImage(2111);
        }
        if (doorImage == null) {
            doorImage = ResourceLoader.getImage(3099);
        }
    }

    public void initDefuseLevel() {
        loadAnswerSlots();
        // Level 4 opens with its hint showing at 50,70. Every other level starts without a hint.
        if (levelId == 4) {
            isBusy = true;
            flashX = 50;
            flashY = 70;
        } else {
            isBusy = false;
        }
        // Both timers start at level init, so elapsed-time counting begins here.
        pauseBegin = System.currentTimeMillis();
        pauseTotal = System.currentTimeMillis();
        if (backgroundImage == null) {
            backgroundImage = ResourceLoader.getImage(4108);
        }
        if (timerPanelImage == null) {
            timerPanelImage = ResourceLoader.getImage(4109);
        }
        if (bombImage == null) {
            bombImage = ResourceLoader.getImage(4115);
        }
        failFrames = ResourceLoader.loadSprites(4106);
        failAnim = ResourceLoader.loadAnimation(4100);
        ResourceLoader.closeResource();
        failAnim.setFrames(failFrames);
        secondFrames = ResourceLoader.loadSprites(4107);
        secondAnim = ResourceLoader.loadAnimation(4101);
        ResourceLoader.closeResource();
        secondAnim.setFrames(secondFrames);
        if (failSprite == null) {
            failSprite = new Actor();
            failSprite.setAnimation(failAnim);
            failSprite.setAction(0);
            failSprite.setDirection(0);
            failSprite.setX(0);
            failSprite.setY(0);
            smokeX = (short) failSprite.getX();
            smokeY = (short) failSprite.getY();
        }
        if (secondSprite == null) {
            secondSprite = new Actor();
            secondSprite.setAnimation(secondAnim);
            secondSprite.setAction(0);
            secondSprite.setDirection(0);
            blastX = (short) secondSprite.getX();
            blastY = (short) secondSprite.getY();
        }
    }

    public void loadDoorwayShields() {
        if (doorwaySprites == null) {
            doorwaySprites = ResourceLoader.loadSprites(2061);
            for (int i = 0; i < introSpawns.length; i++) {
                groupAX[i] = introSpawns[i][0];
                groupAY[i] = introSpawns[i][1];
            }

        }
    }

    public void loadTable83Props() {
        if (coinSprites == null) {
            coinSprites = ResourceLoader.loadSprites(2074);
            for (int i = 0; i < coinSpawns.length; i++) {
                coinX2[i] = coinSpawns[i][0];
                coinY2[i] = coinSpawns[i][1];
            }

        }
    }

    public void loadGatePositions() {
        if (doorFrames == null) {
            doorFrames = ResourceLoader.loadSprites(2051);
        }
        if (doorFramesAlt == null) {
            doorFramesAlt = ResourceLoader.loadSprites(2052);
        }
        for (int i = 0; i < gateSpawns.length; i++) {
            gateX[i] = gateSpawns[i][0];
            gateY[i] = gateSpawns[i][1];
        }

    }

    public void loadFlagPositions() {
        if (flagSprites == null) {
            flagSprites = ResourceLoader.loadSprites(2069);
        }
        for (int i = 0; i < flagSpawns.length; i++) {
            flagX[i] = flagSpawns[i][0];
            flagY[i] = flagSpawns[i][1];
        }

    }

    public void loadElevatorPositions() {
        if (enemySprites == null) {
            enemySprites = ResourceLoader.loadSprites(2066);
        }
        if (elevatorIndicatorImage == null) {
            elevatorIndicatorImage = ResourceLoader.getImage(2100);
        }
        for (int i = 0; i < elevatorSpawns.length; i++) {
            elevatorX[i] = elevatorSpawns[i][0];
            elevatorY[i] = elevatorSpawns[i][1];
        }

    }

    public void loadHintTriggers() {
        for (int i = 0; i < barrelSpawns.length; i++) {
            hintSpotX[i] = barrelSpawns[i][0];
            hintSpotY[i] = barrelSpawns[i][1];
        }

    }

    public void loadCratePositions() {
        if (coinSprites2 == null) {
            coinSprites2 = ResourceLoader.loadSprites(2062);
        }
        for (int i = 0; i < itemPositions.length; i++) {
            itemXs[i] = itemPositions[i][0];
            itemYs[i] = itemPositions[i][1];
        }

    }

    /**
     * Positions are copied only when goalMarkers is present. Without it, exitPointX/exitPointY keep
     * their old values.
     */
    public void loadGoalMarkers() {
        if (goalMarkers != null) {
            for (int i = 0; i < goalMarkers.length; i++) {
                exitPointX[i] = goalMarkers[i][0];
                exitPointY[i] = goalMarkers[i][1];
            }

            return;
        }
    }

    public void drawHints(Graphics g) {
        if (levelId == 2) {
            // The loop runs over barrel spawns because hintDismissed[i] marks hint i as dismissed. While
            // any hint is undismissed, the flash animation is painted once per such hint per
            // frame.
            for (int i = 0; i < barrelSpawns.length; i++) {
                if (!hintDismissed[i]) {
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
                if (alarmCount == 1 && hintActive) {
                    bodyText = "Loss of innocent lives will lead to a mission failure.";
                    paintFlashAnim(g);
                    if (flashFrame >= 4) {
                        GameConfig.drawTextBox(g, "", bodyText, flashX + 10, flashY, 165, 100, 20, 0);
                    }
                    // The hostage-loss message takes priority. The "too many killed" check is
                    // skipped for this index.
                    continue;
                }
                if (alarmCount == 2 && hintActive) {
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
                if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, hintSpotX[i] - scrollX, hintSpotY[i] - scrollY, hintSpotWidth, hintSpotHeight) && !hintDismissed[i]) {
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
                        hintDismissed[i] = true;
                        flashFrame = 0;
                        flashTicks = 0;
                    }
                }
            }

            // While the first hostage warning is up, it consumes the input and the later checks
            // are skipped.
            if (alarmCount == 1 && hintActive) {
                if (isKeyPressed((byte) 21) || isKeyPressed((byte) 8)) {
                    hintActive = false;
                    isBusy = false;
                    flashFrame = 0;
                    flashTicks = 0;
                }
                return;
            }
            // Dismissing the "too many killed" notice switches to draw state 106.
            if (alarmCount == 2 && hintActive && (isKeyPressed((byte) 21) || isKeyPressed((byte) 8))) {
                isBusy = false;
                hintActive = false;
                alarmCount = 0;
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

    public void reloadMagazine() {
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
        g.drawImage(hudPanelImage, 0, 0, 20);
        g.drawImage(hudIconRight, 265, 9, 20);
        g.drawImage(ammoPanelImage, 210, 4, 20);
        // -1 is 0xFFFFFFFF, which selects white.
        g.setColor(-1);
        font.drawString(g, (new StringBuffer()).append(barValue).toString(), 210, 16, 20);
        g.setColor(-1);
        font.drawString(g, (new StringBuffer(" / ")).append(ammo).toString(), 228, 16, 20);
        // The bar is shown shortened from the right by barClipOffset. The clip must be restored to
        // the full screen afterwards, or later drawing would stay clipped.
        g.setClip(75, 12, healthBarFillImage.getWidth() - barClipOffset, healthBarFillImage.getHeight());
        g.drawImage(healthBarFillImage, 75, 12, 20);
        if (alerted) {
            g.setClip(79, 12, healthBarHitImage.getWidth() - barClipOffset, healthBarHitImage.getHeight());
            g.drawImage(healthBarHitImage, 79, 12, 20);
        }
        g.setClip(0, 0, screenWidth2, screenHeight2);
    }

    public void drawBackdrops(Graphics g) {
        // Backdrop A sits at map x 0 and backdrop B at map x 4400. Both are shifted by the scroll
        // to get screen coordinates.
        g.drawImage(backdropImageA, 0 - scrollX, trackStart - scrollY, 20);
        g.drawImage(backdropImageB, trackLength - scrollX, trackPosition - scrollY, 20);
    }

    public void drawHeroAndBullets(Graphics graphics) {
        player2.draw(graphics, 0, 0, 0);

        if (bubbleImage2 == null) {
            bubbleImage2 = ResourceLoader.getImage(7187);
        }
        // The index steps back on each removal, so the element that slides into the removed slot
        // is still moved and drawn this frame.
        for (int index = 0; index < hazards.size(); index++) {
            // Direction 0 moves right and direction 1 moves left, 10 pixels per frame. Any other
            // direction value leaves x unchanged.
            if (((Bubble) hazards.elementAt(index)).direction == 0) {
                ((Bubble) hazards.elementAt(index)).x += 10;
            } else if (((Bubble) hazards.elementAt(index)).direction == 1) {
                ((Bubble) hazards.elementAt(index)).x -= 10;
            }
            // The bubble's x and y are screen coordinates. Adding scrollX or scrollY turns them
            // into world coordinates for the tile lookup below.
            bubbleX = (short) ((Bubble) hazards.elementAt(index)).x;
            bubbleY = (short) ((Bubble) hazards.elementAt(index)).y;
            if (player2.getDirection() == 0) {
                // The image is a strip of two frames, each half the image width. Frame 1 is drawn
                // when the hero faces direction 0, and frame 0 otherwise.
                drawClippedImage(graphics, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), bubbleX, bubbleY, 1, false);
            } else {
                drawClippedImage(graphics, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), bubbleX, bubbleY, 0, false);
            }
            // Bubbles are only culled on levels 2 and 3. On any other level they keep moving and
            // are never removed here.
            if (levelId == 2) {
                // In world space, bubbleX 100 with scrollX 200 and tileWidth 16 indexes column 18.
                // A position left of the map or past its edge throws an index exception before the
                // x range check is reached.
                if (tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 79 && tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 104
                        && tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 105 && ((Bubble) hazards.elementAt(index)).x > 10
                        && ((Bubble) hazards.elementAt(index)).x < 310) {
                    // Inside this branch x is already strictly between 10 and 310, and the world
                    // checks reduce to 0 <= bubbleX <= 320, so this inner test cannot be true.
                    if (bubbleX + scrollX < scrollX || bubbleX + scrollX > scrollX + screenWidth || ((Bubble) hazards.elementAt(index)).x <= 10
                            || ((Bubble) hazards.elementAt(index)).x >= 310) {
                        hazards.removeElementAt(index--);
                    }
                } else {
                    // A bubble is removed once it reaches a blocking tile (79, 104 or 105 on level
                    // 2) or leaves the 10..310 screen band.
                    hazards.removeElementAt(index--);
                }
            } else if (levelId == 3) {
                // Both comparisons test tile 45, so level 3 has a single blocking tile.
                if (tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 45 && tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 45
                        && ((Bubble) hazards.elementAt(index)).x > 10 && ((Bubble) hazards.elementAt(index)).x < 310) {
                    if (bubbleX + scrollX < scrollX || bubbleX + scrollX > scrollX + screenWidth || ((Bubble) hazards.elementAt(index)).x <= 10
                            || ((Bubble) hazards.elementAt(index)).x >= 310) {
                        hazards.removeElementAt(index--);
                    }
                } else {
                    hazards.removeElementAt(index--);
                }
            }
        }
    }

    public void drawBarriers(Graphics graphics) {

        for (int index = 0; index < barriers.length; index++) {

            barriers[index].draw(graphics, -scrollX, -scrollY, 0);
        }
    }

    public void drawCoins(Graphics graphics) {
        int index = 0;
        while (true) {

            if (index >= itemPositions.length) {
                break;

            }
            coinSprites2[0].draw(graphics, itemXs[index] - scrollX, itemYs[index] - scrollY, 0);

            index++;
        }
    }

    public void drawMineBlast(Graphics graphics) {
        // The blast runs only while a mine has been set off (mineTriggered, set in drawScenery)
        // and that mine has not gone off yet. triggeredMine must already be a valid index
        // here; its initial value of -100 would fail this lookup.
        if (mineTriggered && !mineExploded[triggeredMine]) {

            int frameTime = getElapsedTime();
            mineBlast.update(frameTime);
            mineBlast.setX(minePositions[triggeredMine][0] + 40);
            mineBlast.setY(290);
            // Action 7 is restarted only when it is not already running or when a different mine
            // has been set off. This stops the animation being reset every frame.
            if (mineBlast.getAction() != 7 || triggeredMine != lastBlastMine) {

                lastBlastMine = triggeredMine;
                mineBlast.setAction(7);
                // dialogState is 1 right after a mine is set off. Restarting the sequence in that
                // state empties energy and marks the hero dead.
                if (dialogState == 1) {

                    energy = 0;
                    barClipOffset = baseHealth;
                    dead = true;

                }
            }

            // The sequence counts as finished at frame 11. The mine has then gone off for good, so
            // this block will not run for it again.
            if (mineBlast.getFrameIndex() == 11) {

                mineTriggered = false;
                mineExploded[triggeredMine] = true;
                dialogState = 0;

            }
        }

        // This draw runs even when no blast is active, so mineBlast must never be null.
        mineBlast.draw(graphics, -scrollX, -scrollY, 0);
    }

    public void drawGates(Graphics graphics) {
        int index = 0;
        while (true) {

            if (index >= gateSpawns.length) {
                break;

            }

            // The loop is bounded by treasurePositions but reads gateX and gateY. Those arrays
            // must hold at least that many entries.
            doorFrames[0].draw(graphics, gateX[index] - scrollX, gateY[index] - scrollY, 0);

            // While gateTriggered is set, the alternate door frame is drawn on top of the base
            // frame at the same spot.
            if (gateTriggered) {

                doorFramesAlt[0].draw(graphics, gateX[index] - scrollX, gateY[index] - scrollY, 0);

            }

            index++;
        }
    }

    public void snapHeroToCarrier() {
        player2.setAction(14);
        if (player2.getDirection() == 0) {
            // The hero is placed 2 pixels left of the spawn x when facing direction 0, and 5
            // pixels right otherwise. The result is shifted into screen space by the camera
            // offset.
            player2.setX(spawnData[currentSpawn][0] - 2 - mapView.getViewX());
        } else {

            player2.setX(spawnData[currentSpawn][0] + 5 - mapView.getViewX());
        }
    }

    /**
     * Every carrier is advanced by stepMillis, then tested against the hero. The result decides
     * whether the hero stays attached to the current carrier.
     */
    public void updateCarriers(int stepMillis) {
        if (heroSpawns == null) {
            return;
        }

        int index = 0;
        while (true) {

            if (index >= heroSpawns.length) {
                break;
            }

            heroSpawns[index].update(stepMillis);
            index++;
        }
        boolean hit = checkCollision(heroSpawns, player2);
        // A collision only counts while the hero is in one of actions 13, 14, 15, 17, 18, 21 or
        // 22.
        if (player2.getAction() != 13 && player2.getAction() != 14 && player2.getAction() != 17 && player2.getAction() != 18 && player2.getAction() != 15 && player2.getAction() != 21
                && player2.getAction() != 22) {
            hit = false;
        }
        // While grounded, only actions 21 and 22 can still register a collision.
        if (heroGrounded && player2.getAction() != 21 && player2.getAction() != 22) {
            hit = false;
        }
        if (hit) {
            introDone = true;
            if (player2.getAction() == 13 || player2.getAction() == 14 || player2.getAction() == 17 || player2.getAction() == 18 || player2.getAction() == 15) {
                // In actions 14 and 15 the hero follows the spawn's frame step. Steps 0 and 2 add
                // no offset, step 1 adds -2, and any other step adds +2. For example, facing 0 at
                // step 1 gives spawn x - 2 - 2.
                if (player2.getAction() == 14 || player2.getAction() == 15) {
                    int offset;
                    if (player2.getDirection() == 0) {
                        offset = 0;
                        int step = heroSpawns[currentSpawn].getFrame();
                        if (step == 0 || step == 2) {
                            offset = 0;
                        } else if (step == 1) {
                            offset = -2;
                        } else {
                        	offset = 2;
                        }
                        player2.setX(spawnData[currentSpawn][0] - 2 + offset - mapView.getViewX());
                    } else {
                        offset = 0;
                        int step = heroSpawns[currentSpawn].getFrame();
                        if (step == 0 || step == 2) {
                            offset = 0;
                        } else if (step == 1) {
                            offset = -2;
                        } else {

                            offset = 2;
                        }
                        player2.setX(spawnData[currentSpawn][0] + 5 + offset - mapView.getViewX());
                    }
                }
                return;
            } else {
                // In actions 17, 18, 21 or 22 the hero switches to the spawn it just touched.
                // checkCollision stores that spawn's index in collisionIndex.
                currentSpawn = collisionIndex;
                snapHeroToCarrier();
                return;
            }
        }
        // With no contact, action 15 falls back to 1 and actions 13 and 14 change to 17.
        if (player2.getAction() == 13 || player2.getAction() == 14 || player2.getAction() == 15) {
            if (player2.getAction() == 15) {
                player2.setAction(1);

            } else {
                player2.setAction(17);
            }
        }
    }

    public void drawGrass(Graphics graphics) {
        if (grassSprites == null) {
            grassSprites = ResourceLoader.loadSprites(5149);
        }
        for (int index = 0; index < grassPositions.length; index++) {
            grassSprites[0].draw(graphics, grassPositions[index][0] - scrollX, grassPositions[index][1] - scrollY, 0);
        }
    }

    public void loadLevelObjects() {
        if (levelId == 5) {
            Sprite[] sprites = ResourceLoader.loadSprites(5150);
            Animation anim = ResourceLoader.loadAnimation(5121);
            // Loading is finished before the sprites are attached to the animation.
            ResourceLoader.closeResource();
            anim.setFrames(sprites);
            // The spawn count comes from spawnDataCount, and spawnData needs at least that many rows
            // of {x, y, action}. If spawnDataCount is 0, the array is empty and updateCarriers does no work.
            heroSpawns = new Actor[spawnDataCount];
            for (int index = 0; index < heroSpawns.length; index++) {
                heroSpawns[index] = new Actor();
                heroSpawns[index].setAnimation(anim);
                heroSpawns[index].setAction(spawnData[index][2]);
                heroSpawns[index].setX(spawnData[index][0]);
                heroSpawns[index].setY(spawnData[index][1]);
            }
            return;
        }
    }


    /**
     * On a hit, this returns true and stores the index of the first overlapping actor in
     * collisionIndex. On a miss, collisionIndex keeps its old value.
     */
    public boolean checkCollision(Actor[] actors, Actor actor) {
        int found = 0;
        if (actors != null && actor != null) {
            for (int actorIndex = 0; actorIndex < actors.length; actorIndex++) {
                // Only actors near the visible area are tested.
                if (actors[actorIndex].getX() - mapView.getViewX() >= -160 && actors[actorIndex].getX() - mapView.getViewX() <= 480) {
                    int count = actors[actorIndex].getLayerCount();
                    for (int partIndex = 0; partIndex < count; partIndex++) {
                        // The hitboxes are written into shared static arrays, so this method must
                        // not be called re-entrantly. The offsets added below change the shared
                        // boxes in place.
                        int boxCount = actors[actorIndex].getHitboxes(candidateHitboxes, partIndex);
                        for (int hitIndex = 0; hitIndex < boxCount; hitIndex++) {
                            Hitbox actorBox = candidateHitboxes[hitIndex];
                            // The actor boxes are moved into screen space by subtracting the
                            // camera offset. The other actor's boxes only get its own position
                            // added, so that actor's position is taken to be in screen space
                            // already.
                            actorBox.x += actors[actorIndex].posX - mapView.getViewX();
                            actorBox.y += actors[actorIndex].posY - mapView.getViewY();
                            int count2 = actor.getLayerCount();
                            for (int otherPartIndex = 0; otherPartIndex < count2; otherPartIndex++) {
                                int otherHitCount = actor.getHitboxes(probeHitboxes, otherPartIndex);
                                for (int otherHitIndex = 0; otherHitIndex < otherHitCount; otherHitIndex++) {
                                    Hitbox otherBox = probeHitboxes[otherHitIndex];
                                    otherBox.x += actor.posX;
                                    otherBox.y += actor.posY;
                                    if (otherBox.intersects(actorBox)) {
                                        collisionIndex = actorIndex;
                                        int hit = 1;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void drawScenery(Graphics graphics) {
        int index;
        // Far layers scroll slower for a parallax effect.
        for (index = 0; index < farScenery6.length; index++) {
            farScenery6Frames[0].draw(graphics, farScenery6[index][0] - scrollX / 4, farScenery6[index][1] - scrollY, 0);
        }
        for (index = 0; index < farScenery3.length; index++) {
            farScenery3Frames[0].draw(graphics, farScenery3[index][0] - scrollX / 4, farScenery3[index][1] - scrollY, 0);
        }
        for (index = 0; index < farScenery4.length; index++) {
            farScenery4Frames[0].draw(graphics, farScenery4[index][0] - scrollX / 4, farScenery4[index][1] - scrollY, 0);
        }
        for (index = 0; index < farScenery5.length; index++) {
            farScenery5Frames[0].draw(graphics, farScenery5[index][0] - scrollX / 4, farScenery5[index][1] - scrollY, 0);
        }
        for (index = 0; index < midScenery2.length; index++) {
            // The layer divisors run 4, 3, 2, 1. For example, with scrollX 120 the layers shift by
            // 30, 40, 60 and 120 pixels.
            midScenery2Frames[0].draw(graphics, midScenery2[index][0] - scrollX / 3, midScenery2[index][1] - scrollY, 0);
        }
        for (index = 0; index < midScenery0.length; index++) {
            midScenery0Frames[0].draw(graphics, midScenery0[index][0] - scrollX / 3, midScenery0[index][1] - scrollY, 0);
        }
        for (index = 0; index < midScenery1.length; index++) {
            midScenery1Frames[0].draw(graphics, midScenery1[index][0] - scrollX / 3, midScenery1[index][1] - scrollY, 0);
        }
        for (index = 0; index < boxPositions.length; index++) {
            boxFrames[0].draw(graphics, boxPositions[index][0] - scrollX / 2, boxPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < barrelPositions.length; index++) {
            barrelFrames[0].draw(graphics, barrelPositions[index][0] - scrollX / 2, barrelPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < cratePositions.length; index++) {
            crateFrames[0].draw(graphics, cratePositions[index][0] - scrollX / 2, cratePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < mapScenery11.length; index++) {
            mapScenery11Frames[0].draw(graphics, mapScenery11[index][0] - scrollX, mapScenery11[index][1] - scrollY, 0);
        }
        for (index = 0; index < mapScenery13.length; index++) {
            mapScenery13Frames[0].draw(graphics, mapScenery13[index][0] - scrollX, mapScenery13[index][1] - scrollY, 0);
        }
        for (index = 0; index < lampPositions.length; index++) {
            lampFrames[0].draw(graphics, lampPositions[index][0] - scrollX, lampPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < bridgePositions.length; index++) {
            bridgeFrames[0].draw(graphics, bridgePositions[index][0] - scrollX, bridgePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < mapScenery8.length; index++) {
            mapScenery8Frames[0].draw(graphics, mapScenery8[index][0] - scrollX, mapScenery8[index][1] - scrollY, 0);
        }
        for (index = 0; index < mapScenery9.length; index++) {
            mapScenery9Frames[0].draw(graphics, mapScenery9[index][0] - scrollX, mapScenery9[index][1] - scrollY, 0);
        }
        for (index = 0; index < cannonPositions.length; index++) {
            cannonFrames[0].draw(graphics, cannonPositions[index][0] - scrollX, cannonPositions[index][1] - scrollY, 0);
        }

        for (index = 0; index < minePositions.length; index++) {
            if (minePositions[index][0] - mapView.getViewX() >= -160 && minePositions[index][0] - mapView.getViewX() <= 480) {
                mineFrames[0].draw(graphics, minePositions[index][0] - scrollX, minePositions[index][1] - scrollY, 0);
                // The trigger is a 25x10 zone at offset (+30, -25) from the mine's screen
                // position, tested against the hero's box. The hero's box is centred on playerX
                // and extends up from playerY.
                if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, minePositions[index][0] - scrollX + 30, minePositions[index][1] - scrollY - 25, 25,
                        10) && triggeredMine != index) {
                    triggeredMine = index;
                    mineTriggered = true;
                    dialogState = 1;
                }
            }
        }
        for (index = 0; index < markerPositions.length; index++) {
            flagFrames[0].draw(graphics, markerPositions[index][0] - scrollX, markerPositions[index][1] - scrollY, 0);
        }
    }

    public void drawTrees(Graphics graphics) {
        for (int index = 0; index < foreground39.length; index++) {
            foreground39Frames[0].draw(graphics, foreground39[index][0] - scrollX, foreground39[index][1] - scrollY, 0);
        }
    }

    public void drawRocks(Graphics graphics) {
        for (int index = 0; index < signPositions.length; index++) {
            signFrames[0].draw(graphics, signPositions[index][0] - scrollX, signPositions[index][1] - scrollY, 0);
        }
    }

    public void drawBushes(Graphics graphics) {
        for (int index = 0; index < ropePositions.length; index++) {
            ropeFrames[0].draw(graphics, ropePositions[index][0] - scrollX, ropePositions[index][1] - scrollY, 0);
        }
    }

    public void spawnPickups() {
        // Each roll is made only while its drop is not already pending, which gives at most one
        // health drop and one ammo drop at a time. randomInRange comes from the base class, so its
        // exact odds are not shown here.
        if (energy < baseHealth / 2 && !healthDropRolled) {
            spawnRoll = randomInRange(0, 2, 10);
            if (spawnRoll == 1) {
                healthDropRolled = true;
                healthPickupShown = true;
            }
        }
        if (ammo < 30 && !ammoDropRolled) {
            spawnRoll = randomInRange(0, 1, 10);
            if (spawnRoll == 1) {
                ammoDropRolled = true;
                ammoPickupShown = true;
            }
        }
    }

    public void updatePickups(Graphics graphics) {
        // The shared animation frame advances every 4 ticks and wraps from 4 back to 0, which
        // gives frames 0..3.
        effectTicks++;
        if (effectTicks % 4 == 0) {
            effectFrame++;
        }
        if (effectFrame > 3) {
            effectFrame = 0;
        }
        if (healthPickupShown) {
            graphics.drawImage(healthPickupImage, healthPickupX - scrollX, healthPickupY - scrollY, 20);
            drawClippedImage(graphics, pickupEffectImage, pickupEffectImage.getWidth() / 4, pickupEffectImage.getHeight(), healthPickupX - scrollX - 7, healthPickupY - scrollY - effectOffset, effectFrame, false);
        }
        if (ammoPickupShown) {
            graphics.drawImage(ammoPickupImage, ammoPickupX - scrollX, ammoPickupY - scrollY, 20);
            drawClippedImage(graphics, pickupEffectImage, pickupEffectImage.getWidth() / 4, pickupEffectImage.getHeight(), ammoPickupX - scrollX, ammoPickupY - scrollY - effectOffset, effectFrame, false);
        }

        if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, healthPickupX - scrollX, healthPickupY - scrollY, healthPickupImage.getWidth(), healthPickupImage.getHeight())
                && healthPickupShown) {
            healthPickupShown = false;
            // Health gives +40, and applyDamage is then called to redraw the bar. If alertCounter
            // matches a damage level, that damage is also applied.
            energy += 40;

            applyDamage();

        }
        if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, ammoPickupX - scrollX, ammoPickupY - scrollY, ammoPickupImage.getWidth(), ammoPickupImage.getHeight())
                && ammoPickupShown) {
            ammoPickupShown = false;
            // The active flag is cleared only when the shield is collected with ammo at zero or
            // below, before the +20 is added.
            if (ammo <= 0) {
                meleeMode = false;
            }
            ammo += 20;
        }
    }

    public void drawGunmen(Graphics graphics) {
        for (int index = 0; index < actorsA.length; index++) {
            // Once a gunman is removed (gunmanRemoved), it is no longer drawn or updated.
            if (!gunmanRemoved[index]) {
                actorsA[index].draw(graphics, -scrollX, -scrollY, 0);
            }
            if (flagsA[index] && !gunmanRemoved[index]) {
                gunmanRemoveTicks[index]++;

                // On the fifth tick after a gunman falls, drop spawn points are placed at the gunman's
                // x, 10 pixels above the hero. This happens only when no drop is currently shown.
                if (gunmanRemoveTicks[index] == 5 && !ammoPickupShown && !healthPickupShown) {
                    healthPickupX = enemyX2[index];
                    healthPickupY = playerY + scrollY - 10;
                    ammoPickupX = enemyX2[index];
                    ammoPickupY = playerY + scrollY - 10;
                    spawnPickups();
                }
            }
            // gunmanRemoveTicks starts at 0, so this check is already true on the first frame flagsA is set.
            // The tick-5 drop roll above can then never run.
            if (flagsA[index] && gunmanRemoveTicks[index] % 6 == 0) {
                gunmanRemoveTicks[index] = 6;
                gunmanRemoved[index] = true;
            }
        }
    }

    public void drawShots(Graphics graphics) {

        for (int index = 0; index < enemyShots.size(); index++) {
            if (((Bubble) enemyShots.elementAt(index)).direction == 0) {
                ((Bubble) enemyShots.elementAt(index)).x += 7;
            } else if (((Bubble) enemyShots.elementAt(index)).direction == 1) {
                ((Bubble) enemyShots.elementAt(index)).x -= 7;
            }
            projX = (short) ((Bubble) enemyShots.elementAt(index)).x;
            projY = (short) ((Bubble) enemyShots.elementAt(index)).y;
            if (((Bubble) enemyShots.elementAt(index)).direction == 0) {
                drawClippedImage(graphics, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 1, false);
            } else if (((Bubble) enemyShots.elementAt(index)).direction == 1) {
                drawClippedImage(graphics, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 0, false);
            }

            // The shot is removed when it reaches tile 104 or 105 on any level, or tile 79 on
            // level 2 only.
            if (tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] != 104 && tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] != 105
                    && (tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] != 79 || levelId != 2)) {
                // A shot that hits the hero raises the alert at the lowest damage level. The
                // damage itself is applied later, in applyDamage.
                if (rectsOverlap(projX, projY, 6, 2, playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight) && !dead) {
                    enemyShots.removeElementAt(index--);
                    alerted = true;
                    alertCounter = dmgLight;
                } else if (projX + scrollX < scrollX || projX + scrollX > scrollX + screenWidth) {
                    enemyShots.removeElementAt(index--);
                }
            } else {
                enemyShots.removeElementAt(index--);
            }
        }
    }

    public void applyDamage() {
        if (alertCounter == dmgLight) {
            energy--;
        } else if (alertCounter == dmgMedium) {
            energy -= 3;
        } else if (alertCounter == dmgHeavy) {
            energy -= 25;
        } else if (alertCounter == dmgFatal) {
            energy = 0;
        }
        // Integer math is used: for example, energy 40 gives 93*40/100 = 37 pixels filled and a
        // clip offset of 56.
        barFilledWidth = barFullWidth * energy / baseHealth;
        barClipOffset = barFullWidth - barFilledWidth;
        // On death, energy is refilled to baseHealth, and dead stays set so other code can handle
        // it.
        if (energy <= 0) {
            dead = true;
            energy = baseHealth;
        }
    }

    /**
     * Called once per frame; it both draws and advances state, so the bomb timers, projectile
     * steps and hit flags move forward only when it runs. Skipping a paint freezes them, and
     * calling it twice in a frame moves them twice.
     */
    public void paintBombs(Graphics g) {
    // ===============================
    // BOMB PROCESSING
    // ===============================
    for (int i = 0; i < actorsB.length; i++) {
        // A walker whose removed flag is set is no longer drawn, and none of its six projectiles
        // is processed again.
        if (!walkerRemoved[i]) {
            actorsB[i].draw(g, -scrollX, -scrollY, 0);
        }
 
        if (activated[i] && !walkerRemoved[i]) {
            // Bumped every frame while the walker is activated and not yet removed. Because it is
            // a byte it would wrap past 127, but the modulo check below stops it long before that.
            walkerRemoveTicks[i]++;
            // Fires on exactly the fifth tick, so the pickup spawn happens once per source. It is
            // skipped while ammoPickupShown or healthPickupShown is set, and nothing retries it later.
            if (walkerRemoveTicks[i] == 5 && !ammoPickupShown && !healthPickupShown) {
                // The effect and shield share the source's x and sit 10 pixels above the player's
                // world y. With playerY 150 and scrollY 40, healthPickupY comes out as 180.
                healthPickupX = bombX[i]; healthPickupY = playerY + scrollY - 10;
                ammoPickupX = bombX[i]; ammoPickupY = playerY + scrollY - 10;
                spawnPickups();
            }
        }

        // This runs after the increment above, so a source that started at 0 reaches 6 on its
        // sixth frame and is marked removed there. The timer is then pinned at 6, which keeps it
        // from climbing again.
        if (activated[i] && (walkerRemoveTicks[i] % 6 == 0)) { // marks the walker as removed
            walkerRemoveTicks[i] = 6;
            walkerRemoved[i] = true;
        }
 
        // The six projectile blocks below all share hitTarget, hitBlank, hitTypeA and hitTypeB.
        // Each block can therefore see flags that an earlier block set in the same frame.
        if (!walkerRemoved[i]) {
            // SMALL BOMB LEFT
            if (smallBombLeftActive[i]) {
                // The first pass of a launch jumps the index ahead by 10 and keeps the starting
                // point in savedX and savedY. Later passes move the point at that index instead.
                // The index must stay below count, or the array reads go out of bounds.
                if (smallBombLeft.index < smallBombLeft.count - 10) {
                    smallBombLeft.savedX = smallBombLeft.xs[smallBombLeft.index];
                    smallBombLeft.savedY = smallBombLeft.ys[smallBombLeft.index];
                    smallBombLeft.index += 10;
                    smallBombLeft.hidden = false;
                } else {
                    // The left-side projectiles drift 5 pixels left and 10 pixels down each frame;
                    // the right-side ones move +5 in x instead. After 4 frames a point starting at
                    // (100, 50) is at (80, 90).
                    smallBombLeft.xs[smallBombLeft.index] -= 5;
                    smallBombLeft.ys[smallBombLeft.index] += 10;
                }
 
                // The player's box is four player widths wide, centred on playerX, and reaches up
                // one player height from playerY. The bomb's box uses screen coordinates, with the
                // scroll subtracted, and the size of thrownBombImage.
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - scrollX - (smallBombOffset - 15),
                    smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2,
                    thrownBombImage.getWidth(),
                    thrownBombImage.getHeight()
                )) {
                    // This only ever sets the flag. It is cleared when this or a later block
                    // resolves the projectile, so one overlap is remembered until the projectile
                    // lands.
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                // Tile lookups can go out of bounds once a projectile leaves the map; the catch
                // below treats that as the projectile ending, with no blast.
                try {
                    switch (levelId) {
                        case 2:
    // The tile index is the world pixel position divided by 8. A negative world x truncates toward
    // zero, so values from -7 to -1 still land on column 0 and do not throw.
    hitBlank = (tileMap[(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - (smallBombOffset - 15)) / 8][(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 0);
    hitTypeA = (tileMap[(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - (smallBombOffset - 15)) / 8][(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 101);
    hitTypeB = (tileMap[(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - (smallBombOffset - 15)) / 8][(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 102);
    break;

                        case 3:
    // The tile codes that end a projectile differ by level: 0, 101 and 102 on level 2, and 229,
    // 230 and 231 on level 3. On any other level the switch matches nothing, so the flags keep
    // whatever value they had before.
    hitBlank = (tileMap[(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - (smallBombOffset - 15)) / 8][(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 229);
    hitTypeA = (tileMap[(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - (smallBombOffset - 15)) / 8][(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 230);
    hitTypeB = (tileMap[(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - (smallBombOffset - 15)) / 8][(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 231);
    break;

                    }
                    // Level 5 skips the tile test and uses the screen-bottom test further down. On
                    // levels other than 2, 3 and 5, flags left over from an earlier block can
                    // still end this projectile here.
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
                         
                        smallBombLeftActive[i] = false;
                        smallBombLeft.hidden = true;
                         
                        if (hitTarget) {
                            alerted = true;
                            // A recorded overlap turns into damage only when the projectile lands.
                            // alertCounter takes the dmgHeavy value, 3 by default.
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        // Here the blast x subtracts the full smallBombOffset, while the tile
                        // probe subtracted smallBombOffset minus 15. That puts the blast 15 pixels
                        // left of the probe, so with an offset of 36 it sits 36 to the left of the
                        // projectile point.
                        blastActors[i].setX(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - smallBombOffset);
                        blastActors[i].setY(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                        highlightItem(explosionSoundId);
 
                        blastActors[i].setAction(8);
                        // The point that moved is reset to the launch position, and the index goes
                        // to 20, ready for the next launch.
                        smallBombLeft.xs[smallBombLeft.index] = smallBombLeft.savedX;
                        smallBombLeft.ys[smallBombLeft.index] = smallBombLeft.savedY;
                        // Setting the index to 20 assumes count is greater than 20. The first-pass
                        // test then goes by whether 20 is below count minus 10.
                        smallBombLeft.index = 20;
                    }
                } catch (Exception ex) {
                     
                    smallBombLeftActive[i] = false;
                    smallBombLeft.hidden = true;
                     
                    smallBombLeft.xs[smallBombLeft.index] = smallBombLeft.savedX;
                    smallBombLeft.ys[smallBombLeft.index] = smallBombLeft.savedY;
                    smallBombLeft.index = 20;
                }
 
                // On level 5 a projectile ends once its screen y passes 200. It damages the player
                // only if the player is also below 190 on the screen.
                if ((smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2) > 200 && (levelId == 5)) {
                     
                    smallBombLeftActive[i] = false;
                    smallBombLeft.hidden = true;
                     
                    if (hitTarget && (playerY > 190))  {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - smallBombOffset);
                    blastActors[i].setY(smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                    blastActors[i].setAction(8);
                    smallBombLeft.xs[smallBombLeft.index] = smallBombLeft.savedX;
                    smallBombLeft.ys[smallBombLeft.index] = smallBombLeft.savedY;
                    smallBombLeft.index = 20;
                }
                // hidden was cleared on the first pass and is set again by each path that ends the
                // projectile. Draw anchor 20 is the standard top-left anchor, Graphics.TOP |
                // Graphics.LEFT.
                if (smallBombLeft.hidden == false) {
                    g.drawImage(thrownBombImage, smallBombLeft.xs[smallBombLeft.index] + walkerSpawns[i][0] - scrollX - smallBombOffset, smallBombLeft.ys[smallBombLeft.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2), 20);
                }
            }
 
            // SMALL BOMB RIGHT
            if (smallBombRightActive[i]) {
                // This block mirrors the small left block. Its probe, hit box and blast are moved
                // right by smallBombOffset rather than left.
                if (smallBombRight.index < smallBombRight.count - 10) {
                    smallBombRight.savedX = smallBombRight.xs[smallBombRight.index];
                    smallBombRight.savedY = smallBombRight.ys[smallBombRight.index];
                    smallBombRight.index += 10;
                    smallBombRight.hidden = false;
                } else {
                    smallBombRight.xs[smallBombRight.index] += 5;
                    smallBombRight.ys[smallBombRight.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] - scrollX + smallBombOffset,
                    smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2),
                    thrownBombImage.getWidth(),
                    thrownBombImage.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset) / 8][(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset) / 8][(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset) / 8][(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset) / 8][(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset) / 8][(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset) / 8][(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
                         
                        smallBombRightActive[i] = false;
                        smallBombRight.hidden = true;
                         
                        if (hitTarget) {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        blastActors[i].setX(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset);
                        blastActors[i].setY(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                        highlightItem(explosionSoundId);
 
                        blastActors[i].setAction(8);
                        smallBombRight.xs[smallBombRight.index] = smallBombRight.savedX;
                        smallBombRight.ys[smallBombRight.index] = smallBombRight.savedY;
                        smallBombRight.index = 20;
                    }
                } catch (Exception ex) {
                     
                    smallBombRightActive[i] = false;
                    smallBombRight.hidden = true;
                     
                    smallBombRight.xs[smallBombRight.index] = smallBombRight.savedX;
                    smallBombRight.ys[smallBombRight.index] = smallBombRight.savedY;
                    smallBombRight.index = 20;
                }
 
                if ((smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2) > 200 && (levelId == 5))  {
                     
                    smallBombRightActive[i] = false;
                    smallBombRight.hidden = true;
                     
                    if (hitTarget && (playerY > 190)) {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] + smallBombOffset);
                    blastActors[i].setY(smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                    blastActors[i].setAction(8);
                    smallBombRight.xs[smallBombRight.index] = smallBombRight.savedX;
                    smallBombRight.ys[smallBombRight.index] = smallBombRight.savedY;
                    smallBombRight.index = 20;
                }
                if (smallBombRight.hidden == false) {
                    g.drawImage(thrownBombImage, smallBombRight.xs[smallBombRight.index] + walkerSpawns[i][0] - scrollX + smallBombOffset, smallBombRight.ys[smallBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2), 20);
                }
            }
 
            // MEDIUM BOMB LEFT
            if (mediumBombLeftActive[i]) {
                if (mediumBombLeft.index < mediumBombLeft.count - 10) {
                    mediumBombLeft.savedX = mediumBombLeft.xs[mediumBombLeft.index];
                    mediumBombLeft.savedY = mediumBombLeft.ys[mediumBombLeft.index];
                    mediumBombLeft.index += 10;
                    mediumBombLeft.hidden = false;
                } else {
                    mediumBombLeft.xs[mediumBombLeft.index] -= 5;
                    mediumBombLeft.ys[mediumBombLeft.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - scrollX - (mediumBombOffset - 15),
                    mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2,
                    thrownBombImage.getWidth(),
                    thrownBombImage.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15)) / 8][(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15)) / 8][(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15)) / 8][(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15)) / 8][(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15)) / 8][(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15)) / 8][(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
 
                        mediumBombLeftActive[i] = false;
                        mediumBombLeft.hidden = true;
 
                        if (hitTarget)  {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        // With a width of 46, the blast x lands 53 pixels left of the projectile
                        // point and the probe 31 pixels left, so the blast sits 22 pixels left of
                        // the probe.
                        blastActors[i].setX(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset + 7));
                        blastActors[i].setY(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - (walkerHeights[i] / 2) - 5);
 
                        highlightItem(explosionSoundId);
 
                        blastActors[i].setAction(8);
                        mediumBombLeft.xs[mediumBombLeft.index] = mediumBombLeft.savedX;
                        mediumBombLeft.ys[mediumBombLeft.index] = mediumBombLeft.savedY;
                        mediumBombLeft.index = 20;
                    }
                } catch (Exception ex) {
                    // These log lines are the only trace of a swallowed lookup failure.
                    System.out.println(" Exception in middlebomb " + ex);
 
                    mediumBombLeftActive[i] = false;
                    mediumBombLeft.hidden = true;
 
                    mediumBombLeft.xs[mediumBombLeft.index] = mediumBombLeft.savedX;
                    mediumBombLeft.ys[mediumBombLeft.index] = mediumBombLeft.savedY;
                    mediumBombLeft.index = 20;
                }
 
                if ((mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2)) > 200 && (levelId == 5)) {
 
                    mediumBombLeftActive[i] = false;
                    mediumBombLeft.hidden = true;
 
                    if (hitTarget && (playerY > 190))  {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    // On level 5 the blast uses the same minus-15 x offset as the probe and no y
                    // shift, unlike the tile-hit path above.
                    blastActors[i].setX(mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - (mediumBombOffset - 15));
                    blastActors[i].setY(mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - (walkerHeights[i] / 2));
 
                    blastActors[i].setAction(8);
                    mediumBombLeft.xs[mediumBombLeft.index] = mediumBombLeft.savedX;
                    mediumBombLeft.ys[mediumBombLeft.index] = mediumBombLeft.savedY;
                    mediumBombLeft.index = 20;
                }
                if (mediumBombLeft.hidden == false) {
                    g.drawImage(thrownBombImage, mediumBombLeft.xs[mediumBombLeft.index] + walkerSpawns[i][0] - scrollX - mediumBombOffset, mediumBombLeft.ys[mediumBombLeft.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2), 20);
                }
            }
 
            // MEDIUM BOMB RIGHT
            if (mediumBombRightActive[i]) {
                // This mirrors the medium left block and uses +mediumBombOffset throughout.
                if (mediumBombRight.index < mediumBombRight.count - 10) {
                    mediumBombRight.savedX = mediumBombRight.xs[mediumBombRight.index];
                    mediumBombRight.savedY = mediumBombRight.ys[mediumBombRight.index];
                    mediumBombRight.index += 10;
                    mediumBombRight.hidden = false;
                } else {
                    mediumBombRight.xs[mediumBombRight.index] += 5;
                    mediumBombRight.ys[mediumBombRight.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] - scrollX + mediumBombOffset,
                    mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2),
                    thrownBombImage.getWidth(),
                    thrownBombImage.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset) / 8][(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset) / 8][(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset) / 8][(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset) / 8][(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset) / 8][(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset) / 8][(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
 
                        mediumBombRightActive[i] = false;
                        mediumBombRight.hidden = true;
                        if (hitTarget) {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        blastActors[i].setX(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset);
                        blastActors[i].setY(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
                       
                        highlightItem(explosionSoundId);
 
                        blastActors[i].setAction(8);
                        mediumBombRight.xs[mediumBombRight.index] = mediumBombRight.savedX;
                        mediumBombRight.ys[mediumBombRight.index] = mediumBombRight.savedY;
                        mediumBombRight.index = 20;
                    }
                } catch (Exception ex) {
                    System.out.println(" Exception in middlebombRight " + ex);
 
                    mediumBombRightActive[i] = false;
                    mediumBombRight.hidden = true;
 
                    mediumBombRight.xs[mediumBombRight.index] = mediumBombRight.savedX;
                    mediumBombRight.ys[mediumBombRight.index] = mediumBombRight.savedY;
                    mediumBombRight.index = 20;
                }
 
                if ((mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2)) > 200 && (levelId == 5)) {
 
                    mediumBombRightActive[i] = false;
                    mediumBombRight.hidden = true;
 
                    if (hitTarget && (playerY > 190))  {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] + mediumBombOffset);
                    blastActors[i].setY(mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - (walkerHeights[i] / 2));
 
                    blastActors[i].setAction(8);
                    mediumBombRight.xs[mediumBombRight.index] = mediumBombRight.savedX;
                    mediumBombRight.ys[mediumBombRight.index] = mediumBombRight.savedY;
                    mediumBombRight.index = 20;
                }
                if (mediumBombRight.hidden == false) {
                    g.drawImage(thrownBombImage, mediumBombRight.xs[mediumBombRight.index] + walkerSpawns[i][0] - scrollX + mediumBombOffset, mediumBombRight.ys[mediumBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2), 20);
                }
            }
 
            // BIG BOMB LEFT
            if (bigBombLeftActive[i]) {
                if (bigBombLeft.index < bigBombLeft.count - 10) {
                    bigBombLeft.savedX = bigBombLeft.xs[bigBombLeft.index];
                    bigBombLeft.savedY = bigBombLeft.ys[bigBombLeft.index];
                    bigBombLeft.index += 10;
                    bigBombLeft.hidden = false;
                } else {
                    bigBombLeft.xs[bigBombLeft.index] -= 5;
                    bigBombLeft.ys[bigBombLeft.index] += 10;
                }
 
                // The big left hit box, tile probe and blast use bigBombOffset minus 15, and the
                // sprite is drawn at bigBombOffset. With an offset of 58 those come to 43 and 58
                // pixels left of the point.
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - scrollX - (bigBombOffset - 15),
                    bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2,
                    thrownBombImage.getWidth(),
                    thrownBombImage.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
                        bigBombLeftActive[i] = false;
                        bigBombLeft.hidden = true;
 
                        if (hitTarget) {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        blastActors[i].setX(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15));
                        blastActors[i].setY(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                        highlightItem(explosionSoundId);
 
                        blastActors[i].setAction(8);
                        bigBombLeft.xs[bigBombLeft.index] = bigBombLeft.savedX;
                        bigBombLeft.ys[bigBombLeft.index] = bigBombLeft.savedY;
                        bigBombLeft.index = 20;
                    }
                } catch (Exception ex) {
                    System.out.println(" Exception in bigbomb" + ex);
 
                    bigBombLeftActive[i] = false;
                    bigBombLeft.hidden = true;
 
                    bigBombLeft.xs[bigBombLeft.index] = bigBombLeft.savedX;
                    bigBombLeft.ys[bigBombLeft.index] = bigBombLeft.savedY;
                    bigBombLeft.index = 20;
                }
 
                if ((bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2) > 200 && (levelId == 5)) {
                    bigBombLeftActive[i] = false;
                    bigBombLeft.hidden = true;
 
                    if (hitTarget && (playerY > 190)) {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - (bigBombOffset - 15));
                    blastActors[i].setY(bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                    blastActors[i].setAction(8);
                    bigBombLeft.xs[bigBombLeft.index] = bigBombLeft.savedX;
                    bigBombLeft.ys[bigBombLeft.index] = bigBombLeft.savedY;
                    bigBombLeft.index = 20;
                }
                if (bigBombLeft.hidden == false) {
                    g.drawImage(thrownBombImage, bigBombLeft.xs[bigBombLeft.index] + walkerSpawns[i][0] - scrollX - bigBombOffset, bigBombLeft.ys[bigBombLeft.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2, 20);
                }
            }
 
            // BIG BOMB RIGHT
            if (bigBombRightActive[i] ) {
                if (bigBombRight.index < bigBombRight.count - 10) {
                    bigBombRight.savedX = bigBombRight.xs[bigBombRight.index];
                    bigBombRight.savedY = bigBombRight.ys[bigBombRight.index];
                    bigBombRight.index += 10;
                    bigBombRight.hidden = false;
                } else {
                    bigBombRight.xs[bigBombRight.index] += 5;
                    bigBombRight.ys[bigBombRight.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] - scrollX + bigBombOffset,
                    bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2),
                    thrownBombImage.getWidth(),
                    thrownBombImage.getHeight()
                )) {
                     
                    if (!hitTarget) {
                        hitTarget = true;
                    }
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 102;
    break;

                        case 3:
    hitBlank = tileMap[(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2) / 8] == 231;
    break;

                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
                        // In this block the active flag is cleared only after the blast is placed.
                        // The outcome is the same as in the other blocks, because nothing in
                        // between reads the flag.
                        bigBombRight.hidden = true;
 
                        if (hitTarget){
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        blastActors[i].setX(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset);
                        blastActors[i].setY(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                        highlightItem(explosionSoundId);
 
                        blastActors[i].setAction(8);
                        bigBombRightActive[i] = false;
                        bigBombRight.xs[bigBombRight.index] = bigBombRight.savedX;
                        bigBombRight.ys[bigBombRight.index] = bigBombRight.savedY;
                        bigBombRight.index = 20;
                    }
                } catch (Exception ex) {
                    System.out.println(" Exception in bigbombright " + ex);
 
                    bigBombRightActive[i] = false;
                    bigBombRight.hidden = true;
 
                    bigBombRight.xs[bigBombRight.index] = bigBombRight.savedX;
                    bigBombRight.ys[bigBombRight.index] = bigBombRight.savedY;
                    bigBombRight.index = 20;
                }
 
                if ((bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - scrollY - walkerHeights[i] / 2) > 200 && (levelId == 5)) {
                    bigBombRight.hidden = true;
 
                    if (hitTarget && (playerY > 190)) {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] + bigBombOffset);
                    blastActors[i].setY(bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - walkerHeights[i] / 2);
 
                    blastActors[i].setAction(8);
                    bigBombRightActive[i] = false;
                    bigBombRight.xs[bigBombRight.index] = bigBombRight.savedX;
                    bigBombRight.ys[bigBombRight.index] = bigBombRight.savedY;
                    bigBombRight.index = 20;
                }
                if (bigBombRight.hidden == false) {
                    g.drawImage(thrownBombImage, bigBombRight.xs[bigBombRight.index] + walkerSpawns[i][0] - scrollX + bigBombOffset, bigBombRight.ys[bigBombRight.index] + walkerSpawns[i][1] - scrollY - (walkerHeights[i] / 2), 20);
                }
            }
        }
    }

    // ===============================
    // BLAST ACTORS AND THEIR OVERLAYS
    // ===============================
    for (int i = 0; i < blastActors.length; i++) {
        try {
            blastActors[i].draw(g, -scrollX, -scrollY, 0);
            // overlayVisible is static and is indexed the same way as blastActors, so it must be
            // at least that long.
            if (overlayAnimating[i]) {
                blastOverlays[i].draw(g, -scrollX, -scrollY, 0);
            }
        } catch (Exception ex) {
            // Draw failures are swallowed per actor, so one bad entry does not stop the others.
            // The message divides by positionScale, which therefore must not be zero here.
            System.out.println(" Exception is  " + bombY[i] / tileHeight);
        }
    }
}

    public void drawChasers(Graphics g) {
        int i;
        for (i = 0; i < actorsF.length; i++) {

            if (!chaserRemoved[i]) {
                (actorsF[i]).draw(g, -scrollX, -scrollY, 0);
            }
            if (activeOne[i] && !chaserRemoved[i]) {
                chaserRemoveTicks[i]++;
                // The effect spawns once, on tick 6. It is skipped while ammoPickupShown or healthPickupShown is set,
                // and it is not retried later.
                if (chaserRemoveTicks[i] == 6 && !ammoPickupShown && !healthPickupShown) {

                    healthPickupX = flyerX[i];
                    healthPickupY = playerY + scrollY - 10;
                    ammoPickupX = flyerX[i];
                    ammoPickupY = playerY + scrollY - 10;
                    spawnPickups();
                }
            }
            // On a byte counter, chaserRemoveTicks[i] % 7 == 0 is also true at 0, so a slot that is active
            // but has not yet ticked finishes right away; once finished, the counter is pinned at
            // 7.
            if (activeOne[i] && chaserRemoveTicks[i] % 7 == 0) {
                chaserRemoveTicks[i] = (byte) 7;
                chaserRemoved[i] = true;
            }
        }
    }

    public void drawSoldiersAndShots(Graphics g) {
        int i;
        for (i = 0; i < soldiers.length; i++) {
            if (!soldierRemoved[i]) {
                (soldiers[i]).draw(g, -scrollX, -scrollY, 0);
            }
            if (soldierDead[i] && !soldierRemoved[i]) {
                soldierRemoveTicks[i]++;
                // Same sequence as drawChasers, but the effect fires on tick 11 and the slot
                // finishes once the counter reaches 12.
                if (soldierRemoveTicks[i] == 11 && !ammoPickupShown && !healthPickupShown) {

                    healthPickupX = soldierX[i];
                    healthPickupY = playerY + scrollY - 10;
                    ammoPickupX = soldierX[i];
                    ammoPickupY = playerY + scrollY - 10;

                    spawnPickups();
                }
            }
            // This is also true when soldierRemoveTicks[i] is 0, so an active slot is marked done before it
            // advances.
            if (soldierDead[i] && soldierRemoveTicks[i] % 12 == 0) {
                soldierRemoveTicks[i] = (byte) 12;
                soldierRemoved[i] = true;
            }
        }
        // Each bubble moves 7 px per call along its direction (0 moves right, 1 moves left) before
        // it is drawn and tested, so a bubble is drawn at its new position.
        for (i = 0; i < soldierShots.size(); i++) {
            if (((Bubble) (soldierShots.elementAt(i))).direction == 0) {
                ((Bubble) (soldierShots.elementAt(i))).x += 7;
            } else if (((Bubble) (soldierShots.elementAt(i))).direction == 1) {
                ((Bubble) (soldierShots.elementAt(i))).x -= 7;
            }
            projX = (short) ((Bubble) (soldierShots.elementAt(i))).x;
            projY = (short) ((Bubble) (soldierShots.elementAt(i))).y;
            if (((Bubble) (soldierShots.elementAt(i))).direction == 0) {
                drawClippedImage(g, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 1, false);
            } else if (((Bubble) (soldierShots.elementAt(i))).direction == 1) {
                drawClippedImage(g, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 0, false);
            }
            // Bubbles burst on these tiles
            if (tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] == 104 || tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] == 105 || tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] == 79) {
                // i steps back so the next bubble, shifted into slot i, is not skipped.
                soldierShots.removeElementAt(i--);
            } else if (rectsOverlap((projX), (projY), 6, 2, (playerX) - playerWidth / 2,
                    (playerY) - playerHeight, playerWidth, playerHeight) && !dead) {
                soldierShots.removeElementAt(i--);
                alerted = true;
                alertCounter = dmgLight;
            } else if (((projX + scrollX) < scrollX) || ((projX + scrollX)
                    > scrollX + screenWidth)) {
                soldierShots.removeElementAt(i--);
            }
        }
    }

    public void drawRescueSpeech(Graphics g) {
        int i;
        for (i = 0; i < hostages.length; i++) {
            if (!hostageRemoved[i]) {
                (hostages[i]).draw(g, -scrollX, -scrollY, 0);
            }
            if (hostageKilled[i] && !hostageRemoved[i]) {
                hostageDeathTicks[i]++;
            }
            if (hitLanded && hostageKilled[i] && hostageDeathTicks[i] == 8) {
                hitFlag = true;
                hitLanded = false;
            }
            // Frames 9 and 4 retire the actor only after the player is more than 160 px past its
            // screen x.
            if ((hostages[i]).getFrame() == 9 || (hostages[i]).getFrame() == 4) {
                if (playerX - (hostageX[i] - scrollX) > 160) {
                    hostageRemoved[i] = true;
                }
            }
            if (!hostageKilled[i] && soldierDead[i] && !hostageRescued[i]) {
                rescueTimer++;
                // Once 40 ticks have passed, the slot is retired only after the player moves past
                // the hostage; until then the speech keeps showing.
                if (rescueTimer > 40) {
                    if (playerX - (hostageX[i] - scrollX) > 160) {
                        hostageRescued[i] = true;
                        rescueTimer = 0;
                        rescueStep = 0;
                        hostageRemoved[i] = true;
                    }
                }
                // rescueTimer is shared by all actorsH slots, so with several slots pending the
                // speech advances faster. rescueStep rises every 5 ticks and is clamped to 4, the
                // last of the 5 frames in the bubble strip.
                if (rescueTimer % 5 == 0) {
                    rescueStep++;
                }
                if (rescueStep >= 4) {
                    rescueStep = 4;
                    drawClippedImage(g, bubbleImage, (bubbleImage.getWidth() / 5),
                            bubbleImage.getHeight(), (hostageX[i] - scrollX) - 50,
                            (hostageY[i] - scrollY) - 105, rescueStep, false);

                    // The speech text depends on the slot index, which ties the hostageX and hostageY
                    // order to these lines; slots above 3 get the bubble with no text.
                    if (i == 0 || i == 2) {
                        GameConfig.drawText(g, "My Hero!", hostageX[i] - scrollX, hostageY[i] - scrollY - 90, 1, 20);
                    } else if (i == 1) {
                        GameConfig.drawText(g, "You saved",
                                hostageX[i] - scrollX, hostageY[i] - scrollY - 100, 1, 20);
                        GameConfig.drawText(g, "my life!",
                                hostageX[i] - scrollX, hostageY[i] - scrollY - 85, 1, 20);
                    } else if (i == 3) {
                        GameConfig.drawText(g, "Thanks!",
                                hostageX[i] - scrollX, hostageY[i] - scrollY - 90, 1, 20);
                    }
                }
            }
        }
    }

    public void drawTable83Props(Graphics g) {
        for (int i = 0; i < coinSpawns.length; i++) {
            if (coinSprites != null) {

                coinSprites[0].draw(g, (coinX2[i] - scrollX), (coinY2[i] - scrollY), 0);
            }
        }
    }

    public void drawFlags(Graphics g) {
        for (int i = 0; i < flagSpawns.length; i++) {
            if (flagSprites != null) {

                flagSprites[0].draw(g, (flagX[i] - scrollX), (flagY[i] - scrollY), 0);
            }
        }
    }

    public void drawDecor(Graphics g) {
        if (decorSprites == null) {
            decorSprites = ResourceLoader.loadSprites(2057);

        }

        for (int i = 0; i < decorSpawns.length; i++) {
            if (decorSprites != null) {

                decorSprites[0].draw(g, (decorSpawns[i][0] - scrollX), (decorSpawns[i][1] - scrollY), 0);
            }
        }
    }

    public void drawDoorwayShields(Graphics g) {
        if (endingReached) {
            attackLatched = true;
            endingVisible = true;
            // The level end counts as reached at 70 px past endX, measured in world x (playerX +
            // scrollX).
            if (playerX + scrollX >= endX + 70) {
                atEnd = true;
            } else {
                atEnd = false;
            }
        }


        for (int i = 0; i < introSpawns.length; i++) {
            if (doorwaySprites != null) {

                doorwaySprites[0].draw(g,
                        (groupAX[i] - scrollX),
                        (groupAY[i] - scrollY), 0);
            }
            // animTick and fadeLeft advance once per introSpawns entry per frame, so the fade
            // speeds up when there are more entries.
            if (endingReached && exitOpen) {
                animTick++;
                if (fadeLeft != -1) {
                    // The black band widens 1 px per side per step, up to 48 px, centred on
                    // groupAX[1] + 24. armed is set once the band is more than 12 px wide on each
                    // side.
                    if (fadeLeft < 24) {
                        fadeLeft++;
                    }
                    if (fadeLeft > 12) {
                        armed = true;
                    }
                    g.setColor(0, 0, 0);
                    g.fillRect(groupAX[1] + 24 - fadeLeft - scrollX, groupAY[1] - scrollY - 77,
                            2 * fadeLeft, 77);
                    if (fadeLeft >= 24) {
                        // Setting the value to -24 marks the fade as finished. The != -1 guard
                        // does not stop it, though, so the next step increments it and the band's
                        // width goes negative.
                        fadeLeft = (byte) -24;
                    }
                }

            } else if (flagsA[4]) {
                fadeDelay++;

                // The right door waits more than 15 steps before it starts its own fade, which
                // matches the left one but is centred on groupAX[0].
                if (fadeDelay > 15) {
                    animTick++;
                    if (fadeRight != -1) {
                        g.setColor(0, 0, 0);


                        if (fadeRight < 24) {
                            fadeRight++;
                        }
                        g.fillRect(
                                groupAX[0] + 24 - fadeRight - scrollX,
                                groupAY[0] - scrollY - 77,
                                2 * fadeRight,
                                77
                        );
                        if (fadeRight >= 24) {
                            fadeRight = (byte) -24;
                        }


                    }
                }
            }
        }
    }

    public void drawElevators(Graphics g) {
        // Camera rows 0 and 192 are where a type-8 exit releases the level change.
        if ((cameraY == 0 || cameraY == 192) && exitType == 8) {
            changingLevel = false;
        }

        for (int i = 0; i < elevatorSpawns.length; i++) {
            if (enemySprites != null) {
                if (changingLevel) {
                    arrivalPlaying = false;
                    if (player2.getAction() != 19) {
                        player2.setAction(19);
                    }
                }
                (enemySprites[0]).draw(g,
                        (elevatorX[i] - scrollX),
                        (elevatorY[i] - scrollY), 0);

                if (barFilling) {
                    // The bar grows symmetrically about elevatorX[i] + elevatorDoorWidth / 2, by 1 px per
                    // side every 3 ticks, until it spans elevatorDoorWidth. When barFilling is cleared it
                    // shrinks at the same rate back to 0.
                    if (barFill < elevatorDoorWidth / 2) {
                        exitAnimTick++;

                        if (exitAnimTick % 3 == 0) {
                            barFill++;
                        }
                        g.setColor(0x430707);
                        g.fillRect(
                                elevatorX[i] + elevatorDoorWidth / 2 - barFill - scrollX, elevatorY[i] - scrollY - elevatorDoorHeight, 2 * barFill, elevatorDoorHeight
                        );
                    } else {
                        g.setColor(0x430707);
                        g.fillRect(
                                elevatorX[i] + elevatorDoorWidth / 2 - barFill - scrollX, elevatorY[i] - scrollY - elevatorDoorHeight, 2 * barFill, elevatorDoorHeight
                        );
                    }

                } else {
                    if (barFill != 0) {
                        exitAnimTick++;
                        if (exitAnimTick % 3 == 0) {
                            barFill--;
                        }
                        g.setColor(0x430707);
                        g.fillRect(
                                elevatorX[i] + elevatorDoorWidth / 2 - barFill - scrollX, elevatorY[i] - scrollY - elevatorDoorHeight,
                                2 * barFill, elevatorDoorHeight
                        );
                    } else {
                        g.setColor(0x430707);
                        g.fillRect(
                                elevatorX[i] + elevatorDoorWidth / 2 - barFill - scrollX, elevatorY[i] - scrollY - elevatorDoorHeight,
                                2 * barFill, elevatorDoorHeight
                        );
                    }
                }
                if (!doorOpen) {
                    idleTicks++;
                    // If the door stays shut for more than 100 ticks, the bar starts to drain. The
                    // count resets while the door is open.
                    if (idleTicks > 100) {
                        barFilling = false;
                    }
                } else {
                    idleTicks = 0;
                }
                // With the door open, more than 10 hits while the player is on frame 119 or 121
                // also starts the drain.
                if (doorOpen && exitTicks > 10 && (player2.getFrame() == 119 || player2.getFrame() == 121)) {
                    barFilling = false;
                }

                if (arrivalPlaying) {
                    cutsceneActive = true;
                    if (player2.getAction() != 20) {
                        player2.setAction(20);

                    }
                    exitAnimTick++;
                    // The hit cutscene lasts about 3 * (elevatorDoorWidth + 1) ticks of exitAnimTick. It then
                    // clears its own flags and resets effectTimer.
                    if (exitAnimTick % 3 == 0) {
                        effectTimer++;
                    }
                    if (effectTimer > elevatorDoorWidth) {
                        arrivalPlaying = false;
                        effectTimer = 0;
                        cutsceneActive = false;
                    }
                }
            }
            drawClippedImage(g, elevatorIndicatorImage, elevatorIndicatorImage.getWidth() / 3,
                    elevatorIndicatorImage.getHeight(), elevatorX[i] - scrollX - elevatorDoorWidth / 2,
                    elevatorY[i] - scrollY - elevatorDoorHeight / 2, 0, false);

            if (exitType == 0 || exitType == 1 ||
                    exitType == 2 || exitType == 3) {
                pulseTick++;
                // This is true for pulseTick values 0 to 4 of every 10, so the overlay blinks half
                // the time. The % 10 >= 0 check only fails if pulseTick goes negative after
                // overflow.
                if (pulseTick % 10 >= 0 && pulseTick % 10 <= 4) {
                    drawClippedImage(g, elevatorIndicatorImage,
                            elevatorIndicatorImage.getWidth() / 3, elevatorIndicatorImage.getHeight(),
                            elevatorX[i] - scrollX - elevatorDoorWidth / 2, elevatorY[i] - scrollY - elevatorDoorHeight / 2,
                            2, false);
                }
            }
            // Exit types 4 to 7 blink frame 1, drawn 9 px higher. Types 0 to 3 blink frame 2, and
            // other types show only the base frame 0.
            if (exitType == 4 || exitType == 5 ||
                    exitType == 6 || exitType == 7) {
                pulseTick++;
                if (pulseTick % 10 >= 0 && pulseTick % 10 <= 4) {
                    drawClippedImage(g, elevatorIndicatorImage,
                            elevatorIndicatorImage.getWidth() / 3, elevatorIndicatorImage.getHeight(),
                            elevatorX[i] - scrollX - elevatorDoorWidth / 2, elevatorY[i] - scrollY - elevatorDoorHeight / 2 - 9,
                            1, false);
                }
            }
        }
    }

    // ── resetLevel ────────────────────────────────────────────────────────────
    public void resetLevel() {
        if (levelId != 1) {
            if (levelId == 2) {
                player2.setX(110);
                player2.setY(197);

            } else if (levelId == 3) {
                player2.setX(110);
                player2.setY(210);

            } else if (levelId != 4 && levelId == 5) {
                player2.setX(110);
                player2.setY(210);
                isBusy = true;
                flashX = 50;
                flashY = 70;
            }
        }

        effectTimer = 0;

        changingLevel = false;
        arrivalPlaying = false;

        doorOpen = false;
        cameraX = 0;
        // The camera starts at the bottom of the map: map height in pixels minus 240, the screen
        // height used here.
        cameraY = (tileHeight * mapHeightTiles) - screenHeight;

        player2.setAction(1);
        player2.setDirection(0);
        // The static player position is copied from the actor after it is placed, so code reading
        // playerX and playerY sees the reset spot.
        playerX = (player2).getX();
        playerY = (player2).getY();
    }

	public void updatePlayer(int frameMillis) {
		int i;
		playerAnimating = player2.update(frameMillis);
		if (!changingLevel) {
			if (dead) {
				alerted = false;
				if (player2.getAction() != 7) player2.setAction(7);
				try {
					// The tile probe only runs while the player's box is fully inside the 320x240
					// screen, so the map index stays near valid range; an out-of-range lookup
					// still lands in the catch and leaves blockedAhead unchanged.
					if (playerX - playerWidth/2 > 0 && playerX + playerWidth/2 < screenWidth && playerY - playerHeight > 0 && playerY < screenHeight) {
						switch(levelId) {
							case 2:
								if (tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 101 || tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 102 ||
										tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 107 || tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 108 ||
										tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 110 || tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 109 ||
										tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 0
								) {
									// Snaps the feet down to a multiple of 8 pixels on a passable
									// tile, e.g. playerY 93 becomes 88.
									playerY -= playerY%8;
									blockedAhead = false;
								}
								else blockedAhead = true;
								break;
							case 3:
								if (tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 230 || tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 231
								) {
									blockedAhead = false;
								}
								else blockedAhead = true;
								break;
							case 5:
								if (tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 48 || tileMap[(playerX + scrollX)/tileWidth][(playerY + scrollY)/tileHeight] == 28
								) {
									blockedAhead = false;
								}
								else blockedAhead = true;
								break;
						}
					}

				}
				catch (java.lang.Exception e) {
					System.out.println(" Problem in playerAnimation " + e);
				}

				// After 26 frames in the death state the scene switches drawState to 106.
				stateTimer++;
				if (stateTimer > 25) {
					stateTimer = 0;
					drawState = 106;
				}

			} else if (alerted) {
				// Enter the hit state once; states 8, 10 and 25 are left alone so a running hit or
				// reaction is not restarted every frame.
				if (player2.getAction() != 8 && player2.getAction() != 10 && player2.getAction() != 25) {
					attackLatched = true;
					endingVisible = false;
					player2.setAction(8);
				}
				applyDamage();
				alerted = false;
				heroCrouching = false;
			} else {
				if (levelId == 5) {
					// On level 5 falling below y 228, near the 240-pixel screen bottom, counts as
					// death.
					if (playerY > 228) {
						dead = true;
					}
				}
				alerted = false;
				// attackLatched freezes camera scrolling while set; moving the camera in the walk
				// branches clears it.
				if (!attackLatched) scrollView();
				// Scroll map.

				if (atEnd && !blockedAhead && (isHeld((byte) 2) || isHeld((byte) 20) || isKeyPressed((byte) 2) || isKeyPressed((byte) 20)) && player2.getAction() != 21 && player2.getAction() != 22 &&
						player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 19 && player2.getAction() != 20 && player2.getAction() != 23 && player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 12 &&
						player2.getFrame() != 119 && player2.getFrame() != 120 && player2.getFrame() != 60 && player2.getFrame() != 138) {
					player2.setDirection(2);
					if (player2.getAction() != 0 && player2.getAction() != 3 && player2.getAction() != 5) {
						if (player2.getAction() == 1 && player2.getAction() != 8 && player2.getAction() != 12 && player2.getAction() != 10 && (isKeyPressed((byte) 2) || isKeyPressed((byte) 20))) {
							player2.setAction(16);// start run
						}
						if (player2.getAction() == 1 && player2.getAction() != 8 && player2.getAction() != 12 && player2.getAction() != 10 && (isHeld((byte) 2) || isHeld((byte) 20))) {
							player2.setAction(2);
						}
						if (player2.getAction() != 8) {
							// While the camera can still scroll, the player stays put and the
							// world moves; effects, pickups and bullets shift by 3 while the
							// camera shifts by 6. At the map edge the player sprite walks instead,
							// kept between x 40 and 280.
							if (cameraX > 0 && !endingReached) {
								cameraX -= 6;
								attackLatched = false;
								for (i = 0; i < enemyShots.size(); i++) {
									((Bubble) enemyShots.elementAt(i)).x += 3;
								}

								for (i = 0; i < soldierShots.size(); i++) {
									((Bubble) soldierShots.elementAt(i)).x += 3;
								}

								for (i = 0; i < hazards.size(); i++) {
									((Bubble) hazards.elementAt(i)).x += 3;
								}
							} else if (playerX > 40) {
								playerX -= 6;
								attackLatched = true;
							}
						}
					}
				} else if (canMoveLeft && !blockedAhead && (isHeld((byte) 5) || isKeyPressed((byte) 5) || isKeyPressed((byte) 22) || isHeld((byte) 22)) && player2.getAction() != 21 && player2.getAction() != 22 &&
						player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 23 && player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 12 && player2.getAction() != 19 && player2.getAction() != 20 &&
						player2.getFrame() != 119 && player2.getFrame() != 120 && player2.getFrame() != 60 && player2.getFrame() != 138) {
					player2.setDirection(0);
					if (player2.getAction() != 0 && player2.getAction() != 3 && player2.getAction() != 5) {
						if (player2.getAction() == 1 && player2.getAction() != 8 && player2.getAction() != 12 && player2.getAction() != 10 && (isKeyPressed((byte) 5) || isKeyPressed((byte) 22))) {
							player2.setAction(16);// start run
						}
						if (player2.getAction() == 1 && player2.getAction() != 8 && player2.getAction() != 12 && player2.getAction() != 10 && (isHeld((byte) 5) || isHeld((byte) 22))) {
							player2.setAction(2);
						}
						if (player2.getAction() != 8) {
							// Right scroll stops once cameraX passes the stage width in pixels
							// minus one 320-pixel screen, e.g. 100 tiles of 16 give 1280.
							if (cameraX <= ((tileWidth * mapWidthTiles) - screenWidth) && !endingReached) {
								cameraX += 6;
								attackLatched = false;
								for (i = 0; i < enemyShots.size(); i++) {
									((Bubble) enemyShots.elementAt(i)).x -= 3;
								}

								for (i = 0; i < soldierShots.size(); i++) {
									((Bubble) soldierShots.elementAt(i)).x -= 3;
								}

								for (i = 0; i <hazards.size(); i++) {
									((Bubble) hazards.elementAt(i)).x -= 3;
								}
							} else if (playerX < 280) {
								playerX += 6;
								attackLatched = true;
							}
						}
					}
				} else if (!blockedAhead && isKeyPressed((byte) 17) && player2.getAction() != 22 && player2.getAction() != 21 && player2.getAction() != 8 && player2.getAction() != 25 && !engaged2) {
					if (levelId == 5) {
						if (player2.getAction() == 23 || player2.getAction() == 4) {
							player2.setAction(1);
						}
						attackLatched = true;
						endingVisible = true;
						heroCrouching = false;
						player2.setDirection(2);
						if (player2.getDirection() == 2 && atEnd && player2.getAction() != 21) player2.setAction(21);
					}

				} else if (!blockedAhead && isKeyPressed((byte) 19) && player2.getAction() != 22 && player2.getAction() != 21 && player2.getAction() != 8 && player2.getAction() != 25 && !engaged2) {
					if (levelId == 5) {
						if (player2.getAction() == 23 || player2.getAction() == 4) {
							player2.setAction(1);
						}
						attackLatched = true;
						endingVisible = true;
						heroCrouching = false;
						player2.setDirection(0);
						if (player2.getDirection() == 0 && canMoveLeft && player2.getAction() != 21) player2.setAction(21);
					}

				} else if (!blockedAhead && (isKeyPressed((byte) 1) || isKeyPressed((byte) 18)) && player2.getAction() != 21 && player2.getAction() != 22 && player2.getAction() != 25) {
					// Exit types 4-7 are taken with the up keys and types 0-3 with the down keys;
					// any other press falls through to the normal jump or climb handling.
					if (doorOpen && exitType != 0 && exitType != 1 && exitType != 2 && exitType != 3 && !(player2.getAction() == 3)) {
						if (doorOpen && !(player2.getAction() == 19) && !(player2.getAction() == 20)) {
							changingLevel = true;
						}

					} else {
						attackLatched = false;
						// 3840 is a world x limit in pixels; past it the camera stays locked.
						if (playerX > (3840 - scrollX))
							attackLatched = true;
						if (!engaged) {
							endingVisible = true;
							heroCrouching = false;
							if (player2.getAction() == 3) {
								player2.setAction(1);
							} else if (((player2.getAction() != 22) && (player2.getAction() != 21)) &&
									!(player2.getAction() == 23) && !(player2.getAction() == 24) && !(player2.getAction() == 4) && !(player2.getAction() == 8) && !(player2.getAction() == 7) && !engaged2) {
								player2.setAction(22);
							}
						}
					}
					if (player2.getAction() == 23 || player2.getAction() == 4) {
						attackLatched = false;
						endingVisible = true;
						player2.setAction(24);
					}

				} else if (!blockedAhead && (isKeyPressed((byte) 6) || isKeyPressed((byte) 24)) && player2.getAction() != 21 && player2.getAction() != 22 && player2.getAction() != 24 && player2.getAction() != 3 && player2.getAction() != 4) {
					if ((doorOpen && exitType != 4 && exitType != 5 && exitType != 6 && exitType != 7) || player2.getAction() == 3) {
						if (doorOpen && !(player2.getAction() == 19) && !(player2.getAction() == 20)) {
							changingLevel = true;
						}
					} else {
						attackLatched = false;
						endingVisible = false;
						if (playerX > (3840 - scrollX))
							attackLatched = true;
						if (!(player2.getAction() == 23) && !(player2.getAction() == 4)) {
							if (player2.getAction() != 3) {
								if (levelId == 5) {
									// Probes 32 pixels lower against heroSpawns and then restores
									// y, so the checkpoint is taken only when one lies just below.
									player2.setY(player2.getY() + 32);
									if (!checkCollision(heroSpawns, player2)) {
										player2.setY(player2.getY() - 32);
										player2.setAction(3);
										heroCrouching = true;
									} else {
										player2.setY(player2.getY() - 32);
										currentSpawn = collisionIndex;
										snapHeroToCarrier();
										player2.setAction(18);
										playerAnimating = true;
									}
								} else {
									player2.setAction(3);
									heroCrouching = true;
								}
							}
						} else {
							if (player2.getDirection() == 2) {
								playerX += 5;
							} else {
								playerX -= 5;
							}
							player2.setAction(1);
						}
					}
				} else if (!blockedAhead && (isKeyPressed((byte) 21) || isKeyPressed((byte) 8)) && player2.getAction() != 21 && player2.getAction() != 22 && player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 2 && player2.getAction() != 16) {
					attackLatched = false;
					endingVisible = false;
					// With no ammo left the fire key falls through to the attack (state 10) path
					// instead of shooting.
					if (ammo <= 0) meleeMode = true;
					if (meleeMode) {
						bulletReady = false;
						attackPending = true;
						if (!(playerAnimating && player2.getAction() == 10) && player2.getAction() != 0) player2.setAction(10);

					} else if (!meleeMode) {
						if ((player2.getAction() != 0) && !(player2.getAction() == 3) && !(player2.getAction() == 5)) {
							player2.setAction(0);
							bulletReady = true;
							playerWidth = player2.getSprite().getFrameWidth(player2.getDirection());
							playerHeight = player2.getSprite().getFrameHeight(player2.getDirection());
						} else if (!playerAnimating && player2.getAction() != 0 || (player2.getAction() == 3) && !(player2.getAction() == 5)) {
							bulletReady = true;
							playerWidth = player2.getSprite().getFrameWidth(player2.getDirection());
							playerHeight = player2.getSprite().getFrameHeight(player2.getDirection());
						}
					}
				} else if (canMoveLeft && !blockedAhead && isKeyPressed((byte) 25) && player2.getAction() != 22 && player2.getAction() != 21 && player2.getAction() != 2 && player2.getAction() != 16 &&
						!(player2.getAction() == 23) && !(player2.getAction() == 24) && !(player2.getAction() == 4) && !engaged2 && !(player2.getAction() == 25) && !endingReached) {
					endingVisible = true;
					attackLatched = false;
					if (playerX > (3840 - scrollX))
						attackLatched = true;
					player2.setDirection(0);
					if (player2.getDirection() == 0) {
						if (!playerAnimating || !(player2.getAction() == 5))
							player2.setAction(5);
					}
				} else if (atEnd && !blockedAhead && isKeyPressed((byte) 23) && player2.getAction() != 22 && player2.getAction() != 21 && player2.getAction() != 2 && player2.getAction() != 16 &&
						!(player2.getAction() == 23) && !(player2.getAction() == 24) && !(player2.getAction() == 4) && !(player2.getAction() == 25) && !endingReached) {
					endingVisible = true;
					attackLatched = false;
					if (playerX > (3840 - scrollX))
						attackLatched = true;
					player2.setDirection(2);
					if (player2.getDirection() == 2) {
						if (!playerAnimating || !(player2.getAction() == 5))
							player2.setAction(5);
					}
				} else if (isKeyPressed((byte) 3) && player2.getAction() != 15 && player2.getAction() != 14 && player2.getAction() != 18 && player2.getAction() != 17 &&
						player2.getAction() != 23 && player2.getAction() != 13 && !(player2.getAction() == 25) && player2.getAction() != 21 && player2.getAction() != 22 && player2.getAction() != 19 && player2.getAction() != 20 && player2.getAction() != 24 && player2.getAction() != 4 && player2.getAction() != 8 && player2.getAction() != 7 && player2.getAction() != 5 && ammo > 0) {
					if (player2.getAction() != 12) {
						highlightItem(reloadSoundId);
						player2.setAction(12);
					}
					reloadMagazine();
				}

				// An empty bar with ammo left forces the reload state 12, the same as pressing key
				// 3.
				if (barValue <= 0 && ammo > 0) {
					if (player2.getAction() != 12) {
						highlightItem(reloadSoundId);
						player2.setAction(12);
					}
					reloadMagazine();
				}
				if (player2.getAction() == 2)
					endingVisible = false;

				// Unless a crouch, jump, climb or busy animation is running, the player falls back
				// to state 1 every frame after input handling.
				if ((!blockedAhead && !playerAnimating && player2.getAction() != 3 && !(player2.getAction() == 5) && !(player2.getAction() == 23) && !(player2.getAction() == 24) && !(player2.getAction() == 4) && !engaged)) {
					player2.setAction(1);
				}

				checkCollisions();

				// A shot fires once per press on frame 1 of a standing shot; crouching and jumping
				// shots fire every sixth frame via burstCount. Facing 0 spawns the bullet at the
				// right edge with direction 0, facing 2 at the left edge with direction 1.
				if ((player2.getAction() == 0 || player2.getAction() == 3 || player2.getAction() == 5) && ammo >= 0 && barValue > 0) {
					if (player2.getFrame() == 1 && bulletReady) {
						if (player2.getDirection() == 0) {
							highlightItem(fireSoundId);
							// Bullets start 6 pixels below the top of the sprite; playerY is the
							// foot line, so playerY - playerHeight is the top.
							hazards.addElement(new Bubble(playerX + (playerWidth / 2), playerY - playerHeight + 6, (byte) 0));
						} else if (player2.getDirection() == 2) {
							highlightItem(fireSoundId);
							hazards.addElement(new Bubble(playerX - (playerWidth / 2), playerY - playerHeight + 6, (byte) 1));
						}
						barValue--;
						ammo--;
						bulletReady = false;
					} else if (player2.getAction() == 3 && bulletReady) {
						burstCount++;
						if (burstCount > 5) {
							if (player2.getDirection() == 0) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX + (playerWidth / 2), playerY - playerHeight + 6, (byte) 0));
							} else if (player2.getDirection() == 2) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX - (playerWidth / 2), playerY - playerHeight + 6, (byte) 1));
							}
							barValue--;
							ammo--;
							bulletReady = false;
							burstCount = 0;
						}
					} else if (bulletReady && player2.getAction() == 5 && !playerAnimating) {
						burstCount++;
						if (burstCount > 5) {
							if (player2.getDirection() == 0) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX + (playerWidth / 2), playerY - playerHeight + 6, (byte) 0));
							} else if (player2.getDirection() == 2) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX - (playerWidth / 2), playerY - playerHeight + 6, (byte) 1));
							}
							barValue--;
							ammo--;
							bulletReady = false;
							burstCount = 0;
						}
					}
				}
			}
		} else if (changingLevel) {
				// exitTicks gives a transition of at least ten frames before the camera starts
				// sliding; effectTimer adds a further elevatorDoorWidth frames of delay before each 5-pixel
				// step.
				exitTicks++;
				// Exits 0-3 slide the camera down to the bottom of the map and respawn at the
				// start; exits 4-7 slide it back up to cameraY 0 and respawn at a checkpoint.
				// Crouching (state 3) cancels the slide and only stands the player up.
				if ((!(exitType == 4) && !(exitType == 5) && !(exitType == 6) && !(exitType == 7)) || (player2.getAction() == 3) || exitTicks <= 10) {
					if (player2.getAction() == 3) {
						player2.setAction(1);
					} else if ((exitType == 0 || exitType == 1 || exitType == 2 || exitType == 3) && !(player2.getAction() == 3) && exitTicks > 10) {
						// The limit subtracts 320 while arriveAtBottomFloor places the camera at map
						// height minus 240, so the slide stops 80 pixels short of where the
						// respawn puts it.
						if (cameraY < (tileHeight * mapHeightTiles) - 320) {
							arrivalPlaying = false;
							effectTimer++;
							if (effectTimer > elevatorDoorWidth) {
								cameraY += 5;
								playerY -= 5;
							}
						} else {
							arriveAtBottomFloor(exitType);
							effectTimer = 0;
							changingLevel = false;
							exitTicks = 0;
							arrivalPlaying = true;
						}
					}
				} else if (cameraY > 0) {
					arrivalPlaying = false;
					effectTimer++;
					if (effectTimer > elevatorDoorWidth) {
						cameraY -= 5;
						playerY += 5;
					}
				} else {
					arriveAtTopFloor(exitType);
					effectTimer = 0;
					changingLevel = false;
					exitTicks = 0;
					arrivalPlaying = true;
				}
			}

				// Checks for spawn-point contact every frame, including during level transitions.
				checkGoalMarkers();
	}
	public void drawBombMarkers(Graphics g) {
		switch(levelId) {
			case 3:
				// Both frames are picked from frameCount, which rises once per drawn marker, so
				// with several markers the frame changes within one draw.
				for (int i = 0; i < goalMarkers.length; i++) {
					frameCount++;
					if (frameCount % 10 >= 0 && frameCount % 10 <= 4) {
						frameIndex = 0;
					} else {
						frameIndex = 1;
					}
					// The enemy image holds two frames side by side, so each frame is half its
					// width.
					drawClippedImage(g, goalMarkerImage, goalMarkerImage.getWidth() / 2, goalMarkerImage.getHeight(), exitPointX[i] - scrollX, exitPointY[i] - scrollY, frameIndex, false);
				}
				break;
		}
	}
	public void checkGoalMarkers() {
		// drawState 101, 102 and 105 stop further spawn checks. Level 2 sets 105 on contact and
		// stops; level 5 sets 103 and keeps checking, saving again each frame.
		if (drawState != 105 && drawState != 101 && drawState != 102) {
			switch(levelId) {
				case 2:
					for (int i = 0; i < goalMarkers.length; i++) {
						if (rectsOverlap(playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight, exitPointX[i] - scrollX, exitPointY[i] - scrollY, goalHitWidth, goalHitHeight)) {
							drawState = 105;
							persistProgress((byte) 1);

						}
					}
					break;
				case 3:
					for (int i = 0; i < goalMarkers.length; i++) {
						if (rectsOverlap(playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight, exitPointX[i] - scrollX, exitPointY[i] - scrollY, goalHitWidth, goalHitHeight)) {
							// Raises levelId once per overlapping marker, not once per contact.
							levelId++;
						}
					}
					break;
				case 5:
					if (goalMarkers != null) {
						for (int i = 0; i < goalMarkers.length; i++) {
							if (rectsOverlap(playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight, exitPointX[i] - scrollX, exitPointY[i] - scrollY, goalHitWidth, goalHitHeight)) {
								drawState = 103;
								persistProgress((byte) 1);

							}
						}
					}

					break;
			}
		}
	}
	/**
	 * Checkpoints for exits 4-7: the camera goes to the top row at a fixed world x, with the
	 * player near the left edge. A crouching player keeps the current position but is still turned
	 * and set to state 1.
	 */
	public void arriveAtTopFloor(int exitIndex) {
		if (exitIndex == 4 && !(player2.getAction() == 3)) {
			playerX = 58;
			playerY = 80;
			cameraX = 1056;
			cameraY = 0;
			doorOpen = false;
		}else if (exitIndex == 5 && !(player2.getAction() == 3)) {
			playerX = 58;
			playerY = 130;
			cameraX = 1416;
			cameraY = 0;
			doorOpen = false;
		}else if (exitIndex == 6 && !(player2.getAction() == 3)) {
			playerX = 58;
			playerY = 170;
			cameraX = 3008;
			cameraY = 0;
			doorOpen = false;
		}else if (exitIndex == 7 && !(player2.getAction() == 3)) {
			playerX = 58;
			playerY = 170;
			cameraX = 3472;
			cameraY = 0;
			doorOpen = false;
		}
		player2.setDirection(0);
		player2.setAction(1);
	}
	public void arriveAtBottomFloor(int exitIndex) {
		if (exitIndex == 0 && !(player2.getAction() == 3)) {
			playerX = 58;
			// Places the feet nine tiles above the screen bottom, e.g. 240 - 16*9 = 96 with
			// 16-pixel tiles, and puts the camera at the last screen of the map.
			playerY = screenHeight - (tileHeight * 9);
			cameraX = 1056;
			cameraY = (tileHeight * mapHeightTiles) - screenHeight;
			doorOpen = false;
		}else if (exitIndex == 1 && !(player2.getAction() == 3)) {
			playerX = 58;
			playerY = screenHeight - (tileHeight * 9);
			cameraX = 1416;
			cameraY = (tileHeight * mapHeightTiles) - screenHeight;
			doorOpen = false;
		}else if (exitIndex == 2 && !(player2.getAction() == 3)) {
			playerX = 58;
			playerY = screenHeight - (tileHeight * 9);
			cameraX = 3024;
			cameraY = (tileHeight * mapHeightTiles) - screenHeight;
			doorOpen = false;
		}else if (exitIndex == 3 && !(player2.getAction() == 3)) {
			playerX = 48;
			playerY = screenHeight - (tileHeight * 9);
			cameraX = 3472;
			cameraY = (tileHeight * mapHeightTiles) - screenHeight;
			doorOpen = false;
		}
		player2.setDirection(0);
		player2.setAction(1);
	}
	public void updateBarriers(int elapsedMs) {

		// Update all barriers.
		for (barrierIndex = 0; barrierIndex < barriers.length; barrierIndex++) {
			barrierAnimating = barriers[barrierIndex].update(elapsedMs);
			// Check if the player just touched this barrier's gate.
			if (rectsOverlap(gateX[barrierIndex] - scrollX, gateY[barrierIndex] - scrollY, 12, 12, playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight) && !gateTriggered) {
				gateTriggered = true;
				// Reset the barrier to state 0 unless its tick reported a move and it is already in
				// state 0.
				if (!barrierAnimating || barriers[barrierIndex].getAction() != 0) {
					barriers[barrierIndex].setAction(0);
				}
			}
			// barrierWidth is still the width from the previous barrier, or from the last frame for
			// barrier 0, when the advance checks below use it; it is only refreshed at the end of
			// the loop.
			barrierHeight = (byte) barriers[barrierIndex].getSprite().getFrameHeight(barriers[barrierIndex].getDirection());

			// Check if the player can advance.
			if (rectsOverlap(barrierX[barrierIndex] - scrollX, barrierY[barrierIndex] - scrollY + barrierHeight, 50, 80, playerX, playerY - playerHeight, playerWidth, playerHeight)) {
				if (player2.getDirection() == 0) {
					canMoveLeft = false;
				} else {
					canMoveLeft = true;
				}
			}
			if (rectsOverlap(barrierX[barrierIndex] + barrierWidth/2 - scrollX, barrierY[barrierIndex] - scrollY + barrierHeight, 60, 80, playerX, playerY - playerHeight, playerWidth, playerHeight)
			) {
				if (player2.getDirection() == 2) {
					atEnd = false;
				} else {
					atEnd = true;
				}
			}

			// Only barrierX[0] and barrierX[1] are tested here, whatever barrierIndex is, so the
			// arrays need at least two entries; a player inside either 75-pixel window before the
			// gate has been touched is flagged dead.
			if (playerX > (barrierX[0] - scrollX) - 10 && playerX < (barrierX[0] + 65) - scrollX) {
				engaged = true;
				if (!gateTriggered) {
					engaged = false;
					dead = true;
				}
			} else if(playerX > (barrierX[1] - scrollX) - 10 && playerX < (barrierX[1] + 65) - scrollX) {
				engaged = true;
				if (!gateTriggered) {
					engaged = false;
					dead = true;
				}
			} else {
				engaged = false;
			}
			// The gate latch is shared by all barriers and counts up once per barrier per call, so
			// with two barriers it releases after about 100 calls rather than 200.
			if (gateTriggered) {
				gateTimer++;
				if (gateTimer > 200) {
					engaged = false;
					gateTriggered = false;
					gateTimer = 0;
					if (!barrierAnimating || barriers[barrierIndex].getAction() != 1) {
						barriers[barrierIndex].setAction(1);
					}
				}
			}

			// Remove bullets that hit the barrier or left the screen.
			for (int i = 0; i < hazards.size(); i++) {
				if (rectsOverlap(((Bubble) hazards.elementAt(i)).x, ((Bubble) hazards.elementAt(i)).y, 12, 3, barrierX[barrierIndex] - scrollX, barrierY[barrierIndex] - scrollY + barrierHeight, 50, 80) || ((Bubble) hazards.elementAt(i)).x <= 10 || ((Bubble) hazards.elementAt(i)).x >= 320 - 10) {
					// i steps back so the next bullet, shifted into slot i, is checked too.
					hazards.removeElementAt(i--);
				}
			}
			// These frame sizes are cast to byte, so a frame wider or taller than 127 pixels wraps
			// to a negative offset.
			barrierWidth = (byte) barriers[barrierIndex].getSprite().getFrameWidth(barriers[barrierIndex].getDirection());
			barrierHeight = (byte) barriers[barrierIndex].getSprite().getFrameHeight(barriers[barrierIndex].getDirection());
		}
	}

    /**
     * Runs once per frame for every enemy slot. It moves patrolling enemies, lets enemies in range
     * fire bubbles, applies melee and bubble hits, and turns a slot dead by setting flagsA. The
     * step argument is passed unchanged to each actor's update and to the tick helpers. Per-enemy
     * state lives in parallel arrays indexed by slot: enemyX2/enemyY2 hold world coordinates,
     * gunmanWidths/gunmanHeights the current frame size, flagsA dead, gunmanRemoved skipped, bytesB the hit count,
     * and gunmanSpawns/gunmanPatrolLengths the patrol origin and length. Every one of these must be at least
     * actorsA.length long.
     */
    public void updateGunmen(int step) {
        // The loop counter is the gunmanIndex field rather than a local, so it persists after the
        // loop. Being a byte, it limits this loop to 127 slots. Code that reads gunmanIndex
        // during the loop sees the slot being processed.
        for (this.gunmanIndex = 0; this.gunmanIndex < this.actorsA.length; this.gunmanIndex++) {
            // Only enemies from 160 px behind to 480 px ahead of the player on x are updated; the
            // rest keep their position and state unchanged. Slots with gunmanRemoved set are skipped
            // entirely, including the bubble hit test further down.
            if (enemyX2[this.gunmanIndex] - this.mapView.getViewX() >= -160
                    && enemyX2[this.gunmanIndex] - this.mapView.getViewX() <= 480
                    && !this.gunmanRemoved[this.gunmanIndex]) {
                // The result of update is kept in the static gunmanAnimating. Many later state changes
                // are gated on it, so it must be assigned before any of the branches below read
                // it.
                gunmanAnimating = this.actorsA[this.gunmanIndex].update(step);
                if (levelId == 2 || levelId == 3) {
                    // In levels 2 and 3, standing within 10 px of the enemy's screen position on
                    // both axes, measured from the player's horizontal centre, marks the slot in
                    // gunmanNearPlayer, blocks leftward movement and sets engaged2. Leaving that range
                    // clears engaged2, but only for a slot that had been marked. canMoveLeft is
                    // never set back to true in this method.
                    if (Math.abs((playerX + playerWidth / 2) - (enemyX2[this.gunmanIndex] - scrollX)) < 10
                            && !this.flagsA[this.gunmanIndex]
                            && Math.abs(playerY - (enemyY2[this.gunmanIndex] - scrollY)) < 10) {
                        this.gunmanNearPlayer[this.gunmanIndex] = true;
                        canMoveLeft = false;
                        if (this.gunmanNearPlayer[this.gunmanIndex]) {
                            this.engaged2 = true;
                        }
                    } else if (this.gunmanNearPlayer[this.gunmanIndex] == true) {
                        this.gunmanNearPlayer[this.gunmanIndex] = false;
                        this.engaged2 = false;
                    }
                }
                // Same proximity rule as above for level 5, except the horizontal reach is 30 px
                // instead of 10 px. The vertical reach stays 10 px.
                if (levelId == 5) {
                    if (Math.abs((playerX + playerWidth / 2) - (enemyX2[this.gunmanIndex] - scrollX)) < 30
                            && !this.flagsA[this.gunmanIndex]
                            && Math.abs(playerY - (enemyY2[this.gunmanIndex] - scrollY)) < 10) {
                        this.gunmanNearPlayer[this.gunmanIndex] = true;
                        canMoveLeft = false;
                        if (this.gunmanNearPlayer[this.gunmanIndex]) {
                            this.engaged2 = true;
                        }
                    } else if (this.gunmanNearPlayer[this.gunmanIndex] == true) {
                        this.gunmanNearPlayer[this.gunmanIndex] = false;
                        this.engaged2 = false;
                    }
                }
                // Level 3 only: a 50 px wide box is placed three quarters of a screen width to the
                // left of the enemy. With screenWidth2 = 320 that is 240 px left of the enemy,
                // plus 5. The player must also be more than 8 px below the enemy's top.
                // targetIndex keeps the same enemy from re-triggering on consecutive frames. It
                // starts at 10, so any slot can trigger first.
                if (levelId == 3 && rectsOverlap(
                        this.playerX - this.playerWidth / 2,
                        this.playerY - this.playerHeight,
                        this.playerWidth,
                        this.playerHeight,
                        enemyX2[this.gunmanIndex] - scrollX - 3 * this.screenWidth2 / 4 + 5,
                        enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex],
                        50,
                        this.gunmanHeights[this.gunmanIndex])
                        && !this.flagsA[this.gunmanIndex]
                        && this.playerY - 8 > enemyY2[this.gunmanIndex] - scrollY
                        && this.targetIndex != this.gunmanIndex) {
                    this.targetIndex = this.gunmanIndex;
                    // State 5 starts the sinking movement handled in the gunmanPatrolLengths == 0 branch
                    // further down. active and gunmanContact are cleared so that this enemy no longer
                    // counts as in contact with the player.
                    this.actorsA[this.gunmanIndex].setAction(5);
                    this.meleeMode = false;
                    this.gunmanContact[this.gunmanIndex] = 0;
                } else if (rectsOverlap(this.playerX - this.playerWidth / 2,
                        this.playerY - this.playerHeight,
                        this.playerWidth,
                        this.playerHeight,
                        enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                        enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex],
                        this.gunmanWidths[this.gunmanIndex],
                        this.gunmanHeights[this.gunmanIndex]) && !this.flagsA[this.gunmanIndex]) {
                    this.bulletReady = false;
                    // gunmanContact marks this slot as touching the player; the non-overlap branch below
                    // clears it again. gunmanContact is set to 1 right before the test on the next line,
                    // so that test always sees 1.
                    this.gunmanContact[this.gunmanIndex] = 1;
                    if (this.gunmanContact[this.gunmanIndex] == 1 && !this.flagsA[this.gunmanIndex] && !this.meleeMode) {
                        if (playerX + scrollX < enemyX2[this.gunmanIndex]) {
                            this.actorsA[this.gunmanIndex].setDirection(2);
                        } else {
                            this.actorsA[this.gunmanIndex].setDirection(0);
                        }

                        // Slot 4 never sets active, so touching it never latches the shared active
                        // flag.
                        if (gunmanIndex != 4) {
                            this.meleeMode = true;
                        }
                    } else if (this.gunmanContact[this.gunmanIndex] == 1 && !this.flagsA[this.gunmanIndex] && this.meleeMode && this.player2.getAction() == this.dmgMedium) {
                        this.meleeMode = false;
                    }

                    // attackPending is consumed by the first overlapping enemy this frame. An
                    // attack therefore damages at most one enemy, the lowest-numbered one
                    // processed.
                    if (this.attackPending) {
                        this.attackPending = false;
                        this.bytesB[this.gunmanIndex]++;
                        // Melee kills at maxHits - 1, one hit sooner than bubbles, which use
                        // maxHits further down. With maxHits = 3, the second melee hit kills. The
                        // hit count is reset so that the slot starts from zero if it is reused.
                        if (this.bytesB[this.gunmanIndex] >= this.maxHits - 1) {
                            if (this.actorsA[this.gunmanIndex].getAction() != 1) {
                                this.actorsA[this.gunmanIndex].setAction(1);
                                this.flagsA[this.gunmanIndex] = true;
                                this.bytesB[this.gunmanIndex] = 0;
                            }
                        } else if (levelId == 3) {
                            // In level 3, a melee hit only plays the hurt state 6 once the enemy
                            // is lower than y 276, and never over the dead state 1.
                            if (enemyY2[this.gunmanIndex] > 276 && (!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 6) && this.actorsA[this.gunmanIndex].getAction() != 1) {
                                this.actorsA[this.gunmanIndex].setAction(6);
                            }
                        } else if ((!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 6) && this.actorsA[this.gunmanIndex].getAction() != 1) {
                            this.actorsA[this.gunmanIndex].setAction(6);
                        }
                    }
                    // Contact always turns the enemy to face the player. Facing 2 looks left and 0
                    // looks right, judged from the player's world x (playerX + scrollX).
                    if (playerX + scrollX < enemyX2[this.gunmanIndex]) {
                        this.actorsA[this.gunmanIndex].setDirection(2);
                    } else {
                        this.actorsA[this.gunmanIndex].setDirection(0);
                    }
                    // Contact switches a live enemy other than slot 4 into state 7 and raises the
                    // alert. alertCounter restarts at dmgMedium. While gunmanAnimating is true and the
                    // state is already 7, the state is not set again.
                    if (((!gunmanAnimating) || this.actorsA[this.gunmanIndex].getAction() != 7) && !this.flagsA[this.gunmanIndex] && this.gunmanIndex != 4) {
                        this.actorsA[this.gunmanIndex].setAction(7);
                        this.alerted = true;
                        this.alertCounter = this.dmgMedium;
                    }
                } else {
                    // Contact just ended: release active and the contact mark. This happens only
                    // once, because gunmanContact is cleared here.
                    if (this.gunmanContact[this.gunmanIndex] == 1) {
                        this.meleeMode = false;
                        this.gunmanContact[this.gunmanIndex] = 0;
                    }

                    // A non-zero gunmanPatrolLengths marks a patrolling enemy. It walks between
                    // gunmanSpawns[i][0] and that value plus gunmanPatrolLengths[i]. Slot 3 uses a trigger box
                    // that starts at the patrol origin and is 100 px wider than the patrol. Other
                    // slots start 120 px earlier and are 140 px wider.
                    if (this.gunmanPatrolLengths[this.gunmanIndex] != 0) {
                        if (this.gunmanIndex == 3) {
                            if (rectsOverlap(this.playerX,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    this.playerHeight,
                                    this.gunmanSpawns[this.gunmanIndex][0] - scrollX,
                                    (this.gunmanSpawns[this.gunmanIndex][1]) - this.gunmanHeights[this.gunmanIndex] - scrollY,
                                    this.gunmanPatrolLengths[this.gunmanIndex] + 100,
                                    this.gunmanHeights[this.gunmanIndex]) && enemyX2[this.gunmanIndex] > scrollX && enemyX2[this.gunmanIndex] < scrollX + screenWidth && enemyY2[this.gunmanIndex] > scrollY && enemyY2[this.gunmanIndex] < scrollY + screenHeight) {
                                if (playerX + scrollX < enemyX2[this.gunmanIndex]) {
                                    this.actorsA[this.gunmanIndex].setDirection(2);
                                } else {
                                    this.actorsA[this.gunmanIndex].setDirection(0);
                                }
                                // While gunmanAnimating is true and the enemy is already in state 3, the
                                // tick is skipped so that the current animation is not restarted.
                                if ((!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 3) && !this.flagsA[this.gunmanIndex]) {
                                    tickGunmanAim(step, gunmanAnimating);
                                    // The frame size is refreshed right after the tick because the
                                    // bubble spawn points below are computed from it.
                                    this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                    this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                    // shotCounter is static and shared by every enemy. Firing by
                                    // one enemy resets the cadence for all of them.
                                    shotCounter++;
                                    // Action 29 fires whenever frame 0 or 2 is showing, with no
                                    // counter gate. Action 31 waits until the shared counter
                                    // exceeds 4. The counter resets even when the frame matched
                                    // neither 0 nor 2 and no bubble was spawned.
                                    if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                        if (this.actorsA[this.gunmanIndex].getFrame() == 29) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                // Frame 0 spawns the bubble at the enemy's right
                                                // edge with direction 0. Frame 2 spawns it at the
                                                // left edge with direction 1. Both appear 20 px
                                                // above mid-height; action 31 uses 13 px instead.
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31)
                                                && shotCounter > 4) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            } else {
                                // Patrol outside the trigger: walk right 2 px per frame until x
                                // reaches origin + gunmanPatrolLengths, then gunmanReturning latches the return walk
                                // left down to the origin. Once x is at or left of the origin, the
                                // flag clears and the walk right resumes. Example: origin 100,
                                // extras 50 patrols x from about 100 to 150. gunmanReturning is static,
                                // so it is shared across scene instances.
                                if (enemyX2[this.gunmanIndex] < this.gunmanSpawns[this.gunmanIndex][0] + this.gunmanPatrolLengths[this.gunmanIndex] && !this.gunmanReturning[this.gunmanIndex] && !this.flagsA[this.gunmanIndex]) {
                                    this.actorsA[this.gunmanIndex].setDirection(0);
                                    enemyX2[this.gunmanIndex] += 2;
                                } else if (enemyX2[this.gunmanIndex] > this.gunmanSpawns[this.gunmanIndex][0] && !this.flagsA[this.gunmanIndex]) {
                                    this.gunmanReturning[this.gunmanIndex] = true;
                                    this.actorsA[this.gunmanIndex].setDirection(2);
                                    enemyX2[this.gunmanIndex] -= 2;
                                } else {
                                    this.gunmanReturning[this.gunmanIndex] = false;
                                }
                                // While patrolling, a live enemy is put in state 0 unless gunmanAnimating
                                // is true.
                                if (!gunmanAnimating && !this.flagsA[this.gunmanIndex]) {
                                    this.actorsA[this.gunmanIndex].setAction(0);
                                }
                            }
                        } else {
                            // Non-slot-3 patrol trigger: the box starts 120 px before the origin
                            // and spans gunmanPatrolLengths + 140. Example: origin 400, extras 60 gives x
                            // 280..480 in world terms.
                            if (rectsOverlap(this.playerX,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    this.playerHeight,
                                    this.gunmanSpawns[this.gunmanIndex][0] - scrollX - 120,
                                    (this.gunmanSpawns[this.gunmanIndex][1]) - this.gunmanHeights[this.gunmanIndex] - scrollY,
                                    this.gunmanPatrolLengths[this.gunmanIndex] + 140,
                                    this.gunmanHeights[this.gunmanIndex]) && enemyX2[this.gunmanIndex] > scrollX && enemyX2[this.gunmanIndex] < scrollX + screenWidth && enemyY2[this.gunmanIndex] > scrollY && enemyY2[this.gunmanIndex] < scrollY + screenHeight) {
                                if (playerX + scrollX < enemyX2[this.gunmanIndex]) {
                                    this.actorsA[this.gunmanIndex].setDirection(2);
                                } else {
                                    this.actorsA[this.gunmanIndex].setDirection(0);
                                }
                                if ((!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 3) && !this.flagsA[this.gunmanIndex]) {
                                    tickGunmanAim(step, gunmanAnimating);
                                    this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                    this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                    shotCounter++;
                                    if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                        if (this.actorsA[this.gunmanIndex].getFrame() == 29) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31)
                                                && shotCounter > 4) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            } else {
                                if (enemyX2[this.gunmanIndex] < this.gunmanSpawns[this.gunmanIndex][0] + this.gunmanPatrolLengths[this.gunmanIndex] && !this.gunmanReturning[this.gunmanIndex] && !this.flagsA[this.gunmanIndex]) {
                                    this.actorsA[this.gunmanIndex].setDirection(0);
                                    enemyX2[this.gunmanIndex] += 2;
                                } else if (enemyX2[this.gunmanIndex] > this.gunmanSpawns[this.gunmanIndex][0] && !this.flagsA[this.gunmanIndex]) {
                                    this.gunmanReturning[this.gunmanIndex] = true;
                                    this.actorsA[this.gunmanIndex].setDirection(2);
                                    enemyX2[this.gunmanIndex] -= 2;
                                } else {
                                    this.gunmanReturning[this.gunmanIndex] = false;
                                }
                                if (!gunmanAnimating && !this.flagsA[this.gunmanIndex]) {
                                    this.actorsA[this.gunmanIndex].setAction(0);
                                }
                            }
                        }
                    } else if (this.gunmanPatrolLengths[this.gunmanIndex] == 0) {
                        // Level 5 with no patrol: an enemy lower than y 310 rises 5 px per frame
                        // while the player is near. The box starts 130 px left of the enemy, is
                        // four frame widths wide, and counts twice the player's height.
                        if (levelId == 5 && enemyY2[this.gunmanIndex] > 310 && rectsOverlap(
                                this.playerX - this.playerWidth / 2,
                                this.playerY - this.playerHeight,
                                this.playerWidth,
                                2 * this.playerHeight,
                                enemyX2[this.gunmanIndex] - scrollX - 130,
                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex],
                                4 * this.gunmanWidths[this.gunmanIndex],
                                this.gunmanHeights[this.gunmanIndex]) && !this.flagsA[this.gunmanIndex]) {
                            enemyY2[this.gunmanIndex] -= 5;
                        }
                        // Level 3 sinking (state 5) takes precedence over the facing and attack
                        // logic below for this slot.
                        if (levelId == 3 && this.actorsA[this.gunmanIndex].getAction() == 5) {
                            // state 5: sink until 210 px below the top of the view
                            this.actorsA[this.gunmanIndex].setX(enemyX2[this.gunmanIndex] + this.actorsA[this.gunmanIndex].getOffsetX());
                            this.actorsA[this.gunmanIndex].setY(enemyY2[this.gunmanIndex] + this.actorsA[this.gunmanIndex].getOffsetY());
                            try {
                                // The test is screen-relative, so scrolling changes when the
                                // sinking stops. The enemy moves down 3 px per frame, then
                                // switches to state 3 unless gunmanAnimating is true.
                                if (enemyY2[this.gunmanIndex] - scrollY < 210) {
                                    enemyY2[this.gunmanIndex] += 3;
                                } else if (!gunmanAnimating) {
                                    this.actorsA[this.gunmanIndex].setAction(3);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Stationary enemies turn to face the player every frame before any
                            // attack logic runs.
                            if (playerX + scrollX < enemyX2[this.gunmanIndex]) {
                                this.actorsA[this.gunmanIndex].setDirection(2);
                            } else {
                                this.actorsA[this.gunmanIndex].setDirection(0);
                            }
                            // Level 5, upper enemies (y < 288): when the player is within a box
                            // starting 160 px to the left, the enemy first charges right. It moves
                            // 15 px per frame until it passes its origin + 60, and only then
                            // starts attacking.
                            if (levelId == 5 && enemyY2[this.gunmanIndex] < 288 && rectsOverlap(
                                    this.playerX - this.playerWidth / 2,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    2 * this.playerHeight,
                                    enemyX2[this.gunmanIndex] - scrollX - 160,
                                    enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex],
                                    4 * this.gunmanWidths[this.gunmanIndex],
                                    this.gunmanHeights[this.gunmanIndex]) && !this.flagsA[this.gunmanIndex]) {
                                if (enemyX2[this.gunmanIndex] < this.gunmanSpawns[this.gunmanIndex][0] + 60) {
                                    if (!this.flagsA[this.gunmanIndex]) {
                                        this.actorsA[this.gunmanIndex].setDirection(0);
                                        if (!gunmanAnimating) {
                                            this.actorsA[this.gunmanIndex].setAction(0);
                                        }
                                        enemyX2[this.gunmanIndex] += 15;
                                        // Tile lookup from the enemy's screen position divided by
                                        // the tile size. The result must fall inside tileMap: an
                                        // enemy off to the left or above the view gives a negative
                                        // index, which throws. Until the tile under the enemy is
                                        // 48, it drops 4 px per frame.
                                        if (this.tileMap[(enemyX2[this.gunmanIndex] - scrollX) / tileWidth][(enemyY2[this.gunmanIndex] - scrollY) / tileHeight] != 48) {
                                            enemyY2[this.gunmanIndex] += 4;
                                        }
                                    }
                                } else if (!this.flagsA[this.gunmanIndex] && (!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() == 4)) {
                                    tickGunmanAim(step, gunmanAnimating);
                                    this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                    this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                    shotCounter++;
                                    if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                        if (this.actorsA[this.gunmanIndex].getFrame() == 29 && shotCounter > 5) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31)
                                                && shotCounter > 5) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            } else if (levelId == 5
                                    && enemyY2[this.gunmanIndex] >= 288
                                    && rectsOverlap(this.playerX - this.playerWidth / 2,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    2 * this.playerHeight,
                                    enemyX2[this.gunmanIndex] - scrollX - 200,
                                    enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex],
                                    4 * this.gunmanWidths[this.gunmanIndex],
                                    this.gunmanHeights[this.gunmanIndex])
                                    && !this.flagsA[this.gunmanIndex]) {
                                shotCounter++;
                                if ((!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 3) && !this.flagsA[this.gunmanIndex]) {
                                    // At y 290 or lower the second walker animation is ticked
                                    // instead of the hammer. y 288 and 289 still use the hammer.
                                    if (enemyY2[this.gunmanIndex] >= 290) {
                                        tickLowGunmanAim(step, gunmanAnimating);
                                    } else {
                                        tickGunmanAim(step, gunmanAnimating);
                                    }

                                    this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                    this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                    shotCounter++;
                                    if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                        if (this.actorsA[this.gunmanIndex].getFrame() == 29 && shotCounter > 17) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31)
                                                && shotCounter > 35) {
                                            if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                this.enemyShots.addElement(
                                                        new Bubble(
                                                                enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            }
                            // This wide trigger box runs even when a level 5 branch above already
                            // acted this frame. It starts 220 px before the origin, spans gunmanPatrolLengths
                            // + 440 (440 px when gunmanPatrolLengths is 0) and covers only the upper half of
                            // the frame height. It also requires the enemy to be inside the
                            // 320x240 view.
                            if (rectsOverlap(
                                    this.playerX,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    this.playerHeight,
                                    this.gunmanSpawns[this.gunmanIndex][0] - scrollX - 220,
                                    (this.gunmanSpawns[this.gunmanIndex][1]) - this.gunmanHeights[this.gunmanIndex] / 2 - scrollY,
                                    this.gunmanPatrolLengths[this.gunmanIndex] + 440,
                                    this.gunmanHeights[this.gunmanIndex] / 2) && enemyX2[this.gunmanIndex] > scrollX && enemyX2[this.gunmanIndex] < scrollX + screenWidth && enemyY2[this.gunmanIndex] > scrollY && enemyY2[this.gunmanIndex] < scrollY + screenHeight) {
                                // In level 2, slots 4 and 5 are scripted pair enemies. All other
                                // slots attack with the thresholds 17 and 35 against a counter
                                // that moves by 2 per frame.
                                if (levelId == 2) {
                                    if (this.gunmanIndex != 4 && this.gunmanIndex != 5) {
                                        shotCounter++;
                                        if ((!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 3) && !this.flagsA[this.gunmanIndex]) {
                                            tickGunmanAim(step, gunmanAnimating);
                                            this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                            this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                            shotCounter++;
                                            if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                                if (this.actorsA[this.gunmanIndex].getFrame() == 29 && shotCounter > 17) {
                                                    if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                        this.enemyShots.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                        enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                        (byte) 0));
                                                    } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                        this.enemyShots.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                        enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                        (byte) 1));
                                                    }
                                                    shotCounter = 0;
                                                } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31)
                                                        && shotCounter > 35) {
                                                    if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                        this.enemyShots.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                        enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                        (byte) 0));
                                                    } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                        this.enemyShots.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                        enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                        (byte) 1));
                                                    }
                                                    shotCounter = 0;
                                                }
                                            }
                                        }
                                    } else if (this.gunmanIndex == 4) {
                                        // Slot 4: once the player's world x passes endX (3560 by
                                        // default) while slot 4 is alive, the ending sequence
                                        // starts and attackLatched is set. Killing slot 4 clears
                                        // endingReached again but leaves attackLatched set.
                                        if (playerX + scrollX > this.endX && !this.flagsA[this.gunmanIndex]) {
                                            this.endingReached = true;
                                            attackLatched = true;
                                        }
                                        if (this.flagsA[4]) {
                                            this.endingReached = false;
                                        }
                                        // exitOpen opens 110 px past endX (3670 by default) and is
                                        // never cleared in this method.
                                        if (playerX + scrollX > this.endX + 110) {
                                            exitOpen = true;
                                        }
                                        // Slot 4 advances only when armed and exitOpen are both
                                        // set and the player is to the right of slot 4's right
                                        // edge. It walks left 8 px per frame until it reaches its
                                        // origin - 60, then stops and attacks.
                                        if (this.armed && exitOpen && enemyX2[this.gunmanIndex] + this.gunmanWidths[this.gunmanIndex] - scrollX < playerX) {
                                            if (enemyX2[this.gunmanIndex] > this.gunmanSpawns[this.gunmanIndex][0] - 60) {
                                                if (!this.flagsA[this.gunmanIndex]) {
                                                    this.actorsA[this.gunmanIndex].setDirection(2);
                                                    if (!gunmanAnimating) {
                                                        this.actorsA[this.gunmanIndex].setAction(0);
                                                    }
                                                    enemyX2[this.gunmanIndex] -= 8;
                                                    // Until the tile under it is 109, slot 4 drops 2 px
                                                    // per frame. The same index bounds apply as for the
                                                    // tile lookup above.
                                                    if (this.tileMap[(enemyX2[this.gunmanIndex] - scrollX) / tileWidth][(enemyY2[this.gunmanIndex] - scrollY) / tileHeight] != 109) {
                                                        enemyY2[this.gunmanIndex] += 2;
                                                    }
                                                }
                                            } else if (!this.flagsA[this.gunmanIndex] && (!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() == 4)) {
                                                tickGunmanAim(step, gunmanAnimating);
                                                this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                                this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                                shotCounter++;
                                                if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                                    // Slots 4 and 5 fire fastest: action 29 after more
                                                    // than 1 counted frame, action 31 after more than 7.
                                                    if (this.actorsA[this.gunmanIndex].getFrame() == 29 && shotCounter > 1) {
                                                        if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31) && shotCounter > 7) {
                                                        if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (this.gunmanIndex == 5) {
                                        // Slot 5 moves only after slot 4 is dead. It walks right 8
                                        // px per frame until it passes its origin + 60, then
                                        // attacks using the same cadence as slot 4.
                                        if (this.flagsA[4]) {
                                            if (enemyX2[this.gunmanIndex] < this.gunmanSpawns[this.gunmanIndex][0] + 60) {
                                                if (!this.flagsA[this.gunmanIndex]) {
                                                    this.actorsA[this.gunmanIndex].setDirection(0);
                                                    if (!gunmanAnimating) {
                                                        this.actorsA[this.gunmanIndex].setAction(0);
                                                    }
                                                    enemyX2[this.gunmanIndex] += 8;
                                                    if (this.tileMap[(enemyX2[this.gunmanIndex] - scrollX) / tileWidth][(enemyY2[this.gunmanIndex] - scrollY) / tileHeight] != 109) {
                                                        enemyY2[this.gunmanIndex] += 2;
                                                    }
                                                }
                                            } else if (!this.flagsA[this.gunmanIndex] && (!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() == 4)) {
                                                tickGunmanAim(step, gunmanAnimating);
                                                this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                                this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                                shotCounter++;
                                                if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                                    if (this.actorsA[this.gunmanIndex].getFrame() == 29 && shotCounter > 1) {
                                                        if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31) && shotCounter > 7) {
                                                        if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                            this.enemyShots.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                            enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (levelId != 2 && levelId != 5) {
                                    shotCounter++;
                                    if ((!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 3) && !this.flagsA[this.gunmanIndex]) {

                                        tickGunmanAim(step, gunmanAnimating);
                                        this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                                        this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                                        shotCounter++;
                                        if (this.actorsA[this.gunmanIndex].getFrame() == 29 || this.actorsA[this.gunmanIndex].getFrame() == 31) {
                                            if (this.actorsA[this.gunmanIndex].getFrame() == 29 && shotCounter > 2) {
                                                if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                    this.enemyShots.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                    enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                    (byte) 0));
                                                } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                    this.enemyShots.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                    enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 20,
                                                                    (byte) 1));
                                                }
                                                shotCounter = 0;
                                            } else if ((this.actorsA[this.gunmanIndex].getFrame() == 31)
                                                    && shotCounter > 10) {
                                                if (this.actorsA[this.gunmanIndex].getDirection() == 0) {
                                                    this.enemyShots.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.gunmanIndex] - scrollX + this.gunmanWidths[this.gunmanIndex] / 2,
                                                                    enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                    (byte) 0));
                                                } else if (this.actorsA[this.gunmanIndex].getDirection() == 2) {
                                                    this.enemyShots.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2,
                                                                    enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex] / 2 - 13,
                                                                    (byte) 1));
                                                }
                                                shotCounter = 0;
                                            }
                                        }
                                    }
                                }
                            } else if (this.actorsA[this.gunmanIndex].getAction() != 3 && this.actorsA[this.gunmanIndex].getAction() != 1 && !this.flagsA[this.gunmanIndex]) {
                                this.actorsA[this.gunmanIndex].setAction(2);
                            }
                        }
                    }
                    // Sprite position and hit box are synced after all movement, every frame, for
                    // every non-contact enemy. The hit tests later this frame and the bubble
                    // spawns next frame read these values. The byte casts wrap frame sizes above
                    // 127 px to negative values, so frames must stay below 128 px.
                    this.actorsA[this.gunmanIndex].setX(enemyX2[this.gunmanIndex] + this.actorsA[this.gunmanIndex].getOffsetX());
                    this.actorsA[this.gunmanIndex].setY(enemyY2[this.gunmanIndex] + this.actorsA[this.gunmanIndex].getOffsetY());
                    this.gunmanWidths[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameWidth(this.actorsA[this.gunmanIndex].getDirection());
                    this.gunmanHeights[this.gunmanIndex] = (byte) this.actorsA[this.gunmanIndex].getSprite().getFrameHeight(this.actorsA[this.gunmanIndex].getDirection());
                }
                // shots that hit this enemy or left the screen edges are consumed
                for (int k = 0; k < this.hazards.size(); k++) {
                    // A bubble at x <= 10 or x >= 310 is removed without a hit; only a live enemy
                    // is hit. k steps back on each removal so the bubble moved into slot k is tested.
                    if (((Bubble) this.hazards.elementAt(k)).x <= 10 || ((Bubble) this.hazards.elementAt(k)).x >= 310) {
                        this.hazards.removeElementAt(k--);
                    } else if (!this.flagsA[this.gunmanIndex] && rectsOverlap(((Bubble) this.hazards.elementAt(k)).x, ((Bubble) this.hazards.elementAt(k)).y, 6, 2, enemyX2[this.gunmanIndex] - scrollX - this.gunmanWidths[this.gunmanIndex] / 2, enemyY2[this.gunmanIndex] - scrollY - this.gunmanHeights[this.gunmanIndex], this.gunmanWidths[this.gunmanIndex], this.gunmanHeights[this.gunmanIndex])) {
                        switch (levelId) {
                            case 2:
                                // Level 2 shields: slot 4's 30x59 body is tested against groupA
                                // slot 1's 48x77 box, and slot 5 against groupA slot 0. The result
                                // is recomputed for each qualifying bubble.
                                this.leftShielded = rectsOverlap(enemyX2[4] - scrollX - 15, enemyY2[4] - 59 - scrollY, 30, 59, groupAX[1] - scrollX, groupAY[1] - scrollY - 77, 48, 77);
                                this.rightShielded = rectsOverlap(enemyX2[5] - scrollX - 15, enemyY2[5] - 59 - scrollY, 30, 59, groupAX[0] - scrollX, groupAY[0] - scrollY - 77, 48, 77);
                                // An in-screen bubble that strikes slot 4 while leftShielded is true,
                                // or slot 5 while rightShielded is true, is neither removed nor
                                // counted, so a shielded enemy takes no damage. Every other slot
                                // consumes the bubble and adds a hit.
                                if ((this.gunmanIndex == 4 || this.gunmanIndex == 5) && (((Bubble) this.hazards.elementAt(k)).x > 10) && (((Bubble) this.hazards.elementAt(k)).x < 310)) {
                                    if ((this.gunmanIndex != 4 || this.leftShielded) && ((((Bubble) this.hazards.elementAt(k)).x > 10)) && (((Bubble) this.hazards.elementAt(k)).x < 310)) {
                                        if ((this.gunmanIndex == 5) && !this.rightShielded && (((Bubble) this.hazards.elementAt(k)).x > 10) && (((Bubble) this.hazards.elementAt(k)).x < 310)) {
                                            this.hazards.removeElementAt(k--);
                                            this.bytesB[this.gunmanIndex]++;
                                        }
                                    } else {
                                        this.hazards.removeElementAt(k--);
                                        this.bytesB[this.gunmanIndex]++;
                                    }
                                } else {
                                    this.hazards.removeElementAt(k--);
                                    this.bytesB[this.gunmanIndex]++;
                                }
                                // With both scripted enemies shielded at once, the shared contact
                                // flag active is released.
                                if (this.leftShielded && this.rightShielded) {
                                    this.meleeMode = false;
                                }
                                break;
                            case 3:
                                // In level 3, an in-screen bubble only counts while the enemy is
                                // lower than y 276. Above that it is left in play; edge bubbles
                                // are always consumed.
                                if (enemyY2[this.gunmanIndex] > 276 || (((Bubble) this.hazards.elementAt(k)).x <= 10) || (((Bubble) this.hazards.elementAt(k)).x >= 310)) {
                                    this.hazards.removeElementAt(k--);
                                    this.bytesB[this.gunmanIndex]++;
                                }
                                break;
                            default:
                                this.hazards.removeElementAt(k--);
                                this.bytesB[this.gunmanIndex]++;
                                break;
                        }

                        // Bubbles kill at maxHits, one hit more than melee needs. With maxHits = 3
                        // that is the third counted hit. The state-1 check keeps a dying enemy
                        // from being reset while it is already in state 1.
                        if (this.bytesB[this.gunmanIndex] >= this.maxHits) {
                            if (this.actorsA[this.gunmanIndex].getAction() != 1) {
                                this.actorsA[this.gunmanIndex].setAction(1);
                                this.flagsA[this.gunmanIndex] = true;
                                this.bytesB[this.gunmanIndex] = 0;
                            }
                        } else if (levelId == 3) {
                            // Level 3 plays the hurt state 6 for a bubble hit only when the enemy
                            // is lower than y 276. Unlike the melee path, this does not exclude
                            // state 1.
                            if (enemyY2[this.gunmanIndex] > 276 && (!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 6)) {
                                this.actorsA[this.gunmanIndex].setAction(6);
                            }
                        } else if (!gunmanAnimating || this.actorsA[this.gunmanIndex].getAction() != 6) {
                            this.actorsA[this.gunmanIndex].setAction(6);
                        }
                    }
                }
            }
        }
    }

    public void tickGunmanAim(int time, boolean state) {
        // While crouching, or while the player shows frame 18, the gunman plays action 4 every second
        // call. Otherwise it plays action 3 every second call.
        if ((this.heroCrouching) || (this.player2.getFrame() == 18)) {
            this.hammerTicks += 1;
            if (this.hammerTicks > 1) {
                this.hammerTicks = 0;
                this.actorsA[(this.gunmanIndex)].setAction(4);
            }
            return;
        }
        this.hammerTicks += 1;
        if (this.hammerTicks <= 1) return;
        this.hammerTicks = 0;
        // On level 3 the tile under the walker is looked up by dividing its screen position by the
        // tile size. Tile 230 gives action 3, which is also the default result.
        if ((LevelScene.levelId == 3) && (this.tileMap[((enemyX2[this.gunmanIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.gunmanIndex] - scrollY) / LevelScene.tileHeight)] == 230)
                && (this.tileMap[((enemyX2[this.gunmanIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.gunmanIndex] - scrollY) / LevelScene.tileHeight)] == 230)) {
            this.actorsA[(this.gunmanIndex)].setAction(3);
            return;
        }

        this.actorsA[(this.gunmanIndex)].setAction(3);
    }

    public void tickLowGunmanAim(int time, boolean state) {
        if (this.heroCrouching) {
            this.hammerTicks += 1;
            if (this.hammerTicks > 1) {
                this.hammerTicks = 0;
                this.actorsA[(this.gunmanIndex)].setAction(4);
            }
            return;
        }
        this.hammerTicks += 1;
        if (this.hammerTicks <= 1) return;
        this.hammerTicks = 0;
        if ((LevelScene.levelId == 3) && (this.tileMap[((enemyX2[this.gunmanIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.gunmanIndex] - scrollY) / LevelScene.tileHeight)] == 230)
                && (this.tileMap[((enemyX2[this.gunmanIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.gunmanIndex] - scrollY) / LevelScene.tileHeight)] == 230)) {
            this.actorsA[(this.gunmanIndex)].setAction(3);
            return;
        }

        this.actorsA[(this.gunmanIndex)].setAction(3);
    }


    /**
     * The soldier is ticked every second call, like the gunman: action 4 while crouching, otherwise
     * action 3.
     */
    public void tickSoldierAim(int time, boolean state) {
        if (this.heroCrouching) {
            this.shellTicks += 1;
            if (this.shellTicks > 1) {
                this.shellTicks = 0;
                this.soldiers[(this.soldierIndex)].setAction(4);
            }
            return;
        }

        this.shellTicks += 1;
        if (this.shellTicks <= 1) return;
        this.shellTicks = 0;
        this.soldiers[(this.soldierIndex)].setAction(3);
    }

    /**
     * Walkers are updated in index order. flags, bombX/bombY and the actor arrays B, C and D must
     * all have at least actorsB.length entries.
     */
    public void updateWalkers(int time) {
        this.walkerIndex = 0;
        while (this.walkerIndex < this.actorsB.length) {

            // only walkers near the visible area are updated
            if ((bombX[this.walkerIndex] - this.mapView.getViewX() >= -160) && (bombX[this.walkerIndex] - this.mapView.getViewX() <= 480)) {
                gunmanAnimating = this.actorsB[(this.walkerIndex)].update(time);
                blastAnimating[this.walkerIndex] = this.blastActors[(this.walkerIndex)].update(time);
                overlayAnimating[this.walkerIndex] = this.blastOverlays[(this.walkerIndex)].update(time);
                // Within 10 pixels of the walker on both axes (player centre against the walker's
                // x), an active walker sets its flag and engaged2 and blocks leftward movement.
                // engaged2 is cleared only when this walker's own flag was set the frame before.
                if ((Math.abs((playerX + playerWidth / 2 - (bombX[this.walkerIndex] - scrollX))) < 10) && (!this.activated[this.walkerIndex]) && (Math.abs((playerY - (bombY[this.walkerIndex] - scrollY))) < 10)) {
                    this.walkerNearPlayer[this.walkerIndex] = true;
                    canMoveLeft = false;
                    if (this.walkerNearPlayer[this.walkerIndex]) this.engaged2 = true;
                } else if (this.walkerNearPlayer[this.walkerIndex]) {
                    this.walkerNearPlayer[this.walkerIndex] = false;
                    this.engaged2 = false;
                }


                if (!this.activated[this.walkerIndex]) {
                    // level 5 walkers notice the player from further above
                    int reachFactor = levelId == 5 ? 10 : 1;
                    // The closest box is the walker's span widened by 50 and shifted 10 left. Only
                    // walkers whose anchor is inside the 320x240 view may react.
                    if ((rectsOverlap((playerX), (playerY - playerHeight), (playerWidth), (playerHeight), (this.walkerSpawns[this.walkerIndex][0] - scrollX - 10), (this.walkerSpawns[this.walkerIndex][1] - this.walkerHeights[this.walkerIndex] - scrollY), ((this.walkerPatrolRanges[this.walkerIndex] + 50)),
                            (this.walkerHeights[this.walkerIndex]))) && (bombX[this.walkerIndex] > scrollX) && (bombX[this.walkerIndex] < scrollX + screenWidth) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < scrollY + screenHeight)) {
                        this.bulletReady = false;
                        this.walkerContact[this.walkerIndex] = 1;
                        if ((this.walkerContact[this.walkerIndex] == 1) && (!this.activated[this.walkerIndex]) && (!this.meleeMode)) {
                            if (playerX + scrollX < bombX[this.walkerIndex]) {
                                this.actorsB[(this.walkerIndex)].setDirection(2);
                            } else this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.meleeMode = true;
                        } else if ((this.walkerContact[this.walkerIndex] == 1) && (!this.activated[this.walkerIndex]) && (this.meleeMode) && (this.player2.getAction() == this.dmgMedium)) {
                            this.meleeMode = false;
                        }
                        // playerY - bombY - scrollY is below 10 when the player stands no more
                        // than about 10 pixels under the walker's base, or anywhere above it.
                        // attackPending is cleared so one attack counts only once.
                        if (((playerY) - bombY[this.walkerIndex] - scrollY < 10) && (this.attackPending)) {
                            this.attackPending = false;
                            this.bytesD[this.walkerIndex] = (byte) (this.bytesD[this.walkerIndex] + 1);
                            // This path fires at maxHits - 1, which is 2 with the default of 3, so
                            // it needs one hit fewer than the bubble path.
                            if (this.bytesD[this.walkerIndex] >= this.maxHits - 1) {
                                // The knockout only happens while the walker is in action 2. In
                                // any other action the counter stays at or above the limit, so the
                                // next hit in action 2 ends it.
                                if ((this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() == 2)) {
                                    this.actorsB[(this.walkerIndex)].setAction(3);
                                    this.activated[this.walkerIndex] = true;
                                    this.bytesD[this.walkerIndex] = 0;
                                }
                            } else if (((!gunmanAnimating) || (this.actorsB[(this.walkerIndex)].getAction() != 4)) && (this.actorsB[(this.walkerIndex)].getAction() != 3)) {
                                this.actorsB[(this.walkerIndex)].setAction(4);
                            }

                        }

                        // Action 2 starts only when no alert is running and the walker is not hurt
                        // (4) or knocked out (3). If action 2 is still animating it is not
                        // restarted.
                        if (((!gunmanAnimating) || (this.actorsB[(this.walkerIndex)].getAction() != 2)) && (!this.alerted) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 3)) {
                            if (playerX + scrollX < bombX[this.walkerIndex]) {
                                this.actorsB[(this.walkerIndex)].setDirection(2);
                            } else if (playerX + scrollX > bombX[this.walkerIndex]) {
                                this.actorsB[(this.walkerIndex)].setDirection(0);
                            }
                            this.actorsB[(this.walkerIndex)].setAction(2);


                            this.alerted = true;
                            // The alert countdown starts at dmgMedium, which is 2 unless changed.
                            this.alertCounter = this.dmgMedium;
                        }

                    } else if ((rectsOverlap((playerX), (playerY - playerHeight - reachFactor * 40), (playerWidth), (playerHeight + reachFactor * 40), (this.walkerSpawns[this.walkerIndex][0] - scrollX - 40), (this.walkerSpawns[this.walkerIndex][1] - this.walkerHeights[this.walkerIndex] - scrollY), ((this.walkerPatrolRanges[this.walkerIndex] + 80 + 80)), (this.walkerHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > scrollX) && (bombX[this.walkerIndex] < scrollX + screenWidth) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < scrollY + screenHeight) && (this.actorsB[(this.walkerIndex)].getAction() != 2)
                            && (!rectsOverlap((playerX), (playerY - playerHeight - 3), (playerWidth), (playerHeight + 40), (this.walkerSpawns[this.walkerIndex][0] - scrollX - 40), (this.walkerSpawns[this.walkerIndex][1] - this.walkerHeights[this.walkerIndex] - scrollY), ((this.walkerPatrolRanges[this.walkerIndex] + 80 + 80)), (this.walkerHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > scrollX) && (bombX[this.walkerIndex] < scrollX + screenWidth) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < scrollY + screenHeight) && (this.actorsB[(this.walkerIndex)].getAction() != 2)) {
                        if (this.walkerContact[this.walkerIndex] == 1) {
                            this.meleeMode = false;
                            this.walkerContact[this.walkerIndex] = 0;
                        }
                        if (playerX + scrollX < bombX[this.walkerIndex]) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            this.blastActors[(this.walkerIndex)].setDirection(2);
                        } else {
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.blastActors[(this.walkerIndex)].setDirection(0);
                        }

                        // Each range band can throw once toward each side: a throw starts only while
                        // the band's projectile toward the player's side is not in flight.
                        if ((!(playerX + scrollX < bombX[this.walkerIndex] ? this.smallBombLeftActive[this.walkerIndex] : this.smallBombRightActive[this.walkerIndex])) && ((!gunmanAnimating) || (this.actorsB[(this.walkerIndex)].getAction() == 0)) && (attackCooldown == 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 1)) {
                            this.actorsB[(this.walkerIndex)].setAction(1);
                            // The side is chosen on frame 34 of the throw. The same frame that
                            // calls setAction(1) must already report frame 34, otherwise nothing
                            // latches this time.
                            if ((this.actorsB[(this.walkerIndex)].getFrame() == 34) && (this.actorsB[(this.walkerIndex)].getAction() != 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4)) {
                                if (playerX + scrollX < bombX[this.walkerIndex]) {
                                    if (!this.smallBombLeftActive[this.walkerIndex])
                                        this.smallBombLeftActive[this.walkerIndex] = true;
                                } else if (!this.smallBombRightActive[this.walkerIndex]) {
                                    this.smallBombRightActive[this.walkerIndex] = true;
                                }
                            }
                        }

                        // The cooldown is shared by all walkers and runs 0, 1, ... 31, then wraps
                        // to 0. A throw may start only on the frame where it reads 0, so about one
                        // frame in 32.
                        if (attackCooldown <= 30) attackCooldown += 1;
                        else attackCooldown = 0;
                    } else if ((rectsOverlap((playerX), (playerY - playerHeight - reachFactor * 40), (playerWidth), (playerHeight + reachFactor * 40), (this.walkerSpawns[this.walkerIndex][0] - scrollX - 40 - 120), (this.walkerSpawns[this.walkerIndex][1] - this.walkerHeights[this.walkerIndex] - scrollY), ((this.walkerPatrolRanges[this.walkerIndex] + 160 + 120)), (this.walkerHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > (scrollX)) && (bombX[this.walkerIndex] < (scrollX + screenWidth)) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < (scrollY + screenHeight))) {
                        if (this.walkerContact[this.walkerIndex] == 1) {
                            this.meleeMode = false;
                            this.walkerContact[this.walkerIndex] = 0;
                        }
                        if (playerX + scrollX < bombX[this.walkerIndex]) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            this.blastActors[(this.walkerIndex)].setDirection(2);
                        } else {
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.blastActors[(this.walkerIndex)].setDirection(0);
                        }
                        if ((!(playerX + scrollX < bombX[this.walkerIndex] ? this.mediumBombLeftActive[this.walkerIndex] : this.mediumBombRightActive[this.walkerIndex])) && ((!gunmanAnimating) || (this.actorsB[(this.walkerIndex)].getAction() == 0)) && (attackCooldown == 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 1)) {
                            this.actorsB[(this.walkerIndex)].setAction(1);
                            if ((this.actorsB[(this.walkerIndex)].getFrame() == 34) && (this.actorsB[(this.walkerIndex)].getAction() != 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4)) {
                                if (playerX + scrollX < bombX[this.walkerIndex]) {
                                    if (!this.mediumBombLeftActive[this.walkerIndex])
                                        this.mediumBombLeftActive[this.walkerIndex] = true;
                                } else if (!this.mediumBombRightActive[this.walkerIndex]) {
                                    this.mediumBombRightActive[this.walkerIndex] = true;
                                }
                            }
                        }
                        if (attackCooldown <= 30) attackCooldown += 1;
                        else attackCooldown = 0;
                    } else if ((rectsOverlap((playerX), (playerY - playerHeight - reachFactor * 40), (playerWidth), (playerHeight + reachFactor * 40), (this.walkerSpawns[this.walkerIndex][0] - scrollX - 40 - 150), (this.walkerSpawns[this.walkerIndex][1] - this.walkerHeights[this.walkerIndex] - scrollY), ((this.walkerPatrolRanges[this.walkerIndex] + 200 + 170)), (this.walkerHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > (scrollX)) && (bombX[this.walkerIndex] < (scrollX + screenWidth)) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < (scrollY + screenHeight))) {
                        if (this.walkerContact[this.walkerIndex] == 1) {
                            this.meleeMode = false;
                            this.walkerContact[this.walkerIndex] = 0;
                        }
                        if (playerX + scrollX < bombX[this.walkerIndex]) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            this.blastActors[(this.walkerIndex)].setDirection(2);
                        } else {
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.blastActors[(this.walkerIndex)].setDirection(0);
                        }
                        if ((!(playerX + scrollX < bombX[this.walkerIndex] ? this.bigBombLeftActive[this.walkerIndex] : this.bigBombRightActive[this.walkerIndex])) && ((!gunmanAnimating) || (this.actorsB[(this.walkerIndex)].getAction() == 0)) && (attackCooldown == 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 1)) {
                            this.actorsB[(this.walkerIndex)].setAction(1);
                            if ((this.actorsB[(this.walkerIndex)].getFrame() == 34) && (this.actorsB[(this.walkerIndex)].getAction() != 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() == 1)) {
                                if (playerX + scrollX < bombX[this.walkerIndex]) {
                                    if (!this.bigBombLeftActive[this.walkerIndex])
                                        this.bigBombLeftActive[this.walkerIndex] = true;
                                } else if (!this.bigBombRightActive[this.walkerIndex]) {
                                    this.bigBombRightActive[this.walkerIndex] = true;
                                }
                            }
                        }
                        if (attackCooldown <= 30) attackCooldown += 1;
                        else attackCooldown = 0;
                    } else {
                        // patrol back and forth while the player is out of range
                        if ((bombX[this.walkerIndex] < this.walkerPatrolRanges[this.walkerIndex]) && (!walkerReturning[this.walkerIndex]) && (!this.activated[this.walkerIndex])) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            bombX[this.walkerIndex] += 2;
                        } else if ((bombX[this.walkerIndex] > this.walkerSpawns[this.walkerIndex][0]) && (!this.activated[this.walkerIndex])) {
                            walkerReturning[this.walkerIndex] = true;
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            bombX[this.walkerIndex] -= 2;
                        } else walkerReturning[this.walkerIndex] = false;
                        if (this.walkerContact[this.walkerIndex] == 1) {
                            this.meleeMode = false;
                            this.walkerContact[this.walkerIndex] = 0;
                        }
                    }
                }


                // When a one-shot animation ends (animate returned false), a walker that is not
                // knocked out falls back to action 0. This overrides any action chosen earlier in
                // this frame.
                if ((!gunmanAnimating) && (!this.activated[this.walkerIndex])) {
                    if (this.walkerContact[this.walkerIndex] == 1) {
                        this.meleeMode = false;
                        this.walkerContact[this.walkerIndex] = 0;
                    }
                    this.actorsB[(this.walkerIndex)].setAction(0);
                    // The companion actor is switched to action 6 only while it shows animation
                    // 31.
                    if (this.blastActors[(this.walkerIndex)].getFrameIndex() == 31)
                        this.blastActors[(this.walkerIndex)].setAction(6);
                }
                if ((this.activated[this.walkerIndex]) && (this.walkerContact[this.walkerIndex] == 1)) {
                    this.meleeMode = false;
                    this.walkerContact[this.walkerIndex] = 0;
                }
                // The frame sizes are kept as bytes, so sprite frames must stay under 128 pixels
                // or the hitboxes wrap to negative values.
                this.walkerWidths[this.walkerIndex] = ((byte) this.actorsB[(this.walkerIndex)].getSprite().getFrameWidth(this.actorsB[(this.walkerIndex)].getDirection()));
                this.walkerHeights[this.walkerIndex] = ((byte) this.actorsB[(this.walkerIndex)].getSprite().getFrameHeight(this.actorsB[(this.walkerIndex)].getDirection()));
                this.blastWidths[this.walkerIndex] = ((byte) this.blastActors[(this.walkerIndex)].getSprite().getFrameWidth(this.blastActors[(this.walkerIndex)].getDirection()));
                this.blastHeights[this.walkerIndex] = ((byte) this.blastActors[(this.walkerIndex)].getSprite().getFrameHeight(this.blastActors[(this.walkerIndex)].getDirection()));
                this.actorsB[(this.walkerIndex)].setX(bombX[this.walkerIndex] + this.actorsB[(this.walkerIndex)].getOffsetX());
                this.actorsB[(this.walkerIndex)].setY(bombY[this.walkerIndex] + this.actorsB[(this.walkerIndex)].getOffsetY());
                // While the companion actor is still animating, it keeps its own position and does
                // not follow the walker.
                if (!blastAnimating[this.walkerIndex]) {
                    this.blastActors[(this.walkerIndex)].setX(this.actorsB[(this.walkerIndex)].getX());
                    this.blastActors[(this.walkerIndex)].setY(this.actorsB[(this.walkerIndex)].getY());
                }
                blastActorX[this.walkerIndex] = ((short) this.blastActors[(this.walkerIndex)].getX());
                // effect coordinates are the companion's top edge, found by taking the walker's
                // height off its base y.
                blastActorTopY[this.walkerIndex] = ((short) (this.blastActors[(this.walkerIndex)].getY() - this.walkerHeights[this.walkerIndex]));

                if (playerY - bombY[this.walkerIndex] - scrollY < 10) for (int i = 0; i < this.hazards.size(); i++) {
                    // bubbles leaving the screen are removed, those hitting the walker count as a hit
                    if ((((Bubble) this.hazards.elementAt(i)).x <= 10) || (((Bubble) this.hazards.elementAt(i)).x >= 310)) {
                        this.hazards.removeElementAt(i--);
                    } else if ((!this.activated[this.walkerIndex]) && (this.rectsOverlap(((Bubble) this.hazards.elementAt(i)).x, ((Bubble) this.hazards.elementAt(i)).y, 6, 2, (bombX[this.walkerIndex] - scrollX - this.walkerWidths[this.walkerIndex] / 2), (bombY[this.walkerIndex] - scrollY - this.walkerHeights[this.walkerIndex]), (this.walkerWidths[this.walkerIndex]), (this.walkerHeights[this.walkerIndex])))) {
                        this.hazards.removeElementAt(i--);
                        this.bytesD[this.walkerIndex] = (byte) (this.bytesD[this.walkerIndex] + 1);
                        // With maxHits at 3, the third counted bubble knocks the walker out:
                        // action 3 plays, activated latches true and the counter restarts at 0.
                        if (this.bytesD[this.walkerIndex] >= this.maxHits) {
                            if (this.actorsB[(this.walkerIndex)].getAction() != 3) {
                                this.actorsB[(this.walkerIndex)].setAction(3);
                                this.activated[this.walkerIndex] = true;
                                this.bytesD[this.walkerIndex] = 0;
                            }
                        } else if ((!gunmanAnimating) || (this.actorsB[(this.walkerIndex)].getAction() != 4)) {
                            this.actorsB[(this.walkerIndex)].setAction(4);
                        }
                    }
                }
            }
            this.walkerIndex = ((byte) (this.walkerIndex + 1));
        }
    }

    public void updateChasers(int time) {
        this.chaserIndex = 0;
        while (this.chaserIndex < this.actorsF.length) {
            if ((flyerX[this.chaserIndex] - this.mapView.getViewX() >= -160) && (flyerX[this.chaserIndex] - this.mapView.getViewX() <= 480)) {

                // On level 5, a chaser touching a mine box (25x10 at the mine point plus 30, minus
                // 25) sets the mine off once. triggeredMine stops the same mine from
                // triggering again.
                if (levelId == 5) {
                    for (int i = 0; i < this.minePositions.length; i++)
                        if ((rectsOverlap((flyerX[this.chaserIndex] - scrollX - this.bytesA16[this.chaserIndex] / 2), (flyerY[this.chaserIndex] - scrollY - this.bytesB16[this.chaserIndex]), (this.bytesA16[this.chaserIndex]), (this.bytesB16[this.chaserIndex]), (this.minePositions[i][0] - scrollX + 30), (this.minePositions[i][1] - scrollY - 25), (25), (10))) && (this.triggeredMine != i)) {
                            this.triggeredMine = i;
                            this.mineTriggered = true;
                            this.dialogState = 2;
                            this.activeOne[(this.chaserIndex)] = true;
                            if (this.actorsF[(this.chaserIndex)].getAction() != 2)
                                this.actorsF[(this.chaserIndex)].setAction(2);
                        }
                }

                gunmanAnimating = this.actorsF[(this.chaserIndex)].update(time);
                // The chase box spans 320 pixels either side of the chaser's hitbox. Once
                // activated2 is set, the chase goes on outside the box until activeOne is set.
                if ((rectsOverlap((playerX), (playerY - playerHeight), (playerWidth), (playerHeight), (this.chaserSpawns[this.chaserIndex][0] - scrollX - 320), (this.chaserSpawns[this.chaserIndex][1] - this.bytesB16[this.chaserIndex] - scrollY), ((this.chaserRanges[this.chaserIndex] + 320)), (this.bytesB16[this.chaserIndex]))) || ((this.activated2[this.chaserIndex]) && (!this.activeOne[(this.chaserIndex)]))) {
                    // once the player came close, the chaser keeps chasing
                    this.activated2[this.chaserIndex] = true;
                    if (playerX + scrollX < flyerX[this.chaserIndex]) {
                        this.actorsF[(this.chaserIndex)].setDirection(0);
                        // The chaser stops 20 pixels short of the player, so it moves 2 pixels a
                        // frame only beyond that gap.
                        if ((flyerX[this.chaserIndex] - (playerX + scrollX) > 20) && (!this.activeOne[(this.chaserIndex)]))
                            flyerX[this.chaserIndex] -= 2;
                    } else {
                        this.actorsF[(this.chaserIndex)].setDirection(2);
                        if ((playerX + scrollX - flyerX[this.chaserIndex] > 20) && (!this.activeOne[(this.chaserIndex)]))
                            flyerX[this.chaserIndex] += 2;
                    }
                    // Touching the player spends the chaser: action 2 plays, activeOne latches and
                    // the alert countdown starts at dmgFatal.
                    if ((rectsOverlap((playerX - playerWidth / 3), (playerY - playerHeight), (playerWidth), (playerHeight), (flyerX[this.chaserIndex] - scrollX), (flyerY[this.chaserIndex] - scrollY - this.bytesB16[this.chaserIndex]), (this.bytesA16[this.chaserIndex]), (this.bytesB16[this.chaserIndex]))) && (!this.activeOne[(this.chaserIndex)])) {
                        highlightItem(explosionSoundId);
                        this.actorsF[(this.chaserIndex)].setAction(2);
                        this.activeOne[(this.chaserIndex)] = true;
                        this.bytesF[this.chaserIndex] = 0;
                        this.alerted = true;
                        this.alertCounter = this.dmgFatal;
                    }
                    if (((!gunmanAnimating) || (this.actorsF[(this.chaserIndex)].getAction() != 0)) && (!this.activeOne[(this.chaserIndex)])) {
                        this.actorsF[(this.chaserIndex)].setAction(0);
                    }
                } else {
                    flagsX16[this.chaserIndex] = false;
                    if ((!gunmanAnimating) && (!this.activeOne[(this.chaserIndex)])) this.actorsF[(this.chaserIndex)].setAction(1);
                }


                // Chaser sizes come from the current frame after animating, so the bubble test
                // below uses this frame's box.
                this.bytesA16[this.chaserIndex] = ((byte) this.actorsF[(this.chaserIndex)].getSprite().getFrameWidth(this.actorsF[(this.chaserIndex)].getDirection()));
                this.bytesB16[this.chaserIndex] = ((byte) this.actorsF[(this.chaserIndex)].getSprite().getFrameHeight(this.actorsF[(this.chaserIndex)].getDirection()));
                this.actorsF[(this.chaserIndex)].setX(flyerX[this.chaserIndex] + this.actorsF[(this.chaserIndex)].getOffsetX());
                this.actorsF[(this.chaserIndex)].setY(flyerY[this.chaserIndex] + this.actorsF[(this.chaserIndex)].getOffsetY());
                // Bubbles leaving the screen are removed here too, without a hit on this chaser.
                for (int i = 0; i < this.hazards.size(); i++) {
                    if ((((Bubble) this.hazards.elementAt(i)).x <= 10) || (((Bubble) this.hazards.elementAt(i)).x >= 310)) {
                        this.hazards.removeElementAt(i--);
                    } else if (((!this.activeOne[(this.chaserIndex)]) && (this.rectsOverlap(((Bubble) this.hazards.elementAt(i)).x, ((Bubble) this.hazards.elementAt(i)).y, 6, 2,
                            (flyerX[this.chaserIndex] - scrollX - this.bytesA16[this.chaserIndex] / 2),
                            (flyerY[this.chaserIndex] - scrollY - this.bytesB16[this.chaserIndex]),
                            this.bytesA16[this.chaserIndex], this.bytesB16[this.chaserIndex])) && (!this.activeOne[this.chaserIndex]))) {
                        this.hazards.removeElementAt(i--);
                        this.bytesF[this.chaserIndex] = (byte) (this.bytesF[this.chaserIndex] + 1);
                        // The chaser is spent on exactly maxHits hits. The counter then resets so
                        // later hits start from 0.
                        if (this.bytesF[this.chaserIndex] == this.maxHits) {
                            highlightItem(explosionSoundId);
                            this.actorsF[(this.chaserIndex)].setAction(2);
                            this.activeOne[(this.chaserIndex)] = true;
                            this.bytesF[this.chaserIndex] = 0;
                        } else if (((!gunmanAnimating) || (this.actorsF[(this.chaserIndex)].getAction() != 3)) && (this.actorsF[(this.chaserIndex)].getAction() != 2)) {
                            if (playerX + scrollX < flyerX[this.chaserIndex]) {
                                this.actorsF[(this.chaserIndex)].setDirection(2);
                            } else this.actorsF[(this.chaserIndex)].setDirection(0);
                            this.actorsF[(this.chaserIndex)].setAction(3);
                        }
                    }
                }
            }
            // Indexes are bytes, so no more than 127 actors per kind can be looped over.
            this.chaserIndex = ((byte) (this.chaserIndex + 1));
        }
    }

	public void updateSoldiers(int time) {
		soldierIndex = 0;
		// soldierIndex is a byte field, so more than 127 soldiers would overflow it before the
		// loop ends.
		while (soldierIndex < soldiers.length) {
			if (!soldierRemoved[soldierIndex]) {
				// The actor's animation advances before the range check, so a soldier far off
				// screen still animates while its logic is skipped.
				gunmanAnimating = soldiers[soldierIndex].update(time);
				// only soldiers close to the visible area are updated
				if (soldierX[soldierIndex] - mapView.getViewX() >= -160 && soldierX[soldierIndex] - mapView.getViewX() <= 480) {
					// hold the whole update for a while after an alarm went off
					if (soldiers[soldierIndex].getAction() == 8 && alertDelay < 20) {
						alertDelay++;
						// The early return skips every remaining soldier this frame, not just this
						// one, so the rest stay frozen until alertDelay reaches 20.
						return;
					}
					// Near means within 10 pixels on both axes between the player's horizontal
					// centre and the soldier's feet, measured in screen space by subtracting
					// scroll.
					if (Math.abs(playerX + playerWidth / 2 - (soldierX[soldierIndex] - scrollX)) < 10 && !soldierDead[soldierIndex]
							&& Math.abs(playerY - (soldierY[soldierIndex] - scrollY)) < 10) {
						this.soldierNearPlayer[soldierIndex] = true;
						canMoveLeft = false;
						if (this.soldierNearPlayer[soldierIndex]) {
							engaged2 = true;
						}
					} else if (this.soldierNearPlayer[soldierIndex]) {
						this.soldierNearPlayer[soldierIndex] = false;
						engaged2 = false;
					}
					// The player box is built from its centre and feet; playerHeight above playerY
					// is the top edge.
					if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight,
							soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
							soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex], soldierWidths[soldierIndex],
							soldierHeights[soldierIndex]) && !soldierDead[soldierIndex]) {
						bulletReady = false;
						contactStates[soldierIndex] = 1;
						if (contactStates[soldierIndex] == 1 && !soldierDead[soldierIndex] && !meleeMode) {
							if (playerX + scrollX < soldierX[soldierIndex]) {
								soldiers[soldierIndex].setDirection(2);
							} else {
								soldiers[soldierIndex].setDirection(0);
							}
							// soldierTurned is one flag shared by all soldiers, so once one
							// soldier turns in contact the others skip this first turn until it is
							// cleared.
							meleeMode = true;
						} else if (contactStates[soldierIndex] == 1 && !soldierDead[soldierIndex] && meleeMode
								&& player2.getAction() == 10) {
							meleeMode = false;
						}
						if (attackPending) {
							// attackPending is consumed by the first soldier in contact, so one
							// attack never damages two soldiers.
							attackPending = false;
							soldierHits[soldierIndex]++;
							// A melee hit kills at maxHits - 1 hits, one fewer than the maxHits
							// needed by shots below; with maxHits 3 that is two melee hits against
							// three shots.
							if (soldierHits[soldierIndex] >= maxHits - 1) {
								if (soldiers[soldierIndex].getAction() != 1) {
									soldiers[soldierIndex].setAction(1);
									soldierDead[soldierIndex] = true;
									soldierHits[soldierIndex] = 0;
								}
							} else if ((!gunmanAnimating || soldiers[soldierIndex].getAction() != 6) && !soldierDead[soldierIndex]
									&& soldiers[soldierIndex].getAction() != 1) {
								soldiers[soldierIndex].setAction(6);
							}
						}
						if (playerX + scrollX < soldierX[soldierIndex]) {
							soldiers[soldierIndex].setDirection(2);
						} else {
							soldiers[soldierIndex].setDirection(0);
						}
						if (player2.getDirection() != 0) {
							player2.getDirection();
						}
						if ((!gunmanAnimating || soldiers[soldierIndex].getAction() != 7) && !soldierDead[soldierIndex]) {
							soldiers[soldierIndex].setAction(7);
							alerted = true;
							// Touching a live soldier resets alertCounter to dmgMedium, 2 by
							// default.
							alertCounter = dmgMedium;
						}
					} else {
						// Leaving contact clears the shared soldierTurned flag as well as this
						// soldier's state.
						if (contactStates[soldierIndex] == 1) {
							meleeMode = false;
							contactStates[soldierIndex] = 0;
						}
						// player inside this soldier's patrol area
						if (rectsOverlap(playerX, playerY - playerHeight, playerWidth, playerHeight,
								anchors[soldierIndex][0] - scrollX - anchorWidths[soldierIndex],
								anchors[soldierIndex][1] - soldierHeights[soldierIndex] - scrollY, 4 * anchorWidths[soldierIndex],
								soldierHeights[soldierIndex])) {
							// The player is fully left of the hostage sharing this index, so the
							// soldier walks right, 5 pixels a frame, toward the anchor's right
							// edge.
							if (playerX + playerWidth / 2 + scrollX < hostageX[soldierIndex] - hostageWidth / 2) {
								// soldierX, sentryX and anchors share one index, so these arrays
								// need at least as many entries as soldiers.
								if (soldierX[soldierIndex] + playerWidth / 2 < anchors[soldierIndex][0] + anchorWidths[soldierIndex]) {
									if (!hostageKilled[soldierIndex] && !soldierDead[soldierIndex]) {
										soldiers[soldierIndex].setDirection(0);
										soldierX[soldierIndex] += 5;
										if (soldiers[soldierIndex].getAction() != 0) {
											soldiers[soldierIndex].setAction(0);
										}
									}
								} else if (!soldierDead[soldierIndex]) {
									if (!hostageKilled[soldierIndex]) {
										waitCounters[soldierIndex]++;
									}
									// Once waiting reaches waitLimit the counter is held there, so
									// each later frame can add to alarmCounters; the hostage raises
									// its alarm at 5.
									if (waitCounters[soldierIndex] >= waitLimit) {
										actionTimer++;
										if ((!gunmanAnimating || soldiers[soldierIndex].getAction() != 3) && actionTimer > 3
												&& !hostageKilled[soldierIndex]) {
											alarmCounters[soldierIndex]++;
											waitCounters[soldierIndex] = waitLimit;
										}
									} else {
										soldiers[soldierIndex].setDirection(2);
										if (soldiers[soldierIndex].getAction() != 3 && soldiers[soldierIndex].getAction() != 1) {
											soldiers[soldierIndex].setAction(2);
										}
									}
								}
							} else if (playerX - playerWidth / 2 + scrollX > hostageX[soldierIndex] + hostageWidth / 2) {
								if (soldierX[soldierIndex] > anchors[soldierIndex][0]) {
									if (!hostageKilled[soldierIndex] && !soldierDead[soldierIndex]) {
										soldiers[soldierIndex].setDirection(2);
										soldierX[soldierIndex] -= 5;
										if (!gunmanAnimating) {
											soldiers[soldierIndex].setAction(0);
										}
									}
								} else if (!soldierDead[soldierIndex]) {
									if (!hostageKilled[soldierIndex]) {
										waitCounters[soldierIndex]++;
									}
									if (waitCounters[soldierIndex] >= waitLimit) {
										actionTimer++;
										if ((!gunmanAnimating || soldiers[soldierIndex].getAction() != 3)
												&& !hostageKilled[soldierIndex]) {
											alarmCounters[soldierIndex]++;
											waitCounters[soldierIndex] = waitLimit;
										}
									} else {
										soldiers[soldierIndex].setDirection(0);
										if (soldiers[soldierIndex].getAction() != 3 && soldiers[soldierIndex].getAction() != 1) {
											soldiers[soldierIndex].setAction(2);
										}
									}
								}
							}
						} else if (soldiers[soldierIndex].getAction() != 3 && soldiers[soldierIndex].getAction() != 1
								&& soldiers[soldierIndex].getAction() != 6 && !hostageKilled[soldierIndex]) {
							soldiers[soldierIndex].setAction(2);
						}
						if (hostageKilled[soldierIndex] && !soldierDead[soldierIndex]) {
							actionTimer++;
							// A triggered soldier waits until actionTimer exceeds 10 before
							// turning to face the player and firing.
							if (actionTimer > 10) {
								if (playerX + scrollX > soldierX[soldierIndex]) {
									soldiers[soldierIndex].setDirection(0);
								} else {
									soldiers[soldierIndex].setDirection(2);
								}
								// shoot only while on screen
								if (soldierX[soldierIndex] > scrollX && soldierX[soldierIndex] < scrollX + screenWidth
										&& soldierY[soldierIndex] > scrollY && soldierY[soldierIndex] < scrollY + screenHeight
										&& !soldierDead[soldierIndex]) {
									tickSoldierAim(time, gunmanAnimating);
									soldierWidths[soldierIndex] = (byte) soldiers[soldierIndex].getSprite()
											.getFrameWidth(soldiers[soldierIndex].getDirection());
									soldierHeights[soldierIndex] = (byte) soldiers[soldierIndex].getSprite()
											.getFrameHeight(soldiers[soldierIndex].getDirection());
									actionTimer++;
									// Type 28 fires every time it reaches here; type 31 fires only
									// after actionTimer exceeds 4 and fires 7 pixels lower.
									if (soldiers[soldierIndex].getFrame() == 28 || soldiers[soldierIndex].getFrame() == 31) {
										if (soldiers[soldierIndex].getFrame() == 28) {
											if (soldiers[soldierIndex].getDirection() == 0) {
												soldierShots.addElement(new Bubble(
														soldierX[soldierIndex] - scrollX + soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 20,
														(byte) 0));
											} else if (soldiers[soldierIndex].getDirection() == 2) {
												soldierShots.addElement(new Bubble(
														soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 20,
														(byte) 1));
											}
											// actionTimer is one counter for all soldiers, so
											// resetting it here also delays other soldiers' shots.
											actionTimer = 0;
										} else if (soldiers[soldierIndex].getFrame() == 31 && actionTimer > 4) {
											if (soldiers[soldierIndex].getDirection() == 0) {
												soldierShots.addElement(new Bubble(
														soldierX[soldierIndex] - scrollX + soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 13,
														(byte) 0));
											} else if (soldiers[soldierIndex].getDirection() == 2) {
												soldierShots.addElement(new Bubble(
														soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 13,
														(byte) 1));
											}
											actionTimer = 0;
										}
									}
								} else if (soldiers[soldierIndex].getAction() != 1) {
									soldiers[soldierIndex].setAction(2);
								}
							}
						} else if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight,
								soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
								soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex], soldierWidths[soldierIndex],
								soldierHeights[soldierIndex]) && !soldierDead[soldierIndex] && !soldierDead[soldierIndex]) {
							if (!hostageKilled[soldierIndex]) {
								waitCounters[soldierIndex]++;
							}
							if (waitCounters[soldierIndex] >= waitLimit) {
								actionTimer++;
								if ((!gunmanAnimating || soldiers[soldierIndex].getAction() != 3) && actionTimer > 3
										&& !hostageKilled[soldierIndex]) {
									alarmCounters[soldierIndex]++;
									waitCounters[soldierIndex] = waitLimit;
								}
							} else {
								soldiers[soldierIndex].setDirection(2);
								if (soldiers[soldierIndex].getAction() != 3 && soldiers[soldierIndex].getAction() != 1) {
									soldiers[soldierIndex].setAction(2);
								}
							}
						}
						// The actor is placed from the stored world position plus its frame
						// offset, after movement has changed soldierX this frame.
						soldiers[soldierIndex].setX(soldierX[soldierIndex] + soldiers[soldierIndex].getOffsetX());
						soldiers[soldierIndex].setY(soldierY[soldierIndex] + soldiers[soldierIndex].getOffsetY());
						// Widths and heights are cast to byte, so a frame over 127 pixels would
						// wrap to a negative size.
						soldierWidths[soldierIndex] = (byte) soldiers[soldierIndex].getSprite()
								.getFrameWidth(soldiers[soldierIndex].getDirection());
						soldierHeights[soldierIndex] = (byte) soldiers[soldierIndex].getSprite()
								.getFrameHeight(soldiers[soldierIndex].getDirection());
					}
					// player shots hitting this soldier or leaving the screen
					for (int shot = 0; shot < hazards.size(); shot++) {
						if (((Bubble) hazards.elementAt(shot)).x <= 10 || ((Bubble) hazards.elementAt(shot)).x >= 310) {
							hazards.removeElementAt(shot--);
						} else if (!soldierDead[soldierIndex] && rectsOverlap(((Bubble) hazards.elementAt(shot)).x,
								((Bubble) hazards.elementAt(shot)).y, 6, 2,
								soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
								soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex], soldierWidths[soldierIndex],
								soldierHeights[soldierIndex])) {
							hazards.removeElementAt(shot--);
							soldierHits[soldierIndex]++;
							if (soldierHits[soldierIndex] >= maxHits) {
								if (soldiers[soldierIndex].getAction() != 1) {
									soldiers[soldierIndex].setAction(1);
									soldierDead[soldierIndex] = true;
									soldierHits[soldierIndex] = 0;
								}
							} else if ((!gunmanAnimating || soldiers[soldierIndex].getAction() != 6)
									&& soldiers[soldierIndex].getAction() != 1) {
								soldiers[soldierIndex].setAction(6);
							}
						}
					}
				}
			}
			soldierIndex++;
		}
	}

	public void updateHostages(int time) {
		hostageIndex = 0;
		while (hostageIndex < hostages.length) {
			if (hostageX[hostageIndex] - mapView.getViewX() >= -160 && hostageX[hostageIndex] - mapView.getViewX() <= 480) {
				hostageAnimating = hostages[hostageIndex].update(time);
				// With two alarms raised, a hostage of type 9 or 4 in range sets nextState to 106.
				if ((hostages[hostageIndex].getFrame() == 9 || hostages[hostageIndex].getFrame() == 4) && alarmCount == 2) {
					drawState = 106;
				}
				// hostages 0 and 2 use the other set of animations
				if (hostageIndex != 0 && hostageIndex != 2) {
					facesLeft = true;
					facesRight = false;
				} else {
					facesLeft = false;
					facesRight = true;
				}
				if (!hostageAnimating && !hostageKilled[hostageIndex]) {
					if (hostageIndex != 0 && hostageIndex != 2) {
						hostages[hostageIndex].setAction(0);
					} else {
						hostages[hostageIndex].setAction(2);
					}
				}
				hostageWidth = (byte) hostages[hostageIndex].getSprite().getFrameWidth(hostages[hostageIndex].getDirection());
				hostageHeight = (byte) hostages[hostageIndex].getSprite().getFrameHeight(hostages[hostageIndex].getDirection());
				hostages[hostageIndex].setX(hostageX[hostageIndex] + hostages[hostageIndex].getOffsetX());
				hostages[hostageIndex].setY(hostageY[hostageIndex] + hostages[hostageIndex].getOffsetY());
				// Five alarm increments from the soldier logic turn into one raised alarm, and the
				// counter starts over.
				if (alarmCounters[hostageIndex] >= 5) {
					alarmRaised[hostageIndex] = true;
					hostageAnimating = true;
					alarmCounters[hostageIndex] = 0;
				}
				if (facesRight) {
					if (alarmRaised[hostageIndex] && hostages[hostageIndex].getAction() != 3) {
						// soldiers is indexed by hostageIndex, so each hostage needs a soldier at
						// the same index.
						if (soldiers[hostageIndex].getAction() != 8) {
							alertDelay = 0;
							// Animation 8 starts the soldier hold in updateSoldiers; alertDelay is
							// reset so that hold lasts 20 frames.
							soldiers[hostageIndex].setAction(8);
						}
						hostages[hostageIndex].setAction(3);
						// Each alarm that goes off counts once toward alarmCount, which drives
						// nextState and the objective check.
						alarmCount++;
						System.out.println("AAAAAAAAAAAA");
						hostageKilled[hostageIndex] = true;
						alarmCounters[hostageIndex] = 0;
						alarmRaised[hostageIndex] = false;
					}
				} else if (facesLeft && alarmRaised[hostageIndex] && hostages[hostageIndex].getAction() != 1) {
					if (soldiers[hostageIndex].getAction() != 8) {
						alertDelay = 0;
						soldiers[hostageIndex].setAction(8);
					}
					hostages[hostageIndex].setAction(1);
					alarmCount++;
					hostageKilled[hostageIndex] = true;
					alarmCounters[hostageIndex] = 0;
					alarmRaised[hostageIndex] = false;
				}
				// Hostage shot checks use the soldier's disabled flag at the same index.
				if (!soldierRemoved[hostageIndex]) {
					for (int shot = 0; shot < hazards.size(); shot++) {
						if (((Bubble) hazards.elementAt(shot)).x <= 10 || ((Bubble) hazards.elementAt(shot)).x >= 310) {
							hazards.removeElementAt(shot--);
						} else if (!hostageKilled[hostageIndex] && rectsOverlap(((Bubble) hazards.elementAt(shot)).x,
								((Bubble) hazards.elementAt(shot)).y, 6, 2, hostageX[hostageIndex] - scrollX - hostageWidth / 2,
								hostageY[hostageIndex] - scrollY - hostageHeight - 5, hostageWidth, hostageHeight + 5)) {
							hazards.removeElementAt(shot--);
							hitLanded = true;
							// Setting the counter straight to maxHits means any hit triggers the
							// hostage at once, so the else branches below never run.
							alarmCounters[hostageIndex] = maxHits;
							if (facesRight) {
								if (alarmCounters[hostageIndex] >= maxHits) {
									if (hostages[hostageIndex].getAction() != 3) {
										hostages[hostageIndex].setAction(3);
										hostageKilled[hostageIndex] = true;
										alarmCounters[hostageIndex] = 0;
									}
								} else if (!gunmanAnimating || hostages[hostageIndex].getAction() != 3) {
									hostages[hostageIndex].setAction(3);
								}
							} else if (facesLeft) {
								if (alarmCounters[hostageIndex] >= maxHits) {
									if (hostages[hostageIndex].getAction() != 1) {
										hostages[hostageIndex].setAction(1);
										hostageKilled[hostageIndex] = true;
										alarmCounters[hostageIndex] = 0;
									}
								} else if (!gunmanAnimating || hostages[hostageIndex].getAction() != 1) {
									hostages[hostageIndex].setAction(1);
								}
							}
						}
					}
				}
				// hitFlag is checked once per hostage in range but cleared after the first, so it
				// adds one to alarmCount per set.
				if (hitFlag) {
					alarmCount++;
					if (alarmCount == 2) {
						hintActive = true;
					}
					// The objective is reached on the first or second counted alarm while
					// hintActive holds.
					if ((alarmCount == 1 || alarmCount == 2) && hintActive) {
						isBusy = true;
					}
					hitFlag = false;
				}
			}
			hostageIndex++;
		}
	}

  public void checkCollisions() {
    // Collision work runs only while the player's anchor lies inside the 320 by 240 screen, with
    // half the width on each side and the full height above the anchor; outside that box nothing
    // in this method changes state.
    if (playerX - playerWidth / 2 > 0 && playerX + playerWidth / 2 < screenWidth && playerY - playerHeight > 0 && playerY < screenHeight) {
      try {
        // wall on the right-hand side
        rightWall: switch (levelId) {
          case 2: {
            int i = 12;
            while (true) {
              if (i <= 0) {
                break rightWall;
              }
              // The probe walks from 12 pixels past the right edge back toward it; when a wall
              // tile is found with direction 0, control drops past the loop to force action 1 and
              // clear canMoveLeft. If no probe hits, the labelled break leaves canMoveLeft set to
              // true.
              if ((this.tileMap[(player2.getX() + playerWidth / 2 + i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 104
                  || this.tileMap[(player2.getX() + playerWidth / 2 + i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 79)
                  && player2.getDirection() == 0) {
                break;
              }
              canMoveLeft = true;
              i--;
            }
            // Actions 22, 23, 2, 16 and 24 keep running when a wall is met; any other action is
            // replaced by action 1.
            if ((player2.getAction() != 22) && (player2.getAction() != 23) && (player2.getAction() != 2) && (player2.getAction() != 16) && (player2.getAction() != 24)) {
              player2.setAction(1);
            }
            canMoveLeft = false;
            break;
          }
          case 3:
            for (int i = 0; i < 12; i++) {
              // The inner break leaves only the for loop, so canMoveLeft stays false after a hit.
              // With no hit, every pass sets it true.
              if ((this.tileMap[(player2.getX() + playerWidth / 2 + i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 45) && (player2.getDirection() == 0)) {
                player2.setAction(1);
                canMoveLeft = false;
                break;
              }
              canMoveLeft = true;
            }
            break;
          case 5:
            // Under actions 13, 14, 17, 18 and 15 the right-hand wall test is skipped, so
            // canMoveLeft keeps its value from the last frame.
            if ((player2.getAction() != 13) && (player2.getAction() != 14) && (player2.getAction() != 17) && (player2.getAction() != 18) && (player2.getAction() != 15)) {
              for (int i = 0; i < 12; i++) {
                if ((this.tileMap[(player2.getX() + playerWidth / 2 + i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 6) && (player2.getDirection() == 0)) {
                  player2.setAction(1);
                  canMoveLeft = false;
                  break;
                }
                canMoveLeft = true;
              }
            }
            break;
          default:
            break;
        }
        // wall on the left-hand side
        leftWall: switch (levelId) {
          case 2: {
            int i = 12;
            while (true) {
              if (i <= 0) {
                break leftWall;
              }
              // This mirrors the right-hand probe for direction 2. It tests wall tile 105 instead
              // of 104 and shares tile 79, and it writes atEnd rather than canMoveLeft.
              if ((this.tileMap[(player2.getX() - playerWidth / 2 - i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 105
                  || this.tileMap[(player2.getX() - playerWidth / 2 - i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 79)
                  && player2.getDirection() == 2) {
                break;
              }
              atEnd = true;
              i--;
            }
            // Unlike the right-hand list, this one also keeps action 21 alive against a left wall.
            if ((player2.getAction() != 22) && (player2.getAction() != 23) && (player2.getAction() != 21) && (player2.getAction() != 2) && (player2.getAction() != 16) && (player2.getAction() != 24)) {
              player2.setAction(1);
            }
            atEnd = false;
            break;
          }
          case 3:
            for (int i = 0; i < 12; i++) {
              if ((this.tileMap[(player2.getX() - playerWidth / 2 - i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 45) && (player2.getDirection() == 2)) {
                player2.setAction(1);
                atEnd = false;
                break;
              }
              atEnd = true;
            }
            break;
          case 5:
            if ((player2.getAction() != 13) && (player2.getAction() != 14) && (player2.getAction() != 17) && (player2.getAction() != 18) && (player2.getAction() != 15)) {
              for (int i = 0; i < 12; i++) {
                if ((this.tileMap[(player2.getX() - playerWidth / 2 - i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 6) && (player2.getDirection() == 2)) {
                  player2.setAction(1);
                  atEnd = false;
                  break;
                } else {
                  atEnd = true;
                }
              }
            }
            break;
          default:
            break;
        }
      } catch (Exception ex) {
        System.out.println("Exp in Wall col tile");
      }
      // The ground check runs only when the action is outside the jump, climb and ladder set 21,
      // 22, 23, 24, 4 and 3.
      if ((player2.getAction() != 21) && (player2.getAction() != 22) && (player2.getAction() != 23) && (player2.getAction() != 24) && (player2.getAction() != 4) && (player2.getAction() != 3)) {
        // tiles under the feet and just behind them
        short a = 0;
        short b = 0;
        short c = 0;
        try {
          a = this.tileMap[(player2.getX() + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight];
          if (player2.getDirection() == 0) {
            b = this.tileMap[(player2.getX() - 2 + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight];
            c = this.tileMap[(player2.getX() - 4 + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight];
          }
          if (player2.getDirection() == 2) {
            b = this.tileMap[(player2.getX() + 2 + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight];
            c = this.tileMap[(player2.getX() + 4 + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight];
          }
        } catch (Exception ex) {
          System.out.println(" EX   " + ex);
        }
        switch (levelId) {
          case 2:
            // An empty tile (0) under the anchor lifts the player by 8 pixels in this frame.
            if (tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] == 0) {
              playerY = playerY - 8;
            }
            // blockedAhead is set true only when none of a, b or c is a floor tile (109, 101, 110,
            // 108) and the tile under the anchor is not empty.
            if ((a != 109) && (a != 101) && (a != 110) && (a != 108) && (b != 109) && (b != 101) && (b != 110) && (b != 108) && (c != 109) && (c != 101) && (c != 110) && (c != 108)
                && (tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] != 0)) {
              blockedAhead = true;
              break;
            }
            if (player2.getFrame() == 18) {
              // 3840 is the same right-side limit that scrollView uses. It is measured in the same
              // scroll-adjusted space.
              if (playerX > 3840 - scrollX) {
                attackLatched = true;
              } else {
                attackLatched = false;
              }
            }
            if (player2.getFrame() == 138) {
              player2.setAction(1);
            }
            // On floor tile 109, or on 101 when no 109 is present, playerY snaps down to a
            // multiple of 8. For example, 203 becomes 200.
            if ((a != 109) && (b != 109) && (c != 109)) {
              if ((a == 101) || (b == 101) || (c == 101)) {
                playerY -= playerY % 8;
              }
            } else {
              playerY -= playerY % 8;
            }
            blockedAhead = false;
            break;
          case 3:
            // Tiles 236 to 244 lift the player by 8 pixels. In level 5, tiles 36 to 42 below do
            // the same.
            if ((tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] >= 236) && (tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] <= 244)) {
              playerY = playerY - 8;
            }
            if ((a != 230) && (b != 230) && (c != 230)) {
              blockedAhead = true;
              break;
            }
            blockedAhead = false;
            break;
          case 5:
            if ((tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] >= 36) && (tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] <= 42)) {
              playerY = playerY - 8;
            }
            // Only level 5 keeps heroGrounded and resets fallCounter on landing.
            if ((a != 48) && (b != 48) && (c != 48)) {
              heroGrounded = false;
              blockedAhead = true;
              break;
            }
            heroGrounded = true;
            blockedAhead = false;
            shakeTimer = 0;
            break;
          default:
            break;
        }
      } else if ((player2.getAction() != 21) && (player2.getAction() != 22) && (player2.getAction() != 1) && (player2.getAction() != 23) && (player2.getAction() != 24) && (player2.getAction() != 4)
          && (player2.getAction() != 8) && (player2.getAction() != 25)) {
        // This branch is reached only when the action is not 24, so this condition is never true
        // here.
        if (player2.getAction() == 24 && player2.getAction() != 4 && !playerAnimating && levelId == 2 && player2.getFrame() == 147) {
          attackLatched = false;
          endingVisible = true;
          player2.setAction(1);
          blockedAhead = true;
        }
      } else {
        if (player2.getFrame() == 147) {
          player2.setAction(1);
        }
        if (player2.getVelocityY() > 0) {
          // probe every pixel the actor falls through this step
          for (int i = 0; i < player2.getVelocityY(); i++) {
            short d = 0;
            short e = 0;
            short f = 0;
            if (levelId == 3) {
              // The x test divides by tileWidth twice while the y test divides once. Both compare
              // against the same 551 limit on level 3 and 511 on levels 2 and 5.
              if ((player2.getX() + scrollX) / tileWidth / tileWidth < 551 && (player2.getY() + scrollY + i) / tileHeight < 551) {
                d = tileMap[(player2.getX() + scrollX) / tileWidth][(player2.getY() + scrollY + i) / tileHeight];
              }
              if ((player2.getX() + playerWidth / 2 + scrollX) / tileWidth < 551 && (player2.getY() + scrollY + i) / tileHeight < 551) {
                e = tileMap[(player2.getX() + playerWidth / 2 + scrollX) / tileWidth][(player2.getY() + scrollY + i) / tileHeight];
              }
              if ((player2.getX() - playerWidth / 2 + scrollX) / tileWidth < 551 && (player2.getY() + scrollY + i) / tileHeight < 551) {
                f = tileMap[(player2.getX() - playerWidth / 2 + scrollX) / tileWidth][(player2.getY() + scrollY + i) / tileHeight];
              }
            } else if ((levelId == 2) || (levelId == 5)) {
              try {
                if ((player2.getX() + scrollX) / tileWidth / tileWidth < 511 && (player2.getY() + scrollY + i) / tileHeight < 511) {
                  d = tileMap[(player2.getX() + scrollX) / tileWidth][(player2.getY() + scrollY + i) / tileHeight];
                }
                if ((player2.getX() + playerWidth / 2 + scrollX) / tileWidth < 511 && (player2.getY() + scrollY + i) / tileHeight < 511) {
                  e = tileMap[(player2.getX() + playerWidth / 2 + scrollX) / tileWidth][(player2.getY() + scrollY + i) / tileHeight];
                }
                if ((player2.getX() - playerWidth / 2 + scrollX) / tileWidth < 511 && (player2.getY() + scrollY + i) / tileHeight < 511) {
                  f = tileMap[(player2.getX() - playerWidth / 2 + scrollX) / tileWidth][(player2.getY() + scrollY + i) / tileHeight];
                }
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
            switch (levelId) {
              case 2:
                if ((d != 101) && (d != 109) && (d != 110) && (d != 108) && (e != 101) && (e != 109) && (e != 110) && (e != 108) && (f != 101) && (f != 109) && (f != 110) && (f != 108)
                    && (tileMap[(playerX + scrollX) / tileWidth][(playerY + scrollY) / tileHeight] != 0)) {
                  break;
                }
                player2.setAction(1);
                blockedAhead = false;
                break;
              case 3:
                // With && binding tighter than ||, a landing is only taken when all three probes
                // are on tile 230 or 45. One probe over a gap is enough to keep falling.
                if ((d != 230) && (d != 45) || (e != 230) && (e != 45) || (f != 230) && (f != 45)) {
                  break;
                }
                player2.setAction(1);
                blockedAhead = false;
                break;
              case 5:
                if ((d != 48) && (d != 6) || (e != 48) && (e != 6) || (f != 48) && (f != 6)) {
                  break;
                }
                blockedAhead = false;
                break;
              default:
                break;
            }
          }
        }
      }
      // While the action is 22 or 21, the tiles at the head and 2 and 4 pixels below it are read
      // on the leading side.
      if ((player2.getAction() == 22) || (player2.getAction() == 21)) {
        // tiles above the head while jumping
        short d = 0;
        short e = 0;
        short f = 0;
        if (player2.getDirection() == 0) {
          if ((player2.getX() + scrollX + playerWidth / 2) / tileWidth < 552 && (player2.getY() - playerHeight + scrollY) / tileHeight < 552) {
            d = tileMap[(player2.getX() + scrollX + playerWidth / 2) / tileWidth][(player2.getY() - playerHeight + scrollY) / tileHeight];
          }
          // e and f are read without the bounds test that guards d. An index outside the map
          // throws from here.
          e = tileMap[(player2.getX() + scrollX + playerWidth / 2) / tileWidth][(player2.getY() - playerHeight + 2 + scrollY) / tileHeight];
          f = tileMap[(player2.getX() + scrollX + playerWidth / 2) / tileWidth][(player2.getY() - playerHeight + 4 + scrollY) / tileHeight];
        } else if (player2.getDirection() == 2) {
          if (((player2.getY() - playerHeight + scrollY) / tileHeight > 0) && ((player2.getX() + scrollX - playerWidth / 2) / tileWidth > 0)) {
            d = tileMap[(player2.getX() + scrollX - playerWidth / 2) / tileWidth][(player2.getY() - playerHeight + scrollY) / tileHeight];
          }
          e = tileMap[(player2.getX() + scrollX - playerWidth / 2) / tileWidth][(player2.getY() - playerHeight + 2 + scrollY) / tileHeight];
          f = tileMap[(player2.getX() + scrollX - playerWidth / 2) / tileWidth][(player2.getY() - playerHeight + 4 + scrollY) / tileHeight];
        }
        switch (levelId) {
          case 2:
            if ((d != 1) && (d != 76)) {
              break;
            }
            attackLatched = false;
            endingVisible = false;
            if (player2.getAction() != 25) {
              // Tiles 1 and 76 overhead end the jump in action 25 on level 2. On level 3, tile 45
              // ends it in action 1.
              player2.setAction(25);
            }
            break;
          case 3:
            if (d == 45) {
              attackLatched = false;
              endingVisible = false;
              if (player2.getAction() != 1) {
                player2.setAction(1);
              }
            }
            break;
          case 5:
            if ((d != 32) && (e != 32) && (f != 32) && (d != 33) && (e != 33) && (f != 33) && (d != 34) && (e != 34) && (f != 34)) {
              break;
            }
            attackLatched = false;
            endingVisible = false;
            player2.setAction(25);
            break;
          default:
            break;
        }
      }
      // Only level 2 has step and ladder tables. headX and headY mark the leading head corner, and footX
      // and footY mark the leading foot corner, both in map pixels.
      if (levelId == 2) {
        int headX = 0;
        int headY = 0;
        int footX = 0;
        int footY = 0;
        if (player2.getDirection() == 0) {
          headX = player2.getX() + scrollX + playerWidth / 2;
          headY = player2.getY() - playerHeight + scrollY;
          footX = player2.getX() + scrollX + playerWidth / 2;
          footY = player2.getY() + scrollY;
        } else if (player2.getDirection() == 2) {
          headX = player2.getX() + scrollX - playerWidth / 2;
          headY = player2.getY() - playerHeight + scrollY;
          footX = player2.getX() + scrollX - playerWidth / 2;
          footY = player2.getY() + scrollY;
        }
        if ((player2.getAction() != 23) && (player2.getAction() != 4) && (player2.getAction() != 24)) {
          int i = 0;
          while (i < stepPositions.length) {
            boolean t = false;
            boolean tS = false;
            boolean m = false;
            boolean mL = false;
            boolean b = false;
            boolean bL = false;
            if (player2.getDirection() == 0) {
              t = rectsOverlap(headX - playerWidth / 2, headY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              tS = rectsOverlap(footX - playerWidth / 2, footY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              m = rectsOverlap(headX, headY, 3 * tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              b = rectsOverlap(headX + playerWidth / 2, headY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
            } else if (player2.getDirection() == 2) {
              t = rectsOverlap(headX - playerWidth / 2, headY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              tS = rectsOverlap(footX - playerWidth / 2, footY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              m = rectsOverlap(headX, headY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              mL = rectsOverlap(footX, footY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              b = rectsOverlap(headX + playerWidth / 2, headY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
              bL = rectsOverlap(footX + playerWidth / 2, footY, tileWidth, tileHeight, stepPositions[i][0], stepPositions[i][1], tileWidth, tileHeight);
            }
            // A jump that reaches a step snaps the player onto it and switches to action 23. The
            // offsets differ depending on whether the view has scrolled vertically. The y value
            // comes from ladderExitTable at the same index, so that table must be at least as long
            // as stepPositions.
            if ((t || m || b) && ((player2.getAction() == 22) || (player2.getAction() == 21))) {
              if (scrollY == 0) {
                playerX = stepPositions[i][0] + 8 - scrollX + playerWidth / 4;
                playerY = ladderExitTable[i][1] - scrollY + 30;
              } else {
                playerX = stepPositions[i][0] - scrollX + playerWidth / 2;
                playerY = ladderExitTable[i][1] + 47 - scrollY + 13;
              }
              if ((player2.getAction() != 23) && (player2.getAction() != 4)) {
                attackLatched = false;
                endingVisible = false;
                player2.setAction(23);
              }
              break;
            }
            // A foot contact only counts while the action is 3. That contact records pendingStepSnap and
            // pendingSnapIndex for the step found.
            if (!tS && !mL && !bL || player2.getAction() != 3) {
              i++;
              continue;
            }
            attackLatched = true;
            endingVisible = false;
            pendingStepSnap = true;
            pendingSnapIndex = i;
            if ((player2.getAction() != 23) && (player2.getAction() != 4) && (player2.getAction() != 3)) {
              attackLatched = true;
              endingVisible = false;
              player2.setAction(4);
            }
            break;
          }
          int j = 0;
          ladderTop: {
            while (true) {
              if (j >= ladderExitTable.length) {
                break ladderTop;
              }
              boolean t = false;
              boolean tS = false;
              boolean m = false;
              boolean mL = false;
              boolean b = false;
              boolean bL = false;
              if (player2.getDirection() == 0) {
                t = rectsOverlap(headX - playerWidth / 2, headY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                m = rectsOverlap(headX, headY, 3 * tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                mL = rectsOverlap(footX, footY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                b = rectsOverlap(headX + playerWidth / 2, headY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                bL = rectsOverlap(footX + playerWidth / 2, footY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
              } else if (player2.getDirection() == 2) {
                t = rectsOverlap(headX - playerWidth / 2, headY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                tS = rectsOverlap(footX - playerWidth / 2, footY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                m = rectsOverlap(headX, headY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                mL = rectsOverlap(footX, footY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                b = rectsOverlap(headX + playerWidth / 2, headY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                bL = rectsOverlap(footX + playerWidth / 2, footY, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
              }
              // This break leaves only the while loop and falls into the snap code below it. The
              // labelled break skips that snap.
              if ((t || m || b) && ((player2.getAction() == 22) || (player2.getAction() == 21))) {
                break;
              }
              if (!tS && !mL && !bL || player2.getAction() != 3) {
                j++;
                continue;
              }
              pendingLadderSnap = true;
              pendingSnapIndex = j;
              if ((player2.getAction() != 23) && (player2.getAction() != 4) && (player2.getAction() != 3)) {
                attackLatched = true;
                endingVisible = false;
                player2.setAction(4);
              }
              break ladderTop;
            }
            // jumped into a ladder top: snap onto it
            attackLatched = true;
            endingVisible = false;
            // j still holds the index of the ladder top that was hit. Here the player snaps a
            // quarter width left of it, and 60 pixels below its y.
            playerX = ladderExitTable[j][0] - scrollX - playerWidth / 4;
            playerY = ladderExitTable[j][1] + 47 - scrollY + 13;
            if ((player2.getAction() != 23) && (player2.getAction() != 4)) {
              attackLatched = true;
              endingVisible = false;
              player2.setAction(23);
            }
          }
        }
        int probeX = 0;
        int probeY = 0;
        if (player2.getDirection() == 0) {
          probeX = scrollX + player2.getX() - 6;
          probeY = scrollY + player2.getY() - playerHeight;
        } else if (player2.getDirection() == 2) {
          probeX = scrollX + player2.getX() - 3;
          probeY = scrollY + player2.getY() - playerHeight;
        }
        // Entry 8 of the exit door table is never tested. The first overlap sets playerAnimating and leaves
        // the method with exitType pointing at that door.
        exitType = 0;
        while (exitType < pairTable33.length) {
          if (exitType != 8) {
            // The probe is 6 pixels wide and one player tall. It starts 6 pixels left of the
            // anchor when facing direction 0, and 3 pixels left when facing direction 2.
            doorOpen = rectsOverlap(probeX, probeY, 6, playerHeight, pairTable33[exitType][0], pairTable33[exitType][1], tileWidth, tileHeight);
            if (doorOpen) {
              barFilling = true;
              return;
            }
          }
          exitType++;
        }
      }
    }
  }

  public void scrollView() {
    // The camera moves 5 pixels per call while the player moves back by 5, so the player stays
    // still on screen. Effects, power-ups and doors move only 3 pixels, so they drift at a
    // different rate.
    if (!this.scrollLocked && playerX < 3840 - scrollX) {
      if ((player2.getDirection() == 2) && (playerX < 210) && (cameraX > 0)) {
        cameraX -= 5;
        playerX += 5;
        for (int i = 0; i < enemyShots.size(); i++) {
          Bubble b = (Bubble) enemyShots.elementAt(i);
          b.x += 3;
        }
        for (int i = 0; i < soldierShots.size(); i++) {
          Bubble t = (Bubble) soldierShots.elementAt(i);
          t.x += 3;
        }
        for (int i = 0; i < hazards.size(); i++) {
          Bubble b = (Bubble) hazards.elementAt(i);
          b.x += 3;
        }
      }
      // Scrolling right stops once cameraX passes tileWidth * mapWidthTiles - 320, which is one
      // screen width short of the stage end.
      if ((player2.getDirection() == 0) && (playerX > 110) && (cameraX <= tileWidth * mapWidthTiles - screenWidth)) {
        cameraX += 5;
        playerX -= 5;
        for (int i = 0; i < enemyShots.size(); i++) {
          Bubble b = (Bubble) enemyShots.elementAt(i);
          b.x -= 3;
        }
        for (int i = 0; i < soldierShots.size(); i++) {
          Bubble t = (Bubble) soldierShots.elementAt(i);
          t.x -= 3;
        }
        for (int i = 0; i < hazards.size(); i++) {
          Bubble b = (Bubble) hazards.elementAt(i);
          b.x -= 3;
        }
      }
    }
  }

  // Axis-aligned rectangle overlap test; touching edges count as overlap.
  public boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    // Using >= means rectangles that only share an edge still count as overlapping.
    if ((x1 + w1 >= x2) && (x2 + w2 >= x1) && (y1 + h1 >= y2) && (y2 + h2 >= y1)) {
      return true;
    }
    return false;
  }

  public void loadSniperLevel() {
    Sprite[] boardFrames = null;
    Animation boardAnim = null;

    // Level 6 uses its own resource set and button sprite set. Every other level shares the other
    // IDs.
    if (levelId == 6) {
      this.loadLevelData(6165);
    } else {
      this.loadLevelData(1045);
    }
    if (levelId == 6) {
      boardFrames = ResourceLoader.loadSprites(6148);
      boardAnim = ResourceLoader.loadAnimation(6144);
      boardAnim.setFrames(boardFrames);
    } else {
      boardFrames = ResourceLoader.loadSprites(1026);
      boardAnim = ResourceLoader.loadAnimation(1024);
      boardAnim.setFrames(boardFrames);
    }
    // Each Actor is built only once, but the frames and animation are loaded again on every call
    // even when the Actor already exists.
    if (this.glassHitActor == null) {
      this.glassHitActor = new Actor();
      this.glassHitActor.setAnimation(boardAnim);
    }
    boardFrames = ResourceLoader.loadSprites(10248);
    boardAnim = ResourceLoader.loadAnimation(10242);
    boardAnim.setFrames(boardFrames);
    if (this.terroristActor == null) {
      this.terroristActor = new Actor();
      this.terroristActor.setAnimation(boardAnim);
    }
    boardFrames = ResourceLoader.loadSprites(10249);
    boardAnim = ResourceLoader.loadAnimation(10243);
    boardAnim.setFrames(boardFrames);
    if (this.hostageActor == null) {
      this.hostageActor = new Actor();
      this.hostageActor.setAnimation(boardAnim);
    }
    boardFrames = ResourceLoader.loadSprites(10247);
    boardAnim = ResourceLoader.loadAnimation(10241);
    boardAnim.setFrames(boardFrames);
    if (this.gunActor == null) {
      this.gunActor = new Actor();
      this.gunActor.setAnimation(boardAnim);
    }
    boardFrames = ResourceLoader.loadSprites(10250);
    boardAnim = ResourceLoader.loadAnimation(10244);
    boardAnim.setFrames(boardFrames);
    if (this.muzzleFlashActor == null) {
      this.muzzleFlashActor = new Actor();
      this.muzzleFlashActor.setAnimation(boardAnim);
    }
    boardFrames = ResourceLoader.loadSprites(10251);
    boardAnim = ResourceLoader.loadAnimation(10245);
    boardAnim.setFrames(boardFrames);
    if (this.scopeMarkActor == null) {
      this.scopeMarkActor = new Actor();
      this.scopeMarkActor.setAnimation(boardAnim);
    }
    boardFrames = ResourceLoader.loadSprites(10246);
    boardAnim = ResourceLoader.loadAnimation(10240);
    boardAnim.setFrames(boardFrames);
    if (this.rifleActor == null) {
      this.rifleActor = new Actor();
      this.rifleActor.setAnimation(boardAnim);
      // The exit sprite's position and starting action are set only when it is first created.
      this.rifleActor.setX(214);
      this.rifleActor.setY(280);
      this.rifleActor.setAction(2);
    }

    loadImages();
  }

   /**
    * Images load lazily and only when null, so calling this again reuses earlier loads. Level 6
    * uses its own set of images. The two static backgrounds are shared by all instances until
    * releaseResources clears them.
    */
   public void loadImages() {
      if (levelId == 6) {
         if (altBackgroundImage == null) {
            altBackgroundImage = ResourceLoader.getImage(6162);
         }
      } else {
         if (boardBackdrop == null) {
            boardBackdrop = ResourceLoader.getImage(1041);
         }
         if (rightWallImage == null) {
            rightWallImage = ResourceLoader.getImage(1040);
         }
         if (leftWallImage == null) {
            leftWallImage = ResourceLoader.getImage(1036);
         }
      }
      if (windowFrameImage == null) {
         if (levelId == 6) {
            windowFrameImage = ResourceLoader.getImage(6153);
         } else {
            windowFrameImage = ResourceLoader.getImage(1033);
         }
      }
      if (footerImage == null) {
         footerImage = ResourceLoader.getImage(10253);
      }
      if (brokenGlassImage == null) {
         if (levelId == 6) {
            brokenGlassImage = ResourceLoader.getImage(6156);
         } else {
            brokenGlassImage = ResourceLoader.getImage(1034);
         }
      }
      if (pointerImage == null) {
         pointerImage = ResourceLoader.getImage(10252);
      }
      // Every button is reset to action 0. The cursor is parked one cell offset up and left of the
      // view; with the defaults this is x -22, y -21.
      terroristActor.setAction(0);
      hostageActor.setAction(0);
      gunActor.setAction(0);
      muzzleFlashActor.setAction(0);
      scopeMarkActor.setX(cursorIndexX - (cursorOffsetX));
      scopeMarkActor.setY(cursorIndexY - (cursorOffsetY));
      scopeMarkActor.setAction(0);
      glassHitActor.setAction(0);
   }

   /**
    * Both the static and the instance images are cleared here, so the next loadImages call reloads
    * them from ResourceLoader. The player is released only if one exists.
    */
   public void releaseResources() {
      rifleActor = null;
      scopeMarkActor = null;
      muzzleFlashActor = null;
      gunActor = null;
      hostageActor = null;
      terroristActor = null;
      glassHitActor = null;
      boardBackdrop = null;
      altBackgroundImage = null;
      windowFrameImage = null;
      footerImage = null;
      brokenGlassImage = null;
      rightWallImage = null;
      leftWallImage = null;
      pointerImage = null;
      windowOverlayCount = 0;
      leftPaneCount = 0;
      rightPaneCount = 0;
      slotCount = 0;
      markerCount = 0;

      if (mapView != null) {
         releaseImages();
         mapView.dispose();
         mapView = null;
      }
      hasBoard = false;
      brokenPanes = null;
      resetState();
   }

   /**
    * The offset moves one step per call, and only while terroristActor is in action 0. It bounces
    * between -35 and 32 on level 6 and between -55 and 32 elsewhere. The bounds are exact-equality
    * checks, so the offset must start within the range; the reset to 0 elsewhere keeps it there.
    */
   public void swaySniperTarget() {
      if (levelId == 6) {
         if(terroristActor.getAction() == 0) {
            if (bobRising) {
               bobOffset -= 1;
            } else {
               bobOffset += 1;
            }
            if (bobOffset == -35) {
               bobRising = false;
            }
            if (bobOffset == 32) {
               bobRising = true;
            }
         }
         return;
      }

      if(terroristActor.getAction() == 0) {
         if (bobRising) {
            bobOffset -= 1;
         } else {
            bobOffset += 1;
         }
         if (bobOffset == -55) {
            bobRising = false;
         }
         if (bobOffset == 32) {
            bobRising = true;
         }
      }
   }

   /**
    * Keys are handled only while drawState is 104 or nextState is 6. Key -5 starts the cursor's
    * action-1 animation, and the four arrow codes only return the cursor to its rest position.
    */
   public void handleKey(int keyCode) {
      if (drawState == 104 || nextState == 6) {
         switch (keyCode) {
            case -5:
               scopeMarkActor.setAction(1);
               break;
            case -4:
            case -2:
               scopeMarkActor.setX(cursorIndexX - (cursorOffsetX));
               scopeMarkActor.setY(cursorIndexY - (cursorOffsetY));
               break;
            case -3:
            case -1:
               scopeMarkActor.setX(cursorIndexX - (cursorOffsetX));
               scopeMarkActor.setY(cursorIndexY - (cursorOffsetY));
               break;
         }
      }
   }
   public void paintSniperLevel(Graphics g) {
      paintSniperMap(g);

      // The background is painted as four clipped strips (left, top, right, bottom) around the
      // board frame, leaving a 3-pixel margin so the framed view itself is never overdrawn. For
      // example, with boardWidth 100 and cursorWidth 86, the left strip ends at x 97 and the right
      // strip starts at x 189.
      if (levelId == 6) {
         g.setClip(0, 0, cursorIndexX - 3, screenHeight2);
         g.drawImage(altBackgroundImage,-cursorIndexX/3 - 35, -cursorIndexY/2 - 60, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, 0, screenWidth2, cursorIndexY - 3);
         g.drawImage(altBackgroundImage,-cursorIndexX/3 - 35, -cursorIndexY/2 - 60, Graphics.TOP | Graphics.LEFT);
         g.setClip(cursorIndexX + cursorWidth + 3, 0, screenWidth2 - (cursorIndexX + cursorWidth), screenHeight2);
         g.drawImage(altBackgroundImage,-cursorIndexX/3 - 35, -cursorIndexY/2 - 60, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, cursorIndexY + cursorHeight + 3, screenWidth2, screenHeight2 - (cursorIndexY + cursorHeight));
         g.drawImage(altBackgroundImage,-cursorIndexX/3 - 35, -cursorIndexY/2 - 60, Graphics.TOP | Graphics.LEFT);
      } else {
         g.setClip(0, 0, cursorIndexX - 3, screenHeight2);
         g.drawImage(boardBackdrop,-cursorIndexX*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, 0, screenWidth2, cursorIndexY - 3);
         g.drawImage(boardBackdrop,-cursorIndexX*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
         g.setClip(cursorIndexX + cursorWidth + 3, 0, screenWidth2 - (cursorIndexX + cursorWidth), screenHeight2);
         g.drawImage(boardBackdrop,-cursorIndexX*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, cursorIndexY + cursorHeight + 3, screenWidth2, screenHeight2 - (cursorIndexY + cursorHeight));
         g.drawImage(boardBackdrop,-cursorIndexX*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
      }

      if (levelId == 6) {
         // Level 6 stores path entries as indices on a 6-wide grid, so index 14 is row 2, column
         // 2.
         int pathRow = path[selectedIndex] / 6;
         int pathCol = path[selectedIndex] % 6;
         // The pointer is drawn only while the current cell differs from the target cell. Its
         // direction codes are 0 up, 1 down, 2 left, 3 right, 4 up-left, 5 up-right, 6 down-left
         // and 7 down-right, where "up" means the target row is smaller.
         if (cellCol != pathCol || cellRow != pathRow) {
            if (cellCol == pathCol) {
               if (cellRow > pathRow) {
                  direction = 0;
               } else {
                  direction = 1;
               }
            } else if (cellRow == pathRow) {
               if (cellCol > pathCol) {
                  direction = 2;
               } else {
                  direction = 3;
               }
            } else if (cellCol > pathCol && cellRow > pathRow) {
               direction = 4;
            } else if (cellCol > pathCol && cellRow < pathRow) {
               direction = 6;
            } else if (cellCol < pathCol && cellRow > pathRow) {
               direction = 5;
            } else if (cellCol < pathCol && cellRow < pathRow) {
               direction = 7;
            }
            // The pointer is hidden while hostageActor is in action 2 or 3 or terroristActor is in action 4.
            if (hostageActor.getAction() == 2 ||
                    hostageActor.getAction() == 3 ||
                    terroristActor.getAction() == 4) {
               canDraw = false;
            } else {
               canDraw = true;
            }
            if (canDraw) {
               // Each direction places the 29x29 pointer frame just outside the matching edge or
               // corner of the framed view. The sixth argument selects the frame rotation used for
               // that direction.
               switch (direction) {
                  case 0:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX + cursorWidth / 2 - 14, cursorIndexY - 5 * cursorOffsetY / 2 + 6,
                             0,
                             false);
                     break;
                  case 1:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX + cursorWidth / 2 - 14, cursorIndexY + cursorHeight + cursorOffsetY - 4,
                             4,
                             false);
                     break;
                  case 2:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX - 5 * cursorOffsetX / 2, cursorIndexY + cursorHeight / 2 - 14,
                             2,
                             false);
                     break;
                  case 3:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX + cursorWidth + cursorOffsetX - 5, cursorIndexY + cursorHeight / 2 - 14,
                             6,
                             false);
                     break;
                  case 4:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX - (cursorOffsetX), cursorIndexY - (cursorOffsetY),
                             1,
                             false);
                     break;
                  case 5:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX + cursorWidth - 7, cursorIndexY - (cursorOffsetY),
                             7,
                             false);
                     break;
                  case 6:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX - (cursorOffsetX), cursorIndexY + cursorHeight - 1,
                             3,
                             false);
                     break;
                  case 7:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             cursorIndexX + cursorWidth - 7, cursorIndexY + cursorHeight - 1,
                             5,
                             false);
                     break;
                  default:
                     break;
               }
            }
         }
      } else {

      // Other levels store path entries as indices on a 15-wide grid, so index 47 is row 3, column
      // 2.
      int targetRow = path[selectedIndex] / 15;
      int targetCol = path[selectedIndex] % 15;
      if (currentCol != targetCol || currentRow != targetRow) {
         if (currentCol == targetCol) {
            if (currentRow > targetRow) {
               direction = 0;
            } else {
               direction = 1;
            }
         } else if (currentRow == targetRow) {
            if (currentCol > targetCol) {
               direction = 2;
            } else {
               direction = 3;
            }
         } else if (currentCol > targetCol && currentRow > targetRow) {
            direction = 4;
         } else if (currentCol > targetCol && currentRow < targetRow) {
            direction = 6;
         } else if (currentCol < targetCol && currentRow > targetRow) {
            direction = 5;
         } else if (currentCol < targetCol && currentRow < targetRow) {
            direction = 7;
         }
         if (hostageActor.getAction() == 2 ||
                 hostageActor.getAction() == 3 ||
                 terroristActor.getAction() == 4) {
            canDraw = false;
         } else {
            canDraw = true;
         }
         if (canDraw) {
            switch (direction) {
               case 0:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX + cursorWidth / 2 - 14, cursorIndexY - 5 * cursorOffsetY / 2 + 6,
                          0,
                          false);
                  break;
               case 1:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX + cursorWidth / 2 - 14, cursorIndexY + cursorHeight + cursorOffsetY - 4,
                          4,
                          false);
                  break;
               case 2:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX - 5 * cursorOffsetX / 2, cursorIndexY + cursorHeight / 2 - 14,
                          2,
                          false);
                  break;
               case 3:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX + cursorWidth + cursorOffsetX - 5, cursorIndexY + cursorHeight / 2 - 14,
                          6,
                          false);
                  break;
               case 4:
                  drawClippedImage(g,  pointerImage,
                          29,
                          29,
                          cursorIndexX - (cursorOffsetX), cursorIndexY - (cursorOffsetY),
                          1,
                          false);
                  break;
               case 5:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX + cursorWidth - 7, cursorIndexY - (cursorOffsetY),
                          7,
                          false);
                  break;
               case 6:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX - (cursorOffsetX), cursorIndexY + cursorHeight - 1,
                          3,
                          false);
                  break;
               case 7:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          cursorIndexX + cursorWidth - 7, cursorIndexY + cursorHeight - 1,
                          5,
                          false);
                  break;
               default:
                  break;
            }
         }
      }
      }

      g.setClip(0, 0, screenWidth2, screenHeight2);

      scopeMarkActor.paint(g);

      gunActor.setX(1);
      gunActor.setY(250);
      // The muzzleFlashActor marker is placed by gunActor's current action (0, 1 or 2 give x 55, 75 or 88).
      // gunActor also shifts one pixel left while the confirm prompt shows.
      if (muzzleFlashShown) {
         if (gunActor.getAction() == 0) {
            muzzleFlashActor.setX(55);
            muzzleFlashActor.setY(249);
         } else if (gunActor.getAction() == 1) {
            muzzleFlashActor.setX(75);
            muzzleFlashActor.setY(249);
         } else if (gunActor.getAction() == 2) {
            muzzleFlashActor.setX(88);
            muzzleFlashActor.setY(249);
         }
         muzzleFlashActor.paint(g);
         gunActor.setX(0);
         gunActor.setY(250);
      } else {
         gunActor.setX(1);
         gunActor.setY(250);
      }


      // Once nextState reaches 6, longMode is set, and this method itself never clears it.
      if(nextState == 6) {
         longMode = true;
      }
      // In long mode the level is won at 20 matches; otherwise it is won at 6. The footer counter
      // below uses the same totals.
      if (longMode) {
         if (terroristActor.getAction() == 4) {
            // While terroristActor's action-4 animation is still running, animate returns true and
            // nothing advances. Only after it finishes is a match counted, once.
            if(terroristKilled) {
               terroristKilled = terroristActor.update(10);
            } else
            if(matchCount < 20) {
               matchCount ++;
               selectedIndex ++;
               if (matchCount == 20) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               hostageStruck = false;
               terroristKilled = false;
               // On every third path step, terroristActor switches to action 2, hostageActor to action 1 and
               // the bobbing offset restarts from 0. On other steps both return to action 0.
               if(selectedIndex % 3 == 0) {
                  terroristActor.setAction(2);
                  bobOffset = 0;
                  hostageActor.setAction(1);
               } else {
                  terroristActor.setAction(0);
                  hostageActor.setAction(0);
               }
            }
         } else {
            terroristActor.update(10);
         }

         // An action-2 hostageActor advances the path without counting a match. It ends the level with
         // drawState 106, the same state as the timer running out, after one such step in long
         // mode.
         if (hostageActor.getAction() == 2) {
            if(hostageStruck) {
               hostageStruck = hostageActor.update(10);
            } else if(matchCount < 20) {
               selectedIndex++;
               rightCount++;
               // Because this check comes first, the win check in the else branch is only reached
               // when rightCount is not 1.
               if(rightCount == 1) {
                  nextState = 5;
                  drawState = 106;
               } else if(matchCount == 20) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               hostageStruck = false;
               terroristKilled = false;
               if (selectedIndex % 3 == 0) {
                  terroristActor.setAction(2);
                  bobOffset = 0;
                  hostageActor.setAction(1);
               } else {
                  terroristActor.setAction(0);
                  hostageActor.setAction(0);
               }
            }
         } else {
            hostageActor.update(10);
         }
      } else {
         if (terroristActor.getAction() == 4) {
            if(terroristKilled) {
               terroristKilled = terroristActor.update(10);
            } else
            if(matchCount < 6) {
               matchCount ++;
               selectedIndex ++;
               if (matchCount == 6) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               hostageStruck = false;
               terroristKilled = false;
               if(selectedIndex % 3 == 0) {
                  terroristActor.setAction(2);
                  bobOffset = 0;
                  hostageActor.setAction(1);
               } else {
                  terroristActor.setAction(0);
                  hostageActor.setAction(0);
               }
            }
         } else {
            terroristActor.update(10);
         }
         if (hostageActor.getAction() == 2) {
            if(hostageStruck) {
               hostageStruck = hostageActor.update(10);
            } else if(matchCount < 6) {
               selectedIndex ++;
               rightCount ++;
               // In short mode, two hostageActor steps end the level with drawState 106.
               if(rightCount == 2) {
                  nextState = 5;
                  drawState = 106;
               } else if(matchCount == 6) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               hostageStruck = false;
               terroristKilled = false;
               if(selectedIndex % 3 == 0) {
                  terroristActor.setAction(2);
                  bobOffset = 0;
                  hostageActor.setAction(1);
               } else {
                  terroristActor.setAction(0);
                  hostageActor.setAction(0);
               }
            }
         } else {
            hostageActor.update(10);
         }
      }


      g.drawImage(footerImage, 67, screenHeight2 - 24, Graphics.TOP | Graphics.LEFT);
      g.setColor(0xFF0000);
      if (longMode) {
         font.drawString(g,
                 new StringBuffer().append(matchCount).append("/").append(20).toString(),
                 screenWidth2 / 2 - 4 + 27,
                 screenHeight2 - 18,
                 20);
      } else {
         font.drawString(g,
                 new StringBuffer().append(matchCount).append("/").append(6).toString(),
                 screenWidth2 / 2 + 2 + 27,
                 screenHeight2 - 18,
                 20);
      }


      // The timeout is checked on every repaint, so once timeLeft is 0 or below, nextState and
      // drawState are forced to 5 and 106 each frame.
      if (timeLeft <= 0) {
         nextState = 5;
         drawState = 106;
      }

      font.drawString(g,
              new StringBuffer().append(timeLeft).toString(),
              3 * screenWidth2 / 4 + 11 + 8,
              screenHeight2 - 18,
              20);

      rifleActor.paint(g);

      // The exit sprite's action 2 is started once, only while its previous animation reported
      // unfinished and it is back in action 0. animate returns whether it is still running.
      if(!finished && rifleActor.getAction() == 0) {
         rifleActor.setAction(2);
      }
      finished = rifleActor.update(100);
      // The confirm prompt hides itself once both of its animations report they have finished.
      if (muzzleFlashShown) {
         boolean down = gunActor.update(50);
         boolean fire = muzzleFlashActor.update(50);
         if(!down && !fire) {
            muzzleFlashShown = false;
         }
      }

      // When the cursor's action-1 animation (started by key -5 in handleKey) ended on the
      // previous frame, the cursor snaps back to its rest position beside the view and returns to
      // action 0. scopeRecoiling holds the previous frame's animate result.
      if (scopeMarkActor.getAction() == 1 && !scopeRecoiling) {
         scopeMarkActor.setX(cursorIndexX - (cursorOffsetX));
         scopeMarkActor.setY(cursorIndexY - (cursorOffsetY));
         if (scopeMarkActor.getAction() != 0) {
            scopeMarkActor.setAction(0);
         }
      }
      // animate's result is kept for the check above on the next frame.
      scopeRecoiling = scopeMarkActor.update(40);
      gunActor.paint(g);
   }


   public void updateTimeLeft() {
      nowMillis = System.currentTimeMillis();
      // Integer division drops the partial second, so the timer only ticks once at least two whole
      // seconds have passed (1999 ms gives 1, no tick; 2000 ms gives 2, one tick). The reset below
      // also discards any time beyond that, so one tick never covers more than one second of the
      // count.
      long timeDif = (nowMillis - lastTickMillis) / 1000;
      // Only one second is taken off per call, however long the gap since the last tick was.
      if (timeDif > 1) {
         timeLeft--;
         lastTickMillis = System.currentTimeMillis();
      }
   }

    void paintSniperMap(Graphics g) {
        int camSX = Math.max(0, Math.min(cameraX, tileWidth * mapWidthTiles - screenWidth));
        int camSY = Math.max(0, Math.min(cameraY, tileHeight * mapHeightTiles - screenHeight));

        mapView.setPosition(camSX, camSY);
        mapView.render(g);
        mapView.clampBounds();
        mapView.updateView();

        if (!hasBoard) {                       // first paint: set up the board
            if (levelId == 6) {
                brokenWindows = new int[markerX.length]; pickUniqueIndices(24);
            } else {
                brokenPanes = new int[leftPaneY.length]; pickUniqueIndices(105);
            }
            hasBoard = true;
        }

        if (levelId == 6) {
            if (markerSprites2 == null) markerSprites2 = ResourceLoader.loadSprites(6152);
            if (slotPaneSprites == null) slotPaneSprites = ResourceLoader.loadSprites(6147);
            if (storeyLeftSprites == null) storeyLeftSprites = ResourceLoader.loadSprites(6145);
            if (storeyRightSprites == null) storeyRightSprites = ResourceLoader.loadSprites(6146);
            if (storeyRightEdgeSprites == null) storeyRightEdgeSprites = ResourceLoader.loadSprites(6151);
        } else {
            if (coinSprites3 == null) coinSprites3 = ResourceLoader.loadSprites(1030);
            if (coinExtraSprites == null) coinExtraSprites = ResourceLoader.loadSprites(1031);
            if (enemySprites3 == null) enemySprites3 = ResourceLoader.loadSprites(1029);
        }

        if (levelId == 6) {

            try {
                for (int i = 0; i < slotY.length; i++) {
                    g.drawImage(windowFrameImage, slotX[i] - camSX, slotY[i] - camSY, 20);
                    if (brokenWindows[i] == 0) slotPaneSprites[0].draw(g, slotX[i] - camSX, slotY[i] - camSY, 0);
                    else g.drawImage(brokenGlassImage, 18 + slotX[i] - camSX, 9 + slotY[i] - camSY, 20);

                    if (terroristActor.getAction() == 0) {
                        if (bobRising) { terroristActor.setDirection(0); terroristActor.setX(20 + slotX[path[selectedIndex]] - cameraX + bobOffset); }
                        else { terroristActor.setDirection(2); terroristActor.setX(20 + slotX[path[selectedIndex]] - cameraX + bobOffset + 32); }
                        terroristActor.setY(slotY[path[selectedIndex]] - cameraY + 53);
                    } else if (terroristActor.getAction() == 1) {
                        bobOffset = 1; terroristActor.setDirection(2);
                        terroristActor.setX(32 + slotX[path[selectedIndex]] - cameraX + 30);
                        terroristActor.setY(slotY[path[selectedIndex]] - cameraY + 51);
                    } else { terroristActor.setDirection(0); terroristActor.setX(32 + slotX[path[selectedIndex]] - cameraX); terroristActor.setY(slotY[path[selectedIndex]] - cameraY + 49); }

                    terroristActor.paint(g);
                    hostageActor.setX(18 + slotX[path[selectedIndex]] - cameraX + 4);
                    hostageActor.setY(slotY[path[selectedIndex]] - cameraY + 54);
                    hostageActor.paint(g);

                    for (int cellIndex = 0; cellIndex < storeyX.length; cellIndex++) {
                        storeyLeftSprites[0].draw(g, storeyX[cellIndex] - camSX, storeyY[cellIndex] - camSY, 0);
                        storeyRightSprites[0].draw(g, 376 + storeyX[cellIndex] + 68 - camSX, storeyY[cellIndex] - camSY, 0);
                        storeyRightEdgeSprites[0].draw(g, 376 + storeyX[cellIndex] - 18 + 68 - camSX, storeyY[cellIndex] - camSY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (glassHitShown) { // pending update of a cell
                if (cellRowOffset % 29 <= 0 || cellRowOffset % 29 > 13) {
                    glassHitActor.setX(0); glassHitActor.setY(0);
                } else if (cellColOffset % 34 >= 2 && cellColOffset % 34 < 22) {
                    glassHitActor.setX(18 + slotX[6 * cellRow + cellCol] - camSX); glassHitActor.setY(9 + slotY[6 * cellRow + cellCol] - camSY);
                } else { glassHitActor.setX(0); glassHitActor.setY(0); }

                glassHitActor.paint(g);
                glassHitRunning = glassHitActor.update(400);
                glassHitShown = glassHitRunning;
            }

            for (int markerIndex = 0; markerIndex < markerX.length; markerIndex++) {
                markerSprites2[0].draw(g, markerX[markerIndex] - camSX, markerY[markerIndex] - camSY, 0);
            }

            if (!terroristKilled) {
                if (countdown < 6 && bobOffset == 0) {
                    if (terroristActor.getAction() == 0) terroristActor.setAction(1);
                    else if (terroristActor.getAction() == 2) terroristActor.setAction(3);
                }

                if (countdown == 0 && !hostageStruck && hostageActor.getAction() != 3) { hostageActor.setAction(2); hostageStruck = true; countdown--; }

                if (terroristActor.getAction() != 4) {
                    g.setColor(-1); //0xFFFFFFFF
                    g.drawRect(37 + markerX[path[selectedIndex]] - camSX + 7, slotY[path[selectedIndex]] - camSY + 1 + 12, 16, 6);

                    tickCountdown();
                    updateTimeLeft();
                    if (countdown <= 9) { 
                        g.setColor(255, 0, 0); g.fillRect(37 + markerX[path[selectedIndex]] - camSX + 8, slotY[path[selectedIndex]] - camSY + 2 + 12, 2 * countdown, 5); 
                    }
                }
            }
            return;
        }

        try {
            for (int i = 0; i < leftPaneY.length; i++) {
                g.drawImage(windowFrameImage, leftPaneX[i] - camSX, leftPaneY[i] - camSY, 20);
                if (brokenPanes[i] == 0) {
                    coinSprites3[0].draw(g, leftPaneX[i] - camSX, leftPaneY[i] - camSY, 0);
                    coinExtraSprites[0].draw(g, rightPaneX[i] - camSX, rightPaneY[i] - camSY, 0);
                } else if (brokenPanes[i] == 1) {
                    g.drawImage(brokenGlassImage, leftPaneX[i] - camSX, leftPaneY[i] - camSY, 20);
                    coinExtraSprites[0].draw(g, rightPaneX[i] - camSX, rightPaneY[i] - camSY, 0);
                } else if (brokenPanes[i] == 2) {
                    g.drawImage(brokenGlassImage, 32 + leftPaneX[i] - camSX, leftPaneY[i] - camSY, 20);
                    coinSprites3[0].draw(g, leftPaneX[i] - camSX, leftPaneY[i] - camSY, 0);
                } else {
                    g.drawImage(brokenGlassImage, leftPaneX[i] - camSX, leftPaneY[i] - camSY, 20);
                    g.drawImage(brokenGlassImage, 32 + leftPaneX[i] - camSX, leftPaneY[i] - camSY, 20);
                }

                if (terroristActor.getAction() == 0) {
                    if (bobRising) {
                        terroristActor.setDirection(0);
                        terroristActor.setX(rightPaneX[path[selectedIndex]] - cameraX + bobOffset);
                    } else {
                        terroristActor.setDirection(2);
                        terroristActor.setX(rightPaneX[path[selectedIndex]] - cameraX + bobOffset + 32);
                    }
                    terroristActor.setY(rightPaneY[path[selectedIndex]] - cameraY + 48);
                } else if (terroristActor.getAction() == 1) {
                    bobOffset = 1;
                    terroristActor.setDirection(2);
                    terroristActor.setX(rightPaneX[path[selectedIndex]] - cameraX + 30);
                    terroristActor.setY(rightPaneY[path[selectedIndex]] - cameraY + 44);
                } else {
                    terroristActor.setDirection(0);
                    terroristActor.setX(rightPaneX[path[selectedIndex]] - cameraX);
                    terroristActor.setY(rightPaneY[path[selectedIndex]] - cameraY + 42);
                }

                terroristActor.paint(g);
                hostageActor.setX(leftPaneX[path[selectedIndex]] - cameraX + 4);
                hostageActor.setY(leftPaneY[path[selectedIndex]] - cameraY + 48);
                hostageActor.paint(g);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (glassHitShown) { // pending update of a cell
            if (currentRowOffset % 13 < 2 || currentRowOffset % 13 >= 11) {
                glassHitActor.setX(0); glassHitActor.setY(0);
            } else if (currentColOffset % 13 >= 2 && currentColOffset % 13 < 5) {
                glassHitActor.setX(leftPaneX[15 * currentRow + currentCol] - camSX);
                glassHitActor.setY(50 + leftPaneY[15 * currentRow + currentCol] - camSY);
            } else if (currentColOffset % 13 >= 6 && currentColOffset % 13 < 9) {
                glassHitActor.setX(rightPaneX[15 * currentRow + currentCol] - camSX);
                glassHitActor.setY(50 + leftPaneY[15 * currentRow + currentCol] - camSY);
            } else {
                glassHitActor.setX(0);
                glassHitActor.setY(0);
            }

            glassHitActor.paint(g);
            glassHitRunning = glassHitActor.update(400);
            glassHitShown = glassHitRunning;
        }

        for (int i = 0; i < 9; i++) { // border
            g.drawImage(leftWallImage, -camSX + 2, i * 78 + 32 - camSY, 20);
            g.drawImage(rightWallImage, 1216 - camSX, i * 78 + 32 - camSY, 20);
        }

        for (int i = 0; i < leftPaneY.length; i++) {
            enemySprites3[0].draw(g, windowOverlayX[i] - camSX, windowOverlayY[i] - camSY, 0);
        }

        if (!terroristKilled) {
            if (countdown < 6 && bobOffset == 0) {
                if (terroristActor.getAction() == 0) terroristActor.setAction(1);
                else if (terroristActor.getAction() == 2) terroristActor.setAction(3);
            }

            if (countdown == 0 && !hostageStruck && hostageActor.getAction() != 3) { hostageActor.setAction(2); hostageStruck = true; countdown--; }

            if (terroristActor.getAction() == 4) return;

            g.setColor(-1); //0xFFFFFFFF
            g.drawRect(rightPaneX[path[selectedIndex]] - camSX + 7, leftPaneY[path[selectedIndex]] - camSY + 1, 16, 6);

            tickCountdown();
            updateTimeLeft();
            if (countdown <= 9) { 
                g.setColor(255, 0, 0); g.fillRect(rightPaneX[path[selectedIndex]] - camSX + 8, leftPaneY[path[selectedIndex]] - camSY + 2, 2 * countdown, 5); 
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

    public void processKeys() {
        if (wasReleased((byte)2) || wasReleased((byte)5) || wasReleased((byte)1) || wasReleased((byte)6)) moveCount = 0;

        if (isKeyPressed((byte)27) || isKeyPressed((byte)8)) {
            switch (nextState) {
                case 1: soundOn = true; soundEnabled = true; highlightItem(0); buildMenu(); titleActor.setAction(2); nextState = 2; break;
                case 2: titleActor.setAction(3); stopAudio(); nextState = 3; clearCaches(); break;
                case 3: if (!selectAnimating) { menuMarker.setAction(1); selectAnimating = true; } break;
                case 5: handleCommand(-6); break;
                case 7: changeState(3); break;
            }
        } else if (isKeyPressed((byte)29)) {
            switch (nextState) {
                case 1: soundOn = false; soundEnabled = false; buildMenu(); titleActor.setAction(2); nextState = 2; break;
                case 4: nextState = 3; soldierFrame = 0; soldierTicks = 0; break;
                case 5: handleCommand(-7); break;
                case 6: resetState(); buildMenu(); nextState = 3; releaseResources(); levelId = 0; break;
                case 7: nextState = 3; break;
            }
        }
        if (isKeyPressed((byte)2) || isKeyPressed((byte)20)) {
            switch (nextState) { case 3: handleKeyPress(-3); break; case 5: handleCommand(-3); break; }
        }
        if (isKeyPressed((byte)5)) {
            switch (nextState) { case 3: handleKeyPress(-4); break; case 5: handleCommand(-4); break; }
        }
        if (isKeyPressed((byte)1) || isKeyPressed((byte)18)) {
            switch (nextState) {
                case 3: if (!selectAnimating) handleKeyPress(-1); break;
                case 5:
                case 4: if (drawState != 100 && drawState != 101 && drawState != 104) GameConfig.volume--; break;
            }
        }
        if (isKeyPressed((byte)6) || isKeyPressed((byte)24)) {
            switch (nextState) {
                case 3: if (!selectAnimating) handleKeyPress(-2); break;
                case 5:
                case 4: if (drawState != 100 && drawState != 101 && drawState != 104) GameConfig.volume++; break;
            }
        }
        if ((isKeyPressed((byte)21) || isKeyPressed((byte)8)) && (levelId == 1 || levelId == 6) &&
            (nextState == 6 || (nextState == 5 && drawState == 104)) && !finished && rifleActor.getAction() == 2) {
            if (levelId == 6) {
                if (cellRowOffset % 29 <= 0 || cellRowOffset % 29 > 13) {
                } else if (cellColOffset % 34 >= 2 && cellColOffset % 34 < 13) {
                    if (path[selectedIndex] / 6 == cellRow && path[selectedIndex] % 6 == cellCol) {
                        if (!hostageStruck && hostageActor.getAction() != 3 && (hostageActor.getAction() == 1 || (cellRowOffset % 29 >= 6 && cellRowOffset % 29 <= 13))) { hostageActor.setAction(2); hostageStruck = true; }
                        else if (!terroristKilled && bobOffset < -15 && bobOffset > -50 && cellRowOffset % 29 >= 2 && cellRowOffset % 29 < 6) { terroristActor.setAction(4); if (hostageActor.getAction() != 2) hostageActor.setAction(3); terroristKilled = true; }
                    }
                    if (brokenWindows[6 * cellRow + cellCol] != 1) { brokenWindows[6 * cellRow + cellCol] = 1; glassHitActor.setAction(0); glassHitShown = true; }
                } else if (cellColOffset % 34 >= 13 && cellColOffset % 34 < 22 && !terroristKilled) {
                    if (path[selectedIndex] / 6 == cellRow && path[selectedIndex] % 6 == cellCol && bobOffset < 20 && bobOffset > -15) {
                        if (terroristActor.getAction() != 1) { terroristActor.setAction(4); if (hostageActor.getAction() != 2) hostageActor.setAction(3); terroristKilled = true; }
                        else if (cellRowOffset % 29 >= 6 && cellRowOffset % 29 <= 13) { terroristActor.setAction(4); if (hostageActor.getAction() != 2) hostageActor.setAction(3); terroristKilled = true; }
                    }
                    if (brokenWindows[6 * cellRow + cellCol] != 1) { brokenWindows[6 * cellRow + cellCol] = 1; glassHitActor.setAction(0); glassHitShown = true; }
                }
            } else {
                if (currentRowOffset % 13 < 2 || currentRowOffset % 13 >= 11) {
                } else if (currentColOffset % 13 >= 2 && currentColOffset % 13 < 7) {
                    if (path[selectedIndex] / 15 == currentRow && path[selectedIndex] % 15 == currentCol) {
                        if (!hostageStruck && hostageActor.getAction() != 3 && (hostageActor.getAction() == 1 || (currentRowOffset % 13 >= 6 && currentRowOffset % 13 < 11))) { hostageActor.setAction(2); hostageStruck = true; }
                        else if (!terroristKilled && bobOffset < -15 && bobOffset > -50 && currentRowOffset % 13 >= 2 && currentRowOffset % 13 < 6) { terroristActor.setAction(4); if (hostageActor.getAction() != 2) hostageActor.setAction(3); terroristKilled = true; }
                    }
                    if (brokenPanes[15 * currentRow + currentCol] == 2) { brokenPanes[15 * currentRow + currentCol] = 3; glassHitActor.setAction(0); glassHitShown = true; }
                    else if (brokenPanes[15 * currentRow + currentCol] == 0) { brokenPanes[15 * currentRow + currentCol] = 1; glassHitActor.setAction(0); glassHitShown = true; }
                } else if (currentColOffset % 13 > 7 && currentColOffset % 13 < 12 && !terroristKilled) {
                    if (path[selectedIndex] / 15 == currentRow && path[selectedIndex] % 15 == currentCol && bobOffset < 20 && bobOffset > -15) {
                        if (terroristActor.getAction() != 1) { terroristActor.setAction(4); if (hostageActor.getAction() != 2) hostageActor.setAction(3); terroristKilled = true; }
                        else if (currentRowOffset % 13 >= 6 && currentRowOffset % 13 < 11) { terroristActor.setAction(4); if (hostageActor.getAction() != 2) hostageActor.setAction(3); terroristKilled = true; }
                    }
                    if (brokenPanes[15 * currentRow + currentCol] == 1) { brokenPanes[15 * currentRow + currentCol] = 3; glassHitActor.setAction(0); glassHitShown = true; }
                    else if (brokenPanes[15 * currentRow + currentCol] == 0) { brokenPanes[15 * currentRow + currentCol] = 2; glassHitActor.setAction(0); glassHitShown = true; }
                }
            }
            if (cursorIndexX >= 50 && cursorIndexX <= 100) gunActor.setAction(1);
            else if (cursorIndexX > 100) gunActor.setAction(2);
            else gunActor.setAction(0);
            muzzleFlashActor.setAction(0); muzzleFlashShown = true; handleKey(-5); rifleActor.setAction(0);
        }

        // cursor and camera movement while a direction stays down; moveCount speeds it up
        if (isHeld((byte)2) || isHeld((byte)20)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX >= 0) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX -= 5; cameraX -= 5; } else { cursorIndexX -= 3; cameraX -= 3; } cellCol = (cursorIndexX+1)/34; cellColOffset = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX -= 2; cameraX -= 10; } else { cursorIndexX -= 1; cameraX -= 5; } currentCol = (cursorIndexX+1)/13; currentColOffset = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) gunActor.setAction(1); else if (cursorIndexX > 100) gunActor.setAction(2); else gunActor.setAction(0); } handleKey(-3); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX >= 0) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX -= 5; cameraX -= 5; } else { cursorIndexX -= 3; cameraX -= 3; } cellCol = (cursorIndexX+1)/34; cellColOffset = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX -= 2; cameraX -= 10; } else { cursorIndexX -= 1; cameraX -= 5; } currentCol = (cursorIndexX+1)/13; currentColOffset = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) gunActor.setAction(1); else if (cursorIndexX > 100) gunActor.setAction(2); else gunActor.setAction(0); } handleKey(-3); } break;
            }
        }
        if (isHeld((byte)5) || isHeld((byte)22)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX + cursorWidth <= screenWidth2 - 30) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX += 5; cameraX += 5; } else { cursorIndexX += 3; cameraX += 3; } cellCol = (cursorIndexX+1)/34; cellColOffset = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX += 2; cameraX += 10; } else { cursorIndexX += 1; cameraX += 5; } currentCol = (cursorIndexX+1)/13; currentColOffset = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) gunActor.setAction(1); else if (cursorIndexX > 100) gunActor.setAction(2); else gunActor.setAction(0); } handleKey(-4); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexX + cursorWidth <= screenWidth2 - 30) { if (cameraX <= 0) cameraX = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexX += 5; cameraX += 5; } else { cursorIndexX += 3; cameraX += 3; } cellCol = (cursorIndexX+1)/34; cellColOffset = (cursorIndexX+1)%34; } else { if (moveCount > 10) { cursorIndexX += 2; cameraX += 10; } else { cursorIndexX += 1; cameraX += 5; } currentCol = (cursorIndexX+1)/13; currentColOffset = (cursorIndexX+1)%13; } if (cursorIndexX >= 50 && cursorIndexX <= 100) gunActor.setAction(1); else if (cursorIndexX > 100) gunActor.setAction(2); else gunActor.setAction(0); } handleKey(-4); } break;
            }
        }
        if (isHeld((byte)1) || isHeld((byte)18)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY >= 0) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY -= 4; cameraY -= 8; } else { cursorIndexY -= 2; cameraY -= 4; } cellRow = cursorIndexY/29; cellRowOffset = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY -= 2; cameraY -= 10; } else { cursorIndexY -= 1; cameraY -= 5; } currentRow = cursorIndexY/13; currentRowOffset = cursorIndexY%13; } } handleKey(-1); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY >= 0) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY -= 4; cameraY -= 8; } else { cursorIndexY -= 2; cameraY -= 4; } cellRow = cursorIndexY/29; cellRowOffset = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY -= 2; cameraY -= 10; } else { cursorIndexY -= 1; cameraY -= 5; } currentRow = cursorIndexY/13; currentRowOffset = cursorIndexY%13; } } handleKey(-1); } break;
            }
        }
        if (isHeld((byte)6) || isHeld((byte)24)) {
            switch (nextState) { case 5: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY + cursorHeight <= screenHeight2 - 60) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY += 4; cameraY += 8; } else { cursorIndexY += 2; cameraY += 4; } cellRow = cursorIndexY/29; cellRowOffset = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY += 2; cameraY += 10; } else { cursorIndexY += 1; cameraY += 5; } currentRow = cursorIndexY/13; currentRowOffset = cursorIndexY%13; } } handleKey(-2); } break;
                case 6: if ((levelId == 1 || levelId == 6) && (drawState == 104 || nextState == 6)) { if (cursorIndexY + cursorHeight <= screenHeight2 - 60) { if (cameraY <= 0) cameraY = 0; moveCount++; if (levelId == 6) { if (moveCount > 5) { cursorIndexY += 4; cameraY += 8; } else { cursorIndexY += 2; cameraY += 4; } cellRow = cursorIndexY/29; cellRowOffset = cursorIndexY%29; } else { if (moveCount > 10) { cursorIndexY += 2; cameraY += 10; } else { cursorIndexY += 1; cameraY += 5; } currentRow = cursorIndexY/13; currentRowOffset = cursorIndexY%13; } } handleKey(-2); } break;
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
                                title = "THE END GAME";
                                bodyText = "Good job! Unfortunately, it seems some terrorists survived. They have taken over the Shivan Towers. A lot of civilians have been taken hostage. Kill all the terrorists before they kill the civilians.";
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
                    // gameFrameDrawn is set only after paintGame has finished a frame, so pause is
                    // refused until at least one game frame has been painted.
                    if (gameFrameDrawn) {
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
                    // the menu sets up again whatever mission is chosen next, even this one
                    levelId = 0;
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
                // Clears gameFrameDrawn while the loading slide shows, so pause stays disabled until
                // the first game frame.
                gameFrameDrawn = false;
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
                paintMissionFailed(g);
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
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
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
        if (soldierImage == null) {
            soldierImage = ResourceLoader.getImage(7202);
        }
        soldierTicks++;
        if (soldierFrame >= 3) {
            drawClippedImage(g, soldierImage, soldierImage.getWidth() / 4, soldierImage.getHeight(), 34, 60, soldierFrame, false);
        } else {
            drawClippedImage(g, soldierImage, soldierImage.getWidth() / 4, soldierImage.getHeight(), 34, 60, soldierFrame + 1, false);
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
        if (flashImage == null) {
            flashImage = ResourceLoader.getImage(7201);
        }
        flashTicks++;
        if (levelId == 4) {
            if (flashFrame >= 4) {
                drawClippedImage(g, flashImage, flashImage.getWidth() / 5, flashImage.getHeight(), flashX - 30, flashY + 15, flashFrame, false);
            } else {
                drawClippedImage(g, flashImage, flashImage.getWidth() / 5, flashImage.getHeight(), flashX - 30, flashY + 15, flashFrame + 1, false);
            }
        } else {
            if (flashFrame >= 4) {
                drawClippedImage(g, flashImage, flashImage.getWidth() / 5, flashImage.getHeight(), flashX - 30, flashY - 15, flashFrame, false);
            } else {
                drawClippedImage(g, flashImage, flashImage.getWidth() / 5, flashImage.getHeight(), flashX - 30, flashY - 15, flashFrame + 1, false);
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
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        paintHeader(g);
        if (lockedMissionImage == null) {
            lockedMissionImage = ResourceLoader.getImage(11283);

        }

        // g.translate shifts the level view and mission sprites 10 px right. It is undone before
        // the text box, so the text keeps screen coordinates.
        logoActor.setMode(20);
        g.translate(10, 0);
        logoActor.paint(g);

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
            g.drawImage(lockedMissionImage, 101, 48, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paintCelsiusSlide(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        if (headerImage == null) {
            headerImage = ResourceLoader.getImage(11273);
        }
        g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (celsiusImage == null) {
            celsiusImage = ResourceLoader.getImage(11274);
        }
        // The slide runs for about 66 frames: slideProgress grows by 2 up to 132. The ten-frame loop
        // animation advances every 10 ticks and wraps at 9.
        if (slideProgress <= 130) {
            slideProgress += 2;
            drawClippedImage(g, celsiusImage, celsiusImage.getWidth() / 10, celsiusImage.getHeight(), 110, 66, celsiusFrame, false);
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
        if (slideProgress >= 130) {
            switch (maxLevel + 1) {
                case 1:
                    levelId = maxLevel + 1;
                    drawState = 104;
                    slideProgress = 0;
                    break;
                case 2:
                    levelId = maxLevel + 1;
                    slideProgress = 0;
                    break;
                case 3:
                    levelId = maxLevel + 1;
                    slideProgress = 0;
                    break;
                case 4:
                    levelId = maxLevel + 2;
                    slideProgress = 0;
                    break;
                case 5:
                    levelId = maxLevel + 2;
                    slideProgress = 0;
                    break;

            }
        }

    }

    public void paintCampDestroyed(Graphics g) {
        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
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
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

        if (cornerIcon == null) {
            cornerIcon = ResourceLoader.getImage(11284);
        }


        if (levelId == 1) {

            paintSniperLevel(g);
        } else if (levelId == 2) {
            mapView.render(g);
            drawFlags(g);
            drawDecor(g);
            drawElevators(g);
            drawGates(g);
            // armed decides whether traps are drawn under or over the intro/fade layer.
            if (armed == false) {
                drawGunmen(g);
            }
            drawDoorwayShields(g);
            if (armed == true) {
                drawGunmen(g);
            }
            drawShots(g);

            // Bubbles show before effectTimer reaches 22 when no hit plays, or after it passes 22
            // during a hit. At exactly 22 they never show. Animations 119 and 121 hide them unless
            // the state is 20.
            if (arrivalPlaying == false && effectTimer < 22) {
                if ((player2.getFrame() != 119 && player2.getFrame() != 121) || player2.getAction() == 20) {
                    drawHeroAndBullets(g);
                }

            } else if (arrivalPlaying == true && effectTimer > 22) {
                if ((player2.getFrame() != 119 && player2.getFrame() != 121) || player2.getAction() == 20) {
                    drawHeroAndBullets(g);
                }
            }
            paintBombs(g);
            drawSoldiersAndShots(g);
            updatePickups(g);
            drawTable83Props(g);
            drawRescueSpeech(g);


            drawBarriers(g);
            drawCoins(g);
            if (isBusy) {
                drawHints(g);
            }
            checkInteractions();
            drawHud(g);
            // In state 4 with animation 130, a pending drag moves the player to an exit or pair
            // point turned into screen coordinates by subtracting scroll. pendingSnapIndex -100 means no
            // drag is pending and is restored after use.
            if (player2.getAction() == 4) {
                if (pendingSnapIndex >= 0 && player2.getFrame() == 130) {

                    if (pendingLadderSnap == true && pendingSnapIndex != -100) {

                        playerX = ladderExitTable[pendingSnapIndex][0] - scrollX - (playerWidth / 4);

                        playerY = ladderExitTable[pendingSnapIndex][1] + 47 - scrollY + 13;

                        pendingLadderSnap = false;
                        pendingSnapIndex = -100;
                    }
                    if (pendingStepSnap == true && pendingSnapIndex != -100) {


                        playerX = stepPositions[pendingSnapIndex][0] + 8 - scrollX + (playerWidth / 4);
                        if (scrollY == 0) {
                            // At scrollY 0 the pair point gets +60. Otherwise it gets +47+13, the
                            // same 60, with scroll subtracted.
                            playerY = stepPositions[pendingSnapIndex][1] - scrollY + 60;
                        } else {
                            playerY = stepPositions[pendingSnapIndex][1] + 47 - scrollY + 13;
                        }


                        pendingStepSnap = false;
                        pendingSnapIndex = -100;

                    }
                    // Switches to state 23 once and latches the attack, so later frames do not set
                    // it again.
                    if (player2.getAction() != 23) {
                        attackLatched = true;
                        endingVisible = false;
                        player2.setAction(23);


                    }
                }


            }


        } else if (levelId == 3) {
            mapView.render(g);
            drawBackdrops(g);
            drawBombMarkers(g);
            drawHeroAndBullets(g);


            drawGunmen(g);

            drawShots(g);


            paintBombs(g);
            drawChasers(g);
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


            paintDefusePuzzle(g);
            if (isBusy) {
                drawHints(g);
            }
            checkInteractions();


        } else if (levelId == 5) {
            mapView.render(g);
            drawScenery(g);
            drawGunmen(g);
            drawBushes(g);
            drawShots(g);
            drawGrass(g);
            drawHeroAndBullets(g);
            paintBombs(g);
            drawChasers(g);
            drawRocks(g);
            drawTrees(g);
            drawMineBlast(g);
            updatePickups(g);
            if (isBusy) {
                drawHints(g);
            }
            checkInteractions();
            drawHud(g);


        }


        else if (levelId == 6) {
            paintSniperLevel(g);

        } else {

            // Any levelId outside 1 to 6 shows a notice in place of a level.
            g.setColor(0xff0000);
            GameConfig.drawText(g, "LEVEL  " + levelId, 160, 95, Graphics.HCENTER, 0x11);
            GameConfig.drawText(g, "SORRY! ONLY  '" + 6 + "'  LEVELS", 160, 120, Graphics.HCENTER, 0x11);


        }

        // The clip is left at the corner cursor box after this, so the caller must reset it before
        // drawing outside that box.
        g.setClip(308, 227, 12, 13);
        g.drawImage(cornerIcon, 308, 227, Graphics.TOP | Graphics.LEFT);

        // Marks that a game frame has finished, which enables pause (see the 104 case in
        // handleCommand).
        gameFrameDrawn = true;


    }

    public void paintTimer(Graphics g) {
        updateTimer();
        if (timerImage == null) {
            timerImage = ResourceLoader.getImage(3101);
        }
        g.drawImage(timerImage, timerX, timerY, Graphics.TOP | Graphics.LEFT);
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
        timerNowMillis = System.currentTimeMillis();
        // Integer division means a decrement only once more than 1 s has passed, that is at least
        // 2000 ms, so each "second" lasts about two real seconds.
        if (((timerNowMillis - timerLastTickMillis) / 1000) > 1) {
            secondsLeft--;
            timerLastTickMillis = System.currentTimeMillis();
        }

    }

    public void paintMissionAccomplished(Graphics g) {

        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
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

    public void paintMissionFailed(Graphics g) {
        GameConfig.textScroll = 0;
        g.setColor(0);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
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
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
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
     * "Sound-Off" while soundOn is false.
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
        if (soundOn == false) {

            addImageItem("Sound-Off", null);
        } else {
            addImageItem("Sound-On", null);
        }

        addItem("About");
        addItem("Credits");
        addItem("Exit");


    }


    // The menu list: rows in lines[0..count-1], the window firstVisible..lastVisible on screen.
    public int size() {
        return count;
    }

    public void delete(int index) {
        System.arraycopy(lines, index + 1, lines, index, count - index - 1);
        count--;
        // updateScrollWindow only grows the window as the cursor moves, so it is sized here
        lastVisible = Math.min(count, visibleRows) - 1;
    }

    public void setTitle(String title) {
        message = title;
    }

    public void addItem(String item) {
        if (count < lineLimit) {
            lines[count++] = item;
        }
        lastVisible = Math.min(count, visibleRows) - 1;
    }

    public void addImageItem(String item, Image image) {
        addItem(item);
    }

    // -1 up and -2 down move the cursor, wrapping round the list.
    public void handleKeyPress(int keyCode) {
        if (keyCode == -1) {
            cursor = (cursor + count - 1) % count;
        } else if (keyCode == -2) {
            cursor = (cursor + 1) % count;
        }
        updateScrollWindow();
    }

    /**
     * Draws the visible rows; menuMarker marks the cursor row, and the arrows show that rows are
     * hidden above or below.
     */
    public void paintItems(Graphics g) {
        for (int i = firstVisible; i <= lastVisible; i++) {
            int y = textTop + (i - firstVisible) * scrollStep;
            if (i == cursor) {
                menuMarker.setX(textLeft);
                menuMarker.setY(y + scrollStep - textPad);
                menuMarker.paint(g);
            }
            font.drawString(g, lines[i], textLeft + textPad, y, Graphics.TOP | Graphics.LEFT);
        }
        if (firstVisible > 0) {
            g.drawImage(scrollUpImage, screenWidth2 / 2, textTop - textPad, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (lastVisible < count - 1) {
            g.drawImage(scrollDownImage, screenWidth2 / 2, textTop + visibleRows * scrollStep, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Runs the select animation that processKeys starts on the menu, then acts on the cursor row
     * (rows in buildMenu order) once it ends or selectDelay frames have passed.
     */
    public void updateMenuSelect() {
        if (!selectAnimating) {
            return;
        }
        selectTimer++;
        if (menuMarker.update(getElapsedTime()) && selectTimer < selectDelay) {
            return;
        }
        selectAnimating = false;
        selectTimer = 0;
        menuMarker.setAction(0);
        GameConfig.textScroll = 0;
        switch (cursor) {
            case 0:
                maxLevel = 0;
                soldierFrame = 0;
                soldierTicks = 0;
                // the briefing's body box sits over its title's line, so it has no title
                title = "";
                bodyText = "Terrorists have struck. Five missions lie ahead: clear each one to open the next. Move with the arrows or 2, 4, 6 and 8, fire with 5. Hurry, the hostages are counting on you!";
                drawState = 100;
                nextState = 5;
                break;
            case 1:
                // Screen 6 paints level 1 in this same frame, so it is set up now; resetState
                // gives the longer time limit because nextState is already 6.
                nextState = 6;
                levelId = 1;
                // a win stores maxLevel + 1, so mission select's last mission must not carry over
                maxLevel = 0;
                changeState();
                break;
            case 2:
                title = "HELP";
                bodyText = "Move with the arrows or 2, 4, 6 and 8, jump with up or 2. Fire with 5 or the fire key, reload with 0. In SUDDEN STRIKE keys 1 and 3 jump left and right. The left soft key says OK, the right one goes back or pauses the game.";
                nextState = 4;
                break;
            case 3:
                soundOn = !soundOn;
                soundEnabled = soundOn;
                if (!soundEnabled) {
                    stopAudio();
                }
                buildMenu();
                break;
            case 4:
                title = "ABOUT";
                bodyText = "CELSIUS. Five missions against the terrorists: a sniper hunt, a hostage rescue, a bomb to defuse, a strike on their camp and the end game. Super Sniper tests your aim against the clock.";
                nextState = 4;
                break;
            case 5:
                title = "CREDITS";
                bodyText = "CELSIUS. Thanks for playing!";
                nextState = 4;
                break;
            case 6:
                nextState = 7;
                break;
        }
    }

    // Sound plays only while it is switched on.
    public void highlightItem(int slot) {
        if (soundEnabled) {
            super.highlightItem(slot);
        }
    }

    // The splash and loading images are needed no more once the title has been left.
    public void clearCaches() {
        splashImage = null;
        loadingImage = null;
    }

    // Restarts every tick base from now, so no timer ticks at once when a level starts.
    public void clearTimers() {
        nowMillis = System.currentTimeMillis();
        lastTickMillis = nowMillis;
        timerNowMillis = nowMillis;
        timerLastTickMillis = nowMillis;
        startTime = nowMillis;
        introTimer = 0;
        tickCounter = 0;
        resumeTime = 0L;
        elapsedTime = 0L;
        elapsedSeconds = 0;
    }

    // Level 4 has no Camera, so releaseImages never frees its objects.
    public void releaseDefuseAssets() {
        backgroundImage = null;
        timerPanelImage = null;
        bombImage = null;
        doorwaySprites = null;
        failFrames = null;
        secondFrames = null;
        failAnim = null;
        secondAnim = null;
        failSprite = null;
        secondSprite = null;
        leftSlotActor = null;
        middleSlotActor = null;
        rightSlotActor = null;
    }

    // Nothing in level 5 needs its carrier frames rebuilt.
    public void reloadFrames() {
    }

    // Screen 2 shows titleActor; menuMarker is the menu's cursor mark.
    public void initState() {
        titleActor.setX(screenWidth2 / 2);
        titleActor.setY(screenHeight2);
        titleActor.setAction(0);
        menuMarker.setAction(0);
        logoActor.setX(70);
        logoActor.setY(130);
        cursor = 0;
        firstVisible = 0;
    }

    // Raises bestLevel past the mission just won and keeps it in the record store.
    public void persistProgress(byte n) {
        if (maxLevel + n > bestLevel) {
            bestLevel = maxLevel + n;
            try {
                RecordStore store = RecordStore.openRecordStore("progress", true);
                byte[] data = {(byte) bestLevel};
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, 1);
                } else {
                    store.setRecord(1, data, 0, 1);
                }
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                // progress is then kept until the game ends
            }
        }
    }

    // Reads back the progress persistProgress kept; without a record it stays 0.
    public void handleInputStart(byte b) {
        try {
            RecordStore store = RecordStore.openRecordStore("progress", true);
            if (store.getNumRecords() > 0) {
                bestLevel = store.getRecord(1)[0];
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // no progress kept: only the first mission is open
        }
    }

    // Level 3 ran out of time: the code names no animation, so the bomb goes off in the blast of
    // 7168 (action 8).
    public void loadFailureSprites() {
        failureBlastFrames = ResourceLoader.loadSprites(7174);
        failureBlastAnim = ResourceLoader.loadAnimation(7168);
        ResourceLoader.closeResource();
        failureBlastAnim.setFrames(failureBlastFrames);
        failureBlast = new Actor();
        failureBlast.setAnimation(failureBlastAnim);
        failureBlast.setAction(8);
        failureBlast.setX(screenWidth2 / 2);
        failureBlast.setY(150);
    }

    // handleCommand has no case for 108, so this screen leaves for 106 itself: when the blast
    // ends, or on OK.
    public void paintFailure(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        paintHeader(g);
        boolean blasting = failureBlast.update(getElapsedTime());
        failureBlast.paint(g);
        g.setColor(0xffffff);
        font.drawString(g, "TIME UP!", screenWidth2 / 2, 165, 17);
        font.drawString(g, "The bomb has exploded.", screenWidth2 / 2, 185, 17);
        failureShown = true;
        if (!blasting || isKeyPressed((byte) 27) || isKeyPressed((byte) 8)) {
            drawState = 106;
        }
    }

    // Level 4's three answer slots, 40x28 boxes with their top left at SLOT_POSITIONS (inferred:
    // layout 1 wires its first section, x 138, straight up to slot 2 at 118 + 20). The code names
    // no animation for them; they take secondSprite's, 4101 with 4107.
    public void loadAnswerSlots() {
        if (leftSlotActor == null) {
            Animation slots = ResourceLoader.loadAnimation(4101);
            slots.setFrames(ResourceLoader.loadSprites(4107));
            for (int k = 0; k < 3; k++) {
                Actor slot = new Actor();
                slot.setAnimation(slots);
                slot.setX(SLOT_POSITIONS[k][0] + 20);
                slot.setY(SLOT_POSITIONS[k][1] + 28);
                if (k == 0) {
                    leftSlotActor = slot;
                } else if (k == 1) {
                    middleSlotActor = slot;
                } else {
                    rightSlotActor = slot;
                }
            }
        }
    }

    /**
     * The wire puzzle (inferred from the unused fields): section s of the bomb, at
     * TARGET_POSITIONS[layoutIndex][s - 1], is wired to slot LAYOUT_SLOTS[s - 1]; the sections
     * flash in pathChoice's order; the slots from left to right carry the keys colorChoice.
     */
    public void startDefusePuzzle() {
        layoutIndex = Math.abs(random.nextInt() % 3);
        LAYOUT_SLOTS = LAYOUT_ORDERS[layoutIndex];
        pathChoice = PATH_ORDERS[Math.abs(random.nextInt() % 6)];
        colorChoice = COLOR_ORDERS[Math.abs(random.nextInt() % 6)];
        stepIndex = 0;
        expectedSlot = LAYOUT_SLOTS[pathChoice[0] - 1];
        chosenSlot = -555;
        firstWireSolved = false;
        secondWireSolved = false;
        thirdWireSolved = false;
        wrongSlotChosen = false;
        tickCounter = 0;
        elapsedTime = 0L;
        elapsedSeconds = 0;
    }

    public void paintDefusePuzzle(Graphics g) {
        // The frame that raised levelId to 4 comes before changeState has set the level up.
        if (secondSprite == null) {
            return;
        }
        tickCounter++;
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bombImage, 40, 95, Graphics.TOP | Graphics.LEFT);
        // initDefuseLevel leaves both actors at 0,0, so they are drawn by offset.
        if (!failSprite.update(getElapsedTime())) {
            failSprite.setAction(0);
        }
        if (!secondSprite.update(getElapsedTime())) {
            secondSprite.setAction(0);
        }
        failSprite.draw(g, 280, 135, 0);
        secondSprite.draw(g, 280, 180, 0);
        // Each wire runs up from its section, across at its own height, and up into its slot.
        int[][] sections = TARGET_POSITIONS[layoutIndex];
        g.setColor(0xd0b000);
        for (int s = 0; s < 3; s++) {
            int x = sections[s][0];
            int y = sections[s][1];
            int slotX = SLOT_POSITIONS[LAYOUT_SLOTS[s] - 1][0] + 20;
            int across = 72 + 8 * s;
            g.drawLine(x, y, x, across);
            g.drawLine(x, across, slotX, across);
            g.drawLine(slotX, across, slotX, SLOT_POSITIONS[0][1] + 28);
        }
        // Sections already answered are green, the others grey; the one to answer flashes red on
        // top (layout 1 has two sections 3 px apart).
        for (int k = 0; k < 3; k++) {
            int[] p = sections[pathChoice[k] - 1];
            g.setColor(k < stepIndex ? 0x00c000 : 0x606060);
            g.fillRect(p[0] - 5, p[1] - 5, 10, 10);
        }
        if ((tickCounter & 4) == 0) {
            int[] p = sections[pathChoice[stepIndex] - 1];
            g.setColor(0xff2000);
            g.fillRect(p[0] - 5, p[1] - 5, 10, 10);
        }
        for (int k = 0; k < 3; k++) {
            Actor slot = k == 0 ? leftSlotActor : k == 1 ? middleSlotActor : rightSlotActor;
            slot.paint(g);
            g.setColor(0xffffff);
            GameConfig.drawText(g, slotKeyLabels[colorChoice[k] - 4], slot.getX(), SLOT_POSITIONS[k][1] + 6, 1, 0x11);
        }
        // The clock runs only while the puzzle is played: not under the hint, and not on the pause
        // screen, where paintDefusePuzzle is not called. 30 s: the hint warns of very little time, and
        // tracing one wire takes a few seconds.
        if (!isBusy) {
            elapsedTime += getElapsedTime();
            elapsedSeconds = (int) (elapsedTime / 1000);
        }
        int left = Math.max(0, 30 - elapsedSeconds);
        digitValues[0] = left / 600;
        digitValues[1] = left / 60 % 10;
        digitValues[2] = left % 60 / 10;
        digitValues[3] = left % 10;
        if (digitImage == null) {
            digitImage = ResourceLoader.getImage(4110);
        }
        // mm:ss; digitOffsets {0, 0, 1, 1} leave the third cell to the separator, frame 10.
        g.drawImage(timerPanelImage, 246, 36, Graphics.TOP | Graphics.LEFT);
        drawClippedImage(g, digitImage, 12, 13, 251 + 24, 42, 10, false);
        for (int i = 0; i < 4; i++) {
            drawClippedImage(g, digitImage, 12, 13, 251 + (i + digitOffsets[i]) * 12, 42, digitValues[i], false);
        }
        if (left == 0) {
            drawState = 106;
            return;
        }
        // Keys 4, 5, 6 are ids 20-22; none counts while the hint is up, whose OK is also 5.
        if (!isBusy) {
            chosenSlot = -555;
            for (int k = 0; k < 3; k++) {
                if (isKeyPressed((byte) (16 + colorChoice[k]))) {
                    chosenSlot = k + 1;
                }
            }
            if (chosenSlot == expectedSlot) {
                if (stepIndex == 0) {
                    firstWireSolved = true;
                } else if (stepIndex == 1) {
                    secondWireSolved = true;
                } else {
                    thirdWireSolved = true;
                    drawState = 105;
                    persistProgress((byte) 1);
                    return;
                }
                stepIndex++;
                expectedSlot = LAYOUT_SLOTS[pathChoice[stepIndex] - 1];
            } else if (chosenSlot != -555) {
                wrongSlotChosen = true;
                drawState = 106;
            }
        }
    }
}
