/*
 * Draws a row of page dots over the bottom of a horizontally paging RecyclerView and highlights
 * the current page. getItemOffsets reserves a strip under every item. onDrawOver centres the dots
 * in that strip and paints all of them in the inactive colour. It then uses the
 * LinearLayoutManager's first visible item and its scroll offset to overdraw one dot in the active
 * colour. The single mPaint is recoloured on each pass, inactive before active, so that order
 * keeps the highlight on top. The parent must have an adapter and a LinearLayoutManager.
 */
package com.lannorex.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Uses system display density to turn dp sizes into pixels; at density 3 the strip height is
     * 48 px and the item gap is 12 px.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int mIndicatorHeight = (int) (DP * 16);

    private final float mIndicatorStrokeWidth = DP * 2;

    private final float mIndicatorItemLength = DP * 16;
    private final float mIndicatorItemPadding = DP * 4;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private final Paint mPaint = new Paint();

    /**
     * ARGB values with full alpha.
     */
    private int colorActive = 0xFF9FA3A7;
    private int colorInactive = 0xFFF8F8F8;

    public LinePagerIndicatorDecoration() {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The adapter must already be set, since its item count sizes the row.
        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        final float totalLength = mIndicatorItemLength * itemCount;
        // Math.max stops zero items from producing a negative gap total.
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Example at density 3 with 5 items on a 1080 px parent: 5×48 + 4×12 = 288, so dots start
        // at (1080 − 288) / 2 = 396.
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // NO_POSITION occurs when nothing is laid out, in which case only the inactive dots
        // remain.
        final int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        // While swiping, left runs from 0 down to −width. A child at left −300 of width 1000 gives
        // raw progress 0.3 before the interpolator eases it.
        final int left = activeChild.getLeft();
        final int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        final float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        mPaint.setColor(colorInactive);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        float start = indicatorStartX;
        // Each dot is centred at the start of its slot with a 10 px radius, which is not scaled by
        // density.
        for (int i = 0; i < itemCount; i++) {
            // draw a dot for every item
            c.drawCircle(start, indicatorPosY, 10, mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress, int itemCount) {
        mPaint.setColor(colorActive);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        // Up to halfway the current page stays lit; beyond it the next dot lights instead. For
        // example, progress 0.7 at position 2 highlights dot 3. On the last page past halfway, no
        // dot is highlighted.
        if (progress <= 0.5) {
            final float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            c.drawCircle(highlightStart, indicatorPosY, 10, mPaint);

        } else {
            // past the halfway point the next item is highlighted, if there is one
            if (highlightPosition < itemCount - 1) {
                float highlightStart = indicatorStartX + itemWidth * highlightPosition;
                highlightStart += itemWidth;
                c.drawCircle(highlightStart, indicatorPosY, 10, mPaint);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Each child is inset by the strip height at its bottom, leaving room for the dots whose
        // centre sits half a strip above the parent's bottom edge.
        outRect.bottom = mIndicatorHeight;
    }
}
