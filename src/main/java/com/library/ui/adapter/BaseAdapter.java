/*
 * Base list adapter that binds a caller-owned list of items to rows inflated from a subclass's
 * layout, leaving the layout id, holder creation and per-row binding to three abstract methods.
 * getView inflates a row once and stores the subclass's holder in the view tag. On reuse it reads
 * the holder back, then records which position the row now shows before handing it to setViewData.
 * The adapter also carries shared helpers: image loaders, a toast posted through a Handler, a
 * touch listener that darkens an ImageView while pressed, and a shortcut to the login screen.
 */
package com.library.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.core.bitmap.core.BitmapDisplayConfig;
import com.rallara.menu.usercenter.login.NewLoginActivity;
import com.rallara.util.ConstUtil;
import com.rallara.util.DisplayOptions;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.image.AsyncImageLoader;
import com.library.image.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public abstract class BaseAdapter<T> extends ArrayAdapter<T>
{
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader ;
	protected AsyncImageLoader mAsyncImageLoader;
	protected ArrayList<T> mDatas;
	protected ImageLoadingListener imageLoadingListener;

	protected LayoutInflater mLayoutInflater;
	protected Context mContext;
	protected BitmapDisplayConfig config;
	protected FinalBitmap mFinalBitmap;
	/** The row view that last showed each position, for updating one row in place. */
	protected HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();

	public BaseAdapter(Context context, ArrayList<T> datas)
	{
		// Resource 0 is never inflated by ArrayAdapter, because getView, getCount and getItem are
		// all overridden to work from mDatas instead of ArrayAdapter's own empty list.
		super(context, 0);
		imageLoader = App.imgeLoader;
		mAsyncImageLoader = new AsyncImageLoader();
		mDatas = new ArrayList<T>();
		imageLoadingListener = new CustomLoaingListener();
		mContext = context;
		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		mDatas = datas;
		mLayoutInflater = LayoutInflater.from(mContext);
		mFinalBitmap = FinalBitmap.create(mContext, ConstUtil.SDCARD_PATH,0.4f);
	}
	
	protected abstract int getResourceId();
	protected abstract void setViewData(View view,Holder holder,int position);	
	protected abstract Holder getViewHolder(View convertView);
	
	
	protected void setDefaultDrawable(int resid)
	{
		// options stays null until a subclass calls this.
		options = DisplayOptions.getDefaultDisplayOptions(resid);
	}
	
	
	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list view shows no rows.
		return mDatas == null ? 0 :mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View userView, ViewGroup parent)
	{
		userView = getView(position, userView);
		return userView;
	}

	protected View getView(int pos, View userView)
	{
		Holder aHolder = null;
		// Only a fresh inflation calls getViewHolder; a recycled row reuses the holder kept in its
		// tag, so every row passed to setViewData carries a Holder.
		if (userView == null)
		{
			userView = mLayoutInflater.inflate(getResourceId(), null);
			aHolder = getViewHolder(userView);
			userView.setTag(aHolder);
		} else {
			aHolder = (Holder) userView.getTag();
		}
		// A recycled view no longer shows the position it was kept under.
		mViewMap.values().remove(userView);
		// Example: a row that showed position 3 is reused for position 10; the entry under 3 is
		// dropped above, and 10 now maps to that row, so each view sits under at most one key.
		mViewMap.put(pos, userView);
		setViewData(userView, aHolder, pos);
		return userView;
	}

	/**
	 * Marker type for a row's cached child views; subclasses return one from getViewHolder and
	 * receive it again in setViewData.
	 */
	public interface Holder
	{
	};

	private class CustomLoaingListener extends SimpleImageLoadingListener
	{

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage)
		{
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason)
		{
			switch (failReason.getType())
			{
				case IO_ERROR:
				{
				}
					break;
				case DECODING_ERROR:
				{
				}
					break;
				case NETWORK_DENIED:
				{
				}
					break;
				case OUT_OF_MEMORY:
				{
				}
					break;
				case UNKNOWN:
				{
				}
					break;
			}
		}

	}

	public void cleanViewMap()
	{
		// Empties the list shared with the caller, so getCount returns 0 until items are added
		// again.
		this.mDatas.clear();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// Null observers are ignored because the framework's Observable.unregisterObserver throws
		// IllegalArgumentException for null.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the adapter,
	 * and posted work runs there.
	 */
	protected final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		}
	};
	protected void ShowTips(final String tips)
	{
		// Posting lets ShowTips be called from a background thread while the toast is shown on the
		// handler's thread.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				AppToast.getToast().show(tips);
			}
		});
	}
	
	/**
	 * 改变图片的亮度
	 * @param iv
	 * @param brightness   亮度偏移量,0为原图
	 */
	public void changeLight(View iv, int brightness)
	{
		// The last column adds brightness to red, green and blue while alpha passes through; with
		// -50 a pixel of red 200 becomes 150, and 0 leaves the image unchanged.
		ColorMatrix matrix = new ColorMatrix();
		//数组前4位为与原图RGB值的比例，后面的为亮度
		matrix.set(new float[] 
		{ 1, 0, 0, 0, brightness, 
		  0, 1, 0, 0, brightness, 
		  0, 0, 1, 0, brightness,
		  0, 0, 0, 1, 0 });
		// The view must be an ImageView, or the cast throws ClassCastException.
		ImageView imageView = (ImageView) iv;
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
	
	public View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			// Pressing darkens by 50 and releasing or cancelling restores the original; other
			// actions such as ACTION_MOVE leave the filter as it is.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					changeLight(v, -50);
					break;
				case MotionEvent.ACTION_UP:
					changeLight(v, 0);
					break;
				case MotionEvent.ACTION_CANCEL:
					changeLight(v, 0);
					break;
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs.
			return false;
		}
	};
	/*** 未登录跳转登录界面 */
	protected void forwordToLogin()
	{
		Intent aIntent = new Intent(mContext, NewLoginActivity.class);
		// The extra is stored as the String "1", not as a boolean.
		aIntent.putExtra("hasTitle", "1");
		mContext.startActivity(aIntent);
		
	}

}
