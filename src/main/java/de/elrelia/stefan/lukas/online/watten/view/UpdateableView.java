/*
 * Declares one no-argument, no-result update method for view classes to implement.
 */
package de.elrelia.stefan.lukas.online.watten.view;

public interface UpdateableView {

	public void update();
}
