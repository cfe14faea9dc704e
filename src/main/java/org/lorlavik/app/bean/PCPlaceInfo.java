/*
 * Paged list of the user's land donations. Each PCBaseItem entry holds an id, detail text, date
 * string, order number, donor name and thanks text, the same shape as PCGoodsInfo.PCGoodsItem.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 个人中心-种地信息
 */
public class PCPlaceInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;
        public int pageIndex;
        public List<PCPlaceItem> TDPlaceDonatedListModel;
    }

    public static class PCPlaceItem extends PCBaseItem {
        public int Id;
        public String Detail;//捐地信息
        public String CreateTimeDate;//捐赠时间
        public String OrderNo;//订单号(编号)
        public String CustomerName;
        public String ThanksContent;
    }
}
