import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene extends BaseCanvas {

   public static int levelId;
   public Camera player;
   public byte maxSpeed = 10;
   public byte maxHits = 3;
   public boolean alerted;
   public boolean dead;
   public TextRenderer font;
   int keysD29Count = 0;
   int keysB30Count = 0;
   int keysC31Count = 0;
   int keysF28Count = 0;
   int keysE32Count = 0;
   int boardWidth = 0;    // Left edge (x) of the framed board view
   int boardHeight = 0;    // Top edge (y) of the framed board view
   int cursorWidth = 86;    // Width of the framed board view
   int cursorHeight = 86;   // Height of the framed board view
   int cellWidth = 22;   // Horizontal offset of the cursor and pointer from the view
   int cellHeight = 21; // Vertical offset of the cursor and pointer from the view
   boolean bobRising = true; // Direction in which the bobbing offset currently moves
   boolean actionDone;
   boolean partnerCalled;
   boolean gameWasActive;
   long nowMillis = 0L;
   long lastTickMillis = 0L;
   int timeLeft = 99;
   boolean longMode;
   boolean finished;
   Actor btnLeft;
   Actor btnRight;
   Actor btnUp;
   Actor btnDown;
   Actor btnFire;
   Actor btnCursor;
   Actor exitSprite;
   Sprite[] sprites2;
   boolean hasBoard;
   int[] layout;
   boolean confirmShown = false;
   /**
    * Together with currentRow, this is compared against path entries decoded on the 15-wide grid
    * to choose the pointer direction.
    */
   int currentCol = 0;    // Current column on the 15-wide grid
   int currentRow = 0;    // Current row on the 15-wide grid
   int cellCol = 0;    // Current column on the 6-wide grid of level 6
   int cellRow = 0;    // Current row on the 6-wide grid of level 6
   int selectedIndex = 0;
   int matchCount = 0;
   int bobOffset = 0;
   int rightCount = 0;
   int countdown = 9;
   byte direction = 8;
   public int screenWidth2 = 320;
   public int screenHeight2 = 240;
   boolean canDraw = true;
   /**
    * Path entries are indexed by selectedIndex, which advances on every match and every btnUp
    * step.
    */
   int[] path = new int[21];
   byte nextState = 0;
   byte drawState = 100;
   Image backgroundImage3;
   Image bannerImage;
   Image edgeImageRight;
   Image rightArrowImage;
   Image pointerImage;
   Image footerImage;
   static Image backgroundImage2;
   static Image altBackgroundImage;

   /**
    * Images load lazily and only when null, so calling this again reuses earlier loads. Level 6
    * uses its own set of images. The two static backgrounds are shared by all instances until
    * releaseResources clears them.
    */
   public void loadImages() {
      if (levelId == 6) {
         if (altBackgroundImage == null) {
            altBackgroundImage = ResourceLoader.getImage(6162);
         }
      } else {
         if (backgroundImage2 == null) {
            backgroundImage2 = ResourceLoader.getImage(1041);
         }
         if (bannerImage == null) {
            bannerImage = ResourceLoader.getImage(1040);
         }
         if (edgeImageRight == null) {
            edgeImageRight = ResourceLoader.getImage(1036);
         }
      }
      if (backgroundImage3 == null) {
         if (levelId == 6) {
            backgroundImage3 = ResourceLoader.getImage(6153);
         } else {
            backgroundImage3 = ResourceLoader.getImage(1033);
         }
      }
      if (footerImage == null) {
         footerImage = ResourceLoader.getImage(10253);
      }
      if (rightArrowImage == null) {
         if (levelId == 6) {
            rightArrowImage = ResourceLoader.getImage(6156);
         } else {
            rightArrowImage = ResourceLoader.getImage(1034);
         }
      }
      if (pointerImage == null) {
         pointerImage = ResourceLoader.getImage(10252);
      }
      // Every button is reset to action 0. The cursor is parked one cell offset up and left of the
      // view; with the defaults this is x -22, y -21.
      btnRight.setAction(0);
      btnUp.setAction(0);
      btnDown.setAction(0);
      btnFire.setAction(0);
      btnCursor.setX(boardWidth - (cellWidth));
      btnCursor.setY(boardHeight - (cellHeight));
      btnCursor.setAction(0);
      btnLeft.setAction(0);
   }

   /**
    * Both the static and the instance images are cleared here, so the next loadImages call reloads
    * them from ResourceLoader. The player is released only if one exists.
    */
   public void releaseResources() {
      exitSprite = null;
      btnCursor = null;
      btnFire = null;
      btnDown = null;
      btnUp = null;
      btnRight = null;
      btnLeft = null;
      backgroundImage2 = null;
      altBackgroundImage = null;
      backgroundImage3 = null;
      footerImage = null;
      rightArrowImage = null;
      bannerImage = null;
      edgeImageRight = null;
      pointerImage = null;
      keysD29Count = 0;
      keysB30Count = 0;
      keysC31Count = 0;
      keysF28Count = 0;
      keysE32Count = 0;

      if (player != null) {
         releaseImages();
         player.dispose();
         player = null;
      }
      hasBoard = false;
      layout = null;
      resetState();
   }

   /**
    * The offset moves one step per call, and only while btnRight is in action 0. It bounces
    * between -35 and 32 on level 6 and between -55 and 32 elsewhere. The bounds are exact-equality
    * checks, so the offset must start within the range; the reset to 0 elsewhere keeps it there.
    */
   public void bobCursor() {
      if (levelId == 6) {
         if(btnRight.getAction() == 0) {
            if (bobRising) {
               bobOffset -= 1;
            } else {
               bobOffset += 1;
            }
            if (bobOffset == -35) {
               bobRising = false;
            }
            if (bobOffset == 32) {
               bobRising = true;
            }
         }
         return;
      }

      if(btnRight.getAction() == 0) {
         if (bobRising) {
            bobOffset -= 1;
         } else {
            bobOffset += 1;
         }
         if (bobOffset == -55) {
            bobRising = false;
         }
         if (bobOffset == 32) {
            bobRising = true;
         }
      }
   }

   /**
    * Keys are handled only while drawState is 104 or nextState is 6. Key -5 starts the cursor's
    * action-1 animation, and the four arrow codes only return the cursor to its rest position.
    */
   public void handleKey(int keyCode) {
      if (drawState == 104 || nextState == 6) {
         switch (keyCode) {
            case -5:
               btnCursor.setAction(1);
               break;
            case -4:
            case -2:
               btnCursor.setX(boardWidth - (cellWidth));
               btnCursor.setY(boardHeight - (cellHeight));
               break;
            case -3:
            case -1:
               btnCursor.setX(boardWidth - (cellWidth));
               btnCursor.setY(boardHeight - (cellHeight));
               break;
         }
      }
   }
   public void paintScene(Graphics g) {
      paintScene2(g);

      // The background is painted as four clipped strips (left, top, right, bottom) around the
      // board frame, leaving a 3-pixel margin so the framed view itself is never overdrawn. For
      // example, with boardWidth 100 and cursorWidth 86, the left strip ends at x 97 and the right
      // strip starts at x 189.
      if (levelId == 6) {
         g.setClip(0, 0, boardWidth - 3, screenHeight2);
         g.drawImage(altBackgroundImage,-boardWidth/3 - 35, -boardHeight/2 - 60, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, 0, screenWidth2, boardHeight - 3);
         g.drawImage(altBackgroundImage,-boardWidth/3 - 35, -boardHeight/2 - 60, Graphics.TOP | Graphics.LEFT);
         g.setClip(boardWidth + cursorWidth + 3, 0, screenWidth2 - (boardWidth + cursorWidth), screenHeight2);
         g.drawImage(altBackgroundImage,-boardWidth/3 - 35, -boardHeight/2 - 60, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, boardHeight + cursorHeight + 3, screenWidth2, screenHeight2 - (boardHeight + cursorHeight));
         g.drawImage(altBackgroundImage,-boardWidth/3 - 35, -boardHeight/2 - 60, Graphics.TOP | Graphics.LEFT);
      } else {
         g.setClip(0, 0, boardWidth - 3, screenHeight2);
         g.drawImage(backgroundImage2,-boardWidth*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, 0, screenWidth2, boardHeight - 3);
         g.drawImage(backgroundImage2,-boardWidth*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
         g.setClip(boardWidth + cursorWidth + 3, 0, screenWidth2 - (boardWidth + cursorWidth), screenHeight2);
         g.drawImage(backgroundImage2,-boardWidth*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, boardHeight + cursorHeight + 3, screenWidth2, screenHeight2 - (boardHeight + cursorHeight));
         g.drawImage(backgroundImage2,-boardWidth*3/2 - 20, 0, Graphics.TOP | Graphics.LEFT);
      }

      if (levelId == 6) {
         // Level 6 stores path entries as indices on a 6-wide grid, so index 14 is row 2, column
         // 2.
         int currentRow2 = path[selectedIndex] / 6;
         int currentCol2 = path[selectedIndex] % 6;
         // The pointer is drawn only while the current cell differs from the target cell. Its
         // direction codes are 0 up, 1 down, 2 left, 3 right, 4 up-left, 5 up-right, 6 down-left
         // and 7 down-right, where "up" means the target row is smaller.
         if (cellCol != currentCol2 || cellRow != currentRow2) {
            if (cellCol == currentCol2) {
               if (cellRow > currentRow2) {
                  direction = 0;
               } else {
                  direction = 1;
               }
            } else if (cellRow == currentRow2) {
               if (cellCol > currentCol2) {
                  direction = 2;
               } else {
                  direction = 3;
               }
            } else if (cellCol > currentCol2 && cellRow > currentRow2) {
               direction = 4;
            } else if (cellCol > currentCol2 && cellRow < currentRow2) {
               direction = 6;
            } else if (cellCol < currentCol2 && cellRow > currentRow2) {
               direction = 5;
            } else if (cellCol < currentCol2 && cellRow < currentRow2) {
               direction = 7;
            }
            // The pointer is hidden while btnUp is in action 2 or 3 or btnRight is in action 4.
            if (btnUp.getAction() == 2 ||
                    btnUp.getAction() == 3 ||
                    btnRight.getAction() == 4) {
               canDraw = false;
            } else {
               canDraw = true;
            }
            if (canDraw) {
               // Each direction places the 29x29 pointer frame just outside the matching edge or
               // corner of the framed view. The sixth argument selects the frame rotation used for
               // that direction.
               switch (direction) {
                  case 0:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth + cursorWidth / 2 - 14, boardHeight - 5 * cellHeight / 2 + 6,
                             0,
                             false);
                     break;
                  case 1:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth + cursorWidth / 2 - 14, boardHeight + cursorHeight + cellHeight - 4,
                             4,
                             false);
                     break;
                  case 2:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth - 5 * cellWidth / 2, boardHeight + cursorHeight / 2 - 14,
                             2,
                             false);
                     break;
                  case 3:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth + cursorWidth + cellWidth - 5, boardHeight + cursorHeight / 2 - 14,
                             6,
                             false);
                     break;
                  case 4:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth - (cellWidth), boardHeight - (cellHeight),
                             1,
                             false);
                     break;
                  case 5:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth + cursorWidth - 7, boardHeight - (cellHeight),
                             7,
                             false);
                     break;
                  case 6:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth - (cellWidth), boardHeight + cursorHeight - 1,
                             3,
                             false);
                     break;
                  case 7:
                     drawClippedImage(g, pointerImage,
                             29,
                             29,
                             boardWidth + cursorWidth - 7, boardHeight + cursorHeight - 1,
                             5,
                             false);
                     break;
                  default:
                     break;
               }
            }
         }
      } else {

      // Other levels store path entries as indices on a 15-wide grid, so index 47 is row 3, column
      // 2.
      int targetRow = path[selectedIndex] / 15;
      int targetCol = path[selectedIndex] % 15;
      if (currentCol != targetCol || currentRow != targetRow) {
         if (currentCol == targetCol) {
            if (currentRow > targetRow) {
               direction = 0;
            } else {
               direction = 1;
            }
         } else if (currentRow == targetRow) {
            if (currentCol > targetCol) {
               direction = 2;
            } else {
               direction = 3;
            }
         } else if (currentCol > targetCol && currentRow > targetRow) {
            direction = 4;
         } else if (currentCol > targetCol && currentRow < targetRow) {
            direction = 6;
         } else if (currentCol < targetCol && currentRow > targetRow) {
            direction = 5;
         } else if (currentCol < targetCol && currentRow < targetRow) {
            direction = 7;
         }
         if (btnUp.getAction() == 2 ||
                 btnUp.getAction() == 3 ||
                 btnRight.getAction() == 4) {
            canDraw = false;
         } else {
            canDraw = true;
         }
         if (canDraw) {
            switch (direction) {
               case 0:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth + cursorWidth / 2 - 14, boardHeight - 5 * cellHeight / 2 + 6,
                          0,
                          false);
                  break;
               case 1:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth + cursorWidth / 2 - 14, boardHeight + cursorHeight + cellHeight - 4,
                          4,
                          false);
                  break;
               case 2:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth - 5 * cellWidth / 2, boardHeight + cursorHeight / 2 - 14,
                          2,
                          false);
                  break;
               case 3:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth + cursorWidth + cellWidth - 5, boardHeight + cursorHeight / 2 - 14,
                          6,
                          false);
                  break;
               case 4:
                  drawClippedImage(g,  pointerImage,
                          29,
                          29,
                          boardWidth - (cellWidth), boardHeight - (cellHeight),
                          1,
                          false);
                  break;
               case 5:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth + cursorWidth - 7, boardHeight - (cellHeight),
                          7,
                          false);
                  break;
               case 6:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth - (cellWidth), boardHeight + cursorHeight - 1,
                          3,
                          false);
                  break;
               case 7:
                  drawClippedImage(g, pointerImage,
                          29,
                          29,
                          boardWidth + cursorWidth - 7, boardHeight + cursorHeight - 1,
                          5,
                          false);
                  break;
               default:
                  break;
            }
         }
      }
      }

      g.setClip(0, 0, screenWidth2, screenHeight2);

      btnCursor.paint(g);

      btnDown.setX(1);
      btnDown.setY(250);
      // The btnFire marker is placed by btnDown's current action (0, 1 or 2 give x 55, 75 or 88).
      // btnDown also shifts one pixel left while the confirm prompt shows.
      if (confirmShown) {
         if (btnDown.getAction() == 0) {
            btnFire.setX(55);
            btnFire.setY(249);
         } else if (btnDown.getAction() == 1) {
            btnFire.setX(75);
            btnFire.setY(249);
         } else if (btnDown.getAction() == 2) {
            btnFire.setX(88);
            btnFire.setY(249);
         }
         btnFire.paint(g);
         btnDown.setX(0);
         btnDown.setY(250);
      } else {
         btnDown.setX(1);
         btnDown.setY(250);
      }


      // Once nextState reaches 6, longMode is set, and this method itself never clears it.
      if(nextState == 6) {
         longMode = true;
      }
      // In long mode the level is won at 20 matches; otherwise it is won at 6. The footer counter
      // below uses the same totals.
      if (longMode) {
         if (btnRight.getAction() == 4) {
            // While btnRight's action-4 animation is still running, animate returns true and
            // nothing advances. Only after it finishes is a match counted, once.
            if(actionDone) {
               actionDone = btnRight.animate(10);
            } else
            if(matchCount < 20) {
               matchCount ++;
               selectedIndex ++;
               if (matchCount == 20) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               partnerCalled = false;
               actionDone = false;
               // On every third path step, btnRight switches to action 2, btnUp to action 1 and
               // the bobbing offset restarts from 0. On other steps both return to action 0.
               if(selectedIndex % 3 == 0) {
                  btnRight.setAction(2);
                  bobOffset = 0;
                  btnUp.setAction(1);
               } else {
                  btnRight.setAction(0);
                  btnUp.setAction(0);
               }
            }
         } else {
            btnRight.animate(10);
         }

         // An action-2 btnUp advances the path without counting a match. It ends the level with
         // drawState 106, the same state as the timer running out, after one such step in long
         // mode.
         if (btnUp.getAction() == 2) {
            if(partnerCalled) {
               partnerCalled = btnUp.animate(10);
            } else if(matchCount < 20) {
               selectedIndex++;
               rightCount++;
               // Because this check comes first, the win check in the else branch is only reached
               // when rightCount is not 1.
               if(rightCount == 1) {
                  nextState = 5;
                  drawState = 106;
               } else if(matchCount == 20) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               partnerCalled = false;
               actionDone = false;
               if (selectedIndex % 3 == 0) {
                  btnRight.setAction(2);
                  bobOffset = 0;
                  btnUp.setAction(1);
               } else {
                  btnRight.setAction(0);
                  btnUp.setAction(0);
               }
            }
         } else {
            btnUp.animate(10);
         }
      } else {
         if (btnRight.getAction() == 4) {
            if(actionDone) {
               actionDone = btnRight.animate(10);
            } else
            if(matchCount < 7) {
               matchCount ++;
               selectedIndex ++;
               if (matchCount == 6) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               partnerCalled = false;
               actionDone = false;
               if(selectedIndex % 3 == 0) {
                  btnRight.setAction(2);
                  bobOffset = 0;
                  btnUp.setAction(1);
               } else {
                  btnRight.setAction(0);
                  btnUp.setAction(0);
               }
            }
         } else {
            btnRight.animate(10);
         }
         if (btnUp.getAction() == 2) {
            if(partnerCalled) {
               partnerCalled = btnUp.animate(10);
            } else if(matchCount < 6) {
               selectedIndex ++;
               rightCount ++;
               // In short mode, two btnUp steps end the level with drawState 106.
               if(rightCount == 2) {
                  nextState = 5;
                  drawState = 106;
               } else if(matchCount == 6) {
                  nextState = 5;
                  drawState = 105;
                  persistProgress((byte) 1);
               }
               countdown = 9;
               partnerCalled = false;
               actionDone = false;
               if(selectedIndex % 3 == 0) {
                  btnRight.setAction(2);
                  bobOffset = 0;
                  btnUp.setAction(1);
               } else {
                  btnRight.setAction(0);
                  btnUp.setAction(0);
               }
            }
         } else {
            btnUp.animate(10);
         }
      }


      g.drawImage(footerImage, 67, screenHeight2 - 24, Graphics.TOP | Graphics.LEFT);
      g.setColor(0xFF0000);
      if (longMode) {
         font.drawString(g,
                 new StringBuffer().append(matchCount).append("/").append(20).toString(),
                 screenWidth2 / 2 - 4 + 27,
                 screenHeight2 - 18,
                 20);
      } else {
         font.drawString(g,
                 new StringBuffer().append(matchCount).append("/").append(6).toString(),
                 screenWidth2 / 2 + 2 + 27,
                 screenHeight2 - 18,
                 20);
      }


      // The timeout is checked on every repaint, so once timeLeft is 0 or below, nextState and
      // drawState are forced to 5 and 106 each frame.
      if (timeLeft <= 0) {
         nextState = 5;
         drawState = 106;
      }

      font.drawString(g,
              new StringBuffer().append(timeLeft).toString(),
              3 * screenWidth2 / 4 + 11 + 8,
              screenHeight2 - 18,
              20);

      exitSprite.paint(g);

      // The exit sprite's action 2 is started once, only while its previous animation reported
      // unfinished and it is back in action 0. animate returns whether it is still running.
      if(!finished && exitSprite.getAction() == 0) {
         exitSprite.setAction(2);
      }
      finished = exitSprite.animate(100);
      // The confirm prompt hides itself once both of its animations report they have finished.
      if (confirmShown) {
         boolean down = btnDown.animate(50);
         boolean fire = btnFire.animate(50);
         if(!down && !fire) {
            confirmShown = false;
         }
      }

      // When the cursor's action-1 animation (started by key -5 in handleKey) ended on the
      // previous frame, the cursor snaps back to its rest position beside the view and returns to
      // action 0. gameWasActive holds the previous frame's animate result.
      if (btnCursor.getAction() == 1 && !gameWasActive) {
         btnCursor.setX(boardWidth - (cellWidth));
         btnCursor.setY(boardHeight - (cellHeight));
         if (btnCursor.getAction() != 0) {
            btnCursor.setAction(0);
         }
      }
      // animate's result is kept for the check above on the next frame.
      gameWasActive = btnCursor.animate(40);
      btnDown.paint(g);
   }


   public void updateCountdown() {
      nowMillis = System.currentTimeMillis();
      // Integer division drops the partial second, so the timer only ticks once at least two whole
      // seconds have passed (1999 ms gives 1, no tick; 2000 ms gives 2, one tick). The reset below
      // also discards any time beyond that, so one tick never covers more than one second of the
      // count.
      long timeDif = (nowMillis - lastTickMillis) / 1000;
      // Only one second is taken off per call, however long the gap since the last tick was.
      if (timeDif > 1) {
         timeLeft--;
         lastTickMillis = System.currentTimeMillis();
      }
   }
}
