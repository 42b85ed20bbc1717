package com.calneto.client.midp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

/** How the server's failures reach the agent, through ModelFacade, RemoteModel and the HTTP handler. */
public class RemoteErrorsTest {

	@Test
	public void failedBuyGivesItsRunningNumberBack() throws Exception {
		Phone phone = Phone.loggedIn("agent2", "secret2");
		phone.choose("Buy");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.keys("4D1234#1#1");

		Phone.server.stop();
		phone.command("Submit");
		assertEquals("Cannot connect to the server", phone.alert());

		// the new server expects page 201 again: the client must not have used it up
		Phone.restartServer();
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.command("Submit");
		phone.waitFor("GeneralResponseCanvasUI");
		assertTrue(phone.shown(), phone.shown().indexOf("1234#1#1") != -1);

		// the server forgot page 201, so the next one, 202, is out of sequence
		Phone.restartServer();
		phone.command("Back");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.keys("D5678#2");
		phone.command("Submit");
		String error = phone.alert();
		assertTrue(error, error.startsWith("2005~"));
	}

	@Test
	public void serverErrorIs1002() throws Exception {
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(500, -1);
				ex.close();
			}
		});
		failing.start();
		try {
			Phone phone = Phone.start();
			phone.english();
			phone.type("Service URL", "http://127.0.0.1:" + failing.getAddress().getPort() + "/x");
			phone.login("agent1", "secret1");
			assertEquals("Server error", phone.alert());
		} finally {
			failing.stop(0);
		}
	}
}
