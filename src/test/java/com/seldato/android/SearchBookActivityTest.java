/*
 * Runs SearchBookActivity under Robolectric against a local DoubanApiStub that acts as the HTTP
 * proxy, so the app's Douban URLs get canned answers. startStub runs once before every test. It
 * starts the stub on a free port, points http.proxyHost and http.proxyPort at it, and wraps the
 * default ProxySelector to record which threads open connections. Each test launches the activity
 * through lookUp, which waits for the progress dialog to close. Each test then checks the shown
 * fields, the fallback alert, the shop intents or the share chooser.
 */
package com.seldato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.DoubanApiStub;

@RunWith(RobolectricTestRunner.class)
public class SearchBookActivityTest {
	/**
	 * The stub must know this ISBN for the found-book tests to pass, and the expected texts below
	 * must match the stub's answer for it.
	 */
	private static final String ISBN = "9787020002207";
	private static HttpServer server;
	/**
	 * A concurrent set is used because connections are recorded from background threads while the
	 * test thread reads the set. It is static and never cleared, so it gathers threads from every
	 * test in the class.
	 */
	private static final Set<Thread> lookupThreads = ConcurrentHashMap.newKeySet();

	@BeforeClass
	public static void startStub() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back from the
		// server's address on the next lines.
		server = DoubanApiStub.start(0);
		// Plain http requests then go to the stub with their full original URL, and the stub
		// routes them by the URL's path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// every connection asks the proxy selector first: note the thread it comes from
		final ProxySelector proxies = ProxySelector.getDefault();
		// Delegating both calls to the saved selector keeps the proxy choice unchanged, so the
		// properties set above still take effect.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				lookupThreads.add(Thread.currentThread());
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@AfterClass
	public static void stopStub() {
		// Stops with a zero-second delay; the proxy properties and the wrapping selector stay in
		// place for the rest of the JVM.
		server.stop(0);
	}

	private SearchBookActivity lookUp(String barcode) throws InterruptedException {
		SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class,
				new Intent().putExtra("barcode", barcode)).setup().get();
		// The activity must show its progress dialog during setup as the first dialog shown; this
		// cast fails if that dialog is not an AlertDialog.
		AlertDialog progress = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("读取数据中", shadowOf(progress).getTitle());
		// Polls at most 100 times with 50 ms sleeps, about 5 seconds in all, running pending
		// main-looper tasks each round so that results posted back by the background fetch get
		// applied; if the dialog still shows after that, the next assert fails.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return activity;
	}

	private static String text(SearchBookActivity activity, int id) {
		// Throws ClassCastException if the view with that id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBookAndItsCover() throws Exception {
		SearchBookActivity activity = lookUp(ISBN);
		assertEquals("红楼梦", text(activity, R.id.titleText));
		assertEquals("红楼梦", text(activity, R.id.title));
		assertEquals("程乙本", text(activity, R.id.subTitle));
		assertEquals("作者:曹雪芹", text(activity, R.id.author));
		assertEquals("出版社:人民文学出版社", text(activity, R.id.publisher));
		assertEquals("出版日期:1996-12", text(activity, R.id.pubdate));
		assertEquals("ISBN:" + ISBN, text(activity, R.id.isbn));
		assertEquals("页数:1606", text(activity, R.id.pages));
		assertEquals("定价:59.70元", text(activity, R.id.price));
		assertEquals("　　中国古典长篇小说，写贾府的兴衰。", text(activity, R.id.summary));
		assertEquals("　　清代作家，字梦阮，号雪芹。", text(activity, R.id.authorIntro));
		assertNotNull(((ImageView) activity.findViewById(R.id.bookImage)).getDrawable());
		// the lookup and the cover are fetched off the UI thread
		assertFalse(lookupThreads.isEmpty());
		// Because lookupThreads is never cleared, this also covers connections made in earlier
		// tests of the class.
		assertFalse(lookupThreads.contains(Looper.getMainLooper().getThread()));
	}

	@Test
	public void unknownBookAlertsAndShowsTheFallback() throws Exception {
		// The stub answers 404 for an ISBN that is not in its catalogue, so the activity is
		// expected to alert and fill in the fallback fields.
		SearchBookActivity activity = lookUp("9780000000002");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("解析错误", shadowOf(alert).getTitle());
		assertEquals("获取书籍信息失败，请稍候再试", shadowOf(alert).getMessage());
		assertEquals("确定", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("好像出错了哦~", text(activity, R.id.title));
		assertEquals("ISBN:9780000000002", text(activity, R.id.isbn));
		assertEquals("作者:未知", text(activity, R.id.author));
		assertNotNull(((ImageView) activity.findViewById(R.id.bookImage)).getDrawable());
	}

	@Test
	public void buttonsOpenDetailAndShopsWithTheIsbn() throws Exception {
		SearchBookActivity activity = lookUp(ISBN);
		int[] buttons = { R.id.button_detail, R.id.button_joyo, R.id.button_360buy,
				R.id.button_dangdang, R.id.button_taobao };
		String[] urls = { "http://m.douban.com/book_search?q=" + ISBN,
				"http://www.amazon.cn/gp/aw/s/ref=is_box_?k=" + ISBN + "&tag=YOUR_ASSOCIATE_TAG&x=13&y=27",
				"http://click.union.360buy.com/JdClick/?unionId=YOUR_UNION_ID&to=http://m.360buy.com/ware/search.action?keyword=" + ISBN,
				"http://m.dangdang.com/gw_search.php?key=" + ISBN,
				"http://s.m.taobao.com/search.htm?q=" + ISBN + "&pid=YOUR_PID" };
		// The two arrays are parallel, so buttons[i] must open urls[i]; each click's intent is
		// taken off the started-activity queue before the next click.
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(urls[i], opened.getDataString());
		}
	}

	@Test
	public void shareNamesAuthorAndTitle() throws Exception {
		SearchBookActivity activity = lookUp(ISBN);
		activity.findViewById(R.id.weibo).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, which is how
		// Intent.createChooser wraps it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only a substring is checked, so other text around the author-and-title phrase is
		// allowed.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("曹雪芹写的《红楼梦》"));
	}
}
