/*
 * An empty marker event, posted on EventBus when an access check lets the user proceed.
 */
package com.ralrator.calligraphy.practice.ad;

public class AdCloseEvent {
}
