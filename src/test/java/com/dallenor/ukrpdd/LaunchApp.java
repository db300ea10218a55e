/*
 * Resolves the launch intent through the package manager, builds that activity through its
 * lifecycle, then walks the list adapter and prints one line per row.
 */
package com.dallenor.ukrpdd;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, under Robolectric, and prints its first screen. Not part of
 * the test run; started by name: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast assumes the launcher is a ListActivity, and any other activity throws
		// ClassCastException; setup() runs create, start and resume, so the adapter is set before
		// it is read.
		ListActivity screen = (ListActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println(screen.getTitle());
		ListAdapter rows = screen.getListAdapter();
		for (int i = 0; i < rows.getCount(); ++i) {
			// A null convertView makes the adapter build a new row for every index.
			View row = rows.getView(i, null, screen.getListView());
			// Rows must carry android.R.id.text1 and text2; an empty description prints just "
			// Title", otherwise "  Title (description)".
			String description = ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
			System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
					+ (description.isEmpty() ? "" : " (" + description + ")"));
		}
	}
}
