/*
 * Drives the font pack screen that the text dialog's download button opens, against the test
 * server. One test downloads a pack whose md5 matches. It checks that the pack's three fonts are
 * unpacked into a folder named by that md5 and join the text dialog's font list. The other test
 * seeds a cached pack list with a different md5 and checks that the zip is kept, nothing is
 * unpacked and a retry dialog appears. TestApp supplies the taps, waits and activity starts, and
 * StickerTextTest supplies the editor or the launched app.
 */
package com.syneno.photocollage.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privoza.libpackfonts.FontsManagerActivity;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mylibsutil.util.SharePrefUtils;

/** Font packs downloaded from the text dialog's "download more fonts". */
@RunWith(RobolectricTestRunner.class)
public class FontPacksTest {
    /**
     * The extract folder is named after this md5, so the file count checked below is read from
     * that folder.
     */
    private static final String MD5 = "09a14f8e8204213734e846a61724ca64";

    @Test
    public void packDownloadsAndItsFontsJoinTheTextDialog() throws Exception {
        PhotoEditorActivity editor = StickerTextTest.editor(Color.GRAY);
        // The text tool opens a dialog, which ShadowDialog reports as the latest one.
        TestApp.tap(editor.findViewById(R.id.tools_master_btn_text));
        Dialog text = ShadowDialog.getLatestDialog();
        ListView fonts = text.findViewById(R.id.list_font);
        // Font count before the download, so the final check can expect exactly three more.
        int before = fonts.getCount();
        TestApp.tap(text.findViewById(R.id.btnDownloadMoreFont));
        // The download button starts the packs screen from the editor; TestApp.next takes that
        // intent and TestApp.start brings the screen up.
        Activity packs = TestApp.start(TestApp.next(editor));
        RecyclerView list = packs.findViewById(R.id.list_font_packs);
        // The pack list fills asynchronously; one row means the single pack the server lists.
        TestApp.until(() -> list.getChildCount() == 1);

        TestApp.tap(list.getChildAt(0).findViewById(R.id.btnFontPackDownload));
        // The AlertDialog comes up once the download ends, so waiting for it waits for the whole
        // job.
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        File folder = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT, MD5);
        assertEquals(3, folder.list().length);
        assertEquals(View.GONE, packs.findViewById(R.id.layoutDownload).getVisibility());
        // Progress reads 100 and the download bar is gone once the pack is in.
        assertEquals(100, ((SeekBar) packs.findViewById(R.id.progressDownload)).getProgress());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Confirming the dialog removes the installed pack from the list, which then shows its
        // empty view.
        TestApp.until(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(packs.findViewById(R.id.linear_empty_fonts).isShown());
        // The text dialog, still open on the editor, now lists the pack's three fonts as well.
        assertEquals(before + 3, fonts.getCount());
    }

    @Test
    public void packWithOtherMd5OffersRetryAndExtractsNothing() throws Exception {
        // Only the app is launched here; no editor is needed to open the packs screen directly.
        StickerTextTest.launch();
        // The list kept from an earlier visit names the served zip with another md5.
        SharePrefUtils.putString("CACHE_JSON_FONT_DATA", "{\"fontPacks\":[{\"nameZip\":\"serif_condensed\","
                + "\"md5Code\":\"0123456789abcdef0123456789abcdef\",\"totalFonts\":3}]}");
        // The screen gets the same two folder extras the editor passes, so the zip and extract
        // paths match AppConst.
        Activity packs = TestApp.start(new Intent(TestApp.app(), FontsManagerActivity.class)
                .putExtra("PATH_TO_SAVE_FONT", AppConst.FOLDER_SAVE_FONT_EXTRACT)
                .putExtra("PATH_TO_SAVE_ZIP", AppConst.FOLDER_SAVE_ZIP));
        RecyclerView list = packs.findViewById(R.id.list_font_packs);
        // The row is tapped without a wait, so it must already be built from the cached list.
        TestApp.tap(list.getChildAt(0).findViewById(R.id.btnFontPackDownload));
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // On a mismatch the dialog's positive button reads yes, offering to try again.
        assertEquals(packs.getString(R.string.text_button_yes), retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The zip came (and stays), its fonts are not unpacked.
        assertTrue(new File(AppConst.FOLDER_SAVE_ZIP, "serif_condensed.zip").exists());
        assertFalse(new File(AppConst.FOLDER_SAVE_FONT_EXTRACT, "0123456789abcdef0123456789abcdef").exists());
        // The pack stays listed because nothing was installed.
        assertEquals(1, list.getAdapter().getItemCount());

        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Retrying brings up a fresh AlertDialog, so the wait ends when the latest dialog is no
        // longer the first one.
        TestApp.until(() -> ShadowDialog.getLatestDialog() != retry);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
