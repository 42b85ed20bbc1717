/*
 * Gives the client one object for all of its server operations, passing each typed request message
 * to a single HTTPCommunicationHandler and handing back that handler's typed response. The
 * constructor builds the handler, and it is the only state this class holds, so a model can be
 * used as soon as construction succeeds. Every operation method reads the same handler field, so a
 * URL change made through setServiceURL reaches all of them at once. The progress observer is not
 * kept here at all; it goes to a static setter on the handler class.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.message.AccountStatisticRequestMessage;
import com.calneto.client.midp.message.AccountStatisticResponseMessage;
import com.calneto.client.midp.message.AnnouncementRequestMessage;
import com.calneto.client.midp.message.AnnouncementResponseMessage;
import com.calneto.client.midp.message.BalanceRequestMessage;
import com.calneto.client.midp.message.BalanceResponseMessage;
import com.calneto.client.midp.message.BetManualRequestMessage;
import com.calneto.client.midp.message.BetManualResponseMessage;
import com.calneto.client.midp.message.BetRecordsRequestMessage;
import com.calneto.client.midp.message.BetRecordsResponseMessage;
import com.calneto.client.midp.message.Buy2RequestMessage;
import com.calneto.client.midp.message.Buy2ResponseMessage;
import com.calneto.client.midp.message.BuyRequestMessage;
import com.calneto.client.midp.message.BuyResponseMessage;
import com.calneto.client.midp.message.BuySpecial2RequestMessage;
import com.calneto.client.midp.message.BuySpecial2ResponseMessage;
import com.calneto.client.midp.message.BuySpecialRequestMessage;
import com.calneto.client.midp.message.BuySpecialResponseMessage;
import com.calneto.client.midp.message.ChangePasswordRequestMessage;
import com.calneto.client.midp.message.ChangePasswordResponseMessage;
import com.calneto.client.midp.message.CheckNewVersionRequestMessage;
import com.calneto.client.midp.message.CheckNewVersionResponseMessage;
import com.calneto.client.midp.message.CurrencyCodeRequestMessage;
import com.calneto.client.midp.message.CurrencyCodeResponseMessage;
import com.calneto.client.midp.message.FightNumWinningRequestMessage;
import com.calneto.client.midp.message.FightNumWinningResponseMessage;
import com.calneto.client.midp.message.GetCommonHeadRequestMessage;
import com.calneto.client.midp.message.GetCommonHeadResponseMessage;
import com.calneto.client.midp.message.GetServerSettingsRequestMessage;
import com.calneto.client.midp.message.GetServerSettingsResponseMessage;
import com.calneto.client.midp.message.GetServerTimeRequestMessage;
import com.calneto.client.midp.message.GetServerTimeResponseMessage;
import com.calneto.client.midp.message.LTTicketRequestMessage;
import com.calneto.client.midp.message.LTTicketResponseMessage;
import com.calneto.client.midp.message.LoginRequestMessage;
import com.calneto.client.midp.message.LoginResponseMessage;
import com.calneto.client.midp.message.MeaningRequestMessage;
import com.calneto.client.midp.message.MeaningResponseMessage;
import com.calneto.client.midp.message.OutstandingTicketRequestMessage;
import com.calneto.client.midp.message.OutstandingTicketResponseMessage;
import com.calneto.client.midp.message.ReprintRequestMessage;
import com.calneto.client.midp.message.ReprintResponseMessage;
import com.calneto.client.midp.message.ResultsRequestMessage;
import com.calneto.client.midp.message.ResultsResponseMessage;
import com.calneto.client.midp.message.SaveServerSettingsRequestMessage;
import com.calneto.client.midp.message.SaveServerSettingsResponseMessage;
import com.calneto.client.midp.message.SendInvalidBuyReqRequestMessage;
import com.calneto.client.midp.message.SendInvalidBuyReqResponseMessage;
import com.calneto.client.midp.message.SubAgentsRequestMessage;
import com.calneto.client.midp.message.SubAgentsResponseMessage;
import com.calneto.client.midp.message.TotalStakeRequestMessage;
import com.calneto.client.midp.message.TotalStakeResponseMessage;
import com.calneto.client.midp.message.WinningRequestMessage;
import com.calneto.client.midp.message.WinningResponseMessage;
import com.calneto.client.midp.util.ProgressObserver;

/**
 * Facade over one HTTPCommunicationHandler. Every method passes its request straight through and
 * returns the handler's response unchanged. Any ApplicationException from the handler propagates
 * to the caller untouched.
 */
public class RemoteModel {
	
	/**
	 * Assigned only in the constructor and never replaced afterwards, so every method in this
	 * class talks to the same handler instance.
	 */
	private HTTPCommunicationHandler httpCommHandler;
	
	/**
	 * The handler is built once here with the initial URL. Later URL changes go through
	 * setServiceURL and reuse this same handler rather than creating another.
	 */
	public RemoteModel(String serviceURL) throws ApplicationException {
		// If the handler constructor throws, construction of RemoteModel fails too and no instance
		// exists, so the methods below never see an unset handler field.
		httpCommHandler = new HTTPCommunicationHandler(serviceURL);
	}
	
	/**
	 * Calls a static setter on HTTPCommunicationHandler, so the observer applies to every handler,
	 * not only to this model's.
	 */
	public void setProgressObserver(ProgressObserver progressObserver) {
		// This never reads httpCommHandler, so it can be called before or after any request;
		// because the setter is static, the last observer set by any model replaces earlier ones.
		HTTPCommunicationHandler.setProgressObserver(progressObserver);
	}

	/**
	 * Only requests made after this call use the new URL. The handler object itself stays the
	 * same.
	 */
	public void setServiceURL(String serviceURL) {
		// The string is passed on as given, with no null or format check in this class.
		httpCommHandler.setServiceURL(serviceURL);
	}

	/**
	 * RemoteModel keeps nothing from the login response, so anything later calls need from it has
	 * to be held by the caller and placed into later request messages.
	 */
	public LoginResponseMessage login(LoginRequestMessage loginReqMsg) throws ApplicationException {
		return httpCommHandler.login(loginReqMsg);
	}
	
	/**
	 * Request messages are not checked here; a null message reaches the handler as is, and the
	 * handler decides what happens.
	 */
	public SubAgentsResponseMessage getSubAgents(SubAgentsRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.getSubAgents(reqMsg);
	}
	
	/**
	 * Each call goes to the handler again; no currency code is cached in this class between calls.
	 */
	public CurrencyCodeResponseMessage getCurrencyCode(CurrencyCodeRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.getCurrencyCode(reqMsg);
	}

	/**
	 * Four buy entry points exist (buy, buy2, buySpecial, buySpecial2), each with its own request
	 * and response types. Callers must pick the one whose message types match what they built.
	 */
	public BuyResponseMessage buy(BuyRequestMessage buyReqMsg) throws ApplicationException {
		return httpCommHandler.buy(buyReqMsg);
	}

	/**
	 * There is no fallback between the buy variants: if buy2 throws, this class does not retry
	 * through buy or any other variant.
	 */
	public Buy2ResponseMessage buy2(Buy2RequestMessage buyReqMsg) throws ApplicationException {
		return httpCommHandler.buy2(buyReqMsg);
	}
	
	/**
	 * The exception from a failed special buy reaches the caller directly, with no retry or
	 * cleanup in this class.
	 */
	public BuySpecialResponseMessage buySpecial(BuySpecialRequestMessage buyReqMsg) throws ApplicationException {
		return httpCommHandler.buySpecial(buyReqMsg);
	}

	public BuySpecial2ResponseMessage buySpecial2(BuySpecial2RequestMessage buyReqMsg) throws ApplicationException {
		return httpCommHandler.buySpecial2(buyReqMsg);
	}

	/**
	 * None of the buy methods here call this on failure; the caller has to decide when to send it
	 * and build its request message.
	 */
	public SendInvalidBuyReqResponseMessage sendInvalidBuyRequest(SendInvalidBuyReqRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.sendInvalidBuyRequest(reqMsg);
	}
	
	/**
	 * Reprinting is a separate call; nothing from an earlier buy response is stored here for it to
	 * reuse.
	 */
	public ReprintResponseMessage reprint(ReprintRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.reprint(reqMsg);
	}
	
	/**
	 * Balance is not cached, so two calls in a row both go to the handler and may return different
	 * values.
	 */
	public BalanceResponseMessage balance(BalanceRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.balance(reqMsg);
	}
	
	public BetRecordsResponseMessage betRecords(BetRecordsRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.betRecords(reqMsg);
	}

	/**
	 * Like the other query methods, this only forwards the call; any totals come from the
	 * handler's response.
	 */
	public TotalStakeResponseMessage totalStake(TotalStakeRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.totalStake(reqMsg);
	}

	public ResultsResponseMessage results(ResultsRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.results(reqMsg);
	}

	/**
	 * Winning and fightNumWinning use different message types, so a request built for one cannot
	 * be passed to the other.
	 */
	public WinningResponseMessage winning(WinningRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.winning(reqMsg);
	}

	public FightNumWinningResponseMessage fightNumWinning(FightNumWinningRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.fightNumWinning(reqMsg);
	}
	
	public MeaningResponseMessage meaning(MeaningRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.meaning(reqMsg);
	}
	
	public AnnouncementResponseMessage announcement(AnnouncementRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.announcement(reqMsg);
	}
	
	/**
	 * Same message types as checkRedNum below; only the handler method called here differs.
	 */
	public AccountStatisticResponseMessage accountStat(AccountStatisticRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.accountStat(reqMsg);
	}
	
	public OutstandingTicketResponseMessage outstandingTicket(OutstandingTicketRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.outstandingTicket(reqMsg);
	}

	/**
	 * The caller builds the whole manual bet request; this class adds no fields to it.
	 */
	public BetManualResponseMessage betManual(BetManualRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.betManual(reqMsg);
	}
	
	/**
	 * Nothing held by this class changes after a password change; later requests carry whatever
	 * the caller puts in them.
	 */
	public ChangePasswordResponseMessage changePassword(ChangePasswordRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.changePassword(reqMsg);
	}
	
	/**
	 * Uses the same request and response types as accountStat. Which server operation runs depends
	 * on the handler method called, not on the message type.
	 */
	public AccountStatisticResponseMessage checkRedNum(AccountStatisticRequestMessage checkRedNumReqMsg) throws ApplicationException {
		return httpCommHandler.checkRedNum(checkRedNumReqMsg);
	}
	
	/**
	 * Only returns the handler's answer; acting on a newer version is left to the caller.
	 */
	public CheckNewVersionResponseMessage checkNewVersion(CheckNewVersionRequestMessage checkNewVerReqMsg) throws ApplicationException {
		return httpCommHandler.checkNewVersion(checkNewVerReqMsg);
	}
	
	public GetServerSettingsResponseMessage getServerSettings(GetServerSettingsRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.getServerSettings(reqMsg);
	}
	
	/**
	 * Saving does not refresh anything held here; call getServerSettings again to read the stored
	 * values.
	 */
	public SaveServerSettingsResponseMessage saveServerSettings(SaveServerSettingsRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.saveServerSettings(reqMsg);
	}
	
	/**
	 * Get and delete share LTTicketRequestMessage and LTTicketResponseMessage, so the method
	 * chosen decides the operation. The facade spells these names "Longtime" while the handler
	 * uses "LongTime".
	 */
	public LTTicketResponseMessage getLongtimeTicket(LTTicketRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.getLongTimeTicket(reqMsg);
	}
	
	/**
	 * Forwards to the handler's delLongTimeTicket with the same request object type used by
	 * getLongtimeTicket, so the request alone does not tell the two operations apart.
	 */
	public LTTicketResponseMessage delLongtimeTicket(LTTicketRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.delLongTimeTicket(reqMsg);
	}
	
	/**
	 * Each call asks the handler again; the result is not kept for reuse by later requests.
	 */
	public GetCommonHeadResponseMessage getCommonHead(GetCommonHeadRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.getCommonHead(reqMsg);
	}

	/**
	 * The server time is returned as received; no clock offset is worked out or stored in this
	 * class.
	 */
	public GetServerTimeResponseMessage getServerTime(GetServerTimeRequestMessage reqMsg) throws ApplicationException {
		return httpCommHandler.getServerTime(reqMsg);
	}
}
