/*
 * Builds styled text for display: links found by FuturePatterns become MyURLSpan spans that open
 * OutLinkThreadAct, emotion codes become inline bitmaps, and given ranges get colours, with an
 * optional inline image when isLouzhu is set. Two small helpers strip whitespace and turn two
 * numeric strings into a percentage. Image and link work uses the context from App.getContext().
 */
package com.rallara.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.newforum.forum.OutLinkThreadAct;
import com.library.app.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	public static SpannableString convertNormalStringToSpannableString(String hackTxt) {
    	SpannableString value = null;
        if (hackTxt != null) {
        	String hackTxt2 = null;
        	// A string both starting with { and ending with } gets one trailing space, so {a}
        	// becomes '{a} ' of length 4; other strings are used unchanged.
        	if(hackTxt.startsWith("{") && hackTxt.endsWith("}")){
        		hackTxt2 = hackTxt + " ";
        	}else{
        		hackTxt2 = hackTxt;
        	}
            value = SpannableString.valueOf(hackTxt2);

            Linkify.addLinks(value, FuturePatterns.WEB_URL, "http://");
            Linkify.addLinks(value, FuturePatterns.MAIL, "mail");

            URLSpan[] urlSpans = value.getSpans(0, value.length(), URLSpan.class);
            // Each URLSpan is swapped for a MyURLSpan over the same range, so a tap opens
            // OutLinkThreadAct instead of the default link handler.
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan weiboSpan = new MyURLSpan(App.getContext(), urlSpan.getURL());
                int start = value.getSpanStart(urlSpan);
                int end = value.getSpanEnd(urlSpan);
                value.removeSpan(urlSpan);
                value.setSpan(weiboSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            addEmotions(value);

            return value;
        } else {        
            return SpannableString.valueOf("");
        }
    }
	
	private static void addEmotions(SpannableString hackTxt) {
        // Only matches shorter than 28 characters are looked up, by their exact text, in the
        // emotion bitmap map; unknown codes stay as plain text.
        Matcher matcher = FuturePatterns.EMOTION_URL.matcher(hackTxt);
        while (matcher.find()) {
            String key = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if ((end - start) < 28) {
                Bitmap bitmap = (Bitmap) App.getContext().getEmotionsPics().get(key);
                if (bitmap != null) {
                    ImageSpan imageSpan = new ImageSpan(App.getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
                    hackTxt.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
	}
	
	public static SpannableStringBuilder getUrlTextView(TextView aTextView) {
        CharSequence text = aTextView.getText();
        // The returned builder copies the characters, drops every span and re-adds only links as
        // MyURLSpan at their old ranges; unspanned text comes back as a builder with no spans.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) aTextView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(App.getContext(), url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return style;
        }
        return new SpannableStringBuilder(aTextView.getText());
    }

	public static SpannableString getSpannableStyle(int setTextColorAId, String hackTxt, int mStartA, int mEndA,
			int setTextColorBId, int mStartB, int mEndB, boolean isLouzhu) {
    	SpannableString value = null;
        if (hackTxt != null) {
        	String hackTxt2 = null;
        	if(hackTxt.startsWith("{") && hackTxt.endsWith("}")){
        		hackTxt2 = hackTxt + " ";
        	}else{
        		hackTxt2 = hackTxt;
        	}
            value = SpannableString.valueOf(hackTxt2);

            Linkify.addLinks(value, FuturePatterns.WEB_URL, "http://");
            Linkify.addLinks(value, FuturePatterns.MAIL, "mail");

            URLSpan[] urlSpans = value.getSpans(0, value.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan weiboSpan = new MyURLSpan(App.getContext(), urlSpan.getURL());
                int start = value.getSpanStart(urlSpan);
                int end = value.getSpanEnd(urlSpan);
                value.removeSpan(urlSpan);
                value.setSpan(weiboSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            addEmotions(value);
            
            // With isLouzhu an image covers the two characters at mEndA, colour A is extended to
            // mEndA+3 and colour B starts 3 later; e.g. A 0-5 and B 8-20 give the image on 5-7,
            // colour A on 0-8 and colour B on 11-20.
            if(isLouzhu){
            	addLouzhuImg(value, mEndA);
            	value.setSpan(new ForegroundColorSpan(setTextColorAId), mStartA, mEndA+3,
            			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            	value.setSpan(new ForegroundColorSpan(setTextColorBId), mStartB+3, mEndB,
            			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }else{
            	// All indices refer to the possibly space-extended text and must lie within it, or
            	// setSpan throws.
            	value.setSpan(new ForegroundColorSpan(setTextColorAId), mStartA, mEndA,
            			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            	value.setSpan(new ForegroundColorSpan(setTextColorBId), mStartB, mEndB,
            			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            return value;
        } else {        
            return SpannableString.valueOf("");
        }
    }
	
	private static void addLouzhuImg(SpannableString hackTxt, int endSize) {
		// The drawable is cast to BitmapDrawable, so the fl_forum_thread_writer resource must be a
		// bitmap.
		Bitmap bitmap = ((BitmapDrawable)App.getContext().getResources().getDrawable(R.drawable.fl_forum_thread_writer)).getBitmap();
        if (bitmap != null) {
            ImageSpan imageSpan = new ImageSpan(App.getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
            hackTxt.setSpan(imageSpan, endSize, endSize + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
	}
	
	public static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        public MyURLSpan(Context aContext, String url) {
            mContext = aContext;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent aIntent = new Intent(mContext,
                    OutLinkThreadAct.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity.
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.putExtra("url", mUrl);
            mContext.startActivity(aIntent);
        }
    }
	
	
	/**
     * 去掉字符串中的所有的\n等字符
     * @param str
     * @return
     */
	public static String removeLineTag(String str){
		// The \s* alternative matches all whitespace, spaces included, so "a b" plus a newline
		// plus "c" becomes "abc"; str must not be null.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		String after = m.replaceAll("");
		
		return after; 
	}
	
	public static SpannableString getSpannableString(String text, int id, int start, int end){
    	SpannableString spanStr = null;
    	if(text == null){
    		spanStr = SpannableString.valueOf("");
    	}else{
    		spanStr = SpannableString.valueOf(text);
    		// Below API 10 the text is returned without colour; otherwise start and end must fall
    		// inside the text.
    		if(Build.VERSION.SDK_INT>9){
    			spanStr.setSpan(new ForegroundColorSpan(id), start, end,
    					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    	}
    	return spanStr;
    }
	/*
	 * 获得进度条
	 */
	public static int getProgressData(String a,String b){

		// Returns 100*a/b truncated to an int, e.g. 30 of 120 gives 25; a zero a or b, or text
		// that is not a long, gives 0.
		int progress = 0;
		try{
		long AA = Long.parseLong(a);
		long BB = Long.parseLong(b);
		
		if(AA!=0&&BB!=0){
			progress = (int) ((100*AA)/(BB));
		}
		}catch(Exception e){
			
		}
		return progress;
	}
	
}
