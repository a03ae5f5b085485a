import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas
{
    public static int sharedState;
    public static int positionScale;

    public boolean alerted;
    public byte dmgHeavy = 3;
    public byte alertCounter = 0;
 
    public boolean[] activated;
    public boolean[] exploded;

    public byte[] explodeTimers;

    public static int attackIndex = 1;
    public static int levelId;

    public HitRect hitRectSmall; // small bomb left
    public HitRect hitRectMedium; // medium bomb left
    public HitRect bigBombLeft; // big bomb left

    public HitRect hitRectSmallAlt; // small bomb right
    public HitRect hitRectMediumAlt; // medium bomb right
    public HitRect bigBombRight; // big bomb right

    public Image bombImage2;
    public int smallBombOffset = 36;
    public int mediumRectWidth = 46;
    public int bigBombOffset = 58;

    public boolean[] smallBombLeftActive;
    public boolean[] mediumBombLeftActive;
    public boolean[] bigBombLeftActive;
    public boolean[] smallBombRightActive;
    public boolean[] mediumBombRightActive;
    public boolean[] bigBombRightActive;

    short[][] tileMap;
    short[][] bombOffsets;

    public static int playerX;
    public static int playerY;
  
    public static short[] bombX;
    public static short[] bombPositions;

    public static int playerWidth;
    public static int playerHeight;
    public static int scrollX;
    public static int scrollY;
    Actor[] sourceActors;
    Actor[] blastActors;
    Actor[] overlayActors;
    public boolean paused;
    public boolean dying3;

    public int effectX;
    public int effectY;
    public int shieldX;
    public int shieldY;
    public boolean hitBlank;
    public boolean hitTypeA;
    public boolean hitTypeB;
    public boolean hitTarget;

    byte[] bombHeights;

    public static boolean[] overlayVisible;
    /**
     * Called once per frame; it both draws and advances state, so the bomb timers, projectile
     * steps and hit flags move forward only when it runs. Skipping a paint freezes them, and
     * calling it twice in a frame moves them twice.
     */
    public void paintBombs(Graphics g) {
    // ===============================
    // BOMB PROCESSING
    // ===============================
    for (int i = 0; i < sourceActors.length; i++) {
        // A source whose exploded flag is set is no longer drawn, and none of its six projectiles
        // is processed again.
        if (!exploded[i]) {
            sourceActors[i].draw(g, -scrollX, -scrollY, 0);
        }
 
        if (activated[i] && !exploded[i]) {
            // Bumped every frame while the source is activated and has not exploded. Because it is
            // a byte it would wrap past 127, but the modulo check below stops it long before that.
            explodeTimers[i]++;
            // Fires on exactly the fifth tick, so the pickup spawn happens once per source. It is
            // skipped while dying3 or paused is set, and nothing retries it later.
            if (explodeTimers[i] == 5 && !dying3 && !paused) {
                // The effect and shield share the source's x and sit 10 pixels above the player's
                // world y. With playerY 150 and scrollY 40, effectY comes out as 180.
                effectX = bombX[i]; effectY = playerY + scrollY - 10;
                shieldX = bombX[i]; shieldY = playerY + scrollY - 10;
                spawnPickups();
            }
        }

        // This runs after the increment above, so a source that started at 0 reaches 6 on its
        // sixth frame and is marked exploded there. The timer is then pinned at 6, which keeps it
        // from climbing again.
        if (activated[i] && (explodeTimers[i] % 6 == 0)) { // marks the bomb source as exploded
            explodeTimers[i] = 6;
            exploded[i] = true;
        }
 
        // The six projectile blocks below all share hitTarget, hitBlank, hitTypeA and hitTypeB.
        // Each block can therefore see flags that an earlier block set in the same frame.
        if (!exploded[i]) {
            // SMALL BOMB LEFT
            if (smallBombLeftActive[i]) {
                // The first pass of a launch jumps the index ahead by 10 and keeps the starting
                // point in savedX and savedY. Later passes move the point at that index instead.
                // The index must stay below count, or the array reads go out of bounds.
                if (hitRectSmall.index < hitRectSmall.count - 10) {
                    hitRectSmall.savedX = hitRectSmall.xs[hitRectSmall.index];
                    hitRectSmall.savedY = hitRectSmall.ys[hitRectSmall.index];
                    hitRectSmall.index += 10;
                    hitRectSmall.hidden = false;
                } else {
                    // The left-side projectiles drift 5 pixels left and 10 pixels down each frame;
                    // the right-side ones move +5 in x instead. After 4 frames a point starting at
                    // (100, 50) is at (80, 90).
                    hitRectSmall.xs[hitRectSmall.index] -= 5;
                    hitRectSmall.ys[hitRectSmall.index] += 10;
                }
 
                // The player's box is four player widths wide, centred on playerX, and reaches up
                // one player height from playerY. The bomb's box uses screen coordinates, with the
                // scroll subtracted, and the size of bombImage2.
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - scrollX - (smallBombOffset - 15),
                    hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2,
                    bombImage2.getWidth(),
                    bombImage2.getHeight()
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
    hitBlank = (tileMap[(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - (smallBombOffset - 15)) / 8][(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 0);
    hitTypeA = (tileMap[(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - (smallBombOffset - 15)) / 8][(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 101);
    hitTypeB = (tileMap[(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - (smallBombOffset - 15)) / 8][(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 102);
    break;

                        case 3:
    // The tile codes that end a projectile differ by level: 0, 101 and 102 on level 2, and 229,
    // 230 and 231 on level 3. On any other level the switch matches nothing, so the flags keep
    // whatever value they had before.
    hitBlank = (tileMap[(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - (smallBombOffset - 15)) / 8][(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 229);
    hitTypeA = (tileMap[(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - (smallBombOffset - 15)) / 8][(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 230);
    hitTypeB = (tileMap[(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - (smallBombOffset - 15)) / 8][(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 231);
    break;

                    }
                    // Level 5 skips the tile test and uses the screen-bottom test further down. On
                    // levels other than 2, 3 and 5, flags left over from an earlier block can
                    // still end this projectile here.
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
                         
                        smallBombLeftActive[i] = false;
                        hitRectSmall.hidden = true;
                         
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
                        blastActors[i].setX(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - smallBombOffset);
                        blastActors[i].setY(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                        highlightItem(attackIndex);
 
                        blastActors[i].setState(8);
                        // The point that moved is reset to the launch position, and the index goes
                        // to 20, ready for the next launch.
                        hitRectSmall.xs[hitRectSmall.index] = hitRectSmall.savedX;
                        hitRectSmall.ys[hitRectSmall.index] = hitRectSmall.savedY;
                        // Setting the index to 20 assumes count is greater than 20. The first-pass
                        // test then goes by whether 20 is below count minus 10.
                        hitRectSmall.index = 20;
                    }
                } catch (Exception ex) {
                     
                    smallBombLeftActive[i] = false;
                    hitRectSmall.hidden = true;
                     
                    hitRectSmall.xs[hitRectSmall.index] = hitRectSmall.savedX;
                    hitRectSmall.ys[hitRectSmall.index] = hitRectSmall.savedY;
                    hitRectSmall.index = 20;
                }
 
                // On level 5 a projectile ends once its screen y passes 200. It damages the player
                // only if the player is also below 190 on the screen.
                if ((hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2) > 200 && (levelId == 5)) {
                     
                    smallBombLeftActive[i] = false;
                    hitRectSmall.hidden = true;
                     
                    if (hitTarget && (playerY > 190))  {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - smallBombOffset);
                    blastActors[i].setY(hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                    blastActors[i].setState(8);
                    hitRectSmall.xs[hitRectSmall.index] = hitRectSmall.savedX;
                    hitRectSmall.ys[hitRectSmall.index] = hitRectSmall.savedY;
                    hitRectSmall.index = 20;
                }
                // hidden was cleared on the first pass and is set again by each path that ends the
                // projectile. Draw anchor 20 is the standard top-left anchor, Graphics.TOP |
                // Graphics.LEFT.
                if (hitRectSmall.hidden == false) {
                    g.drawImage(bombImage2, hitRectSmall.xs[hitRectSmall.index] + bombOffsets[i][0] - scrollX - smallBombOffset, hitRectSmall.ys[hitRectSmall.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2), 20);
                }
            }
 
            // SMALL BOMB RIGHT
            if (smallBombRightActive[i]) {
                // This block mirrors the small left block. Its probe, hit box and blast are moved
                // right by smallBombOffset rather than left.
                if (hitRectSmallAlt.index < hitRectSmallAlt.count - 10) {
                    hitRectSmallAlt.savedX = hitRectSmallAlt.xs[hitRectSmallAlt.index];
                    hitRectSmallAlt.savedY = hitRectSmallAlt.ys[hitRectSmallAlt.index];
                    hitRectSmallAlt.index += 10;
                    hitRectSmallAlt.hidden = false;
                } else {
                    hitRectSmallAlt.xs[hitRectSmallAlt.index] += 5;
                    hitRectSmallAlt.ys[hitRectSmallAlt.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] - scrollX + smallBombOffset,
                    hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2),
                    bombImage2.getWidth(),
                    bombImage2.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset) / 8][(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset) / 8][(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset) / 8][(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset) / 8][(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset) / 8][(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset) / 8][(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
                         
                        smallBombRightActive[i] = false;
                        hitRectSmallAlt.hidden = true;
                         
                        if (hitTarget) {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        blastActors[i].setX(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset);
                        blastActors[i].setY(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                        highlightItem(attackIndex);
 
                        blastActors[i].setState(8);
                        hitRectSmallAlt.xs[hitRectSmallAlt.index] = hitRectSmallAlt.savedX;
                        hitRectSmallAlt.ys[hitRectSmallAlt.index] = hitRectSmallAlt.savedY;
                        hitRectSmallAlt.index = 20;
                    }
                } catch (Exception ex) {
                     
                    smallBombRightActive[i] = false;
                    hitRectSmallAlt.hidden = true;
                     
                    hitRectSmallAlt.xs[hitRectSmallAlt.index] = hitRectSmallAlt.savedX;
                    hitRectSmallAlt.ys[hitRectSmallAlt.index] = hitRectSmallAlt.savedY;
                    hitRectSmallAlt.index = 20;
                }
 
                if ((hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2) > 200 && (levelId == 5))  {
                     
                    smallBombRightActive[i] = false;
                    hitRectSmallAlt.hidden = true;
                     
                    if (hitTarget && (playerY > 190)) {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] + smallBombOffset);
                    blastActors[i].setY(hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                    blastActors[i].setState(8);
                    hitRectSmallAlt.xs[hitRectSmallAlt.index] = hitRectSmallAlt.savedX;
                    hitRectSmallAlt.ys[hitRectSmallAlt.index] = hitRectSmallAlt.savedY;
                    hitRectSmallAlt.index = 20;
                }
                if (hitRectSmallAlt.hidden == false) {
                    g.drawImage(bombImage2, hitRectSmallAlt.xs[hitRectSmallAlt.index] + bombOffsets[i][0] - scrollX + smallBombOffset, hitRectSmallAlt.ys[hitRectSmallAlt.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2), 20);
                }
            }
 
            // MEDIUM BOMB LEFT
            if (mediumBombLeftActive[i]) {
                if (hitRectMedium.index < hitRectMedium.count - 10) {
                    hitRectMedium.savedX = hitRectMedium.xs[hitRectMedium.index];
                    hitRectMedium.savedY = hitRectMedium.ys[hitRectMedium.index];
                    hitRectMedium.index += 10;
                    hitRectMedium.hidden = false;
                } else {
                    hitRectMedium.xs[hitRectMedium.index] -= 5;
                    hitRectMedium.ys[hitRectMedium.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - scrollX - (mediumRectWidth - 15),
                    hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2,
                    bombImage2.getWidth(),
                    bombImage2.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15)) / 8][(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15)) / 8][(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15)) / 8][(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15)) / 8][(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15)) / 8][(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15)) / 8][(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
 
                        mediumBombLeftActive[i] = false;
                        hitRectMedium.hidden = true;
 
                        if (hitTarget)  {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        // With a width of 46, the blast x lands 53 pixels left of the projectile
                        // point and the probe 31 pixels left, so the blast sits 22 pixels left of
                        // the probe.
                        blastActors[i].setX(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth + 7));
                        blastActors[i].setY(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - (bombHeights[i] / 2) - 5);
 
                        highlightItem(attackIndex);
 
                        blastActors[i].setState(8);
                        hitRectMedium.xs[hitRectMedium.index] = hitRectMedium.savedX;
                        hitRectMedium.ys[hitRectMedium.index] = hitRectMedium.savedY;
                        hitRectMedium.index = 20;
                    }
                } catch (Exception ex) {
                    // These log lines are the only trace of a swallowed lookup failure.
                    System.out.println(" Exception in middlebomb " + ex);
 
                    mediumBombLeftActive[i] = false;
                    hitRectMedium.hidden = true;
 
                    hitRectMedium.xs[hitRectMedium.index] = hitRectMedium.savedX;
                    hitRectMedium.ys[hitRectMedium.index] = hitRectMedium.savedY;
                    hitRectMedium.index = 20;
                }
 
                if ((hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2)) > 200 && (levelId == 5)) {
 
                    mediumBombLeftActive[i] = false;
                    hitRectMedium.hidden = true;
 
                    if (hitTarget && (playerY > 190))  {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    // On level 5 the blast uses the same minus-15 x offset as the probe and no y
                    // shift, unlike the tile-hit path above.
                    blastActors[i].setX(hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - (mediumRectWidth - 15));
                    blastActors[i].setY(hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - (bombHeights[i] / 2));
 
                    blastActors[i].setState(8);
                    hitRectMedium.xs[hitRectMedium.index] = hitRectMedium.savedX;
                    hitRectMedium.ys[hitRectMedium.index] = hitRectMedium.savedY;
                    hitRectMedium.index = 20;
                }
                if (hitRectMedium.hidden == false) {
                    g.drawImage(bombImage2, hitRectMedium.xs[hitRectMedium.index] + bombOffsets[i][0] - scrollX - mediumRectWidth, hitRectMedium.ys[hitRectMedium.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2), 20);
                }
            }
 
            // MEDIUM BOMB RIGHT
            if (mediumBombRightActive[i]) {
                // This mirrors the medium left block and uses +mediumRectWidth throughout.
                if (hitRectMediumAlt.index < hitRectMediumAlt.count - 10) {
                    hitRectMediumAlt.savedX = hitRectMediumAlt.xs[hitRectMediumAlt.index];
                    hitRectMediumAlt.savedY = hitRectMediumAlt.ys[hitRectMediumAlt.index];
                    hitRectMediumAlt.index += 10;
                    hitRectMediumAlt.hidden = false;
                } else {
                    hitRectMediumAlt.xs[hitRectMediumAlt.index] += 5;
                    hitRectMediumAlt.ys[hitRectMediumAlt.index] += 10;
                }
 
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] - scrollX + mediumRectWidth,
                    hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2),
                    bombImage2.getWidth(),
                    bombImage2.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth) / 8][(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth) / 8][(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth) / 8][(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth) / 8][(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth) / 8][(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth) / 8][(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 231;
    break;
                    }
                    if ((levelId != 5) && (hitBlank || hitTypeA || hitTypeB)) {
 
                        mediumBombRightActive[i] = false;
                        hitRectMediumAlt.hidden = true;
                        if (hitTarget) {
                            alerted = true;
                            alertCounter = dmgHeavy;
                        }
                        hitTarget = false;
                        blastActors[i].setX(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth);
                        blastActors[i].setY(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - bombHeights[i] / 2);
                       
                        highlightItem(attackIndex);
 
                        blastActors[i].setState(8);
                        hitRectMediumAlt.xs[hitRectMediumAlt.index] = hitRectMediumAlt.savedX;
                        hitRectMediumAlt.ys[hitRectMediumAlt.index] = hitRectMediumAlt.savedY;
                        hitRectMediumAlt.index = 20;
                    }
                } catch (Exception ex) {
                    System.out.println(" Exception in middlebombRight " + ex);
 
                    mediumBombRightActive[i] = false;
                    hitRectMediumAlt.hidden = true;
 
                    hitRectMediumAlt.xs[hitRectMediumAlt.index] = hitRectMediumAlt.savedX;
                    hitRectMediumAlt.ys[hitRectMediumAlt.index] = hitRectMediumAlt.savedY;
                    hitRectMediumAlt.index = 20;
                }
 
                if ((hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2)) > 200 && (levelId == 5)) {
 
                    mediumBombRightActive[i] = false;
                    hitRectMediumAlt.hidden = true;
 
                    if (hitTarget && (playerY > 190))  {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] + mediumRectWidth);
                    blastActors[i].setY(hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - (bombHeights[i] / 2));
 
                    blastActors[i].setState(8);
                    hitRectMediumAlt.xs[hitRectMediumAlt.index] = hitRectMediumAlt.savedX;
                    hitRectMediumAlt.ys[hitRectMediumAlt.index] = hitRectMediumAlt.savedY;
                    hitRectMediumAlt.index = 20;
                }
                if (hitRectMediumAlt.hidden == false) {
                    g.drawImage(bombImage2, hitRectMediumAlt.xs[hitRectMediumAlt.index] + bombOffsets[i][0] - scrollX + mediumRectWidth, hitRectMediumAlt.ys[hitRectMediumAlt.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2), 20);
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
 
                // The big left hit box uses bigBombOffset plus 15, the tile probe and blast use
                // bigBombOffset minus 15, and the sprite is drawn at bigBombOffset. With an offset
                // of 58 those come to 73, 43 and 58 pixels left of the point.
                if (rectsOverlap(
                    playerX - 2 * playerWidth,
                    playerY - playerHeight,
                    4 * playerWidth,
                    playerHeight,
                    bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - scrollX - (bigBombOffset + 15),
                    bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2,
                    bombImage2.getWidth(),
                    bombImage2.getHeight()
                )) {
                    if (!hitTarget)
                        hitTarget = true;
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 102;
    break;
                        case 3:
    hitBlank = tileMap[(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15)) / 8][(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 231;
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
                        blastActors[i].setX(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15));
                        blastActors[i].setY(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                        highlightItem(attackIndex);
 
                        blastActors[i].setState(8);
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
 
                if ((bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2) > 200 && (levelId == 5)) {
                    bigBombLeftActive[i] = false;
                    bigBombLeft.hidden = true;
 
                    if (hitTarget && (playerY > 190)) {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - (bigBombOffset - 15));
                    blastActors[i].setY(bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                    blastActors[i].setState(8);
                    bigBombLeft.xs[bigBombLeft.index] = bigBombLeft.savedX;
                    bigBombLeft.ys[bigBombLeft.index] = bigBombLeft.savedY;
                    bigBombLeft.index = 20;
                }
                if (bigBombLeft.hidden == false) {
                    g.drawImage(bombImage2, bigBombLeft.xs[bigBombLeft.index] + bombOffsets[i][0] - scrollX - bigBombOffset, bigBombLeft.ys[bigBombLeft.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2, 20);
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
                    bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] - scrollX + bigBombOffset,
                    bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2),
                    bombImage2.getWidth(),
                    bombImage2.getHeight()
                )) {
                     
                    if (!hitTarget) {
                        hitTarget = true;
                    }
                }
 
                try {
                    switch (levelId) {
                        case 2:
    hitBlank = tileMap[(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 0;
    hitTypeA = tileMap[(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 101;
    hitTypeB = tileMap[(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 102;
    break;

                        case 3:
    hitBlank = tileMap[(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 229;
    hitTypeA = tileMap[(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 230;
    hitTypeB = tileMap[(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset) / 8][(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2) / 8] == 231;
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
                        blastActors[i].setX(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset);
                        blastActors[i].setY(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                        highlightItem(attackIndex);
 
                        blastActors[i].setState(8);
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
 
                if ((bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - scrollY - bombHeights[i] / 2) > 200 && (levelId == 5)) {
                    bigBombRight.hidden = true;
 
                    if (hitTarget && (playerY > 190)) {
                        alerted = true;
                        alertCounter = dmgHeavy;
                    }
                    hitTarget = false;
                    blastActors[i].setX(bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] + bigBombOffset);
                    blastActors[i].setY(bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - bombHeights[i] / 2);
 
                    blastActors[i].setState(8);
                    bigBombRightActive[i] = false;
                    bigBombRight.xs[bigBombRight.index] = bigBombRight.savedX;
                    bigBombRight.ys[bigBombRight.index] = bigBombRight.savedY;
                    bigBombRight.index = 20;
                }
                if (bigBombRight.hidden == false) {
                    g.drawImage(bombImage2, bigBombRight.xs[bigBombRight.index] + bombOffsets[i][0] - scrollX + bigBombOffset, bigBombRight.ys[bigBombRight.index] + bombOffsets[i][1] - scrollY - (bombHeights[i] / 2), 20);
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
            if (overlayVisible[i]) {
                overlayActors[i].draw(g, -scrollX, -scrollY, 0);
            }
        } catch (Exception ex) {
            // Draw failures are swallowed per actor, so one bad entry does not stop the others.
            // The message divides by positionScale, which therefore must not be zero here.
            System.out.println(" Exception is  " + bombPositions[i] / positionScale);
        }
    }
}
}
