/*
 * Holds the login answer: a status flag, a message, a token and a nested user record. The outer
 * fields have no setters or constructor, so they can only be filled by reflection, such as a JSON
 * parser, and code can only read them. UserData has both getters and setters, so a user record can
 * be filled or edited in code as well as parsed.
 */
package com.obveren.raisedust.eneity;

/**
 * Login answer: flag 1 is success, message is shown on failure and webToken is kept as the token.
 */
public class UserInfo {

    private int flag;
    private String message;
    private String webToken;
    /**
     * Stays null unless the parsed answer fills it, so check it before reading the user record.
     */
    private UserData data;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getWebToken() {
        return webToken;
    }

    public UserData getData() {
        return data;
    }

    /**
     * The signed-in user; every value is kept as a string in the USERDATA preferences.
     * roles is a single role name, id a numeric string.
     */
    public static class UserData {

        /**
         * Kept as a String even when it holds a number, so any numeric comparison or arithmetic
         * needs parsing first.
         */
        private String id;
        private String serialNo;
        private String name;
        private String nickName;
        private String roles;
        private String avatarUrl;
        private String mobile;
        private String companyName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRoles() {
            return roles;
        }

        public void setRoles(String roles) {
            this.roles = roles;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
