package com.evrotia.goscreenlock.theme.top.getjar;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private final Uri uri = Uri.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider");

	private void assertRow(int light, int background) {
		Cursor c = resolver.query(uri, null, null, null, null);
		c.moveToFirst();
		assertEquals(light, c.getInt(c.getColumnIndex("theme_shared_key")));
		assertEquals(background, c.getInt(c.getColumnIndex("theme_bg_key")));
		c.close();
	}

	@Test
	public void unsavedReadsLightOffBackgroundOneAndInsertKeepsOtherKey() {
		assertRow(0, 1);
		ContentValues values = new ContentValues();
		values.put("theme_bg_key", 3);
		resolver.insert(uri, values);
		assertRow(0, 3);
		values = new ContentValues();
		values.put("theme_shared_key", 1);
		resolver.insert(uri, values);
		assertRow(1, 3);
	}
}
