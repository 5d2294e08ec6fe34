/*
 * Caches the current user's company data in the "preferences_company" preference file. The
 * constructor loads each key with a default: -1 for the company and manager ids, 0 for counts and
 * quota, false for flags and "" for text. updateFromCompany copies a server Company through the
 * setters, and clear writes those same defaults back. Every setter writes the preference first and
 * then the field, so memory and storage stay in step after each call.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin_api.model.company.Company;

public class CompanyProperties extends BaseSettings {
    private static final String COMPANY_ID = "preferences_company_id";
    private static final String COMPANY_NAME = "preferences_company_name";
    private static final String MAX_USERS = "preferences_company_max_users";
    private static final String USER_COUNT = "preferences_company_user_count";
    private static final String CREATED_USER_COUNT = "preferences_company_created_user_count";
    private static final String ONLINE_PAYMENT = "preferences_company_online_payment";
    private static final String FREMIUM = "preferences_company_fremium";
    private static final String IS_MEMBER = "preferences_company_is_member";
    private static final String IS_ADMIN = "preferences_company_is_admin";
    private static final String QUOTA = "preferences_company_quota";
    private static final String LOGO = "preferences_company_logo";
    private static final String LOGO_URL = "preferences_company_logo_url";
    private static final String MANAGER = "preferences_company_manager";

    /**
     * -1 means no company is stored. It is both the load default and the value clear writes.
     */
    private long companyId;
    private String companyName;
    private int maxUsers;
    private long userCount;
    private long createdUserCount;
    private boolean onlinePayment;
    private boolean fremium;
    private boolean isMember;
    private boolean isAdmin;
    private long quota;
    private String logo;
    private String logoUrl;
    /**
     * Stores only the manager's id, -1 when unset.
     */
    private long manager;

    /**
     * Package-private, so instances are created only within the settings package.
     */
    CompanyProperties(Context context) {
        super(context, "preferences_company");
        companyId = preferences.getLong(COMPANY_ID, -1);
        companyName = preferences.getString(COMPANY_NAME, "");
        maxUsers = preferences.getInt(MAX_USERS, 0);
        userCount = preferences.getLong(USER_COUNT, 0);
        createdUserCount = preferences.getLong(CREATED_USER_COUNT, 0);
        onlinePayment = preferences.getBoolean(ONLINE_PAYMENT, false);
        fremium = preferences.getBoolean(FREMIUM, false);
        isMember = preferences.getBoolean(IS_MEMBER, false);
        isAdmin = preferences.getBoolean(IS_ADMIN, false);
        quota = preferences.getLong(QUOTA, 0);
        logo = preferences.getString(LOGO, "");
        logoUrl = preferences.getString(LOGO_URL, "");
        manager = preferences.getLong(MANAGER, -1);
    }

    public long getUserCount() {
        return userCount;
    }

    public long getCompanyId() {
        return companyId;
    }


    /**
     * company must be non-null. The manager id is written only when the company has a manager, so
     * a company without one keeps whatever manager id was stored before.
     */
    public void updateFromCompany(Company company) {
        setCompanyId(company.getId());
        setCompanyName(company.getName());
        setMaxUsers(company.getMaxUsers());
        setCreatedUserCount(company.getCreatedUserCount());
        setUserCount(company.getUserCount());
        setOnlinePayment(company.isOnlinePayment());
        setFremium(company.isFremium());
        setIsMember(company.isMember());
        setIsAdmin(company.isAdmin());
        setQuota(company.getQuota());
        setLogo(company.getLogo());
        setLogoUrl(company.getLogoUrl());
        if (company.getManager() != null) {
            setManager(company.getManager().getId());
        }
    }


    /**
     * Writes exactly the defaults the constructor uses for missing keys, so reloading after this
     * gives the same values as a fresh install.
     */
    public void clear(boolean resetAll) {
        setCompanyId(-1);
        setCompanyName("");
        setMaxUsers(0);
        setUserCount(0);
        setCreatedUserCount(0);
        setOnlinePayment(false);
        setFremium(false);
        setIsMember(false);
        setIsAdmin(false);
        setQuota(0);
        setLogo("");
        setLogoUrl("");
        setManager(-1);
    }

    /**
     * The value is persisted before the field is updated. A reader of the field after this call
     * therefore sees a value that is already saved.
     */
    public void setUserCount(long userCount) {
        this.putLong(USER_COUNT, userCount);
        this.userCount = userCount;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.putBoolean(IS_ADMIN, isAdmin);
        this.isAdmin = isAdmin;
    }

    public void setCompanyId(long companyId) {
        this.putLong(COMPANY_ID, companyId);
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.putString(COMPANY_NAME, companyName);
        this.companyName = companyName;
    }

    public void setCreatedUserCount(long createdUserCount) {
        this.putLong(CREATED_USER_COUNT, createdUserCount);
        this.createdUserCount = createdUserCount;
    }

    public void setFremium(boolean fremium) {
        this.putBoolean(FREMIUM, fremium);
        this.fremium = fremium;
    }

    public void setLogo(String logo) {
        this.putString(LOGO, logo);
        this.logo = logo;
    }

    public void setLogoUrl(String logoUrl) {
        this.putString(LOGO_URL, logoUrl);
        this.logoUrl = logoUrl;
    }

    public void setManager(long manager) {
        this.putLong(MANAGER, manager);
        this.manager = manager;
    }

    /**
     * maxUsers is kept as an int, unlike the other counts, which are longs.
     */
    public void setMaxUsers(int maxUsers) {
        this.putInt(MAX_USERS, maxUsers);
        this.maxUsers = maxUsers;
    }

    public void setIsMember(boolean isMember) {
        this.putBoolean(IS_MEMBER, isMember);
        this.isMember = isMember;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        this.putBoolean(ONLINE_PAYMENT, onlinePayment);
        this.onlinePayment = onlinePayment;
    }

    public void setQuota(long quota) {
        this.putLong(QUOTA, quota);
        this.quota = quota;
    }
}
