package unnamed;

/**
 * 将 {@link CaptureInfo} 调用转发到 {@link RecordData}；优先级固定为 0。
 */
public final class ForwardingCameraCallback implements CaptureInfo {
    public final RecordData delegate;

    public ForwardingCameraCallback(RecordData delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void configure(CaptureConfig config) {
        delegate.applyTo(config);
    }

    @Override
    public final CaptureState getState() {
        return delegate.getState();
    }

    /**
     * Always 0, whatever the delegate holds. Every other call passes straight through to delegate.
     */
    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return delegate.getTimestamp();
    }
}
