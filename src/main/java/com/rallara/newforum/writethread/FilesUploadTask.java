package com.rallara.newforum.writethread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.library.http.NetHelper;
import com.rallara.util.UrlHandler;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 发帖前上传图片：一张接一张POST到UrlHandler.getUrlUpload()（表单字段"images"），
 * 服务器给每张图一个地址；全部传完后getUploadSuccess()是这些地址用逗号连起来，
 * 作为帖子的attachments。一张失败就停下，报onUploadFile。
 */
public class FilesUploadTask {

	public interface UploadProgress {
		void onUploadSuccess(FilesUploadTask aFilesUploadTask);

		/** The picture at aIndex is being sent. */
		void onUploading(int aIndex);

		void onUploadFile(int statusCode, Throwable e);
	}

	private ArrayList<String> mFiles;
	private ArrayList<String> mUploaded = new ArrayList<String>();
	private UploadProgress mUploadListener;
	private AsyncHttpClient mClient = new AsyncHttpClient();

	public FilesUploadTask(ArrayList<String> aFiles) {
		mFiles = new ArrayList<String>(aFiles);
	}

	public void setUploadListener(UploadProgress aListener) {
		mUploadListener = aListener;
	}

	public void upload() {
		mUploaded.clear();
		uploadNext();
	}

	/** The addresses of the uploaded pictures, separated by commas. */
	public String getUploadSuccess() {
		StringBuilder builder = new StringBuilder();
		for (String url : mUploaded) {
			builder.append(builder.length() == 0 ? "" : ",").append(url);
		}
		return builder.toString();
	}

	private void uploadNext() {
		int index = mUploaded.size();
		if (index == mFiles.size()) {
			mUploadListener.onUploadSuccess(this);
			return;
		}
		mUploadListener.onUploading(index);
		RequestParams params = new RequestParams();
		try {
			params.put("images", new File(mFiles.get(index)));
		} catch (Exception e) {
			mUploadListener.onUploadFile(0, e);
			return;
		}
		mClient.post(null, UrlHandler.getUrlUpload(), NetHelper.getRequestHeaders(), params, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String url = null;
						try {
							JSONObject result = new JSONObject(new String(response, "utf-8"));
							if (result.optBoolean("success")) {
								url = result.getJSONObject("result").optString("attachments", null);
							}
						} catch (Exception e) {
						}
						if (url == null) {
							mUploadListener.onUploadFile(statusCode, null);
						} else {
							mUploaded.add(url);
							uploadNext();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
						mUploadListener.onUploadFile(statusCode, e);
					}
				});
	}
}
