/*
 * Static helpers for views: setting visibility and gender icons, mapping setting rows to
 * preference keys, coloring text ranges, filling the ActionData and ImageData holders, showing a
 * cached image cropped to a fixed box, wrapping HTML content and copying Member profile fields
 * into UserInfo. displayImage works on the holder that getImageData builds. It stores a cache path
 * on it, and setScaledData reads that path and falls back to setImageData when nothing is decoded.
 */
package com.rallara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.core.bitmap.core.FileNameGenerator;
import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;

import java.io.File;

/**
 * 设置View状态
 * 
 */
public class ViewUtil {
	/**
	 * 设置View显示状态
	 */
	public static void setViewState(View view, int visiblity) {
		// The value is passed straight to the view, so callers supply View.VISIBLE, INVISIBLE or
		// GONE.
		view.setVisibility(visiblity);
	}

	/**
	 * 设置View显示性别
	 */
	public static void setGenderView(ImageView aGenderView, String gender) {
		// Only the exact strings "f" and "m" match. Comparing on the literal means a null gender
		// reaches the else branch instead of throwing.
		if("f".equals(gender)){
			//女
			aGenderView.setImageResource(R.drawable.game_user_female);
		}else if("m".equals(gender)){
			//男
			aGenderView.setImageResource(R.drawable.game_user_male);
		}else{
			// Resource id 0 clears the image, so a reused view does not keep an earlier icon.
			aGenderView.setImageResource(0);
		}
		
	}
	/**
	 * 获取设置项对应的key
	 */
	public static String getKeyUtil(int position){
		// Positions 0 to 3 map to the four setting keys; any other position returns the empty
		// string.
		String keyValue = "";
		switch (position) {
		case 0:
			keyValue = "key_setting_key_download_install";
			break;
		case 1:
			keyValue = "key_setting_key_install_del";
			break;
		case 2: 
			keyValue = "key_setting_key_news_push";
			break;
		case 3:
			keyValue = "key_setting_key_download_tips";
			break;
		default:
			break;
		}
		return keyValue;
	}
	 /**
     * @param aString
     * @param startPosition
     * @param endPosition
     * @return 设置字符串部分字体颜色
     */
    public static SpannableStringBuilder getSpannableStyle(String aString, int startPosition, int endPosition) {
        // For example, "Hello" with 0 and 2 colors "He" red. SPAN_EXCLUSIVE_INCLUSIVE makes text
        // later inserted at the range end take the color, but not text inserted at its start.
        SpannableStringBuilder sp = new SpannableStringBuilder(aString);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
        sp.setSpan(span2, startPosition, endPosition,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }
    /**
     * Same as the overload above, but with the caller's color instead of red.
     */
    public static SpannableStringBuilder getSpannableStyle(int color, String aString, int startPosition,int endPosition) {
        SpannableStringBuilder sp = new SpannableStringBuilder(aString);
        ForegroundColorSpan span2 = new ForegroundColorSpan(color);
        sp.setSpan(span2, startPosition, endPosition,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }
    public static boolean getFolderTypeOnline(String folderName) {
        // Exact match against two folder names; null or any other name yields false.
        if("评测-网游".equals(folderName)||"互动网游".equals(folderName)){
            return true;
        }
        return false;
    }
    public static String splitText(String text){
    	String splitText="http://image.gamecenter.example/Upload/";
    	// A text that starts with the image prefix is split on it, giving an empty first element
    	// and the remainder. So prefix + "x/a.jpg" returns "x/a.jpg", and other texts come back
    	// unchanged.
    	if(text.startsWith(splitText)){
    		String[] array = text.split(splitText);
    		return array[1];
    	}
    	return text;  
    }
    
    public static ActionData getReplyPostActionData(Context aContext,String fid, String tid,String pid ){
    	// The three labels come from string resources for the reply screen; the ids are copied as
    	// given.
    	ActionData aData=new ActionData();
    	aData.title=aContext.getString(R.string.raiders_title_write_rereply);
    	aData.titleRightText=aContext.getString(R.string.game_comment_send);
    	aData.contentHintText=aContext.getString(R.string.fl_meida_forum_replay_post_content_hint);
    	aData.fid=fid;
    	aData.tid=tid;
    	aData.pid=pid;
    	return aData;
    	
    }
    
    public static ImageData getImageData(Context context,ImageLoader imageLoader,DisplayImageOptions options,ImageView imageView, String url){
    	ImageData data= new ImageData();
    	data.context=context;
    	// Width and height both come from 320 through AppUtil.dip2px, so the crop target is
    	// square.
    	data.width=AppUtil.dip2px(context, 320);
    	data.height=AppUtil.dip2px(context, 320);
    	data.imageView=imageView;
    	data.url=url;
    	data.imageLoader=imageLoader;
    	data.options=options;
    	return data;
    }
    
    public static void  displayImage(ImageData imageData){
    	// The cache file name comes from FileNameGenerator applied to the url, under the
    	// StorageUtils cache directory. It is stored on the holder because setScaledData decodes
    	// from fromPath.
    	imageData.fromPath = new StringBuilder(StorageUtils.getCacheDirectory(imageData.context)
				.getAbsolutePath()).append(File.separator).append(FileNameGenerator.generator(imageData.url)).toString();
		// An existing cache file is decoded locally; otherwise setImageData handles the holder.
		if(FileUtil.isEixstsFile(imageData.fromPath)){
			setScaledData(imageData);
		}else{
			setImageData(imageData);
		}
    }
    
    private static void setScaledData(ImageData imageData){
		Bitmap scaledBitmap=null;
		try {
			scaledBitmap= BitmapFactory.decodeFile(imageData.fromPath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		if(scaledBitmap==null){
			setImageData(imageData);
		}else{
			// The decoded bitmap is cropped to the holder's width and height. The source is then
			// passed to BitmapUtils.recycleBitmap, after the cropped result is on the view.
			imageData.imageView.setImageBitmap(BitmapScale.createScaledBitmap(scaledBitmap, imageData.width, imageData.height,
					BitmapScale.ScalingLogic.CROP));
			BitmapUtils.recycleBitmap(scaledBitmap);
		}
		
	}
    
	private static void setImageData(ImageData imageData){
		
	}
	
	 
	public static String getMemberAvatar(String memberAvatar){
		// An avatar value made only of digits is not kept; it is replaced by what
		// ConstUtil.getImageUrlFormm returns for "1".
		if(TextUtils.isDigitsOnly(memberAvatar)){
			memberAvatar=ConstUtil.getImageUrlFormm("1");
		}
		return memberAvatar;
	}
	
	public static String getContentWebView(Context context,String content){
		// Content is placed as-is between the begin and end template strings.
		return new StringBuilder(context.getString(R.string.game_html_template_begin)).append(content).append(context.getString(R.string.game_html_template_end)).toString();
	}
	
	public static String getColoredContentWebView(Context context,String content){
		// Differs from getContentWebView only in the begin template; both share the same end
		// string.
		return new StringBuilder(context.getString(R.string.colored_html_template_begin)).append(content).append(context.getString(R.string.game_html_template_end)).toString();
	}
	
	public static UserInfo getUserInfo(Member member){
		// Only gender, nickname, signature and userface are copied; other UserInfo fields keep
		// their defaults.
		UserInfo aUserInfo=new UserInfo();
		aUserInfo.gender=member.gender;
		aUserInfo.nickname=member.nickname;
		aUserInfo.signature=member.signature;
		aUserInfo.userface=member.userface;
		
		return aUserInfo;
	}
}
