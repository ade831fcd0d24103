package com.garvatix.common.xml;

import com.garvatix.common.util.SimpleTextTokenReplacementLookupStrategy;
import com.garvatix.common.util.TokenReplacer;

import java.util.Map;

/**
 * Lookup strategy for TokenReplacer that XML escapes the replacement text.
 * 
 * 
 */
public class EscapedXMLTokenReplacementLookupStrategy extends
SimpleTextTokenReplacementLookupStrategy implements
TokenReplacer.LookupStrategy {

	public EscapedXMLTokenReplacementLookupStrategy(
			Map<String, String> aReplacementMap) {
		super(aReplacementMap);
	}

	@Override
	public String getReplacementValue(String aTokenName) {
		String text = super.getReplacementValue(aTokenName);

		if (text != null) {
			// Setting the text on a throwaway element named a makes serialization escape it. For
			// example, x<y becomes <a>x&lt;y</a>, which is then cut to x&lt;y. A null lookup stays
			// null.
			XML xml = new XML("a");
			xml.setText(text);
			text = xml.toCompactString();
		}
		// Strip the surrounding "<a>" and "</a>" tags, leaving the escaped text.
		return text != null ? text.substring(3, text.length() - 4) : null;
	}
}
