/*
 * Starts the MIDlet twice and checks that the language picked on the first screen sets the login
 * screen's texts, English in one run and Chinese in the other.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;

import com.calneto.client.midp.Phone;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class StartTest {

	@Test
	public void languageChoiceLeadsToLoginInThatLanguage() throws Exception {
		Phone phone = Phone.start();
		phone.waitFor("LocaleSelectionUI");
		phone.choose("English");
		assertEquals("Login", ((Form) phone.waitFor("LoginUI")).getTitle());

		phone = Phone.start();
		phone.waitFor("LocaleSelectionUI");
		phone.choose("\u4E2D\u6587");
		Form login = (Form) phone.waitFor("LoginUI");
		assertEquals("登录", login.getTitle());
		phone.field("用户名");
	}
}
