package unnamed;

/**
 * Three voice states, in declaration order: idle, listening and speaking.
 */
public enum VoiceState {
   IDLE,
   LISTEN,
   SPEAK;
}
