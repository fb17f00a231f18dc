/*
 * Shows one thumbnail for each of the category's getTotalImage() frames and maps list position p
 * to frame number p + 1 in both URLs. The current frame is read from the shared category on every
 * bind. Showing the panel rebinds all items, so a frame changed while the panel was hidden is
 * highlighted correctly. A tap on any other frame sends its URL and number to the editor, then
 * redraws the list.
 */
package com.syneno.photocollage.butterfly.components;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.interfaces.OnListFrame;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.ExtraUtils;

/**
 * Frame-mode panel: a row with the thumbnails of the category's frames. A tap sends the frame's
 * full-size storage URL and its 1-based position, as the frames screen does. The category object
 * is the editor's own, so its photoFramePosition (updated by the editor) marks the current frame.
 */
public class ListFrame {
    private final PhotoEditorActivity activity;
    private final OnListFrame onListFrame;
    private final PhotoFrames category;
    private final View root;
    private final FrameAdapter adapter;

    /**
     * addPanel adds the panel to mainView, so this must run on the UI thread.
     */
    public ListFrame(PhotoEditorActivity activity, FrameLayout mainView, PhotoFrames category) {
        this.activity = activity;
        this.onListFrame = activity;
        this.category = category;
        root = ListLayout.addPanel(mainView, R.layout.layout_list_frame, R.string.text_frames);
        adapter = new FrameAdapter();
        ListLayout.addList(root, R.id.list_frame_recycler, adapter);
    }

    /**
     * Full-size frame, the same object PhotoFrameActivity downloads (position is 1-based).
     */
    private String getFrameUrl(int position) {
        // The category folder and the file name are joined with %2F as path separators; for
        // example, position 3 gives frame_3.png.
        return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/frames%2F"
                + category.getFolder() + "%2Fframe_" + position + ".png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    }

    /**
     * Thumbnail, the same object ListPhotoFramesAdapter shows (position is 1-based).
     */
    private String getThumbUrl(int position) {
        // Same path as the full-size frame, with the thumb subfolder in between.
        return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/frames%2F"
                + category.getFolder() + "%2Fthumb%2Fframe_" + position + ".png?alt=media&token=YOUR_STORAGE_TOKEN";
    }

    public void setVisibleLayout(int visibility) {
        // Rebinds before showing, because photoFramePosition may have changed while the panel was
        // hidden.
        if (visibility == View.VISIBLE) adapter.notifyDataSetChanged();
        ListLayout.setPanelVisibility(root, visibility);
    }

    public boolean onBackPressed() {
        return ListLayout.hideOnBack(root);
    }

    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return ListLayout.squareItem(imageView, 72, 3);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // List position 0 is frame 1, which matches the 1-based URLs.
            final int framePosition = position + 1;
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setBackgroundColor(framePosition == category.getPhotoFramePosition()
                    ? ListLayout.COLOR_SELECTED : Color.TRANSPARENT);
            ExtraUtils.displayImage(activity, imageView, getThumbUrl(framePosition),
                    R.drawable.no_image, R.drawable.no_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current frame is already shown.
                    if (framePosition == category.getPhotoFramePosition()) return;
                    onListFrame.OnItemFrameClick(getFrameUrl(framePosition), framePosition);
                    // The redraw runs after the callback, so the highlight moves only if the
                    // editor updated photoFramePosition during the call.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the category; 0 gives an empty row.
            return category.getTotalImage();
        }
    }
}
