/*
 * Shows the apps the user has installed, so they can open each app's detail page or uninstall it.
 * initData reads the uuid and isSelf extras from the intent, binds the download service and calls
 * startRequest. If the App is still scanning packages, startRequest waits for onScanOver;
 * otherwise it turns the installed AppInfo list into InstalledResource entries and sends them
 * through GamePrompt.requestMyAppList. onResult stores the returned resources and game count and
 * posts message 1001, and parserMessage then rebuilds mDetailResources and the adapter. Download
 * progress reaches matching rows through process and message 111.
 */
package com.rallara.menu.appmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.library.app.App;
import com.library.app.loader.AppListLoader;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * My game
 */
public class MyAppListActivityUnstall extends BaseListActivity implements
        AppListLoader.ScanCallBack {
    private TextView mHeadView;
    protected App mApp = null;
    private UnstallMyGameAdapter mMyGameAdapter;
    /**
     * Defaults to true when the intent has no such extra. It decides whether the empty-list header
     * can show, and it is handed to the adapter.
     */
    private boolean isSelf = true;
    private String uuid;
    /**
     * Trimmed text form of the response's game count. It is compared with "0" here and in the
     * adapter.
     */
    private String gameCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the no-argument overload below, which inflates the layout before init().
        setContentView();
    }

    protected void setContentView() {
        setContentView(R.layout.qhq_pull_more_list_with_title);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
        // Only pull-down refresh is enabled, and loadMore is empty, so the list is always loaded
        // in one request.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mHeadView = (TextView) findViewById(R.id.game_header_text);

    }

    @Override
    protected void initData() {
        setTitleRightGone();
        // May be null if the extra is absent; it is passed through unchanged to the list request.
        uuid = this.getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid");
        isSelf = this.getIntent().getBooleanExtra("com.rallara.gamecenter.usercenter.tab.game", true);
        title_content.setText("应用管理");
        mApp = (App) getApplication();
        // The service is bound here first, and getDetailResource retries if it is still null when
        // results arrive.
        setDownloadService();
        startRequest();
    }

    /**
     * Called from initData, onResume, refresh and reloadData, so a single screen start can call it
     * more than once. The isLoadData gate in requestResourceList keeps those calls from sending
     * overlapping requests.
     */
    private void startRequest() {
        // While a scan is running, the installed-app list may be incomplete, so the request is
        // deferred until onScanOver.
        if (mApp.isScan())
            mApp.setOnScanCallBack(this);
        else
            requestResourceList();

    }

    private void requestResourceList() {

        if (isLoadData) {
            // Cleared before sending and set again only when message 1001 is handled. Calls made
            // while a request is pending do nothing.
            isLoadData = false;
            GamePrompt.requestMyAppList(this, this,
                    getInstallResourceList(mApp.getUserInstallAppList()), uuid);
        }

    }

    /**
     * Maps each AppInfo to one InstalledResource. For example, versionCode 12 and versionName
     * "1.3" give version "12/1.3", which the adapter later splits on "/". An empty input gives an
     * empty list.
     */
    private ArrayList<InstalledResource> getInstallResourceList(
            ArrayList<AppInfo> array) {

        ArrayList<InstalledResource> aList = new ArrayList<InstalledResource>();
        InstalledResource aResource = null;
        for (AppInfo aAppInfo : array) {
            aResource = new InstalledResource();
            aResource.name = aAppInfo.lable;
            aResource.version = aAppInfo.versionCode + "/" + aAppInfo.versionName;
            aResource.packageName = aAppInfo.packageName;
            aResource.suffix = ".apk";
            aList.add(aResource);

        }

        return aList;

    }

    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof ResourceListResponse) {
            ResourceListResponse aResponseData = (ResourceListResponse) aData;
            aResources = aResponseData.resourceList;
            gameCount = aResponseData.gameCounts.toString().trim();
            mHandler.sendEmptyMessage(1001);
        }

    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        super.onError(aErrorInfo);
        // This class's switch has no case for -1, so any handling of it is left to
        // super.parserMessage.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {

            case 0: {
                if (mMyGameAdapter != null)
                    mMyGameAdapter.notifyDataSetChanged();
                break;
            }
            // Posted by process with the DetailResource whose download state changed.
            case 111: {
                if (mMyGameAdapter != null)
                    mMyGameAdapter.updateAdapter((DetailResource) msg.obj,
                            mListView);
                break;
            }
            case 1001:
                // Re-opens the gate so the next startRequest, such as from onResume or refresh,
                // can send a new request.
                isLoadData = true;
                loadData();
                break;
        }
    }

    private void loadData() {
        mLoadingLayout.setVisibility(View.GONE);
        // The header shows only on the user's own list, and only when the server reports a game
        // count of "0".
        if (isSelf) {
            if (gameCount.equals("0"))
                mHeadView.setVisibility(View.VISIBLE);
            else
                mHeadView.setVisibility(View.GONE);
        }
        // getDetailResource appends to this same list and returns it. Clearing it first means a
        // reload replaces the rows instead of adding duplicates.
        mDetailResources.clear();
        mDetailResources = getDetailResource();
        // Message 0 only notifies an existing adapter, so an empty result leaves the list view as
        // it was.
        if (mDetailResources.isEmpty())
            mHandler.sendEmptyMessage(0);
        else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            loadAdapter();
        }
        onRefreshComplete();
    }

    @Override
    protected ArrayList<DetailResource> getDetailResource() {
        // If the service still cannot be bound, no rows are added, and the list stays empty after
        // the clear in loadData.
        if (mDownloadService == null)
            setDownloadService();
        if (mDownloadService != null) {
            for (Resource aResource : aResources) {
                DetailResource aDetailResources = new DetailResource();
                aDetailResources.resource = aResource;
                // Every server resource starts with status 14 until process recomputes its status
                // from a download task.
                aDetailResources.status = 14;
                mDetailResources.add(aDetailResources);
            }

        }

        return mDetailResources;

    }

    @Override
    protected void loadAdapter() {
        // The adapter is created once, holding the mDetailResources list object, so later reloads
        // that refill that list only need a notify. gameCount and isSelf reach the adapter only at
        // creation.
        if (mMyGameAdapter == null) {
            mMyGameAdapter = new UnstallMyGameAdapter(getParent(),
                    mDetailResources, mDownloadService, gameCount, isSelf);
            mListView.setAdapter(mMyGameAdapter);
        } else {
            mMyGameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadData() {
        startRequest();
    }

    @Override
    public void refresh() {
        super.refresh();
        startRequest();
    }

    @Override
    public void loadMore() {

    }

    /**
     * Saves nothing, and the list is requested again in onResume.
     */
    @Override
    protected void onSaveInstanceState(Bundle aOutState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requesting on every resume refreshes the list after the user returns, for example
        // from an uninstall dialog.
        startRequest();
    }

    @Override
    public void onScanOver() {
        requestResourceList();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row is read through the clicked view's adapter and not by indexing mDetailResources
        // directly.
        DetailResource aDetailResource = (DetailResource) parent.getAdapter()
                .getItem(position);
        Resource aResource = aDetailResource.resource;
        com.rallara.util.IntentUtil.forwardGameDetailActivity(this,
                aResource.itemId, aResource.columnId, aResource.floderType,
                aResource.commentCount, aResource.sayGood,
                aResource.packageName, aResource.hasGift, aResource.hasRaider);
        // Two events are sent: one tagged with the item id and one with only the screen code.
        TCAgent.onEvent(MyAppListActivityUnstall.this, "浏览", "2062:" + aResource.itemId + "-2015");
        TCAgent.onEvent(MyAppListActivityUnstall.this, "浏览", "2062:-2015");
    }

    @Override
    public void process(TaskStatus taskStatus) {
        // Scans every row. Each row whose item id matches the task gets fresh task info and a
        // recomputed status, and is posted as message 111 so that only that row is redrawn.
        for (int i = 0; i < mDetailResources.size(); i++) {

            DetailResource aDetailResource = mDetailResources.get(i);
            String aItemId = aDetailResource.resource.itemId;
            if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
                aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
                aDetailResource.status = DownControl.getResourceStatus(this,
                        aDetailResource.taskInfo, aDetailResource.resource);
                Message msg = mHandler.obtainMessage(
                        111, aDetailResource);
                mHandler.sendMessage(msg);
            }
        }
    }

}
