/*
 * Static bitmap helpers that render a Drawable into a Bitmap, decode a file or byte array into a
 * small thumbnail, and encode a Bitmap as PNG bytes. Both thumbnail decoders follow the same
 * steps. A bounds-only decode reads the image size, and a sample size is picked from a fixed 150 x
 * 150 box and a pixel cap. A full decode then runs at that sample size, and the result is scaled
 * to an exact target that keeps the aspect ratio. They return null when decoding fails or memory
 * runs out.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import junit.framework.Assert;

public class BitmapScaler {
	public ImageView imageView;

	public BitmapScaler() {
	}

	public BitmapScaler(SpDetailGalleryAdapter adapter) {
	}

	/**
	 * Uses ARGB_8888 when the drawable may have transparency and the smaller RGB_565 when it
	 * reports itself opaque, then draws it at its intrinsic size. The drawable needs a positive
	 * intrinsic width and height, since createBitmap rejects other sizes.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap.Config config;
		if (drawable.getOpacity() != PixelFormat.OPAQUE)
			config = Bitmap.Config.ARGB_8888;
		else
			config = Bitmap.Config.RGB_565;

		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), config);
		Canvas canvas = new Canvas(bitmap);
		// setBounds is needed because a Drawable draws into its bounds, which may be empty or
		// placed elsewhere before this call.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Precondition: filePath must be non-null and non-empty, checked by a JUnit assertion that
	 * throws AssertionFailedError otherwise. The result fits a 150 x 150 box, with its longer side
	 * at 150.
	 */
	public static Bitmap decodeFileThumbnail(String filePath, int round,
			int maxPixels, boolean crop) {
		boolean validPath;
		validPath = filePath != null && !filePath.equals("");
		Assert.assertTrue(validPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;
		try {
			// With inJustDecodeBounds set, the decoder only fills outWidth and outHeight and
			// normally returns no bitmap; the recycle covers the case where one comes back.
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap != null)
				bitmap.recycle();

			int themWidth = 150;
			int themHeight = 150;
			Log.d("SDK_Sample.Util", "extractThumbNail: round=" + themWidth
					+ "x" + themHeight + ", crop=false");
			double beX = (double) options.outWidth / (double) themWidth;
			double beY = (double) options.outHeight / (double) themHeight;
			Log.d("SDK_Sample.Util", "" + "extractThumbNail: extract beX = "
					+ beX + ", beY = " + beY);
			// The larger ratio wins, so both sides land near or under 150 after sampling. Example:
			// a 3000 x 2000 image gives beX 20 and beY 13.3, so inSampleSize is 20; the decoder
			// may round this down to a power of two.
			options.inSampleSize = (int) (beY < beX ? beX : beY);
			if (options.inSampleSize <= 1)
				options.inSampleSize = 1;

			int n = options.outWidth * options.outHeight
					/ options.inSampleSize;
			// Pixel cap: the loop raises the sample size until outWidth * outHeight / inSampleSize
			// is at most 2764800. For 3000 x 2000 at sample 20 that is 300000, so the loop does
			// not run.
			while (n > 2764800) {
				options.inSampleSize++;
				n = options.outWidth * options.outHeight / options.inSampleSize;
			}

			int newHeight = themHeight;
			int newWidth = themWidth;
			// The longer side becomes 150 and the other keeps the aspect ratio, so 3000 x 2000
			// gives 150 x 100.
			if (beY < beX)
				newHeight = (int) ((double) newWidth
						* (double) options.outHeight / (double) options.outWidth);
			else
				newWidth = (int) ((double) newHeight
						* (double) options.outWidth / (double) options.outHeight);
			// Must be cleared before the second decode, or that decode would again return only the
			// bounds.
			options.inJustDecodeBounds = false;

			Log.i("SDK_Sample.Util", "bitmap required size=" + newWidth + "x"
					+ newHeight + ", orig=" + options.outWidth + "x"
					+ options.outHeight + ", sample=" + options.inSampleSize);
			bitmap = BitmapFactory.decodeFile(filePath, options);
			// A file the decoder cannot read gives null here, and the method returns null instead
			// of scaling.
			if (bitmap == null) {
				Log.e("SDK_Sample.Util", "bitmap decode failed");
				return null;
			}

			Log.i("SDK_Sample.Util", "bitmap decoded size=" + bitmap.getWidth()
					+ "x" + bitmap.getHeight());
			// The scaled copy replaces the decoded bitmap, and the larger one is recycled to free
			// its pixels; a bitmap already at the target size comes back as itself and is kept.
			Bitmap temp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
					true);
			if (temp != null && temp != bitmap) {
				bitmap.recycle();
				bitmap = temp;
			}

			return bitmap;

		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding or scaling returns null to the caller instead
			// of propagating the error.
			Log.e("SDK_Sample.Util",
					"decode bitmap failed: " + e.getMessage());
			return null;
		}

	}

	/**
	 * Same steps as decodeFileThumbnail, reading the whole byte array. A null array throws
	 * NullPointerException at fileByte.length, which the catch does not handle.
	 */
	public static Bitmap decodeByteThumbnail(byte[] fileByte, int round,
			int maxPixels, boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;
		try {
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(fileByte, 0,
					fileByte.length, options);
			if (bitmap != null)
				bitmap.recycle();

			int themWidth = 150;
			int themHeight = 150;
			Log.d("SDK_Sample.Util", "extractThumbNail: round=" + themWidth
					+ "x" + themHeight + ", crop=false");
			double beX = (double) options.outWidth / (double) themWidth;
			double beY = (double) options.outHeight / (double) themHeight;
			Log.d("SDK_Sample.Util", "" + ("extractThumbNail: extract beX = " + beX + ", beY = " + beY));
			options.inSampleSize = (int) (beY < beX ? beX : beY);
			if (options.inSampleSize <= 1)
				options.inSampleSize = 1;

			int n = options.outWidth * options.outHeight
					/ options.inSampleSize;
			while (n > 2764800) {
				options.inSampleSize++;
				n = options.outWidth * options.outHeight / options.inSampleSize;
			}

			int newHeight = themHeight;
			int newWidth = themWidth;
			if (beY < beX)
				newHeight = (int) ((double) newWidth
						* (double) options.outHeight / (double) options.outWidth);
			else
				newWidth = (int) ((double) newHeight
						* (double) options.outWidth / (double) options.outHeight);
			options.inJustDecodeBounds = false;

			Log.i("SDK_Sample.Util", "bitmap required size=" + newWidth + "x"
					+ newHeight + ", orig=" + options.outWidth + "x"
					+ options.outHeight + ", sample=" + options.inSampleSize);
			bitmap = BitmapFactory.decodeByteArray(fileByte, 0,
					fileByte.length, options);
			if (bitmap == null) {
				Log.e("SDK_Sample.Util", "bitmap decode failed");
				return null;
			}

			Log.i("SDK_Sample.Util", "bitmap decoded size=" + bitmap.getWidth()
					+ "x" + bitmap.getHeight());
			// As in the file version, the scaled copy replaces the decoded one, and the larger
			// bitmap is recycled only when a new one was made.
			Bitmap temp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
					true);
			if (temp != null && temp != bitmap) {
				bitmap.recycle();
				bitmap = temp;
			}

			return bitmap;

		} catch (OutOfMemoryError e) {
			Log.e("SDK_Sample.Util",
					"decode bitmap failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Encodes as lossless PNG, so the quality value 100 does not change the output.
	 */
	public static byte[] toPngBytes(Bitmap bitmap, boolean reset) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100,
				stream);
		byte[] bytes = stream.toByteArray();
		// Closing a ByteArrayOutputStream has no effect; the catch only prints the stack trace.
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
