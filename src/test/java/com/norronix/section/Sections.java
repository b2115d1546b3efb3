/*
 * Helpers for the section and user-centre Robolectric tests, which seed rows straight into the
 * stub server's table store and drive screens under test. newUser copies the salt and password
 * hash of the row with id 1, so every new user accepts that same password and can log in through
 * Screens.logIn. The wait helpers wrap a condition in a Callable and hand it to Screens.waitUntil,
 * which polls it. layout, click and row first idle the main looper, so work posted by earlier
 * steps has run before the view is measured, tapped or looked up.
 */
package com.norronix.section;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norronix.Screens;
import com.norronix.StubServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.TableStore;

/** What the section and user-centre tests share: their own users and posts on the stub server, waits, rows. */
public final class Sections {

	/**
	 * Added to the time in newUser and bumped on each call, so two calls in the same microsecond
	 * still give different numbers.
	 */
	private static int count;

	private Sections() {
	}

	public static TableStore db(StubServerRule backend) {
		return backend.server().store();
	}

	/** A new user (password Screens.PASSWORD), logged in when asked. */
	public static JSONObject newUser(StubServerRule backend, boolean logIn) throws Exception {
		JSONObject seeded = db(backend).find("user", "id", "1");
		// Microseconds plus the counter, taken modulo 10^7 and zero-padded to seven digits after
		// the four-digit prefix: a remainder of 42 gives "13600000042". Numbers can wrap and
		// repeat, so uniqueness is only likely.
		String phone = String.format("1360%07d", (System.nanoTime() / 1000 + count++) % 10000000);
		// substring(7) of the eleven-character phone is its last four digits, used for both the
		// display name and the weixin number.
		JSONObject row = row("mobilePhone", phone, "name", "用户" + phone.substring(7), "weixinNo", "wx" + phone.substring(7),
				"salt", seeded.getString("salt"), "passWordHash", seeded.getString("passWordHash"));
		// The inserted row is returned, so callers can read the id the store assigned.
		row = db(backend).insert("user", row);
		if (logIn) {
			Screens.logIn(phone, Screens.PASSWORD);
		}
		return row;
	}

	/** A post; one without a creator is a link to its address. */
	public static JSONObject post(StubServerRule backend, String classify1, String classify2, String name, String createUser) {
		// Without a creator, the address is a URL built from the name. With one, it is a fixed
		// city name. Every post gets sort "1".
		return db(backend).insert("classifyData", row("name", name, "bz", "内容:" + name, "address",
				createUser == null ? "http://203.0.113.5/" + name : "长沙市", "mobile", "13900000000", "classify1", classify1,
				"classify2", classify2, "createUser", createUser, "sort", "1"));
	}

	/** A red packet of num packets sharing score points on the post. */
	public static JSONObject ad(StubServerRule backend, JSONObject post, int num, int score) {
		// The ad copies the post's name, creator and id, and its weixin value is derived from the
		// post id. status "1" is stored as given.
		return db(backend).insert("ad", row("name", post.getString("name"), "weixin", "wx_" + post.getString("id"),
				"createUser", post.getString("createUser"), "num", num, "score", score, "status", "1",
				"classifyDataId", post.getString("id")));
	}

	/**
	 * Fields alternate key then value: row("a", 1, "b", 2). A key that is not a String throws
	 * ClassCastException, and an odd count throws on fields[i + 1]. JSONObject(true) keeps
	 * insertion order.
	 */
	public static JSONObject row(Object... fields) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < fields.length; i += 2) {
			row.put((String) fields[i], fields[i + 1]);
		}
		return row;
	}

	/** A picture file, as the gallery gives it. */
	public static Uri picture() throws Exception {
		// Every call writes to the same cache file name, so the previous picture is replaced.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/** Waits until the list holds this many rows besides its extra (header, footer) rows, then lays it out. */
	public static void waitForRows(final RecyclerView list, final int rows, final int extra) throws Exception {
		Screens.waitUntil(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A missing adapter counts as not ready. With 3 rows, a header and a footer, extra
				// is 2 and the wait ends at itemCount 5.
				return list.getAdapter() != null && list.getAdapter().getItemCount() == rows + extra;
			}
		});
		// Laid out after the wait, so view holders for the visible rows are bound before callers
		// look them up.
		layout(list);
	}

	public static void waitForCount(final Adapter adapter, final int count) throws Exception {
		Screens.waitUntil(count + " items", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter.getCount() == count;
			}
		});
	}

	/** Waits until the view shows these texts. */
	public static void waitForTexts(final View view, final String... texts) throws Exception {
		Screens.waitUntil(Arrays.toString(texts), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(view).containsAll(Arrays.asList(texts));
			}
		});
	}

	public static void waitForToast(final String text) throws Exception {
		Screens.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The whole toast text must match exactly, unlike Accounts.waitForToast, which
				// only checks the start.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void layout(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		// A fixed 480 by 2000 pixel frame gives lists a real size, so they bind the rows that fit.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 2000);
	}

	/** A tap after the taps before it are done (ButterKnife takes one tap per looper turn). */
	public static void click(View view) {
		// Idles first so the previous tap's posted work, such as re-enabling the view, has run.
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
	}

	/** The row at this adapter position, laid out. */
	public static View row(RecyclerView list, int position) {
		// Scroll and lay out so this position gets a bound holder. If it has none, the lookup
		// gives null and itemView throws.
		list.scrollToPosition(position);
		layout(list);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
