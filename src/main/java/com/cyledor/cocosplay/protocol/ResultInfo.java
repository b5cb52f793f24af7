/*
 * Holds the common outcome of an API call: a success flag, an error code and a message, set and
 * read through plain accessors with no checks.
 */
package com.cyledor.cocosplay.protocol;

/**
 * 不同类型接口返回结果的基类，但有公共的返回结果： 1.接口调用是否成功标识：successed，bool类型 2.错误码，int类型；3.错误提示，String类型。
 */
public final class ResultInfo {
	/** 请求是否成功 */
	private boolean successed;
	/** 错误码 */
	private int errorCode;
	/** 错误信息 */
	private String msg;

	/**
	 * 获取错误码
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * 获取错误消息
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 是否请求成功
	 */
	public boolean isSuccessed() {
		return successed;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Writes errorCode, the field that getErrorCode returns; no separate result code is stored.
	 */
	public void setResultCode(int resultCode) {
		this.errorCode = resultCode;
	}

	/**
	 * 请求是否成功
	 */
	public void setSuccessed(boolean successed) {
		this.successed = successed;
	}

}
