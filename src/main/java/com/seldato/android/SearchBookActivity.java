/*
 * Shows details of a book identified by a scanned barcode. onCreate reads the barcode from the
 * launching intent, shows a progress dialog and schedules searchBook on a one-shot timer thread.
 * searchBook fetches the book's XML record over HTTP and parses it with XmlHandler into the shared
 * book field. If nothing was parsed it substitutes a placeholder book, then fills the layout's
 * views on the UI thread and wires buttons that open store search pages or share text. When
 * searchBook returns, the timer task posts a message whose handler hides the dialog.
 */
package com.seldato.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SearchBookActivity extends Activity {
	/**
	 * Share text built once from the final book's author and title at the end of searchBook, and
	 * read later by the share button.
	 */
	private String shareString;
	private String barcode;
	private Dialog progressDialog;
	private Timer timer;
	private Handler bookHandler;
	/**
	 * Result of the lookup. It stays null unless the parser yields a book, and null triggers the
	 * placeholder in searchBook; the button listeners read it at click time.
	 */
	private Book book;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbook);

		// The launching intent must carry a "barcode" string extra, because getExtras() returns
		// null when an intent has no extras.
		barcode = getIntent().getExtras().getString("barcode");
		Log.i("String barcode========", barcode);
		timer = new Timer();
		progressDialog = new AlertDialog.Builder(this)
				.setTitle("读取数据中").setMessage("正在加载数据，请稍等").create();
		// Created here on the main thread, so handleMessage runs there and may touch the dialog.
		bookHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.hide();
			}
		};

		// Shown before scheduling so it is visible while the network work runs on the timer's
		// background thread.
		progressDialog.show();
		// Run the lookup shortly after so the progress dialog gets shown first
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				searchBook(barcode);
				// An empty message is enough: its arrival alone signals that searchBook has
				// returned, whatever the outcome.
				Message msg = new Message();
				msg.setTarget(bookHandler);
				msg.sendToTarget();
				// Cancelling from inside the task ends the timer thread after this single run, so
				// the lookup never repeats.
				timer.cancel();

			}
		}, 100);

	}

	/**
	 * Blocks on two network reads, the record and the cover image, which is why it is called from
	 * the timer thread rather than the UI thread.
	 */
	public void searchBook(String isbn) {
		SAXParserFactory saxFact = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser report local names, which XmlHandler prefers over
		// qualified names when matching tags.
		saxFact.setNamespaceAware(true);
		XmlHandler xhandler;

		/* 创建SAXParser对象 */
		SAXParser sp;
		InputStream ins = null;
		try {
			sp = saxFact.newSAXParser();

			XMLReader reader = sp.getXMLReader();

			xhandler = new XmlHandler();
			reader.setContentHandler(xhandler);
			reader.setErrorHandler(xhandler);

			// The ISBN is URL-encoded before being appended as the last path segment, so a space
			// or slash in a scanned code cannot change the request path.
			URL url = new URL(
					"http://api.douban.com/book/subject/isbn/"+URLEncoder.encode(isbn));

			ins = url.openStream();
	        // Decodes the response explicitly as UTF-8 so non-ASCII titles and summaries do not
	        // depend on the device's default charset.
	        InputStreamReader insr=new InputStreamReader(ins,"UTF-8");
			InputSource is = new InputSource(insr);
			reader.parse(is);
			Log.e("#########", "reader.parse(is);");
			// The handler returns the last book it created, or null if no entry element was seen.
			book = xhandler.getBook();
			Log.e("book.getTitle", book.getTitle());
		} catch (Exception e) {
			// Any failure in fetching or parsing lands here; the alert is posted to the UI thread
			// because this method runs off it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(SearchBookActivity.this).setTitle("解析错误")
							.setMessage("获取书籍信息失败，请稍候再试")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).show();
				}
			});
		} finally {
			// Closing is best effort; a close failure is ignored so it cannot replace the outcome
			// of the lookup.
			try {
				if (ins != null)
					ins.close();
			} catch (IOException e) {
			}
		}

		// Reached both when the response had no entry and when an exception left the field null.
		// Every getter used below is given a value here, so the view code has text to show.
		if (book == null) {
			book = new Book();
			book.setTitle("好像出错了哦~");
			book.setSubTitle("搜索结果为空\n或类型不匹配");
			book.setIsbn(isbn);

			book.setSummary("亲，只能搜书哦~您是不是扫描其他东西了呢?或者就是暂时没有这本书的信息哟~");
			book.setAuthor("未知");
			book.setAuthorIntro("未知");
			book.setId("未知");

			book
					.setImgUrl("http://img3.douban.com/pics/book-default-small.gif");

			book.setPages("未知");
			book.setPrice("未知");
			book.setPubdate("未知");
			book.setPublisher("未知");
			book.setUrl("http://m.douban.com");

		}

		TextView title = (TextView) findViewById(R.id.title);
		ImageView bookImage = (ImageView) findViewById(R.id.bookImage);
		TextView subTitle = (TextView) findViewById(R.id.subTitle);
		TextView author = (TextView) findViewById(R.id.author);
		TextView publisher = (TextView) findViewById(R.id.publisher);
		TextView pubdate = (TextView) findViewById(R.id.pubdate);
		TextView isbnText = (TextView) findViewById(R.id.isbn);
		TextView pages = (TextView) findViewById(R.id.pages);
		TextView price = (TextView) findViewById(R.id.price);
		TextView summary = (TextView) findViewById(R.id.summary);
		TextView authorIntro = (TextView) findViewById(R.id.authorIntro);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		// Loaded before posting to the UI thread because it is a blocking network read; a null
		// drawable from a failed load just leaves the image view empty.
		Drawable cover = loadImage(book.getImgUrl());
		// views may only be changed on the UI thread
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				titleText.setText(book.getTitle());
				title.setText(book.getTitle());
				bookImage.setImageDrawable(cover);
				subTitle.setText(book.getSubTitle());

				author.setText("作者:" + book.getAuthor());
				publisher.setText("出版社:" + book.getPublisher());
				pubdate.setText("出版日期:" + book.getPubdate());
				isbnText.setText("ISBN:" + book.getIsbn());
				pages.setText("页数:" + book.getPages());
				price.setText("定价:" + book.getPrice());
				summary.setText(book.getSummary());
				authorIntro.setText(book.getAuthorIntro());
			}
		});

		ImageButton btnDetail = (ImageButton) findViewById(R.id.button_detail);
		ImageButton btnJoyo = (ImageButton) findViewById(R.id.button_joyo);
		ImageButton btn360buy = (ImageButton) findViewById(R.id.button_360buy);
		ImageButton btnDangdang = (ImageButton) findViewById(R.id.button_dangdang);
		ImageButton btnTaobao = (ImageButton) findViewById(R.id.button_taobao);
		ImageButton btnShare = (ImageButton) findViewById(R.id.weibo);
		// Each store button builds a search URL from the ISBN at click time and hands it to
		// whichever app handles ACTION_VIEW for that URI.
		btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String strUrl = "http://m.douban.com/book_search?q="
						+ book.getIsbn();
				Uri bookUri = Uri.parse(strUrl);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						bookUri));

			}
		});

		btnJoyo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String strUrl = "http://www.amazon.cn/gp/aw/s/ref=is_box_?k="
						+ book.getIsbn() + "&tag=YOUR_ASSOCIATE_TAG&x=13&y=27";
				Uri buyUrl = Uri.parse(strUrl);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						buyUrl));

			}
		});

		btn360buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String strUrl = "http://click.union.360buy.com/JdClick/?unionId=YOUR_UNION_ID&to=http://m.360buy.com/ware/search.action?keyword="
						+ book.getIsbn();
				Uri buyUrl = Uri.parse(strUrl);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						buyUrl));
			}
		});
		btnDangdang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String strUrl = "http://m.dangdang.com/gw_search.php?key="
						+ book.getIsbn();
				Uri buyUrl = Uri.parse(strUrl);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						buyUrl));
			}
		});
		btnTaobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String strUrl = "http://s.m.taobao.com/search.htm?q="
						+ book.getIsbn()+"&pid=YOUR_PID";
				Uri buyUrl = Uri.parse(strUrl);
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						buyUrl));
			}
		});

		// Built once here, so later changes to book would not show up in the shared text.
		shareString = "我刚通过#好书拍拍#拍照并发现了一本好书:" + book.getAuthor() + "写的《"
				+ book.getTitle() + "》,随时随地享受知识的快乐，更可特价购买哦!你也来试试吧!http://www.share-site.example/blog/app/";
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, shareString);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser is titled with this activity's title and offers every app that
				// accepts a text/plain ACTION_SEND.
				startActivity(Intent.createChooser(intent, getTitle()));
			}
		});
	}

	/**
	 * Returns the drawable decoded from the URL, or null on a malformed URL or I/O error, which
	 * are only logged.
	 */
	private Drawable loadImage(String url) {
		Drawable d = null;
		try {
			InputStream ins = new URL(url).openStream();
			d = Drawable.createFromStream(ins, "test");
			ins.close();
		} catch (MalformedURLException e) {
			Log.e("exception", e.getMessage());
		} catch (IOException e) {
			Log.e("exception", e.getMessage());
		}
		return d;
	}

}
