/*
 * Carries one frame category from the server list through screens as a Serializable.
 * photoFramePosition is the only field that can change after parsing, through its setter.
 */
package lib.mylibutils.model;

import java.io.Serializable;
import java.util.List;

/**
 * A frame category from the server. photoFramePosition is the frame the user picked, and
 * it travels with the object through Intents.
 */
public class PhotoFrames implements Serializable {
    private String name;
    private String folder;
    private int totalImage;
    private boolean lock;
    private String openPackageName;
    /**
     * defines may be null when the JSON has no such key; toString handles that case and prints 0.
     */
    private List<Define> defines;
    private int photoFramePosition;

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public boolean isLock() {
        return lock;
    }

    public String getOpenPackageName() {
        return openPackageName;
    }

    public List<Define> getDefines() {
        return defines;
    }

    public int getPhotoFramePosition() {
        return photoFramePosition;
    }

    public void setPhotoFramePosition(int photoFramePosition) {
        this.photoFramePosition = photoFramePosition;
    }

    @Override
    public String toString() {
        // Prints only the number of defines, not their contents; for example, three Define entries
        // show as defines=3.
        return "PhotoFrames{name=" + name + ", folder=" + folder + ", totalImage=" + totalImage
                + ", lock=" + lock + ", openPackageName=" + openPackageName + ", defines="
                + (defines == null ? 0 : defines.size()) + ", photoFramePosition=" + photoFramePosition + "}";
    }
}
