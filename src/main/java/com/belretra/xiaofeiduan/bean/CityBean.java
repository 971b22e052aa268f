/*
 * A three-level region tree parsed by Gson: each Province holds its cities in child, each City
 * holds its areas in child, and every node has an id and a name.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Region tree of the asset tes.txt: province, city, area.
 */
public class CityBean {

	private List<Province> result;

	public List<Province> getResult() {
		return result;
	}

	public static class Province {

		private String id;
		private String name;
		/**
		 * The same key, child, holds a different element type at each level, fixed by the declared
		 * list type.
		 */
		private List<City> child;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<City> getChild() {
			return child;
		}
	}

	public static class City {

		private String id;
		private String name;
		private List<Area> child;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<Area> getChild() {
			return child;
		}
	}

	public static class Area {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
