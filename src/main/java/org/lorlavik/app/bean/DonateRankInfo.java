/*
 * Paged donation leaderboard. data holds the page count, the current page, the ranked Love entries
 * and a separate myLove entry outside the list. Each entry's rank and place are strings, while the
 * amount is a double.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 捐款排行数据模型
 */
public class DonateRankInfo extends BaseInfo {

    public Data data;

    public static class Data {
        public int totalPages;
        public int pageIndex;//当前页
        public List<Love> TDLoveListModel;
        public Love myLove;

    }

    public static class Love {
        public String Rank;
        public String Place;
        public String CustomerLogo;
        public String CustomerName;
        public int CustomerId;
        public double Money;//捐款金额
    }
}
