/*
 * Splash screen that shows a logo, then after about one second opens LoginActivity and closes
 * itself. With an OEMVendor saved, the logo is fetched from a vendor-specific server path and
 * falls back to the bundled image on error. Otherwise the bundled image is used directly.
 */
package com.selnolin.biotime.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;

//引导页
public class StartActivity extends BaseActivity {

    @BindView(R.id.startLogo)
    ImageView logo;

    private void initLogo() {
        // An empty or missing vendor value selects the bundled logo.
        if(TextUtils.isEmpty(PreferencesUtils.getString("OEMVendor"))){
            Glide.with(context).load(R.mipmap.qd).asBitmap().into(logo);
        } else {
            Log.d("OEM Vendor", PreferencesUtils.getString("OEMVendor"));
            // The stamp takes the current time in milliseconds, so each start builds a new URL and
            // Glide cannot serve an older cached image for it.
            String logoUrl = String.format("/files/oem/%s-start.png?stamp=%s",
                    PreferencesUtils.getString("OEMVendor"), System.currentTimeMillis());

            Log.d("Start Page Logo Url", logoUrl);

            Glide.with(context).load(LUtils.getImgUrl(logoUrl)).asBitmap().error(R.mipmap.qd).into(logo);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qi_dong);
        initLogo();
        // Sleeping on a separate thread keeps the UI thread free to draw the logo; the navigation
        // itself is posted back to the UI thread.
        new Thread() { // 启动页面暂停1秒
            public void run() {
                SystemClock.sleep(1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StartActivity(LoginActivity.class);
                        // finish removes the splash, so Back from the login screen does not return
                        // here.
                        finish();
                    }
                });
            }
        }.start();

    }
}
