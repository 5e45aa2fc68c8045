/*
 * Holds one player's five-card hand. It sorts the dealt numbers into slots 1 to 5 from highest to
 * lowest, loads a bitmap and a name for each slot through Cards, and lays the slots out as
 * overlapping rectangles along the bottom of the shared canvas. checkTab turns a tap into a played
 * card: it moves that slot's rectangle to the screen centre and records the slot as the middle
 * card, and drawCards then paints only the slots still in hand. sortCards reorders the slots by
 * their value against WattenControl's Schlag and colour. The slot fields, the draw flags and the
 * middle flags are shared state that these methods keep in step.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.stefan.lukas.online.watten.control.WattenControl;

import java.util.Arrays;

public class PlayerCards {

		private Canvas canvas;
		private Paint paint;

		private Cards cards;
		/**
		 * Layout units from WattenControl; every rectangle size and the tap threshold are
		 * multiples or fractions of these.
		 */
		private int xModel;
		private int yModel;

		/**
		 * Canvas height and width, read once in the constructor, so later size changes are not
		 * seen.
		 */
		private int bottom;
		private int width;

	    /**
	     * Destination rectangles for slots 1 to 5. checkTab moves a played slot's rectangle to the
	     * centre, so after that its edges no longer describe the hand.
	     */
	    private Rect dst1 = new Rect();
	    private Rect dst2 = new Rect();
	    private Rect dst3 = new Rect();
	    private Rect dst4 = new Rect();
	    private Rect dst5 = new Rect();
	    
		private Bitmap card1;
		private Bitmap card2;
		private Bitmap card3;
		private Bitmap card4;
		private Bitmap card5;
	    
	    private int card1number;
	    private int card2number;
	    private int card3number;
	    private int card4number;
	    private int card5number;
	    
	    /**
	     * Scratch array used only to sort the five dealt numbers in the constructor.
	     */
	    private int[] cardArray = new int[5];
	    
		private String card1name;
		private String card2name;
		private String card3name;
		private String card4name;
		private String card5name;
	    
	    /**
	     * Name, bitmap and number of the card most recently played through checkTab.
	     */
	    private String middle;
	    private Bitmap middleCard;
	    private int middleCardNumber;
	    
	    /**
	     * Set by checkTab when a card is played; only setPutCard clears it.
	     */
	    private boolean putCard;

	    /**
	     * False hides a slot in drawCards. When another card is played, checkTab clears this for
	     * slots already in the middle, and resetPosition sets every flag back to true.
	     */
	    private boolean draw1 = true;
	    private boolean draw2 = true;
	    private boolean draw3 = true;
	    private boolean draw4 = true;
	    private boolean draw5 = true;
	    
	    /**
	     * True once a slot has been played to the middle; drawCards skips such slots, and allPut
	     * reports when all five are set.
	     */
	    private boolean middle1;
	    private boolean middle2;
	    private boolean middle3;
	    private boolean middle4;
	    private boolean middle5;

	    private WattenControl wattenControl;
	    
	    public PlayerCards(int random1, int random2, int random3, int random4, int random5, Canvas canvas, Resources res, Paint paint, WattenControl wattenControl) {
			this.canvas = canvas;
			this.paint = paint;
			this.wattenControl = wattenControl;

			cards = new Cards(res);
			
			xModel = wattenControl.getxModel();
			yModel = wattenControl.getyModel();
			
			bottom = canvas.getHeight();
			width = canvas.getWidth();
			
		    // initRects needs xModel, yModel and bottom, so it must run after they are read.
		    initRects();

			cardArray[0] = random1;
		    cardArray[1] = random2;
		    cardArray[2] = random3;
		    cardArray[3] = random4;
		    cardArray[4] = random5;

		    // An ascending sort followed by a reversed assignment puts the highest number in slot
		    // 1: dealt 7, 2, 19, 11, 4 gives slots 19, 11, 7, 4, 2.
		    Arrays.sort(cardArray);
		    
		    card1number = cardArray[4];
		    card2number = cardArray[3];
		    card3number = cardArray[2];
		    card4number = cardArray[1];
		    card5number = cardArray[0];
		    
		    // getCard also receives each slot's rectangle, which initRects has already filled.
		    card1 = cards.getCard(card1number, dst1);
		    card2 = cards.getCard(card2number, dst2);
		    card3 = cards.getCard(card3number, dst3);
		    card4 = cards.getCard(card4number, dst4);
		    card5 = cards.getCard(card5number, dst5);
		    
		    card1name = cards.getCardName(card1number);
		    card2name = cards.getCardName(card2number);
		    card3name = cards.getCardName(card3number);
		    card4name = cards.getCardName(card4number);
		    card5name = cards.getCardName(card5number);
	    }
	    
	    /**
	     * Frees the five hand bitmaps; a recycled Bitmap cannot be drawn again.
	     */
	    public void recycle() {
			if (card1 != null) {
				card1.recycle();
			}
			if (card2 != null) {
				card2.recycle();
			}
			if (card3 != null) {
				card3.recycle();
			}
			if (card4 != null) {
				card4.recycle();
			}
			if (card5 != null) {
				card5.recycle();
			}
			System.gc();
		}

		/**
		 * Paints each slot whose draw flag is set and that has not been played. Before painting,
		 * it takes the bitmap from getCard again whenever getCard returns a different object than
		 * the cached one.
		 */
		public void drawCards() {
			if (draw1 == true && (middle1 != true)) {
				if (card1 != cards.getCard(card1number, dst1)) {
					card1 = cards.getCard(card1number, dst1);
				}
				canvas.drawBitmap(card1, null, dst1, paint);
			}
			if (draw2 == true && (middle2 != true)) {
				if (card2 != cards.getCard(card2number, dst2)) {
					card2 = cards.getCard(card2number, dst2);
				}
				canvas.drawBitmap(card2, null, dst2, paint);
			}
			if (draw3 == true && (middle3 != true)) {
				if (card3 != cards.getCard(card3number, dst3)) {
					card3 = cards.getCard(card3number, dst3);
				}
				canvas.drawBitmap(card3, null, dst3, paint);
			}
			if (draw4 == true && (middle4 != true)) {
				if (card4 != cards.getCard(card4number, dst4)) {
					card4 = cards.getCard(card4number, dst4);
				}
				canvas.drawBitmap(card4, null, dst4, paint);
			}
			if (draw5 == true && (middle5 != true)) {
				if (card5 != cards.getCard(card5number, dst5)) {
					card5 = cards.getCard(card5number, dst5);
				}
				canvas.drawBitmap(card5, null, dst5, paint);
			}
		}
		
		public boolean allPut() {
			if (middle1 == true && middle2 == true && middle3 == true && middle4 == true && middle5 == true) {
				return true;
			} else {
				return false;
			}
		}
	    
	    /**
	     * Reorders the slots so card values rise toward slot 5 and leaves trailing special cards
	     * in place. It does nothing until WattenControl has both a Schlag and a colour.
	     */
	    public void sortCards() {
	    	int cardNumberBuffer;
	    	int card1Value;
	    	int card2Value;
	    	int card3Value;
	    	int card4Value;
	    	int card5Value;

	    	if (wattenControl.getSchlag() != null && wattenControl.getColour() != null) {
		    	String Schlag = wattenControl.getSchlag();
		    	String Colour = wattenControl.getColour();
		    	// counter counts the special cards among slots 3 to 5 (spitz in 3; spitz or boelle
		    	// in 4; spitz, boelle or maxl in 5), and the sort below leaves the last counter
		    	// slots untouched.
		    	int counter = 0;
		    	
		    	if (card3name.equals("spitz")) {
		    		counter++;
		    	}
		    	if (card4name.equals("spitz") || card4name.equals("boelle")) {
		    		counter++;
		    	}
		    	if (card5name.equals("spitz") || card5name.equals("boelle") || card5name.equals("maxl")) {
		    		counter++;
		    	}
		    	
		    	// Values from 0 to 3 are compared, and the numbers are swapped alongside them so
		    	// each slot's number follows its value.
		    	card1Value = checkCardValue(card1name, Schlag, Colour);
		    	card2Value = checkCardValue(card2name, Schlag, Colour);
		    	card3Value = checkCardValue(card3name, Schlag, Colour);
		    	card4Value = checkCardValue(card4name, Schlag, Colour);
		    	card5Value = checkCardValue(card5name, Schlag, Colour);

		    	// Repeated adjacent swaps over slots 1 to 5 form a bubble sort with more passes
		    	// than the four needed. Equal values never swap, so ties keep their descending
		    	// number order. Example: values 3, 0, 1, 2, 0 end as 0, 0, 1, 2, 3.
		    	if (counter == 0) {
			    	for (int i = 0; i < 24; i++) {
				    	if (card4Value > card5Value) {
				    		cardNumberBuffer = card4Value;
				    		card4Value = card5Value;
				    		card5Value = cardNumberBuffer;
				    		cardNumberBuffer = card4number;
				    		card4number = card5number;
				    		card5number = cardNumberBuffer;
				    	}
				    	if (card3Value > card4Value) {
				    		cardNumberBuffer = card3Value;
				    		card3Value = card4Value;
				    		card4Value = cardNumberBuffer;
				    		cardNumberBuffer = card3number;
				    		card3number = card4number;
				    		card4number = cardNumberBuffer;
				    	}
				    	if (card2Value > card3Value) {
				    		cardNumberBuffer = card2Value;
				    		card2Value = card3Value;
				    		card3Value = cardNumberBuffer;
				    		cardNumberBuffer = card2number;
				    		card2number = card3number;
				    		card3number = cardNumberBuffer;
				    	}
				    	if (card1Value > card2Value) {
				    		cardNumberBuffer = card1Value;
				    		card1Value = card2Value;
				    		card2Value = cardNumberBuffer;
				    		cardNumberBuffer = card1number;
				    		card1number = card2number;
				    		card2number = cardNumberBuffer;
				    	}
			    	}
		    	} else if (counter == 1) {
			    	// The same sort limited to slots 1 to 4; slot 5 stays where it is.
			    	for (int i = 0; i < 6; i++) {
				    	if (card3Value > card4Value) {
				    		cardNumberBuffer = card3Value;
				    		card3Value = card4Value;
				    		card4Value = cardNumberBuffer;
				    		cardNumberBuffer = card3number;
				    		card3number = card4number;
				    		card4number = cardNumberBuffer;
				    	}
				    	if (card2Value > card3Value) {
				    		cardNumberBuffer = card2Value;
				    		card2Value = card3Value;
				    		card3Value = cardNumberBuffer;
				    		cardNumberBuffer = card2number;
				    		card2number = card3number;
				    		card3number = cardNumberBuffer;
				    	}
				    	if (card1Value > card2Value) {
				    		cardNumberBuffer = card1Value;
				    		card1Value = card2Value;
				    		card2Value = cardNumberBuffer;
				    		cardNumberBuffer = card1number;
				    		card1number = card2number;
				    		card2number = cardNumberBuffer;
				    	}
			    	}
		    	} else if (counter == 2) {
			    	// Only slots 1 to 3 are sorted, and two passes are enough for three entries.
			    	for (int i = 0; i < 2; i++) {
				    	if (card2Value > card3Value) {
				    		cardNumberBuffer = card2Value;
				    		card2Value = card3Value;
				    		card3Value = cardNumberBuffer;
				    		cardNumberBuffer = card2number;
				    		card2number = card3number;
				    		card3number = cardNumberBuffer;
				    	}
				    	if (card1Value > card2Value) {
				    		cardNumberBuffer = card1Value;
				    		card1Value = card2Value;
				    		card2Value = cardNumberBuffer;
				    		cardNumberBuffer = card1number;
				    		card1number = card2number;
				    		card2number = cardNumberBuffer;
				    	}
			    	}
		    	} else if (counter == 3) {
			    	// Only slots 1 and 2 remain. One swap orders them, so their values need no
			    	// update.
			    	if (card1Value > card2Value) {
			    		cardNumberBuffer = card1number;
			    		card1number = card2number;
			    		card2number = cardNumberBuffer;
			    	}
		    	}
		    	// Reloads bitmaps and names because the slot numbers may have moved; the
		    	// rectangles stay with the slots, not with the cards.
		    	card1 = cards.getCard(card1number, dst1);
			    card2 = cards.getCard(card2number, dst2);
			    card3 = cards.getCard(card3number, dst3);
			    card4 = cards.getCard(card4number, dst4);
			    card5 = cards.getCard(card5number, dst5);
	    		
			    card1name = cards.getCardName(card1number);
			    card2name = cards.getCardName(card2number);
			    card3name = cards.getCardName(card3number);
			    card4name = cards.getCardName(card4number);
			    card5name = cards.getCardName(card5number);
	    	}
	    }
	    
	    public String getCard1name() {
			return card1name;
		}

		public String getCard2name() {
			return card2name;
		}

		public String getCard3name() {
			return card3name;
		}

		public String getCard4name() {
			return card4name;
		}

		public String getCard5name() {
			return card5name;
		}

		public String getMiddleCardName() {
			return middle;
		}
		
		public Bitmap getMiddleCard() {
			return middleCard;
		}
		
	    /**
	     * Plays the tapped card when the tap is below the hand's top edge; a tap with x or y equal
	     * to 0 is ignored. With first set and a colour or special card in hand, only such a card
	     * is accepted; otherwise any card may be played.
	     */
	    public void checkTab(int xCord, int yCord, boolean first) {
	    	if (xCord != 0 && yCord != 0) {
		    	String Colour = wattenControl.getColour();
		    	// When first is true, getColour must not be null here, since String.indexOf(null)
		    	// throws; with first false the colour is never used.
		    	if (first == true && trumpfOrGritter(Colour)) {
		    		// The threshold lies yModel/14 below the rectangles' top: with yModel 140 it
		    		// is 560 - 46 = 514, against a top of 504.
		    		if (yCord > ((yModel * 4) - (yModel / 3))) {
		    			// A slot's hit range runs from its left edge to the next slot's left edge,
		    			// so an overlapped strip belongs to the later slot, which drawCards paints
		    			// on top.
		    			if (xCord <= dst2.left && middle1 != true) {
		    				if (card1name.indexOf(Colour) >= 0) {
		    					// Moves the rectangle to a centred box of 2*xModel by 2*yModel.
		    					// With a width of 800, a height of 480, xModel 120 and yModel 140
		    					// this gives left 280, top 100, right 520, bottom 380.
		    					dst1.left = (width / 2) - xModel;
		    		    		dst1.top = (bottom / 2) - yModel;
		    					dst1.right = dst1.left + xModel * 2;
		    					dst1.bottom = dst1.top + yModel * 2;
		    					middle1 = true;
		    					middle = card1name;
		    					middleCard = card1;
		    					middleCardNumber = card1number;
		    					// Hides every slot played earlier by clearing its draw flag.
		    					if (middle2) {draw2 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle4) {draw4 = false;}
					    		if (middle5) {draw5 = false;}
		    					putCard = true;
		    				}
		    			} else if (xCord > dst2.left && xCord <= dst3.left && middle2 != true) {
		    				if (card2name.indexOf(Colour) >= 0) {
		    					dst2.left = (width / 2) - xModel;
		    		    		dst2.top = (bottom / 2) - yModel;
		    					dst2.right = dst2.left + xModel * 2;
		    					dst2.bottom = dst2.top + yModel * 2;
		    					middle2 = true;
		    					middle = card2name;
		    					middleCard = card2;
		    					middleCardNumber = card2number;
					    		if (middle1) {draw1 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle4) {draw4 = false;}
					    		if (middle5) {draw5 = false;}
		    					putCard = true;
		    				}
		    			} else if (xCord > dst3.left &&  xCord <= dst4.left && middle3 != true) {
		    				// Slots 3 to 5 also accept the special names without the colour, the
		    				// same names that sortCards counts.
		    				if (card3name.indexOf(Colour) >= 0 || card3name.equals("spitz")) {
		    					dst3.left = (width / 2) - xModel;
		    		    		dst3.top = (bottom / 2) - yModel;
		    					dst3.right = dst3.left + xModel * 2;
		    					dst3.bottom = dst3.top + yModel * 2;
		    					middle3 = true;
		    					middle = card3name;
		    					middleCard = card3;
		    					middleCardNumber = card3number;
					    		if (middle1) {draw1 = false;}
					    		if (middle2) {draw2 = false;}
					    		if (middle4) {draw4 = false;}
					    		if (middle5) {draw5 = false;}
		    					putCard = true;
		    				}
		    			} else if (xCord > dst4.left && xCord <= dst5.left && middle4 != true) {
		    				if (card4name.indexOf(Colour) >= 0 || card4name.equals("spitz") || card4name.equals("boelle")) {
		    					dst4.left = (width / 2) - xModel;
		    		    		dst4.top = (bottom / 2) - yModel;
		    					dst4.right = dst4.left + xModel * 2;
		    					dst4.bottom = dst4.top + yModel * 2;
		    					middle4 = true;
		    					middle = card4name;
		    					middleCard = card4;
		    					middleCardNumber = card4number;
					    		if (middle1) {draw1 = false;}
					    		if (middle2) {draw2 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle5) {draw5 = false;}
		    					putCard = true;
		    				}
		    			} else if (xCord > dst5.left && middle5 != true) {
		    				if (card5name.indexOf(Colour) >= 0 || card5name.equals("spitz") || card5name.equals("boelle") || card5name.equals("maxl")) {
		    					dst5.left = (width / 2) - xModel;
		    		    		dst5.top = (bottom / 2) - yModel;
		    					dst5.right = dst5.left + xModel * 2;
		    					dst5.bottom = dst5.top + yModel * 2;
		    					middle5 = true;
		    					middle = card5name;
		    					middleCard = card5;
		    					middleCardNumber = card5number;
					    		if (middle1) {draw1 = false;}
					    		if (middle2) {draw2 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle4) {draw4 = false;}
		    					putCard = true;
		    				}
		    			}
		    		}
		    	} else {
	    			if (yCord > ((yModel * 4) - (yModel / 3))) {
		    			// When the next slot is already played, its rectangle sits in the centre,
		    			// so this slot's hit range extends to its own right edge instead; with
		    			// xModel 120, slot 1 then covers x up to 160 rather than 110.
		    			if (((xCord <= dst2.left && middle2 != true) || (xCord <= dst1.right && middle2 == true)) && middle1 != true) {
		    				if (middle1 != true) {
		    					dst1.left = (width / 2) - xModel;
		    		    		dst1.top = (bottom / 2) - yModel;
		    					dst1.right = dst1.left + xModel * 2;
		    					dst1.bottom = dst1.top + yModel * 2;
		    					middle1 = true;
		    					middle = card1name;
		    					middleCard = card1;
		    					middleCardNumber = card1number;
					    		if (middle2) {draw2 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle4) {draw4 = false;}
					    		if (middle5) {draw5 = false;}
		    					putCard = true;
		    				}
		    			} else if (xCord > dst2.left && ((xCord <= dst3.left && middle3 != true) ||  (xCord <= dst2.right && middle3 == true)) && middle2 != true) {
		    				if (middle2 != true) {
		    					dst2.left = (width / 2) - xModel;
		    		    		dst2.top = (bottom / 2) - yModel;
		    					dst2.right = dst2.left + xModel * 2;
		    					dst2.bottom = dst2.top + yModel * 2;
		    					middle2 = true;
		    					middle = card2name;
		    					middleCard = card2;
		    					middleCardNumber = card2number;
					    		if (middle1) {draw1 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle4) {draw4 = false;}
					    		if (middle5) {draw5 = false;}
					    		putCard = true;
					    	}
		    			} else if (xCord > dst3.left && ((xCord <= dst4.left && middle4 != true) ||  (xCord <= dst3.right && middle4 == true)) && middle3 != true) {
		    				if (middle3 != true) {
		    					dst3.left = (width / 2) - xModel;
		    		    		dst3.top = (bottom / 2) - yModel;
		    					dst3.right = dst3.left + xModel * 2;
		    					dst3.bottom = dst3.top + yModel * 2;
		    					middle3 = true;
		    					middle = card3name;
		    					middleCard = card3;
		    					middleCardNumber = card3number;
					    		if (middle1) {draw1 = false;}
					    		if (middle2) {draw2 = false;}
					    		if (middle4) {draw4 = false;}
					    		if (middle5) {draw5 = false;}
					    		putCard = true;
					    	}
		    			} else if (xCord > dst4.left && ((xCord <= dst5.left && middle5 != true) ||  (xCord <= dst4.right && middle5 == true)) && middle4 != true) {
		    				if (middle4 != true) {
		    					dst4.left = (width / 2) - xModel;
		    		    		dst4.top = (bottom / 2) - yModel;
		    					dst4.right = dst4.left + xModel * 2;
		    					dst4.bottom = dst4.top + yModel * 2;
		    					middle4 = true;
		    					middle = card4name;
		    					middleCard = card4;
		    					middleCardNumber = card4number;
					    		if (middle1) {draw1 = false;}
					    		if (middle2) {draw2 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle5) {draw5 = false;}
					    		putCard = true;
					    	}
		    			} else if (xCord > dst5.left && middle5 != true) {
		    				if (middle5 != true) {
		    					dst5.left = (width / 2) - xModel;
		    		    		dst5.top = (bottom / 2) - yModel;
		    					dst5.right = dst5.left + xModel * 2;
		    					dst5.bottom = dst5.top + yModel * 2;
		    					middle5 = true;
		    					middle = card5name;
		    					middleCard = card5;
		    					middleCardNumber = card5number;
					    		if (middle1) {draw1 = false;}
					    		if (middle2) {draw2 = false;}
					    		if (middle3) {draw3 = false;}
					    		if (middle4) {draw4 = false;}
					    		putCard = true;
					    	}
		    			}
	    			}
				}
	    	}
	    }
	    
	    public boolean isPutCard() {
			return putCard;
		}

		public void setPutCard(boolean putCard) {
			this.putCard = putCard;
		}

		/**
		 * Clears only the play and hide flags; the rectangles stay where checkTab moved them until
		 * initRects runs.
		 */
		public void resetPosition() {
	    	draw1 = true;
	    	draw2 = true;
	    	draw3 = true;
	    	draw4 = true;
	    	draw5 = true;
	    	
	    	middle1 = false;
	    	middle2 = false;
	    	middle3 = false;
	    	middle4 = false;
	    	middle5 = false;
	    }
	    
	    public int getMiddleCardNumber() {
			return middleCardNumber;
		}

		/**
		 * Scores by substring: 3 if the name contains both Schlag and colour, 2 for Schlag only, 1
		 * for colour only, 0 otherwise.
		 */
		private int checkCardValue(String cardName, String Schlag, String Colour) {
	    	if (cardName.indexOf(Schlag) >= 0 && cardName.indexOf(Colour) >= 0) {
	    		return 3;
	    	} else if (cardName.indexOf(Schlag) >= 0) {
	    		return 2;
	    	} else if (cardName.indexOf(Colour) >= 0) {
	    		return 1;
	    	} else {
	    		return 0;
	    	}
	    }
	    
	    /**
	     * Lays the slots out left to right with a step of 11/12 xModel and a width of 4/3 xModel,
	     * so neighbours overlap. xModel 120 gives lefts 0, 110, 220, 330 and 440, each 160 wide,
	     * with slot 5 ending at 600 = 5*xModel; every slot reaches the canvas bottom.
	     */
	    public void initRects() {
			dst1.left = 0;
		    dst1.top = (yModel * 4) - (yModel / 14) - (yModel / 3);
			dst1.right = dst1.left + xModel + (xModel / 3);
			dst1.bottom = bottom;
			
			dst2.left = dst1.left + ((xModel * 11) / 12);
		    dst2.top = (yModel * 4) - (yModel / 14) - (yModel / 3);
			dst2.right = dst2.left + xModel + (xModel / 3);
			dst2.bottom = bottom;
			
			dst3.left = dst2.left + ((xModel * 11) / 12);
		    dst3.top = (yModel * 4) - (yModel / 14) - (yModel / 3);
			dst3.right = dst3.left + xModel + (xModel / 3);
			dst3.bottom = bottom;
			
			dst4.left = dst3.left + ((xModel * 11) / 12);
		    dst4.top = (yModel * 4) - (yModel / 14) - (yModel / 3);
			dst4.right = dst4.left + xModel + (xModel / 3);
			dst4.bottom = bottom;
			
			dst5.left = dst4.left + ((xModel * 11) / 12);
		    dst5.top = (yModel * 4) - (yModel / 14) - (yModel / 3);
			dst5.right = xModel * 5;
			dst5.bottom = bottom;
		}
	    
	    /**
	     * True when any slot's name contains the colour or equals spitz, boelle or maxl; checkTab
	     * uses this to decide whether the restricted play applies.
	     */
	    private boolean trumpfOrGritter(String Colour) {
	    	if (card5name.indexOf(Colour) >= 0 || card5name.equals("spitz") || card5name.equals("boelle") || card5name.equals("maxl") ||
	    		card4name.indexOf(Colour) >= 0 || card4name.equals("spitz") || card4name.equals("boelle") || card4name.equals("maxl") ||
	    		card3name.indexOf(Colour) >= 0 || card3name.equals("spitz") || card3name.equals("boelle") || card3name.equals("maxl") ||
	    		card2name.indexOf(Colour) >= 0 || card2name.equals("spitz") || card2name.equals("boelle") || card2name.equals("maxl") ||
    			card1name.indexOf(Colour) >= 0 || card1name.equals("spitz") || card1name.equals("boelle") || card1name.equals("maxl")) {
	    		
	    		return true;
	    	} else {
	    		return false;
	    	}
	    }
}
