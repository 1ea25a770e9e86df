package com.google.note;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * The overlay's two looping sounds, background music and wind, each behind an on/off switch.
 * Both switches start on; nothing plays until run has been called once.
 */
public class McBackgroundMusic {

    private final MediaPlayer bgPlayer, windPlayer;
    private boolean bgOn = true, windOn = true, started;

    public McBackgroundMusic(Activity activity) {
        bgPlayer = MediaPlayer.create(activity, R.raw.music_bg);
        bgPlayer.setLooping(true);
        windPlayer = MediaPlayer.create(activity, R.raw.music_wind);
        windPlayer.setLooping(true);
    }

    /**
     * With pause true the sounds are only marked started and stay silent until resume plays
     * whatever is switched on.
     */
    public void run(boolean pause) {
        started = true;
        if (!pause) {
            resume();
        }
    }

    // The switches keep their state; only what plays is paused.
    public void pause() {
        pause(bgPlayer);
        pause(windPlayer);
    }

    public void resume() {
        play(bgPlayer, bgOn);
        play(windPlayer, windOn);
    }

    /**
     * Before run this only flips the switch, since play does nothing until started.
     */
    public void toggleBg() {
        bgOn = !bgOn;
        turn(bgPlayer, bgOn);
    }

    public boolean isBgOn() {
        return bgOn;
    }

    public void toggleWind() {
        windOn = !windOn;
        turn(windPlayer, windOn);
    }

    public boolean isWindOn() {
        return windOn;
    }

    private void turn(MediaPlayer player, boolean on) {
        if (on) {
            play(player, true);
        } else {
            pause(player);
        }
    }

    // Nothing plays until run has started the sounds.
    private void play(MediaPlayer player, boolean on) {
        if (started && on && !player.isPlaying()) {
            player.start();
        }
    }

    private static void pause(MediaPlayer player) {
        // MediaPlayer.pause is not valid on a prepared player that never started, so only a
        // playing one is paused.
        if (player.isPlaying()) {
            player.pause();
        }
    }
}
