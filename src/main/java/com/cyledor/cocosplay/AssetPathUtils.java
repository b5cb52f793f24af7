package com.cyledor.cocosplay;

/**
 * Adds no members; it exposes CocosPlayPaths under another public name.
 */
public final class AssetPathUtils extends CocosPlayPaths
{
}
