/*
 * Callback told when a WheelView starts and finishes scrolling.
 */
package com.example.wheelpickerdemo;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
