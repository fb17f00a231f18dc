package com.privoza.libpackfonts.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privoza.libpackfonts.R;
import com.privoza.libpackfonts.listener.OnItemFontClick;

import java.util.List;

import lib.mylibutils.model.FontPacks;

/**
 * One row per font pack not installed yet: its name, its font count and a download button.
 */
public class FontPackAdapter extends RecyclerView.Adapter<FontPackAdapter.ViewHolder> {
    private final Context context;
    private final List<FontPacks> packs;
    private final OnItemFontClick listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout emptyFonts;
    private long delayReloadTime;

    public FontPackAdapter(Context context, List<FontPacks> packs, OnItemFontClick listener) {
        this.context = context;
        this.packs = packs;
        this.listener = listener;
    }

    /**
     * The view shown once no pack is left.
     */
    public void setEmptyFonts(LinearLayout emptyFonts) {
        this.emptyFonts = emptyFonts;
    }

    /**
     * How long the remove animation needs before the rows are rebound.
     */
    public void setDelayReloadTime(long delayReloadTime) {
        this.delayReloadTime = delayReloadTime;
    }

    /**
     * Removes the row of the pack with this md5 code (just installed), rebinds the rest once the
     * animation is over and shows the empty view when none is left.
     */
    public void removeItemInList(String md5Code) {
        for (int i = 0; i < packs.size(); i++) {
            if (md5Code.equals(packs.get(i).getMd5Code())) {
                packs.remove(i);
                notifyItemRemoved(i);
                handler.postDelayed(this::notifyDataSetChanged, delayReloadTime);
                break;
            }
        }
        if (packs.isEmpty() && emptyFonts != null) {
            emptyFonts.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_pack, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FontPacks pack = packs.get(position);
        holder.textName.setText(pack.getNameZip());
        holder.textCount.setText(context.getString(R.string.font_pack_count, pack.getTotalFonts()));
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textName;
        final TextView textCount;

        ViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textFontPackName);
            textCount = itemView.findViewById(R.id.textFontPackCount);
            View.OnClickListener click = v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onFontItemClick(packs.get(position), position);
                }
            };
            itemView.setOnClickListener(click);
            itemView.findViewById(R.id.btnFontPackDownload).setOnClickListener(click);
        }
    }
}
