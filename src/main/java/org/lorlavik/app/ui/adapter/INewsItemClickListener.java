/*
 * Callback for a news item click, with the clicked view and its position.
 */
package org.lorlavik.app.ui.adapter;

import android.view.View;

public interface INewsItemClickListener {
    void OnNewsItemClickListener(View view, int position);
}
