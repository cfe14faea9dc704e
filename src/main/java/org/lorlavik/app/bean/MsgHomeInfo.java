/*
 * Message-centre home response: a plain list of BannerInfo.BannerItem banners.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 *消息中心首页数据
 */
public class MsgHomeInfo extends BaseInfo {
    public List<BannerInfo.BannerItem> data;
}
