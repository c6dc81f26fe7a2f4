/*
 * Plain data holder for a route answer, as EngineExample reads it: the whole line plus one or more
 * routes made of described steps.
 */
package com.drameria.gis;

import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoPolyline;

/**
 * A route result: the whole line, and per route its steps, each ending at lastLatLng.
 * Distances are in metres.
 */
public class MapDirection {

	public static class MapRoute {
		/**
		 * Length of the whole route in metres; each step holds its own length as well.
		 */
		public int distance;
		public MapStep[] steps;
	}

	public static class MapStep {
		public String description;
		public int distance;
		public GeoLatLng lastLatLng;
	}

	public GeoPolyline polyline;

	public MapRoute[] routes;
}
