package z3;

/**
 * Marks an activity of the app. It declares no callbacks: MainActivity implements it and nothing
 * calls it.
 */
public interface ActivityListener {
}
