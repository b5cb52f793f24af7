package com.cymevel.kit.text;

/**
 * @desc 文本工具<br/>
 */
public class TextUtil {
    /** True for null, "" and blanks. */
    public static boolean isEmpty(String aText) {
        return aText == null || aText.trim().length() == 0;
    }

    /** A download count for display: 10000 and more in 万, e.g. "12345" gives "1.2万". */
    public static String downCount(String aCount) {
        long _count;
        try {
            _count = Long.parseLong(aCount.trim());
        } catch (Exception e) {
            return aCount;
        }
        if (_count < 10000) {
            return String.valueOf(_count);
        }
        return new java.text.DecimalFormat("#0.#").format(_count / 10000.0) + "万";
    }

    /** A game's name without its version: the text before the first "V" after the first letter, e.g. "GameV1.2" gives "Game"; a name starting with "V" is kept whole. */
    public static String nameBeforeVersion(String aName) {
        int _index = aName.indexOf('V');
        return _index > 0 ? aName.substring(0, _index) : aName;
    }

    /** The new version to show beside the old one: the new one's name ("code/name"), without a leading "V", or the old one when none is given. */
    public static String getVersion(String aOldVersion, String aNewVersion) {
        if (isEmpty(aNewVersion)) {
            return aOldVersion;
        }
        String _version = aNewVersion.substring(aNewVersion.indexOf('/') + 1).trim();
        return _version.startsWith("V") || _version.startsWith("v") ? _version.substring(1) : _version;
    }
}
