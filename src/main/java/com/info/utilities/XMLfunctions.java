/*
 * Static helpers for the portal's XML replies. XMLfromString parses a whole reply into a DOM
 * Document, and getValue reads one child element's text from an item of it.
 */
package com.info.utilities;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the portal's XML replies.
 */
public class XMLfunctions {

	public static Document XMLfromString(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Text of the first element named tag inside item, "" when there is none.
	 */
	public static String getValue(Element item, String tag) {
		// Searches all descendants, not only direct children, and the first match in document
		// order wins.
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		// getTextContent joins the text of all nested nodes of that element.
		return nodes.item(0).getTextContent();
	}
}
