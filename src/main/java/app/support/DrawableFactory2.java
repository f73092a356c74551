/*
 * Static builders for rounded-rectangle backgrounds: solid ShapeDrawables with a radius per
 * corner, outlined GradientDrawables, and StateListDrawables that switch to a more transparent
 * copy of the color while pressed. createRoundRect and createCornerRoundRect build the same kind
 * of drawable as createRoundRectFill and createCornerRoundRectShape.
 */
package app.support;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawableFactory2 {
	public static ShapeDrawable createRoundRect(int radius, int color) {
		return createCornerRoundRect(radius, radius, radius, radius, color);
	}

	public static ShapeDrawable createCornerRoundRect(int lt, int rt, int rb, int lb, int color) {
		// RoundRectShape reads eight values as x/y radius pairs, clockwise from top-left. Each
		// corner gets equal x and y, so the corners are circular. Null inset and inner radii give
		// a solid shape with no hole.
		float[] corers = new float[8];
		corers[0] = corers[1] = lt;
		corers[2] = corers[3] = rt;
		corers[4] = corers[5] = rb;
		corers[6] = corers[7] = lb;
		RoundRectShape shape = new RoundRectShape(corers, null, null);
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setShape(shape);
		drawable.getPaint().setColor(color);

		return drawable;
	}

	public static GradientDrawable createStrokedRect(int radius, int strokeWidth, int strokeColor) {
		// Only a corner radius and a stroke are set, no fill color.
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(radius);
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setStroke(strokeWidth, strokeColor);

		return bg;
	}

	public static StateListDrawable createPressableRoundRect(int radius, int color) {
		// Despite its name this holds only the alpha component. The pressed color keeps the RGB
		// and scales alpha by 0.6, e.g. an opaque 255 becomes 153.
		int trasColor = Color.alpha(color);
		int pressColor =
				Color.argb((int) (trasColor * 0.6), Color.red(color), Color.green(color),
						Color.blue(color));
		return createPressedStateDrawable(radius, color, pressColor);
	}

	public static StateListDrawable createPressedStateDrawable(int radius, int color,
			int pressedColor) {
		ShapeDrawable pressed = createRoundRectFill(radius, pressedColor);
		ShapeDrawable normal = createRoundRectFill(radius, color);
		StateListDrawable bg = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches; the empty set matches every
		// state, so it must be added last or pressed would never show.
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	public static ShapeDrawable createRoundRectFill(int radius, int color) {
		return createCornerRoundRectShape(radius, radius, radius, radius, color);
	}

	public static ShapeDrawable createCornerRoundRectShape(int lt, int rt, int rb, int lb, int color) {
		float[] corers = new float[8];
		corers[0] = corers[1] = lt;
		corers[2] = corers[3] = rt;
		corers[4] = corers[5] = rb;
		corers[6] = corers[7] = lb;
		RoundRectShape shape = new RoundRectShape(corers, null, null);
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setShape(shape);
		drawable.getPaint().setColor(color);
		return drawable;
	}
}
