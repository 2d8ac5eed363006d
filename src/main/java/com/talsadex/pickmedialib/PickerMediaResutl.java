/*
 * Holds a picker result: the request code from launch and the chosen media. isPicker turns true on
 * the first addData call and is never reset, and the contract calls addData only with a non-empty
 * list, so a true value means at least one item is present.
 */
package com.talsadex.pickmedialib;

import java.util.ArrayList;

/**
 * function: 返回
 */

public class PickerMediaResutl {

    private final int requestCode;//接收返回的code
    private final ArrayList<MediaModel> resultData = new ArrayList<>();

    private boolean isPicker = false;

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
    public boolean isPicker() {
        return isPicker;
    }

    public void addData(ArrayList<MediaModel> resultData) {
        isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(resultData);
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
