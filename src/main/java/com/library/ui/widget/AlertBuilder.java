/*
 * Builds and shows one custom alert dialog from a single inflated layout. initUI looks up the
 * title, message, list, page-entry, check box and button views and hides the optional buttons. The
 * chained setters fill in text, reveal the views they touch and attach listeners. show, globalShow
 * or cancelableAndShow then wraps that same view in a new Dialog. Setters belong before a show
 * call, because the view is built once in the constructor and only handed to a Dialog at show
 * time; isCheckBoxCheck, getPagesNum and getEditTextView read the user's input afterwards.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.gamecenter.R;

import java.util.ArrayList;

/**
 *
 * 提示对话框
 *
 */
public class AlertBuilder {

    /**
     * Used to inflate the layout, resolve colors and drawables, and create the Dialog.
     */
    public Context mContext;
    /**
     * Stays null until a show method runs. Each show call replaces it with a fresh Dialog, so
     * dismiss only reaches the most recent one.
     */
    public Dialog alertDialog;

    public Button mOkButton;
    public TextView mTitleText;
    public TextView mMessageText;
    public Button mCancelButton;
    public Button mCenterButton;
    /**
     * 带复选框的提示框
     */
    public CheckBox mCheckBox;

    public ListView mItemList;
    public View mView;
    /**
     * 选集对话框的List布局
     */
    private View mCheckListView;
    /**
     * 选集布局
     */
    public View mPageView;
    /**
     * Title-bar close button; initUI hides it and only setCloseBtnVisible shows it again.
     */
    public Button mCloseBtn;
    /**
     * Number field inside the page view; getPagesNum parses its text.
     */
    public EditText mPage;
    public TextView mPagesInfo;


    /**
     * The layout is inflated right away, so every view field is already set before any setter can
     * be called.
     */
    public AlertBuilder(Context context) {
        this.mContext = context;
        initUI();
    }

    /**
     * The ok, cancel, center and close buttons start hidden and appear only when their text setter
     * or setCloseBtnVisible runs. The check box is not hidden here, so it keeps whatever
     * visibility the layout gives it.
     */
    protected void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.game_alert_dialog, null);
        mCheckListView = mView.findViewById(R.id.game_alert_builder_content_lay);
        mPageView = mView.findViewById(R.id.game_alert_dialog_pages_go_view);

        // These two views are looked up inside mPageView rather than in the whole dialog view.
        mPagesInfo = (TextView) mPageView.findViewById(R.id.fl_media_pages_go_pages);
        mPage = (EditText) mPageView.findViewById(R.id.fl_media_pages_go);

        mTitleText = (TextView) mView.findViewById(R.id.game_alert_builer_title_text);

        mCloseBtn = (Button) mView.findViewById(R.id.game_alert_builder_title_close);
        mCloseBtn.setVisibility(View.GONE);

        mMessageText = (TextView) mView.findViewById(R.id.game_alert_builer_message);
        mItemList = (ListView) mView.findViewById(R.id.game_alert_builer_itemList);

        mOkButton = (Button) mView.findViewById(R.id.game_alert_builder_okbut);
        mOkButton.setVisibility(View.GONE);

        mCancelButton = (Button) mView.findViewById(R.id.game_alert_builder_cancelbut);
        mCancelButton.setVisibility(View.GONE);


        mCenterButton = (Button) mView.findViewById(R.id.game_alert_builder_centerBtn);
        mCenterButton.setVisibility(View.GONE);

        mCheckBox = (CheckBox) mView.findViewById(R.id.game_alert_builder_checkbox);

    }

    public AlertBuilder setTitle(String text) {
        if (mTitleText != null) {
            // Html.fromHtml interprets markup, so "<b>Hi</b>" shows a bold "Hi" and a literal "<"
            // has to be escaped.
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
    public AlertBuilder setTitle(int resId) {
        if (mTitleText != null) {
            mTitleText.setText(resId);
        }
        return this;
    }

    public EditText getEditTextView() {
        return mPage;
    }

    public AlertBuilder setCloseBtnVisible() {
        mCloseBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置消息提示内容
     *
     * @param text 内容
     * @return
     */
    public AlertBuilder setMessage(String text) {

        if (mMessageText != null) {
            mMessageText.setText(Html.fromHtml(text));
        }
        return this;
    }

    /**
     * Replaces the list content area with the page-entry view; nothing in this class switches it
     * back.
     */
    public AlertBuilder setPageViewVisible() {
        mCheckListView.setVisibility(View.GONE);
        mPageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Parses the entered page number and only caps it from above. With maxNum 10, "7" gives 7 and
     * "25" gives 10. Empty or non-numeric text fails to parse and gives 0, and "-3" passes through
     * unchanged as -3.
     */
    public int getPagesNum(int maxNum) {
        int num = 0;
        try {
            num = Integer.valueOf(mPage.getText().toString());
        } catch (Exception e) {
        }
        if (num <= maxNum) {
            return num;
        } else {
            return maxNum;
        }

    }

    public AlertBuilder setPagesInfo(String text) {
        if (mPagesInfo != null) {
            mPagesInfo.setText(Html.fromHtml(text));
        }
        return this;
    }

    /**
     * 设置消息提示内容
     *
     * @param resId 内容
     * @return
     */
    public AlertBuilder setMessage(int resId) {
        if (mMessageText != null) {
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
    public AlertBuilder setOkButtonText(String text) {
        if (mOkButton != null) {
            // Making the button visible here is what lets the user reach it; without a text call
            // it stays hidden from initUI.
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(text);
        }
        return this;
    }

    public AlertBuilder setOkButtonText(int resId) {
        if (mOkButton != null) {
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(resId);
        }
        return this;
    }

    /**
     * 显示中间按钮<br>
     * 需要同时setCenterButtonListener监听事件
     *
     * @param text 按钮文字
     * @return
     */
    public AlertBuilder setCenterButtonText(String text) {
        if (mCenterButton != null) {
            mCenterButton.setVisibility(View.VISIBLE);
            // setWidth takes pixels, so this fixes the center button at 180 px whatever the screen
            // density. The resource-id overload leaves the width untouched.
            mCenterButton.setWidth(180);
            mCenterButton.setText(text);
        }
        return this;
    }

    public AlertBuilder setCenterButtonText(int resId) {
        if (mCenterButton != null) {
            mCenterButton.setVisibility(View.VISIBLE);
            mCenterButton.setText(resId);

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
    public AlertBuilder setCancelButtonText(String text) {
        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(text);
        }
        return this;
    }


    public AlertBuilder setCancelButtonText(int resId) {
        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(resId);
        }
        return this;
    }

    /**
     * Replaces the cancel button's background with the qhq_btn_unable drawable and its text color
     * with color_656464, overriding what the layout set.
     */
    public AlertBuilder setCancelButtonBgAndColor() {
        if (mCancelButton != null) {
            mCancelButton.setBackgroundResource(R.drawable.qhq_btn_unable);
            mCancelButton.setTextColor(mContext.getResources().getColor(R.color.color_656464));
        }
        return this;
    }

    /**
     * 设置确定按钮监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public AlertBuilder setOkButtonListener(final View.OnClickListener listener) {
        // A null listener is ignored, so any earlier listener stays attached. No click handler in
        // this class dismisses the dialog, so the listener has to call dismiss when the dialog
        // should close.
        if (mOkButton != null
                && listener != null) {
            mOkButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置中间按钮监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public AlertBuilder setCenterButtonListener(final View.OnClickListener listener) {
        if (mCenterButton != null
                && listener != null) {
            mCenterButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置取消监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public AlertBuilder setCancelButtonListener(final View.OnClickListener listener) {
        if (mCancelButton != null
                && listener != null) {
            mCancelButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置关闭按钮监听事件
     *
     * @param listener 监听对象
     * @return
     */
    public AlertBuilder setCloseButtonListener(final View.OnClickListener listener) {
        if (mCloseBtn != null
                && listener != null) {
            mCloseBtn.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置item项点击响应，和item项内容
     *
     * @param list     item项的内容
     * @param listener 响应事件监听对象
     * @return
     */
    public AlertBuilder setItems(ArrayList<String> list, AdapterView.OnItemClickListener listener) {
        // The message is hidden and the list shown before the checks below. The list therefore
        // becomes visible even when list or listener is null and no adapter gets set.
        mMessageText.setVisibility(View.GONE);
        mItemList.setVisibility(View.VISIBLE);
        if (mItemList != null
                && list != null
                && listener != null) {

            // Each string becomes one row; the adapter styles the last row differently from the
            // rest.
            mItemList.setAdapter(new AlterBuiderAdapter(mContext, list));
            mItemList.setOnItemClickListener(listener);
        }
        return this;
    }

    /**
     * 显示复选框
     *
     * @return
     */
    public AlertBuilder setCheckBoxVisible() {
        // Pair this with isCheckBoxCheck, read after the user has answered.
        mCheckBox.setVisibility(View.VISIBLE);
        return this;
    }

    public boolean isCheckBoxCheck() {
        return mCheckBox.isChecked();
    }

    /**
     * 直接弹出显示
     */
    public void show() {
        // setCanceledOnTouchOutside needs the Dialog that initAlert has just created, so it must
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
     * The window type is set to system alert before show, so the dialog can appear outside an
     * activity. Any exception is printed and swallowed: the caller gets no signal, and alertDialog
     * may hold a Dialog that never appeared.
     */
    public void initGlobalAlert(View view) {
        try {
            alertDialog = new Dialog(mContext);
            Window window = alertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alertDialog.show();
            window.setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The width is the screen width minus 66 px, so a 1080 px screen gives 1014 px; the
            // height follows the content.
            window.setLayout(dm.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show runs before the background and content are applied, so the window already exists when
     * they are set. The content is sized to the screen width minus 66 px. Unlike initGlobalAlert,
     * this method lets exceptions reach the caller.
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
        // Turns off cancelling by back key and outside touch, so the dialog closes only through
        // dismiss.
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

    public AlertBuilder setOnKeyDownListener(
            View.OnKeyListener keyListener) {
        if (keyListener != null) {
            // The listener goes on the root content view, not on the Dialog, so it only gets key
            // events that this view receives.
            mView.setOnKeyListener(keyListener);
        }
        return this;
    }

    public void setShareBtParam(int width, int height) {
        // Replaces the cancel button's layout params with plain ViewGroup params of the given
        // pixel size. Plain params carry no margins or other parent-specific settings.
        mCancelButton.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

}
