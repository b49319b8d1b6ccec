/*
 * Feeds a list of TranslateItem pairs to an Android list view, one row per item. The constructor
 * keeps the caller's list, and getCount and getItem read it directly, so the row count and
 * contents follow that list's current state. getView inflates a row only when no recycled view is
 * offered, caches its two text views in a ViewHolder tag, and fills them for each position.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selritec.azero.azeromobile.R;

import java.util.ArrayList;
import java.util.List;

public class TranslateListAdapter extends ArrayAdapter<TranslateItem> {

	private int resourceId;
	private ArrayList<TranslateItem> currentList = null;
	public TranslateListAdapter(Context context, int textViewResourceId, List<TranslateItem> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		// The list must be an ArrayList, or this cast throws ClassCastException; the same object
		// is stored, not a copy.
		currentList = (ArrayList<TranslateItem>) objects;
	}

	@Override
	public int getCount() {
		return currentList.size();
	}

	@Override
	public int getPosition(TranslateItem item) {
		return super.getPosition(item);
	}

	@Override
	public TranslateItem getItem(int position) {
		return currentList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TranslateItem translateItem = getItem(position);
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false because the list view adds the returned row itself; the parent
			// is passed only so the layout's parameters are resolved.
			view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();
			Log.e("onTranslateTemplate", "index =" + position + ",item = " + translateItem.getTranslateContent());
			viewHolder.origin = (TextView) view.findViewById(R.id.origin_text);
			viewHolder.translate = (TextView) view.findViewById(R.id.translate_text);
			viewHolder.origin.setText(translateItem.getOriginContent());
			viewHolder.translate.setText(translateItem.getTranslateContent());
			viewHolder.index = position;
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
			// A recycled row must show the item at its new position
			viewHolder.origin.setText(translateItem.getOriginContent());
			viewHolder.translate.setText(translateItem.getTranslateContent());
			viewHolder.index = position;
		}
		return view;
	}
	class ViewHolder {
		int index;
		TextView origin;
		TextView translate;
	}
}
