/*
 * The Gson target for one order. The top level holds the delivery address, the quantity, the note
 * and state_aa as an int. The ordered goods sit in GoodsBean and the distributor's contact details
 * in PsBean. Only getters exist, so the values stay as parsed.
 */
package com.belretra.xiaofeiduan.bean;

/**
 * One order with its address, goods and distributor.
 */
public class DingDanDetail {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private String id;
		private int state_aa;
		private String name;
		private String tel;
		private String area;
		private String address;
		/**
		 * num and state_aa are ints, so a missing key leaves them at 0, while a missing string
		 * stays null.
		 */
		private int num;
		private String note;
		private String timestamp;
		private GoodsBean goods;
		private PsBean ps;

		public String getId() {
			return id;
		}

		public int getState_aa() {
			return state_aa;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String getArea() {
			return area;
		}

		public String getAddress() {
			return address;
		}

		public int getNum() {
			return num;
		}

		public String getNote() {
			return note;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public GoodsBean getGoods() {
			return goods;
		}

		public PsBean getPs() {
			return ps;
		}

		public static class GoodsBean {

			private String title;
			private double price;
			private String size;
			/**
			 * A single image name here, unlike the list of names in DetailsBean.
			 */
			private String pics;

			public String getTitle() {
				return title;
			}

			public double getPrice() {
				return price;
			}

			public String getSize() {
				return size;
			}

			public String getPics() {
				return pics;
			}
		}

		/**
		 * The distributor (配送商).
		 */
		public static class PsBean {

			private String company;
			private String phone;
			private String zfb;

			public String getCompany() {
				return company;
			}

			public String getPhone() {
				return phone;
			}

			public String getZfb() {
				return zfb;
			}
		}
	}
}
