/*
 * Full-screen text editor dialog for the photo editor. The user types into edtInput and adjusts
 * size, color, one text style, alignment and font; Apply then renders the styled EditText to a
 * bitmap and hands it to the IBitmap callback. The font list is filled from the asset fonts plus
 * each subfolder of the font extract folder, and it is filled again when the number of fonts it
 * holds no longer matches what is on disk. All the buttons and the color swatch reach the single
 * onClick switch, either as plain clicks or through OnCustomClick. The fields size, color and
 * isFontChanged carry the current settings between clicks and across repeated shows of the same
 * dialog.
 */
package com.syneno.photocollage.butterfly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privoza.libpackfonts.FontsManagerActivity;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.FirebaseConstants;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.adapter.ListFontAdapter;
import com.syneno.photocollage.butterfly.interfaces.IBitmap;
import com.syneno.photocollage.butterfly.interfaces.IFont;

import java.io.File;
import java.io.IOException;

import lib.admob.MyAdMob;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class DialogInputText extends Dialog implements View.OnClickListener, OnCustomClickListener, IFont {
    private static final String TAG = "DialogInputText";

    //region VARIABLE
    @BindView(R.id.edit_txt_dialog_text)
    EditText edtInput;
    @BindView(R.id.list_font)
    ListView listFont;
    @BindView(R.id.layoutAd)
    LinearLayout layoutAd;
    @BindView(R.id.btnDownloadMoreFont)
    TextView btnDownloadMoreFont;
    @BindView(R.id.viewColor)
    View viewColor;
    /**
     * Side of each square style button, taken as a fixed fraction of screen width when the dialog
     * is created; for example 1080 / 14 = 77 px after integer division.
     */
    private int styleButtonSize = (SCREEN.width / 14);
    /**
     * Text size in sp, fed to setTextSize(float); the minus button keeps it at 1 or more.
     */
    private int size = 24;
    /**
     * Current text color. It seeds the color picker when that is first created, and each pick
     * updates it.
     */
    private int color = Color.WHITE;
    private ListFontAdapter mFontAdapter;
    private IBitmap mIBitmap;
    private PhotoEditorActivity photoEditorActivity;
    private View mFooterDownload;
    /**
     * Set once any font is picked from the list and never cleared in this class. clearTypeFace
     * reads it to decide whether to keep the picked family or fall back to the default.
     */
    private boolean isFontChanged = false;
    //endregion

    //region INITIALIZE
    public DialogInputText(PhotoEditorActivity context, IBitmap iBitmap) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_dialog_input_text);
        ButterKnife.bind(this);
        // init must run before the font checks below, because isCountingFontChanged reads the
        // assets through the stored activity.
        init(context, iBitmap);
        viewColor.setBackgroundColor(Color.WHITE);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnDownloadMoreFont, this);
        findViewById(R.id.inputTextCancel).setOnClickListener(this);
        findViewById(R.id.inputTextApply).setOnClickListener(this);

        ImageView minus = findViewById(R.id.image_text_size_minus);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(minus, this);

        ImageView plus = findViewById(R.id.image_text_size_plus);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(plus, this);

        FrameLayout txt_color_palet = findViewById(R.id.frame_choose_color);
        // Color swatch is wider than the other buttons (1080 / 4.5 = 240 px) and as high.
        txt_color_palet.getLayoutParams().width = (int) (SCREEN.width / 4.5f);
        txt_color_palet.getLayoutParams().height = styleButtonSize;
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_color_palet, this);

        ImageView txt_bold = findViewById(R.id.image_text_bold);
        txt_bold.getLayoutParams().width = styleButtonSize;
        txt_bold.getLayoutParams().height = styleButtonSize;
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_bold, this);

        ImageView txt_italic = findViewById(R.id.image_text_italic);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_italic, this);
        txt_italic.getLayoutParams().width = styleButtonSize;
        txt_italic.getLayoutParams().height = styleButtonSize;

        ImageView txt_underline = findViewById(R.id.image_text_underline);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_underline, this);
        txt_underline.getLayoutParams().width = styleButtonSize;
        txt_underline.getLayoutParams().height = styleButtonSize;

        ImageView txt_strike = findViewById(R.id.image_text_strike);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_strike, this);
        txt_strike.getLayoutParams().width = styleButtonSize;
        txt_strike.getLayoutParams().height = styleButtonSize;

        ImageView txt_regular = findViewById(R.id.image_text_regular);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_regular, this);
        txt_regular.getLayoutParams().width = styleButtonSize;
        txt_regular.getLayoutParams().height = styleButtonSize;

        ImageView txt_align_left = findViewById(R.id.image_text_align_left);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_align_left, this);
        txt_align_left.getLayoutParams().width = styleButtonSize;
        txt_align_left.getLayoutParams().height = styleButtonSize;

        ImageView txt_align_center = findViewById(R.id.image_text_align_center);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_align_center, this);
        txt_align_center.getLayoutParams().width = styleButtonSize;
        txt_align_center.getLayoutParams().height = styleButtonSize;

        ImageView txt_align_right = findViewById(R.id.image_text_align_right);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txt_align_right, this);
        txt_align_right.getLayoutParams().width = styleButtonSize;
        txt_align_right.getLayoutParams().height = styleButtonSize;

        // The tool area takes half the screen height; for example 1920 / 100 * 50 = 960 px.
        findViewById(R.id.layoutFunction).getLayoutParams().height = (int) (SCREEN.height / 100f * 50);

        // The adapter is handed edtInput directly, with this dialog as its IFont.
        mFontAdapter = new ListFontAdapter(context, edtInput, this);
        listFont.setAdapter(mFontAdapter);

        refreshListFont();
        // After the first fill, the font counts are compared and the list is filled again if they
        // differ.
        checkFontAndDownloadFont();

        int heightAdaptiveBanner = MyAdMob.getHeightAdaptiveBanner(context, layoutAd);
        // Only a non-zero banner height is applied; with zero the layout keeps its own height.
        // Setting it before the load reserves the space in advance.
        if (heightAdaptiveBanner != 0) {
            layoutAd.getLayoutParams().height = heightAdaptiveBanner;
        }
        MyAdMob.loadBannerAdaptive(context, layoutAd, R.string.ad_id_banner, R.string.ad_id_banner, null);
    }

    private void checkFontAndDownloadFont() {
        if(isCountingFontChanged()) refreshListFont();
    }

    /**
     * Opens the font manager activity, passing where to extract fonts and where to store zips,
     * plus the reload key and default values it reads.
     */
    public void showDownloadFontsScreen() {
        Intent intent = new Intent(photoEditorActivity, FontsManagerActivity.class);
        intent.putExtra("PATH_TO_SAVE_FONT", AppConst.FOLDER_SAVE_FONT_EXTRACT);
        intent.putExtra("PATH_TO_SAVE_ZIP", AppConst.FOLDER_SAVE_ZIP);
        intent.putExtra("KEY_FIREBASE_RELOAD_DATA", "ALL_REQUEST_RELOAD_FONTS");
        intent.putExtra("FIREBASE_DEFAULT_ID", FirebaseConstants.getDefaultValues());
        photoEditorActivity.startActivity(intent);
    }

    /**
     * Adds the asset fonts first. Each direct subfolder of the extract folder is then treated as
     * one font pack and all its files are passed to the adapter; plain files lying directly in
     * that folder are skipped.
     */
    private void refreshListFont() {
        mFontAdapter.addFontFromAssets();
        // Re-load cached fonts
        File fileFolderFonts = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        if (fileFolderFonts.exists() && fileFolderFonts.length() > 0) {
            L.d(TAG, "Re-load cached font folder. Folder >Fonts< is EXIST!");
            for (File file : fileFolderFonts.listFiles()) {
                if (file.isDirectory()) {
                    File[] fontsDownload = file.listFiles();
                    mFontAdapter.addMoreFonts(fontsDownload);
                }
            }
        }
    }

    /**
     * The expected count is the number of entries under assets/fonts, or COUNT_DEFAULT_ASSETS_FONT
     * if listing fails, plus the number of top-level entries in the extract folder, where each
     * font folder counts once. For example, 12 asset fonts and 2 folders give 14: an adapter
     * holding 14 yields false, and any other count yields true. With no adapter it returns true.
     */
    private boolean isCountingFontChanged() {
        if (mFontAdapter != null) {
            int countFontsHave = mFontAdapter.getCount();
            int countFontsNeed = 0;
            File fileFolderFonts = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
            try {
                countFontsNeed = photoEditorActivity.getAssets().list("fonts").length;
            } catch (IOException e) {
                countFontsNeed = AppConst.COUNT_DEFAULT_ASSETS_FONT;
                e.printStackTrace();
            }
            if (fileFolderFonts.exists()) {
                countFontsNeed += fileFolderFonts.listFiles().length;
            }
            return countFontsHave != countFontsNeed;
        }
        return true;
    }

    private boolean isFolderContainFont() {
        File fileFolderFonts = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        return fileFolderFonts.exists() && fileFolderFonts.listFiles()!=null && fileFolderFonts.listFiles().length>0;
    }

    /**
     * Each time the dialog starts, its window is resized to the full display in pixels and given a
     * transparent background, so the visible parts are drawn by the layout itself.
     */
    @Override
    public void onStart() {
        super.onStart();
        L.d(TAG, "onStart");
        // fill the whole screen with a transparent background
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init(PhotoEditorActivity context, IBitmap iBitmap) {
        this.mIBitmap = iBitmap;
        this.photoEditorActivity = context;
    }

    /**
     * The cursor is turned back on here because a successful apply hides it before rendering.
     */
    public void showDialog() {
        show();
        L.d(TAG, "showDialog");
        if (edtInput != null)
            edtInput.setCursorVisible(true);
    }
    //endregion

    //region PRIVATE METHOD
    private void clearStrike() {
        // Clearing a single bit leaves the other paint flags, such as underline, as they are.
        edtInput.setPaintFlags(edtInput.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void clearUnderline() {
        edtInput.setPaintFlags(edtInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * With a picked font, the fake bold and skew are cleared first and the chosen font's regular
     * form is then restored. Without one, the typeface falls back to the default.
     */
    private void clearTypeFace() {
        if (isFontChanged) {
            Typeface tf = Typeface.create(edtInput.getTypeface(), Typeface.NORMAL);
            edtInput.setTypeface(null, Typeface.NORMAL);
            edtInput.setTypeface(tf);
        } else edtInput.setTypeface(null);
    }

    /**
     * Resets strike, underline and typeface style together, so only one text style is in effect
     * after any style button.
     */
    private void clearTextStyle() {
        clearStrike();
        clearUnderline();
        clearTypeFace();
    }

    public void onApply() {
        // If the trimmed text is empty, a toast is shown, the dialog stays open and nothing is
        // sent.
        String val = edtInput.getText().toString().trim();
        if (val.length() == 0) {
            Toast.makeText(photoEditorActivity, R.string.txt_please_enter_text, Toast.LENGTH_SHORT).show();
        } else {
            // Before rendering, the trimmed text is written back, and the background, cursor,
            // selection and composing text are removed so none of them appear in the bitmap.
            edtInput.setText(val);
            edtInput.setBackground(null);
            edtInput.setCursorVisible(false);
            edtInput.setSelectAllOnFocus(false);
            edtInput.setSelected(false);
            edtInput.clearComposingText();
            Bitmap b = AppUtils.saveViewToBitmap(edtInput);
            // The callback runs before dismiss, so the receiver gets the bitmap while the dialog
            // is still showing.
            mIBitmap.onCompleted(b);
            dismiss();
            // Only an accepted apply drops the bold or italic style.
            loadDefaultFont();
        }
    }

    /**
     * A null typeface with NORMAL selects the platform default, so the picked font family is
     * dropped along with the style.
     */
    private void loadDefaultFont() {
        edtInput.setTypeface(null, Typeface.NORMAL);
    }

    //endregion

    public void showDialogSelectColor(Context context) {
        // The picker is built on first use and then reused, so its starting color and context come
        // from that first call. Each change updates color, the text color and the swatch.
        if (mColorPickerDialog == null) {
            mColorPickerDialog = new ColorPickerDialog(context, color);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog
                    .setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                            DialogInputText.this.color = color;
                            edtInput.setTextColor(color);
                            viewColor.setBackgroundColor(color);
                        }
                    });
        }
        mColorPickerDialog.show();
    }

    public void reloadListTabFont() {
        refreshListFont();
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        // Touch-based clicks from UtilLib are routed into the same switch as plain clicks.
        onClick(view);
    }

    @Override
    public void OnFont(Typeface typeface) {
        // Only records that a font was chosen; the typeface argument is not used here.
        isFontChanged = true;
    }

    @Override
    public void onClick(View view) {
        int newSize;
        switch (view.getId()) {
            case R.id.btnDownloadMoreFont:
                showDownloadFontsScreen();
                break;
            case R.id.inputTextApply:
                onApply();
                break;
            case R.id.inputTextCancel:
                dismiss();
                break;
            case R.id.image_text_size_minus:
                newSize = size - 1;
                // The size never drops below 1: from 1 the new value 0 is ignored and nothing
                // changes.
                if (newSize > 0) {
                    size = newSize;
                    edtInput.setTextSize(newSize);
                }
                break;
            case R.id.image_text_size_plus:
                size = size + 1;
                edtInput.setTextSize(size);
                break;
            case R.id.frame_choose_color:
                showDialogSelectColor(photoEditorActivity);
                break;
            case R.id.image_text_bold:
                // Every style button clears first, so styles do not stack; for example, bold
                // followed by underline leaves only underline.
                clearTextStyle();
                // The style is applied on top of the typeface that clearTypeFace left, so once a
                // font has been picked its family is kept.
                edtInput.setTypeface(edtInput.getTypeface(), Typeface.BOLD);
                break;
            case R.id.image_text_italic:
                clearTextStyle();
                edtInput.setTypeface(edtInput.getTypeface(), Typeface.ITALIC);
                break;
            case R.id.image_text_underline:
                clearTextStyle();
                edtInput.setPaintFlags(edtInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            case R.id.image_text_strike:
                clearTextStyle();
                edtInput.setPaintFlags(edtInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case R.id.image_text_regular:
                clearTextStyle();
                break;
            // Alignment does not clear styles, so it combines with any of them.
            case R.id.image_text_align_left:
                edtInput.setGravity(Gravity.LEFT);
                break;
            case R.id.image_text_align_center:
                edtInput.setGravity(Gravity.CENTER);
                break;
            case R.id.image_text_align_right:
                edtInput.setGravity(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Null until showDialogSelectColor first runs.
     */
    private ColorPickerDialog mColorPickerDialog;
}
