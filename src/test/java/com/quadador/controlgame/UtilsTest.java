/*
 * Tests the controlgame helpers under Robolectric: the loading dialog's layout, dp conversion,
 * Base64 decoding, the store intent, and settings saved to SharedPreferences. Robolectric clears
 * the preferences before each test, so the getters start from their defaults.
 */
package com.quadador.controlgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dialogLoadingHoldsACentredSpinnerWithNoTitle() {
        DialogLoading dialog = new DialogLoading(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

        // The dialog's own root is the first child of the window's content frame.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        RelativeLayout root = (RelativeLayout) content.getChildAt(0);
        ProgressBar spinner = (ProgressBar) root.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
        // 40 dp at the test density, rounded. At density 1 this is 40 px.
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxUsesIntegerMath() {
        // hdpi is density 1.5, so 3 dp is 4.5 px, and the expected 4 is that value with the
        // fraction dropped.
        assertEquals(4, Utils.dpToPx(context, 3));
    }

    @Test
    public void decodeBase64GivesBackTheText() {
        // Base64.DEFAULT adds a trailing line break, which the decoder must accept.
        assertEquals("music overlay", Utils.decodeBase64(Base64.encodeToString("music overlay".getBytes(), Base64.DEFAULT)));
    }

    @Test
    public void openStoreOpensLinksAsTheyAreAndIdsInTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // A URL is opened as it stands.
        Utils.openStore(activity, "https://example.com/app");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/app", intent.getDataString());

        // A bare package name is wrapped in a market details link.
        Utils.openStore(activity, "com.example.game");
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());

        // An empty or null target starts no activity, so no intent is left to read.
        Utils.openStore(activity, "");
        Utils.openStore(activity, null);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void savedSettingsComeBackEachFromItsOwnKey() {
        // Before anything is saved, each getter returns the default it is given.
        assertEquals(7, Utils.getDayDisable(context, 7));
        assertEquals(8, Utils.getMonthDisable(context, 8));

        Utils.saveClickShowInter(context, 1);
        Utils.saveClickShowVideo(context, 2);
        // Despite its name, isSaveFistRunapp stores the flag.
        Utils.isSaveFistRunapp(context, true);
        Utils.saveDayDisable(context, 3);
        Utils.saveMonthDisable(context, 4);

        assertEquals(1, Utils.getClickShowInter(context));
        assertEquals(2, Utils.getClickShowVideo(context));
        assertTrue(Utils.getisSaveFistRunapp(context));
        assertEquals(3, Utils.getDayDisable(context, 7));
        assertEquals(4, Utils.getMonthDisable(context, 8));
        // Reading the preferences directly pins where the value lives: file out2com.google.note,
        // key click_show_inter.
        assertEquals(1, context.getSharedPreferences("out2com.google.note", Context.MODE_PRIVATE)
                .getInt("click_show_inter", 0));
    }
}
