/*
 * A minimal notification screen that runs only the base activity setup; it sets no layout, and its
 * initView does nothing.
 */
package com.selnolin.biotime.activity_v2.notification;

import android.os.Bundle;

import com.selnolin.biotime.base.BaseActivity;

public class DefaultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {

    }

}
