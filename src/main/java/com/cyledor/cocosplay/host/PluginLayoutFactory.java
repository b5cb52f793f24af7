/*
 * Builds views for inflated layout tags by loading each view class through the plugin context's
 * class loader while constructing it with the host context. onCreateView sends fragment tags to
 * the host activity, otherwise tries the (Context, AttributeSet) constructor and applies the id
 * resolved through the plugin context, and falls back to a (Context) constructor when that one is
 * missing. A null result leaves the inflater to create the view its own way.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PluginLayoutFactory implements LayoutInflater.Factory {
	private Context hostContext;
	private CocosPlayPluginContext pluginContext;

	private static final String[] classPrefixes = { "android.widget.", "android.webkit." };

	public PluginLayoutFactory(CocosPlayPluginContext pluginContext, Context hostContext) {
		this.pluginContext = pluginContext;
		this.hostContext = hostContext;
	}

	/**
	 * Fallback for view classes without a (Context, AttributeSet) constructor; no attributes reach
	 * the view, so its id is not set. A missing (Context) constructor throws to the outer catch in
	 * onCreateView.
	 */
	@SuppressWarnings("unchecked")
	private View createSimpleView(String name) throws NoSuchMethodException  {
		Class<?> clazz = findViewClass(pluginContext.getClassLoader(), name);
		if (clazz != null) {
			Constructor<? extends View> constructor = (Constructor<? extends View>) clazz.getConstructor(Context.class);
			try {
				return constructor.newInstance(hostContext);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Only a FragmentActivity host can build fragment tags; any other host yields null.
	 */
	private View createFragmentView(String name, Context context, AttributeSet attrs) {
		if (hostContext instanceof FragmentActivity) {
			FragmentActivity fa = (FragmentActivity) hostContext;
			return fa.onCreateView(name, context, attrs);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private View createViewWithAttrs(String name, AttributeSet attrs) throws NoSuchMethodException {
		Class<?> clazz = findViewClass(pluginContext.getClassLoader(), name);
		if (clazz != null) {
			Constructor<? extends View> constructor = (Constructor<? extends View>) clazz.getConstructor(Context.class, AttributeSet.class);
			try {
				return constructor.newInstance(hostContext, attrs);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Tries android.widget. and android.webkit. in front of the name, then the name as given,
	 * returning the first class that loads: TextView resolves to android.widget.TextView, while a
	 * fully qualified name fails both prefixed attempts and loads bare. Returns null if none load.
	 */
	private Class<?> findViewClass(ClassLoader loader, String name) {
		Class<?> viewClass = null;
		for (String prefix : classPrefixes) {
			String newName = prefix + name;
			try {
				viewClass = loader.loadClass(newName);
				return viewClass;
			} catch (ClassNotFoundException e) {
			}
		}
		try {
			viewClass = loader.loadClass(name);
			return viewClass;
		} catch (ClassNotFoundException e) {
		}

		return null;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		try {
			try {
				if ("fragment".equals(name)) {
					return createFragmentView(name, context, attrs);
				}
				View view = createViewWithAttrs(name, attrs);
				TypedArray obtainStyledAttributes = pluginContext.obtainStyledAttributes(attrs, com.android.internal.R.styleable.View, 0, 0);
				// index 8 of the View styleable holds android:id
				int viewId = obtainStyledAttributes.getResourceId(8, -1);
				obtainStyledAttributes.recycle();
				// getResourceId returns the -1 default when the tag has no id, so only a real id
				// on a created view is applied.
				if (view != null && viewId != -1) {
					view.setId(viewId);
				}
				return view;
			} catch (NoSuchMethodException e) {
				return createSimpleView(name);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} 
		return null;
	}

}
