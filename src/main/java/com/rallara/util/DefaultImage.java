/*
 * Static getters that return drawable resource ids used as default forum images.
 */
package com.rallara.util;

import com.rallara.gamecenter.R;

public class DefaultImage {
	public static int getImageDefault1(){
		return R.drawable.fl_forum_default_1;
	}
	
	/**荣誉周边默认图片**/
	public static int getImageHonorDefault(){
		return R.drawable.fl_forum_honor_small_pic_default;
	}

	
	public static int getImageDefault2(){
		return R.drawable.fl_forum_default_2;
	}
	
	public static int getImageDefaultHead(){
		return R.drawable.fl_forum_default_head;
	}
}
