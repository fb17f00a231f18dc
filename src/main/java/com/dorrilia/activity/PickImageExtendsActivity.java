/*
 * Lets the user pick photos from the media store. Once read permission is granted, a background
 * query groups every image by folder; the album list opens an album into the grid, and each grid
 * tap either returns at once or toggles the path in the selected list. That list drives the
 * counter, the grid tint and the thumbnail strip, all rebuilt together in updateSelection. Back
 * steps from the grid to the albums before it cancels, and a refused permission leads to a dialog
 * that asks again, opens settings, or cancels.
 */
package com.dorrilia.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorrilia.R;
import com.dorrilia.adapter.DetailAlbumAdapter;
import com.dorrilia.model.Item;
import com.dorrilia.myinterface.OnListAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Picks photos from the device's media store, shown by album (folder), newest first.
 * KEY_ACTION 1: a tap returns that photo's path under KEY_PATH_IMAGE_RESULT.
 * KEY_ACTION 0: taps select or unselect up to KEY_LIMIT_MAX_IMAGE photos; Done returns their
 * paths in the order picked under KEY_DATA_RESULT once there are KEY_LIMIT_MIN_IMAGE.
 * Back from an album shows the albums again; back from the albums returns RESULT_CANCELED.
 */
public class PickImageExtendsActivity extends AppCompatActivity implements OnListAlbum {
    /**
     * Intent extra keys shared with callers; results carry either a single path or a list.
     */
    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";
    public static final String KEY_PATH_IMAGE_RESULT = "KEY_PATH_IMAGE_RESULT";

    /**
     * Default when the caller gives no action; any other value means multi-pick.
     */
    private static final int ACTION_PICK_ONE = 1;
    private static final int REQUEST_READ_STORAGE = 1301;
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Translucent tint, alpha 0x88, over picked photos in the grid.
     */
    private static final int COLOR_SELECTED = 0x8833B5E5;

    private int maxImage;
    private int minImage;
    private int action;

    private TextView textTitle;
    private TextView textCount;
    private TextView textEmpty;
    private ListView listAlbums;
    private GridView gridPhotos;
    private LinearLayout layoutSelected;

    private final List<String> albumNames = new ArrayList<>();
    private final List<ArrayList<Item>> albumPhotos = new ArrayList<>();
    /** The grid's one list: DetailAlbumAdapter counts and reads this same instance. */
    private final ArrayList<Item> gridItems = new ArrayList<>();
    /** Picked paths in picking order. */
    private final ArrayList<String> selected = new ArrayList<>();
    private DetailAlbumAdapter gridAdapter;
    private Map<String, ArrayList<Item>> loadedAlbums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        // Defaults when the caller gives no limits: at most 9, at least 1.
        maxImage = getIntent().getIntExtra(KEY_LIMIT_MAX_IMAGE, 9);
        minImage = getIntent().getIntExtra(KEY_LIMIT_MIN_IMAGE, 1);
        action = getIntent().getIntExtra(KEY_ACTION, ACTION_PICK_ONE);

        textTitle = findViewById(R.id.textPickTitle);
        textCount = findViewById(R.id.textPickCount);
        textEmpty = findViewById(R.id.textPickEmpty);
        listAlbums = findViewById(R.id.listPickAlbums);
        gridPhotos = findViewById(R.id.gridPickPhotos);
        layoutSelected = findViewById(R.id.layoutPickSelected);
        TextView textDone = findViewById(R.id.textPickDone);

        findViewById(R.id.textPickBack).setOnClickListener(v -> onBackPressed());
        textDone.setOnClickListener(v -> done());
        // The counter, Done button and strip only matter for multi-pick.
        int multiVisibility = action == ACTION_PICK_ONE ? View.GONE : View.VISIBLE;
        textDone.setVisibility(multiVisibility);
        textCount.setVisibility(multiVisibility);
        findViewById(R.id.scrollPickSelected).setVisibility(multiVisibility);
        textTitle.setText(R.string.picker_title_albums);

        // The adapter is handed gridItems itself, so refilling that list is enough to switch
        // albums; getView only adds the tint.
        gridAdapter = new DetailAlbumAdapter(this, R.layout.item_album_photo, gridItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Picked photos are tinted.
                ImageView photo = view.findViewById(R.id.imageFrame);
                // Views are recycled, so the filter is cleared when the photo is not picked, else
                // a reused view would keep the tint.
                if (position < gridItems.size() && selected.contains(gridItems.get(position).getPathFile())) {
                    photo.setColorFilter(COLOR_SELECTED);
                } else {
                    photo.clearColorFilter();
                }
                return view;
            }
        };
        gridAdapter.setOnListAlbum(this);
        gridPhotos.setAdapter(gridAdapter);
        listAlbums.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> openAlbum(position));
        // Runs before albums load so the counter shows 0 of max and the strip is empty.
        updateSelection();

        if (ExtraUtils.isPermissionAllow(this, PERMISSION)) {
            loadAlbums();
        } else {
            ExtraUtils.requestPermission(this, PERMISSION, REQUEST_READ_STORAGE);
        }
    }

    private void loadAlbums() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                // loadedAlbums hands the query result from the background callback to onCompleted.
                loadedAlbums = queryAlbums();
            }

            @Override
            public void onCompleted() {
                showAlbums(loadedAlbums);
            }
        });
    }

    /**
     * Every image of the media store with its file path, newest first, grouped by folder. Albums
     * come in the order of their newest photo.
     */
    private Map<String, ArrayList<Item>> queryAlbums() {
        final List<String> paths = new ArrayList<>();
        final Map<String, Long> dates = new HashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor ends the loop at once, leaving no albums.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped.
                if (path == null) continue;
                paths.add(path);
                dates.put(path, cursor.getLong(1));
            }
        }
        // Stable sort, newest first, whatever order the store gave.
        Collections.sort(paths, (a, b) -> Long.compare(dates.get(b), dates.get(a)));

        // LinkedHashMap keeps folders in the order first met; as paths are sorted newest first,
        // that is the order of each album's newest photo.
        Map<String, ArrayList<Item>> albums = new LinkedHashMap<>();
        for (String path : paths) {
            // getParent is null for a path with no folder part; showAlbums labels that key "/".
            String folder = new File(path).getParent();
            ArrayList<Item> items = albums.get(folder);
            if (items == null) {
                items = new ArrayList<>();
                albums.put(folder, items);
            }
            items.add(new Item(path));
        }
        return albums;
    }

    private void showAlbums(Map<String, ArrayList<Item>> albums) {
        albumNames.clear();
        albumPhotos.clear();
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Item>> album : albums.entrySet()) {
            // The label is the folder's last name plus its photo count, e.g. "Camera (42)".
            String name = album.getKey() == null ? "/" : new File(album.getKey()).getName();
            albumNames.add(name);
            albumPhotos.add(album.getValue());
            labels.add(name + " (" + album.getValue().size() + ")");
        }
        listAlbums.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        textEmpty.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openAlbum(int index) {
        gridItems.clear();
        gridItems.addAll(albumPhotos.get(index));
        gridAdapter.notifyDataSetChanged();
        // Each album opens scrolled to the top.
        gridPhotos.setSelection(0);
        textTitle.setText(albumNames.get(index));
        listAlbums.setVisibility(View.GONE);
        gridPhotos.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnItemListAlbumClick(Item item) {
        String path = item.getPathFile();
        // Single pick returns the tapped path at once.
        if (action == ACTION_PICK_ONE) {
            Intent data = new Intent();
            data.putExtra(KEY_PATH_IMAGE_RESULT, path);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // A tap on a picked path unselects it even at the limit; a new path past maxImage shows a
        // message and changes nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxImage) {
            T.show(getString(R.string.picker_message_max, maxImage));
            return;
        } else {
            selected.add(path);
        }
        updateSelection();
    }

    /**
     * Count, grid tint and the strip of picked photos (a tap there unselects).
     */
    private void updateSelection() {
        textCount.setText(getString(R.string.picker_count, selected.size(), maxImage));
        gridAdapter.notifyDataSetChanged();
        layoutSelected.removeAllViews();
        // 64 dp thumbnails, each with a right gap of a sixteenth of that, 4 dp.
        int size = (int) ExtraUtils.convertDpToPixel(64, this);
        for (final String path : selected) {
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 16;
            thumb.setLayoutParams(lp);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(Color.LTGRAY);
            // Each thumbnail holds its own path; removing it rebuilds the whole strip.
            thumb.setOnClickListener(v -> {
                selected.remove(path);
                updateSelection();
            });
            layoutSelected.addView(thumb);
            // Glide loads the photo into the thumbnail after it is added.
            Glide.with(this).load(path).centerCrop().into(thumb);
        }
    }

    private void done() {
        // Done is refused below the minimum.
        if (selected.size() < minImage) {
            T.show(getString(R.string.picker_message_min, minImage));
            return;
        }
        Intent data = new Intent();
        // A copy of the picks, in picking order.
        data.putStringArrayListExtra(KEY_DATA_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A visible grid means an album is open; back returns to the album list and keeps the
        // picks.
        if (gridPhotos.getVisibility() == View.VISIBLE) {
            gridPhotos.setVisibility(View.GONE);
            listAlbums.setVisibility(View.VISIBLE);
            textTitle.setText(R.string.picker_title_albums);
        } else {
            cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other request codes are ignored.
        if (requestCode != REQUEST_READ_STORAGE) return;
        if (ExtraUtils.isPermissionAllow(this, PERMISSION)) {
            loadAlbums();
        } else if (!shouldShowRequestPermissionRationale(PERMISSION)) {
            // "Don't ask again": only the settings can grant it now.
            ExtraUtils.showRememberDialog(this,
                    (dialog, which) -> ExtraUtils.openAppSettings(this, getPackageName()),
                    (dialog, which) -> cancel());
        } else {
            // Asking is still allowed: the dialog offers another request or a cancel.
            ExtraUtils.showDenyDialog(this,
                    (dialog, which) -> ExtraUtils.requestPermission(this, PERMISSION, REQUEST_READ_STORAGE),
                    (dialog, which) -> cancel());
        }
    }
}
