/*
 * Fans one compositor's state, completion and progress callbacks out to any number of listeners.
 * The constructor installs this hub as the compositor's single listener of each kind, and the add*
 * methods put subscribers into per-kind sets. No method removes a subscriber.
 */
package app.support;

import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.tixel.api.media.MediaCompositor;

import java.util.HashSet;

public final class PlayerEventHub {
  private final HashSet<AbstractMediaPlayer.StateListener> stateListeners = new HashSet<>();
  private final HashSet<AbstractMediaPlayer.CompletionListener> completionListeners = new HashSet<>();
  private final HashSet<AbstractMediaPlayer.ProgressListener> progressListeners = new HashSet<>();

  private final MediaCompositor player;

  public PlayerEventHub(MediaCompositor compositor) {
    player = compositor;
    player.selectTrack(-196609);
    player.setStateListener((AbstractMediaPlayer.StateListener) this::dispatchState);
    player.setCompletionListener((AbstractMediaPlayer.CompletionListener) this::dispatchCompletion);
    player.setProgressListener((AbstractMediaPlayer.ProgressListener) this::dispatchProgress);
  }

  public final MediaCompositor getPlayer() {
    return player;
  }

  /**
   * Null is ignored, and a listener already in the HashSet is not added twice; delivery order is
   * not defined.
   */
  public final void addStateListener(AbstractMediaPlayer.StateListener l) {
    if (l != null) {
      synchronized (stateListeners) {
        stateListeners.add(l);
      }
    }
  }

  public final void addCompletionListener(AbstractMediaPlayer.CompletionListener l) {
    if (l != null) {
      synchronized (completionListeners) {
        completionListeners.add(l);
      }
    }
  }

  public final void addProgressListener(AbstractMediaPlayer.ProgressListener l) {
    if (l != null) {
      synchronized (progressListeners) {
        progressListeners.add(l);
      }
    }
  }

  /**
   * Holds the set's lock while calling listeners, so an add from another thread waits until
   * dispatch ends. An exception from one listener is swallowed so the rest still run.
   */
  private void dispatchState(AbstractMediaPlayer mp, int oldState, int newState) {
    synchronized (stateListeners) {
      for (AbstractMediaPlayer.StateListener l : stateListeners) {
        if (l != null) {
          try {
            l.onStateChanged(mp, oldState, newState);
          } catch (Exception ignored) {
          }
        }
      }
    }
  }

  private void dispatchCompletion(AbstractMediaPlayer mp) {
    synchronized (completionListeners) {
      for (AbstractMediaPlayer.CompletionListener l : completionListeners) {
        if (l != null) {
          try {
            l.onCompletion(mp);
          } catch (Exception ignored) {
          }
        }
      }
    }
  }

  private void dispatchProgress(AbstractMediaPlayer mp, int current) {
    synchronized (progressListeners) {
      for (AbstractMediaPlayer.ProgressListener l : progressListeners) {
        if (l != null) {
          try {
            l.onProgress(mp, current);
          } catch (Exception ignored) {
          }
        }
      }
    }
  }
}
