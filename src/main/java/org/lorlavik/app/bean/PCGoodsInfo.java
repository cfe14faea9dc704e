/*
 * Paged list of the user's goods donations. The items extend PCBaseItem, which declares nothing,
 * so the shared supertype gives these personal-centre lists one common element type.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 个人中心-捐物信息
 */
public class PCGoodsInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;
        public int pageIndex;
        public List<PCGoodsItem> TDGoodsDonatedListModel;
    }

    public static class PCGoodsItem extends PCBaseItem {
        public int Id;
        public String Detail;//捐物描述
        public String CreateTimeDate;//捐物时间
        public String OrderNo;//订单号(编号)
        public String CustomerName;
        public String ThanksContent;
    }
}
