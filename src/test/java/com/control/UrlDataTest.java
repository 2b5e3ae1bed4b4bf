package com.control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlDataTest {
	@Test
	public void pathsComeFromTheConfigAsset() {
		UrlData urlData = new UrlData(RuntimeEnvironment.getApplication());
		assertEquals("http://127.0.0.1:8765/api/v1.0/", urlData.baseurl());
		assertEquals("slidemenu/YOUR_API_KEY", urlData.slidemenuitems());
	}
}
