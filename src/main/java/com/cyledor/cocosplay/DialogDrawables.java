package com.cyledor.cocosplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.cyledor.cocosplay.utils.Utils;

/**
 * The backgrounds of the Cocos Play dialog, drawn in code: a white rounded box, a green confirm
 * button and a white cancel button, each darker while pressed.
 */
public final class DialogDrawables {

	private DialogDrawables() {
	}

	private static GradientDrawable box(Context context, int fill, int stroke) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		d.setCornerRadius(Utils.dip2px(context, 8));
		d.setStroke(Utils.dip2px(context, 1), stroke);
		return d;
	}

	private static Drawable button(Context context, int normal, int pressed, int stroke) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, box(context, pressed, stroke));
		states.addState(new int[0], box(context, normal, stroke));
		return states;
	}

	public static Drawable getDialogBackground(Context context) {
		return box(context, Color.WHITE, Color.parseColor("#BDBDBD"));
	}

	public static Drawable getGreenButtonBackground(Context context) {
		return button(context, Color.parseColor("#2E9E48"), Color.parseColor("#1E6E31"), Color.parseColor("#1E6E31"));
	}

	public static Drawable getWhiteButtonBackground(Context context) {
		return button(context, Color.WHITE, Color.parseColor("#D6D6D6"), Color.parseColor("#9E9E9E"));
	}
}
