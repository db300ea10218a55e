package com.dallenor.pdd.util;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one object from the documents it is fed.
 */
public abstract class XmlContentHandler extends DefaultHandler {
	public abstract Object getParsedObject();
}
