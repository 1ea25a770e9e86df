/*
 * Exercises MTool through MainActivity's lifecycle controller. The overlay is found among the
 * views that Robolectric's window manager holds, and the sounds are checked by reading
 * McBackgroundMusic's two players through reflection. Going by the assertions, the overlay and its
 * sounds start 2000 ms after resume, and only with the overlay permission. Pause hides the overlay
 * and silences it, resume shows it again, and destroy removes it.
 */
package com.google.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MToolTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer needs to be told what the sounds hold.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // The overlay permission is granted by default; one test withdraws it.
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private FrameL overlay() {
        // The shadow lists the views added through this window manager. The overlay is the one
        // that is a FrameL.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof FrameL) {
                return (FrameL) view;
            }
        }
        // Null means the overlay was never added, or has been removed.
        return null;
    }

    private static void assertPlaying(McBackgroundMusic sounds, boolean music, boolean wind) {
        assertEquals(music, ReflectionHelpers.<MediaPlayer>getField(sounds, "bgPlayer").isPlaying());
        assertEquals(wind, ReflectionHelpers.<MediaPlayer>getField(sounds, "windPlayer").isPlaying());
    }

    private void assertPlaying(boolean music, boolean wind) {
        // bgMusic is MTool's private McBackgroundMusic.
        assertPlaying(ReflectionHelpers.getField(activity.mTool, "bgMusic"), music, wind);
    }

    @Test
    public void overlayShowsTwoSecondsAfterResume() {
        // setup() itself lets some 30 ms of looper time pass after onResume.
        idle(1900);
        // At about 1930 ms the 2000 ms delay has not run out, so there is no view and no sound.
        // The next 100 ms carry the clock past it.
        assertNull(overlay());
        assertPlaying(false, false);

        idle(100);
        FrameL overlay = overlay();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(Gravity.RIGHT, params.gravity);
        // The vertical offset is the screen height divided by -3.4 and rounded, so a height of
        // 1020 gives -300.
        assertEquals(Math.round(Resources.getSystem().getDisplayMetrics().heightPixels / -3.4f), params.y);
        assertTrue(overlay.findViewById(R.id.music_bg_toggle) instanceof ImageButton);
        assertTrue(overlay.findViewById(R.id.music_wind_toggle) instanceof ImageButton);
        assertPlaying(true, true);
    }

    /**
     * music tells which player the first click stops. With true, the music stops and the wind
     * plays on. The second click must bring both back, along with the on icon, identified by the
     * resource the drawable was created from.
     */
    private void assertToggles(int buttonId, boolean music, int onIcon, int offIcon) {
        idle(2000);
        ImageButton button = overlay().findViewById(buttonId);
        button.performClick();
        assertPlaying(!music, music);
        assertEquals(offIcon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertPlaying(true, true);
        assertEquals(onIcon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void musicButtonTogglesTheMusic() {
        assertToggles(R.id.music_bg_toggle, true, R.drawable.music_bg_on, R.drawable.music_bg_off);
    }

    @Test
    public void windButtonTogglesTheWind() {
        assertToggles(R.id.music_wind_toggle, false, R.drawable.music_wind_on, R.drawable.music_wind_off);
    }

    @Test
    public void pauseHidesAndResumeShowsTheOverlay() {
        idle(2000);
        controller.pause();
        // Pause hides the overlay rather than removing it, since overlay() still finds it.
        assertEquals(View.GONE, overlay().getVisibility());
        assertPlaying(false, false);

        controller.resume();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertPlaying(true, true);
    }

    @Test
    public void pauseDuringTheWaitBuildsNothingUntilTheNextResume() {
        idle(1000);
        // Pausing at 1000 ms cancels the pending build. After another 2000 ms there is still none,
        // and the next resume starts a full wait again.
        controller.pause();
        idle(2000);
        assertNull(overlay());

        controller.resume();
        idle(2000);
        assertTrue(overlay() != null);
    }

    @Test
    public void withoutTheOverlayPermissionNothingIsBuiltUntilItIsGranted() {
        // The permission is withdrawn after onResume, yet nothing gets built, so it is checked
        // when the delay runs out.
        ShadowSettings.setCanDrawOverlays(false);
        idle(2000);
        assertNull(overlay());
        assertPlaying(false, false);

        ShadowSettings.setCanDrawOverlays(true);
        // Only a fresh pause and resume starts a new wait, which then builds the overlay.
        controller.pause().resume();
        idle(2000);
        assertTrue(overlay() != null);
        assertPlaying(true, true);
    }

    @Test
    public void destroyRemovesTheOverlay() {
        idle(2000);
        // Goes through pause and stop, as Android would, before destroy.
        controller.pause().stop().destroy();
        assertNull(overlay());
        assertPlaying(false, false);
    }

    @Test
    public void destroyBeforeTheBuildThrowsNothing() {
        // Destroyed during the wait, and letting the 2000 ms pass afterwards must neither build
        // the overlay nor throw.
        controller.pause().stop().destroy();
        idle(2000);
        assertNull(overlay());
    }

    @Test
    public void volumeUpFinishesThisApp() {
        // volumeUp is static and finishes the activity it is given.
        MTool.volumeUp(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchedOffSoundStaysSilentAndNothingPlaysBeforeRun() {
        McBackgroundMusic music = new McBackgroundMusic(activity);
        // Built outside MTool, and run has not been called, so resume plays nothing even though
        // both switches are on.
        music.resume();
        assertPlaying(music, false, false);

        music.run(false);
        // The wind's off switch must survive the pause and resume that follow.
        music.toggleWind();
        music.pause();
        music.resume();
        assertPlaying(music, true, false);
    }
}
