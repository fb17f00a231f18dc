package lib.mylibutils.model;

import java.util.List;

/**
 * The server's list file, read with Gson: font.json fills fontPacks, frame.json listPhotoFrames,
 * sticker.json listStickers and background.json listBackground (file names in storage).
 */
public class Data {
    private List<FontPacks> fontPacks;
    private List<PhotoFrames> listPhotoFrames;
    private List<ListSticker> listStickers;
    private List<String> listBackground;

    public List<FontPacks> getFontPacks() {
        return fontPacks;
    }

    public List<PhotoFrames> getListPhotoFrames() {
        return listPhotoFrames;
    }

    public List<ListSticker> getListStickers() {
        return listStickers;
    }

    public List<String> getListBackground() {
        return listBackground;
    }
}
