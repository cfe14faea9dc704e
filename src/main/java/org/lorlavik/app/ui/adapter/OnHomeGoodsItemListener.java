/*
 * Callback for a tap on an item, given its view and position.
 */
package org.lorlavik.app.ui.adapter;

import android.view.View;

public interface OnHomeGoodsItemListener {
    void onItemClick(View view, int position);
}
