package com.dallenor.pdd.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class XmlLoader {

	/**
	 * Parses the raw resource with a namespace-aware SAX parser, so the handler matches on
	 * localName, and returns what the handler built. A failure is rethrown unchecked.
	 */
	public static Object load(Context context, int rawResourceId, XmlContentHandler handler) {
		InputStream in = context.getResources().openRawResource(rawResourceId);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, handler);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing was left to read
			}
		}
		return handler.getParsedObject();
	}
}
