/*
 * Farm-produce goods response: a flat list of the shared GoodsItem with no paging fields.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 农货商品
 */
public class FarmerGoodsInfo extends BaseInfo {
    public List<GoodsItem> data;
}
