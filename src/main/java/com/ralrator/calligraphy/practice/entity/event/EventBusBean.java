/*
 * An immutable integer tag that subscribers compare; UserSession.expireVip posts tag 99999.
 */
package com.ralrator.calligraphy.practice.entity.event;

/**
 * Tagged EventBus event; tag 99999 asks AdActivity for the VIP-expired dialog.
 */
public class EventBusBean {
    private final int tag;

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
