/*
 * Wraps a search row in a BaseViewHolder without looking up or binding any child views.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class SearchViewHolder extends BaseViewHolder {

    public SearchViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
