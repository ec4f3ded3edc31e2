package com.lorvitix;

import static org.junit.Assert.assertTrue;

import com.lorvitix.activity.HomePageActivity;

import org.junit.Test;

/** Job 57: the home page with its tabs and background calls. */
public class HomeTest extends AppTest {

	@Test
	public void homePageOpens() throws Exception {
		HomePageActivity home = launchHome();
		idleFor(3000);
		assertTrue(home.findViewById(R.id.pager) != null);
	}
}
