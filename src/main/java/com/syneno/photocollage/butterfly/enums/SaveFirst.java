/*
 * Two constants, BLUR and EFFECT; neither carries any fields or behaviour.
 */
package com.syneno.photocollage.butterfly.enums;

public enum SaveFirst {
  BLUR,
  EFFECT
}
