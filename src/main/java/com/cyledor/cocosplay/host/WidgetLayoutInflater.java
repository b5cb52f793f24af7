/*
 * A LayoutInflater that resolves layout ids through the Resources of the context it was built with
 * and, for bare tag names, tries the android.widget. and android.webkit. packages before the base
 * inflater's default. cloneInContext returns the same subclass, so inflaters derived from it keep
 * this behavior.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WidgetLayoutInflater extends LayoutInflater {
	private Context context;

	public WidgetLayoutInflater(Context context) {
		super(context);
		this.context = context;
	}
	
	private static final String[] classPrefixes = { "android.widget.", "android.webkit." };

	public WidgetLayoutInflater(LayoutInflater original, Context newContext) {
		super(original, newContext);
		this.context = newContext;
	}

	@Override
	public LayoutInflater cloneInContext(Context newContext) {
		return new WidgetLayoutInflater(this, newContext);
	}

	@Override
	public View inflate(int resource, ViewGroup root) {
		Resources r = context.getResources();
		return super.inflate(r.getLayout(resource), root);
	}

	@Override
	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		Resources r = context.getResources();
		return super.inflate(r.getLayout(resource), root, attachToRoot);
	}

	/**
	 * Swallows every exception, including a missing class, and returns null so the caller moves on
	 * to the next prefix.
	 */
	private View tryCreateView(String name, String prefix, AttributeSet attrs) {
		try {
			View view = createView(name, prefix, attrs);
			return view;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Example: WebView fails as android.widget.WebView and is created as android.webkit.WebView;
	 * if neither prefix works, the base class handles the name.
	 */
	@Override
	protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
		for (String prefix : classPrefixes) {
			View view = tryCreateView(name, prefix, attrs);
			if(view != null)
				return view;
		}
		return super.onCreateView(name, attrs);
	}

}
