package com.ellaza.android.maps;

import android.app.Activity;

/** Stands in for the maps SDK's MapActivity: the Activity a MapView lives in. */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
