package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;

/**
 * Creates sessions, wrapping construction failures in a {@link SessionException}.
 */
public final class SessionFactory {

  public static Session create(Context context, Object specProvider,
      LinkedHashSet prefs) throws SessionException {
    try {
      return new Session(context, specProvider, prefs);
    } catch (ProtocolException2 e) {
      throw new SessionException(e);
    }
  }
}
