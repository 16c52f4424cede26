package com.gardelio.withinc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.KeyValuePairClass;

import java.util.ArrayList;

/**
 * List dialog over key/value pairs: it shows the values, and picking one reports that value and
 * its key to the DialogResult and closes the dialog.
 */
public class CustomDialogBoxWithListview {

	/**
	 * Told which entry was picked.
	 */
	public interface DialogResult {
		void finish(String value, String key);
	}

	private Dialog mDialog;
	private ArrayList<KeyValuePairClass> mEntries;
	/**
	 * Read when an entry is picked, so it may be set after show().
	 */
	private DialogResult mDialogResult;

	/**
	 * The dialog belongs to the activity; the context argument is not used for it, since an
	 * application context cannot show windows. A null list shows an empty dialog.
	 */
	public CustomDialogBoxWithListview(LayoutInflater inflater, Context context, Activity activity,
			ArrayList<KeyValuePairClass> entries) {
		mEntries = entries != null ? entries : new ArrayList<KeyValuePairClass>();

		ArrayList<String> mValues = new ArrayList<String>();
		for (KeyValuePairClass entry : mEntries) {
			mValues.add(entry.value != null ? entry.value : "");
		}

		View view = inflater.inflate(R.layout.custom_dialog_listview, null);
		ListView mListView = (ListView) view.findViewById(R.id.custom_dialog_listview_list);
		mListView.setEmptyView(view.findViewById(R.id.custom_dialog_listview_empty));
		mListView.setAdapter(new ArrayAdapter<String>(activity, R.layout.custom_dialog_listview_item,
				R.id.custom_dialog_listview_item_text, mValues));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				mDialog.dismiss();
				if (mDialogResult != null) {
					KeyValuePairClass entry = mEntries.get(position);
					mDialogResult.finish(entry.value, entry.key);
				}
			}
		});

		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
	}

	public void show() {
		mDialog.show();
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setDialogResult(DialogResult dialogResult) {
		mDialogResult = dialogResult;
	}
}
