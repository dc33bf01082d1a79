/*
 * Displays a drawable scaled to fit and centred through an image matrix, and lets a two-finger
 * pinch zoom it between 1 and 3 times the fitted size around the pinch focus. The fitted matrix is
 * rebuilt whenever a new drawable is set or the view's bounds change, which also resets the zoom
 * level to 1.
 */
package com.studio.readpoetry.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 完整显示图片（居中适应），双指缩放（1 到 3 倍）
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted size; fitCenter resets it to 1.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the proposed zoom to the range 1 to 3 and scales by the ratio to
                        // the current zoom: at 2.5, a factor of 1.4 asks for 3.5, which is clamped
                        // to 3, so the matrix is scaled by 1.2.
                        float scale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
                        float factor = scale / mScale;
                        mScale = scale;
                        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        setImageMatrix(mMatrix);
                        return true;
                    }
                });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitCenter();
        }
    }

    //图片居中完整显示
    private void fitCenter() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out width or a positive intrinsic width there is nothing to
        // fit, so the matrix is left unchanged.
        if (mMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (mScaleDetector.isInProgress()) {
            // 缩放时取消单击和长按
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
