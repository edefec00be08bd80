/*
 * Robolectric tests of Vec2F arithmetic and of DrawableParticle placement, penetration and motion,
 * with small tolerances for float rounding.
 */
package com.ralmetec.coolermaster.CanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VectorTest {

    @Test
    public void vectorsKeepTheirLengthDirectionAndNearness() {
        // (3, 4) has length 5 and is scaled to length 10, giving (6, 8); getLength2 returns the
        // squared length, 100.
        Vec2F scaled = new Vec2F(3, 4, 10);
        assertEquals(6, scaled.x, 1e-4);
        assertEquals(8, scaled.y, 1e-4);
        assertEquals(100, scaled.getLength2(), 1e-3);

        // The unit vector from the origin toward (3, 4) is (3/5, 4/5).
        Vec2F toward = new Vec2F(0, 0).normalizeTo(new Vec2F(3, 4));
        assertEquals(0.6, toward.x, 1e-4);
        assertEquals(0.8, toward.y, 1e-4);

        // (1, 1) and (2, 2) count as near, while (3, 3) does not.
        assertTrue(new Vec2F(1, 1).equalsTo(new Vec2F(2, 2)));
        assertFalse(new Vec2F(1, 1).equalsTo(new Vec2F(3, 3)));
    }

    @Test
    public void aParticleCentresOnItsPointMovesAndMeasuresPenetration() {
        // The location is the given point moved back by 64 on each axis, giving (100, 100).
        DrawableParticle particle = new DrawableParticle(164, 164, null);
        assertEquals(100, particle.getLocation().x, 1e-4);
        assertEquals(100, particle.getLocation().y, 1e-4);
        // rad 128 + 64 less a distance of 150
        assertEquals(42, particle.findPenetration(new Vec2F(190, 220)), 1e-3);

        // The squared length of 9 means a speed of 3.
        Vec2F velocity = particle.getVelocity();
        assertEquals(9, velocity.getLength2(), 1e-3);
        // One update moves the location by exactly the velocity.
        particle.update();
        assertEquals(100 + velocity.x, particle.getLocation().x, 1e-4);
    }
}
