/*
 * Defines the integer codes that name each task kind, one per documented operation, grouped
 * loosely by feature: account, circles, articles, doctors, service orders, leasing, points and
 * cash withdrawal. It also holds two writable boolean flags shared across the whole process. The
 * values follow neither declaration order nor one unbroken sequence. A new code therefore has to
 * be checked against every existing value rather than taken as the last one plus one. Because each
 * code is a static final int literal, it is a compile-time constant: callers may use it as a
 * switch label, and the compiler copies the number into each caller, so changing a value means
 * recompiling every class that uses it.
 */
package com.solnetra.gooddoctor.logic;

/**
 * Only static members are declared, so the class is used without instances. Some documented
 * operations carry two distinct codes, such as nickname change at 5 and 147 and the score log at 7
 * and 145. These are different numbers and never compare equal.
 */
public class TaskType {
	/**
	 * Unlike the codes below, this field is not final. It is a global flag that starts false, and
	 * a write from any class is seen by every later reader in the process.
	 */
	public static boolean IS_CHOOSE = false;
	/**
	 * Also a non-final global flag starting false, separate from IS_CHOOSE. Setting one leaves the
	 * other unchanged.
	 */
	public static boolean ISJOIN = false;
	/**
	 * 用户认证码
	 */
	public static final int GD_USER_REQUESTCHECKCODE = 1;
	/**
	 * 验证验证码
	 */
	public static final int USER_VALIDATECHECKCODE = 2;
	/**
	 * 用户登陆
	 */
	public static final int GD_USER_LOGIN = 3;
	/**
	 * 修改密码
	 */
	public static final int GD_USER_MODIFY_PASS = 4;
	/**
	 * 修改昵称
	 */
	public static final int GD_USER_MODIFY_NICKNAME = 5;
	/**
	 * 修改头像
	 */
	public static final int GD_USER_MODIFY_HEAD_IMG = 6;
	/**
	 * 获取当前用户的积分系日志
	 */
	public static final int GD_USER_MYSCORELOG = 7;
	/**
	 * 登出
	 */
	public static final int GD_USER_LOGOUT = 8;
	/**
	 * 取回密码
	 */
	public static final int GD_USER_GETNEWPASS = 9;
	/**
	 * 注册
	 */
	public static final int GD_USER_REGISTER = 10;

	/**
	 * 申请建群圈
	 */
	public final static int GD_CICLE_APPLY_CICLE = 11;
	/**
	 * 申请入群圈
	 */
	public final static int GD_CICLE_APPLY_JOIN = 12;
	/**
	 * 审核申请入群圈
	 */
	public final static int GD_CICLE_AUDITAPPLYJOIN = 13;
	/**
	 * 修改群圈成员
	 */
	public final static int GD_CICLE_MODIFYMEMBER = 14;
	/**
	 * 删除群圈成员
	 */
	public final static int GD_CIRCLE_DELETEMEMBER = 15;
	/**
	 * 检查当前用户是否加入了该群圈
	 */
	public final static int GD_CIRCLE_CHECKAPPLYJOIN = 16;
	/**
	 * 通过电话号码邀请加入群圈
	 */
	public final static int GD_CIRCLE_ADDMEMBERBYPHONENUMBER = 17;
	/**
	 * 强拉他人进入群圈中
	 */
	public final static int GD_CIRCLE_ADDMEMBERBYRUDE = 18;
	/**
	 * 退出群圈
	 */
	public final static int GD_CICLE_EXITCIRCLE = 19;
	/**
	 * 获取群圈信息
	 */
	public final static int GD_CIRCLE_GETCIRCLEINFO = 21;
	/**
	 * 编辑我的群圈信息
	 */
	public final static int CIRCLE_EDITMYCIRCLEINFO = 22;
	/**
	 * 发表文章
	 */
	public final static int GD_CIRCLE_ARTICAL = 32;
	/**
	 * 获取所有群圈文章
	 */
	public final static int GD_CIRCLE_GETARTICALALL = 33;

	/**
	 * 修改文章信息
	 */
	public final static int GD_CIRCLE_ARTICALMODIFY = 34;
	/**
	 * 删除文章
	 */
	public final static int GD_CIRCLE_ARTICALDELDETE = 35;

	/**
	 * 医生推荐
	 */
	public final static int GD_DOCTOR_RECOMMEND = 40;

	/**
	 * 用户协议
	 */
	public final static int GD_USER_AGREEMENT = 39;
	
	/**
	 * 发布求助
	 */
	public final static int GD_DOCTOR_ADD_HELP = 41;
	/**
	 * 我的租赁订单
	 */
	public final static int MY_LEASE_ORDER = 42;

	/**
	 * 我的服务医生订单
	 */
	public final static int MY_SERVICE_USER_ORDER = 43;
	/**
	 * 我的服务用户订单
	 */
	public final static int MY_SERVICE_DOC_ORDER = 44;
	
	/**
	 * 我的商城订单
	 */
	public final static int MALL_EVALUE = 45;
	
	/**
	 * This code has no documentation. Its value 122 belongs to the 100-range codes although it is
	 * declared among the 40s, so its position in the file says nothing about its number.
	 */
	public final static int GD_SHOW_GETHELP = 122;
	/**
	 * 圈医分类
	 */
	public final static int DOCTOR_SERVICE_TYPE = 74;
	
	
	
	/**
	 * 获取地区ID
	 */
	public final static int GD_GET_AREA_ID = 133;
	/**
	 * 获取健康贴列表
	 */
	public final static int GD_GET_DISEASE = 101;
	/**
	 * 获取群圈评论列表
	 */
	public final static int CIRCLE_REPLY_LIST = 111;
	/**
	 * 发布群圈评论
	 */
	public final static int CIRCLE_REPLY_INFO_LIST = 112;
	/**
	 * 发布热博文章
	 */
	public final static int BBS_POSTARTICLE = 130;
	/**
	 * 获取热博文章列表
	 */
	public final static int BBS_GETARTICLELIST = 134;
	/**
	 * 回复文章
	 */
	public final static int BBS_REPLY_ARTICAL = 135;
	/**
	 * 评价文章作者
	 */
	public final static int BBS_EVALUEAUTHOR = 136;
	/**
	 * 删除我的文章
	 */
	public final static int BBS_DELETEARTICLE = 137;
	/**
	 * 举报
	 */
	public final static int BBS_ACCUSER = 138;
	/**
	 * 热博关注
	 */
	public final static int BBS_FOLLOW = 139;
	/**
	 * 取消关注热博
	 */
	public final static int BBS_CANCELFOLLOW = 140;
	/**
	 * 获取热博文章详情
	 */
	public final static int ARTICLE_GETARTICLEDETAIL = 144;
	/**
	 * 获取用户的积分记录
	 */
	public final static int USER_MYSCORELOG = 145;
	/**
	 * 获取工具集合
	 */
	public final static int TOOLS_GETTOOLS = 146;

	/**
	 * 修改昵称
	 */
	public final static int MODIFYNICK_NAME = 147;
	/**
	 * 获取用户信息
	 */
	public final static int USER_GETUSERINFO = 150;
	/**
	 * 修改个人签名
	 */
	public final static int USER_UPDATEMOOD = 151;
	/**
	 * 修改用户关注的群圈
	 */
	public final static int USER_UPDATEFOLLOWCIRCLE = 152;
	/**
	 * 修改申请入群圈用户昵称
	 */
	public final static int FRIEND_APPLY_USER_NAME = 153;

	/**
	 * 关注
	 */
	public final static int USER_FOLLOW = 156;
	/**
	 * 取消关注
	 */
	public final static int USER_UNDO_FOLLOW = 157;
	/**
	 * 添加图片
	 */
	public final static int USER_ADDPHOTO = 158;
	/**
	 * 删除图片
	 */
	public final static int USER_DELETERPHOTO = 159;
	/**
	 * 我的关注列表
	 */
	public final static int FRIEND_GETFRIENDLIST = 160;
	/**
	 * 删除我的关注
	 */
	public final static int FRIEND_DELETEFRIEND = 161;
	/**
	 * 关注审核请求
	 */
	public final static int FRIEND_AUDIT = 162;
	/**
	 * 关注审核请求的用户名
	 */
	public final static int FRIEND_AUDIT_NICK_NAME = 163;
	/**
	 * 获取mqtt所需
	 */
	public final static int BBS_MQTTNEEDINFO = 164;

	/**
	 * Begins an undocumented run of three consecutive codes, 170 to 172. No other constant here
	 * uses that range.
	 */
	public final static int BBS_GETDAYSWEIGHT = 170;
	public final static int BBS_POSTSIGN = 171;
	public final static int BBS_POSTWEIGHT = 172;

	/**
	 * 找医生(推荐)
	 */
	public final static int GD_DOCTOR_HELP_LIST = 55;
	/**
	 * 注册
	 */
	public final static int GD_DOCTOR_REGISTER = 56;
	/**
	 * 提供评价
	 */
	public final static int GD_DOCTOR_EVALUE = 57;
	
	/**
	 * 评价列表
	 */
	public final static int GD_DOCTOR_EVALUE_LIST = 59;
	/**
	 * 关注医生列表
	 */
	public final static int HelpInfo = 58;
	
	/**
	 * 医生详情
	 */
	public final static int GD_DOCTOR_DETAIL = 60;
	/**
	 * 医生投票
	 */
	public final static int GD_DOCTOR_VOTE = 61;
	/**
	 * 关注
	 */
	public final static int GD_DOCTOR_FOLLOW = 62;
	/**
	 * 取消关注
	 */
	public final static int GD_DOCTOR_CANCEL_FOLLOW = 63;
	/**
	 * 回复
	 */
	public final static int GD_DOCTOR_REPLY = 64;
	/**
	 * 修改用户信息
	 */
	public final static int GD_INFO_SET = 65;
	/**
	 * 用户给用户医生投票
	 */
	public final static int UDOCINFO_UVOTEUDN = 66;
	
	/**
	 * 店铺
	 */
	public final static int GD_DOCTOR_ADVERT = 70;
	/**
	 * 医拿福利
	 */
	public final static int GD_DOCTOR_FULI = 71;
	/**
	 * 福利详情
	 */
	public final static int GD_DOCTOR_FULI_DETAIL = 72;
	/**
	 * 关于我
	 */
	public final static int GD_MORE_ABOUT = 73;
	
	/**
	 * 请选择医院
	 */
	public final static int GD_HOSPITAL_LIST = 80;
	
	/**
	 * 意见反馈
	 */
	public final static int GD_MORE_FEEDBACK_POST = 121;
	
	/**
	 * 活动订单详情
	 */
	public final static int ORDER_DETAIL = 201;
	/**
	 * 参加订单
	 */
	public final static int JOIN_ORDER = 202;
	/**
	 * 取消参加
	 */
	public final static int DELETE_ORDER = 203;
	/**
	 * 第一次提交订单进入选定擅长医生列表
	 */
	public final static int REGISTER_SEARCHDOC = 295;
	/**
	 * 上门服务 订单详情
	 */
	public final static int UPDOOR_DETAIL = 204;
	
	/**
	 * 完成订单
	 */
	public final static int UPDOOR_COMPLETE = 205;
	/**
	 * U-医生的取消订单
	 */
	public final static int UPDOOR_CANCLE = 206;
	/**
	 * 评价
	 */
	public final static int UPDOOR_EVALUE = 207;
	/**
	 * U-医生删除订单
	 */
	public final static int UPDOOR_DELETE = 208;
	/**
	 * 举报
	 */
	public final static int UPDOOR_ACCUSE = 209;
	
	/**
	 * U-医生的开启wxpay
	 */
	public final static int UPDOOR_REGISTER = 200;
	/**
	 * 我的租赁重新发布订单
	 */
	public final static int UPDOOR_REPUBLISH = 187;
	/**
	 * 取消未发布订单
	 */
	public final static int UPDOOR_NOPUBLISH_DEL = 189;
	
	/**
	 * 取消订单
	 */
	public final static int CANCEL_ORDER = 188;
	
	/**
	 * 圈医服务-发布请求
	 */
	public final static int SERVICE_PUBLISHREQIRE = 195;
	/**
	 * 获取我的请求数
	 */
	public final static int SERVICE_MYREQUIRE_COUNT = 196;
	/**
	 * 请求确认出价医生付款
	 */
	public final static int SERVICE_PAYFORCONFIRMBID = 197;
	/**
	 * 我的服务请求数
	 */
	public final static int MYCARER_REQUIRECOUNT = 198;
	/**
	 * 圈医服务-我的支付
	 */
	public final static int SERVICE_MYPAY = 199;
	
	/**
	 * 圈医服务-获取圈医任务
	 */
	public final static int SERVICE_GETREQIRELIST = 190;
	/**
	 * 医生出报价
	 */
	public final static int SERVICE_GETBIDLIST = 191;
	/**
	 * 人属确定出价的医生
	 */
	public final static int SERVICE_CONFIRMBID = 192;
	/**
	 * 取消服务
	 */
	public final static int SERVICE_CANCELSERVICE = 193;
	/**
	 * 圈医-微支付
	 */
	public final static int SERVICE_WXPAY = 194;
	/**
	 * 圈医服务医生人属确认
	 */
	public final static int SERVICE_SERVICE_CHECKISDOCNUR = 272;
	
	/**
	 * 圈医-查询通过或者未通过的医生与护士
	 */
	public final static int USERS_GETREGISTERDOCNURSEINFO = 271;
	
	/**
	 * 圈医-同意约定
	 */
	public final static int SERVICE_SERVICE_DNAGREESER = 286;
	
	/**
	 * 首页注册
	 */
	public final static int REGISTER_GETHOSDEPART = 289;

	
	
	/**
	 * 医生评价
	 */
	public final static int UDOCINFO_EVALUEDN = 285;
	
	/**
	 * 租赁宝的级别
	 */
	public final static int GET_TOP = 180;
	
	/**
	 * 检查发布活动
	 */
	public final static int POST_JOIN_CIRCLE = 181;
	
	/***圈医通**/
	/**
	 * 首页的详情
	 */
	public final static int UDOCINFO_GETUDIDETAIL = 281;
	/**
	 * 关注
	 */
	public final static int UDOCINFO_FOLLOWUDI = 282;
	/**
	 * 充值
	 */
	public final static int UDOCINFO_TOPUPPAY = 283;
	/**
	 * 取消关注
	 */
	public final static int UDOCINFO_UNFOLLOWUDI = 284;
	
	/**
	*分院的详情
	*/
	public final static int USERDOCINFO_GETUDIDETAIL = 294;
	
	/**同行推荐**/
	/**
	 * 发布同行推荐,并返回搜索到的医生
	 */
	public final static int GUAHAO_FIRST = 290;
	/**
	 * 得到医院
	 */
	public final static int GUAHAO_HOSPITAL = 291;
	/**
	 * 科室
	 */
	public final static int GUAHAO_DOCTORS = 292;
	/**
	 * 读卡
	 */
	public final static int GUAHAO_DOCTORS_SCANPER = 293;
	/**
	 * 挂号定单
	 */
	public final static int GUAHAO_ORDER_LIST = 296;
	
	
	/**
	 * 租赁宝-上传身份证图片
	 */
	public final static int LEASE_UP_YIBAO = 227;
	
	/**
	 * 医生评价
	 */
	public final static int QYIW_DOCEVALUE = 300;
	/**
	 * 获取医生分配来源
	 */
	public final static int QYIW_GETDOCSOURCE = 301;
	/**
	 * 检查易医网的评价 
	 */
	public final static int QYIW_GETQUYIWEVALUE = 302;
	/**
	 * 获取易医网用户列表 
	 */
	public final static int QUYIW_USER_LIST = 303;
	/**
	 * 添加易医网用户列表 
	 */
	public final static int QUYIW_USER_ADD = 304;
	/**
	 * 获得验证码
	 */
	public final static int QUYIW_USER_GETCODE = 305;
	/**
	 * 验证验证码
	 */
	public final static int QUYIW_USER_CHECKUSER = 306;
	/**
	 * 验证验证码
	 */
	public final static int QUYIW_USER_CHECKID = 307;
	/**
	 * 取消易医网订单
	 */
	public final static int QUYIW_ORDER_CANCEL = 308;
	
	
	/**
	 * 租赁宝等级
	 */
	public final static int LEASE_LEVEL = 228;
	
	
	/**
	 * 租赁宝-获取所有分类集合
	 */
	public static final int LEASEGOODS_GETALLCLASS = 218;
	/**
	 * 根据类型查到该类型所有商品
	 */
	public static final int LEASEGOODS_SEARCHGOODS = 230;
	/**
	 * 查询商品的详细信息
	 */
	public static final int LEASEGOODS_GETGOODSATTR = 231;
	/**
	 * 租赁宝-商品下方详细文字
	 */
	public static final int LEASEGOODS_GETGOODSSENDINFO = 232;
	/**
	 * 商品详情
	 */
	public static final int LEASEGOODS_GETGOODSSHOW = 233;
	/**
	 * 提交订单
	 */
	public static final int LEASEGOODS_MAKEORDER = 234;
	/**
	 * 我发现的商品直接提交到购物车
	 */
	public static final int LEASEGOODS_MAKEMYSHOPCAR = 235;
	
	/**
	 * 租赁宝-获取所有提示listname
	 */
	public static final int LEASEGOODS_SHOWHININFO = 229;
	/**
	 * 我的购物车
	 */
	public static final int LEASEGOODS_GETMYSHOPCAR = 236;
	/**
	 * 删除数据库的项目
	 */
	public static final int LEASEGOODS_RMMYSHOPCARONE = 237;
	/**
	 * 租赁宝--使用购物车生成订单
	 */
	public static final int LEASEGOODS_MAKEORDERBYCAR = 219;
	
	/**
	 * 租赁宝--清空购物车
	 */
	public static final int LEASEGOODS_CLEANMYSHOPCAR = 238;
	/**
	 * 租赁宝--删除购物车多个
	 */
	public static final int LEASEGOODS_RMMYSHOPCARMORE = 239;
	
	/**
	 *支付宝 
	 */
	public static final int LEASEGOODS_ALIPAYSHOPCAR = 240;
	/**
	 * 获取地区列表
	 */
	public static final int LEASEGOODS_GETAREAINFO = 241;
	/**
	 * 删除定单
	 */
	public static final int LEASEGOODS_DELMYORDERBYONE = 242;
	
	/**
	 * 删除我的需求
	 */
	public static final int LEASEGOODS_DELORDERHASPAYED = 243;
	/**
	 * 如何走到新界面
	 */
	public static final int LEASEGOODS_NEWLEVLE = 244;
	/**
	 * 租赁宝--微支付
	 */
	public static final int LEASEGOODS_WXPAYSHOPCAR = 245;
	
	/**
	 * 微信回调验证
	 */
	public static final int LEASEGOODS_WXORDERRELET = 246;
	
	/**
	 * 我的支付方式
	 */
	public static final int LEASEGOODS_MYPAY = 247;
	
	/**
	 * 支付宝支付
	 */
	public static final int LEASEGOODS_MYPAYALI = 248;
	/**
	 * 微信上新的支付
	 */
	public static final int LEASEGOODS_MYPAYWX = 249;
	
	
	/**
	 * 积分规则
	 */
	public static final int SCORE_RULE = 250;
	/**
	 * 积分问题
	 */
	public static final int SCORE_QUESTION = 251;
	/**
	 * 取得最大成功次数
	 */
	public static final int SCORE_SUCCESS = 252;
	/**
	 * 确认兑换
	 */
	public static final int SCORE_CONFIRM = 253;
	/**
	 * 确认兑换
	 */
	public static final int SCORE_POST = 254;
	
	/**
	 * 兑换码兑换
	 */
	public static final int SCORE_EXCHANGE = 255;

	
	/**
	 * 取得所有商店信息
	 */
	public static final int SCORE_SCOREINDEX = 263;
	/**
	 * 获取商店信息
	 */
	public static final int SCORE_GETSCOREINFO = 262;
	/**
	 * 确认完成积分
	 */
	public static final int SCORE_DOSCOREJOB = 261;
	/**
	 * 用户id获取用户地址集合
	 */
	public static final int LEASE_ADDRESS = 220;
	/**
	 * 添加一个地址
	 */
	public static final int LEASE_ADDRESS_ADD = 221;
	
	/**
	 * 删除地址
	 */
	public static final int LEASE_ADDRESS_DEL = 222;
	
	/**
	 * 修改地址
	 */
	public static final int LEASE_ADDRESS_CHANGE = 223;
	
	/**
	 * 用户提现
	 */
	public static final int USER_USERDRAWCASH = 217;
	/**
	 * 获取银行列表
	 */
	public static final int USER_GETBANKINFO = 216;
	/**
	 * 我的提现账户
	 */
	public static final int USER_GETMYACCOUNTLIST = 215;
	
	/**
	 * 添加我的支付宝支付
	 */
	public static final int USER_ADDMYALICARD = 214;
	/**
	 * 删除当前用户银行或者支付宝信息
	 */
	public static final int USER_DELMYCARDINFO = 213;
	
	
	/**
	 * 添加我的银联
	 */
	public static final int USER_ADDMYUNIONCARD = 212;
	/**
	 * 获取银行列表
	 */
	public static final int USER_GETCARDTYPELIST = 211;
	
	/**
	 * 获取用户自身信息
	 */
	public static final int USER_GETSELFACCOUNTINFO = 210;

	/**
	 * 租赁宝订单详情
	 */
	public final static int LEASE_ORDER_DETAIL = 224;
	/**
	 * 重新提交租赁宝
	 */
	public final static int LEASE_ORDER_RELET = 225;
	
	
	/**
	 * 租赁宝订单评价
	 */
	public final static int LEASE_ORDER_EVALUE = 226;
	
}
