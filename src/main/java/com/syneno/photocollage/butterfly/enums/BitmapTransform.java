/*
 * Enumerates ROTATE, FLIP_V and FLIP_H as the kinds of bitmap transform.
 */
package com.syneno.photocollage.butterfly.enums;

public enum BitmapTransform {
  ROTATE,
  FLIP_V,
  FLIP_H
}
