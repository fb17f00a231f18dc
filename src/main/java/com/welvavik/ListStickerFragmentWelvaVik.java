/*
 * Shows a ListSticker as a grid with COLUMNS_GRID_STICKER columns and reports taps to the host
 * activity. newInstance fills the fields, and onAttach casts the host to the click listener.
 * onCreateView inflates the layout, applies the background and builds the adapter from the list
 * and colors. onItemClick looks up the tapped item through that adapter and forwards it with its
 * position.
 */
package com.welvavik;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import lib.mylibutils.model.ListSticker;

public class ListStickerFragmentWelvaVik extends BaseFragmentWelvaVik implements AdapterView.OnItemClickListener {
    private static final String TAG = "ListStickerFragmentWelvaVik";

    private View mRootView;
    private GridView mGridStickers;
    private ListSticker mListSticker;
    private OnStickerClickListenerWelvaVik mListener;
    private String[] COLOR_ITEMS;
    /**
     * This holds a resource id, not a color value, because onCreateView passes it to
     * setBackgroundResource. newInstance always overwrites this default.
     */
    private int mBkgColor = R.color.lib_sticker_bg_sticker_common;

    /**
     * Values live only in fields, not in arguments; a fragment created any other way has null
     * mListSticker and shows an empty grid.
     */
    public static ListStickerFragmentWelvaVik newInstance(ListSticker list, int bkgColor, String[] colors) {
        ListStickerFragmentWelvaVik fragment = new ListStickerFragmentWelvaVik();
        fragment.mListSticker = list;
        fragment.mBkgColor = bkgColor;
        fragment.COLOR_ITEMS = colors;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //consider that host activity has been implemented a listener
        try {
            // If the host does not implement the interface, attaching fails at once instead of on
            // the first tap.
            mListener = (OnStickerClickListenerWelvaVik) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Host activity must be implement OnStickerClickListenerWelvaVik");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.lib_sticker_fragment_list_sticker, container, false);
        mRootView.setBackgroundResource(mBkgColor);
        mGridStickers = mRootView.findViewById(R.id.grid_sticker_lib_sticker);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(AppConstWelvaVik.COLUMNS_GRID_STICKER);
        fillGridViewStickers();
        return mRootView;
    }

    /**
     * This runs on every onCreateView, so a recreated view gets a new adapter over the same list
     * and colors.
     */
    private void fillGridViewStickers() {
        if (mListSticker != null) {
            // The colors array is passed on exactly as newInstance received it, so it may be null.
            StickerPhotoAdapterWelvaVik adapter = new StickerPhotoAdapterWelvaVik(getActivity(), mListSticker, COLOR_ITEMS);
            mGridStickers.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This cast holds because fillGridViewStickers sets only this adapter type.
        StickerPhotoAdapterWelvaVik adapter = (StickerPhotoAdapterWelvaVik) parent.getAdapter();
        if (mListener != null)
            mListener.onStickerClick(adapter.getItem(position), position);
    }
}
