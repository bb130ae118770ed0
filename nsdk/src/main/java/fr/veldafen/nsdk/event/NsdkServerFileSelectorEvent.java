/*
 * Carries a directory path and the file names chosen in it as an application event. Only the first
 * name is used by getFile.
 */
package fr.veldafen.nsdk.event;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.event.NsApplicationEvent;

import java.io.File;

/**
 * record the response issued from NsdkServerFileSelector
 */
@NsCopyright
public class NsdkServerFileSelectorEvent extends NsApplicationEvent {
	
	String path;
	String[] files;
	

	public NsdkServerFileSelectorEvent(String path, String[] files) {
		this.path = path;
		this.files = files;
	}


	public String getPath() {
		return path;
	}


	public String[] getFiles() {
		return files;
	}
	
	/**
	 * Returns null if the path or names are missing or the list is empty. For example, path "/tmp"
	 * and names {"a.txt", "b"} give "/tmp" plus the separator plus "a.txt".
	 */
	public String getFile() {
		if (path == null || files == null || files.length == 0) return null;
		
		return path + File.separator + files[0];
	}
	

}
