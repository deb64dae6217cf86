/*
 * Copies app contacts into the device address book through the contacts content provider. A single
 * contact goes through a confirmation dialog, then a check by name, then insertContact. A list
 * goes to BatchAddContactAsyncTask, which drops names already present among the device's phone
 * entries and inserts the rest on a background thread. insertContact builds one list of provider
 * operations per contact and sends it in a single applyBatch call. groupSendSms passes the list's
 * mobile numbers to an SMS app.
 */
package com.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallevel.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人工具类.
 */

public class ContactUtils {
	private static final String LOG_TAG = "ContactUtils";

	public static void addContact(final Activity activity,
			final Contact contact) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflates the preview with no parent; setView on the dialog attaches it.
		View view = inflater.inflate(R.layout.view_contact, null);
		((TextView)view.findViewById(R.id.name)).setText(contact.getName());
		((TextView)view.findViewById(R.id.mobile)).setText(contact.getMobile());
		((TextView)view.findViewById(R.id.tel)).setText(contact.getTel());
		((TextView)view.findViewById(R.id.email)).setText(contact.getEmail());

		new AlertDialog.Builder(activity)
				.setTitle(R.string.string_add_contact)
				.setView(view)
				.setPositiveButton(R.string.common_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								BrcLog.d(LOG_TAG, "onEvent addContac");
								// Checks by display name only, so a device contact with the same
								// name but different numbers still counts as existing and blocks
								// the insert.
								if (!isContactExist(activity, contact.getName())) {
									insertContact(activity, contact);
									ToastUtils
											.show(R.string.string_add_contact_success);
								} else {
									ToastUtils
											.show(R.string.string_contact_exit);
								}

							}
						}).setNegativeButton(R.string.common_cancel, null)
				.show();

	}

	public static void addContacts(Activity activity, List<Contact> contacts) {
		BrcLog.d(LOG_TAG, "Add a group contacts to device");
		// The dialog is shown in onPreExecute and dismissed in onPostExecute, so it stays up for
		// the whole background insert.
		ProgressDialog mDialog = NetworkUtils.createProgressDialog(activity,
				R.string.string_adding_contact);
		// execute returns at once, so the log line after it runs before the inserts finish.
		new BatchAddContactAsyncTask(activity, mDialog).execute(contacts);
		BrcLog.d(LOG_TAG, "onEvent batchAddContact");
	}

	/**
	 * Keeps the activity for content-provider access during doInBackground and the dialog for
	 * onPreExecute and onPostExecute.
	 */
	static class BatchAddContactAsyncTask extends
			AsyncTask<List<Contact>, Integer, Boolean> {

		private Activity mActivity;
		private ProgressDialog mDialog;

		BatchAddContactAsyncTask(Activity activity, ProgressDialog dialog) {
			this.mDialog = dialog;
			this.mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			mDialog.show();
		}

		@Override
		protected Boolean doInBackground(List<Contact>... contacts) {
			// A null varargs array is treated as nothing to add and still reports success.
			if (contacts == null) {
				return true;
			}

			// Only the first list is used. filterContact rewrites this same list in place, so
			// afterwards the caller's list holds only the contacts that are about to be inserted.
			List<Contact> fromList = contacts[0];
			filterContact(mActivity, fromList);

			for (Contact contact : fromList) {
				insertContact(mActivity, contact);
			}

			// Returns true on every path; insertContact catches its own failures, so onPostExecute
			// shows the success toast in all cases.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mDialog.dismiss();

			ToastUtils.show(R.string.string_add_contact_success);
		}

	}

	public static void insertContact(Context activity, Contact contact) {
		BrcLog.d(LOG_TAG, "Add contact to device, " + contact.getName());
		// rawContactInsertIndex is 0 because the list is still empty. Every data row
		// back-references the result of operation 0 to get the new raw contact id.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int rawContactInsertIndex = ops.size();

		// New contact account data
		ops.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// Display name and name type
		ops.add(ContentProviderOperation
				.newInsert(Data.CONTENT_URI)
				.withValueBackReference(StructuredName.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, contact.getName())
				.build());

		// Mobile phone number and phone type
		ops.add(ContentProviderOperation
				.newInsert(Data.CONTENT_URI)
				.withValueBackReference(StructuredName.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, contact.getMobile())
				.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
				.build());


		// Work phone and email rows are added only when the values are non-empty. The name and
		// mobile rows are always added, even when their values are null.
		String tel = contact.getTel();
		if (!StringUtils.isEmpty(tel)) {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, tel)
					.withValue(Phone.TYPE, Phone.TYPE_WORK)
					.build());
		}

		String email = contact.getEmail();
		if (!StringUtils.isEmpty(email)) {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, email)
					.withValue(Email.TYPE, Email.TYPE_WORK)
					.build());
		}

		// Any exception from the batch is logged and shown as a toast rather than thrown, so
		// callers receive no result either way.
		try {
			activity.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			BrcLog.exception(e);
			ToastUtils.show(R.string.string_add_contact_fail);
		}
	}

	public static class Contact {
		private String name;
		private String mobile;
		private String tel;
		private String email;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		/**
		 * Two contacts are equal when their names match; mobile, tel and email are ignored. The
		 * argument's name must not be null, because equals is called on it.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}

			if (!(o instanceof Contact)) {
				return false;
			}

			Contact object = (Contact) o;
			BrcLog.d(LOG_TAG, object.getName() + " - " + name);
			if (object.getName().equals(name)) {
				return true;
			}

			return false;
		}
	}

	private static void filterContact(Activity activity,
			List<Contact> contactList) {
		// Loads every phone entry on the device, one Contact per number, and keeps only input
		// contacts whose names are not among them. List.contains uses Contact.equals, so the match
		// is by name. Example: the device has Alice with two numbers and Bob; an input of Alice
		// and Carol leaves only Carol.
		List<Contact> deviceContactList = queryAllDeviceContact(activity);

		List<Contact> temp = new ArrayList<ContactUtils.Contact>();
		for (Contact contact : contactList) {
			if (!deviceContactList.contains(contact)) {
				temp.add(contact);
			}
		}

		// Clears and refills the caller's list instead of returning a new one.
		contactList.clear();
		contactList.addAll(temp);
	}

	private static List<Contact> queryAllDeviceContact(Activity activity) {
		String[] CONTACT_PROJECTION = new String[] {
				Phone.DISPLAY_NAME,
				Phone.NUMBER,
				};

		// Reads only display name and number from the phone table, so the contacts returned have
		// no tel or email set.
		Cursor phone = activity.getContentResolver().query(
				Phone.CONTENT_URI,
				CONTACT_PROJECTION, null, null, null);

		List<Contact> contactList = new ArrayList<ContactUtils.Contact>();
		while (phone.moveToNext()) {
			Contact contact = new Contact();
			contactList.add(contact);
			contact.setName(phone.getString(phone
					.getColumnIndex(Phone.DISPLAY_NAME)));
			contact.setMobile(phone.getString(phone
					.getColumnIndex(Phone.NUMBER)));
		}
		phone.close();
		return contactList;
	}

	public static void groupSendSms(Activity activity, List<Contact> contactList) {
		BrcLog.d(LOG_TAG, "group send sms");
		// A null list sends nothing. An empty list, or one with no mobile numbers, still opens the
		// SMS app with no recipients.
		if (contactList != null) {
			StringBuilder phoneStr = new StringBuilder();
			for (Contact contact : contactList) {
				if (!StringUtils.isEmpty(contact.getMobile())) {
					// Each number gets a leading semicolon, and the first one is cut off below.
					// Mobiles 111 and 222 give smsto:111;222.
					phoneStr.append(";" + contact.getMobile());
				}
			}

			// Send Sms
			Intent intent = new Intent(
					Intent.ACTION_SENDTO,
					Uri.parse("smsto:"
							+ (phoneStr.length() > 0 ? phoneStr.substring(1) : "")));
			activity.startActivity(intent);
		}

	}

	/**
	 * 是否已经存在
	 * 
	 * @param context
	 * @param name 联系人名称
	 */
	private static boolean isContactExist(Context context, String name) {
		String[] CONTACT_PROJECTION = new String[] {
				Phone.DISPLAY_NAME,
				Phone.NUMBER,
				};
		// Queries the whole Data table by display name, so a match on any data row of any contact
		// counts.
		String selectionName = "display_name=?";
		String[] selectionValue = new String[] { name };

		Cursor phone = context.getContentResolver().query(
				Data.CONTENT_URI,
				CONTACT_PROJECTION, selectionName, selectionValue, null);
		try {
			// Returns on the first row, so the loop body runs at most once; the finally block
			// closes the cursor on both paths.
			while (phone.moveToNext()) {
				return true;
			}

			return false;
		} finally {
			phone.close();
		}
	}

}
