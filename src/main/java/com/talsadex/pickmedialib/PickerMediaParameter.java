/*
 * Carries the picker options: media type, selection bounds, a request code and an initial
 * selection list. The setters each return this so they chain, as in new
 * PickerMediaParameter().video().requestCode(1). Only type, min and max are written to the parcel,
 * in that order; the list travels as a separate intent extra.
 */
package com.talsadex.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 传递到PickerMediaActivity参数
 */
public class PickerMediaParameter implements Parcelable {

    public static final int DEFAULT_REQUEST_CODE = 1001;//默认的返回码

    public static final int RESULT_OK = 1000;//返回的成功码

    public static final int TYPE_PICTURE = 1;//图片
    public static final int TYPE_VIDEO = 2;//视频
    public static final int TYPE_AUDIO = 3;//音频

    public static final String PICKER_MEDIA = "PickerMediaOptions";//传递参数名
    public static final String PICKER_MEDIA_DATA = "PickerMedia";//传递参数名

    private int type = TYPE_PICTURE;
    /**
     * Both bounds start at 1, a single pick, and the setters store any value as given.
     */
    private int min = 1;//选择的最小数
    private int max = 1;//选择的最大数

    private int requestCode = DEFAULT_REQUEST_CODE;//接收返回的code
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();


    /**
     * Reads the fields in the same order writeToParcel writes them; an instance rebuilt here has
     * the default request code 1001 and an empty list.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    public PickerMediaParameter() {

    }


    public int getType() {
        return type;
    }
    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }


    /**
     * Replaces rather than appends: the list is cleared first and then copied, so a null argument
     * makes addAll throw after the list is already empty.
     */
    public PickerMediaParameter pickerData(List<MediaModel> list) {
        pickerData.clear();
        pickerData.addAll(list);
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
    }


    /**
     * Parcelable needs this static CREATOR; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
