/*
 * Custom view that, on each onDraw, draws in order a dark grey full ring, a coloured progress arc
 * over it and a marker dot on the ring. The two setters store a fraction and call invalidate, so
 * the next draw uses the new value.
 */
package com.ralmetec.coolermaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with the progress drawn as an arc from the top, clockwise, and a marker dot at the
 * marker progress. 1 is a full turn; larger values wrap round.
 */
public class HoloCircularProgressBar extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;
    private float mMarkerProgress;

    /**
     * Only the two-argument constructor exists, the one layout inflation calls.
     */
    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(16);
        mRingPaint.setColor(Color.DKGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(16);
        mProgressPaint.setColor(Color.rgb(0, 188, 212));
        mMarkerPaint.setColor(Color.rgb(255, 152, 0));
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        mMarkerProgress = markerProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the 16 px stroke width keeps the ring inside the view: a 200 by 300 view
        // gives radius 84 around (100, 150).
        float radius = Math.min(getWidth(), getHeight()) / 2f - 16;
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        mBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawOval(mBounds, mRingPaint);
        // -90 starts the arc at the top; progress 1.25 wraps to 0.25 and sweeps 90 degrees, to the
        // right-hand side.
        canvas.drawArc(mBounds, -90, 360 * (mProgress % 1f), false, mProgressPaint);
        // Uses the same frame as the arc: marker 0 puts the dot at the top (angle -π/2), 0.25 at
        // the right and 0.5 at the bottom.
        double angle = 2 * Math.PI * mMarkerProgress - Math.PI / 2;
        canvas.drawCircle(centerX + radius * (float) Math.cos(angle), centerY + radius * (float) Math.sin(angle), 12, mMarkerPaint);
    }
}
