/*
 * Holds a SharedPreferences handle, either opened from a Context under a fixed file name in
 * private mode (0) or passed in directly.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AudioMuteStore {
   public final SharedPreferences preferences;

   public AudioMuteStore(Context context) {
      this.preferences = context.getSharedPreferences("original_audio_mute_restore", 0);
   }

   public AudioMuteStore(SharedPreferences preferences) {
      this.preferences = preferences;
   }
}
