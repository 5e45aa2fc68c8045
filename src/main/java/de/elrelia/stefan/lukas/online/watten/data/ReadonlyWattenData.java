/*
 * Declares a single method, isRunning, that reports a boolean running state.
 */
package de.elrelia.stefan.lukas.online.watten.data;

public interface ReadonlyWattenData {
	
	public boolean isRunning();

}
