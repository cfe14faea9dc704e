/*
 * Response body of GoodsApi.getShopProductDetail: data holds one product with its prices, stock, a
 * gallery and attribute variants, each variant with its own price, stock and picture.
 */
package org.lorlavik.app.bean.goods;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.bean.BaseInfo;

public class ShopProduceDetail extends BaseInfo {
    public Data data;

    public static class Data {
        public int Id;
        public String ShareUrl;
        public String Name;
        public String ThumbPictureUrl;
        public int NeedScore;
        public int Inventory;//库存
        public double OldPrice;
        public double NowPrice;
        public int SaleCount;
        public String Detail;
        public List<TDProductPicture> TDProductPictureList;
        public List<TDProductAttribute> TDProductAttributeList;


    }

    public static class TDProductPicture {
        public String PictureUrl;
    }

    public static class TDProductAttribute {
        public int Id;
        public int NeedScore;
        public String Name;
        public double Price;
        public int Inventory;//库存
        public String PictureUrl;
        public boolean isOpen;
    }

    /**
     * 图集图片
     */
    public List<String> getImgList() {
        // A new list is built on each call, so the result is never null and changing it leaves
        // data untouched.
        List<String> list = new ArrayList<>();
        // Null data or a null gallery gives an empty list; two pictures give their two URLs in
        // order, with any null URL included.
        if (data != null && data.TDProductPictureList != null) {
            for (TDProductPicture i : data.TDProductPictureList) {
                list.add(i.PictureUrl);
            }
        }
        return list;
    }

}
