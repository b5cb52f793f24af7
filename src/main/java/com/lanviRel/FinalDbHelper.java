/*
 * Persists download Task rows in an afinal FinalDb database and reads them back, split by running
 * error code. The itemId-based writers build their where clause with quote. The readers load the
 * whole table with findAll, filter it in memory, and rebuild each kept row through getValues. The
 * db handle is static, so every instance shares it and each new constructor call replaces it; a
 * helper must be constructed before any method is called.
 */
package com.lanviRel;

import android.content.Context;

import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class FinalDbHelper {
	
	private static final String DB_NAME="lastestdownloadl.db";
	private static FinalDb db;
	public FinalDbHelper(Context aContext){
		db=FinalDb.create(aContext,DB_NAME);
	}

	/**
	 * Sets only folder, file name and item id on a fresh Task and passes it to update(Task) with
	 * no where clause, unlike updateStatusInfo; always returns 0.
	 */
	public int updateDownloadedStorePath(String aItemId,String aPath,String aFileName){
		Task aInfo=new Task();
		aInfo.setStoreFileName(aFileName);
		aInfo.setStoreFolder(aPath);
		aInfo.setItemId(aItemId);
		db.update(aInfo);
		return 0;
	}
	
	/**
	 * Returns 1 whatever save does, so the result carries no row id or count.
	 */
	public long addTask(Task aTaskInfo){
		db.save(aTaskInfo);
		return 1;
	}
	
	/**
	 * Progress, size and error code are always copied; the file name only when non-null and the
	 * finish time only when positive, so the update object carries those two only when the status
	 * provides them. The row is matched by quoted itemId, and 1 is returned regardless.
	 */
	public int updateStatusInfo(TaskStatus aStatusInfo){
		Task aTaskInfo=new Task();
		if(aStatusInfo.getStoreFileName()!=null){
			aTaskInfo.setStoreFileName(aStatusInfo.getStoreFileName());
		}
		aTaskInfo.setDownloadSize(aStatusInfo.getDownloadSize());
		aTaskInfo.setFileSize(aStatusInfo.getFileSize());
		aTaskInfo.setRunningErrorCode(aStatusInfo.getErrorStatus());
		aTaskInfo.setItemId(aStatusInfo.getItemId());
		if(aStatusInfo.getTaskFinishedTime()>0){
			aTaskInfo.setTaskFinishedTime(aStatusInfo.getTaskFinishedTime());
		}
		db.update(aTaskInfo,"itemId="+quote(aStatusInfo.getItemId()));
		return 1;
	}
	
	public int updateTask(Task aTaskInfo){
		db.update(aTaskInfo);
		return 1;
	}

	/**
	 * Deletes every row whose itemId equals the quoted id; returns 0 however many rows matched.
	 */
	public int delTask(String aItemId){
		db.deleteByWhere(Task.class,"itemId="+quote(aItemId));
		return 0;
	}
	
	public List<Task> getDownloadingHisStoryList(){
		List<Task> list= db.findAll(Task.class);
		List<Task> mList=new ArrayList<Task>();
		for(int i=0;i<list.size();i++){
			// Keeps every row whose running error code is not 4, the value getDownloadedList
			// selects.
			if(list.get(i).getRunningErrorCode()!=4){
				Task aTaskInfo=getValues(list.get(i));
				mList.add(aTaskInfo);
			}
		}
		return mList;
	}

	public List<Task> getWaitLoadList(){
		List<Task> list= db.findAll(Task.class);
		List<Task> mList=new ArrayList<Task>();
		for(int i=0;i<list.size();i++){
			int runErrorCode=list.get(i).getRunningErrorCode();
			// Excludes both 4 and 1, so this is the history list minus rows with code 1.
			if(runErrorCode!=4 && runErrorCode!=1 ){
				Task aTaskInfo=getValues(list.get(i));
				mList.add(aTaskInfo);
			}
		}
		return mList;
	}
	
	public List<Task> getDownloadedList(){
		List<Task> list= db.findAll(Task.class);
		List<Task> mList=new ArrayList<Task>();
		for(int i=0;i<list.size();i++){
			Task tempTask=list.get(i);
			if(tempTask.getRunningErrorCode()==4){
				Task aTaskInfo=getValues(list.get(i));
				mList.add(aTaskInfo);
			}
		}
		return mList;
	}
	
	/**
	 * A linear scan returning the stored row itself, not a getValues copy, whose non-empty package
	 * name equals packageName; null when the table is empty, nothing matches, or packageName is
	 * null.
	 */
	public Task getInstalledTaskInfo(String packageName){
		List<Task> installedlist= db.findAll(Task.class);
		if(!installedlist.isEmpty()){
			for(int i=0;i<installedlist.size();i++){
				String pkName=installedlist.get(i).getPkgName();
				if(!TextUtil.isEmpty(pkName)){
				  if(pkName.equals(packageName)){
					return installedlist.get(i);
				  }
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Rebuilds a row into a new Task through the constructor plus addMoreInfo, updateProcessInfo,
	 * addSort, addElementType and addCheckInfo; the list readers return these instances rather
	 * than the findAll rows.
	 */
	private Task getValues(Task aTaskInfo){
		String _itemid = aTaskInfo.getItemId();
		String _nameInUi = aTaskInfo.getName();
		String _folderType = aTaskInfo.getFolderType();
		String _url = aTaskInfo.getUrl();
		String _storeFolder =aTaskInfo.getStoreFolder();
		String _elementType =aTaskInfo.getElementType();
		boolean _isWifiTask=aTaskInfo.getIsWifiTask();
		String _columnId=aTaskInfo.getColumnId();
		String _pkgName=aTaskInfo.getPkgName();
		boolean _isVisible=aTaskInfo.getIsVisible();
		String _iconUrl=aTaskInfo.getIconUrl();
		
		String _httpTag=aTaskInfo.getHttpTag();
		String _httpRefere=aTaskInfo.getHttpRefere();
		String _httpLastModify=aTaskInfo.getHttpLastModify();
		
		long _finishedTime=aTaskInfo.getTaskFinishedTime();

		long _taskStartTime=aTaskInfo.getTaskStartTime();
		String _sort=aTaskInfo.getSort();
		String _storeFileName=aTaskInfo.getStoreFileName();
		long _fileSize=aTaskInfo.getFileSize();
		long _downloadSize=aTaskInfo.getDownloadSize();
		int _controlStatus=aTaskInfo.getControlStatus();
		int   _runningErrorCode=aTaskInfo.getRunningErrorCode();
		
		Task rsItem=new Task(_itemid,_nameInUi, _folderType,_url, _isWifiTask);
		rsItem.setStoreFolder(_storeFolder);
		rsItem.addMoreInfo(_columnId, _pkgName, _iconUrl, _isVisible);
		// notificationID 不保存，固定为0
		rsItem.updateProcessInfo(_storeFileName, _fileSize, _downloadSize, _controlStatus, 0, _runningErrorCode);
		rsItem.setTaskStartTime(_taskStartTime);
		rsItem.addSort(_sort);
		rsItem.addElementType(_elementType);
		rsItem.setTaskFinishedTime(_finishedTime);
		rsItem.addCheckInfo(_httpTag, _httpRefere, _httpLastModify);
		return rsItem;
	}

	// 拼接where条件时转义双引号
	private static String quote(String value){
		// Wraps the value in double quotes and doubles each inner double quote, e.g. ab"c becomes
		// "ab""c"; a null value becomes the quoted text null.
		return "\""+String.valueOf(value).replace("\"","\"\"")+"\"";
	}

}
