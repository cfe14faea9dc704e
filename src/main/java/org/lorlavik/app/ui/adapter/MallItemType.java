/*
 * Maps MallAdapter row kinds to the int view types that RecyclerView works with; getValue gives
 * the int, and getItemType turns it back into a kind.
 */
package org.lorlavik.app.ui.adapter;

public enum MallItemType {
    EMPTY(-1), //空项
    HEADER(0), //积分超市的轮播
    SCORE(1), //农户积分
    TITLE(2), //每个推荐商品的标题
    FARMER_GOODS(3), //推荐商品的第一类商品,也就是农副产品
    BIG_PIC(4),
    CENTER_TITLE(5),
    GUESS_LIKE(6); //猜你喜欢的商品

    private int mValue;

    /**
     * The cases cover 0 to 6 to match the constructor values; -1 and any other number fall to
     * default and give EMPTY.
     */
    public static MallItemType getItemType(int value) {
        switch (value) {
            case 0:
                return HEADER;
            case 1:
                return SCORE;
            case 2:
                return TITLE;
            case 3:
                return FARMER_GOODS;
            case 4:
                return BIG_PIC;
            case 5:
                return CENTER_TITLE;
            case 6:
                return GUESS_LIKE;
            default:
                return EMPTY;
        }
    }

    public int getValue() {
        return mValue;
    }

    MallItemType(int value) {
        this.mValue = value;
    }
}
