/*
 * Draws list dividers and reserves room for them under each item, either from the theme's
 * listDivider drawable or as strips filled with a solid colour. The two-argument constructor sets
 * only divider and the four-argument one sets only paint, so the drawing loops test both.
 * getItemOffsets leaves a bottom gap per child, and onDraw then paints one strip per laid-out
 * child, placed from that child's bounds and margins. In an MRecyclerView, header and footer rows
 * get a one-pixel gap instead of the full divider height.
 */
package com.rendalio.station.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendalio.station.framework.widget.rview.MRecyclerView;

public class MyDecoration extends RecyclerView.ItemDecoration {
    /**
     * A single-attribute array, so the divider drawable is read at index 0 of the resulting
     * TypedArray.
     */
    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;
    private boolean useLinePath;
    private int dividerHeight;
    private Paint paint;
    private int dividerInset;

    public MyDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray goes back to the framework's pool once the drawable is read and must not
        // be used after this.
        a.recycle();
        // Strip thickness follows the drawable's own height. For example, a theme divider 2 px
        // tall gives 2-pixel strips and 2-pixel bottom gaps.
        dividerHeight = divider.getIntrinsicHeight();
    }

    public MyDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // An anti-aliased fill paint. divider stays null in this form, so only the colour fill is
        // drawn.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For MRecyclerView children, content positions get the full divider height and the rest
        // get 1 pixel.
        if (parent instanceof MRecyclerView) {
            if (((MRecyclerView) parent).isContentPosition(parent.getChildAdapterPosition(view))) {
                outRect.set(0, 0, 0, dividerHeight);
            } else {
                outRect.set(0, 0, 0, 1);
            }
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView.VERTICAL draws strips to the right of each child through drawHorizontal.
        // Any other orientation draws them under each child through drawVertical.
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // dividerInset is taken off both ends, so strips stop short of the padded edges.
        int left = parent.getPaddingLeft() + dividerInset;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - dividerInset;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts just past the child's bottom margin. A child ending at y=100 with a
            // 4 px margin and height 2 fills y 104 to 106.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                // With useLinePath, only a path along the strip's top edge is drawn with the fill
                // paint. Otherwise the whole rectangle is filled.
                if (useLinePath) {
                    Path path = new Path();
                    path.moveTo(left, top);
                    path.lineTo(right, top);
                    c.drawPath(path, paint);
                } else {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop() + dividerInset;
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - dividerInset;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip spans the padded height, starts past the child's right margin and is
            // dividerHeight wide.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
