/*
 * Lists installed apps that have an upgrade available and starts single or bulk upgrades through
 * the download service. Loading is not started by onCreate or onResume but by ViewCallBack signal
 * 1901. callBack binds the download service and calls requestData, which builds the list while
 * isLoadData is true and otherwise only calls onResumeData. getDownloadingData takes the App's
 * upgrade list, records each package's installed version, wraps the entries in DetailResources and
 * calls loadAdapter. loadAdapter enables the "update all" text only when some row has status 4.
 * Download progress reaches rows through process, message 111 and the adapter.
 */
package com.rallara.menu.appmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.util.notify.NoticeUtil;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.activity.BaseListActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshBase;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.PackageUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * Lists installed apps that have an upgrade available.
 */
public class MyAppListActivityUpdate extends BaseListActivity implements
        ViewCallBack.ViewPagerCallBack {
    private TextView updateAllText;

    private UpdateListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_update_list_layout);
        // Registers under key 1901, and callBack reacts only to that same value.
        ViewCallBack.instatnce.setOnViewPagerCallBack(
                1901,
                this);
        init();
    }

    @Override
    protected void setupView() {
        super.setupView();
        initTitleView();
        updateAllText = (TextView) findViewById(R.id.game_load_update_view);
        updateAllText.setOnClickListener(this);
        // Only pull-down refresh is set, and refresh and loadMore just defer to the base class.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mLoadingLayout.setVisibility(View.GONE);
        if (mLoadingLayout != null)
            mLoadingLayout.setVisibility(View.GONE);

    }

    /**
     * Assigned in initData and read when the upgrade list is built.
     */
    private App mApp;

    @Override
    protected void initData() {
        mApp = (App) getApplication();
        // Opening this screen clears the upgrade notification.
        NoticeUtil.cleanUpgradeNotice(this);
        setTitleRightGone();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getDownloadingData() {
        if (mDownloadService == null)
            setDownloadService();
        if (mDownloadService != null) {
            // Replaces the inherited aResources with the App's current upgrade list.
            aResources = mApp.getUpgradeAppList();
            for (Resource aResource : aResources) {
                // oldVersion ends up as versionName + "_" + versionCode, for example "1.2_12",
                // read from the installed package.
                aResource.oldVersion = PackageUtil.getVersionName(this,
                        aResource.packageName);
                aResource.oldVersion = aResource.oldVersion
                        + "_"
                        + PackageUtil.getVersionCode(this,
                                aResource.packageName);
                // Every row gets column id "5004", and onItemClick passes it on to the detail
                // page.
                aResource.columnId=String.valueOf(5004);
            }

            // Uses the inherited getDetailResource, since this class does not override it.
            mDetailResources = getDetailResource();
            if (mDetailResources.isEmpty())
                mHandler.sendEmptyMessage(0);
            else {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                // mPage grows by one each time a non-empty list is loaded.
                mPage++;
                loadAdapter();
            }
            // Runs whether or not the list was empty.
            onResumeData();
            onRefreshComplete();
        }
    }

    protected void requestData() {
        if (isLoadData) {
            // Loads first and then clears the flag, so later calls from callBack only refresh
            // through onResumeData.
            getDownloadingData();
            isLoadData = false;
        } else {
            onResumeData();
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {

            case 0: {
                // When the list is empty, the "update all" text is shown greyed.
                updateAllText.setTextColor(getResources().getColor(
                        R.color.color_cfcfcf));
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                break;
            }
            case 111: {
                if (mAdapter != null) {
                    mAdapter.updateAdapter((DetailResource) msg.obj, mListView, false);
                }
                break;
            }
        }
    }

    @Override
    protected void loadAdapter() {
        // Set if any row has status 4. The loop does not stop early, but the result is the same.
        boolean isInstall = false;
        for (DetailResource mDetailResource : mDetailResources) {
            switch (mDetailResource.status) {
                case 4:
                    isInstall = true;
                    break;
            }
        }

        // Only status 4 rows enable bulk upgrade. A list whose rows are only status 1 or 7 leaves
        // the text greyed and not clickable, even though upgradeAll would act on those statuses.
        if (!isInstall) {
            updateAllText.setClickable(false);
            updateAllText.setTextColor(getResources().getColor(
                    R.color.color_cfcfcf));
        } else {
            updateAllText.setClickable(true);
            updateAllText.setTextColor(getResources().getColor(
                    R.color.color_2a8adf));
        }
        if (mAdapter == null) {
            // The upgrade count is stored only when the adapter is first created, so later reloads
            // do not update it.
            ActivationUtils.putUpdateCnt(mDetailResources.size()); // 保存更新数量
            mAdapter = new UpdateListAdapter(this, mDetailResources,
                    mDownloadService);

            mListView.setAdapter(mAdapter);
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_load_update_view:
                upgradeAll();
                // Disabled right after the tap and re-enabled only by a later loadAdapter.
                updateAllText.setClickable(false);
                updateAllText.setTextColor(getResources().getColor(
                        R.color.color_cfcfcf));
                // One event carries the row count and one carries only the screen code.
                TCAgent.onEvent(MyAppListActivityUpdate.this, "全部升级", "2060:" + mDetailResources.size());
                TCAgent.onEvent(MyAppListActivityUpdate.this, "全部升级", "2060:");
                break;

        }
    }

    private void upgradeAll() {
        for (DetailResource detailResource : mDetailResources) {
            switch (detailResource.status) {
            // download pause
                case 1:
                    Task aTaskInfo = mDownloadService
                            .getTaskInfo(detailResource.resource.itemId);
                    // Resumes the existing task, using the item id that the service reports for
                    // this resource.
                    mDownloadService.startTask(aTaskInfo.getItemId());
                    break;
                case 7:
                case 4:
                    // A status 7 row has its old task removed before a new one is added, while a
                    // status 4 row is added directly. Both are then set to status 15, so the row
                    // changes before any process callback arrives.
                    if (detailResource.status == 7)
                        DownControl.removeDownTask(this, mDownloadService,
                                detailResource.taskInfo);
                    DownControl.addToDownTask(this, mDownloadService,
                            detailResource.resource, null);
                    detailResource.status = 15;
                    break;
                default:
                    break;
            }
        }
        // Redraws every row so the local status changes show at once.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadMore() {
        super.loadMore();
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void callBack(int what) {
        // Ignores signals other than the 1901 key registered in onCreate. The service is bound
        // before the data that depends on it is loaded.
        if (1901 == what) {
            setDownloadService();
            requestData();
        }
    }

    @Override
    public void process(TaskStatus taskStatus) {
        // Each row whose item id matches the task gets its task info and status refreshed, and is
        // posted as message 111 for a single-row redraw.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        DetailResource aDetailResource = (DetailResource) parent.getAdapter()
                .getItem(position);
        Resource aResource = aDetailResource.resource;
        // The detail page receives this screen's fixed column id "5004".
        com.rallara.util.IntentUtil.forwardGameDetailActivity(this,
                aResource.itemId, aResource.columnId, aResource.floderType,
                aResource.commentCount, aResource.sayGood,
                aResource.packageName, aResource.hasGift, aResource.hasRaider);
        TCAgent.onEvent(MyAppListActivityUpdate.this, "浏览", "2061:" + aResource.itemId + "-2015");
        TCAgent.onEvent(MyAppListActivityUpdate.this, "浏览", "2061:-2015");
    }
}
