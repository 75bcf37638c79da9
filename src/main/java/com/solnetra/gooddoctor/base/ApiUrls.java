/*
 * Holds the app's server endpoints as string constants, mostly relative paths of the form
 * Controller/action, plus a few full http URLs and one local download directory. SERVICE_BASE_URL
 * is built from HTTP_PREFIX and HOST, and the build methods append a resource path and a caller
 * value to it. Every build method except the two code URLs passes its result through server().
 * server() swaps the host part for the gooddoctor.server system property, so image and file URLs
 * can be redirected without editing these constants.
 */
package com.solnetra.gooddoctor.base;

/**
 * Only static constants and static helpers; nothing here holds per-instance state.
 */
public class ApiUrls {

    /**
     * These App variants are separate endpoints from the same top-up paths without the App suffix
     * in the recharge block further down.
     */
    public static final String TOPUP_ALIPAY_SERVICE_APP = "Topup/balanceByAlipayServiceApp";//app服务支付宝充值订单
    public static final String TOPUP_ALIPAY_ENTRUST_APP = "Topup/balanceByAlipayEntrustApp";//app悬赏支付宝充值订单

    /**
     * The strings are used verbatim, so keep the exact case when editing: these three start with
     * lowercase doctor while the single-doctor path starts with Doctor.
     */
    public static final String GET_DOC_BY_COMMENT="doctor/getDocByComment";
    public static final String GET_DOC_BY_REGTIME="doctor/getDocByRegtime";
    public static final String GET_DOC_BY_MONEY="doctor/getDocByMoney";

    ///Doctor/getOneDocInfo
    public static final String GET_ONE_DOC_INFO="Doctor/getOneDocInfo";
    //Udocinfo/addVisitSer
    public static final String ADD_VISIT_SERVICE = "Udocinfo/addVisitSer";
    //Udocinfo/delVisitSer
    public static final String DELETE_VISIT_SERVICE = "Udocinfo/delVisitSer";
    //Udocinfo/addReport
    public static final String ADD_REPORT="Udocinfo/addReport";
    //文章列表
    public static final String GET_ARTICLE_LIST = "Pusharticle/getList";
    //收藏文章
    public static final String COLLECT_ARTICLE = "Pusharticle/collect";
    //我的收藏列表
    public static final String MY_COLLECT_ARTICLE_LIST = "Pusharticle/myCollectList";
    /**
     * Lowercase system here, while the advert path uses System; each is kept as written.
     */
    public static final String GET_HOSPITAL_LIST = "system/getHospitalList";
    //广告接口
    public static final String GET_ADVER_INFO = "System/getAdverInfo";
    /**
     * Already carries a query string, so any further parameter has to be joined with & rather than
     * ?.
     */
    public static final String GET_SOFT_INFO = "system/getsoftinfo?type=1&versions=v";
    public static final String POST_FEEDBACK = "Feedback/post"; //意见反馈提交
    /**
     * 账号相关交易查询 /Tools/getDealInfo
     */
    public static final String GET_DEAL_INFO = "Tools/getDealInfo";
    /**
     * 上传 图片
     */
    public static final String UPLOAD_SJTD_FILE = "http://www.service-host.example/service/sjtdfile/upload";
    /**
     * 获取友盟
     */
    public static final String GET_UMENG_LIST = "Umeng/getUmengList";
    /**
     * Count counterpart of the list path above.
     */
    public static final String GET_UMENG_COUNT = "Umeng/getUmengCount";
    //获取服务类型
    public static final String GET_SERVICE_TYPE = "Service/getServiceType";
    //设置用户信息
    public static final String SET_USER_INFO = "Service/setUinfo";
    //获取用户信息
    public static final String GET_USER_INFO = "Service/getUinfo";
    //发布悬赏
    public static final String PUBLISH_REQUIRE_NEW_2 = "Service/publishRequireNew_2";

    public static final String ALONG_WITH_PRICE = "Service/alongWithPrice";
    //下载路径
    public static final String DOWNLOAD_DIR = "/mnt/sdcard/GoodDoctor/download/";
    //Service/deleteService          删除服务
    public static final String DELETE_SERVICE = "Service/deleteService";

    //Service/deleteBid              删除应标
    public static final String DELETE_BID = "Service/deleteBid";
    //Service/cancelDn               取消订单
    public static final String CANCEL_DN = "Service/cancelDn";
    //Service/dnAgreeChange
    public static final String DN_AGREE_CHANGE = "Service/dnAgreeChange";

    public static final String GET_REWARD = "Service/getReward";

    public static final String ADD_SERVICES = "Service/addServices";
    //Ddsj/getSkillInfo              获取技能详情
    public static final String GET_ALL_SKILL = "Ddsj/getAllSkill";
    /**
     * The comment two lines up describes this getSkillInfo path.
     */
    public static final String GET_SKILL_INFO = "Ddsj/getSkillInfo";
    public static final String ADD_ORDER = "Ddsj/addOrder";
    public static final String ORDER_LIST = "Ddsj/orderList";
    public static final String CANCEL_ORDER = "Ddsj/cancelOrder";
    public static final String DELETE_ORDER = "Ddsj/delOrder";
    public static final String WX_GET_PRE_PAY = "Ddsj/wxGetPrePay";
    public static final String ALI_GET_PRE_PAY = "Ddsj/aliGetPrePay";
    public static final String REFUND_ORDER = "Ddsj/refundOrder";
    public static final String UPLOAD_IMAGE_URL = "http://store.partner-host.example/api/index.php?c=upload&a=uploadImage";
    public static final String ORDER_INDEX_URL = "http://store.partner-host.example/member/index.php?c=order&a=index";
    public static final String MEMBER_INDEX_URL = "http://store.partner-host.example/member/index.php";
    public static final String GET_REQUIRE_DETAIL_NEW = "Service/getRequireDetailNew";
    public static final String ADD_ORDER_PRICE = "Service/addOrderPrice";
    public static final String G_DN_POSITION = "Service/gDnPostion";
    public static final String G_CANCEL_REASON = "Service/gCancelReason";
    public static final String GET_BID_LIST_NEW = "Service/getBidListNew";
    public static final String SKIP_DN = "Service/skipDn";
    public static final String ORDER_TO_SOURCE = "Service/orderToSource";
    //点评
    public static final String ORDER_EVALUED = "Service/orderEvalued";
    //扫描二维码
    public static final String DN_SCAN_USER = "Service/dnScanUser";
    //点评带图
    public static final String ORDER_EVALUED_PICTURE = "Service/orderEvaluedTu";
    //获取点评详情
    public static final String GET_EVALUE_DETAIL = "Service/getEvalueDetail";
    //获取用户订单状态
    public static final String G_U_ORDER_STATUS = "Service/gUorderSta";
    //获取客服类型
    public static final String GET_KF_TYPE = "Service/getKFType";
    //获取我的悬赏
    public static final String MY_REQUIRE_NEW = "Service/myRequireNew";
    /**
     * No comment marks which list this returns. Keep it distinct from the two
     * myRequire/myBidRequire paths around it.
     */
    public static final String GET_ALL_ORDER = "Service/getAllOrder";
    //Service/myBidRequire           获取悬赏订单列表(全部)
    public static final String MY_BID_REQUIRE = "Service/myBidRequire";
    //Service/mofServiceInfo         修改服务
    public static final String MOF_SERVICE_INFO = "Service/mofServiceInfo";
    //Service/getMBZinfo             获取MBZ信息
    public static final String GET_MBZ_INFO = "Service/getMBZinfo";
    //Service/bidOrder               应标
    public static final String BID_ORDER = "Service/bidOrder";
    //Service/confirmBid             确认应标
    public static final String CONFIRM_BID = "Service/confirmBid";
    //Service/finishService          完成服务
    public static final String FINISH_SERVICE = "Service/finishService";
    //Service/dnAgreeSer
    public static final String DN_AGREE_SERVICE = "Service/dnAgreeSer";
    //Service/cancelService          取消服务
    public static final String CANCEL_SERVICE = "Service/cancelService";

    /**
     * The add-price payment path, separate from the plain entrust payment paths below it and in
     * the payment block.
     */
    public static final String ENTRUST_ADD_ORDER_PRICE_PAY_ACTION = "Service/entrustAddOrderPricePayAction";
    public static final String ENTRUST_PAY = "Service/entrustPay";
    public static final String DN_CHECK_CANCEL_ORDER = "Service/dnCheckCancelOrder";
    //获取其他服务
    public static final String GET_OTHER_SERVICE = "Service/getOtherSer";


    /**
     * These compile-time constants are inlined, so SERVICE_BASE_URL is fully formed before any
     * build method runs.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HOST = "www.service-host.example";
    public static final String SERVICE_BASE_URL = HTTP_PREFIX + HOST + "/service/";


    /*----------------------------------- 登录 接口 ---------------------------------*/
    public static final String GET_VALIDATE_CODE_V2 = "Login/getValidatev2";//获取验证码v2
    /**
     * Login and registration paths; each trailing comment gives the server action's meaning.
     */
    public static final String VALIDATE_CHECK_CODE = "Login/validateCheckCode";//验证验证码
    public static final String REGISTER = "Login/register";//注册
    public static final String MODIFY_PASSWORD = "Login/modipassword";//修改密码
    public static final String LOGIN = "Login/login";//登录
    public static final String LOGOUT = "Login/logout";//退出登录
    /**
     * Sits in the login block but uses the User controller, like the profile paths after it.
     */
    public static final String CONFIG_REGISTER_DOC_NURSE = "User/configRegisterDocNurse";
    public static final String MOF_REGISTER_DOC_NURSE_INFO_NEW = "User/mofRegisterDocNurseInfoNew";//登记个人资料
    public static final String GET_REGISTER_DOC_NURSE_INFO = "User/getRegisterDocNurseInfo";//获取登记资料
    public static final String GET_RECOM_INFO = "User/getRecomInfo";
    public static final String MODIFY_HEAD_IMG = "User/modifyHeadImg";//上传头像
    public static final String MODIFY_NICK_NAME = "User/modifyNickName";//设置昵称
    /*----------------------------------- 账户 接口 ---------------------------------*/
    public static final String ACCOUNT_GET_LIST = "Account/getList";//获取账户列表
    /**
     * Account paths mirror the Login verification pair with their own getValidate and
     * validateCheckCode.
     */
    public static final String ACCOUNT_GET_INFO = "Account/getInfo";//获取账户信息
    public static final String ACCOUNT_GET_VALIDATE = "Account/getValidate";//获取验证码
    public static final String ACCOUNT_VALIDATE_CHECK_CODE = "Account/validateCheckCode";//验证验证码
    public static final String ACCOUNT_SUBMIT = "Account/submit";//提交账户
    /*----------------------------------- 充值 接口 ---------------------------------*/
    public static final String TOPUP_ALIPAY_SERVICE = "Topup/balanceByAlipayService";//服务支付宝充值订单
    /**
     * One path per payment channel (Alipay, WeChat) and per order kind (service, entrust).
     */
    public static final String TOPUP_ALIPAY_ENTRUST = "Topup/balanceByAlipayEntrust";//悬赏支付宝充值订单
    public static final String TOPUP_WX_SERVICE = "Topup/balanceByWxService";//服务微信充值订单
    public static final String TOPUP_WX_ENTRUST = "Topup/balanceByWxEntrust";//悬赏微信充值订单
    /*----------------------------------- 支付 接口 ---------------------------------*/
    public static final String ENTRUST_PAY_ACTION = "Service/entrustPayAction";//悬赏支付

    /**
     * 服务器地址设置：系统属性 gooddoctor.server（如 http://127.0.0.1:8080）把本应用服务器的地址指向它；未设置时用代码给出的地址
     */
    public static String server(String url) {
        // A null property means no override, and the given url is returned unchanged.
        String server = System.getProperty("gooddoctor.server");
        return server == null ? url : url.replaceFirst("^http://[^/]+", server);
    }

    public static String buildHeaderImageUrl(String md5) {
        return server(SERVICE_BASE_URL + "getheaderimg/" + md5 + ".jpg");
    }

    public static String buildImageUrl(String md5) {
        // Differs from the header image path both in its directory (getimg) and in the _full
        // suffix. For md5 abc that gives .../getimg/abc_full.jpg.
        return server(SERVICE_BASE_URL + "getimg/" + md5 + "_full.jpg");
    }

    public static String buildSjtdReadUrl(String param_value) {
        // param_value is appended with no URL encoding, so callers must pass a value that is
        // already valid inside a query string.
        return server(SERVICE_BASE_URL + "sjtdfile/read?read_flag=1&param_value=" + param_value);
    }

    public static String buildGCodeUrl(String mobile) {
        // Not passed through server(), so this partner host is never overridden. The mobile number
        // is inserted unencoded.
        return "http://www.partner-host.example/open/g-code?tel=" + mobile + "&type=shoushu";
    }
    public static String buildCCodeUrl(String mobile,String code) {
        // Also bypasses server(). Both mobile and code are appended as is, in that order.
        return "http://www.partner-host.example/open/c-code?tel=" + mobile + "&code=" + code;
    }
}
