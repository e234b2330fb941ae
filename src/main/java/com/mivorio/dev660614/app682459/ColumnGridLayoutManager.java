package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /** The count given at construction, the lower bound of every recompute. */
    protected final int minSpanCount;
    /**
     * Held weakly so the manager does not keep the list alive. It is set on attach and cleared on
     * detach.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        minSpanCount = spanCount;
    }


    /**
     * Picks the column count, from minSpanCount to minSpanCount + 8, whose cell width is closest
     * to referenceWidth / minSpanCount. minSpanCount must be positive because it is a divisor.
     * Example: reference 360, minimum 2 gives a target of 180. At width 1080, 6 columns give 180
     * (difference 0) and 7 give 154, so 6 is returned.
     */
    protected final int computeSpanCount(final int minSpanCount) {
        RecyclerView rec = recyclerView.get();
        if (rec == null) {
            return minSpanCount; // we are not initialized yet
        } else if (rec.getWidth() == 0) {
            // when the view is not laid out yet the width is 0; recompute once layout has happened
            rec.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rec));
            return minSpanCount;
        }
        final Context context = rec.getContext();
        if (DisplayUtils.isAdaptiveGridEnabled(context)) {
            final int totalWidth = rec.getWidth();
            int i = 0;
            final int referenceWidth = DisplayUtils.getReferenceWidth(context);
            final int columnSize = referenceWidth / minSpanCount; // what width do we want for each grid cell

            int lastValue = Integer.MAX_VALUE;
            int bestResult = Integer.MAX_VALUE;
            int spanCount = minSpanCount;

            // this loop tries up to nine column counts starting at minSpanCount
            while (i < 9) {
                final int columns = minSpanCount + i;
                // divide the total width by the number of columns
                final int widthPerCell = totalWidth / columns;
                // get the difference between our target cell size and the resulting cell width
                final int value = Math.abs(widthPerCell - columnSize);
                // compare this to the best result and if it is better note this
                if (value < bestResult) {
                    spanCount = columns;
                    bestResult = value;
                } else if (value > lastValue) {
                    // once the difference grows again we stop
                    return spanCount;
                }
                lastValue = value;
                i++;
            }
            return spanCount;
        } else {
            return minSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<>(view);
        // The given minimum is passed, so a reattach yields the same count as the first attach.
        setSpanCount(computeSpanCount(minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * One-shot listener that re-runs the span computation once the list has a real width.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView view) {
            recyclerView = view;
        }

        @Override
        public final void onGlobalLayout() {
            // the span count only needs to be recomputed once, so remove this listener
            // Before API 16 only the older removal method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            final GridLayoutManager man = (GridLayoutManager) recyclerView.getLayoutManager();
            man.setSpanCount(computeSpanCount(minSpanCount));
        }
    }
}
