/*
 * Distinguishes three download kinds: filters, frames and backgrounds.
 */
package com.syneno.photocollage.butterfly.enums;

public enum Download {
  FILTER,
  FRAME,
  BACKGROUND
}
