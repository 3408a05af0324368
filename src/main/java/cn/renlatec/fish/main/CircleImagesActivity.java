/*
 * Full-screen picture pager. The intent's address list feeds a PagerAdapter that makes one
 * ImageView per page on demand and removes it when the pager lets it go. The pager then jumps to
 * the requested page.
 */
package cn.renlatec.fish.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.renlatec.fish.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows a post's pictures ("Imgs") one a page, opening on the one at "position".
 */
public class CircleImagesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circle_images);
		// The caller must put the "Imgs" list in the intent; without it imgs is null and getCount
		// cannot answer.
		final ArrayList<String> imgs = getIntent().getStringArrayListExtra("Imgs");
		ViewPager pager = (ViewPager) findViewById(R.id.circle_images);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a page matches
				// its key by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(CircleImagesActivity.this);
				ImageLoader.getInstance().displayImage(imgs.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is set after the adapter so the page exists. A missing extra opens page 0, and
		// ViewPager clamps an index past the end to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
