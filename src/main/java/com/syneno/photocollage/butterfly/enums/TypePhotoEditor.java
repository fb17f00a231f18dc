/*
 * Three editor modes: photo editor, photo collage and photo frame.
 */
package com.syneno.photocollage.butterfly.enums;

public enum TypePhotoEditor {
  PHOTO_EDITOR,
  PHOTO_COLLAGE,
  PHOTO_FRAME
}
