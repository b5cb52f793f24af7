/*
 * Shows the weekly ranking page and keeps its rows in step with downloads. When the callback under
 * 1400 fires, it sets up the download service and, on the first call only, requests a page. The
 * response is stored, and a 1001 message makes loadData build the DetailResource list and the
 * adapter through the handler. loadMore asks for the next page the same way. process posts a 111
 * message for each matching download, so updateAdapter redraws just that row.
 */
package com.rallara.homecontent.rank;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.util.IntentUtil;
import com.library.download.DetailResource;
import com.library.download.DownControl;
import com.library.download.DownUtil;
import com.library.ui.core.internal.ViewCallBack;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

public class RankWeekListView extends RankListView implements ViewCallBack.ViewPagerCallBack{
    
    /**
     * loadAdapter creates this once with rank numbers turned on; later loads only notify it.
     */
    private RankListViewAdapter mAdapter;

    public RankWeekListView(Activity context) {
        super(context);
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Set after super.setupView and sent with every page request.
        fileName = "down_rank";
    }

    @Override
    protected void initData() {
        // Registers under 1400, the only id that callBack acts on.
        ViewCallBack.instatnce.setOnViewPagerCallBack(1400, this);
    }

    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof ResourceListResponse) {
            ResourceListResponse aResponseData = (ResourceListResponse) aData;
            aResources = aResponseData.resourceList;
            mHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        // No case in this parserMessage matches -1, so only the superclass's parserMessage sees
        // it.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onProtocolError(ResponseData aData) {

    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case 1001: {
                loadData();
                break;
            }
            //list adapter notifyDataSetChanged
            case 0:{
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
            // process to change button
            case 111:{
                DetailResource detailResource = (DetailResource) msg.obj;
                // Skipped while canRefreshUI is false; passing false tells updateAdapter that the
                // list has no header row.
                if (null != mAdapter && canRefreshUI) {
                    mAdapter.updateAdapter(detailResource,this,false);
                }
                break;
            }
        }
    }
    
    /**
     * An empty result only notifies any existing adapter and leaves mPage unchanged. A non-empty
     * result advances mPage, so the next request asks for the following page. Both paths then call
     * onResumeData and loadMoreComplete.
     */
    private void loadData(){
        mDetailResources = getDetailResource();
        if(mDetailResources.isEmpty()){
            mHandler.sendEmptyMessage(0);
        }else{
            mPage++;
            loadAdapter();
        }
        onResumeData();
        loadMoreComplete();
    }

    protected void requestData() {
        // isLoadData is cleared before the request, so later callbacks skip the network and only
        // call onResumeData.
        if(isLoadData){
            isLoadData = false;
            GamePrompt.requestRecommendedGameTemp(mContext, this,mPage,"15662","",fileName);
        }else{
            onResumeData();
        }
    }
    
    

    @Override
    protected void loadAdapter() {
        if (mAdapter == null) {
            mAdapter = new RankListViewAdapter(mContext, mDetailResources, mDownloadService,true);
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMore() {
        GamePrompt.requestRecommendedGameTemp(mContext, this,mPage,"15662","",fileName);
        
    }

    @Override
    public void process(TaskStatus taskStatus) {
        // The loop has no break: every entry whose item id matches gets fresh task info and
        // status. Each such entry also gets its own 111 message, so its row update runs through
        // the handler.
        for (int i = 0; i < mDetailResources.size(); i++) {
            DetailResource aDetailResource = mDetailResources.get(i);
            String aItemId = aDetailResource.resource.itemId;
            if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
                aDetailResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
                aDetailResource.status = DownControl.getResourceStatus(
                		mContext, aDetailResource.taskInfo,
                        aDetailResource.resource);
                Message msg =  mHandler.obtainMessage(111, aDetailResource);
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail page for the item the parent's adapter holds at the clicked position.
        // Two events are then logged under the same label, one carrying the item id and one
        // without it.
        DetailResource aDetailResource = (DetailResource)((Adapter)parent.getAdapter()).getItem( position);
        Resource aResource = aDetailResource.resource;
        IntentUtil.forwardGameDetailActivity(mContext, aResource.itemId, aResource.columnId,aResource.floderType,aResource.commentCount,aResource.sayGood,aResource.packageName,aResource.hasGift,aResource.hasRaider);
        TCAgent.onEvent(mContext, "浏览", "2033:" + aResource.itemId+"-2015");
        TCAgent.onEvent(mContext, "浏览", "2033:-2015");
    }

    @Override
    public void callBack(int pIndex) {
        // Any other id is ignored. setDownloadService runs before requestData, so it is done
        // before any page is requested.
        if(1400 == pIndex){
            setDownloadService();
            requestData();
        }
    }
}
