package com.syneno.photocollage.butterfly.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens. It adds nothing: subclasses request their window features
 * and set their content after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {
}
