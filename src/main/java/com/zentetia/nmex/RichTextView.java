package com.zentetia.nmex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * A TextView that draws its text with a fake bold, an outline behind it and a shadow.
 */
public class RichTextView extends TextView {
	private float boldSize = 0;
	private float strokeSize = 0;
	private int strokeColor;

	public RichTextView(Context context) {
		super(context);
	}

	/** Thickens the glyphs by a stroke of this width. */
	public void setBold(float size) {
		boldSize = size;
		invalidate();
	}

	/** An outline of this width around the glyphs, in this colour, drawn behind the text. */
	public void setStroke(float size, int color) {
		strokeSize = size;
		strokeColor = color;
		invalidate();
	}

	public void setShadow(float size, int dx, int dy, int color) {
		setShadowLayer(size, dx, dy, color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		if (strokeSize > 0) {
			// TextView sets the paint's colour itself before drawing; the filter paints over it.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeSize * 2);
			paint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
			super.onDraw(canvas);
			paint.setColorFilter(null);
		}
		paint.setStyle(boldSize > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(boldSize);
		super.onDraw(canvas);
	}
}
