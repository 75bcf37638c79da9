package com.solnetra.gooddoctor.events;

/**
 * 头像已更换，服务管理页重新加载头像
 */
public class AvatarChangedEvent {
}
