/*
 * Keeps its own copy of the image list and draws each row as a center-cropped ImageView loaded
 * through Glide, thumbnail first. Row height comes from itemSize, which subclasses set, and a tap
 * calls the listener with the item and its current adapter position.
 */
package us.renbenix.matrix.ui.gallery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.image.b.ImageItem;

/**
 * Grid of an album's pictures; a tap goes to the listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(ImageItem item, int position);
    }

    protected final Activity activity;
    /**
     * MATCH_PARENT unless a subclass sets a pixel size before rows are made, as CameraAlbumAdapter
     * does.
     */
    protected int itemSize = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * A private copy, so changes to the caller's list reach the grid only through another
     * setImages.
     */
    private final List<ImageItem> images = new ArrayList<>();
    private OnItemClickListener listener;

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the shown pictures; null clears them. */
    public void setImages(List<ImageItem> items) {
        images.clear();
        if (items != null) {
            images.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final ImageItem item = images.get(position);
        String path = item.thumbPath != null ? item.thumbPath : item.path;
        Glide.with(activity).load(new File(path)).centerCrop().into((ImageView) holder.itemView);
        // A new listener on every bind makes a recycled view report the item it now shows;
        // getAdapterPosition gives the position at tap time, which may differ from the bound one
        // after changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
