/*
 * Pairs each donation-record view type with an int code from -1 to 4 so codes can be passed around
 * as ints; valueOf(int) reverses getValue and maps -1 and any unknown code to EMPTY.
 */
package org.lorlavik.app.ui.adapter;

public enum MineDonationRecordViewType {
    EMPTY(-1),
    ALL(0), // 全部
    DonationRecordSpecFund(1),
    DonationRecordNotSpecFund(2),
    DonationRecordGoods(3), // 爱心物品
    DonationRecordPlace(4); // 爱心地点

    private final int mValue;

    MineDonationRecordViewType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static MineDonationRecordViewType valueOf(int value) {
        switch (value) {
            case 0:return ALL;
            case 1:return DonationRecordSpecFund;
            case 2:return DonationRecordNotSpecFund;
            case 3:return DonationRecordGoods;
            case 4:return DonationRecordPlace;
            case -1:
            default:return EMPTY;
        }
    }
}
