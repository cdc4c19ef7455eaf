/*
 * Drawable that paints a white rounded rectangle with a soft drop shadow, configured once through
 * its Builder. The shape is inset inside the bounds so the blurred, offset shadow still fits. draw
 * then paints a shadow pass and a white pass on the same rectangle.
 */
package com.dorrora.satan.doctoreducation.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 带阴影的白色圆角背景，需要 View 关闭硬件加速（LAYER_TYPE_SOFTWARE）
 */
public class ShadowDrawable extends Drawable {
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shapeRadius;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;
    private RectF rect = new RectF();

    private ShadowDrawable(Builder builder) {
        shapeRadius = builder.shapeRadius;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        shadowPaint.setColor(Color.TRANSPARENT);
        // The paint color is transparent, so drawing with it leaves only the shadow layer visible.
        // With the Builder's default shadowColor of 0, the shadow itself is transparent too.
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, builder.shadowColor);
        bgPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The shape is inset by the blur radius and shifted against the offset so the shadow lands
        // inside the bounds. Example: bounds 0,0,200,100 with shadowRadius 10, offsetX 0 and
        // offsetY 4 give rect 10,6,190,86. The shadow is drawn 4 lower, to 90, and its 10 of blur
        // end at 100.
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn first and the white face second; reversing them would let the shadow
        // darken the white face.
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow edges are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int shapeRadius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
