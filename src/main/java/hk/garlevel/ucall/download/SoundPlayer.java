/*
 * Keeps at most one MediaPlayer alive. Each request releases the current player before creating a
 * new one from the application instance, and the completion callback releases it once the sound
 * ends, so a finished sound holds no player.
 */
package hk.garlevel.ucall.download;

import android.media.MediaPlayer;

import hk.caldatia.ucall.UCallApplication;

/**
 * Plays the app's raw sounds once each. A new sound stops the one still playing.
 */
public final class SoundPlayer implements MediaPlayer.OnCompletionListener {

  private MediaPlayer player;

  /** The voice of a dial-pad digit. */
  public void play(int rawResId) {
    playSound(rawResId);
  }

  public void playSound(int rawResId) {
    releasePlayer();
    // create returns null when the sound cannot be prepared.
    player = MediaPlayer.create(UCallApplication.instance, rawResId);
    if (player != null) {
      player.setOnCompletionListener(this);
      player.start();
    }
  }

  public void releasePlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // A late callback from a player that was already replaced is ignored, so it cannot release the
    // newer one.
    if (mp == player) {
      releasePlayer();
    }
  }
}
