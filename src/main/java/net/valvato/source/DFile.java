/*
 * Deletes a file or a whole directory tree depth first, because File.delete cannot remove a
 * non-empty directory.
 */
package net.valvato.source;

import java.io.File;

public class DFile {

	public static void _deleteFileOrDir(String path){
		File file = new File(path);
		File[] children = file.listFiles();
		// listFiles gives null for plain files and missing paths, which ends the recursion.
		if(children != null){
			for(File child : children)
				_deleteFileOrDir(child.getPath());
		}
		file.delete();
	}
}
