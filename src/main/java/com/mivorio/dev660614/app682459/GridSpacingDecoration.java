/*
 * A RecyclerView item decoration that pads every cell equally on all four sides; the spacing is
 * converted from dp to pixels once, in the constructor.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid cells: each cell gets half the spacing on every side, so neighbours are spacingDp
 * apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(final Context context, final float spacingDp) {
        // Example: 8dp at a density of 2 is 16px, halved to 8px per side, so neighbouring cells
        // are 16px apart while the grid's outer edge gets only 8px.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
