package com.cymevel.kit.apk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cymevel.kit.graphic.BitmapUtils;

import java.util.Random;

/**
 * @desc 屏幕、数值和输入法等零散工具<br/>
 */
public class AppUtil {
    private static final Random RANDOM = new Random();

    public static int getWidth(Context aContext) {
        return aContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context aContext) {
        return aContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context aContext, float aDip) {
        return (int) (aDip * aContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context aContext) {
        int _id = aContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return _id > 0 ? aContext.getResources().getDimensionPixelSize(_id) : 0;
    }

    /** Percent done, 0 to 100; 0 when the total is unknown. */
    public static int getProgress(long aDownloadSize, long aTotalSize) {
        return aTotalSize <= 0 ? 0 : (int) (aDownloadSize * 100 / aTotalSize);
    }

    /** The number in the text; 0 when there is none. */
    public static int getTextToInteger(String aText) {
        try {
            return Integer.parseInt(aText.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getTextToFloat(String aText) {
        try {
            return Float.parseFloat(aText.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A random number from aMin up to, not including, aMax. */
    public static int getRandomNum(int aMin, int aMax) {
        return aMin + RANDOM.nextInt(aMax - aMin);
    }

    /** aCount different random numbers from aMin to aMax, both included. */
    public static int[] randomArray(int aMin, int aMax, int aCount) {
        int _len = aMax - aMin + 1;
        int[] _source = new int[_len];
        for (int i = 0; i < _len; i++) {
            _source[i] = aMin + i;
        }
        int[] _result = new int[Math.min(aCount, _len)];
        for (int i = 0; i < _result.length; i++) {
            int _j = i + RANDOM.nextInt(_len - i);
            int _t = _source[i];
            _source[i] = _source[_j];
            _source[_j] = _t;
            _result[i] = _source[i];
        }
        return _result;
    }

    /** Full-width forms of the text's half-width characters, so that lines break evenly. */
    public static String ToDBC(String aText) {
        char[] _chars = aText.toCharArray();
        for (int i = 0; i < _chars.length; i++) {
            if (_chars[i] == ' ') {
                _chars[i] = '\u3000';
            } else if (_chars[i] > 32 && _chars[i] < 127) {
                _chars[i] = (char) (_chars[i] + 65248);
            }
        }
        return new String(_chars);
    }

    public static byte[] bitmapToByte(Bitmap aBitmap) {
        return BitmapUtils.bitmapToByte(aBitmap);
    }

    public static void hideSoftInput(Activity aActivity, View aView) {
        InputMethodManager _manager = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        _manager.hideSoftInputFromWindow(aView.getWindowToken(), 0);
    }
}
