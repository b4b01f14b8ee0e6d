/*
 * Animates a view from edge-on to flat by turning a Camera each frame and centring that turn on a
 * given point; it runs 800 ms unless the duration is changed.
 */
package com.adsmogo.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view in from 90 degrees to flat around its centre: forward or backward, about the
 * vertical (Y) or horizontal (X) axis.
 */
public class Rotate3dAnimation extends Animation {

	private final float centerX;
	private final float centerY;
	private final boolean forward;
	private final boolean aroundY;
	private final Camera camera = new Camera();

	public Rotate3dAnimation(float centerX, float centerY, boolean forward, boolean aroundY) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		this.aroundY = aroundY;
		// This is only a default, and callers may call setDuration again after construction.
		setDuration(800);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle shrinks linearly to 0. A forward flip at interpolatedTime 0.5 gives 90 × 0.5 =
		// 45 degrees, and a backward one gives -45.
		float degrees = (forward ? 90 : -90) * (1 - interpolatedTime);
		Matrix matrix = t.getMatrix();
		// save and restore stop each frame's rotation from adding onto the previous frame's.
		camera.save();
		if (aroundY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the rotation and back after it makes the view
		// turn about (centerX, centerY) rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
