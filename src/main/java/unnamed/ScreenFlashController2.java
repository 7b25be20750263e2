package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/** Runs a screen flash before a capture, giving up after a timeout. */
public final class ScreenFlashController2 {
    public final ImageSink overlay;
    public final ScheduledExecutorService scheduler;

    public ScreenFlashController2(ImageSink overlay, ScheduledExecutorService scheduler) {
        this.overlay = overlay;
        this.scheduler = scheduler;
    }
}
