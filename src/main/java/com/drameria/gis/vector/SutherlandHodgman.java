/*
 * Makes four passes over the polyline, against the left, right, bottom and then top edge. Each
 * pass keeps the vertices on the inside of its edge and inserts a crossing point wherever a
 * segment enters or leaves. The output of one pass is the input of the next.
 */
package com.drameria.gis.vector;

import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.gis.geometry.GeoLatLngBounds;

import java.util.Vector;

/**
 * Clips a polyline to a lng/lat rectangle, one edge after the other (Sutherland-Hodgman). Parts
 * outside are replaced by points on the edge, so the result may run along the edge.
 */
public class SutherlandHodgman {

	/**
	 * x is longitude and y is latitude. Points on an edge count as inside.
	 */
	private final double minX, minY, maxX, maxY;

	public SutherlandHodgman(GeoLatLngBounds bounds) {
		minX = bounds.x;
		minY = bounds.y;
		maxX = bounds.x + bounds.width;
		maxY = bounds.y + bounds.height;
	}

	/**
	 * @param points GeoLatLng vertices
	 * @return the clipped GeoLatLng vertices
	 */
	public Vector ClipPline(Vector points) {
		for (int edge = 0; edge < 4; edge++) {
			Vector out = new Vector();
			for (int i = 0; i < points.size(); i++) {
				GeoLatLng e = (GeoLatLng) points.elementAt(i);
				// The first vertex has no predecessor, so it is kept only if it is inside, and no
				// crossing is added for it.
				GeoLatLng s = i > 0 ? (GeoLatLng) points.elementAt(i - 1) : null;
				if (inside(e, edge)) {
					if (s != null && !inside(s, edge)) {
						out.addElement(cross(s, e, edge));
					}
					out.addElement(e);
				} else if (s != null && inside(s, edge)) {
					out.addElement(cross(s, e, edge));
				}
			}
			// An empty result stays empty through the remaining passes.
			points = out;
		}
		return points;
	}

	private boolean inside(GeoLatLng p, int edge) {
		switch (edge) {
		case 0: return p.x >= minX;
		case 1: return p.x <= maxX;
		case 2: return p.y >= minY;
		default: return p.y <= maxY;
		}
	}

	/**
	 * Where s-e crosses the edge's line.
	 */
	private GeoLatLng cross(GeoLatLng s, GeoLatLng e, int edge) {
		if (edge < 2) {
			double x = edge == 0 ? minX : maxX;
			// GeoLatLng takes (y, x). One end is inside and the other is not, so e.x differs from
			// s.x. Example: s(x 0, y 0), e(x 10, y 20), minX 5 give y = 20*5/10 = 10.
			return new GeoLatLng(s.y + (e.y - s.y) * (x - s.x) / (e.x - s.x), x);
		}
		double y = edge == 2 ? minY : maxY;
		return new GeoLatLng(y, s.x + (e.x - s.x) * (y - s.y) / (e.y - s.y));
	}
}
