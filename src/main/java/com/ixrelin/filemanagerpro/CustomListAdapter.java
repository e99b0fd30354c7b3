/*
 * Binds ListModel rows to the list_item layout and tracks which rows are ticked. getView fills the
 * icon, title and counter, and shows each row's checkbox only while the static isLongClick is set.
 * A checkbox click adds or removes its row position in selectedFiles, and selectAllItems fills it
 * with every position. Because the mode flag is static, every adapter shares it, and
 * notifyDataSetChanged empties the selection whenever the mode is off.
 */
package com.ixrelin.filemanagerpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the browser's list. In selection mode (isLongClick) each row shows a checkbox, and
 * selectedFiles holds the positions of the ticked rows.
 */
public class CustomListAdapter extends ArrayAdapter<ListModel> implements View.OnClickListener {
	/**
	 * Static, so it is shared across adapters and outlives any one list; Start.setUpDevice resets
	 * it to false.
	 */
	public static boolean isLongClick = false;
	private ArrayList<Integer> selectedFiles = new ArrayList<Integer>();

	public CustomListAdapter(Context context, ArrayList<ListModel> models) {
		super(context, R.layout.list_item, models);
	}

	public ArrayList<Integer> getSelectedFiles() {
		return selectedFiles;
	}

	public void selectAllItems() {
		selectedFiles.clear();
		for (int i = 0; i < getCount(); i++)
			selectedFiles.add(i);
		// This goes through the override below, so with selection mode off the positions just
		// added are cleared again.
		notifyDataSetChanged();
	}

	/** Notified with selection mode off, as refreshListView does, it drops the ticks. */
	@Override
	public void notifyDataSetChanged() {
		if (!isLongClick)
			selectedFiles.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
			holder = new ListViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.itemType = (TextView) convertView.findViewById(R.id.item_type);
			holder.itemSelectorCheckBox = (CheckBox) convertView.findViewById(R.id.item_selector);
			holder.itemSelectorCheckBox.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		ListModel model = getItem(position);
		// A model with an icon path gets a thumbnail from FileOperations.decodeFile(file, 50, 50);
		// when that returns null, the row falls back to the model's own drawable.
		Bitmap thumbnail = model.getIconPath() == null ? null
				: FileOperations.decodeFile(new File(model.getIconPath()), 50, 50);
		if (thumbnail != null)
			holder.icon.setImageBitmap(thumbnail);
		else
			holder.icon.setImageDrawable(model.getIcon());
		holder.title.setText(model.getTitle());
		holder.itemType.setText(model.getCounter());
		holder.itemSelectorCheckBox.setVisibility(isLongClick ? View.VISIBLE : View.GONE);
		// Reset on every bind because a recycled convertView may have shown another position;
		// onClick reads this tag to know which row was clicked.
		holder.itemSelectorCheckBox.setTag(position);
		holder.itemSelectorCheckBox.setChecked(selectedFiles.contains(position));
		return convertView;
	}

	/** A row's checkbox was ticked or unticked. */
	@Override
	public void onClick(View checkBox) {
		Integer position = (Integer) checkBox.getTag();
		// position is an Integer, so remove uses the object overload and drops that value, not the
		// element at that index: with [0, 2], unticking row 2 removes the value 2 rather than
		// indexing past the end.
		if (((CheckBox) checkBox).isChecked())
			selectedFiles.add(position);
		else
			selectedFiles.remove(position);
	}
}
