/*
 * Mutable holder shared by the capture and processing stages for one still request; everything
 * except progress and the focus flags is fixed at construction.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.List;

/**
 * One still request as the capture and processing nodes see it: its id, the tag its images carry,
 * the capture stages and their future, how the result is cropped, turned and compressed, and the
 * callbacks that report it. progress stays -1 until the capture starts and is 100 once an image
 * arrived.
 */
public final class PlaybackSession {
    public final int id;
    public final String tagKey;
    public final List tagValues;
    public final List stages;
    public final CaptureSequence captureFuture;
    public final FocusState state;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final int jpegQuality;
    public final Matrix sensorMatrix;
    public int progress = -1;
    /**
     * Created together with the session, so each request has its own pair of flags.
     */
    public final PlaybackFocus focus = new PlaybackFocus();

    /**
     * The lists and the matrix are stored as passed, so later changes by the caller show through.
     */
    public PlaybackSession(int id, String tagKey, List tagValues, List stages, CaptureSequence captureFuture, FocusState state, Rect cropRect, int rotationDegrees, int jpegQuality, Matrix sensorMatrix) {
        this.id = id;
        this.tagKey = tagKey;
        this.tagValues = tagValues;
        this.stages = stages;
        this.captureFuture = captureFuture;
        this.state = state;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.jpegQuality = jpegQuality;
        this.sensorMatrix = sensorMatrix;
    }
}
