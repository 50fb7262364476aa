/*
 * Sets up the shared Universal Image Loader singleton with its default configuration when the app
 * starts, so adapters can call ImageLoader.getInstance() directly; init runs only if the loader is
 * not already initialised.
 */
package com.dk.mp.apps.hi;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器，列表适配器通过 ImageLoader.getInstance() 使用它
 */
public class HiApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
