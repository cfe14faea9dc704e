/*
 * Gives the five MineAdapter row kinds int codes 0 to 4; valueOf(int) reverses getValue and turns
 * any unknown code into EMPTY, which itself has code 0.
 */
package org.lorlavik.app.ui.adapter;

public enum MineItemViewType{
    EMPTY(0),
    User(1),
    State(2),
    Record(3),
    Helper(4);

    private final int mValue;

    MineItemViewType(int int_value){
        this.mValue = int_value;
    }

    public int getValue(){
        return mValue;
    }

    public static MineItemViewType valueOf(int value) {
        switch (value) {
            case 0:return EMPTY;
            case 1:return User;
            case 2:return State;
            case 3:return Record;
            case 4:return Helper;
            default:return EMPTY;
        }
    }
}
