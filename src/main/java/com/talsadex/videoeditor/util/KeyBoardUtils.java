/*
 * Shows and hides the soft keyboard for an EditText through InputMethodManager, and hit-tests a
 * touch against an EditText's on-screen rectangle to decide whether a tap landed outside it.
 * Callers must pass a non-null EditText, because its window token or position is read.
 */
package com.talsadex.videoeditor.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘操作
 *
 */
public class KeyBoardUtils {

    /**
     * 打开键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // The toggle runs after the show request, so the final keyboard state depends on whether
        // the show already took effect.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        // A null context makes this a no-op.
        if (context != null) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框在窗口中的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The bounds are exclusive, so a touch exactly on an edge counts as outside and
            // returns true. A null view or a view that is not an EditText always returns false.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
