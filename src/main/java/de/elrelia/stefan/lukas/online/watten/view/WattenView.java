/*
 * Runs one online two-player trick-taking card game on a SurfaceView and also draws its main menu.
 * The updater that surfaceChanged starts through WattenControl calls update() over and over. Each
 * call, when the surface is valid, locks the canvas, moves the round forward through many boolean
 * and int fields, and then draws the menu or the table. onTouchEvent only stores the touch point,
 * flips those same fields and sends short byte messages through the activity. The opponent's
 * messages come back through the public setters, and update() polls the fields they set in
 * busy-wait loops. The parity of wattenControl's game counter decides which side cuts, announces
 * and leads. Played and won counts, the background choice and a friends list are kept in small
 * private files.
 */
package de.elrelia.stefan.lukas.online.watten.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.elrelia.stefan.lukas.online.watten.R;
import de.elrelia.stefan.lukas.online.watten.WattenOnlineActivity;
import de.elrelia.stefan.lukas.online.watten.control.WattenControl;
import de.elrelia.stefan.lukas.online.watten.data.Cards;
import de.elrelia.stefan.lukas.online.watten.data.ColourButtons;
import de.elrelia.stefan.lukas.online.watten.data.PlayerCards;
import de.elrelia.stefan.lukas.online.watten.data.ReadonlyWattenData;
import de.elrelia.stefan.lukas.online.watten.data.SchlagButtons;
import de.elrelia.stefan.lukas.online.watten.data.Siege;
import de.elrelia.stefan.lukas.online.watten.data.Soundpool;
import de.elrelia.stefan.lukas.online.watten.data.TischCards;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WattenView extends SurfaceView implements SurfaceHolder.Callback, UpdateableView {

	private boolean analytics=true;
	private Siege siege;
	/**
	 * Set by every surface callback; update() then builds a new Paint whose text size is canvas
	 * height / 18 and clears the flag.
	 */
	private boolean canvasChanged=true;
	/**
	 * Lets surfaceChanged tell its first call, which starts the updater, from later calls, which
	 * ask for a new one.
	 */
	private boolean first=true;
	/**
	 * Card names already cut or dealt this round, joined into one string; makeRandoms rejects any
	 * number whose name is already in it, and newGame empties it.
	 */
	private String drawnCards=new String();
	/**
	 * Set whenever a message goes to the opponent and cleared by setReady or setMenue; the first
	 * loop in update() spins while it stays true.
	 */
	private boolean waitForOpponent;
	/**
	 * Frame counter for the end-of-round banner: it grows by one per drawn frame while drawWinner
	 * is set, and the hand, the announcements and the gehen button stop drawing past 8, 9 and 19
	 * frames.
	 */
	private int beerCounter;
	//Rects
	private Rect full=new Rect();
	private Rect middleDst1=new Rect();
	private Rect middleDst2=new Rect();
	private Rect ansagePDst=new Rect();
	private Rect ansageCDst=new Rect();
	private Rect pSticheDst=new Rect();
	private Rect cSticheDst=new Rect();
	private Rect winnerDst=new Rect();
	private Rect loserDst=new Rect();
	private Rect stapelDst=new Rect();
	private Rect stapelCardDst=new Rect();
	private Rect abhebenDst=new Rect();
	private Rect zahnradDst=new Rect();
	private Rect trumpfpDst=new Rect();
	private Rect trumpfcDst=new Rect();
	private Rect pgehenDst=new Rect();
	private Rect cgehenDst=new Rect();
	private Rect jaDst=new Rect();
	private Rect neinDst=new Rect();
	private Rect cantwort=new Rect();
	private Rect punkteDst=new Rect();
	private Rect schlagDst=new Rect();
	private Rect back2Dst=new Rect();
	private Rect schlagwechselDst=new Rect();
	private Rect schlagwechselcDst=new Rect();
	private Rect schlagJa=new Rect();
	private Rect schlagNein=new Rect();
	private Rect schlagc=new Rect();
	private Rect soundDst=new Rect();
	private Rect cardDst=new Rect();
	private Rect chatDst=new Rect();
	private Rect friendsDst=new Rect();
	private Rect gegenspielerDst=new Rect();
	private Rect punkte2Dst=new Rect();
	/**
	 * Names read from the private "friends" file; addFriend rejects duplicates, and openFriends
	 * receives the list.
	 */
	private ArrayList<String> myFriends=new ArrayList<String>();
	private Rect gegnerDst=new Rect();
	private SurfaceHolder surfaceHolder;
	private Paint paint;
	private PlayerCards playerCards;
	private ColourButtons colourButtons;
	private SchlagButtons schlagButtons;
	private Bitmap colour;
	private Bitmap schlag;
	private Bitmap middleCard1;
	private Bitmap middleCard2;
	private Bitmap stapelCard;
	private Bitmap gegnerBild;
	/**
	 * Points at stake in the current round. newGame resets it to 2, and each refused gehen offer
	 * raises it by one. When a round ends it sets how many times setpSiegeUp or setcSiegeUp is
	 * called, and it is drawn on the points button.
	 */
	private int actualwin=2;
	/**
	 * True while this device plays the next card. playCard sets it, and so does a won trick.
	 * checkStich also uses it to break ties between cards of different suits.
	 */
	private boolean pTurn=true;
	/**
	 * Background choice, 0 or 1; a tap toggles it with (back+1)%2 and writeBack stores it.
	 */
	private int back=0;
	/**
	 * True for the first frame of a match (set again by newPlayerGame), which sets up the layout,
	 * the buttons and Siege and reads the saved files.
	 */
	private boolean firstGame=true;
	/**
	 * Card numbers of the first and second card on the table; middleCard1 and middleCard2 hold
	 * their bitmaps and are null while a slot is empty.
	 */
	private int middle1;
	private int middle2;
	private boolean erstesgehen = true;
	private boolean firstTab = true;
	/**
	 * actualTime paces the one-second waiting notices inside the wait loops; actualTime2 times the
	 * fixed pauses of 300 to 2000 ms.
	 */
	private long actualTime2;
	long actualTime;
	private int actualRandom;
	/**
	 * random1 to random10 hold card numbers 1..32 for the round, and 0 means not known yet, which
	 * several loops poll for. random1..5 are this side's hand, given to PlayerCards, and
	 * random6..10 the other five. random1 or random6 also carries the cut card.
	 */
	private int random2;
	private int random1;
	private Cards cards;
	private final WattenControl wattenControl;
	/**
	 * Games played and games won. readFromFile loads them, addSpiel and addSieg increase them, and
	 * writeToFile saves them.
	 */
	private int gespielt;
	private int gewonnen;
	//random cards & more
	private int random6;
	private int random10;
	private int random3;
	private int random4;
	private int random5;
	private int random8;
	private int random7;
	private int random9;
	
	/**
	 * True during the announcement phase; update() clears it on the frame where both schlag and
	 * colour are known.
	 */
	private boolean ansage;
	/**
	 * Makes sure the byte 16 ready reply goes out once per round; newGame clears it.
	 */
	private boolean warDavorReady;
	/**
	 * Winner of the current trick as "player" or "computer", seen from this side; the empty string
	 * means it is still unknown, and the waiting loop checks for that.
	 */
	private String Stich="";
	private boolean playerfragtwechsel;
	/**
	 * Starts true. While true, update() draws only the menu, and every wait loop ends because each
	 * one checks !menue.
	 */
	private boolean menue=true;
	private boolean infos;
	/**
	 * Info page being shown, 1 to 4; the info page arrows move it within that range and the close
	 * zone resets it to 1.
	 */
	private int infopage=1;
	private boolean computerhebt;
	private boolean haveCards;
	private boolean wannaChange;
	/**
	 * Opponent's answer to this side's swap request: 0 means none yet; 1 draws the ja image and 2
	 * the nein image.
	 */
	private int computerWannaChange;
	private boolean hadchanged;
	private boolean wechselanswer;
	private TischCards tischCards;
	private boolean gestochen;
	private boolean tabchecked;
	private boolean ctrumpfkriter;
	private boolean ptrumpfkriter;
	private boolean cgehen;
	private boolean pwillgehen;
	private boolean pgehen;
	private int cgeht;
	/**
	 * Set by areYouReady() or after this side sends its cut request; it allows the cut button, and
	 * the sorting step clears it.
	 */
	private boolean areYouReady;
	private boolean pdarfgehen;
	private boolean abgehobenFolge2;
	private boolean abgehobenFolge1;
	private boolean gspanntgfragt;
	private boolean sorted;
	/**
	 * Tricks won this round by the opponent (cStiche) and by this side (pStiche); a round ends
	 * when either reaches 3.
	 */
	private int cStiche;
	private int pStiche;
	private boolean stichDrawn;
	private boolean drawLoser;
	private boolean drawWinner;
	private boolean firstStart;
	private boolean abgehoben;
	private int cardCounter;
	private boolean nichtweiterzeichnen;
	private boolean schlagAnsagen;
	/**
	 * Its parity decides which announcement a touch may give: an even value allows a Schlag and an
	 * odd value a colour. Each choice and each accepted swap adds one.
	 */
	private int schlagOrColour;
	private Soundpool soundpool;
	/**
	 * Number of coming non-menu frames that skip the blocking waits, so a touch or an incoming
	 * message can be shown right away. Touches and setters set it to 1, 2 or 5, and each drawn
	 * game frame takes one off.
	 */
	private int imReturn;
	/**
	 * Read once while the field is set up; Cards, TischCards, the button classes and shrinkBitmap
	 * all decode from it.
	 */
	private Resources res = this.getResources();
	private Context context;
	/**
	 * Last touch point, set back to 0,0 on ACTION_UP; the card-wait loop in update() passes it to
	 * playerCards.checkTab again and again.
	 */
	private int xCord;
	private int yCord;

	private final WattenOnlineActivity activity;

	/**
	 * Registers itself as the holder's callback and hands itself to wattenControl.setWattenView,
	 * so the control can reach this view's update() and setters.
	 */
	public WattenView(WattenOnlineActivity activity, Context context, ReadonlyWattenData wattenData,
			WattenControl wattenControl, Soundpool sound) {
		super(context);
		surfaceHolder=getHolder();
		surfaceHolder.addCallback(this);
		cards = new Cards(res);

		this.activity=activity;
		this.context=context;
		soundpool=sound;
		this.wattenControl=wattenControl;
		
		wattenControl.setWattenView(this);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder=holder;
		canvasChanged=true;
	}

	/**
	 * The first change starts the updater; later changes ask for a new one, since surfaceDestroyed
	 * shut the old one down.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		canvasChanged=true;
		if(first){
			wattenControl.startUpdater();
			first=false;
		}else{
			wattenControl.newUpdater();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		canvasChanged=true;
		wattenControl.shutDown();
	}
	
	/**
	 * One frame. It spins while the opponent is awaited, then does the ready and cut handshake,
	 * the deal, trick scoring, round ends, gehen offers, swaps and the card wait, in that order.
	 * After that it draws the background, the table, the menu or the game layers. The canvas stays
	 * locked through every wait and is posted in the finally block.
	 */
	@Override
	public void update(){
		Canvas canvas=null;
		if(surfaceHolder.getSurface().isValid()){
			try {
				canvas = surfaceHolder.lockCanvas();

				// Resetting the clock here means the first waiting notice in the loop below shows
				// only after a full second.
				if(waitForOpponent){
					actualTime=System.currentTimeMillis();
				}

				//busy-wait until the opponent answers
				while(!firstStart && imReturn==0 && waitForOpponent && !menue){
					if(canvas!=null && !menue && !abgehoben && !abgehobenFolge2 && wattenControl.getNumberOfGames()%2==1){
						if(System.currentTimeMillis()-actualTime>1000){
							activity.warteAufGegner(true);
							
							byte[] askAbheben = new byte[1];
							askAbheben[0]=18;
							activity.sendData(askAbheben);
							
							actualTime=System.currentTimeMillis();
						}
					}else{
						if(System.currentTimeMillis()-actualTime>1000){
							activity.warteAufGegner(true);
							actualTime=System.currentTimeMillis();
						}
					}
				}

				
				// Ready and cut handshake before the cut. In even games this side replies with
				// byte 16 once, guarded by warDavorReady. In odd games it sends byte 18 and sets
				// areYouReady so the cut button appears.
				if(!firstStart && canvas!=null && !menue && !abgehoben && !abgehobenFolge2 && imReturn==0){
					if(!firstStart && !warDavorReady && areYouReady && wattenControl.getNumberOfGames()%2==0){
						byte[] ready = new byte[1];
						ready[0]=16;
						activity.sendData(ready);
						warDavorReady=true;
					}else if(!firstStart && !areYouReady && !waitForOpponent && wattenControl.getNumberOfGames()%2==1){
						byte[] askAbheben = new byte[1];
						askAbheben[0]=18;
						waitForOpponent=true;
						activity.sendData(askAbheben);
						areYouReady=true;
					}else if(!firstStart && !warDavorReady && !areYouReady && wattenControl.getNumberOfGames()%2==0){
						actualTime=System.currentTimeMillis();
						while(!areYouReady && !menue){
							if(System.currentTimeMillis()-actualTime>1000){
								activity.warteAufGegner(true);
								actualTime=System.currentTimeMillis();
							}
						}
						byte[] ready = new byte[1];
						ready[0]=16;
						activity.sendData(ready);
						warDavorReady=true;
					}
				}

				// Deals once per round, right after the cut; haveCards keeps it from running again
				// until newGame.
				if(!firstStart && !menue && !haveCards && abgehoben && canvas!=null){
					//create Cards
					if(pTurn){
						this.makeRandoms();
						byte[] randoms = new byte[11];
						randoms[0]=11;
						randoms[1]=(byte) random1;
						randoms[2]=(byte) random2;
						randoms[3]=(byte) random3;
						randoms[4]=(byte) random4;
						randoms[5]=(byte) random5;
						randoms[6]=(byte) random6;
						randoms[7]=(byte) random7;
						randoms[8]=(byte) random8;
						randoms[9]=(byte) random9;
						randoms[10]=(byte) random10;
						waitForOpponent=true;
						activity.sendData(randoms);
						// 5 makes drawCards show the full-hand image; each card that comes in
						// through playCard takes one off.
						cardCounter=5;
					}else{
						actualTime=System.currentTimeMillis();
						//while waiting for randomnumbers
						while(random10==0 && !menue){
							if(System.currentTimeMillis()-actualTime>1000){
								activity.warteAufGegner(true);
								actualTime=System.currentTimeMillis();
							}
						}
						cardCounter=5;
					}

					haveCards=true;
					soundpool.playSound(context, "mischen");
					playerCards=new PlayerCards(random1,random2,random3,random4,random5,canvas,res,paint,wattenControl);
				}
				if(canvas!=null){

					// Both table cards are down, so the trick is settled.
					if(!firstStart && !menue && middleCard1!=null && middleCard2!=null && imReturn==0){
						actualTime2=System.currentTimeMillis();
						//waiting for not so starving players:)
						while(System.currentTimeMillis()-actualTime2<1500){}
						soundpool.playSound(context, "stich");
						// Here pTurn is true on the side that led: its own card cleared the flag
						// and the opponent's playCard set it again. That side judges the trick
						// with checkStich and sends byte 17 with 1 when it won itself and 2
						// otherwise. setStich on the far side turns those around.
						if(pTurn){
							// Own card against the card in the second slot, which is the
							// opponent's reply because this side led.
							Stich=checkStich(playerCards.getMiddleCardName(),cards.getCardName(middle2));
							if("player".equals(Stich)){
								//send message Stich player
								byte[] stecher = new byte[2];
								stecher[0]=17;
								stecher[1]=1;
								waitForOpponent=true;
								activity.sendData(stecher);
							}else if("computer".equals(Stich)){
								//send message Stich computer
								byte[] stecher = new byte[2];
								stecher[0]=17;
								stecher[1]=2;
								waitForOpponent=true;
								activity.sendData(stecher);
							}
						}else{
							// The side that answered waits for setStich to fill Stich.
							actualTime=System.currentTimeMillis();
							while(Stich.length()==0 && !menue){
								if(System.currentTimeMillis()-actualTime>1000){
									activity.warteAufGegner(true);
									actualTime=System.currentTimeMillis();
								}
							}
						}
						// Whoever wins the trick leads the next one.
						if("player".equals(Stich)){
							pStiche++;
							pTurn=true;
						}else if("computer".equals(Stich)){
							cStiche++;
							pTurn=false;
						}
						Stich= "";
						// Frees the bitmaps and nulls the fields, so this block and the drawing
						// steps skip the empty table from now on.
						middleCard1.recycle();
						middleCard2.recycle();
						middleCard1=null;
						middleCard2=null;
						System.gc();
						// Makes the card-wait step skip one frame, so the cleared table is drawn
						// before the next wait begins.
						gestochen=true;
					}

					if(!firstStart){
						// Passes the real canvas size to wattenControl; getxModel and getyModel,
						// which the whole layout is built on, are read only after this.
						if(firstGame){
							//set models to real resolution
							wattenControl.setxModel(canvas.getWidth());
							wattenControl.setyModel(canvas.getHeight());
							if(tischCards==null){
								tischCards = new TischCards(res,wattenControl);
							}
							if (schlagButtons==null){
								schlagButtons=new SchlagButtons(res,canvas, paint);
							}

							if(colourButtons==null){
								colourButtons=new ColourButtons(res,canvas, paint);
							}

							// Must come after the model sizes are set, since every rect is
							// computed from them.
							this.initRects(canvas);
							this.readFromFile();
							this.readBack();
							this.readFriendsFromFile();
							siege=new Siege(this,res,canvas,paint);
							firstGame=false;
							ansage=true;
							activity.loadScore();
						}
					}

					if(canvasChanged){
						paint = new Paint();
						paint.setTextSize(canvas.getHeight()/18);
						canvasChanged=false;
					}
					if(!firstStart){
						// Once both announcements are known and before the first trick, checks the
						// 13-point marks. When both sides have 13 the stake becomes 3. When only
						// this side has 13 it waits for the opponent's cFragtGehen. When only the
						// opponent has 13 this side sends the gehen byte 19 by itself and waits
						// for setCGeht.
						if(!menue && !ansage && colour!=null && schlag !=null && !gspanntgfragt && pStiche==0 && cStiche==0 && abgehoben){
							if(colourButtons!=null){
								colourButtons.recycle();
							}
							if(schlagButtons!=null){
								schlagButtons.recycle();
							}
							if(siege!=null && siege.getcSiege()>=13 && siege.getpSiege()>=13){
								pdarfgehen=false;
								erstesgehen=false;
								actualwin=3;
								gspanntgfragt=true;
							}else if(siege!=null && siege.getpSiege()>=13){
								pdarfgehen=false;
								erstesgehen=false;
								
								actualTime=System.currentTimeMillis();
								
								while(!cgehen && !menue){
									if(System.currentTimeMillis()-actualTime>1000){
										activity.gspanntFragen(false);
										actualTime=System.currentTimeMillis();
									}
								}
								gspanntgfragt=true;
							}else if(siege!=null && siege.getcSiege()>=13){
								pdarfgehen=false;
								erstesgehen=false;
								pgehen=true;
								tabchecked=true;
								
								byte[] gehen = new byte[1];
								gehen[0]=19;
								waitForOpponent=true;
								activity.sendData(gehen);
								
								actualTime=System.currentTimeMillis();
								
								while(cgeht==0 && !menue){
									if(System.currentTimeMillis()-actualTime>1000){
										activity.gspanntFragen(true);
										actualTime=System.currentTimeMillis();
									}
								}
								
								gspanntgfragt=true;
							}
						}
					}
					if(!firstStart){
						// Handles this side's gehen offer. An answer of 2 (declined; setCGeht
						// already raised the stake) pauses 1.5 s and clears the offer. An answer
						// of 1 shows the winner banner while beerCounter is 10 or less, then
						// credits actualwin points and starts a new round.
						if(!menue && pgehen && imReturn==0){
							if(erstesgehen){
								erstesgehen=false;
								pdarfgehen=false;
							}
							if(pdarfgehen){
								pdarfgehen=false;
							}
							if(cgeht!=0){
								if(cgeht==2){
									actualTime2=System.currentTimeMillis();
									//waiting for not so starving players:)
									while(System.currentTimeMillis()-actualTime2<1500){}
									cgeht=0;
									pgehen=false;
								}else if(cgeht==1){
									if(beerCounter<=10){
										drawWinner=true;
									}
									if(beerCounter==0){
										//waiting for not animation not running;)
										actualTime2=System.currentTimeMillis();
										while(System.currentTimeMillis()-actualTime2<1000){}
									}
									if(!drawWinner){
										actualTime2=System.currentTimeMillis();
										while(System.currentTimeMillis()-actualTime2<1000){}
										int psiege;
										if(siege!=null){
											psiege=siege.getpSiege();
											// psiege is read once before the loop. When it is 0,
											// each of the actualwin passes calls setpSiegeUp;
											// otherwise each pass checks the live count first. For
											// example, a stake of 3 starting from 0 means three
											// calls.
											for(int i=0;i<actualwin;i++){
												if(psiege==0){
													siege.setpSiegeUp();
												}else{
													if(siege.getpSiege()!=0){
														siege.setpSiegeUp();
													}
												}
											}
										}
										addSieg();
										newGame();
										ansage=true;
									}
								}
							}
						}
					}
					// Round ends when either side has 3 tricks. On the first frame points go to
					// the winner and drawWinner or drawLoser is set. The banner drawing later sets
					// stichDrawn, and on the frame after that the loser case waits 1.8 s before
					// newGame starts the next round.
					if(!firstStart && !menue && (pStiche==3 || cStiche==3)){
						if(stichDrawn){
							if(drawLoser){
								actualTime2=System.currentTimeMillis();
								while(System.currentTimeMillis()-actualTime2<1800){}
								drawLoser=false;
							}
							newGame();
							ansage=true;
						}else{
							if(pStiche>=3){
								if(!drawWinner){
									if(siege!=null){
										int psiege=siege.getpSiege();
										for(int i=0;i<actualwin;i++){
											if(psiege==0){
												siege.setpSiegeUp();
											}else{
												if(siege.getpSiege()!=0){
													siege.setpSiegeUp();
												}
											}
										}
									}
									addSieg();
									drawWinner=true;
									soundpool.playSound(context, "gewinner");
								}
							}else{
								if(siege!=null){
									int csiege=siege.getcSiege();
									for(int i=0;i<actualwin;i++){
										if(csiege==0){
											siege.setcSiegeUp();
										}else{
											if(siege.getcSiege()!=0){
												siege.setcSiegeUp();
											}
										}
									}
								}
								addSpiel();
								drawLoser=true;
							}
						}
					}
					if(!firstStart){
						// Sorts the hand once per round, once both announcements exist; it also
						// clears areYouReady for the next cut.
						if(!menue && abgehoben && !sorted && schlag!=null && colour!=null){
							playerCards.sortCards();
							areYouReady=false;
							sorted=true;
						}
					}
					if(!menue){
						if(cgehen && erstesgehen){
							erstesgehen=false;
						}
					}
					if(!menue){
						// This side accepted the opponent's gehen offer. The first frame sets
						// drawLoser, the drawing step sets stichDrawn, and the next frame pauses,
						// gives the opponent the points, counts the game and starts a new round.
						if(pwillgehen && cgehen){
							if(stichDrawn){
								if(drawLoser){
									actualTime2=System.currentTimeMillis();
									while(System.currentTimeMillis()-actualTime2<1800){}
									drawLoser=false;
									int csiege;
									if(siege!=null){
										csiege=siege.getcSiege();
										for(int i=0;i<actualwin;i++){
											if(csiege==0){
												siege.setcSiegeUp();
											}else{
												if(siege.getcSiege()!=0){
													siege.setcSiegeUp();
												}
											}
										}
									}
									addSpiel();
									newGame();
									ansage=true;
								}
							}else{
								drawLoser=true;
							}
						}
					}
					if(!menue){
						//kriter
						if(ptrumpfkriter){
							ptrumpfkriter=false;
						}
					}
					if(!menue){
						if(ctrumpfkriter){
							ctrumpfkriter=false;
						}
					}
					// Cleared every frame and set again while any gehen offer is open, which keeps
					// the card-wait loop below from starting.
					if(tabchecked){
						tabchecked=false;
					}
					if((pgehen || cgehen) && !menue){
						tabchecked=true;
					}
					if(!firstStart){
						//tab
						if(!pgehen && !cgehen && abgehoben && !menue){
							if(!gestochen){
								if(sorted && !ansage && pTurn){
									if(pStiche==0 && cStiche==0 && middleCard1!=null){
										if(cards.getCardName(middle1).indexOf(wattenControl.getSchlag())>=0 && cards.getCardName(middle1).indexOf(wattenControl.getColour())>=0){
											actualTime=System.currentTimeMillis();
											while(!tabchecked && imReturn==0 && !menue){
												if(System.currentTimeMillis()-actualTime>1000){
													activity.warteAufGegner(false);
													actualTime=System.currentTimeMillis();
												}
												playerCards.checkTab(xCord, yCord,true);
												if(playerCards.isPutCard()){
													tabchecked=true;
												}
											}
											tabchecked=false;
										}else{
											actualTime=System.currentTimeMillis();
											while(!tabchecked && imReturn==0 && !menue ){
												if(System.currentTimeMillis()-actualTime>1000){
													activity.warteAufGegner(false);
													actualTime=System.currentTimeMillis();
												}
												playerCards.checkTab(xCord, yCord, false);
												if(playerCards.isPutCard()){
													tabchecked=true;
												}
											}
											tabchecked=false;
										}
									}else{
										if(pStiche<3 && cStiche<3){
											actualTime=System.currentTimeMillis();
											while(!tabchecked && imReturn==0 && !menue){
												if(System.currentTimeMillis()-actualTime>1000){
													activity.warteAufGegner(false);
													actualTime=System.currentTimeMillis();
												}
												playerCards.checkTab(xCord, yCord, false);
												if(playerCards.isPutCard()){
													tabchecked=true;
												}
											}
											tabchecked=false;
										}
									}
									// Sends byte 15 with the card number, then places the card in
									// whichever table slot is free; setPutCard(false) makes the
									// next wait start fresh.
									if(playerCards.isPutCard()){
										soundpool.playSound(context, "karte");
										//send wich card
										byte[] playedCard = new byte[2];
										playedCard[0]=15;
										playedCard[1]=(byte) playerCards.getMiddleCardNumber();
										
										waitForOpponent=true;
										
										activity.sendData(playedCard);
										
										if(middleCard1==null){
											middle1=playerCards.getMiddleCardNumber();
											middleCard1=tischCards.getCard(middle1);
										}else{
											middle2=playerCards.getMiddleCardNumber();
											middleCard2=tischCards.getCard(middle2);
										}
										playerCards.setPutCard(false);
										pTurn=false;
									}
								}
							}else{
								gestochen=false;
							}
						}
					}
					// Ends the announcement phase once both values are known; initRects on the
					// hand runs on every such frame.
					if(!firstStart && !menue && schlag!=null && colour!=null){
						ansage=false;
						playerCards.initRects();
					}
					if(!firstStart){
						if(!menue){
							// Even game: the opponent cuts. The first frame only sets
							// computerhebt, so the stack is drawn once; the second frame blocks
							// until setRandom6 delivers the cut card.
							if(wattenControl.getNumberOfGames()%2==0 && !abgehoben && !abgehobenFolge1){
								//waiting for computer!
								if(computerhebt){
									actualTime=System.currentTimeMillis();
									while(random6==0 && !menue){
										if(System.currentTimeMillis()-actualTime>1000){
											activity.warteAufGegner(true);
											actualTime=System.currentTimeMillis();
										}
									}
									abgehobenFolge1=true;
								}else{
									computerhebt=true;
								}
							}
							// The cut shows over two frames. The first loads the cut card's bitmap
							// and plays a sound. The second waits 2 s, adds the card name to
							// drawnCards so it is not dealt again, and sets the number to 0 unless
							// it is 1 to 3. Those three values stay, and makeRandoms then keeps
							// them in the hand.
							if(!menue && abgehobenFolge1){
								if(!abgehobenFolge2){
									if(wattenControl.getNumberOfGames()%2==1){
										stapelCard=cards.getCard(random1,stapelCardDst); 
									}else{
										stapelCard=cards.getCard(random6,stapelCardDst);
									}
									soundpool.playSound(context, "schlecken");
									abgehobenFolge2=true;
								}else{
									if(wattenControl.getNumberOfGames()%2==1){

										actualTime2=System.currentTimeMillis();
										while(System.currentTimeMillis()-actualTime2<2000){}
										drawnCards=drawnCards+cards.getCardName(random1);
										if(random1!=1 && random1!=2 && random1!=3){
											random1=0;
										}
									}else{
										actualTime2=System.currentTimeMillis();
										while(System.currentTimeMillis()-actualTime2<2000){}
										drawnCards=drawnCards+cards.getCardName(random6);
										if(random6!=1 && random6!=2 && random6!=3){
											random6=0;
										}
									}
									abgehobenFolge1=false;
									abgehoben=true;
								}
							}
						}
						// Swap handling. In odd games, after this side asks, an answer of 1 raises
						// schlagOrColour and the game counter, which flips every parity check so
						// the opponent now announces, and an answer of 2 closes the request. In
						// even games, an incoming request of 1 opens the ja/nein prompt.
						if(abgehoben && haveCards){
							if(wattenControl.getNumberOfGames()%2==1){
								if(ansage && wannaChange){
									if(computerWannaChange==1){
										if(wechselanswer){
											actualTime2=System.currentTimeMillis();
											while(System.currentTimeMillis()-actualTime2<1200){}
											schlagOrColour++;
											// newGame undoes this extra step with one more
											// increment when hadchanged is set, so the next
											// round's parity comes out the same as without a swap.
											wattenControl.setNumberOfGamesUp();
											hadchanged=true;
											wannaChange=false;
										}
									}else if(computerWannaChange==2){
										if(wechselanswer){
											actualTime2=System.currentTimeMillis();
											while(System.currentTimeMillis()-actualTime2<1200){}
											wannaChange=false;
											wechselanswer=false;
										}
									}
								}
							}else{
								if(ansage && !wannaChange){
									if(computerWannaChange==1 && !wechselanswer){
										wannaChange=true;
									}
								}
							}
						}
					}

					//background
					if(back==0){
						canvas.drawBitmap(shrinkBitmap(R.drawable.betti,back2Dst), null, back2Dst, paint);
					}else{
						canvas.drawBitmap(shrinkBitmap(R.drawable.alfons,back2Dst), null, back2Dst, paint);
					}
					if(!menue && abgehoben && haveCards){
						//cards in groups
						drawCards(canvas,paint);
					}
					//table
					canvas.drawBitmap(shrinkBitmap(R.drawable.holztischolymp1,full), null, full, paint);
					if(menue){
						//menue
						if(!infos){
							// The main menu image depends on the sign-in state and on
							// getDeaktivierung, giving four versions.
							if(activity.getSignedIn()){
								if(activity.getDeaktivierung()){
									//main
									canvas.drawBitmap(shrinkBitmap(R.drawable.hauptmenuelogout,full), null, full, paint);
								}else{
									//main
									canvas.drawBitmap(shrinkBitmap(R.drawable.hauptmenuelogoutwerbung,full), null, full, paint);
								}
							}else{
								if(activity.getDeaktivierung()){
									//main
									canvas.drawBitmap(shrinkBitmap(R.drawable.hauptmenuelogin,full), null, full, paint);
								}else{
									//main
									canvas.drawBitmap(shrinkBitmap(R.drawable.hauptmenueloginwerbung,full), null, full, paint);
								}
							}
						}else{
							//menue infoseiten
							if(infopage==1){
								//page1
								canvas.drawBitmap(shrinkBitmap(R.drawable.infos1online,full), null, full, paint);
							}else if(infopage==2){
								//page2
								canvas.drawBitmap(shrinkBitmap(R.drawable.infos2online,full), null, full, paint);
							}else if(infopage==3){
								//page3
								canvas.drawBitmap(shrinkBitmap(R.drawable.infos3online,full), null, full, paint);
							}else if(infopage==4){
								//page4
								canvas.drawBitmap(shrinkBitmap(R.drawable.infos4online,full), null, full, paint);
							}
						}
					}
					if(!menue){
						// Trump-criterion banner: the first card of the round's first trick has
						// both the Schlag and the colour. Whose side it is shown for follows the
						// game parity, turned around when a swap happened.
						if(pStiche==0 && cStiche==0 && middleCard1!=null && !pgehen && !cgehen){
							if(cards.getCardName(middle1).indexOf(wattenControl.getSchlag())>=0 && cards.getCardName(middle1).indexOf(wattenControl.getColour())>=0){
								if(wattenControl.getNumberOfGames()%2==1){
									if(!hadchanged){
										canvas.drawBitmap(shrinkBitmap(R.drawable.trumpfkriterp,trumpfpDst), null, trumpfpDst, paint);
										ptrumpfkriter=true;
									}else{
										canvas.drawBitmap(shrinkBitmap(R.drawable.trumpfkriterc,trumpfcDst), null, trumpfcDst, paint);
										ctrumpfkriter=true;
									}
								}else{
									if(!hadchanged){
										canvas.drawBitmap(shrinkBitmap(R.drawable.trumpfkriterc,trumpfcDst), null, trumpfcDst, paint);
										ctrumpfkriter=true;
									}else{
										canvas.drawBitmap(shrinkBitmap(R.drawable.trumpfkriterp,trumpfpDst), null, trumpfpDst, paint);
										ptrumpfkriter=true;
									}
								}
							}
						}
					}
					if(!menue){
						if(siege!=null){
							//Stichen drawn
							siege.drawStiche();
						}
						// Announcing: in odd games this side gets the Schlag buttons or the swap
						// answer image; in even games it gets the colour buttons once the
						// opponent's Schlag is known.
						if(abgehoben && haveCards){
							if(wattenControl.getNumberOfGames()%2==1){
								//Schlag input + ButtonsDraw
								if(ansage){
									if(!wannaChange){
										if(schlag==null){
											if(!schlagAnsagen){
												schlagAnsagen=true;
											}
											//draw Buttons
											schlagButtons.drawButtons(schlagDst);
										}
									}else{
										//Buttons z.b Ja Nein
										if(computerWannaChange==1){
											canvas.drawBitmap(shrinkBitmap(R.drawable.ja,jaDst), null, schlagc, paint);
											// Setting wechselanswer lets the swap block in the
											// next frame act on the answer and then clear the
											// request.
											wechselanswer=true;
										}else if(computerWannaChange==2){
											canvas.drawBitmap(shrinkBitmap(R.drawable.nein,neinDst), null, schlagc, paint);
											wechselanswer=true;
										}
									}
								}
							}else{
								if(ansage && !wannaChange && schlag!=null && colour==null){
									colourButtons.drawButtons(full);
								}
							}
						}
						//draw infos of Ansage
						if(!nichtweiterzeichnen && beerCounter<19){
							if(schlag!=null && colour==null){
								if(wattenControl.getNumberOfGames()%2==1){
									canvas.drawBitmap(schlag, null, ansagePDst, paint);
								}else{
									canvas.drawBitmap(schlag, null, ansageCDst, paint);
								}
							}else if(schlag!=null && colour!=null && !ansage){
								if(wattenControl.getNumberOfGames()%2==1){
									canvas.drawBitmap(schlag, null, ansagePDst,paint);
									canvas.drawBitmap(colour, null,ansageCDst, paint);
								}else{
									canvas.drawBitmap(colour, null,ansagePDst,paint);
									canvas.drawBitmap(schlag, null, ansageCDst,paint);
								}
							}
						}
						// Before the cut the stack is drawn, and in odd games the cut button
						// appears once the handshake allows it. During the cut the cut card itself
						// is shown.
						if(!abgehoben && !abgehobenFolge2){
							if(areYouReady && !waitForOpponent && wattenControl.getNumberOfGames()%2==1){
								canvas.drawBitmap(shrinkBitmap(R.drawable.hebab,abhebenDst), null, abhebenDst, paint);
							}
							canvas.drawBitmap(shrinkBitmap(R.drawable.stapel,stapelDst), null, stapelDst, paint);
						}else if(!abgehoben && abgehobenFolge2){
							if(wattenControl.getNumberOfGames()%2==1){
								canvas.drawBitmap(stapelCard, null, stapelCardDst, paint);
							}else{
								// For cut numbers 1 to 3 in even games, card image 57 is shown
								// instead of stapelCard.
								if(random6==1 || random6==2 || random6==3){
									canvas.drawBitmap(cards.getCard(57,stapelCardDst), null, stapelCardDst, paint);
								}else{
									canvas.drawBitmap(stapelCard, null, stapelCardDst, paint);
								}
							}
						}

						if(pStiche!=0){
							canvas.drawBitmap(drawStiche(pStiche,1), null, pSticheDst, paint);
						}
						if(abgehoben && haveCards){
							if(beerCounter<9){
								playerCards.drawCards();
							}
						}
						if(cStiche!=0){
							canvas.drawBitmap(drawStiche(cStiche,0), null, cSticheDst, paint);
						}
						if(middleCard1!=null){
							canvas.drawBitmap(middleCard1, null, middleDst1, paint);
						}
						if(middleCard2!=null){
							canvas.drawBitmap(middleCard2, null, middleDst2, paint);
						}
						if(abgehoben && haveCards){
							if(wattenControl.getNumberOfGames()%2==1){
								if(ansage && !wannaChange && !playerfragtwechsel && !hadchanged && schlag==null){
									canvas.drawBitmap(shrinkBitmap(R.drawable.schlagwechsel,schlagwechselDst), null, schlagwechselDst, paint);
								}
							}else{
								if(ansage && wannaChange){
									canvas.drawBitmap(shrinkBitmap(R.drawable.schlagwechsel,schlagwechselDst), null, schlagwechselcDst, paint);

									canvas.drawBitmap(shrinkBitmap(R.drawable.ja,jaDst), null, schlagJa, paint);

									canvas.drawBitmap(shrinkBitmap(R.drawable.nein,neinDst), null, schlagNein, paint);

								}
							}
						}
						// Winner banner for frames 1 to 10. On frame 11 a 300 ms pause follows,
						// then stichDrawn ends the round and nichtweiterzeichnen hides the
						// announcements.
						if(drawWinner){
							beerCounter++;
							if(beerCounter>=11){
								actualTime2=System.currentTimeMillis();
								while(System.currentTimeMillis()-actualTime2<300){}
								stichDrawn=true;
								drawWinner=false;
								nichtweiterzeichnen=true;
							}else{
								canvas.drawBitmap(shrinkBitmap(R.drawable.gwunna,winnerDst), null, winnerDst, paint);

							}
						}
						//button wattgehen input and draw
						if(!ansage && !drawWinner && !drawLoser){
							if(!nichtweiterzeichnen && beerCounter<=8 && !pgehen && !ptrumpfkriter && !cgehen && (pdarfgehen || erstesgehen) && siege!=null && siege.getcSiege()<13 && siege.getpSiege()<13){
								canvas.drawBitmap(shrinkBitmap(R.drawable.gehen,pgehenDst), null, pgehenDst, paint);
							}else if(!pgehen && cgehen && beerCounter<=8){
								canvas.drawBitmap(shrinkBitmap(R.drawable.gehen,pgehenDst), null, cgehenDst, paint);

								canvas.drawBitmap(shrinkBitmap(R.drawable.ja,jaDst), null, jaDst, paint);

								canvas.drawBitmap(shrinkBitmap(R.drawable.nein,neinDst), null, neinDst, paint);
							}
							if(pgehen && !stichDrawn){
								if(cgeht==2){
									canvas.drawBitmap(shrinkBitmap(R.drawable.nein,neinDst), null, cantwort, paint);
								}else if(cgeht==1){
									canvas.drawBitmap(shrinkBitmap(R.drawable.ja,jaDst), null, cantwort, paint);
								}
							}
							if(cStiche<3 && pStiche<3 && !stichDrawn){
								canvas.drawBitmap(shrinkBitmap(R.drawable.punkte,punkteDst), null, punkteDst, paint);

								canvas.drawBitmap(shrinkBitmap(R.drawable.buttonleer,punkte2Dst), null, punkte2Dst, paint);

								paint.setTextSize(canvas.getHeight()/18);
								// The stake number is placed in model units, close to the points
								// button.
								canvas.drawText(String.valueOf(actualwin), (wattenControl.getxModel()*9/2-wattenControl.getxModel()/4-wattenControl.getxModel()/18), wattenControl.getyModel()*3-wattenControl.getyModel()/3, paint);
							}
						}
						if(drawLoser){
							canvas.drawBitmap(shrinkBitmap(R.drawable.verloren,loserDst), null, loserDst, paint);
							stichDrawn=true;
						}
						if(soundpool.getSound()){
							canvas.drawBitmap(shrinkBitmap(R.drawable.ton,soundDst), null, soundDst, paint);
						}else{
							canvas.drawBitmap(shrinkBitmap(R.drawable.ton2,soundDst), null, soundDst, paint);
						}
						canvas.drawBitmap(shrinkBitmap(R.drawable.zahnrad,zahnradDst), null, zahnradDst, paint);
						canvas.drawBitmap(shrinkBitmap(R.drawable.chat,chatDst), null, chatDst, paint);
						canvas.drawBitmap(shrinkBitmap(R.drawable.friends,friendsDst), null, friendsDst, paint);
						if(gegnerBild!=null){
							canvas.drawBitmap(gegnerBild, null, gegnerDst, paint);
						}
						// Counts the skip frames down, so that blocking waits come back after the
						// requested number of redraws.
						if(imReturn>0){
							imReturn--;
						}
					}
				}

			}finally {
				// Posting in finally keeps the surface from staying locked when anything above
				// throws.
				if(canvas!=null){
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * Chooses the trick-pile image for 1, 2 or 3-and-more tricks. player 1 uses this side's images
	 * and rect, any other value the opponent's.
	 */
	private Bitmap drawStiche(int stiche, int player) {
		Bitmap stichHaufen;
		if(player==1){
			if(stiche==1){
				stichHaufen = shrinkBitmap(R.drawable.einstichp,pSticheDst);
			}else if(stiche==2){
				stichHaufen = shrinkBitmap(R.drawable.zweistichp,pSticheDst);
			}else{
				stichHaufen = shrinkBitmap(R.drawable.dreistichp,pSticheDst);
			}
		}else{
			if(stiche==1){
				stichHaufen = shrinkBitmap(R.drawable.einstichc,cSticheDst);
			}else if(stiche==2){
				stichHaufen = shrinkBitmap(R.drawable.zweistichc,cSticheDst);
			}else{
				stichHaufen = shrinkBitmap(R.drawable.dreistichc,cSticheDst);
			}
		}
		return stichHaufen;
	}
	
	/**
	 * Ranks both cards. Names containing maxl, boelle and spitz rank 6, 5 and 4; Schlag plus
	 * colour ranks 3, Schlag alone 2, colour alone 1, anything else 0. A higher rank wins. For
	 * equal ranks of the same suit, the face order decides, from ass 7 down to siebener 0, and a
	 * tie goes to the opponent. For equal ranks of different suits, the side whose turn it is
	 * wins. Example: Schlag "unter", colour "herz", own card with "unter" and "gras" scores 2
	 * against an opponent card with "herz" and "ass" at 1, so the result is "player".
	 */
	private String checkStich(String pCard, String cCard) {
		String Schlag = wattenControl.getSchlag();
		String Colour = wattenControl.getColour();
		String pColour = new String();
		String cColour = new String();
		int pCount=0;
		int cCount=0;
		int pCount2=0;
		int cCount2=0;
		//karten werte
		if(pCard.indexOf("maxl") >=0){
			pCount=6;
		}else if(pCard.indexOf("boelle") >=0){
			pCount=5;
		}else if(pCard.indexOf("spitz") >=0){
			pCount=4;
		}else if(pCard.indexOf(Schlag) >=0 && pCard.indexOf(Colour) >=0){
			pCount=3;
		}else if(pCard.indexOf(Schlag) >=0 ){
			pCount=2;
		}else if(pCard.indexOf(Colour) >=0 ){
			pCount=1;
		}
		if(cCard.indexOf("maxl") >=0){
			cCount=6;
		}else if(cCard.indexOf("boelle") >=0){
			cCount=5;
		}else if(cCard.indexOf("spitz") >=0){
			cCount=4;
		}else if(cCard.indexOf(Schlag) >=0 && cCard.indexOf(Colour) >=0){
			cCount=3;
		}else if(cCard.indexOf(Schlag) >=0 ){
			cCount=2;
		}else if(cCard.indexOf(Colour) >=0 ){
			cCount=1;
		}
		//colour
		if(pCard.indexOf("eichel") >=0){
			pColour="eichel";
		}else if(pCard.indexOf("gras") >=0){
			pColour="gras";
		}else if(pCard.indexOf("herz") >=0){
			pColour="herz";
		}else if(pCard.indexOf("schellen") >=0){
			pColour="schellen";
		}
		if(cCard.indexOf("eichel") >=0){
			cColour="eichel";
		}else if(cCard.indexOf("gras") >=0){
			cColour="gras";
		}else if(cCard.indexOf("herz") >=0){
			cColour="herz";
		}else if(cCard.indexOf("schellen") >=0){
			cColour="schellen";
		}
		
		if(pCard.indexOf("ass") >=0){
			pCount2=7;
		}else if(pCard.indexOf("koenig") >=0){
			pCount2=6;
		}else if(pCard.indexOf("ober") >=0){
			pCount2=5;
		}else if(pCard.indexOf("unter") >=0){
			pCount2=4;
		}else if(pCard.indexOf("zehner") >=0){
			pCount2=3;
		}else if(pCard.indexOf("neuner") >=0){
			pCount2=2;
		}else if(pCard.indexOf("achter") >=0){
			pCount2=1;
		}else if(pCard.indexOf("siebener") >=0){
			pCount2=0;
		}
		if(cCard.indexOf("ass") >=0){
			cCount2=7;
		}else if(cCard.indexOf("koenig") >=0){
			cCount2=6;
		}else if(cCard.indexOf("ober") >=0){
			cCount2=5;
		}else if(cCard.indexOf("unter") >=0){
			cCount2=4;
		}else if(cCard.indexOf("zehner") >=0){
			cCount2=3;
		}else if(cCard.indexOf("neuner") >=0){
			cCount2=2;
		}else if(cCard.indexOf("achter") >=0){
			cCount2=1;
		}else if(cCard.indexOf("siebener") >=0){
			cCount2=0;
		}
		if(pCount>cCount){
			return "player";
		}else if(pCount<cCount){
			return "computer";
		}else if(pCount==cCount){
			if(pColour.equals(cColour)){
				if(pCount2>cCount2){
					return "player";
				}else{
					return "computer";
				}
			}else{
				if(pTurn){
					return "player";
				}else if(!pTurn){
					return "computer";
				}
			}
		}
		return "none";
	}

	/**
	 * Lays out every rect from the canvas size and the model units. For example, with a canvas
	 * 1000 wide and getxModel 200, getyModel 300, zahnradDst runs from x 875 to 993 and y 7 to
	 * 125, a square. chatDst is the same square in the top-left corner, friendsDst sits right of
	 * it with a 7-pixel gap, and soundDst is a square below the gear that ends at y 300.
	 */
	private void initRects(Canvas canvas) {
		full.left=0;
		full.top=0;
		full.right=canvas.getWidth();
		full.bottom=canvas.getHeight();

		back2Dst.left=0;
		back2Dst.top=0;
		back2Dst.right=full.right;
		back2Dst.bottom=wattenControl.getyModel()+wattenControl.getyModel()/20;

		schlagDst.top=full.top-wattenControl.getyModel()/4;
		schlagDst.bottom=full.bottom-wattenControl.getyModel()/4;
		schlagDst.left=full.left;
		schlagDst.right=full.right;

		loserDst.top=wattenControl.getyModel()*2 + wattenControl.getyModel()/9;
		loserDst.bottom=loserDst.top+wattenControl.getyModel()*7/10;
		loserDst.left = wattenControl.getxModel()/3;
		loserDst.right = full.right-wattenControl.getxModel()/3;
		
		winnerDst.top = wattenControl.getyModel()*4/3;
		winnerDst.bottom = full.bottom;
		winnerDst.left=full.left;
		winnerDst.right=full.right;

		abhebenDst.top=wattenControl.getyModel()*9/8;
		abhebenDst.bottom=abhebenDst.top+wattenControl.getyModel()*3/6;
		abhebenDst.left=canvas.getWidth()/2-(wattenControl.getxModel()*5/2-wattenControl.getxModel()/6)/2;
		abhebenDst.right= abhebenDst.left+wattenControl.getxModel()*5/2-wattenControl.getxModel()/6;

		pSticheDst.top=wattenControl.getyModel()*14/5 - wattenControl.getyModel()/16;
		pSticheDst.left=wattenControl.getxModel()*3+wattenControl.getxModel()/6;
		pSticheDst.bottom=pSticheDst.top+wattenControl.getyModel()*15/12;
		pSticheDst.right=full.right+wattenControl.getxModel();

		cSticheDst.top=wattenControl.getyModel() + wattenControl.getyModel()/12;
		cSticheDst.left=wattenControl.getxModel()/4;
		// Subtracting top minus bottom adds the player pile's height, so the opponent pile is that
		// height less a third of a y unit.
		cSticheDst.bottom=cSticheDst.top-(pSticheDst.top-pSticheDst.bottom)-wattenControl.getyModel()/3;
		cSticheDst.right=cSticheDst.left+pSticheDst.right-pSticheDst.left-wattenControl.getxModel()/2;

		ansageCDst.top=wattenControl.getyModel()+wattenControl.getyModel()/6;
		ansageCDst.bottom=ansageCDst.top+wattenControl.getyModel()/6;
		ansageCDst.left=wattenControl.getxModel()*4-wattenControl.getxModel()/6;
		ansageCDst.right=ansageCDst.left+wattenControl.getxModel();

		ansagePDst.top=wattenControl.getyModel()*4-wattenControl.getyModel()/2-wattenControl.getyModel()/10;
		ansagePDst.bottom=ansagePDst.top+wattenControl.getyModel()/6;
		ansagePDst.left=wattenControl.getxModel()/6;
		ansagePDst.right=ansagePDst.left+wattenControl.getxModel();

		middleDst1.left=(canvas.getWidth()/2)-wattenControl.getxModel()*5/4 - wattenControl.getxModel()/10;
		middleDst1.top=(canvas.getHeight()/2)-wattenControl.getyModel()/2;
		middleDst1.right=middleDst1.left+wattenControl.getxModel()*19/8;
		middleDst1.bottom=middleDst1.top+wattenControl.getyModel()*7/6;

		middleDst2.left=(canvas.getWidth()/2) -wattenControl.getxModel() -wattenControl.getxModel()/10;
		middleDst2.top=(canvas.getHeight()/2)-wattenControl.getyModel()/2 - wattenControl.getyModel()/8;
		middleDst2.right=middleDst2.left+wattenControl.getxModel()*19/8;
		middleDst2.bottom=middleDst2.top+wattenControl.getyModel()*7/6;

		stapelDst.left=canvas.getWidth()/2-wattenControl.getxModel();
		stapelDst.top=canvas.getHeight()/2 - wattenControl.getyModel()*5/8;
		stapelDst.right=stapelDst.left+wattenControl.getxModel()*2;
		stapelDst.bottom=stapelDst.top+wattenControl.getyModel()*3/2;

		pgehenDst.top=wattenControl.getyModel()*4-wattenControl.getyModel()/2-wattenControl.getyModel()/4;
		pgehenDst.bottom=pgehenDst.top+wattenControl.getyModel()/4;
		pgehenDst.left=canvas.getWidth()/2-wattenControl.getxModel()/2;
		pgehenDst.right=pgehenDst.left + wattenControl.getxModel();

		punkteDst.top=canvas.getHeight()/2-wattenControl.getyModel()/3;
		punkteDst.bottom=punkteDst.top + wattenControl.getyModel()/4;
		punkteDst.left=wattenControl.getxModel()*7/2+wattenControl.getxModel()/3;
		punkteDst.right=punkteDst.left+wattenControl.getxModel();

		cgehenDst.top=wattenControl.getyModel()+wattenControl.getyModel()/8;
		cgehenDst.bottom=cgehenDst.top+wattenControl.getyModel()/4;
		cgehenDst.left=canvas.getWidth()/2-wattenControl.getxModel()/2;
		cgehenDst.right=cgehenDst.left+wattenControl.getxModel();

		cantwort.top=wattenControl.getyModel()+wattenControl.getyModel()/6;
		cantwort.bottom=cantwort.top+wattenControl.getyModel()/4;
		cantwort.left=canvas.getWidth()/2-wattenControl.getxModel()/3;
		cantwort.right=cantwort.left+wattenControl.getxModel()*2/3;

		jaDst.top=wattenControl.getyModel()*4-wattenControl.getyModel() * 3/4;
		jaDst.bottom=jaDst.top+wattenControl.getyModel()/4;
		jaDst.right=canvas.getWidth()/2-wattenControl.getxModel()/4;
		jaDst.left=jaDst.right-wattenControl.getxModel()*2/3;

		neinDst.top=wattenControl.getyModel()*4-wattenControl.getyModel() * 3/4;
		neinDst.bottom=jaDst.top+wattenControl.getyModel()/4;
		neinDst.left=canvas.getWidth()/2+wattenControl.getxModel()/4;
		neinDst.right=neinDst.left+wattenControl.getxModel()*2/3;

		stapelCardDst.top=canvas.getHeight()/2 - (wattenControl.getyModel()*59/84)*4/3;
		stapelCardDst.left=canvas.getWidth()/2 - (wattenControl.getxModel()*2/3)*4/3;
		stapelCardDst.bottom=stapelCardDst.top+(wattenControl.getyModel()*59/42)*4/3;
		stapelCardDst.right=stapelCardDst.left + (wattenControl.getxModel()*4/3)*4/3;

		zahnradDst.top = wattenControl.getyModel()/40;
		zahnradDst.left=wattenControl.getxModel()*35/8;
		zahnradDst.right=full.right-zahnradDst.top;
		zahnradDst.bottom=zahnradDst.top+(zahnradDst.right-zahnradDst.left);
		
		chatDst.top=zahnradDst.top;
		chatDst.left=zahnradDst.top;
		chatDst.right=chatDst.left+(zahnradDst.right-zahnradDst.left);
		chatDst.bottom=zahnradDst.bottom;
		
		friendsDst.top=chatDst.top;
		friendsDst.left=chatDst.right+zahnradDst.top;
		friendsDst.right=friendsDst.left+(chatDst.right-chatDst.left);
		friendsDst.bottom=chatDst.bottom;

		soundDst.left=zahnradDst.left;
		soundDst.right=zahnradDst.right;
		soundDst.bottom=wattenControl.getyModel();
		// Keeps the sound square from overlapping the gear: if a full square would start above the
		// gear's bottom edge, it starts at that edge and becomes shorter.
		if(soundDst.bottom-(soundDst.right-soundDst.left)>=zahnradDst.bottom){
			soundDst.top=soundDst.bottom-(soundDst.right-soundDst.left);
		}else{
			soundDst.top=zahnradDst.bottom;
		}
		
		gegnerDst.top=soundDst.top;
		gegnerDst.bottom=soundDst.bottom;
		gegnerDst.left=chatDst.left;
		gegnerDst.right=chatDst.right;

		trumpfpDst.top=wattenControl.getyModel()*7/2 - wattenControl.getyModel()/5 - wattenControl.getyModel()/10;
		trumpfpDst.bottom=trumpfpDst.top + wattenControl.getyModel()/3;
		trumpfpDst.left=canvas.getWidth()/2;
		trumpfpDst.right=canvas.getWidth() - wattenControl.getxModel()/10;

		trumpfcDst.top=wattenControl.getyModel()*6/5;
		trumpfcDst.bottom=trumpfcDst.top + wattenControl.getyModel()/3;
		trumpfcDst.left=wattenControl.getxModel()/10;
		trumpfcDst.right=canvas.getWidth()/2;
		
		schlagwechselDst.top=wattenControl.getyModel()*4+wattenControl.getyModel()/10;
		schlagwechselDst.bottom=schlagwechselDst.top+wattenControl.getyModel()/3;
		schlagwechselDst.left=canvas.getWidth()/2-wattenControl.getxModel()*3/2;
		schlagwechselDst.right=canvas.getWidth()/2+wattenControl.getxModel()*3/2;

		schlagwechselcDst.top=wattenControl.getyModel()*2+wattenControl.getyModel()/10;
		schlagwechselcDst.bottom=schlagwechselcDst.top+wattenControl.getyModel()/3;
		schlagwechselcDst.left=canvas.getWidth()/2-wattenControl.getxModel()*3/2;
		schlagwechselcDst.right=canvas.getWidth()/2+wattenControl.getxModel()*3/2;

		schlagJa.top=schlagwechselcDst.bottom+wattenControl.getyModel()/6;
		schlagJa.bottom=schlagJa.top+wattenControl.getyModel()/3;
		schlagJa.left=schlagwechselcDst.left;
		schlagJa.right=schlagJa.left+wattenControl.getxModel();

		schlagc.top=schlagwechselcDst.top;
		schlagc.bottom=schlagwechselcDst.bottom;
		schlagc.left=canvas.getWidth()/2 - wattenControl.getxModel()/2;
		schlagc.right=canvas.getWidth()/2 + wattenControl.getxModel()/2;

		schlagNein.top=schlagJa.top;
		schlagNein.bottom=schlagJa.bottom;
		schlagNein.right=schlagwechselcDst.right;
		schlagNein.left=schlagNein.right-(schlagJa.right-schlagJa.left);
		
		cardDst.left=canvas.getWidth()/4;
		cardDst.top=wattenControl.getyModel()*3/5;
		cardDst.right=canvas.getWidth()-canvas.getWidth()/4;
		cardDst.bottom=wattenControl.getyModel()*5/4;
		
		gegenspielerDst.top=wattenControl.getyModel()/20;
		gegenspielerDst.bottom=back2Dst.bottom;
		gegenspielerDst.left=canvas.getWidth()/20;
		gegenspielerDst.right=full.right-canvas.getWidth()/20;
		
		punkte2Dst.top=punkteDst.bottom+wattenControl.getyModel()/38;
		punkte2Dst.bottom=punkte2Dst.top+wattenControl.getyModel() /4;
		punkte2Dst.left=wattenControl.getxModel()*7/2+wattenControl.getxModel()/3;
		punkte2Dst.right=punkteDst.right;
	}


	/**
	 * Resets every round field, frees the table and announcement bitmaps, and moves the game
	 * counter on. An even count before the step makes this side lead. Example: count 2 gives pTurn
	 * true and count 3, so in the new round this side cuts and announces the Schlag. A swap in the
	 * round just played adds one more step first.
	 */
	private void newGame() {
		if(hadchanged){
			wattenControl.setNumberOfGamesUp();
			schlagOrColour++;
		}
		if(wattenControl.getNumberOfGames()%2==0){
			pTurn=true;
		}else{
			pTurn=false;
		}
		wattenControl.setNumberOfGamesUp();

		//neuzusetzende Variablen
		playerfragtwechsel=false;
		hadchanged=false;
		wechselanswer=false;
		wannaChange=false;
		nichtweiterzeichnen=false;
		pdarfgehen=true;
		pwillgehen=false;
		ptrumpfkriter=false;
		ctrumpfkriter=false;
		pgehen=false;
		cgehen=false;
		computerhebt=false;
		abgehobenFolge1=false;
		abgehobenFolge2=false;
		abgehoben=false;
		drawLoser=false;
		drawWinner=false;
		stichDrawn=false;
		ansage=false;
		sorted=false;
		haveCards=false;
		gestochen=false;
		tabchecked=false;
		computerWannaChange=0;
		warDavorReady=false;
		Stich="";		
		// Set back to true so the Schlag input accepts a choice again in the new round.
		schlagAnsagen=true;
		
		if(middleCard1!=null){
			middleCard1.recycle();
		}
		if(middleCard2!=null){
			middleCard2.recycle();
		}
		middleCard1=null;
		middleCard2=null;
		middle1=0;
		middle2=0;
		if(colour!=null){
			colour.recycle();
		}
		if(schlag!=null){
			schlag.recycle();
		}
		colour=null;
		schlag=null;
		gspanntgfragt=false;
		beerCounter=0;
		pStiche=0;
		cStiche=0;
		cgeht=0;
		actualwin=2;
		if(playerCards!=null){
			playerCards.resetPosition();
		}
		drawnCards="";
		random1=0;
		random2=0;
		random3=0;
		random4=0;
		random5=0;
		random6=0;
		random7=0;
		random8=0;
		random9=0;
		random10=0;
		System.gc();
	}

	/**
	 * Stores the touch point for update(), which polls it, and handles taps on the menu, the
	 * toolbar, gehen, the cut and the announcements. It always returns true, so the view keeps
	 * getting the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) //if touched Screen
	{
		xCord = (int) event.getX();
		yCord = (int) event.getY();
		// A lifted finger sets the point to 0,0, so the card-wait loop no longer sees the earlier
		// touch.
		if(event.getAction()==MotionEvent.ACTION_UP){
			xCord=0;
			yCord=0;
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// The gear zone is everything at or left of nothing: any touch above the gear's bottom
			// edge and right of its left edge counts.
			if(!menue && yCord<=zahnradDst.bottom && xCord>=zahnradDst.left){
				activity.askForQuit();
				soundpool.playSound(context, "click");
			}
			if(!menue && yCord<=chatDst.bottom && xCord<=chatDst.right){
				activity.openChat();
				soundpool.playSound(context, "click");
			}
			if(!menue && yCord<=friendsDst.bottom && xCord<=friendsDst.right && xCord>=friendsDst.left){
				activity.openFriendRequest();
				soundpool.playSound(context, "click");
			}
			if(!menue && yCord>=soundDst.top && yCord<=soundDst.bottom && xCord>=soundDst.left){
				// imReturn 1 makes the next frame skip the blocking waits, so the new sound icon
				// is drawn at once.
				imReturn=1;
				soundpool.setSound(!soundpool.getSound());
				soundpool.playSound(context, "click");
			}

			// A tap on the opponent banner, below the toolbar and away from its right end,
			// switches the background and saves the choice.
			if(!menue && yCord>=friendsDst.bottom && yCord<=gegenspielerDst.bottom && xCord>=gegenspielerDst.left && xCord<=gegenspielerDst.right-wattenControl.getxModel()/2){
				imReturn=1;
				back=(back+1)%2;
				writeBack();
			}

			//wattgehen ipnut
			if(!menue && !ansage && !drawWinner && !drawLoser && !ptrumpfkriter){
				//Textur button wattgeht
				if(!cgehen){
					if(yCord>pgehenDst.top && yCord<pgehenDst.bottom){
						if(xCord>pgehenDst.left && xCord<pgehenDst.right){
							if(pdarfgehen || erstesgehen){
								if(siege.getcSiege()<13 && siege!=null && siege.getpSiege()<13){
									// Offering to go is refused once every card of the hand has
									// been played.
									if(!playerCards.allPut()){
										pgehen=true;
										tabchecked=true;
										
										byte[] gehen = new byte[1];
										gehen[0]=19;
										waitForOpponent=true;
										activity.sendData(gehen);
										soundpool.playSound(context, "click");
									}
								}
							}
						}
					}
				}else{
					//2 Buttons Ja Nein
					if(cgehen && !pgehen){
						if(yCord>=jaDst.top && yCord<=jaDst.bottom){
							if(xCord>=jaDst.left && xCord<=jaDst.right){
								soundpool.playSound(context, "click");
								// Accepting sends byte 20 with 1; refusing raises the stake on
								// this side and sends 20 with 2. imReturn 2 lets the answer show
								// before the next wait.
								pwillgehen=true;
								
								byte[] gespannt = new byte[]{20, 1};
								waitForOpponent=true;
								imReturn=2;
								activity.sendData(gespannt);
							}else if(xCord>neinDst.left && xCord<neinDst.right){
								soundpool.playSound(context, "click");
								actualwin++;
								cgehen=false;
								byte[] gespannt = new byte[]{20, 2};
								waitForOpponent=true;
								imReturn=2;
								activity.sendData(gespannt);
							}
						}
					}
				}
			}

			//menue input
			if(menue && !infos){	
				//Bestenliste global
				if(yCord>wattenControl.getyModel()*13/10 && yCord<wattenControl.getyModel()*18/10){
					if(xCord>wattenControl.getxModel()/20 && xCord<wattenControl.getxModel()*5/6){

						soundpool.playSound(context, "click");
						activity.showAllHighscores();
					}
				}
				//Achievements
				if(yCord>wattenControl.getyModel()*13/10 && yCord<wattenControl.getyModel()*18/10){
					if(xCord>wattenControl.getxModel()*5-wattenControl.getxModel()*5/6 && xCord<wattenControl.getxModel()*5-wattenControl.getxModel()/20){
						soundpool.playSound(context, "click");
						activity.showAchievements();
					}
				}
				//Meine Freunde
				if(yCord>wattenControl.getyModel()*19/9 && yCord<wattenControl.getyModel()*8/3){
					if(xCord>wattenControl.getxModel()/20 && xCord<wattenControl.getxModel()*5/6){
						soundpool.playSound(context, "click");
						activity.openFriends(myFriends);
					}
				}
				//Community
				if(yCord>wattenControl.getyModel()*19/9 && yCord<wattenControl.getyModel()*8/3){
					if(xCord>wattenControl.getxModel()*5-wattenControl.getxModel()*5/6 && xCord<wattenControl.getxModel()*5-wattenControl.getxModel()/20){
						soundpool.playSound(context, "click");
						activity.community();
					}
				}
				//spielMenue
				if(xCord>wattenControl.getxModel() && xCord<wattenControl.getxModel()*4){
					//start game
					if(yCord>wattenControl.getyModel()*13/10 && yCord<wattenControl.getyModel()*18/10){
						soundpool.playSound(context, "click");
						activity.openGame();
					}
					//requests
					else if(yCord>wattenControl.getyModel()*19/9 && yCord<wattenControl.getyModel()*8/3){
						soundpool.playSound(context, "click");
						activity.openAnfragen();
					}
					//sign in out
					else if(yCord>wattenControl.getyModel()*26/9 && yCord<wattenControl.getyModel()*10/3){
						activity.signInOut();
						soundpool.playSound(context, "click");
					}
					//infos
					else if(yCord>wattenControl.getyModel()*11/3 && yCord<wattenControl.getyModel()*17/4){
						//open infos
						infos=true;
						soundpool.playSound(context, "click");
					}
					//deactivate
					else if(!activity.getDeaktivierung() && yCord>wattenControl.getyModel()*17/4 && yCord<wattenControl.getyModel()*18/4){
						activity.deactivateAd();
					}
					else if(!activity.getDeaktivierung() && yCord>wattenControl.getyModel()*18/4){
						activity.initForm();

					}
				}
				//info Menue btn
			}else if(menue && infos){
				// The bottom row of the info pages has a middle close zone and back and forward
				// arrows; the checks for each page keep infopage within 1 to 4.
				if(yCord>wattenControl.getyModel()*4 && yCord<wattenControl.getyModel()*14/3){

					if(xCord>wattenControl.getxModel()*2 && xCord<wattenControl.getxModel()*3){
						infos=false;
						infopage=1;
						soundpool.playSound(context, "click");
					}else if(infopage==1){
						if(xCord>wattenControl.getxModel()*17/5 && xCord<wattenControl.getxModel()*4){
							infopage++;
							soundpool.playSound(context, "click");
						}
					}else if(infopage==2 || infopage==3){
						if(xCord>wattenControl.getxModel()*17/5 && xCord<wattenControl.getxModel()*4){
							infopage++;
							soundpool.playSound(context, "click");
						}else if(xCord>wattenControl.getxModel() && xCord<wattenControl.getxModel()*8/5){
							infopage--;
							soundpool.playSound(context, "click");
						}
					}else if(infopage==4){
						if(xCord>wattenControl.getxModel() && xCord<wattenControl.getxModel()*8/5){
							infopage--;
							soundpool.playSound(context, "click");
						}
					}
				}
			}else if(!menue){
				//abhebab input
				if(areYouReady && !abgehoben && wattenControl.getNumberOfGames()%2==1){

					if(yCord>wattenControl.getyModel()*15/8 && yCord<wattenControl.getyModel()*19/6){
						if(xCord>wattenControl.getxModel()*3/2 && xCord<wattenControl.getxModel()*7/2){
							if(wattenControl.getNumberOfGames()%2==1){
								// Math.random()*32 lies in 0..31.999, so the int cast plus 1 gives
								// a card number from 1 to 32; it is sent as byte 10 with that
								// number.
								random1=(int) (Math.random()*32+1);
								
								byte[] random = new byte[2];
								random[0]=10;
								random[1]=(byte)random1;
								waitForOpponent=true;
								activity.sendData(random);
							}
							abgehobenFolge1=true;
						}
					}
				}else if(abgehoben){
					//2 Schlaginputs
					if(wattenControl.getNumberOfGames()%2==1){
						// The Schlag grid has two columns and four rows, all moved up by a quarter
						// y unit. The first row spans yModel*13/12 to yModel*17/12. Choices go out
						// as byte 13 with 1 to 8, the same numbering setSchlag decodes on the far
						// side.
						if(schlagAnsagen && schlagOrColour%2==0 && schlag==null){

							//wannaChange
							if(xCord>schlagwechselDst.left && xCord<schlagwechselDst.right && yCord>schlagwechselDst.top && yCord<schlagwechselDst.bottom){
								if(!playerfragtwechsel && !hadchanged){
									wannaChange=true;
									playerfragtwechsel=true;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] ok = new byte[]{12, 1};
									waitForOpponent=true;
									activity.sendData(ok);
								}
								//make it
							}else if(yCord>wattenControl.getyModel()+wattenControl.getyModel()/3 - wattenControl.getyModel()/4 && yCord<wattenControl.getyModel()+ wattenControl.getyModel()*2/3 - wattenControl.getyModel()/4){
								if(xCord>wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()/3+wattenControl.getxModel()*2){
									wattenControl.setSchlag("siebener");
									schlag=shrinkBitmap(R.drawable.siebener,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 1};
									waitForOpponent=true;
									activity.sendData(schlag);
								}else if(xCord>wattenControl.getxModel()*3-wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()*5 - wattenControl.getxModel()/3){
									wattenControl.setSchlag("achter");
									schlag=shrinkBitmap(R.drawable.achter,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 2};
									waitForOpponent=true;
									activity.sendData(schlag);
								}
								
							}else if(yCord>wattenControl.getyModel()+wattenControl.getyModel()*3/3 - wattenControl.getyModel()/4 && yCord<wattenControl.getyModel()+ wattenControl.getyModel()*4/3 - wattenControl.getyModel()/4){
								if(xCord>wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()/3+wattenControl.getxModel()*2){
									wattenControl.setSchlag("neuner");
									schlag=shrinkBitmap(R.drawable.neuner,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 3};
									waitForOpponent=true;
									activity.sendData(schlag);
								}else if(xCord>wattenControl.getxModel()*3 - wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()*5 - wattenControl.getxModel()/3){
									wattenControl.setSchlag("zehner");
									schlag=shrinkBitmap(R.drawable.zehner,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 4};
									waitForOpponent=true;
									activity.sendData(schlag);
								}
								
							}else if(yCord>wattenControl.getyModel()+wattenControl.getyModel()*5/3 - wattenControl.getyModel()/4 && yCord<wattenControl.getyModel()+ wattenControl.getyModel()*6/3 - wattenControl.getyModel()/4){
								if(xCord>wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()/3+wattenControl.getxModel()*2){
									wattenControl.setSchlag("unter");
									schlag=shrinkBitmap(R.drawable.unter,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 5};
									waitForOpponent=true;
									activity.sendData(schlag);
								}else if(xCord>wattenControl.getxModel()*3 - wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()*5 - wattenControl.getxModel()/3){
									wattenControl.setSchlag("ober");
									schlag=shrinkBitmap(R.drawable.ober,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 6};
									waitForOpponent=true;
									activity.sendData(schlag);
								}
								
							}else if(yCord>wattenControl.getyModel()+wattenControl.getyModel()*7/3 - wattenControl.getyModel()/4 && yCord<wattenControl.getyModel()+ wattenControl.getyModel()*8/3 - wattenControl.getyModel()/4){
								if(xCord>wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()/3+wattenControl.getxModel()*2){
									wattenControl.setSchlag("koenig");
									schlag=shrinkBitmap(R.drawable.koenig,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 7};
									waitForOpponent=true;
									activity.sendData(schlag);
								}else if(xCord>wattenControl.getxModel()*3 - wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()*5 - wattenControl.getxModel()/3){
									wattenControl.setSchlag("ass");
									schlag=shrinkBitmap(R.drawable.ass,ansagePDst);
									schlagOrColour++;
									schlagAnsagen=false;
									soundpool.playSound(context, "click");
									
									byte[] schlag = new byte[]{13, 8};
									waitForOpponent=true;
									activity.sendData(schlag);
								}
								
							}
						}
					}else if(wattenControl.getNumberOfGames()%2==0){
						if(wannaChange){
							//Ja Button
							if(xCord>schlagJa.left && xCord<schlagJa.right){
								if(yCord>schlagJa.top && yCord<schlagJa.bottom){
									schlagOrColour++;
									wattenControl.setNumberOfGamesUp();
									hadchanged=true;
									wannaChange=false;
									wechselanswer=false;
									soundpool.playSound(context, "click");
									
									byte[] yes = new byte[]{12, 1};
									waitForOpponent=true;
									activity.sendData(yes);
								}
								//Nein Button
							}else if(xCord>schlagNein.left && xCord<schlagNein.right){
								if(yCord>schlagNein.top && yCord<schlagNein.bottom){
									wannaChange=false;
									wechselanswer=true;
									soundpool.playSound(context, "click");
									
									byte[] no = new byte[]{12, 2};
									waitForOpponent=true;
									activity.sendData(no);
								}
							}
						}else{
							//colour input	
							if(schlagOrColour%2==1 && schlag!=null && colour==null){
								//coloureichel
								if(yCord>wattenControl.getyModel()*2 && yCord<wattenControl.getyModel()*2+wattenControl.getyModel()/3){
									if(xCord>wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()/3+wattenControl.getxModel()*2){
										wattenControl.setColour("eichel");
										colour=shrinkBitmap(R.drawable.eichel,ansagePDst);
										schlagOrColour++;
										soundpool.playSound(context, "click");
										
										byte[] eichel = new byte[]{14, 1};
										waitForOpponent=true;
										activity.sendData(eichel);
										//colourgras
									}else if(xCord>wattenControl.getxModel()*3 - wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()*5 - wattenControl.getxModel()/3){
										wattenControl.setColour("gras");
										colour=shrinkBitmap(R.drawable.gras,ansagePDst);
										schlagOrColour++;
										soundpool.playSound(context, "click");
										
										byte[] gras = new byte[]{14, 2};
										waitForOpponent=true;
										activity.sendData(gras);
									}
									//colourherz
								}else if(yCord>wattenControl.getyModel()*2+wattenControl.getyModel()*2/3 && yCord<wattenControl.getyModel()*2+wattenControl.getyModel()*3/3){
									if(xCord>wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()/3+wattenControl.getxModel()*2){
										wattenControl.setColour("herz");
										colour=shrinkBitmap(R.drawable.herz,ansagePDst);
										schlagOrColour++;
										soundpool.playSound(context, "click");
										
										byte[] herz = new byte[]{14, 3};
										waitForOpponent=true;
										activity.sendData(herz);
										//colourschellen
									}else if(xCord>wattenControl.getxModel()*3 - wattenControl.getxModel()/3 && xCord<wattenControl.getxModel()*5 - wattenControl.getxModel()/3){
										wattenControl.setColour("schellen");
										colour=shrinkBitmap(R.drawable.schellen,ansagePDst);
										schlagOrColour++;
										soundpool.playSound(context, "click");
										
										byte[] schellen = new byte[]{14, 4};
										waitForOpponent=true;
										activity.sendData(schellen);
									}
								}
							}
						}
					}
				}
			}
		}
		if(firstTab){
			firstTab=false;
		}
		return true;
	}

	/**
	 * Draws each empty slot from 1 to 32 again until its card name is not yet in drawnCards, and
	 * adds the name. A slot that is already nonzero, such as a cut card 1 to 3 left in random1 or
	 * random6, is kept as it is. Ten slots out of 32 cards means each loop can always find a free
	 * card.
	 */
	private void makeRandoms() {
		//cards 1-32
		while(random1==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random1=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random1);
			}
		}
		while(random2==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random2=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random2);
			}
		}
		while(random3==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random3=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random3);
			}
		}
		while(random4==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random4=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random4);
			}
		}
		while(random5==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random5=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random5);
			}
		}
		while(random6==0){ //random ComputerCards
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random6=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random6);
			}
		}
		while(random7==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random7=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random7);
			}
		}
		while(random8==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random8=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random8);
			}
		}
		while(random9==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random9=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random9);
			}
		}
		while(random10==0){
			actualRandom=(int) (Math.random()*32+1);
			if(drawnCards.indexOf(cards.getCardName(actualRandom))<0){
				random10=actualRandom;
				drawnCards=drawnCards+cards.getCardName(random10);
			}
		}
	}
	
	/**
	 * Leaving the game clears waitForOpponent and sets tabchecked and menue, which ends every wait
	 * loop in update(). It also frees the buttons and the hand.
	 */
	public void setMenue(){
		//only if not already in the menue
		if(!menue){
			waitForOpponent=false;
			tabchecked=true;
			menue=true;
			if(colourButtons!=null){
				colourButtons.recycle();
			}
			if(schlagButtons!=null){
				schlagButtons.recycle();
			}
			if(playerCards!=null){
				playerCards.recycle();
			}
			imReturn=2;
		}
	}
	
	public void setFirstStartFalse(){
		firstStart=false;
	}
	
	/**
	 * Starts a fresh match. A null siege plus firstGame makes the next game frame build a new
	 * score holder and layout. The starter gets game counter 0 and schlagOrColour 0; the other
	 * side gets 1 and 1, so their parities are opposite. firstStart keeps update() from running
	 * game logic until setFirstStartFalse.
	 */
	public void newPlayerGame(boolean startYouself){
		siege=null;
		firstStart=true;
		activity.waitForStart(5000);
		firstGame=true;
		newGame();
		ansage=true;
		if(startYouself){
			pTurn=true;
			schlagOrColour=0;
			wattenControl.resetNumberOfGames();
		}else{
			pTurn=false;
			schlagOrColour=1;
			wattenControl.resetNumberOfGames();
			wattenControl.setNumberOfGamesUp();
		}
		playerCards=null;
		menue=false;
		imReturn=2;
	}
	
	public void setImReturn(){
		imReturn=5;
	}
	
	 /**
	  * Decodes the drawable resource each time it is called. A sample size is set only when one of
	  * the two ratios is above 1, and the larger ratio wins.
	  */
	 private Bitmap shrinkBitmap(int file, Rect rect) {
		 int width = rect.right - rect.left;
		 int height = rect.bottom - rect.top;
		 BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		 bmpFactoryOptions.inJustDecodeBounds = true;
		 int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight/ (float) height);
		 int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth/ (float) width);
		
		 if (heightRatio > 1 || widthRatio > 1) {
			 if (heightRatio > widthRatio) {	
				 bmpFactoryOptions.inSampleSize = heightRatio;
			 } else { 
				 bmpFactoryOptions.inSampleSize = widthRatio;
			 }
		 }
		 bmpFactoryOptions.inJustDecodeBounds = false;
		
		return BitmapFactory.decodeResource(res, file,bmpFactoryOptions);
	 }

	/**
	 * The opponent's cut card, which the even-game wait in update() polls for.
	 */
	public void setRandom6(int random6) {
		this.random6=random6;
	}
	
	/**
	 * The sender's first five numbers are its own hand, so they land here as random6..10, and its
	 * last five become this side's hand in random1..5. For example, a sender's random1 of 12
	 * arrives as random6 = 12.
	 */
	public void setRandoms(int random1, int random2, int random3, int random4, int random5, int random6, int random7, int random8, int random9, int random10){
		this.random1=random6;
		this.random2=random7;
		this.random3=random8;
		this.random4=random9;
		this.random5=random10;
		this.random6=random1;
		this.random7=random2;
		this.random8=random3;
		this.random9=random4;
		this.random10=random5;
	}
	
	public void setComputerWannachange(int answer){
		computerWannaChange=answer;
	}
	
	/**
	 * Opponent's Schlag, numbered 1 to 8 as in the byte 13 messages; the bitmap is sized for the
	 * opponent's announcement slot.
	 */
	public void setSchlag(int number){
		if(number==1){
			wattenControl.setSchlag("siebener");
			schlag=shrinkBitmap(R.drawable.siebener,ansageCDst);
		}else if(number==2){
			wattenControl.setSchlag("achter");
			schlag=shrinkBitmap(R.drawable.achter,ansageCDst);
		}else if(number==3){
			wattenControl.setSchlag("neuner");
			schlag=shrinkBitmap(R.drawable.neuner,ansageCDst);
		}else if(number==4){
			wattenControl.setSchlag("zehner");
			schlag=shrinkBitmap(R.drawable.zehner,ansageCDst);
		}else if(number==5){
			wattenControl.setSchlag("unter");
			schlag=shrinkBitmap(R.drawable.unter,ansageCDst);
		}else if(number==6){
			wattenControl.setSchlag("ober");
			schlag=shrinkBitmap(R.drawable.ober
					,ansageCDst);
		}else if(number==7){
			wattenControl.setSchlag("koenig");
			schlag=shrinkBitmap(R.drawable.koenig,ansageCDst);
		}else if(number==8){
			wattenControl.setSchlag("ass");
			schlag=shrinkBitmap(R.drawable.ass,ansageCDst);
		}
	}
	
	/**
	 * Opponent's colour, numbered 1 to 4 as in the byte 14 messages.
	 */
	public void setColour(int number){
		if(number==1){
			wattenControl.setColour("eichel");
			colour=shrinkBitmap(R.drawable.eichel,ansageCDst);
		}else if(number==2){
			wattenControl.setColour("gras");
			colour=shrinkBitmap(R.drawable.gras,ansageCDst);
		}else if(number==3){
			wattenControl.setColour("herz");
			colour=shrinkBitmap(R.drawable.herz,ansageCDst);
		}else if(number==4){
			wattenControl.setColour("schellen");
			colour=shrinkBitmap(R.drawable.schellen,ansageCDst);
		}
	}
	
	/**
	 * Opponent's card: ignored on this side's turn or while the winner banner shows. Otherwise it
	 * fills the free table slot, gives this side the turn, and sets imReturn 2 so the card is
	 * drawn before the next wait.
	 */
	public void playCard(int card){
		if(!pTurn){
			if(!drawWinner){
				if(middleCard1!=null){
					soundpool.playSound(context, "karte");
					middleCard2=tischCards.getCard(card);
					middle2=card;
				}else{
					soundpool.playSound(context, "karte");
					middleCard1=tischCards.getCard(card);
					middle1=card;
				}
				pTurn=true;
				cardCounter--;
				imReturn=2;
			}
		}
	}
	
	/**
	 * cardCounter 1 to 5 picks card images 33 to 37; any other value, or a null canvas or paint,
	 * draws nothing.
	 */
	private void drawCards(Canvas canvas, Paint paint){
		if(canvas!=null && paint!=null){
			if(cardCounter==1){
				canvas.drawBitmap(cards.getCard(33,cardDst), null, cardDst, paint);
			}else if(cardCounter==2){
				canvas.drawBitmap(cards.getCard(34,cardDst), null, cardDst, paint);
			}else if(cardCounter==3){
				canvas.drawBitmap(cards.getCard(35,cardDst), null, cardDst, paint);
			}else if(cardCounter==4){
				canvas.drawBitmap(cards.getCard(36,cardDst), null, cardDst, paint);
			}else if(cardCounter==5){
				canvas.drawBitmap(cards.getCard(37,cardDst), null, cardDst, paint);
			}
		}
	}

	public void setReady() {
		waitForOpponent=false;
	}

	/**
	 * The opponent reports from its own side, so its 1 (it won) becomes "computer" here and its 2
	 * becomes "player".
	 */
	public void setStich(int winner) {
		if(winner==1){
			Stich="computer";
		}else if(winner==2){
			Stich="player";
		}
	}

	public void areYouReady() {
		areYouReady=true;
	}
	
	public void resetAreYouReady(){
		areYouReady=false;
	}

	/**
	 * Opponent's answer to this side's gehen offer; a 2 raises the stake, just as refusing does
	 * locally in onTouchEvent.
	 */
	public void setCGeht(int geht) {
		cgeht=geht;
		if(cgeht==2){
			actualwin++;
		}
		imReturn=2;
	}

	public void cFragtGehen() {
		cgehen=true;
		imReturn=2;
	}
	
	public boolean isMenue(){
		return menue;
	}

	/**
	 * Scaled to gegnerDst only once initRects has filled the rect; before that the bitmap is
	 * stored as it arrives.
	 */
	public void setGegnerBild(Bitmap bitmap) {
		if(bitmap==null){
			gegnerBild=null;
		}else{
			gegnerBild = gegnerDst.isEmpty() ? bitmap : scaleBitmap(bitmap,gegnerDst);
		}
	}
	
	public boolean isGegnerBild(){
		if(gegnerBild!=null){
			return true;
		}else{
			return false;
		}
	}
	
	private Bitmap scaleBitmap(Bitmap bitmap, Rect rect){
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		
		return Bitmap.createScaledBitmap(bitmap,width,height,true);
	}
	
	/**
	 * counter 1 is games played and 2 games won; a local count is raised to the online score only
	 * when the online score is higher, then saved.
	 */
	public void writeOnlineScoreToFile(int counter, int score) {
		if(counter==1 && score>gespielt){
			gespielt=score;
			writeToFile();
		}else if(counter==2 && score>gewonnen){
			gewonnen=score;
			writeToFile();
		}
	}
	
	/**
	 * Writes both counts as decimal text into the private files "gespielt" and "gewonnen",
	 * replacing their contents; IOExceptions are caught and ignored.
	 */
	private void writeToFile(){
		System.gc();
		FileOutputStream fos = null;
		FileOutputStream fosWon = null;
		String FILENAME = "gespielt";
		String FILENAME2= "gewonnen";
		String text;
		
		try {
			text=String.valueOf(gespielt);
			
			fos = context.openFileOutput(FILENAME, context.MODE_PRIVATE);
			fos.write(text.getBytes());
			
			text=String.valueOf(gewonnen);
			
			fosWon = context.openFileOutput(FILENAME2, context.MODE_PRIVATE);
			fosWon.write(text.getBytes());
			
		} catch (IOException e) {
		}finally{
			try {
				if(fos != null){
					fos.close();
				}
				if(fosWon != null){
					fosWon.close();
				}
			} catch (IOException ex) {
			}
		}
	}
	
	/**
	 * Reads each file one byte at a time and parses the text; negative values are skipped. If the
	 * first file is missing or not a number, the jump to the catch skips the second file too.
	 */
	private void readFromFile(){
		//read
		System.gc();
		
		String FILENAME="gespielt";
		FileInputStream fis = null;
		
		String FILENAME2="gewonnen";
		FileInputStream fisWon = null;
		try {
			String content;
			int saved;
			int next;
			fis = context.openFileInput(FILENAME);
			content = "";
			while((next=fis.read())!=-1){
				content=content + (char) next;
			}
			saved=Integer.parseInt(content);
			if(saved>=0){
				gespielt=saved;
			}
			fisWon = context.openFileInput(FILENAME2);
			content = "";
			while((next=fisWon.read())!=-1){
				content=content + (char) next;
			}
			saved=Integer.parseInt(content);
			if(saved>=0){
				gewonnen=saved;
			}
		} catch (IOException e) {
		}catch (NumberFormatException f) {
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
				if(fisWon != null){
					fisWon.close();
				}
			} catch (IOException e) {

			}
		}
	}
	
	public void addSpiel() {
		gespielt++;

		activity.submitScore(1, gespielt);
		writeToFile();
	}
	
	/**
	 * After saving, the else-if chain unlocks only the highest threshold reached. For example, 25
	 * wins unlocks id 4, and the chain runs again on every win.
	 */
	public void addSieg() {
		gespielt++;
		gewonnen++;
		
		activity.submitScore(1, gespielt);
		activity.submitScore(2, gewonnen);
		writeToFile();
		
		if(gewonnen>=1000){
			activity.unlockAchievement(9);
		}else if(gewonnen>=500){
			activity.unlockAchievement(8);
		}else if(gewonnen>=200){
			activity.unlockAchievement(7);
		}else if(gewonnen>=100){
			activity.unlockAchievement(6);
		}else if(gewonnen>=50){
			activity.unlockAchievement(5);
		}else if(gewonnen>=20){
			activity.unlockAchievement(4);
		}else if(gewonnen>=10){
			activity.unlockAchievement(3);
		}else if(gewonnen>=1){
			activity.unlockAchievement(1);
		}
	}

	public void hatBummerl() {
		activity.unlockAchievement(2);
	}
	
	/**
	 * Null names and names already in the list are ignored; a new name is saved right away.
	 */
	public void addFriend(String aFriend){
		if(aFriend != null){
			for(String temp: myFriends){
				if(temp.equals( aFriend)){
					return;
				}
			}
			myFriends.add(aFriend);
			writeFriendsToFile();
		}
	}
	
	/**
	 * Joins the names with ":::" after each one, so ["a","b"] becomes "a:::b:::"; split on read
	 * drops the trailing empty piece.
	 */
	private void writeFriendsToFile(){
		System.gc();
		FileOutputStream fos = null;
		String FILENAME = "friends";
		String friends="";
		try {
			for(String temp: myFriends){
				friends = friends+temp+":::";
			}
			
			fos = context.openFileOutput(FILENAME, context.MODE_PRIVATE);
			fos.write(friends.getBytes());
			
		} catch (IOException e) {
		}finally{
			try {
				if(fos != null){
					fos.close();
				}
			} catch (IOException ex) {
			}
		}
	}
	
	private void readFriendsFromFile(){
		// Cleared first, so reading again does not add every name twice.
		myFriends.clear();
		
		//read
		System.gc();
		
		String FILENAME="friends";
		FileInputStream fis = null;
		try {
			String content;
			int next;
			String[] enclosedFriends;
			fis = context.openFileInput(FILENAME);
			content = "";
			while((next=fis.read())!=-1){
				content=content + (char) next;
			}
			enclosedFriends = content.split(":::");
			for(int i = 0; i<enclosedFriends.length;i++){
				myFriends.add(enclosedFriends[i]);
			}
		} catch (IOException e) {
		}catch (NumberFormatException f) {
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {

			}
		}
	}
	
	public void freundeEntfernen(){
		myFriends.clear();
		
		context.deleteFile("friends");
	}
	
	/**
	 * Loads the saved background choice; a missing file or text that is not a number leaves back
	 * as it is.
	 */
	private void readBack(){
		//read
		String FILENAME="back";
		FileInputStream fis = null;
		try {
			String content;
			int saved;
			int next;
			fis = context.openFileInput(FILENAME);
			content = "";
			while((next=fis.read())!=-1){
				content=content + (char) next;
			}
			saved=Integer.parseInt(content);
			if(saved!=back){
				back=saved;
			}
		} catch (IOException e) {
		}catch (NumberFormatException f) {
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {

			}
		}
	}
	
	private void writeBack(){
		FileOutputStream fos = null;
		String FILENAME = "back";
		String text;
		try {
			text=String.valueOf(back);
			
			fos = context.openFileOutput(FILENAME, context.MODE_PRIVATE);
			fos.write(text.getBytes());
		} catch (IOException e) {
		}finally{
			try {
				if(fos != null){
					fos.close();
				}
			} catch (IOException ex) {
			}
		}
	}
}
