package com.ixrelin.filemanagerpro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Stack;

/**
 * The browser's list; it remembers the scroll position of each folder it leaves so that coming
 * back restores it.
 */
public class CustomListView extends ListView {
	private Stack<Integer> cursorPositions = new Stack<Integer>();

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListAdapter getListAdapter() {
		return (CustomListAdapter) getAdapter();
	}

	public void saveCursorPosition() {
		cursorPositions.push(getFirstVisiblePosition());
	}

	public void loadLastCursorPosition() {
		if (!cursorPositions.isEmpty())
			setSelection(cursorPositions.pop());
	}
}
