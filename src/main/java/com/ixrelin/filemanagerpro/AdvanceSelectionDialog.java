/*
 * Lets the user tick file types and hands them back to the activity that started it. onCreate
 * shows the layout and wires the apply button. A click on that button gathers the tag of each
 * ticked checkbox, returns the list under SELECT_ITEMS with RESULT_OK and finishes.
 */
package com.ixrelin.filemanagerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * Dialog that picks the types to select in the browser; each checkbox's tag is a type as
 * FileOperations.getFileType names it.
 */
public class AdvanceSelectionDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advance_selection_dialog);
		findViewById(R.id.apply_selection).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> types = new ArrayList<String>();
		ViewGroup options = (ViewGroup) findViewById(R.id.selection_types);
		// Every child of selection_types is cast to CheckBox, so the layout may hold only
		// checkboxes there; ticking none still returns RESULT_OK with an empty list.
		for (int i = 0; i < options.getChildCount(); i++) {
			CheckBox type = (CheckBox) options.getChildAt(i);
			if (type.isChecked())
				types.add((String) type.getTag());
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECT_ITEMS", types));
		finish();
	}
}
