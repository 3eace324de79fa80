package com.privedex.app.http.bean;

/**
 * 与 CustomerAddressBean 是同一个地址
 */
public class WorkBarAddressBean extends CustomerAddressBean {
}
