/*
 * Checks, under Robolectric, that each int field of the nested R classes (styleable excluded)
 * which the packaged resources also define under the same type and name resolves to the same id.
 * It also requires more than 200 such names to match, so an empty or mismatched resource table
 * fails.
 */
package com.dk.mp.apps.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource the packaged apk defines under an R.java name has R.java's id. */
	@Test
	public void definedResourcesKeepTheirRIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getFields()) {
				if (f.getType() != int.class || type.getSimpleName().equals("styleable")) {
					continue;
				}
				int found = res.getIdentifier(f.getName(), type.getSimpleName(), "com.dk.mp.apps.hi");
				// getIdentifier returns 0 for a name the resources lack, so such fields are
				// skipped and not counted.
				if (found != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), found);
					defined++;
				}
			}
		}
		assertTrue("defined: " + defined, defined > 200);
	}
}
