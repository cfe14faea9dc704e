/*
 * Click callback for function cells, with the inner-layout index, then the cell index.
 */
package org.lorlavik.app.ui.adapter;

import android.view.View;

public interface IFunctionItemClickListener {
  void OnItemClickListener(View view, int position1, int position2);
}
