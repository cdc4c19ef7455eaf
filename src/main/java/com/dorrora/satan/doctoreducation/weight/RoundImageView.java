/*
 * Picasso transformation that redraws each bitmap with corners rounded to 8 dp.
 */
package com.dorrora.satan.doctoreducation.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角图片转换，圆角 8dp
 */
public class RoundImageView implements Transformation {
    private final float radius;

    public RoundImageView(Context context) {
        // Converted to pixels once; at density 3 the radius is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // The source is recycled because a new bitmap is returned, as Picasso requires for
        // transformations that create one.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The key includes the radius so Picasso caches results for different densities
        // separately, for example "round24.0".
        return "round" + radius;
    }
}
