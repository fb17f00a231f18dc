package lib.mylibutils.model;

import java.io.Serializable;

/**
 * A downloadable font pack: the zip's name, its MD5 (also the folder it unpacks to) and how many
 * fonts it holds.
 */
public class FontPacks implements Serializable {
    private String md5Code;
    private String nameZip;
    private int totalFonts;

    public String getMd5Code() {
        return md5Code;
    }

    public String getNameZip() {
        return nameZip;
    }

    public int getTotalFonts() {
        return totalFonts;
    }
}
