// Stand-in for the games service's leaderboards: keeps each player's best score per board.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.GamesHost;

import java.util.Map;

public final class Leaderboards {

    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, Long> scores = GamesHost.playerOf(client.getContext()).scores;
        synchronized (scores) {
            Long best = scores.get(leaderboardId);
            // A higher score always wins in this stub, while a real board can be set so that lower
            // is better.
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int collection) {
        // Span and collection are ignored here, unlike the real call.
        Map<String, Long> scores = GamesHost.playerOf(client.getContext()).scores;
        final Long best;
        synchronized (scores) {
            best = scores.get(leaderboardId);
        }
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            public LeaderboardScore getScore() {
                return best == null ? null : new LeaderboardScore(best);
            }
        });
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
    }
}
