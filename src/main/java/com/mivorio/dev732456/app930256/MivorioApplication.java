package com.mivorio.dev732456.app930256;

import android.app.Application;

/**
 * The app's Application. It keeps itself in a static field so code without a Context, such as
 * FileAssetProvider's messages and ShareIntents, can reach the resources.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
