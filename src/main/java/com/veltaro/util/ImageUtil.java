/*
 * Bitmap helpers that scale a picture down to a maximum side, rotate it upright by its EXIF
 * orientation, and draw white text over a copy. Each method takes a bitmap and returns one,
 * drawing its changes into a new bitmap.
 */
package com.veltaro.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

public class ImageUtil {

	/**
	 * Scale the bitmap so that its longer side is at most maxSide
	 */
	public static Bitmap createThumbnail(Bitmap bitmap, int maxSide) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A picture that already fits comes back as the same object.
		if (width <= maxSide && height <= maxSide) return bitmap;
		// The longer side sets the scale so the aspect ratio holds. For example, 4000x3000 with
		// maxSide 800 gives scale 0.2 and an 800x600 result.
		float scale = (float) maxSide / Math.max(width, height);
		return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
	}

	/**
	 * Turn the bitmap upright by the EXIF orientation of its file and show it on imageView
	 * @param path file of the picture, or null for the path of uri
	 */
	public static Bitmap autoFixOrientation(Bitmap bitmap, ImageView imageView, Uri uri, String path) {
		int degrees = 0;
		try {
			// When path is null, the uri's path is read instead.
			ExifInterface exif = new ExifInterface(path != null ? path : uri.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation value leaves degrees at 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
		} catch (Exception ex) {
			// A missing or unreadable file also leaves degrees at 0, so the bitmap is shown
			// unrotated.
			ex.printStackTrace();
		}
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// A 90 or 270 turn swaps the sides, so 40x30 becomes 30x40.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		// The view is optional, and the bitmap is returned either way.
		if (imageView != null) imageView.setImageBitmap(bitmap);
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public static Bitmap createDrawable(String text, Bitmap srcImage)
    {
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        
        // A fresh ARGB_8888 bitmap of the source's size keeps the source untouched.
        Bitmap imgTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imgTemp);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(srcImage, src, dst, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(20);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        // With the paint's default left alignment, the text starts at x with its baseline at y.
        // For a 100x100 image that point is (45, 55), drawn in 20-pixel bold white.
        canvas.drawText(text, width/2-5, height/2+5, textPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        
    	return imgTemp;
    }
}
