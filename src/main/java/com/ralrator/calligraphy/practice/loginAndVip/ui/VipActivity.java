/*
 * Shows three VIP tiers (lifetime, yearly, monthly) with prices loaded from the server, lets the
 * user pick one and pays for it through WeChat, then records the VIP status on the server.
 * initData selects the lifetime tier and starts loadVipPrices, which fills vipList and the price
 * views or offers a retry dialog. The pay button turns the chosen tier's price into fen for
 * startWechatPay. Its PayCallback triggers updateVipOnServer, whose two callbacks share retryCount
 * through the static accessors and end in onVipOpened. The Chinese tier name in curVipType links
 * the selection, the price lookup and the payment description.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.ad.AdConfig;
import com.ralrator.calligraphy.practice.activity.PrivacyActivity;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.util.VipTypeConverter;
import com.ralrator.calligraphy.practice.utils.PriceCalculator;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.ralrator.calligraphy.practice.loginAndVip.model.VipConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.VipGoodsModel;
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.WechatModel;
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.WechatPayTools;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * <pre>
 *     desc   : 会员支付页面
 * </pre>
 */
public final class VipActivity extends BaseActivity {

    // 会员档位列表
    private final ArrayList<VipGoodsModel> vipList = new ArrayList<>();
    // 当前选择的会员档位类别,有：永久会员、年度会员、月度会员
    private String curVipType;
    // 向服务器更新会员信息的剩余重试次数
    private int retryCount = 3;

    /**
     * 生成订单号：时间戳_随机数_渠道
     *
     * @return 订单号
     */
    private String createOrderNo() {
        // Math.random() lies in [0, 1), so the factor lies in [1, 10) and the cast gives 1000 to
        // 9999; for example 0.5 gives (1 + 4.5) * 1000 = 5500.
        int randomInt = (int) ((1 + Math.random() * (9)) * 1000);
        // The same order number is sent to WeChat, resent with every update request and stored on
        // a locally marked user.
        return System.currentTimeMillis() + "_" + randomInt + "_" + getString(R.string.channel);
    }

    /**
     * 获取包名
     */
    private String getAppPackageName() {
        try {
            // Looks up the package info for the app's own package name and returns its
            // packageName; on any exception the trace is printed and null is returned, and that
            // null goes into WechatModel.
            return App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回当前选择的档位的价格
     *
     * @return 当前档位价格
     */
    private String getCurrentVipPrice() {
        // Linear scan that matches curVipType against each product name; the first match wins, and
        // null comes back when the list is empty or no name matches, which viewClick reports as a
        // load failure.
        for (int i = 0, len = vipList.size(); i < len; i++) {
            VipGoodsModel vipGoodsModel = vipList.get(i);
            if (curVipType.equals(vipGoodsModel.getProductName())) {
                return vipGoodsModel.getProductPrice();
            }
        }
        return null;
    }

    /**
     * 异步加载各个会员档位的价格信息
     */
    private void loadVipPrices() {
        // The dialog is dismissed on the error path and after a success code has been handled.
        showProgressDialog("请稍后...");
        RxHttpFormParam param = RxHttp.postForm("api/queryVipPriceByKey");
        param.add("key", "YOUR_WECHAT_APP_ID");
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so vipList and the views are changed on the UI thread.
        param.asClass(VipConfigModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<VipConfigModel>() {
            @Override
            public void accept(VipConfigModel apiModel) {
                if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    Collection<VipGoodsModel> plans = apiModel.getObj();
                    if (!plans.isEmpty()) {
                        vipList.addAll(plans);
                        // Exactly three entries are expected, one per tier; any other count shows
                        // the failure dialog instead of partial prices.
                        if (vipList.size() == 3) {
                            // 一共有3档，并且都加载到数据
                            updatePriceViews();
                        } else {
                            showLoadFailedDialog();
                        }
                    } else {
                        // 没有数据可显示
                        showLoadFailedDialog();
                    }
                    dismissProgressDialog();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Any request error takes the same exit as missing data: hide the spinner and
                // offer Exit or Retry.
                dismissProgressDialog();
                showLoadFailedDialog();
            }
        });
    }

    /**
     * 向服务器更新当前用户的vip信息。付款完成之后调用。
     */
    private void updateVipOnServer(String orderNo) {
        // Called once after the payment succeeds and again for every retry; each call builds a
        // fresh request from the current session user, the converted tier and the unchanged order
        // number.
        RxHttpFormParam param = RxHttp.postForm("api/updateVip");
        param.add("appid", "YOUR_APP_ID");
        param.add("username", UserSession.getInstance().getCurUser().getUsername());
        param.add("psw", UserSession.getInstance().getCurUser().getPassword());
        param.add("vipType", VipTypeConverter.convert(curVipType));
        param.add("orderNo", orderNo);
        // The success consumer also receives non-success codes, so both consumers hold the retry
        // logic and both get the order number to resend.
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new UpdateVipCallback(this, orderNo), new UpdateVipErrorCallback(this, orderNo));
    }

    /**
     * 显示加载失败对话框，并提供退出和重试功能
     */
    private void showLoadFailedDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("会员数据加载失败");
        // The dialog cannot be cancelled, so the user must either leave the page or reload the
        // prices.
        builder.setCancelable(false);
        builder.addAction("退出", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                finish();
            }
        });
        builder.addAction(0, "重试", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Retry reruns loadVipPrices, which shows its own progress dialog and opens this
                // dialog again if it fails.
                loadVipPrices();
            }
        });
        builder.create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBackgroundAlpha(0);
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to the lifetime tier so a purchase has a selection before any tap;
        // updatePriceViews reads this value to label the pay button.
        curVipType = "永久会员";
        findViewCached(ViewIds.vipLayout1).setSelected(true);
        TextView originalPrice1 = (TextView) findViewCached(ViewIds.originalPrice1);
        // OR-ing in the strike-through flag keeps the existing paint flags while crossing out the
        // original price.
        originalPrice1.setPaintFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView originalPrice2 = (TextView) findViewCached(ViewIds.originalPrice2);
        originalPrice2.setPaintFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView originalPrice3 = (TextView) findViewCached(ViewIds.originalPrice3);
        originalPrice3.setPaintFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        loadVipPrices();
    }

    /**
     * Created on the first lookup and keyed by view ID.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * 查找视图并缓存，避免重复调用 findViewById
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A null lookup result is stored too, but get returns null for it again, so a missing ID
        // is searched on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    public final void viewClick(View view) {
        // The tapped control is found by comparing references with the cached views; each tier
        // branch sets curVipType, labels the pay button with that tier's displayed price, and
        // switches the selected states and backgrounds.
        if (view == findViewCached(ViewIds.vipLayout1)) {
            curVipType = "永久会员";
            TextView openVip = (TextView) findViewCached(ViewIds.openVip);
            openVip.setText(((TextView) findViewCached(ViewIds.price1)).getText() + "  开通VIP");
            findViewCached(ViewIds.vipLayout1).setSelected(true);
            findViewCached(ViewIds.vipLayout2).setSelected(false);
            findViewCached(ViewIds.vipLayout3).setSelected(false);
            // The first tier uses its own checked and unselected images (check1 and normal1),
            // while the other two share check and normal.
            findViewCached(ViewIds.vipLayout1).setBackgroundResource(R.mipmap.login_vip_price_check1);
            findViewCached(ViewIds.vipLayout2).setBackgroundResource(R.mipmap.login_vip_price_normal);
            findViewCached(ViewIds.vipLayout3).setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view == findViewCached(ViewIds.vipLayout2)) {
            curVipType = "年度会员";
            TextView openVip = (TextView) findViewCached(ViewIds.openVip);
            openVip.setText(((TextView) findViewCached(ViewIds.price2)).getText() + "  开通VIP");

            findViewCached(ViewIds.vipLayout1).setSelected(false);
            findViewCached(ViewIds.vipLayout2).setSelected(true);
            findViewCached(ViewIds.vipLayout3).setSelected(false);
            findViewCached(ViewIds.vipLayout1).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            findViewCached(ViewIds.vipLayout2).setBackgroundResource(R.mipmap.login_vip_price_check);
            findViewCached(ViewIds.vipLayout3).setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view == findViewCached(ViewIds.vipLayout3)) {
            curVipType = "月度会员";
            TextView openVip = (TextView) findViewCached(ViewIds.openVip);
            openVip.setText(((TextView) findViewCached(ViewIds.price3)).getText() + "  开通VIP");

            findViewCached(ViewIds.vipLayout1).setSelected(false);
            findViewCached(ViewIds.vipLayout2).setSelected(false);
            findViewCached(ViewIds.vipLayout3).setSelected(true);
            findViewCached(ViewIds.vipLayout1).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            findViewCached(ViewIds.vipLayout2).setBackgroundResource(R.mipmap.login_vip_price_normal);
            findViewCached(ViewIds.vipLayout3).setBackgroundResource(R.mipmap.login_vip_price_check);
        } else if (view == findViewCached(ViewIds.openVip)) {
            // An existing VIP is stopped before any order number is created or any payment starts.
            if (UserSession.getInstance().isVip()) {
                showErrorTip(findViewCached(ViewIds.topBar), "您已经是会员了");
                return;
            }
            String vipPrice = getCurrentVipPrice();
            // A missing or empty price means the tiers did not load or none of them is named
            // curVipType.
            if (vipPrice == null || vipPrice.length() == 0) {
                showSuccessTip(findViewCached(ViewIds.topBar), "会员数据加载失败");
                return;
            }
            // The price string is in yuan; multiplying by 100 gives fen, and Math.round absorbs
            // binary fraction error, so "19.9" becomes 1990.
            startWechatPay((int) Math.round(Double.parseDouble(vipPrice) * 100));
        } else if (view == findViewCached(ViewIds.privacyText)) {
            PrivacyActivity.Companion.start(this, 2);
        }
    }


    // ***** 微信支付相关 **********************************************************

    /**
     * 启动微信支付
     *
     * @param fee 价格，单位是“分”
     */
    private void startWechatPay(int fee) {
        String orderNo = createOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        WechatModel wechatModel = null;
        // The chosen tier's displayed name plus the app name forms the payment description; a
        // curVipType outside the three cases leaves the model null and closes the page.
        switch (curVipType) {
            case "永久会员":
                wechatModel = new WechatModel(orderNo, String.valueOf(fee), ((TextView) findViewCached(ViewIds.name1)).getText() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
                break;
            case "年度会员":
                wechatModel = new WechatModel(orderNo, String.valueOf(fee), ((TextView) findViewCached(ViewIds.name2)).getText() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
                break;
            case "月度会员":
                wechatModel = new WechatModel(orderNo, String.valueOf(fee), ((TextView) findViewCached(ViewIds.name3)).getText() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
                break;
        }
        if (wechatModel == null) {
            finish();
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("正在支付，请稍后...");
        // Each new payment restores the full budget of three update retries shared by both update
        // callbacks.
        retryCount = 3;
        // PayCallback keeps the same order number so that the later server update refers to this
        // payment.
        WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_MCH_ID", "YOUR_WECHAT_API_KEY", wechatModel, new PayCallback(this, orderNo));
    }

    /**
     * 当前选择的会员档位类别，供回调类使用
     */
    public static String getCurVipType(VipActivity vipActivity) {
        // Static wrappers let the callback classes in this package read and change private state
        // and run private methods of a given activity.
        return vipActivity.curVipType;
    }

    /**
     * 剩余重试次数，供回调类使用
     */
    public static int getRetryCount(VipActivity vipActivity) {
        return vipActivity.retryCount;
    }

    /**
     * The update callbacks lower the count through this before each delayed retry.
     */
    public static void setRetryCount(VipActivity vipActivity, int count) {
        vipActivity.retryCount = count;
    }

    /**
     * 显示支付回调提示
     */
    public static void showTipOnView(VipActivity activity, View view, String text) {
        activity.showSuccessTip(view, text);
    }

    /**
     * 发起向服务器更新会员的任务
     */
    public static void retryUpdateVip(VipActivity vipActivity, String orderNo) {
        vipActivity.updateVipOnServer(orderNo);
    }

    /**
     * 隐藏菊花
     */
    public static void hideLoading(VipActivity vipActivity) {
        vipActivity.dismissProgressDialog();
    }

    public static void finishVipOpen(VipActivity vipActivity, User user) {
        // Both update callbacks end here, passing either the server's user or the locally marked
        // one.
        vipActivity.onVipOpened(user);
    }

    /**
     * 刷新各个会员档位的价格
     */
    public static void refreshPriceViews(VipActivity vipActivity) {
        vipActivity.updatePriceViews();
    }

    /**
     * 更新各个会员档位的UI信息，包含：名称、价格、原价、每天价格。
     */
    @SuppressLint("SetTextI18n")
    private void updatePriceViews() {
        // Entries with a null name are skipped, and names outside the three tiers fall through the
        // switch, so each tier's views show the last matching entry.
        for (int i = 0, len = vipList.size(); i < len; i++) {
            VipGoodsModel vipGoodsModel = vipList.get(i);
            String productName = vipGoodsModel.getProductName();
            if (productName == null) {
                continue;
            }
            switch (productName) {
                case "永久会员":
                    ((TextView) findViewCached(ViewIds.name1)).setText(vipGoodsModel.getProductName());
                    ((TextView) findViewCached(ViewIds.price1)).setText("¥" + vipGoodsModel.getProductPrice());
                    ((TextView) findViewCached(ViewIds.originalPrice1)).setText("¥" + vipGoodsModel.getProductOriginalPrice());
                    break;
                // Only the yearly and monthly tiers get a per-day text, from
                // PriceCalculator.perDay with day counts 365 and 30; the lifetime tier has none.
                case "年度会员":
                    ((TextView) findViewCached(ViewIds.name2)).setText(vipGoodsModel.getProductName());
                    ((TextView) findViewCached(ViewIds.price2)).setText("¥" + vipGoodsModel.getProductPrice());
                    ((TextView) findViewCached(ViewIds.originalPrice2)).setText("¥" + vipGoodsModel.getProductOriginalPrice());

                    ((TextView) findViewCached(ViewIds.priceDesc2)).setText(PriceCalculator.perDay(Double.parseDouble(vipGoodsModel.getProductPrice()), 365.0, 2) + "/天");
                    break;
                case "月度会员":
                    ((TextView) findViewCached(ViewIds.name3)).setText(vipGoodsModel.getProductName());
                    ((TextView) findViewCached(ViewIds.price3)).setText("¥" + vipGoodsModel.getProductPrice());
                    ((TextView) findViewCached(ViewIds.originalPrice3)).setText("¥" + vipGoodsModel.getProductOriginalPrice());
                    ((TextView) findViewCached(ViewIds.priceDesc3)).setText(PriceCalculator.perDay(Double.parseDouble(vipGoodsModel.getProductPrice()), 30.0, 2) + "/天");
                    break;
            }
        }
        // Runs after the loop so that the pay button label reads the price text just written for
        // the selected tier.
        switch (curVipType) {
            case "永久会员":
                ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price1)).getText() + "  开通VIP");
                break;
            case "年度会员":
                ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price2)).getText() + "  开通VIP");
                break;
            case "月度会员":
                ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price3)).getText() + "  开通VIP");
                break;
        }
    }

    private void onVipOpened(User user) {
        Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        // 更新本地用户信息
        UserSession.getInstance().setCurUser(user);
        // Ads are switched off through the static AdConfig flag right after the session user is
        // replaced.
        AdConfig.adEnabled = false;
        // RESULT_OK is returned on both endings, the confirmed update and the case where the
        // retries ran out.
        setResult(RESULT_OK);
        finish();
    }

}
