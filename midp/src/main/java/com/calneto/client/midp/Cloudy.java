/*
 * Starts the MIDlet and holds its application-wide state. startApp copies the descriptor
 * properties into fields and, on a background thread, shows either the terminated screen or the
 * splash screen depending on LocalModel. selectLocale puts a locale chooser on screen, and
 * init(locale) builds the UIController and a ModelFacade from the stored properties and hands the
 * model to the controller. The ModelFacade is released by init before it is replaced, by
 * destroyApp, and by exit, which calls destroyApp before notifying the platform.
 */
package com.calneto.client.midp;

import com.calneto.client.midp.model.LocalModel;
import com.calneto.client.midp.model.ModelFacade;
import com.calneto.client.midp.ui.LocaleSelectionUI;
import com.calneto.client.midp.ui.SplashCanvasUI;
import com.calneto.client.midp.ui.TerminatedCanvasUI;
import com.calneto.client.midp.ui.UIController;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Cloudy extends MIDlet {

	/**
	 * Application properties
	 */
	public static final String PROPERTY_SERVICE_URL = "Cloudy-Service-URL";
	public static final String PROPERTY_HIDE1_URL = "Cloudy-Hide1-URL";
	public static final String PROPERTY_HIDE2_URL = "Cloudy-Hide2-URL";
	public static final String PROPERTY_HIDE3_URL = "Cloudy-Hide3-URL";
	public static final String PROPERTY_LOCALE = "Cloudy-Locale";
	public static final String PROPERTY_APP_VERSION = "MIDlet-Version";

	private UIController controller;
	private ModelFacade model;

	/**
	 * These values are null until startApp runs. They stay null when the descriptor lacks the
	 * property, because getAppProperty returns null for a missing key.
	 */
	private String serviceURL = null;

	private String hideURL1 = null;

	private String hideURL2 = null;

	private String hideURL3 = null;

	/**
	 * Starts as the descriptor value and is replaced by whatever locale init receives.
	 */
	private String locale = null;

	private String appVersion = null;


	protected void startApp() {

		//Get the application properties
		serviceURL = getAppProperty(PROPERTY_SERVICE_URL);
		hideURL1 = getAppProperty(PROPERTY_HIDE1_URL);
		hideURL2 = getAppProperty(PROPERTY_HIDE2_URL);
		hideURL3 = getAppProperty(PROPERTY_HIDE3_URL);
		locale = getAppProperty(PROPERTY_LOCALE);
		appVersion = getAppProperty(PROPERTY_APP_VERSION);

		// The work runs on its own thread, so startApp returns without waiting for LocalModel to
		// be built or a screen to be set. Any exception is only printed and leaves the current
		// display as it was.
		new Thread() {
			public void run() {
				try {
					Display d = Display.getDisplay(Cloudy.this);
					LocalModel localModel = new LocalModel();
					// A terminated install shows only the terminated screen. The splash screen and
					// later init are never reached. Either way the local model is released.
					if (localModel.isTerminated()) {
						TerminatedCanvasUI terminatedUI = new TerminatedCanvasUI();
						d.setCurrent(terminatedUI);
						localModel.destroy();
					} else {
						SplashCanvasUI splashUI = new SplashCanvasUI(Cloudy.this, d);
						d.setCurrent(splashUI);
						localModel.destroy();
					}
				} catch (Exception ae) {
					ae.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Select a locale
	 */
	public void selectLocale() {

		// Runs on a separate thread, so the caller returns before the chooser is built.
		new Thread() {
			public void run() {
				try {
					Display d = Display.getDisplay(Cloudy.this);
					LocaleSelectionUI localeUI = new LocaleSelectionUI(Cloudy.this);
					d.setCurrent(localeUI);
				} catch (Exception ae) {
					ae.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Failures are logged and shown in an alert, and can leave controller or model unset. The model
	 * must be built before controller.init receives it.
	 */
	public void init(String locale) {
		try {

			//Set locale

			this.locale = locale;

			//Create global UI
			controller = new UIController(this);

			//Create model, releasing the one an earlier start built
			if (model != null) {
				model.destroy();
			}
			model = new ModelFacade(serviceURL, locale, appVersion, hideURL1, hideURL2,hideURL3);


			//Initialize application
			controller.init(model);

		} catch (ApplicationException ae) {

			System.err.println(ae.getException() + "/" + ae.getMessage() + "/"
					+ ae.getCode());
			ae.printStackTrace();
			Display.getDisplay(this).setCurrent(new Alert("Error", ae.getMessage(), null, AlertType.ERROR));
		}
	}

	/**
	 * The unconditional flag is ignored, and an ApplicationException from releasing the model is
	 * only logged, so it does not escape to the platform.
	 */
	protected void destroyApp(boolean unconditional) {
		try {
			if (model != null) {
				model.destroy();
			}
		} catch (ApplicationException ae) {
			ae.printStackTrace();
			System.err.println(ae.getException() + "/" + ae.getMessage() + "/"
					+ ae.getCode());
		}
	}

	protected void pauseApp() {

	}

	public void exit() {
		System.out.println("exiting...");
		// notifyDestroyed does not call destroyApp itself, so the model is released here first.
		destroyApp(false);
		notifyDestroyed();
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public String getHideURL1() {
		return hideURL1;
	}

	public String getHideURL2() {
		return hideURL2;
	}

	public String getHideURL3() {
		return hideURL3;
	}

	public String getLocale() {
		return locale;
	}

	public String getAppVersion() {
		return appVersion;
	}

}
