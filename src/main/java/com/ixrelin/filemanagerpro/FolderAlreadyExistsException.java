/*
 * Checked exception carrying the message that names a folder that already exists.
 */
package com.ixrelin.filemanagerpro;

public class FolderAlreadyExistsException extends Exception {

	public FolderAlreadyExistsException(String message) {
		super(message);
	}

}
