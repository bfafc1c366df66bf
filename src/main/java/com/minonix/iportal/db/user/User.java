/*
 * Read-only view of the user JSON, with every field copied once in the constructor. Each field
 * uses an opt getter, so a missing key never throws and instead yields that type's default: 0 for
 * numbers, false for booleans and "" for strings. sex is the one exception and defaults to null.
 */
package com.minonix.iportal.db.user;

import org.json.JSONObject;

/** The logged-in user, read from the user JSON that login returns. */
public class User {
    private final long id;
    private final String loginName;
    private final String userName;
    private final String sex;
    private final boolean hasPhoto;
    private final String groups;
    private final String remark;
    private final String field4;
    private final String dormitoryAddr;
    private final String mobilePhone;
    private final int identity;
    private final String uxid;
    private final long orgId;
    private final String email;
    private final boolean activated;
    private final String device;

    /**
     * Numeric keys also accept numeric strings, so "id":"42" gives 42; a value that is neither
     * gives 0.
     */
    public User(JSONObject json) {
        id = json.optLong("id");
        loginName = json.optString("loginName");
        userName = json.optString("userName");
        // The explicit null fallback makes a missing sex distinguishable from an empty one, unlike
        // the other strings.
        sex = json.optString("sex", null);
        hasPhoto = json.optBoolean("hasPhoto");
        groups = json.optString("groups");
        remark = json.optString("remark");
        // The JSON key is "Field4" with a capital F; the lookup is case-sensitive.
        field4 = json.optString("Field4");
        dormitoryAddr = json.optString("dormitoryAddr");
        mobilePhone = json.optString("mobilePhone");
        identity = json.optInt("identity");
        uxid = json.optString("uxid");
        orgId = json.optLong("orgId");
        email = json.optString("email");
        // The JSON key is "isActivated", while the field and getter drop the "is".
        activated = json.optBoolean("isActivated");
        device = json.optString("device");
    }

    public long getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public String getGroups() {
        return groups;
    }

    public String getRemark() {
        return remark;
    }

    public String getField4() {
        return field4;
    }

    public String getDormitoryAddr() {
        return dormitoryAddr;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getIdentity() {
        return identity;
    }

    public String getUxid() {
        return uxid;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getEmail() {
        return email;
    }

    public boolean isActivated() {
        return activated;
    }

    public String getDevice() {
        return device;
    }
}
