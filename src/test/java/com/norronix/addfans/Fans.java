/*
 * Static helpers shared by the add-fans tests, all built on Robolectric shadows. They log in,
 * build the hub activity and tap its grid entries, drive picker screens and image choosing, and
 * poll through Screens.waitUntil for rows, toasts, text or finished requests. Most actions are
 * followed by idle(), which runs queued main-looper work so the UI reflects a click before the
 * next step. openEntry sets the static hub controller, and returnToHub and tests that recreate the
 * activity read it, so openEntry must run first in a test that uses either.
 */
package com.norronix.addfans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.norronix.R;
import com.norronix.Screens;
import com.norronix.addfans.activity.AddFansListActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the add-fans tests share: the hub and its entries, pickers, lists. */
final class Fans {
	/**
	 * Null until openEntry runs, so calling returnToHub first throws a NullPointerException.
	 */
	static ActivityController<AddFansListActivity> hub;

	/**
	 * Runs every task currently queued on the main looper, such as posted fragment transactions
	 * and UI callbacks.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the seeded user and forgets the home screen the login opens. */
	static void logIn() throws Exception {
		Screens.logIn(Screens.PHONE, Screens.PASSWORD);
		// Each call removes one intent from the application's started-activity queue. The empty
		// loop drains the queue so that later getNextStartedActivity checks do not see the screen
		// the login opened.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	static AddFansListActivity openEntry(String title) throws Exception {
		logIn();
		// setup() takes the activity through create, start, resume and visible, so the grid exists
		// before it is tapped.
		hub = Robolectric.buildActivity(AddFansListActivity.class).setup();
		tapEntry(hub.get(), title);
		return hub.get();
	}

	static void tapEntry(AddFansListActivity host, String title) {
		GridView grid = (GridView) host.findViewById(R.id.add_fans_activity_gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			// The grid's items are maps, and an entry matches on the value under
			// "add_fans_item_name". The first match wins.
			if (title.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("add_fans_item_name"))) {
				// Passes a null view, with the position used for both position and id, then idles
				// so the entry's fragment is in place before returning.
				grid.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		// Reached only when no item carries that title, so the failure names the missing entry.
		throw new AssertionError("no entry " + title);
	}

	/** The user comes back to the hub from another screen. */
	static void returnToHub() {
		// Moves the live hub through the lifecycle calls it gets when the user comes back from
		// another activity, which triggers whatever the hub does on restart and resume.
		hub.pause().stop().restart().start().resume();
		idle();
	}

	/** Clicks the opener, taps rowText in the picker screen it starts, hands the result back. */
	static void pick(Activity from, View opener, String rowText) throws Exception {
		opener.performClick();
		idle();
		// The intent the click started. If nothing was started it is null, and reading its
		// component throws.
		Intent started = shadowOf(from).getNextStartedActivity();
		Activity picker;
		try {
			// Builds the picker from the started intent so it receives the same extras. asSubclass
			// throws a ClassCastException if the class is not an Activity.
			picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Takes the first ListView found depth-first in the picker's window.
		ListView list = (ListView) firstList(picker.getWindow().getDecorView());
		click(list, rowText);
		// Hands the picker's result code and intent back to the opening activity as if the picker
		// had finished for that request.
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/** Picks an image: the source dialog, the gallery, then the crop. */
	static void pickImage(Activity activity, View opener) {
		opener.performClick();
		idle();
		// Chooses position 1 in the source dialog. The next started activity is then answered with
		// a content URI as its data.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		idle();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		idle();
		// The second result answers the next activity started after the first result, with a 40×40
		// bitmap under "data" and no URI.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", bitmap));
		idle();
	}

	/** Clicks the row showing the text, once there is one. */
	static void click(final ListView list, final String text) throws Exception {
		// A one-element array, because the anonymous Callable cannot assign to a local variable
		// but can write into the array.
		final int[] found = { -1 };
		Screens.waitUntil("a row " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					// Builds a fresh row view for each position with no convertView and searches
					// its tree. It therefore matches the text the row renders, not the adapter
					// item.
					if (hasText(list.getAdapter().getView(i, null, list), text)) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		list.performItemClick(null, found[0], found[0]);
		idle();
	}

	static boolean hasText(View view, String text) {
		// contentEquals compares against any CharSequence, so spanned text still matches. The
		// match must be exact; a substring does not count.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		// The loop condition stops at once for views that are not groups, so leaf views check only
		// themselves.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The rows of a list, without header and footer. */
	static int rows(ListView list) {
		// The adapter count includes header and footer views. For example, a count of 20 with one
		// header and one footer gives 18 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void waitForRows(final ListView list) throws Exception {
		Screens.waitUntil("rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) > 0;
			}
		});
	}

	static void waitForToast(final String start) throws Exception {
		Screens.waitUntil("a toast " + start, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// With no toast yet, String.valueOf turns the null text into "null", so the check
				// keeps failing instead of throwing.
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start);
			}
		});
	}

	static void waitForText(final Activity screen, final String text) throws Exception {
		Screens.waitUntil("the text " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(screen).contains(text);
			}
		});
	}

	/** Clicks and waits until that many requests with a loading dialog have answered. */
	static void submitAndWait(View button, final int requests) throws Exception {
		// Counts the dialogs shown before the click. For example, with 3 before and requests = 2,
		// the wait ends once at least 5 dialogs have been shown and the latest one is no longer
		// showing.
		final int before = ShadowDialog.getShownDialogs().size();
		button.performClick();
		Screens.waitUntil("the replies", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getShownDialogs().size() >= before + requests
						&& !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static View firstList(View view) {
		// Children are searched before the view itself. A ListView nested inside another ListView
		// is therefore returned before its parent, and null comes back when the tree holds no
		// ListView.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = firstList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof ListView ? view : null;
	}
}
