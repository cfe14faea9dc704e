/*
 * Paged list of matching-fund donations. Each entry has the fields of PCNotSpecFundItem plus the
 * fund's name and image URL. Its list key, TDFundDonatedListModel, is the same as in the
 * non-matching response.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 个人中心- 爱心大厅-配捐基金信息
 */
public class PCSpecFundInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;
        public int pageIndex;
        public List<PCSpecFundItem> TDFundDonatedListModel;
    }

    public static class PCSpecFundItem extends PCBaseItem {
        public int Id;
        public String OrderNo;//订单号(编号)
        public String DonateTimeDate;//捐赠时间
        public String FundName;//基金命名
        public String FundImageUrl;//基金图片
        public double Money;//捐赠金额
        public String CustomerName;
        public String ThanksContent;
        public boolean IsInvoice;//是否需要发票
    }
}
