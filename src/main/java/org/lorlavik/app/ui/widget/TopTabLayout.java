/*
 * A TabLayout that gives every tab a custom TabTitleView, whose text is 16sp when selected and
 * 14sp otherwise. The constructor sets dark grey text for normal tabs, red text for the selected
 * tab and a matching red indicator. newTab attaches the title view, and TabLayout then fills in
 * its text through the text1 id.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import org.lorlavik.app.R;

public class TopTabLayout extends TabLayout {

    public TopTabLayout(Context context) {
        this(context,null);
    }

    public TopTabLayout(Context context, AttributeSet attrs) {
        // Uses the theme's tabStyle attribute as the default style when the layout is created from
        // XML.
        this(context,attrs,R.attr.tabStyle);
    }

    public TopTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTabTextColors(0xFF333333,0xFFFF3B30);
        setSelectedTabIndicatorColor(0xFFFF3B30);
    }

    @Override
    @NonNull
    public Tab newTab() {
        Tab tab = super.newTab();
        tab.setCustomView(createTabView());
        return tab;
    }


    @Override
    public void setTabTextColors(@Nullable ColorStateList textColor) {
        super.setTabTextColors(textColor);
    }

    public static class TabTitleView extends AppCompatTextView {

        public TabTitleView(Context context) {
            super(context);
        }

        public TabTitleView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (selected) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }else{
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    private View createTabView() {
        final TabTitleView titleView = new TabTitleView(getContext());
        // The custom view takes the layout's tab colour list, which holds the grey and red set in
        // the constructor, so selected and unselected tabs keep those colours.
        titleView.setTextColor(getTabTextColors());
        // update selected text
        titleView.setId(android.R.id.text1);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);

        return titleView;
    }
}
