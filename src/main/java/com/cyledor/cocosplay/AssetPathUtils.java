package com.cyledor.cocosplay;

/**
 * CocosPlayPaths under the name the scene-resource code uses, with the path of a downloaded scene
 * package.
 */
public final class AssetPathUtils extends CocosPlayPaths
{
    /** download/<package>/<cpk>.cpk, beside the scene manifest. */
    public static String getCpkPath(String appId, String cpkName)
    {
        return getDownloadGameDir(appId) + cpkName + ".cpk";
    }
}
