/*
 * Drives the start menu by taps on a device set up by Host, with a 480 by 746 display attached so
 * the view's drawing thread runs. Each test calls start, or Host.device directly, taps model
 * coordinates, and then reads the activity's state: its private fields by reflection, the last
 * dialog or toast, or the intents the shadow recorded. Purchase results are fed back through
 * onActivityResult with data built by purchase, and their developer payload is matched against
 * Host.ANDROID_ID.
 */
package de.elrelia.stefan.lukas.online.watten;

import static de.elrelia.stefan.lukas.online.watten.Host.dialog;
import static de.elrelia.stefan.lukas.online.watten.Host.field;
import static de.elrelia.stefan.lukas.online.watten.Host.idle;
import static de.elrelia.stefan.lukas.online.watten.Host.tap;
import static de.elrelia.stefan.lukas.online.watten.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesHost;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private WattenOnlineActivity app;
    private Host.Display display;

    @Before
    public void reset() {
        GamesHost.reset();
    }

    @After
    public void stopDrawing() {
        // display stays null in tests that never call start, such as ownedPurchaseFoundAtStart, so
        // surfaceDestroyed is sent only when a display was attached, ending the drawing thread
        // that attach started.
        if (display != null) {
            app.view.surfaceDestroyed(display);
        }
    }

    private void start(String player) throws Exception {
        app = Host.device(player);
        // Waiting for two frames makes sure the menu has been drawn before the first pixel check
        // or tap.
        display = new Host.Display(480, 746).attach(app.view);
        display.frames(2);
    }

    private String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }


    @Test
    public void startDrawsMenuSignsInAndAsksForPrivacy() throws Exception {
        start("Anna");
        // Once the menu is drawn, the pixel at (10, 10) must hold this exact opaque ARGB value.
        assertEquals(0xFF1B3A1E, display.pixel(10, 10));
        assertTrue(app.getSignedIn());
        // At start a dialog whose message contains "Werbung" is shown, and the ad view stays empty
        // until the privacy form is answered with its positive button.
        assertTrue(message(dialog()).contains("Werbung"));
        assertEquals("", ((AdView) field(app, "adView")).getText().toString());
    }

    @Test
    public void signOutThenInAgain() throws Exception {
        start("Anna");
        // The same spot toggles: the first tap signs Anna out, the second signs her in again.
        tap(app, 2.5, 3.1);
        assertFalse(app.getSignedIn());
        tap(app, 2.5, 3.1);
        assertTrue(app.getSignedIn());
    }

    @Test
    public void signInWithoutAPlayerShowsTheError() throws Exception {
        // With null, Host.device registers no player, so the sign-in tap fails and the dialog
        // shows the game_problem string.
        start(null);
        tap(app, 2.5, 3.1);
        assertFalse(app.getSignedIn());
        assertEquals(app.getString(R.string.game_problem), message(dialog()));
    }

    @Test
    public void infoPagesForwardAndBack() throws Exception {
        start("Anna");
        // infos turns true and infopage starts at 1. Two taps at x 3.7 take it to 3, one at x 1.3
        // back to 2, and the tap at x 2.5 closes the pages and resets infopage to 1.
        tap(app, 2.5, 3.9);
        assertTrue((Boolean) field(app.view, "infos"));
        tap(app, 3.7, 4.3);
        tap(app, 3.7, 4.3);
        assertEquals(3, field(app.view, "infopage"));
        tap(app, 1.3, 4.3);
        assertEquals(2, field(app.view, "infopage"));
        tap(app, 2.5, 4.3);
        assertFalse((Boolean) field(app.view, "infos"));
        assertEquals(1, field(app.view, "infopage"));
    }

    @Test
    public void friendsListCopiesRemovesAndRecommends() throws Exception {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("friends", Context.MODE_PRIVATE);
        out.write("Bert bert@example.com:::".getBytes());
        out.close();
        start("Anna");
        tap(app, 0.4, 2.4);
        AlertDialog friends = dialog();
        // The list is the first child of the ScrollView kept in the private friends field; child 1
        // is Bert's button and child 2 is the control that removes him.
        LinearLayout list = (LinearLayout) ((ScrollView) field(app, "friends")).getChildAt(0);
        assertEquals("Bert bert@example.com", ((Button) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bert@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("E-Mail kopiert", toast());
        // Removing the only friend leaves one child in the list and deletes the friends file.
        list.getChildAt(2).performClick();
        assertEquals(1, list.getChildCount());
        assertFalse(app.getFileStreamPath("friends").exists());
        // The negative button starts a chooser, and the ACTION_SEND intent it wraps under
        // EXTRA_INTENT carries text naming the app's package.
        friends.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("de.elrelia.stefan.lukas.online.watten"));
    }

    @Test
    public void communityPageOpens() throws Exception {
        start("Anna");
        tap(app, 4.5, 2.4);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/examplepage", page.getDataString());
    }

    /**
     * INAPP_PURCHASE_DATA holds JSON with the product id, the given developer payload and this
     * app's package name.
     */
    private Intent purchase(String payload) {
        return new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"werbung_deaktivierung\",\"developerPayload\":\""
                + payload + "\",\"packageName\":\"" + app.getPackageName() + "\"}");
    }

    @Test
    public void removeAdsOnlyWithTheDevicesPurchase() throws Exception {
        start("Anna");
        assertFalse(app.getDeaktivierung());
        tap(app, 2.5, 4.37);
        assertEquals(WattenOnlineActivity.PURCHASE_REQUEST, shadowOf(app).getNextStartedActivityForResult().requestCode);
        // A payload other than the device's ANDROID_ID is refused with the identification toast;
        // the same data with Host.ANDROID_ID turns ads off and writes the werbung file.
        app.onActivityResult(WattenOnlineActivity.PURCHASE_REQUEST, Activity.RESULT_OK, purchase("other"));
        assertFalse(app.getDeaktivierung());
        assertEquals("Es ist ein Problem mit der Identifizierung aufgetreten!", toast());
        app.onActivityResult(WattenOnlineActivity.PURCHASE_REQUEST, Activity.RESULT_OK, purchase(Host.ANDROID_ID));
        assertTrue(app.getDeaktivierung());
        assertTrue(app.getFileStreamPath("werbung").exists());
        // After two more frames the same tap starts no purchase, because ads are already off.
        display.frames(2);
        tap(app, 2.5, 4.37);
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void ownedPurchaseFoundAtStart() throws Exception {
        // The billing service already holds a purchase whose payload is the device id, so the
        // activity sets deaktivierung while starting, with no tap and no display, and the werbung
        // file reads "22".
        PlayStoreBillingService billing = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
        billing.recordPurchase("werbung_deaktivierung", "{\"developerPayload\":\"" + Host.ANDROID_ID
                + "\",\"packageName\":\"de.elrelia.stefan.lukas.online.watten\"}");
        app = Host.device("Anna", billing);
        assertTrue(app.getDeaktivierung());
        assertEquals("22", new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("werbung").toPath())));
    }

    @Test
    public void privacyFormPersonalisedAdsLoadTheAds() throws Exception {
        start("Anna");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Werbung", ((AdView) field(app, "adView")).getText().toString());
    }

    @Test
    public void privacyFormAdFreeLeadsToThePurchase() throws Exception {
        start("Anna");
        tap(app, 2.5, 4.8);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The ad-free answer starts the purchase through an intent sender with PURCHASE_REQUEST,
        // and the ad view stays empty.
        assertEquals(WattenOnlineActivity.PURCHASE_REQUEST, shadowOf(app).getLastIntentSenderRequest().requestCode);
        assertEquals("", ((AdView) field(app, "adView")).getText().toString());
    }

    @Test
    public void offlinePlayShowsTheConnectionError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at start, the form field stays null and the tap at (2.5, 1.55)
        // shows the login error dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        start("Anna");
        assertNull(field(app, "form"));
        tap(app, 2.5, 1.55);
        AlertDialog error = dialog();
        assertEquals("Fehler beim Login", shadowOf(error).getTitle().toString());
        assertEquals("Es muss eine aktive Internetverbindung bestehen!", message(error));
    }
}
