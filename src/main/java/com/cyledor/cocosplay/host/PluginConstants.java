/*
 * Holds constants shared across the host: intent extra keys, action and class names, mode, flag
 * and state codes, native library directory and ABI names, and storage paths.
 */
package com.cyledor.cocosplay.host;

import android.os.Environment;

public final class PluginConstants {

    public static final String GAME_ACTIVITY_CLASS = "com.cyledor.cocosplay.GameActivity";

    /**
     * The mode codes are consecutive plain ints. STATE_STOPPED and STATE_RUNNING reuse the values
     * 0 and 1, so a value on its own does not tell which set it belongs to.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final int MODE_THIRD = 2;

    /**
     * Each flag is a distinct power of two, so flags can be combined with bitwise OR and tested
     * with AND without overlap. For example, 4 | 16 = 20, and 20 & 8 is 0.
     */
    public static final int FLAG_BIT_4 = 4;
    public static final int FLAG_BIT_8 = 8;
    public static final int FLAG_BIT_16 = 16;
    public static final int FLAG_BIT_32 = 32;

    public static final boolean ENABLED = true;
    public static final String DIR_NAME = "cocosplay";

    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;

    public static final String EXTRA_GAME_NAME = "extra.game.name";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_DEX_OPT_PATH = "extra.dex.optpath";
    public static final String EXTRA_LIB_PATH = "extra.lib.path";
    public static final String EXTRA_CLASS = "extra.class";
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_STOP_SERVICE = "extra.stopservice";
    public static final String EXTRA_PACKAGE_INFO = "extra.packageinfo";

    public static final String EXTRA_IS_PLUGIN_MODE = "extra.is.plugin.mode"; //mark cocosplay mode
    public static final String EXTRA_MAIN_CLASS_NAME = "extra.mainclassname"; //mark main class extra
    public static final String EXTRA_INTENT_ACTION = "extra.intent.action"; // mark plugin host extra
    public static final String EXTRA_PLUGIN_INTENT = "extra.plugin.intent"; //mark plugin host intent extra

    public static final String EXTRA_KILL_PROCESS = "extra.kill.my.process";
    public static final String ACTION_CLOSE_APP = "com.cyledor.cocosplay_CLOSEAPP";
    /**
     * Each library directory is "lib/" followed by the matching ABI name below and a trailing
     * slash.
     */
    public static final String LIB_ARMEABI_DIR = "lib/armeabi/";
    public static final String LIB_ARMEABI_V7A_DIR = "lib/armeabi-v7a/";
    public static final String LIB_X86_DIR = "lib/x86/";

    public static final String ABI_ARMEABI = "armeabi";
    public static final String ABI_ARMEABI_V7A = "armeabi-v7a";
    public static final String ABI_X86 = "x86";

    /**
     * Computed once, when the class is initialised, from the external storage directory. For
     * example, a storage directory of /sdcard gives ROOT_DIR as /sdcard/ followed by DIR_NAME, and
     * PLUGIN_DIR appends /plugin/ to that.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory()
            + "/" + DIR_NAME;
    public static final String PLUGIN_DIR = ROOT_DIR + "/plugin/";

}
