package com.quadador.controlgame;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A dialog holding only a large ProgressBar, 40 dp square and centered horizontally.
 */
public class DialogLoading extends Dialog {

    RelativeLayout relativeLayoutRoot;
    ProgressBar progressBar;
    Context context;

    public DialogLoading(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        // requestFeature must come before any content is set, so it precedes initViewDialog.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViewDialog(context);
    }

    /**
     * Converts dp to whole pixels with rounding; 40 dp at density 2.75 gives 110 px.
     */
    private int size(int in) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, in, context.getResources().getDisplayMetrics()));
    }

    private void initViewDialog(Context contexta) {
        try {
            relativeLayoutRoot = new RelativeLayout(contexta);
            relativeLayoutRoot.setLayoutParams(new ViewGroup.LayoutParams(size(40), size(40)));

            progressBar = new ProgressBar(contexta, null, android.R.attr.progressBarStyleLarge);

            RelativeLayout.LayoutParams paramprogressBar = new RelativeLayout.LayoutParams(size(40), size(40));
            paramprogressBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressBar.setLayoutParams(paramprogressBar);

            relativeLayoutRoot.addView(progressBar);

            setContentView(relativeLayoutRoot);
        } catch (Exception ignore) {
        }
    }
}
