/*
 * Collects the client identifiers. The constructor reads the channel, edition and product values
 * from one-line raw resources, finding each resource id by reflection on the app package's R$raw
 * class. When a resource is missing or unreadable it keeps the field's current value. Product id
 * is static, so the value from the most recently constructed instance is shared by all instances.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class ClientInfo {
	private String softLanguage="31";//软件语言，中文简体：31

	public String editionID="0";//版本版别，共通版：0

	/**
	 * Static, so setProductId overwrites the one value that every instance returns.
	 */
	private static String productId="0";//产品id
	private String subCoopID="0";//子合作商ID

	public ClientInfo(Context context) {
		setSubCoopID(getChannelNum(context));
		setEditionID(getEditionNum(context));
		setProductId(getProductNum(context));
	}

	public String getSoftLanguage() {
		return softLanguage;
	}

	public void setSoftLanguage(String softLanguage) {
		this.softLanguage = softLanguage;
	}

	public String getPlatformID() {
		// The result is "1000" followed by whatever PhoneInfo.getSdkStr returns for the SDK
		// string.
		return "1000" + PhoneInfo.getSdkStr(android.os.Build.VERSION.SDK);
	}

	public String getEditionID() {
		return editionID;
	}

	public void setEditionID(String editionID) {
		this.editionID = editionID;
	}
	
	/**
	 * 读取raw/edition信息
	 * @param context
	 * @return
	 */
	private String getEditionNum(Context context) {
		String _editionNum = editionID;
		Resources res = context.getResources();
		try {
			// Any failure here falls back to the current editionID, whether the R$raw class or the
			// edition field is missing or the stream can't be read. An empty resource also falls
			// back, because readLine returns null and trim then throws NullPointerException.
			Class<?> _cTemp = Class.forName(context.getPackageName() + ".R$raw");
			Field _fTemp = _cTemp.getField("edition");
			Integer integer = (Integer) _fTemp.get(_cTemp);
			InputStream _ins = res.openRawResource(integer);
			DataInputStream _dins = new DataInputStream(_ins);
			_editionNum = _dins.readLine();
			// Trimming strips the surrounding whitespace from the first line of the resource.
			_editionNum = _editionNum.trim();
		} catch (Exception e) {
			_editionNum = editionID;
		}
		return _editionNum;
	}

	public String getSubCoopID() {
		return subCoopID;
	}

	public void setSubCoopID(String subCoopID) {
		this.subCoopID = subCoopID;
	}

	/**
	 * 读取raw/parent渠道信息
	 * @param context
	 * @return
	 */
	private String getChannelNum(Context context) {
		String _childNum = subCoopID;
		Resources res = context.getResources();
		try {
			Class<?> _cTemp = Class.forName(context.getPackageName() + ".R$raw");
			Field _fTemp = _cTemp.getField("parent");
			Integer integer = (Integer) _fTemp.get(_cTemp);
			InputStream _ins = res.openRawResource(integer);
			DataInputStream _dins = new DataInputStream(_ins);
			_childNum = _dins.readLine();
			_childNum = _childNum.trim();
		} catch (Exception e) {
			_childNum = subCoopID;
		}
		return _childNum;
	}

	public String getProductId() {//获取产品ID
		return productId;
	}

	public void setProductId(String productId) {
		ClientInfo.productId = productId;

	}

	/**
	 * 读取raw/product信息
	 *
	 * @param context
	 * @return
	 */
	public static String getProductNum(Context context) {
		// As a static method it starts from the current static productId, which may already hold
		// the value read for an earlier instance.
		String _productNum = productId;
		Resources res = context.getResources();
		try {
			Class<?> _cTemp = Class.forName(context.getPackageName() + ".R$raw");
			Field _fTemp = _cTemp.getField("product");
			Integer integer = (Integer) _fTemp.get(_cTemp);
			InputStream _ins = res.openRawResource(integer);
			DataInputStream _dins = new DataInputStream(_ins);
			_productNum = _dins.readLine();
			_productNum = _productNum.trim();
		} catch (Exception e) {
			_productNum = productId;
		}
		return _productNum;
	}

}
