/*
 * Maps the numeric search type passed to SingleSearchActivity to the same label strings
 * MultiSearchActivity uses for its tabs; any number other than 1 to 4 gives null.
 */
package org.lorlavik.app.ui.search;

public class SearchType {
    public static String getMsg(int i) {
        String type = null;
        switch (i) {
            case 3: {
                type = "文章";
                break;
            }
            case 1: {
                type = "项目";
                break;
            }
            case 2: {
                type = "商品";
                break;
            }
            case 4: {
                type = "活动";
                break;
            }
        }
        return type;
    }

}
