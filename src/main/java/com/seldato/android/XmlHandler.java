/*
 * Builds a Book from an XML record through SAX callbacks. startElement records the current element
 * in tagName and starts a new Book at each entry element. It also reads the id and cover links
 * from attributes and maps generic attribute elements to a field name through their name
 * attribute. characters then routes text for that name into the matching setter, accumulating
 * split text in sbuffer, and endElement stores the summary. getBook is read after parsing; the
 * callbacks that touch currentBook rely on an entry element having created it first.
 */
package com.seldato.android;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

	/**
	 * Lowercased name of the element whose text is being collected, or a field name substituted
	 * for an attribute element; characters uses it to pick the setter.
	 */
	private String tagName;
	private Book currentBook = null;
	/**
	 * Text of the current element, cleared at each start tag, because SAX may deliver one
	 * element's text across several characters calls.
	 */
	private StringBuffer sbuffer = new StringBuffer("");

	public XmlHandler() {
		Log.i("##############", "XmlHandler()");
	}

	@Override
	public void startDocument() throws SAXException {
		Log.e("startDocument", "---------->");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Log.e("startElement", "---------->");
		sbuffer.delete(0, sbuffer.length());

		// With namespace awareness the local name is set; the qualified name is the fallback when
		// it is empty.
		tagName = (localName.length() != 0) ? localName : qName;
		tagName = tagName.toLowerCase().trim();
		Log.e("tagName--------->", tagName);
		if (tagName.equals("entry")) {
			Log.e("tagName", "entry");
			currentBook = new Book();
		} else if (tagName.equals("link")) {
			if (attributes.getValue("rel").equals("self")) {
				currentBook.setId(attributes.getValue("href"));
				Log.i("id=", currentBook.getId());

			} else if (attributes.getValue("rel").equals("image")) {
				currentBook.setImgUrl(attributes.getValue("href"));
				Log.i("imgUrl=", currentBook.getImgUrl());

			}
		}

		else if (tagName.equals("attribute")) {
			// The name attribute carries the field: name="pages" turns tagName into "pages" so the
			// text reaches setPages, while unlisted names leave tagName as "attribute" and their
			// text is dropped.
			if (attributes.getValue("name").equals("subtitle")) {
				tagName = "subtitle";
			} else if (attributes.getValue("name").equals("isbn13")) {
				tagName = "isbn13";
			} else if (attributes.getValue("name").equals("pages")) {
				tagName = "pages";
			} else if (attributes.getValue("name").equals("author")) {
				tagName = "author";
			} else if (attributes.getValue("name").equals("price")) {
				tagName = "price";
			} else if (attributes.getValue("name").equals("publisher")) {
				tagName = "publisher";
			} else if (attributes.getValue("name").equals("pubdate")) {
				tagName = "pubdate";
			} else if (attributes.getValue("name").equals("author-intro")) {
				tagName = "author-intro";
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		tagName = "";
		// The summary is stored only here, once all its chunks are in sbuffer.
		if (localName.equals("summary")) {
			currentBook.setSummary(new String(sbuffer));
		} else if (tagName.equals("author-intro")) {
			currentBook.setAuthorIntro(new String(sbuffer));
		}
		Log.e("--------------->", "endElement");
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk is appended and the setter is called again with the whole buffer, so two
		// calls delivering "Hello " and "World" leave the title as "Hello World".
		if (tagName.equals("id")) {
			currentBook.setId(new String(sbuffer.append(ch, start, length)));
			Log.e("getId()", currentBook.getId());
		} else if (tagName.equals("title")) {
			currentBook.setTitle(new String(sbuffer.append(ch, start, length)));
			Log.e("getTitle", currentBook.getTitle());

		} else if (tagName.equals("summary")) {
			// Every chunk gets two ideographic spaces in front, so a summary delivered in two
			// pieces gains an indent before each piece.
			sbuffer.append("　　").append(ch, start, length);
		} else if (tagName.equals("subtitle")) {
			currentBook.setSubTitle(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("isbn13")) {
			currentBook.setIsbn(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("pages")) {
			currentBook.setPages(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("author")) {
			currentBook.setAuthor(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("price")) {
			currentBook.setPrice(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("publisher")) {
			currentBook.setPublisher(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("pubdate")) {
			currentBook.setPubdate(new String(sbuffer.append(ch, start, length)));
		} else if (tagName.equals("author-intro")) {
			// Stored after every chunk rather than at the end tag.
			sbuffer.append("　　").append(ch, start, length);
			currentBook.setAuthorIntro(new String(sbuffer));
		}
	}

	@Override
	public void endDocument() throws SAXException {
		Log.e("endDocument", "--------->");
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		// Does not rethrow; it only replaces any partial book with a fresh empty Book, which
		// getBook then returns.
		currentBook = new Book();
	}

	/**
	 * Null until the first entry element; after several entries, only the last one is returned.
	 */
	public Book getBook() {
		return currentBook;
	}

}
