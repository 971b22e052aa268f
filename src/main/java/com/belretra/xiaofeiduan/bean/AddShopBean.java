package com.belretra.xiaofeiduan.bean;

public class AddShopBean {
}
