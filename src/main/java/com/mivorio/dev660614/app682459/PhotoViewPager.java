/*
 * A ViewPager subclass that adds only a public activePageView field. Both constructors forward to
 * ViewPager; the second serves XML inflation.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. activePageView is cleared whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    public View activePageView;

    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
