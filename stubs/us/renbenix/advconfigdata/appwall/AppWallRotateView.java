// Stand-in for the ad-configuration SDK's app-wall icon: shows the downloaded image of its ad position's item.
package us.renbenix.advconfigdata.appwall;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;

public class AppWallRotateView extends ImageView {

    private String curImageUrl;

    public AppWallRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuId(String guid) {
        AdvItem item = AdvConfigManager.getInstance().loadDownloadedImage(guid);
        if (item != null) {
            curImageUrl = item.imageUrl;
            setImageBitmap(BitmapFactory.decodeFile(item.downloadedFilePath));
        }
    }

    public String getCurImageURl() {
        return curImageUrl;
    }

    public void stopAnim() {
        clearAnimation();
    }
}
