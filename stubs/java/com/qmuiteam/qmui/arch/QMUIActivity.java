// Replacement of QMUI's arch module (not served): QMUIActivity, the screens' base activity.
// Only what the app uses: a plain AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
