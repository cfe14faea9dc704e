/*
 * Lists the row kinds HomeAdapter uses, each tied to the int that RecyclerView carries as a view
 * type. getValue turns a kind into that int and valueOf(int) turns it back.
 */
package org.lorlavik.app.ui.adapter;

/**
 * RecyclerView的viewType
 */

public enum ItemViewType {
  EMPTY(0),
  SEARCH(1),
  BANNER(2),
  NOTICE(3),
  FUNLIST(4),
  TITLE(5),
  RANK(6),
  ATYLIST(7),
  NEWS(8),
  GOODS(9);

    private final int mValue;

  ItemViewType(int value) {
    this.mValue = value;
  }

  public int getValue() {
    return mValue;
  }

  /**
   * Overloads the enum's built-in valueOf(String). Any int outside 0 to 9 maps to EMPTY, so
   * HomeAdapter builds an empty row for it.
   */
  public static ItemViewType valueOf(int value) {
    switch (value) {
      case 0:
        return EMPTY;
      case 1:
        return SEARCH;
      case 2:
          return BANNER;
      case 3:
          return NOTICE;
      case 4:
          return FUNLIST;
      case 5:
          return TITLE;
      case 6:
          return RANK;
      case 7:
          return ATYLIST;
      case 8:
          return NEWS;
      case 9:
          return GOODS;
      default:
        return EMPTY;
    }
  }
}
