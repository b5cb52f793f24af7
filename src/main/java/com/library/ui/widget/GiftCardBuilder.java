/*
 * Shows a dialog card for the gift record stored for one package name, using an icon drawable
 * supplied by the caller. initData looks the gift up in PreInstallGiftDb and, if found, fills the
 * title, gift info and description from HTML text. The launch button starts the package and, when
 * App.isAccelerate is set, clears memory and toasts the result. The other button opens the gift's
 * detail screen and closes the card. As in the other builders, show, globalShow or
 * cancelableAndShow must create the dialog before dismiss has any effect.
 */
package com.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.db.PreInstallGift;
import com.rallara.db.PreInstallGiftDb;
import com.rallara.gamecenter.R;
import com.rallara.util.IntentUtil;
import com.rallara.util.SDCardUtil;
import com.rallara.util.ViewUtil;
import com.library.app.AccelerateToast;
import com.library.app.App;
import com.library.download.SoftHandler;
import com.library.ui.core.internal.ViewCallBack;

public class GiftCardBuilder implements View.OnClickListener {

	public View mView;
	public ImageView headImageView;
	public TextView mTitleText;
	public TextView mSizeTextView;
	public TextView mDescTextView;
	public RelativeLayout mAnotherLay;
	public RelativeLayout mInstallLay;
	public Dialog alertDialog;
	private PreInstallGift gift;
	private App instance;
	public Context mContext;
	private Drawable iconDrawable;
	public String mPackageName ;
	private PreInstallGiftDb preGiftDb;

	/**
	 * Opens the gift database helper here, but reads nothing until initData runs.
	 */
	public GiftCardBuilder(Context context, String packageName,Drawable iconDrawable) {
		this.mContext = context;
		this.mPackageName = packageName;
		this.iconDrawable = iconDrawable;
		instance = App.getContext();
		preGiftDb = new PreInstallGiftDb(mContext);
		initUI();
	}

	protected void initUI() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.gift_card_resource_alter_view, null);
		headImageView = (ImageView) mView.findViewById(R.id.game_icon);
		mTitleText = (TextView) mView.findViewById(R.id.game_name);
		mSizeTextView = (TextView) mView.findViewById(R.id.game_info_size);
		mDescTextView = (TextView) mView.findViewById(R.id.game_desc);
		headImageView.setOnClickListener(this);
		mTitleText.setOnClickListener(this);
		mSizeTextView.setOnClickListener(this);
		mDescTextView.setOnClickListener(this);
		mAnotherLay = (RelativeLayout) mView.findViewById(R.id.game_alert_builder_annother);
		mInstallLay = (RelativeLayout) mView.findViewById(R.id.game_alert_builder_cancellay);
		mAnotherLay.setOnClickListener(this);
		mInstallLay.setOnClickListener(this);
	}

	/**
	 * If no gift is stored for the package, the views keep their layout defaults, and the detail
	 * button then only closes the card.
	 */
	public void initData() {
		gift = preGiftDb.getGift(mPackageName);
		if(gift!= null){
			loadData();
		}
	}

	/**
	 * Requires a non-null gift; it is called only from initData after the null check.
	 */
	private void loadData(){
		headImageView.setBackgroundDrawable(iconDrawable);
		mTitleText.setText(Html.fromHtml(gift.getSubject()));
		int color = mContext.getResources().getColor(R.color.color_8dc63f);
		// The HTML is turned into plain text so character positions can be counted. The span
		// colours the text from index 6 to the end, so a 10-character string has its last 4
		// characters coloured.
		String numString = Html.fromHtml(gift.getGiftInfo()).toString();
		mSizeTextView.setText(ViewUtil.getSpannableStyle(color, numString,6, numString.length()));
		mDescTextView.setText(Html.fromHtml(gift.getDescription()));
	}
	
	public void show() {
		initAlert(mView);
		alertDialog.setCanceledOnTouchOutside(true);
	}

	public void initAlert(View v) {
		// Each call builds and shows a new Dialog and replaces the reference, so dismiss only
		// reaches the most recent one.
		alertDialog = new Dialog(mContext, R.style.myDialog);
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
		alertDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void globalShow() {
		initGlobalAlert(mView);
	}
	
	/**
	 * Uses the system alert window type with a width of screen width minus 66 px; any exception is
	 * printed and swallowed.
	 */
	public void initGlobalAlert(View v) {
		try {
			alertDialog = new Dialog(mContext);
			Window window = alertDialog.getWindow();
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertDialog.show();
			window.setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			window.setLayout(metrics.widthPixels-66, ViewGroup.LayoutParams.WRAP_CONTENT);
			alertDialog.setContentView(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dialog getDialog() {
		return alertDialog;
	}

	public void cancelableAndShow() {
		initAlert(mView);
		alertDialog.setCancelable(false);
	}

	public void dismiss() {
		if (alertDialog != null)
			alertDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_alert_builder_annother://启动
			SoftHandler.startUp(mContext, mPackageName);
			// The memory clear and toast run only when the App instance was available at
			// construction and acceleration is turned on.
			if(instance!= null ){
				if(App.isAccelerate){
					String mToastMsg  =SDCardUtil.getInstance().doClearMemory(mContext);//清除内存
					AccelerateToast.getToast().show(mToastMsg);
				}
			}
			break;
		case R.id.game_alert_builder_cancellay:
			if(gift !=null ){
				ViewCallBack.instatnce.setIsMainAlive(false);
				IntentUtil.forwardQianghaoDetailActivity(mContext, gift.getQid(), String.valueOf(5014));
			}
			// The card closes whether or not a gift was found.
			dismiss();
			break;
		default:
			break;
		}
	}

}
