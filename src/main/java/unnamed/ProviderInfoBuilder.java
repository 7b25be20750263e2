/*
 * Every field starts null. Boxed Boolean and Integer let a value stay unset instead of defaulting
 * to false or 0.
 */
package unnamed;

/**
 * Mutable fields of the app information a logging event carries; ProviderInfo copies them.
 */
public final class ProviderInfoBuilder {
    public String appId;
    public String appName;
    public String appVersion;
    public String appPath;
    public Object metadata;
    public String locale;
    public Boolean enabled;
    public Boolean visible;
    public Boolean active;
    public Integer priority;
    public Integer retryCount;
}
