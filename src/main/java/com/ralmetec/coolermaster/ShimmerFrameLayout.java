package com.ralmetec.coolermaster;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fast-charge screen's shimmer, as the Shimmer library draws it.
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
