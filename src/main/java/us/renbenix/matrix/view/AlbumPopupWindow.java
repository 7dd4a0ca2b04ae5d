/*
 * Each show builds a new focusable PopupWindow around a ListView of a snapshot of the bucket
 * manager's albums. A tap closes that window before telling the listener, and the chosen Bucket
 * comes from the same snapshot the list shows, so positions always match.
 */
package us.renbenix.matrix.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.image.b.Bucket;
import us.renbenix.image.b.ImageBucketManager;

/**
 * Drop-down list of the albums ImageBucketManager has loaded; a choice goes to the listener and
 * closes the list.
 */
public class AlbumPopupWindow {

    public interface OnAlbumSelectListener {
        void onAlbumSelected(Bucket bucket);
    }

    private OnAlbumSelectListener listener;
    /**
     * Replaced on each show; only the newest window is held.
     */
    private PopupWindow popupWindow;

    public void setListener(OnAlbumSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the list below the anchor; a null background is plain white. */
    public void show(View anchor, int width, int height, Drawable background) {
        // A copy, so later changes in the manager cannot shift rows under the open list; with no
        // bucket list the popup is empty.
        final List<Bucket> buckets = new ArrayList<>();
        if (ImageBucketManager.getInstance().getBuckets() != null) {
            buckets.addAll(ImageBucketManager.getInstance().getBuckets());
        }
        ListView list = new ListView(anchor.getContext());
        // ArrayAdapter shows each Bucket through its toString.
        list.setAdapter(new ArrayAdapter<>(anchor.getContext(), android.R.layout.simple_list_item_1, buckets));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onAlbumSelected(buckets.get(position));
                }
            }
        });
        // The last argument makes the window focusable, so it takes key input such as back while
        // shown.
        popupWindow = new PopupWindow(list, width, height, true);
        popupWindow.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(anchor);
    }
}
