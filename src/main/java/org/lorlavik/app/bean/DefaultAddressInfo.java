/*
 * Default-address response that reuses AddressInfo.Address, so data is a single address rather
 * than a list.
 */
package org.lorlavik.app.bean;

/**
 * 默认收货地址
 */
public class DefaultAddressInfo extends BaseInfo {
    public AddressInfo.Address data;
}
