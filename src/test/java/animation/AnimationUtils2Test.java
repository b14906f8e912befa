/*
 * Checks AnimationUtils2's linear interpolation, for floats and for ints, and the curves behind
 * its shared interpolator constants, under Robolectric.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtils2Test {

    @Test
    public void lerpExtrapolatesFloatsAndRoundsTheIntOffset() {
        // Halfway between 0 and 10 is 5.
        assertEquals(5f, AnimationUtils2.lerp(0f, 10f, 0.5f), 0f);
        // Fractions outside 0 to 1 are not clamped: from 0 to 10 at 1.5 gives 15, past the end
        // value.
        assertEquals(15f, AnimationUtils2.lerp(0f, 10f, 1.5f), 0f);
        // The int overload rounds: 0 + 0.5 * 3 = 1.5 becomes 2.
        assertEquals(2, AnimationUtils2.lerp(0, 3, 0.5f));
        // Works downward too: 10 + 0.4 * (7 - 10) = 8.8, rounded to 9.
        assertEquals(9, AnimationUtils2.lerp(10, 7, 0.4f));
    }

    @Test
    public void interpolatorsAreTheMaterialCurves() {
        assertTrue(AnimationUtils2.FAST_OUT_SLOW_IN_INTERPOLATOR instanceof FastOutSlowInInterpolator);
        assertTrue(AnimationUtils2.FAST_OUT_LINEAR_IN_INTERPOLATOR instanceof FastOutLinearInInterpolator);
        assertTrue(AnimationUtils2.LINEAR_OUT_SLOW_IN_INTERPOLATOR instanceof LinearOutSlowInInterpolator);
        // A decelerate curve with factor 1 computes 1 - (1 - t)^2, so 0.5 maps to 1 - 0.25 = 0.75.
        assertEquals(0.75f, AnimationUtils2.DECELERATE_INTERPOLATOR.getInterpolation(0.5f), 0.0001f);
    }
}
