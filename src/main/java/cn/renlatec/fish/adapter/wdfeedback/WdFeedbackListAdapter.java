package cn.renlatec.fish.adapter.wdfeedback;

import android.content.Context;
import android.widget.ListView;

import cn.renlatec.fish.adapter.RowAdapter;

import java.util.List;

/**
 * One row a weather report: who posted it, the text, and below it the place and the time.
 */
public class WdFeedbackListAdapter extends RowAdapter<WdFeedbackListBean> {

	public WdFeedbackListAdapter(Context context, List<WdFeedbackListBean> data, ListView listView) {
		super(context, data);
	}

	@Override
	protected String image(WdFeedbackListBean bean) {
		return null;
	}

	@Override
	protected String title(WdFeedbackListBean bean) {
		return bean.getTitle();
	}

	@Override
	protected String text(WdFeedbackListBean bean) {
		return bean.getContent();
	}

	@Override
	protected String info(WdFeedbackListBean bean) {
		// Never empty, so the info line always shows: location "A" and day "B" give "A  B", and a
		// null part prints as "null".
		return bean.getLocation() + "  " + bean.getDay();
	}
}
