// Stand-in for the ad SDK (not served): the personalised-ads notice offered beside the dislike reasons.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    PersonalizationPrompt() {
    }

    public String getName() {
        return "个性化推荐";
    }
}
