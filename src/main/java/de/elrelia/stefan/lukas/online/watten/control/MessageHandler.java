/*
 * Decodes real-time game messages and hands each one to the view or the activity, choosing the
 * action by the first byte, the message type. Most game-state types are answered with the one-byte
 * type-16 reply, which the peer's handler passes to view.setReady. Type 1 is a version handshake.
 * When the versions are equal, the two participant ids are compared to decide which side starts
 * the game. The handshake only acts after setMMyId has stored this device's id. Types 30 to 32
 * drop the type byte and pass the rest of the bytes to the activity.
 */
package de.elrelia.stefan.lukas.online.watten.control;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import de.elrelia.stefan.lukas.online.watten.WattenOnlineActivity;
import de.elrelia.stefan.lukas.online.watten.view.WattenView;

public class MessageHandler {
	private WattenOnlineActivity main;
	private WattenView view;
	private String mMyId;
	/**
	 * One-byte reply of type 16. The same array is sent each time a received message is answered.
	 */
	private byte[] ready = new byte[] { 16 };

	public MessageHandler(WattenOnlineActivity main, WattenView view) {
		this.main = main;
		this.view = view;
	}

	public void incomingMessage(RealTimeMessage rtm) {

		byte[] message = rtm.getMessageData();
		// An empty message is dropped here, so reading message[0] below cannot go out of bounds.
		if (message.length < 1)
			return;

		// the first byte is the message type
		Log.d(WattenOnlineActivity.TAG, "case: " + message[0]);
		switch (message[0]) {
		case 1:
			// A type-1 message of any other length is ignored and gets no reply.
			if (message.length == 2) {
				// Type 1 carries the sender's game version in its second byte. If the peer's
				// version is newer, the peer is told (type 2), this session ends and the user is
				// asked to update.
				if (message[1] > WattenOnlineActivity.GAME_VERSION) {
					main.sendData(new byte[] { 2 });
					// wait before calling update
					long actualTime = System.currentTimeMillis();
					// Spins on the system clock for about 1000 ms, which blocks the calling thread
					// before the session is ended.
					while (System.currentTimeMillis() - actualTime < 1000) {

					}
					main.userWishesToExit();
					main.pleaseUpdate();
				} else if (message[1] == WattenOnlineActivity.GAME_VERSION) {
					// While mMyId is null, an equal-version handshake is ignored.
					if (mMyId != null && rtm != null
							&& rtm.getSenderParticipantId() != null) {
						String player1 = rtm.getSenderParticipantId();
						// Uses lexicographic String order. For example, sender "a" and own id "b"
						// give newPlayerGame(true). The peer compares the same two ids the other
						// way round and gets the opposite result.
						if (player1.compareTo(mMyId) < 0) {
							Log.d(WattenOnlineActivity.TAG, "i fang o");
							view.newPlayerGame(true);
						} else {
							Log.d(WattenOnlineActivity.TAG, "du fangst o");
							view.newPlayerGame(false);

						}
					}
				}
			}
			break;
		case 2:
			// Type 2 comes from a peer that saw our version as older. We return to the menu and
			// report that the opponent is updating.
			view.setMenue();
			main.opponentUpdates();
			break;
		case 10:
			// The payload is applied only when the length is exactly 2, but the ready reply is
			// sent either way.
			if (message.length == 2)
				view.setRandom6(message[1]);
			main.sendData(ready);
			break;
		case 12:
			if (message.length == 2)
				view.setComputerWannachange(message[1]);
			main.sendData(ready);
			break;
		case 15:
			if (message.length == 2)
				view.playCard(message[1]);
			main.sendData(ready);
			break;
		case 17:
			if (message.length == 2)
				view.setStich(message[1]);
			main.sendData(ready);
			break;
		case 11:
			// Type 11 carries ten payload bytes, so its full length is 11.
			if (message.length == 11)
				view.setRandoms(message[1], message[2], message[3], message[4],
						message[5], message[6], message[7], message[8],
						message[9], message[10]);
			main.sendData(ready);
			break;
		case 14:
			if (message.length == 2)
				view.setColour(message[1]);
			main.sendData(ready);
			break;
		case 19:
			if (message.length == 1)
				view.cFragtGehen();
			main.sendData(ready);
			break;
		case 20:
			if (message.length == 2)
				view.setCGeht(message[1]);
			main.sendData(ready);
			break;
		case 13:
			if (message.length == 2)
				view.setSchlag(message[1]);
			main.sendData(ready);
			break;
		case 18:
			// Type 18 is handled without sending the ready reply.
			if (message.length == 1)
				view.areYouReady();
			break;
		case 16:
			// Type 16 is itself the reply and is not answered. Answering it would make the two
			// handlers echo each other without end.
			if (message.length == 1)
				view.setReady();
			break;
		case 21:
			if (message.length == 1) {
				// Type 21 needs a one-byte message and ends the game in three steps: onDeath, then
				// back to the menu, then showEnd.
				main.onDeath();
				view.setMenue();
				main.showEnd();
			}
			break;
		case 30:
			// Copies bytes 1 to the end. A type-30 message of length 1 yields an empty array.
			byte[] my_Message = new byte[message.length - 1];
			for (int cc = 1; cc < message.length; cc++) {
				my_Message[cc - 1] = message[cc];
			}
			main.zeigeNachricht(my_Message);
			break;
		case 31:
			byte[] my_Anfrage = new byte[message.length - 1];
			for (int cc = 1; cc < message.length; cc++) {
				my_Anfrage[cc - 1] = message[cc];
			}
			main.zeigeAnfrage(my_Anfrage);
			break;
		case 32:
			byte[] my_AnfrageJA = new byte[message.length - 1];
			for (int cc = 1; cc < message.length; cc++) {
				my_AnfrageJA[cc - 1] = message[cc];
			}
			main.zeigeAnfrageAngenommen(my_AnfrageJA);
		default:
			break;
		}
	}

	/**
	 * Stores this device's participant id. It is used only by the type-1 comparison.
	 */
	public void setMMyId(String mMyId) {
		this.mMyId = mMyId;
	}

	/**
	 * Clears the id, so later equal-version handshakes do nothing until it is set again.
	 */
	public void resetMMyId() {
		this.mMyId = null;
	}
}
