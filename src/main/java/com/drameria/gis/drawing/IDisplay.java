/*
 * Contract for a display: an event-thread check, queuing of runnables, and the display width and
 * height.
 */
package com.drameria.gis.drawing;

public interface IDisplay {

	public boolean isEdt();
	
	public void callSerially(Runnable r);
	
	public int getDisplayWidth();
	
	public int getDisplayHeight();
	
}
