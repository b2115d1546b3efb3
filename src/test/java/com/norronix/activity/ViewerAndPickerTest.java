/*
 * Checks the viewer screens (map, image pager, big image, tool groups, web page) and the
 * province-then-city and folder-then-image pickers, each built from the extras the app sends.
 * extras turns alternating key and value strings into an intent. pick and folderRow find rows by
 * content rather than position, so tests do not depend on row order. The pickers are judged by
 * finishing with a result intent read through the activity's shadow, and markers reads the map's
 * overlay list by reflection.
 */
package com.norronix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.norronix.R;
import com.norronix.Screens;
import com.norronix.StubServerRule;
import com.norronix.app.ApiConfig;
import com.norronix.bean.City;
import com.norronix.bean.ToolsBean;
import com.norronix.map.MapViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.FileUtils;
import unnamed.ImageInfoFragment;

/** Map, images, tools, web pages and the two pickers. */
@RunWith(RobolectricTestRunner.class)
public class ViewerAndPickerTest {

	@Rule
	public StubServerRule backend = new StubServerRule();

	@Test
	public void theMapShowsThePlaceWithItsMarker() throws Exception {
		// The coordinates go in as double extras; the first marker must carry the same title and
		// latitude.
		Intent intent = extras(MapViewActivity.class, "title", "湘江宾馆(韶山中路店)", "add", "长沙市雨花区韶山中路10号", "tel", "0731-85500100");
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class,
				intent.putExtra("lat", 28.167423).putExtra("lng", 113.038896)).setup().get();
		assertTrue(Screens.texts(activity).containsAll(java.util.Arrays.asList("湘江宾馆(韶山中路店)", "长沙市雨花区韶山中路10号", "电话：0731-85500100")));
		Marker marker = (Marker) markers(activity).get(0);
		assertEquals("湘江宾馆(韶山中路店)", marker.getTitle());
		assertEquals(28.167423, marker.getPosition().latitude, 1e-6);
	}

	@Test
	public void imagesOpenAtTheAskedPagePageOnAndAreSaved() throws Exception {
		final ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// A nanoTime in each name gives a fresh file name, so the saved-file check cannot pass
			// on files left by an earlier run.
			urls.add(ApiConfig.webBaseUrl() + "BANNER/view" + i + "_" + System.nanoTime() + ".png");
		}
		ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ImageActivity.class).putStringArrayListExtra("display_image_list", urls).putExtra("display_image_page", 2)).setup().get();
		TextView page = (TextView) activity.findViewById(R.id.image_page);
		// Page extra 2 shows as "2/3", while pager index 2 shows "3/3": the extra counts from one
		// and the pager from zero.
		assertEquals("2/3", page.getText().toString());
		((ViewPager) activity.findViewById(R.id.viewPagers)).setCurrentItem(2);
		assertEquals("3/3", page.getText().toString());
		// Menu item 1 saves every image; each must appear in downloadDir under the last path
		// segment of its URL.
		shadowOf(activity).clickMenuItem(1);
		Screens.waitUntil("the saved images", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String url : urls) {
					if (!new File(FileUtils.downloadDir, url.substring(url.lastIndexOf('/') + 1)).isFile()) {
						return false;
					}
				}
				return true;
			}
		});

		ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class,
				extras(ShowBigImageActivity.class, "show_big_img_url", urls.get(0))).setup().get();
		assertEquals("推广", big.getActionBar().getTitle());
		// The big image screen titles itself "推广" and shows the image view.
		assertTrue(big.findViewById(R.id.show_big_imageview).isShown());
	}

	@Test
	public void threeGroupsOf33ToolsAndATapOpensItsPage() throws Exception {
		LiveToolsActivity activity = Robolectric.buildActivity(LiveToolsActivity.class, extras(LiveToolsActivity.class, "title", "生活工具")).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.live_tools_listview);
		// Three groups, all expanded, each with a single child whose grid lists tools; the grid
		// counts must add up to 33.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		int tools = 0;
		GridView grid = null;
		for (int g = 0; g < 3; g++) { // each group: one grid of tools
			assertTrue(list.isGroupExpanded(g));
			grid = (GridView) list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.tools_gridview);
			tools += grid.getAdapter().getCount();
		}
		assertEquals(33, tools);
		// grid is the last group's grid after the loop; tapping its second tool's view opens
		// WebActivity with the tool's URL.
		ToolsBean tool = (ToolsBean) grid.getAdapter().getItem(1);
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(tool.getUrl(), web.getStringExtra("url"));

		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		// The web screen takes its title and loaded URL from the intent; with "local" true, the
		// name is loaded from the app's assets.
		assertEquals(tool.getTitle(), page.getActionBar().getTitle());
		assertEquals(tool.getUrl(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		WebActivity bundled = Robolectric.buildActivity(WebActivity.class,
				extras(WebActivity.class, "url", "1.html").putExtra("local", true)).setup().get();
		assertEquals("file:///android_asset/1.html", shadowOf((WebView) bundled.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aProvinceThenOneOfItsCitiesIsPicked() throws Exception {
		// select_province true lists provinces; the chosen province_id then opens the city list.
		SelectProvinceActivity activity = Robolectric.buildActivity(SelectProvinceActivity.class,
				extras(SelectProvinceActivity.class).putExtra("select_province", true)).setup().get();
		Intent province = pick(activity, "湖南省");
		assertEquals("湖南省", province.getStringExtra("province_name"));
		SelectProvinceActivity cities = Robolectric.buildActivity(SelectProvinceActivity.class,
				extras(SelectProvinceActivity.class, "province_id", province.getStringExtra("province_id"))).setup().get();
		assertEquals("长沙市", pick(cities, "长沙市").getStringExtra("city_name"));
	}

	@Test
	public void aFolderWithImagesThenOneOfItsImagesIsPicked() throws Exception {
		// A new folder with two images and a text file; only the images may be offered.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip" + System.nanoTime());
		folder.mkdirs();
		for (String name : new String[] { "a.jpg", "b.png", "notes.txt" }) {
			new File(folder, name).createNewFile();
		}
		final String path = folder.getAbsolutePath();
		ActivityController<FileInfoActivity> screen = Robolectric.buildActivity(FileInfoActivity.class).setup();
		final FileInfoActivity activity = screen.get();
		final ListView folders = (ListView) activity.findViewById(R.id.file_fragment_listview);
		Screens.waitUntil("the folders", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return folderRow(folders, path) >= 0;
			}
		});
		// the user leaves the screen and comes back before picking the folder
		screen.pause().stop().restart().start().resume();
		// The row is found again after returning, because the list may have been refilled.
		int row = folderRow(folders, path);
		folders.performItemClick(null, row, row);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView images = (GridView) activity.findViewById(R.id.image_info_gridview);
		// notes.txt is left out, so only a.jpg and b.png count.
		assertEquals(2, images.getAdapter().getCount());
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 0, 0);
		// Picking alone never finishes; the finish menu item returns the chosen paths, which are
		// compared as a set, so order does not matter.
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(ImageInfoFragment.MENU_FINISH);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		List<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("select_image_uri");
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(path + "/a.jpg", path + "/b.png")),
				new java.util.HashSet<String>(picked));
	}

	private static Intent extras(Class<?> screen, String... pairs) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Pairs alternate key and value; an odd count throws at the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			intent.putExtra(pairs[i], pairs[i + 1]);
		}
		return intent;
	}

	/** Taps the named row of the picker and returns its result. */
	private static Intent pick(SelectProvinceActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.province_listview);
		// Clicks each row whose City name matches; the picker must have finished, or the assertion
		// fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((City) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
			}
		}
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultIntent();
	}

	@SuppressWarnings("unchecked")
	private static int folderRow(ListView list, String folder) {
		// Returns -1 while the adapter is missing or the folder is not yet listed, which keeps the
		// wait polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (folder.equals(((Map<String, String>) list.getAdapter().getItem(i)).get("file_all_directory"))) {
				return i;
			}
		}
		return -1;
	}

	/** The overlays of the stand-in map (it keeps them for drawing only). */
	private static List<?> markers(MapViewActivity activity) throws Exception {
		// The overlay list is not reachable otherwise, so reflection reads it from the map of the
		// screen's MapView.
		Field field = BaiduMap.class.getDeclaredField("overlays");
		field.setAccessible(true);
		return (List<?>) field.get(((MapView) activity.findViewById(R.id.map_view)).getMap());
	}
}
