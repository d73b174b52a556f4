/*
 * Splash screen that shows a SplashAD for some user levels and then opens MainActivity. The
 * mCanJump flag ties the lifecycle callbacks to the ad callbacks. The main screen opens only when
 * the ad ends while this activity is in the foreground, or on the next onResume if it ended while
 * the activity was paused.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.jalvovia.metromandj.logic.LogicCommon;

import java.util.Locale;

public class SplashActivity extends Activity implements SplashADListener {

    private SplashAD mSplashAD;
    private ViewGroup mADContainer;
    private TextView mSkipView;
    /**
     * Also set true in onCreate for levels 0 and 3, so the first onResume goes straight to
     * MainActivity and no ad is created.
     */
    private boolean mCanJump = false;

    private final static String SKIP_TEXT = "%d | 跳过";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (LogicCommon.getUserLevel() == 0 || LogicCommon.getUserLevel() == 3) {
            mCanJump = true;
        } else {
            mADContainer = findViewById(R.id.ad_container);
            mSkipView = findViewById(R.id.skip_view);
            mSplashAD = new SplashAD(this, mADContainer, mSkipView, LogicCommon.getGDTApp(), LogicCommon.getGDTS(), this, 4000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCanJump) {
            next();
        }
        // On the first resume of an ad screen this only arms the flag; later resumes after a pause
        // call next(), which then opens MainActivity.
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while the activity is hidden, so an ad dismissed meanwhile only re-arms the flag
        // and leaves the switch to onResume.
        mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be left early; other keys go to the
        // default handling.
        return (keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining time to whole seconds, e.g. 3400 ms becomes 3.4 and then 3.
        mSkipView.setText(String.format(Locale.getDefault(), SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(int errorCode) {
        // When no ad is available, goes to the main screen right away, whatever the flag.
        showMain();
    }

    private void next() {
        if (mCanJump) {
            showMain();
        } else {
            this.mCanJump = true;
        }
    }

    private void showMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
