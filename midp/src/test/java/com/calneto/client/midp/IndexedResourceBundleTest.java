/*
 * Checks the shipped UIResources and ErrorResources bundles for both locales, and that a bundle
 * keeps its texts through serialize and deserialize. Each bundle is read from the test classpath
 * under /rsrc/l10n/, and texts are looked up by their numeric code as a string key.
 */
package com.calneto.client.midp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The shipped bundles, as ModelFacade and RMSAdapter load and keep them. */
public class IndexedResourceBundleTest {

	/**
	 * Builds the path from name and locale, e.g. "UIResources" with "en_US" reads
	 * /rsrc/l10n/UIResources_en_US.properties.
	 */
	private static IndexedResourceBundle load(String name, String locale) throws Exception {
		return IndexedResourceBundle.getBundleFromPropertyFile(locale,
				IndexedResourceBundleTest.class.getResourceAsStream("/rsrc/l10n/" + name + "_" + locale + ".properties"));
	}

	@Test
	public void bothLocalesHoldEveryCode() throws Exception {
		String[] locales = { "en_US", "zh_CN" };
		for (int l = 0; l < locales.length; l++) {
			IndexedResourceBundle ui = load("UIResources", locales[l]);
			for (int code = 0; code <= 149; code++) {
				// Codes 132 and 134 to 136 are left out; every other code from 0 to 149 must have
				// a text.
				if (code != 132 && (code < 134 || code > 136)) {
					assertNotNull(locales[l] + " " + code, ui.getString(Integer.toString(code)));
				}
			}
			// These nine texts, joined in this order, must read exactly "MPTSBKWHE" in both
			// locales.
			assertEquals("MPTSBKWHE", ui.getString("45") + ui.getString("46") + ui.getString("47") + ui.getString("48")
					+ ui.getString("49") + ui.getString("50") + ui.getString("51") + ui.getString("137") + ui.getString("145"));
			IndexedResourceBundle errors = load("ErrorResources", locales[l]);
			int[] codes = { 1000, 1001, 1002, 1003, 2000, 2001, 2002, 2003, 2004, 2005, 2006 };
			for (int i = 0; i < codes.length; i++) {
				assertNotNull(locales[l] + " " + codes[i], errors.getString(Integer.toString(codes[i])));
			}
			// A code the bundle lacks gives null, not an exception.
			assertNull(errors.getString("999"));
		}
		assertEquals("下注", load("UIResources", "zh_CN").getString("1"));
	}

	@Test
	public void storedBundleKeepsLocaleAndTexts() throws Exception {
		IndexedResourceBundle bundle = load("UIResources", "zh_CN");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bundle.serialize(new DataOutputStream(bytes));
		IndexedResourceBundle copy = IndexedResourceBundle.deserialize(
				new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// The locale survives the round trip along with the texts, with code 138 as the sample
		// text.
		assertEquals("zh_CN", copy.getLocale());
		assertEquals(bundle.getString("138"), copy.getString("138"));
	}
}
