/*
 * Drives AdManager through MainActivity's lifecycle, with the SDK stubs and Robolectric's main
 * looper standing in for real time. Each test moves the virtual clock forward with idle, and the
 * clock adds up across calls within a test. Private state such as isLoadVideo is read through
 * ReflectionHelpers. Going by the assertions, Vungle initializes during onCreate, Unity and AdMob
 * are ready 2000 ms later, and Vungle's two placements load at 15000 ms.
 */
package com.google.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quadador.controlgame.AdManager;
import com.quadador.controlgame.DialogLoading;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static final String VIDEO = "YOUR_VUNGLE_VIDEO_PLACEMENT_ID";
    private static final String POPUP = "YOUR_VUNGLE_POPUP_PLACEMENT_ID";

    private AdManager adManager;

    @Before
    public void setUp() {
        // The SDK stand-ins keep static state, as the SDKs do; each test starts as a new process would.
        ReflectionHelpers.setStaticField(UnityAds.class, "listener", null);
        clearVungle();
        // Every media source reports a 1500 ms length with no preparation delay, so the
        // MediaPlayers that MainActivity's MTool creates can be built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // setup() runs onCreate, onStart and onResume, and so starts AdManager's timers.
        adManager = Robolectric.buildActivity(MainActivity.class).setup().get().adManager;
    }

    private static void clearVungle() {
        ReflectionHelpers.setStaticField(Vungle.class, "initialized", false);
        // The stub's set is final, so it is emptied in place rather than replaced.
        ReflectionHelpers.<Set<String>>getStaticField(Vungle.class, "loaded").clear();
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the next ms of virtual time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void assertVungleLoaded(boolean loaded) {
        // The two placements are always checked together: both loaded or neither.
        assertEquals(loaded, Vungle.canPlayAd(VIDEO));
        assertEquals(loaded, Vungle.canPlayAd(POPUP));
    }

    private boolean admobLoaded() {
        return ReflectionHelpers.getField(adManager, "isLoadVideo");
    }

    @Test
    public void startInitsVungleAtOnceTheOthersAfterTwoSecondsAndLoadsVungleAtFifteen() {
        assertTrue(Vungle.isInitialized());
        assertFalse(UnityAds.isReady("video"));
        assertNull(adManager.mRewardVideo);

        idle(2000);
        assertTrue(UnityAds.isReady("video"));
        assertTrue(admobLoaded());
        assertVungleLoaded(false);

        // 2000 + 13000 puts the clock at 15000 ms, when the Vungle loads are due.
        idle(13000);
        assertVungleLoaded(true);
    }

    @Test
    public void showVideoShowsTheDialogThenTheAdWhoseCloseDismissesIt() {
        idle(2000);
        assertTrue(adManager.showVideo());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLoading);
        assertTrue(dialog.isShowing());

        // The dialog stays up for 1000 ms first. At 999 ms it still shows. At 1000 ms the stub ad
        // plays through at once, and its close dismisses the dialog.
        idle(999);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());
        assertTrue(admobLoaded());
    }

    @Test
    public void showVideoWithoutAdmobAdFallsBackToUnityAndReloads() {
        idle(2000);
        // As after onRewardedVideoAdFailedToLoad.
        ReflectionHelpers.setField(adManager, "isLoadVideo", false);
        // With no AdMob ad, showVideo still reports success, no dialog is shown, and AdMob is
        // loaded again afterwards.
        assertTrue(adManager.showVideo());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(admobLoaded());
    }

    @Test
    public void showVideoUnityTellsWhetherUnityIsReady() {
        // Before 2000 ms Unity has not been initialized, so the stub reports no placement as
        // ready.
        assertFalse(adManager.showVideoUnity());
        idle(2000);
        assertTrue(adManager.showVideoUnity());
    }

    @Test
    public void showVideoVunglePlaysAReadyAdAndReloadsBothAtItsEnd() {
        idle(15000);
        // Playing removes a placement from the stub's set, so both being loaded afterwards means
        // they were loaded again when the ad ended.
        assertTrue(adManager.showVideoVungle());
        assertVungleLoaded(true);
    }

    @Test
    public void showVideoVungleWithNoneReadyRequestsLoads() {
        // Nothing is loaded yet, but Vungle was initialized in onCreate, so the load requests
        // succeed at once.
        assertFalse(adManager.showVideoVungle());
        assertVungleLoaded(true);
    }

    @Test
    public void loadAdVungleLoadsBothOnceInitializedAndNoneBefore() {
        adManager.loadAdVungle();
        assertVungleLoaded(true);

        // With initialized reset, the stub fails each load with an error, and no placement gets
        // in.
        clearVungle();
        adManager.loadAdVungle();
        assertVungleLoaded(false);
    }

    @Test
    public void lifecycleReachesTheRewardedVideoOnceItExists() {
        // Called before mRewardVideo exists, and none of these calls may throw.
        adManager.onPause();
        adManager.onResume();
        adManager.onDestroy();

        idle(2000);
        assertNotNull(adManager.mRewardVideo);
        adManager.onDestroy();
        assertTrue(adManager.showVideo());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After destroy the stub's show does nothing, so no close callback arrives. The dialog
        // still closes, at 5000 ms instead of the 1000 ms seen when the ad plays.
        idle(4999);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());
    }
}
