/*
 * Forwards each lifecycle step to MTool first and then AdManager. Both are built in onCreate, so
 * the later callbacks rely on those fields already being set.
 */
package com.google.note;

import android.app.Activity;
import android.os.Bundle;

import com.quadador.controlgame.AdManager;

/**
 * Plays the host app's part: creates MTool and AdManager and hands them its lifecycle.
 */
public class MainActivity extends Activity {

    /**
     * Package-visible, so the tests in this package read these two fields directly.
     */
    MTool mTool;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTool = new MTool(this, this);
        adManager = new AdManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTool.onResume();
        adManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTool.onPause();
        adManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTool.onDestroy();
        adManager.onDestroy();
    }
}
