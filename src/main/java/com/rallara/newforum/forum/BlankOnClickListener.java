package com.rallara.newforum.forum;

/**
 * 空白页上"点击"文字的回调：空列表行的提示文字被点击时由列表页处理（例如打开回复框）
 */
public interface BlankOnClickListener {

	void onClick();
}
