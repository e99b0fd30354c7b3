package com.ixrelin.filemanagerpro;

import java.util.ArrayList;
import java.util.Stack;

/**
 * State the browser shares with its dialogs and searches: the stack of open folders (its top is
 * the folder on screen), the entry paths of the list on screen (entry i is row i), the copy
 * selection and the selection an action works on.
 */
public class Directories {
	Stack<String> openFoldersStack = new Stack<String>();
	private ArrayList<String> currentOpenFolderSubDirectories = new ArrayList<String>();
	private ArrayList<String> selectedDataForCopy = new ArrayList<String>();
	private ArrayList<String> selectedData = new ArrayList<String>();

	public Stack<String> getOpenDirectoryStack() {
		return openFoldersStack;
	}

	public ArrayList<String> getCurrentOpenFolderSubDirectories() {
		return currentOpenFolderSubDirectories;
	}

	public ArrayList<String> getSelectedDataForCopy() {
		return selectedDataForCopy;
	}

	public void setSelectedDataForCopy(ArrayList<String> selectedDataForCopy) {
		this.selectedDataForCopy = selectedDataForCopy;
	}

	public ArrayList<String> getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(ArrayList<String> selectedData) {
		this.selectedData = selectedData;
	}
}
