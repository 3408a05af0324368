package cn.renlatec.fish.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row an article of a fishing spot list: thumbnail and title.
 */
public class ArticleAdapter extends RowAdapter<Article> {

	public ArticleAdapter(Context context, ArrayList<Article> articles) {
		super(context, articles);
	}

	@Override
	protected String image(Article article) {
		return article.getThumb();
	}

	@Override
	protected String title(Article article) {
		return article.getPost_title();
	}

	@Override
	protected String text(Article article) {
		// Empty text leaves the row's text line blank, and the info line stays hidden by default.
		return "";
	}
}
