/*
 * Serves the given array as it is, without a copy. Null entries count as length 0 when sizing, and
 * an index outside the array throws.
 */
package com.example.wheelpickerdemo;

/**
 * A WheelAdapter over an array of strings.
 */
public class StrericWheelAdapter implements WheelAdapter {

	private String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
