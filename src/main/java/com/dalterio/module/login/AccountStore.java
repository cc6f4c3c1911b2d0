/*
 * Builds the encrypted request payloads used by the login calls and keeps one "current" account in
 * preferences. Payloads are small JSON objects encrypted with the app key. The saved account is a
 * JSON object encrypted with a fixed key string, and inside it the password is encrypted again
 * with a key from AccountRecords. loadAccount, saveAccount and updateAccountIfMatched all use the
 * same field names, so changing one means changing all three.
 */
package com.dalterio.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.config.SdkPreferences;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.login.data.AccountRecords;
import com.dalterio.module.login.model.AccountInfo;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helpers. Every call reads or writes SdkPreferences directly.
 */
public class AccountStore {

    @SneakyThrows
    public static String encodeKeyValue(Context context, String key, String value) {
        JSONObject accountJs = new JSONObject();
        accountJs.put(key, value);
        return CryptoUtils.encryptRequestData(accountJs.toString(), SdkPreferences.getAppKey(context));
    }

    /**
     * Same scheme as encodeKeyValue, with the vname and pwd fields.
     */
    @SneakyThrows
    public static String encodeLoginInfo(Context context, String vName, String pwd) {
        JSONObject accountJs = new JSONObject();
        accountJs.put("vname", vName);
        accountJs.put("pwd", pwd);
        return CryptoUtils.encryptRequestData(accountJs.toString(), SdkPreferences.getAppKey(context));
    }

    @SneakyThrows
    public static String encodeAccountName(Context context, String vName) {
        JSONObject accountJs = new JSONObject();
        accountJs.put("vname", vName);
        return CryptoUtils.encryptRequestData(accountJs.toString(), SdkPreferences.getAppKey(context));
    }

    /**
     * The keys here are uname and bind_val, which differ from the uName/vName spelling used for
     * stored accounts.
     */
    @SneakyThrows
    public static String encodeBindInfo(Context context, String uName, String bindVal) {
        JSONObject accountJs = new JSONObject();
        accountJs.put("uname", uName);
        accountJs.put("bind_val", bindVal);
        return CryptoUtils.encryptRequestData(accountJs.toString(), SdkPreferences.getAppKey(context));
    }

    /**
     * Reads the locally saved account; the password is stored encrypted separately.
     */
    public static AccountInfo loadAccount(Context context) {
        String encodeStr = SdkPreferences.getSavedAccount(context);
        if (TextUtils.isEmpty(encodeStr)) {
            return null;
        }
        String decodeStr = CryptoUtils.decrypt(encodeStr, ".com.dalterio.sdk");

        try {
            JSONObject accountJs = new JSONObject(decodeStr);
            AccountInfo account = new AccountInfo();
            account.setUname(accountJs.getString("uName"));
            account.setVname(accountJs.getString("vName"));
            // The password has its own key, from AccountRecords.getPasswordKey, so it is decrypted
            // separately from the outer layer.
            account.setPwd(CryptoUtils.decrypt(accountJs.getString("pwd"),
                    AccountRecords.getPasswordKey(context)));
            account.setVisitor(accountJs.getBoolean("isVisitor"));
            return account;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null account is ignored. Anything already saved is overwritten in full, and only one
     * account is kept.
     */
    public static void saveAccount(Context context, AccountInfo account) {
        if (account == null) {
            return;
        }
        JSONObject accountJs = new JSONObject();
        try {
            accountJs.put("uName", account.getUname());
            accountJs.put("vName", account.getVname());
            // The password is encrypted before the whole object is encrypted again with the fixed
            // key. loadAccount undoes the two layers in reverse order.
            accountJs.put("pwd", CryptoUtils.encrypt(
                    account.getPwd(), AccountRecords.getPasswordKey(context)));
            accountJs.put("isVisitor", account.isVisitor());
            SdkPreferences.setSavedAccount(context, CryptoUtils.encrypt(accountJs.toString(), ".com.dalterio.sdk"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Storing an empty string makes loadAccount and updateAccountIfMatched treat the store as
     * empty.
     */
    public static void clearAccount(Context context) {
        SdkPreferences.setSavedAccount(context, "");
    }


    /**
     * Overwrites the saved account with the given one when the saved user name matches it.
     */
    public static void updateAccountIfMatched(Context context, AccountInfo account) {
        String encodeStr = SdkPreferences.getSavedAccount(context);
        if (TextUtils.isEmpty(encodeStr)) {
            return;
        }
        String decodeStr = CryptoUtils.decrypt(encodeStr, ".com.dalterio.sdk");

        try {
            JSONObject accountJs = new JSONObject(decodeStr);
            AccountInfo savedAccount = new AccountInfo();
            savedAccount.setUname(accountJs.getString("uName"));
            savedAccount.setVname(accountJs.getString("vName"));
            savedAccount.setPwd(CryptoUtils.decrypt(accountJs.getString("pwd"),
                    AccountRecords.getPasswordKey(context)));
            savedAccount.setVisitor(accountJs.getBoolean("isVisitor"));
            if (savedAccount.getUname().equals(account.getUname()) || savedAccount.getUname().equals(account.getVname())) {
                saveAccount(context, account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
