package com.privoza.libpackfonts;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the font-pack screens: an AppCompat activity, for the androidx dialogs they show.
 */
public class BaseActivityLibFontPacks extends AppCompatActivity {
}
