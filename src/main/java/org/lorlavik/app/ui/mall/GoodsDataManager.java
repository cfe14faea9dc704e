/*
 * Holds a list of order products and a total, kept as a string, in one lazily created shared
 * instance; it is filled with add or setGoodsList and read back with getGoodsList and getTotal.
 */
package org.lorlavik.app.ui.mall;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.bean.OrderProductInfo;

public class GoodsDataManager {

    /**
     * Created on the first getDefault call and then held in this static field.
     */
    private static GoodsDataManager dataManager;
    private List<OrderProductInfo> goodsList = new ArrayList<>();
    private String total;

    public static GoodsDataManager getDefault() {
        if (dataManager == null) {
            dataManager = new GoodsDataManager();
        }
        return dataManager;
    }

    public GoodsDataManager() {

    }


    public void add(OrderProductInfo productInfo) {
        goodsList.add(productInfo);
    }

    public void setGoodsList(List<OrderProductInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public List<OrderProductInfo> getGoodsList() {
        return goodsList;
    }

    public void clear() {
        // Empties the list in place, so after setGoodsList it also empties the list the caller
        // passed in.
        goodsList.clear();
        total = null;
    }
}
