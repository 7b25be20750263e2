/*
 * Drives the key page. render reads each slot's ciphertext, note and state from ApiKeyStore,
 * pushes them into the Controller's views, and restores any requested card focus. canEditKeys
 * gates every change by combining the closed and pendingOperation flags, the shared
 * BackgroundTaskRunner and the activity's session state. After close, most entry points return at
 * once.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * The key page's model: the three key slots, which slot shows in the detail card, and whether keys
 * may be changed now. It owns the two key pages ({@link Controller}) and hears the end of key
 * operations through its {@link KeyEventListener} while attached.
 */
public final class CredentialManager implements AutoCloseable {
    public final MainActivity activity;
    public final UiFactory ui;
    public final ActivityHolder holder;
    public final Credentials credentials;
    public final KeyEventListener keyListener = new KeyEventListener(this);
    /**
     * render fills this array for each slot, and the Controller's hasKey array gets the same
     * values.
     */
    public final boolean[] slotHasKey = new boolean[3];
    public final Controller panel;
    public boolean closed;
    public boolean attached;
    /**
     * reload sets this flag; while it stays true, canEditKeys refuses every key change.
     */
    public boolean pendingOperation;
    public int selectedSlot;
    /** The slot whose card takes focus on the next render, or -1. */
    public int focusedIndex = -1;
    /** The slot the running session last reported, or -1. */
    public int lastSlot = -1;

    public CredentialManager(MainActivity activity, UiFactory ui, ActivityHolder holder) {
        this.activity = activity;
        this.ui = ui;
        this.holder = holder;
        this.credentials = InstanceHolder.getInstance(activity);
        this.panel = new Controller(activity, ui, this);
    }

    public static boolean isValidIndex(int index) {
        // Valid slots run from 0 to SLOT_COUNT - 1; isValidSlot and isDeletable use this same
        // test.
        return index >= 0 && index < ApiKeyStore.SLOT_COUNT;
    }

    public static boolean isValidSlot(int slot) {
        return isValidIndex(slot);
    }

    public static boolean isDeletable(int slot) {
        return isValidIndex(slot);
    }

    public static String slotLabel(int slot) {
        return "Key " + (slot + 1);
    }

    /**
     * The first and last four characters with the middle hidden; a short key shows only dots.
     */
    public static String maskKey(String key) {
        // Trimming first keeps surrounding spaces out of both the length test and the shown ends;
        // a null key throws.
        String trimmed = key.trim();
        if (trimmed.length() <= 8) {
            return "••••••••";
        }
        // For example, the 12-character key abcd1234wxyz becomes abcd••••••••wxyz, always with
        // eight dots whatever the hidden length.
        return trimmed.substring(0, 4) + "••••••••" + trimmed.substring(trimmed.length() - 4);
    }

    /**
     * The interpreter as the key page sees it; a running session reports the key slot it uses.
     */
    public final KeyStatus status() {
        boolean interpreting = activity.sessionActive;
        // The slot is -1 whenever no session is active, so an old activeKeySlot never shows as in
        // use.
        return new KeyStatus(activity.statusConfirmed, interpreting, ApiKeyStore.isClearPending(credentials.context),
                interpreting ? activity.activeKeySlot : -1);
    }

    public final KeyStatus readStatus() {
        return status();
    }

    public final int selectedIndex() {
        return selectedSlot;
    }

    /**
     * Keys change only while the interpreter is known to be idle, no clear is pending and no other
     * key operation runs.
     */
    public final boolean canEditKeys() {
        KeyStatus status = status();
        // An unknown interpreter state blocks edits too, not only a running session or a pending
        // clear.
        return !closed && !pendingOperation && !BackgroundTaskRunner.running.get()
                && status.stateKnown && !status.interpreting && !status.clearing;
    }

    public final boolean canModify() {
        return canEditKeys();
    }

    public final boolean isReady() {
        return canEditKeys();
    }

    /**
     * Reads the slots again and redraws both key pages.
     */
    public final void render() {
        if (closed) {
            return;
        }
        Context context = credentials.context;
        Controller panel = this.panel;
        for (int slot = 0; slot < ApiKeyStore.SLOT_COUNT; slot++) {
            // A slot counts as holding a key exactly when its stored ciphertext is non-empty.
            boolean hasKey = !ApiKeyStore.storedCiphertext(context, slot).isEmpty();
            slotHasKey[slot] = hasKey;
            panel.hasKey[slot] = hasKey;
            String note = ApiKeyStore.prefs(context).getString(ApiKeyStore.prefKey(slot, "note"), "");
            TextView detail = panel.statusViews[slot];
            if (detail != null) {
                // Shows one fixed text for a slot without a key, the saved note when there is one,
                // and a second fixed text for a key without a note.
                detail.setText(!hasKey ? "未配置" : note.isEmpty() ? "已加密保存" : note);
            }
            // Slots without a key pass null, so no key state is read for them.
            panel.bindStatus(panel.nameViews[slot], hasKey ? ApiKeyStore.keyState(context, slot) : null);
            panel.updateCardDescription(slot);
        }
        panel.refreshActiveKey();
        panel.refreshEditState();
        int focus = focusedIndex;
        // The focus request is consumed here, so it applies to one render only.
        focusedIndex = -1;
        if (isValidIndex(focus)) {
            View card = panel.cardViews[focus];
            if (card != null) {
                card.requestFocus();
            }
        }
    }

    public final void reload() {
        // Once this is set, canEditKeys returns false, including during the render that follows.
        pendingOperation = true;
        render();
    }

    public final void refreshPanel() {
        render();
    }

    public final void syncKeys() {
        render();
    }

    public final void onNoteSaved() {
        reload();
    }

    /**
     * Opens the key page on a key that failed its check.
     */
    public final void showInvalidKey(int slot) {
        if (closed || !isValidIndex(slot)) {
            return;
        }
        selectedSlot = slot;
        focusedIndex = slot;
        render();
        panel.showMessage(Controller.errorColor, slotLabel(slot) + " 无效，请更新密钥后再开始");
        activity.showPage(3, true, true);
    }

    /**
     * Checks a saved key against the models list; a newer check of the same slot, or any key
     * operation, makes this one stale.
     */
    public final void checkKey(int slot) {
        if (closed || !isValidIndex(slot)) {
            return;
        }
        // The counter is bumped first, so the stamp below carries a counter value that no earlier
        // check of this slot holds.
        HttpSupport.counters.incrementAndGet(slot);
        VersionStamp stamp = new VersionStamp(HttpSupport.generation.get(), HttpSupport.counters.get(slot), slot);
        // The check is handed to HttpSupport's executor with the application context rather than
        // the activity.
        HttpSupport.executor.execute(new DispatchRunnable5(stamp, credentials.context.getApplicationContext(), slot, 4));
    }

    /**
     * Moves the key in slot from to slot to, swapping it with the key there.
     */
    public final void moveTab(int from, int to) {
        // Nothing happens when edits are blocked, when either index is out of range, or when both
        // indexes are the same slot.
        if (!canEditKeys() || !isValidIndex(from) || !isValidIndex(to) || from == to) {
            return;
        }
        Context appContext = credentials.context.getApplicationContext();
        if (BackgroundTaskRunner.tryStart(Work.MOVE, from, to, new SlotSwapTask(appContext, from, to))) {
            reload();
        }
    }

    public final void detach() {
        attached = false;
        // Clears the shared reference only while it still points at this listener, leaving any
        // other listener in place.
        if (BackgroundTaskRunner.currentRef.get() == keyListener) {
            BackgroundTaskRunner.currentRef.clear();
        }
    }

    @Override
    public final void close() {
        // A second close returns here, so the Controller is closed only once.
        if (closed) {
            return;
        }
        detach();
        panel.close();
        closed = true;
    }
}
