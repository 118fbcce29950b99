/*
 * Holds one terminal's configuration as plain mutable state: merchant parameter entries, user name
 * and email, a dashboard URL, activation and user-creation flags, debug data, and the ROB settings
 * (caller id, its country code, SMS and phone-confirmation flags, supported merchant categories).
 * The constructor gives every field a non-null default, so a fresh instance can be read without
 * null checks. The setters store whatever they receive without checks, so a null passed in is
 * returned as-is by the matching getter.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

import java.util.ArrayList;
import java.util.List;

public class TerminalData {

    private List<MerchantDetail> mPosParameters;
    /**
     * All five flags start false in the constructor, so a fresh instance has user creation,
     * activation and ROB turned off.
     */
    private boolean allowCreateUser, activeTerminal, allowROB, robSmsSent, robPhoneConfirmed;
    private String mPosUserName;
    private String mPosUserEmail;
    private DebugData debugData;
    private String dashboardUrl;
    private String robCallerId;
    private String robCallerIdCountryCode;
    private List<MerchantCategory> robSupportedMerchantCategoryList;

    /**
     * Defaults are empty lists, empty strings, false flags and a new DebugData, so callers can
     * append to the lists or read the strings right away.
     */
    public TerminalData() {
        mPosParameters = new ArrayList<>();
        allowCreateUser = false;
        mPosUserName = "";
        mPosUserEmail = "";
        dashboardUrl = "";
        activeTerminal = false;
        debugData = new DebugData();
        allowROB = false;
        robSmsSent = false;
        robPhoneConfirmed = false;
        robCallerId = "";
        robCallerIdCountryCode = "";
        robSupportedMerchantCategoryList = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes this
     * object's state.
     */
    public List<MerchantDetail> getmPosParameters() {
        return mPosParameters;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setmPosParameters(List<MerchantDetail> mPosParameters) {
        this.mPosParameters = mPosParameters;
    }

    public boolean isAllowCreateUser() {
        return allowCreateUser;
    }

    public void setAllowCreateUser(boolean allowCreateUser) {
        this.allowCreateUser = allowCreateUser;
    }

    public String getmPosUserName() {
        return mPosUserName;
    }

    public void setmPosUserName(String mPosUserName) {
        this.mPosUserName = mPosUserName;
    }

    public String getmPosUserEmail() {
        return mPosUserEmail;
    }

    public void setmPosUserEmail(String mPosUserEmail) {
        this.mPosUserEmail = mPosUserEmail;
    }

    public String getDashboardUrl() {
        return dashboardUrl;
    }

    public void setDashboardUrl(String dashboardUrl) {
        this.dashboardUrl = dashboardUrl;
    }

    public boolean isActiveTerminal() {
        return activeTerminal;
    }

    public void setActiveTerminal(boolean activeTerminal) {
        this.activeTerminal = activeTerminal;
    }

    public DebugData getDebugData() {
        return debugData;
    }

    public void setDebugData(DebugData debugData) {
        this.debugData = debugData;
    }

    /**
     * This getter has no is/get prefix, unlike the others; code that finds properties by getter
     * name may not pick up this flag.
     */
    public boolean allowROB() {
        return allowROB;
    }

    public void setAllowROB(boolean allowROB) {
        this.allowROB = allowROB;
    }

    /**
     * Uses a get prefix for a boolean, while the matching setter is spelled setRobSmsSent with
     * different casing.
     */
    public boolean getROBSmsSent() {
        return robSmsSent;
    }

    public void setRobSmsSent(boolean robSmsSent) {
        this.robSmsSent = robSmsSent;
    }

    public boolean getROBPhoneConfirmed() {
        return robPhoneConfirmed;
    }

    public void setRobPhoneConfirmed(boolean robPhoneConfirmed) {
        this.robPhoneConfirmed = robPhoneConfirmed;
    }

    public String getROBCallerId() {
        return robCallerId;
    }

    public void setRobCallerId(String robCallerId) {
        this.robCallerId = robCallerId;
    }

    public String getROBCallerIdCountryCode() {
        return robCallerIdCountryCode;
    }

    public void setRobCallerIdCountryCode(String robCallerIdCountryCode) {
        this.robCallerIdCountryCode = robCallerIdCountryCode;
    }

    /**
     * Like getmPosParameters, this returns the live list rather than a copy.
     */
    public List<MerchantCategory> getRobSupportedMerchantCategoryList() {
        return robSupportedMerchantCategoryList;
    }

    public void setRobSupportedMerchantCategoryList(List<MerchantCategory> robSupportedMerchantCategoryList) {
        this.robSupportedMerchantCategoryList = robSupportedMerchantCategoryList;
    }
}
