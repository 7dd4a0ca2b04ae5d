/*
 * Finds the home header's views once by id so HomeAdvCellView can bind them without repeated
 * lookups.
 */
package us.renbenix.matrix.ui.cellview;

import android.view.View;
import android.widget.TextView;

import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;
import us.renbenix.matrix.view.ImgeView.SquareImageView;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.storm.R;

class HomeAdvViewHolder extends AdvViewHolder {

    public BannerImageView bannerImage;
    public TextView bannerText;
    public TextView startButton;
    public TextView makeButton;
    public AppWallRotateView appWallView;

    public SquareImageView middleCircleView;

    public HomeAdvViewHolder(View view) {
        super(view);
        bannerImage = (BannerImageView) view.findViewById(R.id.iv_banner);
        bannerText = (TextView) view.findViewById(R.id.banner_text);
        startButton = (TextView) view.findViewById(R.id.bt_start);
        // The app wall view uses the bt_appwall id, which HomeAdvCellView.onClick matches to open
        // the wall.
        appWallView = (AppWallRotateView) view.findViewById(R.id.bt_appwall);
        makeButton = (TextView) view.findViewById(R.id.bt_make);
        // startButton is dereferenced here, so any layout given to this holder must contain
        // bt_start or construction fails with NullPointerException.
        startButton.getPaint().setFakeBoldText(true);
        middleCircleView = (SquareImageView) view.findViewById(R.id.iv_middle_circle);
    }

}
