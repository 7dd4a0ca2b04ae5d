/*
 * A FragmentStatePagerAdapter that makes one NewsListFragment per scenario the host has set, or
 * per supported scenario when the host set none. refresh only reloads the list; reset then tells
 * the pager, so call them in that order. Because getItemPosition always returns POSITION_NONE,
 * every reset builds all fragments again.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.detail.NewsBaseFragment;
import com.cmcm.newssdk.detail.NewsListFragment;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.CategoryTitles;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of NewsTabListFragment: one NewsListFragment per scenario, titled by its category.
 */
public class NewsPageAdapter extends FragmentStatePagerAdapter {
    private final List<ONewsScenario> scenarios = new ArrayList<ONewsScenario>();

    public NewsPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The list is filled here, so getCount is right as soon as the adapter is attached.
        refresh();
    }

    /** Reloads the scenarios the host has set. */
    public void refresh() {
        scenarios.clear();
        List<ONewsScenario> all = hostScenarios();
        if (all != null) {
            scenarios.addAll(all);
        }
    }

    /** The scenarios the host has set, else the supported ones; also read by NewsListViewAdapter. */
    static List<ONewsScenario> hostScenarios() {
        List<ONewsScenario> all = NewsSdk.INSTAMCE.getONewsScenarios();
        // When the host has set no list, the supported scenarios are used instead.
        return all != null ? all : NewsSdk.INSTAMCE.getSupportedScenario();
    }

    /** Drops the current pages so the pager builds them again. */
    public void reset() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment every time the pager asks for one; the state adapter saves and restores
        // the state of fragments it drops.
        return NewsBaseFragment.newInstance(new NewsListFragment(), scenarios.get(position));
    }

    @Override
    public int getCount() {
        return scenarios.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as gone, so reset rebuilds them all, even when the list did not
        // change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CategoryTitles.getCategoryTitle(null, scenarios.get(position));
    }
}
