// Stand-in for the games service's server, which can't be had here. It holds the player that the
// host registered for each device (one Context each), the real-time rooms, invitations, scores and
// achievements, and relays between the devices of this process. It decides nothing for the
// players. Callbacks run on the main thread, as the real service's do.
package com.google.android.gms.games;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays the games server for every device in one process, keyed by each device's Context. Players,
 * rooms and invitations live in static maps guarded by the class lock, and every callback is
 * posted to the main looper. Devices sign in with signIn. Rooms are built by create and join, and
 * ended by leave, signOut or loseConnection. send relays bytes to one connected member, and reset
 * clears every map between runs. Unlike the real service, it never counts players against the
 * auto-match criteria.
 */
public final class GamesHost {

    public static final class Player {
        public final String id;
        public final String name;
        public final String email;
        public final Uri picture;
        public final Map<String, Long> scores = new HashMap<String, Long>();
        public final Set<String> achievements = Collections.synchronizedSet(new HashSet<String>());
        final List<Invitation> inbox = new ArrayList<Invitation>();
        OnInvitationReceivedListener invitationListener;
        GoogleApiClient client;

        Player(String id, String name, String email, Uri picture) {
            this.id = id;
            this.name = name;
            this.email = email;
            this.picture = picture;
        }
    }

    private static final class Member {
        final Player player;
        final String participantId;
        RoomConfig config;
        boolean connected;

        Member(Player player, String participantId) {
            this.player = player;
            this.participantId = participantId;
        }
    }

    private static final class ServerRoom {
        final String id;
        final List<Member> members = new ArrayList<Member>();
        final boolean autoMatch;

        ServerRoom(String id, boolean autoMatch) {
            this.id = id;
            this.autoMatch = autoMatch;
        }
    }

    static final int STATUS_ROOM_GONE = 6002;

    private static final Map<Context, Player> devices = new HashMap<Context, Player>();
    private static final Map<String, ServerRoom> rooms = new HashMap<String, ServerRoom>();
    private static final Map<String, ServerRoom> invitations = new HashMap<String, ServerRoom>();
    private static int nextId;

    /** The host's part: the player signed in on this device. Returns the player id. */
    public static synchronized String register(Context device, String name, String email, Uri picture) {
        Player player = new Player("player" + (++nextId), name, email, picture);
        devices.put(device, player);
        return player.id;
    }

    public static synchronized Player playerOf(Context device) {
        return devices.get(device);
    }

    /** The host's part: this device loses its connection to the rooms it is in. */
    public static synchronized void loseConnection(Context device) {
        Player player = devices.get(device);
        for (ServerRoom room : new ArrayList<ServerRoom>(rooms.values())) {
            Member me = member(room, player);
            if (me != null && me.connected) {
                drop(room, me);
                final RoomConfig config = me.config;
                final Room snapshot = snapshot(room);
                post(new Runnable() {
                    public void run() {
                        config.statusListener.onDisconnectedFromRoom(snapshot);
                    }
                });
            }
        }
    }

    public static synchronized void reset() {
        devices.clear();
        rooms.clear();
        invitations.clear();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static synchronized boolean signIn(GoogleApiClient client) {
        Player player = devices.get(client.getContext());
        if (player == null) {
            return false;
        }
        player.client = client;
        return true;
    }

    public static synchronized void signOut(GoogleApiClient client) {
        Player player = player(client);
        if (player == null) {
            return;
        }
        loseConnection(client.getContext());
        player.client = null;
        player.invitationListener = null;
    }

    static synchronized Player player(GoogleApiClient client) {
        Player player = devices.get(client.getContext());
        return player != null && player.client == client ? player : null;
    }

    static synchronized Player playerById(String id) {
        for (Player player : devices.values()) {
            if (player.id.equals(id)) {
                return player;
            }
        }
        return null;
    }

    static synchronized void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        player(client).invitationListener = listener;
    }

    static synchronized ArrayList<Invitation> inbox(GoogleApiClient client) {
        return new ArrayList<Invitation>(player(client).inbox);
    }

    static synchronized void create(GoogleApiClient client, final RoomConfig config) {
        Player me = player(client);
        ServerRoom room = null;
        // Auto-match in this stub ignores the minimum and maximum in the criteria. Any auto-match
        // room with exactly one connected member that this player is not already in is taken, so
        // matched rooms fill at two.
        if (config.invitees.isEmpty() && config.autoMatchCriteria != null) {
            for (ServerRoom waiting : rooms.values()) {
                if (waiting.autoMatch && connectedCount(waiting) == 1 && member(waiting, me) == null) {
                    room = waiting;
                    break;
                }
            }
        }
        boolean matched = room != null;
        if (!matched) {
            room = new ServerRoom("room" + (++nextId), config.autoMatchCriteria != null);
            rooms.put(room.id, room);
        }
        Member creator = add(room, me, config);
        final Room created = snapshot(room);
        post(new Runnable() {
            public void run() {
                config.updateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, created);
            }
        });
        if (matched) {
            connect(room, creator);
            return;
        }
        for (String playerId : config.invitees) {
            final Player invitee = playerById(playerId);
            if (invitee == null) {
                continue;
            }
            Member invited = new Member(invitee, "p" + (++nextId));
            room.members.add(invited);
            final Invitation invitation = new Invitation("inv" + (++nextId), participant(creator));
            invitations.put(invitation.getInvitationId(), room);
            invitee.inbox.add(invitation);
            final OnInvitationReceivedListener listener = invitee.invitationListener;
            if (listener != null) {
                post(new Runnable() {
                    public void run() {
                        listener.onInvitationReceived(invitation);
                    }
                });
            }
            statusToOthers(room, invited, "invited");
        }
    }

    static synchronized void join(GoogleApiClient client, final RoomConfig config) {
        Player me = player(client);
        final ServerRoom room = takeInvitation(me, config.invitationId);
        if (room == null || connectedCount(room) == 0) {
            post(new Runnable() {
                public void run() {
                    config.updateListener.onJoinedRoom(STATUS_ROOM_GONE, null);
                }
            });
            return;
        }
        Member member = member(room, me);
        member.config = config;
        final Room joined = snapshot(room);
        post(new Runnable() {
            public void run() {
                config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, joined);
            }
        });
        connect(room, member);
    }

    static synchronized void decline(GoogleApiClient client, String invitationId) {
        ServerRoom room = takeInvitation(player(client), invitationId);
        if (room != null) {
            Member member = member(room, player(client));
            room.members.remove(member);
            statusToOthers(room, member, "declined");
        }
    }

    static synchronized void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        ServerRoom room = rooms.get(roomId);
        Member me = room == null ? null : member(room, player(client));
        if (me != null && me.connected) {
            drop(room, me);
        }
        post(new Runnable() {
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    static synchronized int send(GoogleApiClient client, byte[] message, String roomId, String recipientId) {
        ServerRoom room = rooms.get(roomId);
        Member sender = room == null ? null : member(room, player(client));
        if (sender == null || !sender.connected) {
            return -1;
        }
        for (Member recipient : room.members) {
            if (recipient.connected && recipient.participantId.equals(recipientId)) {
                final RealTimeMessage rtm = new RealTimeMessage(sender.participantId,
                        Arrays.copyOf(message, message.length));
                final RoomConfig config = recipient.config;
                post(new Runnable() {
                    public void run() {
                        config.messageListener.onRealTimeMessageReceived(rtm);
                    }
                });
                return ++nextId;
            }
        }
        return -1;
    }

    private static ServerRoom takeInvitation(Player player, String invitationId) {
        for (Invitation invitation : player.inbox) {
            if (invitation.getInvitationId().equals(invitationId)) {
                player.inbox.remove(invitation);
                return invitations.remove(invitationId);
            }
        }
        return null;
    }

    private static Member add(ServerRoom room, Player player, RoomConfig config) {
        Member member = new Member(player, "p" + (++nextId));
        member.config = config;
        member.connected = true;
        room.members.add(member);
        return member;
    }

    /** The member is in: everyone hears of it, and once two are connected the room is. */
    private static void connect(ServerRoom room, Member member) {
        member.connected = true;
        final Room snapshot = snapshot(room);
        final RoomConfig config = member.config;
        post(new Runnable() {
            public void run() {
                config.statusListener.onConnectedToRoom(snapshot);
            }
        });
        statusToOthers(room, member, "joined");
        statusToOthers(room, member, "connected");
        // The room is reported connected as soon as two members are connected, whatever the
        // criteria asked for.
        if (connectedCount(room) >= 2) {
            for (Member m : room.members) {
                if (m.connected) {
                    final RoomConfig c = m.config;
                    post(new Runnable() {
                        public void run() {
                            c.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, snapshot);
                        }
                    });
                }
            }
        }
    }

    private static void drop(ServerRoom room, Member member) {
        member.connected = false;
        statusToOthers(room, member, "left");
        statusToOthers(room, member, "disconnected");
        if (connectedCount(room) == 0) {
            rooms.remove(room.id);
            for (Member m : room.members) {
                // Invitations to a room that has emptied are taken out of the inbox silently here.
                // onInvitationRemoved is never called, whereas the real service reports a removed
                // invitation through it.
                for (Invitation invitation : new ArrayList<Invitation>(m.player.inbox)) {
                    if (invitations.get(invitation.getInvitationId()) == room) {
                        m.player.inbox.remove(invitation);
                        invitations.remove(invitation.getInvitationId());
                    }
                }
            }
        }
    }

    private static void statusToOthers(ServerRoom room, Member about, final String what) {
        final Room snapshot = snapshot(room);
        final List<String> ids = new ArrayList<String>();
        ids.add(about.participantId);
        for (Member m : room.members) {
            if (m != about && m.connected) {
                final RoomConfig c = m.config;
                post(new Runnable() {
                    public void run() {
                        if (what.equals("invited")) {
                            c.statusListener.onPeerInvitedToRoom(snapshot, ids);
                        } else if (what.equals("declined")) {
                            c.statusListener.onPeerDeclined(snapshot, ids);
                        } else if (what.equals("joined")) {
                            c.statusListener.onPeerJoined(snapshot, ids);
                        } else if (what.equals("connected")) {
                            c.statusListener.onPeersConnected(snapshot, ids);
                        } else if (what.equals("left")) {
                            c.statusListener.onPeerLeft(snapshot, ids);
                        } else {
                            c.statusListener.onPeersDisconnected(snapshot, ids);
                        }
                    }
                });
            }
        }
    }

    private static Member member(ServerRoom room, Player player) {
        for (Member m : room.members) {
            if (m.player == player) {
                return m;
            }
        }
        return null;
    }

    private static int connectedCount(ServerRoom room) {
        int count = 0;
        for (Member m : room.members) {
            if (m.connected) {
                count++;
            }
        }
        return count;
    }

    private static Participant participant(Member m) {
        return new Participant(m.participantId, m.player.id, m.player.name, m.player.picture, m.connected);
    }

    private static Room snapshot(ServerRoom room) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        for (Member m : room.members) {
            participants.add(participant(m));
        }
        return new Room(room.id, participants);
    }
}
