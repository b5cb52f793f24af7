package com.cymevel.kit.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * @desc 位图工具<br/>
 */
public class BitmapUtils {
    /** PNG bytes of the bitmap. */
    public static byte[] bitmapToByte(Bitmap aBitmap) {
        if (aBitmap == null) {
            return null;
        }
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        aBitmap.compress(Bitmap.CompressFormat.PNG, 100, _bytes);
        return _bytes.toByteArray();
    }

    public static Bitmap drawableToBitmap(Drawable aDrawable) {
        if (aDrawable == null) {
            return null;
        }
        if (aDrawable instanceof BitmapDrawable && ((BitmapDrawable) aDrawable).getBitmap() != null) {
            return ((BitmapDrawable) aDrawable).getBitmap();
        }
        int _width = Math.max(1, aDrawable.getIntrinsicWidth());
        int _height = Math.max(1, aDrawable.getIntrinsicHeight());
        Bitmap _bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        Canvas _canvas = new Canvas(_bitmap);
        aDrawable.setBounds(0, 0, _width, _height);
        aDrawable.draw(_canvas);
        return _bitmap;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap aBitmap, float aRoundPx) {
        Bitmap _output = Bitmap.createBitmap(aBitmap.getWidth(), aBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas _canvas = new Canvas(_output);
        Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect _rect = new Rect(0, 0, aBitmap.getWidth(), aBitmap.getHeight());
        _canvas.drawRoundRect(new RectF(_rect), aRoundPx, aRoundPx, _paint);
        _paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        _canvas.drawBitmap(aBitmap, _rect, _rect, _paint);
        return _output;
    }

    public static void recycleBitmap(Bitmap aBitmap) {
        if (aBitmap != null && !aBitmap.isRecycled()) {
            aBitmap.recycle();
        }
    }
}
