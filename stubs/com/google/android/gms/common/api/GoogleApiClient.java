// Stand-in for Google Play services' GoogleApiClient: connect() signs in the player that the
// host registered for this device (GamesHost.register) and calls onConnected on the main thread;
// with none it fails through onConnectionFailed. disconnect() signs out.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesHost;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        /**
         * Ignored here; the real builder adds the API to what connect() sets up.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * Also ignored; scopes play no part in signing in here.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private volatile boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        GamesHost.post(new Runnable() {
            public void run() {
                if (connected) {
                    return;
                }
                // Success depends only on GamesHost, and every failure reports SIGN_IN_REQUIRED
                // instead of the real client's range of error codes.
                if (GamesHost.signIn(GoogleApiClient.this)) {
                    connected = true;
                    callbacks.onConnected(null);
                } else {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            }
        });
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            GamesHost.signOut(this);
        }
    }

    public boolean isConnected() {
        return connected;
    }
}
