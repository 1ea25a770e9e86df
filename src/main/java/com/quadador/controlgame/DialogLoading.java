/*
 * Defines a title-less dialog whose only content is a large indeterminate progress spinner, 40 dp
 * square, built in code rather than from a layout file. The constructor requests the no-title
 * feature and then builds the view tree, since window features must be requested before content is
 * set. Any exception while building is swallowed, which leaves the dialog without content.
 */
package com.quadador.controlgame;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class DialogLoading extends Dialog {

    RelativeLayout relativeLayoutRoot;
    ProgressBar progressBar;
    Context context;

    public DialogLoading(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViewDialog(context);
    }

    /**
     * Converts dp to whole pixels using the screen density; for example, 40 dp at density 2.0
     * becomes 80 px.
     */
    private int size(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private void initViewDialog(Context context) {
        try {
            relativeLayoutRoot = new RelativeLayout(context);
            relativeLayoutRoot.setLayoutParams(new ViewGroup.LayoutParams(size(40), size(40)));

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);

            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(size(40), size(40));
            // Centres the spinner horizontally inside a root that is itself 40 dp square.
            progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressBar.setLayoutParams(progressBarParams);

            relativeLayoutRoot.addView(progressBar);

            setContentView(relativeLayoutRoot);
        } catch (Exception ignore) {
        }
    }
}
