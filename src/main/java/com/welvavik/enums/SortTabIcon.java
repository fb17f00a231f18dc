package com.welvavik.enums;

/**
 * Which sticker category the sticker screen puts first (and the editor's sticker button shows):
 * TATTOO for the tattoo category, NONE for the server's order.
 */
public enum SortTabIcon {
    TATTOO,
    NONE
}
