/*
 * Lists typefaces as numbered rows, each showing sample text in that font. A tap applies the font
 * to an optional EditText and reports it through IFont. Fonts come from the assets "fonts" folder
 * at construction, and more can be appended from files. The sample text can be changed through
 * updateStatus, which redraws all rows.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.interfaces.IFont;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mylibsutil.util.L;

public class ListFontAdapter extends BaseAdapter {

    private static final String TAG = "ListFontAdapter";

    private Context mContext;
    private ArrayList<Typeface> mListFont;
    /**
     * Set only by the first constructor; the other leaves it null, so taps then only reach IFont.
     */
    private EditText mEditText;
    private IFont iFont;
    /**
     * Set only by the second constructor or updateStatus; while it is empty, rows keep the
     * layout's own text.
     */
    private String textContent;

    public ListFontAdapter(Context context, EditText editText, IFont iFont) {
        mContext = context;
        this.mEditText = editText;
        this.iFont = iFont;

        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public ListFontAdapter(Context context, String textContent, IFont iFont) {
        mContext = context;
        this.iFont = iFont;
        this.textContent = textContent;

        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public void updateStatus(String textContent) {
        this.textContent = textContent;
        notifyDataSetChanged();
    }

    public String getCurrentStatus() {
        return textContent;
    }

    /**
     * Each file that Typeface cannot load is skipped after its stack trace is printed, so the list
     * grows only by the fonts that succeed.
     */
    public void addMoreFonts(File[] files) {
        for (final File file : files) {
            try {
                Typeface tf = Typeface.createFromFile(file.getAbsolutePath());
                mListFont.add(tf);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list, so fonts added earlier through addMoreFonts are lost if this runs
     * again. An IOException from listing the folder leaves the list holding the fonts loaded so
     * far.
     */
    public void addFontFromAssets() {
        String thisfont;
        mListFont = null;
        mListFont = new ArrayList<Typeface>();
        try {
            String[] fileList = mContext.getAssets().list("fonts");
            for (String file : fileList) {
                thisfont = file;
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/" + thisfont);
                mListFont.add(tf);
                L.e(TAG, "FONT NAME: " + thisfont);
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mListFont.size();
    }

    /**
     * Rows carry no item object; callers get fonts only through the click path.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View retval;
        ViewHolder holder;
        if (convertView == null) {
            retval = View.inflate(mContext, R.layout.item_row_type, null);
            holder = new ViewHolder(retval);
            retval.setTag(holder);
        } else {
            retval = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final Typeface typeface = mListFont.get(pos);
        holder.txtContent.setTypeface(typeface);
        // Text is set only when non-empty, so a recycled row with empty status keeps whatever text
        // it last showed.
        if (!TextUtils.isEmpty(textContent))
            holder.txtContent.setText(textContent);
        // Row numbers are one-based: position 0 shows "1".
        holder.txtIndex.setText(String.valueOf(pos + 1));
        // The listener is replaced on each bind so a recycled row applies the font of its current
        // position, captured as the final typeface.
        retval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditText != null) {
                    mEditText.setTypeface(typeface);
                }
                if (iFont != null) {
                    iFont.OnFont(typeface);
                }
            }
        });
        return retval;
    }

    /**
     * Holds the font sample text and the row number, bound by id in the constructor.
     */
    static class ViewHolder {

        @BindView(R.id.txt_name)
        TextView txtContent;

        @BindView(R.id.txtStt)
        TextView txtIndex;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
