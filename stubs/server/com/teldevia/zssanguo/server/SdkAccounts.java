/*
 * The account side of the SDK server stand-in: registration, login by name and password, phone
 * codes and phone login, and the login verify that turns a login reply (cch_login_data) into the
 * SDK token. Request data arrives encrypted with the app key (AccountStore's encode helpers). A
 * login reply is {"uname","vname","ticket"}; verify takes the ticket once and answers the token,
 * which it keeps in accessTokens. Codes are kept in codes and written to standard error.
 */
package com.teldevia.zssanguo.server;

import com.dalterio.framework.utils.CryptoUtils;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkAccounts {

    /** One registered account. */
    public static class Account {
        public String uname, vname, pwd, mobile, email;
    }

    /** Accounts by account name (vname). */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last code sent to each address (phone number or mail address). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Each SDK token verify gave, and its user name (uname). */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** Login tickets not yet verified, and their user name. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final SdkServer server;
    private final SecureRandom random = new SecureRandom();

    public SdkAccounts(SdkServer server) {
        this.server = server;
        server.route("/sdk/v1/User/register", p -> {
            JSONObject data = data(p);
            String vname = data.optString("vname");
            String pwd = data.optString("pwd");
            if (vname.isEmpty() || pwd.isEmpty()) {
                throw new SdkServer.Failure(2001, "账号和密码不能为空");
            }
            if (accounts.containsKey(vname)) {
                throw new SdkServer.Failure(2003, "账号已存在");
            }
            return reply(add(vname, pwd, null));
        });
        server.route("/sdk/v1/User/login", p -> {
            JSONObject data = data(p);
            Account account = accounts.get(data.optString("vname"));
            if (account == null || !account.pwd.equals(data.optString("pwd"))) {
                throw new SdkServer.Failure(2002, "账号或密码错误");
            }
            return reply(account);
        });
        server.route("/sdk/v1/User/sendCode", p -> {
            String mobile = data(p).optString("mobile");
            if (mobile.isEmpty()) {
                throw new SdkServer.Failure(2001, "手机号不能为空");
            }
            sendCode(mobile);
            return new JSONObject();
        });
        server.route("/sdk/v1/User/phoneLogin", p -> {
            String mobile = data(p).optString("mobile");
            String code = SdkServer.require(p, "code");
            if (!code.equals(codes.get(mobile))) {
                throw new SdkServer.Failure(2004, "验证码错误");
            }
            codes.remove(mobile);
            for (Account account : accounts.values()) {
                if (mobile.equals(account.mobile)) {
                    return reply(account);
                }
            }
            return reply(add(mobile, UUID.randomUUID().toString(), mobile));
        });
        server.route("/sdk/v1/Login/verify", p -> {
            JSONObject login = new JSONObject(SdkServer.require(p, "cch_login_data"));
            String uname = tickets.remove(login.optString("ticket"));
            if (uname == null) {
                throw new SdkServer.Failure(2005, "登录已失效");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            accessTokens.put(token, uname);
            return new JSONObject().put("token", token).put("uname", uname);
        });
    }

    /**
     * Makes a 6-digit code for the address and keeps it; no SMS or mail is sent.
     */
    public String sendCode(String address) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(address, code);
        System.err.println("SdkAccounts: code " + code + " for " + address);
        return code;
    }

    private Account add(String vname, String pwd, String mobile) {
        Account account = new Account();
        account.uname = "u" + (10001 + accounts.size());
        account.vname = vname;
        account.pwd = pwd;
        account.mobile = mobile;
        accounts.put(vname, account);
        return account;
    }

    private JSONObject reply(Account account) throws Exception {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, account.uname);
        return new JSONObject().put("uname", account.uname).put("vname", account.vname).put("ticket", ticket);
    }

    /**
     * The request's "data" field, decrypted with the app's key.
     */
    JSONObject data(Map<String, String> params) throws Exception {
        String text = CryptoUtils.decrypt(SdkServer.require(params, "data"), server.appKeys.get(params.get("app_id")));
        if (text.isEmpty()) {
            throw new SdkServer.Failure(1003, "data can't be read");
        }
        return new JSONObject(text);
    }
}
