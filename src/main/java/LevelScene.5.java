import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {
    private Vector effects;
    private Vector cachedItems;
    private Vector extraItems;
    public static int tileWidth;
    public static int tileHeight;
    public Camera player;
    public short baseHealth = 100;
    public boolean alerted;
    public boolean dead;
    public short energy = baseHealth;
    public byte defaultState = 1;
    public byte alertLevel = 2;
    public byte dmgHeavy = 3;
    public byte alertCounter = 0;
    public byte dmgFatal = 4;
    public boolean[] flagsA;
    public boolean[] flagsB;
    public byte[] bytesA;
    public boolean[] activated;
    public boolean[] activeOne;
    public boolean active;
    public static int difficulty = 2;
    public static int levelId;
    public Image buttonImage2;
    public Image buttonImageAlt;
    public Image bgImage;
    short[][] tileMap;
    short[][] itemPositions;
    short[][] treasurePositions;
    Sprite[] doorFrames;
    Sprite[] doorFramesAlt;
    Sprite[] coinSprites2;
    Sprite[] rockSprites;
    Sprite[] bushSprites;
    Sprite[] fenceSprites;
    Sprite[] treeSprites;
    Sprite[] stoneSprites;
    Sprite[] hedgeSprites;
    Sprite[] flowerSprites;
    Sprite[] cloudSprites;
    Sprite[] gateSprites;
    Sprite[] wallSprites;
    Sprite[] bridgeSprites;
    Sprite[] ropeSprites;
    Sprite[] boxSprites;
    Sprite[] crateSprites;
    Sprite[] barrelSprites;
    Sprite[] lampSprites;
    Sprite[] shrubSprites;
    Sprite[] postSprites;
    Sprite[] signSprites;
    Sprite[] doorSprites;
    Sprite[] stumpSprites;
    Sprite[] markerSprites;
    public short[][] shrubPositions;
    public short[][] pairTable38;
    public short[][] pairTable39;
    public short[][] doorPoints;
    public boolean[] doorOpened;
    public short[][] pairTable0;
    public short[][] bushPositions;
    public short[][] fencePositions;
    public short[][] pairTable3;
    public short[][] pairTable4;
    public short[][] hedgePositions;
    public short[][] countryItems;
    public short[][] cloudPositions;
    public short[][] gatePositions;
    public short[][] pairTable11;
    public short[][] bridgePositions;
    public short[][] pairTable13;
    public short[][] cratePositions;
    public short[][] boxPositions;
    public short[][] barrelPositions;
    public short[][] graves;
    public short[][] pairTable45;
    public short[][] markers;
    public short[][] grassPositions;
    public static int playerX;
    public static int playerY;
    public static short[] enemyX2;
    public static short[] itemXs;
    public static short[] itemYs;
    public static short[] gateX;
    public static short[] gateY;
    public static int playerWidth;
    public static int playerHeight;
    public static int scrollX;
    public static int scrollY;
    Actor player2;
    Actor[] actorsA;
    Actor[] actorsI;
    Actor currentMenuItem;
    public short bubbleX = 0;
    public short bubbleY = 0;
    public int barFullWidth = 93;
    public int barFilledWidth = barFullWidth;
    public int ammo = 100;
    public int barClipOffset = 0;
    Image bubbleImage2;
    boolean bossFight;
    int lastDialogTrap;
    public static int currentSpawn;
    public static boolean spawnHit;
    Sprite[] grassSprites;
    public boolean heroGrounded = false;
    public static Actor[] heroSpawns;
    public static short[][] spawnData;
    int delayCount = 0;
    public int dialogState = 0;
    public int spawnRoll;
    public boolean flagA;
    public boolean paused;
    public boolean flagC;
    public boolean dying3;
    public int effectX;
    public int effectY;
    public int shieldX;
    public int shieldY;
    public int effectFrame = 0;
    public int effectTicks = 0;
    public int effectOffset = 10;
    public short projX = 0;
    public short projY = 0;
    public int activeDoor = -100;
    public boolean hitTriggered;
    int stepCounter = 0;
    int[] slotValues = new int[21];

    public void drawBubbles(Graphics graphics) {
        player2.draw(graphics, 0, 0, 0);

        if (bubbleImage2 == null) {
            bubbleImage2 = Resources.getImage(7187);
        }
        // Elements are removed inside this loop without stepping the index back, so the element
        // that slides into the removed slot is not moved or drawn until the next frame.
        for (int index = 0; index < cachedItems.size(); index++) {
            // Direction 0 moves right and direction 1 moves left, 10 pixels per frame. Any other
            // direction value leaves x unchanged.
            if (((Bubble) cachedItems.elementAt(index)).direction == 0) {
                ((Bubble) cachedItems.elementAt(index)).x += 10;
            } else if (((Bubble) cachedItems.elementAt(index)).direction == 1) {
                ((Bubble) cachedItems.elementAt(index)).x -= 10;
            }
            // The bubble's x and y are screen coordinates. Adding scrollX or scrollY turns them
            // into world coordinates for the tile lookup below.
            bubbleX = (short) ((Bubble) cachedItems.elementAt(index)).x;
            bubbleY = (short) ((Bubble) cachedItems.elementAt(index)).y;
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
                        && tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 105 && ((Bubble) cachedItems.elementAt(index)).x > 10
                        && ((Bubble) cachedItems.elementAt(index)).x < 310) {
                    // Inside this branch x is already strictly between 10 and 310, and the world
                    // checks reduce to 0 <= bubbleX <= 320, so this inner test cannot be true.
                    if (bubbleX + scrollX < scrollX || bubbleX + scrollX > scrollX + 320 || ((Bubble) cachedItems.elementAt(index)).x <= 10
                            || ((Bubble) cachedItems.elementAt(index)).x >= 310) {
                        cachedItems.removeElementAt(index);
                    }
                } else {
                    // A bubble is removed once it reaches a blocking tile (79, 104 or 105 on level
                    // 2) or leaves the 10..310 screen band.
                    cachedItems.removeElementAt(index);
                }
            } else if (levelId == 3) {
                // Both comparisons test tile 45, so level 3 has a single blocking tile.
                if (tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 45 && tileMap[(bubbleX + scrollX) / tileWidth][(bubbleY + scrollY) / tileHeight] != 45
                        && ((Bubble) cachedItems.elementAt(index)).x > 10 && ((Bubble) cachedItems.elementAt(index)).x < 310) {
                    if (bubbleX + scrollX < scrollX || bubbleX + scrollX > scrollX + 320 || ((Bubble) cachedItems.elementAt(index)).x <= 10
                            || ((Bubble) cachedItems.elementAt(index)).x >= 310) {
                        cachedItems.removeElementAt(index);
                    }
                } else {
                    cachedItems.removeElementAt(index);
                }
            }
        }
    }

    public void drawBlocks(Graphics graphics) {

        for (int index = 0; index < actorsI.length; index++) {

            actorsI[index].draw(graphics, -scrollX, -scrollY, 0);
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

    public void drawDialog(Graphics graphics) {
        // The dialog sequence runs only while a door has been entered (bossFight, set in
        // drawScenery) and that door is still closed. activeDoor must already be a valid index
        // here; its initial value of -100 would fail this lookup.
        if (bossFight && !doorOpened[activeDoor]) {

            int frameTime = getFrameTime();
            currentMenuItem.update(frameTime);
            currentMenuItem.setX(doorPoints[activeDoor][0] + 40);
            currentMenuItem.setY(290);
            // Action 7 is restarted only when it is not already running or when a different door
            // has been entered. This stops the animation being reset every frame.
            if (currentMenuItem.getAction() != 7 || activeDoor != lastDialogTrap) {

                lastDialogTrap = activeDoor;
                currentMenuItem.setAction(7);
                // dialogState is 1 right after a door is entered. Restarting the sequence in that
                // state empties energy and marks the hero dead.
                if (dialogState == 1) {

                    energy = 0;
                    barClipOffset = baseHealth;
                    dead = true;

                }
            }

            // The sequence counts as finished at frame 11. The door is then opened for good, so
            // this block will not run for it again.
            if (currentMenuItem.getFrameIndex() == 11) {

                bossFight = false;
                doorOpened[activeDoor] = true;
                dialogState = 0;

            }
        }

        // This draw runs even when no dialog is active, so currentMenuItem must never be null.
        currentMenuItem.draw(graphics, -scrollX, -scrollY, 0);
    }

    public void drawTreasures(Graphics graphics) {
        int index = 0;
        while (true) {

            if (index >= treasurePositions.length) {
                break;

            }

            // The loop is bounded by treasurePositions but reads gateX and gateY. Those arrays
            // must hold at least that many entries.
            doorFrames[0].draw(graphics, gateX[index] - scrollX, gateY[index] - scrollY, 0);

            // While hitTriggered is set, the alternate door frame is drawn on top of the base
            // frame at the same spot.
            if (hitTriggered) {

                doorFramesAlt[0].draw(graphics, gateX[index] - scrollX, gateY[index] - scrollY, 0);

            }

            index++;
        }
    }

    public void updateHeroAnim() {
        player2.setAction(14);
        if (player2.getDirection() == 0) {
            // The hero is placed 2 pixels left of the spawn x when facing direction 0, and 5
            // pixels right otherwise. The result is shifted into screen space by the camera
            // offset.
            player2.setX(spawnData[currentSpawn][0] - 2 - player.getOffsetX());
        } else {

            player2.setX(spawnData[currentSpawn][0] + 5 - player.getOffsetX());
        }
    }

    /**
     * Every spawn actor is advanced by dx, then tested against the hero. The result decides
     * whether the hero stays attached to the current spawn.
     */
    public void moveHero(int dx) {
        if (heroSpawns == null) {
            return;
        }

        int index = 0;
        while (true) {

            if (index >= heroSpawns.length) {
                break;
            }

            heroSpawns[index].update(dx);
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
            spawnHit = true;
            if (player2.getAction() == 13 || player2.getAction() == 14 || player2.getAction() == 17 || player2.getAction() == 18 || player2.getAction() == 15) {
                // In actions 14 and 15 the hero follows the spawn's frame step. Steps 0 and 2 add
                // no offset, step 1 adds -2, and any other step adds +2. For example, facing 0 at
                // step 1 gives spawn x - 2 - 2.
                if (player2.getAction() == 14 || player2.getAction() == 15) {
                    int offset;
                    if (player2.getDirection() == 0) {
                        offset = 0;
                        int step = heroSpawns[currentSpawn].getFrameStep();
                        if (step == 0 || step == 2) {
                            offset = 0;
                        } else if (step == 1) {
                            offset = -2;
                        } else {
                        	offset = 2;
                        }
                        player2.setX(spawnData[currentSpawn][0] - 2 + offset - player.getOffsetX());
                    } else {
                        offset = 0;
                        int step = heroSpawns[currentSpawn].getFrameStep();
                        if (step == 0 || step == 2) {
                            offset = 0;
                        } else if (step == 1) {
                            offset = -2;
                        } else {

                            offset = 2;
                        }
                        player2.setX(spawnData[currentSpawn][0] + 5 + offset - player.getOffsetX());
                    }
                }
                return;
            } else {
                // In actions 17, 18, 21 or 22 the hero switches to the spawn it just touched.
                // checkCollision stores that spawn's index in checkpointX.
                currentSpawn = checkpointX;
                updateHeroAnim();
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
            grassSprites = Resources.loadSprites(5149);
        }
        for (int index = 0; index < grassPositions.length; index++) {
            grassSprites[0].draw(graphics, grassPositions[index][0] - scrollX, grassPositions[index][1] - scrollY, 0);
        }
    }

    public void loadLevelObjects() {
        if (levelId == 5) {
            Sprite[] sprites = Resources.loadSprites(5150);
            Animation anim = Resources.loadAnimation(5121);
            // Loading is finished before the sprites are attached to the animation.
            Resources.finishLoading();
            anim.setSprites(sprites);
            // The spawn count comes from delayCount, and spawnData needs at least that many rows
            // of {x, y, action}. If delayCount is 0, the array is empty and moveHero does no work.
            heroSpawns = new Actor[delayCount];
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

    private static Hitbox[] hitboxesA;
    private static Hitbox[] hitboxesB;
    static int checkpointX;

    /**
     * On a hit, this returns true and stores the index of the first overlapping actor in
     * checkpointX. On a miss, checkpointX keeps its old value.
     */
    public boolean checkCollision(Actor[] actors, Actor actor) {
        int found = 0;
        if (actors != null && actor != null) {
            for (int actorIndex = 0; actorIndex < actors.length; actorIndex++) {
                // Only actors near the visible area are tested.
                if (actors[actorIndex].getX() - player.getOffsetX() >= -160 && actors[actorIndex].getX() - player.getOffsetX() <= 480) {
                    int count = actors[actorIndex].getLayerCount();
                    for (int partIndex = 0; partIndex < count; partIndex++) {
                        // The hitboxes are written into shared static arrays, so this method must
                        // not be called re-entrantly. The offsets added below change the shared
                        // boxes in place.
                        int hitCount = actors[actorIndex].getHitboxes(hitboxesA, partIndex);
                        for (int hitIndex = 0; hitIndex < hitCount; hitIndex++) {
                            Hitbox actorBox = hitboxesA[hitIndex];
                            // The actor boxes are moved into screen space by subtracting the
                            // camera offset. The other actor's boxes only get its own position
                            // added, so that actor's position is taken to be in screen space
                            // already.
                            actorBox.x += actors[actorIndex].posX - player.getOffsetX();
                            actorBox.y += actors[actorIndex].posY - player.getOffsetY();
                            int count2 = actor.getLayerCount();
                            for (int otherPartIndex = 0; otherPartIndex < count2; otherPartIndex++) {
                                int otherHitCount = actor.getHitboxes(hitboxesB, otherPartIndex);
                                for (int otherHitIndex = 0; otherHitIndex < otherHitCount; otherHitIndex++) {
                                    Hitbox otherBox = hitboxesB[otherHitIndex];
                                    otherBox.x += actor.posX;
                                    otherBox.y += actor.posY;
                                    if (otherBox.intersects(actorBox)) {
                                        checkpointX = actorIndex;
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
        for (index = 0; index < countryItems.length; index++) {
            flowerSprites[0].draw(graphics, countryItems[index][0] - scrollX / 4, countryItems[index][1] - scrollY, 0);
        }
        for (index = 0; index < pairTable3.length; index++) {
            treeSprites[0].draw(graphics, pairTable3[index][0] - scrollX / 4, pairTable3[index][1] - scrollY, 0);
        }
        for (index = 0; index < pairTable4.length; index++) {
            stoneSprites[0].draw(graphics, pairTable4[index][0] - scrollX / 4, pairTable4[index][1] - scrollY, 0);
        }
        for (index = 0; index < hedgePositions.length; index++) {
            hedgeSprites[0].draw(graphics, hedgePositions[index][0] - scrollX / 4, hedgePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < fencePositions.length; index++) {
            // The layer divisors run 4, 3, 2, 1. For example, with scrollX 120 the layers shift by
            // 30, 40, 60 and 120 pixels.
            fenceSprites[0].draw(graphics, fencePositions[index][0] - scrollX / 3, fencePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < pairTable0.length; index++) {
            rockSprites[0].draw(graphics, pairTable0[index][0] - scrollX / 3, pairTable0[index][1] - scrollY, 0);
        }
        for (index = 0; index < bushPositions.length; index++) {
            bushSprites[0].draw(graphics, bushPositions[index][0] - scrollX / 3, bushPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < boxPositions.length; index++) {
            boxSprites[0].draw(graphics, boxPositions[index][0] - scrollX / 2, boxPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < barrelPositions.length; index++) {
            barrelSprites[0].draw(graphics, barrelPositions[index][0] - scrollX / 2, barrelPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < cratePositions.length; index++) {
            crateSprites[0].draw(graphics, cratePositions[index][0] - scrollX / 2, cratePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < pairTable11.length; index++) {
            wallSprites[0].draw(graphics, pairTable11[index][0] - scrollX, pairTable11[index][1] - scrollY, 0);
        }
        for (index = 0; index < pairTable13.length; index++) {
            ropeSprites[0].draw(graphics, pairTable13[index][0] - scrollX, pairTable13[index][1] - scrollY, 0);
        }
        for (index = 0; index < graves.length; index++) {
            lampSprites[0].draw(graphics, graves[index][0] - scrollX, graves[index][1] - scrollY, 0);
        }
        for (index = 0; index < bridgePositions.length; index++) {
            bridgeSprites[0].draw(graphics, bridgePositions[index][0] - scrollX, bridgePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < cloudPositions.length; index++) {
            cloudSprites[0].draw(graphics, cloudPositions[index][0] - scrollX, cloudPositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < gatePositions.length; index++) {
            gateSprites[0].draw(graphics, gatePositions[index][0] - scrollX, gatePositions[index][1] - scrollY, 0);
        }
        for (index = 0; index < pairTable38.length; index++) {
            postSprites[0].draw(graphics, pairTable38[index][0] - scrollX, pairTable38[index][1] - scrollY, 0);
        }

        for (index = 0; index < doorPoints.length; index++) {
            if (doorPoints[index][0] - player.getOffsetX() >= -160 && doorPoints[index][0] - player.getOffsetX() <= 480) {
                doorSprites[0].draw(graphics, doorPoints[index][0] - scrollX, doorPoints[index][1] - scrollY, 0);
                // The trigger is a 25x10 zone at offset (+30, -25) from the door's screen
                // position, tested against the hero's box. The hero's box is centred on playerX
                // and extends up from playerY.
                if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, doorPoints[index][0] - scrollX + 30, doorPoints[index][1] - scrollY - 25, 25,
                        10) && activeDoor != index) {
                    activeDoor = index;
                    bossFight = true;
                    dialogState = 1;
                }
            }
        }
        for (index = 0; index < markers.length; index++) {
            markerSprites[0].draw(graphics, markers[index][0] - scrollX, markers[index][1] - scrollY, 0);
        }
    }

    public void drawTrees(Graphics graphics) {
        for (int index = 0; index < pairTable39.length; index++) {
            signSprites[0].draw(graphics, pairTable39[index][0] - scrollX, pairTable39[index][1] - scrollY, 0);
        }
    }

    public void drawRocks(Graphics graphics) {
        for (int index = 0; index < pairTable45.length; index++) {
            stumpSprites[0].draw(graphics, pairTable45[index][0] - scrollX, pairTable45[index][1] - scrollY, 0);
        }
    }

    public void drawBushes(Graphics graphics) {
        for (int index = 0; index < shrubPositions.length; index++) {
            shrubSprites[0].draw(graphics, shrubPositions[index][0] - scrollX, shrubPositions[index][1] - scrollY, 0);
        }
    }

    public void spawnPickups() {
        // Each roll is made only while its drop is not already pending, which gives at most one
        // health drop and one ammo drop at a time. randomInRange comes from the base class, so its
        // exact odds are not shown here.
        if (energy < baseHealth / 2 && !flagA) {
            spawnRoll = randomInRange(0, 2, 10);
            if (spawnRoll == 1) {
                flagA = true;
                paused = true;
            }
        }
        if (ammo < 30 && !flagC) {
            spawnRoll = randomInRange(0, 1, 10);
            if (spawnRoll == 1) {
                flagC = true;
                dying3 = true;
            }
        }
    }

    public void updatePickups(Graphics graphics) {
        // The shared animation frame advances every 4 ticks and wraps from 5 back to 0, which
        // gives frames 0..4.
        effectTicks++;
        if (effectTicks % 4 == 0) {
            effectFrame++;
        }
        if (effectFrame > 4) {
            effectFrame = 0;
        }
        if (paused) {
            graphics.drawImage(buttonImageAlt, effectX - scrollX, effectY - scrollY, 20);
            // The strip is split into four frames (width / 4), yet effectFrame can reach 4, one
            // past the last frame.
            drawClippedImage(graphics, bgImage, bgImage.getWidth() / 4, bgImage.getHeight(), effectX - scrollX - 7, effectY - scrollY - effectOffset, effectFrame, false);
        }
        if (dying3) {
            graphics.drawImage(buttonImage2, shieldX - scrollX, shieldY - scrollY, 20);
            drawClippedImage(graphics, bgImage, bgImage.getWidth() / 4, bgImage.getHeight(), shieldX - scrollX, shieldY - scrollY - effectOffset, effectFrame, false);
        }

        if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, effectX - scrollX, effectY - scrollY, buttonImageAlt.getWidth(), buttonImageAlt.getHeight())
                && paused) {
            paused = false;
            // Health gives +40, and applyDamage is then called to redraw the bar. If alertCounter
            // matches a damage level, that damage is also applied.
            energy += 40;

            applyDamage();

        }
        if (rectsOverlap(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight, shieldX - scrollX, shieldY - scrollY, buttonImage2.getWidth(), buttonImage2.getHeight())
                && dying3) {
            dying3 = false;
            // The active flag is cleared only when the shield is collected with ammo at zero or
            // below, before the +20 is added.
            if (ammo <= 0) {
                active = false;
            }
            ammo += 20;
        }
    }

    public void drawTraps(Graphics graphics) {
        for (int index = 0; index < actorsA.length; index++) {
            // Once a trap is spent (flagsB), it is no longer drawn or updated.
            if (!flagsB[index]) {
                actorsA[index].draw(graphics, -scrollX, -scrollY, 0);
            }
            if (flagsA[index] && !flagsB[index]) {
                bytesA[index]++;

                // On the fifth tick after a trap fires, drop spawn points are placed at the trap's
                // x, 10 pixels above the hero. This happens only when no drop is currently shown.
                if (bytesA[index] == 5 && !dying3 && !paused) {
                    effectX = enemyX2[index];
                    effectY = playerY + scrollY - 10;
                    shieldX = enemyX2[index];
                    shieldY = playerY + scrollY - 10;
                    spawnPickups();
                }
            }
            // bytesA starts at 0, so this check is already true on the first frame flagsA is set.
            // The tick-5 drop roll above can then never run.
            if (flagsA[index] && bytesA[index] % 6 == 0) {
                bytesA[index] = 6;
                flagsB[index] = true;
            }
        }
    }

    public void drawShots(Graphics graphics) {

        for (int index = 0; index < effects.size(); index++) {
            if (((Bubble) effects.elementAt(index)).direction == 0) {
                ((Bubble) effects.elementAt(index)).x += 7;
            } else if (((Bubble) effects.elementAt(index)).direction == 1) {
                ((Bubble) effects.elementAt(index)).x -= 7;
            }
            projX = (short) ((Bubble) effects.elementAt(index)).x;
            projY = (short) ((Bubble) effects.elementAt(index)).y;
            if (((Bubble) effects.elementAt(index)).direction == 0) {
                drawClippedImage(graphics, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 1, false);
            } else if (((Bubble) effects.elementAt(index)).direction == 1) {
                drawClippedImage(graphics, bubbleImage2, bubbleImage2.getWidth() / 2, bubbleImage2.getHeight(), projX, projY, 0, false);
            }

            // The shot is removed when it reaches tile 104 or 105 on any level, or tile 79 on
            // level 2 only.
            if (tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] != 104 && tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] != 105
                    && (tileMap[(projX + scrollX) / tileWidth][(projY + scrollY) / tileHeight] != 79 || levelId != 2)) {
                // A shot that hits the hero raises the alert at the lowest damage level. The
                // damage itself is applied later, in applyDamage.
                if (rectsOverlap(projX, projY, 6, 2, playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight) && !dead) {
                    effects.removeElementAt(index);
                    alerted = true;
                    alertCounter = defaultState;
                } else if (projX + scrollX < scrollX || projX + scrollX > scrollX + 320) {
                    effects.removeElementAt(index);
                }
            } else {
                effects.removeElementAt(index);
            }
        }
    }

    public void applyDamage() {
        if (alertCounter == defaultState) {
            energy--;
        } else if (alertCounter == alertLevel) {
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
}
