/*
 * Binds forum thread items to ListView rows. Each row is one of three things: a placeholder for a
 * rejected post, a one-line pinned entry showing the subject, or a full card with author, avatar,
 * title, excerpt, counts, up to three thumbnails and honor icons. getView inflates a row only when
 * the recycled view has no holder under a fixed tag key, and builds that holder with
 * getViewHolder, which also sizes the thumbnails. It then calls setViewData for the item at that
 * position in mDatas. Comment and like taps pass a login check before reaching the
 * ThreadListMenuListener, while avatar, name and thumbnail taps open the profile or image viewer
 * screens. doZanAnimation finds a visible row's holder by the same tag key, and refreshData swaps
 * the list and asks the view to rebind.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.HonorIdUrl;
import com.rallara.modle.HonorInfoPromt;
import com.rallara.modle.ImageBean;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.IntentUtil;
import com.rallara.util.TimeUtility;
import com.rallara.view.MultiPicturesChildImageView;
import com.library.app.App;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter over ThreadListItemDetail items; rows are built through the BaseAdapter hooks
 * getResourceId, getViewHolder and setViewData, with getView overridden to control how holders are
 * cached on row views.
 */
public class ThreadListAdapter extends BaseAdapter<ThreadListItemDetail> {

	/**
	 * Options for avatar loading, with the default head image as placeholder; thumbnails use the
	 * inherited options field set in the constructor.
	 */
	private DisplayImageOptions optionsHead;

	/**
	 * Receives like and comment taps as list positions; while null, those taps do nothing for
	 * logged-in users.
	 */
	private ThreadListMenuListener mThreadListMenuListener;

	/**
	 * Notified when the action text of a rejected-post placeholder is tapped; while null, the tap
	 * is ignored.
	 */
	private BlankOnClickListener mBlankOnClickListener;

	public void setBlankOnClickListener(BlankOnClickListener mBlankOnClickListener) {
		this.mBlankOnClickListener = mBlankOnClickListener;
	}

	/**
	 * Records each tag key used to store a holder on a row view; as a set, adding the same key
	 * again keeps a single entry.
	 */
	private Set<Integer> tagIndexList = new HashSet<Integer>();

	/**
	 * Both option sets are built once here, so every bound row reuses them instead of creating new
	 * ones per bind.
	 */
	public ThreadListAdapter(Context context,
			ArrayList<ThreadListItemDetail> mDatas, ListView aListView) {
		super(context, mDatas);
		this.options = DisplayOptions.getDefaultDisplayOptions(DefaultImage
				.getImageDefault1());
		this.optionsHead = DisplayOptions.getDefaultDisplayOptions(DefaultImage
				.getImageDefaultHead());
	}

	public void setThreadListMenuListener(
			ThreadListMenuListener aThreadListMenuListener) {
		mThreadListMenuListener = aThreadListMenuListener;
	}

	/**
	 * Decides the divider under a pinned row at position 0: true keeps it visible, false makes it
	 * INVISIBLE so it still takes its space.
	 */
	private boolean showLine;

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	/**
	 * Caches a row's child views so a recycled row can be rebound without findViewById;
	 * getViewHolder fills it once and it then serves every position the row shows.
	 */
	public static class ThreadListHodler implements Holder {
		public TextView mNickName;
		public CircleImageView mUserIocnView;
		public TextView mMessage;
		public TextView mTitle;
		public TextView mDate;
		public View mImageLayout;
		public MultiPicturesChildImageView mImg1;
		public MultiPicturesChildImageView mImg2;
		public MultiPicturesChildImageView mImg3;
		public ImageView mImgTip1, mImgTip2, mImgTip3;
		public TextView mCommentNumText;
		public TextView mZanNumText;
		public TextView mTopView;
		public View mMainLayout;
		public TextView userGroupId;
		public ImageView mZanIcon;
		public View mRecommandIcon;
		public RelativeLayout listview_root;
		public ImageView devideLine;
		public View mCommentLayout, mZanLayout;
		public LinearLayout mHonorLayout;
		public RelativeLayout mRelativeLayout;
		public RelativeLayout blankRelativeLayout;
		public ImageView blankIv;
		public TextView blankTv;
		public TextView blankTv1;
		public TextView blankTv2;
		public TextView blankTv3;
	}

	/**
	 * Clears all three thumbnail slots; a null holder returns early, but the slots themselves must
	 * be non-null.
	 */
	void clearMultiPics(ThreadListHodler aThreadListHodler) {
		if (null == aThreadListHodler) {
			return;
		}
		aThreadListHodler.mImg1.setImageDrawable(null);
		aThreadListHodler.mImg2.setImageDrawable(null);
		aThreadListHodler.mImg3.setImageDrawable(null);
	}

	/**
	 * Removes the avatar image from the holder's icon view; the drawable argument is not read.
	 */
	void clearAvatarBitmap(ThreadListHodler holder, Drawable drawable) {
		holder.mUserIocnView.setImageDrawable(null);
	}

	@Override
	protected int getResourceId() {
		return R.layout.fl_forum_thread_list_item_layout;
	}

	/**
	 * Rows are recycled, so each branch resets the visibility of every view the other branch may
	 * have changed; a view left alone keeps the state of whatever item the row showed before.
	 */
	@Override
	protected void setViewData(final View convertView, Holder holder,
			int position) {

		// position must be a valid index into mDatas, since get throws otherwise.
		final ThreadListItemDetail aThreadListItemDetail = mDatas.get(position);
		ThreadListHodler aHodler = (ThreadListHodler) holder;
		// A rejected post hides the normal content and shows only the placeholder, with fixed
		// texts and a tappable action line.
		if (aThreadListItemDetail.isBlank) {//被驳回帖子
			aHodler.mRelativeLayout.setVisibility(View.GONE);
			aHodler.blankRelativeLayout.setVisibility(View.VISIBLE);
			aHodler.blankIv.setImageResource(R.drawable.fl_forum_other_null);
			aHodler.blankTv.setText(R.string.blank_post);
			aHodler.blankTv2.setText(R.string.blank_post_1);
			aHodler.blankTv2.setVisibility(View.VISIBLE);
			aHodler.blankTv3.setVisibility(View.VISIBLE);
			aHodler.blankTv3.setText(R.string.blank_post_onclick);
			aHodler.blankTv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBlankOnClickListener != null) {
						mBlankOnClickListener.onClick();
					}
				}
			});
		} else {
			aHodler.mRelativeLayout.setVisibility(View.VISIBLE);
			aHodler.blankRelativeLayout.setVisibility(View.GONE);
			// A pinned item shows only the top view with its subject; the card layout is hidden,
			// and the divider starts visible.
			final boolean isTop = aThreadListItemDetail.isTop;// 是否是置顶
			aHodler.mMainLayout.setVisibility(isTop ? View.GONE : View.VISIBLE);
			aHodler.mTopView.setVisibility(isTop ? View.VISIBLE : View.GONE);
			aHodler.devideLine.setVisibility(isTop ? View.VISIBLE : View.GONE);
			// 这里显示的时候才去设置用户等级和颜色

			DisplayUserTitleDetail.setLevelWithGroudId(aHodler.userGroupId,
					aThreadListItemDetail);

			if (isTop) {
				// 如果是第一条，设置分割线是否显示
				if (position == 0) {
					// For the first row only, showLine overrides the VISIBLE divider set above.
					if (showLine) {
						aHodler.devideLine.setVisibility(View.VISIBLE);
					} else {
						aHodler.devideLine.setVisibility(View.INVISIBLE);
					}
				}
				// 如果是活动贴 换下图标
				if ("1".equals(aThreadListItemDetail.getAcDisplay())) {
					// An acDisplay of exactly "1" swaps in the activity icon; any other value,
					// null included, keeps the pinned icon.
					aHodler.mTopView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.fl_forum_activity, 0, 0, 0);
				} else {
					aHodler.mTopView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.fl_forum_icon_thread_top, 0, 0,
									0);
				}
				aHodler.mTopView.setText(aThreadListItemDetail.getSubject());

			} else {
				// The filled like icon is used only when the recommend value is exactly "1"; empty
				// or null gets the outline icon.
				if (!TextUtil.isEmpty(aThreadListItemDetail.getiRecommend())
						&& aThreadListItemDetail.getiRecommend().equals("1")) {
					aHodler.mZanIcon
							.setBackgroundResource(R.drawable.fl_forum_icon_zan_ed);
				} else {
					aHodler.mZanIcon
							.setBackgroundResource(R.drawable.fl_forum_icon_zan);
				}
				aHodler.mNickName.setText(aThreadListItemDetail.getAuthor());
				// With a non-empty type name, the title is the formatted type label, one space,
				// then the title span; otherwise it is the span alone.
				if (aThreadListItemDetail.getTypeName() != null
						&& !TextUtil.isEmpty(aThreadListItemDetail.getTypeName())) {
					String type = String.format(
							mContext.getString(R.string.thread_type),
							aThreadListItemDetail.getTypeName());
					aHodler.mTitle.setText(type
							+ " "
							+ aThreadListItemDetail.getmTitleSpanString());
				} else {
					aHodler.mTitle.setText(aThreadListItemDetail
							.getmTitleSpanString());
				}
				aHodler.mMessage.setText(aThreadListItemDetail
						.getSpannableString());

				// 评论0 时，显示评论字样
				if (!TextUtils.isEmpty(aThreadListItemDetail.getReplies())
						&& aThreadListItemDetail.getReplies().equals("0")) {
					// A reply count of exactly "0" shows the comment label instead of a number;
					// any other text, empty included, is shown as it is.
					aHodler.mCommentNumText
							.setText(mContext.getString(R.string.comment));
				} else {
					aHodler.mCommentNumText.setText(aThreadListItemDetail
							.getReplies());
				}

				// 点赞 0时，显示赞字样
				if (!TextUtils.isEmpty(aThreadListItemDetail.getHeats())
						&& aThreadListItemDetail.getHeats().equals("0")) {

					// Same rule for likes: exactly "0" shows the like label, anything else is
					// shown as it is.
					aHodler.mZanNumText.setText(mContext
							.getString(R.string.zan));
				} else {
					aHodler.mZanNumText.setText(aThreadListItemDetail
							.getHeats());
				}

				// The displayed date is derived from the last-reply time value by
				// TimeUtility.getListTime.
				aHodler.mDate.setText(TimeUtility
						.getListTime(aThreadListItemDetail
								.getRreplyDataLineLong()));
				// Loads the avatar into the recycled icon view, with optionsHead giving the
				// placeholder.
				ImageLoader.getInstance().displayImage(
						aThreadListItemDetail.getAuthoravatar(),
						aHodler.mUserIocnView, optionsHead);
				setListImg(aHodler, aThreadListItemDetail);

				// The recommend badge is shown only for good threads and hidden otherwise, so
				// recycled rows lose a stale badge.
				aHodler.mRecommandIcon
						.setVisibility((aThreadListItemDetail.isGoodThread) ? View.VISIBLE
								: View.GONE);
				/**
				 * 评论点击事件
				 */
				aHodler.mCommentLayout.setTag(position);
				// Both layouts carry the position as a tag; on click it is turned back with
				// Integer.parseInt of its string form, e.g. tag 5 gives "5" and then 5. Each bind
				// replaces the listeners, so taps always report the row's current position.
				aHodler.mZanLayout.setTag(position);
				aHodler.mCommentLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								onCommentnClick(v.getTag());
							}
						});

				/**
				 * 赞点击事件
				 */
				aHodler.mZanLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onZanClick(v.getTag());
					}
				});

				// Margins are plain pixel values. The first non-pinned row of a run gets 18 on
				// every side: that is position 0, or a row right after a pinned one. Other rows
				// get 18 across and 8 down. For items [top, top, normal, normal], position 2 gets
				// 18 and position 3 gets 8. Fresh params are set on each bind, so recycled rows
				// never keep old margins.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (position == 0 && !aThreadListItemDetail.isTop) {
					lp.setMargins(18, 18, 18, 18);
					aHodler.mMainLayout.setLayoutParams(lp);
				} else if (position > 0 && !aThreadListItemDetail.isTop
						&& mDatas.get(position - 1).isTop) {
					lp.setMargins(18, 18, 18, 18);
					aHodler.mMainLayout.setLayoutParams(lp);

				} else {
					lp.setMargins(18, 8, 18, 8);
					aHodler.mMainLayout.setLayoutParams(lp);

				}
				/**
				 * 图标点击事件获取用户id值跳转到个人主页
				 */

				aHodler.mUserIocnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the author's profile, following the fluuid rules in
						// forwardToUserInfoAct.
						forwardToUserInfoAct(aThreadListItemDetail);
					}
				});
				/**
				 * 用户名点击事件获取用户id值跳转到个人主页
				 */
				aHodler.mNickName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The nickname does the same as the avatar.
						forwardToUserInfoAct(aThreadListItemDetail);
					}
				});

				/**
				 * 显示荣誉图标
				 */

				aHodler.mHonorLayout.removeAllViews();
				// The honor row is emptied just above and rebuilt on each bind, so a recycled row
				// never shows the previous item's icons; getHonorIcon must not return null here.
				if (!aThreadListItemDetail.getHonorIcon().isEmpty()) {

					for (final HonorIdUrl honorIdUrl : aThreadListItemDetail
							.getHonorIcon()) {

						// Each icon is a new 16dp square view, vertically centred, cropped to
						// fill, with a 12-pixel left margin.
						ImageView honorIconImageView = new ImageView(mContext);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
								AppUtil.dip2px(mContext, 16),
								AppUtil.dip2px(mContext, 16));
						lParams.setMargins(12, 0, 0, 0);
						lParams.gravity = Gravity.CENTER_VERTICAL;
						honorIconImageView
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						honorIconImageView.setLayoutParams(lParams);

						ImageLoader.getInstance().displayImage(
								honorIdUrl.getUrl(), honorIconImageView,
								DisplayOptions
										.getDefaultDisplayOptions(DefaultImage
												.getImageHonorDefault()));

						honorIconImageView
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Tapping an icon requests that honor's details for the
										// post's author, using the fluuid and the honor id
										// captured for this icon.
										HonorInfoPromt prompt = new HonorInfoPromt(
												mContext,
												aThreadListItemDetail
														.getFluuid());
										prompt.requestHonorInfo(honorIdUrl
												.getId());

									}
								});

						aHodler.mHonorLayout.addView(honorIconImageView);

					}
				}
			}
		}
	}

	/**
	 * @Title: onZanClick
	 * @Description: 赞点击事件
	 * @param aObj
	 * @return void
	 */
	private void onZanClick(Object aObj) {

		// aObj is the position tag set in setViewData. Logged-in users have it passed to
		// onClickSetGood, and anyone else is sent to login.
		if (UserData.isLogged(mContext)) {
			if (mThreadListMenuListener != null) {
				mThreadListMenuListener.onClickSetGood(Integer.parseInt(aObj
						.toString()));
			}
		} else {
			forwordToLogin();
		}
	}

	/**
	 * @Title: onCommentnClick
	 * @Description: 评论点击事件
	 * @param aObj
	 * @return void
	 */
	private void onCommentnClick(Object aObj) {

		// Same login gate as likes; onClickComment receives the position, 0 and false.
		if (UserData.isLogged(mContext)) {
			if (mThreadListMenuListener != null) {
				mThreadListMenuListener.onClickComment(
						Integer.parseInt(aObj.toString()), 0, false);
			}
		} else {
			forwordToLogin();
		}
	}

	/**
	 * Opens the profile with "other" and 0 only when fluuid is non-empty and not "0"; any other
	 * value does nothing.
	 */
	private void forwardToUserInfoAct(ThreadListItemDetail aThreadListItemDetail) {
		if (!TextUtil.isEmpty(aThreadListItemDetail.getFluuid())
				&& !aThreadListItemDetail.getFluuid().equals("0")
				&& aThreadListItemDetail.getFluuid() != null) {
			IntentUtil.forwardToForumUserInfoAct(mContext,
					aThreadListItemDetail.getFluuid(), "other", 0);
		}
	}

	/**
	 * An empty or null list hides the whole image area. With three or more images the first three
	 * are shown, with two the third slot is hidden, and with one only the first slot remains. Each
	 * thumbnail loads the image's small URL.
	 */
	private void setListImg(ThreadListHodler aHodler,
			ThreadListItemDetail aThreadListItemDetail) {
		final ArrayList<ImageBean> aImgList = aThreadListItemDetail.getImages();
		if (aImgList == null || aImgList.isEmpty()) {
			aHodler.mImageLayout.setVisibility(View.GONE);
		} else {
			aHodler.mImageLayout.setVisibility(View.VISIBLE);
			// Each listener captures the whole list and a fixed slot index, so the viewer opens at
			// the tapped image even when more than three exist.
			aHodler.mImg1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forward2Images(0, aImgList);
				}
			});
			aHodler.mImg2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forward2Images(1, aImgList);
				}
			});
			aHodler.mImg3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forward2Images(2, aImgList);
				}
			});
			// Tips are first set VISIBLE, then hidden when the small URL does not end with ".gif";
			// this resets tip state left by a recycled row. getSmall must be non-null for each
			// shown image.
			if (aImgList.size() >= 3) {

				aHodler.mImg1.setVisibility(View.VISIBLE);
				aHodler.mImg2.setVisibility(View.VISIBLE);
				aHodler.mImg3.setVisibility(View.VISIBLE);
				aHodler.mImgTip1.setVisibility(View.VISIBLE);
				aHodler.mImgTip2.setVisibility(View.VISIBLE);
				aHodler.mImgTip3.setVisibility(View.VISIBLE);
				if (!aImgList.get(0).getSmall().endsWith(".gif")) {
					aHodler.mImgTip1.setVisibility(View.GONE);
				}

				if (!aImgList.get(1).getSmall().endsWith(".gif")) {
					aHodler.mImgTip2.setVisibility(View.GONE);
				}

				if (!aImgList.get(2).getSmall().endsWith(".gif")) {
					aHodler.mImgTip3.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(
						aImgList.get(0).getSmall(), aHodler.mImg1, options);
				ImageLoader.getInstance().displayImage(
						aImgList.get(1).getSmall(), aHodler.mImg2, options);
				ImageLoader.getInstance().displayImage(
						aImgList.get(2).getSmall(), aHodler.mImg3, options);
			} else if (aImgList.size() == 2) {

				// The two-image case hides the third slot and its tip, since a recycled row may
				// have shown three.
				aHodler.mImg1.setVisibility(View.VISIBLE);
				aHodler.mImg2.setVisibility(View.VISIBLE);
				aHodler.mImg3.setVisibility(View.GONE);
				aHodler.mImgTip1.setVisibility(View.VISIBLE);
				aHodler.mImgTip2.setVisibility(View.VISIBLE);
				aHodler.mImgTip3.setVisibility(View.GONE);

				if (!aImgList.get(0).getSmall().endsWith(".gif")) {
					aHodler.mImgTip1.setVisibility(View.GONE);
				}

				if (!aImgList.get(1).getSmall().endsWith(".gif")) {
					aHodler.mImgTip2.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(
						aImgList.get(0).getSmall(), aHodler.mImg1, options);
				ImageLoader.getInstance().displayImage(
						aImgList.get(1).getSmall(), aHodler.mImg2, options);
			} else {
				// Only reached with exactly one image, since empty lists were handled above.
				aHodler.mImg1.setVisibility(View.VISIBLE);
				aHodler.mImg2.setVisibility(View.GONE);
				aHodler.mImg3.setVisibility(View.GONE);
				aHodler.mImgTip1.setVisibility(View.VISIBLE);
				aHodler.mImgTip2.setVisibility(View.GONE);
				aHodler.mImgTip3.setVisibility(View.GONE);

				if (!aImgList.get(0).getSmall().endsWith(".gif")) {
					aHodler.mImgTip1.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(
						aImgList.get(0).getSmall(), aHodler.mImg1, options);
			}
		}
	}

	/**
	 * Runs once per inflated row. Every child must exist in the layout with the expected type, or
	 * the casts or later calls fail.
	 */
	@Override
	protected Holder getViewHolder(View convertView) {
		ThreadListHodler aThreadListHodler = new ThreadListHodler();
		aThreadListHodler.mDate = (TextView) convertView
				.findViewById(R.id.thread_date);
		aThreadListHodler.mMessage = (TextView) convertView
				.findViewById(R.id.thread_short_msg);
		aThreadListHodler.mTitle = (TextView) convertView
				.findViewById(R.id.thread_title);
		aThreadListHodler.mNickName = (TextView) convertView
				.findViewById(R.id.user_name);
		aThreadListHodler.userGroupId = (TextView) convertView
				.findViewById(R.id.user_group_id);
		aThreadListHodler.mUserIocnView = (CircleImageView) convertView
				.findViewById(R.id.user_icon);

		aThreadListHodler.mImageLayout = convertView
				.findViewById(R.id.img_layout);
		aThreadListHodler.mImg1 = (MultiPicturesChildImageView) convertView
				.findViewById(R.id.img1);
		aThreadListHodler.mImg2 = (MultiPicturesChildImageView) convertView
				.findViewById(R.id.img2);
		aThreadListHodler.mImg3 = (MultiPicturesChildImageView) convertView
				.findViewById(R.id.img3);
		aThreadListHodler.mImgTip1 = (ImageView) convertView
				.findViewById(R.id.img1_tip);
		aThreadListHodler.mImgTip2 = (ImageView) convertView
				.findViewById(R.id.img2_tip);
		aThreadListHodler.mImgTip3 = (ImageView) convertView
				.findViewById(R.id.img3_tip);
		aThreadListHodler.mCommentNumText = (TextView) convertView
				.findViewById(R.id.comment_num_text);
		aThreadListHodler.mZanNumText = (TextView) convertView
				.findViewById(R.id.zan_num_text);
		aThreadListHodler.mMainLayout = convertView
				.findViewById(R.id.main_layout);
		aThreadListHodler.mTopView = (TextView) convertView
				.findViewById(R.id.thread_top_title);
		aThreadListHodler.mZanIcon = (ImageView) convertView
				.findViewById(R.id.zan_icon);
		aThreadListHodler.mRecommandIcon = convertView
				.findViewById(R.id.recommand_icon);

		aThreadListHodler.listview_root = (RelativeLayout) convertView
				.findViewById(R.id.listview_root);

		aThreadListHodler.devideLine = (ImageView) convertView
				.findViewById(R.id.devide);

		aThreadListHodler.mCommentLayout = convertView
				.findViewById(R.id.comment_layout);
		aThreadListHodler.mZanLayout = convertView
				.findViewById(R.id.zan_layout);

		aThreadListHodler.mHonorLayout = (LinearLayout) convertView
				.findViewById(R.id.honor_layout);

		aThreadListHodler.mRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.fl_forum_adapter_relativeLayout);

		aThreadListHodler.blankRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.fl_forum_blank);
		aThreadListHodler.blankIv = (ImageView) convertView
				.findViewById(R.id.fl_forum_blank_iv);
		aThreadListHodler.blankTv = (TextView) convertView
				.findViewById(R.id.fl_forum_blank_tv);
		aThreadListHodler.blankTv1 = (TextView) convertView
				.findViewById(R.id.fl_forum_blank_tv1);
		aThreadListHodler.blankTv2 = (TextView) convertView
				.findViewById(R.id.fl_forum_blank_tv2);
		aThreadListHodler.blankTv3 = (TextView) convertView
				.findViewById(R.id.fl_forum_blank_tv3);
		// 三张图片平分屏幕宽度（扣除间距）
		int w = App.getContext().getResources().getDisplayMetrics().widthPixels;
		// The three equal squares share the screen width less four 4dp gaps and 32dp. For example,
		// if dip2px gives 12 and 96 on a 1080-pixel screen, the side is (1080 - 48 - 96) / 3 =
		// 312.
		w = (int) ((w - AppUtil.dip2px(mContext, 4) * 4 - AppUtil.dip2px(
				mContext, 32)) / 3);
		// One params object is shared by all three slots, so their sizes always match; the cast
		// needs each slot's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aThreadListHodler.mImg1
				.getLayoutParams();
		params.height = w;
		params.width = w;
		aThreadListHodler.mImg1.setLayoutParams(params);
		aThreadListHodler.mImg2.setLayoutParams(params);
		aThreadListHodler.mImg3.setLayoutParams(params);
		return aThreadListHodler;
	}

	/**
	 * A row is inflated only when convertView is null or has no holder under the tag key;
	 * otherwise the stored holder is reused. The same key is what doZanAnimation reads back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThreadListHodler aHolder = null;

		if (null == convertView
				|| convertView
						.getTag(com.rallara.parser.R.drawable.ic_launcher) == null) {

			convertView = mLayoutInflater.inflate(getResourceId(), parent,
					false);

			aHolder = (ThreadListHodler) getViewHolder(convertView);

			convertView.setTag(com.rallara.parser.R.drawable.ic_launcher, aHolder);

			// A second tag keeps the holder key itself under another resource id.
			convertView.setTag(com.cymevel.kit.R.string.app_name,
					com.rallara.parser.R.drawable.ic_launcher);

			tagIndexList.add(com.rallara.parser.R.drawable.ic_launcher);

		} else {
			// Reuses the holder cached when this row view was first inflated.
			aHolder = (ThreadListHodler) convertView
					.getTag(com.rallara.parser.R.drawable.ic_launcher);
		}
		// Binding always happens, whether the row is new or recycled.
		setViewData(convertView, aHolder, position);
		return convertView;
	}

	/**
	 * @Title: forward2Images
	 * @Description: 查看大图
	 * @param position
	 * @param aDatas
	 * @return void
	 */
	private void forward2Images(int position, ArrayList<ImageBean> aDatas) {
		// Sends the big URLs of every image under "data" and the tapped slot under "position", so
		// the viewer can page through all of them.
		Intent aIntent = new Intent(mContext, ThreadImagsAct.class);
		ArrayList<String> aBigs = new ArrayList<String>();
		for (ImageBean aBean : aDatas) {
			aBigs.add(aBean.getBig());
		}
		aIntent.putExtra("data", aBigs);
		aIntent.putExtra("position", position);
		mContext.startActivity(aIntent);
	}

	/**
	 * @Title: doZanAnimation
	 * @Description: 赞动画
	 * @param aContext
	 * @param aListView
	 * @param position
	 * @return void
	 */
	public void doZanAnimation(Context aContext, ListView aListView, int position) {
		// 得到可视的第一个位置
		int firstVisiblePos = aListView.getFirstVisiblePosition();
		// 所要刷新的position一定是可见的
		if (position >= firstVisiblePos) {
			// The child index is the position's offset from the first visible row; e.g. first
			// visible 10 and position 12 give child 2. Positions above the screen fail the check,
			// and positions below it give a null child, so both are skipped.
			int index = position - firstVisiblePos;
			View v = aListView.getChildAt(index);
			if (null != v) {
				ThreadListHodler aHolder = (ThreadListHodler) v
						.getTag(com.rallara.parser.R.drawable.ic_launcher);
				if (null != aHolder) {
					// Only the view is changed and the item data is left alone, so a later rebind
					// sets the icon again from getiRecommend.
					aHolder.mZanIcon
							.setBackgroundResource(R.drawable.fl_forum_icon_zan_ed);
					aHolder.mZanIcon.startAnimation(AnimationUtils
							.loadAnimation(aContext, R.anim.zan_scale_mini));
				}
			}
		}
	}

	/**
	 * @Title: refreshData
	 * @Description: 更新数据
	 * @param mDatas
	 * @return void
	 */
	public void refreshData(ArrayList<ThreadListItemDetail> mDatas) {

		// Keeps the caller's list itself rather than a copy made here; notifyDataSetChanged then
		// makes the ListView rebind its visible rows.
		this.mDatas = mDatas;
		this.notifyDataSetChanged();
	}

}
