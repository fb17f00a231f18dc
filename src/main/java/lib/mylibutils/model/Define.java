package lib.mylibutils.model;

import java.io.Serializable;

/**
 * The collage layout for the frames numbered start..end (1-based, both included) of a category.
 */
public class Define implements Serializable {
    private int start;
    private int end;
    private int totalCollageItemContainer;
    private int indexDefineCollage;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTotalCollageItemContainer() {
        return totalCollageItemContainer;
    }

    public int getIndexDefineCollage() {
        return indexDefineCollage;
    }
}
