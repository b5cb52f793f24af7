/*
 * Supplies the icons for a three-slot web navigation menu. Slot 0 shows back and slot 1 shows
 * forward, each drawn as normal or disabled depending on whether the WebView can currently move
 * that way, and slot 2 always shows refresh.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rallara.gamecenter.R;
import com.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class WebBottomMenuAdapter extends BaseAdapter<Integer> {
	
	private WebView mWebView ;

	public  WebBottomMenuAdapter(Context context, ArrayList<Integer> textViewResourceId,WebView aWebView) {
		super(context, textViewResourceId);
		mWebView = aWebView ;
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_outlink_web_menu_item_layout;
	}

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		MyHodler aHodler = (MyHodler)holder;
		// The icon depends only on position, so the Integer items are never read. WebView history
		// is checked each time a view is bound, so icons update only when the list rebinds. A
		// position above 2 leaves whatever icon the reused view already had.
		switch(position){
		case 0:
			if(mWebView.canGoBack()){
				aHodler.IconImg.setImageResource(R.drawable.fl_forum_web_menu_back_normal);
			}else{
				aHodler.IconImg.setImageResource(R.drawable.fl_forum_web_menu_back_disable);
			}
			break;
		case 1:
			if(mWebView.canGoForward()){
				aHodler.IconImg.setImageResource(R.drawable.fl_forum_web_menu_go_normal);
			}else{
				aHodler.IconImg.setImageResource(R.drawable.fl_forum_web_menu_go_disable);
			}
			break;
		case 2:
			aHodler.IconImg.setImageResource(R.drawable.fl_forum_web_menu_refresh_normal);
			break;
		}
	}
	 
	
	@Override
	protected Holder getViewHolder(View convertView) {
		MyHodler aMyHodler = new MyHodler();
		aMyHodler.IconImg =(ImageView)convertView.findViewById(R.id.icon);
		return aMyHodler;
	}

	public static class MyHodler implements Holder{
		public  ImageView IconImg;
	}
	
}
