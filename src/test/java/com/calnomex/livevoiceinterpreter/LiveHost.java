package com.calnomex.livevoiceinterpreter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The device and host parts Robolectric lacks for live interpretation, for tests only. */
final class LiveHost {
  private LiveHost() {}

  /** The screen-capture grant as the system's consent dialog returns it (resultData). */
  static Intent projectionGrant() {
    Binder token = new Binder() {
      @Override
      public IInterface queryLocalInterface(String descriptor) {
        return (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
            new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
              Class<?> type = method.getReturnType();
              if (method.getName().equals("asBinder")) {
                return this;
              }
              return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
            });
      }
    };
    Bundle extras = new Bundle();
    extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
    return new Intent().putExtras(extras);
  }

  /** The view showing text, or the nearest clickable parent of it. */
  static android.view.View findText(android.view.View view, String text) {
    if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
      android.view.View target = view;
      while (!target.isClickable() && target.getParent() instanceof android.view.View) {
        target = (android.view.View) target.getParent();
      }
      return target;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        android.view.View found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The default network has internet access and is validated (Robolectric's has neither). */
  static void online(Context context) {
    ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), caps);
  }

  /** What another app plays: a 440 Hz stereo tone at 48 kHz, read at real time. */
  static void playTone() {
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      long frame;

      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        try {
          Thread.sleep(size / 2 / 48);
        } catch (InterruptedException e) {
          return 0;
        }
        for (int i = 0; i < size; i += 2, frame++) {
          short s = (short) (9000 * Math.sin(2 * Math.PI * 440 * frame / 48000.0));
          data[offset + i] = s;
          data[offset + i + 1] = s;
        }
        return size;
      }
    });
  }

  /** Playback capture needs an audio policy from the system; here it is a plain AudioRecord. */
  @Implements(AudioRecord.Builder.class)
  public static class ShadowPlaybackCapture {
    @Implementation
    protected AudioRecord buildAudioPlaybackCaptureRecord() {
      return new AudioRecord(MediaRecorder.AudioSource.REMOTE_SUBMIX, 48000, AudioFormat.CHANNEL_IN_STEREO,
          AudioFormat.ENCODING_PCM_16BIT, 38400);
    }
  }

  /** The shared AndroidKeyStore stand-in, installed once and kept (keys made earlier stay readable). */
  static void installKeyStore() {
    if (java.security.Security.getProvider("AndroidKeyStore") == null) {
      java.security.Security.addProvider(new AndroidKeyStoreStandIn());
    }
  }
}
