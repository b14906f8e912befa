/*
 * Builds a table of timings from an animator resource, keyed by each ObjectAnimator's property
 * name, and answers lookups and the overall span. The factory methods inflate the resource,
 * flatten a top-level AnimatorSet into its direct children and add one Timing per child. Any
 * failure while loading yields null instead of a spec.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

public class MotionSpec {
    /**
     * Holds one entry per property name, so a later animator for the same property replaces the
     * earlier one.
     */
    private final SimpleArrayMap<String, Timing> timings = new SimpleArrayMap<>();

    /**
     * Returns null when the resource inflates to null or when anything throws. That includes the
     * IllegalArgumentException from addAnimator for a child that is not an ObjectAnimator; the
     * error is logged with the id in hex.
     */
    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                // Only direct children are read, so a nested AnimatorSet reaches addAnimator and
                // makes the whole load fail.
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            } else if (animator != null) {
                List<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return createFromAnimators(animators);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    public static MotionSpec createFromAttribute(
            Context context,
            TypedArray attributes,
            int index) {
        // Returns null when the attribute is unset or resolves to resource id 0, so callers see a
        // missing spec the same way as one that failed to load.
        if (!attributes.hasValue(index)) {
            return null;
        }
        int animatorResId = attributes.getResourceId(index, 0);
        if (animatorResId == 0) {
            return null;
        }
        return createFromResource(context, animatorResId);
    }

    private static MotionSpec createFromAnimators(List<Animator> animators) {
        MotionSpec spec = new MotionSpec();
        for (int i = 0, count = animators.size(); i < count; i++) {
            Animator animator = animators.get(i);
            addAnimator(spec, animator);
        }
        return spec;
    }

    private static void addAnimator(MotionSpec spec, Animator animator) {
        if (!(animator instanceof ObjectAnimator)) {
            throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
        }

        ObjectAnimator objectAnimator = (ObjectAnimator) animator;
        spec.setTiming(objectAnimator.getPropertyName(), Timing.createFromAnimator(objectAnimator));
    }

    /**
     * Returns the largest delay + duration over all timings, or 0 when there are none.
     */
    public long getTotalDuration() {
        // For timings of delay 100 with duration 200 and delay 0 with duration 250, the loop keeps
        // max(300, 250) = 300.
        long duration = 0;
        for (int i = 0, count = timings.size(); i < count; i++) {
            Timing timing = timings.valueAt(i);
            duration = Math.max(duration, timing.getDelay() + timing.getDuration());
        }
        return duration;
    }

    /**
     * Throws IllegalArgumentException for an unknown name, so call hasTiming first when the
     * property may be absent.
     */
    public Timing getTiming(String propertyName) {
        if (!hasTiming(propertyName)) {
            throw new IllegalArgumentException();
        }

        return timings.get(propertyName);
    }

    public void setTiming(String propertyName, Timing timing) {
        timings.put(propertyName, timing);
    }

    public boolean hasTiming(String propertyName) {
        // A name mapped to a null Timing counts as absent, because setTiming stores whatever value
        // it is given.
        return timings.get(propertyName) != null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals a MotionSpec.
        if (obj == null || MotionSpec.class != obj.getClass()) {
            return false;
        }

        MotionSpec that = (MotionSpec) obj;
        // Equality and hashCode both come from the timing map, which keeps the two consistent.
        return timings.equals(that.timings);
    }

    @Override
    public int hashCode() {
        return timings.hashCode();
    }

    @Override
    public String toString() {
        // Includes the identity hash so that distinct but equal specs can be told apart in logs.
        return "\n"
                + MotionSpec.class.getName()
                + '{'
                + Integer.toHexString(System.identityHashCode(this))
                + " timings: "
                + timings
                + "}\n";
    }
}
