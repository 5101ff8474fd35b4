/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it. Before onCreate runs, getInstance returns null.
 */
package com.belbevo.sksps;

import android.app.Application;

/**
 * The application object. PreferenceService and DatabaseOperations reach the app context through
 * getInstance().
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
