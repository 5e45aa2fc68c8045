/*
 * Tests the two-player flows end to end on the two devices from TwoDevices. The flows are:
 * starting a game, joining through the invitation inbox, declining, the leaderboard and
 * achievement screens, chat, friend requests, quitting, an opponent leaving or losing the
 * connection, a game-version mismatch and the exchange of player pictures. Each test drives the
 * apps by taps, dialog buttons and onActivityResult, then calls idle() so that posted work is
 * delivered before the asserts. Dialog texts are compared with the German strings the app shows.
 */
package de.elrelia.stefan.lukas.online.watten;

import static de.elrelia.stefan.lukas.online.watten.Host.dialog;
import static de.elrelia.stefan.lukas.online.watten.Host.field;
import static de.elrelia.stefan.lukas.online.watten.Host.idle;
import static de.elrelia.stefan.lukas.online.watten.Host.tap;
import static de.elrelia.stefan.lukas.online.watten.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesHost;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The two-player jobs of the activity. */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayersTest extends TwoDevices {

    @Test
    public void playStartsOneGameWithExactlyOneStarter() throws Exception {
        play();
        assertFalse(anna.view.isMenue());
        assertFalse(bert.view.isMenue());
        // The two views hold different pTurn values, so the devices do not both think they start.
        assertNotEquals(field(anna.view, "pTurn"), field(bert.view, "pTurn"));
        // Anna's participant list holds both players after the rooms connect.
        assertEquals(2, anna.mParticipants.size());
    }

    @Test
    public void invitationInboxJoinsTheRoom() throws Exception {
        show();
        annaInvitesBert();
        // Bert opens his invitation inbox from the menu instead of answering the invitation
        // dialog.
        tap(bert, 2.5, 2.4);
        Intent inbox = started(bert, "com.google.android.gms.games.SHOW_INVITATIONS");
        // Takes the first invitation in the inbox intent, which must be Anna's.
        Invitation invitation = inbox.<Invitation>getParcelableArrayListExtra(Games.EXTRA_INVITATIONS).get(0);
        assertEquals("Anna", invitation.getInviter().getDisplayName());
        bert.onActivityResult(WattenOnlineActivity.RC_INVITATION_INBOX, Activity.RESULT_OK,
                new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        idle();
        started(bert, "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        assertEquals(2, anna.mParticipants.size());
        // Index 1 is taken to be Bert; his connected state shows that joining from the inbox
        // reached Anna's room.
        assertTrue(anna.mParticipants.get(1).isConnectedToRoom());
    }

    @Test
    public void invitationDialogNoDeclines() throws Exception {
        show();
        annaInvitesBert();
        AlertDialog invitation = dialog();
        assertEquals("Gegen Anna spielen?", shadowOf(invitation).getMessage().toString());
        // The negative button declines, so Bert never joins and never opens a waiting room.
        invitation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, anna.mParticipants.size());
        assertNull(shadowOf(bert).getNextStartedActivityForResult());
    }

    @Test
    public void leaderboardsAndAchievementsScreens() throws Exception {
        show();
        tap(anna, 0.4, 1.55);
        started(anna, "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
        // A dialog stays up while the leaderboards screen is open and closes when its result
        // returns, even a cancelled one.
        assertTrue(anna.myDialog.isShowing());
        anna.onActivityResult(WattenOnlineActivity.REQUEST_ALL_LEADERBOARDS, Activity.RESULT_CANCELED, null);
        assertFalse(anna.myDialog.isShowing());
        tap(anna, 4.5, 1.55);
        started(anna, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        anna.onActivityResult(WattenOnlineActivity.REQUEST_ACHIEVEMENTS, Activity.RESULT_CANCELED, null);
        assertFalse(anna.myDialog.isShowing());
    }

    private void chat(String text) {
        // The tap near the top-left corner opens the chat dialog during a game.
        tap(anna, 0.1, 0.1);
        AlertDialog chat = dialog();
        ((EditText) shadowOf(chat).getView()).setText(text);
        chat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void chatMessageArrivesWithTheSendersName() throws Exception {
        play();
        // After empty text is sent, the latest dialog still has the send title instead of a
        // message dialog.
        chat("");
        assertEquals("Nachricht senden", shadowOf(dialog()).getTitle().toString());
        chat("Servus");
        // Both apps share one process, so the latest dialog is the one Bert's app opened for
        // Anna's message.
        AlertDialog message = dialog();
        assertEquals("Nachricht von Anna", shadowOf(message).getTitle().toString());
        assertEquals("Servus", shadowOf(message).getMessage().toString());
    }

    @Test
    public void friendRequestAcceptedOnBothSides() throws Exception {
        play();
        // Anna's tap asks her to confirm the friend request; the positive button sends it to Bert.
        tap(anna, 0.9, 0.1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog request = dialog();
        assertEquals("Freundschaftsanfrage empfangen", shadowOf(request).getTitle().toString());
        request.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Each side ends with exactly the other player in myFriends.
        assertEquals("[Anna anna@example.com]", field(bert.view, "myFriends").toString());
        assertEquals("[Bert bert@example.com]", field(anna.view, "myFriends").toString());
        assertEquals("Freundschaftsanfrage angenommen", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void quittingByBackKeyAndGearReturnsBothToTheMenu() throws Exception {
        play();
        // Back during a game is consumed and asks first; the negative answer keeps the game
        // running.
        assertTrue(anna.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog quit = dialog();
        assertEquals("Aktuelles Spiel beenden?", shadowOf(quit).getTitle().toString());
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(anna.view.isMenue());
        // The tap at the top right asks again; confirming ends the game on both devices, and a
        // toast reports that the opponent ended it.
        tap(anna, 4.8, 0.1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(anna.view.isMenue());
        assertTrue(bert.view.isMenue());
        assertEquals("Dein Gegenspieler hat das Spiel beendet", toast());
    }

    @Test
    public void opponentLeavingShowsTheInterstitialAndTheMenu() throws Exception {
        // A dialog that is already open when the devices start is confirmed first, so that
        // dialog() in play finds the invitation.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        play();
        // Bert's app stopping ends the game for both, and Anna then sees the full-screen
        // interstitial.
        bert.onStop();
        idle();
        assertTrue(bert.view.isMenue());
        assertTrue(anna.view.isMenue());
        // The interstitial is a plain AlertDialog with the message Werbung, so the latest dialog
        // is checked.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Werbung", shadowOf((AlertDialog) ad).getMessage().toString());
    }

    @Test
    public void opponentDisconnectingReturnsToTheMenu() throws Exception {
        play();
        // Cuts Bert's connection in GamesHost; both apps must fall back to the menu.
        GamesHost.loseConnection(bert);
        idle();
        assertTrue(anna.view.isMenue());
        assertTrue(bert.view.isMenue());
    }

    @Test
    public void olderVersionIsAskedToUpdateAndTellsTheNewer() throws Exception {
        show();
        annaInvitesBert();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // GAME_VERSION is static and shared by both activities in this process. Anna's result is
        // handled at version 1 and Bert's at 2, so Anna is the older one; finally restores 1 for
        // later tests.
        try {
            anna.onActivityResult(WattenOnlineActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
            WattenOnlineActivity.GAME_VERSION = 2;
            bert.onActivityResult(WattenOnlineActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        } finally {
            WattenOnlineActivity.GAME_VERSION = 1;
        }
        idle();
        // The older side gets the update dialog, while Bert, the newer one, goes back to the menu
        // with a cancelled-game toast.
        assertEquals("App updaten!", shadowOf(dialog()).getTitle().toString());
        assertTrue(bert.view.isMenue());
        assertTrue(toast().startsWith("Spiel abgebrochen!"));
    }

    @Test
    public void opponentsPictureArrivesBeforeTheTableIsLaidOut() throws Exception {
        // No show() here: with no displays the game is opened directly, so the pictures are
        // checked before any table is drawn.
        annaInvitesBert();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Each side holds an 80-pixel-wide picture of the other player.
        assertEquals(80, ((Bitmap) field(anna.view, "gegnerBild")).getWidth());
        assertEquals(80, ((Bitmap) field(bert.view, "gegnerBild")).getWidth());
    }
}
