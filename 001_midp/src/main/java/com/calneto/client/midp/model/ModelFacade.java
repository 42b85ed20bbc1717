package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.IndexedResourceBundle;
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
import com.calneto.client.midp.message.FightNumWinningRequestMessage;
import com.calneto.client.midp.message.FightNumWinningResponseMessage;
import com.calneto.client.midp.message.GetCommonHeadRequestMessage;
import com.calneto.client.midp.message.GetCommonHeadResponseMessage;
import com.calneto.client.midp.message.GetServerSettingsRequestMessage;
import com.calneto.client.midp.message.GetServerSettingsResponseMessage;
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
import com.calneto.client.midp.message.SubAgentsRequestMessage;
import com.calneto.client.midp.message.SubAgentsResponseMessage;
import com.calneto.client.midp.message.TotalStakeRequestMessage;
import com.calneto.client.midp.message.TotalStakeResponseMessage;
import com.calneto.client.midp.message.WinningRequestMessage;
import com.calneto.client.midp.message.WinningResponseMessage;
import com.calneto.client.midp.util.DateUtil;
import com.calneto.client.midp.util.ProgressObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * The model facade.
 */
public class ModelFacade
{
    private static final String BASE_NAME_ERROR_RESOURCES =
            "ErrorResources";
    private static final String L10N_ROOT_DIR             =
            "/rsrc/l10n/";
    public static final String LOCALE_CODE_ENGLISH        =
            "1";
    public static final String LOCALE_CODE_CHINESE        =
            "2";
    public static final String TERMINATION_PASSWORD       =
            "4444";

    private static String      DOT                        =
            ".";

    /** Handles the requests which access the remote model. */
    private RemoteModel remoteModel;

    /** Handles the requests which access the local model. */
    private LocalModel localModel;

    /** Locale in the format of [language]_[country]. */
    private String locale;
    
    /** current version. */
    private String version;

    private boolean isLoggedIn = false;

    /**
     * Constructor.
     * A non-empty specified service URL is normalized and stored; otherwise the
     * stored service URL is used.
     */
    public ModelFacade(String serviceURL, String locale, String version)
            throws ApplicationException
    {
        this.localModel = new LocalModel();

        String savedServiceURL = this.localModel.getServiceURL();

        if(savedServiceURL == null && serviceURL == null)
        {
            throw new ApplicationException("Missing service url");
        }

        if( serviceURL != null && serviceURL.trim().length()>0 )
        {
            if (!serviceURL.startsWith("http://")
                && !serviceURL.startsWith("https://"))
            {
                serviceURL = new StringBuffer("http://").append(serviceURL)
                                                        .toString();
            }

            if ( serviceURL.endsWith("/") )
            {
                serviceURL = serviceURL.substring(0, serviceURL.length() - 1);
            }

            this.localModel.setServiceURL(serviceURL);

            savedServiceURL = new String(serviceURL);
        }

        this.remoteModel = new RemoteModel(savedServiceURL);
        
        this.setLocale(locale, false);
        this.localModel.setVersion(version);        
        this.version = version;
    }

    /**
     * Set progress observer.
     *
     * @param progressObserver com.calneto.client.midp.util.ProgressObserver
     */
    public void setProgressObserver(ProgressObserver progressObserver)
    {
        LocalModel.setProgressObserver(progressObserver);
        remoteModel.setProgressObserver(progressObserver);
    }

    /**
     * Initialize the model.
     * Call this method if Settings need to be loaded.
     *
     * @throws ApplicationException
     */
    public void init() throws ApplicationException
    {
        localModel.init();
    }

    /**
     * Dispose the model.
     * Call this method to save any pending changes to Settings.
     *
     * @throws ApplicationException
     */
    public void destroy() throws ApplicationException
    {
        localModel.destroy();
    }

    /**
     * Set locale information, overwriting any stored locale.
     * This wil be used by business logic to find the correct language resource
     * for use in server methods.
     *
     * @param locale
     * @throws ApplicationException
     */
    public void setLocale(String locale) throws ApplicationException
    {
        setLocale(locale, true);
    }

    /**
     * Set locale information. If overwrite is false, the locale of the stored
     * error bundle is used when present; otherwise the given locale is used.
     */
    public void setLocale(String locale, boolean overwrite) throws ApplicationException
    {
        if (!overwrite)
        {
            IndexedResourceBundle errorBundle = localModel
                .getResourceBundle(BASE_NAME_ERROR_RESOURCES);
            
             if (errorBundle!=null)
             {
                 this.locale = errorBundle.getLocale();
             }
             else
             {
                 this.locale = locale;
             }
        }
        else
        {
            this.locale = locale;
        }
        IndexedResourceBundle errorBundle = getResourceBundle(BASE_NAME_ERROR_RESOURCES);

        // Inject error bundle into ApplicationException
        ApplicationException.setResourceBundle(errorBundle);
    }
    
    public String getLocaleCode()
    {
        if ("en_US".equals(locale))
        {
            return ModelFacade.LOCALE_CODE_ENGLISH;
        }
        if ("zh_CN".equals(locale))
        {
            return ModelFacade.LOCALE_CODE_CHINESE;
        }
        return null;
    }

    /**
     * Get resource bundle by baseName. The resource bundle returned is either
     * the one held by the local model or loaded dynamically from a locale-specific property
     * file, based on the given base name.
     *
     * @param baseName The base name of the resource to get.
     * @return <code>IndexedResourceBundle</code> object for the given base name.
     * @throws ApplicationException when unable to read the resource properties file.
     */
    public IndexedResourceBundle getResourceBundle(String baseName)
            throws ApplicationException
    {
        IndexedResourceBundle resourceBundle = this.localModel.getResourceBundle(baseName);

        if ( resourceBundle == null || !resourceBundle.getLocale().equals(this.locale) )
        {
            try
            {
                InputStream stream = this.getClass().getResourceAsStream(makeResourceBundleName(baseName, this.locale));
                resourceBundle = stream != null ?
                        IndexedResourceBundle.getBundleFromPropertyFile(this.locale, stream) : null;

                if ( resourceBundle == null)
                {
                    return resourceBundle;
                }
            }
            catch ( IOException ioe )
            {
                throw new ApplicationException(ioe);
            }

            return resourceBundle;

        }
        else
        {
            return resourceBundle;
        }
    }

    /**
     * Construct the resource file location and name based on the base name and locale.
     * The file location and name is represented by the following format:
     * <p>[L10N_ROOT_DIR][base name]_[language]_[country].properties
     * <p> Example: /rsrc/l10n/ErrorResources_tr_TR.properties
     * @param baseName The base name (including folder) of the resource.
     * @param locale The locale of the current user.
     * @return A resource file location and name with language prefix.
     */
    private String makeResourceBundleName(String baseName, String locale)
    {
        return (new StringBuffer(L10N_ROOT_DIR)).append(baseName)
            .append("_").append(locale).append(".properties").toString();
    }

    /**
     * Get URL of the server.
     *
     * @return String server URL.
     */
    public String getServiceURL() throws ApplicationException
    {
        return this.localModel.getServiceURL();
    }

    /**
     * Set stored user id in settings object.
     *
     * @param userId String user id.
     * @throws ApplicationException if failed to store.
     */
    public void setUserId(String userId) throws ApplicationException
    {
        this.localModel.setUserId(userId);
    }

    /**
     * Get stored user id from settings object.
     *
     * @return String user id. null if no userid is stored.
     * @throws ApplicationException if failed to retrieve data.
     */
    public String getUserId() throws ApplicationException
    {
        return this.localModel.getUserId();
    }

    /**
     * Set stored paired print device to store.
     *
     * @param device PrintDevice printing device.
     * @throws ApplicationException if failed to store.
     */
    public void setPrintDevice(PrintDevice device) throws ApplicationException
    {
        this.localModel.setPrintDevice(device);
    }

    /**
     * Returns stored print device from settings object.
     *
     * @return PrintDevice device data. null if no device is paired.
     * @throws ApplicationException if failed to retrieve data.
     */
    public PrintDevice getPrintDevice() throws ApplicationException
    {
        return this.localModel.getPrintDevice();
    }

    public boolean isLoggedIn()
    {
        return isLoggedIn;
    }

    public String getStandbyPassword() throws ApplicationException
    {
        return this.localModel.getStandbyPassword();
    }

    public void setStandbyPassword(String newPassword) throws ApplicationException
    {
        this.localModel.setStandbyPassword(newPassword);
    }

    public String getBuyMethod() throws ApplicationException
    {
        return this.localModel.getBuyMethod();
    }

    public void setBuyMethod(String buyMethod) throws ApplicationException
    {
        this.localModel.setBuyMethod(buyMethod);
    }

    public String getLoginSequence() throws ApplicationException
    {
        return this.localModel.getLoginSequence();
    }

    public void setLoginSequence(String loginSequence) throws ApplicationException
    {
        this.localModel.setLoginSequence(loginSequence);
    }

    public String getBetScreenLine2() throws ApplicationException
    {
        return this.localModel.getBetScreenLine2();
    }

    public void setBetScreenLine2(String betScreenLine2) throws ApplicationException
    {
        this.localModel.setBetScreenLine2(betScreenLine2);
    }

    public String getBetScreenLine3() throws ApplicationException
    {
        return this.localModel.getBetScreenLine3();
    }

    public void setBetScreenLine3(String betScreenLine3) throws ApplicationException
    {
        this.localModel.setBetScreenLine3(betScreenLine3);
    }

    public Settings getSettings() throws ApplicationException
    {
        return this.localModel.getSettings();
    }

    public void setSettings(Settings settings) throws ApplicationException
    {
        this.localModel.setSettings(settings);
    }

    public ServerSettings getServerSettings() throws ApplicationException
    {
        GetServerSettingsRequestMessage reqMsg = new GetServerSettingsRequestMessage(this.version, this.localModel.getAgentId());
        reqMsg.setLocaleCode(this.getLocaleCode());
        GetServerSettingsResponseMessage ssrm = this.remoteModel.getServerSettings(reqMsg);

        ServerSettings ss = new ServerSettings();
        ss.setInputMethodList(ssrm.getInputMethodList());
        ss.setCurrentInputMethodValue(ssrm.getCurrentInputMethodValue());
        ss.setBetTypeList(ssrm.getBetTypeList());
        ss.setCurrentBetType(ssrm.getCurrentBetType());

        return ss;
    }

    public void setServerSettings(String betType, String inputMethod, String buyMethod) throws ApplicationException
    {
        SaveServerSettingsRequestMessage req = new SaveServerSettingsRequestMessage(this.version, this.localModel.getAgentId());
        req.setBetType(betType);
        req.setInputMethod(inputMethod);
        req.setBuyMethod(buyMethod);
        SaveServerSettingsResponseMessage resMsg = this.remoteModel.saveServerSettings(req);

        if (!resMsg.isSuccess())
        {
            throw new ApplicationException(resMsg.getErrCode());
        }

        this.localModel.setBetScreenLine2(resMsg.getBetScreenLine2());
        this.localModel.setBetScreenLine3(resMsg.getBetScreenLine3());
    }

    public String getUpdateURL() throws ApplicationException
    {
        return this.localModel.getUpdateURL();
    }

    public void setUpdateURL(String updateURL) throws ApplicationException
    {
        this.localModel.setUpdateURL(updateURL);
    }

    public String getPassword() throws ApplicationException
    {
        return this.localModel.getPassword();
    }

    public void setPassword(String newPassword) throws ApplicationException
    {
        this.localModel.setPassword(newPassword);
    }

    public String getAgentId() throws ApplicationException
    {
        return this.localModel.getAgentId();
    }

    public int getCurrentRunningNumber() throws ApplicationException
    {
        return this.localModel.getCurrentRunningNumber();
    }

    public int getNextRunningNumber() throws ApplicationException
    {
        return this.localModel.getNextRunningNumber();
    }

    public void deductRunningNumberByOne() throws ApplicationException
    {
        this.localModel.deductRunningNumberByOne();
    }

    public void login(String username, String password, String url)
        throws ApplicationException
    {
        // set service url
        this.sanitizeServiceURL(url);
        if ( url != null && url.trim().length()>0 )
        {
            url = url.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://"))
            {
                url = new StringBuffer("http://").append(url).toString();
            }

            if ( url.endsWith("/") )
            {
                url = url.substring(0, url.length() - 1);
            }

            this.remoteModel.setServiceURL(url);
        }

        String address = getBluetoothAddress();
        if (address==null)
        {
            address = "";
        }
        LoginRequestMessage loginReqMsg = new LoginRequestMessage(this.version);
        loginReqMsg.setUsername(username);
        loginReqMsg.setPassword(password);
        loginReqMsg.setBluetoothAddress(address);
        LoginResponseMessage loginResMsg = this.remoteModel.login( loginReqMsg );
        
        if (loginResMsg.isSuccess())
        {
            // set agent id
            this.localModel.setAgentId(loginResMsg.getAgentId());
            // set last transaction number
            this.localModel.setLastRunningNumber(loginResMsg.getCurrentRunningNumber());
            this.localModel.setBuyMethod(loginResMsg.getBuyMethod());
            this.localModel.setLoginSequence(loginResMsg.getLoginSequence());
            // set bet screen
            this.localModel.setBetScreenLine2(loginResMsg.getBetScreenLine2());
            this.localModel.setBetScreenLine3(loginResMsg.getBetScreenLine3());

            Settings s = this.getSettings();
            if (1 == loginResMsg.getInputMethod())
            {
                s.setInputType(1);
            }
            else if (2 == loginResMsg.getInputMethod())
            {
                s.setInputType(2);
            }
            else if (3 == loginResMsg.getInputMethod())
            {
                s.setInputType(3);
            }
            else
            {
                s.setInputType(99);
            }

            this.setSettings(s);
        }

        this.isLoggedIn = true;
    }

    public Vector getSubAgents() throws ApplicationException
    {
        SubAgentsRequestMessage req = new SubAgentsRequestMessage(this.version, this.localModel.getAgentId());
        SubAgentsResponseMessage resMsg = this.remoteModel.getSubAgents(req);

        if (resMsg.isSuccess())
        {
            return resMsg.getAgents();
        }

        throw new ApplicationException(resMsg.getErrCode());
    }

    public String[] buy(
        Vector trans, int nextRunningNumber,
        String loginSequence, boolean noValidation)
        throws ApplicationException
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<trans.size(); i++)
        {
            sb.append((String) trans.elementAt(i));
            if ( i < trans.size()-1 )
            {
                sb.append("\n");
            }
        }

        String address = getBluetoothAddress();
        if (address==null)
        {
            address = "";
        }
        BuyRequestMessage req = new BuyRequestMessage(this.version, this.localModel.getAgentId());
        req.setNextTransNum(nextRunningNumber);
        req.setTransactionTxt(sb.toString());
        req.setLoginSequence(loginSequence);
        req.setNoValidation(noValidation);
        req.setBluetoothAddress(address);
        BuyResponseMessage resMsg = this.remoteModel.buy(req);

        // store a copy of server page number in local settings.
        this.localModel.setLastRunningNumber( Integer.parseInt(resMsg.getLastPageNum()) );

        if (resMsg.isSuccess())
        {
            return new String[] { resMsg.getTransactionNum(), resMsg.getTransactionText() };
        }

        throw new ApplicationException(resMsg.getErrCode());
    }

    public String[] buy2(
        Vector trans, int nextRunningNumber,
        String loginSequence, boolean noValidation)
        throws ApplicationException
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<trans.size(); i++)
        {
            sb.append((String) trans.elementAt(i));
            if ( i < trans.size()-1 )
            {
                sb.append("\n");
            }
        }

        String address = getBluetoothAddress();
        if (address==null)
        {
            address = "";
        }
        Buy2RequestMessage req = new Buy2RequestMessage(this.version, this.localModel.getAgentId());
        req.setNextTransNum(nextRunningNumber);
        req.setTransactionTxt(sb.toString());
        req.setLoginSequence(loginSequence);        
        req.setLocaleCode(this.getLocaleCode());
        req.setBluetoothAddress(address);
        Buy2ResponseMessage resMsg = this.remoteModel.buy2(req);

        // store a copy of server page number in local settings.
        this.localModel.setLastRunningNumber( Integer.parseInt(resMsg.getLastPageNum()) );

        if (resMsg.isSuccess())
        {
            return new String[] { resMsg.getTransactionNum(), resMsg.getTransactionText() };
        }

        throw new ApplicationException(resMsg.getErrCode());
    }
    public String[] buySpecial(
        Vector trans, int nextRunningNumber,
        String loginSequence, boolean noValidation)
        throws ApplicationException
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<trans.size(); i++)
        {
            sb.append((String) trans.elementAt(i));
            if ( i < trans.size()-1 )
            {
                sb.append("\n");
            }
        }

        BuySpecialRequestMessage req = new BuySpecialRequestMessage(this.version, this.localModel.getAgentId());
        req.setNextTransNum(nextRunningNumber);
        req.setTransactionTxt(sb.toString());
        req.setLoginSequence(loginSequence);
        req.setNoValidation(noValidation);
        BuySpecialResponseMessage resMsg = this.remoteModel.buySpecial(req);

        // store a copy of server page number in local settings.
        this.localModel.setLastRunningNumber( Integer.parseInt(resMsg.getLastPageNum()) );

        if (resMsg.isSuccess())
        {
            return new String[] { resMsg.getTransactionNum(), resMsg.getTransactionText() };
        }

        throw new ApplicationException(resMsg.getErrCode());
    }

    public String[] buySpecial2(
        Vector trans, int nextRunningNumber,
        String loginSequence, boolean noValidation)
        throws ApplicationException
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<trans.size(); i++)
        {
            sb.append((String) trans.elementAt(i));
            if ( i < trans.size()-1 )
            {
                sb.append("\n");
            }
        }

        BuySpecial2RequestMessage req = new BuySpecial2RequestMessage(this.version, this.localModel.getAgentId());
        req.setNextTransNum(nextRunningNumber);
        req.setTransactionTxt(sb.toString());
        req.setLoginSequence(loginSequence);
        req.setLocaleCode(this.getLocaleCode());
        BuySpecial2ResponseMessage resMsg = this.remoteModel.buySpecial2(req);

        // store a copy of server page number in local settings.
        this.localModel.setLastRunningNumber( Integer.parseInt(resMsg.getLastPageNum()) );

        if (resMsg.isSuccess())
        {
            return new String[] { resMsg.getTransactionNum(), resMsg.getTransactionText() };
        }

        throw new ApplicationException(resMsg.getErrCode());
    }

    public void sendInvalidBuyRequest(
        Vector trans, int errorLineNumber) throws ApplicationException
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<trans.size(); i++)
        {
            sb.append((String) trans.elementAt(i));
            if ( i < trans.size()-1 )
            {
                sb.append("\n");
            }
        }

        SendInvalidBuyReqRequestMessage req = new SendInvalidBuyReqRequestMessage(this.version, this.localModel.getAgentId());
        req.setTransactionTxt(sb.toString());
        req.setErrorLineNumber(errorLineNumber);
        this.remoteModel.sendInvalidBuyRequest(req);
    }

    public String reprint(
        String action, String drawDate,
        String fromPageNo, String toPageNo, String pageNum, String mobileNo, String password)
        throws ApplicationException
    {
        ReprintRequestMessage req = new ReprintRequestMessage(this.version, this.localModel.getAgentId());
        req.setAction(action);
        if (drawDate!=null)
        {
            req.setDrawDate(drawDate);
        }
        req.setFromPageNo(fromPageNo);
        req.setToPageNo(toPageNo);
        req.setPageNum(pageNum);
        req.setMobileNo(mobileNo);
        req.setPassword(password);
        ReprintResponseMessage res = this.remoteModel.reprint(req);

        if ( res.isSuccess() )
        {
            if ( "4".equals(action)
                && res.getTransactionText()!=null && res.getTransactionText().trim().length()>0 )
            {
                this.localModel.setLastRunningNumber( Integer.parseInt(res.getTransactionText()) );
            }
            else if ( "5".equals(action)
                && res.getTransactionText()!=null && res.getTransactionText().trim().length()>0 )
            {
                return new StringBuffer(res.getTransactionText())
                        .append("~").append(res.isSpecial() ? "T" : "F" ).toString();
            }

            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String voidTransaction(String action, String drawDate, String fromPageNo)
        throws ApplicationException
    {
        ReprintRequestMessage req = new ReprintRequestMessage(this.version, this.localModel.getAgentId());
        req.setAction(action);
        req.setDrawDate(drawDate);
        req.setFromPageNo(fromPageNo);
        ReprintResponseMessage res = this.remoteModel.reprint(req);

        if ( res.isSuccess() )
        {
            return res.getTransactionText();
        }

        throw new ApplicationException();
    }

    public String balance(Date startDate, Date endDate) throws ApplicationException
    {
        BalanceRequestMessage req = new BalanceRequestMessage(this.version, this.localModel.getAgentId());
        req.setStartDate( DateUtil.getString(startDate) );
        req.setEndDate( DateUtil.getString(endDate) );
        BalanceResponseMessage res = this.remoteModel.balance(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }
    
    public String betRecords(String agentCode, String number, Date drawDate, String action) throws ApplicationException
    {
        BetRecordsRequestMessage req = new BetRecordsRequestMessage(this.version, this.localModel.getAgentId());
        req.setAgentCode(agentCode);
        req.setNumber(number);
        req.setDrawDate( DateUtil.getString(drawDate) );
        req.setAction(action);
        BetRecordsResponseMessage res = this.remoteModel.betRecords(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }
    
    public String totalStake(Date drawDate) throws ApplicationException
    {
        TotalStakeRequestMessage req = new TotalStakeRequestMessage(this.version, this.localModel.getAgentId());
        req.setDrawDate( DateUtil.getString(drawDate) );
        TotalStakeResponseMessage res = this.remoteModel.totalStake(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String results(Date drawDate, String drawType) throws ApplicationException
    {
        ResultsRequestMessage req = new ResultsRequestMessage(this.version, this.localModel.getAgentId());
        req.setDrawDate(drawDate);
        req.setDrawType(drawType);
        ResultsResponseMessage res = this.remoteModel.results(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }
    
    public String winning(Date winningDate) throws ApplicationException
    {
        WinningRequestMessage req = new WinningRequestMessage(this.version, this.localModel.getAgentId());
        req.setWinningDate( DateUtil.getString(winningDate) );
        WinningResponseMessage res = this.remoteModel.winning(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }
    
    public String fightNumWinning(Date winningDate) throws ApplicationException
    {
        FightNumWinningRequestMessage req = new FightNumWinningRequestMessage(this.version, this.localModel.getAgentId());
        req.setWinningDate( DateUtil.getString(winningDate) );
        FightNumWinningResponseMessage res = this.remoteModel.fightNumWinning(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String meaning(String type, String field) throws ApplicationException
    {
        MeaningRequestMessage req = new MeaningRequestMessage(this.version, this.localModel.getAgentId());
        req.setType(type);
        req.setField(field);
        req.setLocaleCode(this.getLocaleCode());
        MeaningResponseMessage res = this.remoteModel.meaning(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String announcement() throws ApplicationException
    {
        AnnouncementRequestMessage req = new AnnouncementRequestMessage(this.version, this.localModel.getAgentId());
        req.setLocaleCode( this.getLocaleCode() );
        AnnouncementResponseMessage res = this.remoteModel.announcement(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String accountStat() throws ApplicationException
    {
        AccountStatisticRequestMessage req = new AccountStatisticRequestMessage(this.version, this.localModel.getAgentId());
        req.setLocaleCode( this.getLocaleCode() );
        AccountStatisticResponseMessage res = this.remoteModel.accountStat(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String outstandingTicket(Date date) throws ApplicationException
    {
        OutstandingTicketRequestMessage req = new OutstandingTicketRequestMessage(this.version, this.localModel.getAgentId());
        req.setLocaleCode( this.getLocaleCode() );
        req.setDate( DateUtil.getString(date) );
        OutstandingTicketResponseMessage res = this.remoteModel.outstandingTicket(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String betManual() throws ApplicationException
    {
        BetManualRequestMessage req = new BetManualRequestMessage(this.version, this.localModel.getAgentId());
        req.setLocaleCode( this.getLocaleCode() );
        BetManualResponseMessage res = this.remoteModel.betManual(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public boolean changePassword(String oldPassword, String newPassword) throws ApplicationException
    {
        ChangePasswordRequestMessage req = new ChangePasswordRequestMessage(this.version, this.localModel.getAgentId());
        req.setOldPassword(oldPassword);
        req.setNewPassword(newPassword);
        ChangePasswordResponseMessage res = this.remoteModel.changePassword(req);

        if (res.isSuccess())
        {
            return res.isSuccessResponse();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public boolean checkNewVersion() throws ApplicationException
    {
        CheckNewVersionRequestMessage req = new CheckNewVersionRequestMessage(this.version, this.localModel.getAgentId());
        CheckNewVersionResponseMessage res = this.remoteModel.checkNewVersion(req);

        if (res.isSuccess())
        {
            if (res.isNewVersionAvailable())
            {
                this.localModel.setUpdateURL(res.getUpdateURL());
            }
            return res.isNewVersionAvailable();
        }

        throw new ApplicationException(res.getErrCode());
    }

    public String getLongTimeTicket(String action) throws ApplicationException
    {
        LTTicketRequestMessage req = new LTTicketRequestMessage(this.version, this.localModel.getAgentId());
        req.setAction(action);
        LTTicketResponseMessage res = this.remoteModel.getLongtimeTicket(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException();
    }

    public boolean delLongTimeTicket(String action, String ticketID, String delIndex)
        throws ApplicationException
    {
        LTTicketRequestMessage req = new LTTicketRequestMessage(this.version, this.localModel.getAgentId());
        req.setAction(action);
        req.setDelTickID(ticketID);
        LTTicketResponseMessage res = this.remoteModel.delLongtimeTicket(req);

        if (res.isSuccess())
        {
            return true;
        }

        throw new ApplicationException();
    }

    public String getCommonHead() throws ApplicationException
    {
        GetCommonHeadRequestMessage req = new GetCommonHeadRequestMessage(this.version, this.localModel.getAgentId());
        GetCommonHeadResponseMessage res = this.remoteModel.getCommonHead(req);

        if (res.isSuccess())
        {
            return res.getTransactionText();
        }

        throw new ApplicationException();
    }

    public boolean isTerminated() throws ApplicationException
    {
        return this.localModel.isTerminated();
    }

    public void setTerminated(boolean isTerminated) throws ApplicationException
    {
        this.localModel.setTerminated(isTerminated);
    }

    private String sanitizeServiceURL(String serviceURL)
    {
        if ( serviceURL == null || serviceURL.trim().length()==0 )
        {
            return serviceURL;
        }

        String sanitizedURL = new String(serviceURL);

        if(!serviceURL.startsWith("http://"))
        {
            sanitizedURL = new StringBuffer("http://")
                    .append(serviceURL).toString();
        }

        int firstDot = sanitizedURL.indexOf(DOT);

        if(firstDot != -1)
        {
            int secondDot = sanitizedURL.indexOf(DOT, firstDot+1);

            if(secondDot != -1)
            {
                sanitizedURL = new StringBuffer("http://llllll.")
                        .append(sanitizedURL.substring(firstDot+1)).toString();
            }
            else
            {
                sanitizedURL = new StringBuffer("http://llllll.")
                        .append(sanitizedURL.substring(7)).toString();
            }

            if ( sanitizedURL.endsWith("/") )
            {
                sanitizedURL = sanitizedURL.substring(0, sanitizedURL.length() - 1);
            }

            return sanitizedURL;
        }

        throw new RuntimeException("Invalid server URL. Please enter again.");
    }

    public void setBluetoothAddress(String address) throws ApplicationException
    {
        this.localModel.setBluetoothAddress(address);
    }

    public String getBluetoothAddress() throws ApplicationException
    {
        return this.localModel.getBluetoothAddress();
    }
}
