/*
 * Finds a region's name by its id in a three-level JSON tree of result, then child, then child.
 * The tree comes either from the JSON text passed in or from the asset "tes.txt", and is parsed
 * again on every call. province searches the top level, city the second and qu the third. Each
 * returns null when no id matches.
 */
package com.belretra.xiaofeiduan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belretra.xiaofeiduan.bean.CityBean;

import picker.FileUtil;

public class CityJson {
	private CityBean bean;

	public String province(String json, String pos) {
		String cc = null;

		CityBean bean = GsonUtil.gsonjs(json, CityBean.class);

		for (int i = 0; i < bean.getResult().size(); i++) {
			// The break stops at the first match, so the first top-level entry with this id wins.
			if (bean.getResult().get(i).getId().equals(pos)) {
				cc = bean.getResult().get(i).getName();

				break;
			}
		}
		return cc;
	}

	public String province(Context context, String pos) {
		String json = FileUtil.readAssets(context, "tes.txt");
		String cc = null;

		CityBean bean = GsonUtil.gsonjs(json, CityBean.class);

		for (int i = 0; i < bean.getResult().size(); i++) {
			if (bean.getResult().get(i).getId().equals(pos)) {
				cc = bean.getResult().get(i).getName();

				break;
			}
		}
		return cc;
	}

	public String city(String json, String pos) {
		String cc = null;
		CityBean bean = GsonUtil.gsonjs(json, CityBean.class);

		for (int i = 0; i < bean.getResult().size(); i++) {
			for (int j = 0; j < bean.getResult().get(i).getChild().size(); j++) {
				if (bean.getResult().get(i).getChild().get(j).getId()
						.equals(pos)) {
					cc = bean.getResult().get(i).getChild().get(j).getName();
					// This break only leaves the inner loop, and the outer loop keeps scanning. If
					// the same id sits under two provinces, the name from the later one is
					// returned.
					break;
				}
			}
		}
		return cc;
	}

	
	public String city(Context context , String pos) {
		String json = FileUtil.readAssets(context, "tes.txt");
		
		String cc = null;
		CityBean bean = GsonUtil.gsonjs(json, CityBean.class);

		for (int i = 0; i < bean.getResult().size(); i++) {
			for (int j = 0; j < bean.getResult().get(i).getChild().size(); j++) {
				if (bean.getResult().get(i).getChild().get(j).getId()
						.equals(pos)) {
					cc = bean.getResult().get(i).getChild().get(j).getName();
					break;
				}
			}
		}
		return cc;
	}
	
	public String qu(String json, String pos) {
		String cc = null;
		
		CityBean bean = GsonUtil.gsonjs(json, CityBean.class);

		for (int i = 0; i < bean.getResult().size(); i++) {
			for (int j = 0; j < bean.getResult().get(i).getChild().size(); j++) {
				for (int k = 0; k < bean.getResult().get(i).getChild().get(j)
						.getChild().size(); k++) {
					if (bean.getResult().get(i).getChild().get(j).getChild()
							.get(k).getId().equals(pos)) {
						// The break below only ends the k loop. The i and j loops continue, so the
						// last matching entry in the tree decides the result.
						cc = bean.getResult().get(i).getChild().get(j)
								.getChild().get(k).getName();
					break;
					}
				}
			}
		}
		return cc;

	}
	
	public String qu(Context context, String pos) {
		String json = FileUtil.readAssets(context, "tes.txt");
		
		String cc = null;
		
		CityBean bean = GsonUtil.gsonjs(json, CityBean.class);

		for (int i = 0; i < bean.getResult().size(); i++) {
			for (int j = 0; j < bean.getResult().get(i).getChild().size(); j++) {
				for (int k = 0; k < bean.getResult().get(i).getChild().get(j)
						.getChild().size(); k++) {
					if (bean.getResult().get(i).getChild().get(j).getChild()
							.get(k).getId().equals(pos)) {
						cc = bean.getResult().get(i).getChild().get(j)
								.getChild().get(k).getName();
					break;
					}
				}
			}
		}
		return cc;
		
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs CityJson.
	 * Construction on a thread without a Looper throws.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
