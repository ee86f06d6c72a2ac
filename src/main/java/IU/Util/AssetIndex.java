/*
 * Reads the bundled "asset.index" asset, one path per line, into a map from directory path to the
 * file names in it, so callers can list a directory without scanning assets. Lines must be grouped
 * by directory: add compares each line only with the previous directory, so a directory that
 * reappears later gets a new list that replaces the earlier one in the map.
 */
package IU.Util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public final class AssetIndex {
	private String prevDirPath = null;
	
	// keeps files in the same directory
	private ArrayList<String> fileList = null;
	
	// dirPath, files
	private HashMap<String, ArrayList<String>> dirFileList = new HashMap<String, ArrayList<String>>();
	
	public AssetIndex(AssetManager am) {		
		InputStream in = null;
		Scanner sc = null;
		try {
			in = am.open("asset.index");
			sc = new Scanner(new BufferedInputStream(in));
			String path = null;
			while (sc.hasNextLine()) {
				path = sc.nextLine();
				add(path);
			}
			sc.close();
			in.close();
		} catch (IOException e) {
			Log.d("IU", "error " + e);
		} finally {
			if (sc != null) {
				sc.close();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.d("IU", "error " + e);
				} 
			}
		}
	}
	
	private void add(String path) {
		// Example: "a/b/c.png" gives index 4, dirPath "a/b/" and fileName "c.png"; a path with no
		// slash gives index 0 and dirPath "".
		int index = path.lastIndexOf('/') + 1;
		String fileName = path.substring(index);
		String dirPath = path.substring(0, index);
		// On the first line prevDirPath is null, so equalsIgnoreCase returns false and a list is
		// always created before fileList.add.
		if(!dirPath.equalsIgnoreCase(prevDirPath)) {
			// if a new diectory has been detected 
			fileList = new ArrayList<String>();
			prevDirPath = dirPath;
			dirFileList.put(dirPath, fileList);
		} 
		// use the previous fileList
		fileList.add(fileName);
	}
	
	/**
	 * The key must match exactly, including its trailing slash, as in "a/b/"; an unknown directory
	 * returns null rather than an empty list.
	 */
	public ArrayList<String> getFilesByDirPath(String dirPath) {
		ArrayList<String> list;
		if (dirFileList.containsKey(dirPath)) {
			list = dirFileList.get(dirPath);
		} else {
			list = null;
			Log.d("IU", "Did you remake asset.index?");
		}
		
		return list;
	}
	 
}
