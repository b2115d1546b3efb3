/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric, the app's host
 * here, lacks. It answers the one call the framework makes of it: MediaStore.scanFile ("scan_file"),
 * asked when a camera intent carries a file:// output (Intent.maybeConvertFileToContentUri, for apps
 * targeting SDK 29 or lower). Each scanned file gets a content://media/external/file/N uri of its
 * own; a file scanned again keeps its uri. It stores no media: queries find nothing.
 * StubServerRule registers it for the tests and the start command.
 */
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {

	private final Map<String, Uri> scanned = new HashMap<String, Uri>();

	@Override
	public synchronized Bundle call(String method, String path, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return super.call(method, path, extras);
		}
		Uri uri = scanned.get(path);
		if (uri == null) {
			uri = MediaStore.Files.getContentUri("external", scanned.size() + 1);
			scanned.put(path, uri);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, uri);
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Gives null for every uri, where the platform's provider answers a query on a media uri
		// with a cursor, even an empty one.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
