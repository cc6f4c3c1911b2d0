/*
 * Holds string constants that name tracked screens, buttons and outcomes; it has no methods and no
 * state. Most values are the field name in lower case. Every field is a static final String set
 * from a literal, so it is a compile-time constant that Java copies into each class that reads it,
 * and changing a value means those classes must be recompiled too. No two fields here share a
 * value, and a new field needs a value not already used, or the two could not be told apart.
 */
package com.dalterio.module.tracking;

/**
 * Declares only static constants, so reading them needs no instance.
 */
public class TrackingEvents {
    /**
     * Login buttons come as a base click name plus _done and _reg_done variants, e.g.
     * login_button_qq, login_button_qq_done and login_button_qq_reg_done. The same _done and
     * _reg_done pair recurs for localnumber and textlogin further down.
     */
    public static final String LOGIN_BUTTON_QQ = "login_button_qq";

    public static final String LOGIN_BUTTON_WEIXIN = "login_button_weixin";

    /**
     * The base name login_button_oneclick for this pair is declared at the end of the class, with
     * the other default login names.
     */
    public static final String LOGIN_BUTTON_ONECLICK_DONE = "login_button_oneclick_done";

    public static final String LOGIN_BUTTON_ONECLICK_REG_DONE = "login_button_oneclick_reg_done";

    public static final String LOGIN_BUTTON_QQ_DONE = "login_button_qq_done";

    public static final String LOGIN_BUTTON_QQ_REG_DONE = "login_button_qq_reg_done";

    public static final String LOGIN_BUTTON_WEIXIN_DONE = "login_button_weixin_done";

    public static final String LOGIN_BUTTON_WEIXIN_REG_DONE = "login_button_weixin_reg_done";

    /**
     * From here most groups follow one naming shape: a name ending in _index, then _button_ names,
     * sometimes with a _done name, e.g. ball_phone_index, ball_phone_button_yes and
     * ball_phone_button_no.
     */
    public static final String BALL_PHONE_INDEX = "ball_phone_index";

    public static final String BALL_PHONE_BUTTON_YES = "ball_phone_button_yes";

    public static final String BALL_PHONE_BUTTON_NO = "ball_phone_button_no";

    public static final String BALL_VISITOR_INDEX = "ball_visitor_index";

    public static final String BALL_VISITOR_BUTTON_YES = "ball_visitor_button_yes";

    public static final String BALL_VISITOR_BUTTON_NO = "ball_visitor_button_no";

    /**
     * change_button_submit_done is formed by appending _done to the submit name, as with reg_phone
     * and forget_change.
     */
    public static final String CHANGE_INDEX = "change_index";

    public static final String CHANGE_BUTTON_OTHER = "change_button_other";

    public static final String CHANGE_BUTTON_SUBMIT = "change_button_submit";

    public static final String CHANGE_BUTTON_SUBMIT_DONE = "change_button_submit_done";

    public static final String REG_PHONE_INDEX = "reg_phone_index";

    public static final String REG_PHONE_BUTTON_MSN = "reg_phone_button_msn";

    public static final String REG_PHONE_BUTTON_SUBMIT = "reg_phone_button_submit";

    /**
     * reg_phone_button_account and reg_account_button_phone further down are separate values;
     * neither stands in for the other.
     */
    public static final String REG_PHONE_BUTTON_ACCOUNT = "reg_phone_button_account";

    public static final String REG_PHONE_BUTTON_SUBMIT_DONE = "reg_phone_button_submit_done";

    public static final String REG_ACCOUNT_INDEX = "reg_account_index";

    public static final String REG_ACCOUNT_BUTTON_SUBMIT = "reg_account_button_submit";

    public static final String REG_ACCOUNT_BUTTON_PHONE = "reg_account_button_phone";

    /**
     * A bare single-word value with no prefix, like ENTER further down. New names must not reuse
     * "create" or "enter".
     */
    public static final String CREATE = "create";

    /**
     * The trailing 1 is part of these values, which keeps them distinct from quit_game_button_quit
     * and quit_game_button_continue below.
     */
    public static final String QUIT_BUTTON_VIP = "quit_button_vip";

    public static final String QUIT_BUTTON_QUIT1 = "quit_button_quit1";

    public static final String QUIT_BUTTON_CONTINUE1 = "quit_button_continue1";

    public static final String QUIT_GAME_INDEX = "quit_game_index";

    /**
     * The digits 1 to 3 are part of each value; there is no quit_game_button0.
     */
    public static final String QUIT_GAME_BUTTON1 = "quit_game_button1";

    public static final String QUIT_GAME_BUTTON2 = "quit_game_button2";

    public static final String QUIT_GAME_BUTTON3 = "quit_game_button3";

    public static final String QUIT_GAME_BUTTON_QUIT = "quit_game_button_quit";

    public static final String QUIT_GAME_BUTTON_CONTINUE = "quit_game_button_continue";

    /**
     * noball_ names form their own group, separate from the ball_ names that follow.
     */
    public static final String NOBALL_INDEX = "noball_index";

    public static final String NOBALL_BUTTON_CLOSE = "noball_button_close";

    public static final String NOBALL_BUTTON_SET = "noball_button_set";

    public static final String BALL_INDEX = "ball_index";

    public static final String BALL_BUTTON = "ball_button";

    public static final String BALL_HIDE_INDEX = "ball_hide_index";

    public static final String BALL_HIDE_BUTTON_YES = "ball_hide_button_yes";

    public static final String BALL_HIDE_BUTTON_NO = "ball_hide_button_no";

    /**
     * ball_real_done has no _button_ part, unlike the three ball_real_button_ names before it.
     */
    public static final String BALL_REAL_INDEX = "ball_real_index";

    public static final String BALL_REAL_BUTTON_SUBMIT = "ball_real_button_submit";

    public static final String BALL_REAL_BUTTON_CLOSE = "ball_real_button_close";

    public static final String BALL_REAL_BUTTON_LOGOUT = "ball_real_button_logout";

    public static final String BALL_REAL_DONE = "ball_real_done";

    public static final String ACCOUNT_INDEX = "account_index";

    public static final String ACCOUNT_BUTTON_BANG = "account_button_bang";

    public static final String ACCOUNT_BUTTON_MARK = "account_button_mark";

    public static final String ACCOUNT_BUTTON_POINTS = "account_button_points";

    /**
     * Declared apart from the other reg_account names near the top. Declaration order carries no
     * meaning, since each field stands alone.
     */
    public static final String REG_ACCOUNT_BUTTON_SUBMIT_DONE = "reg_account_button_submit_done";

    /**
     * Mirrors the reg_account group with _default inserted after reg_account, so each of these
     * values differs from its reg_account counterpart.
     */
    public static final String REG_ACCOUNT_DEFAULT_INDEX = "reg_account_default_index";

    public static final String REG_ACCOUNT_DEFAULT_BUTTON_SUBMIT = "reg_account_default_button_submit";

    public static final String REG_ACCOUNT_DEFAULT_BUTTON_PHONE = "reg_account_default_button_phone";

    public static final String REG_ACCOUNT_DEFAULT_BUTTON_SUBMIT_DONE = "reg_account_default_button_submit_done";

    /**
     * The forget_ names form a sequence of _index groups: account, type, phone, mail and change,
     * each with its own buttons.
     */
    public static final String FORGET_ACCOUNT_INDEX = "forget_account_index";

    public static final String FORGET_ACCOUNT_BUTTON_CONFIRM = "forget_account_button_confirm";

    public static final String FORGET_TYPE_INDEX = "forget_type_index";

    public static final String FORGET_TYPE_BUTTON_PHONE = "forget_type_button_phone";

    public static final String FORGET_TYPE_BUTTON_MAIL = "forget_type_button_mail";

    public static final String FORGET_PHONE_INDEX = "forget_phone_index";

    public static final String FORGET_PHONE_BUTTON_MSN = "forget_phone_button_msn";

    public static final String FORGET_PHONE_BUTTON_SUBMIT = "forget_phone_button_submit";

    public static final String FORGET_MAIL_INDEX = "forget_mail_index";

    public static final String FORGET_MAIL_BUTTON_MSN = "forget_mail_button_msn";

    public static final String FORGET_MAIL_BUTTON_SUBMIT = "forget_mail_button_submit";

    public static final String FORGET_CHANGE_INDEX = "forget_change_index";

    public static final String FORGET_CHANGE_BUTTON_SUBMIT = "forget_change_button_submit";

    public static final String FORGET_CHANGE_BUTTON_SUBMIT_DONE = "forget_change_button_submit_done";

    /**
     * forget_sorry_index has no button or _done names of its own.
     */
    public static final String FORGET_SORRY_INDEX = "forget_sorry_index";

    public static final String AUTOLOGIN_INDEX = "autologin_index";

    public static final String AUTOLOGIN_BUTTON = "autologin_button";

    /**
     * quit_img_index heads the quit_button_ names that follow; these are distinct from the
     * quit_button_ names declared earlier.
     */
    public static final String QUIT_IMG_INDEX = "quit_img_index";

    public static final String QUIT_BUTTON_IMG = "quit_button_img";

    public static final String QUIT_BUTTON_GIFT = "quit_button_gift";

    public static final String QUIT_BUTTON_BBS = "quit_button_bbs";

    public static final String ENTER = "enter";

    /**
     * account_safe_button_ names continue the account_safe group, whose index and phone-button
     * names are declared further down.
     */
    public static final String ACCOUNT_SAFE_BUTTON_MAIL = "account_safe_button_mail";

    public static final String ACCOUNT_SAFE_BUTTON_REAL = "account_safe_button_real";

    public static final String ACCOUNT_SAFE_OPENLOGIN_INDEX = "account_safe_openlogin_index";

    public static final String ACCOUNT_SAFE_OPENLOGIN_WEIXIN_DONE = "account_safe_openlogin_weixin_done";

    public static final String ACCOUNT_SAFE_OPENLOGIN_QQ_DONE = "account_safe_openlogin_qq_done";

    /**
     * These two values keep the camel-case removeDone, unlike every other value here, which is all
     * lower case. A string match against them must use exactly that case.
     */
    public static final String ACCOUNT_SAFE_OPENLOGIN_REMOVEDONE_WEIXIN_INDEX = "account_safe_openlogin_removeDone_weixin_index";

    public static final String ACCOUNT_SAFE_OPENLOGIN_REMOVEDONE_QQ_INDEX = "account_safe_openlogin_removeDone_qq_index";

    public static final String ACCOUNT_SAFE_EMAIL_DONE_INDEX = "account_safe_email_done_index";

    public static final String ACCOUNT_SAFE_PHONE_DONE_INDEX = "account_safe_phone_done_index";

    /**
     * account_real_ names follow the _index, _button and _done shape without any further suffix.
     */
    public static final String ACCOUNT_REAL_INDEX = "account_real_index";

    public static final String ACCOUNT_REAL_BUTTON = "account_real_button";

    public static final String ACCOUNT_REAL_DONE = "account_real_done";

    /**
     * The account_bang_ names end in _index, while the matching account_phone_ and account_reg_
     * names use _button_ or _done.
     */
    public static final String ACCOUNT_BANG_PHONE_INDEX = "account_bang_phone_index";

    public static final String ACCOUNT_PHONE_BUTTON_BANG = "account_phone_button_bang";

    public static final String ACCOUNT_PHONE_DONE = "account_phone_done";

    public static final String ACCOUNT_BANG_REG_INDEX = "account_bang_reg_index";

    public static final String ACCOUNT_REG_BUTTON_BANG = "account_reg_button_bang";

    public static final String ACCOUNT_REG_DONE = "account_reg_done";

    /**
     * The 2 in phone2 and reg2 is part of the value and separates these from
     * account_bang_phone_index and account_bang_reg_index.
     */
    public static final String ACCOUNT_BANG_PHONE2_INDEX = "account_bang_phone2_index";

    public static final String ACCOUNT_PHONE_BUTTON_REG = "account_phone_button_reg";

    public static final String ACCOUNT_BANG_OLDPHONE_INDEX = "account_bang_oldphone_index";

    public static final String ACCOUNT_BANG_NEWPHONE_INDEX = "account_bang_newphone_index";

    public static final String ACCOUNT_BANG_PHONE_DONE_INDEX = "account_bang_phone_done_index";

    public static final String ACCOUNT_BANG_REG2_INDEX = "account_bang_reg2_index";

    public static final String ACCOUNT_REG_BUTTON_PHONE = "account_reg_button_phone";

    public static final String ACCOUNT_BANG_OLDREG_INDEX = "account_bang_oldreg_index";

    /**
     * The account_button_ names here extend the earlier account_button_bang, mark and points
     * group.
     */
    public static final String ACCOUNT_BUTTON_VIP = "account_button_vip";

    public static final String ACCOUNT_BUTTON_PROFILE = "account_button_profile";

    public static final String ACCOUNT_BUTTON_PASSWORD = "account_button_password";

    public static final String ACCOUNT_BUTTON_SAFE = "account_button_safe";

    public static final String ACCOUNT_BUTTON_COI = "account_button_coi";

    /**
     * These _done names have no matching _index name.
     */
    public static final String ACCOUNT_SEX_DONE = "account_sex_done";

    public static final String ACCOUNT_BIRTHDAY_DONE = "account_birthday_done";

    public static final String ACCOUNT_HOME_DONE = "account_home_done";

    /**
     * Each account_profile_button_ name has a matching _index or _done name below it, e.g. avatar
     * and name.
     */
    public static final String ACCOUNT_PROFILE_INDEX = "account_profile_index";

    public static final String ACCOUNT_PROFILE_BUTTON_AVATAR = "account_profile_button_avatar";

    public static final String ACCOUNT_PROFILE_BUTTON_NAME = "account_profile_button_name";

    public static final String ACCOUNT_PROFILE_BUTTON_SEX = "account_profile_button_sex";

    public static final String ACCOUNT_PROFILE_BUTTON_BIRTHDAY = "account_profile_button_birthday";

    public static final String ACCOUNT_PROFILE_BUTTON_AREA = "account_profile_button_area";

    public static final String ACCOUNT_AVATAR_INDEX = "account_avatar_index";

    public static final String ACCOUNT_AVATAR_DONE = "account_avatar_done";

    public static final String ACCOUNT_NAME_INDEX = "account_name_index";

    public static final String ACCOUNT_NAME_BUTTON_SAVE = "account_name_button_save";

    public static final String ACCOUNT_NAME_DONE = "account_name_done";

    /**
     * The pw names are split across two indexes: account_pw_index with a next button, then
     * account_pw_change_index with a save button and account_pw_done.
     */
    public static final String ACCOUNT_PW_INDEX = "account_pw_index";

    public static final String ACCOUNT_PW_BUTTON_NEXT = "account_pw_button_next";

    public static final String ACCOUNT_PW_CHANGE_INDEX = "account_pw_change_index";

    public static final String ACCOUNT_PW_BUTTON_SAVE = "account_pw_button_save";

    public static final String ACCOUNT_PW_DONE = "account_pw_done";

    public static final String ACCOUNT_SAFE_INDEX = "account_safe_index";

    public static final String ACCOUNT_SAFE_BUTTON_PHONE = "account_safe_button_phone";

    /**
     * up_level follows neither the screen-first shape nor the action-first shape.
     */
    public static final String UP_LEVEL = "up_level";

    /**
     * The localnumber _done and _reg_done pair matches the qq and weixin pairs at the top.
     */
    public static final String LOGIN_BUTTON_LOCALNUMBER_DONE = "login_button_localnumber_done";

    public static final String LOGIN_BUTTON_LOCALNUMBER_REG_DONE = "login_button_localnumber_reg_done";

    /**
     * These use an action-first shape (click_, show_, success_, fail_) instead of the screen-first
     * shape above.
     */
    public static final String CLICK_ONECLICK = "click_oneclick";

    public static final String SUCCESS_TAKEANO = "success_takeano";

    public static final String FAIL_TAKEANO = "fail_takeano";

    public static final String CLICK_TEXTLOGIN = "click_textlogin";

    public static final String SHOW_TEXTLOGIN = "show_textlogin";

    public static final String CLICK_TEXTLOGIN_OBTAINSMSCODE = "click_textlogin_obtainsmscode";

    public static final String CLICK_TEXTLOGIN_LOGIN = "click_textlogin_login";

    /**
     * A textlogin _done and _reg_done pair in the same shape as the other login buttons.
     */
    public static final String LOGIN_BUTTON_TEXTLOGIN_DONE = "login_button_textlogin_done";

    public static final String LOGIN_BUTTON_TEXTLOGIN_REG_DONE = "login_button_textlogin_reg_done";

    public static final String CLICK_TEXTLOGIN_ACCOUNTREG = "click_textlogin_accountreg";

    public static final String ACCOUNT_BANG_NEWREG_INDEX = "account_bang_newreg_index";

    public static final String ACCOUNT_BANG_REG_DONE_INDEX = "account_bang_reg_done_index";

    /**
     * Short screen names that each end in _index and have no buttons.
     */
    public static final String CODE_INDEX = "code_index";

    public static final String BBS_INDEX = "bbs_index";

    public static final String KEFU_INDEX = "kefu_index";

    public static final String NEWS_INDEX = "news_index";

    public static final String MORE_INDEX = "more_index";

    public static final String MORE_SET_INDEX = "more_set_index";

    public static final String MORE_SET_LOGINOUT_BUTTON = "more_set_loginout_button";

    public static final String GUESS_INDEX = "guess_index";

    public static final String ID_INDEX = "id_index";

    public static final String SETTING_INDEX = "setting_index";

    /**
     * The zero-padded digits 01 and 02 are part of these values.
     */
    public static final String EXT_01_DISPLAY = "ext_01_display";

    public static final String EXT_02_DISPLAY = "ext_02_display";

    public static final String CLOSE_BUTTON_INDEX = "close_button_index";

    public static final String NETERROR_INDEX = "neterror_index";

    /**
     * share_index is followed by one _done name per share target.
     */
    public static final String SHARE_INDEX = "share_index";

    public static final String SHARE_WEIXIN_DONE = "share_weixin_done";

    public static final String SHARE_WEIXINPYQ_DONE = "share_weixinpyq_done";

    public static final String SHARE_WEIBO_DONE = "share_weibo_done";

    public static final String SHARE_QQ_DONE = "share_qq_done";

    public static final String SHARE_QZONE_DONE = "share_qzone_done";

    public static final String SHARE_URL_DONE = "share_url_done";

    /**
     * show_prefetch_pagenumber uses the action-first show_ shape.
     */
    public static final String SHOW_PREFETCH_PAGENUMBER = "show_prefetch_pagenumber";

    public static final String LOGIN_BUTTON_LOCALNUMBER_ONECLICK = "login_button_localnumber_oneclick";

    public static final String CLICK_SELECTANOTHER_LOGINMETHOD = "click_selectanother_loginmethod";

    /*==============================  other ==========================================*/

    /**
     * 更新
     */
    public static final String UPDATE = "update";

    /**
     * 初始化
     */
    public static final String INIT = "init";

    /**
     * 初始化成功
     */
    public static final String INIT_SUCCESS = "init_success";

    /**
     * 登陆
     */
    public static final String LOGIN = "login";

    /**
     * 登陆成功
     */
    public static final String LOGIN_SUCCESS = "login_success";

    /**
     * 充值
     */
    public static final String PAY = "pay";

    /**
     * 登出
     */
    public static final String LOGOUT = "logout";

    /*================================ show  ======================================*/
    public static final String LOGIN_SHOW_HOME = "login_show_home";
    /**
     * Shares the login_show prefix with login_show_home; each of the three is a separate value.
     */
    public static final String LOGIN_SHOW_SWITCH = "login_show_switch";
    public static final String LOGIN_SHOW = "login_show";

    /**
     * reg_show_phone and reg_show_name are distinct from the reg_phone_ and reg_account_ names
     * above.
     */
    public static final String REG_SHOW_PHONE = "reg_show_phone";
    public static final String REG_SHOW_NAME = "reg_show_name";

    /*==================================== error =========================================*/

    public static final String ERROR_INIT = "error_init";
    public static final String ERROR_LOGIN = "error_login";
    /**
     * error_switch and error_pay use the error_ prefix followed by a single word.
     */
    public static final String ERROR_SWITCH = "error_switch";
    public static final String ERROR_PAY = "error_pay";

    /*================================== default =============================================*/

    public static final String LOGIN_INDEX = "login_index";
    /**
     * These default login names supply the base click names for the login _done pairs declared
     * near the top.
     */
    public static final String LOGIN_BUTTON_SUBMIT = "login_button_submit";
    public static final String LOGIN_BUTTON_ONECLICK = "login_button_oneclick";
    public static final String LOGIN_BUTTON_FORGET = "login_button_forget";
    public static final String LOGIN_BUTTON_REG = "login_button_reg";
    public static final String LOGIN_BUTTON_NEWS = "login_button_news";
    /**
     * login_button_submit_done is the _done form of login_button_submit.
     */
    public static final String LOGIN_BUTTON_SUBMIT_DONE = "login_button_submit_done";




}
