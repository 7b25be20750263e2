package unnamed;

/** Owns the frames a capture ring buffer keeps. */
public interface CaptureOwner {
}
