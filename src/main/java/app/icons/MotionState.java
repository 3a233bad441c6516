/*
 * Holds one set of transform values (position, rotation, scale, alpha) plus an integer state.
 */
package app.icons;

public final class MotionState {
    public float x;
    public float y;
    public float rotation;
    public float scale;
    public float alpha;
    public int state;
}
