/*
 * Counts ticket start tags across every document parsed with it; count is never reset, so a reused
 * handler keeps adding.
 */
package com.dallenor.pdd.tickets;

import com.dallenor.pdd.util.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Counts the ticket elements; the parsed object is that Integer.
 */
public class XmlTicketsCountHandler extends XmlContentHandler {

	private int count = 0;

	@Override
	public Object getParsedObject() {
		return Integer.valueOf(count);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// localName holds the tag only under a namespace-aware parser.
		if (localName.equals("ticket"))
			count++;
	}
}
