/*
 * Value object keyed by library name alone: equality compares only that name, while the hash and
 * text form also fold in a fixed Firelog flag and event type.
 */
package unnamed;

/** Firelog logging options of an ML Kit library. */
public final class LoggingOptions {

  public final String libraryName;


  public LoggingOptions(String libraryName) {
    this.libraryName = libraryName;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof LoggingOptions) {
      LoggingOptions loggingOptions = (LoggingOptions) obj;
      return libraryName.equals(loggingOptions.libraryName);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // 1231 is the value Boolean.hashCode gives for true, and 1 is the event type, matching the
    // enableFirelog=true and firelogEventType=1 that toString reports.
    return (((((libraryName.hashCode() ^ 1000003) * 1000003)
            ^ 1231)
            * 1000003)
            ^ 1);
  }

  @Override
  public String toString() {
    return CameraStateUtils.appendTwo(new StringBuilder("MLKitLoggingOptions{libraryName="),
            libraryName,
            ", enableFirelog=true, firelogEventType=1}");
  }

  



}
