/*
 * Maps the view names the older screens use to the ids their layouts declare, so those screens
 * keep calling findViewById and comparing clicked view ids under their own names. Most fields
 * carry the R.id of the same name. A few point elsewhere, and in one case two names share one id.
 * The class holds nothing but these ints.
 */
package com.ralrator.calligraphy.practice;

/**
 * View ids under the names the older screens use. Most equal the R.id of the same name; where an
 * older screen shares a layout with a newer one, its name points at the view the layout has
 * (top_bar is topBar, tv_more is atv_hot_more, ...).
 */
public final class ViewIds {
    public static final int agree = R.id.agree;
    public static final int agreeLayout = R.id.agreeLayout;
    public static final int agreement_text = R.id.agreement_text;
    public static final int changePassword = R.id.changePassword;
    public static final int continueVip = R.id.continueVip;
    public static final int deleteAccount = R.id.deleteAccount;
    /**
     * empty_view_hot and empty_view_selected drop the view_ part: they resolve to the empty_hot
     * and empty_selected ids, so looking up the older name finds the view declared under the
     * shorter one.
     */
    public static final int empty_view_hot = R.id.empty_hot;
    public static final int empty_view_selected = R.id.empty_selected;
    public static final int et_account = R.id.et_account;
    public static final int et_password = R.id.et_password;
    public static final int et_password1 = R.id.et_password1;
    public static final int iv_app_logo = R.id.iv_app_logo;
    public static final int limitDayLayout = R.id.limitDayLayout;
    public static final int loginButton = R.id.loginButton;
    public static final int logout = R.id.logout;
    /**
     * The suffixes 1, 2 and 3 recur across name, price, originalPrice and vipLayout. priceDesc
     * exists only for 2 and 3, so code looping over all three slots can't look up a priceDesc1.
     */
    public static final int name1 = R.id.name1;
    public static final int name2 = R.id.name2;
    public static final int name3 = R.id.name3;
    public static final int nick = R.id.nick;
    public static final int openVip = R.id.openVip;
    public static final int originalPrice1 = R.id.originalPrice1;
    public static final int originalPrice2 = R.id.originalPrice2;
    public static final int originalPrice3 = R.id.originalPrice3;
    public static final int password1Op = R.id.password1Op;
    public static final int passwordOp = R.id.passwordOp;
    /**
     * photo_view resolves to pv_calligraphy_preview, so a screen asking for its photo view by the
     * older name gets the calligraphy preview view.
     */
    public static final int photo_view = R.id.pv_calligraphy_preview;
    public static final int price1 = R.id.price1;
    public static final int price2 = R.id.price2;
    public static final int price3 = R.id.price3;
    public static final int priceDesc2 = R.id.priceDesc2;
    public static final int priceDesc3 = R.id.priceDesc3;
    public static final int privacyPolicy = R.id.privacyPolicy;
    /**
     * privacyText and privacy_text are two separate ids, unlike topBar and top_bar below. Each
     * finds a different view, so the two names are not interchangeable.
     */
    public static final int privacyText = R.id.privacyText;
    public static final int privacy_text = R.id.privacy_text;
    public static final int pull_layout = R.id.pull_layout;
    public static final int recycler_ancient_poetry = R.id.recycler_ancient_poetry;
    public static final int recycler_chinese_characters = R.id.recycler_chinese_characters;
    public static final int recycler_english = R.id.recycler_english;
    public static final int recycler_hot = R.id.recycler_hot;
    public static final int recycler_pinyin = R.id.recycler_pinyin;
    public static final int recycler_selected = R.id.recycler_selected;
    public static final int registerBtn = R.id.registerBtn;
    public static final int tipLayout = R.id.tipLayout;
    public static final int topBar = R.id.topBar;
    /**
     * top_bar carries the same id as topBar, so findViewById with either name returns one view,
     * and a click-id check against either name matches it.
     */
    public static final int top_bar = R.id.topBar;
    public static final int tv_app_version = R.id.tv_app_version;
    public static final int tv_appreciation = R.id.tv_appreciation;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_customer_service = R.id.tv_customer_service;
    public static final int tv_more = R.id.atv_hot_more;
    public static final int tv_remark = R.id.tv_remark;
    public static final int tv_service_des = R.id.tv_service_des;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_translation = R.id.tv_translation;
    public static final int tv_writer = R.id.tv_writer;
    public static final int userAgreement = R.id.userAgreement;
    public static final int username = R.id.username;
    public static final int vipAvailableDays = R.id.vipAvailableDays;
    public static final int vipLayout1 = R.id.vipLayout1;
    public static final int vipLayout2 = R.id.vipLayout2;
    public static final int vipLayout3 = R.id.vipLayout3;
    public static final int vipState = R.id.vipState;
    public static final int vipType = R.id.vipType;
    public static final int wechatLoginBtn = R.id.wechatLoginBtn;

    private ViewIds() {
    }
}
