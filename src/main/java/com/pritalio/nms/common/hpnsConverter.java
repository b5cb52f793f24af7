package com.pritalio.nms.common;

/**
 * Byte conversions for the engine's log dumps.
 */
public final class hpnsConverter {

	/**
	 * Two upper-case hex digits a byte, no separator: {0x0a, (byte) 0xff} gives "0AFF".
	 */
	public static String bytes2HexString(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(String.format("%02X", b[i] & 0xff));
		}
		return sb.toString();
	}
}
