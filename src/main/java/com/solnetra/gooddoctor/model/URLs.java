package com.solnetra.gooddoctor.model;

/**
 * 旧版界面用到的服务器地址。请求时经 base.ApiUrls.server 换成所设置的服务器地址
 * （系统属性 gooddoctor.server，net.ApiClient 的请求与图片下载都这样做）
 */
public class URLs {

    /** 请求地址的前缀，后接 bizName，如 "user/login" */
    public static final String URL_HOST_BIZ = "http://www.clinic-service.example/";

    /** 读取上传的文件（图片、录音），后接文件编号 */
    public static final String SJTDFILE = URL_HOST_BIZ + "sjtdfile/read?read_flag=1&param_value=";

    /** 版本检查（GET），后接当前版本名 */
    public static final String UP_DATE_URL = URL_HOST_BIZ + "system/getsoftinfo?type=1&versions=v";
}
