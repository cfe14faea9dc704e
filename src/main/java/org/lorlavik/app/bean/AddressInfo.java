/*
 * Shipping address list response. Each Address is Serializable, so it can be put into an Intent or
 * Bundle, and DefaultAddressInfo reuses the same type for a single address.
 */
package org.lorlavik.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址数据
 */
public class AddressInfo extends BaseInfo {
    public List<Address> data;

    public static class Address implements Serializable {
        public int Id;
        public String Name;
        public String Phone;
        public String Province;
        public String City;
        public String County;
        public String Detail;
        public String Country;
        public boolean IsDefault;
    }
}
