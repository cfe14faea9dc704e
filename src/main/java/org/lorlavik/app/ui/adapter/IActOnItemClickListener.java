/*
 * Callback for an item click, with the clicked view and its position.
 */
package org.lorlavik.app.ui.adapter;

import android.view.View;

public interface IActOnItemClickListener {
  void onActItemClick(View view, int position);
}
