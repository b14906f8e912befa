/*
 * Checks MotionSpec against framework animator resources. It records one Timing per animated
 * property name and compares by value. Its total duration is the latest end of any property. It
 * gives null for a resource or attribute it cannot load, and throws for an unknown property name.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotionSpecTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void objectAnimatorResourceGivesItsPropertyTiming() {
        // The framework fade_in animator animates alpha, so the spec holds that property.
        MotionSpec spec = MotionSpec.createFromResource(context, android.R.animator.fade_in);
        assertTrue(spec.hasTiming("alpha"));
        Timing alpha = spec.getTiming("alpha");
        assertTrue(alpha.getDuration() > 0);
        // With a single property, the total is that property's delay plus its duration.
        assertEquals(alpha.getDelay() + alpha.getDuration(), spec.getTotalDuration());
        // Two specs loaded separately are equal and hash alike, which rests on Timing's value
        // equality.
        assertEquals(spec, MotionSpec.createFromResource(context, android.R.animator.fade_in));
        assertEquals(spec.hashCode(), MotionSpec.createFromResource(context, android.R.animator.fade_in).hashCode());

        // A null target is enough here, because only the animator's delay and duration are read.
        ObjectAnimator longer = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        longer.setDuration(alpha.getDuration() + 1);
        MotionSpec other = new MotionSpec();
        other.setTiming("alpha", Timing.createFromAnimator(longer));
        // One extra millisecond of duration makes the specs unequal.
        assertNotEquals(spec, other);
    }

    @Test
    public void totalDurationIsTheLatestEnd() {
        MotionSpec spec = new MotionSpec();
        ObjectAnimator late = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        late.setStartDelay(300);
        late.setDuration(100);
        ObjectAnimator longest = ObjectAnimator.ofFloat(null, "scaleX", 0f, 1f);
        longest.setDuration(350);
        spec.setTiming("alpha", Timing.createFromAnimator(late));
        spec.setTiming("scaleX", Timing.createFromAnimator(longest));
        // alpha ends at 300 + 100 = 400 and scaleX at 0 + 350 = 350. The total is the later end,
        // 400, not the 450 that summing the durations would give.
        assertEquals(400, spec.getTotalDuration());
    }

    @Test
    public void refusedResourcesAndMissingNames() {
        // A view animation is not an animator resource.
        assertNull(MotionSpec.createFromResource(context, android.R.anim.fade_in));
        MotionSpec spec = MotionSpec.createFromResource(context, android.R.animator.fade_in);
        // An unknown name throws instead of giving null, so hasTiming must come first when a name
        // may be absent.
        assertThrows(IllegalArgumentException.class, () -> spec.getTiming("scaleX"));
    }

    @Test
    public void attributeNamingAnAnimatorGivesItsSpec() {
        // Builds a TypedArray whose src entry references the animator, as a style attribute would.
        TypedArray named = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@android:animator/fade_in").build(), new int[]{android.R.attr.src});
        assertEquals(MotionSpec.createFromResource(context, android.R.animator.fade_in),
                MotionSpec.createFromAttribute(context, named, 0));
        TypedArray missing = context.obtainStyledAttributes(Robolectric.buildAttributeSet().build(),
                new int[]{android.R.attr.src});
        // With the attribute absent, createFromAttribute gives null instead of throwing.
        assertNull(MotionSpec.createFromAttribute(context, missing, 0));
    }
}
