package com.belvotia.floatwindow.util;

/**
 * A discount for the amounts from min to max (rebate 90 = 9 of 10, 100 = none).
 */
public class Rebate {
	private int min;
	private int max;
	private int rebate;

	public Rebate(int min, int max, int rebate) {
		this.min = min;
		this.max = max;
		this.rebate = rebate;
	}

	/** The rebate when min <= money <= max, else -1. */
	public int getRebate(int money) {
		// Both bounds are inclusive. With 10..100, both 10 and 100 match, while 101 gives -1.
		if (money >= min && money <= max) {
			return rebate;
		}
		return -1;
	}
}
