/*
 * Spaces out RecyclerView grid cells. Every item after the first gets top spacing and uneven side
 * spacing chosen by its column, and the last two items also get bottom spacing.
 */
package org.lorlavik.app.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  对 RecyclerView 添加上下左右的距离
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int column;

    public SpaceItemDecoration( int column,int space) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position > 0) {//除第一个外的格子都设顶部和左右的间距
            outRect.top = space;

            // With column 2 and space 20, position 1 gets left 20 and right 10, and position 2
            // gets left 10 and right 20. Position 0 and NO_POSITION (-1) get no offsets.
            if (position % column == 0) {
                outRect.right = space;
                outRect.left = space/2;
            } else {
                outRect.left = space;
                outRect.right = space/2;
            }
            int totalCount = parent.getAdapter().getItemCount();

            if ((totalCount-1 == position) || (totalCount-2 == position)) {
                // 最后一个和倒数第二个才有底部间距
                outRect.bottom = space;
            }
        }
    }

}
