/*
 * Stores a LoginInfo's expiry, status flag, access token and token type in a named private
 * SharedPreferences file, and reads them back. save returns the editor with the values staged but
 * not committed, so the caller must apply or commit it. get reads the same four keys into a new
 * LoginInfo.
 */
package com.jaltarel.weiyu.mvp.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import fit.MM;
import fit.internal.Utils;

public class LoginInfo_Preference implements MM<LoginInfo> {

    @Override
    public SharedPreferences.Editor save(Context context, String name, LoginInfo injectValue) {
        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context, name);
        editor.putInt("Expires_in", injectValue.getExpires_in());
        editor.putBoolean("Status", injectValue.isStatus());
        editor.putString("Access_token", injectValue.getAccess_token());
        editor.putString("Token_type", injectValue.getToken_type());
        return editor;
    }

    @Override
    public LoginInfo get(Context context, String name) {
        SharedPreferences preference = context.getSharedPreferences(name, Activity.MODE_PRIVATE);
        LoginInfo injectValue = new LoginInfo();
        // Missing keys fall back to 0, false and null, so a never-saved name reads back as expires
        // 0, status false and no token.
        injectValue.setExpires_in(preference.getInt("Expires_in", 0));
        injectValue.setStatus(preference.getBoolean("Status", false));
        injectValue.setAccess_token(preference.getString("Access_token", null));
        injectValue.setToken_type(preference.getString("Token_type", null));
        return injectValue;
    }

}
