/*
 * Loads typefaces from asset paths and caches them in a shared table. The whole check, load and
 * store runs under the table's lock, so a path already cached is never reloaded.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

import app.main.BoolRes;

public class TypefaceCache {
	
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	
	public static Typeface loadTypeface(Context context, String path) {
		synchronized(cache) {
			if( !cache.containsKey(path)) {
				try {
					Typeface t = Typeface.createFromAsset(context.getAssets(), path);
					cache.put(path, t);
				} catch (Exception e) {
					// show exception in debug mode only
					if ( context.getResources().getBoolean(BoolRes.is_debug_enabled ) ) {
						Log.e("SAN", "Could not get typeface '"+path+"' because " + e.getMessage());
					}	
					// Failures are not cached, so the next call for the same path retries the
					// load.
					return null;
				}
			}
			
			return cache.get(path);
		}
	}
}
