/*
 * Shows a list of FeedCell items in a RecyclerView, where each cell supplies its own view type,
 * builds its holder and binds itself into it. RecyclerView creates holders per type, not per
 * position. So onCreateViewHolder finds the first cell of the requested type through
 * getPositionForType, and that cell builds the holder for every position sharing the type.
 */
package us.renbenix.matrix.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for advertise.
 */
public class AdvPagerAdapter extends RecyclerView.Adapter {

    private static final String TAG = AdvPagerAdapter.class.getSimpleName();

    private List<FeedCell> items;
    private Activity activity;
    public AdvPagerAdapter(Activity activity, List<FeedCell> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //绑定界面
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind((AdvViewHolder) holder);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    // the holder comes from the first cell whose view type matches
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int position = getPositionForType(viewType);
        AdvViewHolder holder = null;
        if (position != -1 && position < getItemCount()) {
            FeedCell feedCell = items.get(position);
            holder = feedCell == null ? null : feedCell.createViewHolder(parent);
        }
        return holder;
    }

    /**
     * Scans linearly from position 0 and returns -1 when no cell reports the type. For example,
     * types [2,5,5] with viewType 5 give 1.
     */
    public int getPositionForType(int viewType) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemViewType(i) == viewType) {
                return i;
            }
        }
        return -1;
    }
}
