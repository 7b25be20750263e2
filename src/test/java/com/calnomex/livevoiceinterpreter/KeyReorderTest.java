package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.DragEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import unnamed.ApiKeyStore;
import unnamed.Controller;

/** A card long-pressed and dropped on another card swaps the two keys' slots. */
@RunWith(RobolectricTestRunner.class)
public class KeyReorderTest {
  @Test
  public void dropOnAnotherCardSwapsTheKeys() throws Exception {
    String refused = "AIza" + "abcdefghijklmnopqrstuvwxyz01234567";
    MainActivity activity = KeyScreens.openKeyPage();
    Controller controller = activity.credentialManager.panel;
    KeyScreens.addKey(controller, 0, "日常", KeyAddTest.GOOD_KEY);
    KeyScreens.addKey(controller, 1, "备用", refused);
    assertTrue(controller.cardViews[0].isLongClickable());
    controller.cardViews[0].performLongClick();
    ShadowLooper.idleMainLooper();
    // The system's drag of card 1 (its local state is the dragged slot): started, then dropped on card 2.
    controller.cardViews[1].dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED));
    controller.cardViews[1].dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP));
    assertTrue(KeyScreens.waitFor(() -> "备用".contentEquals(controller.statusViews[0].getText())));
    assertEquals("无效", controller.nameViews[0].getText().toString());
    assertEquals("日常", controller.statusViews[1].getText().toString());
    assertEquals("有效", controller.nameViews[1].getText().toString());
    String[] keys = ApiKeyStore.keys(activity);
    assertEquals(refused, keys[0]);
    assertEquals(KeyAddTest.GOOD_KEY, keys[1]);
  }

  private static DragEvent dragEvent(int action) {
    DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
    ReflectionHelpers.setField(event, "mAction", action);
    ReflectionHelpers.setField(event, "mLocalState", Integer.valueOf(0));
    return event;
  }
}
