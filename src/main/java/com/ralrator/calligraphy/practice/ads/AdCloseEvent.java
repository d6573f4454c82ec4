/*
 * Empty marker event posted on EventBus when an ad or VIP flow ends.
 */
package com.ralrator.calligraphy.practice.ads;

public class AdCloseEvent {
}
