package com.dorrilia.myinterface;

import com.dorrilia.model.Item;

/**
 * Taps on the photos of an album grid (DetailAlbumAdapter).
 */
public interface OnListAlbum {
    void OnItemListAlbumClick(Item item);
}
