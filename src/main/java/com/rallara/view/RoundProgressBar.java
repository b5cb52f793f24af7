package com.rallara.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallara.gamecenter.R;

/**
 * A round progress: a ring (or, with fill, a pie inset by Inside_Interval) swept clockwise from the
 * top in proportion to progress/max, over a faint full ring when Show_Bottom is set.
 */
public class RoundProgressBar extends View {
	private int max;
	private int progress;
	private boolean fill;
	private float paintWidth;
	private int paintColor;
	private boolean showBottom;
	private float insideInterval;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		fill = a.getBoolean(R.styleable.RoundProgressBar_fill, false);
		paintWidth = a.getDimension(R.styleable.RoundProgressBar_Paint_Width, 4);
		paintColor = a.getColor(R.styleable.RoundProgressBar_Paint_Color, Color.rgb(0x00, 0x99, 0xdd));
		showBottom = a.getBoolean(R.styleable.RoundProgressBar_Show_Bottom, true);
		insideInterval = a.getDimension(R.styleable.RoundProgressBar_Inside_Interval, 0);
		a.recycle();
	}

	/** Kept within 0..max. */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = paintWidth / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setStrokeWidth(paintWidth);
		paint.setStyle(Paint.Style.STROKE);
		if (showBottom) {
			paint.setColor(Color.LTGRAY);
			canvas.drawOval(oval, paint);
		}
		paint.setColor(paintColor);
		float sweep = max <= 0 ? 0 : 360f * progress / max;
		if (fill) {
			oval.inset(insideInterval, insideInterval);
			paint.setStyle(Paint.Style.FILL);
		}
		canvas.drawArc(oval, -90, sweep, fill, paint);
	}
}
