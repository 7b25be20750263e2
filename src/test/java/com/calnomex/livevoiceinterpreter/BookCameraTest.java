/*
 * Adds a back-facing camera "0" to Robolectric's CameraManager, starts MainActivity, switches it
 * to book-camera mode and taps the right button. With CAMERA granted, it polls the provider's
 * camera map until a bound camera has an open device. Without the grant, it expects a status
 * message and no binding.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import androidx.camera.lifecycle.LifecycleCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BookCameraController;
import unnamed.CameraProviderHolder;
import unnamed.ScanLayout;
import org.robolectric.android.controller.ActivityController;

/** Turning the book camera on from MainActivity and tapping 取景 binds BookCameraController and opens the back camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookCameraTest {
  /** Adds a back camera, opens MainActivity in book-camera mode and taps 取景. */
  private static ScanLayout openBookCamera() {
    Context context = RuntimeEnvironment.getApplication();
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics shadowCharacteristics = Shadow.extract(characteristics);
    // The camera must report a back-facing lens for the back camera to be chosen.
    shadowCharacteristics.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
    ShadowCameraManager cameras = Shadow.extract(context.getSystemService(CameraManager.class));
    cameras.addCamera("0", characteristics);

    ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
    // Window focus is given as on a real screen, before the mode change.
    started.windowFocusChanged(true);
    MainActivity activity = started.get();
    activity.applyEnabledState(false, true);
    // Runs the UI work posted by the mode change so the scan layout and its buttons exist before
    // the tap.
    ShadowLooper.idleMainLooper();
    ScanLayout scan = activity.streetCapture.liveTranslateView;
    // The tap comes after the permission is or is not granted, so the permission check at that
    // point decides which test branch runs.
    VisionSteps.tap(scan.rightButton);
    return scan;
  }

  @Test
  public void bookCameraOpensBackCamera() throws Exception {
    ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).grantPermissions("android.permission.CAMERA");
    BookCameraController controller = openBookCamera().cameraView;
    LifecycleCamera camera = null;
    // Up to 50 rounds 100 ms apart, about 5 seconds. Binding and opening finish asynchronously, so
    // each round drains the main looper first.
    for (int i = 0; i < 50; i++) {
      ShadowLooper.idleMainLooper();
      camera = CameraProviderHolder.INSTANCE.cameras.get(controller);
      // Both a binding and an opened device are required, because the binding can appear before
      // the device does.
      if (camera != null && camera.I.cameraInternal.device != null) {
        break;
      }
      Thread.sleep(100);
    }
    assertNotNull("camera bound", camera);
    assertNotNull("camera device opened", camera.I.cameraInternal.device);
  }

  @Test
  public void withoutPermissionNoCameraIsBound() {
    ScanLayout scan = openBookCamera();
    ShadowLooper.idleMainLooper();
    assertEquals("需要相机权限，也可从相册导入", scan.statusText.getText().toString());
    // The provider's map is keyed by the view's controller, so no entry means nothing was bound.
    assertNull(CameraProviderHolder.INSTANCE.cameras.get(scan.cameraView));
  }
}
