/*
 * Callback told which WheelView changed and its old and new values.
 */
package com.example.wheelpickerdemo;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
