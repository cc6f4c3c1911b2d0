/*
 * The app's SDK configuration as MAppConfig read it from the ini.
 */
package com.dalterio.msdk.model.bean;

import lombok.Data;

@Data
public class AppBean {
    private String app_id;
    private String cch_id;
    private String md_id;
    private String sdk_version;
    private boolean debug;
    private String sdk_floatwindow_lacation;
    private String requestPermissions;
    private String autoRegisterVisitor;
}
