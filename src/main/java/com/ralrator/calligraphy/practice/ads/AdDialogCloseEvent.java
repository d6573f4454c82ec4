/*
 * Empty marker event that AdManager posts when an interstitial request is skipped or ads are off.
 */
package com.ralrator.calligraphy.practice.ads;

public class AdDialogCloseEvent {
}
