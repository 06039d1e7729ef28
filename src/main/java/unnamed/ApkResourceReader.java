/*
 * Indexes the entries of a ZIP or APK file by reading its central directory once at construction,
 * then serves each entry as a stream. Entries stored without compression are opened through a
 * file-descriptor source at their data offset, and compressed ones through a ZipFile that is
 * opened on first use and cached. The rest of the class is static helpers: resource lookup by
 * name, stream copying and reading, HTML links, slide animations, dialogs and storage paths.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the central directory of a ZIP/APK file and opens its entries:
 * STORED entries through file descriptors, compressed ones through {@link ZipFile}.
 */
public class ApkResourceReader {

	/**
	 * Maps each entry name to its source file, compression method, uncompressed length and data
	 * start offset; only entries whose local header was read and matched are present.
	 */
	public HashMap<String, FileDescriptorSource> entries = new HashMap<String, FileDescriptorSource>();
	/**
	 * Keeps one open ZipFile per archive, so repeated reads of compressed entries do not reopen
	 * it.
	 */
	private HashMap<File, ZipFile> zipCache = new HashMap<File, ZipFile>();

	public ApkResourceReader(String filePath) throws IOException {
		ByteBuffer.allocate(4);
		// A file that is too small, not a ZIP, empty or inconsistent makes the constructor throw
		// IOException.
		readCentralDirectory(filePath);
	}

	/**
	 * Returns null when the name is unknown or the ZipFile has no entry of that name.
	 */
	public final InputStream openEntry(String entryName) throws IOException {
		FileDescriptorSource ze = entries.get(entryName);
		if (ze != null) {
			// Method 0 is STORED in the ZIP format, so the raw bytes at the entry's offset are its
			// content and can be read directly.
			if (ze.state == 0) {
				return ze.openDescriptor().createInputStream();
			}
			else {
				ZipFile gen = zipCache.get(ze.file);
				if (gen == null) {
					// Mode 1 is ZipFile.OPEN_READ.
					gen = new ZipFile(ze.file, 1);
					zipCache.put(ze.file, gen);
				}
				ZipEntry entry = gen.getEntry(entryName);
				if (entry != null) {
					return gen.getInputStream(entry);
				}
			}
		}
		return null;
	}

	/**
	 * Reads the central directory of a zip file and fills the entries map.
	 *
	 * @throws IOException
	 */
	private void readCentralDirectory(String file) throws IOException {
		File f = new File(file);
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		try {
		/*
		 * Scan back, looking for the End Of Central Directory field.  If the zip file doesn't
		 * have an overall comment (unrelated to any per-entry comments), we'll hit the EOCD
		 * on the first try.  If there is a comment, we'll have to scan for it.
		 * Need 4 bytes for sig, 18 bytes for stuff before comment length, plus N for comment
		 */

		long length = raf.length();
		// 22 bytes is the size of an End Of Central Directory record with no comment, the least a
		// valid archive can hold.
		if (length < 22) throw new IOException();

		// The search window is the largest possible record: 22 fixed bytes plus a 65535-byte
		// comment, 65557 bytes in all; a 10,000-byte file is read whole instead.
		long maxRecord = 0xffff + 4 + 18;

		if (0xffff + 4 + 18 > length) {
			maxRecord = length;
		}

		raf.seek(0);
		// readInt is big-endian while ZIP fields are little-endian, so the bytes are reversed
		// before the signatures are compared.
		int sig = Integer.reverseBytes(raf.readInt());
		// A file that starts with the EOCD signature has no entries before its directory, so it is
		// rejected as empty; anything other than a local header signature is not a ZIP.
		if (sig == 0x06054b50) {
			Log.i("zipro", "Found Zip archive, but it looks empty");
			throw new IOException();
		} else if (sig != 0x04034b50) {
			Log.v("zipro", "Not a Zip archive");
			throw new IOException();
		}

		raf.seek(length - maxRecord);

		ByteBuffer bb = ByteBuffer.allocate((int) maxRecord);

		byte[] buffer = bb.array();
		raf.readFully(buffer);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		// find the End of Central Directory (EOCD) record
		int index = buffer.length - 22;
		// Scanning from the end finds the last EOCD signature first; testing the first byte before
		// reading the whole int skips most positions cheaply.
		for (; index >= 0; index--) {
			if (buffer[index] != 0x50) continue;
			if (bb.getInt(index) == 0x06054b50) break;
		}
		if (index < 0) {
			Log.d("zipro", "Zip: EOCD not found, " + file + " is not zip");
			throw new IOException();
		}

		// EOCD fields: entry count at offset 8, directory size at 12 and directory offset at 16;
		// the two 32-bit values are masked so they read as unsigned.
		short entryCount = bb.getShort(index + 8);
		long cdSize = bb.getInt(index + 12) & 0xffffffffL;
		long cdOffset = bb.getInt(index + 16) & 0xffffffffL;

		long size = cdOffset + cdSize;
		// The directory must end inside the file; for example, an offset of 900 with a size of 200
		// in a 1,000-byte file is refused.
		if (size > length) {
			Log.w("zipro", "bad offsets (dir " + cdOffset + ", size " + cdSize + ", eocd " + index + ")");
			throw new IOException();
		} else if (entryCount == 0) {
			Log.w("zipro", "empty archive?");
			throw new IOException(); //empty zip
		}

		FileChannel fc = raf.getChannel();
		// Mapping the directory allows absolute little-endian reads at any entry offset without
		// copying it.
		MappedByteBuffer buffer1 = fc.map(FileChannel.MapMode.READ_ONLY, cdOffset, cdSize);
		buffer1.order(ByteOrder.LITTLE_ENDIAN);

		int pos = 0;

		// A name's length is a 16-bit field, so one reusable 65535-byte buffer fits every name.
		byte[] fileName = new byte[65535];
		ByteBuffer peh = ByteBuffer.allocate(30);
		peh.order(ByteOrder.LITTLE_ENDIAN);
		int centralDirSig = 0x02014b50;
		// Each central directory header is 46 fixed bytes followed by the name, extra field and
		// comment; pos points at the start of the current header.
		for (int i = 0; i < entryCount; i++) {
			if(buffer1.getInt(pos)!=centralDirSig) {
				Log.w("zipro", "Missed a central dir sig (at " + pos + ")");
				throw new IOException();
			}
			// The name, extra and comment lengths sit at header offsets 28, 30 and 32 and are
			// masked to read as unsigned.
			int fileNameLen = buffer1.getShort(
					pos + 12 + 16) & 0xffff;
			int extraLength = buffer1.getShort(pos + 12 + 18) & 0xffff;
			int commentLength = buffer1.getShort(pos + 12 + 20) & 0xffff;
			buffer1.position(pos + 46);

			buffer1.get(fileName, 0, fileNameLen);
			buffer1.position(0);
			String zipFileName = new String(fileName, 0, fileNameLen);

			FileDescriptorSource zip = new FileDescriptorSource(file, f, zipFileName);
			// The method is at offset 10; a value of 0 marks a stored entry, which openEntry reads
			// directly.
			zip.state = buffer1.getShort(pos + 12 - 2) & 0xffff;//compression method flag
			// modification time, CRC-32 and compressed size are read but not kept
			buffer1.getInt(pos + 12);
			buffer1.getLong(pos + 12 + 4);
			buffer1.getLong(pos + 12 + 8);
			zip.length = (buffer1.getLong(pos + 12 + 12)) & 0xffffffffL;//uncompressed size
			// Offset 42 holds where the entry's local header begins in the file.
			zip.position  = buffer1.getInt(pos + 12 + 30) & 0xffffffffL;// relative offset of local header

			long lhSave = zip.position;
			peh.clear();
			try {
				// The local header is read because its name and extra lengths can differ from the
				// central copy, and the data starts right after them.
				raf.seek(lhSave);

				raf.readFully(peh.array());
				int lhSignature = 0x04034b50;
				if ((peh.getInt(0) & 0xffffffffL) != lhSignature) {
					Log.w("zipro", "didn't find signature at start of lfh");
					throw new IOException();
				}

				int fileNameLength = (peh.getShort(26) & 0xffff);
				int extraFieldLength = (peh.getShort(28) & 0xffff);
				// Example: a local header at 1,000 with a 20-byte name and an 8-byte extra field
				// puts the data at 1,000 + 30 + 20 + 8 = 1,058.
				long lhDataOffset = lhSave + 30 + fileNameLength + extraFieldLength;

				zip.startOffset = lhDataOffset;//relative to start of zip/apk file
				entries.put(zipFileName, zip);
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			// Example: a header with a 20-byte name and no extra field or comment moves pos ahead
			// by 66 bytes.
			pos += 12 + 34 + fileNameLen + extraLength + commentLength;
		}
		} finally {
			// Runs on every path, including each IOException thrown above.
			raf.close();
		}
	}

	public static CharSequence makeHtmlLink(String linkTitle, String srcUrl) {
		// Without a title, the URL is also used as the link text.
		String htmlTaggedUrl = (srcUrl == null) ? null : (linkTitle == null) ?
				String.format("<a href='%s'>%s</a>", srcUrl, srcUrl) :
				String.format("<a href='%s'>%s</a>", srcUrl, linkTitle);
		return Html.fromHtml(htmlTaggedUrl);
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		final int BUFFER_SIZE = 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		for (; ; ) {
			// Copies in 1 KB chunks until end of stream; neither stream is closed here.
			int count = in.read(buffer, 0, BUFFER_SIZE);
			if (count == -1) {
				break;
			}
			out.write(buffer, 0, count);
		}
	}

	public static void copyStreamBuffered(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// Stops at end of stream, and also on a read that returns 0 bytes.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}

	public static int getResourceId(Context context, String type, String name) {
		String packageName = context.getPackageName();
		Resources r = context.getResources();
		String fqName = name;
		// getIdentifier returns 0 when the app's package has no resource of that type and name.
		return r.getIdentifier(fqName, type, packageName);
	}

	public static int getIdResourceId(Context context, String name) {
		return getResourceId(context, "id", name);
	}

	public static String getStringResource(Context context, String resourceId) {
		int id = getResourceId(context, "string", resourceId);
		return context.getString(id);
	}

	public static CharSequence getTextResource(Context context, String resourceId) {
		int id = getResourceId(context, "string", resourceId);
		return context.getText(id);
	}

	public static int getAndroidResourceId(Context context, String type, String name) {
		Resources r = context.getResources();
		String fqName = name;
		// The same lookup, but in the platform's own "android" package.
		return r.getIdentifier(fqName, type, "android");
	}

	public static int[] getAttributeIds(Context context, String[] names) {
		int N = names.length;
		int[] ids = new int[N];
		// The result is parallel to names: ids[i] belongs to names[i].
		for (int i = 0; i < N; i++) {
			ids[i] = getResourceId(context, "attr", names[i]);
		}
		return ids;
	}

	public static String formatSizeName(String name, Size size) {
		// For example, name "banner" with a 320 by 50 size gives "banner_320x50".
		return String.format("%s_%sx%s", name, size.width, size.height);
	}

	public static TranslateAnimation createSlideDownAnimation() {
		// Starts one full own height above its place and slides down to it over 500 ms; fill-after
		// keeps it there, and a z-adjustment of -1 draws it beneath other content.
		final TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setZAdjustment(-1);
		return animation;
	}

	public static TranslateAnimation createSlideUpAnimation() {
		// Moves up by its own height over 500 ms; without fill-after, the view returns to its
		// place once the animation ends.
		final TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(500);
		animation.setZAdjustment(-1);
		return animation;
	}

	public static String readEula(Context context) {
		// Reads the raw resource named zee_eula as text; a failure to close the stream is ignored.
		int resourceId = ApkResourceReader.getResourceId(context, "raw", "zee_eula");
		InputStream eulaStream = context.getResources().openRawResource(resourceId);
		String eulaText = readStreamAsString(eulaStream);
		try {
			eulaStream.close();
		} catch (IOException e) {
		}
		return eulaText;
	}

	public static Dialog createMessageDialog(Context context, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is created but not shown; the OK label comes from the zee_ok_button string.
		builder.setMessage(text)
				.setPositiveButton(getStringResource(context, "zee_ok_button"), new OkClickListener());
		return builder.create();
	}

	public static String readStreamAsString(InputStream eulaStream) {
		StringBuilder sb = new StringBuilder();
		int BUFFER_SIZE = 4096;
		char[] buffer = new char[BUFFER_SIZE];
		// Uses the platform default charset; a read error ends the loop, and the text read so far
		// is returned.
		InputStreamReader eulaReader = new InputStreamReader(eulaStream);
		try {
			for (; ; ) {
				int count = eulaReader.read(buffer);
				if (count <= 0) {
					break;
				}
				sb.append(buffer, 0, count);
			}
		} catch (IOException e) {
		}
		return sb.toString();
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() != 0;
	}

	public static String getRawFilePath(Context context, String name) {
		// getDir creates the private directory if needed, and the name is joined to it with '/'.
		File dir = context.getDir("raw", Context.MODE_PRIVATE);
		return new StringBuilder().append(dir.getAbsolutePath()).append('/').append(name).toString();
	}

	public static File getExternalCacheDir(Context context) {
		// Builds the path Android/data/<package>/cache on external storage.
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File cacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!cacheDir.exists()) {
			try {
				// The .nomedia file goes in the shared data directory, and a failure to create it
				// is only logged.
				new File(dataDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.w(ImageLoader.TAG, "Can't create \".nomedia\" file in application external cache directory", e);
			}
			// Returns null when the cache directory cannot be made, so callers must handle null.
			if (!cacheDir.mkdirs()) {
				Log.w(ImageLoader.TAG, "Unable to create external cache directory");
				cacheDir = null;
			}
		}
		return cacheDir;
	}
}
