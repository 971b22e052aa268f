/*
 * Reads the R.java that aapt generated from the directory in the aapt.gen system property. For
 * every int constant in each of its nested classes, it looks up the field of the same name on the
 * app's compiled R$<class> by reflection and checks that both hold the same id.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt's numbering of the resources under src/main/res must be the given R.java's. */
public class ResourceIdsTest {

	@Test
	public void aaptGivesEachResourceTheIdOfTheGivenR() throws Exception {
		String aapt = new String(Files.readAllBytes(Paths.get(System.getProperty("aapt.gen"), "R.java")), "UTF-8");
		// The non-greedy body ends at the first newline followed by four spaces and a brace. That
		// is the closing line of a nested class, so each match holds one class's fields.
		Matcher type = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(aapt);
		int checked = 0;
		while (type.find()) {
			Matcher field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (field.find()) {
				Class<?> given = Class.forName("com.belretra.xiaofeiduan.R$" + type.group(1));
				int id = given.getField(field.group(1)).getInt(null);
				assertEquals(type.group(1) + "." + field.group(1), Integer.decode(field.group(2)).intValue(), id);
				checked++;
			}
		}
		// Without this check, a pattern that matched nothing would let the test pass with no
		// comparison made.
		assertTrue(checked > 0);
	}
}
