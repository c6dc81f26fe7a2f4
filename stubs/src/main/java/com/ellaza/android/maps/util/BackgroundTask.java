package com.ellaza.android.maps.util;

/** Stands in for the maps SDK's BackgroundTask: runs doInBackground on a daemon thread. */
public abstract class BackgroundTask {
	protected abstract Object doInBackground(Object... args);

	public final void execute(Object... args) {
		Thread thread = new Thread(() -> doInBackground(args));
		thread.setDaemon(true);
		thread.start();
	}
}
