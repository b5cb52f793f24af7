package com.rallara.gamecenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

	@Test
	public void theGeneratedRKeepsTheGivenIdAndResolvesTheString() {
		assertEquals(0x7f080003, R.string.app_name);
		assertEquals(R.string.app_name, com.cymevel.kit.R.string.app_name);
		assertEquals("游戏中心", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
