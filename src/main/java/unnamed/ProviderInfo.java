/*
 * Immutable snapshot of provider fields copied from a ProviderInfoBuilder in its constructor.
 */
package unnamed;

public final class ProviderInfo {


  public final String appId;


  public final String appName;


  public final String appVersion;


  public final String appPath;


  public final ArrayBackedList2 metadata;


  public final String locale;


  /**
   * Boolean and Integer fields are boxed, so they can hold null as well as a value.
   */
  public final Boolean enabled;


  public final Boolean visible;


  public final Boolean active;


  public final Integer priority;


  public final Integer retryCount;

  /**
   * Values are copied as they stand at construction; later builder changes do not reach this
   * object.
   */
  public ProviderInfo(ProviderInfoBuilder builder) {
    this.appId = builder.appId;
    this.appName = builder.appName;
    this.appVersion = builder.appVersion;
    this.appPath = builder.appPath;
    // Throws ClassCastException if the builder's metadata is not an ArrayBackedList2.
    this.metadata = (ArrayBackedList2) builder.metadata;
    this.locale = builder.locale;
    this.enabled = builder.enabled;
    this.visible = builder.visible;
    this.active = builder.active;
    this.priority = builder.priority;
    this.retryCount = builder.retryCount;
  }

}
