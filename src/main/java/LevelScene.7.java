import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {

    // Bubbles in flight
    private Vector cachedItems;

    // ── Level dimensions ──────────────────────────────────────────────────────
    public static int tileWidth;
    public static int tileHeight;
    public static int mapWidthTiles;
    public static int mapHeightTiles;

    // ── Game loop state ───────────────────────────────────────────────────────
    public boolean alerted;
    public boolean dead;
    public byte defaultState = 1;
    public byte alertCounter = 0;

    public boolean[] flagsA;
    public boolean[] activeOne;
    public boolean[] doneOne;
    public byte[] bytesE;
    public boolean[] activeTwo;
    public boolean[] doneTwo;
    public byte[] bytesG;
    public boolean[] activeThree;
    public boolean[] doneThree;
    public boolean[] flagsO;
    public byte[] bytesI;
    public boolean isBusy;
    public static int levelId;
    public Image heroImage;
    public Image bubbleImage;

    // ── Tile map and spawn tables ─────────────────────────────────────────────
    short[][] tileMap;
    short[][] introSpawns;
    short[][] coinSpawns;
    short[][] enemySpawns;
    short[][] flagSpawns;
    short[][] decorSpawns;
    Sprite[] decorSprites;
    Sprite[] enemySprites;
    Sprite[] flagSprites;
    Sprite[] coinSprites;

    public static int playerX;
    public static int playerY;

    // ── Object position arrays ────────────────────────────────────────────────
    public static short[] flyerX;
    public static short[] enemyX3;
    public static short[] doorX;     // Level-exit door x positions
    public static short[] doorY;     // Level-exit door y positions
    public static short[] groupAX;
    public static short[] groupAY;
    public static short[] enemyX4;
    public static short[] enemyY4;
    public static short[] flagX;  // Flag world-x positions
    public static short[] flagY;  // Flag world-y positions
    public static short[] coinX2;
    public static short[] coinY2;
    public static byte barWidth;
    public static byte barHeight;

    public static boolean attackLatched;
    public static int playerWidth;
    public static int playerHeight;
    public GameController controller;
    Sprite[] auxSprites;

    // ── Camera / scroll state ─────────────────────────────────────────────────
    public static int cameraX;
    public static int cameraY;
    public static int scrollX;
    public static int scrollY;
    public static boolean endingVisible;

    // ── Player / actor objects ────────────────────────────────────────────────
    Actor player2;
    Actor[] actorsF;
    Actor[] actorsG;
    Actor[] actorsH;

    Sprite[] spritesD;
    Sprite[] introSprites;
    public int flashX;
    public int flashY;
    Image bubbleImage2;

    public boolean paused;
    public boolean dying3;
    public int effectX;
    public int effectY;
    public int shieldX;
    public int shieldY;
    public short projX = 0;
    public short projY = 0;
    public int rescueStep = 0;
    public int rescueTimer = 0;

    public static boolean cutsceneActive;
    public static boolean exitOpen;
    public static byte effectTimer;
    public static byte fadeLeft;
    public static byte fadeRight;
    public static byte animTick;
    public static byte fadeDelay;
    public static boolean hitAnimating;
    public static byte frameTick2;
    public int pulseTick = 0;
    public int barFill = 0;
    public int idleTicks = 0;
    boolean barFilling;
    public static int hitCount;

    // ── Game state flags ──────────────────────────────────────────────────────
    public boolean changingLevel = false;
    public int endX = 3560;
    public boolean endingReached = false;
    public boolean armed = false;
    public boolean hitFlag = false;
    public boolean hitLanded = false;
    public static boolean atEnd;
    public static boolean doorOpen;
    public static short exitType;

    public void drawGroupOne(Graphics g) {
        int i;
        for (i = 0; i < actorsF.length; i++) {

            if (!doneOne[i]) {
                (actorsF[i]).paint(g, -scrollX, -scrollY, 0);
            }
            if (activeOne[i] && !doneOne[i]) {
                bytesE[i]++;
                // The effect spawns once, on tick 6. It is skipped while dying3 or paused is set,
                // and it is not retried later.
                if (bytesE[i] == 6 && !dying3 && !paused) {

                    effectX = flyerX[i];
                    effectY = playerY + scrollY - 10;
                    shieldX = flyerX[i];
                    shieldY = playerY + scrollY - 10;
                    spawnPickups();
                }
            }
            // On a byte counter, bytesE[i] % 7 == 0 is also true at 0, so a slot that is active
            // but has not yet ticked finishes right away; once finished, the counter is pinned at
            // 7.
            if (activeOne[i] && bytesE[i] % 7 == 0) {
                bytesE[i] = (byte) 7;
                doneOne[i] = true;
            }
        }
    }

    public void drawProjectiles(Graphics g) {
        int i;
        for (i = 0; i < actorsG.length; i++) {
            if (!doneTwo[i]) {
                (actorsG[i]).paint(g, -scrollX, -scrollY, 0);
            }
            if (activeTwo[i] && !doneTwo[i]) {
                bytesG[i]++;
                // Same sequence as drawGroupOne, but the effect fires on tick 11 and the slot
                // finishes once the counter reaches 12.
                if (bytesG[i] == 11 && !dying3 && !paused) {

                    effectX = enemyX3[i];
                    effectY = playerY + scrollY - 10;
                    shieldX = enemyX3[i];
                    shieldY = playerY + scrollY - 10;

                    spawnPickups();
                }
            }
            // This is also true when bytesG[i] is 0, so an active slot is marked done before it
            // advances.
            if (activeTwo[i] && bytesG[i] % 12 == 0) {
                bytesG[i] = (byte) 12;
                doneTwo[i] = true;
            }
        }
        // Each bubble moves 7 px per call along its direction (0 moves right, 1 moves left) before
        // it is drawn and tested, so a bubble is drawn at its new position.
        for (i = 0; i < cachedItems.size(); i++) {
            if (((Bubble) (cachedItems.elementAt(i))).direction == 0) {
                ((Bubble) (cachedItems.elementAt(i))).x += 7;
            } else if (((Bubble) (cachedItems.elementAt(i))).direction == 1) {
                ((Bubble) (cachedItems.elementAt(i))).x -= 7;
            }
            projX = (short) ((Bubble) (cachedItems.elementAt(i))).x;
            projY = (short) ((Bubble) (cachedItems.elementAt(i))).y;
            if (((Bubble) (cachedItems.elementAt(i))).direction == 0) {
                drawClippedImage(g, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 1, false);
            } else if (((Bubble) (cachedItems.elementAt(i))).direction == 1) {
                drawClippedImage(g, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 0, false);
            }
            // Bubbles burst on these tiles
            if (tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] == 104 || tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] == 105 || tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] == 79) {
                // Removing inside an ascending index loop shifts the next bubble into slot i, and
                // the i++ that follows skips it until the next frame.
                cachedItems.removeElementAt(i);
            } else if (rectsOverlap((projX), (projY), 6, 2, (playerX) - playerWidth / 2,
                    (playerY) - playerHeight, playerWidth, playerHeight) && !dead) {
                cachedItems.removeElementAt(i);
                alerted = true;
                alertCounter = defaultState;
            } else if (((projX + scrollX) < scrollX) || ((projX + scrollX)
                    > scrollX + 320)) {
                cachedItems.removeElementAt(i);
            }
        }
    }

    public void drawRescueSpeech(Graphics g) {
        int i;
        for (i = 0; i < actorsH.length; i++) {
            if (!doneThree[i]) {
                (actorsH[i]).paint(g, -scrollX, -scrollY, 0);
            }
            if (activeThree[i] && !doneThree[i]) {
                bytesI[i]++;
            }
            if (hitLanded && activeThree[i] && bytesI[i] == 8) {
                hitFlag = true;
                hitLanded = false;
            }
            // Frames 9 and 4 retire the actor only after the player is more than 160 px past its
            // door's screen x.
            if ((actorsH[i]).getFrame() == 9 || (actorsH[i]).getFrame() == 4) {
                if (playerX - (doorX[i] - scrollX) > 160) {
                    doneThree[i] = true;
                }
            }
            if (!activeThree[i] && activeTwo[i] && !flagsO[i]) {
                rescueTimer++;
                // Once 40 ticks have passed, the slot is retired only after the player moves past
                // the door; until then the speech keeps showing.
                if (rescueTimer > 40) {
                    if (playerX - (doorX[i] - scrollX) > 160) {
                        flagsO[i] = true;
                        rescueTimer = 0;
                        rescueStep = 0;
                        doneThree[i] = true;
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
                            bubbleImage.getHeight(), (doorX[i] - scrollX) - 50,
                            (doorY[i] - scrollY) - 105, rescueStep, false);

                    // The speech text depends on the slot index, which ties the doorX and doorY
                    // order to these lines; slots above 3 get the bubble with no text.
                    if (i == 0 || i == 2) {
                        GameConfig.drawText(g, "My Hero!", doorX[i] - scrollX, doorY[i] - scrollY - 90, 1, 20);
                    } else if (i == 1) {
                        GameConfig.drawText(g, "You saved",
                                doorX[i] - scrollX, doorY[i] - scrollY - 100, 1, 20);
                        GameConfig.drawText(g, "my life!",
                                doorX[i] - scrollX, doorY[i] - scrollY - 85, 1, 20);
                    } else if (i == 3) {
                        GameConfig.drawText(g, "Thanks!",
                                doorX[i] - scrollX, doorY[i] - scrollY - 90, 1, 20);
                    }
                }
            }
        }
    }

    public void drawCoins2(Graphics g) {
        for (int i = 0; i < coinSpawns.length; i++) {
            if (coinSprites != null) {

                coinSprites[0].paint(g, (coinX2[i] - scrollX), (coinY2[i] - scrollY), 0);
            }
        }
    }

    public void drawFlags(Graphics g) {
        for (int i = 0; i < flagSpawns.length; i++) {
            if (flagSprites != null) {

                flagSprites[0].paint(g, (flagX[i] - scrollX), (flagY[i] - scrollY), 0);
            }
        }
    }

    public void drawDecor(Graphics g) {
        if (decorSprites == null) {
            decorSprites = ResourceLoader.loadSprites(2057);

        }

        for (int i = 0; i < decorSpawns.length; i++) {
            if (decorSprites != null) {

                decorSprites[0].paint(g, (decorSpawns[i][0] - scrollX), (decorSpawns[i][1] - scrollY), 0);
            }
        }
    }

    public void drawIntroAndFade(Graphics g) {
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
            if (introSprites != null) {

                introSprites[0].paint(g,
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

    public void drawEnemies(Graphics g) {
        // Camera rows 0 and 192 are where a type-8 exit releases the level change.
        if ((cameraY == 0 || cameraY == 192) && exitType == 8) {
            changingLevel = false;
        }

        for (int i = 0; i < enemySpawns.length; i++) {
            if (enemySprites != null) {
                if (changingLevel) {
                    hitAnimating = false;
                    if (player2.getAnimation() != 19) {
                        player2.setAnimation(19);
                    }
                }
                (enemySprites[0]).paint(g,
                        (enemyX4[i] - scrollX),
                        (enemyY4[i] - scrollY), 0);

                if (barFilling) {
                    // The bar grows symmetrically about enemyX4[i] + barWidth / 2, by 1 px per
                    // side every 3 ticks, until it spans barWidth. When barFilling is cleared it
                    // shrinks at the same rate back to 0.
                    if (barFill < barWidth / 2) {
                        frameTick2++;

                        if (frameTick2 % 3 == 0) {
                            barFill++;
                        }
                        g.setColor(0x430707);
                        g.fillRect(
                                enemyX4[i] + barWidth / 2 - barFill - scrollX, enemyY4[i] - scrollY - barHeight, 2 * barFill, barHeight
                        );
                    } else {
                        g.setColor(0x430707);
                        g.fillRect(
                                enemyX4[i] + barWidth / 2 - barFill - scrollX, enemyY4[i] - scrollY - barHeight, 2 * barFill, barHeight
                        );
                    }

                } else {
                    if (barFill != 0) {
                        frameTick2++;
                        if (frameTick2 % 3 == 0) {
                            barFill--;
                        }
                        g.setColor(0x430707);
                        g.fillRect(
                                enemyX4[i] + barWidth / 2 - barFill - scrollX, enemyY4[i] - scrollY - barHeight,
                                2 * barFill, barHeight
                        );
                    } else {
                        g.setColor(0x430707);
                        g.fillRect(
                                enemyX4[i] + barWidth / 2 - barFill - scrollX, enemyY4[i] - scrollY - barHeight,
                                2 * barFill, barHeight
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
                if (doorOpen && hitCount > 10 && (player2.getFrame() == 119 || player2.getFrame() == 121)) {
                    barFilling = false;
                }

                if (hitAnimating) {
                    cutsceneActive = true;
                    if (player2.getAnimation() != 20) {
                        player2.setAnimation(20);

                    }
                    frameTick2++;
                    // The hit cutscene lasts about 3 * (barWidth + 1) ticks of frameTick2. It then
                    // clears its own flags and resets effectTimer.
                    if (frameTick2 % 3 == 0) {
                        effectTimer++;
                    }
                    if (effectTimer > barWidth) {
                        hitAnimating = false;
                        effectTimer = 0;
                        cutsceneActive = false;
                    }
                }
            }
            drawClippedImage(g, heroImage, heroImage.getWidth() / 3,
                    heroImage.getHeight(), enemyX4[i] - scrollX - barWidth / 2,
                    enemyY4[i] - scrollY - barHeight / 2, 0, false);

            if (exitType == 0 || exitType == 1 ||
                    exitType == 2 || exitType == 3) {
                pulseTick++;
                // This is true for pulseTick values 0 to 4 of every 10, so the overlay blinks half
                // the time. The % 10 >= 0 check only fails if pulseTick goes negative after
                // overflow.
                if (pulseTick % 10 >= 0 && pulseTick % 10 <= 4) {
                    drawClippedImage(g, heroImage,
                            heroImage.getWidth() / 3, heroImage.getHeight(),
                            enemyX4[i] - scrollX - barWidth / 2, enemyY4[i] - scrollY - barHeight / 2,
                            2, false);
                }
            }
            // Exit types 4 to 7 blink frame 1, drawn 9 px higher. Types 0 to 3 blink frame 2, and
            // other types show only the base frame 0.
            if (exitType == 4 || exitType == 5 ||
                    exitType == 6 || exitType == 7) {
                pulseTick++;
                if (pulseTick % 10 >= 0 && pulseTick % 10 <= 4) {
                    drawClippedImage(g, heroImage,
                            heroImage.getWidth() / 3, heroImage.getHeight(),
                            enemyX4[i] - scrollX - barWidth / 2, enemyY4[i] - scrollY - barHeight / 2 - 9,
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
        hitAnimating = false;

        doorOpen = false;
        cameraX = 0;
        // The camera starts at the bottom of the map: map height in pixels minus 240, the screen
        // height used here.
        cameraY = (tileHeight * mapHeightTiles) - 240;

        player2.setAnimation(1);
        player2.setFrame(0);
        // The static player position is copied from the actor after it is placed, so code reading
        // playerX and playerY sees the reset spot.
        playerX = (player2).getX();
        playerY = (player2).getY();
    }


}
