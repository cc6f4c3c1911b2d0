/*
 * The accounts used on this device, newest first, in a preferences file of their own. Each entry
 * is kept as JSON with its password encrypted with getPasswordKey, a key made once per install.
 * The account popups list them; AccountStore keeps the one current account beside them.
 */
package com.dalterio.module.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.login.model.AccountInfo;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRecords {

    /**
     * AccountRecords keeps both the per-install password key ("pwd_key") and the account list
     * ("accounts") in this one preferences file.
     */
    private static final String FILE = "dalterio_sdk_accounts";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means the same file is reached whatever Activity
        // or Context is passed in, and MODE_PRIVATE keeps the file to this app.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Made at the first call and kept for the life of the install.
     */
    public static String getPasswordKey(Context context) {
        String key = prefs(context).getString("pwd_key", "");
        // A missing key and a stored empty string are treated alike, so either one makes a new
        // key.
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
            // apply() writes in the background but updates the in-memory preferences at once, so a
            // later call in this process reads the same key back.
            prefs(context).edit().putString("pwd_key", key).apply();
        }
        return key;
    }

    public static ArrayList<AccountInfo> getAccounts(Context context) {
        ArrayList<AccountInfo> accounts = new ArrayList<>();
        try {
            // With nothing saved yet the default "[]" parses to an empty array, so a fresh install
            // returns an empty list rather than failing.
            JSONArray list = new JSONArray(prefs(context).getString("accounts", "[]"));
            // A JSONException on any entry ends the loop: entries read before it are kept, that
            // entry and the rest are dropped. With three entries and a bad second one, the result
            // holds only the first.
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                AccountInfo account = new AccountInfo();
                account.setUname(item.getString("uName"));
                account.setVname(item.getString("vName"));
                // Each password is decrypted with the same install key that save() used to encrypt
                // it.
                account.setPwd(CryptoUtils.decrypt(item.getString("pwd"), getPasswordKey(context)));
                account.setVisitor(item.getBoolean("isVisitor"));
                accounts.add(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Puts the account first, replacing an older entry of the same user.
     */
    public static void addAccount(Context context, AccountInfo account) {
        // The list is read, changed and written back as a whole, so each call rewrites every
        // entry.
        ArrayList<AccountInfo> accounts = getAccounts(context);
        // Because remove() matches on uname, logging into a saved account moves it to the front.
        // For example, [A, B, C] with B added again becomes [B, A, C].
        remove(accounts, account);
        accounts.add(0, account);
        save(context, accounts);
    }

    public static void removeAccount(Context context, AccountInfo account) {
        ArrayList<AccountInfo> accounts = getAccounts(context);
        remove(accounts, account);
        save(context, accounts);
    }

    public static void removeVisitorAccount(Context context) {
        ArrayList<AccountInfo> accounts = getAccounts(context);
        // Walking from the end means removing index i doesn't shift the entries still to be
        // checked. For example, with [V1, V2, A] both visitor entries go, leaving [A].
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).isVisitor()) {
                accounts.remove(i);
            }
        }
        save(context, accounts);
    }

    private static void remove(ArrayList<AccountInfo> accounts, AccountInfo account) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            // Entries match on uname alone. vname, password and the visitor flag are not compared,
            // so every entry with the same uname is removed.
            if (accounts.get(i).getUname().equals(account.getUname())) {
                accounts.remove(i);
            }
        }
    }

    private static void save(Context context, ArrayList<AccountInfo> accounts) {
        JSONArray list = new JSONArray();
        try {
            for (AccountInfo account : accounts) {
                // These four keys must be the same as the ones getAccounts reads, or saved entries
                // would fail to load.
                list.put(new JSONObject()
                        .put("uName", account.getUname())
                        .put("vName", account.getVname())
                        .put("pwd", CryptoUtils.encrypt(account.getPwd(), getPasswordKey(context)))
                        .put("isVisitor", account.isVisitor()));
            }
        } catch (JSONException e) {
            // If an entry fails to serialize, the loop stops but the method still writes the array
            // built so far, so later entries are lost from the file.
            e.printStackTrace();
        }
        prefs(context).edit().putString("accounts", list.toString()).apply();
    }
}
