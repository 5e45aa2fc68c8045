// Stand-in for the games service's Room: the room and its participants as they were when it was
// reported.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A plain value class holding the list it was given, whereas the games service's Room is an
 * interface whose objects the service supplies.
 */
public final class Room implements Parcelable {
    private final String roomId;
    private final ArrayList<Participant> participants;

    public Room(String roomId, ArrayList<Participant> participants) {
        this.roomId = roomId;
        this.participants = participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(participants);
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.getPlayerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(roomId);
        out.writeTypedList(participants);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        public Room createFromParcel(Parcel in) {
            return new Room(in.readString(), in.createTypedArrayList(Participant.CREATOR));
        }

        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
