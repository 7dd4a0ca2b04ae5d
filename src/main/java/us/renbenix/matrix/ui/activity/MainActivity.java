/*
 * Puts the splash fragment over the main area first; when the splash calls release, it is removed
 * and the pages switched by a three-button bar take over. The splash's finish callback is set on
 * every onCreate, so a splash restored after recreation still reaches this activity. currentPage
 * is saved so that the greyed bar button matches the page after a restore.
 */
package us.renbenix.matrix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import us.renbenix.matrix.ui.fragment.HomeFragment;
import us.renbenix.matrix.ui.fragment.RecommendFragment;
import us.renbenix.matrix.ui.fragment.Releasable;
import us.renbenix.matrix.ui.fragment.SettingFragment;
import us.renbenix.matrix.ui.fragment.WelcomeAdvFragment;
import us.renbenix.storm.R;

/**
 * The launcher: shows the splash ad, and when it is released, the main pages switched by the bar.
 */
public class MainActivity extends AppCompatActivity implements Releasable, View.OnClickListener {

    private static final String TAG_SPLASH = "splash";
    private static final String KEY_PAGE = "page";
    /**
     * An id's index here is the page index used by createPage and markTab: home 0, recommend 1,
     * setting 2.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_recommend, R.id.tab_setting};

    private boolean splashShown;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        // After a recreation this finds the splash the fragment manager restored; on a first start
        // a new one is added instead.
        Fragment splash = getSupportFragmentManager().findFragmentByTag(TAG_SPLASH);
        if (savedInstanceState == null) {
            splash = new WelcomeAdvFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.splash_container, splash, TAG_SPLASH).commit();
        }
        if (splash != null) {
            ((WelcomeAdvFragment) splash).setFinishCallback(this);
            splashShown = true;
        } else {
            // No splash after a recreation means it was already released: the page itself returns
            // with the saved fragments, so only the bar is marked; getInt gives 0 if the key is
            // missing.
            findViewById(R.id.splash_container).setVisibility(View.GONE);
            markTab(savedInstanceState.getInt(KEY_PAGE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE, currentPage);
    }

    /** Ends the splash and shows the first page; later calls do nothing. */
    @Override
    public void release() {
        if (!splashShown) {
            return;
        }
        splashShown = false;
        Fragment splash = getSupportFragmentManager().findFragmentByTag(TAG_SPLASH);
        // Allowing state loss lets release run even after the state is saved, such as when the
        // count-down ends while the activity is in the background.
        getSupportFragmentManager().beginTransaction().remove(splash).commitAllowingStateLoss();
        findViewById(R.id.splash_container).setVisibility(View.GONE);
        showPage(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                showPage(i);
            }
        }
    }

    void showPage(int index) {
        // Each switch builds a new page and replace removes the old one, so a page keeps no state
        // between switches.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, createPage(index))
                .commitAllowingStateLoss();
        markTab(index);
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 1:
                return new RecommendFragment();
            case 2:
                return new SettingFragment();
            default:
                return new HomeFragment();
        }
    }

    /** The bar's button of the current page is disabled (greyed). */
    private void markTab(int index) {
        currentPage = index;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setEnabled(i != index);
        }
    }
}
