/*
 * Keeps the application context in a static field from onCreate on; getContext returns null until
 * then.
 */
package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
