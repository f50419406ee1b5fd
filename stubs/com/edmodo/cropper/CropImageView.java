/*
 * Replacement for com.edmodo:cropper's CropImageView: the served 1.0.1 has no
 * getCroppedCircleImage(), which NewContactFragment calls. It shows the picture and crops the
 * largest centred area at the set aspect ratio (the whole picture when the ratio isn't fixed),
 * masked to a circle. There is no crop window to drag.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

	private Bitmap bitmap;
	private boolean fixedAspectRatio = false;
	private int aspectRatioX = 1, aspectRatioY = 1;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
	}

	/**
	 * In edmodo's CropImageView, a value of zero or less throws IllegalArgumentException. This
	 * stub stores it as given.
	 */
	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		this.aspectRatioY = aspectRatioY;
	}

	/**
	 * Returns the crop area of the picture with everything outside its inscribed circle (an ellipse
	 * for a crop area that isn't square) transparent, or null when there is no picture.
	 */
	public Bitmap getCroppedCircleImage() {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (fixedAspectRatio) {
			if ((long) width * aspectRatioY > (long) height * aspectRatioX)
				width = height * aspectRatioX / aspectRatioY;
			else
				height = width * aspectRatioY / aspectRatioX;
		}
		Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cropped);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(0, 0, width, height, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, paint);
		return cropped;
	}
}
