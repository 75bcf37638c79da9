/*
 * Holds one exchange tier as a long point count and an int amount, both 0 until set; nothing here
 * checks the ratio between them.
 */
package com.solnetra.gooddoctor.model;

/**
 * 积分兑换话费的一档：num 积分兑 money 元。
 */
public class ScoreNumMoney extends Base {
	private static final long serialVersionUID = 1L;
	private long num;
	private int money;

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
