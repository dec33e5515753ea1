/*
 * Shows a fullscreen splash screen on a Flutter activity. After about 800 ms it hands control to
 * LauncherDispatcher and closes itself. It also takes results from ZXing's IntentIntegrator,
 * showing the scanned text or "Cancelled" in a toast. Other activity results pass to the
 * superclass.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Toast;

import cn.gov.brinevo.gpcclient.R;

import com.smarx.notchlib.NotchScreenManager;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public final class LauncherActivity extends FlutterActivity {
    /**
     * Held in a field so onDestroy can cancel the countdown started in onCreate.
     */
    private CountDownTimer timer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-null result means IntentIntegrator recognized this request. It is handled here and
        // never reaches the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        if(result!=null){
            // getContents is null when no code was read, which selects the "Cancelled" text.
            String signSuccessMsg =  result.getContents();
            Toast.makeText(this,
                    signSuccessMsg != null ? signSuccessMsg : "Cancelled",
                    Toast.LENGTH_SHORT).show();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Lets the splash content draw into the display cutout area.
        NotchScreenManager.getInstance().setDisplayInNotch(this);

        GeneratedPluginRegistrant.registerWith(this);
        // The interval equals the total length, so the empty onTick does nothing useful. Only
        // onFinish, at about 800 ms, matters.
        timer = new CountDownTimer(800, 800) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LauncherDispatcher.dispatch(LauncherActivity.this);
                // Finishing removes the splash from the back stack, so pressing back from the
                // dispatched screen does not return here.
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash screen early stops the hand-off to the main screen.
        timer.cancel();
    }
}
