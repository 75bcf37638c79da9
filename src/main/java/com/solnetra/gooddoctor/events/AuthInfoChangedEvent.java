package com.solnetra.gooddoctor.events;

/**
 * 认证信息已改变，"我的"页面重新读取认证状态
 */
public class AuthInfoChangedEvent {
}
