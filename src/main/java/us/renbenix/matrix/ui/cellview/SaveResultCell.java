/*
 * Feed cell that shows a scaled preview of the image at imagePath, saves a full-size copy and then
 * switches its status text to a completion message. All of it starts in onCreateViewHolder:
 * bindViews shows the preview, registers for SaveTimeEvent, schedules MSG_SHOW_RESULT and saves
 * the image. SaveResultHandler runs the status change on animHandler, fading the text out and back
 * in. onSaveFinished can move that change earlier or later.
 */
package us.renbenix.matrix.ui.cellview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.log.AppLogger;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.edit.sdk.widget.ImageLoaderView;
import us.renbenix.image.view.ImageDisplayView;
import us.renbenix.matrix.model.event.BusProvider;
import us.renbenix.matrix.model.event.SaveTimeEvent;
import us.renbenix.matrix.model.file.image.ImageFileUtils;
import us.renbenix.matrix.view.adapter.AdvViewHolder;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.storm.R;

public class SaveResultCell extends FeedCell<List<AdvItem>> implements View.OnClickListener {

    /**
     * Message codes for animHandler: SHOW starts the fade out, SAVE_DONE swaps the text and fades
     * it in.
     */
    final static int MSG_SHOW_RESULT = 0;
    final static int MSG_SAVE_DONE = 1;
    Activity activity;
    private ImageDisplayView imageView;
    /**
     * Size bound passed to BitmapUtils.scalePicture for the preview only; the saved copy is
     * decoded at full size.
     */
    private int maxSize = 300;
    private String imagePath;
    Animation showAnim;
    Animation hideAnim;
    TextView statusText;

    /**
     * Package-private because SaveResultHandler posts MSG_SAVE_DONE back on it; Handler() binds to
     * the constructing thread's Looper.
     */
    Handler animHandler = new SaveResultHandler(this);

    public SaveResultCell(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
        // Both animations are loaded once here and reused by SaveResultHandler.
        showAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fade_show);
        hideAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fade_hide);
        imageView = new ImageDisplayView(activity);
    }

    private Bitmap decodeBitmap(String localPath) {

        Bitmap bmp = null;
        // A null or empty path returns null without touching the file system.
        if (!TextUtils.isEmpty(localPath)) {
            // Catching Throwable also covers OutOfMemoryError from a full-size decode; an
            // undecodable file already yields null from decodeFile.
            try {
                bmp = BitmapFactory.decodeFile(localPath);
                AppLogger.debug("cx", "bgPath bitmap:" + bmp);
            } catch (Throwable e) {
                AppLogger.e(e);
                bmp = null;
            }
        }
        return bmp;
    }

    private void bindViews(View view) {
        ImageLoaderView filterPreview = (ImageLoaderView) view.findViewById(R.id.pg_edit_result_item1_iv);
        statusText = (TextView) view.findViewById(R.id.pg_edit_result_item1_tv);
        // The preview is decoded separately from the save, with maxSize as its bound.
        filterPreview.setImageBitmap(BitmapUtils.scalePicture(imagePath, maxSize, false));
        // Schedules the status change 2 s after inflation; onSaveFinished may reschedule it. The
        // show step unregisters the cell from the bus.
        BusProvider.getInstance().register(this);
        animHandler.sendEmptyMessageDelayed(MSG_SHOW_RESULT, 2000);
        // The save runs synchronously here, on the thread that creates the view holder, before the
        // view is returned.
        saveImageToGallery();
    }

    /**
     * Saves a full-size decode named "<currentTimeMillis>.jpg", then asks for a media scan of the
     * saved file. ACTION_MEDIA_MOUNTED is sent only below API 19.
     */
    private void saveImageToGallery() {
        Bitmap bitmap = decodeBitmap(imagePath);
        // A failed decode skips both the save and the media broadcast.
        if (bitmap != null) {
            String savedPath = ImageFileUtils.saveBitmap(activity,System.currentTimeMillis() + ".jpg", bitmap);
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + savedPath));
                activity.sendBroadcast(intent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
    }

    @Override
    public int getViewType() {
        return CellType.SAVE_RESULT;
    }

    @Override
    public AdvViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_edit_result_item_topsave, null);
        bindViews(convertView);
        return new AdvViewHolder(convertView);
    }

    /**
     * Bus subscriber that keeps the status change at least 2 s after the save began. A duration of
     * 500 ms waits 1500 ms, while 2500 ms shows it at once. It replaces the message from
     * bindViews, so the show step runs once.
     */
    @com.squareup.otto.Subscribe
    public void onSaveFinished(SaveTimeEvent event) {
        animHandler.removeMessages(MSG_SHOW_RESULT);
        // Exactly 2000 ms takes the delayed branch with a delay of 0.
        if (event.duration>2000L){
            animHandler.sendEmptyMessage(MSG_SHOW_RESULT);
        }else {
            animHandler.sendEmptyMessageDelayed(MSG_SHOW_RESULT,2000L-event.duration);
        }
    }

    /**
     * Nothing to do per bind; all setup happens once in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(AdvViewHolder viewHolder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}
