package com.cymevel.kit.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * @desc 图片缩放：CROP 裁掉多余部分填满目标大小，FIT 整张放进目标大小<br/>
 */
public class BitmapScale {
    public static enum ScalingLogic {
        CROP, FIT
    }

    public static Bitmap createScaledBitmap(Bitmap aSrc, int aDstWidth, int aDstHeight, ScalingLogic aLogic) {
        Rect _srcRect = calculateSrcRect(aSrc.getWidth(), aSrc.getHeight(), aDstWidth, aDstHeight, aLogic);
        Rect _dstRect = calculateDstRect(aSrc.getWidth(), aSrc.getHeight(), aDstWidth, aDstHeight, aLogic);
        Bitmap _dst = Bitmap.createBitmap(_dstRect.width(), _dstRect.height(), Bitmap.Config.ARGB_8888);
        new Canvas(_dst).drawBitmap(aSrc, _srcRect, _dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return _dst;
    }

    /**
     * Decodes the picture file scaled to the size, then compresses it as JPEG, lowering the
     * quality until it takes at most aMaxKb kilobytes; null when the file is no picture.
     */
    public static Bitmap compressByFilePath(String aPath, int aDstWidth, int aDstHeight, int aMaxKb, ScalingLogic aLogic) {
        BitmapFactory.Options _options = new BitmapFactory.Options();
        _options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(aPath, _options);
        _options.inJustDecodeBounds = false;
        _options.inSampleSize = Math.max(1, Math.min(_options.outWidth / Math.max(1, aDstWidth),
                _options.outHeight / Math.max(1, aDstHeight)));
        Bitmap _decoded = BitmapFactory.decodeFile(aPath, _options);
        if (_decoded == null) {
            return null;
        }
        Bitmap _scaled = createScaledBitmap(_decoded, aDstWidth, aDstHeight, aLogic);
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        int _quality = 100;
        do {
            _bytes.reset();
            _scaled.compress(Bitmap.CompressFormat.JPEG, _quality, _bytes);
            _quality -= 10;
        } while (_bytes.size() > aMaxKb * 1024 && _quality > 0);
        byte[] _data = _bytes.toByteArray();
        return BitmapFactory.decodeByteArray(_data, 0, _data.length);
    }

    private static Rect calculateSrcRect(int aSrcWidth, int aSrcHeight, int aDstWidth, int aDstHeight, ScalingLogic aLogic) {
        if (aLogic == ScalingLogic.CROP) {
            float _srcAspect = (float) aSrcWidth / aSrcHeight;
            float _dstAspect = (float) aDstWidth / aDstHeight;
            if (_srcAspect > _dstAspect) {
                int _width = (int) (aSrcHeight * _dstAspect);
                int _left = (aSrcWidth - _width) / 2;
                return new Rect(_left, 0, _left + _width, aSrcHeight);
            }
            int _height = (int) (aSrcWidth / _dstAspect);
            int _top = (aSrcHeight - _height) / 2;
            return new Rect(0, _top, aSrcWidth, _top + _height);
        }
        return new Rect(0, 0, aSrcWidth, aSrcHeight);
    }

    private static Rect calculateDstRect(int aSrcWidth, int aSrcHeight, int aDstWidth, int aDstHeight, ScalingLogic aLogic) {
        if (aLogic == ScalingLogic.FIT) {
            float _srcAspect = (float) aSrcWidth / aSrcHeight;
            float _dstAspect = (float) aDstWidth / aDstHeight;
            if (_srcAspect > _dstAspect) {
                return new Rect(0, 0, aDstWidth, Math.max(1, (int) (aDstWidth / _srcAspect)));
            }
            return new Rect(0, 0, Math.max(1, (int) (aDstHeight * _srcAspect)), aDstHeight);
        }
        return new Rect(0, 0, aDstWidth, aDstHeight);
    }
}
