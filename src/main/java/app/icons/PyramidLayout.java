/*
 * Lays out up to 19 children as five centred rows of 3, 4, 5, 4 and 3 square cells. `onMeasure`
 * derives the cell size from the width available to the widest row and gives every child exactly
 * that size. `onLayout` centres each row within the grid and places children in index order.
 * Children beyond the slots are laid out with zero size. Adding or removing a child requests a new
 * layout.
 */
package app.icons;

import base.BaseActivity;

import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public final class PyramidLayout extends ViewGroup {

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child gets `MarginLayoutParams`, matching the type that `checkLayoutParams`
        // accepts.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(cellSize, cellSize);
    }

    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public final int rowGap;
    public int cellSize;
    public final int cellGap;

    // Row distribution: outer rows 3, inner rows 4, center row 5
    public static final int[] rowSizes = {3, 4, 5, 4, 3};

    public PyramidLayout(BaseActivity context) {
        super(context, null, 0);
        // Convert dp to px for consistent sizing across devices
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float scale = metrics.density;

        // Get screen width and height
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // The constructor's 64 dp cell size is only an initial value; `onMeasure` replaces
        // `cellSize` from the measured width.
        cellSize = (int) (64 * scale);        // Icon size: 64dp in px
        cellGap = (int) (12 * scale);         // Horizontal gap between icons: 12dp in px
        // The row gap scales with screen height in pixels: a 2340 px screen gives 2340 / 500 = 4
        // px.
        rowGap = screenHeight / 500;             // Vertical gap between rows

        // Allow children to draw into the padding
        setClipToPadding(false);
    }

    // Set cell size in dp
    public void setCellSizeDp(int sizeDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The value lasts only until the next `onMeasure` recomputes `cellSize`; until then it
        // also sizes default layout params.
        this.cellSize = (int) (sizeDp * metrics.density);
        requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxCols = rowSizes[0];
        for (int r : rowSizes) {
            if (r > maxCols) maxCols = r;
        }

        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int totalGapWidth = cellGap * (maxCols - 1);
        // For example, a 1080 px width with no padding and a 36 px gap (12 dp at density 3) gives
        // (1080 − 4·36) / 5 = 187 px cells.
        cellSize = (availableWidth - totalGapWidth) / maxCols;

        int adjustedWidthSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        int adjustedHeightSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);

        int childCount = getChildCount();
        int needed = 0;
        for (int r : rowSizes) needed += r;
        // Only the first 19 children by index are measured; gone children among them are skipped.
        int toLayout = Math.min(childCount, needed);

        for (int i = 0; i < toLayout; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(adjustedWidthSpec, adjustedHeightSpec);
        }

        // Height is five cell rows plus four gaps, e.g. 5·187 + 4·4 = 951 px, resolved against the
        // parent's constraint.
        int desiredHeight = getPaddingTop()
                + cellSize * rowSizes.length
                + rowGap * (rowSizes.length - 1)
                + getPaddingBottom();
        int height = View.resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxCols = rowSizes[0];
        for (int s : rowSizes) if (s > maxCols) maxCols = s;

        int gridWidth = maxCols * cellSize + (maxCols - 1) * cellGap;
        // With 187 px cells and 36 px gaps, the grid is 5·187 + 4·36 = 1079 px wide; on 1080 px,
        // `extra` is 1 and `startLeft` is 0.
        int extra = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - gridWidth;
        int startLeft = getPaddingLeft() + (extra / 2);

        int childIndex = 0;
        int top = getPaddingTop();

        int childCount = getChildCount();
        int expected = 0;
        for (int s : rowSizes) expected += s;
        int toLayout = Math.min(childCount, expected);

        for (int row = 0; row < rowSizes.length; row++) {
            int cols = rowSizes[row];
            int rowWidth = cols * cellSize + (cols - 1) * cellGap;
            // A three-cell row is 3·187 + 2·36 = 633 px wide, so it starts (1079 − 633) / 2 = 223
            // px in from `startLeft`.
            int x = startLeft + ((gridWidth - rowWidth) / 2);

            // Gone children are skipped without taking a slot
            int col = 0;
            while (col < cols && childIndex < toLayout) {
                View child = getChildAt(childIndex);
                // A gone child uses up one of the 19 candidate indexes without taking a slot, so
                // fewer cells are filled.
                if (child.getVisibility() == GONE) {
                    childIndex++;
                    continue;
                }

                child.layout(x, top, x + cellSize, top + cellSize);
                x += cellSize + cellGap;
                childIndex++;
                col++;
            }

            top += cellSize + rowGap;
        }

        // Hide remaining views beyond layout slots
        for (int i = childIndex; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A zero-size layout at the origin keeps extra children from appearing.
            child.layout(0, 0, 0, 0);
        }
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // Child count changes the layout, so adding or removing a child requests a fresh measure
        // and layout.
        requestLayout();
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        requestLayout();
    }
}
