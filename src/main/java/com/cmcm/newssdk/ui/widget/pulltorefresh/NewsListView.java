/*
 * A ListView with a footer FrameLayout holding a load-more view. The caller feeds scroll positions
 * to checkLoadMore, which shows the view and calls the listener when the end comes near.
 * finishLoad hides it again, optionally after scrolling it out of sight, and the GONE visibility
 * of the view acts as the flag that allows the next load.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NewsListView extends ListView {

	public NewsListView(Context context) {
		super(context);
		init();
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	private FrameLayout footerView = null;

	/**
	 * Both setAdapter and setLoadMoreView call this, so the footer is added once, whichever runs
	 * first.
	 */
	private void ensureFooterView() {
		if (footerView == null) {
			footerView = new FrameLayout(getContext());
			addFooterView(footerView);
		}
	}

	public void checkLoadMore(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Loading fires when the last visible index reaches lastIndex - 2. Example: with 20 items
		// and 5 visible, first 10 gives 14 > 16, false, while first 13 gives 17 > 16, true.
		int visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		int lastIndex = totalItemCount - 1;
		if ((visibleLastIndex > lastIndex - 3) && (loadListener != null)
				&& canLoadMore) {
			// The GONE check lets the listener fire once per load until hideLoadMoreView hides the
			// view again.
			if (loadMoreView != null
					&& loadMoreView.getVisibility() == View.GONE) {
				loadMoreView.setVisibility(View.VISIBLE);
				loadListener.onRefresh();
			}
		}
	}
	public void addHeaderSafely(View header) {

		if (header != null) {
			ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			header.setLayoutParams(lp);
			addHeaderView(header);
		}
	}


	private PullRefreshListener loadListener = null;
	private boolean canLoadMore = true;

	View loadMoreView = null;

	public void finishLoad(boolean smooth) {
		hideLoadMoreView(smooth);
		post(new EmptyRunnable(this));
	}

	private void hideLoadMoreView(boolean animation) {
		if (loadMoreView != null
				&& loadMoreView.getVisibility() != View.GONE) {
			if (animation) {
				Rect globalRect = new Rect();
				this.getGlobalVisibleRect(globalRect);
				Rect loadRect = new Rect();
				loadMoreView.getGlobalVisibleRect(loadRect);

				// If the load view's top is on screen, the list scrolls by a negative amount to
				// push it out. Example: list bottom 1000 and load top 900 give
				// smoothScrollBy(-100).
				if (loadRect.top > 0 && loadRect.top < globalRect.bottom) {
					this.smoothScrollBy(loadRect.top - globalRect.bottom, 300);
				}
			}
			this.postDelayed(new HideLoadMoreRunnable(this), 350L);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ensureFooterView();
		super.setAdapter(adapter);
	}

	/**
	 * Passing false expects setLoadMoreView to have been called already, since the view is
	 * dereferenced.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (!canLoadMore)
			loadMoreView.setVisibility(View.GONE);
	}

	/**
	 * The view starts hidden so checkLoadMore can show it; each call adds another child to the
	 * footer.
	 */
	public void setLoadMoreView(View loadMore) {
		ensureFooterView();
		loadMoreView = loadMore;
		footerView.addView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
	}

	public void setOnLoadListener(PullRefreshListener listener) {
		this.loadListener = listener;
	}

}
