/*
 * Feed cell showing one button that starts an image pick. A tap reaches loadAd through onClick;
 * loadAd hands AlbumModel an IntentLauncherCallback and then calls pickImage. The callback
 * launches the resulting intent for a result from the cell's activity, so the picked image comes
 * back to that activity rather than to this cell.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.model.imagepick.AlbumModel;
import us.renbenix.matrix.view.TextView.AdTextView;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.storm.R;

public class ButtonCell extends FeedCell<List<AdvItem>> implements View.OnClickListener {
    Activity activity;
    /**
     * Built once in the constructor and reused for every pick.
     */
    private AlbumModel albumModel;

    public ButtonCell(Activity activity) {
        this.activity = activity;
        albumModel = new AlbumModel(activity);
    }

    private void bindViews(View view) {
        AdTextView nextButton = (AdTextView) view.findViewById(R.id.edit_result_item2_btn);
        nextButton.setOnClickListener(this);
    }

    private void loadAd() {
        // The callback is set before pickImage so the launch intent reaches the activity.
        albumModel.setActivityStartCallback(new IntentLauncherCallback(this));
        albumModel.pickImage();
    }

    @Override
    public int getViewType() {
        return CellType.BUTTON;
    }

    @Override
    public AdvViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent drops the layout root's own layout params, which is why
        // onBindViewHolder sets them.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_button, null);
        bindViews(convertView);

        return new AdvViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AdvViewHolder viewHolder) {
        viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_result_item2_btn:
                loadAd();
                break;
        }
    }
}
