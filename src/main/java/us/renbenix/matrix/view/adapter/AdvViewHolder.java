/*
 * A plain RecyclerView holder that wraps one ad item view and has no fields of its own.
 */
package us.renbenix.matrix.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdvViewHolder extends RecyclerView.ViewHolder {

    public AdvViewHolder(View itemView) {
        super(itemView);
    }

}
