/*
 * Deferred call that, when run, returns the owner's sharedLock.getReadyFile result for the stored
 * key and flag.
 */
package unnamed;

public final class SettingsLookupAction implements JsonCallable
{
   public final TranscriptDatabase owner;
   public final String key;
   public final boolean flag;

   @Override
   public final Object run()
   {
      boolean flag = this.flag;
      return owner.sharedLock.getReadyFile(key, flag);
   }

   public SettingsLookupAction(TranscriptDatabase owner, String key, boolean flag)
   {
      this.owner = owner;
      this.key = key;
      this.flag = flag;
   }
}
