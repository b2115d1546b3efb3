/*
 * Encodes a bitmap as JPEG in memory, stepping the quality down until it fits the size limit, and
 * then writes the chosen bytes to the file.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a bitmap to a file as JPEG, lowering the quality until it fits the given size. */
public class BitmapSaver {

	/** Writes bitmap to file at the highest JPEG quality whose size is at most maxKb kilobytes. */
	public static void compressToFile(File file, Bitmap bitmap, int maxKb) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality goes 100, 90, and so on down to 10, and stops there even if still too large;
		// size is whole kilobytes by integer division, so with maxKb 100 a 103,000-byte result
		// (100 KB) is accepted.
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The file is written once, after the final quality is chosen, and closed in finally even
		// if writeTo fails.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
	}
}
