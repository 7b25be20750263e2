/*
 * Keeps one relay per target language in a map that preserves insertion order, and starts each
 * relay's writer when the relay is created. All public methods synchronize on the pool. Once
 * close() has run, no new relay is created and createSession throws IllegalStateException.
 * closeExcept shrinks the pool to the zh-Hans relay plus one other language.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/** Keeps one connection per target language. */
public final class TranslationSessionPool implements AutoCloseable {
  public final KeySource config;
  public final LongSupplier clock;
  public final Consumer listener;
  public final LinkedHashMap connections = new LinkedHashMap<>();
  /**
   * Once true it stays true: close() sets it and no method clears it.
   */
  public boolean closed;

  public TranslationSessionPool(KeySource config, LongSupplier clock,
      Consumer listener) {
    this.config = config;
    this.clock = clock;
    this.listener = listener;
  }

  /**
   * Closes every connection except the {@code zh-Hans} one and the one for
   * {@code targetLanguage}, then makes sure the latter exists. Does nothing once closed or when
   * the target is {@code zh-Hans}.
   */
  public final synchronized void closeExcept(String targetLanguage) {
    if (closed || targetLanguage.equals("zh-Hans")) {
      return;
    }
    // The loop runs over a copy of the keys because entries are removed during it. Removing
    // entries from the map while iterating its live key set would throw
    // ConcurrentModificationException.
    for (Object entry : new ArrayList<>(connections.keySet())) {
      String key = (String) entry;
      if (!key.equals("zh-Hans") && !key.equals(targetLanguage)) {
        SessionRelay relay = (SessionRelay) connections.remove(key);
        // Each relay removed here is marked released and has its writer closed, the same as in
        // close().
        relay.released = true;
        relay.writer.close();
      }
    }
    ensureConnection(targetLanguage);
  }

  @Override
  public final synchronized void close() {
    if (closed) {
      return;
    }
    closed = true;
    for (SessionRelay relay : (Collection<SessionRelay>) connections.values()) {
      relay.released = true;
      relay.writer.close();
    }
    connections.clear();
  }

  public final synchronized TranslationSession createSession(String targetLanguage, SessionEventSender events) {
    // ensureConnection runs first so the lookup below finds a relay; for example, asking for "fr"
    // when no "fr" entry exists creates and starts one. On a closed pool, ensureConnection returns
    // early and the check below throws.
    ensureConnection(targetLanguage);
    if (closed) {
      throw new IllegalStateException("Travel connections closed");
    }
    return new TranslationSession(this, (SessionRelay) connections.get(targetLanguage), events);
  }

  public final synchronized void ensureConnection(String targetLanguage) {
    if (closed || connections.containsKey(targetLanguage)) {
      return;
    }
    SessionRelay relay = new SessionRelay(this);
    connections.put(targetLanguage, relay);
    if (config.kind == 0) {
      relay.writer = new MediaError(config.name, targetLanguage, relay);
    } else {
      relay.writer = new MediaError(config.name, targetLanguage, relay);
    }
    relay.writer.start();
  }
}
