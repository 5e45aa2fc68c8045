/*
 * Plays whole games between the inherited devices anna and bert by tapping each table and waiting,
 * through until, for the other table to receive each step. Helpers read the view's private fields
 * by reflection, and await turns a timeout into a failure that dumps both tables' state. A game
 * runs as cutAndDeal, then announce, then playTricks or the gehen exchange. Afterwards wins, Siege
 * counts, stored files and GamesHost scores and achievements are checked on both sides. Index 0 of
 * displays is anna's and index 1 is bert's.
 */
package de.elrelia.stefan.lukas.online.watten;

import static de.elrelia.stefan.lukas.online.watten.Host.dialog;
import static de.elrelia.stefan.lukas.online.watten.Host.field;
import static de.elrelia.stefan.lukas.online.watten.Host.set;
import static de.elrelia.stefan.lukas.online.watten.Host.tap;
import static de.elrelia.stefan.lukas.online.watten.Host.touch;
import static de.elrelia.stefan.lukas.online.watten.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.google.android.gms.games.GamesHost;

import de.elrelia.stefan.lukas.online.watten.data.Cards;
import de.elrelia.stefan.lukas.online.watten.data.PlayerCards;
import de.elrelia.stefan.lukas.online.watten.data.Siege;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rounds played by taps on both tables, each step sent to the other device. */
@RunWith(RobolectricTestRunner.class)
public class TableTest extends TwoDevices {

    /**
     * Every lookup goes to the WattenView, not the activity.
     */
    private static Object get(WattenOnlineActivity app, String name) throws Exception {
        return field(app.view, name);
    }

    private static boolean is(WattenOnlineActivity app, String name) throws Exception {
        return (Boolean) get(app, name);
    }

    private static int count(WattenOnlineActivity app, String name) throws Exception {
        return (Integer) get(app, name);
    }

    /**
     * Waits up to 20 seconds while running the main thread; on timeout the error carries both
     * tables' state.
     */
    private void await(String what, Callable<Boolean> condition) throws Exception {
        if (!until(condition, 20000)) {
            throw new AssertionError(state(what));
        }
    }

    /** The failure message: what was awaited and both tables' state. */
    private String state(String what) throws Exception {
        // For each device: the game count, the hand, then each listed view field as name=value.
        StringBuilder b = new StringBuilder(what);
        for (WattenOnlineActivity app : new WattenOnlineActivity[] { anna, bert }) {
            b.append("\n").append(app.control.getNumberOfGames()).append(' ').append(hand(app));
            for (String name : new String[] { "pTurn", "pStiche", "cStiche", "middle1", "middle2", "waitForOpponent",
                    "Stich", "gestochen", "imReturn", "sorted", "ansage", "pgehen", "cgehen", "abgehoben",
                    "haveCards", "areYouReady", "wannaChange", "xCord", "yCord" }) {
                b.append(' ').append(name).append('=').append(get(app, name));
            }
        }
        return b.toString();
    }

    private Host.Display display(WattenOnlineActivity app) {
        return displays.get(app == anna ? 0 : 1);
    }

    private static List<String> hand(WattenOnlineActivity app) throws Exception {
        PlayerCards cards = (PlayerCards) get(app, "playerCards");
        return Arrays.asList(cards.getCard1name(), cards.getCard2name(), cards.getCard3name(), cards.getCard4name(),
                cards.getCard5name());
    }

    /** The hand holds the cards that were dealt to this side. */
    private static boolean dealt(WattenOnlineActivity app) throws Exception {
        Cards cards = new Cards(app.getResources());
        // The null check comes before hand(app), which reads from playerCards; after it, the hand
        // must contain each card named by random1 to random5.
        return is(app, "haveCards") && get(app, "playerCards") != null && hand(app).containsAll(Arrays.asList(
                cards.getCardName(count(app, "random1")), cards.getCardName(count(app, "random2")),
                cards.getCardName(count(app, "random3")), cards.getCardName(count(app, "random4")),
                cards.getCardName(count(app, "random5"))));
    }

    /** The side that cuts and announces the Schlag in this game. */
    private WattenOnlineActivity cutter() {
        // An odd game count on anna's table makes anna the cutter and an even one bert: game 1 is
        // cut by anna, game 2 by bert.
        return anna.control.getNumberOfGames() % 2 == 1 ? anna : bert;
    }

    private WattenOnlineActivity other(WattenOnlineActivity app) {
        return app == anna ? bert : anna;
    }

    /** Ready handshake, cut and deal; checks the cut card and the two hands. */
    private void cutAndDeal() throws Exception {
        // Both hands must be empty first, so the previous game's deal is not taken for the new
        // one.
        await("new game", () -> !is(anna, "haveCards") && !is(bert, "haveCards"));
        final WattenOnlineActivity cutter = cutter();
        // The cutter must be offered the deck: areYouReady set, not waiting for the opponent, past
        // the first start, and imReturn at 0.
        await("deck offered", () -> is(cutter, "areYouReady") && !is(cutter, "waitForOpponent")
                && !is(cutter, "firstStart") && count(cutter, "imReturn") == 0);
        tap(cutter, 2.5, 2.5);
        // random1 is read right after the cut tap. Its card stays in the cutter's hand exactly
        // when its index is at most 3, it never reaches the other hand, and the two hands share no
        // card.
        int cut = count(cutter, "random1");
        await("dealt", () -> dealt(anna) && dealt(bert));
        String name = new Cards(anna.getResources()).getCardName(cut);
        List<String> mine = hand(cutter);
        List<String> theirs = hand(other(cutter));
        assertEquals(cut <= 3, mine.contains(name));
        assertFalse(theirs.contains(name));
        for (String card : mine) {
            assertFalse(theirs.contains(card));
        }
    }

    /** The cutter may ask to swap who announces; then Schlag unter and colour herz are announced. */
    private WattenOnlineActivity announce(boolean askSwap, boolean swap) throws Exception {
        WattenOnlineActivity schlag = cutter();
        final WattenOnlineActivity colour = other(schlag);
        if (askSwap) {
            tap(schlag, 2.5, 4.25);
            await("swap asked", () -> is(colour, "wannaChange"));
            // The asked side answers at x 1.5 when swap is true, else at 3.5; after an accepted
            // swap the other side announces.
            tap(colour, swap ? 1.5 : 3.5, 2.75);
            if (swap) {
                schlag = colour;
            }
        }
        final WattenOnlineActivity announcer = schlag;
        // cutter() must point at the announcer as well, so after an accepted swap this holds only
        // once anna's game count has changed parity.
        await("Schlag offered", () -> cutter() == announcer && !is(announcer, "wannaChange")
                && is(announcer, "schlagAnsagen"));
        // The announcer's tap sets Schlag unter, which must reach the other table. The other
        // side's tap sets colour herz, and then both hands must be sorted with no announcement
        // pending.
        tap(announcer, 1.3, 2.6);
        await("Schlag arrived", () -> "unter".equals(other(announcer).control.getSchlag()));
        tap(other(announcer), 1.3, 2.8);
        await("announced", () -> "herz".equals(announcer.control.getColour()) && is(anna, "sorted")
                && is(bert, "sorted") && !is(anna, "ansage") && !is(bert, "ansage"));
        final Rect own = (Rect) get(announcer, "ansagePDst");
        final Rect far = (Rect) get(other(announcer), "ansageCDst");
        // A point a tenth of the way into each announcement rectangle, at its vertical centre,
        // must turn opaque white on both displays.
        await("Schlag shown on the announcer's side", () -> display(announcer).pixel(own.left + own.width() / 10,
                own.centerY()) == 0xFFFFFFFF);
        await("Schlag shown on the far side", () -> display(other(announcer)).pixel(far.left + far.width() / 10,
                far.centerY()) == 0xFFFFFFFF);
        return announcer;
    }

    /** Taps the hand from the right until a card is taken. */
    private void playCard(final WattenOnlineActivity app) throws Exception {
        for (int attempt = 0; attempt < 40; attempt++) {
            // Five slots are tried from right to left, and 40 attempts make eight passes. Attempt
            // 0 gives 4 * 11 / 12.0 + 0.3 ≈ 3.97 and attempt 4 gives 0.3; dividing by 12.0 keeps
            // the fraction.
            double x = (4 - attempt % 5) * 11 / 12.0 + 0.3;
            touch(app, MotionEvent.ACTION_DOWN, x, 4.6);
            // The finger stays down for up to half a second. pTurn turning false means the card
            // was taken; the release is sent either way.
            boolean taken = until(() -> !is(app, "pTurn"), 500);
            touch(app, MotionEvent.ACTION_UP, x, 4.6);
            if (taken) {
                return;
            }
        }
        throw new AssertionError(state("no card taken"));
    }

    /** Plays tricks until the game is over; each trick counts for the same side on both tables. */
    private void playTricks(final int gamesBefore) throws Exception {
        // A game is over when both tables have counted a game beyond gamesBefore.
        final Callable<Boolean> over = () -> count(anna, "gespielt") > gamesBefore && count(bert, "gespielt") > gamesBefore;
        // Tricks are played while neither side on anna's table has 3 and the game is not over. A
        // trick is two cards, each played by whichever single table has pTurn.
        while (Math.max(count(anna, "pStiche"), count(anna, "cStiche")) < 3 && !over.call()) {
            final int tricks = count(anna, "pStiche") + count(anna, "cStiche");
            for (int card = 0; card < 2; card++) {
                await("someone's turn", () -> is(anna, "pTurn") != is(bert, "pTurn"));
                playCard(is(anna, "pTurn") ? anna : bert);
            }
            // Both tables must count one more trick than before, unless the game has ended. Then
            // anna's own tricks must equal the tricks bert credits to his opponent.
            await("trick counted", () -> over.call() || count(anna, "pStiche") + count(anna, "cStiche") == tricks + 1
                    && count(bert, "pStiche") + count(bert, "cStiche") == tricks + 1);
            if (!over.call()) {
                assertEquals(count(anna, "pStiche"), count(bert, "cStiche"));
            }
        }
        await("game over", over);
    }

    private WattenOnlineActivity winnerOfFirstGame() throws Exception {
        // Exactly one win must be counted across both tables after the first game.
        await("win counted", () -> count(anna, "gewonnen") + count(bert, "gewonnen") == 1);
        return count(anna, "gewonnen") == 1 ? anna : bert;
    }

    @Test
    public void roundsArePlayedAndCounted() throws Exception {
        play();
        cutAndDeal();
        announce(true, false);
        playTricks(0);
        final WattenOnlineActivity winner = winnerOfFirstGame();
        final WattenOnlineActivity loser = other(winner);
        // The winner gets an achievement, the loser a score, and anna's gespielt file reads 1. The
        // first game adds 2 to the winner's pSiege and to the loser's cSiege.
        await("saved and sent", () -> GamesHost.playerOf(winner).achievements.contains("CgkIxZfQmccIEAIQAQ")
                && GamesHost.playerOf(loser).scores.containsKey("CgkIxZfQmccIEAIQBg")
                && "1".equals(new String(Files.readAllBytes(anna.getFileStreamPath("gespielt").toPath()))));
        assertEquals(0, count(loser, "gewonnen"));
        assertEquals(2, ((Siege) get(winner, "siege")).getpSiege());
        assertEquals(2, ((Siege) get(loser, "siege")).getcSiege());
        assertEquals(Long.valueOf(1), GamesHost.playerOf(winner).scores.get("CgkIxZfQmccIEAIQBw"));
        assertEquals(Long.valueOf(1), GamesHost.playerOf(loser).scores.get("CgkIxZfQmccIEAIQBg"));

        // In the second game the swap is accepted. The asker asks gehen, the announcer raises
        // actualwin to 3 on both tables and asks back, and the asker's answer gives the game,
        // making gespielt 2 on both.
        cutAndDeal();
        final WattenOnlineActivity announcer = announce(true, true);
        final WattenOnlineActivity asker = other(announcer);
        tap(asker, 2.5, 3.37);
        await("gehen asked", () -> is(announcer, "cgehen"));
        tap(announcer, 3.1, 3.37);
        await("stake raised", () -> count(asker, "actualwin") == 3 && count(announcer, "actualwin") == 3
                && !is(asker, "pgehen"));
        tap(announcer, 2.5, 3.37);
        await("gehen asked back", () -> is(asker, "cgehen"));
        tap(asker, 1.9, 3.37);
        await("game given", () -> count(anna, "gespielt") == 2 && count(bert, "gespielt") == 2);
        // Siege counts carry over, so 2 is subtracted from the first game's winner and loser. Each
        // must show a gain of 3; for example, an announcer who won game one must have pSiege 5.
        assertEquals(3, ((Siege) get(announcer, "siege")).getpSiege() - (announcer == winner ? 2 : 0));
        assertEquals(3, ((Siege) get(asker, "siege")).getcSiege() - (asker == loser ? 2 : 0));
    }

    @Test
    public void soundAndTableBackgroundButtons() throws Exception {
        play();
        // The same tap turns sound off and then on again. The tap at (2.5, 0.6) selects table
        // background 1 and stores it in the back file; two frames later anna's display shows the
        // expected colour at (240, 20).
        tap(anna, 4.7, 0.8);
        assertFalse(anna.soundpool.getSound());
        tap(anna, 4.7, 0.8);
        assertTrue(anna.soundpool.getSound());
        tap(anna, 2.5, 0.6);
        assertEquals(1, count(anna, "back"));
        assertEquals("1", new String(Files.readAllBytes(anna.getFileStreamPath("back").toPath())));
        displays.get(0).frames(2);
        assertEquals(0xFF263238, displays.get(0).pixel(240, 20));
    }

    @Test
    public void tricksLeftInTheMenuCountNoGame() throws Exception {
        show();
        set(anna.view, "cStiche", 3);
        displays.get(0).frames(3);
        assertEquals(0, count(anna, "gespielt"));
        assertFalse(anna.getFileStreamPath("gespielt").exists());
    }

    @Test
    public void gespanntOpponentWaitingForTheAnswerReturnsToTheMenuWhenTheOtherQuits() throws Exception {
        play();
        await("scores laid out", () -> get(anna, "siege") != null && get(bert, "siege") != null);
        // Thirteen wins go to anna's player count and, mirrored, to bert's computer count before
        // the deal.
        for (int i = 0; i < 13; i++) {
            ((Siege) get(anna, "siege")).setpSiegeUp();
            ((Siege) get(bert, "siege")).setcSiegeUp();
        }
        cutAndDeal();
        final WattenOnlineActivity announcer = cutter();
        // No swap is asked here. After Schlag and colour, anna must be asked gehen; she leaves at
        // (4.8, 0.1) and confirms. Both tables must then return to the menu, and bert's display
        // must keep posting frames.
        await("Schlag offered", () -> is(announcer, "schlagAnsagen"));
        tap(announcer, 1.3, 2.6);
        await("Schlag arrived", () -> "unter".equals(other(announcer).control.getSchlag()));
        tap(other(announcer), 1.3, 2.8);
        await("gehen asked", () -> is(anna, "cgehen"));
        tap(anna, 4.8, 0.1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("both in the menu", () -> anna.view.isMenue() && bert.view.isMenue());
        display(bert).frames(2);
    }
}
