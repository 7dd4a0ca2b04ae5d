package com.cmcm.newssdk.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;

/**
 * One page of NewsTabListFragment: the pull-to-refresh news list of its scenario.
 */
public class NewsListFragment extends NewsBaseFragment {
    private NewsPulltoRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }
}
