// Stand-in for the JPush push service: only the members this app calls. There is no push server: the alias and
// tags are kept in memory (readable through getAlias/getTags) and the callback answers success on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	private static String alias = "";
	private static Set<String> tags = Collections.emptySet();

	public static void init(Context context) {
	}

	/**
	 * A null alias or null tags leave that part unchanged; an empty alias or an empty set clears it.
	 * Calls back gotResult(0, alias, tags) with the values given, on the main thread.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			if (alias != null) {
				JPushInterface.alias = alias;
			}
			if (tags != null) {
				JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
			}
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
		}
	}

	/** Statistics hook of the service; nothing to record here. */
	public static void onPause(Context context) {
	}

	/** Push is never stopped here, so there is nothing to resume. */
	public static void resumePush(Context context) {
	}

	/** The alias last set, "" when none. */
	public static synchronized String getAlias() {
		return alias;
	}

	/** The tags last set, empty when none. */
	public static synchronized Set<String> getTags() {
		return tags;
	}
}
