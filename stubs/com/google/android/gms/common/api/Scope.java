// Stand-in for Google Play services' OAuth Scope, handed to GoogleApiClient.Builder.addScope.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
