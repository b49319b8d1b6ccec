/*
 * Holds one pair of strings: an original text and its translated text. Each can be read and
 * replaced through its getter and setter, and the list adapter in this package shows one instance
 * per row.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list;

public class TranslateItem {

	private String name;
	private String originContent;
	private String translateContent;

	public String getOriginContent() {
		return originContent;
	}

	public void setOriginContent(String originContent) {
		this.originContent = originContent;
	}

	public String getTranslateContent() {
		return translateContent;
	}

	public void setTranslateContent(String translateContent) {
		this.translateContent = translateContent;
	}

	public TranslateItem(String originContent, String translateContent) {
		this.name = name;
		this.originContent = originContent;
		this.translateContent = translateContent;
	}
}
