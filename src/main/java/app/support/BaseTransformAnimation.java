/*
 * Animation base that holds a set of transform properties (pivot, scale, rotation, translation,
 * camera location and alpha) and folds them into a Transformation. initialize records the view
 * size. applyTransformation only interpolates alpha. Subclasses set properties each frame and then
 * call applyMatrix themselves to build the matrix.
 */
package app.support;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BaseTransformAnimation extends Animation {

	public BaseTransformAnimation(long duration) {
		setDuration(duration);
	}

	/**
	 * One Camera reused on every frame; each use is bracketed by save and restore so rotations do
	 * not pile up between frames.
	 */
	private final Camera camera = new Camera();
	protected int width;
	protected int height;
	protected float alpha;
	protected float pivotX;
	protected float pivotY;
	protected float scaleX;
	protected float scaleY;
	protected float rotateX;
	protected float rotateY;
	protected float rotateZ;
	protected float translateX;
	protected float translateY;
	protected float translateZ;
	protected float cameraX;
	protected float cameraY;
	protected float cameraZ;

	private float startAlpha;
	private float endAlpha;

	{
		width = 0;
		height = 0;
		alpha = 1F;

		pivotX = 0F;
		pivotY = 0F;

		scaleX = 1F;
		scaleY = 1F;

		rotateX = 0F;
		rotateY = 0F;
		rotateZ = 0F;

		translateX = 0F;
		translateY = 0F;
		translateZ = 0F;

		cameraX = 0F;
		cameraY = 0F;
		// Used only on API 12 and above, where Camera.setLocation exists.
		cameraZ = -8F;

		// A negative start or end alpha turns interpolation off, so alpha keeps whatever value a
		// subclass sets.
		startAlpha = -1;
		endAlpha = -1;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.width = width;
		this.height = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (startAlpha >= 0.0F && endAlpha >= 0.0F) {
			// Linear blend, e.g. start 0, end 1 and interpolatedTime 0.25 give alpha 0.25.
			alpha = (startAlpha + (endAlpha - startAlpha) * interpolatedTime);
		}
	}

	protected void applyMatrix(Transformation t) {
		Matrix matrix = t.getMatrix();
		float width = this.width;
		float height = this.height;
		float pivotX = this.pivotX;
		float pivotY = this.pivotY;
		float rotateX = this.rotateX;
		float rotateY = this.rotateY;
		float rotateZ = this.rotateZ;

		// The Camera work is skipped when all three rotations are zero.
		if (rotateX != 0F || rotateY != 0F || rotateZ != 0F) {
			final Camera camera = this.camera;
			camera.save();
			if (Build.VERSION.SDK_INT >= 12) {
				camera.setLocation(cameraX, cameraY, cameraZ);
			}
			if (translateZ != 0F) {
				camera.translate(0F, 0F, translateZ);
			}
			camera.rotateX(rotateX);
			camera.rotateY(rotateY);
			camera.rotateZ(-rotateZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the pivot to the origin before the camera matrix and back after it makes the
			// 3D rotation turn about the pivot instead of the top-left corner.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}

		float scaleX = this.scaleX;
		float scaleY = this.scaleY;
		if (scaleX != 1F || scaleY != 1F) {
			matrix.postScale(scaleX, scaleY);
			// The scale is applied about the origin, then shifted so the pivot stays put; e.g.
			// width 100, pivotX 50, scaleX 2 gives a shift of -(0.5)*(200-100) = -50. This needs
			// the nonzero width and height that initialize stores.
			matrix.postTranslate(-(pivotX / width) * ((scaleX * width) - width), -(pivotY / height)
					* ((scaleY * height) - height));
		}

		// Translation comes last, so it is in unscaled, unrotated pixels.
		matrix.postTranslate(translateX, translateY);
		t.setAlpha(alpha);
	}

}
