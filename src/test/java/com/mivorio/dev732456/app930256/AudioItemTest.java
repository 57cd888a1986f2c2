/*
 * Checks that AudioItem.CREATOR builds an item even from an empty parcel, that writing the item
 * and reading it back gives an AudioItem, and that newArray returns an array of the requested
 * length.
 */
package com.mivorio.dev732456.app930256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void itemGoesThroughAParcelByItsCreator() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinds the parcel so the read starts at what was just written.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
