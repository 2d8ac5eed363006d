/*
 * Bridges the Activity Result API to PickerMediaActivity: createIntent packs a
 * PickerMediaParameter and its selection list into the intent, and parseResult turns the returned
 * list into a PickerMediaResutl. The request code is kept in an instance field between the two
 * calls, so each result carries the code of the most recent launch.
 */
package com.talsadex.pickmedialib;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

/**
 * function: 跳转至Activity返回+传参
 */

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {

    /**
     * Keeps the default code until createIntent runs with non-null input; a null input leaves the
     * previous value in place.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (input != null) {
            requestCode = input.getRequestCode();
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA, input);
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA_DATA,input.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        PickerMediaResutl result = new PickerMediaResutl(requestCode);
        // Success means the library's own code 1000, so the picker must finish with that value for
        // its list to be read.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {//如果有返回数据也返回 PickerMediaResutl 对象
            ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
            if(data!=null && data.size()>0)
                result.addData(data);
        }
        return result;
    }
}
