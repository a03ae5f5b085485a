/**
 * Level data is held in parallel arrays grouped by table ID. allocateTables sizes a group, and
 * appendEntry fills it one entry at a time.
 */
public class LevelScene extends BaseCanvas {

    public Camera player;
    public boolean[] flagsA;
    public boolean[] flagsB;
    public boolean[] flagsC;
    public byte[] bytesA;
    public byte[] bytesB;
    public boolean[] activated;
    public boolean[] exploded;
    public boolean[] flagsD;
    public boolean[] activated2;
    public byte[] bytesC;
    public byte[] bytesD;
    public boolean[] activeOne;
    public boolean[] doneOne;
    public byte[] bytesE;
    public byte[] bytesF;
    public boolean[] activeTwo;
    public boolean[] doneTwo;
    public boolean[] clearFlags;
    public byte[] bytesG;
    public byte[] bytesH;
    public boolean[] activeThree;
    public boolean[] doneThree;
    public boolean[] flagsO;
    public byte[] bytesI;
    public byte[] bytesJ;
    public boolean[] flagged;
    public byte[] bytesK;
    public byte[] bytesL;
    public byte[] bytesM;
    public byte[] bytesN;
    public boolean[] flagsQ;
    public boolean[] flagsR;
    public boolean[] flagsS;
    public boolean[] bigBombLeftActive;
    public boolean[] flagsU;
    public boolean[] flagsV;
    public boolean[] bigBombRightActive;
    short[][] pairTable33;
    byte pairTable33Count;
    short[][] pairTable34;
    byte pairTable34Count;
    short[][] exitPoints;
    byte pairTable35Count;
    short[][] pairTable14;
    byte pairTable14Count;
    short[] extras14;
    byte extras14Count;
    short[][] pairTable15;
    byte pairTable15Count;
    short[] extras15;
    byte extras15Count;
    short[][] flyerHitboxes;
    byte pairTable16Count;
    short[] extras16;
    byte extras16Count;
    short[][] anchors;
    byte pairTable17Count;
    short[] anchorWidths;
    byte extras17Count;
    short[][] doorSpawns;
    byte pairTable22Count;
    short[][] introSpawns;
    byte pairTable72Count;
    short[][] coinSpawns;
    byte pairTable83Count;
    short[][] enemySpawns;
    byte pairTable75Count;
    short[][] flagSpawns;
    byte pairTable76Count;
    short[][] hostageSpawns;
    byte pairTable89Count;
    short[][] barrelSpawns;
    byte pairTable84Count;
    short[][] itemPositions;
    byte pairTable73Count;
    short[][] pairTable36;
    byte pairTable36Count;
    short[][] gateSpawns;
    byte pairTable66Count;
    short[][] decorSpawns;
    byte pairTable70Count;
    int[] enemyX;
    int[] enemyY;
    int keys7Count = 0;
    Sprite[] sampleSet21;
    Sprite[] sampleSet23;
    Sprite[] sampleSet51;
    Sprite[] sampleSet52;
    Sprite[] sampleSet50;
    Sprite[] sampleSet55;
    Sprite[] sampleSet56;
    Sprite[] sampleSet57;
    Sprite[] sampleSet58;
    Sprite[] sampleSet59;
    Sprite[] sampleSet60;
    Sprite[] sampleSet54;
    Sprite[] sampleSet64;
    Sprite[] sampleSet67;
    Sprite[] sampleSet68;
    Sprite[] sampleSet69;
    Sprite[] sampleSet71;
    Sprite[] sampleSet77;
    Sprite[] sampleSet78;
    Sprite[] sampleSet79;
    Sprite[] sampleSet80;
    Sprite[] sampleSet81;
    Sprite[] sampleSet82;
    Sprite[] sampleSet42;
    Sprite[] sampleSet43;
    Sprite[] sampleSet44;
    public short[][] pairTable10;
    public byte frameA;
    public short[][] pairTable48;
    public byte frameB;
    public short[][] pairTable38;
    public byte frameC;
    public short[][] pairTable39;
    public byte frameD;
    public short[][] doorPoints;
    public byte mapWidth;
    public boolean[] doorOpened;
    public short[][] pairTable47;
    public byte mapHeight;
    public short[][] pairTable0;
    public byte pairTable0Count;
    public short[][] pairTable1;
    public byte pairTable1Count;
    public short[][] pairTable2;
    public byte pairTable2Count;
    public short[][] pairTable3;
    public byte pairTable3Count;
    public short[][] pairTable4;
    public byte pairTable4Count;
    public short[][] pairTable5;
    public byte pairTable5Count;
    public short[][] pairTable6;
    public byte pairTable6Count;
    public short[][] pairTable8;
    public byte pairTable8Count;
    public short[][] pairTable9;
    public byte pairTable9Count;
    public short[][] pairTable11;
    public short[][] bridgePositions;
    public short[][] pairTable13;
    public short[][] cratePositions;
    public short[][] boxPositions;
    public short[][] barrelPositions;
    public short[][] lampPositions;
    public short[][] pairTable45;
    public short[][] markerPositions;
    public short[][] grassPositions;
    int[] coinX;
    int[] coinY;
    int[] coinAltX;
    int[] coinAltY;
    int[] blockX;
    int[] blockY;
    int[] keysE32;
    int[] markerY;
    int[] keysF28;
    int[] slotY;
    int[] cellX;
    int[] cellY;
    public static short[] enemyX2;
    public static short[] enemyY2;
    public static short[] bombX;
    public static short[] shortsB15;
    public static short[] shortsC15;
    public static short[] bombPower;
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
    Actor[] actorsA;
    Actor[] actorsB;
    Actor[] actorsC;
    Actor[] actorsD;
    Actor[] actorsF;
    Actor[] actorsG;
    Actor[] actorsH;
    Actor[] actorsI;
    public static short[][] spawnData;
    byte[] bytesA14;
    byte[] bytesB14;
    byte[] bytesA15;
    byte[] bombHeights;
    byte[] bytesC15;
    byte[] bytesD15;
    byte[] bytesA16;
    byte[] bytesB16;
    byte[] bytesA17;
    byte[] bytesB17;
    public static boolean[] flagsX14;
    public static boolean[] flagsX15;
    public static boolean[] flagsX16;
    public static boolean[] flagsX17;
    public static boolean[] flagsY15;
    public static boolean[] corePresent;

    /**
     * Allocate an active level data table by TABLE ID.
     */
    public void allocateTables(int table, int size) {


        // Each call replaces the arrays with new ones of the given size, so earlier entries are
        // dropped. The counters used by appendEntry are not reset here.
        switch (table) {
            case 0:
                pairTable0 = new short[size][2];
                return;
            case 1:
                pairTable1 = new short[size][2];
                return;
            case 2:
                pairTable2 = new short[size][2];
                return;
            case 3:
                pairTable3 = new short[size][2];
                return;
            case 4:
                pairTable4 = new short[size][2];
                return;
            case 5:
                pairTable5 = new short[size][2];
                return;
            case 6:
                pairTable6 = new short[size][2];
                return;
            case 20:
                boxPositions = new short[size][2];
                return;
            case 11:
                pairTable11 = new short[size][2];
                return;
            case 12:
                bridgePositions = new short[size][2];
                return;
            case 13:
                pairTable13 = new short[size][2];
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
                pairTable8 = new short[size][2];
                return;
            case 9:
                pairTable9 = new short[size][2];
                return;
            case 10:
                pairTable10 = new short[size][2];
                return;
            case 45:
                pairTable45 = new short[size][2];
                return;
            // Every array in this group has the same length, so index i in any of them refers to
            // the same entry i. Keep new per-entry arrays in this group at this size.
            case 14:
                actorsA = new Actor[size];
                // These position arrays are static, so allocating table 14 in any instance
                // replaces the arrays that every instance sees.
                enemyX2 = new short[size];
                enemyY2 = new short[size];
                bytesA14 = new byte[size];
                bytesB14 = new byte[size];
                flagsX14 = new boolean[size];
                pairTable14 = new short[size][2];
                extras14 = new short[size];
                flagsA = new boolean[size];
                flagsB = new boolean[size];
                flagsC = new boolean[size];
                bytesA = new byte[size];
                bytesB = new byte[size];
                bytesL = new byte[size];
                for (int j = 0; j < size; j++) {
                    bytesA[j] = 0;
                    bytesB[j] = 0;
                    bytesL[j] = 0;
                }
                return;
            // This is the largest group. Index i of every array here, including both actor arrays
            // and the two big-bomb flags, describes entry i. All of them must be reallocated
            // together.
            case 15:
                actorsB = new Actor[size];
                bombX = new short[size];
                shortsB15 = new short[size];
                bytesA15 = new byte[size];
                bombHeights = new byte[size];
                bytesC15 = new byte[size];
                bytesD15 = new byte[size];
                flagsX15 = new boolean[size];
                pairTable15 = new short[size][2];
                extras15 = new short[size];
                flagsD = new boolean[size];
                flagsY15 = new boolean[size];
                corePresent = new boolean[size];
                activated = new boolean[size];
                exploded = new boolean[size];
                bytesC = new byte[size];
                bytesD = new byte[size];
                bytesM = new byte[size];
                actorsC = new Actor[size];
                actorsD = new Actor[size];
                shortsC15 = new short[size];
                bombPower = new short[size];
                flagsR = new boolean[size];
                flagsU = new boolean[size];
                flagsS = new boolean[size];
                flagsV = new boolean[size];
                bigBombLeftActive = new boolean[size];
                bigBombRightActive = new boolean[size];
                for (int j = 0; j < size; j++) {
                    bytesC[j] = 0;
                    bytesD[j] = 0;
                    bytesM[j] = 0;
                }
                return;
            // The flags and bytes for table 16 are indexed in step with flyerHitboxes and
            // extras16.
            case 16:
                actorsF = new Actor[size];
                flyerX = new short[size];
                flyerY = new short[size];
                flagsX16 = new boolean[size];
                flyerHitboxes = new short[size][2];
                extras16 = new short[size];
                bytesA16 = new byte[size];
                bytesB16 = new byte[size];
                activeOne = new boolean[size];
                doneOne = new boolean[size];
                activated2 = new boolean[size];
                bytesE = new byte[size];
                bytesF = new byte[size];
                for (int j = 0; j < size; j++) {
                    bytesE[j] = 0;
                    bytesF[j] = 0;
                }
                return;
            // The anchor pairs and anchorWidths share an index, and so do the flag and byte arrays
            // beside them.
            case 17:
                actorsG = new Actor[size];
                enemyX3 = new short[size];
                enemyY3 = new short[size];
                bytesA17 = new byte[size];
                bytesB17 = new byte[size];
                flagsX17 = new boolean[size];
                anchors = new short[size][2];
                anchorWidths = new short[size];
                clearFlags = new boolean[size];
                activeTwo = new boolean[size];
                doneTwo = new boolean[size];
                bytesG = new byte[size];
                bytesH = new byte[size];
                bytesN = new byte[size];
                for (int j = 0; j < size; j++) {
                    bytesG[j] = 0;
                    bytesH[j] = 0;
                    bytesN[j] = 0;
                }
                return;
            // The door spawn arrays and their per-door state arrays all share one index.
            case 22:
                actorsH = new Actor[size];
                doorSpawns = new short[size][2];
                doorX = new short[size];
                doorY = new short[size];
                activeThree = new boolean[size];
                doneThree = new boolean[size];
                flagsO = new boolean[size];
                bytesI = new byte[size];
                bytesJ = new byte[size];
                flagged = new boolean[size];
                bytesK = new byte[size];
                for (int j = 0; j < size; j++) {
                    bytesI[j] = 0;
                    bytesJ[j] = 0;
                    bytesK[j] = 0;
                }
                return;
            case 27:
                cratePositions = new short[size][2];
                return;
            case 28:
                keysF28 = new int[size];
                slotY = new int[size];
                // Table 28 also allocates the table 62 cell arrays below.
                break;
            case 29:
                blockX = new int[size];
                blockY = new int[size];
                return;
            case 30:
                coinX = new int[size];
                coinY = new int[size];
                return;
            case 31:
                coinAltX = new int[size];
                coinAltY = new int[size];
                return;
            case 32:
                keysE32 = new int[size];
                markerY = new int[size];
                return;
            case 33:
                pairTable33 = new short[size][2];
                return;
            case 34:
                pairTable34 = new short[size][2];
                return;
            case 35:
                exitPoints = new short[size][2];
                return;
            case 36:
                pairTable36 = new short[size][2];
                shortsA36 = new short[size];
                shortsB36 = new short[size];
                return;
            case 37:
                // Unlike every other pair table, each row here has three columns. appendEntry
                // always sets the third one to zero.
                spawnData = new short[size][3];
                return;
            case 38:
                pairTable38 = new short[size][2];
                return;
            case 39:
                pairTable39 = new short[size][2];
                return;
            case 40:
                barrelPositions = new short[size][2];
                return;
            case 41:
                lampPositions = new short[size][2];
                return;
            case 46:
                // doorOpened runs parallel to doorPoints, one flag for each door point.
                doorPoints = new short[size][2];
                doorOpened = new boolean[size];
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
                enemySpawns = new short[size][2];
                enemyX4 = new short[size];
                enemyY4 = new short[size];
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
                barrelX = new short[size];
                barrelY = new short[size];
                // flagsQ is sized to match barrelSpawns, one flag per barrel spawn.
                flagsQ = new boolean[size];
                return;
            case 85:
                grassPositions = new short[size][2];
                return;
            case 89:
                actorsI = new Actor[size];
                hostageSpawns = new short[size][2];
                hostageX = new short[size];
                hostageY = new short[size];
                return;
            // Unknown table IDs allocate nothing. A later appendEntry for that ID will then write
            // to an array that was never created.
            default:
                return;
        }
        // Only tables 28 and 62 reach this point, because they use break instead of return.
        // Allocating 28 and then 62 replaces the cell arrays with ones sized for 62.
        cellX = new int[size];
        cellY = new int[size];
    }

  // Stores one entry into the given table, or places that table's sprite directly at (val0, val1).
  public void appendEntry(int tableId, int val0, int val1) {
    switch (tableId) {
      case 0:
        pairTable0[pairTable0Count][0] = (short) val0;
        pairTable0[pairTable0Count][1] = (short) val1;
        pairTable0Count += 1;
        break;
      case 1:
        pairTable1[pairTable1Count][0] = (short) val0;
        pairTable1[pairTable1Count][1] = (short) val1;
        pairTable1Count += 1;
        break;
      case 2:
        pairTable2[pairTable2Count][0] = (short) val0;
        pairTable2[pairTable2Count][1] = (short) val1;
        pairTable2Count += 1;
        break;
      case 3:
        pairTable3[pairTable3Count][0] = (short) val0;
        pairTable3[pairTable3Count][1] = (short) val1;
        pairTable3Count += 1;
        break;
      case 4:
        pairTable4[pairTable4Count][0] = (short) val0;
        pairTable4[pairTable4Count][1] = (short) val1;
        pairTable4Count += 1;
        break;
      case 5:
        pairTable5[pairTable5Count][0] = (short) val0;
        pairTable5[pairTable5Count][1] = (short) val1;
        pairTable5Count += 1;
        break;
      case 6:
        pairTable6[pairTable6Count][0] = (short) val0;
        pairTable6[pairTable6Count][1] = (short) val1;
        pairTable6Count += 1;
        break;
      case 7:
        // The value is narrowed to short before being stored in an int array, so it wraps. For
        // example, 40000 becomes -25536 here, while tables 28 to 32 keep it unchanged.
        enemyX[keys7Count] = (short) val0;
        enemyY[keys7Count] = (short) val1;
        keys7Count += 1;
        break;
      case 8:
        pairTable8[pairTable8Count][0] = (short) val0;
        pairTable8[pairTable8Count][1] = (short) val1;
        pairTable8Count += 1;
        break;
      case 9:
        pairTable9[pairTable9Count][0] = (short) val0;
        pairTable9[pairTable9Count][1] = (short) val1;
        pairTable9Count += 1;
        break;
      case 10:
        // frameA acts as the entry count for table 10. frameB, frameC and frameD play the same
        // role for tables 48, 38 and 39.
        pairTable10[frameA][0] = (short) val0;
        pairTable10[frameA][1] = (short) val1;
        frameA += 1;
        break;
      case 11:
        pairTable11[pairTable11Count][0] = (short) val0;
        pairTable11[pairTable11Count][1] = (short) val1;
        pairTable11Count += 1;
        break;
      case 12:
        bridgePositions[pairTable12Count][0] = (short) val0;
        bridgePositions[pairTable12Count][1] = (short) val1;
        pairTable12Count += 1;
        break;
      case 13:
        pairTable13[pairTable13Count][0] = (short) val0;
        pairTable13[pairTable13Count][1] = (short) val1;
        pairTable13Count += 1;
        break;
      case 14:
        pairTable14[pairTable14Count][0] = (short) val0;
        pairTable14[pairTable14Count][1] = (short) val1;
        pairTable14Count += 1;
        // Tables 14 to 17 take a third value from the stream after the pair, so they consume 16
        // more bits than other tables. The cast makes 65535 come out as -1.
        extras14[extras14Count] = (short) readBits(16);
        extras14Count += 1;
        break;
      case 15:
        pairTable15[pairTable15Count][0] = (short) val0;
        pairTable15[pairTable15Count][1] = (short) val1;
        pairTable15Count += 1;
        // The extra value is read only after the pair is stored. Skipping this read would misalign
        // every later read from the stream.
        extras15[extras15Count] = (short) readBits(16);
        extras15Count += 1;
        break;
      case 16:
        flyerHitboxes[pairTable16Count][0] = (short) val0;
        flyerHitboxes[pairTable16Count][1] = (short) val1;
        pairTable16Count += 1;
        // extras16Count advances together with pairTable16Count, so both stay equal for a given
        // entry.
        extras16[extras16Count] = (short) readBits(16);
        extras16Count += 1;
        break;
      case 17:
        anchors[pairTable17Count][0] = (short) val0;
        anchors[pairTable17Count][1] = (short) val1;
        pairTable17Count += 1;
        // The 16-bit value goes to anchorWidths at the same index as the anchor pair.
        anchorWidths[extras17Count] = (short) readBits(16);
        extras17Count += 1;
        break;
      case 20:
        {
            boxPositions[pairTable20Count][0] = (short) val0;
          boxPositions[pairTable20Count][1] = (short) val1;
            pairTable20Count += 1;
        }
        break;
      case 21:
        // Sprite-only IDs store no entry. They load their sprite set once, on first use, then
        // place frame 0 at the given point.
        if (sampleSet21 == null) {
          sampleSet21 = SpriteLoader.loadSprites(3074);
        }
        // Placement happens during loading, so these IDs need no allocateTables call.
        player.placeSprite(sampleSet21[0], val0, val1, 0);
        break;
      case 22:
        doorSpawns[pairTable22Count][0] = (short) val0;
        doorSpawns[pairTable22Count][1] = (short) val1;
        pairTable22Count += 1;
        break;
      case 23:
        if (sampleSet23 == null) {
          sampleSet23 = SpriteLoader.loadSprites(3075);
        }
        player.placeSprite(sampleSet23[0], val0, val1, 0);
        break;
      case 27:
        cratePositions[pairTable27Count][0] = (short) val0;
        cratePositions[pairTable27Count][1] = (short) val1;
        pairTable27Count += 1;
        break;
      case 28:
        {
          // Table 28 stores ints, so no short narrowing happens here. slotY is indexed in step
          // with keysF28.
          keysF28[keysF28Count] = val0;
          slotY[keysF28Count] = val1;
          keysF28Count += 1;
        }
        break;
      case 29:
        {
          blockX[keysD29Count] = val0;
          blockY[keysD29Count] = val1;
          keysD29Count += 1;
        }
        break;
      case 30:
        {
            coinX[keysB30Count] = val0;
          coinY[keysB30Count] = val1;
            keysB30Count += 1;
        }
        break;
      case 31:
        {
          coinAltX[keysC31Count] = val0;
          coinAltY[keysC31Count] = val1;
          keysC31Count += 1;
        }
        break;
      case 32:
        {
          keysE32[keysE32Count] = val0;
          markerY[keysE32Count] = val1;
          keysE32Count += 1;
        }
        break;
      case 33:
        pairTable33[pairTable33Count][0] = (short) val0;
        pairTable33[pairTable33Count][1] = (short) val1;
        pairTable33Count += 1;
        break;
      case 34:
        pairTable34[pairTable34Count][0] = (short) val0;
        pairTable34[pairTable34Count][1] = (short) val1;
        pairTable34Count += 1;
        break;
      case 35:
        exitPoints[pairTable35Count][0] = (short) val0;
        exitPoints[pairTable35Count][1] = (short) val1;
        pairTable35Count += 1;
        break;
      case 36:
        pairTable36[pairTable36Count][0] = (short) val0;
        pairTable36[pairTable36Count][1] = (short) val1;
        pairTable36Count += 1;
        break;
      case 37:
        {
          // The 3-bit value is read and skipped.
          readBits(3);
          spawnData[delayCount][0] = (short) val0;
          spawnData[delayCount][1] = (short) val1;
          // The third column always starts at zero, regardless of the stream content.
          spawnData[delayCount][2] = 0;
          delayCount += 1;
        }
        break;
      case 38:
        pairTable38[frameC][0] = (short) val0;
        pairTable38[frameC][1] = (short) val1;
        frameC += 1;
        break;
      case 39:
        pairTable39[frameD][0] = (short) val0;
        pairTable39[frameD][1] = (short) val1;
        frameD += 1;
        break;
      case 40:
        barrelPositions[pairTable40Count][0] = (short) val0;
        barrelPositions[pairTable40Count][1] = (short) val1;
        pairTable40Count += 1;
        break;
      case 41:
        lampPositions[pairTable41Count][0] = (short) val0;
        lampPositions[pairTable41Count][1] = (short) val1;
        pairTable41Count += 1;
        break;
      case 42:
        if (sampleSet42 == null) {
          sampleSet42 = SpriteLoader.loadSprites(5144);
        }
        player.placeSprite(sampleSet42[0], val0, val1, 0);
        break;
      case 43:
        if (sampleSet43 == null) {
          sampleSet43 = SpriteLoader.loadSprites(5145);
        }
        player.placeSprite(sampleSet43[0], val0, val1, 0);
        break;
      case 44:
        if (sampleSet44 == null) {
          sampleSet44 = SpriteLoader.loadSprites(5142);
        }
        player.placeSprite(sampleSet44[0], val0, val1, 0);
        break;
      case 45:
        pairTable45[pairTable45Count][0] = (short) val0;
        pairTable45[pairTable45Count][1] = (short) val1;
        pairTable45Count += 1;
        break;
      case 46:
        {
          // mapWidth is the entry count for table 46, and mapHeight is the count for table 47.
          doorPoints[mapWidth][0] = (short) val0;
          doorPoints[mapWidth][1] = (short) val1;
          // Each door point starts closed when it is added.
          doorOpened[mapWidth] = false;
          mapWidth += 1;
        }
        break;
      case 47:
        pairTable47[mapHeight][0] = (short) val0;
        pairTable47[mapHeight][1] = (short) val1;
        mapHeight += 1;
        break;
      case 48:
        pairTable48[frameB][0] = (short) val0;
        pairTable48[frameB][1] = (short) val1;
        frameB += 1;
        break;
      case 50:
        if (sampleSet50 == null) {
          sampleSet50 = SpriteLoader.loadSprites(3077);
        }
        player.placeSprite(sampleSet50[0], val0, val1, 0);
        break;
      case 51:
        if (sampleSet51 == null) {
          sampleSet51 = SpriteLoader.loadSprites(3078);
        }
        player.placeSprite(sampleSet51[0], val0, val1, 0);
        break;
      case 52:
        if (sampleSet52 == null) {
          sampleSet52 = SpriteLoader.loadSprites(3079);
        }
        player.placeSprite(sampleSet52[0], val0, val1, 0);
        break;
      case 53:
        markerPositions[pairTable53Count][0] = (short) val0;
        markerPositions[pairTable53Count][1] = (short) val1;
        pairTable53Count += 1;
        break;
      case 54:
        if (sampleSet54 == null) {
          sampleSet54 = SpriteLoader.loadSprites(3080);
        }
        player.placeSprite(sampleSet54[0], val0, val1, 0);
        break;
      case 55:
        if (sampleSet55 == null) {
          sampleSet55 = SpriteLoader.loadSprites(3081);
        }
        player.placeSprite(sampleSet55[0], val0, val1, 0);
        break;
      case 56:
        if (sampleSet56 == null) {
          sampleSet56 = SpriteLoader.loadSprites(3082);
        }
        player.placeSprite(sampleSet56[0], val0, val1, 0);
        break;
      case 57:
        if (sampleSet57 == null) {
          sampleSet57 = SpriteLoader.loadSprites(3083);
        }
        player.placeSprite(sampleSet57[0], val0, val1, 0);
        break;
      case 58:
        if (sampleSet58 == null) {
          sampleSet58 = SpriteLoader.loadSprites(3084);
        }
        player.placeSprite(sampleSet58[0], val0, val1, 0);
        break;
      case 59:
        if (sampleSet59 == null) {
          sampleSet59 = SpriteLoader.loadSprites(3085);
        }
        player.placeSprite(sampleSet59[0], val0, val1, 0);
        break;
      case 60:
        if (sampleSet60 == null) {
          sampleSet60 = SpriteLoader.loadSprites(3086);
        }
        player.placeSprite(sampleSet60[0], val0, val1, 0);
        break;
      case 62:
        {
          // Table 62 writes into the cell arrays that allocateTables creates under either 28 or
          // 62. Its count must fit whichever size allocated them last.
          cellX[keysG62Count] = val0;
          cellY[keysG62Count] = val1;
          keysG62Count += 1;
        }
        break;
      // Tables 63 and 90 read nothing from the stream and store nothing. Any caller that reads
      // extra bits for these IDs must do so itself.
      case 63:
        break;
      case 64:
        if (sampleSet64 == null) {
          sampleSet64 = SpriteLoader.loadSprites(2049);
        }
        player.placeSprite(sampleSet64[0], val0, val1, 0);
        break;
      case 66:
        gateSpawns[pairTable66Count][0] = (short) val0;
        gateSpawns[pairTable66Count][1] = (short) val1;
        pairTable66Count += 1;
        break;
      case 67:
        if (sampleSet67 == null) {
          sampleSet67 = SpriteLoader.loadSprites(2053);
        }
        player.placeSprite(sampleSet67[0], val0, val1, 0);
        break;
      case 68:
        if (sampleSet68 == null) {
          sampleSet68 = SpriteLoader.loadSprites(2054);
        }
        player.placeSprite(sampleSet68[0], val0, val1, 0);
        break;
      case 69:
        if (sampleSet69 == null) {
          sampleSet69 = SpriteLoader.loadSprites(2055);
        }
        player.placeSprite(sampleSet69[0], val0, val1, 0);
        break;
      case 70:
        decorSpawns[pairTable70Count][0] = (short) val0;
        decorSpawns[pairTable70Count][1] = (short) val1;
        pairTable70Count += 1;
        break;
      case 71:
        if (sampleSet71 == null) {
          sampleSet71 = SpriteLoader.loadSprites(2056);
        }
        player.placeSprite(sampleSet71[0], val0, val1, 0);
        break;
      case 72:
        introSpawns[pairTable72Count][0] = (short) val0;
        introSpawns[pairTable72Count][1] = (short) val1;
        pairTable72Count += 1;
        break;
      case 73:
        itemPositions[pairTable73Count][0] = (short) val0;
        itemPositions[pairTable73Count][1] = (short) val1;
        pairTable73Count += 1;
        break;
      case 74:
        if (sampleSet74 == null) {
          sampleSet74 = SpriteLoader.loadSprites(3072);
        }
        player.placeSprite(sampleSet74[0], val0, val1, 0);
        break;
      case 75:
        enemySpawns[pairTable75Count][0] = (short) val0;
        enemySpawns[pairTable75Count][1] = (short) val1;
        pairTable75Count += 1;
        break;
      case 76:
        flagSpawns[pairTable76Count][0] = (short) val0;
        flagSpawns[pairTable76Count][1] = (short) val1;
        pairTable76Count += 1;
        break;
      case 77:
        if (sampleSet77 == null) {
          sampleSet77 = SpriteLoader.loadSprites(2067);
        }
        player.placeSprite(sampleSet77[0], val0, val1, 0);
        break;
      case 78:
        if (sampleSet78 == null) {
          sampleSet78 = SpriteLoader.loadSprites(2068);
        }
        player.placeSprite(sampleSet78[0], val0, val1, 0);
        break;
      case 79:
        if (sampleSet79 == null) {
          sampleSet79 = SpriteLoader.loadSprites(2070);
        }
        player.placeSprite(sampleSet79[0], val0, val1, 0);
        break;
      case 80:
        if (sampleSet80 == null) {
          sampleSet80 = SpriteLoader.loadSprites(2071);
        }
        player.placeSprite(sampleSet80[0], val0, val1, 0);
        break;
      case 81:
        if (sampleSet81 == null) {
          sampleSet81 = SpriteLoader.loadSprites(2072);
        }
        player.placeSprite(sampleSet81[0], val0, val1, 0);
        break;
      case 82:
        if (sampleSet82 == null) {
          sampleSet82 = SpriteLoader.loadSprites(2073);
        }
        player.placeSprite(sampleSet82[0], val0, val1, 0);
        break;
      case 83:
        coinSpawns[pairTable83Count][0] = (short) val0;
        coinSpawns[pairTable83Count][1] = (short) val1;
        pairTable83Count += 1;
        break;
      case 84:
        barrelSpawns[pairTable84Count][0] = (short) val0;
        barrelSpawns[pairTable84Count][1] = (short) val1;
        pairTable84Count += 1;
        break;
      case 85:
        {
          grassPositions[pairTable85Count][0] = (short) val0;
          grassPositions[pairTable85Count][1] = (short) val1;
          pairTable85Count += 1;
        }
        break;
      case 87:
        if (sampleSet87 == null) {
          sampleSet87 = SpriteLoader.loadSprites(6149);
        }
        player.placeSprite(sampleSet87[0], val0, val1, 0);
        break;
      case 88:
        if (sampleSet88 == null) {
          sampleSet88 = SpriteLoader.loadSprites(6150);
        }
        player.placeSprite(sampleSet88[0], val0, val1, 0);
        break;
      case 89:
        {
          hostageSpawns[pairTable89Count][0] = (short) val0;
          hostageSpawns[pairTable89Count][1] = (short) val1;
          pairTable89Count += 1;
        }
        break;
      case 90:
        break;
      // Unlisted IDs are ignored and read no extra bits.
      default:
        break;
    }
  }

}
