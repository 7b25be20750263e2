package unnamed;

import android.view.View;

/**
 * Switches the interpreter view to listening or speaking when clicked.
 */
public final class ListenSpeakClickListener implements View.OnClickListener {
  public final LiveInterpreterView view;
  /**
   * true switches the view to LISTEN and false to SPEAK.
   */
  public final boolean listening;

  public ListenSpeakClickListener(LiveInterpreterView view, boolean listening) {
    this.view = view;
    this.listening = listening;
  }

  @Override
  public final void onClick(View clickedView) {
    LiveInterpreterView view = this.view;
    // Do not respond to any events if it has been destroyed.
    if (view.destroyed) {
      return;
    }
    // switch to conversation mode.
    view.setHistoryMode(false);
    // change status.
    view.conversation.accept(
      listening ? VoiceState.LISTEN : VoiceState.SPEAK
    );
  }
}
