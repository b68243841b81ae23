/*
 * Stores a WithdrawAccountBean's three string fields in a named private SharedPreferences file
 * under fixed keys, and reads them back. save only stages the values on an editor and returns it
 * without committing, so the caller must call apply or commit for anything to persist. get builds
 * a fresh bean from the same keys, so the key strings in both methods must stay identical for a
 * round trip to work.
 */
package com.jaltarel.weiyu.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import fit.MM;
import fit.internal.Utils;

public class WithdrawAccountBean_Preference implements MM<WithdrawAccountBean> {

    @Override
    public SharedPreferences.Editor save(Context context, String name, WithdrawAccountBean injectValue) {
        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context, name);
        editor.putString("AccountType", injectValue.getAccountType());
        editor.putString("AccountName", injectValue.getAccountName());
        editor.putString("Account", injectValue.getAccount());
        return editor;
    }

    @Override
    public WithdrawAccountBean get(Context context, String name) {
        // A key that is missing from the file reads back as null, so a name that was never saved
        // gives a bean with all three fields null.
        SharedPreferences preference = context.getSharedPreferences(name, Activity.MODE_PRIVATE);
        WithdrawAccountBean injectValue = new WithdrawAccountBean();
        injectValue.setAccountType(preference.getString("AccountType", null));
        injectValue.setAccountName(preference.getString("AccountName", null));
        injectValue.setAccount(preference.getString("Account", null));
        return injectValue;
    }

}
