/*
 * Wraps three rewarded-video networks for a single activity: AdMob, Unity Ads and Vungle.
 * Construction starts initialisation straight away. AdMob and Unity start 2 s later on the UI
 * thread, Vungle starts immediately, and a first Vungle load follows 15 s later. showVideo prefers
 * a loaded AdMob video shown behind a loading dialog; otherwise it tries Unity and reloads AdMob.
 * showVideoVungle picks one of two Vungle placements at random. Listener callbacks keep
 * isLoadVideo in step with the AdMob state and start new loads after ads close or end. The host
 * forwards onResume, onPause and onDestroy for the AdMob video.
 */
package com.quadador.controlgame;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Random;

public class AdManager {
    public RewardedVideoAd mRewardVideo;
    /**
     * One config object reused for every Vungle play; showVideoVungle sets its orientation before
     * each play.
     */
    public AdConfig mAdConfig = new AdConfig();
    private String unityPlacement = "video";
    /**
     * True only between AdMob's loaded callback and the next open, start, close, leave-app or
     * failed-load callback.
     */
    private boolean isLoadVideo = false;
    private DialogLoading loading;
    /**
     * Set by the UI-thread runnable in showDialog and cleared by the one in hideDialog; close and
     * timeout paths check it so only a shown dialog is dismissed.
     */
    private boolean isShowDialog = false;
    private Activity mActivity;
    /**
     * Counts re-initialisations started after Vungle init fails with exception code 9; onSuccess
     * resets it to 0, and so does the check that runs after it reaches 3.
     */
    private int countTrial = 0;

    /**
     * Any exception while scheduling initialisation is swallowed, leaving a manager whose show
     * methods simply find no ad.
     */
    public AdManager(Activity activity) {
        mActivity = activity;
        try {
            initAds();
        } catch (Exception ignore) {
        }
    }


    /**
     * Builds a new dialog on every call, with a transparent window and no cancel, so the user
     * cannot dismiss the spinner while the video is being opened.
     */
    private void showDialog() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = new DialogLoading(mActivity);
                    loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    loading.setCancelable(false);
                    loading.show();
                    isShowDialog = true;

                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Dismisses the dialog most recently created by showDialog.
     */
    private void hideDialog() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.dismiss();
                    isShowDialog = false;
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * The delayed AdMob and Unity setup is posted from the UI thread, so it runs there. The later
     * Vungle load uses a Handler on the calling thread; if that thread has no looper, the Handler
     * constructor throws and the try block drops that load.
     */
    private void initAds() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initVideo();
                            initUnity();
                        }
                    }, 2000);
                } catch (Exception ignore) {
                }
            }
        });

        initVungle();

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdVungle();
                }
            }, 15000);
        } catch (Exception ignore) {
        }
    }

    /**
     * All four Unity callbacks ignore their events; readiness is instead polled with
     * UnityAds.isReady in the show methods. The final false turns test mode off.
     */
    private void initUnity() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UnityAds.initialize(mActivity, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        }
                    }, false);

                } catch (Exception ignore) {
                }
            }
        });

    }

    /**
     * The show is posted to the UI thread, while the return value comes from a separate isReady
     * check on the calling thread. True therefore means an ad was ready at that moment, not that
     * one played.
     */
    public boolean showVideoUnity() {

        boolean isShowUnity = false;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UnityAds.isReady(unityPlacement)) {
                        UnityAds.show(mActivity, unityPlacement);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (UnityAds.isReady(unityPlacement)) {
            isShowUnity = true;
        }

        return isShowUnity;
    }


    /**
     * Runs on the UI thread and keeps the activity's rewarded-video instance in mRewardVideo. That
     * field stays null until this has run, about 2 s after construction.
     */
    private void initVideo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    mRewardVideo = MobileAds.getRewardedVideoAdInstance(mActivity);
                    mRewardVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {

                            isLoadVideo = true;
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            isLoadVideo = false;

                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            isLoadVideo = false;
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            isLoadVideo = false;
                            // A fresh load starts as soon as one video closes, so the next
                            // showVideo can find isLoadVideo true again; the dialog is also taken
                            // down here.
                            mRewardVideo.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
                            if (isShowDialog) {
                                hideDialog();
                            }
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {

                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            isLoadVideo = false;

                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            isLoadVideo = false;

                        }

                        @Override
                        public void onRewardedVideoCompleted() {

                        }
                    });

                    mRewardVideo.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());

                } catch (Exception ignore) {
                }
            }
        });

    }

    /**
     * All work is posted to the UI thread. The return value ORs isLoadVideo with Unity readiness,
     * and both sides are always evaluated. Called off the UI thread, the result reflects the state
     * before the posted work runs. If mRewardVideo is still null nothing is shown, yet the result
     * can still be true from Unity.
     */
    public boolean showVideo() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mRewardVideo != null) {
                    if (isLoadVideo) {
                        // With a loaded video, the dialog appears at once, the video opens 1 s
                        // later, and the dialog is forced down at 5 s if no close callback has
                        // already hidden it.
                        showDialog();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRewardVideo.show();

                                    }
                                }, 1000);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isShowDialog) {
                                            hideDialog();
                                        }
                                    }
                                }, 5000);


                            }
                        });

                    } else {
                        // Falls back to Unity and starts a new AdMob load for a later call.
                        showVideoUnity();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideo.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
                            }
                        });
                    }
                }
            }
        });

        return isLoadVideo | UnityAds.isReady(unityPlacement);
    }

    /**
     * On exception code 9 this calls itself again while countTrial is below 3. For example, with
     * repeated code-9 failures the count goes 1, 2, 3, and on reaching 3 it is set back to 0 in
     * the same callback.
     */
    private void initVungle() {

        try {
            Vungle.init("YOUR_VUNGLE_APP_ID", mActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    countTrial = 0;
                }

                @Override
                public void onError(VungleException throwable) {
                    try {
                        if (throwable.getExceptionCode() == 9 && countTrial < 3) {
                            countTrial++;
                            initVungle();
                        }
                    } catch (ClassCastException ex) {
                        ex.printStackTrace();
                    }
                    if (countTrial >= 3)
                        countTrial = 0;
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests both Vungle placements; it is called 15 s after construction, after any play ends,
     * and when no placement is playable.
     */
    public void loadAdVungle() {
        loadAdVideo();
        loadAdPopup();
    }

    /**
     * Does nothing until Vungle reports it is initialised. On exception code 11 the same load is
     * retried at once, and on code 9 Vungle is initialised again.
     */
    public void loadAdVideo() {
        try {
            if (Vungle.isInitialized()) {
                Vungle.loadAd("YOUR_VUNGLE_VIDEO_PLACEMENT_ID", new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String s) {
                    }

                    @Override
                    public void onError(String s, VungleException throwable) {
                        try {
                            if (throwable.getExceptionCode() == 11) {
                                loadAdVideo();
                            }
                            if (throwable.getExceptionCode() == 9) {
                                initVungle();
                            }
                        } catch (ClassCastException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same retry rules as loadAdVideo, applied to the popup placement.
     */
    public void loadAdPopup() {
        try {
            if (Vungle.isInitialized()) {
                Vungle.loadAd("YOUR_VUNGLE_POPUP_PLACEMENT_ID", new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String s) {
                    }

                    @Override
                    public void onError(String s, VungleException throwable) {
                        try {
                            if (throwable.getExceptionCode() == 11) {
                                loadAdPopup();
                            }
                            if (throwable.getExceptionCode() == 9) {
                                initVungle();
                            }
                        } catch (ClassCastException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every Vungle play. When a play ends, both placements are reloaded. Exception code
     * 9 re-initialises Vungle, and code 10 immediately tries showVideoVungle again.
     */
    private PlayAdCallback mPlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {

        }

        @Override
        public void onAdEnd(String s, boolean b, boolean b1) {
            loadAdVungle();

        }

        @Override
        public void onError(String s, VungleException throwable) {
            try {
                if (throwable.getExceptionCode() == 9) {
                    initVungle();
                }
                if (throwable.getExceptionCode() == 10) {
                    showVideoVungle();
                }
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * A coin flip decides which placement is tried first, and the other serves as fallback. If
     * neither can play, both are reloaded and the result is false. True only means a play was
     * requested.
     */
    public boolean showVideoVungle() {
        mAdConfig.setAdOrientation(60);

        try {
            if (new Random().nextBoolean()) {
                if (Vungle.canPlayAd("YOUR_VUNGLE_VIDEO_PLACEMENT_ID")) {
                    Vungle.playAd("YOUR_VUNGLE_VIDEO_PLACEMENT_ID", mAdConfig, mPlayAdCallback);
                    return true;
                } else if (Vungle.canPlayAd("YOUR_VUNGLE_POPUP_PLACEMENT_ID")) {
                    Vungle.playAd("YOUR_VUNGLE_POPUP_PLACEMENT_ID", mAdConfig, mPlayAdCallback);
                    return true;
                } else {
                    loadAdVungle();
                }


            } else {
                if (Vungle.canPlayAd("YOUR_VUNGLE_POPUP_PLACEMENT_ID")) {
                    Vungle.playAd("YOUR_VUNGLE_POPUP_PLACEMENT_ID", mAdConfig, mPlayAdCallback);
                    return true;
                } else if (Vungle.canPlayAd("YOUR_VUNGLE_VIDEO_PLACEMENT_ID")) {
                    Vungle.playAd("YOUR_VUNGLE_VIDEO_PLACEMENT_ID", mAdConfig, mPlayAdCallback);
                    return true;
                } else {
                    loadAdVungle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * These three forward the activity lifecycle to the AdMob video and do nothing while it is
     * still null.
     */
    public void onResume() {
        if (mRewardVideo != null) {
            mRewardVideo.resume(mActivity);
        }
    }

    public void onPause() {
        if (mRewardVideo != null) {
            mRewardVideo.pause(mActivity);
        }

    }

    public void onDestroy() {

        if (mRewardVideo != null) {
            mRewardVideo.destroy(mActivity);
        }

    }

}
