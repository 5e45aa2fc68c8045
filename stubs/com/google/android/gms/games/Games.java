// Stand-in for the games service's client entry point. The work is done by GamesHost, the
// service's stand-in; the screens that these intents name are the games app's own (host UI).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final String EXTRA_PLAYER_IDS = "players";
    public static final String EXTRA_INVITATIONS = "invitations";

    public static final RealTimeMultiplayerApi RealTimeMultiplayer = new RealTimeMultiplayerApi();
    public static final InvitationsApi Invitations = new InvitationsApi();
    public static final PlayersApi Players = new PlayersApi();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    public static final class RealTimeMultiplayerApi {
        /**
         * minPlayers and maxPlayers are ignored; the real intent passes them to the picker screen.
         */
        public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
            return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
        }

        /**
         * minParticipants is ignored; the real intent passes it to the waiting room.
         */
        public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipants) {
            return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                    .putExtra(Multiplayer.EXTRA_ROOM, room);
        }

        public void create(GoogleApiClient client, RoomConfig config) {
            GamesHost.create(client, config);
        }

        public void join(GoogleApiClient client, RoomConfig config) {
            GamesHost.join(client, config);
        }

        public void declineInvitation(GoogleApiClient client, String invitationId) {
            GamesHost.decline(client, invitationId);
        }

        public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
            GamesHost.leave(client, listener, roomId);
        }

        /**
         * The callback is ignored, so onRealTimeMessageSent never fires, unlike the real API,
         * which reports the delivery of each message.
         */
        public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
                byte[] message, String roomId, String recipientParticipantId) {
            return GamesHost.send(client, message, roomId, recipientParticipantId);
        }
    }

    public static final class InvitationsApi {
        public Intent getInvitationInboxIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS")
                    .putParcelableArrayListExtra(EXTRA_INVITATIONS, GamesHost.inbox(client));
        }

        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            GamesHost.registerInvitationListener(client, listener);
        }
    }

    public static final class PlayersApi {
        public String getCurrentPlayerId(GoogleApiClient client) {
            return GamesHost.player(client).id;
        }
    }

    public static final class AchievementsApi {
        public void unlock(GoogleApiClient client, String id) {
            GamesHost.player(client).achievements.add(id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}
