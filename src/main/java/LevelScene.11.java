import java.util.Vector;

public class LevelScene extends BaseCanvas {
	private Vector playerShots;
	private Vector enemyShots;
	public Camera camera;
	public byte maxHits = 3;
	public boolean alerted;
	public byte alertLevel = 2;
	public byte alertCounter = 0;
	public boolean[] soldierDead;
	public boolean[] disabled;
	public boolean[] soldierNearPlayer;
	public byte[] soldierHits;
	public boolean[] sentryTriggered;
	public byte[] alarmCounters;
	public boolean[] alarmRaised;
	public byte[] waitCounters;
	public byte waitLimit = 60;
	public boolean soldierTurned;
	public boolean attackPending;
	public byte[] contactStates;
	public boolean objectiveReached;
	short[][] anchors;
	short[] anchorWidths;
	public static int playerX;
	public static int playerY;
	public static short[] soldierX;
	public static short[] soldierY;
	public static short[] sentryX;
	public static short[] sentryY;
	public static int playerWidth;
	public static int playerHeight;
	public static int scrollX;
	public static int scrollY;
	Actor player;
	Actor[] soldiers;
	Actor[] sentries;
	public boolean playerHidden = false;
	byte soldierIndex;
	byte[] soldierWidths;
	byte[] soldierHeights;
	byte sentryIndex;
	byte sentryWidth;
	byte sentryHeight;
	public static boolean soldierAnimDone;
	public static boolean sentryAnimDone;
	public boolean playerSpotted;
	public int actionTimer = 0;
	byte alertDelay = 0;
	public boolean facesLeft;
	public boolean facesRight;
	public int alarmCount = 0;
	public boolean hintActive = true;
	public boolean hitFlag = false;
	public boolean hitLanded = false;
	public static boolean collided;
	byte nextState = 100;

	public void updateSoldiers(int time) {
		soldierIndex = 0;
		// soldierIndex is a byte field, so more than 127 soldiers would overflow it before the
		// loop ends.
		while (soldierIndex < soldiers.length) {
			if (!disabled[soldierIndex]) {
				// The actor's animation advances before the range check, so a soldier far off
				// screen still animates while its logic is skipped.
				soldierAnimDone = soldiers[soldierIndex].update(time);
				// only soldiers close to the visible area are updated
				if (soldierX[soldierIndex] - camera.getX() >= -160 && soldierX[soldierIndex] - camera.getX() <= 480) {
					// hold the whole update for a while after an alarm went off
					if (soldiers[soldierIndex].getAnimation() == 8 && alertDelay < 20) {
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
						collided = false;
						if (this.soldierNearPlayer[soldierIndex]) {
							playerSpotted = true;
						}
					} else if (this.soldierNearPlayer[soldierIndex]) {
						this.soldierNearPlayer[soldierIndex] = false;
						playerSpotted = false;
					}
					// The player box is built from its centre and feet; playerHeight above playerY
					// is the top edge.
					if (intersects(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight,
							soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
							soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex], soldierWidths[soldierIndex],
							soldierHeights[soldierIndex]) && !soldierDead[soldierIndex]) {
						playerHidden = false;
						contactStates[soldierIndex] = 1;
						if (contactStates[soldierIndex] == 1 && !soldierDead[soldierIndex] && !soldierTurned) {
							if (playerX + scrollX < soldierX[soldierIndex]) {
								soldiers[soldierIndex].setDirection(2);
							} else {
								soldiers[soldierIndex].setDirection(0);
							}
							// soldierTurned is one flag shared by all soldiers, so once one
							// soldier turns in contact the others skip this first turn until it is
							// cleared.
							soldierTurned = true;
						} else if (contactStates[soldierIndex] == 1 && !soldierDead[soldierIndex] && soldierTurned
								&& player.getAnimation() == 10) {
							soldierTurned = false;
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
								if (soldiers[soldierIndex].getAnimation() != 1) {
									soldiers[soldierIndex].setAnimation(1);
									soldierDead[soldierIndex] = true;
									soldierHits[soldierIndex] = 0;
								}
							} else if ((!soldierAnimDone || soldiers[soldierIndex].getAnimation() != 6) && !soldierDead[soldierIndex]
									&& soldiers[soldierIndex].getAnimation() != 1) {
								soldiers[soldierIndex].setAnimation(6);
							}
						}
						if (playerX + scrollX < soldierX[soldierIndex]) {
							soldiers[soldierIndex].setDirection(2);
						} else {
							soldiers[soldierIndex].setDirection(0);
						}
						if (player.getDirection() != 0) {
							player.getDirection();
						}
						if ((!soldierAnimDone || soldiers[soldierIndex].getAnimation() != 7) && !soldierDead[soldierIndex]) {
							soldiers[soldierIndex].setAnimation(7);
							alerted = true;
							// Touching a live soldier resets alertCounter to alertLevel, 2 by
							// default.
							alertCounter = alertLevel;
						}
					} else {
						// Leaving contact clears the shared soldierTurned flag as well as this
						// soldier's state.
						if (contactStates[soldierIndex] == 1) {
							soldierTurned = false;
							contactStates[soldierIndex] = 0;
						}
						// player inside this soldier's patrol area
						if (intersects(playerX, playerY - playerHeight, playerWidth, playerHeight,
								anchors[soldierIndex][0] - scrollX - anchorWidths[soldierIndex],
								anchors[soldierIndex][1] - soldierHeights[soldierIndex] - scrollY, 4 * anchorWidths[soldierIndex],
								soldierHeights[soldierIndex])) {
							// The player is fully left of the sentry sharing this index, so the
							// soldier walks right, 5 pixels a frame, toward the anchor's right
							// edge.
							if (playerX + playerWidth / 2 + scrollX < sentryX[soldierIndex] - sentryWidth / 2) {
								// soldierX, sentryX and anchors share one index, so these arrays
								// need at least as many entries as soldiers.
								if (soldierX[soldierIndex] + playerWidth / 2 < anchors[soldierIndex][0] + anchorWidths[soldierIndex]) {
									if (!sentryTriggered[soldierIndex] && !soldierDead[soldierIndex]) {
										soldiers[soldierIndex].setDirection(0);
										soldierX[soldierIndex] += 5;
										if (soldiers[soldierIndex].getAnimation() != 0) {
											soldiers[soldierIndex].setAnimation(0);
										}
									}
								} else if (!soldierDead[soldierIndex]) {
									if (!sentryTriggered[soldierIndex]) {
										waitCounters[soldierIndex]++;
									}
									// Once waiting reaches waitLimit the counter is held there, so
									// each later frame can add to alarmCounters; the sentry raises
									// its alarm at 5.
									if (waitCounters[soldierIndex] >= waitLimit) {
										actionTimer++;
										if ((!soldierAnimDone || soldiers[soldierIndex].getAnimation() != 3) && actionTimer > 3
												&& !sentryTriggered[soldierIndex]) {
											alarmCounters[soldierIndex]++;
											waitCounters[soldierIndex] = waitLimit;
										}
									} else {
										soldiers[soldierIndex].setDirection(2);
										if (soldiers[soldierIndex].getAnimation() != 3 && soldiers[soldierIndex].getAnimation() != 1) {
											soldiers[soldierIndex].setAnimation(2);
										}
									}
								}
							} else if (playerX - playerWidth / 2 + scrollX > sentryX[soldierIndex] + sentryWidth / 2) {
								if (soldierX[soldierIndex] > anchors[soldierIndex][0]) {
									if (!sentryTriggered[soldierIndex] && !soldierDead[soldierIndex]) {
										soldiers[soldierIndex].setDirection(2);
										soldierX[soldierIndex] -= 5;
										if (!soldierAnimDone) {
											soldiers[soldierIndex].setAnimation(0);
										}
									}
								} else if (!soldierDead[soldierIndex]) {
									if (!sentryTriggered[soldierIndex]) {
										waitCounters[soldierIndex]++;
									}
									if (waitCounters[soldierIndex] >= waitLimit) {
										actionTimer++;
										if ((!soldierAnimDone || soldiers[soldierIndex].getAnimation() != 3)
												&& !sentryTriggered[soldierIndex]) {
											alarmCounters[soldierIndex]++;
											waitCounters[soldierIndex] = waitLimit;
										}
									} else {
										soldiers[soldierIndex].setDirection(0);
										if (soldiers[soldierIndex].getAnimation() != 3 && soldiers[soldierIndex].getAnimation() != 1) {
											soldiers[soldierIndex].setAnimation(2);
										}
									}
								}
							}
						} else if (soldiers[soldierIndex].getAnimation() != 3 && soldiers[soldierIndex].getAnimation() != 1
								&& soldiers[soldierIndex].getAnimation() != 6 && !sentryTriggered[soldierIndex]) {
							soldiers[soldierIndex].setAnimation(2);
						}
						if (sentryTriggered[soldierIndex] && !soldierDead[soldierIndex]) {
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
								if (soldierX[soldierIndex] > scrollX && soldierX[soldierIndex] < scrollX + 320
										&& soldierY[soldierIndex] > scrollY && soldierY[soldierIndex] < scrollY + 240
										&& !soldierDead[soldierIndex]) {
									soldierAttack(time, soldierAnimDone);
									soldierWidths[soldierIndex] = (byte) soldiers[soldierIndex].getAnimationSet()
											.getFrameWidth(soldiers[soldierIndex].getDirection());
									soldierHeights[soldierIndex] = (byte) soldiers[soldierIndex].getAnimationSet()
											.getFrameHeight(soldiers[soldierIndex].getDirection());
									actionTimer++;
									// Type 28 fires every time it reaches here; type 31 fires only
									// after actionTimer exceeds 4 and fires 7 pixels lower.
									if (soldiers[soldierIndex].getType() == 28 || soldiers[soldierIndex].getType() == 31) {
										if (soldiers[soldierIndex].getType() == 28) {
											if (soldiers[soldierIndex].getDirection() == 0) {
												enemyShots.addElement(new Bullet(
														soldierX[soldierIndex] - scrollX + soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 20,
														(byte) 0));
											} else if (soldiers[soldierIndex].getDirection() == 2) {
												enemyShots.addElement(new Bullet(
														soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 20,
														(byte) 1));
											}
											// actionTimer is one counter for all soldiers, so
											// resetting it here also delays other soldiers' shots.
											actionTimer = 0;
										} else if (soldiers[soldierIndex].getType() == 31 && actionTimer > 4) {
											if (soldiers[soldierIndex].getDirection() == 0) {
												enemyShots.addElement(new Bullet(
														soldierX[soldierIndex] - scrollX + soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 13,
														(byte) 0));
											} else if (soldiers[soldierIndex].getDirection() == 2) {
												enemyShots.addElement(new Bullet(
														soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
														soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex] / 2 - 13,
														(byte) 1));
											}
											actionTimer = 0;
										}
									}
								} else if (soldiers[soldierIndex].getAnimation() != 1) {
									soldiers[soldierIndex].setAnimation(2);
								}
							}
						} else if (intersects(playerX - playerWidth / 2, playerY - playerHeight, playerWidth, playerHeight,
								soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
								soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex], soldierWidths[soldierIndex],
								soldierHeights[soldierIndex]) && !soldierDead[soldierIndex] && !soldierDead[soldierIndex]) {
							if (!sentryTriggered[soldierIndex]) {
								waitCounters[soldierIndex]++;
							}
							if (waitCounters[soldierIndex] >= waitLimit) {
								actionTimer++;
								if ((!soldierAnimDone || soldiers[soldierIndex].getAnimation() != 3) && actionTimer > 3
										&& !sentryTriggered[soldierIndex]) {
									alarmCounters[soldierIndex]++;
									waitCounters[soldierIndex] = waitLimit;
								}
							} else {
								soldiers[soldierIndex].setDirection(2);
								if (soldiers[soldierIndex].getAnimation() != 3 && soldiers[soldierIndex].getAnimation() != 1) {
									soldiers[soldierIndex].setAnimation(2);
								}
							}
						}
						// The actor is placed from the stored world position plus its frame
						// offset, after movement has changed soldierX this frame.
						soldiers[soldierIndex].setX(soldierX[soldierIndex] + soldiers[soldierIndex].getOffsetX());
						soldiers[soldierIndex].setY(soldierY[soldierIndex] + soldiers[soldierIndex].getOffsetY());
						// Widths and heights are cast to byte, so a frame over 127 pixels would
						// wrap to a negative size.
						soldierWidths[soldierIndex] = (byte) soldiers[soldierIndex].getAnimationSet()
								.getFrameWidth(soldiers[soldierIndex].getDirection());
						soldierHeights[soldierIndex] = (byte) soldiers[soldierIndex].getAnimationSet()
								.getFrameHeight(soldiers[soldierIndex].getDirection());
					}
					// player shots hitting this soldier or leaving the screen
					for (int shot = 0; shot < playerShots.size(); shot++) {
						if (!soldierDead[soldierIndex] && intersects(((Bullet) playerShots.elementAt(shot)).x,
								((Bullet) playerShots.elementAt(shot)).y, 6, 2,
								soldierX[soldierIndex] - scrollX - soldierWidths[soldierIndex] / 2,
								soldierY[soldierIndex] - scrollY - soldierHeights[soldierIndex], soldierWidths[soldierIndex],
								soldierHeights[soldierIndex])
								|| ((Bullet) playerShots.elementAt(shot)).x <= 10
								|| ((Bullet) playerShots.elementAt(shot)).x >= 310) {
							playerShots.removeElementAt(shot);
							soldierHits[soldierIndex]++;
							if (soldierHits[soldierIndex] >= maxHits) {
								if (soldiers[soldierIndex].getAnimation() != 1) {
									soldiers[soldierIndex].setAnimation(1);
									soldierDead[soldierIndex] = true;
									soldierHits[soldierIndex] = 0;
								}
							} else if ((!soldierAnimDone || soldiers[soldierIndex].getAnimation() != 6)
									&& soldiers[soldierIndex].getAnimation() != 1) {
								soldiers[soldierIndex].setAnimation(6);
							}
						}
					}
				}
			}
			soldierIndex++;
		}
	}

	public void updateSentries(int time) {
		sentryIndex = 0;
		while (sentryIndex < sentries.length) {
			if (sentryX[sentryIndex] - camera.getX() >= -160 && sentryX[sentryIndex] - camera.getX() <= 480) {
				sentryAnimDone = sentries[sentryIndex].update(time);
				// With two alarms raised, a sentry of type 9 or 4 in range sets nextState to 106.
				if ((sentries[sentryIndex].getType() == 9 || sentries[sentryIndex].getType() == 4) && alarmCount == 2) {
					nextState = 106;
				}
				// sentries 0 and 2 use the other set of animations
				if (sentryIndex != 0 && sentryIndex != 2) {
					facesLeft = true;
					facesRight = false;
				} else {
					facesLeft = false;
					facesRight = true;
				}
				if (!sentryAnimDone && !sentryTriggered[sentryIndex]) {
					if (sentryIndex != 0 && sentryIndex != 2) {
						sentries[sentryIndex].setAnimation(0);
					} else {
						sentries[sentryIndex].setAnimation(2);
					}
				}
				sentryWidth = (byte) sentries[sentryIndex].getAnimationSet().getFrameWidth(sentries[sentryIndex].getDirection());
				sentryHeight = (byte) sentries[sentryIndex].getAnimationSet().getFrameHeight(sentries[sentryIndex].getDirection());
				sentries[sentryIndex].setX(sentryX[sentryIndex] + sentries[sentryIndex].getOffsetX());
				sentries[sentryIndex].setY(sentryY[sentryIndex] + sentries[sentryIndex].getOffsetY());
				// Five alarm increments from the soldier logic turn into one raised alarm, and the
				// counter starts over.
				if (alarmCounters[sentryIndex] >= 5) {
					alarmRaised[sentryIndex] = true;
					sentryAnimDone = true;
					alarmCounters[sentryIndex] = 0;
				}
				if (facesRight) {
					if (alarmRaised[sentryIndex] && sentries[sentryIndex].getAnimation() != 3) {
						// soldiers is indexed by sentryIndex, so each sentry needs a soldier at
						// the same index.
						if (soldiers[sentryIndex].getAnimation() != 8) {
							alertDelay = 0;
							// Animation 8 starts the soldier hold in updateSoldiers; alertDelay is
							// reset so that hold lasts 20 frames.
							soldiers[sentryIndex].setAnimation(8);
						}
						sentries[sentryIndex].setAnimation(3);
						// Each alarm that goes off counts once toward alarmCount, which drives
						// nextState and the objective check.
						alarmCount++;
						System.out.println("AAAAAAAAAAAA");
						sentryTriggered[sentryIndex] = true;
						alarmCounters[sentryIndex] = 0;
						alarmRaised[sentryIndex] = false;
					}
				} else if (facesLeft && alarmRaised[sentryIndex] && sentries[sentryIndex].getAnimation() != 1) {
					if (soldiers[sentryIndex].getAnimation() != 8) {
						alertDelay = 0;
						soldiers[sentryIndex].setAnimation(8);
					}
					sentries[sentryIndex].setAnimation(1);
					alarmCount++;
					sentryTriggered[sentryIndex] = true;
					alarmCounters[sentryIndex] = 0;
					alarmRaised[sentryIndex] = false;
				}
				// Sentry shot checks use the soldier's disabled flag at the same index.
				if (!disabled[sentryIndex]) {
					for (int shot = 0; shot < playerShots.size(); shot++) {
						if (!sentryTriggered[sentryIndex] && intersects(((Bullet) playerShots.elementAt(shot)).x,
								((Bullet) playerShots.elementAt(shot)).y, 6, 2, sentryX[sentryIndex] - scrollX - sentryWidth / 2,
								sentryY[sentryIndex] - scrollY - sentryHeight - 5, sentryWidth, sentryHeight + 5)
								|| ((Bullet) playerShots.elementAt(shot)).x <= 10
								|| ((Bullet) playerShots.elementAt(shot)).x >= 310) {
							playerShots.removeElementAt(shot);
							hitLanded = true;
							// Setting the counter straight to maxHits means any hit triggers the
							// sentry at once, so the else branches below never run.
							alarmCounters[sentryIndex] = maxHits;
							if (facesRight) {
								if (alarmCounters[sentryIndex] >= maxHits) {
									if (sentries[sentryIndex].getAnimation() != 3) {
										sentries[sentryIndex].setAnimation(3);
										sentryTriggered[sentryIndex] = true;
										alarmCounters[sentryIndex] = 0;
									}
								} else if (!soldierAnimDone || sentries[sentryIndex].getAnimation() != 3) {
									sentries[sentryIndex].setAnimation(3);
								}
							} else if (facesLeft) {
								if (alarmCounters[sentryIndex] >= maxHits) {
									if (sentries[sentryIndex].getAnimation() != 1) {
										sentries[sentryIndex].setAnimation(1);
										sentryTriggered[sentryIndex] = true;
										alarmCounters[sentryIndex] = 0;
									}
								} else if (!soldierAnimDone || sentries[sentryIndex].getAnimation() != 1) {
									sentries[sentryIndex].setAnimation(1);
								}
							}
						}
					}
				}
				// hitFlag is checked once per sentry in range but cleared after the first, so it
				// adds one to alarmCount per set.
				if (hitFlag) {
					alarmCount++;
					if (alarmCount == 2) {
						hintActive = true;
					}
					// The objective is reached on the first or second counted alarm while
					// hintActive holds.
					if ((alarmCount == 1 || alarmCount == 2) && hintActive) {
						objectiveReached = true;
					}
					hitFlag = false;
				}
			}
			sentryIndex++;
		}
	}
}
