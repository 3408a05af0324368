/*
 * Maps a FisherMessageListBean onto RowAdapter's shared row: iconUrl becomes the picture, title
 * the title and content the text. info keeps RowAdapter's empty default, so the line below stays
 * hidden.
 */
package cn.renlatec.fish.adapter.FisherMessage;

import android.content.Context;
import android.widget.ListView;

import cn.renlatec.fish.adapter.RowAdapter;

import java.util.List;

/**
 * One row a catch message: icon, title and text.
 */
public class FisherMessageListAdapter extends RowAdapter<FisherMessageListBean> {

	public FisherMessageListAdapter(Context context, List<FisherMessageListBean> data, ListView listView) {
		super(context, data);
	}

	@Override
	protected String image(FisherMessageListBean bean) {
		return bean.getIconUrl();
	}

	@Override
	protected String title(FisherMessageListBean bean) {
		return bean.getTitle();
	}

	@Override
	protected String text(FisherMessageListBean bean) {
		return bean.getContent();
	}
}
