package com.dorrilia.model;

/**
 * One photo of the device's media store, by its file path.
 */
public class Item {
    private final String pathFile;

    public Item(String pathFile) {
        this.pathFile = pathFile;
    }

    public String getPathFile() {
        return pathFile;
    }
}
