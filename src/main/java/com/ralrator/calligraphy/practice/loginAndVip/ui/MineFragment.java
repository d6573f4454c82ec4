/*
 * Builds the tab once in onFirstVisible: click handlers, a row list whose items are drawable ids,
 * EventBus registration, then a first refresh. refresh rewrites the name, the VIP text and the
 * unread badge from UserSession, and runs again on every UserEvent. Actions that need an account
 * send a logged-out user to LoginIndexActivity instead, passing true only from the VIP entry.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.activity.AboutUsActivity;
import com.ralrator.calligraphy.practice.activity.FeedbackActivity;
import com.ralrator.calligraphy.practice.activity.PrivacyActivity;
import com.ralrator.calligraphy.practice.ad.AdSdkHelper;
import com.ralrator.calligraphy.practice.adapter.LoginMineAdapter;
import com.ralrator.calligraphy.practice.base.BaseFragment;
import com.ralrator.calligraphy.practice.entity.event.UserEvent;
import com.ralrator.calligraphy.practice.im.KfChatManager;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * The 我的 tab: login and VIP state, the VIP entry, and rows for customer service (with the unread
 * badge), the personalised-ads setting, about us, privacy policy, user agreement and feedback.
 */
public class MineFragment extends BaseFragment {
    /**
     * Null until onFirstVisible. refresh returns early while it is null, so a UserEvent that
     * arrives before setup changes nothing.
     */
    private LoginMineAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onFirstVisible() {
        View root = requireView();
        ((QMUITopBarLayout) root.findViewById(R.id.topBar)).setTitle("我的");
        root.findViewById(R.id.mineUserLayout).setOnClickListener(v -> onUserClick());
        root.findViewById(R.id.mineVipLayout).setOnClickListener(v -> onVipClick());
        // The drawable ids are both the rows and the keys onRowClick compares, so list order sets
        // only row order. A new row needs its id here and a matching branch in onRowClick.
        adapter = new LoginMineAdapter(Arrays.asList(R.drawable.ic_message, R.drawable.ic_personal_ads,
                R.drawable.ic_about_us, R.drawable.ic_privacy_policy, R.drawable.ic_user_agreement, R.drawable.ic_feedback));
        adapter.setOnItemClickListener((a, view, position) -> onRowClick(adapter.getItem(position)));
        RecyclerView list = root.findViewById(R.id.mineList);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        registerEventBus();
        refresh();
    }

    /**
     * Delivered on the main thread, whatever thread posted, because refresh touches views.
     * UserSession posts from its caller's thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        refresh();
    }

    private void refresh() {
        View root = getView();
        if (root == null || adapter == null) {
            return;
        }
        UserSession session = UserSession.getInstance();
        TextView name = root.findViewById(R.id.mineUserName);
        TextView vipState = root.findViewById(R.id.mineVipState);
        if (session.isLoggedIn()) {
            User user = session.getUser();
            // Login type "1" shows the username; any other type, null included, shows the
            // nickname.
            name.setText("1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName());
            vipState.setText(session.isVip() ? "已开通会员" : "未开通会员");
            // The unread count arrives through a callback, so the badge is set inside
            // runOnUiThread.
            KfChatManager.getInstance().getUnreadCount(count ->
                    requireActivity().runOnUiThread(() -> adapter.setMessageCount(count)));
        } else {
            name.setText("点击登录");
            vipState.setText("未开通会员");
            // When logged out, the badge is cleared to 0.
            adapter.setMessageCount(0);
        }
    }

    private void onUserClick() {
        if (UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(requireContext(), UserActivity.class));
        } else {
            LoginIndexActivity.start(requireContext(), false);
        }
    }

    private void onVipClick() {
        if (UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(requireContext(), VipActivity.class));
        } else {
            LoginIndexActivity.start(requireContext(), true);
        }
    }

    private void onRowClick(int icon) {
        if (icon == R.drawable.ic_message) {
            // Only the customer-service row needs an account; the other rows open whatever the
            // login state.
            if (UserSession.getInstance().isLoggedIn()) {
                KfChatManager.getInstance().startChat();
            } else {
                LoginIndexActivity.start(requireContext(), false);
            }
        } else if (icon == R.drawable.ic_personal_ads) {
            showPersonalAdsDialog();
        } else if (icon == R.drawable.ic_about_us) {
            startActivity(new Intent(requireContext(), AboutUsActivity.class));
        } else if (icon == R.drawable.ic_privacy_policy) {
            // PrivacyActivity gets 0 from the privacy-policy row and 1 from the user-agreement
            // row.
            PrivacyActivity.start(requireContext(), 0);
        } else if (icon == R.drawable.ic_user_agreement) {
            PrivacyActivity.start(requireContext(), 1);
        } else if (icon == R.drawable.ic_feedback) {
            startActivity(new Intent(requireContext(), FeedbackActivity.class));
        }
    }

    private void showPersonalAdsDialog() {
        // The builder is kept in a local so the confirm action can read the checkbox state at the
        // moment of pressing.
        QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(requireContext());
        builder.setTitle("个性化推荐")
                .setMessage("开启个性化广告推荐")
                .setChecked(AdSdkHelper.isPersonalAdsEnabled())
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // The setting is saved only on confirm; cancel, or leaving the dialog any
                    // other way, keeps it as it was.
                    AdSdkHelper.setPersonalAdsEnabled(builder.isChecked());
                    dialog.dismiss();
                    // The toast reports the value just saved, read again from the builder.
                    Toast.makeText(requireContext(), builder.isChecked() ? "个性化推荐已开启" : "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                })
                .show();
    }
}
