/*
 * The password recovery side of the SDK server stand-in, on SdkAccounts' accounts and codes: which
 * mobile and email an account has bound, a code sent to a bound address, the check of that code
 * (which gives a one-time reset ticket) and the reset of the password with the ticket.
 */
package com.teldevia.zssanguo.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkPasswords {

    /** Reset tickets not yet used, and their user name. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final SdkAccounts accounts;

    public SdkPasswords(SdkServer server) {
        accounts = server.accounts;
        server.route("/sdk/v1/Pwd/bindInfo", p -> {
            SdkAccounts.Account account = accounts.accounts.get(accounts.data(p).optString("vname"));
            if (account == null) {
                throw new SdkServer.Failure(2006, "账号不存在");
            }
            return new JSONObject().put("uname", account.uname)
                    .put("mobile", account.mobile == null ? "" : account.mobile)
                    .put("email", account.email == null ? "" : account.email);
        });
        server.route("/sdk/v1/Pwd/sendCode", p -> {
            accounts.sendCode(boundAddress(accounts.data(p)));
            return new JSONObject();
        });
        server.route("/sdk/v1/Pwd/checkCode", p -> {
            JSONObject data = accounts.data(p);
            String address = boundAddress(data);
            if (!SdkServer.require(p, "code").equals(accounts.codes.get(address))) {
                throw new SdkServer.Failure(2004, "验证码错误");
            }
            accounts.codes.remove(address);
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, data.optString("uname"));
            return new JSONObject().put("ticket", ticket);
        });
        server.route("/sdk/v1/Pwd/reset", p -> {
            String pwd = accounts.data(p).optString("pwd");
            if (pwd.isEmpty()) {
                throw new SdkServer.Failure(2001, "密码不能为空");
            }
            SdkAccounts.Account account = byUname(tickets.remove(SdkServer.require(p, "ticket")));
            if (account == null) {
                throw new SdkServer.Failure(2005, "验证已失效");
            }
            account.pwd = pwd;
            return new JSONObject();
        });
    }

    /**
     * The bind_val of the data when it is the mobile or email of the account uname names.
     */
    private String boundAddress(JSONObject data) throws SdkServer.Failure {
        SdkAccounts.Account account = byUname(data.optString("uname"));
        String address = data.optString("bind_val");
        if (account == null || address.isEmpty()
                || !(address.equals(account.mobile) || address.equals(account.email))) {
            throw new SdkServer.Failure(2007, "未绑定该手机或邮箱");
        }
        return address;
    }

    private SdkAccounts.Account byUname(String uname) {
        for (SdkAccounts.Account account : accounts.accounts.values()) {
            if (account.uname.equals(uname)) {
                return account;
            }
        }
        return null;
    }
}
