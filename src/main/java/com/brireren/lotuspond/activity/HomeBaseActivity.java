/*
 * Base for home screens: back goes to the video player first, and a second press within two
 * seconds finishes; otherwise Processexit runs.
 */
package com.brireren.lotuspond.activity;

import android.util.Log;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class HomeBaseActivity extends BaseActivity{
    private static final String TAG = "HomeBaseActivity";
    private long exitTime=0;

    @Override
    public void onBackPressed() {
        //先传递给video播放
        if (JCVideoPlayer.backPress()) {
            return;
        }

        // Presses at 0 ms and 1500 ms finish; 2500 ms restarts the window instead.
        if (System.currentTimeMillis() - exitTime < 2000) {
            finish();
        } else {
            Log.w("exitdialog", "onKeyDown: 44444");
            exitTime = System.currentTimeMillis();
            Processexit();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

}
