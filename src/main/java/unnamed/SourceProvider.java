/*
 * Interface with one method that supplies a CloudAudioCallback.
 */
package unnamed;

public interface SourceProvider {
    CloudAudioCallback getAnalyticsSource();
}
