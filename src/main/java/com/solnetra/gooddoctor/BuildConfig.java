package com.solnetra.gooddoctor;

/** 自动生成配置. 勿编辑!*/
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");

}
