/*
 * Joins the shared WattenData to one UpdateableView and runs the Updater thread that refreshes
 * that view. Most other methods pass straight through to the data. setWattenView must be called
 * before startUpdater, because it creates the first Updater. The started flag is read and written
 * under the instance lock, so no Thread is started twice. After shutDown, newUpdater builds a new
 * thread, since a Thread that has finished cannot be started again.
 */
package de.elrelia.stefan.lukas.online.watten.control;

import de.elrelia.stefan.lukas.online.watten.data.WattenData;
import de.elrelia.stefan.lukas.online.watten.view.UpdateableView;

public class WattenControl {

	private final WattenData wattenData;

	private UpdateableView wattenView;

	private Updater updater;

	private boolean started;

	public WattenControl(WattenData wattenData) {
		this.wattenData = wattenData;
	}

	public void setWattenView(UpdateableView wattenView) {
		// A second call throws, so the first view and its Updater stay in place.
		if (this.wattenView != null)
			throw new IllegalArgumentException("view set twice");
		this.wattenView = wattenView;
		this.updater = new Updater(this);
	}

	public void shutDown() {
		synchronized (this) {
			wattenData.setRunning(false);
			this.started = false;
		}
	}

	public void newUpdater() {
		synchronized (this) {
			if (!this.started) {
				// Running must be true before start, or the new thread's loop would exit at once.
				wattenData.setRunning(true);
				updater = new Updater(this);
				updater.start();
				this.started = true;
			}
		}
	}

	public void startUpdater() {
		synchronized (this) {
			if (!this.started) {
				// Before setWattenView, updater is null. Unlike newUpdater, this method does not
				// set running, so the loop runs only if the data already reports running.
				updater.start();
				this.started = true;
			}
		}
	}

	public int getNumberOfGames() {
		return wattenData.getNumberOfGames();
	}

	public void setNumberOfGamesUp() {
		wattenData.setNumberOfGamesUp();
	}

	public void resetNumberOfGames() {
		wattenData.resetNumberOfGames();

	}

	public String getSchlag() {
		return wattenData.getSchlag();
	}

	public void setSchlag(String Schlag) {
		wattenData.setSchlag(Schlag);
	}

	public String getColour() {
		return wattenData.getColour();
	}

	public void setColour(String Colour) {
		wattenData.setColour(Colour);
	}

	public void setxModel(int width) {
		// Stores a fifth of the width. For example, 1080 gives 216, and the integer division drops
		// any remainder.
		wattenData.setxModel(width / 5);

	}

	public void setyModel(int height) {
		wattenData.setyModel(height / 5);

	}

	public int getxModel() {
		return wattenData.getxModel();
	}

	public int getyModel() {
		return wattenData.getyModel();
	}

	public WattenData getData() {
		return wattenData;
	}

	public UpdateableView getView() {
		return wattenView;
	}

}
