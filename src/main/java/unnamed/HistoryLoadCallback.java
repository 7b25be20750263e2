/*
 * Hands a history read result from the reading thread to the UI thread. There it either fills the
 * travel view from the newest turn or fills the paged history list and its navigation entries.
 * Both paths return early once the view is destroyed, and a result carrying an error is treated as
 * a missing page.
 */
package unnamed;

import java.util.List;
import java.util.function.Consumer;

/**
 * Takes a page read by ReadPageTask on the history thread and shows it on the UI thread. Kind 0 is
 * the single newest turn read when the travel view opens: its subtitles (and its recordings, for
 * replay) are shown only while the view's session is still the one captured then. Kind 1 is a
 * page of the history list, dropped when a newer load has started.
 */
public final class HistoryLoadCallback implements Consumer {
    public final LiveInterpreterView view;
    public final long id;
    public final int kind;

    public HistoryLoadCallback(LiveInterpreterView view, long id, int kind) {
        this.view = view;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        FfmpegPredicate result = (FfmpegPredicate) value;
        // accept may run off the UI thread, so all view work is posted to the UI thread and the
        // result is only read there.
        view.activity.runOnUiThread(() -> show(result));
    }

    public final void show(FfmpegPredicate result) {
        LiveInterpreterView view = this.view;
        if (view.destroyed) return;
        List page = result.error == null ? (List) result.value : null;
        if (kind == 0) {
            if (view.sessionId != id || page == null || page.isEmpty()) return;
            ExportRequest last = (ExportRequest) page.get(0);
            LanguageInfo info = LiveInterpreterView.lookupLanguage(last.inputLanguage);
            // An input language that lookupLanguage does not know leaves the tag empty rather than
            // null.
            view.languageTag = info == null ? "" : info.code;
            // Both replay sources name the turn; its two recordings are told apart by direction.
            view.originalText = last.id;
            view.translatedText = last.id;
            view.transcriptView.setText(last.inputBody.toString());
            view.updateReplayButton();
            view.setTranslationText(last.outputBody.toString());
            view.updateVisibility();
            view.updateTitleAndLayout();
            return;
        }
        // id is the request number captured when the load started. A reply to an older request, or
        // one that arrives after replay mode ended, is dropped.
        if (!view.replayMode || view.historyRequestId != id) return;
        if (page == null) {
            view.historyText.setText("历史读取失败");
            return;
        }
        // An empty page shows the empty-list text, and a non-empty page clears the text.
        view.historyText.setText(page.isEmpty() ? "暂无历史记录" : "");
        for (Object item : page) {
            ExportRequest turn = (ExportRequest) item;
            // Every turn adds two entries, first with true and then with false, so a page of 20
            // turns gives 40 rows.
            view.addHistoryEntry(view.historyList, turn, true, null, 0);
            view.addHistoryEntry(view.historyList, turn, false, null, 0);
        }
        // historyStack holds the offsets of the pages shown before this one. Popping returns to
        // the previous offset, for example from 40 back to 20.
        if (!view.historyStack.isEmpty()) {
            view.addMenuItem(() -> {
                view.historyOffset = (Long) view.historyStack.pop();
                view.loadHistory();
            }, "较新的记录");
        }
        // A full page of 20 is taken to mean older turns may exist, so the current offset is
        // pushed and the next load reads from offset + 20. A shorter page ends the list.
        if (page.size() == 20) {
            view.addMenuItem(() -> {
                view.historyStack.push(view.historyOffset);
                view.historyOffset += 20;
                view.loadHistory();
            }, "更早的记录");
        }
    }
}
