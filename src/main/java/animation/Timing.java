/*
 * Holds the start delay and duration read once from an ObjectAnimator. The private constructor
 * leaves createFromAnimator as the only way to build one. Value-based equals and hashCode let two
 * timings read from separate animators compare equal, and let them serve as map keys.
 */
package animation;

import android.animation.ObjectAnimator;

/**
 * Start delay and duration of one animated property, read from its animator. Two timings are
 * equal when both values are, so MotionSpec compares by value.
 */
public class Timing {
    private final long delay;
    private final long duration;

    private Timing(long delay, long duration) {
        this.delay = delay;
        this.duration = duration;
    }

    public static Timing createFromAnimator(ObjectAnimator animator) {
        return new Timing(animator.getStartDelay(), animator.getDuration());
    }

    /** The start delay in milliseconds. */
    public long getDelay() {
        return delay;
    }

    /** The duration in milliseconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means an instance of a subclass never equals a Timing, which keeps
        // equals symmetric.
        if (obj == null || Timing.class != obj.getClass()) {
            return false;
        }
        Timing that = (Timing) obj;
        return delay == that.delay && duration == that.duration;
    }

    @Override
    public int hashCode() {
        // Mixes both fields so that equal timings hash alike; for example, delay 0 and duration
        // 300 give 31 * 0 + 300 = 300.
        return 31 * Long.hashCode(delay) + Long.hashCode(duration);
    }
}
