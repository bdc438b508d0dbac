/*
 * Handles the broadcast sent when a pushed notification is tapped and opens the right first page
 * from the saved login state. It reads two tokens from preferences and picks a page from them.
 */
package com.selnolin.biotime.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnolin.biotime.activity.NotificationsActivity;
import com.selnolin.biotime.activity.StartActivity;
import com.selnolin.biotime.activity_v2.notification.MainActivity;
import com.selnolin.biotime.share.Params;
import com.selnolin.biotime.utils.PreferencesUtils;

/**
 * 推送通知被点开（notification_clicked）时打开应用：已登录就进消息页（REST 或 SOAP 的），否则从启动页开始
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!"notification_clicked".equals(intent.getAction())) {
            return;
        }
        // Preferences must be initialised before they are read, because a receiver can run while
        // no page has done so.
        PreferencesUtils.init(context);
        Class<?> page = StartActivity.class;
        // The JWT token is checked first, so if both tokens are saved the REST notification page
        // wins.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(Params.APIAuthJWTToken))) {
            page = MainActivity.class;
        } else if (!TextUtils.isEmpty(PreferencesUtils.getString(Params.UserToken))) {
            page = NotificationsActivity.class;
        }
        Intent open = new Intent(context, page);
        // NEW_TASK is needed because a receiver's context has no activity task. CLEAR_TOP reuses
        // an open instance of the page and closes the pages above it.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(open);
    }
}
