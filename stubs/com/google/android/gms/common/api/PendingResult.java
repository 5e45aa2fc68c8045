// Stand-in for Google Play services' PendingResult: hands its result to the callback on the main
// thread.
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesHost;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        GamesHost.post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
