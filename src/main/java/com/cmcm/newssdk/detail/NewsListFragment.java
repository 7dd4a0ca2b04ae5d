/*
 * Builds the list view for its scenario and forwards to it visibility changes, ad-ready events and
 * theme changes. Every forward checks the view first, because hints and events can arrive before
 * onCreateView or after onDestroyView.
 */
package com.cmcm.newssdk.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;

/**
 * One page of NewsTabListFragment: the pull-to-refresh news list of its scenario. The tab list
 * hands it the ad-ready and night-mode events.
 */
public class NewsListFragment extends NewsBaseFragment {
    private NewsPulltoRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The scenario and isUserVisible fields come from NewsBaseFragment and must be set before
        // the view is created.
        listView = new NewsPulltoRefreshListView(inflater.getContext(), scenario);
        listView.setPageVisible(isUserVisible);
        return listView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listView != null) {
            listView.setPageVisible(isVisibleToUser);
        }
    }

    @Override
    protected void onAdReady(EventAdPoolReady event) {
        if (listView != null) {
            listView.setAdReady(event);
        }
    }

    @Override
    protected void onNightModeChanged(EventNightModeChanged event) {
        if (listView != null) {
            listView.applyTheme();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes later events skip the destroyed view instead of touching
        // it.
        listView = null;
    }
}
