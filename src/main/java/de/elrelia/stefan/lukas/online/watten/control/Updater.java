/*
 * Background thread that keeps calling the view's update while the shared data reports running.
 */
package de.elrelia.stefan.lukas.online.watten.control;

class Updater extends Thread {

	private WattenControl control;

	Updater(WattenControl control) {
		this.control = control;
	}

	public void run() {
		while (control.getData().isRunning()) {
			control.getView().update();
		}
	}

}
