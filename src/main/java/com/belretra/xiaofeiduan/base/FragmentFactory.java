/*
 * A process-wide singleton that creates fragments reflectively by class and, when asked, keeps one
 * instance per class for reuse.
 */
package com.belretra.xiaofeiduan.base;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment工厂：按类创建Fragment，需要时缓存复用
 */
public class FragmentFactory {
	private static FragmentFactory instance;
	private final Map<Class<? extends Fragment>, Fragment> fragments = new HashMap<Class<? extends Fragment>, Fragment>();

	private FragmentFactory() {
	}

	/**
	 * Created lazily on the first call and kept in a static field for the life of the process.
	 */
	public static FragmentFactory getInstance() {
		if (instance == null) {
			instance = new FragmentFactory();
		}
		return instance;
	}

	/**
	 * @param cache true：缓存并复用同一个实例；false：每次新建
	 */
	public Fragment getFragment(Class<? extends Fragment> clazz, boolean cache) {
		// With cache false the map is neither read nor written: getFragment(A.class, false) always
		// returns a new A, and a later cached call still builds and stores its own.
		Fragment fragment = cache ? fragments.get(clazz) : null;
		if (fragment == null) {
			try {
				// newInstance needs a public no-argument constructor; any failure is rethrown
				// unchecked with the class name.
				fragment = clazz.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cannot create " + clazz.getName(), e);
			}
			if (cache) {
				fragments.put(clazz, fragment);
			}
		}
		return fragment;
	}
}
