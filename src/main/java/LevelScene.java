import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class LevelScene extends BaseCanvas {
	public GameProgress progress;
	private Vector effects;
	private Vector hazards;
	private Vector cachedItems;
	public static int tileWidth;
	public static int tileHeight;
	public static int currentStage;
	public static int mapHeightTiles;
	public Camera player;
	public boolean dying;
	public short baseHealth = 100;
	public byte maxSpeed = 10;
	public byte maxHits = 3;
	public boolean alerted;
	public boolean dead;
	public byte subState = 0;
	/**
	 * Field initializers run in declaration order, so energy starts at baseHealth's value of 100.
	 * Moving this line above baseHealth would leave energy at 0.
	 */
	public short energy = baseHealth;
	public byte speedSlow = 1;
	public byte speedNormal = 2;
	public byte speedFast = 3;
	public byte speedStop = 0;
	public byte speedMax = 4;
	public boolean[] gateOpen;
	public boolean[] gateLocked;
	public boolean[] gateShown;
	public byte[] gateStep;
	public byte[] gateTimer;
	public boolean[] leverOn;
	public boolean[] leverUsed;
	public boolean[] leverShown;
	public boolean[] leverLocked;
	public byte[] leverStep;
	public byte[] leverTimer;
	public boolean[] mineArmed;
	public boolean[] mineShown;
	public byte[] mineStep;
	public byte[] mineTimer;
	public boolean[] crateActive;
	public boolean[] crateBroken;
	public boolean[] crateShown;
	public byte[] crateStep;
	public byte[] crateTimer;
	public boolean[] spikeActive;
	public boolean[] spikeRaised;
	public boolean[] spikeShown;
	public byte[] spikeStep;
	public byte[] spikeTimer;
	public boolean[] lampLit;
	public byte[] lampStep;
	public byte lampDelay = 60;
	public boolean lampsReady;
	public boolean lampsDone;
	public byte[] coinStep;
	public byte[] coinTimer;
	public byte[] coinState;
	public boolean coinsReady;
	public boolean[] coinTaken;
	public static int stateNone = 0;
	public static int attackIndex = 1;
	public static int maxLevelMode = 2;
	public static int fireSoundId = 3;
	public static int attackSoundId = 4;
	public static int screenWidth = 320;
	public static int screenHeight = 240;
	public static int boxWidth = 80;
	public static int boxHeight = 54;
	public static int scrollOffset = 0;
	public static int hudBaseX = 0;
	public static int hudBaseY = 42;
	/**
	 * This is computed once at class load from the other statics: 240 - 54 - 50 = 136. Changing
	 * screenHeight or boxHeight later does not update it.
	 */
	public static int footerY = LevelScene.screenHeight - LevelScene.boxHeight - 50;
	public static int dialogStep = 2;
	public static int frameTick = 0;
	String[] nameList = {"4", "5", "6"};
	// Every ordering of the indices 0, 1 and 2
	public static int[][] orderPermutations;
	public static Random random;
	public static int levelId;
	public static byte stageCode;
	public static int frameCounter;
	public HitRect hitRectSmall;
	public HitRect hitRectMedium;
	public HitRect bigBombLeft;
	public HitRect hitRectSmallAlt;
	public HitRect hitRectMediumAlt;
	public HitRect bigBombRight;
	public Image bombImage;
	public Image buttonImage;
	public Image bombImage2;
	public Image buttonImage2;
	public Image heroImage;
	public Image enemyImage;
	public Image bubbleImage;
	public Image buttonImageAlt;
	public Image cursorImage;
	public Image bgImage;
	public int smallBombOffset = 36;
	public int bigBombOffset = 46;
	public int mediumRectWidth = 58;
	public Image blastImage;
	public Image smokeImage;
	public int blastX;
	public int blastY;
	public int smokeX;
	public int smokeY;
	public Image panelImage;
	public Image frameImage;
	public Image starImage;
	public Image keyImage;
	public Image lockImage;
	public Image doorImage;
	public Image coinImage;
	public Image lifeImage;
	public Image arrowImage;
	public boolean[] keyTaken;
	public boolean[] lockOpened;
	public boolean[] doorOpened;
	public boolean[] coinShown;
	public boolean[] lifeTaken;
	public boolean[] arrowShown;
	Overlay overlay;
	Sprite[] sprites = null;
	public static short spawnX;
	public static short spawnY;
	public static short goalX;
	public static short goalY;
	int imageId;
	short[] tileData;
	short[][] tileMap;
	short[][] enemyPositions;
	byte enemyCount;
	short[][] platformPositions;
	byte platformCount;
	short[][] ladderPositions;
	byte ladderCount;
	short[][] ropePositions;
	byte ropeCount;
	short[] heroPosition;
	byte heroDirection;
	short[][] coinPositions;
	byte coinCount;
	short[] exitPosition;
	byte exitDirection;
	byte exitState;
	byte exitStep;
	short[][] gatePositions;
	byte gateCount;
	short[] keyPosition;
	byte keyType;
	short[][] bridgePositions;
	byte bridgeCount;
	short[] switchPosition;
	byte switchType;
	short[][] turretPositions;
	byte turretCount;
	short[][] crushPositions;
	byte crushCount;
	short[][] boulderPositions;
	byte boulderCount;
	short[][] wallPositions;
	byte wallCount;
	short[][] firePositions;
	byte fireCount;
	short[][] waterPositions;
	byte waterCount;
	short[][] flagPositions;
	byte flagCount;
	short[][] birdPositions;
	byte birdCount;
	short[][] barrelPositions;
	byte barrelCount;
	short[][] boxPositions;
	byte boxCount;
	short[][] cratePositions;
	byte crateCount;
	int[] wayX;
	int[] wayY;
	int wayCount = 0;
	Sprite[] heroIdleFrames;
	Sprite[] heroWalkFrames;
	Sprite[] heroJumpFrames;
	Sprite[] heroFallFrames;
	Sprite[] heroAttackFrames;
	Sprite[] heroHurtFrames;
	Sprite[] heroDieFrames;
	Sprite[] heroClimbFrames;
	Sprite[] heroDuckFrames;
	Sprite[] heroShootFrames;
	Sprite[] heroWinFrames;
	Sprite[] heroSwimFrames;
	Sprite[] heroPushFrames;
	Sprite[] heroThrowFrames;
	Sprite[] heroRunFrames;
	Sprite[] enemyIdleFrames;
	Sprite[] enemyWalkFrames;
	Sprite[] enemyAttackFrames;
	Sprite[] enemyHurtFrames;
	Sprite[] enemyDieFrames;
	Sprite[] birdFlyFrames;
	Sprite[] birdDiveFrames;
	Sprite[] birdDieFrames;
	Sprite[] turretIdleFrames;
	Sprite[] turretFireFrames;
	Sprite[] turretDieFrames;
	Sprite[] bulletFrames;
	Sprite[] bulletHitFrames;
	Sprite[] fireFrames;
	Sprite[] waterFrames;
	Sprite[] flagFrames;
	Sprite[] coinFrames;
	Sprite[] coinCollectFrames;
	Sprite[] keyFrames;
	Sprite[] doorFrames;
	Sprite[] gateFrames;
	Sprite[] bridgeFrames;
	Sprite[] switchFrames;
	Sprite[] barrelFrames;
	Sprite[] barrelBreakFrames;
	Sprite[] boxFrames;
	Sprite[] boxBreakFrames;
	Sprite[] crateFrames;
	Sprite[] crateBreakFrames;
	Sprite[] boulderFrames;
	Sprite[] boulderBreakFrames;
	Sprite[] wallFrames;
	Sprite[] wallBreakFrames;
	Sprite[] crushFrames;
	Sprite[] ladderFrames;
	Sprite[] ropeFrames;
	Sprite[] platformFrames;
	Sprite[] spikeFrames;
	Sprite[] mineFrames;
	Sprite[] mineBlastFrames;
	Sprite[] lampFrames;
	Sprite[] leverFrames;
	Sprite[] smokeFrames;
	Sprite[] sparkFrames;
	Sprite[] exitFrames;
	public short[][] soldierData;
	public byte soldierCount;
	public short[][] tankData;
	public byte tankCount;
	public short[][] jeepData;
	public byte jeepCount;
	public short[][] heliData;
	public byte heliCount;
	public short[][] bunkerData;
	public byte bunkerCount;
	public boolean[] bunkerDestroyed;
	public short[][] hostageData;
	public byte hostageCount;
	public short[][] sniperData;
	public byte sniperCount;
	public short[][] guardData;
	public byte guardCount;
	public short[][] dogData;
	public byte dogCount;
	public byte dogTarget;
	public short[][] planeData;
	public byte planeCount;
	public short[][] boatData;
	public byte boatCount;
	public short[][] truckData;
	public byte truckCount;
	public short[][] towerData;
	public byte towerCount;
	public short[][] searchlightData;
	public byte searchlightCount;
	public short[][] alarmData;
	public byte alarmCount;
	public short[][] wireData;
	public byte wireCount;
	public short[][] sandbagData;
	public byte sandbagCount;
	public short[][] cannonData;
	public byte cannonCount;
	public byte cannonTarget;
	public short[][] rocketData;
	public byte rocketCount;
	public byte rocketTarget;
	public short[][] ammoData;
	public byte ammoCount;
	public short[][] medkitData;
	public byte medkitCount;
	public short[][] grenadeData;
	public byte grenadeCount;
	public short[][] bonusData;
	public byte bonusCount;
	public short[][] trapData;
	public byte trapCount;
	public short[][] signData;
	public byte signCount;
	Sprite[] soldierFrames;
	Sprite[] tankFrames;
	Sprite[] jeepFrames;
	Sprite[] heliFrames;
	Sprite[] planeFrames;
	int[] soldierX;
	int[] soldierY;
	int[] tankX;
	int[] tankY;
	int[] jeepX;
	int[] jeepY;
	int soldierIndex = 0;
	int tankIndex = 0;
	int jeepIndex = 0;
	int[] heliX;
	int[] heliY;
	int heliIndex = 0;
	int[] planeX;
	int[] planeY;
	int planeIndex = 0;
	Sprite[] explosionFrames;
	Sprite[] fireballFrames;
	Sprite[] debrisFrames;
	Sprite[] flashFrames;
	Sprite[] dustFrames;
	Sprite[] splashFrames;
	int[] explosionX;
	int[] explosionY;
	int explosionIndex = 0;
	public static int killCount;
	public static int savedCount;
	public static short[] groundEnemyX;
	public static short[] groundEnemyY;
	public static short[] flyerX;
	public static short[] flyerY;
	public static short[] turretX;
	public static short[] turretY;
	public static short groundEnemyCount;
	public static short flyerCount;
	public static short[] bombX;
	public static short[] bombY;
	public static short[] bombPower;
	public static short[] bombTimer;
	public static short[] gateX;
	public static short[] gateY;
	public static short[] flagX;
	public static short[] flagY;
	public static short[] barrelX;
	public static short[] barrelY;
	public static short[] enemyX;
	public static short[] enemyY;
	public static short[] hostageX;
	public static short[] hostageY;
	public static short[] bunkerX;
	public static short[] bunkerY;
	public static byte barWidth;
	public static byte barHeight;
	public static short[] soldierSpawnX;
	public static short[] soldierSpawnY;
	public static short[] tankSpawnX;
	public static short[] tankSpawnY;
	public static short[] heliSpawnX;
	public static short[] heliSpawnY;
	public static short[] planeSpawnX;
	public static short[] planeSpawnY;
	public static boolean cutsceneActive;
	public static boolean exitOpen;
	public static int spawnTimer;
	public static int respawnTimer;
	public TextRenderer font;
	Sprite[] hudSprites;
	public static int cameraX;
	public static int cameraY;
	public static int targetX;
	public static int targetY;
	public static boolean cameraLocked;
	public static int shakeTimer;
	Actor heroActor;
	Actor[] soldierActors;
	Actor[] tankActors;
	Actor[] jeepActors;
	Actor[] heliActors;
	Actor[] planeActors;
	Actor[] bunkerActors;
	Actor[] hostageActors;
	Actor[] rocketActors;
	Actor[] cannonActors;
	Actor bulletActor;
	Animation bulletAnim;
	Animation blastAnim;
	Actor shotActor;
	Actor blastActor;
	Animation shotAnim;
	Animation dieAnim;
	Sprite[] shotFrames;
	Sprite[] dieFrames;
	Animation impactAnim;
	Sprite[] impactFrames;
	Sprite[] weaponFrames;
	Sprite[] muzzleFrames;
	Sprite[] shellFrames;
	public int flashX;
	public int flashY;
	public int promptX = 160;
	public int promptY = 100;
	public String okPrompt = "Press Ok";
	public short promptPadX = 8;
	public short promptPadY = 8;
	public int hintType = 0;
	public short hintX = 0;
	public short hintY = 0;
	public int barFilledWidth = 93;
	/**
	 * This starts equal to barFilledWidth (93), and barValue below starts at barMin (20). Both
	 * rely on declaration order.
	 */
	public int barFillValue = barFilledWidth;
	public int barMin = 20;
	public int barValue = barMin;
	public int barMax = 100;
	public int barClipOffset = 0;
	public int barPad = 0;
	public int trackStart = 163;
	public int trackLength = 4400;
	public int trackPosition = 163;
	Image progressImage;
	boolean progressShown;
	int progressFrame;
	public static int introStep;
	public static boolean introDone;
	Sprite[] introFrames;
	public boolean hintShown = false;
	public boolean hitFlag = false;
	public boolean hitLanded = false;
	public static Actor[] heroSpawns;
	public static short[][] spawnPoints;
	int spawnIndex = 0;
	private static Hitbox[] attackHitboxes;
	private static Hitbox[] bodyHitboxes;
	static int activeHitbox;
	public int comboCount = 0;
	public int comboTimer;
	public boolean movingLeft;
	public boolean movingRight;
	public boolean jumping;
	public boolean attacking;
	public int moveX;
	public int moveY;
	public int jumpHeight;
	public int attackFrame;
	public int jumpTick = 0;
	public int fallTick = 0;
	public int jumpLimit = 10;
	public short knockbackX = 0;
	public short knockbackY = 0;
	public boolean onGround;
	public boolean onLadder;
	public boolean onRope;
	public boolean onPlatform;
	public int ladderIndex = 0;
	public int platformIndex = 0;
	public static boolean sirenOn;
	public static boolean sirenDone;
	public static byte effectTimer;
	public static byte fadeLeft;
	public static byte fadeRight;
	public static byte animTick;
	public static byte fadeDelay;
	public static int alarmTimer;
	public static int alarmStep;
	public static boolean hitAnimating;
	public static byte hitFrame;
	public int scoreValue = 0;
	public int scoreShown = 0;
	public int scoreStep = 0;
	boolean scoreChanged;
	public static int lifeCount;
	public boolean levelWon = false;
	public boolean levelLost = false;
	public boolean levelPaused = false;
	public int finishLineX = 3560;
	public boolean finishReached = false;
	public boolean finishShown = false;
	public int finishTimer = 0;
	public int finishStep = 0;
	public int finishBonus = 0;
	public short finishPadX = 8;
	public short finishPadY = 8;
	byte soldierWave;
	byte[] soldierWaveX;
	byte[] soldierWaveY;
	byte tankWave;
	byte[] tankWaveX;
	byte[] tankWaveY;
	byte[] tankWaveDir;
	byte[] tankWaveType;
	byte heliWave;
	byte[] heliWaveX;
	byte[] heliWaveY;
	byte planeWave;
	byte[] planeWaveX;
	byte[] planeWaveY;
	byte waveIndex;
	byte waveTimer;
	byte waveDelay;
	byte waveCount;
	byte waveLimit;
	byte waveStep;
	public static boolean collided;
	public static boolean enemyMoved;
	public static boolean turretNear;
	public static boolean[] coreTaken;
	public static boolean[] corePresent;
	public static boolean[] coreShown;
	public static boolean[] coreDone;
	public static byte shotDelay;
	public static byte shotReload;
	public static byte shotIndex;
	byte targetIndex = 10;
	boolean targetLocked;
	boolean targetHit;
	public boolean bossFight;
	public int activeDoor = -100;
	public boolean doorReached;
	public byte doorStep = 0;
	public byte doorTimer = 0;
	public static int currentSpawn;
	public static boolean[] gateUnlocked;
	public static boolean[] gatePassed;
	public int rescueStep = 0;
	byte rescueTimer = 0;
	byte rescueIndex = 0;
	public boolean rescueActive;
	public boolean rescueDone;
	public int rescueCount = 0;
	public boolean controlsEnabled = true;
	public boolean controlsLocked = false;
	public boolean controlsHidden = false;
	public short farGateX = 3864;
	public short farGateY = 424;
	public short farGateWidth = 20;
	public short farGateHeight = 20;
	public short farSwitchX = 3992;
	public short farSwitchY = 368;
	public short farSwitchWidth = 10;
	public short farSwitchHeight = 80;
	public short gateShift = 0;
	public short nearGateX = 1960;
	public short nearGateY = 424;
	public short nearGateWidth = 20;
	public short nearGateHeight = 20;
	public short nearSwitchX = 2088;
	public short nearSwitchY = 368;
	public short nearSwitchWidth = 10;
	public short nearSwitchHeight = 80;
	public boolean gateMoving;
	public static boolean soundOn;
	public static boolean musicOn;
	public static boolean vibrationOn;
	public static short volumeLevel;
	static Image soundOnImage;
	static Image soundOffImage;
	int menuX = 0;
	int menuY = 0;
	int menuWidth = 86;
	int menuHeight = 86;
	int itemWidth = 22;
	int itemHeight = 21;
	int menuOffset = -50;
	Image menuImage;
	Image itemImage;
	Image selectImage;
	Actor btnLeft;
	Actor btnRight;
	Actor btnUp;
	Actor btnDown;
	Actor btnFire;
	Actor btnCursor;
	Actor exitSprite;
	boolean touchEnabled = true;
	boolean leftPressed;
	boolean rightPressed;
	boolean upPressed;
	boolean firePressed;
	long pressTime = 0L;
	long releaseTime = 0L;
	int timeLeft = 99;
	boolean timeUp;
	boolean timeWarning;
	boolean confirmShown = false;
	Image timerImage;
	Image warningImage;
	int[] timerDigits;
	int[] scoreDigits;
	int timerX = 0;
	int timerY = 0;
	int scoreX = 0;
	int scoreY = 0;
	int livesX = 0;
	int livesY = 0;
	int ammoX = 0;
	int ammoY = 0;
	boolean blinkOn;
	boolean blinkDone;
	int blinkTimer = 0;
	int blinkCount = 0;
	int pauseTimer = 0;
	int pauseCount = 0;
	long pauseStart = 0L;
	long startTime = 0L;
	int digitCount = 9;
	byte digitWidth = 8;
	Image digitImage;
	byte loadStep = 0;
	boolean firstLoad = true;
	int[] loadOrder = new int[21];
	byte screenMode = 0;
	byte screenState = 100;
	int screenTimer = 0;
	boolean screenReady;
	int size;
	Image splashImage;
	Image logoImage;
	String title = "";
	String bodyText = "";
	Actor leftSpinner;
	Actor rightSpinner;
	Actor logoActor;
	Image skyImage;
	Image hillImage;
	Image groundImage;
	public Image backgroundImage;
	Image cloudImage;
	Image treeImage;
	int skyOffset = 0;
	int hillOffset;
	int groundOffset = 0;
	int cloudOffset;
	public Image helpImageAlt;
	public static int pageIndex;
	int pageX = 0;
	int pageY = 0;
	Image pageLeftImage;
	Image pageRightImage;
	boolean pageLeftShown;
	boolean pageRightShown;
	int pageSlide = -100;
	Image confirmImage;
	boolean confirmYes;
	Image loadingImage;
	static int[] digits;
	int buttonWidth = 75;
	int buttonHeight = 23;
	/**
	 * Integer division gives 160 - 75 / 2 = 160 - 37 = 123.
	 */
	int buttonX = 160 - buttonWidth / 2;
	int buttonY = 35;
	long lastTick = 0L;
	long tickDelta = 0L;
	int secondsLeft = 60;
	Image clockImage;
	Image heartImage;
	Image ammoImage;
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
	int lineIndex = 0;
	int lineLimit = 20;
	/**
	 * The array length is fixed at maxLines (20) when the object is built.
	 */
	String[] lines = new String[maxLines];
	int scrollIndex = 0;
	int scrollY = 0;
	int scrollStep = 20;
	int visibleLines = 7;
	static Image scrollUpImage;
	static Image scrollDownImage;
	short scrollDelay = 15;
	public short scrollTimer = 0;
	boolean scrolling = false;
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
	boolean hitA = false;
	boolean hitB = false;
	boolean hitC = false;
	boolean wrongHit = false;
	int chosenSlot = -555;
	int[][] SLOT_POSITIONS = {{37, 36}, {118, 36}, {195, 36}};
	boolean slotsShown = false;
	boolean slotsDone = false;
	Actor resultActor;
	Sprite[] resultFrames;
	Animation resultAnim;
	public boolean resultShown;
	int introTimer = 0;
	int tickCounter = 0;
	long pauseBegin = 0L;
	long pauseTotal = 0L;
	long resumeTime = 0L;
	long elapsedTime = 0L;
	int elapsedSeconds = 0;
	static int[] digitValues;
	static int[] digitOffsets;
	public static Image titleImage;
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
	public boolean menuOpen;
	public int highlightedIndex = -1;
	public long menuOpenTime = 0L;

	static {
		// Each row is a new int array, so every entry starts at 0 and only the non-zero entries
		// are set below. Row 0 is {0, 1, 2}, row 1 {0, 2, 1}, row 2 {1, 0, 2}, row 3 {1, 2, 0},
		// row 4 {2, 0, 1} and row 5 {2, 1, 0}.
		int[][] orders = new int[6][];
		int[] order012 = new int[3];
		order012[1] = 1;
		order012[2] = 2;
		orders[0] = order012;
		int[] order021 = new int[3];
		order021[1] = 2;
		order021[2] = 1;
		orders[1] = order021;
		int[] order102 = new int[3];
		order102[0] = 1;
		order102[2] = 2;
		orders[2] = order102;
		int[] order120 = new int[3];
		order120[0] = 1;
		order120[1] = 2;
		orders[3] = order120;
		int[] order201 = new int[3];
		order201[0] = 2;
		order201[2] = 1;
		orders[4] = order201;
		int[] order210 = new int[3];
		order210[0] = 2;
		order210[1] = 1;
		orders[5] = order210;
		orderPermutations = orders;
		levelId = 0;
		stageCode = 6;
		frameCounter = 100;
		spawnX = 0;
		spawnY = 0;
		goalX = 0;
		goalY = 0;
		killCount = 0;
		savedCount = 0;
		barWidth = 44;
		barHeight = 67;
		spawnTimer = 0;
		respawnTimer = 0;
		shakeTimer = 0;
		introStep = 0;
		introDone = false;
		activeHitbox = -1;
		effectTimer = 0;
		fadeLeft = 0;
		fadeRight = 0;
		animTick = 0;
		fadeDelay = 0;
		alarmTimer = 0;
		alarmStep = 0;
		hitFrame = 0;
		lifeCount = 0;
		shotDelay = 20;
		shotReload = 20;
		shotIndex = 0;
		currentSpawn = 0;
		soundOn = true;
		musicOn = true;
		vibrationOn = false;
		volumeLevel = 0;
		pageIndex = 0;
		digits = new int[4];
		// These two images are fetched once in the static initializer and shared by all instances.
		scrollUpImage = ResourceLoader.getImage(11285);
		scrollDownImage = ResourceLoader.getImage(11277);
		digitValues = new int[4];
		// Entries 0 and 1 stay at their default of 0, so the result is {0, 0, 1, 1}.
		int[] offsets = new int[4];
		offsets[2] = 1;
		offsets[3] = 1;
		digitOffsets = offsets;
		titleImage = null;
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
			effects = new Vector<>();
			hazards = new Vector<>();
			cachedItems = new Vector<>();
		} else if (event == 1) {
			// Events 1 and 2 move the screen from state 104 to 110. Any other state is left as it
			// is.
			if (screenState == 104) {
				screenState = 110;
			}
		} else if (event == 2) {
			if (screenState == 104) {
				screenState = 110;
			}
			// Events 2 and 5 reset the highlight to item 0, but only while the menu is open in
			// screen mode 2.
			if (menuOpen && screenMode == 2) {
				highlightItem(0);
			}
		} else if (event == 5 && menuOpen && screenMode == 2) {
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
		if (leftSpinner == null) {
			leftSpinner = new Actor();
			leftSpinner.setAnimation(spinnerAnim);
		}
		if (rightSpinner == null) {
			rightSpinner = new Actor();
			rightSpinner.setAnimation(spinnerAnim);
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
			logoActor.setFrame(0);
		}
		// initState runs last, so it sees the actors created above.
		initState();
	}

	public void unloadResources() {
		// Clearing these references makes the next loadResources reload the sprites and rebuild
		// the logo and spinner actors.
		sprites = null;
		logoActor = null;
		leftSpinner = null;
		rightSpinner = null;
		backgroundImage = null;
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
		currentStage = columns;
		mapHeightTiles = rows;
		// The camera view is 320 by 240, the same as screenWidth and screenHeight. initTileset
		// must run before this, because imageId, tileWidth and tileHeight come from it.
		player = Camera.create(320, 240);
		player.setMap(columns, rows, ResourceLoader.getImage(imageId), tileWidth, tileHeight);
		player.setLimit(800, false);
		// The map is column-major, indexed as tileMap[column][row], to match setTile.
		tileMap = new short[columns][];
		for (int column = 0; column < columns; column++) {
			tileMap[column] = new short[rows];
		}
	}

	public void setTile(int column, int row, int tile) {
		player.setTile(column, row, tile);
		// The map keeps the looked-up tileData value, not the raw tile index passed to the camera.
		// The tile must be within 0..tileCount, and the column and row must be inside the size
		// given to createMap.
		tileMap[column][row] = tileData[tile];
	}
}
