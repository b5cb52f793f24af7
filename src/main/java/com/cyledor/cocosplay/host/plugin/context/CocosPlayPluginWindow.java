package com.cyledor.cocosplay.host.plugin.context;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyledor.cocosplay.host.PluginActivityHost;

/**
 * The window of a hosted plugin activity. It draws through the host activity's own window: every
 * call goes to that window, except that layouts are inflated with the plugin's resources and the
 * content view is kept here and handed to the host, which puts it into its window.
 */
public class CocosPlayPluginWindow extends Window {

	private final Activity host;
	private final Window origin;
	private final LayoutInflater inflater;
	private View contentView;

	public CocosPlayPluginWindow(Activity host, CocosPlayPluginContext pluginContext, Window origin) {
		super(pluginContext);
		this.host = host;
		this.origin = origin;
		this.inflater = origin.getLayoutInflater().cloneInContext(pluginContext);
	}

	/** The view that the plugin set as its content, or null. */
	public View getContentView() {
		return contentView;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return inflater;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(inflater.inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		contentView = view;
		if (host instanceof PluginActivityHost) {
			((PluginActivityHost) host).setContentView(view);
		} else {
			origin.setContentView(view);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		if (host instanceof PluginActivityHost) {
			((PluginActivityHost) host).addContentView(view, params);
		} else {
			origin.addContentView(view, params);
		}
	}

	@Override
	protected void onActive() {
		// The host's own window is the active one.
	}

	@Override
	public void takeSurface(SurfaceHolder.Callback2 callback2) {
		origin.takeSurface(callback2);
	}

	@Override
	public void takeInputQueue(InputQueue.Callback callback) {
		origin.takeInputQueue(callback);
	}

	@Override
	public boolean isFloating() {
		return origin.isFloating();
	}

	@Override
	public void alwaysReadCloseOnTouchAttr() {
		origin.alwaysReadCloseOnTouchAttr();
	}

	@Override
	public void clearContentView() {
		origin.clearContentView();
	}

	@Override
	public View getCurrentFocus() {
		return origin.getCurrentFocus();
	}

	@Override
	public void setTitle(CharSequence charSequence) {
		origin.setTitle(charSequence);
	}

	@Override
	public void setTitleColor(int value) {
		origin.setTitleColor(value);
	}

	@Override
	public void openPanel(int value, KeyEvent keyEvent) {
		origin.openPanel(value, keyEvent);
	}

	@Override
	public void closePanel(int value) {
		origin.closePanel(value);
	}

	@Override
	public void togglePanel(int value, KeyEvent keyEvent) {
		origin.togglePanel(value, keyEvent);
	}

	@Override
	public void invalidatePanelMenu(int value) {
		origin.invalidatePanelMenu(value);
	}

	@Override
	public boolean performPanelShortcut(int value, int value2, KeyEvent keyEvent, int value3) {
		return origin.performPanelShortcut(value, value2, keyEvent, value3);
	}

	@Override
	public boolean performPanelIdentifierAction(int value, int value2, int value3) {
		return origin.performPanelIdentifierAction(value, value2, value3);
	}

	@Override
	public void closeAllPanels() {
		origin.closeAllPanels();
	}

	@Override
	public boolean performContextMenuIdentifierAction(int value, int value2) {
		return origin.performContextMenuIdentifierAction(value, value2);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		origin.onConfigurationChanged(configuration);
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		origin.setBackgroundDrawable(drawable);
	}

	@Override
	public void setFeatureDrawableResource(int value, int value2) {
		origin.setFeatureDrawableResource(value, value2);
	}

	@Override
	public void setFeatureDrawableUri(int value, Uri uri) {
		origin.setFeatureDrawableUri(value, uri);
	}

	@Override
	public void setFeatureDrawable(int value, Drawable drawable) {
		origin.setFeatureDrawable(value, drawable);
	}

	@Override
	public void setFeatureDrawableAlpha(int value, int value2) {
		origin.setFeatureDrawableAlpha(value, value2);
	}

	@Override
	public void setFeatureInt(int value, int value2) {
		origin.setFeatureInt(value, value2);
	}

	@Override
	public void takeKeyEvents(boolean enabled) {
		origin.takeKeyEvents(enabled);
	}

	@Override
	public boolean superDispatchKeyEvent(KeyEvent keyEvent) {
		return origin.superDispatchKeyEvent(keyEvent);
	}

	@Override
	public boolean superDispatchKeyShortcutEvent(KeyEvent keyEvent) {
		return origin.superDispatchKeyShortcutEvent(keyEvent);
	}

	@Override
	public boolean superDispatchTouchEvent(MotionEvent motionEvent) {
		return origin.superDispatchTouchEvent(motionEvent);
	}

	@Override
	public boolean superDispatchTrackballEvent(MotionEvent motionEvent) {
		return origin.superDispatchTrackballEvent(motionEvent);
	}

	@Override
	public boolean superDispatchGenericMotionEvent(MotionEvent motionEvent) {
		return origin.superDispatchGenericMotionEvent(motionEvent);
	}

	@Override
	public View getDecorView() {
		return origin.getDecorView();
	}

	@Override
	public View peekDecorView() {
		return origin.peekDecorView();
	}

	@Override
	public Bundle saveHierarchyState() {
		return origin.saveHierarchyState();
	}

	@Override
	public void restoreHierarchyState(Bundle bundle) {
		origin.restoreHierarchyState(bundle);
	}

	@Override
	public void setChildDrawable(int value, Drawable drawable) {
		origin.setChildDrawable(value, drawable);
	}

	@Override
	public void setChildInt(int value, int value2) {
		origin.setChildInt(value, value2);
	}

	@Override
	public boolean isShortcutKey(int value, KeyEvent keyEvent) {
		return origin.isShortcutKey(value, keyEvent);
	}

	@Override
	public void setVolumeControlStream(int value) {
		origin.setVolumeControlStream(value);
	}

	@Override
	public int getVolumeControlStream() {
		return origin.getVolumeControlStream();
	}

	@Override
	public int getStatusBarColor() {
		return origin.getStatusBarColor();
	}

	@Override
	public void setStatusBarColor(int value) {
		origin.setStatusBarColor(value);
	}

	@Override
	public int getNavigationBarColor() {
		return origin.getNavigationBarColor();
	}

	@Override
	public void setNavigationBarColor(int value) {
		origin.setNavigationBarColor(value);
	}

	@Override
	public void setDecorCaptionShade(int value) {
		origin.setDecorCaptionShade(value);
	}

	@Override
	public void setResizingCaptionDrawable(Drawable drawable) {
		origin.setResizingCaptionDrawable(drawable);
	}

	@Override
	public void onMultiWindowModeChanged() {
		origin.onMultiWindowModeChanged();
	}

	@Override
	public void onPictureInPictureModeChanged(boolean enabled) {
		origin.onPictureInPictureModeChanged(enabled);
	}
}
