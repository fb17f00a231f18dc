/*
 * Tags data sent to the activity: none, a category click or a frame-item click.
 */
package com.syneno.photocollage.butterfly.enums;

public enum Redirect {
  NONE,
  FRAME_CATEGORY_CLICK,
  PHOTO_FRAME_ITEM_CLICK
}
