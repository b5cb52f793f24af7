/*
 * Registration screen that checks a username, password, repeated password and terms checkbox, then
 * sends a register request through NetDataEngine. Each network callback is turned into a Message
 * on mHandler by showToastTips, so screen updates happen in parserMessage on the handler's thread.
 * On success the response data is saved and a login is started with the same trimmed field values.
 * Handling of code 168 then runs post-login setup, and OnLoginComplete decides where the user goes
 * before this screen finishes.
 */
package com.rallara.menu.usercenter.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.menu.menu.MenuAction;
import com.rallara.menu.usercenter.login.ActivityStack;
import com.rallara.menu.usercenter.login.UiPublicFunctions;
import com.rallara.menu.usercenter.login.UserBaseActivity;
import com.rallara.menu.usercenter.register.json.RegistRequest;
import com.rallara.menu.usercenter.register.json.RegistResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.util.IntentUtil;
import com.rallara.util.ToolsUtil;
import com.library.app.AppToast;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fl_forum_activity_register)
public class RegisterActivity extends UserBaseActivity implements TextWatcher,
        CompoundButton.OnCheckedChangeListener, NetDataCallBack {

    @InjectView(R.id.fl_forum_input_username)
    private EditText userName;
    @InjectView(R.id.fl_forum_input_password)
    private EditText password;
    @InjectView(R.id.fl_forum_input_password_again)
    private EditText passwordAgain;
    @InjectView(R.id.fl_forum_register)
    private Button registerButton;
    @InjectView(R.id.fl_forum_clear_btn)
    private ImageView clearUserName;
    @InjectView(R.id.fl_forum_show_error)
    private TextView showError;

    @InjectView(R.id.fl_forum_register_terms)
    private TextView terms;
    @InjectView(R.id.fl_forum_register_checkbox)
    private CheckBox mCheckBox;
    @InjectView(R.id.top_title)
    private RelativeLayout titleLayout;
    @InjectView(R.id.game_title_text)
    private TextView titleTextView;
    @InjectView(R.id.game_title_icon_back)
    private ImageView backImg;
    @InjectView(R.id.game_title_icon_notice)
    private ImageView searchImg;

    private Intent mResultIntent;

    private boolean isChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because @ContentView sets the layout there and window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();

    }

    @Override
    protected void initData() {
        showLoadOver(null);
        // Kept so OnLoginComplete can later read its "isHome" extra.
        mResultIntent = getIntent();
        titleLayout.setVisibility(View.VISIBLE);
        searchImg.setVisibility(View.GONE);
        // The title text, title bar and back icon all lead to the same finish() branch in onClick.
        titleTextView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        backImg.setOnClickListener(this);
        titleTextView.setText(R.string.register);
    }

    @Override
    protected void setupView() {

        // The text class must be combined with the password variation so the input is shown
        // masked.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        passwordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        userName.addTextChangedListener(this);
        clearUserName.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        registerButton.setOnClickListener(this);
        terms.setOnClickListener(this);
        // Starts the error line empty; each validation result overwrites it.
        showError.setText("");
    }

    @Override
    protected void onPause() {
        // Clears any stale error so it is not shown when the screen comes back.
        showError.setText("");
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        userName.setHint(context.getString(R.string.hint_please_input_username));
        // The clear button is visible only while the field has text, for example typing "a" shows
        // it and deleting back to "" hides it.
        if ("".equals(userName.getText().toString())) {
            clearUserName.setVisibility(View.GONE);

        } else {
            clearUserName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Copies the checkbox state into the field that register reads; since the field starts
        // true, agreement is assumed until the box is unchecked.
        if (isChecked) {
            this.isChecked = true;
        } else {
            this.isChecked = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_title:
        case R.id.game_title_icon_back:
        case R.id.game_title_text:
            finish();
            break;
        case R.id.fl_forum_clear_btn:
            userName.setText("");
            userName.setHint(context
                    .getString(R.string.hint_please_input_username));
            clearUserName.setVisibility(View.GONE);
            break;
        case R.id.fl_forum_register_terms:
            Intent intent = IntentUtil.getIntent(this, RegisterTerms.class);
            intent.putExtra("url", UrlDef.RALLARA_PROTOCAL_URL);
            startActivity(intent);
            break;
        case R.id.fl_forum_register:
            // All three values are trimmed first, so "  bob " is checked and sent as "bob", and
            // passwords are compared without surrounding spaces.
            register(userName.getText().toString().trim(), password.getText()
                    .toString().trim(), passwordAgain.getText().toString()
                    .trim());
            break;

        default:
            break;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails sets its message and stops the
     * rest. For example, a password mismatch is reported even when the terms are unchecked. The
     * empty-password check is only reached when both fields match, as when both are blank.
     */
    private void register(String userName, String password,
            String passwordConfirm) {
        if (!ToolsUtil.checkAccount(userName)) {
            showError.setText(R.string.error_username);
        } else if (!password.equals(passwordConfirm)) {
            showError.setText(R.string.error_password);
        } else if (!isChecked) {
            showError.setText(R.string.please_agree_fl_terms);
        } else if (TextUtils.isEmpty(password)) {
            showError.setText(R.string.password_not_null);
        } else {
            showError.setText("");
            // The loading state starts before the request; the 161 and 162 branches of
            // parserMessage end it with showLoadOver.
            startLoad();

            requestRegister(userName, password);
        }
    }

    /**
     * The callbacks never touch views directly; each one forwards a code and tips text through
     * showToastTips to parserMessage.
     */
    private void requestRegister(String userName, String password) {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

            @Override
            public void onError(ResponseErrorInfo errorInfo) {
                showToastTips(161, errorInfo.mErrorTips);
            }

            @Override
            public void onProtocolError(ResponseData responseData) {
                showToastTips(161, responseData.tips);
            }

            @Override
            public void onResult(ResponseData aData) {
                // The cast relies on the engine delivering the RegistResponse set as its response
                // below.
                RegistResponse registResponse = (RegistResponse) aData;
                registResponse.savePropertiesInfo();
                registResponse.saveNickName();
                // registration succeeded: log in with the new account
                showToastTips(174, aData.tips);

            }
        }, context);
        DataCollection mDataCollection = new DataCollection(context);
        // Game info is cleared on the shared collection and passed to the request as mGameInfo
        // instead.
        mDataCollection.setmGameInfo(null);
        RegistRequest request = new RegistRequest(mDataCollection, mGameInfo);
        request.initData(userName, password, "", "3", "5");
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);

        RegistResponse registResponse = new RegistResponse(mDataCollection);
        mDataEngine.setmResponse(registResponse);
        // If connection throws, the exception is only printed and no message reaches the handler.
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showToastTips(int mWhat, String tips) {
        // Posts a message carrying the code and text rather than showing a toast, so parserMessage
        // handles it on the handler's thread.
        Message msg = mHandler.obtainMessage();
        msg.what = mWhat;
        msg.obj = tips;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parserMessage(Message msg) {
        if (msg != null) {
            String tips = (String) msg.obj;
            // Codes 161 and 162 are handled the same way: loading ends and the text is shown on
            // the error line.
            switch (msg.what) {
            case 161:
                showLoadOver(msg);
                showError.setText(tips);
                break;
            case 162:
                showLoadOver(msg);
                showError.setText(tips);
                break;
            case 174:
                showError.setText("");
                // The fields are read and trimmed again here, so the login uses whatever they hold
                // when the message is handled.
                requestLogin(this, userName.getText().toString().trim(),
                        password.getText().toString().trim());
                break;
            case 168:
                showError.setText("");
                UiPublicFunctions functions = new UiPublicFunctions();
                functions.initializeAfterLogin(context, mGameInfo);
                OnLoginComplete();
                // A toast appears only when the text is not empty.
                if (!tips.equals(""))
                    AppToast.getToast().show(tips);
                break;
            default:
                break;

            }
        }
    }

    /**
     * Runs on mHandler. When the launching intent has "isHome" equal to "false", every activity
     * except RegisterActivity is popped from ActivityStack; any other value, or no intent, instead
     * sends MenuAction.USECENTER to the menu callback. In both cases requestForumUUID is called
     * and this screen finishes.
     */
    protected void OnLoginComplete() {

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if ((mResultIntent != null)
                        && (!TextUtils.isEmpty(mResultIntent
                                .getStringExtra("isHome")))
                        && mResultIntent.getStringExtra("isHome").equals(
                                "false")) {
                    ActivityStack.getActivityStack().popAllActivityExceptOne(
                            RegisterActivity.class);

                } else {
                    ViewCallBack.instatnce.doOnMenuClickListener(
                            MenuAction.USECENTER, false);
                }
                requestForumUUID(RegisterActivity.this);
                finish();
            }
        });

    }

}
