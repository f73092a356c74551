/*
 * Loads native libraries in dependency order: c++_shared, then tbffmpeg, then the requested names.
 * loadLibrariesSafely runs the default load and logs a failure instead of throwing.
 */
package app.support;

import com.taobao.tphome.solibs.ZipSystemLoader;

public class NativeLibraries {

	public static void loadDefaultLibraries()
		throws UnsatisfiedLinkError
	{
		loadLibraries("taopai-jni");
	}

	public static void loadLibraries(String ... names)
		throws UnsatisfiedLinkError
	{
		// dependencies are loaded first; on failure, the loading is retried once directly.

		try {
			ZipLibraryLoader.loadLibrary("c++_shared");
		}
		catch (Throwable ignored) {
			ZipSystemLoader.loadLibrary("c++_shared");
		}

		try {
			ZipLibraryLoader.loadLibrary("tbffmpeg");
		}
		catch (Throwable ignored) {
			ZipSystemLoader.loadLibrary("tbffmpeg");
		}

		// Requested libraries get no second attempt; an UnsatisfiedLinkError here or from a failed
		// retry reaches the caller.
		for (String name : names) {
			ZipSystemLoader.loadLibrary(name);
		}
	}

	public static void loadLibrariesSafely() {
		try {
			loadDefaultLibraries();
		}
		catch (Throwable exc) {
			// The error is logged with an empty message and the caller carries on without the
			// libraries.
			Logger6.e("TPEngine", "", exc);
		}
	}
}
