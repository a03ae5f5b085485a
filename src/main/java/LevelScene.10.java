import java.util.Vector;

public class LevelScene extends BaseCanvas
{

    private Vector bubbles;
    public static int tileWidth;
    public static int tileHeight;

    public Camera player;
    public boolean dying;
    public byte maxHits = 3;
    public boolean alerted;
    public byte alertLevel = 2;
    public byte alertCounter = 0;
    public byte dmgFatal = 4;
    public boolean activated[];
    public boolean flagsF[];
    public boolean activated2[];
    public byte bytesD[];
    public boolean activeOne[];
    public byte bytesF[];
    public boolean active;
    public boolean attackPending;
    public byte bytesM[];
    public static int attackIndex = 1;
    public static int levelId;
    public boolean flagsR[];
    public boolean flagsS[];
    public boolean bigBombLeftActive[];
    public boolean flagsU[];
    public boolean flagsV[];
    public boolean bigBombRightActive[];
    short[][] tileMap;
    short[][] bombOffsets;
    short[] extras15;
    short[][] flyerHitboxes;
    short[] extras16;
    public short[][] doorPoints;
    public static int playerX;
    public static int playerY;
    public static short[] enemyX2, enemyY2;
    public static short[] bombX, bombY;
    public static short[] effectX, effectY;
    public static short[] flyerX, flyerY;
    public static int playerWidth;
    public static int playerHeight;
    public static int scrollX;
    public static int scrollY;
    Actor player2;
    Actor[] actorsA, actorsB, actorsC, actorsD, actorsF, actorsG;
    Prop[] props;
    boolean bossFight;
    public int dialogState = 0;
    public boolean bulletReady = false;
    byte currentIndex;
    byte walkerIndex;
    byte[] bytesA15;
    byte[] bombHeights;
    byte[] bytesC15;
    byte[] bytesD15;
    byte flyerIndex;
    byte[] bytesA16;
    byte[] bytesB16;
    byte bossIndex;
    public static boolean collided;
    public static boolean[] flagsX15;
    public static boolean[] flagsX16;
    public int activeDoor = -100;
    public boolean engaged2;
    public byte hammerTicks = 0;
    public byte shellTicks = 0;
    public static int attackCooldown;
    public static boolean[] flagsY15;
    public static boolean[] corePresent;
    public static boolean canMoveLeft;

    public void tickHammer(int time, boolean state) {
        // While dying, or while the player shows frame 18, the walker plays action 4 every second
        // call. Otherwise it plays action 3 every second call.
        if ((this.dying) || (this.player2.getFrameIndex() == 18)) {
            this.hammerTicks += 1;
            if (this.hammerTicks > 1) {
                this.hammerTicks = 0;
                this.actorsA[(this.currentIndex)].setAction(4);
            }
            return;
        }
        this.hammerTicks += 1;
        if (this.hammerTicks <= 1) return;
        this.hammerTicks = 0;
        // On level 3 the tile under the walker is looked up by dividing its screen position by the
        // tile size. Tile 230 gives action 3, which is also the default result.
        if ((LevelScene.levelId == 3) && (this.tileMap[((enemyX2[this.currentIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.currentIndex] - scrollY) / LevelScene.tileHeight)] == 230)
                && (this.tileMap[((enemyX2[this.currentIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.currentIndex] - scrollY) / LevelScene.tileHeight)] == 230)) {
            this.actorsA[(this.currentIndex)].setAction(3);
            return;
        }

        this.actorsA[(this.currentIndex)].setAction(3);
    }

    public void tickSecondWalker(int time, boolean state) {
        if (this.dying) {
            this.hammerTicks += 1;
            if (this.hammerTicks > 1) {
                this.hammerTicks = 0;
                this.actorsA[(this.currentIndex)].setAction(4);
            }
            return;
        }
        this.hammerTicks += 1;
        if (this.hammerTicks <= 1) return;
        this.hammerTicks = 0;
        if ((LevelScene.levelId == 3) && (this.tileMap[((enemyX2[this.currentIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.currentIndex] - scrollY) / LevelScene.tileHeight)] == 230)
                && (this.tileMap[((enemyX2[this.currentIndex] - scrollX) / LevelScene.tileWidth)][((enemyY2[this.currentIndex] - scrollY) / LevelScene.tileHeight)] == 230)) {
            this.actorsA[(this.currentIndex)].setAction(3);
            return;
        }

        this.actorsA[(this.currentIndex)].setAction(3);
    }


    /**
     * The boss shell is ticked every second call, like the walker: action 4 while dying, otherwise
     * action 3.
     */
    public void tickShell(int time, boolean state) {
        if (this.dying) {
            this.shellTicks += 1;
            if (this.shellTicks > 1) {
                this.shellTicks = 0;
                this.actorsG[(this.bossIndex)].setAction(4);
            }
            return;
        }

        this.shellTicks += 1;
        if (this.shellTicks <= 1) return;
        this.shellTicks = 0;
        this.actorsG[(this.bossIndex)].setAction(3);
    }

    /**
     * Walkers are updated in index order. flags, bombX/bombY and the actor arrays B, C and D must
     * all have at least actorsB.length entries.
     */
    public void updateWalkers(int time) {
        this.walkerIndex = 0;
        while (this.walkerIndex < this.actorsB.length) {

            // only walkers near the visible area are updated
            if ((bombX[this.walkerIndex] - this.player.getViewX() >= -160) && (bombX[this.walkerIndex] - this.player.getViewX() <= 480)) {
                collided = this.actorsB[(this.walkerIndex)].animate(time);
                flagsY15[this.walkerIndex] = this.actorsC[(this.walkerIndex)].animate(time);
                corePresent[this.walkerIndex] = this.actorsD[(this.walkerIndex)].animate(time);
                // Within 10 pixels of the walker on both axes (player centre against the walker's
                // x), an active walker sets its flag and engaged2 and blocks leftward movement.
                // engaged2 is cleared only when this walker's own flag was set the frame before.
                if ((Math.abs((playerX + playerWidth / 2 - (bombX[this.walkerIndex] - scrollX))) < 10) && (!this.activated[this.walkerIndex]) && (Math.abs((playerY - (bombY[this.walkerIndex] - scrollY))) < 10)) {
                    this.flagsF[this.walkerIndex] = true;
                    canMoveLeft = false;
                    if (this.flagsF[this.walkerIndex]) this.engaged2 = true;
                } else if (this.flagsF[this.walkerIndex]) {
                    this.flagsF[this.walkerIndex] = false;
                    this.engaged2 = false;
                }


                if (!this.activated[this.walkerIndex]) {
                    // level 5 walkers notice the player from further above
                    int batFrame2 = levelId == 5 ? 10 : 1;
                    // The closest box is the walker's span widened by 50 and shifted 10 left. Only
                    // walkers whose anchor is inside the 320x240 view may react.
                    if ((rectsOverlap((playerX), (playerY - playerHeight), (playerWidth), (playerHeight), (this.bombOffsets[this.walkerIndex][0] - scrollX - 10), (this.bombOffsets[this.walkerIndex][1] - this.bombHeights[this.walkerIndex] - scrollY), ((this.extras15[this.walkerIndex] + 50)),
                            (this.bombHeights[this.walkerIndex]))) && (bombX[this.walkerIndex] > scrollX) && (bombX[this.walkerIndex] < scrollX + 320) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < scrollY + 240)) {
                        this.bulletReady = false;
                        this.bytesM[this.walkerIndex] = 1;
                        if ((this.bytesM[this.walkerIndex] == 1) && (!this.activated[this.walkerIndex]) && (!this.active)) {
                            if (playerX + scrollX < bombX[this.walkerIndex]) {
                                this.actorsB[(this.walkerIndex)].setDirection(2);
                            } else this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.active = true;
                        } else if ((this.bytesM[this.walkerIndex] == 1) && (!this.activated[this.walkerIndex]) && (this.active) && (this.player2.getAction() == this.alertLevel)) {
                            this.active = false;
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
                            } else if (((!collided) || (this.actorsB[(this.walkerIndex)].getAction() != 4)) && (this.actorsB[(this.walkerIndex)].getAction() != 3)) {
                                this.actorsB[(this.walkerIndex)].setAction(4);
                            }

                        }

                        // Action 2 starts only when no alert is running and the walker is not hurt
                        // (4) or knocked out (3). If action 2 is still animating it is not
                        // restarted.
                        if (((!collided) || (this.actorsB[(this.walkerIndex)].getAction() != 2)) && (!this.alerted) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 3)) {
                            if (playerX + scrollX < bombX[this.walkerIndex]) {
                                this.actorsB[(this.walkerIndex)].setDirection(2);
                            } else if (playerX + scrollX > bombX[this.walkerIndex]) {
                                this.actorsB[(this.walkerIndex)].setDirection(0);
                            }
                            this.actorsB[(this.walkerIndex)].setAction(2);


                            this.alerted = true;
                            // The alert countdown starts at alertLevel, which is 2 unless changed.
                            this.alertCounter = this.alertLevel;
                        }

                    } else if ((rectsOverlap((playerX), (playerY - playerHeight - batFrame2 * 40), (playerWidth), (playerHeight + batFrame2 * 40), (this.bombOffsets[this.walkerIndex][0] - scrollX - 40), (this.bombOffsets[this.walkerIndex][1] - this.bombHeights[this.walkerIndex] - scrollY), ((this.extras15[this.walkerIndex] + 80 + 80)), (this.bombHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > scrollX) && (bombX[this.walkerIndex] < scrollX + 320) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < scrollY + 240) && (this.actorsB[(this.walkerIndex)].getAction() != 2)
                            && (!rectsOverlap((playerX), (playerY - playerHeight - 3), (playerWidth), (playerHeight + 40), (this.bombOffsets[this.walkerIndex][0] - scrollX - 40), (this.bombOffsets[this.walkerIndex][1] - this.bombHeights[this.walkerIndex] - scrollY), ((this.extras15[this.walkerIndex] + 80 + 80)), (this.bombHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > scrollX) && (bombX[this.walkerIndex] < scrollX + 320) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < scrollY + 240) && (this.actorsB[(this.walkerIndex)].getAction() != 2)) {
                        if (this.bytesM[this.walkerIndex] == 1) {
                            this.active = false;
                            this.bytesM[this.walkerIndex] = 0;
                        }
                        if (playerX + scrollX < bombX[this.walkerIndex]) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            this.actorsC[(this.walkerIndex)].setDirection(2);
                        } else {
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.actorsC[(this.walkerIndex)].setDirection(0);
                        }

                        // Each range band can throw once toward each side. The flag for that side
                        // latches and is never cleared inside this method.
                        if ((!this.flagsR[this.walkerIndex]) && ((!collided) || (this.actorsB[(this.walkerIndex)].getAction() == 0)) && (attackCooldown == 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 1)) {
                            this.actorsB[(this.walkerIndex)].setAction(1);
                            // The side is chosen on frame 34 of the throw. The same frame that
                            // calls setAction(1) must already report frame 34, otherwise nothing
                            // latches this time.
                            if ((this.actorsB[(this.walkerIndex)].getFrameIndex() == 34) && (this.actorsB[(this.walkerIndex)].getAction() != 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4)) {
                                if (playerX + scrollX < bombX[this.walkerIndex]) {
                                    if (!this.flagsR[this.walkerIndex])
                                        this.flagsR[this.walkerIndex] = true;
                                } else if (!this.flagsU[this.walkerIndex]) {
                                    this.flagsU[this.walkerIndex] = true;
                                }
                            }
                        }

                        // The cooldown is shared by all walkers and runs 0, 1, ... 31, then wraps
                        // to 0. A throw may start only on the frame where it reads 0, so about one
                        // frame in 32.
                        if (attackCooldown <= 30) attackCooldown += 1;
                        else attackCooldown = 0;
                    } else if ((rectsOverlap((playerX), (playerY - playerHeight - batFrame2 * 40), (playerWidth), (playerHeight + batFrame2 * 40), (this.bombOffsets[this.walkerIndex][0] - scrollX - 40 - 120), (this.bombOffsets[this.walkerIndex][1] - this.bombHeights[this.walkerIndex] - scrollY), ((this.extras15[this.walkerIndex] + 160 + 120)), (this.bombHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > (scrollX)) && (bombX[this.walkerIndex] < (scrollX + 320)) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < (scrollY + 240))) {
                        if (this.bytesM[this.walkerIndex] == 1) {
                            this.active = false;
                            this.bytesM[this.walkerIndex] = 0;
                        }
                        if (playerX + scrollX < bombX[this.walkerIndex]) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            this.actorsC[(this.walkerIndex)].setDirection(2);
                        } else {
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.actorsC[(this.walkerIndex)].setDirection(0);
                        }
                        if ((!this.flagsS[this.walkerIndex]) && ((!collided) || (this.actorsB[(this.walkerIndex)].getAction() == 0)) && (attackCooldown == 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 1)) {
                            this.actorsB[(this.walkerIndex)].setAction(1);
                            if ((this.actorsB[(this.walkerIndex)].getFrameIndex() == 34) && (this.actorsB[(this.walkerIndex)].getAction() != 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4)) {
                                if (playerX + scrollX < bombX[this.walkerIndex]) {
                                    if (!this.flagsS[this.walkerIndex])
                                        this.flagsS[this.walkerIndex] = true;
                                } else if (!this.flagsV[this.walkerIndex]) {
                                    this.flagsV[this.walkerIndex] = true;
                                }
                            }
                        }
                        if (attackCooldown <= 30) attackCooldown += 1;
                        else attackCooldown = 0;
                    } else if ((rectsOverlap((playerX), (playerY - playerHeight - batFrame2 * 40), (playerWidth), (playerHeight + batFrame2 * 40), (this.bombOffsets[this.walkerIndex][0] - scrollX - 40 - 150), (this.bombOffsets[this.walkerIndex][1] - this.bombHeights[this.walkerIndex] - scrollY), ((this.extras15[this.walkerIndex] + 200 + 170)), (this.bombHeights[this.walkerIndex])))
                            && (bombX[this.walkerIndex] > (scrollX)) && (bombX[this.walkerIndex] < (scrollX + 320)) && (bombY[this.walkerIndex] > scrollY) && (bombY[this.walkerIndex] < (scrollY + 240))) {
                        if (this.bytesM[this.walkerIndex] == 1) {
                            this.active = false;
                            this.bytesM[this.walkerIndex] = 0;
                        }
                        if (playerX + scrollX < bombX[this.walkerIndex]) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            this.actorsC[(this.walkerIndex)].setDirection(2);
                        } else {
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            this.actorsC[(this.walkerIndex)].setDirection(0);
                        }
                        if ((!this.bigBombLeftActive[this.walkerIndex]) && ((!collided) || (this.actorsB[(this.walkerIndex)].getAction() == 0)) && (attackCooldown == 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() != 1)) {
                            this.actorsB[(this.walkerIndex)].setAction(1);
                            if ((this.actorsB[(this.walkerIndex)].getFrameIndex() == 34) && (this.actorsB[(this.walkerIndex)].getAction() != 0) && (this.actorsB[(this.walkerIndex)].getAction() != 3) && (this.actorsB[(this.walkerIndex)].getAction() != 4) && (this.actorsB[(this.walkerIndex)].getAction() == 1)) {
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
                        if ((bombX[this.walkerIndex] < this.extras15[this.walkerIndex]) && (!flagsX15[this.walkerIndex]) && (!this.activated[this.walkerIndex])) {
                            this.actorsB[(this.walkerIndex)].setDirection(2);
                            bombX[this.walkerIndex] += 2;
                        } else if ((bombX[this.walkerIndex] > this.bombOffsets[this.walkerIndex][0]) && (!this.activated[this.walkerIndex])) {
                            flagsX15[this.walkerIndex] = true;
                            this.actorsB[(this.walkerIndex)].setDirection(0);
                            bombX[this.walkerIndex] -= 2;
                        } else flagsX15[this.walkerIndex] = false;
                        if (this.bytesM[this.walkerIndex] == 1) {
                            this.active = false;
                            this.bytesM[this.walkerIndex] = 0;
                        }
                    }
                }


                // When a one-shot animation ends (animate returned false), a walker that is not
                // knocked out falls back to action 0. This overrides any action chosen earlier in
                // this frame.
                if ((!collided) && (!this.activated[this.walkerIndex])) {
                    if (this.bytesM[this.walkerIndex] == 1) {
                        this.active = false;
                        this.bytesM[this.walkerIndex] = 0;
                    }
                    this.actorsB[(this.walkerIndex)].setAction(0);
                    // The companion actor is switched to action 6 only while it shows animation
                    // 31.
                    if (this.actorsC[(this.walkerIndex)].getAnimationId() == 31)
                        this.actorsC[(this.walkerIndex)].setAction(6);
                }
                if ((this.activated[this.walkerIndex]) && (this.bytesM[this.walkerIndex] == 1)) {
                    this.active = false;
                    this.bytesM[this.walkerIndex] = 0;
                }
                // The frame sizes are kept as bytes, so sprite frames must stay under 128 pixels
                // or the hitboxes wrap to negative values.
                this.bytesA15[this.walkerIndex] = ((byte) this.actorsB[(this.walkerIndex)].getFrameSet().getFrameWidth(this.actorsB[(this.walkerIndex)].getCurrentFrame()));
                this.bombHeights[this.walkerIndex] = ((byte) this.actorsB[(this.walkerIndex)].getFrameSet().getFrameHeight(this.actorsB[(this.walkerIndex)].getCurrentFrame()));
                this.bytesC15[this.walkerIndex] = ((byte) this.actorsC[(this.walkerIndex)].getFrameSet().getFrameWidth(this.actorsC[(this.walkerIndex)].getCurrentFrame()));
                this.bytesD15[this.walkerIndex] = ((byte) this.actorsC[(this.walkerIndex)].getFrameSet().getFrameHeight(this.actorsC[(this.walkerIndex)].getCurrentFrame()));
                this.actorsB[(this.walkerIndex)].setPosX(bombX[this.walkerIndex] + this.actorsB[(this.walkerIndex)].getOffsetX());
                this.actorsB[(this.walkerIndex)].setPosY(bombY[this.walkerIndex] + this.actorsB[(this.walkerIndex)].getOffsetY());
                // While the companion actor is still animating, it keeps its own position and does
                // not follow the walker.
                if (!flagsY15[this.walkerIndex]) {
                    this.actorsC[(this.walkerIndex)].setPosX(this.actorsB[(this.walkerIndex)].getX());
                    this.actorsC[(this.walkerIndex)].setPosY(this.actorsB[(this.walkerIndex)].getY());
                }
                effectX[this.walkerIndex] = ((short) this.actorsC[(this.walkerIndex)].getX());
                // effect coordinates are the companion's top edge, found by taking the walker's
                // height off its base y.
                effectY[this.walkerIndex] = ((short) (this.actorsC[(this.walkerIndex)].getY() - this.bombHeights[this.walkerIndex]));

                if (playerY - bombY[this.walkerIndex] - scrollY < 10) for (int i = 0; i < this.bubbles.size(); i++) {
                    // bubbles hitting the walker or leaving the screen are removed and count as a hit
                    if (((!this.activated[this.walkerIndex]) && (this.rectsOverlap(((Bubble) this.bubbles.elementAt(i)).x, ((Bubble) this.bubbles.elementAt(i)).y, 6, 2, (bombX[this.walkerIndex] - scrollX - this.bytesA15[this.walkerIndex] / 2), (bombY[this.walkerIndex] - scrollY - this.bombHeights[this.walkerIndex]), (this.bytesA15[this.walkerIndex]), (this.bombHeights[this.walkerIndex]))))
                            || (((Bubble) this.bubbles.elementAt(i)).x <= 10) || (((Bubble) this.bubbles.elementAt(i)).x >= 310)) {
                        // Removing at index i shifts later bubbles down by one, so the bubble that
                        // moves into slot i is not tested again until the next frame.
                        this.bubbles.removeElementAt(i);
                        // A bubble that only left the screen also adds a hit to this walker,
                        // because the removal and the hit count share one branch.
                        this.bytesD[this.walkerIndex] = (byte) (this.bytesD[this.walkerIndex] + 1);
                        // With maxHits at 3, the third counted bubble knocks the walker out:
                        // action 3 plays, activated latches true and the counter restarts at 0.
                        if (this.bytesD[this.walkerIndex] >= this.maxHits) {
                            if (this.actorsB[(this.walkerIndex)].getAction() != 3) {
                                this.actorsB[(this.walkerIndex)].setAction(3);
                                this.activated[this.walkerIndex] = true;
                                this.bytesD[this.walkerIndex] = 0;
                            }
                        } else if ((!collided) || (this.actorsB[(this.walkerIndex)].getAction() != 4)) {
                            this.actorsB[(this.walkerIndex)].setAction(4);
                        }
                    }
                }
            }
            this.walkerIndex = ((byte) (this.walkerIndex + 1));
        }
    }

    public void updateFlyers(int time) {
        this.flyerIndex = 0;
        while (this.flyerIndex < this.actorsF.length) {
            if ((flyerX[this.flyerIndex] - this.player.getViewX() >= -160) && (flyerX[this.flyerIndex] - this.player.getViewX() <= 480)) {

                // On level 5, a flyer touching a door box (25x10 at the door point plus 30, minus
                // 25) starts the boss fight once per door. activeDoor stops the same door from
                // triggering again.
                if (levelId == 5) {
                    for (int i = 0; i < this.doorPoints.length; i++)
                        if ((rectsOverlap((flyerX[this.flyerIndex] - scrollX - this.bytesA16[this.flyerIndex] / 2), (flyerY[this.flyerIndex] - scrollY - this.bytesB16[this.flyerIndex]), (this.bytesA16[this.flyerIndex]), (this.bytesB16[this.flyerIndex]), (this.doorPoints[i][0] - scrollX + 30), (this.doorPoints[i][1] - scrollY - 25), (25), (10))) && (this.activeDoor != i)) {
                            this.activeDoor = i;
                            this.bossFight = true;
                            this.dialogState = 2;
                            this.activeOne[(this.flyerIndex)] = true;
                            if (this.actorsF[(this.flyerIndex)].getAction() != 2)
                                this.actorsF[(this.flyerIndex)].setAction(2);
                        }
                }

                collided = this.actorsF[(this.flyerIndex)].animate(time);
                // The chase box spans 320 pixels either side of the flyer's hitbox. Once
                // activated2 is set, the chase goes on outside the box until activeOne is set.
                if ((rectsOverlap((playerX), (playerY - playerHeight), (playerWidth), (playerHeight), (this.flyerHitboxes[this.flyerIndex][0] - scrollX - 320), (this.flyerHitboxes[this.flyerIndex][1] - this.bytesB16[this.flyerIndex] - scrollY), ((this.extras16[this.flyerIndex] + 320)), (this.bytesB16[this.flyerIndex]))) || ((this.activated2[this.flyerIndex]) && (!this.activeOne[(this.flyerIndex)]))) {
                    // once the player came close, the flyer keeps chasing
                    this.activated2[this.flyerIndex] = true;
                    if (playerX + scrollX < flyerX[this.flyerIndex]) {
                        this.actorsF[(this.flyerIndex)].setDirection(0);
                        // The flyer stops 20 pixels short of the player, so it moves 2 pixels a
                        // frame only beyond that gap.
                        if ((flyerX[this.flyerIndex] - (playerX + scrollX) > 20) && (!this.activeOne[(this.flyerIndex)]))
                            flyerX[this.flyerIndex] -= 2;
                    } else {
                        this.actorsF[(this.flyerIndex)].setDirection(2);
                        if ((playerX + scrollX - flyerX[this.flyerIndex] > 20) && (!this.activeOne[(this.flyerIndex)]))
                            flyerX[this.flyerIndex] += 2;
                    }
                    // Touching the player spends the flyer: action 2 plays, activeOne latches and
                    // the alert countdown starts at dmgFatal.
                    if ((rectsOverlap((playerX - playerWidth / 3), (playerY - playerHeight), (playerWidth), (playerHeight), (flyerX[this.flyerIndex] - scrollX), (flyerY[this.flyerIndex] - scrollY - this.bytesB16[this.flyerIndex]), (this.bytesA16[this.flyerIndex]), (this.bytesB16[this.flyerIndex]))) && (!this.activeOne[(this.flyerIndex)])) {
                        highlightItem(attackIndex);
                        this.actorsF[(this.flyerIndex)].setAction(2);
                        this.activeOne[(this.flyerIndex)] = true;
                        this.bytesF[this.flyerIndex] = 0;
                        this.alerted = true;
                        this.alertCounter = this.dmgFatal;
                    }
                    if (((!collided) || (this.actorsF[(this.flyerIndex)].getAction() != 0)) && (!this.activeOne[(this.flyerIndex)])) {
                        this.actorsF[(this.flyerIndex)].setAction(0);
                    }
                } else {
                    flagsX16[this.flyerIndex] = false;
                    if ((!collided) && (!this.activeOne[(this.flyerIndex)])) this.actorsF[(this.flyerIndex)].setAction(1);
                }


                // Flyer sizes come from the current frame after animating, so the bubble test
                // below uses this frame's box.
                this.bytesA16[this.flyerIndex] = ((byte) this.actorsF[(this.flyerIndex)].getFrameSet().getFrameWidth(this.actorsF[(this.flyerIndex)].getCurrentFrame()));
                this.bytesB16[this.flyerIndex] = ((byte) this.actorsF[(this.flyerIndex)].getFrameSet().getFrameHeight(this.actorsF[(this.flyerIndex)].getCurrentFrame()));
                this.actorsF[(this.flyerIndex)].setPosX(flyerX[this.flyerIndex] + this.actorsF[(this.flyerIndex)].getOffsetX());
                this.actorsF[(this.flyerIndex)].setPosY(flyerY[this.flyerIndex] + this.actorsF[(this.flyerIndex)].getOffsetY());
                // Bubbles leaving the screen are removed here too and count as a hit on this
                // flyer, even when activeOne is set.
                for (int i = 0; i < this.bubbles.size(); i++) {
                    if (((!this.activeOne[(this.flyerIndex)]) && (this.rectsOverlap(((Bubble) this.bubbles.elementAt(i)).x, ((Bubble) this.bubbles.elementAt(i)).y, 6, 2,
                            (flyerX[this.flyerIndex] - scrollX - this.bytesA16[this.flyerIndex] / 2),
                            (flyerY[this.flyerIndex] - scrollY - this.bytesB16[this.flyerIndex]),
                            this.bytesA16[this.flyerIndex], this.bytesB16[this.flyerIndex])) && (!this.activeOne[this.flyerIndex]))
                            || (((Bubble) this.bubbles.elementAt(i)).x <= 10) || (((Bubble) this.bubbles.elementAt(i)).x >= 310)) {
                        this.bubbles.removeElementAt(i);
                        this.bytesF[this.flyerIndex] = (byte) (this.bytesF[this.flyerIndex] + 1);
                        // The flyer is spent on exactly maxHits hits. The counter then resets so
                        // later hits start from 0.
                        if (this.bytesF[this.flyerIndex] == this.maxHits) {
                            highlightItem(attackIndex);
                            this.actorsF[(this.flyerIndex)].setAction(2);
                            this.activeOne[(this.flyerIndex)] = true;
                            this.bytesF[this.flyerIndex] = 0;
                        } else if (((!collided) || (this.actorsF[(this.flyerIndex)].getAction() != 3)) && (this.actorsF[(this.flyerIndex)].getAction() != 2)) {
                            if (playerX + scrollX < flyerX[this.flyerIndex]) {
                                this.actorsF[(this.flyerIndex)].setDirection(2);
                            } else this.actorsF[(this.flyerIndex)].setDirection(0);
                            this.actorsF[(this.flyerIndex)].setAction(3);
                        }
                    }
                }
            }
            // Indexes are bytes, so no more than 127 actors per kind can be looped over.
            this.flyerIndex = ((byte) (this.flyerIndex + 1));
        }
    }
}
