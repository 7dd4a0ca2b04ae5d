/*
 * Shows a vertical list of feed rows for one picture, held in a list that AdvPagerAdapter shares,
 * so a row is changed by replacing its entry and notifying that position. The first row starts as
 * a saving placeholder and becomes the result once the first layout has run. A picture picked
 * later comes back through onActivityResult, which resolves its path and replaces this screen with
 * a new one for that picture.
 */
package us.renbenix.matrix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.ui.cellview.ButtonCell;
import us.renbenix.matrix.ui.cellview.HomeAdvCellView;
import us.renbenix.matrix.ui.cellview.SaveResultCell;
import us.renbenix.matrix.ui.cellview.SavingCell;
import us.renbenix.matrix.ui.cellview.ShareCell;
import us.renbenix.matrix.ui.cellview.UpdateCell;
import us.renbenix.matrix.view.adapter.AdvPagerAdapter;
import us.renbenix.matrix.view.adapter.FeedCell;

/**
 * The edit-result feed of one picture: "saving" until the saved copy is shown, share, the
 * update notice when one is given, "edit another", and the ad header. A picture picked with
 * "edit another" (request 11) opens its own feed.
 */
public class EditResultActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_UPDATE_INFO = "update_info";
    public static final int REQUEST_PICK_IMAGE = 11;

    /**
     * List order is display order; index 0 is the saving row, and later its result.
     */
    private final List<FeedCell> cells = new ArrayList<>();
    private HomeAdvCellView headerCell;

    public static Intent newIntent(Context context, String imagePath) {
        return new Intent(context, EditResultActivity.class).putExtra(EXTRA_IMAGE_PATH, imagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        RecyclerView feed = new RecyclerView(this);
        feed.setLayoutManager(new LinearLayoutManager(this));
        setContentView(feed);

        headerCell = new HomeAdvCellView(this);
        cells.add(new SavingCell(this));
        cells.add(new ShareCell(this, imagePath));
        // Present only when the starter put a CheckVersionBean under EXTRA_UPDATE_INFO; newIntent
        // never adds one.
        CheckVersionBean update = (CheckVersionBean) getIntent().getSerializableExtra(EXTRA_UPDATE_INFO);
        if (update != null) {
            cells.add(new UpdateCell(this, update));
        }
        cells.add(new ButtonCell(this));
        cells.add(headerCell);
        final AdvPagerAdapter adapter = new AdvPagerAdapter(this, cells);
        feed.setAdapter(adapter);
        // Posted to the view's queue so the swap comes after the first layout; the isFinishing
        // check skips it when the screen is already closing.
        feed.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    cells.set(0, new SaveResultCell(EditResultActivity.this, imagePath));
                    adapter.notifyItemChanged(0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Uri, leaves this screen as it is.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                startActivity(newIntent(this, path));
                finish();
            }
        }
    }

    /**
     * A file Uri gives its path directly; any other Uri is queried for the media data column,
     * giving null when there is no cursor or no row.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    protected void onDestroy() {
        headerCell.stopRefresh();
        super.onDestroy();
    }
}
