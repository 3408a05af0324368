/*
 * Backs a grid of square picture cells from a list of addresses. getItem returns the address
 * itself, and each cell is an ImageView that the image loader fills.
 */
package cn.renlatec.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The picture grid of a post: one cell a picture.
 */
public class MyGridAdapter extends BaseAdapter {
	private ArrayList<String> pics;
	private Context context;

	public MyGridAdapter(ArrayList<String> pics, Context context) {
		this.pics = pics;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already has its size and crop set, so only its picture changes below.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Turns 96 dp into pixels so a cell is the same size on any screen: at density 2.0
			// this gives 192 px square.
			int size = (int) (96 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(pics.get(position), imageView);
		return imageView;
	}
}
