// Stand-in for the sticker library's com.xiaopo.flying.sticker.Type (library not served).
package com.xiaopo.flying.sticker;

/** Kind of a sticker; the app marks text stickers. */
public enum Type {
    TEXT
}
