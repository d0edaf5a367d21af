/*
 * Abstract LinearLayout base that records the screen's short and long sides when it is built and
 * offers helpers that scale design sizes against the short side. Its constructor calls onCreate,
 * initView, initValue and initListener in that order, so subclasses build their content through
 * those hooks rather than in their own constructors.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

public abstract class CustomLinearLayout extends LinearLayout{
	protected int screenW, screenH;
	protected boolean isLandscape;

	public CustomLinearLayout(Context context) {
		super(context);
		
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		
		// screenW is always the shorter side and screenH the longer, whatever the orientation, so
		// scaled sizes stay the same after rotation. isLandscape is set only here and is never
		// refreshed.
		screenW = height > width ? width : height;
		screenH = height < width ? width : height;
		isLandscape = width > height;
		
		// These hooks run inside this constructor, before a subclass's field initializers and
		// constructor body run. A field given an initializer in the subclass is therefore reset
		// after the hooks have assigned it.
		onCreate(context);
		initView(context);
		initValue(context);
		initListener(context);
	}
	protected void onCreate(Context context) {

	}
	protected abstract void initView(Context context);
	protected abstract void initValue(Context context);
	protected abstract void initListener(Context context);
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	public int getPixel(float different){
		// different is a fraction of the short side: 0.5 on a 1080px short side gives 540.
		return (int) (screenW * different);
	}

	/**
	 * Scales against a 720px short side. For example, screenW=1080 and width=10 give 15. Any
	 * non-zero input yields at least 1, so small sizes never disappear.
	 */
	public int getPixelWith720(int width){
		if(width == 0)return 0;
		if(screenW == 720)return width;
		  float ratio = width / 720f;
		 int temp = (int)(screenW * ratio);
		return temp == 0 ? 1 : temp;
	}

	public int getPixelWith1080(int width){
		if(width == 0)return 0;
		// Same scaling as getPixelWith720 but against a 1080px base; for example, screenW = 720
		// and width = 30 give 20.
		if(screenW == 1080)return width;
		  float ratio = width / 1080f;
		  int temp = (int)(screenW * ratio);
		return temp == 0 ? 1 : temp;
	}
	public void finish(){
		// The context must be an Activity; otherwise this cast throws ClassCastException.
		Activity a = (Activity) getContext();
		a.finish();
	}
}
