package org.lorlavik.app.bean;

import java.util.List;

/**
 * 基地-文本资质数据
 */
public class BaseQualificationInfo extends BaseInfo {
    public List<BaseQualification> data;

    /**
     * TxtId and TxtUrl point to the same text, just as PictureUrl is the main image. IsRelease and
     * IsDown are separate flags.
     */
    public static class BaseQualification {
        public int Id; //ID
        public int TextCategoryId; //分组ID
        public String Title; //标题
        public String Note; //描述
        public String PictureUrl; //主图Url
        public String TxtUrl; //文本Url
        public int TxtId; //文本ID
        public boolean IsRelease; //是否发布
        public boolean IsDown; //是否禁用
        public String CreateTime; //创建日期
        public int DsiplayOrder; //显示排序
    }
}
