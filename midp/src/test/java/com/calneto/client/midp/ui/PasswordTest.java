/*
 * Changes the login and standby passwords through their screens and checks that each takes effect.
 * After a restart the old login password is refused and the new one accepted. Once a one-second
 * standby timeout passes, the lock screen accepts only the standby password and then returns to
 * the screen it covered.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;

import com.calneto.client.midp.Phone;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class PasswordTest {

	@Test
	public void changedPasswordLogsIn() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Change Password");
		Form form = (Form) phone.waitFor("ChangePasswordUI");
		// the fields start alphanumeric; the mode command offered switches to numeric and back
		phone.command("Numeric Mode");
		// The field reports the numeric constraint bit-ored with the PASSWORD flag, so both must
		// match after switching modes.
		assertEquals(TextField.NUMERIC | TextField.PASSWORD, ((TextField) form.get(0)).getConstraints());
		phone.command("Alphanumeric Mode");
		phone.type("Old Password", "secret1");
		phone.type("New Password", "newpass1");
		phone.type("Re-enter Password", "newpass1");
		phone.command("Submit");
		assertEquals("Password changed", phone.alert());
		phone.waitFor("MainMenuUI");
		// The restarted MIDlet is driven through the returned Phone, which is why the variable is
		// reassigned.
		phone = phone.exitAndRestart();
		phone.login("agent1", "secret1");
		assertEquals("Login failed: wrong username or password", phone.alert());
		phone.login("agent1", "newpass1");
		phone.waitFor("MainMenuUI");
	}

	@Test
	public void standbyLocksAfterTheTimeoutAndTheStandbyPasswordUnlocks() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Change Standby Password");
		phone.waitFor("ChangeStandbyPasswordUI");
		phone.type("New Password", "2468");
		phone.type("Re-enter Password", "2468");
		phone.command("Submit");
		assertEquals("Password changed", phone.alert());
		phone.waitFor("MainMenuUI");

		phone.choose("Settings");
		phone.waitFor("SettingsUI");
		phone.type("Standby Timeout (seconds)", "1");
		phone.command("Save");
		assertEquals("Settings saved", phone.alert());
		phone.waitFor("MainMenuUI");
		phone.choose("Meaning");
		phone.waitFor("MeaningUI");

		// The timeout is one second, but the wait allows up to 30000 ms for the lock screen to
		// take over from the Meaning screen.
		phone.waitFor("StandbyUI", 30000);
		phone.type("Password", "secret1");
		phone.command("Submit");
		assertEquals("Wrong password", phone.alert());
		phone.waitFor("StandbyUI");
		phone.type("Password", "2468");
		phone.command("Submit");
		phone.waitFor("MeaningUI");
	}
}
