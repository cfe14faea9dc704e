/*
 * Gives each MsgAdapter row kind an int code from -1 to 6 for use as a RecyclerView view type;
 * getType reverses getValue and sends -1 or any unknown code to EMPTY, which MsgAdapter builds as
 * the empty tip footer.
 */
package org.lorlavik.app.ui.adapter;

public enum MsgItemType {
    EMPTY(-1),
    HEADER(0),
    FUNCTIONS(1),
    NOTICE(2),
    TITLE(3), // 有Title字样的头部, 兼被活动新闻共用
    ACTIVITY(4),
    NEWS_THREE(5),
    NEWS_RIGHT(6); // 有右边有一张图的新闻

    private int mValue;

    MsgItemType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static MsgItemType getType(int aInt) {
        switch (aInt) {
            case 0:
                return HEADER;
            case 1:
                return FUNCTIONS;
            case 2:
                return NOTICE;
            case 3:
                return TITLE;
            case 4:
                return ACTIVITY;
            case 5:
                return NEWS_THREE;
            case 6:
                return NEWS_RIGHT;
            case -1:
            default:
                return EMPTY;
        }
    }
}
