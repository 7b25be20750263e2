/*
 * Immutable snapshot of a MetricsBuilder's channel, code and detail. A value of the wrong type
 * makes the constructor throw ClassCastException.
 */
package unnamed;

public final class UploadArgs
{
    public final UploadChannel channel;
    public final Integer code;
    public final UploadDetail detail;

    public UploadArgs( MetricsBuilder builder )
    {
        this.channel = (UploadChannel) builder.channel;
        this.code = (Integer) builder.code;
        this.detail = (UploadDetail) builder.detail;
    }
}
