/*
 * Copies a file from one directory into another under the same name, creating the destination
 * directory when absent and replacing any existing copy.
 */
package lorritra.lorritra;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

public class FileCopier {
	
	public FileCopier( Context context ){
		
	}
	
	/**
	 * Returns true once every byte is written and both streams are closed; any exception, such as
	 * a missing source file, is printed and yields false.
	 */
	public boolean copyFile(String fileName, String dir, String destDir, String title ) {
		
		FileInputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new FileInputStream(new File(dir+File.separator+fileName));

			File destDirFile = new File(destDir);
			if (!destDirFile.exists()) {
				destDirFile.mkdirs();
			}
			File destFile = new File(destDir + File.separator + fileName);
			destFile.delete();
			if (!destFile.exists()) {
				destFile.createNewFile();
			}

			fos = new FileOutputStream(destFile);

			byte buffer[] = new byte[1000];
			int l;
			while ((l = is.read(buffer)) != -1) {
				fos.write(buffer, 0, l);
			}
			fos.close();
			is.close();
			
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when copying fails; after a successful copy both streams are already
			// closed, and closing them again has no effect.
			IOUtils.closeQuietly(fos);
			IOUtils.closeQuietly(is);
		}
		
		return false;
	}
}
