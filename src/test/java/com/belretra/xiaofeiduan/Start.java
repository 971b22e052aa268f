/*
 * Runs the app's start once and prints what the main screen shows rather than asserting it. The
 * server is started and reset, and the splash is driven until it starts the next activity, which
 * is built as ShouyeActivity. Once that screen's home list has goods, the four tab labels and the
 * goods titles go to standard output.
 */
package com.belretra.xiaofeiduan;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.belretra.xiaofeiduan.act.QidongyeActivity;
import com.belretra.xiaofeiduan.act.ShouyeActivity;

/**
 * The start, not a test: `mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false` starts the replacement
 * shop server, launches the splash in Robolectric, lets it pass and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Shop.server();
		QidongyeActivity splash = Robolectric.buildActivity(QidongyeActivity.class).setup().get();
		// peek leaves the intent in place, so Shop.next can still take it afterwards.
		Shop.waitFor("the splash to pass", () -> shadowOf(splash).peekNextStartedActivity() != null);
		ShouyeActivity main = Shop.next(splash, ShouyeActivity.class);
		Shop.waitFor("the home goods", () -> !StartTest.homeTitles(main).isEmpty());
		StringBuilder out = new StringBuilder("\nMain screen (ShouyeActivity)\n  tabs:");
		for (int id : new int[] { R.id.shouyeTV, R.id.fenleiTV, R.id.gouwucheTV, R.id.wodeTV }) {
			out.append("  ").append(((TextView) main.findViewById(id)).getText());
		}
		out.append("\n  home goods:\n");
		for (String title : StartTest.homeTitles(main)) {
			out.append("    ").append(title).append('\n');
		}
		System.out.println(out);
	}
}
