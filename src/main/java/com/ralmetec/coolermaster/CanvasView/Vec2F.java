/*
 * Mutable 2D float vector whose arithmetic methods change this instance in place; only normalizeTo
 * returns a new vector, and the two equalsTo overloads compare by Euclidean distance rather than
 * exact equality.
 */
package com.ralmetec.coolermaster.CanvasView;

public class Vec2F {
	public float x;
	public float y;

	public Vec2F(float dx, float dy){
		this.x = dx;
		this.y = dy;
	}
	
	public Vec2F(float dx, float dy, float desiredLength) {
		this(dx, dy);
		setLength(desiredLength);
	}
	
	public Vec2F(Vec2F o, float desiredLength) {
		this(o.x, o.y, desiredLength);
	}
	
	/**
	 * Keeps the direction and multiplies both components by desiredLength over the current length;
	 * (3, 4) set to 10 gives factor 2 and becomes (6, 8).
	 */
	public void setLength(float desiredLength) {
		float length = (float)Math.sqrt(this.x*this.x + this.y*this.y);
		float multFactor = desiredLength / length;
		x *= multFactor;
		y *= multFactor;
 	}
	
	public void add(Vec2F b) {
		x += b.x; y += b.y;
	}
	
	public void addX(int dx) {
		x += dx;
	}
	
	public void sub(Vec2F b) {
		x -= b.x; y -= b.y;
	}
	
	public void mul(float a) {
		x *= a; y *= a;
	}
	
	/**
	 * Squared length, avoiding the square root when only comparisons are needed.
	 */
	public float getLength2() {
		return x*x + y*y;
	}
	
	public float scalar(Vec2F b) {
		return x*b.x + y*b.y;
	}
	
	public boolean equalsTo(Vec2F b) {
		float dX = x - b.x;
		float dY = y - b.y;
		float len = (float) Math.sqrt(dX*dX + dY*dY);
		return len < 2.0f;
	}
	
	public boolean equalsTo(Vec2F b, float diff) {
		float dX = x - b.x;
		float dY = y - b.y;
		float len = (float) Math.sqrt(dX*dX + dY*dY);
		return len < diff;
	}
	
	/**
	 * Returns the unit vector pointing from this toward b; this (0, 0) and b (3, 4) give (0.6,
	 * 0.8).
	 */
	public Vec2F normalizeTo(Vec2F b) {
		float dX = x - b.x;
		float dY = y - b.y;
		float length = (float) Math.sqrt(dX*dX + dY*dY);
		return new Vec2F(-dX / length, -dY / length);
	}
}
