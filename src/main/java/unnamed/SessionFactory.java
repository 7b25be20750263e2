package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;

/**
 * Creates sessions, wrapping construction failures in a {@link SessionException}.
 */
public final class SessionFactory {

  public static TaggedHolder create(Context context, Object specProvider,
      LinkedHashSet prefs) throws SessionException {
    try {
      return new TaggedHolder(context, specProvider, prefs);
    } catch (ProtocolException2 e) {
      throw new SessionException(e);
    }
  }
}
