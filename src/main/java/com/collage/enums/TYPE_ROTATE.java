/*
 * Direction of a held rotation: ROTATE_R turns by positive degrees, ROTATE_L by negative.
 */
package com.collage.enums;

public enum TYPE_ROTATE {
    ROTATE_L, ROTATE_R
}
