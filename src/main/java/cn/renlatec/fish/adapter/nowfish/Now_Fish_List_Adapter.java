/*
 * Fits a question into RowAdapter's row: the title is the question text and the text is the
 * answer-count label. image() returns null, so the picture slot shows FishApplication's
 * placeholder.
 */
package cn.renlatec.fish.adapter.nowfish;

import android.content.Context;
import android.widget.ListView;

import cn.renlatec.fish.adapter.RowAdapter;

import java.util.List;

/**
 * One row a question: its text and its "N个回答" label.
 */
public class Now_Fish_List_Adapter extends RowAdapter<Now_Fish_ListBean> {

	public Now_Fish_List_Adapter(Context context, List<Now_Fish_ListBean> data, ListView listView) {
		super(context, data);
	}

	@Override
	protected String image(Now_Fish_ListBean bean) {
		return null;
	}

	@Override
	protected String title(Now_Fish_ListBean bean) {
		return bean.getNow_fish_title();
	}

	@Override
	protected String text(Now_Fish_ListBean bean) {
		return bean.getNow_fish_ans();
	}
}
