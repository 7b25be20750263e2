/*
 * Consumer that takes an FfmpegPredicate update on any thread and hands it to the fragment
 * activity's UI thread. It posts a DispatchRunnable4 carrying the request id, the translation flag
 * and the target TextView. An argument that is not an FfmpegPredicate fails the cast before
 * anything is posted.
 */
package unnamed;

import android.widget.TextView;

import java.util.function.Consumer;

/**
 * 结果 {@link Consumer} 适配器，把更新派发回 UI 线程。
 */
public final class ResultConsumer implements Consumer {

    public final LiveInterpreterView fragment;
    public final long requestId;
    public final boolean isTranslation;
    public final TextView textView;

    public ResultConsumer(LiveInterpreterView fragment, long requestId, boolean isTranslation, TextView textView) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.isTranslation = isTranslation;
        this.textView = textView;
    }

    @Override
    public final void accept(Object update) {
        FfmpegPredicate u = (FfmpegPredicate) update;
        LiveInterpreterView fragment = this.fragment;
        fragment.activity.runOnUiThread(
                new DispatchRunnable4(fragment, this.requestId, this.isTranslation, u, this.textView));
    }
}
