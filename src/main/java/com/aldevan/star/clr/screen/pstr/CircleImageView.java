/*
 * Clips everything this ImageView draws to the largest circle centred in the view, building the
 * circle from the view's current size on every draw so that it follows resizing.
 */
package com.aldevan.star.clr.screen.pstr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the contact photos: its picture is drawn clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {

	private final Path circlePath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circlePath.reset();
		circlePath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip must be set before super.onDraw paints the image, or the picture comes out
		// square. For a 200 by 100 view the circle is centred at (100, 50) with radius 50.
		canvas.clipPath(circlePath);
		super.onDraw(canvas);
	}
}
