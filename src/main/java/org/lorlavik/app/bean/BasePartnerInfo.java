/*
 * Partner list response: each partner has a logo picture id plus its URL, a name, note,
 * introduction, creation time and an integer display order.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 基地-合作商
 */
public class BasePartnerInfo extends BaseInfo {
    public List<BasePartner> data;

    public static class BasePartner {
        public int Id;
        public int LogoPicture;
        public String LogoPictureUrl;
        public String Name;
        public String Note;
        public String Introduce;
        public String CreateTime;
        public int DsiplayOrder;
    }
}
