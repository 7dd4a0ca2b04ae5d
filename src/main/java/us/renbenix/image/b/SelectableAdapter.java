/*
 * Adapter contract for a RecyclerView list whose items can be selected, with an editable mode.
 */
package us.renbenix.image.b;

import android.support.v7.widget.RecyclerView;

public interface SelectableAdapter<VH extends RecyclerView.ViewHolder> {
	int getItemCount();
	long getItemId();
	void onBindViewHolder(VH holder, int position);
	void setEditable(boolean editable);
    boolean hasSelection();
    void clearSelection();
}
