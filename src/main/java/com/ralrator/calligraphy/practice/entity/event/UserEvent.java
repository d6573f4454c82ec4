package com.ralrator.calligraphy.practice.entity.event;

/**
 * Posted on EventBus when the current user (login or VIP state) has changed.
 */
public class UserEvent {
}
