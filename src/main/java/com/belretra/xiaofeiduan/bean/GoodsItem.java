/*
 * Item fields shared by list replies through their empty ResultBean subclasses; price is a double
 * here, unlike the string prices of the standards reply.
 */
package com.belretra.xiaofeiduan.bean;

/**
 * One goods in a list reply (home, category, search, my shop): the fields each of those lists shows.
 */
public class GoodsItem {

	private String id;
	private String title;
	private double price;
	private String pics;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public String getPics() {
		return pics;
	}
}
