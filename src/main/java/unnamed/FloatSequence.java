package unnamed;

// A message runtime list of floats.
public interface FloatSequence extends ViewList {
}
