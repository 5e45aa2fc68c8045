/*
 * Sets up a Robolectric base for two-player tests. Before each test it resets GamesHost and
 * creates two WattenOnlineActivity devices, Anna and Bert, which share one process. show()
 * attaches a 480 by 746 display to each view and draws frames, so that later taps can hit the
 * drawn menu; tests that skip it drive the activity directly. annaInvitesBert and play link the
 * invitation, Bert's answer and both waiting-room results into a running game, checking each
 * started intent along the way. After each test both views are set back to the menu and any
 * displays are destroyed.
 */
package de.elrelia.stefan.lukas.online.watten;

import static de.elrelia.stefan.lukas.online.watten.Host.dialog;
import static de.elrelia.stefan.lukas.online.watten.Host.idle;
import static de.elrelia.stefan.lukas.online.watten.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two devices in one process, joined by the games service's stand-in, with their displays. */
@RunWith(RobolectricTestRunner.class)
public abstract class TwoDevices {
    protected WattenOnlineActivity anna;
    protected WattenOnlineActivity bert;
    /**
     * Filled by show() with Anna's display at index 0 and Bert's at index 1; stopDrawing depends
     * on that order.
     */
    protected final List<Host.Display> displays = new ArrayList<Host.Display>();

    @Before
    public void twoDevices() {
        // The reset comes before the two devices are made, so that state from an earlier test is
        // gone first.
        GamesHost.reset();
        anna = Host.device("Anna");
        bert = Host.device("Bert");
    }

    @After
    public void stopDrawing() {
        for (WattenOnlineActivity app : new WattenOnlineActivity[] { anna, bert }) {
            app.view.setMenue();
        }
        for (int i = 0; i < displays.size(); i++) {
            (i == 0 ? anna : bert).view.surfaceDestroyed(displays.get(i));
        }
    }

    protected void show() throws Exception {
        displays.add(new Host.Display(480, 746).attach(anna.view));
        displays.add(new Host.Display(480, 746).attach(bert.view));
        displays.get(0).frames(2);
        displays.get(1).frames(2);
    }


    /**
     * Takes the next activity the app started for a result and checks its action. If the app
     * started none, Robolectric gives null and reading .intent fails.
     */
    protected Intent started(Activity app, String action) {
        Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** Anna picks Bert in the player picker; Bert's invitation is left to the caller. */
    protected void annaInvitesBert() {
        // With no display there is nothing to tap, so the game is opened directly; with displays,
        // the tap at (2.5, 1.55) goes through the drawn menu.
        if (displays.isEmpty()) {
            anna.openGame();
        } else {
            tap(anna, 2.5, 1.55);
        }
        started(anna, "com.google.android.gms.games.SELECT_OPPONENTS");
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(GamesHost.playerOf(bert).id);
        // Returns the picker's result as the games screen would, with only Bert's player id
        // picked.
        anna.onActivityResult(WattenOnlineActivity.RC_SELECT_PLAYERS, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, picked));
        // Runs the posted room work, after which Anna must have started the waiting room.
        idle();
        started(anna, "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
    }

    /** Play: picker, room, Bert says yes to the invitation, both waiting rooms return. */
    protected void play() throws Exception {
        show();
        annaInvitesBert();
        // Bert accepts the invitation dialog that annaInvitesBert left open.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        started(bert, "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        // Both waiting rooms report OK directly, as the games screen does when the game may start.
        anna.onActivityResult(WattenOnlineActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        bert.onActivityResult(WattenOnlineActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        idle();
    }

}
