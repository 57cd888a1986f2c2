package com.mivorio.dev732456.app930256;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, as laid out in photo_main. pageListener is cleared by the viewer once a page
 * is selected.
 */
public class PhotoViewPager extends ViewPager {
    ViewPager.OnPageChangeListener pageListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
