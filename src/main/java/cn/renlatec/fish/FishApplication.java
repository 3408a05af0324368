package cn.renlatec.fish;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader once for every screen; until a picture arrives, or when it has none or
 * fails, the placeholder shows.
 */
public class FishApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_placeholder)
				.showImageForEmptyUri(R.drawable.img_placeholder)
				.showImageOnFail(R.drawable.img_placeholder)
				.build();
		// Runs before any activity starts, so every adapter's displayImage call finds the loader
		// initialised, with these placeholder options as its default.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}
}
