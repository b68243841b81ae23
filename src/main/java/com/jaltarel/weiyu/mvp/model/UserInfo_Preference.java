/*
 * Stores a UserInfo's eight string fields in a named private SharedPreferences file and reads them
 * back. save stages every field on the returned editor without committing, so the caller must
 * apply or commit it. get reads the same keys into a fresh UserInfo. Adding a field means adding a
 * matching put and get with the same key string.
 */
package com.jaltarel.weiyu.mvp.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import fit.MM;
import fit.internal.Utils;

public class UserInfo_Preference implements MM<UserInfo> {

    @Override
    public SharedPreferences.Editor save(Context context, String name, UserInfo injectValue) {
        // Only puts values; nothing is written to the file until the caller commits the returned
        // editor.
        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context, name);
        editor.putString("Phone", injectValue.getPhone());
        editor.putString("Installationtype", injectValue.getInstallationtype());
        editor.putString("Openlocktype", injectValue.getOpenlocktype());
        editor.putString("Iscityservice", injectValue.getIscityservice());
        editor.putString("Address", injectValue.getAddress());
        editor.putString("Servicearea", injectValue.getServicearea());
        editor.putString("Pic", injectValue.getPic());
        editor.putString("Name", injectValue.getName());
        return editor;
    }

    @Override
    public UserInfo get(Context context, String name) {
        SharedPreferences preference = context.getSharedPreferences(name, Activity.MODE_PRIVATE);
        // Keys are read in a different order than save writes them; this is harmless because each
        // key is looked up on its own.
        UserInfo injectValue = new UserInfo();
        // Any key absent from the file gives null, so a user never saved reads back with every
        // field null.
        injectValue.setServicearea(preference.getString("Servicearea", null));
        injectValue.setPhone(preference.getString("Phone", null));
        injectValue.setOpenlocktype(preference.getString("Openlocktype", null));
        injectValue.setName(preference.getString("Name", null));
        injectValue.setAddress(preference.getString("Address", null));
        injectValue.setIscityservice(preference.getString("Iscityservice", null));
        injectValue.setPic(preference.getString("Pic", null));
        injectValue.setInstallationtype(preference.getString("Installationtype", null));
        return injectValue;
    }

}
