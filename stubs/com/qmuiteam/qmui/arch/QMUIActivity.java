// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): only the members this app calls.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Back press handling; the default leaves the screen.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
