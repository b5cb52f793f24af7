package com.cyledor.cocosplay.protocol;

/**
 * Receives the outcome of a protocol request: the parsed value on success, or the server's
 * ResultInfo on failure.
 */
public interface ProtocolCallback<T> {
	/**
	 * 请求成功
	 * 
	 * @param resultObj
	 */
	public void onSuccessed(T resultObj);

	/**
	 * 请求失败
	 * 
	 * @param resultErrorInfo
	 */
	public void onFailed(ResultInfo resultErrorInfo);
}
