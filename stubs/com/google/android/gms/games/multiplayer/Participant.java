// Stand-in for the games service's Participant: one player's place in a room, as seen when the
// room was reported.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain value class whose fields, including the connected flag, are fixed at construction,
 * whereas the games service's Participant is an interface whose objects the service supplies.
 */
public final class Participant implements Parcelable {
    private final String participantId;
    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;
    private final boolean connected;

    public Participant(String participantId, String playerId, String displayName, Uri iconImageUri,
            boolean connected) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
        this.connected = connected;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public boolean isConnectedToRoom() {
        return connected;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(participantId);
        out.writeString(playerId);
        out.writeString(displayName);
        out.writeParcelable(iconImageUri, flags);
        out.writeInt(connected ? 1 : 0);
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        public Participant createFromParcel(Parcel in) {
            return new Participant(in.readString(), in.readString(), in.readString(),
                    in.readParcelable(Uri.class.getClassLoader(), Uri.class), in.readInt() == 1);
        }

        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
