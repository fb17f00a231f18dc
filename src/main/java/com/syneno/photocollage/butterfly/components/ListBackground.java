/*
 * Builds the panel in its constructor and fills the pattern list from a background list cached in
 * shared preferences as JSON. The list is fetched again through ManagerStorage once the cache has
 * been used five times. Each tap goes to the activity: a colour calls setCollageBackgroundColor, a
 * pattern calls downloadBackground with its URL, and the photo button starts picking a photo.
 * isPatternShown is shared by all three listeners, so the editor can tell when a pattern replaces
 * a different kind of background.
 */
package com.syneno.photocollage.butterfly.components;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.List;

import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.model.Data;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;

/**
 * Collage background panel: colour swatches (AppConst.COLLAGE_COLOR_BKG), tiled patterns from the
 * server's background list (files in cloud storage under background/) and a "photo" button that
 * picks a photo for a blurred background.
 */
public class ListBackground {
    /**
     * The path is passed to ManagerStorage, which resolves it to the list on the server.
     */
    private static final String API_LIST_BACKGROUND = "/API/" + AppConst.FOLDER_API + "/background.json";
    /**
     * Counts the opens served from the cache since the last successful fetch.
     */
    private static final String COUNT_REQUEST_KEY = AppConst.SHARF_RELOAD_LIST_BACKGROUND;

    private final PhotoEditorActivity activity;
    private final View root;
    private final PatternAdapter patternAdapter;
    private final List<String> patterns = new ArrayList<>();
    /**
     * True while a pattern is the background; a pattern tap after a colour or photo forces the
     * editor to apply its URL again.
     */
    private boolean isPatternShown = false;

    /**
     * Adds views to mainView directly, so it must be constructed on the UI thread.
     */
    public ListBackground(PhotoEditorActivity activity) {
        this.activity = activity;
        FrameLayout mainView = activity.findViewById(R.id.mainView);
        root = ListLayout.addPanel(mainView, R.layout.layout_list_background,
                R.string.panel_title_background);
        root.findViewById(R.id.list_background_btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPatternShown = false;
                ListBackground.this.activity.nextPicListImageForListBackground();
            }
        });
        ListLayout.addList(root, R.id.list_background_recycler_color, new ColorAdapter());
        patternAdapter = new PatternAdapter();
        ListLayout.addList(root, R.id.list_background_recycler_pattern, patternAdapter);
        loadListBackground();
    }

    /**
     * A cached list shows at once and the open counts toward a refresh of the cache; without a
     * cache the list is fetched and shown.
     */
    private void loadListBackground() {
        String json = SharePrefUtils.getString(AppConst.SHARF_CACHE_BACKGROUND, "");
        if (!TextUtils.isEmpty(json)) {
            showPatterns(json);
            // The counter goes from 0 to 5 over five cached opens. On the sixth open it is 5 and a
            // fetch starts; only a successful fetch resets it to 0.
            int numRequest = SharePrefUtils.getInt(COUNT_REQUEST_KEY, 0);
            if (numRequest < 5) {
                SharePrefUtils.putInt(COUNT_REQUEST_KEY, numRequest + 1);
            } else {
                // The list is already shown from the cache, so the fresh JSON is only stored and
                // appears the next time the panel is built.
                requestListBackground(false);
            }
        } else {
            // With no cache the pattern row stays empty until the fetch succeeds. A failed fetch
            // leaves the cache empty, so the next construction fetches again.
            requestListBackground(true);
        }
    }

    private void requestListBackground(final boolean isShow) {
        ManagerStorage.getStringFromUrl(activity, API_LIST_BACKGROUND, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String json) {
                SharePrefUtils.putString(AppConst.SHARF_CACHE_BACKGROUND, json);
                // After a failure the counter stays, so the next open retries.
                SharePrefUtils.putInt(COUNT_REQUEST_KEY, 0);
                if (isShow) {
                    showPatterns(json);
                }
            }

            @Override
            public void OnFailListener() {
            }
        });
    }

    private void showPatterns(String json) {
        Data data = new Gson().fromJson(json, Data.class);
        // The list is replaced, not appended to, so showing new JSON twice does not duplicate
        // entries.
        patterns.clear();
        if (data != null && data.getListBackground() != null) {
            patterns.addAll(data.getListBackground());
        }
        patternAdapter.notifyDataSetChanged();
    }

    /**
     * Storage URL of a pattern file named in the list, e.g. "pattern_1.png".
     */
    private static String getPatternUrl(String name) {
        // The slash in the object path is written as %2F. The name itself is inserted without
        // encoding.
        return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2F"
                + name + "?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    }

    public void setVisibleBorder(int visibility) {
        ListLayout.setPanelVisibility(root, visibility);
    }

    public boolean onBackPressed() {
        return ListLayout.hideOnBack(root);
    }

    /** The items of both lists: 48 dp squares. */
    private abstract class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The dp values are converted with the activity's density, so the squares are the same
            // physical size on every screen.
            int size = (int) ExtraUtils.convertDpToPixel(48, activity);
            int margin = (int) ExtraUtils.convertDpToPixel(3, activity);
            ImageView imageView = new ImageView(activity);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }
    }

    private class ColorAdapter extends SquareAdapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Entries are stored without the '#'; for example "FF0000" becomes "#FF0000".
            // parseColor accepts only forms like #RRGGBB and #AARRGGBB and throws on anything
            // else.
            final String color = "#" + AppConst.COLLAGE_COLOR_BKG[position];
            holder.itemView.setBackgroundColor(Color.parseColor(color));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPatternShown = false;
                    activity.setCollageBackgroundColor(color);
                }
            });
        }

        @Override
        public int getItemCount() {
            return AppConst.COLLAGE_COLOR_BKG.length;
        }
    }

    private class PatternAdapter extends SquareAdapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // For example, "pattern_1.png" gives a URL whose object path ends in
            // background%2Fpattern_1.png.
            final String url = getPatternUrl(patterns.get(position));
            ExtraUtils.displayImage(activity, (ImageView) holder.itemView, url,
                    R.drawable.no_image, R.drawable.no_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a colour or photo tap the flag is false, so the first pattern tap
                    // passes true; later pattern taps pass false until another kind of background
                    // is chosen.
                    activity.downloadBackground(url, !isPatternShown);
                    isPatternShown = true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until showPatterns has run with a list.
            return patterns.size();
        }
    }
}
