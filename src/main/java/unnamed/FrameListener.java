package unnamed;

public interface FrameListener {
    void onFrame(ResourceProvider resourceProvider);
}
