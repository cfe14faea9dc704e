/*
 * Ranking response for a fund detail page, reusing DonateInfo.DonateItem as the list element.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 爱心基金-专项基金详情-排行
 */
public class DonateDetailRank extends BaseInfo {
    public List<DonateInfo.DonateItem> data;
}
