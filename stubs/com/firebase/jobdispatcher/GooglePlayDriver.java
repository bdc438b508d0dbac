// Stand-in for Firebase JobDispatcher's GooglePlayDriver: the context the dispatcher runs its jobs in.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
