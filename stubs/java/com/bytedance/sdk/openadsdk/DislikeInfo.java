// Stand-in for the ad SDK (not served): the reasons a user may give for closing an ad.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class DislikeInfo {
    /**
     * These reasons are fixed in this stub. The SDK takes them from the loaded ad.
     */
    private final List<FilterWord> filterWords = Arrays.asList(
            new FilterWord("1", "不感兴趣"), new FilterWord("2", "内容质量差"));
    private final PersonalizationPrompt personalizationPrompt = new PersonalizationPrompt();

    DislikeInfo() {
        filterWords.get(1).getOptions().addAll(Arrays.asList(
                new FilterWord("21", "内容低俗"), new FilterWord("22", "内容虚假")));
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return personalizationPrompt;
    }
}
