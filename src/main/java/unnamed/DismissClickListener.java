/*
 * Click listener that closes the CredentialDialog it was built with when the view is tapped.
 */
package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
  public final int action;
  public final CredentialDialog dialog;

  public DismissClickListener(CredentialDialog dialog, int action) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // Both branches dismiss, so the action value never changes the outcome.
    switch (this.action) {
      default:
        dialog.dismiss();
        break;
      case 0:
        dialog.dismiss();
        break;
    }
  }
}
