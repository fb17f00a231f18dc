/*
 * Direction of a held zoom: ZOOM_IN grows by the step, ZOOM_OUT shrinks.
 */
package com.collage.enums;

public enum TYPE_ZOOM {
    ZOOM_IN, ZOOM_OUT
}
