package com.dallenor.pdd.util;

import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

public class AttributeSetLoader {

	/**
	 * Walks the parser to the first element with this tag and returns its attributes.
	 */
	public static AttributeSet load(XmlResourceParser parser, String tagName) {
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG && parser.getName().equals(tagName))
					return Xml.asAttributeSet(parser);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new RuntimeException(String.format("No element %s in the layout", tagName));
	}
}
