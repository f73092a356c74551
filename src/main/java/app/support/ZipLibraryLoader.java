/*
 * Loads a native library by base name straight through ZipSystemLoader, letting
 * UnsatisfiedLinkError propagate.
 */
package app.support;

import com.taobao.tphome.solibs.ZipSystemLoader;

public class ZipLibraryLoader {

	public static void loadLibrary(String basename)
		throws UnsatisfiedLinkError
	{
		ZipSystemLoader.loadLibrary(basename);
	}
}
