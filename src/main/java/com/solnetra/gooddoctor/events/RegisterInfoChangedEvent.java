package com.solnetra.gooddoctor.events;

/**
 * 医护注册信息已改变，服务管理页重新读取审核信息
 */
public class RegisterInfoChangedEvent {
}
