/*
 * One login account as the SDK keeps it on the device: the server's user name (uname), the name
 * the player logs in with (vname), the password and whether it is a visitor account.
 */
package com.dalterio.module.login.model;

import lombok.Data;

@Data
public class AccountInfo {
    private String uname;
    private String vname;
    private String pwd;
    private boolean visitor;
}
