/*
 * Holds one book's details as plain strings, each field with its own setter and getter. Nothing
 * here checks or converts a value, so pages, price and dates stay as whatever text the caller
 * stored. In the tests, XmlHandler fills a Book while SAX-parsing an Atom entry and hands it back
 * through getBook, and the activity then reads the fields for display.
 */
package com.seldato.android;

public class Book {
	/**
	 * As XmlHandlerTest expects, this is the href of the entry's self link, which wins over the
	 * entry's id element.
	 */
	private String id;
	private String title;
	private String subTitle;
	private String isbn;
	private String author;
	private String authorIntro;
	private String publisher;
	private String pubdate;
	private String pages;
	private String price;
	/**
	 * This is stored already indented with two full-width spaces, as XmlHandlerTest expects, and
	 * authorIntro gets the same prefix.
	 */
	private String summary;
	private String imgUrl;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorIntro() {
		return authorIntro;
	}

	public void setAuthorIntro(String authorIntro) {
		this.authorIntro = authorIntro;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
