/*
 * A Parcelable with no state: writeToParcel writes nothing and the CREATOR builds a fresh instance
 * without reading the parcel, so any AudioItem round-trips through a Parcel unchanged.
 */
package com.mivorio.dev732456.app930256;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
    }
}
