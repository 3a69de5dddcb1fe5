// Stand-in for com.yernarkt.mylibrary.managers.LockManager (PIN lock library): holds the single AppLock.
package com.yernarkt.mylibrary.managers;

import android.content.Context;

public class LockManager {

    private static LockManager instance;
    private AppLock appLock;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void enableAppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        // one lock per application (a new process gets a new one)
        if (appLock == null || appLock.application != context.getApplicationContext()) {
            appLock = new AppLock(context, activityClass);
            appLock.enable();
        }
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
