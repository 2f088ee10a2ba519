/*
 * Reads shared state from AndroidUI, namely sortedItems and currentIndex. It lists the articles
 * whose source is the same Section as the current article's, keeping their order in sortedItems. A
 * tap maps the chosen row back to its position in sortedItems and opens the pager there.
 */
package com.drataza.vp.android2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.publication.Article;
import app.publication.Section;

import com.drataza.vp.android2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The classic pane: the articles of the current article's section. One opens the article pager
 * at that article.
 */
public class SectionPaneActivity extends FragmentActivity
{
	public final List<Article> articles = new ArrayList<>();

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment);

		AndroidUI ui = AndroidUI.instance;
		Section section = ui.sortedItems[ui.currentIndex].source;
		for (Article article : ui.sortedItems)
		{
			// Compares by identity, so only articles that hold this exact Section object are
			// listed.
			if (article.source == section)
				articles.add(article);
		}

		ListView list = findViewById(android.R.id.list);
		// Each row shows the Article's toString.
		list.setAdapter(new ArrayAdapter<>(this, R.layout.cell_template, articles));
		list.setOnItemClickListener((parent, view, position, id) ->
		{
			// indexOf searches the full sorted list, turning the row position in this filtered
			// list back into the pager's index.
			ui.currentIndex = Arrays.asList(ui.sortedItems).indexOf(articles.get(position));
			startActivity(new Intent(this, ArticleSlidePaneActivity.class));
		});
	}
}
