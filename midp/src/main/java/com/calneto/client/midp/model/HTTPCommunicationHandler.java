/*
 * Sends each client request to the server as an HTTP POST to a fixed page under a configurable
 * base URL, and wraps the UTF-8 text reply in the response message type that matches the request.
 * Every public method runs the same steps in the same order. openConnection sets the headers and
 * the POST method, the request's getPostData string is written and its stream closed, and
 * openConnectionInputStream checks the status code. readContent then collects the body, and
 * closeConnection releases everything in a finally block. Between steps, updateProgress reports to
 * a static ProgressObserver shared by all instances and aborts the call once that observer says it
 * has stopped. An IOException at any step becomes ERROR_CANNOT_CONNECT, HTTP 500 becomes
 * ERROR_INTERNAL_SERVER_ERROR, and any other non-200 status also becomes ERROR_CANNOT_CONNECT.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * An instance holds only the base service URL, so one handler can serve many requests in sequence,
 * and each request opens and closes its own connection.
 */
public class HTTPCommunicationHandler {
    /**
     * Page names are relative to serviceURL; openConnection joins them with a "/" between, so none
     * of these constants may start with a slash or the URL would contain two.
     */
    private static final String PAGE_URL_LOGIN = "mobLogin.asp";
    private static final String PAGE_URL_SUBAGENTS = "mobSubAgents.asp";
    private static final String PAGE_URL_BUY = "mobBuy.asp";
    private static final String PAGE_URL_BUY_NO_VAL = "mobBuy2.asp";
    private static final String PAGE_URL_BUY_SPECIAL = "mobBuyNew4D.asp";
    private static final String PAGE_URL_BUY_SPECIAL_2 = "mobBuyNew4D2.asp";
    private static final String PAGE_URL_BUY_ERR = "mobBuyError.asp";
    private static final String PAGE_URL_REPRINT = "mobReprint.asp";
    private static final String PAGE_URL_BALANCE = "mobBalance.asp";
    private static final String PAGE_URL_BET_RECORDS = "mobBetRecords.asp";
    private static final String PAGE_URL_TOTAL_STAKE = "mobTotalStake.asp";
    private static final String PAGE_URL_RESULTS = "mobResults.asp";
    private static final String PAGE_URL_WINNING = "mobWinning.asp";
    private static final String PAGE_URL_FIGHT_NUM_WINNING = "mobFightNumWinning.asp";
    private static final String PAGE_URL_MEANING = "mobMeaning.asp";
    private static final String PAGE_URL_ANNOUNCEMENT = "mobAnnouncement.asp";
    /**
     * Used by both accountStat and checkRedNum, so those two methods post to the same page and
     * differ only in what their request messages put in the post data.
     */
    private static final String PAGE_URL_ACC_STAT = "mobAccountStat.asp";
    private static final String PAGE_URL_OUTSTANDING_TIX = "mobOutstandingTicket.asp";
    private static final String PAGE_URL_BET_MANUAL = "mobBetManual.asp";
    private static final String PAGE_URL_CHANGE_PWD = "mobChangePwd.asp";
    private static final String PAGE_URL_CHECK_NEW_VER = "mobCheckNewVersion.asp";
    /**
     * Shared by getServerSettings and saveServerSettings; the server page must tell a read from a
     * save by the post data alone, because both use POST to this same page.
     */
    private static final String PAGE_URL_SERVER_SETTINGS = "mobSetting.asp";
    private static final String PAGE_URL_LONGTIME_TICKET = "mobAutoTicket.asp";
    private static final String PAGE_URL_DEL_LT_TICKET = "mobAutoTicketVoid.asp";
    private static final String PAGE_URL_COMMON_HEAD = "mobPlaceBet.asp";
    private static final String PAGE_URL_SERVER_TIME = "mobServerTime.asp";
    private static final String PAGE_URL_CURRENCY_CODE = "mobCurrency.asp";

    /**
     * Static, so it is shared by every handler instance; when it is null, updateProgress does
     * nothing and requests cannot be interrupted.
     */
    protected static ProgressObserver progressObserver;

    /**
     * Base address that every page name is appended to; it is read once per request in
     * openConnection, so a change made through setServiceURL affects only requests that have not
     * yet opened their connection.
     */
    private String serviceURL;

    /**
     * Stores the base URL as given; no connection is made until a request method is called.
     */
    public HTTPCommunicationHandler(String url) {
        serviceURL = url;
    }
    
    /**
     * Posts the login request and returns a LoginResponseMessage built from the request and the
     * raw reply text. This method shows the pattern that every request method below repeats, so
     * the step comments here apply to all of them. Unlike most of the others, it does not print
     * its post data to the console.
     */
    public LoginResponseMessage login(LoginRequestMessage reqMsg) throws ApplicationException {
        // The three handles start as null so that the finally block can tell which of them were
        // actually opened before a failure, and close only those.
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            // Creates the connection in setup state with its POST method and headers already set;
            // nothing is sent over the network yet.
            conn = openConnection(PAGE_URL_LOGIN);
            // The first of five progress ticks per request; if the observer has been stopped, this
            // throws and the request never reaches the server.
            updateProgress();

            // Opening the output stream ends the MIDP setup phase, so the headers set in
            // openConnection must already be in place by this point.
            os = openConnectionOutputStream(conn);
            updateProgress();
            
            // The request message alone decides the body; it is expected to be form-urlencoded
            // text, because openConnection declares that content type.
            String data = reqMsg.getPostData();
            // The string is encoded with the platform default charset, while the reply is decoded
            // as UTF-8 in readContent.
            os.write(data.getBytes()); 
            // Closing the output stream here marks the end of the request body before the response
            // is asked for; the later close in closeConnection acts on a stream that is already
            // closed.
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            // This tick is reached only after the server has answered with status 200, because
            // openConnectionInputStream throws on any other code.
            updateProgress();
            
            System.out.println("Start reading...");
            
            // Reads until end of stream and returns the whole body as one UTF-8 string, whatever
            // its size.
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            // The response message receives the request as well as the reply text, so that it can
            // interpret the reply in the context of what was asked.
            return new LoginResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // The stack trace is printed, then the IOException is replaced by a generic connection
            // error; the caller gets the error code without the original exception as its cause.
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            // Runs on success, on an IOException and on any ApplicationException, so the
            // connection is released whichever step failed.
            closeConnection(conn,os,is);
        }
    }

    /**
     * Posts to the sub-agents page and wraps the reply in a SubAgentsResponseMessage; it logs both
     * the post data and the reply.
     */
    public SubAgentsResponseMessage getSubAgents(SubAgentsRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_SUBAGENTS);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new SubAgentsResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }

    /**
     * Same request cycle against the currency page; the reply goes into a
     * CurrencyCodeResponseMessage together with the request that produced it.
     */
    public CurrencyCodeResponseMessage getCurrencyCode(CurrencyCodeRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_CURRENCY_CODE);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new CurrencyCodeResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }

    /**
     * Posts a buy request to PAGE_URL_BUY and returns a BuyResponseMessage; the page name is held
     * in a local variable so that it can be logged before the connection is opened.
     */
    public BuyResponseMessage buy(BuyRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            String url = PAGE_URL_BUY;
            
            System.out.println("URL: " +url);
            
            conn = openConnection(url);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new BuyResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }

    /**
     * Same cycle as buy, but posts to PAGE_URL_BUY_NO_VAL and returns a Buy2ResponseMessage, so
     * the two buy methods differ only in target page and response type.
     */
    public Buy2ResponseMessage buy2(Buy2RequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            String url = PAGE_URL_BUY_NO_VAL;
            
            System.out.println("URL: " +url);
            
            conn = openConnection(url);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new Buy2ResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to PAGE_URL_BUY_SPECIAL and wraps the reply in a BuySpecialResponseMessage; the steps
     * and the error mapping are the same as in buy.
     */
    public BuySpecialResponseMessage buySpecial(BuySpecialRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            String url = PAGE_URL_BUY_SPECIAL;
            
            System.out.println("URL: " +url);
            
            conn = openConnection(url);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new BuySpecialResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }

    /**
     * Posts to PAGE_URL_BUY_SPECIAL_2 and wraps the reply in a BuySpecial2ResponseMessage; it
     * follows the same sequence as buySpecial.
     */
    public BuySpecial2ResponseMessage buySpecial2(BuySpecial2RequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            String url = PAGE_URL_BUY_SPECIAL_2;
            
            System.out.println("URL: " +url);
            
            conn = openConnection(url);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new BuySpecial2ResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }

    /**
     * Posts a SendInvalidBuyReqRequestMessage to PAGE_URL_BUY_ERR and returns the server's reply
     * as a SendInvalidBuyReqResponseMessage; a connection failure here is reported like any other,
     * as ERROR_CANNOT_CONNECT.
     */
    public SendInvalidBuyReqResponseMessage sendInvalidBuyRequest(SendInvalidBuyReqRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            String url = PAGE_URL_BUY_ERR;
            
            System.out.println("url : "+url);
            
            conn = openConnection(url);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new SendInvalidBuyReqResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts a reprint request to PAGE_URL_REPRINT and returns the reply wrapped in a
     * ReprintResponseMessage built with the request.
     */
    public ReprintResponseMessage reprint(ReprintRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_REPRINT);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new ReprintResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the balance page and returns a BalanceResponseMessage; the request object is passed
     * through so the response can refer to it.
     */
    public BalanceResponseMessage balance(BalanceRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_BALANCE);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new BalanceResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the bet-records page and returns a BetRecordsResponseMessage built from the request
     * and the reply text.
     */
    public BetRecordsResponseMessage betRecords(BetRecordsRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_BET_RECORDS);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new BetRecordsResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the total-stake page and returns a TotalStakeResponseMessage; the sequence and
     * error handling are the same as in login.
     */
    public TotalStakeResponseMessage totalStake(TotalStakeRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_TOTAL_STAKE);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new TotalStakeResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the results page and returns a ResultsResponseMessage holding the request and the
     * reply text.
     */
    public ResultsResponseMessage results(ResultsRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_RESULTS);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new ResultsResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the meaning page and returns a MeaningResponseMessage; the steps and progress ticks
     * are the same as in the other request methods.
     */
    public MeaningResponseMessage meaning(MeaningRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_MEANING);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new MeaningResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the winning page and returns a WinningResponseMessage built from the request and
     * the reply.
     */
    public WinningResponseMessage winning(WinningRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_WINNING);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new WinningResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }

    /**
     * Posts to PAGE_URL_FIGHT_NUM_WINNING and returns a FightNumWinningResponseMessage; it is
     * otherwise the same cycle as winning.
     */
    public FightNumWinningResponseMessage fightNumWinning(FightNumWinningRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_FIGHT_NUM_WINNING);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new FightNumWinningResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the announcement page and returns an AnnouncementResponseMessage holding the
     * request and the reply text.
     */
    public AnnouncementResponseMessage announcement(AnnouncementRequestMessage reqMsg) throws ApplicationException {
    	HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_ANNOUNCEMENT);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new AnnouncementResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to PAGE_URL_ACC_STAT and returns an AccountStatisticResponseMessage; checkRedNum below
     * uses the same page and the same message types.
     */
    public AccountStatisticResponseMessage accountStat(AccountStatisticRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_ACC_STAT);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new AccountStatisticResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the outstanding-ticket page and returns an OutstandingTicketResponseMessage built
     * from the request and the reply.
     */
    public OutstandingTicketResponseMessage outstandingTicket(OutstandingTicketRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_OUTSTANDING_TIX);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes());
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new OutstandingTicketResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the bet-manual page and returns a BetManualResponseMessage; it logs the post data
     * and the reply as most methods here do.
     */
    public BetManualResponseMessage betManual(BetManualRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_BET_MANUAL);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new BetManualResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the change-password page and returns a ChangePasswordResponseMessage; like login,
     * it does not print its post data, though it still prints the reply.
     */
    public ChangePasswordResponseMessage changePassword(ChangePasswordRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_CHANGE_PWD);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new ChangePasswordResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Takes and returns the same message types as accountStat and posts to the same
     * PAGE_URL_ACC_STAT page, so what it asks for depends entirely on the post data that its
     * request message produces.
     */
    public AccountStatisticResponseMessage checkRedNum(AccountStatisticRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_ACC_STAT);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new AccountStatisticResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the version-check page and returns a CheckNewVersionResponseMessage built with the
     * request; the post data is not logged.
     */
    public CheckNewVersionResponseMessage checkNewVersion(CheckNewVersionRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_CHECK_NEW_VER);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new CheckNewVersionResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Reads settings from PAGE_URL_SERVER_SETTINGS; the request is still posted in full, but it is
     * not handed on to the response message.
     */
    public GetServerSettingsResponseMessage getServerSettings(GetServerSettingsRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_SERVER_SETTINGS);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            // The response is given null in place of the request, so
            // GetServerSettingsResponseMessage has to parse the reply without any request context.
            return new GetServerSettingsResponseMessage(null, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the same settings page as getServerSettings and, unlike it, passes the request on
     * to SaveServerSettingsResponseMessage; the post data is logged under the prefix "s : ".
     */
    public SaveServerSettingsResponseMessage saveServerSettings(SaveServerSettingsRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_SERVER_SETTINGS);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("s : " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new SaveServerSettingsResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to PAGE_URL_LONGTIME_TICKET and returns an LTTicketResponseMessage; delLongTimeTicket
     * uses the same message types with a different page.
     */
    public LTTicketResponseMessage getLongTimeTicket(LTTicketRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_LONGTIME_TICKET);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new LTTicketResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Same request and response types as getLongTimeTicket, but posts to PAGE_URL_DEL_LT_TICKET,
     * so only the target page separates the fetch from the delete.
     */
    public LTTicketResponseMessage delLongTimeTicket(LTTicketRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_DEL_LT_TICKET);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            System.out.println("Post data: " + data);
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            return new LTTicketResponseMessage(reqMsg, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to PAGE_URL_COMMON_HEAD and returns a GetCommonHeadResponseMessage; the post data is
     * sent but not logged.
     */
    public GetCommonHeadResponseMessage getCommonHead(GetCommonHeadRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = openConnection(PAGE_URL_COMMON_HEAD);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            os.write(data.getBytes()); 
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            // As in getServerSettings, the request is not passed on, so the response is built from
            // the reply text alone.
            return new GetCommonHeadResponseMessage(null, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Posts to the server-time page and returns a GetServerTimeResponseMessage; the request still
     * supplies the POST body.
     */
    public GetServerTimeResponseMessage getServerTime(GetServerTimeRequestMessage reqMsg) throws ApplicationException {
        HttpConnection conn = null;                    
        OutputStream os = null;
        InputStream is = null;
        
        try {
            conn = openConnection(PAGE_URL_SERVER_TIME);
            updateProgress();

            os = openConnectionOutputStream(conn);
            updateProgress();
            
            String data = reqMsg.getPostData();
            os.write(data.getBytes());
            os.close();
            updateProgress();
            
            is = openConnectionInputStream(conn);
            updateProgress();
            
            String res =readContent(is);
            
            System.out.println("res : " +res);
            
            updateProgress();
            
            // The response gets null for the request, so it depends only on the reply text.
            return new GetServerTimeResponseMessage(null, res);
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
        }finally{
            closeConnection(conn,os,is);
        }
    }
    
    /**
     * Creates an HttpConnection for one page and prepares it for a form POST; all request
     * properties and the method must be set here, while MIDP still allows changes in setup state.
     */
    private HttpConnection openConnection(String url) throws IOException {
        try{
            // Joins base and page with a slash, for example a base ending in "/app" plus
            // "mobLogin.asp" gives ".../app/mobLogin.asp"; a base that already ends in "/" ends up
            // with a double slash.
            HttpConnection conn  = (HttpConnection)Connector.open(serviceURL + "/" + url);
    
            // Set some HTTP Header info
            conn.setRequestProperty("User-Agent", System.getProperty("microedition.profiles"));
            // Declares the body as form-urlencoded, which matches the text the request messages
            // return from getPostData.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Every page is called with POST; there is no GET path in this class.
            conn.setRequestMethod(HttpConnection.POST);
            return conn;
        }catch(IOException ioe){
            throw ioe;
        }
    }
        
    /**
     * Opens the request body stream; in MIDP this commits the method and headers, so it must come
     * after openConnection and before any write.
     */
    private OutputStream openConnectionOutputStream(HttpConnection conn) throws IOException {
        try{
            return conn.openOutputStream();
        }catch(IOException ioe){
            throw ioe;
        }
    }
        
    /**
     * Sends the request, if it has not already gone out, by asking for the status code, and
     * returns a body stream only for HTTP 200; any other status ends the request with an
     * ApplicationException.
     */
    private InputStream openConnectionInputStream(HttpConnection conn) throws IOException, ApplicationException {
        try{
            // Calling getResponseCode makes MIDP send the request and read the status line, so
            // this is where network errors after the write usually show up, as IOException.
            int responseCode = conn.getResponseCode();
            
            System.out.println("responseCode : " +responseCode);
            
            // Only 200 counts as success; other 2xx codes such as 204 fall through to the final
            // else and are reported as connection errors.
            if(HttpConnection.HTTP_OK==responseCode){
                return conn.openDataInputStream();
            }else if(HttpConnection.HTTP_INTERNAL_ERROR==responseCode){
                // HTTP 500 gets its own error code, so the user can tell a server fault apart from
                // a failure to reach the server.
                throw new ApplicationException(ErrorMessageCodes.ERROR_INTERNAL_SERVER_ERROR);
            }else {
            	// Every other status, for example 404 or a 302 redirect, is reported as
            	// ERROR_CANNOT_CONNECT; redirects are not followed here.
            	throw new ApplicationException(ErrorMessageCodes.ERROR_CANNOT_CONNECT);
            }
        }catch(IOException ioe){
            throw ioe;
        } 
    }

    /**
     * Collects the whole stream into one byte array and decodes it as UTF-8; because it decodes
     * only at the end, a multi-byte character split across two reads still decodes correctly.
     */
    private String readContent(InputStream is) throws IOException, ApplicationException {
        // Starts empty, so if the stream ends at once the loop never runs and the result is a
        // zero-length string.
        byte[] data = new byte[0];
        // Scratch buffer for a single read; a read may fill less than all 512 bytes, and byteRead
        // records how many are valid.
        byte[] tmp = new byte[512];
        int byteRead;
        
        // The loop stops when read returns -1 at end of stream, and also on a return of 0. For
        // example, a 1200-byte body arriving as 512, 512 and 176 bytes grows data to 512, then
        // 1024, then 1200 before read returns -1.
        while ((byteRead = is.read(tmp)) > 0) {
            // Each chunk allocates a new array of the combined length and copies in both the bytes
            // gathered so far and the new chunk, so every byte read earlier is copied again on
            // each pass.
            byte[] newData = new byte[data.length + byteRead];
            System.arraycopy(data, 0, newData, 0, data.length);
            System.arraycopy(tmp, 0, newData, data.length, byteRead);
            data = newData;
        }
        // The body is decoded as UTF-8 whatever charset the server declares; an encoding the
        // platform does not support would throw UnsupportedEncodingException, which is an
        // IOException.
        return new String(data, "UTF-8");
    }
    
    /**
     * Releases whatever a request managed to open, in the order output stream, input stream,
     * connection. A null handle means that step never happened and it is skipped; for example, if
     * openConnection throws, all three are null and nothing is done.
     */
    void closeConnection(HttpConnection conn,OutputStream os,InputStream is){
        // Each close has its own try, so a failure to close one handle does not stop the handles
        // after it from being closed.
        if(null!=os){
            try{
                os.close();
            } catch(IOException ioe){}
        }
        if(null!=is){
            try{
                is.close();
            } catch(IOException ioe){}
        }
        // The connection is closed last, after both of its streams.
        if(null!=conn){
            try{
                conn.close();
            } catch(IOException ioe){}
        }
    }
    
    /**
     * Sets the observer for all handler instances at once, because the field is static; passing
     * null turns off both progress reporting and cancellation.
     */
    public static void setProgressObserver(ProgressObserver progressObserver) {
        HTTPCommunicationHandler.progressObserver = progressObserver;
    }
    
    /**
     * Takes effect from the next openConnection call; requests already in progress keep the URL
     * they opened with.
     */
    public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

    /**
     * Called five times during each successful request, after each step, so the observer can
     * advance a progress display or stop the request between network operations.
     */
    protected static void updateProgress() throws ApplicationException{
        if(null!=progressObserver ){
        	// A stopped observer makes the next tick throw ERROR_OPERATION_INTERRUPTED; the step
        	// already under way still finishes first, and the calling method's finally block then
        	// closes whatever was opened.
        	if(progressObserver.isStopped()){
        		throw new ApplicationException(ErrorMessageCodes.ERROR_OPERATION_INTERRUPTED);
        	}else{
        		// Reached only when the observer exists and has not been stopped; each call
        		// reports one more step.
        		progressObserver.updateProgress();
        	}
        }
    }
}
