package app.video.editor.core.widget.cutbar;

/**
 * Playback speed of the cut bar; its factor scales the time each thumbnail covers.
 */
public enum SpeedLevel {
    SPEED_L2(1f);

    public final float factor;

    SpeedLevel(float factor) {
        this.factor = factor;
    }

    public float getFactor() {
        return factor;
    }
}
