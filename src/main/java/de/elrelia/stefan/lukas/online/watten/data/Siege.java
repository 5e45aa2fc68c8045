/*
 * Keeps two running win tallies, one for the player and one for the computer, and draws them as
 * tally images on a shared Canvas. setpSiegeUp and setcSiegeUp each add one win; when a tally
 * reaches 15, both tallies drop to zero and that side's round counter goes up, which selects one
 * of the bitmaps at indices 48 to 56. Every bitmap comes from Cards by index together with its
 * destination rect, so initRects must fill the rects before any getCard call. drawStiche only
 * paints the current state, and the plain setters restore counts and pick matching bitmaps without
 * the 15-win reset.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.stefan.lukas.online.watten.view.WattenView;

public class Siege {
    /**
     * Image for a completed block of five wins. It is fetched once in the constructor, index 42
     * for the player and 47 for the computer, and drawn into up to three slots.
     */
    private Bitmap computerStichefull;
    private Bitmap playerStichefull;
    /**
     * Image for the wins past the last full block. It stays null until a count with a remainder of
     * 1 to 4 after division by 5 is set, and drawStiche reads it only for such counts.
     */
    private Bitmap playerStiche;
    private Bitmap computerStiche;
    /**
     * Null until the matching round counter is first set to a positive value; drawStiche skips
     * them while the counter is 0.
     */
    private Bitmap pboller;
    private Bitmap cboller;
    private Canvas canvas;
    private Paint paint;
    private Cards cards;
    /**
     * Wins in the current round. setpSiegeUp never leaves it at 15 or more, but setpSiege stores
     * any value unchecked.
     */
    private int pSiege;
    private int cSiege;
    /**
     * Completed rounds of 15 wins. Through setpSiegeUp it runs from 1 to 9, and the tenth
     * increment wraps it from 10 back to 1.
     */
    private int pbollercount;
    private int cbollercount;
    /**
     * Destination slots filled once by initRects: three for the player tally, three for the
     * computer tally, and one for each side's round image.
     */
    private Rect ponefive = new Rect();
    private Rect psixten = new Rect();
    private Rect pelevenfifteen = new Rect();
    private Rect conefive = new Rect();
    private Rect csixten = new Rect();
    private Rect celevenfifteen = new Rect();
    private Rect pbollerDst = new Rect();
    private Rect cbollerDst = new Rect();
    private WattenView view;

    /**
     * The canvas must already have its final size, because initRects derives every rect from it
     * once, here. initRects must also run before the two getCard calls, which receive those rects.
     */
    public Siege(WattenView view, Resources res, Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.paint = paint;
        this.view = view;
        cards = new Cards(res);
        initRects();
        playerStichefull = cards.getCard(42, ponefive);
        computerStichefull = cards.getCard(47, conefive);
    }

    /**
     * For each side, paints the full blocks first and then the partial image into the next slot.
     * Example: pSiege 7 draws the full image in ponefive and the remainder-2 image (index 39) in
     * psixten. At exactly 5, 10 or 15 the strict bounds skip the partial image, and at 20 or more
     * no tally is drawn for that side.
     */
    public void drawStiche() {
        if (pbollercount != 0) {
            canvas.drawBitmap(pboller, null, pbollerDst, paint);
        }
        if (pSiege >= 5 && pSiege < 10) {
            canvas.drawBitmap(playerStichefull, null, ponefive, paint);
        } else if (pSiege >= 10 && pSiege < 15) {
            canvas.drawBitmap(playerStichefull, null, ponefive, paint);
            canvas.drawBitmap(playerStichefull, null, psixten, paint);
        } else if (pSiege >= 15 && pSiege < 20) {
            canvas.drawBitmap(playerStichefull, null, ponefive, paint);
            canvas.drawBitmap(playerStichefull, null, psixten, paint);
            canvas.drawBitmap(playerStichefull, null, pelevenfifteen, paint);
        }
        if (pSiege > 0 && pSiege < 5) {
            canvas.drawBitmap(playerStiche, null, ponefive, paint);
        } else if (pSiege > 5 && pSiege < 10) {
            canvas.drawBitmap(playerStiche, null, psixten, paint);
        } else if (pSiege > 10 && pSiege < 15) {
            canvas.drawBitmap(playerStiche, null, pelevenfifteen, paint);
        }

        if (cbollercount != 0) {
            canvas.drawBitmap(cboller, null, cbollerDst, paint);
        }

        if (cSiege >= 5 && cSiege < 10) {
            canvas.drawBitmap(computerStichefull, null, conefive, paint);
        } else if (cSiege >= 10 && cSiege < 15) {
            canvas.drawBitmap(computerStichefull, null, conefive, paint);
            canvas.drawBitmap(computerStichefull, null, csixten, paint);
        } else if (cSiege >= 15 && cSiege < 20) {
            canvas.drawBitmap(computerStichefull, null, conefive, paint);
            canvas.drawBitmap(computerStichefull, null, csixten, paint);
            canvas.drawBitmap(computerStichefull, null, celevenfifteen, paint);
        }
        if (cSiege > 0 && cSiege < 5) {
            canvas.drawBitmap(computerStiche, null, conefive, paint);
        } else if (cSiege > 5 && cSiege < 10) {
            canvas.drawBitmap(computerStiche, null, csixten, paint);
        } else if (cSiege > 10 && cSiege < 15) {
            canvas.drawBitmap(computerStiche, null, celevenfifteen, paint);
        }

    }

    /**
     * Adds one player win. The else branch runs only if setpSiege stored 15 or more, because an
     * increment that reaches 15 is reset by the next block. Example: 14 becomes 15, which calls
     * hatBummerl on the view, zeroes both tallies and raises pbollercount.
     */
    public void setpSiegeUp() {
        if (pSiege < 15) {
            pSiege++;
        } else {
            pSiege = 0;
        }

        if (pSiege >= 15) {
            view.hatBummerl();
            pSiege = 0;
            cSiege = 0;
            pbollercount++;
            // On the tenth round the counter restarts at 1 and reuses the image for one round
            // (index 48). Counts 1 to 9 map to indices 48 to 56.
            if (pbollercount % 10 == 0) {                               //Zehnermodulo
                if (pbollercount > 0) {
                    pbollercount = 1;
                    pboller = cards.getCard(48, pbollerDst);
                }
            } else if (pbollercount % 10 == 1) {
                pboller = cards.getCard(48, pbollerDst);
            } else if (pbollercount % 10 == 2) {
                pboller = cards.getCard(49, pbollerDst);
            } else if (pbollercount % 10 == 3) {
                pboller = cards.getCard(50, pbollerDst);
            } else if (pbollercount % 10 == 4) {
                pboller = cards.getCard(51, pbollerDst);
            } else if (pbollercount % 10 == 5) {
                pboller = cards.getCard(52, pbollerDst);
            } else if (pbollercount % 10 == 6) {
                pboller = cards.getCard(53, pbollerDst);
            } else if (pbollercount % 10 == 7) {
                pboller = cards.getCard(54, pbollerDst);
            } else if (pbollercount % 10 == 8) {
                pboller = cards.getCard(55, pbollerDst);
            } else if (pbollercount % 10 == 9) {
                pboller = cards.getCard(56, pbollerDst);
            }
        }

        // Picks the partial image by remainder. At 0 after a reset nothing is picked and the old
        // bitmap stays, which drawStiche ignores at zero.
        if (pSiege % 5 == 1) {
            playerStiche = cards.getCard(38, ponefive);
        } else if (pSiege % 5 == 2) {
            playerStiche = cards.getCard(39, ponefive);
        } else if (pSiege % 5 == 3) {
            playerStiche = cards.getCard(40, ponefive);
        } else if (pSiege % 5 == 4) {
            playerStiche = cards.getCard(41, ponefive);
        }
    }

    /**
     * Follows the same steps as setpSiegeUp for the computer, using images 43 to 46 for the
     * partial tally. No view method is called when the round completes here.
     */
    public void setcSiegeUp() {
        if (cSiege < 15) {
            cSiege++;
        } else {
            cSiege = 0;
        }

        if (cSiege >= 15) {
            pSiege = 0;
            cSiege = 0;
            cbollercount++;
            if (cbollercount % 10 == 0) {                                      //Zehnermodulo
                if (cbollercount > 0) {
                    cbollercount = 1;
                    cboller = cards.getCard(48, cbollerDst);
                }
            } else if (cbollercount % 10 == 1) {
                cboller = cards.getCard(48, cbollerDst);
            } else if (cbollercount % 10 == 2) {
                cboller = cards.getCard(49, cbollerDst);
            } else if (cbollercount % 10 == 3) {
                cboller = cards.getCard(50, cbollerDst);
            } else if (cbollercount % 10 == 4) {
                cboller = cards.getCard(51, cbollerDst);
            } else if (cbollercount % 10 == 5) {
                cboller = cards.getCard(52, cbollerDst);
            } else if (cbollercount % 10 == 6) {
                cboller = cards.getCard(53, cbollerDst);
            } else if (cbollercount % 10 == 7) {
                cboller = cards.getCard(54, cbollerDst);
            } else if (cbollercount % 10 == 8) {
                cboller = cards.getCard(55, cbollerDst);
            } else if (cbollercount % 10 == 9) {
                cboller = cards.getCard(56, cbollerDst);
            }
        }

        if (cSiege % 5 == 1) {
            computerStiche = cards.getCard(43, conefive);
        } else if (cSiege % 5 == 2) {
            computerStiche = cards.getCard(44, conefive);
        } else if (cSiege % 5 == 3) {
            computerStiche = cards.getCard(45, conefive);
        } else if (cSiege % 5 == 4) {
            computerStiche = cards.getCard(46, conefive);
        }
    }

    /**
     * Works in fifths of the canvas. Example for a 1000×2000 canvas: xModel is 200 and yModel 400,
     * so ponefive spans top 1000 to bottom 1320 and left 50 to right 330, and psixten starts 120
     * further right at 170, overlapping it.
     */
    private void initRects() {
        int xModel = canvas.getWidth() / 5;
        int yModel = canvas.getHeight() / 5;

        ponefive.top = (yModel * 5) / 2;
        ponefive.bottom = (ponefive.top) + (yModel * 4) / 5;
        ponefive.left = (xModel) / 4;
        ponefive.right = (ponefive.left) + (xModel * 14) / 10;

        psixten.top = ponefive.top;
        psixten.bottom = ponefive.bottom;
        psixten.left = (ponefive.left) + (xModel * 3) / 5;
        psixten.right = (psixten.left) + (xModel * 14) / 10;

        // The third player slot sits lower by 3/8 of yModel, starts at the left edge, and is
        // taller and wider than the first two.
        pelevenfifteen.top = ponefive.top + (yModel * 3) / 8;
        pelevenfifteen.bottom = (pelevenfifteen.top) + (yModel);
        pelevenfifteen.left = 0;
        pelevenfifteen.right = (pelevenfifteen.left) + (xModel * 3) / 2;

        conefive.top = (yModel * 3) / 2;
        conefive.bottom = (conefive.top) + (yModel * 24) / 30;
        conefive.left = (xModel * 7) / 2;
        conefive.right = (conefive.left) + (xModel * 37) / 30;

        csixten.top = conefive.top;
        csixten.bottom = conefive.bottom;
        csixten.left = (conefive.left) + (xModel) / 2;
        csixten.right = (csixten.left) + (xModel * 37) / 30;

        celevenfifteen.top = conefive.top + (yModel * 5) / 16;
        celevenfifteen.bottom = (celevenfifteen.top) + (yModel * 5) / 6;
        // Measured back from the right edge, since xModel*5 is the canvas width rounded down to a
        // multiple of 5. With xModel 200 this gives 1000 - 275 = 725.
        celevenfifteen.left = (xModel * 5) - ((xModel * 11) / 8);
        celevenfifteen.right = (celevenfifteen.left) + (xModel * 15) / 12;

        // Same size and x position as ponefive, but raised by yModel/9. With yModel 400 the top is
        // 1000 - 44 = 956.
        pbollerDst.top = ((yModel * 5) / 2) - (yModel / 9);
        pbollerDst.bottom = (pbollerDst.top) + (yModel * 4) / 5;
        pbollerDst.left = (xModel) / 4;
        pbollerDst.right = (pbollerDst.left) + (xModel * 14) / 10;

        cbollerDst.top = ((yModel * 3) / 2) - (yModel / 9);
        cbollerDst.bottom = (cbollerDst.top) + (yModel * 24) / 30;
        cbollerDst.left = (xModel * 7) / 2;
        cbollerDst.right = (cbollerDst.left) + (xModel * 37) / 30;

    }

    public int getpSiege() {
        return pSiege;
    }

    public int getcSiege() {
        return cSiege;
    }

    public int getpbollercount() {
        return pbollercount;
    }

    public int getcbollercount() {
        return cbollercount;
    }

    /**
     * Sets the tally without the 15-win check that setpSiegeUp applies. For a multiple of 5 or a
     * negative value the partial image stays as it was, and drawStiche does not read it for those
     * values.
     */
    public void setpSiege(int pSiege) {
        this.pSiege = pSiege;
        if (pSiege % 5 == 1) {
            playerStiche = cards.getCard(38, ponefive);
        } else if (pSiege % 5 == 2) {
            playerStiche = cards.getCard(39, ponefive);
        } else if (pSiege % 5 == 3) {
            playerStiche = cards.getCard(40, ponefive);
        } else if (pSiege % 5 == 4) {
            playerStiche = cards.getCard(41, ponefive);
        }
    }

    /**
     * Computer counterpart of setpSiege, using indices 43 to 46.
     */
    public void setcSiege(int cSiege) {
        this.cSiege = cSiege;
        if (cSiege % 5 == 1) {
            computerStiche = cards.getCard(43, conefive);
        } else if (cSiege % 5 == 2) {
            computerStiche = cards.getCard(44, conefive);
        } else if (cSiege % 5 == 3) {
            computerStiche = cards.getCard(45, conefive);
        } else if (cSiege % 5 == 4) {
            computerStiche = cards.getCard(46, conefive);
        }
    }

    /**
     * Stores the round count and picks its image as setpSiegeUp does, but only an exact multiple
     * of 10 is wrapped. So 20 becomes 1, while 25 stays 25 and shows the image for 5 (index 52).
     * Zero keeps the count at 0 and the old image, so nothing is drawn.
     */
    public void setpboller(int playersboller) {
        this.pbollercount = playersboller;
        if (pbollercount % 10 == 0) {                               //Zehnermodulo
            if (pbollercount > 0) {
                pbollercount = 1;
                pboller = cards.getCard(48, pbollerDst);
            }
        } else if (pbollercount % 10 == 1) {
            pboller = cards.getCard(48, pbollerDst);
        } else if (pbollercount % 10 == 2) {
            pboller = cards.getCard(49, pbollerDst);
        } else if (pbollercount % 10 == 3) {
            pboller = cards.getCard(50, pbollerDst);
        } else if (pbollercount % 10 == 4) {
            pboller = cards.getCard(51, pbollerDst);
        } else if (pbollercount % 10 == 5) {
            pboller = cards.getCard(52, pbollerDst);
        } else if (pbollercount % 10 == 6) {
            pboller = cards.getCard(53, pbollerDst);
        } else if (pbollercount % 10 == 7) {
            pboller = cards.getCard(54, pbollerDst);
        } else if (pbollercount % 10 == 8) {
            pboller = cards.getCard(55, pbollerDst);
        } else if (pbollercount % 10 == 9) {
            pboller = cards.getCard(56, pbollerDst);
        }
    }

    /**
     * Computer counterpart of setpboller, with the same wrap rules.
     */
    public void setcboller(int computersboller) {
        this.cbollercount = computersboller;

        if (cbollercount % 10 == 0) {                                      //Zehnermodulo
            if (cbollercount > 0) {
                cbollercount = 1;
                cboller = cards.getCard(48, cbollerDst);
            }
        } else if (cbollercount % 10 == 1) {
            cboller = cards.getCard(48, cbollerDst);
        } else if (cbollercount % 10 == 2) {
            cboller = cards.getCard(49, cbollerDst);
        } else if (cbollercount % 10 == 3) {
            cboller = cards.getCard(50, cbollerDst);
        } else if (cbollercount % 10 == 4) {
            cboller = cards.getCard(51, cbollerDst);
        } else if (cbollercount % 10 == 5) {
            cboller = cards.getCard(52, cbollerDst);
        } else if (cbollercount % 10 == 6) {
            cboller = cards.getCard(53, cbollerDst);
        } else if (cbollercount % 10 == 7) {
            cboller = cards.getCard(54, cbollerDst);
        } else if (cbollercount % 10 == 8) {
            cboller = cards.getCard(55, cbollerDst);
        } else if (cbollercount % 10 == 9) {
            cboller = cards.getCard(56, cbollerDst);
        }
    }

}
