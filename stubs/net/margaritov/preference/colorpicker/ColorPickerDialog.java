/*
 * Keeps the chosen colour as separate rgb and alpha fields, which the swatches and the slider
 * update, and joins them into one ARGB int only for the preview and for the report on OK.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

// Stand-in for net.margaritov.preference.colorpicker.ColorPickerDialog of the margaritov
// colour-picker library, which the registry does not serve. A dialog of colour swatches with an
// optional alpha slider and a preview; OK reports the colour to the OnColorChangedListener. Its
// views are built in code, so it needs no resources.
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * The fixed grid of swatches belongs to this stub; the library's dialog picks any colour from
     * a hue bar and a saturation-value square.
     */
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFFBDBDBD, 0xFF757575, 0xFF424242, 0xFF000000, 0xFF795548,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFB71C1C, 0xFF1A237E};
    private static final int COLUMNS = 6;

    private OnColorChangedListener listener;
    private int rgb;
    private int alpha;
    private final View preview;
    private final LinearLayout alphaRow;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rgb = initialColor & 0xFFFFFF;
        // No colour yet (0): start opaque, or every swatch would come out invisible.
        alpha = initialColor == 0 ? 255 : Color.alpha(initialColor);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        int swatch = (int) (40 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        for (int row = 0; row < PALETTE.length / COLUMNS; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < COLUMNS; col++) {
                final int color = PALETTE[row * COLUMNS + col];
                View cell = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatch, swatch);
                lp.setMargins(pad / 4, pad / 4, pad / 4, pad / 4);
                cell.setLayoutParams(lp);
                cell.setBackgroundColor(color);
                cell.setOnClickListener(v -> {
                    rgb = color & 0xFFFFFF;
                    updatePreview();
                });
                line.addView(cell);
            }
            root.addView(line);
        }

        alphaRow = new LinearLayout(context);
        alphaRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
        TextView alphaLabel = new TextView(context);
        alphaLabel.setText("Alpha");
        alphaRow.addView(alphaLabel);
        SeekBar alphaSlider = new SeekBar(context);
        alphaSlider.setMax(255);
        alphaSlider.setProgress(alpha);
        alphaSlider.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha = progress;
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        alphaRow.addView(alphaSlider);
        alphaRow.setVisibility(View.GONE);
        root.addView(alphaRow);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(android.view.Gravity.CENTER_VERTICAL);
        preview = new View(context);
        preview.setLayoutParams(new LinearLayout.LayoutParams(0, swatch, 1));
        bottom.addView(preview);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
            dismiss();
        });
        bottom.addView(ok);
        root.addView(bottom);

        setContentView(root);
        updatePreview();
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            alpha = 255;
            updatePreview();
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        return (alpha << 24) | rgb;
    }

    private void updatePreview() {
        preview.setBackgroundColor(getColor());
    }
}
