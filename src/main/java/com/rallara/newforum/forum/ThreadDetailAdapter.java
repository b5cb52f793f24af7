/*
 * Binds the rows of a forum thread's reply list. getViewHolder looks up a row's views once, and
 * setViewData fills them on each bind. A row flagged blank shows a placeholder panel instead of
 * the reply card. Otherwise setViewData fills the author, floor label, body, first image, quote
 * and honor icons, then calls setReplyData to inflate one nested line per comment. Comment and
 * reply taps go to the ThreadListMenuListener as a row position plus a comment index. Author,
 * image, "see more" and honor taps start activities or requests directly. Because rows are
 * recycled, every optional view is set to visible or gone, and the dynamic containers are emptied
 * before they are refilled.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.menu.usercenter.UserInfoActWithTitle;
import com.rallara.modle.HonorIdUrl;
import com.rallara.modle.HonorInfoPromt;
import com.rallara.modle.MessageItem;
import com.rallara.modle.ThreadDetailCommentItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.DefaultImage;
import com.rallara.util.DisplayOptions;
import com.rallara.util.DisplayUserTitleDetail;
import com.rallara.util.StringUtils;
import com.rallara.util.TimeUtility;
import com.rallara.view.MultiPicturesChildImageView;
import com.library.ui.adapter.BaseAdapter;
import com.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

public class ThreadDetailAdapter extends BaseAdapter<ThreadListItemDetail>{
	/**
	 * Gets the reply and comment taps: the review button reports (row, 0, false), and a nested
	 * comment line reports (row, comment index, true).
	 */
	private ThreadListMenuListener mThreadListMenuListener;
	private DisplayImageOptions optionsHead;
    /**
     * Chooses the placeholder text for blank rows: the author-only text with no tap target when
     * true, or the reply prompt with a clickable line when false.
     */
    private boolean isOnlyLz = false;
    /**
     * May be null; the blank row's click handler checks for that before calling it.
     */
    private BlankOnClickListener mBlankOnClickListener;
    
	/**
	 * The inherited options field is set up for post images, and optionsHead for avatars, each
	 * with its own default drawable.
	 */
	public ThreadDetailAdapter(Context context,
			ArrayList<ThreadListItemDetail> mDatas,ThreadListMenuListener aThreadListMenuListener,ListView aListView) {
		super(context, mDatas);
		this.options = DisplayOptions
				.getDefaultDisplayOptions(DefaultImage.getImageDefault1());
		this.optionsHead = DisplayOptions
				.getDefaultDisplayOptions(DefaultImage.getImageDefaultHead());
		mThreadListMenuListener = aThreadListMenuListener;
	}
	
	public void setBlankOnClickListener(
			BlankOnClickListener aBlankOnClickListener) {
		mBlankOnClickListener = aBlankOnClickListener;
	}

	public void setOnlyLz(boolean aIsOnlyLz) {
		isOnlyLz = aIsOnlyLz;
	}

	/**
	 * Caches the views of a row layout so binding avoids repeated findViewById calls; one instance
	 * is attached to each recycled row.
	 */
	public static class ThreadDetailHodler implements Holder {

		public TextView mDate;

		public TextView mMessage;

		public TextView mNickName;

		public TextView mQuoteText;

		public CircleImageView mCircleImageView;
		
		public MultiPicturesChildImageView mImageView;

		public ImageView mTipImageView;

		public View mQuoteLayout;
		
		public RelativeLayout mRelativeLayout;
		
		public RelativeLayout blankRelativeLayout;
		
		public ImageView blankIv;
		
		public TextView blankTv;
		
		public TextView blankTv1;
		
		public TextView blankTv2;
		
		public TextView blankTv3;

		public TextView mQuoteUser;

		public ImageView mWriter;

		public TextView userLevel;
		
		public TextView userGroudId;

		public TextView mSeeMoreRepText;

		public ImageView mReviewBtn;

		public ImageView mDevider;

		public LinearLayout replyList;
		
		public LinearLayout mHonorLayout;

	}
	
	@Override
	protected int getResourceId() {
		// Layout the base adapter inflates for each row; getViewHolder expects every id it looks
		// up to exist in it.
		return R.layout.fl_forum_thread_detail_list_item_layout;
	}

	/**
	 * The viewer gets position - 1, so the single caller's argument of 1 opens the image list at
	 * index 0.
	 */
	private void forward2Images (int position, ArrayList<String> aDatas){
		
		Intent aIntent = new Intent (mContext, ThreadImagsAct.class);
		aIntent.putExtra("data",aDatas);
		aIntent.putExtra("position", position-1);
		mContext.startActivity(aIntent);
	}

	@Override
	protected void setViewData(View convertView, Holder holder, final int position) {
		  
		  final ThreadListItemDetail aThreadListItemDetail = mDatas.get(position);
          final  ThreadDetailHodler aHodler = (ThreadDetailHodler) holder;
          
          // The blank and normal panels are toggled as a pair, so a recycled view never shows
          // both.
          if (aThreadListItemDetail.isBlank) {
        	  aHodler.mRelativeLayout.setVisibility(View.GONE);
        	  aHodler.blankRelativeLayout.setVisibility(View.VISIBLE);
  			  aHodler.blankIv.setImageResource(R.drawable.fl_forum_other_null);
  			  // In author-only mode blankTv1 is hidden, so the click listener it may still hold
  			  // from an earlier bind cannot be reached.
  			  if (isOnlyLz) {
  				aHodler.blankTv.setText(R.string.blank_lz);
  				aHodler.blankTv1.setVisibility(View.GONE);
			  } else {
				 aHodler.blankTv.setText(R.string.blank_reply);
				 aHodler.blankTv1.setText(R.string.blank_reply_onclick);
	  			 aHodler.blankTv1.setVisibility(View.VISIBLE);
	  			 aHodler.blankTv1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mBlankOnClickListener != null) {
							mBlankOnClickListener.onClick();
						}
					}
				});
			  }
              
          } else {
        	  aHodler.mRelativeLayout.setVisibility(View.VISIBLE);
        	  aHodler.blankRelativeLayout.setVisibility(View.GONE);
              aHodler.mNickName.setText(aThreadListItemDetail.getAuthor());
              String listTime = TimeUtility.getListTime(aThreadListItemDetail.getDataLineLong());
              // The label is the row position plus 2, followed by the localized time, so position
              // 0 reads "2楼" and position 3 reads "5楼".
              aHodler.mDate.setText(position + 2 +"楼" + "  " + listTime);
              aHodler.mMessage.setText(aThreadListItemDetail.getSpannableString());
              // LinkMovementMethod makes the clickable spans in the prebuilt SpannableString
              // respond to taps.
              aHodler.mMessage.setMovementMethod(LinkMovementMethod.getInstance());
              ImageLoader.getInstance().displayImage(aThreadListItemDetail.getAuthoravatar(),
                      aHodler.mCircleImageView, optionsHead);
              aHodler.mWriter.setVisibility(aThreadListItemDetail.isLouzhu()? View.VISIBLE : View.GONE);
              DisplayUserTitleDetail.setLevelWithGroudId(aHodler.userLevel,aHodler.userGroudId,aThreadListItemDetail);
              // Only the first image is shown and checked; the tip icon appears when that URL ends
              // in ".gif".
              if (aThreadListItemDetail.isHaveImg()) {
            	  if(aThreadListItemDetail.mImages.get(0).endsWith(".gif")){
            		  aHodler.mTipImageView.setVisibility(View.VISIBLE);
            	  }else{
            		  aHodler.mTipImageView.setVisibility(View.GONE);
            	  }
                  aHodler.mImageView.setVisibility(View.VISIBLE);
                  ImageLoader.getInstance().displayImage(aThreadListItemDetail.mImages.get(0),
                          aHodler.mImageView, options);
              } else {
            	  aHodler.mTipImageView.setVisibility(View.GONE);
                  aHodler.mImageView.setVisibility(View.GONE);
              }
              // The listener is attached even when the image view is gone; it opens the viewer
              // over the row's full image list.
              aHodler.mImageView.setOnClickListener(new OnClickListener() {
            	  @Override
            	  public void onClick(View arg0) {
            		  forward2Images(1,aThreadListItemDetail.mImages);
            	  }
              });
              if(aThreadListItemDetail.isQuote()) {
                  aHodler.mQuoteLayout.setVisibility(View.VISIBLE);
                  aHodler.mQuoteUser.setText(aThreadListItemDetail.getQuoteUser());
                  aHodler.mQuoteText.setText(aThreadListItemDetail.getQuoteContent());
                  aHodler.mQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
              } else {
                  aHodler.mQuoteLayout.setVisibility(View.GONE);
              }
              // The row position is stored as the button's tag and parsed back when it is clicked
              // and again just below for setReplyData, so that value matches the position of this
              // bind.
              aHodler.mReviewBtn.setTag(position);
              aHodler.mReviewBtn.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View arg0) {
                      // Logged-out users are sent to login instead of the comment callback.
                      if(UserData.isLogged(mContext)) {
                          mThreadListMenuListener.onClickComment(Integer.parseInt(arg0.getTag().toString()), 0, false);
                      } else {
                          forwordToLogin();
                      }
                  }
              });
              // With no comments, both the list and the "see more" text are hidden here, and
              // setReplyData may then show the text again from the remaining-count field.
              if(aThreadListItemDetail.getCommentList().size()>0)
              {
            	  aHodler.replyList.setVisibility(View.VISIBLE);
              }else{
            	  aHodler.replyList.setVisibility(View.GONE);
            	  aHodler.mSeeMoreRepText.setVisibility(View.GONE);
              }
              setReplyData(aHodler, aThreadListItemDetail,Integer.parseInt(aHodler.mReviewBtn.getTag().toString()));
              aHodler.mSeeMoreRepText.setOnClickListener(new OnClickListener() {
      			
      			@Override
      			public void onClick(View v) {
      				// Opens the comment detail screen for this reply, identified only by its pid,
      				// with from fixed to "0".
      				MessageItem aMessageItem = new MessageItem();
      				aMessageItem.pid = aThreadListItemDetail.getPid();
      				aMessageItem.from = "0";
      				Intent aIntent = new Intent(mContext, CommentDetailAct.class);
      				aIntent.putExtra("messageItem", aMessageItem);
      				mContext.startActivity(aIntent);
      			}
      		});
              aHodler.mCircleImageView.setOnClickListener(new OnClickListener() {
      			@Override
      			public void onClick(View v) {
      				// An empty uid or "0" means there is no user profile to open, so the tap does
      				// nothing.
      				if (TextUtil.isEmpty(aThreadListItemDetail.getFluuid()) || aThreadListItemDetail.getFluuid().equals("0")) {
  					  return;
  				  }
      				Intent aIntent = new Intent(mContext, UserInfoActWithTitle.class);
      				aIntent.putExtra("fluid", aThreadListItemDetail.getFluuid());
      				aIntent.putExtra("forum", "other");
      				if (aThreadListItemDetail.getFluuid() != null) {
      				  mContext.startActivity(aIntent);
      				}

      			}
      		});
              // Same profile-opening rule as the avatar, so the name and the avatar lead to the
              // same screen.
              aHodler.mNickName.setOnClickListener(new OnClickListener() {
      			@Override
			  public void onClick(View v) {
			  	if (TextUtil.isEmpty(aThreadListItemDetail.getFluuid()) || aThreadListItemDetail.getFluuid().equals("0")) {
					  return;
			  	}
      			Intent aIntent = new Intent(mContext, UserInfoActWithTitle.class);
      			aIntent.putExtra("fluid", aThreadListItemDetail.getFluuid());
      			aIntent.putExtra("forum", "other");
      			if (aThreadListItemDetail.getFluuid() != null) {
      			  mContext.startActivity(aIntent);
      			}

      		}
    	});

            // Cleared on every bind; without it a recycled row would add new icons after the old
            // ones.
            aHodler.mHonorLayout.removeAllViews();
            if(!aThreadListItemDetail.getHonorIcon().isEmpty()){
            	for(final HonorIdUrl honorIdUrl: aThreadListItemDetail.getHonorIcon()){
            		ImageView honorIconImageView = new ImageView(mContext);
            		// Each icon is 16dp square; the 12 left margin is passed to setMargins, which
            		// takes raw pixels, so it does not scale with density.
            		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
            				AppUtil.dip2px(mContext, 16), AppUtil.dip2px(mContext, 16));
            		lParams.setMargins(12, 0, 0, 0);
            		lParams.gravity = Gravity.CENTER_VERTICAL;
            		honorIconImageView.setScaleType(ScaleType.CENTER_CROP);
					honorIconImageView.setLayoutParams(lParams);
					ImageLoader.getInstance().displayImage(honorIdUrl.getUrl(),
							honorIconImageView, DisplayOptions.getDefaultDisplayOptions(DefaultImage.getImageHonorDefault()));
					honorIconImageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Asks for details of the tapped honor id for this author;
							// HonorInfoPromt is built with the context and the author's uid.
							new HonorInfoPromt(mContext, aThreadListItemDetail.getFluuid()).requestHonorInfo(honorIdUrl.getId());
						}
					});
            		aHodler.mHonorLayout.addView(honorIconImageView);
            	}
            }
          }
	}
	
    /**
     * Fills replyList with one inflated line per comment and sets the "see more" text and the
     * divider. The position is the adapter row, passed on to comment-tap callbacks.
     */
    private void setReplyData(ThreadDetailHodler aHolder, ThreadListItemDetail aThreadListItemDetail, final int position) {
        int size = aThreadListItemDetail.getCommentList().size();
        aHolder.replyList.removeAllViews();
        // "0" hides the "see more" text and any other non-empty count shows it with the count
        // filled in; an empty or null count matches neither branch and leaves visibility
        // unchanged.
        if(!TextUtils.isEmpty(aThreadListItemDetail.getCommentLastCount())
                && aThreadListItemDetail.getCommentLastCount().equals("0")) {
            aHolder.mSeeMoreRepText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(aThreadListItemDetail.getCommentLastCount())
                && !aThreadListItemDetail.getCommentLastCount().equals("0")) {
            aHolder.mSeeMoreRepText.setVisibility(View.VISIBLE);
            aHolder.mSeeMoreRepText.setText(
                    String.format(mContext.getString(R.string.see_more_reply_cnt), aThreadListItemDetail.getCommentLastCount()));
        }
        // INVISIBLE rather than GONE keeps the divider's space on the first row, so its layout
        // height stays the same as other rows.
        if(position == 0) {
            aHolder.mDevider.setVisibility(View.INVISIBLE);
        } else {
            aHolder.mDevider.setVisibility(View.VISIBLE);
        }
        // A new child view is inflated for each comment on every bind, since the container was
        // emptied above; nothing is reused between binds.
        for (int i = 0; i < size; i++) {
            final ThreadDetailCommentItem aThreadDetailCommentItem = (ThreadDetailCommentItem) aThreadListItemDetail.getCommentList().get(i);
            View childLay = View.inflate(mContext,R.layout.fl_forum_thread_detail_reply_item_lay, null);
            final ReplyViewHolder holder = getReplyViewHolder(childLay);
            // The text is built as author, an optional " 楼主" marker, ":", comment, two spaces and
            // date, and the span offsets below index into this string.
            StringBuilder buider = new StringBuilder();
            buider.append(aThreadDetailCommentItem.getAuthor());
            if(aThreadDetailCommentItem.getIslouzhu().equals("1")) {
                buider.append(" 楼主");
            }
            buider.append(":");
            buider.append(aThreadDetailCommentItem.getComment());
            buider.append("  ");
            buider.append(aThreadDetailCommentItem.getNormalDateline());
            int color1 = mContext.getResources().getColor(R.color.color_3466b1);
            int color2 = mContext.getResources().getColor(R.color.color_a4a8ac);
            // For a non-author "Ann" with comment "hi": text "Ann:hi  date", end1 = 4 colors
            // "Ann:" with color1, and start2 = 3 + 1 + 2 = 6 colors from the two spaces to the end
            // with color2.
            int end1 = aThreadDetailCommentItem.getAuthor().length() + 1;
            int start2 = aThreadDetailCommentItem.getAuthor().length() + 1 + aThreadDetailCommentItem.getComment().length();
            SpannableString titleString;
            // The two calls differ only in the final flag, which is true when the comment's author
            // flag is "1"; how that flag changes the spans is decided inside
            // StringUtils.getSpannableStyle.
            if (aThreadDetailCommentItem.getIslouzhu().equals("1")) {
                titleString = StringUtils.getSpannableStyle(color1, buider.toString(), 0, end1, color2, start2, buider.toString().length(), true);
            } else {
                titleString = StringUtils.getSpannableStyle(color1, buider.toString(), 0, end1, color2, start2, buider.toString().length(), false);
            }
            holder.titleTextView.setText(titleString);
            holder.titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            aHolder.replyList.addView(childLay);
            // The click handler reports the row position and the comment's index from indexOf,
            // found at click time in the row's list.
            final ThreadListItemDetail aItemDetail = aThreadListItemDetail;
            holder.titleTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mThreadListMenuListener.onClickComment(position, aItemDetail.getCommentList().indexOf(aThreadDetailCommentItem), true);
                }
            });
        }

    }

	/**
	 * Called once per newly inflated row; the casts rely on the layout's widget types for these
	 * ids.
	 */
	@Override
	protected Holder getViewHolder(View convertView) {
		ThreadDetailHodler aThreadListHodler = new ThreadDetailHodler();
		aThreadListHodler.mDate = (TextView) convertView.findViewById(R.id.thread_date);
		aThreadListHodler.mMessage = (TextView) convertView.findViewById(R.id.thread_short_msg);
		aThreadListHodler.mNickName = (TextView) convertView.findViewById(R.id.user_name);
		aThreadListHodler.mCircleImageView = (CircleImageView) convertView.findViewById(R.id.user_icon);
		aThreadListHodler.mWriter= (ImageView) convertView.findViewById(R.id.write_user);
		aThreadListHodler.userLevel = (TextView) convertView.findViewById(R.id.user_level);
		aThreadListHodler.userGroudId = (TextView) convertView.findViewById(R.id.user_group_id);
		aThreadListHodler.mQuoteText= (TextView) convertView.findViewById(R.id.thread_quote_text);
		aThreadListHodler.mQuoteLayout= convertView.findViewById(R.id.thread_quote_layout);
		aThreadListHodler.mQuoteUser= (TextView) convertView.findViewById(R.id.thread_quote_user);
		aThreadListHodler.mSeeMoreRepText = (TextView) convertView.findViewById(R.id.fl_forum_see_more_replies);
		aThreadListHodler.mReviewBtn = (ImageView)convertView.findViewById(R.id.Review_btn);
		aThreadListHodler.mDevider = (ImageView) convertView.findViewById(R.id.devider);
		aThreadListHodler.replyList = (LinearLayout) convertView.findViewById(R.id.fl_forum_reply_item_lay);
		aThreadListHodler.mImageView = (MultiPicturesChildImageView)convertView.findViewById(R.id.img);
		aThreadListHodler.mTipImageView = (ImageView)convertView.findViewById(R.id.img_tip);
		aThreadListHodler.mHonorLayout = (LinearLayout)convertView.findViewById(R.id.honor_layout);
		aThreadListHodler.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.fl_forum_adapter_relativeLayout);
		
		aThreadListHodler.blankRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.fl_forum_blank);
		aThreadListHodler.blankIv = (ImageView) convertView.findViewById(R.id.fl_forum_blank_iv);
		aThreadListHodler.blankTv = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv);
		aThreadListHodler.blankTv1 = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv1);
		aThreadListHodler.blankTv2 = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv2);
		aThreadListHodler.blankTv3 = (TextView) convertView.findViewById(R.id.fl_forum_blank_tv3);
		
		return aThreadListHodler;
	}

    /**
     * Holds the single text view of an inflated comment line.
     */
    public static class ReplyViewHolder implements Holder{
        public TextView titleTextView;
    }

    /**
     * Used once for each comment line inflated in setReplyData; the holder is not stored on the
     * view, so no lookup is reused.
     */
    private ReplyViewHolder getReplyViewHolder(View convertView) {
        ReplyViewHolder aHolder = new ReplyViewHolder();
        aHolder.titleTextView = (TextView) convertView.findViewById(R.id.comment_content);
        return aHolder;
    }

}
