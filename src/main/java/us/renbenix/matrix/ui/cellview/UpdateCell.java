/*
 * Feed cell that shows the note from a CheckVersionBean and opens its jumpUrl when the row or its
 * button is tapped. Each tap also raises clickCount and reports it with the bean's type to the
 * promotion endpoint through ApiRequester; the reply goes to UpdateReportCallback. versionInfo
 * must be non-null, since bindViews and onClick read it directly.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.network.ApiRequester;
import us.renbenix.matrix.view.TextView.AdTextView;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.storm.R;

public class UpdateCell extends FeedCell<List<AdvItem>> implements View.OnClickListener {

    private Activity activity;
    private CheckVersionBean versionInfo;
    /**
     * Counts taps for this cell instance only; it starts at 0 and is never reset.
     */
    private int clickCount;

    public UpdateCell(Activity activity, CheckVersionBean versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
        this.clickCount = 0;
    }

    private void bindViews(View view) {
        TextView textView = (TextView) view.findViewById(R.id.pg_edit_result_item_update_tv);
        AdTextView button = (AdTextView) view.findViewById(R.id.pg_edit_result_item_update_btn);
        LinearLayout updateView = (LinearLayout) view.findViewById(R.id.pg_edit_result_item_update);
        textView.setText(versionInfo.note);
        // The whole row and the button share one listener, so both ids lead to the same action in
        // onClick.
        updateView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    private void reportClick() {
        Map<String, String> params = new HashMap<>();
        params.put("type", versionInfo.type);
        // The count is sent as a decimal string, so the third tap reports "3".
        params.put("click", String.valueOf(clickCount));
        ApiRequester.getInstance().request("http://api.example/promotion/reportNote", params, new UpdateReportCallback(this, CheckVersionBean.class));
    }

    @Override
    public int getViewType() {
        return CellType.UPDATE;
    }

    @Override
    public AdvViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_update, null);
        bindViews(convertView);

        return new AdvViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AdvViewHolder viewHolder) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pg_edit_result_item_update:
            case R.id.pg_edit_result_item_update_btn:
                // A forceInner of 1 passes true; any other value, such as 0 or 2, passes false.
                boolean forceBrowser = versionInfo.forceInner == 1;
                new InteractionHandler(activity).prepare(versionInfo.jumpUrl, forceBrowser).start();
                // The count is raised before reporting, so the first tap already sends "1".
                ++clickCount;
                reportClick();
                break;
        }

    }
}
