/*
 * Builds a top banner from a configured ad item and puts it into a container, replacing whatever
 * was there. Callers store the item and the button icon path with setAdvData, then call bind. bind
 * inflates a fresh HomeTopAdvView, fills its image, button and text, logs a display event, and
 * tags both clickable views with the item for the shared click listener. bind does nothing without
 * a container.
 */
package us.renbenix.matrix.view.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.model.util.BitmapLoader;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;
import us.renbenix.storm.R;

public class HomeAdvBanner {

    private ViewGroup container;
    private Context context;
    private AdvItem advItem;
    private String iconPath;
    private View.OnClickListener clickListener;

    public HomeAdvBanner(Context context, ViewGroup container, View.OnClickListener clickListener) {
        this.container = container;
        this.context = context;
        this.clickListener = clickListener;
    }

    public void bind() {
        if (container != null) {
            HomeTopAdvView topAdView = new HomeTopAdvView(context);
            BannerImageView bannerImageView = (BannerImageView) topAdView.findViewById(R.id.iv_banner);
            TextView tvStart = (TextView) topAdView.findViewById(R.id.bt_start);
            TextView banner = (TextView) topAdView.findViewById(R.id.banner_text);

            tvStart.getPaint().setFakeBoldText(true);
            String buttonText = "";
            String description = "";
            String bgImagePath = "";
            // With no ad item the texts stay empty, so the layout's own button label and
            // description are kept, and the display event is logged with an empty ad id.
            if(advItem != null) {
                buttonText = advItem.btnText;
                description = advItem.desc;
                bgImagePath = advItem.downloadedFilePath; // local cache file path
                AdStatistics.onEvent("app_adv_display", advItem.advId, advItem.guid);
            } else {
                AdStatistics.onEvent("app_adv_display", "", "10b0f4d61c771f6c7611782883e3e12d");
            }

            // Each bitmap is applied only when loading returns one; otherwise the layout's default
            // image or background stays.
            Bitmap bannerBitmap = BitmapLoader.loadBitmap(context, bgImagePath);
            if(bannerBitmap != null) {
                bannerImageView.setImageBitmap(bannerBitmap);
            }

            Bitmap buttonBitmap = BitmapLoader.loadBitmap(context, iconPath);
            if(buttonBitmap != null && tvStart != null ) {
                Drawable drawable = new BitmapDrawable(buttonBitmap);
                tvStart.setBackgroundDrawable(drawable);
            }

            if (!TextUtils.isEmpty(buttonText)) {
                tvStart.setText(buttonText);
            }

            if (!TextUtils.isEmpty(description)) {
                banner.setText(description);
            }
            // Both views carry the same item, possibly null, so one listener can read it from
            // whichever view was clicked.
            bannerImageView.setTag(advItem);
            tvStart.setTag(advItem);
            bannerImageView.setOnClickListener(clickListener);
            tvStart.setOnClickListener(clickListener);
            // Clearing first keeps a single banner in the container when bind is called again.
            container.removeAllViews();
            container.addView(topAdView);
        }

    }

    public void setAdvData(AdvItem advItem, String iconPath){
        this.advItem = advItem;
        this.iconPath = iconPath;
    }

}
