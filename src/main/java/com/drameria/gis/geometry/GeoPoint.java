/*
 * Mutable 2D point with public x and y that gives Euclidean and squared distances, value equality,
 * and a hash built from the bit patterns of both coordinates.
 */
package com.drameria.gis.geometry;

import com.drameria.util.MathEx;

public class GeoPoint {

	public double x, y;
	
	public GeoPoint() {
	}
	
	public GeoPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public GeoPoint(GeoPoint p) {
		this(p.x, p.y);
	}
	
	/**
	 * The static form subtracts the second point from the first; squaring makes the order of the
	 * points irrelevant.
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		x1 -= x2;
		y1 -= y2;
		return MathEx.sqrt(x1*x1 + y1*y1);
	}
	
	public double distance(double px, double py) {
		px -= getX();
		py -= getY();
		return MathEx.sqrt(px * px + py * py);
	}
	
	public double distance(GeoPoint pt) {
		double px = pt.getX() - this.getX();
		double py = pt.getY() - this.getY();
		return MathEx.sqrt(px * px + py * py);
	}
	
	/**
	 * The squared distances skip the square root, which is enough when only comparing distances.
	 */
	public static double distanceSq(double x1, double y1, double x2, double y2) {
		x1 -= x2;
		y1 -= y2;
		return (x1 * x1 + y1 * y1);
	}
	
	public double distanceSq(double px, double py) {
		px -= this.getX();
		py -= this.getY();
		return (px * px + py * py);
	}
	
	public double distanceSq(GeoPoint pt) {
		double px = pt.getX() - this.getX();
		double py = pt.getY() - this.getY();
		return (px * px + py * py);
	}
	
	/**
	 * Coordinates are compared with ==, so a NaN coordinate never matches; arguments that are not
	 * a GeoPoint fall back to Object identity.
	 */
	public boolean equals(Object obj) {
		boolean equals;
		if (obj instanceof GeoPoint) {
			GeoPoint other = (GeoPoint) obj;
			equals =  (this.getX() == other.getX()) && (this.getY() == other.getY());
		} else {	
			equals = super.equals(obj);
		}
		return equals;
	}
	
	public double getX() {
		return this.x;
	}
	
	public double getY() {
		return this.y;
	}
	
	/**
	 * XORs the 64-bit pattern of x with 31 times that of y, then folds the high and low 32 bits
	 * together.
	 */
	public int hashCode() {
		long bits = Double.doubleToLongBits(getX());
		bits ^= Double.doubleToLongBits(getY()) * 31;
		return (((int) bits) ^ ((int) (bits >> 32)));
	}
	
	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	public void setLocation(GeoPoint p) {
		setLocation(p.getX(), p.getY());
	}
	
	/**
	 * Prints x before y, so a GeoLatLng prints as lng,lat.
	 */
	public String toString() {
		return x + "," + y;
	}

}
