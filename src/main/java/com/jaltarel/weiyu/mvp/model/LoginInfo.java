/*
 * Holds login token data: an expiry count as an int, a status flag, and the access token and token
 * type as strings. Every field has a setter, so a saved copy can be rebuilt from storage.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 登录返回的令牌信息，由 Fit 保存
 */
public class LoginInfo {
    private int expires_in;
    private boolean status;
    private String access_token;
    private String token_type;

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
