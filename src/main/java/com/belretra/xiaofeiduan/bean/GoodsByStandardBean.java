/*
 * Holds the reply listing one goods' standards: a code, and under result a picture, min and max
 * strings, and a list of StandardBean. Each StandardBean pairs a standard_id with a size and a
 * price. Only getters exist, so the fields are filled by reflection from the reply.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The standards (specs) of one goods. A new bean holds an empty standard list,
 * so the tag adapter can count it before the reply comes.
 */
public class GoodsByStandardBean {

	private int code;
	private ResultBean result = new ResultBean();

	public int getCode() {
		return code;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private String pics;
		/**
		 * min and max are strings, as is each price below, so any arithmetic on them needs parsing
		 * first.
		 */
		private String min;
		private String max;
		private List<StandardBean> standard = new ArrayList<StandardBean>();

		public String getPics() {
			return pics;
		}

		public String getMin() {
			return min;
		}

		public String getMax() {
			return max;
		}

		public List<StandardBean> getStandard() {
			return standard;
		}

		public static class StandardBean {

			private String standard_id;
			private String size;
			private String price;

			public String getStandard_id() {
				return standard_id;
			}

			public String getSize() {
				return size;
			}

			public String getPrice() {
				return price;
			}
		}
	}
}
