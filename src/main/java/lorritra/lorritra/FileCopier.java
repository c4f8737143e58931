package lorritra.lorritra;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileCopier {
	
	public FileCopier( Context context ){
		
	}
	
	public boolean copyFile(String fileName, String dir, String destDir, String title ) {
		
		try {
			FileInputStream is = new FileInputStream(new File(dir+File.separator+fileName));

			File destDirFile = new File(destDir);
			if (!destDirFile.exists()) {
				destDirFile.mkdirs();
			}
			File destFile = new File(destDir + File.separator + fileName);
			destFile.delete();
			if (!destFile.exists()) {
				destFile.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(destFile);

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
		}
		
		return false;
	}
}
