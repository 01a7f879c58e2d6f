/*
 * Application subclass that stores itself in a static field in onCreate so that WordUtil and
 * ToastUtil can reach a Context. getInstance returns null before then.
 */
package com.pelbelia.common;

import android.app.Application;

public class CommonAppContext extends Application {

    private static CommonAppContext sInstance;

    public static CommonAppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
