// Stand-in for the JPush push service: only the members this app calls. There is no push server: the alias is
// kept in memory (readable through getAlias) and the callback answers success on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	private static String alias = "";

	/**
	 * Empty here, while the real JPush init starts the push service for the app.
	 */
	public static void init(Context context) {
	}

	/**
	 * A null alias leaves it unchanged; an empty alias clears it. Calls back gotResult(0, alias, tags)
	 * with the values given, on the main thread.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			if (alias != null) {
				JPushInterface.alias = alias;
			}
		}
		new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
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
}
