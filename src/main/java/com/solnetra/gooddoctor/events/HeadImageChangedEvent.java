package com.solnetra.gooddoctor.events;

/**
 * 头像已更换，"我的"页面重新加载头像
 */
public class HeadImageChangedEvent {
}
