/*
 * Unpaged public-service activity list: each item has an id, name, picture URL, a label, a start
 * string and an integer sign-up count.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 公共服务数据模型
 */
public class PublicAtyInfo extends BaseInfo {
    public List<PublicAtyItem> data;

    public static class PublicAtyItem{
        public int Id;
        public String Name;//活动名称
        public String PictureUrl;//图片链接
        public String Label;//tag 如：便民服务
        public String ActivityStart;
        public int ApplyNumber;//报名人数
    }
}
