/*
 * Feed cell that only inflates the processing layout at full width and a fixed height; it keeps no
 * per-bind state.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.storm.R;

public class SavingCell extends FeedCell<List<AdvItem>> {
    private String imagePath;
    private Activity activity;
    private TextView statusText;

    public SavingCell(Activity activity) {
        this.activity = activity;
    }

    private void bindViews(View view) {
        // LinearLayout.LayoutParams takes pixels, so the row is 100 px tall at any screen density;
        // the params are set here because inflating with a null parent drops the layout's own.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        TextView statusTv = (TextView) view.findViewById(R.id.pg_edit_result_item_saving_tv);
    }

    @Override
    public int getViewType() {
        return CellType.SAVING;
    }

    @Override
    public AdvViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_topsave_processing, null);
        bindViews(convertView);
        return new AdvViewHolder(convertView);
    }

    /**
     * Empty: the view does not change after creation.
     */
    @Override
    public void onBindViewHolder(AdvViewHolder viewHolder) {

    }
}
