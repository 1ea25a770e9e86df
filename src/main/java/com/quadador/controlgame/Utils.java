/*
 * Static helpers for quitting the app, dp-to-pixel conversion, Base64 decoding, opening a store
 * page, and typed getters and setters over one private SharedPreferences file. Every helper except
 * decodeBase64 catches its own exceptions and prints them. In that case a getter returns a
 * fallback (the dp value, 0 or false) instead of throwing. Setters use commit, which writes
 * synchronously on the calling thread. Each value lives under its own fixed key, and each getter
 * reads the key its setter writes.
 */
package com.quadador.controlgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

public class Utils {

    public static void exitApp(Context activity) {
        try {
            System.exit(0);
            ((Activity) activity).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(Context context, int dp) {
        return convertDpToPixel(context, dp);
    }

    /**
     * Integer arithmetic against the 160 dpi baseline truncates. For example, 10 dp at 480 dpi
     * gives 4800 / 160 = 30 px, and 15 dp at 240 dpi gives 3600 / 160 = 22 px. On an exception the
     * dp value is returned unchanged.
     */
    public static int convertDpToPixel(Context context, int dp) {
        int px = dp;
        try {
            px = context.getResources().getDisplayMetrics().densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * Both the input bytes and the decoded text use the platform default charset; malformed input
     * makes Base64.decode throw, and that exception is not caught here.
     */
    public static String decodeBase64(String strBase64) {
        return new String(Base64.decode(strBase64.getBytes(), Base64.DEFAULT));
    }

    public static void openStore(Context activity, String link){
        try {
            if (!TextUtils.isEmpty(link)) {
                if (link.contains("http")) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + link));
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One file per package, named with the prefix plus the package name, and private to the app.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("out2" +
                context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveClickShowInter(Context context, int click){
        try {
            getSharedPreferences(context).edit().putInt("click_show_inter", click).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both when nothing was saved and when reading fails; the same applies to
     * getClickShowVideo.
     */
    public static int getClickShowInter(Context context) {
        int click = 0;
        try {
            click = getSharedPreferences(context).getInt("click_show_inter", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return click;
    }

    public static void saveClickShowVideo(Context context, int click){
        try {
            getSharedPreferences(context).edit().putInt("click_show_video", click).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getClickShowVideo(Context context) {
        int click = 0;
        try {
            click = getSharedPreferences(context).getInt("click_show_video", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return click;
    }

    public static void isSaveFistRunapp(Context context, boolean isFirstRun){
        try {
            getSharedPreferences(context).edit().putBoolean("isSaveFistRun", isFirstRun).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag written by isSaveFistRunapp under the same key, and returns false when it was
     * never saved or reading fails.
     */
    public static boolean getisSaveFistRunapp(Context context) {
        boolean isFirstRun = false;
        try {
            isFirstRun = getSharedPreferences(context).getBoolean("isSaveFistRun", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFirstRun;
    }

    /**
     * Written under the key that getDayDisable reads; saveMonthDisable pairs with getMonthDisable
     * in the same way.
     */
    public static void saveDayDisable(Context context, int day){
        try {
            getSharedPreferences(context).edit().putInt("day_disable", day).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * defaultDay is returned only when no value has been saved yet; on an exception the result is 0.
     */
    public static int getDayDisable(Context context, int defaultDay) {
       int day = 0;
        try {
            day = getSharedPreferences(context).getInt("day_disable", defaultDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    public static void saveMonthDisable(Context context, int month){
        try {
            getSharedPreferences(context).edit().putInt("month_disable", month).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallbacks as getDayDisable: defaultMonth when nothing was saved, 0 when reading throws.
     */
    public static int getMonthDisable(Context context, int defaultMonth) {
        int month = 0;
        try {
            month = getSharedPreferences(context).getInt("month_disable", defaultMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }
}
