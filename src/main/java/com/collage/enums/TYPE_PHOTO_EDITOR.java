/*
 * Editor modes: a collage of photo cells, or cells inside a frame.
 */
package com.collage.enums;

public enum TYPE_PHOTO_EDITOR {
    PHOTO_COLLAGE, PHOTO_FRAME
}
