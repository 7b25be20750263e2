package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.Controller;
import unnamed.CredentialDialog;

/** The key editor on the key page, with its save and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class KeyAddTest {
  static final String GOOD_KEY = "AIza" + "abcdefghijklmnopqrstuvwxyz012345678";

  private MainActivity activity;
  private Controller controller;
  private CredentialDialog dialog;
  private EditText note;
  private EditText key;

  private void openEditor() throws Exception {
    activity = KeyScreens.openKeyPage();
    assertEquals(3, activity.currentPage());
    controller = activity.credentialManager.panel;
    controller.updateButton.performClick();
    ShadowLooper.idleMainLooper();
    dialog = (CredentialDialog) ShadowDialog.getLatestDialog();
    List<EditText> fields = new ArrayList<>();
    collect(dialog.panel, fields);
    note = fields.get(0);
    key = fields.get(1);
  }

  /** A good key is encrypted into the slot, then checked against /v1beta/models and shown valid. */
  @Test
  public void validKeyIsSavedAndChecked() throws Exception {
    openEditor();
    key.setText(GOOD_KEY);
    KeyScreens.click(dialog.panel, "保存修改");
    assertFalse(dialog.isShowing());
    assertTrue(KeyScreens.waitFor(() -> activity.getSharedPreferences("gemini_credentials", 0).contains("slot0_ciphertext")));
    assertTrue(KeyScreens.waitFor(() -> "有效".contentEquals(controller.nameViews[0].getText())));
  }

  /** A key the server refuses (400 API_KEY_INVALID) is stored but shown invalid. */
  @Test
  public void refusedKeyIsShownInvalid() throws Exception {
    openEditor();
    key.setText("AIza" + "abcdefghijklmnopqrstuvwxyz01234567");
    KeyScreens.click(dialog.panel, "保存修改");
    assertTrue(KeyScreens.waitFor(() -> "无效".contentEquals(controller.nameViews[0].getText())));
  }

  @Test
  public void noteLongerThanSixIsRefused() throws Exception {
    openEditor();
    key.setText(GOOD_KEY);
    note.setText("一二三四五六七");
    KeyScreens.click(dialog.panel, "保存修改");
    assertEquals("备注最多 6 个汉字", String.valueOf(note.getError()));
    assertTrue(dialog.isShowing());
  }

  @Test
  public void emptyKeyIsRefused() throws Exception {
    openEditor();
    KeyScreens.click(dialog.panel, "保存修改");
    assertEquals("请先粘贴 Gemini AUTH KEY", String.valueOf(key.getError()));
    assertTrue(dialog.isShowing());
  }

  @Test
  public void secondSaveWhileTheFirstRunsIsRefused() throws Exception {
    openEditor();
    key.setText(GOOD_KEY);
    View save = KeyScreens.find(dialog.panel, "保存修改");
    save.performClick();
    save.performClick();
    assertEquals("请先停止同传，或等待当前操作完成", String.valueOf(note.getError()));
  }

  static void collect(View view, List<EditText> out) {
    if (view instanceof EditText) {
      out.add((EditText) view);
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }
}
