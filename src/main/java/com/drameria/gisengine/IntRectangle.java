package com.drameria.gisengine;

/**
 * IntRectangle defines a rectangle in the integer coordinate space
 */
public class IntRectangle {

	/**
	 * After set() these hold minX <= maxX and minY <= maxY. The no-argument constructor sets all
	 * four to -Integer.MAX_VALUE, which marks the empty rectangle.
	 */
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;

	/**
	 * Shared instance. set() changes the rectangle in place, so calling set() on EMPTY changes it
	 * for every holder.
	 */
	public static final IntRectangle EMPTY = new IntRectangle();

	/**
	 * Gets the maxY attribute of the IntRectangle object
	 *
	 * @return The maxY value
	 */
	public int getMaxY() {
		return maxY;
	}

	/**
	 * Creates an empty rectangle with all coordinates set to -Integer.MAX_VALUE
	 */
	public IntRectangle() {
		maxY = -Integer.MAX_VALUE;
		minY = -Integer.MAX_VALUE;
		maxX = -Integer.MAX_VALUE;
		minX = -Integer.MAX_VALUE;
	}

	/**
	 * Creates a new rectangle with coordinates taken from the parameters.
	 * <p>
	 * The arguments <code>x1</code> and <code>x2</code>
	 * are in no particular order.  The returned rectangle will have
	 * minX set to the minimum of <code>x1</code> and <code>x2</code>,
	 * maxX set to the maximum, and likewise for the <code>y</code> values.
	 *
	 * @param x1 The X coordinate of the first point.
	 * @param x2 The X coordinate of the second point.
	 * @param y1 The Y coordinate of the first point.
	 * @param y2 The Y coordinate of the second point.
	 */
	public IntRectangle(int x1, int y1, int x2, int y2) {
		set(x1, y1, x2, y2);
	}

	/**
	 * Sets the rectangle to contain the given coordinates.
	 *
	 * @param x1 the x coordinate of a corner of the rectangle
	 * @param x2 the x coordinate of another corner of the rectangle
	 * @param y1 the y coordinate of a corner of the rectangle
	 * @param y2 the y coordinate of another corner of the rectangle.
	 */
	public IntRectangle set(int x1, int y1, int x2, int y2) {
		// Corners may come in any order. For example, set(5, 2, 1, 8) gives minX 1, maxX 5, minY 2
		// and maxY 8.
		minX = FixedMath.min(x1, x2);
		maxX = FixedMath.max(x1, x2);
		minY = FixedMath.min(y1, y2);
		maxY = FixedMath.max(y1, y2);
		// Returns this so a new or reused rectangle can be set and used in one expression.
		return this;
	}

	/**
	 * Gets the minY attribute of the IntRectangle object
	 *
	 * @return The minY value
	 */
	public int getMinY() {
		return minY;
	}

	/**
	 * Gets the minX attribute of the IntRectangle object
	 *
	 * @return The minX value
	 */
	public int getMinX() {
		return minX;
	}

	/**
	 * Gets the maxX attribute of the IntRectangle object
	 *
	 * @return The maxX value
	 */
	public int getMaxX() {
		return maxX;
	}

	/**
	 * Gets the width attribute of the IntRectangle object
	 *
	 * @return The width value
	 */
	public int getWidth() {
		// There is no +1, so a rectangle with minX == maxX has width 0, and so does EMPTY.
		return maxX - minX;
	}

	/**
	 * Tests if this object is equal to another rectangle.
	 *
	 * @param o The object
	 * @return <code>true</code> if the rectangle are equal,
	 *         <code>false</code> otherwise.
	 */
	public boolean equals(Object o) {
		boolean rc = false;
		if (o instanceof IntRectangle) {
			IntRectangle w1 = (IntRectangle) o;
			// All four bounds must match, so two rectangles built from swapped corners are equal.
			rc = (w1 != null && w1.maxX == maxX && w1.minX == minX && w1.maxY == maxY && w1.minY == minY);
		}
		return rc;
	}

	/**
	 * Gets the height attribute of the IntRectangle object
	 *
	 * @return The height value
	 */
	public int getHeight() {
		return maxY - minY;
	}

	/**
	 * Gets the hashCode attribute of the IntRectangle object
	 *
	 * @return The hashCode value
	 */
	public int hashCode() {
		return minX & -65536 + minY & 0xffff;
	}

	/**
	 * Returns a string representation of this object.
	 *
	 * @return The string value
	 */
	public String toString() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("Rectangle (");
		// Each coordinate is wrapped in a FixedNumber and printed through its toString(), not as a
		// raw int.
		stringbuffer.append(new FixedNumber(minX));
		stringbuffer.append(",");
		stringbuffer.append(new FixedNumber(minY));
		stringbuffer.append(")-(");
		stringbuffer.append(new FixedNumber(maxX));
		stringbuffer.append(",");
		stringbuffer.append(new FixedNumber(maxY));
		stringbuffer.append(")");
		return stringbuffer.toString();
	}
}
