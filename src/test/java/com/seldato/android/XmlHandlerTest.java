/*
 * Feeds literal XML strings to XmlHandler through a namespace-aware SAX reader and checks the Book
 * it builds, or the exception that the parse raises.
 */
package com.seldato.android;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class XmlHandlerTest {

	private static Book parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is needed so the db prefix resolves and the default Atom namespace
		// applies to the entry's elements.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		XmlHandler handler = new XmlHandler();
		reader.setContentHandler(handler);
		// The handler also serves as error handler, and answerThatIsNotXmlFails still expects a
		// fatal parse error to come out of parse.
		reader.setErrorHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler.getBook();
	}

	@Test
	public void selfLinkWinsOverIdAndLongTextsAreIndented() throws Exception {
		// The id element comes before the self link, yet the expected id is the link's href.
		Book book = parse("<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:db=\"http://www.douban.com/xmlns/\">"
				+ "<id>http://api.douban.com/book/subject/1</id>"
				+ "<link rel=\"self\" href=\"http://api.douban.com/book/subject/2\"/>"
				+ "<summary>一个故事</summary>"
				+ "<db:attribute name=\"author-intro\">一位作家</db:attribute></entry>");
		assertEquals("http://api.douban.com/book/subject/2", book.getId());
		assertEquals("　　一个故事", book.getSummary());
		assertEquals("　　一位作家", book.getAuthorIntro());
	}

	@Test(expected = SAXParseException.class)
	public void answerThatIsNotXmlFails() throws Exception {
		// A plain-text error body has no root element, so the reader fails with a fatal error at
		// once.
		parse("Service unavailable");
	}
}
