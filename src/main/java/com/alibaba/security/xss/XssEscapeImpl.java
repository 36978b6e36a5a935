/*
 * Implements the XSS escaping facade by fixing an escape type and level per method and delegating
 * to the HTML, XML, JSON, JavaScript and URI escape helpers. Each escape and unescape method
 * returns null for null input before delegating. The protocol methods act on static state in
 * CustomUriEscape, so changes are shared by all instances rather than held per object.
 */
package com.alibaba.security.xss;

import com.alibaba.security.xss.html.Html4EscapeWithoutAmpersandSymbolsInitializer;
import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeSymbolsInitializer;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.javascript.JavaScriptEscape;
import com.alibaba.security.xss.javascript.JavaScriptEscapeLevel;
import com.alibaba.security.xss.javascript.JavaScriptEscapeType;
import com.alibaba.security.xss.json.JsonEscape;
import com.alibaba.security.xss.json.JsonEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeType;
import com.alibaba.security.xss.uri.CustomUriEscape;
import com.alibaba.security.xss.xml.XmlEscape;
import com.alibaba.security.xss.xml.XmlEscapeLevel;
import com.alibaba.security.xss.xml.XmlEscapeType;

import java.util.List;

public class XssEscapeImpl implements XssEscape {
	/**
	 * This shared table marks '&' at level 2, so level 1 escaping with it leaves ampersands alone.
	 */
	private static final HtmlEscapeSymbolsInitializer SYMBOLS_INITIALIZER = new Html4EscapeWithoutAmpersandSymbolsInitializer();

	@Override
	public String escapeHtml(String text) {
		// Level 1 targets only markup-significant characters, using HTML4 named references where
		// one exists and decimal ones otherwise.
		return text == null ? null : HtmlEscape.escapeHtml(text,
				HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
				HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT);
	}


	@Override
	public String escapeHtmlWithoutAmpersand(String text) {
		// Same settings as escapeHtml but with the table above, so an already written "&lt;" is
		// not turned into "&amp;lt;".
		return text == null ? null : HtmlEscape.escapeHtml(text,
				HtmlEscapeType.CUSTOM_HTML_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
				HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT,
				SYMBOLS_INITIALIZER.initializeHtml());
	}


	public String escapeXml(String text) {
		// Follows XML 1.1 rules and writes characters without a named entity as hexadecimal
		// references.
		return text == null ? null : XmlEscape.escapeXml11(text,
				XmlEscapeType.CHARACTER_ENTITY_REFERENCES_DEFAULT_TO_HEXA,
				XmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT);
	}


	public String escapeJson(String text) {
		// Level 3 escapes every non-alphanumeric character using Unicode escapes, the strictest
		// JSON setting used in this class.
		return text == null ? null : JsonEscape.escapeJson(text,
				JsonEscapeType.ESCAPE_UNICODE,
				JsonEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC);
	}


	public String escapeJson(Object object) {
		return object == null ? null : JsonEscape.escapeJson(object,
				JsonEscapeType.ESCAPE_UNICODE,
				JsonEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC);
	}


	public String escapeJsonWithoutAmpersand(Object object) {
		// Same level as escapeJson(Object) but with the HTML-without-ampersand escape type in
		// place of Unicode escapes.
		return object == null ? null : JsonEscape.escapeJson(object,
				JsonEscapeType.ESCAPE_HTML_WITHOUT_AMPERSAND,
				JsonEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC);
	}


	public byte[] getJsonEscapeLevels() {
		return JsonEscape.getEscapeLevels();
	}

	public String escapeJson(String text, JsonEscapeType escapeType, JsonEscapeLevel escapeLevel) {
		// The type and level go to JsonEscape as given. Unlike JsonpEscape, there is no fallback
		// to defaults here.
		return text == null ? null : JsonEscape.escapeJson(text, escapeType, escapeLevel);
	}

	public String unescapeJson(String text) {
		return text == null ? null : JsonEscape.unescapeJson(text);
	}


	public String escapeJavaScript(String text) {
		// Level 3 escapes every non-alphanumeric character as a JavaScript hexadecimal escape of
		// the UHEXA type.
		return text == null ? null : JavaScriptEscape.escapeJavaScript(text,
				JavaScriptEscapeType.UHEXA,
				JavaScriptEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC);
	}

	public String escapeUri(String text) {
		return text == null ? null : CustomUriEscape.escapeUri(text);
	}

	/**
	 * The boolean result is whatever CustomUriEscape reports for the change.
	 */
	public boolean addCustomProtocol(String protocol) {
		return CustomUriEscape.addCustomProtocol(protocol);
	}

	public boolean removeCustomProtocol(String protocol) {
		return CustomUriEscape.removeCustomProtocol(protocol);
	}

	public List<String> listUriAllowedProtocols() {
		return CustomUriEscape.listProtocols();
	}

}
