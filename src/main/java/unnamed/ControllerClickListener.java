/*
 * Handles one kind of button on the key pages, fixed when the listener is created. Each click
 * reads the controller's selected slot and calls back into the controller or its activity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Buttons of the key pages: 0 delete the shown key, 1 add or update it, 2 open the key guide,
 * 3 open Google AI Studio in the browser, 4 go back from the guide to the key list.
 */
public final class ControllerClickListener implements View.OnClickListener {
    /** The key application page; the system property lets tests point it elsewhere. */
    public static final String STUDIO_URL = System.getProperty("interpreter.keys.studioUrl", "https://aistudio.google.com/app/apikey");

    public final Controller controller;
    public final int kind;

    public ControllerClickListener(Controller controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Controller controller = this.controller;
        // Clamps the stored slot into 0..2, so -1 acts on slot 0 and 5 acts on slot 2.
        int slot = Math.max(0, Math.min(controller.store.selectedSlot, 2));
        switch (kind) {
            case 0:
                controller.confirmDelete(slot);
                return;
            case 1:
                controller.showEditDialog(slot);
                return;
            case 2:
                controller.activity.showPage(4, true, true);
                return;
            case 3:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STUDIO_URL));
                // Restricts the view intent to apps that can open web links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    controller.activity.startActivity(intent);
                    // Hides an earlier setup error once a browser has opened.
                    controller.setupError.setVisibility(View.GONE);
                } catch (ActivityNotFoundException | SecurityException e) {
                    controller.setupError.setText("未找到可打开网页的浏览器，请手动打开上面的网址");
                    controller.setupError.setVisibility(View.VISIBLE);
                }
                return;
            // Kind 4, and any kind not listed, goes back to the key page.
            default:
                controller.activity.openKeyPage();
        }
    }
}
