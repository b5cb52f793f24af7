/*
 * Keeps two per-instance maps keyed by plugin tag, one for class loaders and one for parsed plugin
 * packages, and fills each lazily on first request. getPluginPackage parses and wraps a package
 * once per tag. loadPluginClassLoader patches the context's class loader once per tag and caches
 * the result. createDexClassLoader builds a fresh loader without caching it, while
 * registerDexClassLoader stores a loader under a tag. removePlugin drops both entries for a tag,
 * so the next request rebuilds them.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.pm.PackageParser;

import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches class loaders and parsed packages of plugins.
 */
public class PluginClassLoaderManager {

    private Map<String, ClassLoader> classLoaders = new HashMap<String, ClassLoader>();

    private Map<String, CocosPlayPluginPackage> pluginPackages = new HashMap<String, CocosPlayPluginPackage>();

    private void putClassLoader(String tag, ClassLoader classLoader) {
        this.classLoaders.put(tag, classLoader);
    }

    private ClassLoader getClassLoader(String tag) {
        return this.classLoaders.get(tag);
    }

    private boolean isExistingFile(String path) {
        boolean ret = false;
        // Remote paths are treated as absent, and the file system is not checked for them.
        if (CocosPlayHostUtils.isRemotePath(path)) {
            ret = false;
        } else {
            File f = new File(path);
            ret = f.exists();
        }
        return ret;
    }

    // acquire a plugin package by plugin tag.
    public CocosPlayPluginPackage getPluginPackage(String tag) {
        CocosPlayPluginPackage pkg = pluginPackages.get(tag);
        if (pkg == null) {
            PackageParser.Package p = PluginPackageParser.parsePackage(tag);
            // Times only the wrapper construction, not the parse above, and prints the elapsed
            // milliseconds to standard output.
            long l = System.currentTimeMillis();
            pkg = new CocosPlayPluginPackage(tag, p);
            l = System.currentTimeMillis() - l;
            System.out.println("create CocosPlayPluginPackage spend times: " + l);
            pluginPackages.put(tag, pkg);
        }
        return pkg;
    }

    // for multiple classloader mode.
    public ClassLoader loadPluginClassLoader(Context context, String tag, String path, String libpath) {
        ClassLoader ret = getClassLoader(tag);
        if (ret == null) {
            ClassLoaderPatcher.patchClassLoader(context, tag, path, libpath);
            // After patching, the context's own class loader is taken as the plugin's loader, and
            // that loader is what gets cached.
            ret = context.getClassLoader();
            putClassLoader(tag, ret);
        }
        return ret;
    }

    public ClassLoader createDexClassLoader(Context context, String dexpath, String optpath, String libpath, ClassLoader parent) {
        // Returns null when the dex path is remote or missing, before any optimisation directory
        // is created.
        if (!isExistingFile(dexpath)) {
            return null;
        }

        //create dex opt dir if not exists
        if (!isExistingFile(optpath)) {
            CocosPlayHostUtils.createDirectory(optpath);
        }

        ClassLoader localClassLoader = null;
        if (parent == null) {
            localClassLoader = ClassLoader.getSystemClassLoader();
        } else {
            localClassLoader = parent;
        }
        return new DexClassLoader(dexpath, optpath, libpath, localClassLoader);
    }

    public void registerDexClassLoader(String tag, DexClassLoader classloader) {
        // Overwrites any loader already stored under the tag, including one cached by
        // loadPluginClassLoader.
        this.classLoaders.put(tag, classloader);
    }

    public void removePlugin(String tag) {
        if (this.classLoaders.containsKey(tag))
            this.classLoaders.remove(tag);

        if (this.pluginPackages.containsKey(tag))
            this.pluginPackages.remove(tag);
    }
}
