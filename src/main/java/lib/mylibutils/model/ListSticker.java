package lib.mylibutils.model;

import java.io.Serializable;

/**
 * A sticker category: its folder on the server and how many images it holds.
 */
public class ListSticker implements Serializable {
    private int totalImage;
    private String folder;

    public int getTotalImage() {
        return totalImage;
    }

    public String getFolder() {
        return folder;
    }
}
