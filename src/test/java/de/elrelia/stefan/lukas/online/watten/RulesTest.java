/*
 * Checks the card rules on objects built by a started activity. The private WattenView.checkStich
 * is invoked by reflection with a chosen Schlag, trump colour and leader, PlayerCards is built on
 * an off-screen 480 by 746 canvas to test sorting and the tap rule, and Siege is counted up to its
 * reset. The model sizes are fixed before each test, so the tap positions computed from them are
 * known numbers.
 */
package de.elrelia.stefan.lukas.online.watten;

import static de.elrelia.stefan.lukas.online.watten.Host.field;
import static de.elrelia.stefan.lukas.online.watten.Host.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.games.GamesHost;

import de.elrelia.stefan.lukas.online.watten.data.PlayerCards;
import de.elrelia.stefan.lukas.online.watten.data.Siege;
import de.elrelia.stefan.lukas.online.watten.view.WattenView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the table rests on, on the objects the activity made. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private WattenOnlineActivity app;
    private final Bitmap screen = Bitmap.createBitmap(480, 746, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    @Before
    public void start() {
        GamesHost.reset();
        app = Host.device("Anna");
        // With fixed model sizes the tap positions below are exact: slot 3 lies at x 885 and every
        // slot at y 3431.
        app.control.setxModel(480);
        app.control.setyModel(746);
    }

    /**
     * Sets Schlag, trump colour and pTurn, then calls checkStich(mine, theirs); the result is
     * "player" or "computer", by which card takes the trick.
     */
    private String stich(String schlag, String colour, boolean leader, String mine, String theirs) throws Exception {
        app.control.setSchlag(schlag);
        app.control.setColour(colour);
        set(app.view, "pTurn", leader);
        Method checkStich = WattenView.class.getDeclaredMethod("checkStich", String.class, String.class);
        checkStich.setAccessible(true);
        return (String) checkStich.invoke(app.view, mine, theirs);
    }

    @Test
    public void checkStichRanksKritischeSchlagAndTrump() throws Exception {
        // With Schlag unter and trump herz, a trump beats an off-colour ace, a Schlag beats a
        // trump ace, and the herz unter beats another unter. spitz, boelle and maxl each beat the
        // card before them in that order. With Schlag ass and trump gras, the eichel ace beats the
        // gras king.
        assertEquals("player", stich("unter", "herz", false, "herzachter", "eichelass"));
        assertEquals("computer", stich("unter", "herz", true, "herzass", "eichelunter"));
        assertEquals("player", stich("unter", "herz", false, "herzunter", "eichelunter"));
        assertEquals("player", stich("unter", "herz", false, "spitz", "herzunter"));
        assertEquals("player", stich("unter", "herz", false, "boelle", "spitz"));
        assertEquals("computer", stich("unter", "herz", true, "boelle", "maxl"));
        assertEquals("player", stich("ass", "gras", false, "eichelass", "graskoenig"));
    }

    @Test
    public void checkStichSameColourByRankDifferentColoursToTheLeader() throws Exception {
        // Within one colour the higher rank wins whoever leads, so schellenzehner beats
        // schellenneuner even when the player leads. With two different off-trump colours the
        // leader wins: the same pair gives player for pTurn true and computer for false.
        assertEquals("player", stich("unter", "herz", false, "eichelass", "eichelkoenig"));
        assertEquals("computer", stich("unter", "herz", true, "schellenneuner", "schellenzehner"));
        assertEquals("player", stich("unter", "herz", true, "eichelzehner", "schellenass"));
        assertEquals("computer", stich("unter", "herz", false, "eichelzehner", "schellenass"));
    }

    /**
     * Card indexes 1, 4, 15, 21 and 31 give the five cards named below; each test builds a fresh
     * hand on the shared canvas.
     */
    private PlayerCards hand() {
        // maxl, eichelass, eichelunter, herzzehner, siebenergras
        return new PlayerCards(1, 4, 15, 21, 31, canvas, app.getResources(), new Paint(), app.control);
    }

    private void tap(PlayerCards cards, int slot, boolean firstTrick) {
        // Multiplying before dividing keeps integer division exact here: with width 480, slot 1
        // gives x 5 and slot 3 gives 960 * 11 / 12 + 5 = 885, while y is 746 * 46 / 10 = 3431.
        int x = app.control.getxModel() * (slot - 1) * 11 / 12 + 5;
        cards.checkTab(x, app.control.getyModel() * 46 / 10, firstTrick);
    }

    @Test
    public void sortingPutsTrumpRightAndKeepsTheKritischeLast() {
        app.control.setSchlag("unter");
        app.control.setColour("herz");
        PlayerCards cards = hand();
        cards.sortCards();
        // Under unter and herz, the plain cards come first, then the herz card, then the Schlag,
        // with maxl last.
        assertEquals("siebenergras eichelass herzzehner eichelunter maxl", cards.getCard1name() + " " + cards.getCard2name()
                + " " + cards.getCard3name() + " " + cards.getCard4name() + " " + cards.getCard5name());
    }

    @Test
    public void firstTrickTapRuleRefusesACardThatDoesNotFollow() {
        app.control.setSchlag("unter");
        app.control.setColour("herz");
        PlayerCards cards = hand();
        cards.sortCards();
        // In the first trick slot 1 (siebenergras) is refused and slot 3 (herzzehner) goes to the
        // middle; outside the first trick, a fresh hand gives up slot 1 at once.
        tap(cards, 1, true);
        assertFalse(cards.isPutCard());
        tap(cards, 3, true);
        assertTrue(cards.isPutCard());
        assertEquals("herzzehner", cards.getMiddleCardName());
        PlayerCards free = hand();
        free.sortCards();
        tap(free, 1, false);
        assertEquals("siebenergras", free.getMiddleCardName());
    }

    @Test
    public void resetPositionShowsTheWholeHandAgain() throws Exception {
        PlayerCards cards = hand();
        // Tapping slot 1 moves that card; after resetPosition and drawCards, the centre of each of
        // dst1 to dst5 must be painted (non-zero) on the canvas bitmap.
        tap(cards, 1, false);
        cards.resetPosition();
        cards.drawCards();
        for (int slot = 1; slot <= 5; slot++) {
            Rect dst = (Rect) field(cards, "dst" + slot);
            assertNotEquals(0, screen.getPixel(dst.centerX(), dst.centerY()));
        }
    }

    @Test
    public void siegeCountsToFifteenForTheBummerl() throws Exception {
        Siege siege = new Siege(app.view, app.getResources(), canvas, new Paint());
        assertTrue(((Bitmap) field(siege, "playerStichefull")).getWidth() > 10);
        // One computer win, then fourteen player wins, leave pSiege at 14 and no boller. The
        // fifteenth resets both counts to 0, raises pbollercount to 1 and records an achievement
        // for the signed-in player.
        siege.setcSiegeUp();
        for (int i = 0; i < 14; i++) {
            siege.setpSiegeUp();
        }
        assertEquals(14, siege.getpSiege());
        assertEquals(0, siege.getpbollercount());
        siege.setpSiegeUp();
        assertEquals(0, siege.getpSiege());
        assertEquals(0, siege.getcSiege());
        assertEquals(1, siege.getpbollercount());
        assertTrue(GamesHost.playerOf(app).achievements.contains("CgkIxZfQmccIEAIQAg"));
    }
}
