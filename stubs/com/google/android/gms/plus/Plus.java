// Stand-in for the Plus people and account calls: the signed-in player's name and e-mail, as the
// host registered them (GamesHost).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.GamesHost;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class Person {
        private final String displayName;

        Person(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            // A device with no registered player throws NullPointerException here, where the real
            // call returns null when no profile is available.
            return new Person(GamesHost.playerOf(client.getContext()).name);
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return GamesHost.playerOf(client.getContext()).email;
        }
    }
}
