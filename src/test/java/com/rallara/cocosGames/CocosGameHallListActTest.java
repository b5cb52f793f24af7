package com.rallara.cocosGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rallara.gamecenter.R;
import com.rallara.start.MenuDrawActivity;
import com.rallara.start.Start;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended tab's fourth tile opens the mini-game hall, which lists the channel's games. */
@RunWith(RobolectricTestRunner.class)
public class CocosGameHallListActTest {

	@Test
	public void theFourthTileOpensTheHallWithTheStandInsGames() throws Exception {
		Start.host();
		final Activity drawer = Robolectric.buildActivity(MenuDrawActivity.class).setup().get();
		final View home = drawer.getWindow().getDecorView();
		assertTrue(Start.runUntil(() -> Start.texts(home).contains(drawer.getString(R.string.try_play_name)), 10000));

		find(home, R.id.forth_lay).performClick();
		Intent hall = Start.nextStarted(drawer);
		assertEquals(CocosGameHallListAct.class.getName(), hall.getComponent().getClassName());

		final View list = Robolectric.buildActivity(CocosGameHallListAct.class, hall).setup().get().getWindow().getDecorView();
		assertTrue(Start.runUntil(() -> Start.texts(list).containsAll(Arrays.asList("水果切切乐", "星星跳跳")), 10000));
	}

	/** The view of that id, also inside the screens embedded in this one (findViewById stops at them). */
	private static View find(View view, int id) {
		if (view.getId() == id) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
