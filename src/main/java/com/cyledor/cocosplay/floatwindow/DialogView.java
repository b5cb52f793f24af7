/*
 * Builds a full-screen transparent layout holding a centered two-button dialog, then changes what
 * the dialog shows and does based on one mode number. A caller sets the windows, the listener and
 * any message text, then calls update(mode), which stores the mode and sets the message and button
 * labels for it. onClick, dispatchKeyEventPreIme and isAutoHideBeforeShowEnabled all read that
 * stored mode. Each click is routed per mode to CocosPlay host listeners, FloatWindowController,
 * CocosAnalytics and the OnButtonClickListener. It then either closes the windows it was given or
 * calls Utils.killMyProcess. update and onClick use the views that initLayout creates, and only
 * the single-argument constructor runs initLayout.
 */
package com.cyledor.cocosplay.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.CurrentGameSession;
import com.cyledor.cocosplay.SuspensionWindow;
import com.cyledor.cocosplay.DialogDrawables;
import com.cyledor.cocosplay.CocosAnalytics;
import com.cyledor.cocosplay.FloatWindowController;
import com.cyledor.cocosplay.MusicPlayer;
import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.Utils;

/**
 * The view is its own click listener, so both buttons send clicks to onClick, which tells them
 * apart by the fixed ids below.
 */
public class DialogView extends LinearLayout implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private TextView messageView;
    /**
     * Holds one of the MODE_TYPE_ values. It stays at 0 (MODE_TYPE_GAME_BACK) until update is
     * called.
     */
    private int dialogMode;
    private Context context;
    /**
     * The last back-key event seen in the two back modes. Back-key handling compares against it to
     * skip events that repeat the same action.
     */
    private KeyEvent lastKeyEvent;

    /**
     * Fixed ids assigned with setId in initLayout. onClick compares v.getId() against these to
     * decide which switch runs.
     */
    private static final int RIGHT_BUTTON_ID = 100;
    private static final int LEFT_BUTTON_ID = 101;

    /**
     * Text that only MODE_TYPE_MAINTAINING shows. update writes a default into it when it is
     * empty, and that default then stays for later calls.
     */
    private String dialogContent;

    private OnButtonClickListener buttonClickListener;

    /**
     * Only dismissAllWindows reads this window, closing it together with the current one.
     */
    private SuspensionWindow loadingFloatWindow;

    /**
     * The window this dialog is shown in. It is closed on most button paths and dismissed on a
     * back-key press.
     */
    private SuspensionWindow currentFloatWindow;

    /**
     * Mode numbers 0 to 9, passed to update. The same values select the branches in onClick, and
     * MODE_TYPE_GAME_BACK and MODE_TYPE_LOADING_BACK also change how the back key is handled.
     */
    public static final int MODE_TYPE_GAME_BACK = 0;
    public static final int MODE_TYPE_LOADING_BACK = 1;
    public static final int MODE_TYPE_NETWORK_ERROR = 2;
    public static final int MODE_TYPE_MOBILE_NETWORK = 3;
    public static final int MODE_TYPE_DEMO_ENDED = 4;
    public static final int MODE_TYPE_NETWORK_ERROR_FROM_GAME = 5;
    public static final int MODE_TYPE_INCOMPATIBLE = 6;
    public static final int MODE_TYPE_MAINTAINING = 7;
    public static final int MODE_TYPE_INVISIBLE = 8;
    public static final int MODE_TYPE_GAME_UPDATE = 9;

    public DialogView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Nests three layouts. The root fills its parent and centers a container that has the dialog
     * background, 20dp margins and padding, and a minimum height of 245dp. The container holds the
     * message and a row of two buttons.
     */
    private void initLayout() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fully transparent root, so only the container's background drawable is visible around
        // the dialog.
        setBackgroundColor(0X00000000);
        setGravity(Gravity.CENTER);
        setLayoutParams(params);

        int margin = Utils.dip2px(context, 20);
        LinearLayout.LayoutParams contentParams = new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setGravity(Gravity.CENTER);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setBackgroundDrawable(DialogDrawables.getDialogBackground(context));
        contentParams.setMargins(margin, margin, margin, margin);
        int minHeight = Utils.dip2px(context, 245);
        containerLayout.setMinimumHeight(minHeight);
        containerLayout.setPadding(margin, margin, margin, margin);
        containerLayout.setLayoutParams(contentParams);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        messageView.setTextColor(Color.BLACK);
        messageView.setGravity(Gravity.CENTER);
        // Weight 1 lets the message take all spare vertical space in the container, which pushes
        // the button row to the bottom when the minimum height is larger than the content.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.gravity = Gravity.CENTER;
        messageView.setLayoutParams(textParams);
        containerLayout.addView(messageView);
        LinearLayout bottomButtonLayout = new LinearLayout(context);
        int bottomMinHeight = Utils.dip2px(context, 50);
        bottomButtonLayout.setMinimumHeight(bottomMinHeight);
        bottomButtonLayout.setGravity(Gravity.CENTER);
        bottomButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = Utils.dip2px(context, 10);
        bottomParams.setMargins(0, topMargin, 0, 0);
        bottomButtonLayout.setLayoutParams(bottomParams);

        // The labels and colours set below are defaults. update replaces them for most modes, and
        // MODE_TYPE_MOBILE_NETWORK keeps whatever labels were last set.
        int buttonTextSize = 16;
        leftButton = new Button(context);
        leftButton.setId(LEFT_BUTTON_ID);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
        leftButton.setTextColor(Color.BLACK);
        leftButton.setText("取消");
        Drawable whiteButtonBgDrawable = DialogDrawables.getWhiteButtonBackground(context);
        leftButton.setBackgroundDrawable(whiteButtonBgDrawable);
        // Both buttons have weight 1 and MATCH_PARENT width, so they split the row equally. The
        // 10dp inner margins on each button leave a 20dp gap between them.
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        leftButtonParams.setMargins(0, 0, topMargin, 0);
        leftButtonParams.gravity = Gravity.CENTER;
        leftButton.setLayoutParams(leftButtonParams);
        leftButton.setOnClickListener(this);
        // Bottom padding of half of 10dp raises the label slightly above the center of the button
        // background.
        leftButton.setPadding(0, 0, 0, topMargin / 2);
        bottomButtonLayout.addView(leftButton);

        rightButton = new Button(context);
        rightButton.setId(RIGHT_BUTTON_ID);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setText("确定");
        Drawable greenButtonBgDrawable = DialogDrawables.getGreenButtonBackground(context);
        rightButton.setBackgroundDrawable(greenButtonBgDrawable);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        rightButtonParams.setMargins(topMargin, 0, 0, 0);
        rightButtonParams.gravity = Gravity.CENTER;
        rightButton.setLayoutParams(rightButtonParams);
        rightButton.setOnClickListener(this);
        rightButton.setPadding(0, 0, 0, topMargin / 2);
        bottomButtonLayout.addView(rightButton);

        containerLayout.addView(bottomButtonLayout);
        this.addView(containerLayout);
    }

    /**
     * Closes only the dialog's own window. Unlike dismissAllWindows, it leaves the loading window
     * open and the music playing.
     */
    private void hideCurrentFloatWindow() {
        if (currentFloatWindow != null) {
            currentFloatWindow.close();
        }
    }

    /**
     * Closes both windows it was given, skipping any that is null, then stops MusicPlayer. This is
     * used on paths that leave the flow without calling killMyProcess.
     */
    private void dismissAllWindows() {
        if (currentFloatWindow != null) {
            currentFloatWindow.close();
        }
        if (loadingFloatWindow != null) {
            loadingFloatWindow.close();
        }
        MusicPlayer.getInstance().stop();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. If the wireless
     * settings screen cannot be started, it falls back to the general settings screen, and then to
     * a toast.
     */
    private void openWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openSettings();
        }
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Utils.showToast(context, "未找到有效设置页面");
        }
    }

    /**
     * Uses the host's text from CocosPlay when it is non-empty. TextUtils.isEmpty is true for both
     * null and "", so either value keeps the built-in default. The three getters below work the
     * same way.
     */
    private String getDemoEndedBtnText() {
        String btnText = "前往下载";
        String demoEndedDialogBtnText = CocosPlay.getDemoEndedDialogBtnText();
        if (!TextUtils.isEmpty(demoEndedDialogBtnText)) {
            btnText = demoEndedDialogBtnText;
        }
        return btnText;
    }

    private String getDemoEndedContent() {
        String defaultContent = "试玩结束,请前往应用中心,下载及安装正式游戏.";
        String demoEndedDialogContent = CocosPlay.getDemoEndedDialogContent();
        if (!TextUtils.isEmpty(demoEndedDialogContent)) {
            defaultContent = demoEndedDialogContent;
        }
        return defaultContent;
    }

    private String getIncompatibleBtnText() {
        String btnText = "升级";
        String incompatibleDialogBtnText = CocosPlay.getIncompatibleDialogBtnText();
        if (!TextUtils.isEmpty(incompatibleDialogBtnText)) {
            btnText = incompatibleDialogBtnText;
        }
        return btnText;
    }

    private String getIncompatibleContent() {
        String defaultContent = "您的版本过低，请升级应用";
        String incompatibleDialogContent = CocosPlay.getIncompatibleDialogContent();
        if (!TextUtils.isEmpty(incompatibleDialogContent)) {
            defaultContent = incompatibleDialogContent;
        }
        return defaultContent;
    }

    /**
     * In the two back modes, the back key dismisses the current window on ACTION_DOWN. A key event
     * whose action equals the previous one is passed straight to super. For example, an
     * auto-repeated DOWN after a DOWN causes no second dismiss, while DOWN, UP, DOWN dismisses
     * twice.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (dialogMode == MODE_TYPE_GAME_BACK
                || dialogMode == MODE_TYPE_LOADING_BACK)) {
            if (lastKeyEvent != null
                    && lastKeyEvent.getAction() == event.getAction()) {
                return super.dispatchKeyEventPreIme(event);
            }
            // Recording the event before the ACTION_DOWN check means an ACTION_UP also resets the
            // comparison, so the next DOWN counts as new.
            lastKeyEvent = event;
            if (event.getAction() == KeyEvent.ACTION_DOWN && currentFloatWindow != null) {
                currentFloatWindow.dismiss();
            }
        } else if (Build.VERSION.SDK_INT <= 10
                && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Step is 1 up to a maximum volume of 15, and maxVolume/15 above that. For example,
            // max 30 gives step 2: at 29, a volume-up makes 31, which is clamped to 30. At 1, a
            // volume-down makes -1, which is clamped to 0.
            int step = 1;
            if (maxVolume > 15) {
                step = maxVolume / 15;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                currentVolume += step;
            } else {
                currentVolume -= step;
            }
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND
                    | AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * True only in the two back modes, which are also the only modes where the back key dismisses
     * the current window.
     */
    public boolean isAutoHideBeforeShowEnabled() {
        return dialogMode == MODE_TYPE_GAME_BACK
                || dialogMode == MODE_TYPE_LOADING_BACK;
    }

    /**
     * In any of the three landscape orientations, 100dp of left and right padding narrows the
     * dialog across the wide screen. Portrait keeps the full width.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (CocosPlay.getGameOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || CocosPlay.getGameOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || CocosPlay.getGameOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            int h = Utils.dip2px(context, 100);
            setPadding(h, 0, h, 0);
        }
    }

    /**
     * Handles a click by button id and then by the mode stored by update. Paths that end with
     * Utils.killMyProcess mostly skip window closing, while the others close the current window or
     * all windows. Most branches also forward the click to buttonClickListener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LEFT_BUTTON_ID) {
            switch (dialogMode) {
                // In this mode update gives the left button the label the right one had by
                // default. The host's exit listener runs first, then prepareExit, then a callback
                // report with code 301, and finally killMyProcess.
                case MODE_TYPE_GAME_BACK:
                    if (CocosPlay.getOnGameExitListener() != null) {
                        CocosPlay.getOnGameExitListener().onGameExit();
                    }
                    FloatWindowController.prepareExit(context);
                    FloatWindowController.reportGameCallback(
                            context, CocosPlay.getRunningGameKey(), CocosPlay.getGameMode(), 301);
                    Utils.killMyProcess();
                    break;

                case MODE_TYPE_LOADING_BACK:
                    if (CocosPlay.getOnDownloadCancelListener() != null) {
                        CocosPlay.getOnDownloadCancelListener().onCancel();
                    }
                    // The session id is read at click time and logged with true for the left
                    // button. The right-button branch for this mode logs the same call with false.
                    String currentSession = CurrentGameSession.getSessionId();
                    CocosAnalytics.logLoadingExitDialog(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), currentSession, true);
                    hideCurrentFloatWindow();
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    break;

                case MODE_TYPE_NETWORK_ERROR:
                    FloatWindowController.retryNetwork(context, false);
                    hideCurrentFloatWindow();
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    break;

                // Reports choice 1 to FloatWindowController and notifies the host's exit listener.
                // Unlike the right-button branch, it forwards the click before dismissAllWindows,
                // which also stops the music.
                case MODE_TYPE_MOBILE_NETWORK:
                    FloatWindowController.onMobileNetworkChoice(context, 1);
                    if (CocosPlay.getOnGameExitListener() != null) {
                        CocosPlay.getOnGameExitListener().onGameExit();
                    }
                    CocosAnalytics.logMobileNetworkChoice(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), false);
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    dismissAllWindows();
                    break;

                // Both buttons in this mode report their own id to onDemoEndedClick and then call
                // killMyProcess. Neither closes windows or calls buttonClickListener.
                case MODE_TYPE_DEMO_ENDED:
                    FloatWindowController.onDemoEndedClick(context, LEFT_BUTTON_ID);
                    Utils.killMyProcess();
                    break;

                case MODE_TYPE_NETWORK_ERROR_FROM_GAME:
                    FloatWindowController.retryNetwork(context, true);
                    hideCurrentFloatWindow();
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    break;

                // When the host has set an incompatible listener, it gets onGameExit and the
                // windows are dismissed. Without one, the choice false is reported and
                // killMyProcess is called. In both cases buttonClickListener is called afterwards.
                case MODE_TYPE_INCOMPATIBLE:
                    if (CocosPlay.getOnIncompatibleListener() != null) {
                        CocosPlay.getOnIncompatibleListener().onGameExit();
                        dismissAllWindows();
                    } else {
                        FloatWindowController.onIncompatibleChoice(context, false);
                        Utils.killMyProcess();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    break;

                case MODE_TYPE_MAINTAINING:
                    FloatWindowController.prepareExit(context);
                    if (CocosPlay.getOnGameExitListener() != null) {
                        CocosPlay.getOnGameExitListener().onGameExit();
                    }
                    // Inside the game activity the process is killed. Elsewhere only the windows
                    // are dismissed, so the host app keeps running.
                    if (Utils.isGameActivity(context)) {
                        Utils.killMyProcess();
                    } else {
                        dismissAllWindows();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    break;
                // Same steps as MODE_TYPE_MAINTAINING: prepareExit, the exit listener, then kill
                // or dismiss depending on Utils.isGameActivity.
                case MODE_TYPE_INVISIBLE:
                    FloatWindowController.prepareExit(context);
                    if (CocosPlay.getOnGameExitListener() != null) {
                        CocosPlay.getOnGameExitListener().onGameExit();
                    }
                    if (Utils.isGameActivity(context)) {
                        Utils.killMyProcess();
                    } else {
                        dismissAllWindows();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnLeftClick(v);
                    }
                    break;

                // Notifies the host's download-cancel listener and closes everything. Unlike most
                // branches, it does not call buttonClickListener.
                case MODE_TYPE_GAME_UPDATE:
                    if (CocosPlay.getOnDownloadCancelListener() != null) {
                        CocosPlay.getOnDownloadCancelListener().onCancel();
                    }
                    dismissAllWindows();
                    break;

                // Left clicks in an unlisted mode only close the current window. Right clicks in
                // such a mode do nothing.
                default:
                    hideCurrentFloatWindow();
                    break;
            }
        } else if (id == RIGHT_BUTTON_ID) {
            switch (dialogMode) {
                case MODE_TYPE_GAME_BACK:
                    CocosAnalytics.logGameExitDialog(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), false);
                    hideCurrentFloatWindow();
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnRightClick(v);
                    }
                    break;

                // Logs the click, then opens settings without closing the dialog. The dialog stays
                // up while the user is in the settings screen.
                case MODE_TYPE_NETWORK_ERROR:
                    CocosAnalytics.logNetworkSettingsClick(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), true);
                    openWirelessSettings();
                    break;

                // Reports choice 0 and turns on downloading over mobile network in CocosPlay
                // before logging and forwarding the click. The current window is closed last.
                case MODE_TYPE_MOBILE_NETWORK:
                    FloatWindowController.onMobileNetworkChoice(context, 0);
                    CocosPlay.setDownloadingInMobileNetworkEnabled(true);
                    CocosAnalytics.logMobileNetworkChoice(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), true);
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnRightClick(v);
                    }
                    hideCurrentFloatWindow();
                    break;

                case MODE_TYPE_DEMO_ENDED:
                    FloatWindowController.onDemoEndedClick(context, RIGHT_BUTTON_ID);
                    Utils.killMyProcess();
                    break;

                case MODE_TYPE_NETWORK_ERROR_FROM_GAME:
                    CocosAnalytics.logGameNetworkSettingsClick(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), true);
                    openWirelessSettings();
                    break;

                case MODE_TYPE_INCOMPATIBLE:
                    if (CocosPlay.getOnIncompatibleListener() != null) {
                        CocosPlay.getOnIncompatibleListener().onNextStep();
                        dismissAllWindows();
                    } else {
                        FloatWindowController.onIncompatibleChoice(context, true);
                        Utils.killMyProcess();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnRightClick(v);
                    }
                    break;

                // Logs false with the session id and closes only the current window. No listener
                // is called for this button.
                case MODE_TYPE_LOADING_BACK:
                    String gameSession = CurrentGameSession.getSessionId();
                    CocosAnalytics.logLoadingExitDialog(
                            CocosPlay.getRunningGameKey(), GameModeEnum.from(CocosPlay.getGameMode()), gameSession, false);
                    hideCurrentFloatWindow();
                    break;

                // Same as the left button, except that the host's exit listener is called only
                // when CocosPlay.isGameModeStandAloneEnabled() is also true.
                case MODE_TYPE_MAINTAINING:
                    FloatWindowController.prepareExit(context);
                    if (CocosPlay.getOnGameExitListener() != null && CocosPlay.isGameModeStandAloneEnabled()) {
                        CocosPlay.getOnGameExitListener().onGameExit();
                    }
                    if (Utils.isGameActivity(context)) {
                        Utils.killMyProcess();
                    } else {
                        dismissAllWindows();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnRightClick(v);
                    }
                    break;
                case MODE_TYPE_INVISIBLE:
                    FloatWindowController.prepareExit(context);
                    if (CocosPlay.getOnGameExitListener() != null && CocosPlay.isGameModeStandAloneEnabled()) {
                        CocosPlay.getOnGameExitListener().onGameExit();
                    }
                    if (Utils.isGameActivity(context)) {
                        Utils.killMyProcess();
                    } else {
                        dismissAllWindows();
                    }
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnRightClick(v);
                    }
                    break;


                // Only forwards the click and closes the current window. What follows the choice
                // is left to buttonClickListener.
                case MODE_TYPE_GAME_UPDATE:
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnRightClick(v);
                    }
                    hideCurrentFloatWindow();
                    break;

                default:
                    break;
            }
        }
    }

    public void setCurrentFloatWindow(SuspensionWindow currentFloatWindow) {
        this.currentFloatWindow = currentFloatWindow;
    }

    /**
     * Only MODE_TYPE_MAINTAINING reads this text, and it is read inside update. Call this before
     * update(MODE_TYPE_MAINTAINING) for the text to appear.
     */
    public void setDialogContent(String content) {
        dialogContent = content;
    }

    public void setLoadingFloatWindow(SuspensionWindow loadingFloatWindow) {
        this.loadingFloatWindow = loadingFloatWindow;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * Stores the mode first, so that onClick and key handling match the labels set here. An
     * unknown mode still changes dialogMode but leaves all texts unchanged.
     */
    public void update(int dialogMode) {
        this.dialogMode = dialogMode;

        switch (this.dialogMode) {

            case MODE_TYPE_GAME_BACK:
                leftButton.setText("确定");
                rightButton.setText("取消");
                messageView.setText("确定退出游戏吗?");
                break;

            case MODE_TYPE_LOADING_BACK:
                leftButton.setText("确定");
                rightButton.setText("取消");
                messageView.setText("确定退出加载吗?");
                break;

            case MODE_TYPE_NETWORK_ERROR:
            case MODE_TYPE_NETWORK_ERROR_FROM_GAME:
                messageView.setText("连接异常,请检查网络设置.");
                leftButton.setText("重试");
                rightButton.setText("设置");
                break;

            // Sets only the message. The buttons keep the labels from the previous update, or the
            // defaults from initLayout if update has not run before.
            case MODE_TYPE_MOBILE_NETWORK:
                messageView.setText("加载游戏资源会消耗一定的流量,您目前使用的非WIFI网络,请确认是否继续.");
                break;

            case MODE_TYPE_DEMO_ENDED:
                rightButton.setText(getDemoEndedBtnText());
                leftButton.setText("返回");
                messageView.setText(getDemoEndedContent());
                break;

            case MODE_TYPE_GAME_UPDATE:
                rightButton.setText("确定");
                leftButton.setText("返回");
                messageView.setText("游戏新版发布啦,是否更新?");
                break;

            case MODE_TYPE_INCOMPATIBLE:
                rightButton.setText(getIncompatibleBtnText());
                leftButton.setText("返回");
                messageView.setText(getIncompatibleContent());
                break;
            case MODE_TYPE_MAINTAINING:
                rightButton.setText("确定");
                leftButton.setText("返回");
                // An empty or null dialogContent is replaced in the field itself. After that,
                // setDialogContent is the only way to change the text this mode shows.
                if (TextUtils.isEmpty(dialogContent)) {
                    dialogContent = "游戏正在维护中,请稍候.";
                }
                messageView.setText(dialogContent);
                break;
            case MODE_TYPE_INVISIBLE:
                rightButton.setText("确定");
                leftButton.setText("返回");
                messageView.setText("获取游戏信息失败!");
                break;
        }
    }

    /**
     * Receives clicks after the mode-specific work in onClick. Some branches call it after
     * Utils.killMyProcess or dismissAllWindows, and some modes never call it.
     */
    public interface OnButtonClickListener {

        public void onBtnLeftClick(View v);

        public void onBtnRightClick(View v);
    }
}
