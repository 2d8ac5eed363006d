// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): only the members this app calls.
package com.qmuiteam.qmui.arch;

public class QMUIFragmentActivity extends QMUIActivity {
}
