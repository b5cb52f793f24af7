/*
 * Builds a delete-confirmation dialog the same way as the general alert. initUI inflates one
 * layout and hides all five buttons, the chained setters show and label the views they touch and
 * attach click listeners, and a show method wraps the view in a new Dialog. There are two button
 * sets, a top row of ok, cancel and center buttons and a bottom pair. Each set has its own text,
 * color and listener setters. The title and message are made visible by their setters rather than
 * by initUI.
 */
package com.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.gamecenter.R;

/**
 * 删除时提示对话框
 *
 */
public class DeleteAlterBuilder {

    /**
     * Used for inflation, color lookups and creating the Dialog.
     */
    public Context mContext;
    /**
     * Null until a show method runs; each show call replaces it with a new Dialog.
     */
    public Dialog alertDialog;

    public TextView mTitleText;
    public TextView mMessageText;
    public View mView;

    public Button mOkButton;
    public Button mCancelButton;
    public Button mCenterButton;

    /**
     * The bottom-row pair, handled separately from mOkButton and mCancelButton and set up by the
     * Bt-prefixed setters.
     */
    public Button mBtOkButton;
    public Button mBtCancelButton;


    public DeleteAlterBuilder(Context context) {
        this.mContext = context;
        initUI();
    }

    /**
     * All five buttons are hidden here, so a button appears only after its text setter runs.
     */
    protected void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fl_gc_delete_alter_builder_lay, null);

        mTitleText = (TextView) mView.findViewById(R.id.game_alert_builer_title_text);
        mMessageText = (TextView) mView.findViewById(R.id.game_alert_builer_message);

        mOkButton = (Button) mView.findViewById(R.id.game_alert_builder_okbut);
        mOkButton.setVisibility(View.GONE);

        mCancelButton = (Button) mView.findViewById(R.id.game_alert_builder_cancelbut);
        mCancelButton.setVisibility(View.GONE);

        mCenterButton = (Button) mView.findViewById(R.id.game_alert_builder_centerbt);
        mCenterButton.setVisibility(View.GONE);

        mBtOkButton = (Button) mView.findViewById(R.id.game_alert_builder_bottom_okbut);
        mBtOkButton.setVisibility(View.GONE);

        mBtCancelButton = (Button) mView.findViewById(R.id.game_alert_builder_bottom_cancelbut);
        mBtCancelButton.setVisibility(View.GONE);


    }

    /**
     * 设置标题
     *
     * @param text 内容
     * @return
     */
    public DeleteAlterBuilder setTitle(String text) {
        if (mTitleText != null) {
            mTitleText.setVisibility(View.VISIBLE);
            // Markup is interpreted, so "<b>Delete?</b>" renders in bold.
            mTitleText.setText(Html.fromHtml(text));
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param resId 内容
     * @return
     */
    public DeleteAlterBuilder setTitle(int resId) {
        if (mTitleText != null) {
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(resId);
        }
        return this;
    }

    /**
     * 设置消息提示内容
     *
     * @param text 内容
     * @return
     */
    public DeleteAlterBuilder setMessage(String text) {
        if (mMessageText != null) {
            mMessageText.setVisibility(View.VISIBLE);
            mMessageText.setText(Html.fromHtml(text));
        }
        return this;
    }

    /**
     * 设置消息提示内容
     *
     * @param resId 内容
     * @return
     */
    public DeleteAlterBuilder setMessage(int resId) {
        if (mMessageText != null) {
            mMessageText.setVisibility(View.VISIBLE);
            mMessageText.setText(resId);
        }
        return this;
    }

    /**
     * 显示确定按钮<br>
     * 需要同时setOkButtonListener监听事件
     *
     * @param text 按钮文字
     * @return
     */
    public DeleteAlterBuilder setOkButtonText(String text) {
        if (mOkButton != null) {
            // Making the button visible here is the only way it becomes visible.
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(text);
        }
        return this;
    }

    public DeleteAlterBuilder setOkButtonText(int resId) {
        if (mOkButton != null) {
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(resId);

        }
        return this;
    }


    /**
     * 设置取消按钮<br>
     * 需要同时setCancelButtonListener监听事件
     *
     * @param text 按钮文字
     * @return
     */
    public DeleteAlterBuilder setCancelButtonText(String text) {
        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(text);
        }
        return this;
    }


    public DeleteAlterBuilder setCancelButtonText(int resId) {
        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(resId);
        }
        return this;
    }


    public DeleteAlterBuilder setCenterButtonText(String text) {
        if (mCenterButton != null) {
            mCenterButton.setVisibility(View.VISIBLE);
            mCenterButton.setText(text);
        }

        return this;
    }


    public DeleteAlterBuilder setCenterButtonText(int resId) {
        if (mCenterButton != null) {
            mCenterButton.setVisibility(View.VISIBLE);
            mCenterButton.setText(resId);
        }
        return this;
    }

    public DeleteAlterBuilder setBtOkButtonText(String text) {
        if (mBtOkButton != null) {
            // This is the bottom ok button; its click handler comes from setBtOkButtonListener,
            // not setOkButtonListener.
            mBtOkButton.setVisibility(View.VISIBLE);
            mBtOkButton.setText(text);
        }
        return this;
    }

    public DeleteAlterBuilder setBtOkButtonText(int resId) {
        if (mBtOkButton != null) {
            mBtOkButton.setVisibility(View.VISIBLE);
            mBtOkButton.setText(resId);
        }
        return this;
    }

    public DeleteAlterBuilder setBtCancelButtonText(String text) {
        if (mBtCancelButton != null) {
            mBtCancelButton.setVisibility(View.VISIBLE);
            mBtCancelButton.setText(text);
        }
        return this;
    }

    public DeleteAlterBuilder setBtCancelButtonText(int resId) {
        if (mBtCancelButton != null) {
            mBtCancelButton.setVisibility(View.VISIBLE);
            mBtCancelButton.setText(resId);
        }
        return this;
    }

    public DeleteAlterBuilder setCancelButtonBgAndColor() {
        return this;
    }

    public DeleteAlterBuilder setBtCancelButtonBgAndColor() {
        return this;
    }

    public DeleteAlterBuilder setBtOkButtonBgAndColor() {
        // setBackgroundColor replaces any drawable background, including its pressed states, with
        // a flat color_cccccc fill.
        mBtOkButton.setBackgroundColor(mContext.getResources().getColor(R.color.color_cccccc));
        return this;
    }

    public DeleteAlterBuilder changeBtCancelButtonBgAndColor() {
        mBtCancelButton.setBackgroundColor(mContext.getResources().getColor(R.color.color_2a8adf));
        return this;
    }

    public DeleteAlterBuilder setCancleBtColor(int color) {
        // color is a packed ARGB value such as 0xFFFF0000, not a resource id; passing an R.color
        // id would paint whatever color that number encodes.
        mBtCancelButton.setBackgroundColor(color);
        return this;
    }

    public DeleteAlterBuilder setOkBtColor(int color) {
        mBtOkButton.setBackgroundColor(color);
        return this;
    }


    public DeleteAlterBuilder changeCenterButtonBgAndColor() {
        // The same flat grey as setBtOkButtonBgAndColor, applied to the center button, which also
        // loses any drawable states.
        mCenterButton.setBackgroundColor(mContext.getResources().getColor(R.color.color_cccccc));
        return this;
    }

    /**
     * 设置确定按钮监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public DeleteAlterBuilder setOkButtonListener(final View.OnClickListener listener) {
        // A null listener is ignored and any earlier one stays attached. Nothing here dismisses
        // the dialog on click, so the listener has to call dismiss itself.
        if (mOkButton != null
                && listener != null) {
            mOkButton.setOnClickListener(listener);
        }

        return this;
    }

    /**
     * 设置取消监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public DeleteAlterBuilder setCancelButtonListener(final View.OnClickListener listener) {
        if (mCancelButton != null
                && listener != null) {
            mCancelButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置中间按钮监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public DeleteAlterBuilder setCenterButtonListener(final View.OnClickListener listener) {
        if (mCenterButton != null
                && listener != null) {
            mCenterButton.setOnClickListener(listener);
        }
        return this;
    }


    /**
     * 设置底部确定按钮监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public DeleteAlterBuilder setBtOkButtonListener(final View.OnClickListener listener) {
        if (mBtOkButton != null
                && listener != null) {
            // Only the bottom ok button gets this listener; the top ok button is set up
            // separately.
            mBtOkButton.setOnClickListener(listener);
        }

        return this;
    }

    /**
     * 设置底部取消监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public DeleteAlterBuilder setBtCancelButtonListener(final View.OnClickListener listener) {
        if (mBtCancelButton != null
                && listener != null) {
            mBtCancelButton.setOnClickListener(listener);
        }
        return this;
    }

    public void show() {
        // Cancel on outside touch needs the Dialog that initAlert has just created, so it must
        // come after that call.
        initAlert(mView);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 直接弹出显示,添加全局浮动窗口
     */
    public void globalShow() {
        initGlobalAlert(mView);
    }

    /**
     * The window type is set to system alert before show so the dialog can appear outside an
     * activity. Any exception is printed and swallowed, leaving alertDialog possibly holding a
     * Dialog that never appeared.
     */
    public void initGlobalAlert(View view) {
        try {
            alertDialog = new Dialog(mContext);
            Window window = alertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alertDialog.show();
            window.setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The width is the screen width minus 66 px, so a 720 px screen gives 654 px; the
            // height wraps the content.
            window.setLayout(dm.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT);

            alertDialog.setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show runs before the background and content are applied, so the window already exists when
     * they are set. Exceptions here reach the caller, unlike in initGlobalAlert.
     */
    public void initAlert(View view) {
        alertDialog = new Dialog(mContext);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        alertDialog.setContentView(view, new ViewGroup.LayoutParams(
                dm.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 弹出显示,不可取消
     */
    public void cancelableAndShow() {
        initAlert(mView);
        // Turns off cancelling by back key and outside touch; only dismiss closes the dialog.
        alertDialog.setCancelable(false);
    }

    /**
     * 取消
     */
    public void dismiss() {
        // Makes calls harmless when no show method has created a Dialog yet.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public DeleteAlterBuilder setOnKeyDownListener(
            View.OnKeyListener keyListener) {
        if (keyListener != null) {
            // Attached to the root content view rather than the Dialog, so it only gets key events
            // that this view receives.
            mView.setOnKeyListener(keyListener);
        }
        return this;
    }

}
