/*
 * Shows a list of Cocos games fetched from the CocosPlay SDK and starts a demo or full game when a
 * row's try button is pressed. initData sets up CocosPlay and requests the whole game list. A
 * successful reply is appended to mGameInfoList, and the adapter is bound to that same list. A
 * button tap reaches tryPlayGame through the adapter's OnTryBtClickListener, and the game's mode
 * decides how it is launched. The activity lifecycle is forwarded to CocosPlay, and SDK-wide
 * prompts and listeners are registered once from onCreate.
 */
package com.rallara.cocosGames;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.cocosplay.CocosPlay;
import com.cyledor.cocosplay.callback.OnDownloadInMobileNetworkListener;
import com.cyledor.cocosplay.callback.OnIncompatibleListener;
import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.GameInfo;
import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.modle.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Cocos 试玩游戏列表页面
 *
 */
public class CocosGameHallListAct extends BaseActivity implements
        CocosPlay.RequestGameInfoListListener , CocosGameListAdapter.OnTryBtClickListener{

    /** 资源列表*/
    private ListView mGameListView;

    private CocosGameListAdapter mAdapter;

    /** 资源列表*/
    private ArrayList<GameInfo> mGameInfoList = new ArrayList<GameInfo>();


    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * features requested after content is added. setCocosListener runs after init, so the SDK
     * prompts are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fl_gamecenter_cocos_game_listlay);
        init();
        setCocosListener();
    }

    @Override
    protected void setupView() {
        mGameListView = (ListView) findViewById(R.id.game_list_view);
        title_back = (ImageView) findViewById(R.id.game_title_icon_back);
        title_content = (TextView) findViewById(R.id.game_title_text);
        title_back.setOnClickListener(this);
        title_content.setText(R.string.try_play);
        title_content.setOnClickListener(this);
        findViewById(R.id.game_title_icon_notice).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // init comes before requestGameInfoList in this method, so the SDK is set up before the
        // first request. The request asks from offset 0 with Integer.MAX_VALUE as the count, so
        // the whole list is expected in a single reply.
        CocosPlay.init(this, "100105", Config.COCOS_CATCHE_PATH);//注意运行的游戏与这里init的game_id对应
        // 向服务器请求获取游戏列表，结果在onSuccess中加载
        CocosPlay.requestGameInfoList(0, Integer.MAX_VALUE, this);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onFailureOfRequestGameInfoList() {
        // A failure only ends the loading indicator and leaves the list empty. reloadData is
        // empty, so nothing in this class retries the request.
        showLoadOver();
    }

    @Override
    public void onSuccessOfRequestGameInfoList(List<GameInfo> gamelist) {
        // New games are added to the list the adapter was built with, so the adapter sees them
        // without being recreated.
        mGameInfoList.addAll(gamelist);
        loadAdapter();

    }

    private void loadAdapter(){
        // The adapter is created, and the loading indicator ended, only on the first successful
        // load. Later loads only call notifyDataSetChanged on the existing adapter.
        if (mAdapter == null) {
            mAdapter = new CocosGameListAdapter(this, mGameInfoList);
            mAdapter.setmOnTryBtClickListener(this);
            mGameListView.setAdapter(mAdapter);
            showLoadOver();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTryBtClick(int position) {
        tryPlayGame(position);
    }

    /**
     * The position comes from the adapter row. A position at or beyond the list size is ignored.
     * Loading music and the background image are switched on before either launch path runs.
     */
    private void tryPlayGame(int index){
        if(mGameInfoList != null){
            if(index < mGameInfoList.size() ){
                CocosPlay.setLoadingMusicPlayEnabled(true, null);//开启加载音乐
                int bgId;
                bgId = R.drawable.bg_default_portrait;//加载背景图片的id
                CocosPlay.setLoadingBgShowEnabled(true);//显示加载背景图片

                Drawable bg = getResources().getDrawable(bgId);
                // Only TRY_FOR_2X (demo with an end-of-demo dialog) and FULL_FOR_2X (full game)
                // are launched. Any other mode does nothing when tapped.
                if (mGameInfoList.get(index).mGameMode == GameModeEnum.TRY_FOR_2X){//试玩
                    CocosPlay.runDemoGame(this, mGameInfoList.get(index).mGameKey, bg, new CocosPlay.DemoGameEndedListener() {
                        @Override
                        public void onNextStep(String fullGameDownloadUrl) {
                            // The toast text depends on the SDK's dialog button text. If that text
                            // is empty, demoend_next_empty is used; otherwise it is demoend_next
                            // followed by the button text. A non-empty download URL is then
                            // appended after two spaces, so button text "B" and URL "u" give
                            // demoend_next + "B  u".
                            String nextStepText;
                            if (TextUtils.isEmpty(CocosPlay.getDemoEndedDialogBtnText())) {
                                nextStepText = getResources().getString(R.string.demoend_next_empty);
                            }else{
                                nextStepText = getResources().getString(R.string.demoend_next) + CocosPlay.getDemoEndedDialogBtnText();
                            }

                            if(!TextUtils.isEmpty(fullGameDownloadUrl)){
                                nextStepText += "  " + fullGameDownloadUrl;
                            }

                            Toast.makeText(getApplicationContext(), nextStepText, Toast.LENGTH_SHORT).show();
                            System.out.println("GameHallActivity: DemoGameEndedListener onNextStep()");
                        }

                        @Override
                        public String getDialogContent() {
                            return getResources().getString(R.string.demoend);
                        }

                        @Override
                        public String getDialogBtnText() {
                            return getResources().getString(R.string.check);
                        }

                        @Override
                        public void onGameExit() {
                            Toast.makeText(getApplicationContext(), R.string.demoend_game_exit, Toast.LENGTH_SHORT).show();
                            System.out.println("GameHallActivity: DemoGameEndedListener onGameExit()");
                        }
                    });
                }else if (mGameInfoList.get(index).mGameMode == GameModeEnum.FULL_FOR_2X){//直接进游戏
                    CocosPlay.runFullGame(this, mGameInfoList.get(index).mGameKey, bg);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CocosPlay.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CocosPlay.pause();
    }

    @Override
    protected void onDestroy() {
        // CocosPlay is torn down before super.onDestroy, while the activity is still valid,
        // mirroring the super-first order used in onResume and onPause.
        CocosPlay.destroy();//注销CocosPlay
        super.onDestroy();
    }

    /**
     * These settings are static calls on CocosPlay, so they apply SDK-wide rather than to one
     * game. They are made once from onCreate.
     */
    private void setCocosListener(){
        CocosPlay.setNetworkStatusPromptEnabled(true);// 开启网络状态提示
        CocosPlay.setAutoAddShortcutEnabled(true);// 开启自动创建快捷方式
        CocosPlay.setOnDownloadInMobileNetworkListener(new OnDownloadInMobileNetworkListener() {
            @Override
            public void onReject() {//拒绝在移动网络下载
                Toast.makeText(getApplicationContext(), R.string.reject_mobile_download, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAccept() {
                Toast.makeText(getApplicationContext(), R.string.accept_mobile_download, Toast.LENGTH_SHORT).show();
            }
        });
        CocosPlay.setOnIncompatibleListener(new OnIncompatibleListener() {
            @Override
            public void onNextStep() {//动作回调
                String nextStepText;
                // This uses the same rule as the demo-end toast: an empty incompatibility button
                // text selects incompatible_next_empty; otherwise incompatible_next is followed by
                // that text.
                if(TextUtils.isEmpty(CocosPlay.getIncompatibleDialogBtnText())) {
                    nextStepText = getResources().getString(R.string.incompatible_next_empty);
                }else {
                    nextStepText = getResources().getString(R.string.incompatible_next)
                            + CocosPlay.getIncompatibleDialogBtnText();
                }
                Toast.makeText(getApplicationContext(), nextStepText, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onGameExit() {
                Toast.makeText(getApplicationContext(), R.string.incompatible_game_exit, Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getDialogContent() {
                return getResources().getString(R.string.incompatible);
            }

            @Override
            public String getDialogBtnText() {
                return getResources().getString(R.string.check);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back icon and the title text both close the screen. Other ids are left to
        // super.onClick.
        switch (v.getId()) {
            case R.id.game_title_icon_back:
            case R.id.game_title_text:
                finish();
                break;
            default:
                break;
        }
    }

}
