/*
 * Two tool targets: the photo editor or the photo collage.
 */
package com.syneno.photocollage.butterfly.enums;

public enum TypeTool {
  FOR_PHOTO_EDITOR,
  FOR_PHOTO_COLLAGE
}
