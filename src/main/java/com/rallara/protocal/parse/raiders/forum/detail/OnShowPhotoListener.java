package com.rallara.protocal.parse.raiders.forum.detail;

/**
 * Told when the picture of a post is tapped, with the post's position.
 */
public interface OnShowPhotoListener {
	void onShowPhotoCallBack(int position);
}
