/*
 * Holds one service item's settings as plain fields with getters and setters. price is text while
 * minPrice and maxPrice are ints, so comparing price with the bounds needs parsing first, and
 * nothing here checks that range. The bounds read 0 and check reads false until set.
 */
package com.solnetra.gooddoctor.model;

/**
 * 大夫设置的一项上门或不上门服务：名称、价格及是否选中；固定的上门服务项还带有价格的上下限。
 */
public class ServiceItemBean extends Base {
	private static final long serialVersionUID = 1L;
	private String name;
	private String price;
	private int minPrice;
	private int maxPrice;
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
