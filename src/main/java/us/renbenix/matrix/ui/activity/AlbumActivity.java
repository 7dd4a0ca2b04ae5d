/*
 * Shows the home album grid alone, as the activity's whole content.
 */
package us.renbenix.matrix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import us.renbenix.matrix.ui.fragment.HomeFragment;

/**
 * The album screen on its own: pick a picture to make a new one from.
 */
public class AlbumActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start: after a recreation the fragment manager brings the fragment back,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
