/*
 * Binds each forum reply (NewForumDetail) into a row of the post-detail list, and also serves as
 * the network callback for adding a reply. setViewData fills in the author avatar, the name, the
 * message text up to its first image, the time and a floor marker. It also forwards image taps to
 * the listener registered through setOnShowPhotoListener. When an add-reply response arrives,
 * onResult sends its tips through mHandler to parserMessage for a toast and asks
 * ForumDetailActivity to load more. Row clicks open the send-post screen for the tapped item.
 */
package com.rallara.homecontent.forum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.parse.raiders.forum.add.ForumAddReplyResponse;
import com.rallara.protocal.parse.raiders.forum.detail.OnShowPhotoListener;
import com.rallara.protocal.parse.raiders.request.Posts;
import com.rallara.protocal.parse.raiders.response.ForumDetail;
import com.rallara.protocal.parse.raiders.response.NewForumDetail;
import com.rallara.protocal.parse.raiders.response.RePlyPost;
import com.rallara.util.ActionData;
import com.rallara.util.DisplayOptions;
import com.rallara.util.IntentUtil;
import com.rallara.util.ViewUtil;
import com.library.app.AppToast;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ForumPostAdapter extends BaseAdapter<NewForumDetail> implements AdapterView.OnItemClickListener ,NetDataCallBack {
	

	/**
	 * Receives the row position when a row's image is tapped; setOnShowPhotoListener needs to have
	 * been called before such a tap, because the click handler calls through this field directly.
	 */
	private com.rallara.protocal.parse.raiders.forum.detail.OnShowPhotoListener onShowPhotoListener;
	/**
	 * Rounded display options built from the forum head drawable and 50, used only for the author
	 * avatar in setViewData.
	 */
	protected DisplayImageOptions headerOptions = DisplayOptions.getRoundedDisplayOptions(
			R.drawable.fl_media_forum_head_image, 50);
	public ForumPostAdapter(Context context,
			ForumDetailActivity detailActivity,
			ArrayList<NewForumDetail> mDatas, PullToRefreshListView mPullRefreshListView) {
		super(context, mDatas);
		this.options = DisplayOptions.getDefaultDisplayOptions(0);
		// Worked size: if width comes to 704 px, height is 704 * 180 / 260 = 487, since integer
		// division truncates 487.38; multiplying before dividing keeps precision that dividing
		// first would lose. setScaledData and setImageData crop to these two values.
		width = AppUtil.getWidth(context) - AppUtil.dip2px(context, 16.0F);
		height = width * 180 / 260;
		this.mPullRefreshListView = mPullRefreshListView;
		// The detail activity is kept so the network callback can reach the screen: onResult calls
		// detailActivity.loadMore after a reply succeeds.
		this.detailActivity = detailActivity;
	}

	private PullToRefreshListView mPullRefreshListView;
	private ForumDetailActivity detailActivity;
	@Override
	protected int getResourceId() {
		return R.layout.fl_raiders_forum_post_detail_item_layout;
	}
	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * the adapter, so messages posted by showToastTips run parserMessage on that thread, whichever
	 * thread posted them.
	 */
	protected final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};
	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {
		final ViewHolder aHolder = (ViewHolder) holder;
		final NewForumDetail forumDetail = mDatas.get(position);
		imageLoader.displayImage(forumDetail.authoravatar, aHolder.headerImageView,headerOptions, imageLoadingListener);
		aHolder.titleTextView.setText(Html.fromHtml(forumDetail.author));
		 // Java's split drops trailing empty strings, so "hi<img src=a>bye" gives ["hi", "
		 // src=a>bye"] and takes the first branch, while "hi<img" gives just ["hi"] and takes the
		 // else branch with the whole message.
		 String[] strArray = forumDetail.message.split("<img");
		 aHolder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		if (strArray.length != 1) {
			// only the text before the first image is shown
			aHolder.contentTextView.setText(Html.fromHtml(strArray[0]));
		    // The inline content container is emptied only when the message holds an image tag.
		    aHolder.llcontentTextView.removeAllViewsInLayout();
		} else {
			aHolder.contentTextView.setText(Html.fromHtml(forumDetail.message));
		}
		aHolder.timeTextView.setText(Html.fromHtml(forumDetail.cmdate));

		// Both branches set visibility because row views are reused; without the GONE branch, a
		// marker left visible by an earlier row would stay. An islouzhu value that parses to 1
		// shows it.
		if (AppUtil.getTextToInteger(forumDetail.islouzhu) == 1) {
			aHolder.floorTypeImageView.setVisibility(View.VISIBLE);	
		}else {
			aHolder.floorTypeImageView.setVisibility(View.GONE);
		}
		// The picture area is hidden for every row, whatever the message contains.
		aHolder.pictureLayout.setVisibility(View.GONE);
		aHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured as final from this bind call, so the listener receives the
				// index of the row last bound to this view.
				onShowPhotoListener.onShowPhotoCallBack(position);
			}
		});

	}

	private void setStrategyData(ViewHolder aHolder, ForumDetail forumDetail,
			int size) {

	}

	private ReplyViewHolder getReplyViewHolder(View convertView) {
		ReplyViewHolder aHolder = new ReplyViewHolder();
		aHolder.contentTextView = (TextView) (convertView
				.findViewById(R.id.fl_media_forum_item_content));
		aHolder.timeTextView = (TextView) (convertView
				.findViewById(R.id.fl_media_forum_item_time));
		return aHolder;
	}

	private int width;
	private int height;

	
	/**
	 * Decodes an image already on disk and crops it to width by height. If decoding returns null,
	 * or throws an OutOfMemoryError (which is caught and leaves bitmap null), the image is fetched
	 * through setImageData instead.
	 */
	private void setScaledData(final ImageView imageView, String imageUrl,
			String fromPath) {
		Bitmap bitmap=null;
		try {
			bitmap=	 BitmapFactory.decodeFile(fromPath);
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		
		if (bitmap == null) {
			setImageData(imageView, imageUrl);
		} else {
			imageView.setImageBitmap(BitmapScale.createScaledBitmap(bitmap,
					width, height, BitmapScale.ScalingLogic.CROP));
			// The full-size decoded bitmap is recycled after the cropped result has been set on
			// the view.
			BitmapUtils.recycleBitmap(bitmap);
		}

	}
	

	/**
	 * Loads by URL through the shared imageLoader with the default options. Only completion does
	 * work, cropping the loaded bitmap to width by height; start and failure callbacks leave the
	 * view as the options set it.
	 */
	private void setImageData(final ImageView imageView, String imageUrl) {
		imageLoader.displayImage(imageUrl, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						imageView.setImageBitmap(BitmapScale.createScaledBitmap(
								loadedImage, width, height, BitmapScale.ScalingLogic.CROP));
					}
				});

	}

	/**
	 * Holds the row's child views, found once per inflated view in getViewHolder, so setViewData
	 * makes no findViewById calls.
	 */
	static class ViewHolder implements Holder {
		ImageView headerImageView;
		TextView titleTextView;
		ImageView genderImageView;
		TextView contentTextView;
		LinearLayout llcontentTextView;
		TextView floorTypeImageView;
		TextView timeTextView;
		ImageView imageView;
		RelativeLayout pictureLayout;
	}

	static class ReplyViewHolder implements Holder {		
		TextView authorTextView;
		ImageView headerImageView;
		TextView contentTextView;
		TextView timeTextView;
		ImageView divideImageView;
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ViewHolder aHolder = new ViewHolder();
		aHolder.headerImageView = (ImageView) (convertView
				.findViewById(R.id.fl_raiders_forum_item_header));
		aHolder.genderImageView = (ImageView) (convertView
				.findViewById(R.id.qhq_gender_flag));
		aHolder.titleTextView = (TextView) (convertView
				.findViewById(R.id.fl_raiders_forum_item_res_name));
		aHolder.contentTextView = (TextView) (convertView
				.findViewById(R.id.fl_raiders_forum_item_content));
		aHolder.llcontentTextView=(LinearLayout)(convertView
				.findViewById(R.id.ll_fl_media_forum_item_content));
		aHolder.pictureLayout=(RelativeLayout)(convertView
				.findViewById(R.id.fl_media_forum_pic_layout));
		aHolder.imageView = (ImageView) (convertView
				.findViewById(R.id.fl_raiders_forum_item_img));
		aHolder.timeTextView = (TextView) (convertView
				.findViewById(R.id.fl_raiders_forum_item_time));
		aHolder.floorTypeImageView = (TextView) (convertView
				.findViewById(R.id.fl_raiders_forum_item_floor));
		return aHolder;
	}

	public void setOnShowPhotoListener(
			com.rallara.protocal.parse.raiders.forum.detail.OnShowPhotoListener onShowPhotoListener) {
		this.onShowPhotoListener = onShowPhotoListener;
	}
	
	
	
	

	
	
	/**
	 * Builds a post from r2FActionData's fid, tid and pid plus the given content, then clears that
	 * field, so each stored action backs one post; r2FActionData must be set before this is
	 * called.
	 */
	private Posts  getR2FPost(String mContent) {
		Posts posts = new Posts();
		posts.content = mContent;
		posts.fid = r2FActionData.fid;
		posts.tid = r2FActionData.tid;
		posts.pid = r2FActionData.pid;

		r2FActionData = null;
		return posts;
	}

	/**
	 * Works the same way as getR2FPost, but reads and then clears r2RActionData.
	 */
	private Posts  getR2RPost(String mContent) {
		Posts posts = new Posts();
		posts.content = mContent;
		posts.fid = r2RActionData.fid;
		posts.tid = r2RActionData.tid;
		posts.pid = r2RActionData.pid;

		r2RActionData = null;
		return posts;
	}
	
	private ActionData r2FActionData;
	private ActionData r2RActionData;
	@Override
	public void onResult(ResponseData aData) {
		// Only add-reply responses are handled: the server's tips text is toasted, and the detail
		// screen loads more so the new reply can appear. Errors and protocol errors produce
		// neither a toast nor a reload.
		if (aData instanceof ForumAddReplyResponse) {
			showToastTips(aData.tips);
			detailActivity.loadMore();
		}
	}
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		
	}
	@Override
	public void onProtocolError(ResponseData aData) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked list's adapter must hold RePlyPost items, and mContext must be an Activity,
		// since both are cast without checks.
		RePlyPost rePlyPost=(RePlyPost) parent.getAdapter().getItem(position);
		ActionData data = ViewUtil.getReplyPostActionData(mContext,
				rePlyPost.fid, rePlyPost.tid, rePlyPost.pid);
		IntentUtil.forwardToSendPostActivity((Activity) mContext, data);
	}	
	
	/**
	 * Posts a toast message to the handler.
	 */	
	protected void showToastTips(String aMessage) {
		Message aMsg = mHandler.obtainMessage();
		// 1000 is the code parserMessage switches on; the two values must stay equal, or the toast
		// is silently dropped.
		aMsg.what = 1000;
		aMsg.obj = aMessage;
		mHandler.sendMessage(aMsg);
	}

	/**
	 * parser the message
	 */
	protected void parserMessage(Message aMsg) {
		// Null messages and any other what values are ignored.
		if (aMsg != null) {			
			switch (aMsg.what) {
			case 1000:
				AppToast.getToast().show((String) aMsg.obj);
				break;
			}
		}
	}
}
