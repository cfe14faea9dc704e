/*
 * Paged special-fund list: Info holds the page count, the current page and the LoveFund entries,
 * each with an id, name, thumbnail, founding date string and named person.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 专项基金数据
 */
public class LoveFundInfo extends BaseInfo {
    public Info data;

    public static class Info {
        public int totalPages;//总页面数
        public int pageIndex;//当前第几页
        public List<LoveFund> TDSpecialFundListModel;
    }

    public static class LoveFund{
        public int Id; //基金id
        public String FundName; //基金名称
        public String ThumbPictureUrl;//缩略图
        public String StartTimeDate;//成立时间
        public String NamedPerson;//被命名人
        /**
         * Lists every field in declaration order with the strings quoted; a null string prints as
         * null inside its quotes.
         */
        @Override
        public String toString() {
            return "LoveFund{" +
                    "Id=" + Id +
                    ", FundName='" + FundName + '\'' +
                    ", ThumbPictureUrl='" + ThumbPictureUrl + '\'' +
                    ", StartTimeDate='" + StartTimeDate + '\'' +
                    ", NamedPerson='" + NamedPerson + '\'' +
                    '}';
        }
    }
}
