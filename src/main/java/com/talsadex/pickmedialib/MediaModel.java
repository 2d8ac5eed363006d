/*
 * Immutable record of one picked media item (file path, display name, duration) that can be
 * carried in Intents as a Parcelable; the picker builds these from media store rows and returns
 * them in a list.
 */
package com.talsadex.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * function: 选择的媒体文件
 */
public class MediaModel implements Parcelable {

    private final String path;
    private final String name;
    private final long duration;//毫秒，图片为0

    public MediaModel(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    /**
     * Must read in the same order writeToParcel writes: path, name, then duration; reordering
     * either side scrambles the fields.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        duration = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
    }

    /**
     * Used by Android to rebuild items, for example when the result list is read back with
     * getParcelableArrayListExtra.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
