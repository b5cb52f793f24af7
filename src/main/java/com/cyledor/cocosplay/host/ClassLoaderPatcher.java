/*
 * Injects an extra dex or jar and a native library directory into the context's own class loader
 * by rewriting its private fields through reflection, so classes and libraries from a plugin file
 * load through the existing loader. patchClassLoader is the entry point: it first writes back the
 * arrays saved by an earlier patch, then picks one of three field layouts by API level. On API 14
 * and up it appends a new element to the DexPathList's dexElements and puts the library directory
 * first in nativeLibraryDirectories. The two static fields hold the arrays seen before the first
 * such patch, and restorePathList writes them back.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.os.Build;

import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public final class ClassLoaderPatcher {
	/**
	 * The nativeLibraryDirectories array as it was before the first prepend; it is set only while
	 * still null, so later prepends, including those from addNativeLibraryDir, never overwrite it.
	 */
	private static Object originalNativeLibDirs;
	/**
	 * The dexElements array as it was before the first successful append; it stays null if
	 * makeDexElement never produced an element.
	 */
	private static Object originalDexElements;

	// Builds a DexPathList$Element, trying the constructor signatures used by different platform versions
	@SuppressWarnings("deprecation")
	private static Object makeDexElement(String dexPath, Object dexFile) {
		try {
			Class<?> dexPathList$element = Class.forName("dalvik.system.DexPathList$Element");
			// Below API 18 three constructor shapes are tried in turn, each failure falling to the
			// next; an exception from the last one is not caught here and reaches the outer
			// handlers.
			if (Build.VERSION.SDK_INT < 18) {
				try {
					ZipFile zFile = new ZipFile(dexPath);
					Constructor<?> constructor = dexPathList$element.getConstructor(File.class, ZipFile.class, DexFile.class);
					constructor.setAccessible(true);
					return constructor.newInstance(new File(dexPath), zFile, (DexFile) dexFile);
				} catch (Exception e) {
					try {
						Constructor<?> constructor = dexPathList$element.getConstructor(File.class, File.class, DexFile.class);
						constructor.setAccessible(true);
						return constructor.newInstance(new File(dexPath), new File(dexPath), (DexFile) dexFile);
					} catch (Exception ex) {
						Constructor<?> constructor = dexPathList$element.getConstructor(File.class, boolean.class, File.class,
								DexFile.class);
						constructor.setAccessible(true);
						File file = new File(dexPath);
						return constructor.newInstance(file, false, file, (DexFile) dexFile);
					}
				}
			}
			// API 18 and up goes straight to the four-argument form, passing false and the same
			// File in both File slots.
			Constructor<?> constructor = dexPathList$element.getConstructor(File.class, boolean.class, File.class, DexFile.class);
			constructor.setAccessible(true);
			File file = new File(dexPath);
			return constructor.newInstance(file, false, file, (DexFile) dexFile);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Returns null on any reflection failure. appendDexElement then leaves the loader as it is.
		return null;
	}

	/**
	 * Does nothing unless both arrays were recorded, so a loader that only had addNativeLibraryDir
	 * applied, or whose dex append returned early, keeps its current arrays. The saved fields are
	 * not cleared, so each later call writes the same pre-patch arrays again.
	 */
	public static void restorePathList(Context context) {
		if (originalDexElements != null && originalNativeLibDirs != null) {
			try {
				ClassLoader cl = context.getClassLoader();
				Field pathListField = CocosPlayHostUtils.findField(cl.getClass(), "pathList");
				pathListField.setAccessible(true);
				Object dexPathList = pathListField.get(cl);
				Class<? extends Object> dexLoaderClass = dexPathList.getClass();
				Field dexElementsField = CocosPlayHostUtils.findField(dexLoaderClass, "dexElements");
				dexElementsField.setAccessible(true);
				dexElementsField.set(dexPathList, originalDexElements);
				Field nativeDirsField = CocosPlayHostUtils.findField(dexLoaderClass, "nativeLibraryDirectories");
				nativeDirsField.setAccessible(true);
				nativeDirsField.set(dexPathList, originalNativeLibDirs);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts one directory at the front of the native library directories without touching the dex
	 * list. No restore happens first, so repeated calls stack: adding d1 then d2 to [a] gives [d2,
	 * d1, a].
	 */
	public static void addNativeLibraryDir(Context context, String dynamicLibraryDir) {
		try {
			ClassLoader cl = context.getClassLoader();
			Field pathListField = CocosPlayHostUtils.findField(cl.getClass(), "pathList");
			pathListField.setAccessible(true);
			Object dexPathList = pathListField.get(cl);

			prependNativeLibDir(dexPathList.getClass(), dexPathList, dynamicLibraryDir);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For the oldest layout, where the loader itself keeps parallel mFiles, mZips, mDexs and
	 * mLibPaths arrays, each is copied into an array one longer with the new entry last. Each
	 * array is written back before the next is read, so an exception partway, such as an
	 * IOException from loadDex, leaves the earlier arrays already lengthened. None of this is
	 * saved for restorePathList.
	 */
	@SuppressWarnings("deprecation")
	private static void addLegacyFileEntries(Context context, String dexPath, String libraryPath) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> dexLoaderClass = cl.getClass();
			Field filesField = CocosPlayHostUtils.findField(dexLoaderClass, "mFiles");
			filesField.setAccessible(true);
			Object currentFiles = filesField.get(cl);
			int origLength = Array.getLength(currentFiles);
			Object newFiles = Array.newInstance(File.class, origLength + 1);
			for (int i = 0; i < origLength; i++)
				Array.set(newFiles, i, Array.get(currentFiles, i));
			Array.set(newFiles, origLength, new File(dexPath));
			filesField.set(cl, newFiles);
			Field zipsField = CocosPlayHostUtils.findField(dexLoaderClass, "mZips");
			zipsField.setAccessible(true);
			Object currentZips = zipsField.get(cl);
			int origZipsLength = Array.getLength(currentZips);
			Object newZips = Array.newInstance(ZipFile.class, origZipsLength + 1);
			for (int i = 0; i < origZipsLength; i++)
				Array.set(newZips, i, Array.get(currentZips, i));
			Array.set(newZips, origZipsLength, new ZipFile(dexPath));
			zipsField.set(cl, newZips);
			Field dexsField = CocosPlayHostUtils.findField(dexLoaderClass, "mDexs");
			dexsField.setAccessible(true);
			Object currentDexs = dexsField.get(cl);
			int origDexsLength = Array.getLength(currentDexs);
			Field dexOutPutPathField = CocosPlayHostUtils.findField(dexLoaderClass, "mDexOutputPath");
			dexOutPutPathField.setAccessible(true);
			Object dexOutputPath = dexOutPutPathField.get(cl);
			// The optimized dex name comes from the loader's own generateOutputName applied to the
			// dex path and mDexOutputPath, so it follows the loader's naming.
			Method generateOutputNameMethod = dexLoaderClass.getDeclaredMethod("generateOutputName", String.class, String.class);
			generateOutputNameMethod.setAccessible(true);
			DexFile dexFile = DexFile.loadDex(dexPath, (String) generateOutputNameMethod.invoke(cl, dexPath, dexOutputPath), 0);
			Object newDexs = Array.newInstance(DexFile.class, origDexsLength + 1);
			for (int i = 0; i < origDexsLength; i++)
				Array.set(newDexs, i, Array.get(currentDexs, i));
			Array.set(newDexs, origDexsLength, dexFile);
			dexsField.set(cl, newDexs);
			Field libPathsField = CocosPlayHostUtils.findField(dexLoaderClass, "mLibPaths");
			libPathsField.setAccessible(true);
			Object currentLibPaths = libPathsField.get(cl);
			int origLibPathsLength = Array.getLength(currentLibPaths);
			Object newLibPaths = Array.newInstance(String.class, origLibPathsLength + 1);
			for (int i = 0; i < origLibPathsLength; i++)
				Array.set(newLibPaths, i, Array.get(currentLibPaths, i));
			// Here the library path goes last, whereas the newer layouts put it first.
			Array.set(newLibPaths, origLibPathsLength, libraryPath);
			libPathsField.set(cl, newLibPaths);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Restoring first keeps repeated calls from piling up on API 14 and up: with 2 original dex
	 * elements the first call leaves 3, and a second call restores 2 and appends back to 3. The
	 * legacy layouts are not restored, so each call there adds another entry.
	 */
	public static void patchClassLoader(Context context, String dexPath, String dexOutputDir, String libraryPath) {
		restorePathList(context);
		// API 14+ uses the DexPathList layout, API 10 to 13 the field layout handled by
		// patchLegacyClassLoader, and anything older the mLibPaths layout.
		if (Build.VERSION.SDK_INT >= 14) {
			patchPathList(context, dexPath, dexOutputDir, libraryPath);
		} else if (Build.VERSION.SDK_INT >= 10) {
			patchLegacyClassLoader(context, dexPath, dexOutputDir, libraryPath);
		} else {
			addLegacyFileEntries(context, dexPath, libraryPath);
		}
	}

	/**
	 * Copies the array into a File array one longer with libDir at index 0, so it is searched
	 * before the existing directories: [a, b] becomes [lib, a, b]. getDeclaredField needs the
	 * field declared on dexLoaderClass itself, not on a superclass.
	 */
	private static void prependNativeLibDir(Class<?> dexLoaderClass, Object dexPathList, String libDir) {
		try {
			Field nativeDirsField = dexLoaderClass.getDeclaredField("nativeLibraryDirectories");
			nativeDirsField.setAccessible(true);
			Object nativeDirs = nativeDirsField.get(dexPathList);
			if (originalNativeLibDirs == null)
				originalNativeLibDirs = nativeDirs;
			int origLength = Array.getLength(nativeDirs);
			Object newDirs = Array.newInstance(File.class, origLength + 1);
			Array.set(newDirs, 0, new File(libDir));
			for (int i = 0; i < origLength; i++)
				Array.set(newDirs, i + 1, Array.get(nativeDirs, i));
			nativeDirsField.set(dexPathList, newDirs);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the dex through DexPathList's own loadDexFile, wraps it in an Element and appends it
	 * at the end of dexElements, so classes already on the path are found first. If no element is
	 * built it returns before reading dexElements, leaving the array and originalDexElements
	 * untouched.
	 */
	private static void appendDexElement(Class<?> dexLoaderClass, Object dexPathList, String dexFilePath, String dexOutputPathStr) {
		try {
			Method loadDexFileMethod = dexLoaderClass.getDeclaredMethod("loadDexFile", File.class, File.class);
			loadDexFileMethod.setAccessible(true);
			Object dexFile = loadDexFileMethod.invoke(dexPathList, new File(dexFilePath), new File(dexOutputPathStr));
			Object dexElement = makeDexElement(dexFilePath, dexFile);
			if (dexElement == null)
				return;
			Field dexElementsField = dexLoaderClass.getDeclaredField("dexElements");
			dexElementsField.setAccessible(true);
			Object dexElements = dexElementsField.get(dexPathList);
			if (originalDexElements == null)
				originalDexElements = dexElements;

			int origLength = Array.getLength(dexElements);
			// The new array takes the element's runtime class as its component type so the Element
			// array field accepts it.
			Object newDexElements = Array.newInstance(dexElement.getClass(), origLength + 1);
			for (int i = 0; i < origLength; i++)
				Array.set(newDexElements, i, Array.get(dexElements, i));

			Array.set(newDexElements, origLength, dexElement);
			dexElementsField.set(dexPathList, newDexElements);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the loader's pathList object to appendDexElement and then prependNativeLibDir; each
	 * catches its own reflection errors, so a dex append that fails or returns early still lets
	 * the library directory be added.
	 */
	@SuppressWarnings("deprecation")
	private static void patchPathList(Context context, String dexFilePath, String dexOutputPathStr, String libraryPath) {
		try {
			ClassLoader cl = context.getClassLoader();
			Field pathListField = CocosPlayHostUtils.findField(cl.getClass(), "pathList");
			pathListField.setAccessible(true);
			Object dexPathList = pathListField.get(cl);
			Class<? extends Object> dexLoaderClass = dexPathList.getClass();

			appendDexElement(dexLoaderClass, dexPathList, dexFilePath, dexOutputPathStr);
			prependNativeLibDir(dexLoaderClass, dexPathList, libraryPath);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * API 10 to 13 layout: mFiles, mPaths, mZips and mDexs each get the jar appended last, and
	 * libraryPathElements is replaced by a new list with libraryPath first.
	 */
	@SuppressWarnings("deprecation")
	private static void patchLegacyClassLoader(Context context, String jarPath, String jarOutputDir, String libraryPath) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> dexLoaderClass = cl.getClass();
			Field filesField = CocosPlayHostUtils.findField(dexLoaderClass, "mFiles");
			filesField.setAccessible(true);
			Object currentFiles = filesField.get(cl);
			int origLength = Array.getLength(currentFiles);

			Object newFiles = Array.newInstance(File.class, origLength + 1);
			for (int i = 0; i < origLength; i++)
				Array.set(newFiles, i, Array.get(currentFiles, i));
			Array.set(newFiles, origLength, new File(jarPath));
			filesField.set(cl, newFiles);

			Field pathsField = CocosPlayHostUtils.findField(dexLoaderClass, "mPaths");
			pathsField.setAccessible(true);
			Object currentPaths = pathsField.get(cl);
			int origPathsLength = Array.getLength(currentPaths);
			Object newPaths = Array.newInstance(String.class, origPathsLength + 1);
			for (int i = 0; i < origPathsLength; i++)
				Array.set(newPaths, i, Array.get(currentPaths, i));
			Array.set(newPaths, origPathsLength, jarPath);
			pathsField.set(cl, newPaths);

			Field zipsField = CocosPlayHostUtils.findField(dexLoaderClass, "mZips");
			zipsField.setAccessible(true);
			Object currentZips = zipsField.get(cl);
			int origZipsLength = Array.getLength(currentZips);
			Object newZips = Array.newInstance(ZipFile.class, origZipsLength + 1);
			for (int i = 0; i < origZipsLength; i++)
				Array.set(newZips, i, Array.get(currentZips, i));
			Array.set(newZips, origZipsLength, new ZipFile(jarPath));
			zipsField.set(cl, newZips);

			Field dexsField = CocosPlayHostUtils.findField(dexLoaderClass, "mDexs");
			dexsField.setAccessible(true);
			Object currentDexs = dexsField.get(cl);
			int origDexsLength = Array.getLength(currentDexs);
			// The optimized file is named after the host component; a context of neither host kind
			// keeps the fixed name, and if it were both, the service name would win because it is
			// checked last. A plugin named game gives jarOutputDir/game.odex.
			String odexName = "test.odex";
			if (context instanceof PluginActivityHost) {
				PluginActivityHost pah = (PluginActivityHost) context;
				odexName = pah.getPluginName() + ".odex";
			}
			if (context instanceof PluginServiceHost) {
				PluginServiceHost svc = (PluginServiceHost) context;
				odexName = svc.getServiceName() + ".odex";
			}
			DexFile dexFile = DexFile.loadDex(jarPath, jarOutputDir + "/" + odexName, 0);

			Object newDexs = Array.newInstance(DexFile.class, origDexsLength + 1);
			for (int i = 0; i < origDexsLength; i++)
				Array.set(newDexs, i, Array.get(currentDexs, i));
			Array.set(newDexs, origDexsLength, dexFile);
			dexsField.set(cl, newDexs);

			Field libraryPathElementsField = CocosPlayHostUtils.findField(dexLoaderClass, "libraryPathElements");
			libraryPathElementsField.setAccessible(true);
			@SuppressWarnings("unchecked")
			List<String> libraryPathElements = (List<String>) libraryPathElementsField.get(cl);
			int origLibraryPathLength = libraryPathElements.size();
			List<String> newElements = new ArrayList<String>();
			newElements.add(libraryPath);
			for (int i = 0; i < origLibraryPathLength; i++) {
				newElements.add(libraryPathElements.get(i));
			}
			libraryPathElementsField.set(cl, newElements);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

	}
}
