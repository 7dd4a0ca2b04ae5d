/*
 * show and prepare work together through the static ready flag and a weak reference to the shown
 * activity. show clears ready and starts the screen, and prepare finishes the screen and sets
 * ready again. The activity starts asynchronously, so onCreate checks ready and finishes at once
 * if prepare has already run.
 */
package com.cmcm.orion.picks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * Loading screen shown while a click url is resolved; prepare closes it before the target opens.
 */
public class PicksLoadingActivity extends Activity {

    /**
     * True when no loading screen stands in the way of the next launch.
     */
    public static boolean ready = true;
    /**
     * A weak reference, so a finished screen can be collected even if prepare never runs.
     */
    private static WeakReference<Activity> current;

    public static void show(Context context) {
        ready = false;
        Intent intent = new Intent(context, PicksLoadingActivity.class);
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes the loading screen if it is up; one that starts afterwards closes itself.
     */
    public static void prepare(Context context) {
        Activity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
        current = null;
        ready = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ready) {
            finish();
            return;
        }
        current = new WeakReference<Activity>(this);
        setContentView(new ProgressBar(this));
    }
}
