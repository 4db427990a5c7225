/*
 * Checks that RecommendLoader's fetch either fills its static recommendation fields from a served
 * text page or marks the recommendation not viewable. A RecommendServer serves files from a temp
 * directory, and the JVM's HTTP proxy properties send requests for the test host to that server.
 * Each fetch rewrites page 0, resets the static fields and runs the fetch thread's body on the
 * test thread.
 */
package com.IxraRex.game.CrossRoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import recommend.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	/**
	 * A reserved example host; requests for it reach the local server only through the proxy
	 * properties set below.
	 */
	private static final String HOST = "http://www.recommend.example/";

	/** Serves page 0 with the given text (none: no page), and runs the loader's fetch on it. */
	private static void fetch(Path data, String page) throws Exception {
		Path file = data.resolve("Recommendation/0.txt");
		Files.deleteIfExists(file);
		if (page != null)
			Files.write(file, page.getBytes("UTF-8"));
		// The fields are static and outlive each fetch, so they are reset first and each check
		// sees only this fetch's result.
		RecommendLoader.isViewable = true;
		RecommendLoader.remotePackage = "";
		RecommendLoader.icon = null;
		// Calling run rather than start keeps the fetch on this thread, so the fields are set by
		// the time fetch returns.
		new RecommendLoader().fetchThread.run();
	}

	@Test
	public void fetchFillsTheRecommendationOrHidesIt() throws Exception {
		Path data = Files.createTempDirectory("recommend");
		Files.createDirectories(data.resolve("Recommendation"));
		Files.createDirectories(data.resolve("icons"));
		Files.copy(Paths.get("stubs/recommend/data/icons/green.png"), data.resolve("icons/green.png"));
		// Port 0 lets the server pick a free port, which the proxy properties then point to.
		HttpServer server = RecommendServer.start(0, data);
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// A page is one line of plus-separated fields: name, package, icon, banner and detail
			// URLs, then a version. The icon is downloaded from the server's icons folder.
			fetch(data, "Green Lanes+com.example.greenlanes+" + HOST + "icons/green.png+" + HOST
					+ "banners/green.png+" + HOST + "details/green.html+2\n");
			assertTrue(RecommendLoader.isViewable);
			assertEquals("Green Lanes", RecommendLoader.recommendName);
			assertEquals("com.example.greenlanes", RecommendLoader.remotePackage);
			assertEquals(HOST + "icons/green.png", RecommendLoader.iconUrl);
			assertEquals(HOST + "banners/green.png", RecommendLoader.bannerUrl);
			assertEquals(HOST + "details/green.html", RecommendLoader.detailUrl);
			assertEquals("2", RecommendLoader.version);
			assertNotNull(RecommendLoader.icon);

			// Three pages that must hide the recommendation: one naming this game's own package,
			// one with only two fields, and no page at all.
			fetch(data, "CrossRoad+com.IxraRex.game.CrossRoad+" + HOST + "icons/green.png+b+d+1");
			assertFalse(RecommendLoader.isViewable);
			fetch(data, "Green Lanes+com.example.greenlanes");
			assertFalse(RecommendLoader.isViewable);
			fetch(data, null);
			assertFalse(RecommendLoader.isViewable);
		} finally {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
