/*
 * Finds contacts for a phone number through the contacts PhoneLookup filter URI and turns the
 * result into a display name or a round avatar. Name lookup returns the string unknown when the
 * number is null, the query gives no cursor, nothing matches or an exception occurs;
 * CallRecordDatabase checks for that string. The avatar methods find a contact id, read the
 * contact's photo stream, scale it to 50 by 50 and wrap it in CircleBitmapDrawable. When that
 * chain yields no photo, they fall back to the ic_profile_color resource.
 */
package polis.app.callrecorder.core;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;

import polis.app.callrecorder.R;

public class ContactResolver {

	private Context context;

	public ContactResolver(Context context) {
		this.context = context;
	}

	/**
	 * Returns the _ID of the last matching row, or 0 when there is no cursor or no match; callers
	 * treat only values above 0 as a contact.
	 */
	private int lookupContactId(String number) {
		Uri uri = Uri.withAppendedPath(
				PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		int contactID = 0;
		Cursor contentUriCursor = context.getContentResolver().query(
				uri,
				new String[] {
						PhoneLookup.DISPLAY_NAME,
						PhoneLookup._ID }, null, null, null);

		if (contentUriCursor != null) {
			while (contentUriCursor.moveToNext()) {
				contactID = contentUriCursor.getInt(contentUriCursor
						.getColumnIndexOrThrow(PhoneLookup._ID));
			}
			contentUriCursor.close();
		}

		return contactID;
	}

	public String lookupContactName(String number) {
		if (number != null) {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			Cursor contentUriCursor = context.getContentResolver().query(uri,
					new String[] {	PhoneLookup.DISPLAY_NAME }, null, null,
					null);

			if (contentUriCursor != null) {
				String contactName = "unknown";
				try {
					// On an empty cursor, getCount is 0, so getString is never reached and unknown
					// is returned.
					contentUriCursor.moveToFirst();
					contactName = contentUriCursor.getCount() > 0 ? contentUriCursor
							.getString(0) : "unknown";
					contentUriCursor.close();

					return contactName;
				} catch (Exception e) {
					e.printStackTrace();

					return contactName;
				}
			}
		}

		return "unknown";
	}

	/**
	 * Returns the generic profile drawable unless READ_CONTACTS is granted, a contact id is found
	 * and its photo decodes. An exception while loading the photo keeps that fallback.
	 */
	public Drawable getContactDrawable(String phoneNumber) {

		Bitmap bm = null;

		Drawable avatar = ContextCompat.getDrawable(context, R.drawable.ic_profile_color);

		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			int contactId = lookupContactId(phoneNumber);

			if (contactId > 0) {
				try {
					InputStream is;
					// The boolean overload, available from Ice Cream Sandwich on, asks for the
					// high-resolution photo when one exists; older versions use the two-argument
					// call.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						is = ContactsContract.Contacts.openContactPhotoInputStream(
								context.getContentResolver(), ContentUris
										.withAppendedId(
												ContactsContract.Contacts.CONTENT_URI, contactId), true);
					} else {
						is = ContactsContract.Contacts.openContactPhotoInputStream(
								context.getContentResolver(), ContentUris
										.withAppendedId(
												ContactsContract.Contacts.CONTENT_URI, contactId));
					}
					if (is != null) {
						bm = BitmapFactory.decodeStream(is);
					}
					if (is != null) {
						is.close();
					}

					if (bm != null) {
						// The photo is scaled to a fixed 50 by 50 without filtering before it is
						// made circular, whatever its source size.
						bm = Bitmap.createScaledBitmap(bm, 50, 50,
								false);
						avatar = new CircleBitmapDrawable(bm);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return avatar;
	}

	/**
	 * Works like getContactDrawable but returns a Bitmap and does not check READ_CONTACTS first.
	 * An exception during loading decodes the profile resource instead.
	 */
	public Bitmap getContactBitmap(String phoneNumber) {

		Bitmap bitmap = null;

		int contactId = lookupContactId(phoneNumber);

		if (contactId > 0) {
			try {
				InputStream is;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					is = ContactsContract.Contacts.openContactPhotoInputStream(
							context.getContentResolver(), ContentUris
									.withAppendedId(
											ContactsContract.Contacts.CONTENT_URI, contactId), true);
				} else {
					is = ContactsContract.Contacts.openContactPhotoInputStream(
							context.getContentResolver(), ContentUris
									.withAppendedId(
											ContactsContract.Contacts.CONTENT_URI, contactId));
				}

                Bitmap bm = null;
                if (is != null) {
					bm = BitmapFactory.decodeStream(is);
				}
				if (is != null) {
					is.close();
				}

                if (bm != null) {
                    bm = Bitmap.createScaledBitmap(bm, 50, 50, false);
                }
                bitmap = new CircleBitmapDrawable(bm).toBitmap();
			} catch (Exception e) {
				e.printStackTrace();
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_profile_color);
			}
		}
		// Covers a contact id of 0 and a null result from the photo path, so callers always get
		// the profile resource at least.
		if (bitmap == null) {
			bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_profile_color);
		}
		return bitmap;
	}
}
