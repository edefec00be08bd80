/*
 * Moves a drawable image across a canvas at a fixed speed. Each particle starts at a given or
 * random point with a velocity of length 3 whose components start non-negative. update adds that
 * velocity to its top-left corner, and draw sets the image bounds to a rad-by-rad square there.
 */
package com.ralmetec.coolermaster.CanvasView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class DrawableParticle {
	public Vec2F coords;
	public Vec2F v;
	public Drawable img;
	private static Random rnd = new Random();
	private Paint brush;
	public int sizeDecreasement = 2;
	public int rad = 128;
	
	public DrawableParticle(int x, int y, Drawable img){
		// Shifts by rad/2 so the given point is the square's center; with rad 128, (200, 300)
		// becomes corner (136, 236).
		coords = new Vec2F(x - rad / 2, y - rad / 2);
		// Raw components are each 0 to 99, so motion points right and down on screen; the
		// three-argument constructor rescales the vector to length 3.
		v = new Vec2F(rnd.nextInt(100), rnd.nextInt(100), 3.0f);
		this.img = img;
		brush = new Paint();
	}
	
	public Vec2F getLocation() {
		return coords;
	}
	
	public Vec2F getVelocity() {
		return v;
	}
	
	public void update() {
		coords.add(v);
	}
	
	public float findPenetration(Vec2F p) {
		float dX = coords.x - p.x;
		float dY = coords.y - p.y;
		float len = (float) Math.sqrt(dX*dX + dY*dY);
		// Measures from the top-left corner, not the center; with rad 128 and distance 150 this
		// gives 42, and it is positive only within 192.
		return rad + 64 - len;
	}
	
	public static DrawableParticle createRandom(int width, int height, Drawable img) {
		// Random.nextInt throws IllegalArgumentException unless width and height are positive.
		int rndX = rnd.nextInt(width);
		int rndY = rnd.nextInt(height);
		return new DrawableParticle(rndX, rndY, img);
	}
	
	public void draw(Canvas canvas) {
		img.setBounds((int) coords.x, (int) coords.y, (int) coords.x + rad, (int) coords.y + rad);
		brush.setColor(Color.CYAN);
		img.draw(canvas);
	}
}
