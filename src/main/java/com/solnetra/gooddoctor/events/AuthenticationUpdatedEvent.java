package com.solnetra.gooddoctor.events;

/**
 * 重新提交的认证信息已更新
 */
public class AuthenticationUpdatedEvent extends RegisterInfoChangedEvent {
}
