/*
 * Serves thumbnail bytes for URLs of its own scheme whose path holds a media type and a MediaStore
 * id, with an optional kind query. It first reads an existing row from the MediaStore thumbnail
 * table, else asks MediaStore to generate a thumbnail, then prefers a table row if one now exists,
 * and otherwise JPEG-encodes the generated bitmap. Every failure reaches the caller as an
 * IOException.
 */
package app.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.taobao.tixel.io.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ThumbnailSchemeHandler
	implements SchemeHandler
{
	public static final String SCHEME = "taopai-thumb";

	// media type path segment: "1" is video, "2" is image
	public static Uri imageThumbUri(long id, int kind) {
		// For id 42 and kind 1 the path segments are "2" and "42" with query kind=1, which
		// loadThumbnailBytes parses back.
		return new Uri.Builder()
			.scheme(SCHEME)
			.appendPath("2")
			.appendPath(String.valueOf(id))
			.appendQueryParameter("kind", String.valueOf(kind))
			.build();
	}

	public static Uri videoThumbUri(long id, int kind) {
		return new Uri.Builder()
			.scheme(SCHEME)
			.appendPath("1")
			.appendPath(String.valueOf(id))
			.appendQueryParameter("kind", String.valueOf(kind))
			.build();
	}

	private final Context context;

	public ThumbnailSchemeHandler(Context context) {
		this.context = context;
	}

	@Override
	public boolean isSupported(String url) {
		try {
			Uri uri = Uri.parse(url);
			// Exact, case-sensitive scheme match; a parse failure counts as unsupported.
			return SCHEME.equals(uri.getScheme());
		}
		catch (Exception ignored) {
			return false;
		}
	}

	@Override
	public ByteSlice handleScheme(String url)
		throws IOException
	{
		byte[] bytes;

		try {
			bytes = loadThumbnailBytes(url);
		}
		catch (IOException exc) {
			throw exc;
		}
		catch (Exception exc) {
			// Bad paths, non-numeric ids or kinds, and unknown media types all arrive as
			// IOException with the original as cause.
			throw new IOException(exc);
		}

		return new ByteSlice(bytes, 0, bytes.length);
	}

	private static final String []ID_PROJECTION = {
		BaseColumns._ID,
	};

	private byte[] loadThumbnailBytes(String url)
		throws Exception
	{
		Uri requestUri = Uri.parse(url);

		List<String> pathSegments = requestUri.getPathSegments();

		// Needs at least two path segments; fewer throw, and handleScheme wraps that.
		long mediaId = Long.parseLong(pathSegments.get(1));
		int mediaType = Integer.parseInt(pathSegments.get(0));

		final Uri thumbTableUri;
		final String mediaIdColumn;

		switch (mediaType) {
		case 1:
			thumbTableUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
			mediaIdColumn = MediaStore.Video.Thumbnails.VIDEO_ID;
			break;
		case 2:
			thumbTableUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
			mediaIdColumn = MediaStore.Images.Thumbnails.IMAGE_ID;
			break;
		default:
			throw new IllegalArgumentException("invalid media type: " + mediaType);
		}

		String kindText = requestUri.getQueryParameter("kind");
		// Without a kind parameter, MINI_KIND is used.
		int kind = MediaStore.Images.Thumbnails.MINI_KIND;
		if (kindText != null) {
			kind = Integer.parseInt(kindText);
		}

		ContentResolver cr = context.getContentResolver();

		// Where the quirks check reports no thumbnail table, only generation is used.
		final boolean queryThumbTable = !MediaStoreQuirks.isThumbnailTableUnavailable();

		// Long.MIN_VALUE marks "no thumbnail row" throughout.
		long thumbId = Long.MIN_VALUE;

		if (queryThumbTable) {
			thumbId = queryThumbnailId(cr, thumbTableUri, mediaIdColumn, mediaId);
		}

		if (Long.MIN_VALUE != thumbId) {
			Uri uri = ContentUris.withAppendedId(thumbTableUri, thumbId);
			try (InputStream stream = cr.openInputStream(uri)) {
				return StreamUtil.readBytes(stream);
			}
			catch (IOException exc) {
				// fall back to generating the thumbnail
			}

			// Reset so a failed read of the stored row leads to generation below.
			thumbId = Long.MIN_VALUE;
		}

		Bitmap bitmap = null;

		if (Long.MIN_VALUE == thumbId) {
			bitmap = createThumbnail(cr, mediaType, kind, mediaId);

			if (queryThumbTable && (bitmap != null)) {
				// Looked up again after generating so a row now in the table is served rather than
				// re-encoding the bitmap.
				thumbId = queryThumbnailId(cr, thumbTableUri, mediaIdColumn, mediaId);
			}
		}

		if (Long.MIN_VALUE != thumbId) {
			if (null != bitmap) {
				// The table row wins, so the generated bitmap is freed unused.
				bitmap.recycle();
			}

			Uri uri = ContentUris.withAppendedId(thumbTableUri, thumbId);

			// Unlike the first read, an IOException here is not caught and propagates.
			try (InputStream stream = cr.openInputStream(uri)) {
				return StreamUtil.readBytes(stream);
			}
		}

		if (null == bitmap) {
			throw new FileNotFoundException();
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Full-quality JPEG; the finally block recycles the bitmap whether or not compress
			// succeeds.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			return baos.toByteArray();
		}
		finally {
			bitmap.recycle();
		}
	}

	private static long queryThumbnailId(ContentResolver cr, Uri uri, String selection, long mediaId)
	{
		String selectionClause = selection + " = ?";
		String []selectionArgs = { String.valueOf(mediaId) };
		final Cursor cursor = cr.query(uri, ID_PROJECTION, selectionClause, selectionArgs, null);
		try {
			int i = cursor.getColumnIndexOrThrow(BaseColumns._ID);
			// Only the first matching row is used; no match gives Long.MIN_VALUE.
			if (!cursor.moveToNext()) {
				return Long.MIN_VALUE;
			}
			return cursor.getLong(i);
		}
		finally {
			cursor.close();
		}
	}

	private static Bitmap createThumbnail(ContentResolver cr, int mediaType, int kind, long mediaId)
	{
		switch (mediaType) {
			case 1:
				return MediaStore.Video.Thumbnails.getThumbnail(cr, mediaId, kind, null);
			case 2:
				return MediaStore.Images.Thumbnails.getThumbnail(cr, mediaId, kind, null);
			default:
				return null;
		}
	}
}
