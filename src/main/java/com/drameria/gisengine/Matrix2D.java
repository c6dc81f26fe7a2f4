package com.drameria.gisengine;

public class Matrix2D {

	// 65536 is 1.0 in fixed point
	public static Matrix2D IDENTITY= new Matrix2D(65536, 65536, 0, 0, 0, 0);

	/**
	 * Values are fixed point with 65536 as 1.0. They are combined through FixedMath.multiply and
	 * divide.
	 */
	public int sx = 0;
	public int sy = 0;
	public int rx = 0;
	public int ry = 0;
	public int tx = 0;
	public int ty = 0;


	/**
	 * Creates an identity matrix.
	 */
	public Matrix2D() {
		sy= 65536;
		sx= 65536;
	}

	/**
	 * Creates a matrix with the specified parameters.
	 * @param sx specifies the horizontal scaling of the matrix
	 * @param sy specifies the vertical scaling of the matrix
	 * @param rx specifies the vertical shear transformation of the matrix
	 * @param ry specifies the horizontal shear transformation of the matrix
	 * @param tx specifies the horizontal translation transformation of the matrix
	 * @param ty specifies the vertical translation transformation of the matrix
	 */
	public Matrix2D(int sx, int sy, int rx, int ry, int tx, int ty) {
		this.setTransform(sx, sy, rx, ry, tx, ty);
	}

	/**
	 * Creates a matrix with the specified parameters.
	 * @param src the transformation settings to copy into this object
	 */
	public Matrix2D(Matrix2D src) {
		this.setTransform(src.sx, src.sy, src.rx, src.ry, src.tx, src.ty);
	}

	/**
	 * Returns the determinant value for the matrix settings of this object.
	 * @return the determinant value
	 */
	private int determinant() {
		return FixedMath.multiply(sx, sy) - FixedMath.multiply(rx, ry);
	}

	/**
	 * Inverts this matrix.  If the determinant is 0, the matrix is reset
	 * to the identity instead.
	 * @return this matrix
	 */
	public Matrix2D invert() {
		int det = determinant();
		// A singular matrix silently becomes the identity instead of throwing, so callers cannot
		// tell an inversion failed.
		if (det == 0)
			setIdentity();
		else {
			setTransform(FixedMath.divide(sy, det), FixedMath.divide(sx, det), - FixedMath.divide(rx, det),
					- FixedMath.divide(ry, det), FixedMath.divide(FixedMath.multiply(ty,ry) - FixedMath.multiply(tx,sy), det),
					- FixedMath.divide(FixedMath.multiply(ty,sx) - FixedMath.multiply(tx,rx), det));
		}
		return this;
	}

	/**
	 * Concatenates a rotation matrix with this matrix's current transformations.
	 * @param theta amount of rotation to add to this matrix
	 * @return this matrix
	 */
	public Matrix2D rotate(int theta) {
		int st = FixedMath.sin(theta);
		int ct = FixedMath.cos(theta);

		// Builds a pure rotation and concatenates it onto this matrix, modifying this matrix.
		Matrix2D rot= new Matrix2D(ct, ct, st, -st, 0, 0);
		return this.concatenate(rot);
	}
	
	/**
	 * Concatenates a translation matrix with this matrix's current transformations.
	 * @param tx the amount of horizontal translation to add to this matrix
	 * @param ty the amount of vertical translation to add to this matrix
	 * @return this matrix
	 */
	public Matrix2D translate(int tx, int ty) {
		// The offsets are added to tx and ty directly and are not scaled or sheared by the current
		// matrix. Example: an identity matrix translated by (5, 7) gets tx = 5 and ty = 7.
		this.tx= this.tx+tx;
		this.ty= this.ty+ty;
		return this;
	}
	
	/**
	 * Concatenates the given matrix with this one and sets the transformation
	 * parameters to the result of the concatenation.
	 * @param other - the matrix to concatenate with
	 * @return this matrix
	 */
	public Matrix2D concatenate(Matrix2D other) {
		// Applies other after this matrix. The new translation is this translation mapped through
		// other's scale and shear, plus other's translation. All six values are computed before any
		// field is overwritten.
		int nsx= FixedMath.multiply(other.sx, this.sx) + FixedMath.multiply(other.ry, this.rx);
		int nsy= FixedMath.multiply(other.rx, this.ry) + FixedMath.multiply(other.sy, this.sy);
		int nrx= FixedMath.multiply(other.rx, this.sx) + FixedMath.multiply(other.sy, this.rx);
		int nry= FixedMath.multiply(other.sx, this.ry) + FixedMath.multiply(other.ry, this.sy);
		int ntx= FixedMath.multiply(other.sx, this.tx) + FixedMath.multiply(other.ry, this.ty) + other.tx;
		int nty= FixedMath.multiply(other.rx, this.tx) + FixedMath.multiply(other.sy, this.ty) + other.ty;
		this.setTransform(nsx, nsy, nrx, nry, ntx, nty);
		return this;
	}

	/**
	 * Resets the matrix to the identity transform state.
	 */
	public void setIdentity() {
		// 65536 on the diagonal is 1.0 scale. The shear and translation are zero.
		setTransform(65536, 65536, 0, 0, 0, 0);
	}

	/**
	 * Sets this transformation to the specified matrix parameter values.
	 * @param sx the horizontal scaling
	 * @param sy the vertical scaling
	 * @param rx the rx shear value
	 * @param ry the ry shear value
	 * @param tx the horizontal translation
	 * @param ty the vertical translation
	 */
	public void setTransform(int sx, int sy, int rx, int ry, int tx, int ty) {
		this.sx= sx;
		this.sy= sy;
		this.rx= rx;
		this.ry= ry;
		this.tx= tx;
		this.ty= ty;
	}

	/**
	 * Returns whether this is an identity (non-transformed) matrix.
	 * @return true if this is an identity matrix
	 */
	public boolean isIdentity() {
		return (sx == 65536) && (sy == 65536) && (rx == 0) 
		&& (ry == 0) && (tx == 0) && (ty == 0);
	}

	/**
	 * Returns the hash code for this object.
	 */
	@Override
	public int hashCode() {
		// Depends only on the six fields, so matrices that are equal under equals() hash alike.
		return (((rx<<ry+24)<<sx+20)<<sy+16)<<tx+8<<ty+4;
	}
	
	/**
	 * Compares this transformation to the specified object.
	 * @return true if these two objects have identical matrix
	 * transformation settings
	 */
	@Override
	public boolean equals(final Object o) {
		boolean isEqual = false;
		if (o instanceof Matrix2D) {
			Matrix2D that = (Matrix2D) o;
			if (that != null) {
				isEqual = (that.rx == rx) && (that.ry == ry) && 
				          (that.sx == sx) && (that.sy == sy) &&
				          (that.tx == tx) && (that.ty == ty) ;
			}
		}
		return isEqual;
	}

	/**
	 * Returns a string representation of this transformation matrix.
	 * @return a string representing this transformation matrix
	 */
	@Override
	public String toString() {
		// Each field is wrapped in a FixedNumber for printing.
		return " Matrix(sx,sy,rx,ry,tx,ty)=("+ (new FixedNumber(sx)) + "," + 
				(new FixedNumber(sy)) + "," + (new FixedNumber(rx)) + "," + 
				(new FixedNumber(ry)) + "," + (new FixedNumber(tx)) + "," + 
				(new FixedNumber(ty)) + ")";
	}
}
