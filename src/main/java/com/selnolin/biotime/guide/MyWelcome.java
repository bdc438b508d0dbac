/*
 * Shows a full-screen splash page, then hands off to the login screen. onCreate sets up the
 * window, then initLogo picks either the bundled logo or a vendor image loaded through Glide.
 * After that, initView saves the app version and schedules the switch to LoginActivity 1.5 seconds
 * later, with the overridden finish adding a fade.
 */
package com.selnolin.biotime.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.LoginActivity;
import com.selnolin.biotime.share.Params;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;

public class MyWelcome extends Activity {

    private void initLogo() {
        ImageView logoView = (ImageView) findViewById(R.id.welcomeLogo);

        // With no OEMVendor value stored, or an empty one, the bundled icon is shown and nothing
        // is fetched.
        if (TextUtils.isEmpty(PreferencesUtils.getString(Params.OEMVendor))) {
            Glide.with(this).load(R.mipmap.ic_action_01).asBitmap().into(logoView);
        } else {
            Log.d("OEM Vendor", PreferencesUtils.getString(Params.OEMVendor));
            // The stamp changes on every launch, so the URL is never the same twice and a cache
            // keyed on it will not hand back an old logo.
            String logoUrl = String.format("/files/oem/%s-welcome.png?stamp=%s", PreferencesUtils.getString(Params.OEMVendor), System.currentTimeMillis());
            Log.d("Welcome Page Logo Url", logoUrl);
            System.out.print(logoView);
            Glide.with(this).load(LUtils.getImgUrl(logoUrl)).asBitmap().error(R.mipmap.ic_action_01).into(logoView);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_welcome);

        initLogo();

        initView();
    }

    private void initView() {
        PreferencesUtils.putString(Params.APP_Version, LUtils.getVersion(this));
        // The delay is 1500 ms; if the user leaves before then, the runnable still starts
        // LoginActivity.
        getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(MyWelcome.this, LoginActivity.class);
                intent.putExtra("Login_Type", "1");
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

    public void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
