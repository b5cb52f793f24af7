/*
 * Shows one user honor in a dialog with its name, description, validity line and image. The
 * constructor inflates the layout and looks up its views. Callers then call initData, setTitle and
 * setCloseButtonListener, and finally show or cancelableAndShow, which create the Dialog only if
 * the hosting Activity is not finishing. dismiss closes that dialog if one exists. Once the image
 * loads, it is cropped to a size derived from the screen width.
 */
package com.rallara.newforum.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.modle.UserHonor;
import com.rallara.util.DisplayOptions;
import com.rallara.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.text.TextUtil;

public class UserHonorBuilder {

    public DisplayImageOptions options;

    public Context mContext;
    public View mView;
    public TextView mHonorName;
    public TextView mHonorDesc;
    public ImageView mDevideImg;
    public TextView mHonorDateLine;
    public TextView mBuilderTitle;
    public ImageView mHonorImg;
    public ImageView mCloseBt;


    public Dialog alertDialog;

    public UserHonorBuilder(Context context) {
        mContext = context;
        initUI();
        // These options are set after initUI, so the views exist before any image load can use
        // them.
        options = DisplayOptions.getDefaultDisplayOptions(R.drawable.fl_forum_default_1);
    }

    protected void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_showhonor_alter_builder_lay, null);
        mHonorName = (TextView) mView.findViewById(R.id.honor_tag);
        mHonorDesc = (TextView) mView.findViewById(R.id.honor_describe);
        mHonorDateLine = (TextView) mView.findViewById(R.id.honor_dateline);
        mBuilderTitle = (TextView) mView.findViewById(R.id.honor_name);
        mHonorImg = (ImageView) mView.findViewById(R.id.honor_image);
        mDevideImg = (ImageView) mView.findViewById(R.id.bottom_devide_line);
        mCloseBt = (ImageView) mView.findViewById(R.id.close_bt);

    }

    public void initData(final UserHonor aUserHonor) {
        mHonorName.setText(aUserHonor.honorname);
        mHonorDesc.setText(aUserHonor.honordescription);

        // The validity value is inserted into the user_honor_dateline format. Characters from
        // index 4 to the end of the result are then colored with color_ff5858.
        String validityString = String.format(mContext.getString(R.string.user_honor_dateline), aUserHonor.validity);
        mHonorDateLine.setText(StringUtils.getSpannableString(validityString, mContext.getResources().getColor(R.color.color_ff5858), 4,
                validityString.length()));
        ImageLoader.getInstance().displayImage(aUserHonor.honorurl, mHonorImg, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setScaledData((ImageView) view, loadedImage);
            }
        });
        // A validity of "0" hides the divider and the date line. Empty, null or any other value
        // leaves them as laid out.
        if (!TextUtil.isEmpty(aUserHonor.validity))
            if (aUserHonor.validity.equals("0")) {
                mDevideImg.setVisibility(View.GONE);
                mHonorDateLine.setVisibility(View.GONE);
            }
    }

    /** Crops the loaded image to the dialog width at a 480:210 ratio. */
    private void setScaledData(ImageView imageView, Bitmap loadedImage) {
        // With a 1080-pixel screen width and 64dp equal to 192 pixels, maxWidth is 888 and
        // maxHeight is 888*210/480 = 388, after integer division.
        int maxWidth = AppUtil.getWidth(mContext) - AppUtil.dip2px(mContext, 64);
        int temp = 210;
        int tw = 480;
        int maxHeight = maxWidth * temp / tw;
        try {
            // If scaling fails, the view keeps whatever the loader already displayed.
            imageView.setImageBitmap(BitmapScale.createScaledBitmap(loadedImage, maxWidth, maxHeight, BitmapScale.ScalingLogic.CROP));
        } catch (Exception e) {
        }
    }

    /**
     * A null listener is ignored. Returning this lets calls be chained.
     */
    public UserHonorBuilder setCloseButtonListener(View.OnClickListener onClickListener) {
        if (mCloseBt != null) {
            if (onClickListener != null)
                mCloseBt.setOnClickListener(onClickListener);
        }
        return this;
    }

    public void setTitle(final String aTitle) {
        mBuilderTitle.setText(aTitle);
    }

    /**
     * show
     */
    public void show() {
        // A touch outside the dialog closes it, unlike cancelableAndShow.
        initAlert(mView);
        if (alertDialog != null)
            alertDialog.setCanceledOnTouchOutside(true);
    }

    public void initAlert(View view) {
        // mContext must be an Activity. If that Activity is finishing, no dialog is created and
        // alertDialog keeps its previous value, which is null if none was ever shown.
        if (!((Activity) mContext).isFinishing()) {
            alertDialog = new Dialog(mContext, R.style.giftDialog);
            alertDialog.show();
            // The window background and content are set after show, on the dialog that is already
            // visible.
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // The content is 96 pixels narrower than the screen, so 1080 pixels gives 984, and its
            // height wraps the content.
            alertDialog.setContentView(view, new ViewGroup.LayoutParams(width - 96, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * cancelable and show
     */
    public void cancelableAndShow() {
        // setCancelable(false) keeps both the back key and outside touches from closing it, so
        // only the close button's listener or dismiss can close it.
        initAlert(mView);
        if (alertDialog != null)
            alertDialog.setCancelable(false);
    }

    /**
     * dismiss
     */
    public void dismiss() {
        // Does nothing when no dialog was ever created.
        if (alertDialog != null)
            alertDialog.dismiss();
    }

}
