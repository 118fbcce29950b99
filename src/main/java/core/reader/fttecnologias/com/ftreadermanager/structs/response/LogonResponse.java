/*
 * Holds the outcome of a logon as a mutable record: whether it was approved, the merchant and user
 * details, terminal and device flags, debug data and a group of rob settings. Every field starts
 * at a non-null default, so a fresh instance reads as not approved, with empty strings and empty
 * lists. Callers fill it through the setters and read it through the getters, which store and
 * return values as given, with no checks or copying.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Cloneable so that the inherited Object.clone call in clone() can succeed instead of
 * throwing CloneNotSupportedException.
 */
public class LogonResponse implements Cloneable {
    /**
     * Each boolean starts false, so a flag that is never set reads as denied or inactive rather
     * than granted.
     */
    private boolean approved = false;
    private boolean multiMerchantMpos = false;
    /**
     * Starts as an empty ArrayList, so a response with no merchants gives an empty list instead of
     * null, until a setter stores null.
     */
    private List<MerchantDetail> merchantDetailList = new ArrayList<>();
    private boolean allowCreateUser = false;
    private String userFirstName = "";
    private String userEmail = "";
    private String dashboardUrl = "";
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";
    /**
     * Kept as the string it is given; nothing in this class decodes or checks it.
     */
    private String encryptedBdk = "";
    private boolean activeTerminal = false;
    private boolean safetyNetDeviceCompatible = false;
    /**
     * A new DebugData per instance, so getDebugData returns a non-null value unless setDebugData
     * is passed null.
     */
    private DebugData debugData = new DebugData();
    private boolean allowRob = false;
    private boolean robSmsSent = false;
    private boolean robPhoneConfirmed = false;
    private String robCallerId = "";
    private String robCallerIdCountryCode = "";
    private List<MerchantCategory> robSupportedMerchantCategoryList = new ArrayList<>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the booleans are copied, but the clone shares the
        // same list and DebugData objects with the original, so changing one of those through
        // either copy shows in both.
        return super.clone();
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isMultiMerchantMpos() {
        return multiMerchantMpos;
    }

    public void setMultiMerchantMpos(boolean multiMerchantMpos) {
        this.multiMerchantMpos = multiMerchantMpos;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who adds to it changes this
     * response.
     */
    public List<MerchantDetail> getMerchantDetailList() {
        return merchantDetailList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show here, and null is stored
     * as is.
     */
    public void setMerchantDetailList(List<MerchantDetail> merchantDetailList) {
        this.merchantDetailList = merchantDetailList;
    }

    public boolean isAllowCreateUser() {
        return allowCreateUser;
    }

    public void setAllowCreateUser(boolean allowCreateUser) {
        this.allowCreateUser = allowCreateUser;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getDashboardURL() {
        return dashboardUrl;
    }

    public void setDashboardURL(String dashboardUrl) {
        this.dashboardUrl = dashboardUrl;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getEncryptedBDK() {
        return encryptedBdk;
    }

    public void setEncryptedBDK(String encryptedBdk) {
        this.encryptedBdk = encryptedBdk;
    }

    public boolean isActiveTerminal() {
        return activeTerminal;
    }

    public void setActiveTerminal(boolean activeTerminal) {
        this.activeTerminal = activeTerminal;
    }

    public boolean isSafetyNetDeviceCompatible() {
        return safetyNetDeviceCompatible;
    }

    public void setSafetyNetDeviceCompatible(boolean safetyNetDeviceCompatible) {
        this.safetyNetDeviceCompatible = safetyNetDeviceCompatible;
    }

    public DebugData getDebugData() {
        return debugData;
    }

    /**
     * Stores the given object without a null check, which replaces the non-null default.
     */
    public void setDebugData(DebugData debugData) {
        this.debugData = debugData;
    }

    /**
     * The getters and setters for the rob fields differ in capitalisation and prefix, so match
     * them by the field each one reads or writes.
     */
    public boolean allowROB() {
        return allowRob;
    }
    public void setAllowROB(boolean allowRob) {
        this.allowRob = allowRob;
    }
    public boolean getROBSmsSent() {
        return robSmsSent;
    }
    public void setROBSmsSent(boolean robSmsSent) {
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
     * Returns the stored list itself, so changes made to it by a caller show in this object.
     */
    public List<MerchantCategory> getRobSupportedMerchantCategoryList() {
        return robSupportedMerchantCategoryList;
    }
    public void setRobSupportedMerchantCategoryList(List<MerchantCategory> robSupportedMerchantCategoryList) {
        this.robSupportedMerchantCategoryList = robSupportedMerchantCategoryList;
    }
}
