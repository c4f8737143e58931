/*
 * Loads typefaces from the assets' fonts folder and caches each one by path in a static map; a
 * failed load prints its stack trace, returns null and is retried on the next call.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontLoader {
	private static HashMap<String,Typeface> fontCache = new HashMap<String, Typeface>();
	public static Typeface loadFont(String path, Context context){
		Typeface typeface = fontCache.get(path);
		try {
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + path);
				fontCache.put(path, typeface);
			}
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return typeface;
	}
};
