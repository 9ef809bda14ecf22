/*
 * Stand-in for the Douban book API, which can't be reached from here: an HTTP server on 127.0.0.1
 * that the app reaches through the JVM's proxy settings (http.proxyHost / http.proxyPort), so the
 * app's URLs stay as written. GET http://api.douban.com/book/subject/isbn/<isbn> answers the Atom
 * entry of that book in stubs/books.tsv, or 404 when the catalogue lacks it; any other URL (the
 * covers) answers the placeholder stubs/cover.png.
 * Start it from the project's root: java stubs/DoubanApiStub.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class DoubanApiStub {
	private static final String API = "/book/subject/isbn/";
	// the columns of books.tsv, as db:attribute names; title and summary are elements of their own
	private static final String[] COLUMNS = { "isbn13", "title", "subtitle", "author",
			"publisher", "pubdate", "pages", "price", "summary", "author-intro" };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("Douban API stand-in on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		Map<String, String[]> books = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("stubs", "books.tsv"))) {
			String[] book = line.split("\t");
			books.put(book[0], book);
		}
		byte[] cover = Files.readAllBytes(Path.of("stubs", "cover.png"));
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// In this stub, every path outside the ISBN lookup gets a 200 with the same cover
			// image, even an unknown API path. The real service serves each cover from its own URL
			// and does not answer unknown paths with an image.
			if (!path.startsWith(API)) {
				reply(exchange, 200, "image/png", cover);
				return;
			}
			String[] book = books.get(path.substring(API.length()));
			if (book == null) {
				reply(exchange, 404, "text/plain", "book not found".getBytes());
			} else {
				reply(exchange, 200, "application/atom+xml; charset=utf-8",
						entry("http://api.douban.com" + path, book).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static String entry(String self, String[] book) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<entry xmlns=\"http://www.w3.org/2005/Atom\""
				+ " xmlns:db=\"http://www.douban.com/xmlns/\">\n");
		xml.append("<id>").append(escape(self)).append("</id>\n");
		xml.append("<title>").append(escape(book[1])).append("</title>\n");
		xml.append("<link rel=\"self\" href=\"").append(escape(self)).append("\"/>\n");
		xml.append("<link rel=\"image\" href=\"http://img3.douban.com/lpic/s")
				.append(book[0]).append(".jpg\"/>\n");
		xml.append("<summary>").append(escape(book[8])).append("</summary>\n");
		for (int i = 0; i < COLUMNS.length; i++) {
			if (!COLUMNS[i].equals("title") && !COLUMNS[i].equals("summary")) {
				xml.append("<db:attribute name=\"").append(COLUMNS[i]).append("\">")
						.append(escape(book[i])).append("</db:attribute>\n");
			}
		}
		return xml.append("</entry>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
