/*
 * Runs the two-player online card game screen. It builds the game data, control and view objects
 * and connects to Play Games services for sign-in, real-time rooms, invitations, achievements and
 * leaderboards. It also sets up a banner ad, an interstitial ad, ad consent and an in-app purchase
 * that switches ads off. Every room callback funnels into updateRoom, which records the room id,
 * the participants, the own participant id and the opponent. sendData relays byte arrays to every
 * other participant, and MessageHandler receives incoming ones. leaveRoom goes through
 * switchToMainScreen, which clears room state and returns the view to its menu. The ad-free flag
 * is first read from a private file in onCreate, before the layout is chosen, and is refreshed
 * from the billing service once it binds.
 */
package de.elrelia.stefan.lukas.online.watten;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import de.elrelia.stefan.lukas.online.watten.control.MessageHandler;
import de.elrelia.stefan.lukas.online.watten.control.WattenControl;
import de.elrelia.stefan.lukas.online.watten.data.Soundpool;
import de.elrelia.stefan.lukas.online.watten.data.WattenData;
import de.elrelia.stefan.lukas.online.watten.view.WattenView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WattenOnlineActivity extends Activity implements
		RoomUpdateListener, RoomStatusUpdateListener,
		RealTimeMessageReceivedListener, OnInvitationReceivedListener,ImageManager.OnImageLoadedListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Log tag shared by every Log call in this activity.
	 */
	public static final String TAG = "WATTENONLINE";
	/**
	 * Sent as the second byte of the two-byte message that startGame builds.
	 */
	public static byte GAME_VERSION = 1;
	
	/**
	 * Request codes are matched in onActivityResult's switch, so each must differ from every other
	 * code used with startActivityForResult here, including RC_SIGN_IN, RC_WAITING_ROOM and
	 * PURCHASE_REQUEST.
	 */
	final static int RC_SELECT_PLAYERS = 10000;
	final static int RC_INVITATION_INBOX = 10003;

	/**
	 * Banner placed at the bottom of the root layout in onCreate. Ads are requested only in
	 * loadAds, once consent allows it.
	 */
	private AdView adView;
	/**
	 * Interstitial shown by showad. The listener set in loadAds reloads it after each close.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Billing service interface. It is null until onServiceConnected runs and again after a
	 * disconnect; deaktiviereWerbung uses it directly, so the binding must be complete before a
	 * purchase starts.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);

			// As soon as the service is bound, scans owned purchases starting from the first page
			// (null continuation token).
			checkDeaktivierung(null);
		}
	};
	/**
	 * Request code that startIntentSenderForResult uses for the purchase screen; its result is
	 * handled in the PURCHASE_REQUEST case of onActivityResult.
	 */
	final static int PURCHASE_REQUEST = 2002;
	/**
	 * Device ANDROID_ID. It is sent as the developer payload when buying and compared with the
	 * payload in returned purchase data, so a purchase counts only when the ids match.
	 */
	private String android_id = "";
	/**
	 * True when ads are switched off. It is set by readFromFile, by a verified purchase result or
	 * by checkDeaktivierung, and it gates the ad layout, consent request and interstitial.
	 */
	private boolean werbungDeaktiviert;

	WattenControl control;
	WattenView view;
	WattenData data;

	/**
	 * Receives each real-time message in onRealTimeMessageReceived and works on the view it was
	 * given.
	 */
	MessageHandler handler;

	/**
	 * Consent form built in initForm and shown by showForm once its content has loaded.
	 */
	private ConsentForm form;

	Soundpool soundpool;

	/**
	 * One reusable toast. Callers set the text of its TextView before every show, so a new message
	 * replaces the one on screen.
	 */
	private Toast myToast;
	private TextView text;

	/**
	 * Non-cancelable spinner shown before Play Games screens open or a room is created or joined.
	 * It is dismissed in onActivityResult or in the room callbacks.
	 */
	ProgressDialog myDialog;

	private GoogleApiClient mGoogleApiClient;
	static final int RC_SIGN_IN = 9001;
	/**
	 * True while a sign-in resolution started by onConnectionFailed is running. It suppresses
	 * further resolution attempts until the RC_SIGN_IN result clears it.
	 */
	private boolean mResolvingConnectionFailure = false;

	/**
	 * Set on every user-triggered sign-in. onConnectionFailed tries to resolve a failure only
	 * while it is true, so automatic connects in onResume fail quietly.
	 */
	private boolean mSignInClicked = false;

	/**
	 * Room state filled by updateRoom. A null mRoomId means no room; sendData and onKeyDown rely
	 * on that.
	 */
	private String mRoomId = null;
	private String mMyId = null;
	ArrayList<Participant> mParticipants = null;

	static final int RC_WAITING_ROOM = 10002;
	static final int RC_LOOK_AT_MATCHES = 10001;

	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

	/**
	 * Last connected participant other than the local player, as found by updateRoom. Its name
	 * fills toasts and dialogs; leaveRoom clears it.
	 */
	private Participant gegenspieler;

	/**
	 * Scroll container rebuilt on every openFriends call.
	 */
	private ScrollView friends;

    static final int REQUEST_ACHIEVEMENTS = 1;
    static final int REQUEST_ALL_LEADERBOARDS = 3;




    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before the content view is set, which is why it runs ahead of super.onCreate
		// and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

        // The client is only built here. It connects in onResume, in the sign-in branches and
        // after an RC_SIGN_IN result, and this activity receives its connection callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();



        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on during play. onPause clears this flag and onResume sets it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Binds the billing service by explicit package. Binding is asynchronous, so mService
		// stays null until onServiceConnected.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Makes the hardware volume keys adjust the music stream that the sound pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundpool = new Soundpool(this);
		soundpool.setSound(true);

		LayoutInflater inflater = getLayoutInflater();
		// Inflates the custom toast layout. The TextView inside is kept in text so later code can
		// change the message.
		View layout = inflater.inflate(R.layout.toast_layout,
				findViewById(R.id.toast_layout_root));

		text = layout.findViewById(R.id.text);

		myToast = new Toast(getApplicationContext());
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.setView(layout);
		myToast.setGravity(Gravity.TOP, 0, 10);

		// Not cancelable, so Back cannot dismiss the spinner while a Play Games screen or room
		// operation is pending.
		myDialog = new ProgressDialog(this,AlertDialog.THEME_HOLO_LIGHT);
		myDialog.setCancelable(false);
		myDialog.setMessage("Bitte warten");

		// Order matters: control wraps data, and the view receives data, control and this
		// activity.
		data = new WattenData();
		control = new WattenControl(data);
		
		System.gc();

		view = new WattenView(this, this, data, control, soundpool);

		// Only initializes ads and creates the ad objects. No request is made here; loading waits
		// for the consent check in askForPrivacy.
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		adView = new AdView(this);
		adView.setAdSize(new AdSize(320, 50));
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

		handler = new MessageHandler(this, view);

		// Root container that holds the game view above the banner when ads are shown.
		RelativeLayout ll = new RelativeLayout(this);
		RelativeLayout.LayoutParams llLayoutParamsFill = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(llLayoutParamsFill);
		
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);

		final float scale = getResources().getDisplayMetrics().density;
		// Converts 54 dp to pixels with rounding. At density 2.0 that is 54 × 2.0 + 0.5 = 108.5,
		// truncated to 108 px, and that space is reserved for the banner.
		int pixels_50dp = (int) (54 * scale + 0.5f);

		RelativeLayout.LayoutParams llLayoutParamsWrap = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT);
		llLayoutParamsWrap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The game view gets the screen height minus the banner strip. For example, 1920 − 108 =
		// 1812 px at density 2.0.
		LinearLayout.LayoutParams llLayoutParamsView = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        size.y - pixels_50dp);
		
		// Must run before the layout decision below, so a saved purchase keeps ads out from the
		// first frame.
		readFromFile();
		
		boolean isOn = isOnline();
		// The game view goes into the container only when ads are active and the device is online.
		// Otherwise it is set directly as the content view below.
		if (!werbungDeaktiviert && isOn){
			ll.addView(view, llLayoutParamsView);
		}
		
		// The banner is added in every case, but the container is only displayed in the ads
		// branch.
		ll.addView(adView, llLayoutParamsWrap);
		
		if( !werbungDeaktiviert && isOn){
			setContentView(ll);
			// Ads load only after the consent check decides they may.
			askForPrivacy();
		}else{
			setContentView(view);
		}
	}
	
	/**
	 * Returns true when an active network is connected or connecting. Every sign-in path checks it
	 * before calling connect.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Shows a non-cancelable "Spiel startet" spinner for time milliseconds. A background thread
	 * sleeps, then dismisses it and clears the view's first-start flag. The finally block also
	 * runs if the sleep is interrupted.
	 */
	public void waitForStart(final int time) {
        final Activity activity = this;
		runOnUiThread(new Runnable() {
			public void run() {
				final ProgressDialog progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setMessage("Spiel startet");
				progressDialog.setCancelable(false);
				progressDialog.show();
				Thread timer = new Thread() {
					public void run() {
						try {
							sleep(time);
						} catch (Exception e) {
						} finally {
							progressDialog.dismiss();
							view.setFirstStartFalse();
						}
					}
				};
				timer.start();

			}
		});
	}

	// Leave the room.
	@Override
	public void onStop() {
		// if we're in a room, leave it.
		leaveRoom(false);
		// The room was already left, without a sign-in retry, before the activity stops.
		super.onStop();
	}

    @Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * During a game, Back opens the quit dialog. In the menu with a room still recorded, Back
	 * leaves the room and allows a sign-in retry. Any other case falls back to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!view.isMenue()) {
				askForQuit();
				return true;
			} else {
				if (mRoomId != null) {
					leaveRoom(true);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * If signed in, shows the spinner, clears old room state and opens the opponent picker.
	 * Otherwise it starts a user-initiated sign-in when online, or shows the connection-error
	 * dialog.
	 */
	public void openGame() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            // show list of invitable players
			myDialog.show();
			resetGameVars();
			// Minimum and maximum of 1 opponent, which matches the two-player game.
			Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1);
			startActivityForResult(intent, RC_SELECT_PLAYERS);
		}else{
            if (mGoogleApiClient != null && isOnline()){
                // Sign in.
                if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
                    Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
                }
                Log.d(TAG, "Sign-in button clicked");
                // Marks the sign-in as user-initiated so onConnectionFailed will try to resolve a
                // failure.
                mSignInClicked = true;
                mGoogleApiClient.connect();
            }else{
                showConnectionError();
            }
		}
	}

	/**
	 * Same flow as openGame, but opens the invitation inbox; its result arrives under
	 * RC_INVITATION_INBOX.
	 */
	public void openAnfragen() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            // show the invitation inbox
			myDialog.show();
			resetGameVars();
			Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
			startActivityForResult(intent, RC_INVITATION_INBOX);
		}else{
            if (mGoogleApiClient != null && isOnline()){
                // Sign in.
                if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
                    Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
                }
                Log.d(TAG, "Sign-in button clicked");
                mSignInClicked = true;
                mGoogleApiClient.connect();
            }else{
                showConnectionError();
            }
		}
	}

	/**
	 * With no room recorded, the call leaves and returns to the menu instead of sending. Otherwise
	 * it sends the bytes reliably to each participant except the local player. The first byte is
	 * read for the log, so the array must hold at least one byte.
	 */
	public void sendData(byte[] message) {
		if (mRoomId == null){
			leaveRoom(true);
		}else{
			byte type = message[0];
			Log.d(TAG, "sendcase: " +type);
			if (mParticipants != null) {
				for (Participant p : mParticipants) {
					if (!p.getParticipantId().equals(mMyId)) {
						// A null callback means per-message delivery results are not reported.
						Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient,null, message, mRoomId, p.getParticipantId());
					}
				}
			}
		}
	}

	/**
	 * Both exit paths leave with a sign-in retry allowed.
	 */
	public void onDeath() {
        Log.d(TAG, "leaveRoom() onDeath()");
		leaveRoom(true);
	}

	public void userWishesToExit() {
        Log.d(TAG, "leaveRoom() userWishesToExit()");
		leaveRoom(true);
	}

	/**
	 * Unbinds billing only if the service connected, disconnects the client and detaches view
	 * drawables. It then finishes and ends the whole process with System.exit, so nothing runs
	 * after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mService != null) {
			unbindService(mServiceConn);
		}

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}

		unbindDrawables(view);
		System.gc();

		finish();
		System.exit(0);
	}

	/**
	 * Does its work only when Play services are available. It restores the keep-screen-on flag
	 * cleared in onPause, re-enables sound and reconnects the client if online and not connected.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    if (checkPlayServices()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			view.setImReturn();
			if (soundpool != null)
				soundpool.setSound(true);



            if (isOnline() && (mGoogleApiClient != null) && !mGoogleApiClient.isConnected()){
                // Sign in.
                if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
                    Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
                }
                mGoogleApiClient.connect();
            }

	    }
	}

	/**
	 * If a game is running, sets koaad so the leave path skips the interstitial, sends the
	 * one-byte value 21 to the opponent and leaves without a sign-in retry. The view is always
	 * forced back to the menu.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!view.isMenue()) {
			koaad = true;
			byte[] dead = new byte[1];
			// The same one-byte value 21 is sent from the quit dialog in askForQuit.
			dead[0] = 21;
			sendData(dead);
			leaveRoom(false);
		}
		view.setMenue();
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		view.setImReturn();
	}

	/**
	 * Set only when a running game is abandoned in onPause. switchToMainScreen reads it to skip
	 * one interstitial and then clears it.
	 */
	boolean koaad;

	/**
	 * Does nothing when ads are off or no interstitial has loaded yet. The show call is posted to
	 * the UI thread.
	 */
	public void showad() {
		if (!werbungDeaktiviert) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
	}

    /**
     * Returns true only on SUCCESS. A user-recoverable error opens the Play services dialog, whose
     * result comes back as REQUEST_CODE_RECOVER_PLAY_SERVICES. Any other error shows a toast and
     * finishes the activity.
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
				text.setText("This device is not supported.");
				myToast.setDuration(Toast.LENGTH_LONG);
				myToast.show();
                finish();
            }
            return false;
        }
        return true;
    }

    void showErrorDialog(int code) {
        GooglePlayServicesUtil.getErrorDialog(code, this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
    }

	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {


        switch (requestCode) {
            // Clears both flags whatever the outcome, so a later failure can start a new
            // resolution.
            case RC_SIGN_IN:
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                if (responseCode == RESULT_OK) {
                    if (mGoogleApiClient != null && isOnline()){
                        mGoogleApiClient.connect();
                    }else{
                        showConnectionError();
                    }
                } else {
                    // Bring up an error dialog to alert the user that sign-in
                    // failed.
                    BaseGameUtils.showActivityResultError(this,
                            requestCode, responseCode, R.string.game_problem);
                }
                break;
            // Has no break, so it falls into the inbox case. Both share the spinner dismissal, the
            // connectivity check and the RESULT_OK handling, and the requestCode checks below
            // separate them.
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to create the room
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
            if (!isOnline() || mGoogleApiClient == null){
                showConnectionError();
                return;
            }
            case RC_INVITATION_INBOX:
            // we got the result from the invitation inbox -- ready to join the room
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
            if (!isOnline() || mGoogleApiClient == null){
                showConnectionError();
                return;
            }
                // Any non-OK result, such as closing the picker, returns before
                // super.onActivityResult is called.
                if (responseCode == Activity.RESULT_OK) {
                    // get the selected player ID strings
                    ArrayList<String> invitees = null;
                    int minAutoMatchPlayers = 0;
                    int maxAutoMatchPlayers = 0;
                    Bundle autoMatchCriteria;
                    if (requestCode == RC_SELECT_PLAYERS) {
                        myDialog.show();
                        invitees = intent
                                .getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
                        minAutoMatchPlayers = intent.getIntExtra(
                                Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
                        maxAutoMatchPlayers = intent.getIntExtra(
                                Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
                        // Auto-match criteria are built only when the picker asked for
                        // auto-matched players. With 0, the room invites only the chosen players.
                        if (minAutoMatchPlayers > 0) {
                            // The third argument is the exclusive role bit mask; 0 places no role
                            // restriction on matching.
                            autoMatchCriteria = RoomConfig
                                    .createAutoMatchCriteria(minAutoMatchPlayers,
                                            maxAutoMatchPlayers, 0);
                        } else {
                            autoMatchCriteria = null;
                        }
                        RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
                        roomConfigBuilder.addPlayersToInvite(invitees);
                        if (autoMatchCriteria != null) {
                            roomConfigBuilder
                                    .setAutoMatchCriteria(autoMatchCriteria);
                        }
                        RoomConfig roomConfig = roomConfigBuilder.build();
                        // The outcome arrives in onRoomCreated, which opens the waiting room.
                        Games.RealTimeMultiplayer.create(mGoogleApiClient,
                                roomConfig);
                    }
                    if (requestCode == RC_INVITATION_INBOX) {
                        myDialog.show();
                        // The accepted invitation comes from the inbox result extras. The join
                        // outcome arrives in onJoinedRoom.
                        Bundle extras = intent.getExtras();
                        Invitation invitation = extras
                                .getParcelable(Multiplayer.EXTRA_INVITATION);
                        RoomConfig roomConfig = makeBasicRoomConfigBuilder()
                                .setInvitationIdToAccept(invitation.getInvitationId())
                                .build();
                        Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfig);
                    }
                } else {
                    return;
                }
                break;

            case RC_WAITING_ROOM:
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
            // Losing the connection here resets the room state and returns to the menu before
            // reporting the error.
            if (!isOnline() || mGoogleApiClient == null){
                view.setMenue();
                resetGameVars();
                showConnectionError();
                return;
            }
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    // Starts play by sending the version message to the opponent.
                    startGame();
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    Log.d(TAG, "leaveRoom() RESULT_lEFT_ROOM");
                    // The room comes from the result extras because the leave call needs its id.
                    Room room = intent.getExtras().getParcelable(Multiplayer.EXTRA_ROOM);
                    Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, room.getRoomId());
                    view.setMenue();
                    resetGameVars();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Waiting room was dismissed with the back button:
                    // leave the room.
                    Log.d(TAG, "leaveRoom() RESULT_CANCELED");
                    Room room = intent.getExtras().getParcelable(Multiplayer.EXTRA_ROOM);
                    Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, room.getRoomId());
                    view.setMenue();
                    resetGameVars();
                }
                break;
            case REQUEST_CODE_RECOVER_PLAY_SERVICES:
                // Only a cancelled recovery ends the activity; other results leave it running.
                if (responseCode == RESULT_CANCELED) {
                    text.setText("Google Play Services must be installed.");
                    myToast.setDuration(Toast.LENGTH_LONG);
                    myToast.show();
                    finish();
                }
                break;
            case REQUEST_ACHIEVEMENTS:
                // close spinner dialog
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                break;
            case REQUEST_ALL_LEADERBOARDS:
                // close spinner dialog
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                break;
            // Reads the purchase JSON and accepts it only when the package, the developer payload
            // (this device's ANDROID_ID) and the product id all match. A match sets the ad-free
            // flag and saves it.
            case PURCHASE_REQUEST:
			int responseCode1 = intent.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");
            if (responseCode == RESULT_OK) {
            try {

            	JSONObject jo = new JSONObject(purchaseData);
            	String sku = jo.getString("productId");
            	String developerPayload = jo.getString("developerPayload");
            	String packageName = jo.getString("packageName");

            	if (packageName.equals(getPackageName()) && developerPayload.equals(android_id)
            			&& sku.equals("werbung_deaktivierung")){
                    text.setText("Du hast das Produkt " + sku + " gekauft. Vielen Dank!");
                    myToast.setDuration(Toast.LENGTH_LONG);
            		myToast.show();
                    werbungDeaktiviert = true;
            		writeToFile(true);
                }else{
                	text.setText("Es ist ein Problem mit der Identifizierung aufgetreten!");
                	myToast.setDuration(Toast.LENGTH_LONG);
        			myToast.show();
                }
            }
            catch (JSONException e) {
            	text.setText("Fehler beim Übertragen der Zahlungsdaten");
            	myToast.setDuration(Toast.LENGTH_LONG);
    			myToast.show();
            }
            }else {
            	// A non-OK purchase result runs the consent check again, which may end in loading
            	// ads.
            	askForPrivacy();
            }
            break;
        }
		// Reached by every case except the early returns in the room and waiting-room branches.
		super.onActivityResult(requestCode, responseCode, intent);
	}

	// create a RoomConfigBuilder that's appropriate for your implementation
	final RoomConfig.Builder makeBasicRoomConfigBuilder() {
		// RoomConfig.builder(this) registers this activity for room updates; the chained calls add
		// message and room-status delivery.
		return RoomConfig.builder(this).setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}

	/**
	 * Recursively clears each background drawable's callback and empties each ViewGroup. Children
	 * are visited before removeAllViews detaches them.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Acts as a toggle. When connected it signs out and disconnects; otherwise it starts a
	 * user-initiated sign-in or shows the connection error.
	 */
	public void signInOut() {

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // sign out.
			mSignInClicked = false;
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }else{
            if (mGoogleApiClient != null && isOnline()){
                // Sign in.
                if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
                    Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
                }
                Log.d(TAG, "Sign-in button clicked");
                mSignInClicked = true;
                mGoogleApiClient.connect();
            }else{
                showConnectionError();
            }
		}
	}

	/**
	 * Shows a non-cancelable update prompt. Both buttons end with onDestroy, which calls
	 * System.exit; the update button first opens a store chooser.
	 */
	public void pleaseUpdate(){
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

		alertDialogBuilder.setTitle("App updaten!");

			alertDialogBuilder
			.setMessage("Um einen reibungslosen Ablauf gewährl"
					+ "eisten zu können, muss die aktuelle Version"
					+" installiert sein.\n\n"
					+" Klicke hierzu auf \"Aktualisieren\".")
			.setCancelable(false)
			.setPositiveButton("Aktualisieren",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.elrelia.lukas.stefan.WattenPro"));
					startActivity(Intent.createChooser(intent, "Click Google Play"));
					onDestroy();
				}
			})
			.setNegativeButton("Beenden",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					onDestroy();
				}
			});

			android.app.AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	}

	public void opponentUpdates() {
		text.setText("Spiel abgebrochen!\n\nDein Gegenspieler muss die App "
				+ "aktualisieren.\nZeit für einen neuen Spieler.");
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.show();
	}

	public void showEnd() {
		text.setText("Dein Gegenspieler hat das Spiel beendet");
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.show();
	}

	/**
	 * Confirming sends the value 21 before leaving. The leave path sets mRoomId to null, and
	 * sendData needs the room id, so this order is required.
	 */
	public void askForQuit() {
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

		alertDialogBuilder.setTitle("Aktuelles Spiel beenden?");

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								if (view != null) {
									byte[] dead = new byte[1];
									dead[0] = 21;
									sendData(dead);
									onDeath();
									view.setMenue();
								}
							}
						})
				.setNegativeButton("Nein",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		android.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * True only while the client exists and is connected.
	 */
	public boolean getSignedIn() {
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}


//Conversation Methoden

    @Override
    public void onRoomCreated(int statusCode, final Room room) {
        // A failure status shows the game-problem dialog, which also runs switchToMainScreen.
        // Success while online opens the waiting room; otherwise the spinner closes and the
        // connection error appears.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
			showGameError();
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
            return;
        }else if (isOnline()){
			showWaitingRoom(room);
		}else{
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			showConnectionError();
		}


    }
    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    public void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        final int MIN_PLAYERS = 2;
        // The waiting-room screen counts 2 participants as the minimum needed to start; its result
        // returns under RC_WAITING_ROOM.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mGoogleApiClient, room, MIN_PLAYERS);

        startActivityForResult(i, RC_WAITING_ROOM);
        // Records room id and participants now, so sendData and leaving work before the waiting
        // room returns.
        updateRoom(room);
    }

    // Called when we've joined a room.
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        // Handles a join the same way onRoomCreated handles a creation: error dialog on failure,
        // waiting room on success while online.
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showGameError();
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
            return;
        }else if (isOnline()){
			showWaitingRoom(room);
		}else{
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			showConnectionError();
		}
    }
    // Called when we've successfully left the room (this happens a result of voluntarily leaving
    // via a call to leaveRoom(), or because of a bad connection).
    @Override
    public void onLeftRoom(int statusCode, String externalRoomId) {
        // we have left the room; return to main screen.
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        // Always allows a sign-in retry on the way back to the menu.
        switchToMainScreen(true);
    }

    // Called when the room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showGameError();
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
            return;
        }
        // Refreshes the participants and opponent once every peer is connected. Play itself starts
        // from the waiting-room result, not here.
        updateRoom(room);

    }

    /**
     * Shows the error dialog and leaves any room with a sign-in retry.
     */
    public void showGameError() {
        BaseGameUtils.makeSimpleDialog(this, getString(R.string.game_problem));
        switchToMainScreen(true);
    }

    /**
     * When connected, leaves the recorded room and clears its id. It shows an interstitial only if
     * a game was running and koaad was not set, resets koaad, returns to the menu and clears game
     * state. When not connected and login is true, it attempts sign-in instead and touches no game
     * state.
     */
    public void switchToMainScreen(boolean login) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			if (mRoomId != null) {
				Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
				mRoomId = null;
			}
			if (!view.isMenue() && ! koaad) {

				showad();

			}
			koaad = false;
			view.setMenue();
			resetGameVars();
		}else if(login && mGoogleApiClient != null){
            // Sign in.
			if (isOnline()){
				if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
					Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
				}
				Log.d(TAG, "Sign-in button clicked");
				mSignInClicked = true;
				mGoogleApiClient.connect();
			}else{
				showConnectionError();
			}
        }
    }

    /**
     * Clears the opponent before switchToMainScreen, so later toasts fall back to generic text.
     */
    public void leaveRoom(boolean login) {
		gegenspieler = null;
        Log.d(TAG, "Leaving room.");
		switchToMainScreen(login);
    }

    public void startGame() {
        Log.d(TAG, "startGame()");
		// Two-byte message: type byte 1 followed by GAME_VERSION. With GAME_VERSION 1 the bytes
		// are [1, 1].
		byte [] gameversion = new byte[2];
		gameversion[0] = 1;
		gameversion[1] = GAME_VERSION;
        sendData(gameversion);
    }

    // We treat most of the room update callbacks in the same way: we update our list of
    // participants.
    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {

		// During a game, counts participants still connected. If fewer than 2 remain, for example
		// only the local player gives 1, the game is abandoned with a sign-in retry.
		if (!view.isMenue()){
			int coplay = 0;
			for (Participant p : room.getParticipants()){
				if (p.isConnectedToRoom()){
					++coplay;
				}
			}
			if (coplay < 2){
				leaveRoom(true);
			}
		}

        updateRoom(room);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        updateRoom(room);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "leaveRoom() onDisconnectedFromRoom()");
        // A lost room connection always ends the session with a sign-in retry.
        leaveRoom(true);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        Log.d(TAG, "onPeersConnected()");
        updateRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
		// Same rule as onPeerLeft: fewer than 2 connected participants during play ends the game.
		if (!view.isMenue()){
			int coplay = 0;
			for (Participant p : room.getParticipants()){
				if (p.isConnectedToRoom()){
					++coplay;
				}
			}
			if (coplay < 2){
				leaveRoom(true);
			}
		}

        updateRoom(room);
    }

    @Override
    public void onP2PConnected(String participantId) {
    }

    @Override
    public void onP2PDisconnected(String participantId) {
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        // Every message, of any type byte, goes to MessageHandler.
        handler.incomingMessage(rtm);
    }

	/**
	 * Acts only after a room has filled mParticipants. Before the first room nothing is cleared,
	 * including mRoomId. Inside that branch it resets the view's start, readiness and
	 * opponent-picture state and the handler's stored id.
	 */
	public void resetGameVars() {

		if (mParticipants != null) {
			mParticipants.clear();
			view.setFirstStartFalse();
			view.resetAreYouReady();
			handler.resetMMyId();
			mRoomId = null;
			view.setGegnerBild(null);
		}
	}

    public void updateRoom(Room room) {
        if (room != null) {
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
            // Maps the signed-in player to this room's participant id. The result is null when
            // that player is not among the room's participants, and then the handler keeps its old
            // id.
            mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));

            if (mMyId != null) {
				handler.setMMyId(mMyId);
			}

			// Keeps the last connected participant that is not the local player, which is the
			// single opponent in a two-player room.
			for (Participant p : mParticipants){
				String pid = p.getParticipantId();
				if (p.isConnectedToRoom() && !pid.equals(mMyId)){
					gegenspieler = p;
				}
			}

			// The opponent picture is requested only while the view has none, so later room
			// updates do not reload it.
			if (gegenspieler != null && !view.isGegnerBild() && gegenspieler.getIconImageUri() != null){
				loadGegnerBild(gegenspieler.getIconImageUri());
			}

        }else{
			// A null room clears only the room id; participants and opponent stay as they were.
			mRoomId = null;
		}
    }

    public String getMMyId(){
    	return mMyId;
    }

	/**
	 * Shows a short toast from the UI thread: the waiting text, with the opponent's name when
	 * known, or the text saying it is the local player's turn.
	 */
	public void warteAufGegner(final boolean wartet) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (wartet){
					if (gegenspieler != null && gegenspieler.getDisplayName() != null){
						text.setText("Warte auf " + gegenspieler.getDisplayName());
					}else{
						text.setText("Warte auf Gegenspieler");
					}
				}else{
						text.setText("Du bist am Zug");
				}
				myToast.setDuration(Toast.LENGTH_SHORT);
				myToast.show();
			}
		});
	}

    /**
     * Chat input is limited to 100 characters. The message is the type byte 30 followed by the
     * UTF-8 bytes, so "Hi" becomes [30, 72, 105]. Empty input sends nothing.
     */
    public void openChat(){
        final Activity activity = this;
		runOnUiThread(new Runnable() {
			public void run() {
				android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

				final EditText input = new EditText(activity);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				input.setHint("Nachricht eingeben");
				int maxLength = 100;
				input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
				input.setTextColor(Color.BLACK);
				input.setHorizontallyScrolling(false);
				input.setSingleLine(false);
				alertDialogBuilder.setView(input);

				alertDialogBuilder.setTitle("Nachricht senden");

				alertDialogBuilder.setCancelable(false);

				alertDialogBuilder.setPositiveButton("Senden", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						String m_Text = input.getText().toString();

						if (m_Text != null && m_Text.length()>0){

							byte[] my_Message = m_Text.getBytes(Charset.forName("UTF-8"));

							byte[] message = new byte[my_Message.length+1];
							message[0] = 30;
							for (int i = 0; i < my_Message.length; ++i) {
								message[i+1] = my_Message[i];
							}
							sendData(message);
						}
					}
				});
				alertDialogBuilder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						dialog.cancel();
					}
				});
				android.app.AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
		    }
		});
	}

	public void zeigeNachricht(byte[] message) {
    	// Decodes with the platform default charset, while openChat encodes UTF-8.
    	final String my_Message = new String(message);
        final Activity activity = this;
		runOnUiThread(new Runnable() {
			public void run() {
				android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

				if (gegenspieler != null && gegenspieler.getDisplayName() != null){
					alertDialogBuilder.setTitle("Nachricht von " + gegenspieler.getDisplayName());
				}else{
					alertDialogBuilder.setTitle("Nachricht empfangen");
				}

				alertDialogBuilder.setMessage(my_Message);

				alertDialogBuilder.setCancelable(true);

				// Replying opens a new chat input dialog before this one is dismissed.
				alertDialogBuilder.setPositiveButton("Antworten", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int id) {
						openChat();
						dialog.cancel();
					}
				});
				alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
		    }
		});
	}

	/**
	 * Short toast: true tells the local player the opponent must decide; false asks the local
	 * player.
	 */
	public void gspanntFragen(final boolean fragen) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (fragen){
						text.setText("Gegenspieler ist gespannt\n"
								+ "Warte, ob er gehen will");
				}else{
						text.setText("Du bist gespannt\n"
								+ "Willst du gehen?");
				}
				myToast.setDuration(Toast.LENGTH_SHORT);
				myToast.show();
			}
		});
	}

    @Override
    public void onInvitationReceived(final Invitation invitation) {
        Log.d(TAG, "onInvitationReceived()");
        // Invitations that arrive during a game, or null ones, are ignored without a prompt.
        if (view.isMenue() && invitation != null) {
			final GoogleApiClient client = mGoogleApiClient;
			final String mIncomingInvitationId = invitation.getInvitationId();

			final Activity activity = this;
			runOnUiThread(new Runnable() {
				public void run() {
					android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

					alertDialogBuilder.setTitle("Anfrage erhalten");

					if (invitation.getInviter() != null && invitation.getInviter().getDisplayName() != null) {
						alertDialogBuilder.setMessage("Gegen " + invitation.getInviter().getDisplayName() + " spielen?");
					} else {
						alertDialogBuilder.setMessage("Anfrage annehmen?");
					}

					alertDialogBuilder.setCancelable(true);

					alertDialogBuilder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// The menu state is checked again at click time, because a game may
							// have started while the dialog was open; then the button only closes
							// it.
							if (!view.isMenue()) {
								dialog.cancel();
							} else {
								myDialog.show();
								resetGameVars();
                                RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
                                roomConfigBuilder.setInvitationIdToAccept(mIncomingInvitationId);
								Games.RealTimeMultiplayer.join(client,roomConfigBuilder.build());
							}
						}
					});
					// Leaves the invitation pending; it can still be accepted later from the
					// inbox.
					alertDialogBuilder.setNeutralButton("Später", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					alertDialogBuilder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (!view.isMenue()) {
								dialog.cancel();
							} else {
								Games.RealTimeMultiplayer.declineInvitation(client, mIncomingInvitationId);
								dialog.cancel();
							}
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
		}
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
    }

	/**
	 * Only a BitmapDrawable reaches the view. Any other drawable type raises ClassCastException,
	 * which is ignored, so the view keeps no picture.
	 */
	@Override
	public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
		try {
			view.setGegnerBild(((BitmapDrawable)drawable).getBitmap());
		}
		catch (ClassCastException e) {
		}
	}
	private void loadGegnerBild(Uri grid) {
		// A new ImageManager is created for each call; the result comes back through
		// onImageLoaded, with btn_star as the default resource.
		ImageManager im = ImageManager.create(this);
		im.loadImage(this, grid, android.R.drawable.btn_star);
	}

	/**
	 * Numbers 1 to 9 each map to one achievement id. Other numbers, or calls made while not
	 * connected, do nothing.
	 */
	public void unlockAchievement(int number) {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			if (number == 1){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQAQ");
			}else if (number == 2){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQAg");
			}else if (number == 3){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQAw");
			}else if (number == 4){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQBA");
			}else if (number == 5){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQBQ");
			}else if (number == 6){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQCA");
			}else if (number == 7){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQCw");
			}else if (number == 8){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQDA");
			}else if (number == 9){
				Games.Achievements.unlock(mGoogleApiClient, "CgkIxZfQmccIEAIQDQ");
			}
		}
	}

	/**
	 * Shows the spinner before opening achievements. REQUEST_ACHIEVEMENTS dismisses it on return;
	 * when signed out, the call starts sign-in instead.
	 */
	public void showAchievements() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			myDialog.show();
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
		}else{
			// Sign in.
			if (mGoogleApiClient != null && isOnline()){
				if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
					Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
				}
				Log.d(TAG, "Sign-in button clicked");
				mSignInClicked = true;
				mGoogleApiClient.connect();
			}else{
				showConnectionError();
			}
		}
	}

	/**
	 * Same pattern for all leaderboards, closed by the REQUEST_ALL_LEADERBOARDS case.
	 */
	public void showAllHighscores(){
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			myDialog.show();
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_ALL_LEADERBOARDS);
		}else{
			// Sign in.
			if (mGoogleApiClient != null && isOnline()){
				if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
					Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
				}
				Log.d(TAG, "Sign-in button clicked");
				mSignInClicked = true;
				mGoogleApiClient.connect();
			}else{
				showConnectionError();
			}
		}
	}

	/**
	 * which 1 or 2 selects one of two leaderboards. Any other value, or a disconnected client,
	 * submits nothing.
	 */
	public void submitScore(int which, int score){
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			if (which == 1) {
				Games.Leaderboards.submitScore(mGoogleApiClient,"CgkIxZfQmccIEAIQBg", score);

			} else if (which == 2) {
				Games.Leaderboards.submitScore(mGoogleApiClient,"CgkIxZfQmccIEAIQBw", score);
			}
		}
	}

	/**
	 * Loads the player's all-time public score from both leaderboards asynchronously and stores
	 * each in the view under index 1 or 2. A board with no score for the player is skipped.
	 */
	public void loadScore(){

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			PendingResult<Leaderboards.LoadPlayerScoreResult>  score1 = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
					mGoogleApiClient, "CgkIxZfQmccIEAIQBg",
					LeaderboardVariant.TIME_SPAN_ALL_TIME,
					LeaderboardVariant.COLLECTION_PUBLIC);
			score1.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				@Override
				public void onResult(Leaderboards.LoadPlayerScoreResult result) {
					if (result.getScore()!=null) {
						LeaderboardScore  leaderboardScore = result.getScore();
						// The raw score is a long and is narrowed to int here.
						int value = (int)leaderboardScore.getRawScore();
						view.writeOnlineScoreToFile(1, value);
					}
				}
			});
			PendingResult<Leaderboards.LoadPlayerScoreResult>  score2 = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
					mGoogleApiClient, "CgkIxZfQmccIEAIQBw",
					LeaderboardVariant.TIME_SPAN_ALL_TIME,
					LeaderboardVariant.COLLECTION_PUBLIC);
			score2.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				@Override
				public void onResult(Leaderboards.LoadPlayerScoreResult result) {
					if (result.getScore()!=null) {
							LeaderboardScore  leaderboardScore = result.getScore();
							int value = (int)leaderboardScore.getRawScore();
							view.writeOnlineScoreToFile(2, value);

					}
				}
			});
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		Log.d(TAG, "onConnected() called. Sign in successful!");
		Log.d(TAG, "onSignInSucceeded()");

		// From here on, onInvitationReceived is called for invitations that arrive while
		// connected.
		Games.Invitations.registerInvitationListener(mGoogleApiClient, this);

		// see if we were started up from a push notification
		if (connectionHint != null) {
			// An invitation carried in the connection hint is accepted straight away, without the
			// confirmation dialog.
			Invitation inv = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);

			if (inv != null && inv.getInvitationId() != null) {
                // accept the invitation
				RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
				roomConfigBuilder.setInvitationIdToAccept(inv.getInvitationId())
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
				Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfigBuilder.build());
            }
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		// Reconnects automatically when online; otherwise it signs out and shows the error dialog.
		if (mGoogleApiClient != null && isOnline()){
			// Sign in.
			mGoogleApiClient.connect();
		}else{
			showConnectionError();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);
        // While a resolution is in progress, further failures are ignored until RC_SIGN_IN resets
        // the flag.
        if (mResolvingConnectionFailure) {
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // Only user-initiated sign-ins get a resolution screen. The flag is cleared first, so one
        // click yields at most one attempt.
        if (mSignInClicked) {
            mSignInClicked = false;
            mResolvingConnectionFailure = BaseGameUtils
                    .resolveConnectionFailure(this, mGoogleApiClient,
                            connectionResult, RC_SIGN_IN,
                            getString(R.string.game_problem));
        }

	}

	/**
	 * Signs out and disconnects when still connected, then shows the "Fehler beim Login" dialog on
	 * the UI thread, so it works from any caller.
	 */
	private void showConnectionError(){

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// sign out.
			mSignInClicked = false;
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}

		final Activity activity = this;
		runOnUiThread(new Runnable() {
			public void run() {
				android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

				alertDialogBuilder.setTitle("Fehler beim Login");

				alertDialogBuilder.setMessage("Es muss eine aktive Internetverbindung bestehen!");

				alertDialogBuilder.setCancelable(true);

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						dialog.cancel();
					}
				});
				android.app.AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
	}

	/** Helper para compartir el juego en otras aplicaciones */ 
	private void einladen() {
       // Any failure to open the share chooser is swallowed, so the call does nothing visible on
       // error.
       try { 
               Intent sendIntent = new Intent(Intent.ACTION_SEND); 
               sendIntent.setType("text/plain"); 
               sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Watten - online Kartenspiel"); 
               String sAux = "\nLade folgende App und spiele Watten online gegen deine Freunde\n\n"; 
               sAux = sAux + "https://play.google.com/store/apps/details?id=de.elrelia.stefan.lukas.online.watten"; 
               sendIntent.putExtra(Intent.EXTRA_TEXT, sAux); 
               startActivity(Intent.createChooser(sendIntent, "App empfehlen über")); 
       } catch(Exception e) { } 
    } 

    public void community(){
    	Intent facebookIntent = getOpenFacebookIntent();
    	if (facebookIntent != null) {
    		startActivity(facebookIntent);
    	}
    }



    /**
     * Checks whether a specific package is installed. If it is, the intent opens the page through
     * that app's URI scheme; otherwise the lookup throws, and the web address is used instead.
     */
    private Intent getOpenFacebookIntent() {
        Intent intent;
        try {

            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));

        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }

        return intent;
    }

    /**
     * Builds the friends dialog: an instruction button, one button per list entry and, when
     * entries exist, a button that removes them all.
     */
    public void openFriends(final ArrayList<String> friendList) {
        final Activity activity = this;

        friends = new ScrollView(this);
        android.view.ViewGroup.LayoutParams linlaHeaderParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        friends.setLayoutParams(linlaHeaderParams);

        final LinearLayout lin = new LinearLayout(this);
        ViewGroup.LayoutParams linLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lin.setLayoutParams(linLayoutParam);
        lin.setOrientation(LinearLayout.VERTICAL);
        friends.addView(lin);

        final Button anleitung = new Button(this);
        String hinweis = "Hier findest du Spieler, deren Freundschaft in einem zufälligen Spiel bestätigt wurde.";
        hinweis = hinweis + "\nKontakt zum Spiel auffordern:\n1. Wähle den gwünschten Kontakt aus\n2. Freundesliste schließen\n3. Wähle \"Spielen\" aus";
        hinweis = hinweis + "\n4. Wähle das Suchfeld und halte den Finger auf dem Eingabefeld\n5. Wähle \"Einfügen\" aus";
        anleitung.setText(hinweis);
        lin.addView(anleitung);

        for (final String temp : friendList) {
            Button b = new Button(this);
            b.setText(temp);

            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text after the last space of the entry. Entries are stored by
                    // addFriend as name, space, email, so "Player One p1" copies "p1"; an entry
                    // without a space is copied whole.
                    ClipData clip = ClipData.newPlainText("eMail",temp.substring(temp.lastIndexOf(" ")+1));
                    clipboard.setPrimaryClip(clip);
                    text.setText("E-Mail kopiert");
                    myToast.setDuration(Toast.LENGTH_LONG);
                    myToast.show();
                }
            });

            lin.addView(b);
        }
        // More than one child means at least one friend button besides the instruction.
        if (lin.getChildCount() > 1){
            Button b = new Button(this);
            b.setText("Alle Kontakte entfernen");
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clears the view's stored friend list, then rebuilds the dialog list with
                    // only the instruction.
                    view.freundeEntfernen();
                    lin.removeAllViews();
                    lin.addView(anleitung);
                }
            });
            lin.addView(b);
        }


        runOnUiThread(new Runnable() {
            public void run() {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

                alertDialogBuilder.setTitle("Freundesliste");

                alertDialogBuilder.setView(friends);

                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setNegativeButton("Freund einladen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                        einladen();
                    }
                });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });
    }

    /**
     * Confirming sends type byte 31 followed by the UTF-8 text "name:::email" of the signed-in
     * account.
     */
    public void openFriendRequest() {
        final Activity activity = this;
        runOnUiThread(new Runnable() {
            public void run() {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

                alertDialogBuilder.setTitle("Freundschaftsanfrage versenden?");

                String text ="Durch eine Bestätigung des Gegenspielers findest du diesen in deiner Freundesliste im Hauptmenü";
                text = text + " und kannst diesen mit Hilfe dessen E-Mail zu einem Spiel auffordern.\n(Bei einer Bestätigung wird deine E-Mail ebenfalls vom Gegenspieler gespeichert)";

                alertDialogBuilder.setMessage(text);

                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String name = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName();
                        String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                        String anfrage = name + ":::" + email;

                        // The string always contains ":::", so it is never empty and this branch
                        // always sends.
                        if (anfrage != null && anfrage.length() > 0) {

                            byte[] my_Message = anfrage.getBytes(Charset.forName("UTF-8"));

                            byte[] message = new byte[my_Message.length+1];
                            message[0] = 31;
                            for (int i = 0; i < my_Message.length; ++i) {
                                message[i + 1] = my_Message[i];
                            }
                            sendData(message);
                        }
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });
    }

    public void zeigeAnfrage(byte[] message) {
        String my_Message = new String(message);

        // A request is shown only when splitting yields exactly two parts; any other payload is
        // ignored.
        final String[] parts = my_Message.split(":::");
        if (parts.length == 2) {
            final String name = parts[0];
            final String email = parts[1];

            final Activity activity = this;

            runOnUiThread(new Runnable() {
                public void run() {
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

                    alertDialogBuilder.setTitle("Freundschaftsanfrage empfangen");

                    String text = name + " möchte dich zur Freundesliste hinzufügen.\n";
                    text = text + "Kontakten in der Freundesliste kannst du direkt Spielanfragen schicken.\n";
                    text = text + "(Durch eine Bestätigung wird deine E-Mail ebenfalls vom Gegenspieler gespeichert)";
                    alertDialogBuilder.setMessage(text);

                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.setPositiveButton("Annehmen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Stores the requester first. The name and email declared next shadow
                            // the outer ones and hold the local account's values.
                            view.addFriend(name + " " + email);
                            String name = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName();
                            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                            String anfrage = name + ":::" + email;

                            if (anfrage != null && anfrage.length() > 0) {

                                byte[] my_Message = anfrage.getBytes(Charset.forName("UTF-8"));

                                byte[] message = new byte[my_Message.length+1];
                                // Accepting replies with type byte 32 and the local
                                // "name:::email", so the requester can add this player too.
                                message[0] = 32;
                                for (int i = 0; i < my_Message.length; ++i) {
                                    message[i + 1] = my_Message[i];
                                }
                                sendData(message);
                            }
                            dialog.cancel();
                        }
                    });

                    alertDialogBuilder.setNegativeButton("Ablehnen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Unlike zeigeAnfrage, it stores the friend immediately and then only informs the user.
     * Payloads that do not split into two parts are ignored.
     */
    public void zeigeAnfrageAngenommen(byte[] message) {
        String my_Message = new String(message);

        final String[] parts = my_Message.split(":::");
        if (parts.length == 2) {
            final String name = parts[0];
            final String email = parts[1];

            view.addFriend(name + " " + email);

            final Activity activity = this;

            runOnUiThread(new Runnable() {
                public void run() {
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

                    alertDialogBuilder.setTitle("Freundschaftsanfrage angenommen");

                    String text = name + " hat deine Anfrage angenommen.\n";
                    text = text + "Mit Hilfe der Freundesliste kannst du ihm/ihr zukünftig direkt eine Spielanfrage senden.";

                    alertDialogBuilder.setMessage(text);

                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Starts the purchase only while ads are still active.
     */
    public void deactivateAd() {
    	if (!werbungDeaktiviert){
    		deaktiviereWerbung();
    	}
    }

	/**
	 * Requests a buy intent (billing API version 3) for the ad-removal product with ANDROID_ID as
	 * payload. On response 0 it opens the purchase screen under PURCHASE_REQUEST. Remote and send
	 * failures are swallowed.
	 */
	public void deaktiviereWerbung() {

		try {

                Bundle buyIntentBundle = mService.getBuyIntent(3,
                                getPackageName(), "werbung_deaktivierung",
                                "inapp", android_id);

                int response = buyIntentBundle.getInt("RESPONSE_CODE");

                // 0 = billing response OK
                if (response == 0) {

                		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
	                    try {
	                        	startIntentSenderForResult(pendingIntent.getIntentSender(),PURCHASE_REQUEST, new Intent(),
	                                                          Integer.valueOf(0),
	                                                          Integer.valueOf(0),
	                                                          Integer.valueOf(0));
	                    } catch (IntentSender.SendIntentException e) {
	                    }
                 }
		} catch (RemoteException e) {
		}

    }

	/**
	 * Reads owned purchases page by page, recursing with the continuation token until the
	 * ad-removal product is found or no token remains. It does nothing when offline or unbound.
	 */
	public void checkDeaktivierung(String actContinuationToken){

		if (mService !=null && isOnline()){
		try {

			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", actContinuationToken);
            int response = ownedItems.getInt("RESPONSE_CODE");
            // 0 = billing response OK
            if (response == 0) {
               ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
               ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
               ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
               String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

               // The three lists are parallel, so index i refers to the same purchase in each.
               for (int i = 0; i < purchaseDataList.size(); ++i) {
                  String purchaseData = purchaseDataList.get(i);
                  String signature = signatureList.get(i);
                  String sku = ownedSkus.get(i);
                  try {

                      JSONObject jo = new JSONObject(purchaseData);
                      String developerPayload = jo.getString("developerPayload");
                      String packageName = jo.getString("packageName");

                      // Same acceptance rule as a fresh purchase: this package and this device's
                      // ANDROID_ID as payload.
                      if (packageName.equals(getPackageName()) && developerPayload.equals(android_id) ){
                    	  if (sku.equals("werbung_deaktivierung")){
                    		  werbungDeaktiviert = true;
                    		  writeToFile(werbungDeaktiviert);

                    		  break;
                    	  }
                      }

                  } catch (JSONException e) {
                  }
               }
               if (!werbungDeaktiviert && continuationToken != null){
            	   checkDeaktivierung(continuationToken);
               }
            }

		}
		catch (RemoteException e) {
			}
		}

	}

	public boolean getDeaktivierung(){
		return werbungDeaktiviert;
	}

	/**
	 * Overwrites the private file with "22" when paid and "11" otherwise; write errors are
	 * ignored.
	 */
	private void writeToFile(boolean bezahlt) {
		FileOutputStream fos = null;
		try {
			String FILENAME = "werbung";
			String pString = "";

			if (bezahlt)
				pString = String.valueOf(22);
			else
				pString = String.valueOf(11);
			fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(pString.getBytes());

		} catch (IOException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads the file byte by byte and parses it as an integer. Only 22 sets the flag. A missing
	 * file or non-numeric content leaves it unchanged, and this method never sets it to false.
	 */
	private void readFromFile() {
		String FILENAME = "werbung";
		FileInputStream fis = null;
		try {
			fis = openFileInput(FILENAME);
			String pline = "";
			int content;
			while ((content = fis.read()) != -1) {
				pline = pline + ((char) content);
			}
			int pwert = Integer.parseInt(pline);
			if (pwert==22){
				werbungDeaktiviert = true;
			}
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void askForPrivacy(){
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
        final Activity activity = this;
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				boolean isInEurope = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();

				// In the EEA, or when the location is unknown, ads load only with personalized
				// consent, and an unknown status opens the form. A non-personalized status loads
				// nothing. Outside the EEA ads always load.
				if (isInEurope) {
					if (consentStatus == ConsentStatus.PERSONALIZED){
						loadAds();
					} else if (consentStatus == ConsentStatus.UNKNOWN){
						initForm();
					}
				} else {
					loadAds();
				}
			}

			// A failed consent lookup loads no ads.
			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
			}
		});
	}

	public void initForm() {
		URL privacyUrl = null;
		try {
			// If the URL cannot be parsed, the form is built with a null privacy URL.
			privacyUrl = new URL("http://watten.example/contact.html");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Shows the form as soon as it has loaded.
						showForm();
					}

					@Override
					public void onConsentFormOpened() {
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus,Boolean userPrefersAdFree) {
						// Choosing the ad-free option starts the purchase; otherwise ads load only
						// with personalized consent.
						if (userPrefersAdFree){
							deactivateAd();
						}else{
							if (consentStatus == ConsentStatus.PERSONALIZED){
								loadAds();
							}
						}

					}

					@Override
					public void onConsentFormError(String errorDescription) {
					}
				})
				.withPersonalizedAdsOption()
				.withAdFreeOption()
				.build();
		form.load();
	}

	private void showForm() {
		if (form != null) {
			form.show();
		}
	}

    /**
     * Ensures loadAds requests ads only once, even if consent and form callbacks both call it.
     */
    private boolean loadedads;

	private void loadAds() {
        if (!loadedads) {

			loadedads = true;
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			mInterstitialAd.loadAd(new AdRequest.Builder().build());

			// Reloads the interstitial after each close, so the next showad has one ready.
			mInterstitialAd.setAdListener(new AdListener() {
				public void onAdClosed() {
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
		}
	}
}
