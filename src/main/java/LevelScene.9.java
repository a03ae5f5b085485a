import java.util.Vector;

public class LevelScene extends BaseCanvas {
    public byte maxHits = 3;
    public boolean alerted;
    public byte alertLevel = 2;
    public byte alertCounter = 0;

    public boolean[] flagsA;
    public boolean[] flagsB;
    public boolean[] flagsC;

    public byte[] bytesB;

    public boolean active;
    public boolean attackPending;
    public byte[] bytesL;
    short[][] tileMap;
    short[][] pairTable14;
    short[] extras14;

    public static short[] enemyX2;
    public static short[] enemyY2;

    public static short[] groupAX;
    public static short[] groupAY;

    public static boolean attackLatched;
    public static int levelId;

    public static int playerX;
    public static int playerY;

    public boolean bulletReady = false;
    public static int playerWidth;
    public static int playerHeight;
    public static int scrollX;
    public static int scrollY;
    public static int tileWidth;
    public static int tileHeight;
    public int endX     = 3560;
    public boolean endingReached = false;
    public boolean armed = false;

    byte currentIndex;

    byte[] bytesA14;
    byte[] bytesB14;
    public static boolean collided;
    public static boolean[] flagsX14;

    private Vector hazards;
    private Vector effects;
    public static byte shotCounter;
    byte targetIndex   = 10;
    boolean leftHit;
    boolean rightHit;

    public static boolean exitOpen;

    public static boolean canMoveLeft;
    public boolean engaged2;
    public int screenWidth2   = 320;

    public Player player;
    Actor player2;
    Actor[] actorsA;

    /**
     * Runs once per frame for every enemy slot. It moves patrolling enemies, lets enemies in range
     * fire bubbles, applies melee and bubble hits, and turns a slot dead by setting flagsA. The
     * step argument is passed unchanged to each actor's update and to the tick helpers. Per-enemy
     * state lives in parallel arrays indexed by slot: enemyX2/enemyY2 hold world coordinates,
     * bytesA14/bytesB14 the current frame size, flagsA dead, flagsB skipped, bytesB the hit count,
     * and pairTable14/extras14 the patrol origin and length. Every one of these must be at least
     * actorsA.length long.
     */
    public void updateSprites(int step) {
        // The loop counter is the currentIndex field rather than a local, so it persists after the
        // loop. Being a byte, it limits this loop to 127 slots. Code that reads currentIndex
        // during the loop sees the slot being processed.
        for (this.currentIndex = 0; this.currentIndex < this.actorsA.length; this.currentIndex++) {
            // Only enemies from 160 px behind to 480 px ahead of the player on x are updated; the
            // rest keep their position and state unchanged. Slots with flagsB set are skipped
            // entirely, including the bubble hit test further down.
            if (enemyX2[this.currentIndex] - this.player.getX() >= -160
                    && enemyX2[this.currentIndex] - this.player.getX() <= 480
                    && !this.flagsB[this.currentIndex]) {
                // The result of update is kept in the static collided. Many later state changes
                // are gated on it, so it must be assigned before any of the branches below read
                // it.
                collided = this.actorsA[this.currentIndex].update(step);
                if (levelId == 2 || levelId == 3) {
                    // In levels 2 and 3, standing within 10 px of the enemy's screen position on
                    // both axes, measured from the player's horizontal centre, marks the slot in
                    // flagsC, blocks leftward movement and sets engaged2. Leaving that range
                    // clears engaged2, but only for a slot that had been marked. canMoveLeft is
                    // never set back to true in this method.
                    if (Math.abs((playerX + playerWidth / 2) - (enemyX2[this.currentIndex] - scrollX)) < 10
                            && !this.flagsA[this.currentIndex]
                            && Math.abs(playerY - (enemyY2[this.currentIndex] - scrollY)) < 10) {
                        this.flagsC[this.currentIndex] = true;
                        canMoveLeft = false;
                        if (this.flagsC[this.currentIndex]) {
                            this.engaged2 = true;
                        }
                    } else if (this.flagsC[this.currentIndex] == true) {
                        this.flagsC[this.currentIndex] = false;
                        this.engaged2 = false;
                    }
                }
                // Same proximity rule as above for level 5, except the horizontal reach is 30 px
                // instead of 10 px. The vertical reach stays 10 px.
                if (levelId == 5) {
                    if (Math.abs((playerX + playerWidth / 2) - (enemyX2[this.currentIndex] - scrollX)) < 30
                            && !this.flagsA[this.currentIndex]
                            && Math.abs(playerY - (enemyY2[this.currentIndex] - scrollY)) < 10) {
                        this.flagsC[this.currentIndex] = true;
                        canMoveLeft = false;
                        if (this.flagsC[this.currentIndex]) {
                            this.engaged2 = true;
                        }
                    } else if (this.flagsC[this.currentIndex] == true) {
                        this.flagsC[this.currentIndex] = false;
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
                        enemyX2[this.currentIndex] - scrollX - 3 * this.screenWidth2 / 4 + 5,
                        enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex],
                        50,
                        this.bytesB14[this.currentIndex])
                        && !this.flagsA[this.currentIndex]
                        && this.playerY - 8 > enemyY2[this.currentIndex] - scrollY
                        && this.targetIndex != this.currentIndex) {
                    this.targetIndex = this.currentIndex;
                    // State 5 starts the sinking movement handled in the extras14 == 0 branch
                    // further down. active and bytesL are cleared so that this enemy no longer
                    // counts as in contact with the player.
                    this.actorsA[this.currentIndex].setState(5);
                    this.active = false;
                    this.bytesL[this.currentIndex] = 0;
                } else if (rectsOverlap(this.playerX - this.playerWidth / 2,
                        this.playerY - this.playerHeight,
                        this.playerWidth,
                        this.playerHeight,
                        enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                        enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex],
                        this.bytesA14[this.currentIndex],
                        this.bytesB14[this.currentIndex]) && !this.flagsA[this.currentIndex]) {
                    this.bulletReady = false;
                    // bytesL marks this slot as touching the player; the non-overlap branch below
                    // clears it again. bytesL is set to 1 right before the test on the next line,
                    // so that test always sees 1.
                    this.bytesL[this.currentIndex] = 1;
                    if (this.bytesL[this.currentIndex] == 1 && !this.flagsA[this.currentIndex] && !this.active) {
                        if (playerX + scrollX < enemyX2[this.currentIndex]) {
                            this.actorsA[this.currentIndex].setFacing(2);
                        } else {
                            this.actorsA[this.currentIndex].setFacing(0);
                        }

                        // Slot 4 never sets active, so touching it never latches the shared active
                        // flag.
                        if (currentIndex != 4) {
                            this.active = true;
                        }
                    } else if (this.bytesL[this.currentIndex] == 1 && !this.flagsA[this.currentIndex] && this.active && this.player2.getState() == this.alertLevel) {
                        this.active = false;
                    }

                    // attackPending is consumed by the first overlapping enemy this frame. An
                    // attack therefore damages at most one enemy, the lowest-numbered one
                    // processed.
                    if (this.attackPending) {
                        this.attackPending = false;
                        this.bytesB[this.currentIndex]++;
                        // Melee kills at maxHits - 1, one hit sooner than bubbles, which use
                        // maxHits further down. With maxHits = 3, the second melee hit kills. The
                        // hit count is reset so that the slot starts from zero if it is reused.
                        if (this.bytesB[this.currentIndex] >= this.maxHits - 1) {
                            if (this.actorsA[this.currentIndex].getState() != 1) {
                                this.actorsA[this.currentIndex].setState(1);
                                this.flagsA[this.currentIndex] = true;
                                this.bytesB[this.currentIndex] = 0;
                            }
                        } else if (levelId == 3) {
                            // In level 3, a melee hit only plays the hurt state 6 once the enemy
                            // is lower than y 276, and never over the dead state 1.
                            if (enemyY2[this.currentIndex] > 276 && (!collided || this.actorsA[this.currentIndex].getState() != 6) && this.actorsA[this.currentIndex].getState() != 1) {
                                this.actorsA[this.currentIndex].setState(6);
                            }
                        } else if ((!collided || this.actorsA[this.currentIndex].getState() != 6) && this.actorsA[this.currentIndex].getState() != 1) {
                            this.actorsA[this.currentIndex].setState(6);
                        }
                    }
                    // Contact always turns the enemy to face the player. Facing 2 looks left and 0
                    // looks right, judged from the player's world x (playerX + scrollX).
                    if (playerX + scrollX < enemyX2[this.currentIndex]) {
                        this.actorsA[this.currentIndex].setFacing(2);
                    } else {
                        this.actorsA[this.currentIndex].setFacing(0);
                    }
                    // Contact switches a live enemy other than slot 4 into state 7 and raises the
                    // alert. alertCounter restarts at alertLevel. While collided is true and the
                    // state is already 7, the state is not set again.
                    if (((!collided) || this.actorsA[this.currentIndex].getState() != 7) && !this.flagsA[this.currentIndex] && this.currentIndex != 4) {
                        this.actorsA[this.currentIndex].setState(7);
                        this.alerted = true;
                        this.alertCounter = this.alertLevel;
                    }
                } else {
                    // Contact just ended: release active and the contact mark. This happens only
                    // once, because bytesL is cleared here.
                    if (this.bytesL[this.currentIndex] == 1) {
                        this.active = false;
                        this.bytesL[this.currentIndex] = 0;
                    }

                    // A non-zero extras14 marks a patrolling enemy. It walks between
                    // pairTable14[i][0] and that value plus extras14[i]. Slot 3 uses a trigger box
                    // that starts at the patrol origin and is 100 px wider than the patrol. Other
                    // slots start 120 px earlier and are 140 px wider.
                    if (this.extras14[this.currentIndex] != 0) {
                        if (this.currentIndex == 3) {
                            if (rectsOverlap(this.playerX,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    this.playerHeight,
                                    this.pairTable14[this.currentIndex][0] - scrollX,
                                    (this.pairTable14[this.currentIndex][1]) - this.bytesB14[this.currentIndex] - scrollY,
                                    this.extras14[this.currentIndex] + 100,
                                    this.bytesB14[this.currentIndex]) && enemyX2[this.currentIndex] > scrollX && enemyX2[this.currentIndex] < scrollX + 320 && enemyY2[this.currentIndex] > scrollY && enemyY2[this.currentIndex] < scrollY + 240) {
                                if (playerX + scrollX < enemyX2[this.currentIndex]) {
                                    this.actorsA[this.currentIndex].setFacing(2);
                                } else {
                                    this.actorsA[this.currentIndex].setFacing(0);
                                }
                                // While collided is true and the enemy is already in state 3, the
                                // tick is skipped so that the current animation is not restarted.
                                if ((!collided || this.actorsA[this.currentIndex].getState() != 3) && !this.flagsA[this.currentIndex]) {
                                    tickHammer(step, collided);
                                    // The frame size is refreshed right after the tick because the
                                    // bubble spawn points below are computed from it.
                                    this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                    this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                    // shotCounter is static and shared by every enemy. Firing by
                                    // one enemy resets the cadence for all of them.
                                    shotCounter++;
                                    // Action 29 fires whenever frame 0 or 2 is showing, with no
                                    // counter gate. Action 31 waits until the shared counter
                                    // exceeds 4. The counter resets even when the frame matched
                                    // neither 0 nor 2 and no bubble was spawned.
                                    if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                        if (this.actorsA[this.currentIndex].getAction() == 29) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                // Frame 0 spawns the bubble at the enemy's right
                                                // edge with direction 0. Frame 2 spawns it at the
                                                // left edge with direction 1. Both appear 20 px
                                                // above mid-height; action 31 uses 13 px instead.
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.currentIndex].getAction() == 31)
                                                && shotCounter > 4) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            } else {
                                // Patrol outside the trigger: walk right 2 px per frame until x
                                // reaches origin + extras14, then flagsX14 latches the return walk
                                // left down to the origin. Once x is at or left of the origin, the
                                // flag clears and the walk right resumes. Example: origin 100,
                                // extras 50 patrols x from about 100 to 150. flagsX14 is static,
                                // so it is shared across scene instances.
                                if (enemyX2[this.currentIndex] < this.pairTable14[this.currentIndex][0] + this.extras14[this.currentIndex] && !this.flagsX14[this.currentIndex] && !this.flagsA[this.currentIndex]) {
                                    this.actorsA[this.currentIndex].setFacing(0);
                                    enemyX2[this.currentIndex] += 2;
                                } else if (enemyX2[this.currentIndex] > this.pairTable14[this.currentIndex][0] && !this.flagsA[this.currentIndex]) {
                                    this.flagsX14[this.currentIndex] = true;
                                    this.actorsA[this.currentIndex].setFacing(2);
                                    enemyX2[this.currentIndex] -= 2;
                                } else {
                                    this.flagsX14[this.currentIndex] = false;
                                }
                                // While patrolling, a live enemy is put in state 0 unless collided
                                // is true.
                                if (!collided && !this.flagsA[this.currentIndex]) {
                                    this.actorsA[this.currentIndex].setState(0);
                                }
                            }
                        } else {
                            // Non-slot-3 patrol trigger: the box starts 120 px before the origin
                            // and spans extras14 + 140. Example: origin 400, extras 60 gives x
                            // 280..480 in world terms.
                            if (rectsOverlap(this.playerX,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    this.playerHeight,
                                    this.pairTable14[this.currentIndex][0] - scrollX - 120,
                                    (this.pairTable14[this.currentIndex][1]) - this.bytesB14[this.currentIndex] - scrollY,
                                    this.extras14[this.currentIndex] + 140,
                                    this.bytesB14[this.currentIndex]) && enemyX2[this.currentIndex] > scrollX && enemyX2[this.currentIndex] < scrollX + 320 && enemyY2[this.currentIndex] > scrollY && enemyY2[this.currentIndex] < scrollY + 240) {
                                if (playerX + scrollX < enemyX2[this.currentIndex]) {
                                    this.actorsA[this.currentIndex].setFacing(2);
                                } else {
                                    this.actorsA[this.currentIndex].setFacing(0);
                                }
                                if ((!collided || this.actorsA[this.currentIndex].getState() != 3) && !this.flagsA[this.currentIndex]) {
                                    tickHammer(step, collided);
                                    this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                    this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                    shotCounter++;
                                    if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                        if (this.actorsA[this.currentIndex].getAction() == 29) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.currentIndex].getAction() == 31)
                                                && shotCounter > 4) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            } else {
                                if (enemyX2[this.currentIndex] < this.pairTable14[this.currentIndex][0] + this.extras14[this.currentIndex] && !this.flagsX14[this.currentIndex] && !this.flagsA[this.currentIndex]) {
                                    this.actorsA[this.currentIndex].setFacing(0);
                                    enemyX2[this.currentIndex] += 2;
                                } else if (enemyX2[this.currentIndex] > this.pairTable14[this.currentIndex][0] && !this.flagsA[this.currentIndex]) {
                                    this.flagsX14[this.currentIndex] = true;
                                    this.actorsA[this.currentIndex].setFacing(2);
                                    enemyX2[this.currentIndex] -= 2;
                                } else {
                                    this.flagsX14[this.currentIndex] = false;
                                }
                                if (!collided && !this.flagsA[this.currentIndex]) {
                                    this.actorsA[this.currentIndex].setState(0);
                                }
                            }
                        }
                    } else if (this.extras14[this.currentIndex] == 0) {
                        // Level 5 with no patrol: an enemy lower than y 310 rises 5 px per frame
                        // while the player is near. The box starts 130 px left of the enemy, is
                        // four frame widths wide, and counts twice the player's height.
                        if (levelId == 5 && enemyY2[this.currentIndex] > 310 && rectsOverlap(
                                this.playerX - this.playerWidth / 2,
                                this.playerY - this.playerHeight,
                                this.playerWidth,
                                2 * this.playerHeight,
                                enemyX2[this.currentIndex] - scrollX - 130,
                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex],
                                4 * this.bytesA14[this.currentIndex],
                                this.bytesB14[this.currentIndex]) && !this.flagsA[this.currentIndex]) {
                            enemyY2[this.currentIndex] -= 5;
                        }
                        // Level 3 sinking (state 5) takes precedence over the facing and attack
                        // logic below for this slot.
                        if (levelId == 3 && this.actorsA[this.currentIndex].getState() == 5) {
                            // state 5: sink until 210 px below the top of the view
                            this.actorsA[this.currentIndex].setX(enemyX2[this.currentIndex] + this.actorsA[this.currentIndex].getOffsetX());
                            this.actorsA[this.currentIndex].setY(enemyY2[this.currentIndex] + this.actorsA[this.currentIndex].getOffsetY());
                            try {
                                // The test is screen-relative, so scrolling changes when the
                                // sinking stops. The enemy moves down 3 px per frame, then
                                // switches to state 3 unless collided is true.
                                if (enemyY2[this.currentIndex] - scrollY < 210) {
                                    enemyY2[this.currentIndex] += 3;
                                } else if (!collided) {
                                    this.actorsA[this.currentIndex].setState(3);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Stationary enemies turn to face the player every frame before any
                            // attack logic runs.
                            if (playerX + scrollX < enemyX2[this.currentIndex]) {
                                this.actorsA[this.currentIndex].setFacing(2);
                            } else {
                                this.actorsA[this.currentIndex].setFacing(0);
                            }
                            // Level 5, upper enemies (y < 288): when the player is within a box
                            // starting 160 px to the left, the enemy first charges right. It moves
                            // 15 px per frame until it passes its origin + 60, and only then
                            // starts attacking.
                            if (levelId == 5 && enemyY2[this.currentIndex] < 288 && rectsOverlap(
                                    this.playerX - this.playerWidth / 2,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    2 * this.playerHeight,
                                    enemyX2[this.currentIndex] - scrollX - 160,
                                    enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex],
                                    4 * this.bytesA14[this.currentIndex],
                                    this.bytesB14[this.currentIndex]) && !this.flagsA[this.currentIndex]) {
                                if (enemyX2[this.currentIndex] < this.pairTable14[this.currentIndex][0] + 60) {
                                    if (!this.flagsA[this.currentIndex]) {
                                        this.actorsA[this.currentIndex].setFacing(0);
                                        if (!collided) {
                                            this.actorsA[this.currentIndex].setState(0);
                                        }
                                        enemyX2[this.currentIndex] += 15;
                                        // Tile lookup from the enemy's screen position divided by
                                        // the tile size. The result must fall inside tileMap: an
                                        // enemy off to the left or above the view gives a negative
                                        // index, which throws. Until the tile under the enemy is
                                        // 48, it drops 4 px per frame.
                                        if (this.tileMap[(enemyX2[this.currentIndex] - scrollX) / tileWidth][(enemyY2[this.currentIndex] - scrollY) / tileHeight] != 48) {
                                            enemyY2[this.currentIndex] += 4;
                                        }
                                    }
                                } else if (!this.flagsA[this.currentIndex] && (!collided || this.actorsA[this.currentIndex].getState() == 4)) {
                                    tickHammer(step, collided);
                                    this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                    this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                    shotCounter++;
                                    if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                        if (this.actorsA[this.currentIndex].getAction() == 29 && shotCounter > 5) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.currentIndex].getAction() == 31)
                                                && shotCounter > 5) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            } else if (levelId == 5
                                    && enemyY2[this.currentIndex] >= 288
                                    && rectsOverlap(this.playerX - this.playerWidth / 2,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    2 * this.playerHeight,
                                    enemyX2[this.currentIndex] - scrollX - 200,
                                    enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex],
                                    4 * this.bytesA14[this.currentIndex],
                                    this.bytesB14[this.currentIndex])
                                    && !this.flagsA[this.currentIndex]) {
                                shotCounter++;
                                if ((!collided || this.actorsA[this.currentIndex].getState() != 3) && !this.flagsA[this.currentIndex]) {
                                    // At y 290 or lower the second walker animation is ticked
                                    // instead of the hammer. y 288 and 289 still use the hammer.
                                    if (enemyY2[this.currentIndex] >= 290) {
                                        tickSecondWalker(step, collided);
                                    } else {
                                        tickHammer(step, collided);
                                    }

                                    this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                    this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                    shotCounter++;
                                    if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                        if (this.actorsA[this.currentIndex].getAction() == 29 && shotCounter > 17) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        } else if ((this.actorsA[this.currentIndex].getAction() == 31)
                                                && shotCounter > 35) {
                                            if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 0));
                                            } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                this.effects.addElement(
                                                        new Bubble(
                                                                enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                (byte) 1));
                                            }
                                            shotCounter = 0;
                                        }
                                    }
                                }
                            }
                            // This wide trigger box runs even when a level 5 branch above already
                            // acted this frame. It starts 220 px before the origin, spans extras14
                            // + 440 (440 px when extras14 is 0) and covers only the upper half of
                            // the frame height. It also requires the enemy to be inside the
                            // 320x240 view.
                            if (rectsOverlap(
                                    this.playerX,
                                    this.playerY - this.playerHeight,
                                    this.playerWidth,
                                    this.playerHeight,
                                    this.pairTable14[this.currentIndex][0] - scrollX - 220,
                                    (this.pairTable14[this.currentIndex][1]) - this.bytesB14[this.currentIndex] / 2 - scrollY,
                                    this.extras14[this.currentIndex] + 440,
                                    this.bytesB14[this.currentIndex] / 2) && enemyX2[this.currentIndex] > scrollX && enemyX2[this.currentIndex] < scrollX + 320 && enemyY2[this.currentIndex] > scrollY && enemyY2[this.currentIndex] < scrollY + 240) {
                                // In level 2, slots 4 and 5 are scripted pair enemies. All other
                                // slots attack with the thresholds 17 and 35 against a counter
                                // that moves by 2 per frame.
                                if (levelId == 2) {
                                    if (this.currentIndex != 4 && this.currentIndex != 5) {
                                        shotCounter++;
                                        if ((!collided || this.actorsA[this.currentIndex].getState() != 3) && !this.flagsA[this.currentIndex]) {
                                            tickHammer(step, collided);
                                            this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                            this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                            shotCounter++;
                                            if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                                if (this.actorsA[this.currentIndex].getAction() == 29 && shotCounter > 17) {
                                                    if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                        this.effects.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                        enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                        (byte) 0));
                                                    } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                        this.effects.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                        enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                        (byte) 1));
                                                    }
                                                    shotCounter = 0;
                                                } else if ((this.actorsA[this.currentIndex].getAction() == 31)
                                                        && shotCounter > 35) {
                                                    if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                        this.effects.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                        enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                        (byte) 0));
                                                    } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                        this.effects.addElement(
                                                                new Bubble(
                                                                        enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                        enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                        (byte) 1));
                                                    }
                                                    shotCounter = 0;
                                                }
                                            }
                                        }
                                    } else if (this.currentIndex == 4) {
                                        // Slot 4: once the player's world x passes endX (3560 by
                                        // default) while slot 4 is alive, the ending sequence
                                        // starts and attackLatched is set. Killing slot 4 clears
                                        // endingReached again but leaves attackLatched set.
                                        if (playerX + scrollX > this.endX && !this.flagsA[this.currentIndex]) {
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
                                        if (this.armed && exitOpen && enemyX2[this.currentIndex] + this.bytesA14[this.currentIndex] - scrollX < playerX) {
                                            if (enemyX2[this.currentIndex] > this.pairTable14[this.currentIndex][0] - 60) {
                                                if (!this.flagsA[this.currentIndex]) {
                                                    this.actorsA[this.currentIndex].setFacing(2);
                                                    if (!collided) {
                                                        this.actorsA[this.currentIndex].setState(0);
                                                    }
                                                    enemyX2[this.currentIndex] -= 8;
                                                    // Until the tile under it is 109, slot 4 drops 2 px
                                                    // per frame. The same index bounds apply as for the
                                                    // tile lookup above.
                                                    if (this.tileMap[(enemyX2[this.currentIndex] - scrollX) / tileWidth][(enemyY2[this.currentIndex] - scrollY) / tileHeight] != 109) {
                                                        enemyY2[this.currentIndex] += 2;
                                                    }
                                                }
                                            } else if (!this.flagsA[this.currentIndex] && (!collided || this.actorsA[this.currentIndex].getState() == 4)) {
                                                tickHammer(step, collided);
                                                this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                                this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                                shotCounter++;
                                                if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                                    // Slots 4 and 5 fire fastest: action 29 after more
                                                    // than 1 counted frame, action 31 after more than 7.
                                                    if (this.actorsA[this.currentIndex].getAction() == 29 && shotCounter > 1) {
                                                        if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    } else if ((this.actorsA[this.currentIndex].getAction() == 31) && shotCounter > 7) {
                                                        if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (this.currentIndex == 5) {
                                        // Slot 5 moves only after slot 4 is dead. It walks right 8
                                        // px per frame until it passes its origin + 60, then
                                        // attacks using the same cadence as slot 4.
                                        if (this.flagsA[4]) {
                                            if (enemyX2[this.currentIndex] < this.pairTable14[this.currentIndex][0] + 60) {
                                                if (!this.flagsA[this.currentIndex]) {
                                                    this.actorsA[this.currentIndex].setFacing(0);
                                                    if (!collided) {
                                                        this.actorsA[this.currentIndex].setState(0);
                                                    }
                                                    enemyX2[this.currentIndex] += 8;
                                                    if (this.tileMap[(enemyX2[this.currentIndex] - scrollX) / tileWidth][(enemyY2[this.currentIndex] - scrollY) / tileHeight] != 109) {
                                                        enemyY2[this.currentIndex] += 2;
                                                    }
                                                }
                                            } else if (!this.flagsA[this.currentIndex] && (!collided || this.actorsA[this.currentIndex].getState() == 4)) {
                                                tickHammer(step, collided);
                                                this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                                this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                                shotCounter++;
                                                if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                                    if (this.actorsA[this.currentIndex].getAction() == 29 && shotCounter > 1) {
                                                        if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                            (byte) 1));
                                                        }
                                                        shotCounter = 0;
                                                    } else if ((this.actorsA[this.currentIndex].getAction() == 31) && shotCounter > 7) {
                                                        if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                            (byte) 0));
                                                        } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                            this.effects.addElement(
                                                                    new Bubble(
                                                                            enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                            enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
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
                                    if ((!collided || this.actorsA[this.currentIndex].getState() != 3) && !this.flagsA[this.currentIndex]) {

                                        tickHammer(step, collided);
                                        this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                                        this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                                        shotCounter++;
                                        if (this.actorsA[this.currentIndex].getAction() == 29 || this.actorsA[this.currentIndex].getAction() == 31) {
                                            if (this.actorsA[this.currentIndex].getAction() == 29 && shotCounter > 2) {
                                                if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                    this.effects.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                    enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                    (byte) 0));
                                                } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                    this.effects.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                    enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 20,
                                                                    (byte) 1));
                                                }
                                                shotCounter = 0;
                                            } else if ((this.actorsA[this.currentIndex].getAction() == 31)
                                                    && shotCounter > 10) {
                                                if (this.actorsA[this.currentIndex].getFrame() == 0) {
                                                    this.effects.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.currentIndex] - scrollX + this.bytesA14[this.currentIndex] / 2,
                                                                    enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                    (byte) 0));
                                                } else if (this.actorsA[this.currentIndex].getFrame() == 2) {
                                                    this.effects.addElement(
                                                            new Bubble(
                                                                    enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2,
                                                                    enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex] / 2 - 13,
                                                                    (byte) 1));
                                                }
                                                shotCounter = 0;
                                            }
                                        }
                                    }
                                }
                            } else if (this.actorsA[this.currentIndex].getState() != 3 && this.actorsA[this.currentIndex].getState() != 1 && !this.flagsA[this.currentIndex]) {
                                this.actorsA[this.currentIndex].setState(2);
                            }
                        }
                    }
                    // Sprite position and hit box are synced after all movement, every frame, for
                    // every non-contact enemy. The hit tests later this frame and the bubble
                    // spawns next frame read these values. The byte casts wrap frame sizes above
                    // 127 px to negative values, so frames must stay below 128 px.
                    this.actorsA[this.currentIndex].setX(enemyX2[this.currentIndex] + this.actorsA[this.currentIndex].getOffsetX());
                    this.actorsA[this.currentIndex].setY(enemyY2[this.currentIndex] + this.actorsA[this.currentIndex].getOffsetY());
                    this.bytesA14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameWidth(this.actorsA[this.currentIndex].getFrame());
                    this.bytesB14[this.currentIndex] = (byte) this.actorsA[this.currentIndex].getSprite().frameHeight(this.actorsA[this.currentIndex].getFrame());
                }
                // shots that hit this enemy or left the screen edges are consumed
                for (int k = 0; k < this.hazards.size(); k++) {
                    // Because && binds tighter than ||, a bubble at x <= 10 or x >= 310 qualifies
                    // for every enemy in range, including dead ones. Such edge bubbles are removed
                    // and counted as a hit on the slot that happens to be processed.
                    if (!this.flagsA[this.currentIndex] && rectsOverlap(((Bubble) this.hazards.elementAt(k)).posX, ((Bubble) this.hazards.elementAt(k)).posY, 6, 2, enemyX2[this.currentIndex] - scrollX - this.bytesA14[this.currentIndex] / 2, enemyY2[this.currentIndex] - scrollY - this.bytesB14[this.currentIndex], this.bytesA14[this.currentIndex], this.bytesB14[this.currentIndex])
                            || ((Bubble) this.hazards.elementAt(k)).posX <= 10
                            || ((Bubble) this.hazards.elementAt(k)).posX >= 310) {
                        switch (levelId) {
                            case 2:
                                // Level 2 shields: slot 4's 30x59 body is tested against groupA
                                // slot 1's 48x77 box, and slot 5 against groupA slot 0. The result
                                // is recomputed for each qualifying bubble.
                                this.leftHit = rectsOverlap(enemyX2[4] - scrollX - 15, enemyY2[4] - 59 - scrollY, 30, 59, groupAX[1] - scrollX, groupAY[1] - scrollY - 77, 48, 77);
                                this.rightHit = rectsOverlap(enemyX2[5] - scrollX - 15, enemyY2[5] - 59 - scrollY, 30, 59, groupAX[0] - scrollX, groupAY[0] - scrollY - 77, 48, 77);
                                // An in-screen bubble that strikes slot 4 while leftHit is true,
                                // or slot 5 while rightHit is true, is neither removed nor
                                // counted, so a shielded enemy takes no damage. Every other slot,
                                // and every edge bubble, is consumed and adds a hit.
                                if ((this.currentIndex == 4 || this.currentIndex == 5) && (((Bubble) this.hazards.elementAt(k)).posX > 10) && (((Bubble) this.hazards.elementAt(k)).posX < 310)) {
                                    if ((this.currentIndex != 4 || this.leftHit) && ((((Bubble) this.hazards.elementAt(k)).posX > 10)) && (((Bubble) this.hazards.elementAt(k)).posX < 310)) {
                                        if ((this.currentIndex == 5) && !this.rightHit && (((Bubble) this.hazards.elementAt(k)).posX > 10) && (((Bubble) this.hazards.elementAt(k)).posX < 310)) {
                                            this.hazards.removeElementAt(k);
                                            this.bytesB[this.currentIndex]++;
                                        }
                                    } else {
                                        this.hazards.removeElementAt(k);
                                        this.bytesB[this.currentIndex]++;
                                    }
                                } else {
                                    this.hazards.removeElementAt(k);
                                    this.bytesB[this.currentIndex]++;
                                }
                                // With both scripted enemies shielded at once, the shared contact
                                // flag active is released.
                                if (this.leftHit && this.rightHit) {
                                    this.active = false;
                                }
                                break;
                            case 3:
                                // In level 3, an in-screen bubble only counts while the enemy is
                                // lower than y 276. Above that it is left in play; edge bubbles
                                // are always consumed.
                                if (enemyY2[this.currentIndex] > 276 || (((Bubble) this.hazards.elementAt(k)).posX <= 10) || (((Bubble) this.hazards.elementAt(k)).posX >= 310)) {
                                    this.hazards.removeElementAt(k);
                                    this.bytesB[this.currentIndex]++;
                                }
                                break;
                            default:
                                this.hazards.removeElementAt(k);
                                this.bytesB[this.currentIndex]++;
                                break;
                        }

                        // Bubbles kill at maxHits, one hit more than melee needs. With maxHits = 3
                        // that is the third counted hit. The state-1 check keeps a dying enemy
                        // from being reset while it is already in state 1.
                        if (this.bytesB[this.currentIndex] >= this.maxHits) {
                            if (this.actorsA[this.currentIndex].getState() != 1) {
                                this.actorsA[this.currentIndex].setState(1);
                                this.flagsA[this.currentIndex] = true;
                                this.bytesB[this.currentIndex] = 0;
                            }
                        } else if (levelId == 3) {
                            // Level 3 plays the hurt state 6 for a bubble hit only when the enemy
                            // is lower than y 276. Unlike the melee path, this does not exclude
                            // state 1.
                            if (enemyY2[this.currentIndex] > 276 && (!collided || this.actorsA[this.currentIndex].getState() != 6)) {
                                this.actorsA[this.currentIndex].setState(6);
                            }
                        } else if (!collided || this.actorsA[this.currentIndex].getState() != 6) {
                            this.actorsA[this.currentIndex].setState(6);
                        }
                    }
                }
            }
        }
    }

}
