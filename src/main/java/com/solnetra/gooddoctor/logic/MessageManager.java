package com.solnetra.gooddoctor.logic;

import android.util.Log;

/**
 * Reads the remind_flag bit mask that FilmInfo.parsrJson stores in current_messege. Each REMIND_
 * constant is one bit.
 */
public class MessageManager {

	// 当前的消息更新标志
	public static int current_messege = 0;

	/**
	 * 把按位与得到的整数转为布尔值，大于0为true
	 */
	private static boolean getResult(int msgFlag) {
		Log.v("result", msgFlag + "");
		// Every mask is below 2^13, so the masked value is never negative; any set bit gives true.
		return msgFlag > 0 ? true : false;
	}

	/* 我的朋友推荐有新消息 */
	public static final int REMIND_FRIEND_RECOMMEND = 1;

	/* 我的朋友曝光有新消息 */
	public static final int REMIND_FRIEND_EXPOSURE = 2;

	/* 我的朋友帮助有新消息 */
	public static final int REMIND_FRIEND_HELP = 4;

	/* 我的推荐有新的回复 */
	public static final int REMIND_Reply_MyRecommend = 8;

	/* 我的曝光有新的回复 */
	public static final int REMIND_Reply_MyExposure = 16;

	/* 我的帮助有新的回复 */
	public static final int REMIND_REPLY_MYHELP = 32;

	/* 全部回复信息(我的推荐、我的曝光、我的帮助) */
	public static final int REMIND_REPLY_ALL = 56;

	/* 我的圈子有新消息 */
	public static final int REMIND_MYCIRCLE_NEWS = 64;

	/* 未读回复信息 */
	public static final int REMIND_MYMSG_REPLY = 128;

	/* 工具有新的内容 */
	public static final int REMIND_TOOLS_NEW = 256;

	/* 加入过圈子有新成员 */
	public static final int REMIND_MyCircle_join = 512;

	/* 我加入的圈子 Item里有新回复 */
	public static final int REMIND_MYJOIN_CIRCLE = 2048;

	/* 工具有新的版本 */
	public static final int REMIND_TOOLS_UPGRADE = 1024;

	/* 我的互动里有回复 */
	public static final int REMIND_MY_HUDONG = 4096;

	/* 全部（我加入的圈子、朋友推荐、朋友曝光、朋友帮助） */
	public static final int REMIND_FRIEND_ALL = 2055;

	/**
	 * & binds tighter than |, so each bit is masked before the OR. For example, a flag of 512
	 * gives true here.
	 */
	public static boolean circleHasMessage() {
		return getResult(current_messege & MessageManager.REMIND_MYCIRCLE_NEWS
				| current_messege & MessageManager.REMIND_MYMSG_REPLY
				| current_messege & MessageManager.REMIND_MyCircle_join);
	}

	public static boolean circleItemHasMessage() {
		return getResult(current_messege & MessageManager.REMIND_MYCIRCLE_NEWS
				| current_messege & MessageManager.REMIND_MYMSG_REPLY);
	}

	public static boolean toolHasMessage() {
		return getResult(current_messege & MessageManager.REMIND_TOOLS_NEW
				| current_messege & MessageManager.REMIND_TOOLS_UPGRADE);
	}

	public static boolean myselfHasMessage() {
		// REMIND_FRIEND_ALL is 2055 = 2048|4|2|1. A flag of 4096 alone also gives true through
		// REMIND_MY_HUDONG.
		return getResult(current_messege & MessageManager.REMIND_FRIEND_ALL
				| current_messege & REMIND_MY_HUDONG);
	}

	public static boolean MyJoinHasMessage() {
		return getResult(current_messege & REMIND_MYJOIN_CIRCLE);
	}

	public static boolean friendRecommendHasMessage() {
		// Checks only bit 4, REMIND_FRIEND_HELP.
		return getResult(current_messege & MessageManager.REMIND_FRIEND_HELP);
	}

	public static boolean hudongHasMessage() {
		return getResult(current_messege & MessageManager.REMIND_MY_HUDONG);
	}

	public static boolean centerHasMessage() {
		// REMIND_REPLY_ALL is 56 = 8|16|32 and is not used by these checks.
		return getResult(current_messege & MessageManager.REMIND_FRIEND_ALL);
	}

	public static boolean myRecommendHasMessage() {
		return getResult(current_messege & MessageManager.REMIND_FRIEND_RECOMMEND
				| current_messege & MessageManager.REMIND_FRIEND_EXPOSURE);
	}

	/**
	 * These take the flag as a parameter instead of reading current_messege.
	 */
	public static boolean myCircleHasMessage(int remind_flag) {
		return getResult(remind_flag & MessageManager.REMIND_MYCIRCLE_NEWS);
	}

	public static boolean myMsgHasReply(int remind_flag) {
		return getResult(remind_flag & MessageManager.REMIND_MYMSG_REPLY);
	}

	public static boolean myCicleJoin(int remind_flag) {
		return getResult(remind_flag & MessageManager.REMIND_MyCircle_join);
	}

	/* 我的医生 */
	public static boolean myDoctorIsRed(int remind_flag) {
		return getResult(remind_flag & MessageManager.REMIND_REPLY_MYHELP);
	}
	public static boolean myHelpHasMessage() {
		return getResult(current_messege & MessageManager.REMIND_REPLY_MYHELP);
	}
	/* 我加入的圈子有新成员的时候 */
	public static boolean myCircleNewMember(int remind_flag) {
		return getResult(remind_flag & MessageManager.REMIND_MyCircle_join);
	}
}
