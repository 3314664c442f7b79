/*
 * Arranges children left to right and wraps them onto new rows when the next child would pass the
 * right padding edge, unless single-line mode is on. onMeasure and onLayout walk the children in
 * the same order with the same wrap test, so the measured size fits the placement that follows.
 * onLayout also mirrors positions for right-to-left layout, counts rows, and tags each child with
 * its row index. Spacing comes from XML attributes or from the setters.
 */
package pdb.app.base.wigets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import pdb.app.base.R;
import pdb.app.base.R;

public class FlowLayoutX extends ViewGroup {
    /**
     * When true, no child ever wraps, so every visible child goes on one row even past the right
     * edge.
     */
    public boolean singleLine = false;
    /**
     * Horizontal gap in pixels added after each child's end margin within a row.
     */
    public int itemSpacing;
    /**
     * Vertical gap in pixels between the bottom of one row and the top of the next.
     */
    public int lineSpacing;
    /**
     * Written only by onLayout, so it reflects the last layout pass: 0 with no children, otherwise
     * 1 plus one for each wrap.
     */
    public int rowCount;

    // Resolves the final size of one dimension from its measure spec.
    public static int resolveMeasuredSize(int specSize, int mode, int size) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                // For example, an AT_MOST spec of 300 with content needing 420 resolves to 300,
                // while content needing 200 resolves to 200.
                return Math.min(size, specSize);
            case MeasureSpec.UNSPECIFIED:
            default:
                return size;
        }
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public FlowLayoutX(@NonNull Context context) {
        this(context, null);
    }

    public FlowLayoutX(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutX(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Called from the constructor, so spacing set through the setters afterwards replaces the XML
     * values; a missing attribute gives 0.
     */
    public final void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.FlowLayoutX, 0, 0);
        lineSpacing = arr.getDimensionPixelSize(R.styleable.FlowLayoutX_lineSpacing, 0);
        itemSpacing = arr.getDimensionPixelSize(R.styleable.FlowLayoutX_itemSpacing, 0);
        // The TypedArray must be recycled once the values are read, which is why both dimensions
        // are copied into fields first.
        arr.recycle();
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            rowCount = 0;
            return;
        }
        // The count starts at 1 whenever any child exists, even if every child is GONE.
        rowCount = 1;
        boolean rightToLeft = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
        // In right-to-left layout the start side is the right padding, so positions are worked out
        // from the start edge and mirrored when placed.
        int startLine = rightToLeft ? getPaddingRight() : getPaddingLeft();
        int endLine = rightToLeft ? getPaddingLeft() : getPaddingRight();
        int lineX = startLine;
        int lineY = getPaddingTop();
        // Bottom of the last placed child; a new row starts below it.
        int lineBottom = lineY;
        // The limit is in this view's own coordinates, which is why the view's width r - l is used
        // rather than r.
        int lineMaxRight = r - l - endLine;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // GONE children get row index -1, so readers of the tag can tell them apart from
                // children on row 0.
                child.setTag(R.id.row_index_key, -1);
                continue;
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            int lStart = 0;
            int lEnd = 0;
            if (layoutParams instanceof MarginLayoutParams) {
                lStart = MarginLayoutParamsCompat.getMarginStart((MarginLayoutParams) layoutParams);
                lEnd = MarginLayoutParamsCompat.getMarginEnd((MarginLayoutParams) layoutParams);
            }
            // The test counts the start margin and the child's width but not its end margin or the
            // item spacing.
            boolean exceeded = lineX + lStart + child.getMeasuredWidth() > lineMaxRight;
            if (!singleLine && exceeded) {
                lineX = startLine;
                lineY = lineBottom + lineSpacing;
                rowCount++;
            }
            // Tag each child with the index of the row it was placed in.
            child.setTag(R.id.row_index_key, rowCount - 1);

            int childLeft = lineX + lStart;
            int childTop = lineY;
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            lineBottom = childBottom;
            if (rightToLeft) {
                // The start-based box is reflected about lineMaxRight: with lineMaxRight 500,
                // lineX 20, no margin and width 100, childRight is 120 and the child spans 380 to
                // 480.
                child.layout(lineMaxRight - childRight, childTop, lineMaxRight - lineX - lStart, childBottom);
            } else {
                child.layout(childLeft, childTop, childRight, childBottom);
            }
            // The item spacing is added after every child, including the last one in a row, but it
            // only affects where the next child would start.
            lineX += lStart + child.getMeasuredWidth() + lEnd + itemSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With an UNSPECIFIED width the limit is effectively infinite, so nothing wraps while
        // measuring.
        int expectedWidth = widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY ? widthSize : Integer.MAX_VALUE;

        int lineX = getPaddingLeft();
        int lineY = getPaddingTop();
        // Bottom of the last measured child; a new row starts below it.
        int lineBottom = lineY;
        int maxRight = expectedWidth - getPaddingRight();

        int measuredWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against this view's own specs, with padding taken off by
            // measureChild, before its width is used in the wrap test.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int lStart = 0;
            int lEnd = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                // Measuring uses the left and right margins, while onLayout uses the start and end
                // margins.
                lStart += ((MarginLayoutParams) lp).leftMargin;
                lEnd += ((ViewGroup.MarginLayoutParams) lp).rightMargin;
            }

            boolean exceeded = lineX + lStart + child.getMeasuredWidth() > maxRight;

            if (exceeded && !isSingleLine()) {
                lineX = getPaddingLeft();
                lineY = lineBottom + lineSpacing;
            }

            lineX += lStart;
            int childRight = lineX + child.getMeasuredWidth();
            lineBottom = lineY + child.getMeasuredHeight();
            // The measured width is the right edge of the widest row seen so far, not the sum of
            // all rows.
            if (childRight > measuredWidth) {
                measuredWidth = childRight;
            }
            lineX += child.getMeasuredWidth() + itemSpacing + lEnd;

            // Only the end margin of the final child is added to the width here, and only if that
            // child is not GONE, because the loop skips GONE children before this check.
            if (i == getChildCount() - 1) {
                measuredWidth += lEnd;
            }
        }
        measuredWidth += getPaddingRight();
        // The height is the bottom of the last measured child plus the bottom padding.
        int measuredHeight = lineBottom + getPaddingBottom();
        setMeasuredDimension(
                resolveMeasuredSize(widthSize, widthMode, measuredWidth),
                resolveMeasuredSize(heightSize, heightMode, measuredHeight));
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }
}
