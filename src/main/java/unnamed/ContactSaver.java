/*
 * Static helpers over the contacts provider: saveContact inserts an empty raw contact, takes its
 * id and inserts a name data row and a mobile phone data row that point to it, while clearContacts
 * collects every raw contact id the resolver returns and deletes each. Both take the
 * ContentResolver from AlsdApplication.getAppContext() and do nothing when it is null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.norronix.app.AlsdApplication;

import java.util.ArrayList;

/**
 * Writes people into the phone contacts and wipes them again, through the ContentResolver of the
 * application (callers pass no Context).
 */
public class ContactSaver {

	/**
	 * Adds one contact: a raw contact with a name row and a mobile row. Without a name the mobile
	 * is also the name.
	 */
	public static void saveContact(String name, String mobile) {
		ContentResolver resolver = resolver();
		// A null or empty mobile adds nothing, not even a name.
		if (resolver == null || mobile == null || mobile.equals("")) {
			return;
		}
		ContentValues values = new ContentValues();
		// Empty values create a raw contact with no account; its id ties the data rows together.
		Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
		// A refused insert stops here, before any data row.
		if (rawContactUri == null) {
			return;
		}
		long rawContactId = ContentUris.parseId(rawContactUri);

		// The same ContentValues is reused, so it is cleared before each row.
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// The name is trimmed, and null or blank falls back to the number: name " " with mobile
		// 13812345678 stores 13812345678 as the name.
		values.put(StructuredName.GIVEN_NAME, name == null || name.trim().equals("") ? mobile : name.trim());
		resolver.insert(Data.CONTENT_URI, values);

		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, mobile);
		// TYPE_MOBILE tags the number as a mobile.
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * Deletes every raw contact the app can see, one by one by its id.
	 */
	public static void clearContacts() {
		ContentResolver resolver = resolver();
		if (resolver == null) {
			return;
		}
		ArrayList<Long> ids = new ArrayList<Long>();
		// No selection, so every raw contact the query returns is collected.
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ids.add(cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		// Ids are gathered and the cursor closed first, so no delete runs while the cursor is
		// open.
		for (Long id : ids) {
			Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, id).buildUpon()
					.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
			resolver.delete(uri, null, null);
		}
	}

	private static ContentResolver resolver() {
		Context context = AlsdApplication.getAppContext();
		// Null before the application context is set, which the callers treat as nothing to do.
		return context == null ? null : context.getContentResolver();
	}
}
