import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {
	private Vector effects, hazards, cachedItems;
	public static int tileWidth, tileHeight, currentStage, mapHeightTiles;
	public Camera player;
	public boolean dying, alerted, dead, active, attackPending;
	public static int fireSoundId = 3, attackSoundId = 4, levelId;
	public Image enemyImage;
	short[][] tileMap, pairTable36;
	public static int playerX, playerY;
	public static short[] hostageX, hostageY;
	public static byte barWidth;
	public static short[] shortsA36, shortsB36, gateX, gateY;
	public static boolean blockedAhead, attackLatched;
	public static int playerWidth, playerHeight;
	public Font font;
	Sprite[] sprites2;
	public static int cameraX, cameraY, scrollX, scrollY;
	public static boolean endingVisible;
	Actor player2;
	Actor[] actorsI;
	public int barValue = barMin, ammo = 100;
	public static int currentSpawn;
	public static Actor[] heroSpawns;
	static int checkpointX;
	public static byte effectTimer;
	public static boolean hitAnimating;
	public static int hitCount;
	public boolean dying2 = false, bulletReady = false, changingLevel = false, endingReached = false;
	public int stateTimer = 0, frameIndex = 0, frameCount = 0;
	public short hitWidth2 = 8, hitHeight2 = 8;
	byte enemyIndex, enemyOffsetX, enemyOffsetY;
	public static boolean enemyMoved;
	public static byte burstCount;
	public boolean engaged, engaged2;
	public short stunTimer = 0;
	public boolean hitTriggered;
	public static boolean canMoveLeft, atEnd, doorOpen;
	public static short exitType;
	byte drawState = 100;

	public void update(int keyState) {
		int i;
		dying2 = player2.tick(keyState);
		if (!changingLevel) {
			if (dead) {
				alerted = false;
				if (player2.getState() != 7) player2.setState(7);
				try {
					// The tile probe only runs while the player's box is fully inside the 320x240
					// screen, so the map index stays near valid range; an out-of-range lookup
					// still lands in the catch and leaves blockedAhead unchanged.
					if (playerX - playerWidth/2 > 0 && playerX + playerWidth/2 < 320 && playerY - playerHeight > 0 && playerY < 240) {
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
				if (player2.getState() != 8 && player2.getState() != 10 && player2.getState() != 25) {
					attackLatched = true;
					endingVisible = false;
					player2.setState(8);
				}
				applyDamage();
				alerted = false;
				dying = false;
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

				if (atEnd && !blockedAhead && (isHeld((byte) 2) || isHeld((byte) 20) || isPressed((byte) 2) || isPressed((byte) 20)) && player2.getState() != 21 && player2.getState() != 22 &&
						player2.getState() != 24 && player2.getState() != 4 && player2.getState() != 19 && player2.getState() != 20 && player2.getState() != 23 && player2.getState() != 24 && player2.getState() != 4 && player2.getState() != 12 &&
						player2.getFrame() != 119 && player2.getFrame() != 120 && player2.getFrame() != 60 && player2.getFrame() != 138) {
					player2.setDir(2);
					if (player2.getState() != 0 && player2.getState() != 3 && player2.getState() != 5) {
						if (player2.getState() == 1 && player2.getState() != 8 && player2.getState() != 12 && player2.getState() != 10 && (isPressed((byte) 2) || isPressed((byte) 20))) {
							player2.setState(16);// start run
						}
						if (player2.getState() == 1 && player2.getState() != 8 && player2.getState() != 12 && player2.getState() != 10 && (isHeld((byte) 2) || isHeld((byte) 20))) {
							player2.setState(2);
						}
						if (player2.getState() != 8) {
							// While the camera can still scroll, the player stays put and the
							// world moves; effects, pickups and bullets shift by 3 while the
							// camera shifts by 6. At the map edge the player sprite walks instead,
							// kept between x 40 and 280.
							if (cameraX > 0 && !endingReached) {
								cameraX -= 6;
								attackLatched = false;
								for (i = 0; i < effects.size(); i++) {
									((Bubble) effects.elementAt(i)).x += 3;
								}

								for (i = 0; i < cachedItems.size(); i++) {
									((Bubble) cachedItems.elementAt(i)).x += 3;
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
				} else if (canMoveLeft && !blockedAhead && (isHeld((byte) 5) || isPressed((byte) 5) || isPressed((byte) 22) || isHeld((byte) 22)) && player2.getState() != 21 && player2.getState() != 22 &&
						player2.getState() != 24 && player2.getState() != 4 && player2.getState() != 23 && player2.getState() != 24 && player2.getState() != 4 && player2.getState() != 12 && player2.getState() != 19 && player2.getState() != 20 &&
						player2.getFrame() != 119 && player2.getFrame() != 120 && player2.getFrame() != 60 && player2.getFrame() != 138) {
					player2.setDir(0);
					if (player2.getState() != 0 && player2.getState() != 3 && player2.getState() != 5) {
						if (player2.getState() == 1 && player2.getState() != 8 && player2.getState() != 12 && player2.getState() != 10 && (isPressed((byte) 5) || isPressed((byte) 22))) {
							player2.setState(16);// start run
						}
						if (player2.getState() == 1 && player2.getState() != 8 && player2.getState() != 12 && player2.getState() != 10 && (isHeld((byte) 5) || isHeld((byte) 22))) {
							player2.setState(2);
						}
						if (player2.getState() != 8) {
							// Right scroll stops once cameraX passes the stage width in pixels
							// minus one 320-pixel screen, e.g. 100 tiles of 16 give 1280.
							if (cameraX <= ((tileWidth * currentStage) - 320) && !endingReached) {
								cameraX += 6;
								attackLatched = false;
								for (i = 0; i < effects.size(); i++) {
									((Bubble) effects.elementAt(i)).x -= 3;
								}

								for (i = 0; i < cachedItems.size(); i++) {
									((Bubble) cachedItems.elementAt(i)).x -= 3;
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
				} else if (!blockedAhead && isPressed((byte) 17) && player2.getState() != 22 && player2.getState() != 21 && player2.getState() != 8 && player2.getState() != 25 && !engaged2) {
					if (levelId == 5) {
						if (player2.getState() == 23 || player2.getState() == 4) {
							player2.setState(1);
						}
						attackLatched = true;
						endingVisible = true;
						dying = false;
						player2.setDir(2);
						if (player2.getFacing() == 2 && atEnd && player2.getState() != 21) player2.setState(21);
					}

				} else if (!blockedAhead && isPressed((byte) 19) && player2.getState() != 22 && player2.getState() != 21 && player2.getState() != 8 && player2.getState() != 25 && !engaged2) {
					if (levelId == 5) {
						if (player2.getState() == 23 || player2.getState() == 4) {
							player2.setState(1);
						}
						attackLatched = true;
						endingVisible = true;
						dying = false;
						player2.setDir(0);
						if (player2.getFacing() == 0 && canMoveLeft && player2.getState() != 21) player2.setState(21);
					}

				} else if (!blockedAhead && (isPressed((byte) 1) || isPressed((byte) 18)) && player2.getState() != 21 && player2.getState() != 22 && player2.getState() != 25) {
					// Exit types 4-7 are taken with the up keys and types 0-3 with the down keys;
					// any other press falls through to the normal jump or climb handling.
					if (doorOpen && exitType != 0 && exitType != 1 && exitType != 2 && exitType != 3 && !(player2.getState() == 3)) {
						if (doorOpen && !(player2.getState() == 19) && !(player2.getState() == 20)) {
							changingLevel = true;
						}

					} else {
						attackLatched = false;
						// 3840 is a world x limit in pixels; past it the camera stays locked.
						if (playerX > (3840 - scrollX))
							attackLatched = true;
						if (!engaged) {
							endingVisible = true;
							dying = false;
							if (player2.getState() == 3) {
								player2.setState(1);
							} else if (((player2.getState() != 22) && (player2.getState() != 21)) &&
									!(player2.getState() == 23) && !(player2.getState() == 24) && !(player2.getState() == 4) && !(player2.getState() == 8) && !(player2.getState() == 7) && !engaged2) {
								player2.setState(22);
							}
						}
					}
					if (player2.getState() == 23 || player2.getState() == 4) {
						attackLatched = false;
						endingVisible = true;
						player2.setState(24);
					}

				} else if (!blockedAhead && (isPressed((byte) 6) || isPressed((byte) 24)) && player2.getState() != 21 && player2.getState() != 22 && player2.getState() != 24 && player2.getState() != 3 && player2.getState() != 4) {
					if ((doorOpen && exitType != 4 && exitType != 5 && exitType != 6 && exitType != 7) || player2.getState() == 3) {
						if (doorOpen && !(player2.getState() == 19) && !(player2.getState() == 20)) {
							changingLevel = true;
						}
					} else {
						attackLatched = false;
						endingVisible = false;
						if (playerX > (3840 - scrollX))
							attackLatched = true;
						if (!(player2.getState() == 23) && !(player2.getState() == 4)) {
							if (player2.getState() != 3) {
								if (levelId == 5) {
									// Probes 32 pixels lower against heroSpawns and then restores
									// y, so the checkpoint is taken only when one lies just below.
									player2.setY(player2.getY() + 32);
									if (!checkCollision(heroSpawns, player2)) {
										player2.setY(player2.getY() - 32);
										player2.setState(3);
										dying = true;
									} else {
										player2.setY(player2.getY() - 32);
										currentSpawn = checkpointX;
										updateHeroAnim();
										player2.setState(18);
										dying2 = true;
									}
								} else {
									player2.setState(3);
									dying = true;
								}
							}
						} else {
							if (player2.getFacing() == 2) {
								playerX += 5;
							} else {
								playerX -= 5;
							}
							player2.setState(1);
						}
					}
				} else if (!blockedAhead && (isPressed((byte) 21) || isPressed((byte) 8)) && player2.getState() != 21 && player2.getState() != 22 && player2.getState() != 24 && player2.getState() != 4 && player2.getState() != 2 && player2.getState() != 16) {
					attackLatched = false;
					endingVisible = false;
					// With no ammo left the fire key falls through to the attack (state 10) path
					// instead of shooting.
					if (ammo <= 0) active = true;
					if (active) {
						bulletReady = false;
						attackPending = true;
						if (!(dying2 && player2.getState() == 10) && player2.getState() != 0) player2.setState(10);

					} else if (!active) {
						if ((player2.getState() != 0) && !(player2.getState() == 3) && !(player2.getState() == 5)) {
							player2.setState(0);
							bulletReady = true;
							playerWidth = player2.getSprite().frameWidth(player2.getFacing());
							playerHeight = player2.getSprite().frameHeight(player2.getFacing());
						} else if (!dying2 && player2.getState() != 0 || (player2.getState() == 3) && !(player2.getState() == 5)) {
							bulletReady = true;
							playerWidth = player2.getSprite().frameWidth(player2.getFacing());
							playerHeight = player2.getSprite().frameHeight(player2.getFacing());
						}
					}
				} else if (canMoveLeft && !blockedAhead && isPressed((byte) 25) && player2.getState() != 22 && player2.getState() != 21 && player2.getState() != 2 && player2.getState() != 16 &&
						!(player2.getState() == 23) && !(player2.getState() == 24) && !(player2.getState() == 4) && !engaged2 && !(player2.getState() == 25) && !endingReached) {
					endingVisible = true;
					attackLatched = false;
					if (playerX > (3840 - scrollX))
						attackLatched = true;
					player2.setDir(0);
					if (player2.getFacing() == 0) {
						if (!dying2 || !(player2.getState() == 5))
							player2.setState(5);
					}
				} else if (atEnd && !blockedAhead && isPressed((byte) 23) && player2.getState() != 22 && player2.getState() != 21 && player2.getState() != 2 && player2.getState() != 16 &&
						!(player2.getState() == 23) && !(player2.getState() == 24) && !(player2.getState() == 4) && !(player2.getState() == 25) && !endingReached) {
					endingVisible = true;
					attackLatched = false;
					if (playerX > (3840 - scrollX))
						attackLatched = true;
					player2.setDir(2);
					if (player2.getFacing() == 2) {
						if (!dying2 || !(player2.getState() == 5))
							player2.setState(5);
					}
				} else if (isPressed((byte) 3) && player2.getState() != 15 && player2.getState() != 14 && player2.getState() != 18 && player2.getState() != 17 &&
						player2.getState() != 23 && player2.getState() != 13 && !(player2.getState() == 25) && player2.getState() != 21 && player2.getState() != 22 && player2.getState() != 19 && player2.getState() != 20 && player2.getState() != 24 && player2.getState() != 4 && player2.getState() != 8 && player2.getState() != 7 && player2.getState() != 5 && ammo > 0) {
					if (player2.getState() != 12) {
						highlightItem(attackSoundId);
						player2.setState(12);
					}
					updateHealthBar();
				}

				// An empty bar with ammo left forces the reload state 12, the same as pressing key
				// 3.
				if (barValue <= 0 && ammo > 0) {
					if (player2.getState() != 12) {
						highlightItem(attackSoundId);
						player2.setState(12);
					}
					updateHealthBar();
				}
				if (player2.getState() == 2)
					endingVisible = false;

				// Unless a crouch, jump, climb or busy animation is running, the player falls back
				// to state 1 every frame after input handling.
				if ((!blockedAhead && !dying2 && player2.getState() != 3 && !(player2.getState() == 5) && !(player2.getState() == 23) && !(player2.getState() == 24) && !(player2.getState() == 4) && !engaged)) {
					player2.setState(1);
				}

				checkCollisions();

				// A shot fires once per press on frame 1 of a standing shot; crouching and jumping
				// shots fire every sixth frame via burstCount. Facing 0 spawns the bullet at the
				// right edge with direction 0, facing 2 at the left edge with direction 1.
				if ((player2.getState() == 0 || player2.getState() == 3 || player2.getState() == 5) && ammo >= 0 && barValue > 0) {
					if (player2.getFrame() == 1 && bulletReady) {
						if (player2.getFacing() == 0) {
							highlightItem(fireSoundId);
							// Bullets start 6 pixels below the top of the sprite; playerY is the
							// foot line, so playerY - playerHeight is the top.
							hazards.addElement(new Bubble(playerX + (playerWidth / 2), playerY - playerHeight + 6, (byte) 0));
						} else if (player2.getFacing() == 2) {
							highlightItem(fireSoundId);
							hazards.addElement(new Bubble(playerX - (playerWidth / 2), playerY - playerHeight + 6, (byte) 1));
						}
						barValue--;
						ammo--;
						bulletReady = false;
					} else if (player2.getState() == 3 && bulletReady) {
						burstCount++;
						if (burstCount > 5) {
							if (player2.getFacing() == 0) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX + (playerWidth / 2), playerY - playerHeight + 6, (byte) 0));
							} else if (player2.getFacing() == 2) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX - (playerWidth / 2), playerY - playerHeight + 6, (byte) 1));
							}
							barValue--;
							ammo--;
							bulletReady = false;
							burstCount = 0;
						}
					} else if (bulletReady && player2.getState() == 5 && !dying2) {
						burstCount++;
						if (burstCount > 5) {
							if (player2.getFacing() == 0) {
								highlightItem(fireSoundId);
								hazards.addElement(new Bubble(playerX + (playerWidth / 2), playerY - playerHeight + 6, (byte) 0));
							} else if (player2.getFacing() == 2) {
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
				// hitCount gives a transition of at least ten frames before the camera starts
				// sliding; effectTimer adds a further barWidth frames of delay before each 5-pixel
				// step.
				hitCount++;
				// Exits 0-3 slide the camera down to the bottom of the map and respawn at the
				// start; exits 4-7 slide it back up to cameraY 0 and respawn at a checkpoint.
				// Crouching (state 3) cancels the slide and only stands the player up.
				if ((!(exitType == 4) && !(exitType == 5) && !(exitType == 6) && !(exitType == 7)) || (player2.getState() == 3) || hitCount <= 10) {
					if (player2.getState() == 3) {
						player2.setState(1);
					} else if ((exitType == 0 || exitType == 1 || exitType == 2 || exitType == 3) && !(player2.getState() == 3) && hitCount > 10) {
						// The limit subtracts 320 while respawnAtStart places the camera at map
						// height minus 240, so the slide stops 80 pixels short of where the
						// respawn puts it.
						if (cameraY < (tileHeight * mapHeightTiles) - 320) {
							hitAnimating = false;
							effectTimer++;
							// effectTimer is a byte; incrementing past 127 wraps negative, so a
							// barWidth near 127 can hold the slide longer than barWidth frames.
							if (effectTimer > barWidth) {
								cameraY += 5;
								playerY -= 5;
							}
						} else {
							respawnAtStart(exitType);
							effectTimer = 0;
							changingLevel = false;
							hitCount = 0;
							hitAnimating = true;
						}
					}
				} else if (cameraY > 0) {
					hitAnimating = false;
					effectTimer++;
					if (effectTimer > barWidth) {
						cameraY -= 5;
						playerY += 5;
					}
				} else {
					respawnAtCheckpoint(exitType);
					effectTimer = 0;
					changingLevel = false;
					hitCount = 0;
					hitAnimating = true;
				}
			}

				// Checks for spawn-point contact every frame, including during level transitions.
				checkSpawnHits();
	}
	public void renderEffects(Graphics g) {
		switch(levelId) {
			case 3:
				// Both frames are picked from frameCount, which rises once per drawn marker, so
				// with several markers the frame changes within one draw.
				for (int i = 0; i < pairTable36.length; i++) {
					frameCount++;
					if (frameCount % 10 >= 0 && frameCount % 10 <= 4) {
						frameIndex = 0;
					} else {
						frameIndex = 1;
					}
					// The enemy image holds two frames side by side, so each frame is half its
					// width.
					drawClippedImage(g, enemyImage, enemyImage.getWidth() / 2, enemyImage.getHeight(), shortsA36[i] - scrollX, shortsB36[i] - scrollY, frameIndex, false);
				}
				break;
		}
	}
	public void checkSpawnHits() {
		// drawState 101, 102 and 105 stop further spawn checks. Level 2 sets 105 on contact and
		// stops; level 5 sets 103 and keeps checking, saving again each frame.
		if (drawState != 105 && drawState != 101 && drawState != 102) {
			switch(levelId) {
				case 2:
					for (int i = 0; i < pairTable36.length; i++) {
						if (rectsOverlap(playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight, shortsA36[i] - scrollX, shortsB36[i] - scrollY, hitWidth2, hitHeight2)) {
							drawState = 105;
							persistProgress((byte) 1);

						}
					}
					break;
				case 3:
					for (int i = 0; i < pairTable36.length; i++) {
						if (rectsOverlap(playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight, shortsA36[i] - scrollX, shortsB36[i] - scrollY, hitWidth2, hitHeight2)) {
							// Raises levelId once per overlapping marker, not once per contact.
							levelId++;
						}
					}
					break;
				case 5:
					if (pairTable36 != null) {
						for (int i = 0; i < pairTable36.length; i++) {
							if (rectsOverlap(playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight, shortsA36[i] - scrollX, shortsB36[i] - scrollY, hitWidth2, hitHeight2)) {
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
	public void respawnAtCheckpoint(int exitIndex) {
		if (exitIndex == 4 && !(player2.getState() == 3)) {
			playerX = 58;
			playerY = 80;
			cameraX = 1056;
			cameraY = 0;
			doorOpen = false;
		}else if (exitIndex == 5 && !(player2.getState() == 3)) {
			playerX = 58;
			playerY = 130;
			cameraX = 1416;
			cameraY = 0;
			doorOpen = false;
		}else if (exitIndex == 6 && !(player2.getState() == 3)) {
			playerX = 58;
			playerY = 170;
			cameraX = 3008;
			cameraY = 0;
			doorOpen = false;
		}else if (exitIndex == 7 && !(player2.getState() == 3)) {
			playerX = 58;
			playerY = 170;
			cameraX = 3472;
			cameraY = 0;
			doorOpen = false;
		}
		player2.setDir(0);
		player2.setState(1);
	}
	public void respawnAtStart(int exitIndex) {
		if (exitIndex == 0 && !(player2.getState() == 3)) {
			playerX = 58;
			// Places the feet nine tiles above the screen bottom, e.g. 240 - 16*9 = 96 with
			// 16-pixel tiles, and puts the camera at the last screen of the map.
			playerY = 240 - (tileHeight * 9);
			cameraX = 1056;
			cameraY = (tileHeight * mapHeightTiles) - 240;
			doorOpen = false;
		}else if (exitIndex == 1 && !(player2.getState() == 3)) {
			playerX = 58;
			playerY = 240 - (tileHeight * 9);
			cameraX = 1416;
			cameraY = (tileHeight * mapHeightTiles) - 240;
			doorOpen = false;
		}else if (exitIndex == 2 && !(player2.getState() == 3)) {
			playerX = 58;
			playerY = 240 - (tileHeight * 9);
			cameraX = 3024;
			cameraY = (tileHeight * mapHeightTiles) - 240;
			doorOpen = false;
		}else if (exitIndex == 3 && !(player2.getState() == 3)) {
			playerX = 48;
			playerY = 240 - (tileHeight * 9);
			cameraX = 3472;
			cameraY = (tileHeight * mapHeightTiles) - 240;
			doorOpen = false;
		}
		player2.setDir(0);
		player2.setState(1);
	}
	public void updateEnemies(int elapsedMs) {

		// Update all Enemy instances.
		for (enemyIndex = 0; enemyIndex < actorsI.length; enemyIndex++) {
			enemyMoved = actorsI[enemyIndex].tick(elapsedMs);
			// Check if the player just touched this enemy's gate.
			if (rectsOverlap(gateX[enemyIndex] - scrollX, gateY[enemyIndex] - scrollY, 12, 12, playerX - playerWidth/2, playerY - playerHeight, playerWidth, playerHeight) && !hitTriggered) {
				hitTriggered = true;
				// Reset the enemy to state 0 unless its tick reported a move and it is already in
				// state 0.
				if (!enemyMoved || actorsI[enemyIndex].getState() != 0) {
					actorsI[enemyIndex].setState(0);
				}
			}
			// enemyOffsetX is still the width from the previous enemy, or from the last frame for
			// enemy 0, when the advance checks below use it; it is only refreshed at the end of
			// the loop.
			enemyOffsetY = (byte) actorsI[enemyIndex].getSprite().frameHeight(actorsI[enemyIndex].getFacing());

			// Check if the player can advance.
			if (rectsOverlap(hostageX[enemyIndex] - scrollX, hostageY[enemyIndex] - scrollY + enemyOffsetY, 50, 80, playerX, playerY - playerHeight, playerWidth, playerHeight)) {
				if (player2.getFacing() == 0) {
					canMoveLeft = false;
				} else {
					canMoveLeft = true;
				}
			}
			if (rectsOverlap(hostageX[enemyIndex] + enemyOffsetX/2 - scrollX, hostageY[enemyIndex] - scrollY + enemyOffsetY, 60, 80, playerX, playerY - playerHeight, playerWidth, playerHeight)
			) {
				if (player2.getFacing() == 2) {
					atEnd = false;
				} else {
					atEnd = true;
				}
			}

			// Only hostageX[0] and hostageX[1] are tested here, whatever enemyIndex is, so the
			// arrays need at least two entries; a player inside either 75-pixel window before the
			// gate has been touched is flagged dead.
			if (playerX > (hostageX[0] - scrollX) - 10 && playerX < (hostageX[0] + 65) - scrollX) {
				engaged = true;
				if (!hitTriggered) {
					engaged = false;
					dead = true;
				}
			} else if(playerX > (hostageX[1] - scrollX) - 10 && playerX < (hostageX[1] + 65) - scrollX) {
				engaged = true;
				if (!hitTriggered) {
					engaged = false;
					dead = true;
				}
			} else {
				engaged = false;
			}
			// The gate latch is shared by all enemies and counts up once per enemy per call, so
			// with two enemies it releases after about 100 calls rather than 200.
			if (hitTriggered) {
				stunTimer++;
				if (stunTimer > 200) {
					engaged = false;
					hitTriggered = false;
					stunTimer = 0;
					if (!enemyMoved || actorsI[enemyIndex].getState() != 1) {
						actorsI[enemyIndex].setState(1);
					}
				}
			}

			// Remove bullets that hit the enemy or left the screen.
			for (int i = 0; i < hazards.size(); i++) {
				if (rectsOverlap(((Bubble) hazards.elementAt(i)).x, ((Bubble) hazards.elementAt(i)).y, 12, 3, hostageX[enemyIndex] - scrollX, hostageY[enemyIndex] - scrollY + enemyOffsetY, 50, 80) || ((Bubble) hazards.elementAt(i)).x <= 10 || ((Bubble) hazards.elementAt(i)).x >= 320 - 10) {
					// Removing at index i shifts the next bullet into slot i, and the loop then
					// advances past it, so that bullet is not checked against this enemy until a
					// later pass or the next enemy's sweep.
					hazards.removeElementAt(i);
				}
			}
			// These frame sizes are cast to byte, so a frame wider or taller than 127 pixels wraps
			// to a negative offset.
			enemyOffsetX = (byte) actorsI[enemyIndex].getSprite().frameWidth(actorsI[enemyIndex].getFacing());
			enemyOffsetY = (byte) actorsI[enemyIndex].getSprite().frameHeight(actorsI[enemyIndex].getFacing());
		}
	}
}
