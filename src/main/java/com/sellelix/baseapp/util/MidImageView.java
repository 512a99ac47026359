/*
 * Image view that always measures itself at a 3:2 width-to-height ratio and scales its drawable to
 * cover that frame. The drawable is centred horizontally and aligned to the top. Whenever layout
 * changes the frame or a new image is set, one reused matrix is rebuilt from the drawable's
 * intrinsic size and the view's current size.
 */
package com.sellelix.baseapp.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MidImageView extends ImageView {
    public MidImageView(Context context) {
        this(context, null, 0);
    }

    public MidImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stays false until layout first assigns a frame, so image setters called earlier skip the
     * crop while the view size is still unknown.
     */
    private boolean frameReady = false;

    private Matrix imageMatrix = new Matrix();

    public MidImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void cropToFill(int width, int height) {
        if (!frameReady) {
            return;
        }

        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        Matrix m = this.imageMatrix;

        int dwidth = d.getIntrinsicWidth();
        int dheight = d.getIntrinsicHeight();

        // The larger ratio makes the image fill both dimensions. For example, a 100x100 drawable
        // in a 300x200 view gives max(2, 3) = 3, so the image is 300 pixels tall and its bottom
        // 100 pixels fall outside the view.
        float scale = Math.max((float) height / (float) dheight, (float) width / (float) dwidth);

        // Shift by half the drawable width, scale about the origin, then shift by half the view
        // width: in the example, x runs from -50..50 to -150..150 to 0..300, while y stays
        // anchored at 0.
        m.setTranslate(-dwidth / 2.0f, 0);
        m.postScale(scale, scale, 0, 0);
        m.postTranslate(width / 2.0f, 0);//Move to center middle

        setImageMatrix(m);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer math: a 301-pixel width gives a height of 602 / 3 = 200.
        int height = width * 2 / 3;
        setMeasuredDimension(width, height);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean frameChanged = super.setFrame(l, t, r, b);
        if (frameChanged) {
            frameReady = true;
            cropToFill(r - l, b - t);
        }
        return frameChanged;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        cropToFill(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        cropToFill(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        cropToFill(getWidth(), getHeight());
    }
}
