/*
 * Single callback taking a Google Play services Status.
 */
package unnamed;

public interface ResultListener {
    void onResult(com.google.android.gms.common.api.Status result);
}
