/*
 * Grid layout manager that raises its span count so that column width, measured against a base
 * width from ScreenUtils, stays near a fixed size on the attached RecyclerView. On attach it
 * stores a weak reference to the view and recomputes the count. If the view has no width yet, a
 * one-shot layout listener repeats the computation after layout. Detach clears the reference,
 * after which computeSpanCount returns its argument unchanged.
 */
package com.mivorio.dev732456.app930256;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Holds the last count passed to setSpanCount, including adapted ones, so a later attach
     * adapts from the previous result rather than from the constructor value.
     */
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself first so it fires once; the older removal method is used below API 16,
         * where the newer one does not exist. If the width is still 0, computeSpanCount registers
         * a fresh listener.
         */
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return requestedSpanCount;
        }
        // Width is 0 before the first layout pass. The computation is deferred to a one-shot
        // listener, and requestedSpanCount is kept meanwhile.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return requestedSpanCount;
        }
        Context context = recyclerView.getContext();
        if (!ScreenUtils.isAdaptiveColumnsEnabled(context)) {
            return requestedSpanCount;
        }
        int width = recyclerView.getWidth();
        // requestedSpanCount must be nonzero. With base width 360 and a requested count of 2, the
        // target is 180. A width of 1080 tries 540, 360, 270, 216, 180 (diff 0), then 154 (diff 26,
        // rising), and returns 6.
        int targetColumnWidth = ScreenUtils.getBaseWidth(context) / requestedSpanCount;
        int step = 0;
        int bestDiff = Integer.MAX_VALUE;
        int spanCount = requestedSpanCount;
        int lastDiff = Integer.MAX_VALUE;
        // Try up to nine span counts from requestedSpanCount upward, stopping once the column width moves away from the target
        while (step < 9) {
            int sc = requestedSpanCount + step;
            int diff = Math.abs((width / sc) - targetColumnWidth);
            // Only a strictly smaller diff wins, so on a tie the smaller span count is kept.
            if (diff < bestDiff) {
                spanCount = sc;
                bestDiff = diff;
            } else if (diff > lastDiff) {
                return spanCount;
            }
            step++;
            lastDiff = diff;
        }
        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // Set before computing, since computeSpanCount reads the view through this reference.
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // An empty reference makes computeSpanCount return its argument and keeps the detached
        // view from being held here.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
