/*
 * A LinearLayout panel of six DelImageView slots in two rows of three, mirroring the image paths
 * held in mSelectedImgs. Tapping the slot whose index equals the current count starts a pick,
 * chosen by mImagePickerType and isJustOne: a multi-pick intent (request 200), or
 * ImageChooserManager for a single gallery pick (291) or camera (294). The host must call
 * setEditText first, since it supplies the Activity that starts pickers, and must forward
 * onActivityResult here. Results update the list, then refreshUI or refreshMultipleUI redraws the
 * slots. A long press shows delete buttons, and onDel removes a path and unmarks it in
 * CustomGalleryActivity.galleryList. show and hide swap the panel with the soft keyboard.
 */
package com.rallara.newforum.forum;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rallara.gamecenter.R;
import com.library.app.App;
import com.library.app.AppToast;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImagePicker extends LinearLayout implements ImageChooserListener{
	public enum ImagePickerType{
		/**
		 * With IMAGE_PICKER_NON, doSelectPhoto does nothing.
		 */
		IMAGE_PICKER_LOCAL,IMAGE_PICKER_TAKE_PHOTO,IMAGE_PICKER_NON,
	}
	private EditText mEditText;
	private LinearLayout mRow1Layout,mRow2Layout;
	Context mContext;
	private int mPickerHeight;
	private Activity activity;

	private static final String M_STR_FILEDIR = "FL";
	/**
	 * Prepended to each selected local path when it is shown in a slot.
	 */
	final String FILESCHE = "file://";

	/**
	 * Saved so reinitializeImageChooser can rebuild the manager with the same request code.
	 */
	private int chooserType;
	private boolean isJustOne;
	private ImageChooserManager imageChooserManager;
	/**
	 * Holds the path returned by choose, then the chosen file's path; reinitializeImageChooser
	 * passes it back to the manager.
	 */
	public String filePath;
	
	/**
	 * List order is slot order: index i shows in row 1 slot i when i < 3, otherwise in row 2 slot
	 * i - 3.
	 */
	private ArrayList<String> mSelectedImgs;
	ImagePickerType mImagePickerType = ImagePickerType.IMAGE_PICKER_NON;
	
	public ImagePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelectedImgs = new ArrayList<String>();
		mContext = context;
		initUI();
	}
	
	/**
	 * Single-image mode: a gallery pick uses ImageChooserManager instead of the multi-pick intent,
	 * and each chosen image replaces the list.
	 */
	public void setJustOne(){
		isJustOne = true;
	}
	
	public boolean isCanUploadImg(){
		return !mSelectedImgs.isEmpty();
	}
	
	/**
	 * Returns the live list itself, so callers' changes affect this panel's state.
	 */
	public ArrayList<String> getUploadImgs(){
		return mSelectedImgs;
	}

	public void clearSelectedImgs(){
		mSelectedImgs.clear();
	}
	
	private void initUI() {
		View aView = LayoutInflater.from(mContext).inflate(
				R.layout.fl_forum_imgpicker_layout, null);

		mRow1Layout = (LinearLayout) aView.findViewById(R.id.row_1);
		mRow2Layout = (LinearLayout) aView.findViewById(R.id.row_2);

		setClick();
		addView(aView);
	}

	@SuppressWarnings("deprecation")
	private void setClick() {
		int row1Count = mRow1Layout.getChildCount();
		int w = App.getContext().getResources().getDisplayMetrics().widthPixels;

		// Each slot is made a square one third of the screen width.
		w /= 3;
		DelImageView aFirstView = (DelImageView) mRow1Layout.getChildAt(0);
		aFirstView.setImageResource(R.drawable.fl_fourm_icon_add_photo);
		
		for (int i = 0; i < row1Count; i++) {
			DelImageView aView = (DelImageView) mRow1Layout.getChildAt(i);
			// The slot index is kept in the tag: 0-2 here and 3-5 in row 2. Every listener parses
			// it back to find the slot.
			aView.setTag(Integer.valueOf(i));
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) aView
					.getLayoutParams();
			params.height = w;
			params.width = w;
			aView.setDelLayoutParams(params);
			
			aView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doSelectImg(Integer.parseInt(arg0.getTag().toString()));
				}
			});
			aView.setOnLongClickListener(new OnLongClickListener() {	
				@Override
				public boolean onLongClick(View arg0) {
					onViewLongClick(Integer.parseInt(arg0.getTag().toString()));
					return true;
				}
			});
			aView.setOnDelListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onDel(Integer.parseInt(arg0.getTag().toString()));
				}
			});
		}
		mRow1Layout.requestLayout();
		
		int row2Count = mRow2Layout.getChildCount();
		for (int i = 0; i < row2Count; i++) {
			DelImageView aView = (DelImageView) mRow2Layout.getChildAt(i);
			aView.setTag(Integer.valueOf(i + 3));
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) aView
					.getLayoutParams();
			params.height = w;
			params.width = w;
			aView.setDelLayoutParams(params);
			
			aView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doSelectImg(Integer.parseInt(arg0.getTag().toString()));
				}
			});
			aView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					onViewLongClick(Integer.parseInt(arg0.getTag().toString()));
					return true;
				}
			});
			aView.setOnDelListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onDel(Integer.parseInt(arg0.getTag().toString()));
				}
			});
		}
		mRow1Layout.requestLayout();
		
	}

	/**
	 * aSize is the slot index; taps on slots beyond the list are ignored. Matching gallery entries
	 * are unmarked so the multi-picker no longer shows them as selected.
	 */
	private void onDel(int aSize) {
		if(aSize<mSelectedImgs.size()){
			if(CustomGalleryActivity.galleryList!=null){
				for(CustomGallery  customGallery : CustomGalleryActivity.galleryList){
					if(mSelectedImgs.get(aSize).equals(customGallery.sdcardPath)){
						customGallery.isSeleted = false;
					}
				}
			}	
			// Later paths shift down one slot, and refreshUI redraws every slot from the list.
			mSelectedImgs.remove(aSize);
			refreshUI();
		}
	}
	
	public void clearGallery(){
		if(CustomGalleryActivity.galleryList!=null){
			for(CustomGallery  customGallery : CustomGalleryActivity.galleryList){
				customGallery.isSeleted = false;
			}
		}
		mSelectedImgs.clear();
		refreshUI();	
	}
	
	/**
	 * Only slots holding an image react. If any delete button is showing, all are hidden;
	 * otherwise filled slots get one. Example: 4 images mark all of row 1 and row 2 slot 0.
	 */
	private void onViewLongClick(int aTag) {
		int aSize = mSelectedImgs.size();
		if(aTag<aSize){
			if(isEditMode()){
				resumeEditMode();
			}else{
				if(isCanUploadImg()){
					if(aSize<=3){
						showRow1Del(aSize);
					}else{
						showRow1Del(3);
						showRow2Del(aSize);
					}
				}	
			}
		}
	}
	
	private void resumeEditMode(){
		// Assumes each row has exactly three DelImageView children.
		for (int i = 0; i < 3; i++) {
			DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
			aSelectView.reusmeDel();
		}
		for (int i = 0; i < 3; i++) {
			DelImageView aSelectView = (DelImageView) mRow2Layout.getChildAt(i);
			aSelectView.reusmeDel();
		}
	}
	
	private boolean isEditMode(){
		for (int i = 0; i < 3; i++) {
			DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
			if(aSelectView.isShowDel()){
				return true;
			}
		}
		for (int i = 0; i < 3; i++) {
			DelImageView aSelectView = (DelImageView) mRow2Layout.getChildAt(i);
			if(aSelectView.isShowDel()){
				return true;
			}
		}
		return false;
	}

	private void showRow1Del(int aSize) {
		for (int i = 0; i < aSize; i++) {
			DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
			aSelectView.showDel();
		}
	}

	private void showRow2Del(int aSize) {
		for (int i = 0; i < (aSize - 3); i++) {
			DelImageView aSelectView = (DelImageView) mRow2Layout.getChildAt(i);
			aSelectView.showDel();
		}
	}

	/**
	 * aSize is the tapped slot index. In edit mode any tap just hides the delete buttons;
	 * otherwise only the add slot, whose index equals the count, starts a pick. Example: with 2
	 * images, slot 2 picks and slots 0 and 1 do nothing.
	 */
	private void doSelectImg(int aSize) {
		if(isEditMode()){
			resumeEditMode();
		}else{
			int pos = mSelectedImgs.size();// index from zero.
			if(aSize==pos){
				doSelectPhoto();
			}
		}
	}
	
	private void doSelectPhoto(){
		switch (mImagePickerType) {
		case IMAGE_PICKER_LOCAL:
			if(isJustOne){
				doGetPhotoFromGallery();				
			}else{
				// The result comes back with request code 200 in onActivityResult; nothing starts
				// if setEditText has not supplied the activity.
				Intent i = new Intent("fl.forum.ACTION_MULTIPLE_PICK_GAMECENTER");
				if(activity!=null){
					activity.startActivityForResult(i, 200);
				}
			}
			break;
		case IMAGE_PICKER_TAKE_PHOTO:
			doGetTakePhoto();
			break;
		default:
			break;
		}
	}
	
	private void doGetPhotoFromGallery() {
		// 291 and 294 are the request codes onActivityResult checks before submitting to the
		// manager.
		chooserType = 291;
		imageChooserManager = new ImageChooserManager(activity, 291,
				M_STR_FILEDIR, true);
		imageChooserManager.setImageChooserListener(this);
		try {
			// Exceptions are only printed, so a failed start leaves the selection unchanged.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doGetTakePhoto() {
		chooserType = 294;
		imageChooserManager = new ImageChooserManager(activity, 294,
				M_STR_FILEDIR, true);
		imageChooserManager.setImageChooserListener(this);
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used when onActivityResult finds no manager; rebuilds it from the saved chooserType and
	 * filePath.
	 */
	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(activity, chooserType,
				M_STR_FILEDIR, true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}
	
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 291
					|| requestCode == 294) {
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				imageChooserManager.submit(requestCode, intent);
			}else if(requestCode == 200){
				// The multi-pick result replaces the whole selection. The intent must carry
				// all_path, since a null array would throw in the loop.
				String[] all_path = intent.getStringArrayExtra("all_path");
				mSelectedImgs.clear();
				for (String string : all_path) {
					mSelectedImgs.add(string);
				}
				refreshMultipleUI();
				return;
			}
		}
	 }

	public void setEditText(Activity activity,ViewGroup rootLayout, EditText paramEditText) {
		this.mEditText = paramEditText;
		this.activity = activity;
		// LayoutTransition needs API level 11 or higher.
		if (Build.VERSION.SDK_INT > 10) {
			LayoutTransition transitioner = new LayoutTransition();
			rootLayout.setLayoutTransition(transitioner);
			setupAnimations(transitioner);
		}
	}

	public void showAndAutoSelect(Activity paramActivity, boolean paramBoolean){
		// The only case that skips the pick is camera mode in multi mode with 6 images already
		// chosen. The panel is shown either way.
		if(mImagePickerType != ImagePickerType.IMAGE_PICKER_TAKE_PHOTO || isJustOne || mSelectedImgs.size() < 6){
			doSelectPhoto();
		}
		show(paramActivity, paramBoolean);
	}
	
	public void show(Activity paramActivity, boolean paramBoolean) {
		if (Build.VERSION.SDK_INT > 10) {
			LayoutTransition transitioner = new LayoutTransition();
			if (paramBoolean) {
				transitioner.setDuration(200L);
			} else {
				transitioner.setDuration(0L);
			}
		}
		// The panel takes the keyboard's height so it fills the space the keyboard leaves.
		this.mPickerHeight = SmileyPickerUtility.getKeyboardHeight(paramActivity);
		SmileyPickerUtility.hideSoftInput(this.mEditText);
		getLayoutParams().height = this.mPickerHeight;
		// 0 is View.VISIBLE. Soft input mode 3 keeps the keyboard hidden, while hide sets GONE (8)
		// and adjust-resize (16).
		setVisibility(0);
		paramActivity.getWindow().setSoftInputMode(3);
	}

	public void hide(Activity paramActivity) {
		setVisibility(8);
		paramActivity.getWindow().setSoftInputMode(16);
	}

	@SuppressLint("InlinedApi")
	private void setupAnimations(LayoutTransition transition) {
		// Transition types 2 and 3 are appearing and disappearing. The slides use mPickerHeight as
		// read at this call, which is 0 before show first sets it.
		ObjectAnimator animIn = ObjectAnimator
				.ofFloat(null, "translationY",
						new float[] { SmileyPickerUtility.getScreenHeight(activity), this.mPickerHeight })
				.setDuration(transition.getDuration(2));
		transition.setAnimator(2, animIn);
		ObjectAnimator animOut = ObjectAnimator
				.ofFloat(null, "translationY",
						new float[] { this.mPickerHeight, SmileyPickerUtility.getScreenHeight(activity) })
				.setDuration(transition.getDuration(3));
		transition.setAnimator(3, animOut);
	}
	
	/**
	 * Reports whether the type equals the current one and stores the new type either way, so the
	 * next call compares against it.
	 */
	public boolean isSameClick(ImagePickerType aImagePickerType){
		if(mImagePickerType == aImagePickerType){
			mImagePickerType = aImagePickerType;
			return true;
		}else{
			mImagePickerType = aImagePickerType;
			return false;
		}
	}
	
	public void setImagePickerType(ImagePickerType aImagePickerType){
		mImagePickerType = aImagePickerType;
	}
	
	@Override
	public void onImageChosen(final ChosenImage image) {
		// post runs the list and slot update on the view's UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				if (image != null) {
					// A path containing ".gif" whose file is under 10*1024*1024 = 10,485,760 bytes
					// keeps the original file; any other image uses the small thumbnail path.
					if (image.getFilePathOriginal().contains(".gif")
							&& image.getFileSize(image.getFilePathOriginal()) < 10*1024*1024) {
						filePath = image.getFilePathOriginal();
					}else{
						filePath = image.getFileThumbnailSmall();
					}
					
					if(isJustOne){
						mSelectedImgs.clear();
						mSelectedImgs.add(filePath);
					}else{
						// Add gallery photo to ui.
						mSelectedImgs.add(filePath);
					}
					refreshUI();	
				}
			}
		});
	}
	
	/**
	 * When filled, slot 0 shows the image and slot 1 is hidden; when empty, slot 0 reverts to the
	 * add icon.
	 */
	private void refreshUIIfJustOne(){
		if(!mSelectedImgs.isEmpty()){
			DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(0);
			aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(0));
			mRow1Layout.getChildAt(1).setVisibility(View.GONE);
		}else{
			DelImageView aAddView = (DelImageView) mRow1Layout.getChildAt(0);
			aAddView.setImageResource(R.drawable.fl_fourm_icon_add_photo);
			aAddView.reusmeDel();
		}	
	}
	
	/**
	 * Clears all six slots so the refresh methods can redraw them from scratch.
	 */
	private void resumeAddView(){
		for (int i = 0; i < 3; i++) {
			DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
			aSelectView.clearImage();
		}
		for (int i = 0; i < 3; i++) {
			DelImageView aSelectView = (DelImageView) mRow2Layout.getChildAt(i);
			aSelectView.clearImage();
		}
	}
	
	/**
	 * Example: 4 paths fill row 1, put path 3 in row 2 slot 0, and make row 2 slot 1 the add slot.
	 * At 6 there is no add slot and a toast says at most 6 images can be chosen.
	 */
	private void refreshUI(){
		resumeAddView();
		if(isJustOne){
			refreshUIIfJustOne();
		}else{
			int aSize = mSelectedImgs.size();
			if(aSize<3){
				DelImageView aAddView = (DelImageView) mRow1Layout.getChildAt(aSize);
				aAddView.setImageResource(R.drawable.fl_fourm_icon_add_photo);
				aAddView.reusmeDel();
				
				for (int i = 0; i < aSize; i++) {
					DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
					aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(i));
				}
			}else{
				if(aSize==6){
					AppToast.getToast().show("最多只能选择6张图片");
				}else{
					DelImageView aAddView = (DelImageView) mRow2Layout.getChildAt(aSize - 3);
					aAddView.setImageResource(R.drawable.fl_fourm_icon_add_photo);
					aAddView.reusmeDel();
				}
				
				for (int i = 0; i < 3; i++) {
					DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
					aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(i));
				}
				
				for (int i = 0; i < (aSize-3); i++) {
					DelImageView aSelectView = (DelImageView) mRow2Layout.getChildAt(i);
					aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(i+3));
				}
			}
		}
	}
	
	/**
	 * Same layout as the multi branch of refreshUI, but it ignores isJustOne; used for the
	 * request-200 result.
	 */
	private void refreshMultipleUI(){
		resumeAddView();
		int aSize = mSelectedImgs.size();
		if(aSize<3){
			DelImageView aAddView = (DelImageView) mRow1Layout.getChildAt(aSize);
			aAddView.setImageResource(R.drawable.fl_fourm_icon_add_photo);
			aAddView.reusmeDel();
			
			for (int i = 0; i < aSize; i++) {
				DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
				aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(i));
			}
		}else{
			if(aSize==6){
				AppToast.getToast().show("最多只能选择6张图片");
			}else{
				DelImageView aAddView = (DelImageView) mRow2Layout.getChildAt(aSize - 3);
				aAddView.setImageResource(R.drawable.fl_fourm_icon_add_photo);
				aAddView.reusmeDel();
			}
			
			for (int i = 0; i < 3; i++) {
				DelImageView aSelectView = (DelImageView) mRow1Layout.getChildAt(i);
				aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(i));
			}
			
			for (int i = 0; i < (aSize-3); i++) {
				DelImageView aSelectView = (DelImageView) mRow2Layout.getChildAt(i);
				aSelectView.setImageResource(FILESCHE + mSelectedImgs.get(i+3));
			}
		}
	}
	
	@Override
	public void onError(final String reason) {
		post(new Runnable() {
			@Override
			public void run() {
				AppToast.getToast().show(reason);
			}
		});
	}
	
	/**
	 * Requires the view's drawing cache, since a null cache would throw at getWidth. Makes a
	 * bitmap of the cache's size and config, fills (0,0,w,h) with a default Paint, then draws the
	 * cache over it.
	 */
	public Bitmap drawBgBitmap(View view,int w,int h){
		Bitmap viewBitmap = view.getDrawingCache();
		Bitmap aBitmap;
		Paint mPaint = new Paint();
		aBitmap = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight(), viewBitmap.getConfig());
		Canvas mCanvas = new Canvas(aBitmap);
		mCanvas.drawRect(0, 0, w, h, mPaint);
		mCanvas.drawBitmap(viewBitmap, 0, 0, mPaint);
		return aBitmap;
	}
}
