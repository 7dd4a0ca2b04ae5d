/*
 * Welcome screen ad. It reads a downloaded ad for a fixed slot, or uses a bundled default picture,
 * and clamps the display time to 0.5–3 s. It shows a countdown on the skip button. Timing is
 * driven by messages to an AdvFragmentHandler: resuming sends a countdown message, and pausing or
 * finishing removes the pending ones. Skip, the guide image and the install button either post a
 * finish message, open the ad's URI, or release the finishCallback.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.common.log.AppLogger;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.ad.AdClickHandler;
import us.renbenix.matrix.view.TextView.AdTextView;
import us.renbenix.storm.R;
import us.renbenix.util.file.FileUtils;

public class WelcomeAdvFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AdvFragment";

    /**
     * Message codes shared with the handler; finishAdv and onPause cancel them by these values.
     */
    private static final int MSG_FINISH = 0;
    private static final int MSG_COUNT_DOWN = 1;
    private static final int COUNT_DOWN_INTERVAL_MS = 1000;

    private static final int MSG_REFRESH = 2;
    private CheckBox installCheckBox;
    private TextView installContentView;
    private AdTextView entryAppButton;

    /**
     * The markers "default" and "defaultPic" are compared by string in showAdImage and
     * onCreateView, so they must match those checks.
     */
    private String advId = "default";

    private String imagePath = "default";

    private String iconPath = "";

    private String interactionUri = "";

    private boolean forceInnerBrowser = false;

    /**
     * Starts at 1500 ms but is always overwritten by loadAdvConfig and then clamped to 500–3000
     * ms.
     */
    private int durationMillis = 1500;

    /**
     * Set to durationMillis in onCreateView; updateSkipCountdown derives the displayed seconds
     * from it.
     */
    int remainingMillis;

    Releasable finishCallback = null;

    Handler handler = new AdvFragmentHandler(this);

    ImageView adImageView;

    Button skipButton;

    private ImageView guideImageView;

    private AdvItem advItem;

    private RelativeLayout entryAppLayout;

    /**
     * Decodes at full size, first as ARGB_8888. If that throws or runs out of memory, it makes one
     * more attempt with RGB_565, which uses half the bytes per pixel. If the second attempt also
     * fails, it returns null. An empty path or a missing file also gives null.
     */
    public static Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imagePath)) {
            if (new File(imagePath).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                // decode bitmap
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                boolean retry = false;
                do {
                    try {
                        bitmap = BitmapFactory.decodeFile(imagePath, options);
                        retry = false;
                    } catch (Exception | OutOfMemoryError e) {
                        // retry is already true only on the second failure, so the loop makes at
                        // most two attempts.
                        if (retry) return bitmap;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        retry = true;
                    }
                } while (retry);
            }
        }
        return bitmap;
    }

    private void loadAdvConfig() {
        advItem = loadDownloadedAdv();

        if (advItem != null) {
            advId = advItem.advId;
            // Duration is in seconds: 0.2 gives 200 ms and 5 gives 5000 ms, which the clamp below
            // turns into 500 and 3000.
            durationMillis = (int) (advItem.duration * 1000d);
            imagePath = advItem.downloadedFilePath;
            iconPath = advItem.downloadedIconPath;
            forceInnerBrowser = advItem.forceInnerBrowser;
            interactionUri = advItem.interactionUri;
        } else {
            // With no usable download, the bundled picture is shown for 3000 ms and the URI stays
            // empty, so tapping the guide image finishes the ad.
            imagePath = "defaultPic";
            advId = "defaultPic";
            durationMillis = 3000;
        }

        // These null checks guard against config fields that are null in a loaded item.
        if (advId == null) {
            advId = "default";
        }

        if (imagePath == null) {
            imagePath = "default";
        }

        if (durationMillis < 500) {
            durationMillis = 500;
        } else if (durationMillis > 3000) {
            durationMillis = 3000;
        }
    }


    void updateSkipCountdown(Context context) {
        // Seconds are rounded up by adding one after integer division: 1500 ms shows 2, 3000 shows
        // 4 and 999 shows 1.
        int remainingSec = remainingMillis / 1000 + 1;
        String skipText = context.getResources().getString(R.string.skip_count_down, remainingSec);
        skipButton.setText(skipText);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(skipButton.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff1717"));
        String countDown = String.valueOf(remainingSec);
        int length = countDown.length();
        // If the number is not found, indexOf returns -1 and is raised to 0. Capping at length
        // minus digits keeps the span inside the text, so a string without the number gets its
        // first characters colored.
        int start = Math.max(skipText.indexOf(countDown), 0);
        int end;
        start = Math.min(start, skipText.length() - length);
        end = start + length;
        // When the text is shorter than the number, start becomes negative and setSpan throws; the
        // button then keeps the uncolored text already set above.
        try {
            stringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        skipButton.setText(stringBuilder);
    }

    /**
     * An item counts only if it has a non-empty downloaded path that FileUtils accepts as a file;
     * anything else returns null, and loadAdvConfig falls back to the bundled picture.
     */
    private AdvItem loadDownloadedAdv() {
        AdvItem advItem = AdvConfigManager.getInstance().loadDownloadedImage("97452da035025c1c348c1406aad0f9e6");
        if (advItem == null || TextUtils.isEmpty(advItem.downloadedFilePath)) {
            advItem = null;
        } else {
            if (advItem != null) {
                if (!FileUtils.isValidFile(advItem.downloadedFilePath)) {
                    advItem = null;
                }
            }
        }
        return advItem;
    }

    private void showAdImage() {
        // "defaultPic" shows the bundled drawable. Any other path except "default" can only have
        // come from a non-null advItem, which is why advItem is dereferenced below without a
        // check.
        if ("defaultPic".equals(imagePath)) {
            adImageView.setImageResource(R.drawable.welcom_pic_default);
        } else if (!"default".equals(imagePath)) {
            try {
                Bitmap bitmap = loadBitmap(imagePath);
                if (bitmap != null) {
                    adImageView.setImageBitmap(bitmap);
                    Bitmap iconBitmap = loadBitmap(iconPath);

                    // Guide type 1 shows the icon as a tappable image when it decodes. Type 2
                    // shows the install row, but only when the locale is exactly Simplified
                    // Chinese. Other cases leave the layout's default visibility, and decode
                    // errors are swallowed so the screen still appears.
                    if (advItem.guidType == 1) {
                        if (iconBitmap != null) {
                            guideImageView.setImageBitmap(iconBitmap);
                            guideImageView.setVisibility(View.VISIBLE);
                            entryAppLayout.setVisibility(View.GONE);
                        }

                    } else if (advItem.guidType == 2 && Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
                        guideImageView.setVisibility(View.GONE);
                        entryAppLayout.setVisibility(View.VISIBLE);
                        installContentView.setText(advItem.content);
                    }

                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Pending messages are removed before the finish message is sent, so no countdown tick or
     * earlier finish arrives after it.
     */
    private void finishAdv() {
        handler.removeMessages(MSG_FINISH);
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * Without a URI, a tap acts like skip. With one, the URI is opened and the countdown keeps
     * running.
     */
    private void onAdvClick() {
        if (TextUtils.isEmpty(interactionUri)) {
            finishAdv();
        } else {
            new InteractionHandler(getActivity()).prepare(interactionUri, forceInnerBrowser).start();

        }
    }

    /**
     * Must be set before onCreateView for the early exit there to release; both the early exit and
     * the install button call release.
     */
    public void setFinishCallback(Releasable callback) {
        finishCallback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_adv_btn:
                finishAdv();
                break;
            case R.id.start_adv_btn:
                onAdvClick();
                break;
            // Tapping the text toggles the check box, so the text works as its label.
            case R.id.install_adv_app_content:
                if (installCheckBox.isChecked()) {
                    installCheckBox.setChecked(false);
                } else {
                    installCheckBox.setChecked(true);
                }
                break;
            // The ad click is sent only when the box is checked and the item has a button URI; the
            // callback is released either way, ending the welcome screen.
            case R.id.entry_app_btn:
                if (installCheckBox.isChecked() && !TextUtils.isEmpty(advItem.btnclickUri)) {
                    String uri = advItem.btnclickUri;
                    AdClickHandler.getInstance().handleClick(getActivity(), uri);
                }
                if (finishCallback != null) {
                    finishCallback.release();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment_adv, null);
        loadAdvConfig();
        // With no usable image path and a callback set, the callback is released at once and no
        // view is returned.
        if ((TextUtils.isEmpty(imagePath) || "default".equals(imagePath)) && finishCallback != null) {
            finishCallback.release();
            return null;
        }
        adImageView = (ImageView) view.findViewById(R.id.welcome_ad_image_view);
        skipButton = (Button) view.findViewById(R.id.skip_adv_btn);
        guideImageView = (ImageView) view.findViewById(R.id.start_adv_btn);
        skipButton.setOnClickListener(this);
        guideImageView.setOnClickListener(this);
        entryAppLayout = (RelativeLayout) view.findViewById(R.id.entey_app_rl);
        installCheckBox = (CheckBox) view.findViewById(R.id.install_adv_app_checkbox);
        installContentView = (TextView) view.findViewById(R.id.install_adv_app_content);
        entryAppButton = (AdTextView) view.findViewById(R.id.entry_app_btn);

        installContentView.setOnClickListener(this);
        entryAppButton.setOnClickListener(this);
        // The countdown starts from the clamped duration, and the first label is drawn before
        // onResume sends the first tick.
        remainingMillis = durationMillis;
        updateSkipCountdown(container.getContext());
        showAdImage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pending ticks and finish messages are removed while paused, so the ad does not time out in
     * the background; onResume restarts the countdown.
     */
    @Override
    public void onPause() {
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.removeMessages(MSG_FINISH);
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLogger.debug(TAG, "onResume");
        // Each resume sends a fresh countdown message; remainingMillis is not reset here, so the
        // count continues from where it was paused.
        handler.sendEmptyMessage(MSG_COUNT_DOWN);
        super.onResume();
    }
}
