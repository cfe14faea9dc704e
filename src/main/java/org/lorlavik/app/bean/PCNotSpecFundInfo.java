/*
 * Paged list of donations not tied to a matching fund. Each PCBaseItem entry carries an order
 * number, a time string, a double amount, the donor name, thank-you text and an invoice flag.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 个人中心- 爱心大厅-非配捐基金信息
 */
public class PCNotSpecFundInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;
        public int pageIndex;
        public List<PCNotSpecFundItem> TDFundDonatedListModel;
    }

    public static class PCNotSpecFundItem extends PCBaseItem {
        public int Id;
        public String OrderNo;//订单号(编号)
        public String DonateTimeDate;//捐赠时间
        public double Money;//捐赠金额
        public String CustomerName;
        public String ThanksContent;
        public boolean IsInvoice;//是否需要发票
    }
}
