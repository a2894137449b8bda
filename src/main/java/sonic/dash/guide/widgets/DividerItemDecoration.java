/*
 * Draws the theme's listDivider drawable between neighbouring children of a RecyclerView.
 * getItemOffsets reserves a gap the size of the divider below each item (vertical) or to its right
 * (horizontal), and onDraw paints the divider into that gap, just past each child's margin. With
 * no listDivider in the theme, both methods do nothing, so no space is reserved and nothing is
 * drawn.
 */
package sonic.dash.guide.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows of a RecyclerView. Orientation takes the
 * LinearLayoutManager values (0 horizontal, 1 vertical); the inset, in pixels, indents the divider
 * from the start of the row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int inset;

    public DividerItemDecoration(Context context, int orientation, int inset) {
        // Reads the attribute from the context's theme; recycle releases the TypedArray, so
        // getDrawable must run first.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A null divider also makes getItemOffsets reserve no space.
        if (divider == null) {
            return;
        }
        // No divider after the last row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            // Only the attached children are walked, so the one skipped is the last child on
            // screen, not the adapter's last item.
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: a child with bottom 200 and bottomMargin 8 and a divider 2 pixels high
                // gives bounds from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                // The left edge is moved in by the inset, and the right edge stops at the parent's
                // right padding.
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + inset,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The gap matches the intrinsic size that onDraw uses for the divider's bounds.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
