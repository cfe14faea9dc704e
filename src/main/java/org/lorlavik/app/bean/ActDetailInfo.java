package org.lorlavik.app.bean;

/**
 * 活动详情数据模型
 */
public class ActDetailInfo extends BaseInfo {
    public ActDetail data;
    /**
     * Views, ApplyNumber and VoluteerNumber arrive as strings, but the coordinates are doubles.
     * Unset ints and doubles stay 0.
     */
    public static class ActDetail{
        public String Name;//活动标题
        public String PictureUrl;//图片
        public String Views;//浏览量
        public String ShareUrl;//分享url
        public String Place;//活动地址
        public double PlaceLongitude;//经度
        public double PlaceLatitude;//纬度
        public String ActivityStartDate;//活动开始时间
        public String ActivityEndDate;//活动结束时间
        public String ApplyStartDate;//报名开始时间
        public String ApplyEndDate;//报名结束时间
        public String ApplyNumber;//报名人数
        public String VoluteerNumber;//志愿者人数
        public int PlayerReason;//0:异常 1:正常 2:已报满...
        public int VolunteerReason;
        public String Introduce;//html文本
        public boolean IsSign;//是否已报名，如果是志愿者，只表示是否报名过，不表示是否签到...
        public String MoneyForDis;//费用
    }
}
