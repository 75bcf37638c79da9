package com.solnetra.gooddoctor.events;

/**
 * 提交或修改认证信息成功
 */
public class AuthenticationChangedEvent extends AuthInfoChangedEvent {
}
