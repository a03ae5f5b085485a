import java.util.Vector;

public class LevelScene extends BaseCanvas {
  private Vector effects;
  private Vector doors;
  private Vector powerUps;

  public static int tileWidth;
  public static int tileHeight;

  public static int currentStage;

  public Camera player;

  public boolean dying;

  public short baseHealth = 100;
  public byte maxSpeed = 10;

  public static int levelId;

  short[][] tileMap;
  short[][] exitDoorTable;
  short[][] stepBuffer;
  short[][] ladderExitTable;

  public static int playerX;
  public static int playerY;
  public static boolean blockedAhead;
  public static boolean attackHoriz;

  public static int playerWidth;
  public static int playerHeight;

  public static int cameraX;
  public static int scrollX;
  public static int scrollY;

  public static boolean exitVisible;
  public static int fallCounter;

  Actor player2;

  public boolean scrollLocked = false;
  public boolean heroGrounded = false;
  boolean dying2;
  public boolean climbBlocked = false;

  public static boolean canMoveLeft;
  public static boolean atEnd;
  public static boolean exitDoorHit;
  public static short exitDoorIndex;

  Actor btnLeft;
  Actor btnRight;
  Actor btnUp;
  Actor btnDown;
  Actor btnFire;
  Actor btnCursor;
  Actor exitSprite;

  boolean dragLeft;
  boolean dragRight;

  int dragIndex = -100;

  public void checkCollisions() {
    // Collision work runs only while the player's anchor lies inside the 320 by 240 screen, with
    // half the width on each side and the full height above the anchor; outside that box nothing
    // in this method changes state.
    if (playerX - playerWidth / 2 > 0 && playerX + playerWidth / 2 < 320 && playerY - playerHeight > 0 && playerY < 240) {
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
                // There is no break here, so all 12 probes run and atEnd comes from the last probe
                // only, the one at offset 11. A hit nearer the edge is overwritten.
                if ((this.tileMap[(player2.getX() - playerWidth / 2 - i + scrollX) / tileWidth][(player2.getY() + scrollY) / tileHeight] == 6) && (player2.getDirection() == 2)) {
                  player2.setAction(1);
                  atEnd = false;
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
                attackHoriz = true;
              } else {
                attackHoriz = false;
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
            fallCounter = 0;
            break;
          default:
            break;
        }
      } else if ((player2.getAction() != 21) && (player2.getAction() != 22) && (player2.getAction() != 1) && (player2.getAction() != 23) && (player2.getAction() != 24) && (player2.getAction() != 4)
          && (player2.getAction() != 8) && (player2.getAction() != 25)) {
        // This branch is reached only when the action is not 24, so this condition is never true
        // here.
        if (player2.getAction() == 24 && player2.getAction() != 4 && !climbBlocked && levelId == 2 && player2.getFrame() == 147) {
          attackHoriz = false;
          exitVisible = true;
          player2.setAction(1);
          blockedAhead = true;
        }
      } else {
        if (player2.getFrame() == 147) {
          player2.setAction(1);
        }
        if (player2.getFallSpeed() > 0) {
          // probe every pixel the actor falls through this step
          for (int i = 0; i < player2.getFallSpeed(); i++) {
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
            attackHoriz = false;
            exitVisible = false;
            if (player2.getAction() != 25) {
              // Tiles 1 and 76 overhead end the jump in action 25 on level 2. On level 3, tile 45
              // ends it in action 1.
              player2.setAction(25);
            }
            break;
          case 3:
            if (d == 45) {
              attackHoriz = false;
              exitVisible = false;
              if (player2.getAction() != 1) {
                player2.setAction(1);
              }
            }
            break;
          case 5:
            if ((d != 32) && (e != 32) && (f != 32) && (d != 33) && (e != 33) && (f != 33) && (d != 34) && (e != 34) && (f != 34)) {
              break;
            }
            attackHoriz = false;
            exitVisible = false;
            player2.setAction(25);
            break;
          default:
            break;
        }
      }
      // Only level 2 has step and ladder tables. cp and cpS mark the leading head corner, and cpM
      // and cpML mark the leading foot corner, both in map pixels.
      if (levelId == 2) {
        int cp = 0;
        int cpS = 0;
        int cpM = 0;
        int cpML = 0;
        if (player2.getDirection() == 0) {
          cp = player2.getX() + scrollX + playerWidth / 2;
          cpS = player2.getY() - playerHeight + scrollY;
          cpM = player2.getX() + scrollX + playerWidth / 2;
          cpML = player2.getY() + scrollY;
        } else if (player2.getDirection() == 2) {
          cp = player2.getX() + scrollX - playerWidth / 2;
          cpS = player2.getY() - playerHeight + scrollY;
          cpM = player2.getX() + scrollX - playerWidth / 2;
          cpML = player2.getY() + scrollY;
        }
        if ((player2.getAction() != 23) && (player2.getAction() != 4) && (player2.getAction() != 24)) {
          int i = 0;
          while (i < stepBuffer.length) {
            boolean t = false;
            boolean tS = false;
            boolean m = false;
            boolean mL = false;
            boolean b = false;
            boolean bL = false;
            if (player2.getDirection() == 0) {
              t = rectsOverlap(cp - playerWidth / 2, cpS, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              tS = rectsOverlap(cpM - playerWidth / 2, cpML, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              m = rectsOverlap(cp, cpS, 3 * tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              b = rectsOverlap(cp + playerWidth / 2, cpS, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
            } else if (player2.getDirection() == 2) {
              t = rectsOverlap(cp - playerWidth / 2, cpS, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              tS = rectsOverlap(cpM - playerWidth / 2, cpML, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              m = rectsOverlap(cp, cpS, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              mL = rectsOverlap(cpM, cpML, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              b = rectsOverlap(cp + playerWidth / 2, cpS, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
              bL = rectsOverlap(cpM + playerWidth / 2, cpML, tileWidth, tileHeight, stepBuffer[i][0], stepBuffer[i][1], tileWidth, tileHeight);
            }
            // A jump that reaches a step snaps the player onto it and switches to action 23. The
            // offsets differ depending on whether the view has scrolled vertically. The y value
            // comes from ladderExitTable at the same index, so that table must be at least as long
            // as stepBuffer.
            if ((t || m || b) && ((player2.getAction() == 22) || (player2.getAction() == 21))) {
              if (scrollY == 0) {
                playerX = stepBuffer[i][0] + 8 - scrollX + playerWidth / 4;
                playerY = ladderExitTable[i][1] - scrollY + 30;
              } else {
                playerX = stepBuffer[i][0] - scrollX + playerWidth / 2;
                playerY = ladderExitTable[i][1] + 47 - scrollY + 13;
              }
              if ((player2.getAction() != 23) && (player2.getAction() != 4)) {
                attackHoriz = false;
                exitVisible = false;
                player2.setAction(23);
              }
              break;
            }
            // A foot contact only counts while the action is 3. That contact records dragLeft and
            // dragIndex for the step found.
            if (!tS && !mL && !bL || player2.getAction() != 3) {
              i++;
              continue;
            }
            attackHoriz = true;
            exitVisible = false;
            dragLeft = true;
            dragIndex = i;
            if ((player2.getAction() != 23) && (player2.getAction() != 4) && (player2.getAction() != 3)) {
              attackHoriz = true;
              exitVisible = false;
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
                t = rectsOverlap(cp - playerWidth / 2, cpS, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                m = rectsOverlap(cp, cpS, 3 * tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                mL = rectsOverlap(cpM, cpML, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                b = rectsOverlap(cp + playerWidth / 2, cpS, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                bL = rectsOverlap(cpM + playerWidth / 2, cpML, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
              } else if (player2.getDirection() == 2) {
                t = rectsOverlap(cp - playerWidth / 2, cpS, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                tS = rectsOverlap(cpM - playerWidth / 2, cpML, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                m = rectsOverlap(cp, cpS, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                mL = rectsOverlap(cpM, cpML, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                b = rectsOverlap(cp + playerWidth / 2, cpS, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
                bL = rectsOverlap(cpM + playerWidth / 2, cpML, tileWidth, tileHeight, ladderExitTable[j][0], ladderExitTable[j][1], tileWidth, tileHeight);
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
              dragRight = true;
              dragIndex = j;
              if ((player2.getAction() != 23) && (player2.getAction() != 4) && (player2.getAction() != 3)) {
                attackHoriz = true;
                exitVisible = false;
                player2.setAction(4);
              }
              break ladderTop;
            }
            // jumped into a ladder top: snap onto it
            attackHoriz = true;
            exitVisible = false;
            // j still holds the index of the ladder top that was hit. Here the player snaps a
            // quarter width left of it, and 60 pixels below its y.
            playerX = ladderExitTable[j][0] - scrollX - playerWidth / 4;
            playerY = ladderExitTable[j][1] + 47 - scrollY + 13;
            if ((player2.getAction() != 23) && (player2.getAction() != 4)) {
              attackHoriz = true;
              exitVisible = false;
              player2.setAction(23);
            }
          }
        }
        int doorX = 0;
        int doorY = 0;
        if (player2.getDirection() == 0) {
          doorX = scrollX + player2.getX() - 6;
          doorY = scrollY + player2.getY() - playerHeight;
        } else if (player2.getDirection() == 2) {
          doorX = scrollX + player2.getX() - 3;
          doorY = scrollY + player2.getY() - playerHeight;
        }
        // Entry 8 of the exit door table is never tested. The first overlap sets dying2 and leaves
        // the method with exitDoorIndex pointing at that door.
        exitDoorIndex = 0;
        while (exitDoorIndex < exitDoorTable.length) {
          if (exitDoorIndex != 8) {
            // The probe is 6 pixels wide and one player tall. It starts 6 pixels left of the
            // anchor when facing direction 0, and 3 pixels left when facing direction 2.
            exitDoorHit = rectsOverlap(doorX, doorY, 6, playerHeight, exitDoorTable[exitDoorIndex][0], exitDoorTable[exitDoorIndex][1], tileWidth, tileHeight);
            if (exitDoorHit) {
              dying2 = true;
              return;
            }
          }
          exitDoorIndex++;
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
        for (int i = 0; i < effects.size(); i++) {
          Bubble b = (Bubble) effects.elementAt(i);
          b.posX += 3;
        }
        for (int i = 0; i < powerUps.size(); i++) {
          Bubble t = (Bubble) powerUps.elementAt(i);
          t.posX += 3;
        }
        for (int i = 0; i < doors.size(); i++) {
          Bubble b = (Bubble) doors.elementAt(i);
          b.posX += 3;
        }
      }
      // Scrolling right stops once cameraX passes tileWidth * currentStage - 320, which is one
      // screen width short of the stage end.
      if ((player2.getDirection() == 0) && (playerX > 110) && (cameraX <= tileWidth * currentStage - 320)) {
        cameraX += 5;
        playerX -= 5;
        for (int i = 0; i < effects.size(); i++) {
          Bubble b = (Bubble) effects.elementAt(i);
          b.posX -= 3;
        }
        for (int i = 0; i < powerUps.size(); i++) {
          Bubble t = (Bubble) powerUps.elementAt(i);
          t.posX -= 3;
        }
        for (int i = 0; i < doors.size(); i++) {
          Bubble b = (Bubble) doors.elementAt(i);
          b.posX -= 3;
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

  public void loadSprites() {
    Sprite[] ts = null;
    Animation tsA = null;

    // Level 6 uses its own resource set and button sprite set. Every other level shares the other
    // IDs.
    if (levelId == 6) {
      this.loadResources(6165);
    } else {
      this.loadResources(1045);
    }
    if (levelId == 6) {
      ts = ResourceLoader.loadFrames(6148);
      tsA = ResourceLoader.loadAnimation(6144);
      tsA.setFrames(ts);
    } else {
      ts = ResourceLoader.loadFrames(1026);
      tsA = ResourceLoader.loadAnimation(1024);
      tsA.setFrames(ts);
    }
    // Each Actor is built only once, but the frames and animation are loaded again on every call
    // even when the Actor already exists.
    if (this.btnLeft == null) {
      this.btnLeft = new Actor();
      this.btnLeft.setAnimation(tsA);
    }
    ts = ResourceLoader.loadFrames(10248);
    tsA = ResourceLoader.loadAnimation(10242);
    tsA.setFrames(ts);
    if (this.btnRight == null) {
      this.btnRight = new Actor();
      this.btnRight.setAnimation(tsA);
    }
    ts = ResourceLoader.loadFrames(10249);
    tsA = ResourceLoader.loadAnimation(10243);
    tsA.setFrames(ts);
    if (this.btnUp == null) {
      this.btnUp = new Actor();
      this.btnUp.setAnimation(tsA);
    }
    ts = ResourceLoader.loadFrames(10247);
    tsA = ResourceLoader.loadAnimation(10241);
    tsA.setFrames(ts);
    if (this.btnDown == null) {
      this.btnDown = new Actor();
      this.btnDown.setAnimation(tsA);
    }
    ts = ResourceLoader.loadFrames(10250);
    tsA = ResourceLoader.loadAnimation(10244);
    tsA.setFrames(ts);
    if (this.btnFire == null) {
      this.btnFire = new Actor();
      this.btnFire.setAnimation(tsA);
    }
    ts = ResourceLoader.loadFrames(10251);
    tsA = ResourceLoader.loadAnimation(10245);
    tsA.setFrames(ts);
    if (this.btnCursor == null) {
      this.btnCursor = new Actor();
      this.btnCursor.setAnimation(tsA);
    }
    ts = ResourceLoader.loadFrames(10246);
    tsA = ResourceLoader.loadAnimation(10240);
    tsA.setFrames(ts);
    if (this.exitSprite == null) {
      this.exitSprite = new Actor();
      this.exitSprite.setAnimation(tsA);
      // The exit sprite's position and starting action are set only when it is first created.
      this.exitSprite.setX(214);
      this.exitSprite.setY(280);
      this.exitSprite.setAction(2);
    }

    loadImages();
  }
}
