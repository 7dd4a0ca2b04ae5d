/*
 * Hosts the news tab strip and a view pager whose pages come from NewsPageAdapter through the
 * child fragment manager. The fragment stays registered with the news event bus from onCreate to
 * onDestroy and moves each posted news event onto the UI thread for dispatch. Night-mode changes
 * go down to every child fragment, while ad-pool events go only to the child the user sees. A font
 * size change found on resume rebuilds the pages and tabs once.
 */
package com.cmcm.newssdk.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.event.NewsDataListener;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventBus;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.ui.NewsPageAdapter;
import com.cmcm.newssdk.ui.NewsViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;
import com.cmcm.newssdk.util.FontSizeSettings;

import android.support.annotation.Nullable;

public class NewsTabListFragment extends NewsBaseFragment implements View.OnClickListener,
        NewsDataListener {

    private View rootView;

    private CmViewAnimator animator;
    private NewsViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View tabHeader;
    private ImageView scenarioButton;
    private TextView poweredTitle;

    private NewsPageAdapter pageAdapter;

    @Override
    protected void onNightModeChanged(EventNightModeChanged event) {
        super.onNightModeChanged(event);
        // poweredTitle and tabHeader are assigned in onCreateView, so this relies on the view
        // existing; the colour is read again from ThemeUtils on each change.
        poweredTitle.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        tabHeader.setBackgroundColor(ThemeUtils.getColor(R.color.onews_sdk_background_normal_white));
        // Every child fragment is cast to NewsBaseFragment, so a child of any other type would
        // throw ClassCastException here.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            ((NewsBaseFragment) page).onNightModeChanged(event);
        }
    }

    /**
     * The ad event reaches only the shown page, not the other tabs.
     */
    @Override
    protected void onAdReady(EventAdPoolReady event) {
        super.onAdReady(event);
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                ((NewsBaseFragment) page).onAdReady(event);
            }
        }
    }

    private boolean userVisible = true;

    @Override
    public void postNewsEvent(final NewsEvent e) {
        // Events that arrive after the activity is gone or finishing are dropped instead of
        // posted.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // runOnUiThread runs the dispatch at once when already on the UI thread and otherwise
        // queues it.
        getActivity().runOnUiThread(new EventDispatchRunnable(this, e));
    }

    @Override
    public void onClick(View v) {
        // The click is ignored unless the host has registered a scenario setting listener; the
        // button only gets this click listener when scenario setting is enabled.
        if (v.getId() == R.id.iv_change_scenario
                && NewsUISdk.INSTAMCE.getScenarioSettingClickListener() != null) {
            NewsUISdk.INSTAMCE.getScenarioSettingClickListener().onScenarioSettingClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsEventBus.getInstance().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(Logger.debugEnabled){
            Logger.i("onCreateView ");
        }

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(R.layout.onews__fragment_news_tab_list, container, false);
        animator = (CmViewAnimator) rootView.findViewById(R.id.news);
        tabHeader = rootView.findViewById(R.id.rl_tabheader);
        tabStrip = (PagerSlidingTabStrip) tabHeader.findViewById(R.id.news_sdk_indicator);
        scenarioButton = (ImageView) tabHeader.findViewById(R.id.iv_change_scenario);
        if (NewsUISdk.INSTAMCE.isScenarioSettingEnabled()) {
            scenarioButton.setOnClickListener(this);
            scenarioButton.setVisibility(View.VISIBLE);
        } else {
            scenarioButton.setVisibility(View.GONE);
        }
        viewPager = (NewsViewPager) rootView.findViewById(R.id.news_sdk_viewpager);
        poweredTitle = (TextView)rootView.findViewById(R.id.powered_title);
        poweredTitle.setVisibility(NewsUISdk.INSTANCE.isShowNRInListTitle()? View.VISIBLE:View.GONE);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter uses the application context and the child fragment manager, the same
        // manager whose fragments onNightModeChanged and onAdReady walk.
        pageAdapter = new NewsPageAdapter(NewsSdk.INSTAMCE.getAppContext(),
                getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the shown page alive; pages farther away may be destroyed
        // and rebuilt.
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(viewPager);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Registered in onCreate, so released here.
        NewsEventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageAdapter is null until onViewCreated runs. The flag is cleared only after refresh,
        // reset and the tab strip update, so one font change rebuilds the pages once.
        if (FontSizeSettings.getInstance(getActivity()).isFontSizeChanged() && pageAdapter != null) {
            pageAdapter.refresh();
            pageAdapter.reset();
            tabStrip.notifyDataSetChanged();
            FontSizeSettings.getInstance(getActivity()).setFontSizeChanged(false);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
