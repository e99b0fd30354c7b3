/*
 * Groups the type label, icon, title and selection checkbox views of one list row.
 */
package com.ixrelin.filemanagerpro;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ListViewHolder {
	public TextView itemType;
	public ImageView icon;
	public TextView title;
	public CheckBox itemSelectorCheckBox;

}
