package com.calneto.client.midp;

import com.calneto.client.midp.model.LocalModel;
import com.calneto.client.midp.model.ModelFacade;
import com.calneto.client.midp.ui.LocaleSelectionUI;
import com.calneto.client.midp.ui.SplashCanvasUI;
import com.calneto.client.midp.ui.TerminatedCanvasUI;
import com.calneto.client.midp.ui.UIController;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Cloudy notes application MIDlet client
 * 
 */
public class Cloudy extends MIDlet {

	/** service URL property */
	public final static String PROPERTY_SERVICE_URL = "Cloudy-Service-URL";

	/** locale property */
	public final static String PROPERTY_LOCALE = "Cloudy-Locale";

	/** app version property */
	public final static String PROPERTY_APP_VERSION = "MIDlet-Version";

	/** the UI controller */
	private UIController controller;

	/** model */
	private ModelFacade model;

	/** service URL */
	private String serviceURL = null;

	/** locale */
	private String locale = null;

	/** app version */
	private String appVersion = null;

	/**
	 * 
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() {

		// Get application parameters
		serviceURL = getAppProperty(PROPERTY_SERVICE_URL);
		locale = getAppProperty(PROPERTY_LOCALE);
		appVersion = getAppProperty(PROPERTY_APP_VERSION);

		// Screen setup runs on its own thread so startApp returns without waiting for the local
		// model to load.
		new Thread() {
			public void run() {
				try {
					Display d = Display.getDisplay(Cloudy.this);
					LocalModel localModel = new LocalModel();
					// A terminated install shows only the terminated screen and releases the local
					// model. The splash screen and later init are never reached.
					if (localModel.isTerminated()) {
						TerminatedCanvasUI terminatedUI = new TerminatedCanvasUI();
						d.setCurrent(terminatedUI);
						localModel.destroy();
					} else {
						SplashCanvasUI splashUI = new SplashCanvasUI(Cloudy.this, d);
						d.setCurrent(splashUI);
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
	 * Initialize the UI controller and the model
	 * 
	 * @param aLocale
	 *            the locale
	 */
	public void init(String aLocale) {

		try {
			// The locale is stored before anything that can throw, so getLocale reflects the
			// choice even when init fails.
			this.locale = aLocale;

			// Create the controller
			controller = new UIController(this);
			// Create the model
			model = new ModelFacade(serviceURL, aLocale, appVersion);
			// Init the UI controller
			controller.init(model);
		} catch (ApplicationException ae) {
			System.err.println(ae.getException() + "/" + ae.getMessage() + "/"
					+ ae.getCode());
			ae.printStackTrace();
		}
	}

	/**
	 * 
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean unconditional) {

		try {
			// Destroy the model
			if (model != null) {
				model.destroy();
			}
		} catch (ApplicationException ae) {
			ae.printStackTrace();
			System.err.println(ae.getException() + "/" + ae.getMessage() + "/"
					+ ae.getCode());
		}
	}

	/**
	 * 
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	protected void pauseApp() {
	}

	/**
	 * exit
	 */
	public void exit() {
		System.out.println("exiting...");
		// notifyDestroyed does not call destroyApp, so the model is released here first.
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * @return the the serviceURL
	 */
	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * @return the locale
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * @return the app version
	 */
	public String getAppVersion() {
		return appVersion;
	}
}
