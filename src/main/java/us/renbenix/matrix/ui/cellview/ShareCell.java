/*
 * Feed cell with two share buttons that send the image at imagePath through PGShareManager.
 * bindShareViews tags each button with its ShareSite. onClick passes the button to shareTo, which
 * reads the tag back, builds a PGShareInfo holding the image URI and adds site-specific text when
 * the site needs it. Results go to ShareListener.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.share.ShareTextUtil;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;
import us.renbenix.storm.R;

public class ShareCell extends FeedCell<List<AdvItem>> implements View.OnClickListener {
    private Activity activity;
    /**
     * Holds the path given to the constructor unchanged; it is passed as the image URI.
     */
    private String imageUri;

    public ShareCell(Activity activity, String imagePath) {
        this.activity = activity;
        this.imageUri = imagePath;
    }

    private void bindShareViews(View view) {
        RelativeLayout shareFBButton = (RelativeLayout) view.findViewById(R.id.edit_result_share_facebook);
        RelativeLayout shareInsButton = (RelativeLayout) view.findViewById(R.id.edit_result_share_ins);
        shareFBButton.setOnClickListener(this);
        shareInsButton.setOnClickListener(this);
        // shareTo reads these tags back, so the tag must be a ShareSite; both sites set here
        // belong to the image-only group.
        shareFBButton.setTag(ShareSite.FACEBOOK);
        shareInsButton.setTag(ShareSite.INSTAGRAM);
    }

    private PGShareInfo buildShareInfo() {
        PGShareInfo info = new PGShareInfo();
        info.setImageUri(imageUri);
        return info;
    }

    private void shareTo(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // A tag of any other type would throw ClassCastException here.
            ShareSite site = (ShareSite) tag;
            PGShareInfo info = buildShareInfo();
            // Text is added for three sites: one fixed string from resources and two built by
            // ShareTextUtil.
            if (ShareSite.QZONE.equals(site)) {
                info.setText(view.getContext().getString(R.string.share_default_message));
            } else if (ShareSite.SINAWEIBO.equals(site)) {
                info.setText(ShareTextUtil.getWeiboText(view.getContext()));
            } else if (ShareSite.TWITTER.equals(site)) {
                info.setText(ShareTextUtil.getTwitterText(view.getContext()));
            } else if (ShareSite.FACEBOOK.equals(site)
                    || ShareSite.INSTAGRAM.equals(site)
                    || ShareSite.QQ.equals(site)
                    || ShareSite.WECHAT_FRIENDS.equals(site)
                    || ShareSite.WECHAT_MOMENTS.equals(site)) {
                // these sites share the image without text
            } else {
                // Sites outside every listed group return without calling the share manager.
                return;
            }
            // A new ShareListener is made per share; it ignores every outcome.
            PGShareManager.getInstance().siteShare(activity, site, info, new ShareListener(this));
        }
    }

    @Override
    public int getViewType() {
        return CellType.SHARE;
    }

    @Override
    public AdvViewHolder onCreateViewHolder(ViewGroup parent) {

        // Views are wired once at inflation; onBindViewHolder has nothing to update.
        View shareView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_share, null);
        bindShareViews(shareView);
        return new AdvViewHolder(shareView);
    }

    @Override
    public void onBindViewHolder(AdvViewHolder viewHolder) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_result_share_facebook:
            case R.id.edit_result_share_ins:
                shareTo(v);
                break;
        }

    }
}
