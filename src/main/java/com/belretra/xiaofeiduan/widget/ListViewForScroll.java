/*
 * A ListView that refuses all touch input. dispatchTouchEvent logs the action and returns false
 * without calling super, so neither the list nor its children receive any events.
 */
package com.belretra.xiaofeiduan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewForScroll extends ListView {
	
		public ListViewForScroll(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public ListViewForScroll(Context context, AttributeSet attrs) {
			super(context, attrs, 0);
		}

		public ListViewForScroll(Context context) {
			super(context, null);
		}

		
	  
	  
	  
	  @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 Log.i("tester", "dispatchevent:"+ev.getAction());
		ev.getAction();
		//不分发触摸事件
		return false;
	}
	  
	  
	  /**
	   * Not reached through this view's own dispatch, because dispatchTouchEvent never calls
	   * super. If called, it declines the event.
	   */
	  @Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i("tester", "ontouchevent:"+ev.getAction());
		//不消费触摸事件
		return false;
	}
	  /**
	   * Also bypassed, for the same reason as onTouchEvent.
	   */
	  @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	 }

	
}
