package com.rallara.homecontent.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallara.start.MenuDrawActivity;
import com.rallara.start.Start;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's tabs in the drawer home, each loading from the stand-in when it is picked: the
 * weekly and monthly ranks, the categories and the hot online games.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // a screen tall enough for a page of each list
public class MainActivityTest {
	private View home;

	@Before
	public void setUp() throws Exception {
		Start.host();
		home = Robolectric.buildActivity(MenuDrawActivity.class).setup().get().getWindow().getDecorView();
		assertTrue(Start.runUntil(() -> Start.texts(home).contains("消消乐园"), 10000));
	}

	/**
	 * Taps the tab with this title, then runs, drawing the window as the screen does (the pager's
	 * scroll to the tab advances as it is drawn), until the texts show.
	 */
	private boolean pick(String tab, final String... shown) throws InterruptedException {
		tab(home, tab).performClick();
		final Canvas screen = new Canvas(Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888));
		return Start.runUntil(() -> {
			home.draw(screen);
			return Start.texts(home).containsAll(Arrays.asList(shown));
		}, 10000);
	}

	/** The shown tab cell whose title is the text. */
	private static View tab(View view, String title) {
		if (view instanceof TextView && title.equals(((TextView) view).getText().toString()) && view.isShown()) {
			View cell = view;
			while (!cell.hasOnClickListeners()) {
				cell = (View) cell.getParent();
			}
			return cell;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View cell = tab(((ViewGroup) view).getChildAt(i), title);
			if (cell != null) {
				return cell;
			}
		}
		return null;
	}

	@Test
	public void theRankTabListsTheWeeksRankThenTheMonthsRank() throws Exception {
		assertTrue(pick("排行", "极速飞车"));
		assertFalse(Start.texts(home).contains("仙境奇缘"));
		// the month ranks all games by downloads, this one too, which the week's column lacks
		assertTrue(pick("月排行", "仙境奇缘"));
	}

	@Test
	public void theCategoryTabShowsTheStandInsCategories() throws Exception {
		assertTrue(pick("分类", "角色扮演", "休闲益智", "动作射击"));
	}

	@Test
	public void theHotOnlineGamesTabShowsItsSpecialsAndGames() throws Exception {
		assertTrue(pick("网游", "策略之王", "射击精选", "萌系合集", "剑侠传奇", "消消乐园"));
	}
}
