/*
 * getValue reads the channel string resource on every call, so App.getInstance() must be set
 * before it is called.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;

/**
 * The channel id sent with the policy request: the app's channel string.
 */
public final class ChannelIdConfig {
    private ChannelIdConfig() {
    }

    public static String getValue() {
        return App.getInstance().getString(R.string.channel);
    }
}
