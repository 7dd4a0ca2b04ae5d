/*
 * createViewHolder and bind only forward to the abstract methods, giving callers fixed entry
 * points while each subclass makes and fills its own row view.
 */
package us.renbenix.matrix.view.adapter;

import android.view.ViewGroup;

/**
 * One row of AdvPagerAdapter: it makes and binds its own view holder.
 *
 * @param <T> the kind of data the row shows
 */
public abstract class FeedCell<T> {

    public abstract int getViewType();

    public abstract AdvViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(AdvViewHolder viewHolder);

    public AdvViewHolder createViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public void bind(AdvViewHolder viewHolder) {
        onBindViewHolder(viewHolder);
    }
}
