package cn.renlatec.fish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renlatec.fish.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of one picture, a title, a text and an optional line below, the form that the comment,
 * answer, question, message, article and weather report lists share.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * The list is held, not copied; changes to it show after notifyDataSetChanged().
	 */
	private List<? extends T> items;

	protected RowAdapter(Context context, List<? extends T> items) {
		this.context = context;
		this.items = items;
	}

	/** The picture's address; null or empty shows the placeholder. */
	protected abstract String image(T item);

	protected abstract String title(T item);

	protected abstract String text(T item);

	/** The line below the text; empty hides it. */
	protected String info(T item) {
		return "";
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent but not attached, so the ListView adds the row and the
			// layout's params still apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
		}
		// Every field is set on each call, because a recycled row still holds the previous item's
		// text, visibility and picture.
		T item = items.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText(title(item));
		((TextView) convertView.findViewById(R.id.row_text)).setText(text(item));
		// info() must not return null, since isEmpty() is called on it.
		String line = info(item);
		TextView info = (TextView) convertView.findViewById(R.id.row_info);
		info.setText(line);
		info.setVisibility(line.isEmpty() ? View.GONE : View.VISIBLE);
		ImageLoader.getInstance().displayImage(image(item), (ImageView) convertView.findViewById(R.id.row_img));
		return convertView;
	}
}
