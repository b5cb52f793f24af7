/*
 * Shows one image together with a small delete button, inflated from a layout and placed inside
 * this relative layout, so a thumbnail can be marked for removal. The delete button starts hidden;
 * showDel and reusmeDel switch it on and off, and isShowDel reads its state. setOnDelListener
 * passes taps on the button on as taps on the whole view. The image comes from a resource id, or
 * from a URL loaded through the Universal Image Loader singleton.
 */
package com.rallara.newforum.forum;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DelImageView extends RelativeLayout {
    private ImageView mImageView;
    private ImageView mDelBtn;

    public DelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDelView(context);
    }

    private void addDelView(Context context) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root, and the
        // view is then added as a child below.
        View view = LayoutInflater.from(context).inflate(R.layout.fl_forum_del_img_layout, null);
        mImageView = (ImageView) view.findViewById(R.id.img);
        mDelBtn = (ImageView) view.findViewById(R.id.del_btn);
        mDelBtn.setVisibility(GONE);
        addView(view);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setImageResource(String url) {
        Log.d("img_url", url);
        ImageLoader.getInstance().displayImage(url, mImageView);
    }

    public void setDelLayoutParams(LinearLayout.LayoutParams params) {
        super.setLayoutParams(params);
        // LayoutParams here resolves to RelativeLayout.LayoutParams, so the cast works only if the
        // image's parent in the inflated layout is a RelativeLayout.
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        // Only width and height are copied to the inner image, so the picture takes the same size
        // as this view; margins and weight from params apply only to this view.
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        mImageView.setLayoutParams(layoutParams);
        requestLayout();
    }

    public void clearImage() {
        mImageView.setImageBitmap(null);
    }

    public void showDel() {
        mDelBtn.setVisibility(VISIBLE);
    }

    public boolean isShowDel() {
        return mDelBtn.getVisibility() == VISIBLE;
    }

    public void reusmeDel() {
        mDelBtn.setVisibility(GONE);
    }

    public void setOnDelListener(final OnClickListener listener) {
        mDelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener receives this wrapper rather than the inner button.
                listener.onClick(DelImageView.this);
            }
        });
    }

}
