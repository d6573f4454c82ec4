// Stand-in for the ad SDK (not served): the reasons a user may give for closing an ad.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = Arrays.asList(
            new FilterWord("1", "不感兴趣"), new FilterWord("2", "内容质量差"));
    private final PersonalizationPrompt personalizationPrompt = new PersonalizationPrompt();

    DislikeInfo() {
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return personalizationPrompt;
    }
}
