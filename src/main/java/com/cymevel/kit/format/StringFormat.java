package com.cymevel.kit.format;

import java.text.DecimalFormat;

/**
 * 字符串过滤的格式化类
 *
 */

public class StringFormat {
	/**
	 *
	 * @param fileSize 需要格式化的字节数
	 * @return 返回的结果，包含单位
	 */
	public static String getFileSize(long fileSize)
	{
		// Units step by 1024, so 1500 gives 1500/1024 = 1.46 "K"; a size of 1024^5 or more indexes
		// past "T" and throws.
		String[] gUnitSize = new String[] { "B", "K", "M", "G", "T" };
		// Zero and negative sizes return "0" with no unit, since log10 is undefined for them.
		if (fileSize <= 0) {
			return "0";
		}

		int loopNum = (int) (Math.log10(fileSize) / (Math.log10(1024)));
		DecimalFormat aDf = new DecimalFormat("#0.##");
		double aSize = (double) fileSize / Math.pow(1024, loopNum );
		String aRe = aDf.format(aSize)+" "+ gUnitSize[loopNum];
		return aRe;
	}

	public static String getProgressPercent(long downLoadSize, long totalSize) {
		DecimalFormat aDf = new DecimalFormat("0.0");
		if (totalSize == 0)// to avoid the deviation from zero
		{
			return "0.0%";
		}
		// Multiplying by 100.0 first keeps the division in floating point, so 512 of 2048 gives
		// "25.0%".
		double aPercent = (double) (downLoadSize * 100.0) / (double) totalSize;
		String aRe;
		aRe = aDf.format(aPercent) + "%";
		return aRe;
	}
	public static String splitAndFilterString(String input) {
		if(input==null||input.trim().equals("")) {
			return "";
		}
		String str="";

		// HTML entities such as &amp; go first, then whole tags, then any stray bracket, slash or
		// parenthesis left over.
		str=input.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "");
		return str;
	}
}
