/*
 * Floats a pair of music toggle buttons over other apps while the host activity is in the
 * foreground, and drives a McBackgroundMusic player from them. The host forwards onResume, onPause
 * and onDestroy. onResume posts a delayed runnable that, if the host is still resumed and overlay
 * drawing is allowed, inflates the button layout into a FrameL, adds that to the WindowManager and
 * wires the clicks. The pause flag is shared between the lifecycle methods, the runnable and the
 * player. isGuiBuild stops a second build from being queued while one is pending or done. Pauses
 * only hide the overlay; onDestroy removes it.
 */
package com.google.note;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.quadador.controlgame.Utils;

public class MTool {

    /**
     * Base64 text that volumeUp decodes and compares with the running package name.
     */
    private static final String PHASH = "Y29tLmNyZWF0aXZlLndvcmxkLmZyZWUuY3JhZnRzdG9yeQ==";
    /**
     * Delay in milliseconds between onResume and the attempt to build the overlay.
     */
    private static final int RUNNABLE_INTERVAL = 2000;
    private boolean isOn;
    /**
     * Holds this instance; the click listeners reach the player and buttons through it.
     */
    private MTool pointer;
    /**
     * pause starts true so a build is never attempted before the first onResume; isGuiBuild is
     * true from the moment a build is posted.
     */
    private boolean pause, isGuiBuild;
    private View view;
    private WindowManager windowManager;
    private LayoutInflater inflater;
    private ImageButton bgMusicButton, windMusicButton;
    /**
     * Created in the constructor rather than in buildView, so onPause and onResume can set its
     * visibility before any build has happened.
     */
    private FrameL windowView;
    private McBackgroundMusic bgMusic;
    private Runnable runnable;
    private Handler handler;
    private Activity _activity;
    private Context ctx;

    public MTool(Context context, Activity activity) {
        ctx = context;
        _activity = activity;
        isOn = false;
        pointer = this;
        pause = true;
        isGuiBuild = false;

        windowView = new FrameL(ctx);
        bgMusic = new McBackgroundMusic(activity);
        // A no-argument Handler binds to the constructing thread's looper, so the runnable runs on
        // that thread.
        handler = new Handler();
        // Posted by onResume and run RUNNABLE_INTERVAL ms later. If the host paused during the
        // wait, or from API 23 the user has not let the app draw over other apps, nothing is built
        // and isGuiBuild is cleared, so the next onResume posts it again.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!pause && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx))) {
                    buildView();
                    connectButtons();
                    isOn = true;
                    // pause is always false here because of the condition above, so the player is
                    // told it is not paused.
                    bgMusic.run(pause);
                } else {
                    isGuiBuild = false;
                }

            }
        };

    }

    /**
     * Must run after the runnable's checks and before connectButtons, which looks up buttons in
     * the view inflated here; isGuiBuild keeps it from running again for the same instance.
     */
    private void buildView() {

        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(ctx);
        view = inflater.inflate(R.layout.musictoolbuttons, null, false);

        // Full display height in pixels from the system resources, used only to place the panel
        // vertically.
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        windowView.addView(view);

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and WRAP_CONTENT sizes the
        // window to the two buttons.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.RIGHT;
        // The offset is a fixed fraction of the screen height; for example, a 1920 px screen gives
        // 1920 / -3.4 = -564.7, which rounds to -565.
        layoutParams.y = Math.round(screenHeight / -3.4f);

        windowManager.addView(windowView, layoutParams);
    }

    /**
     * Each listener toggles the player first and then reads its new state to pick the matching on
     * or off icon, so the icon always follows the player rather than the click count.
     */
    private void connectButtons() {
        bgMusicButton = view.findViewById(R.id.music_bg_toggle);

        bgMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("MusicTool", "Toggle Music");

                pointer.bgMusic.toggleBg();

                if (pointer.bgMusic.isBgOn()) {
                    pointer.bgMusicButton.setImageResource(R.drawable.music_bg_on);
                } else {
                    pointer.bgMusicButton.setImageResource(R.drawable.music_bg_off);
                }
            }
        });

        windMusicButton = view.findViewById(R.id.music_wind_toggle);

        windMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("MusicTool", "Toggle Music");

                pointer.bgMusic.toggleWind();

                if (pointer.bgMusic.isWindOn()) {
                    pointer.windMusicButton.setImageResource(R.drawable.music_wind_on);
                } else {
                    pointer.windMusicButton.setImageResource(R.drawable.music_wind_off);
                }
            }
        });
    }

    /**
     * From API 26 only TYPE_APPLICATION_OVERLAY is accepted for overlays drawn over other apps;
     * older versions use TYPE_PHONE.
     */
    private int getWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;
    }

    // Finishes the activity when the app's package name does not match the encoded one.
    public static void volumeUp(Activity activity) {
        if (activity.getApplicationContext().getPackageName().compareTo(Utils.decodeBase64(PHASH)) != 0) {
            activity.finish();
        }
    }

    /**
     * If the overlay was never built, the buttons and window manager are null; the exception that
     * follows is swallowed, and no view is removed.
     */
    public void onDestroy() {
        pause = true;
        bgMusic.pause();
        try {
            bgMusicButton.setOnClickListener(null);
            windMusicButton.setOnClickListener(null);
            windowManager.removeView(windowView);
        } catch (Exception ignore) {
        }
    }

    /**
     * Setting pause also makes a still-pending build runnable give up and clear isGuiBuild.
     */
    public void onPause() {
        pause = true;
        bgMusic.pause();
        windowView.setVisibility(View.GONE);
    }

    /**
     * The build is posted only when none is pending or done; visibility and music are restored on
     * every call.
     */
    public void onResume() {
        pause = false;
        if (!isGuiBuild) {
            isGuiBuild = true;
            handler.postDelayed(runnable, RUNNABLE_INTERVAL);
        }

        if (windowView != null) {
            windowView.setVisibility(View.VISIBLE);
        }

        bgMusic.resume();
    }
}
