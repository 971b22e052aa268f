/*
 * Holds a three-level region tree: result lists provinces, each province's child lists its cities,
 * and each city's child lists its countries. Every node has an id and a name. The nested classes
 * are Serializable, so a Province travels in an Intent with all the cities and countries under it.
 * The outer class is not Serializable, so only a node, never the whole tree, can travel that way.
 */
package com.belretra.xiaofeiduan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Region tree of the asset tes.txt. Read with Gson and with fastjson, so the
 * nested classes have setters too. A province is handed on in an Intent.
 */
public class ProvinceBean {

	/**
	 * Public and without accessors, so it is reached directly; it stays null on a new bean until
	 * it is filled.
	 */
	public ArrayList<Province> result;

	public static class Province implements Serializable {

		private String id;
		private String name;
		private ArrayList<City> child;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<City> getChild() {
			return child;
		}

		public void setChild(ArrayList<City> child) {
			this.child = child;
		}

		public static class City implements Serializable {

			private String id;
			private String name;
			private ArrayList<Country> child;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public ArrayList<Country> getChild() {
				return child;
			}

			public void setChild(ArrayList<Country> child) {
				this.child = child;
			}

			public static class Country implements Serializable {

				private String id;
				private String name;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}
			}
		}
	}
}
