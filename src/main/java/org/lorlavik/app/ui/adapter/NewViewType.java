/*
 * Maps the int view types used by NewsAdapter to named layouts and back: getValue gives the code,
 * and getType turns a code into a constant.
 */
package org.lorlavik.app.ui.adapter;

public enum NewViewType {
    EMPTY(-1), NEWS_THREE(0), NEWS_RIGHT(1);
    private int mValue;

    /**
     * Any code but 0 or 1, including -1, maps to EMPTY.
     */
    public static NewViewType getType(int type) {
        switch (type) {
            case 0:
                return NEWS_THREE;
            case 1:
                return NEWS_RIGHT;
            default:
                return EMPTY;
        }
    }

    public int getValue() {
        return mValue;
    }

    NewViewType(int value) {
        this.mValue = value;
    }
}
