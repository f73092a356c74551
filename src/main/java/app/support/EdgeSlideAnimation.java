/*
 * Vertical slide animations built on BaseTransformAnimation. Each frame sets translateY, lets the
 * base interpolate alpha, then builds the matrix. The outer class moves the view up from one
 * height below (t=0, translateY=height) into place (t=1, translateY=0). create returns the
 * reverse, which moves it from place down by one height.
 */
package app.support;

import android.view.animation.Transformation;

public final class EdgeSlideAnimation extends BaseTransformAnimation {

	private static class ReverseSlideAnimation extends BaseTransformAnimation {

		public ReverseSlideAnimation(long duration) {
			super(duration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			translateY = interpolatedTime * height;
			super.applyTransformation(interpolatedTime, t);
			applyMatrix(t);
		}
	}

	public static BaseTransformAnimation create(long duration) {
		return new ReverseSlideAnimation(duration);
	}

	public EdgeSlideAnimation(long duration) {
		super(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		translateY = -(interpolatedTime - 1) * height;
		super.applyTransformation(interpolatedTime, t);
		applyMatrix(t);
	}

}
