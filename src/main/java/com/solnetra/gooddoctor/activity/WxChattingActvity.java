/*
 * Hosts the IM kit's ChattingFragment in a single container. onCreate starts a tracking session
 * and may rewrite the target user id to the main account. It finishes early on a restored
 * trip-mode instance, a layout failure or an attempt to chat with oneself; otherwise it calls
 * createFragment. createFragment checks the intent's ids, builds the fragment arguments and
 * replaces the container's content, and onNewIntent repeats this for each new intent. The other
 * callbacks forward results and back presses to the current fragment. They also track whether the
 * screen is resumed, and show the input once after the first window focus.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.track.Tracker;
import com.alibaba.wxlib.util.SysUtil;
import com.solnetra.gooddoctor.R;

import java.util.HashMap;
import java.util.Map;

public class WxChattingActvity extends IMBaseActivity {

    private static final String TAG = "WxChattingActvity";
    private View mWxChatContainer;
    /**
     * Set only by createFragment and still null if validation fails there, so each callback that
     * uses it checks for null first.
     */
    private IMBaseFragment mCurrentFrontFragment;
    //是否获取焦点 
    private boolean mHasFocus;
    /**
     * Set true in onCreate once the layout exists, and cleared on the first focus gain after a
     * fragment exists, so showInputAfterSelect runs at most once per creation.
     */
    private boolean mIsOnCreateGuard = false;
    /**
     * True between onResume and onPause; isVisible combines it with the fragment's running state.
     */
    private boolean visible;

    public static final String UNREAD_AT_MSG = "unReadAtMsg";
    public static final String AT_MSG = "atMsg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is keyed by this instance's toString. The step object from beginStep is
        // ended at the bottom of onCreate, which each early return skips.
        Tracker.startSession(this.toString());
        Object trackPage =
                Tracker.beginStep("openChattingActivity",
                        "onCreate");
        Intent intent = getIntent();
        // When restored from saved state in trip mode, super.onCreate(null) is still called,
        // because an Activity must call through to super before it finishes. Passing null keeps
        // the saved fragment state from being restored.
        if (IMUtility.isTrip(this)) {
            if (savedInstanceState != null) {
                super.onCreate(null);
                if (SysUtil.isDebug()) {
                    IMNotificationUtils.getInstance().showToast(
                            "trip workaround", this);
                }
                finish();
                WxLog.d("WxChattingActvity", "trip workaround");
                return;
            }
        }
        if (YWConversationConfig.isChangeToMainAccount()
                && intent.getBooleanExtra("extra_change_to_mainaccount", true)){
            String userId = getIntent().getStringExtra("extraUserId");
            if (!TextUtils.isEmpty(userId)) {
                getIntent().putExtra("extraUserId", AccountUtils.getMainAccouintId(userId));
            }
        }
        super.onCreate(savedInstanceState);
        setNeedTBS(true);
        createPage("Chat");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Any Throwable from inflation finishes the activity, so mWxChatContainer is never used
        // without a layout.
        try {
            setContentView(R.layout.aliwx_chatting);
        } catch (Throwable throwable) {
            if (SysUtil.isDebug()) {
                IMNotificationUtils.getInstance()
                        .showToast("setContentView 失败,", this);
            }
            finish();
            return;
        }
        mWxChatContainer = findViewById(R.id.wx_chat_container);
        mIsOnCreateGuard = true;
        View progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        String targetId = getIntent().getStringExtra("extraUserId");
        String appKey = getIntent().getStringExtra("extraAppKey");
        UserContext targetUserContext = null;
        boolean isMyComputer = getIntent().getBooleanExtra("extraMyComputer", false);
        if (!isMyComputer) {
            targetUserContext = (UserContext) getIntent().getSerializableExtra("user_context");
            // The chat is refused only when both the target id and the app key match the current
            // user context; the same id under another app key passes.
            if (TextUtils.equals(targetId, targetUserContext.getShortUserId()) && TextUtils.equals(appKey, targetUserContext.getAppkey())) {
                if (SysUtil.isDebug()) {
                    IMNotificationUtils.getInstance().showToast("不支持跟自己聊天", this);
                }
                finish();
                WxLog.i("WxChattingActvity", "不支持跟自己聊天");
                return;
            }
        }
        progressBar.setVisibility(View.GONE);
        createFragment(getIntent());
        Map<String, String> propertyDimension = new HashMap<String,String>();
        propertyDimension.put("event", "OpenChatWindow");
        Tracker.endStep(trackPage, 0, "openChattingActivity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    private void createFragment(Intent intent) {
        WxLog.i("WxChattingActvity", "createFragment");
        // A missing conversationType yields -1, which matches neither tribe type in the check
        // below.
        int conversationType = intent.getIntExtra("conversationType", -1);
        String conversationId = intent.getStringExtra("conversationId");
        String targetId = intent.getStringExtra("extraUserId");
        YWMessage atMsg = (YWMessage) intent.getSerializableExtra("atMsgId");

        // The intent is rejected only when both ids are empty and the type is neither Tribe nor
        // HJTribe. For example, a Tribe conversation with no conversationId and no extraUserId
        // still opens.
        if (TextUtils.isEmpty(conversationId) && TextUtils.isEmpty(targetId)
                && conversationType != YWConversationType.Tribe.getValue() &&
                conversationType != YWConversationType.HJTribe.getValue()) {
            if (SysUtil.isDebug()) {
                IMNotificationUtils.getInstance().showToast(
                        "打开聊天窗口的信息有误,", this);
            }
            finish();
            return;
        }
        mCurrentFrontFragment = new ChattingFragment();
        mWxChatContainer.setVisibility(View.VISIBLE);
        // When the intent carries no extras, atMsg is already null, so the new Bundle only holds a
        // null UNREAD_AT_MSG entry.
        Bundle args = intent.getExtras();
        if (args == null) {
            args = new Bundle();
            args.putSerializable(UNREAD_AT_MSG, atMsg);
        } else {
            args.putSerializable(UNREAD_AT_MSG, atMsg);
        }

        mCurrentFrontFragment.setArguments(args);
        // replace drops any earlier chat fragment, so a new intent swaps the open conversation.
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the state is saved, as can happen when onNewIntent arrives.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wx_chat_container, mCurrentFrontFragment)
                .commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WxLog.i("WxChattingActvity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment after super, so a result for a request started by the
        // fragment reaches it.
        if (mCurrentFrontFragment != null) {
            mCurrentFrontFragment.onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the back press only if it exists, is visible and its onBackPressed
        // returns true; in every other case the default handling runs.
        if (mCurrentFrontFragment == null
                || !mCurrentFrontFragment.isVisible()
                || !mCurrentFrontFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mIsOnCreateGuard) {
                mHasFocus = true;
                if (mCurrentFrontFragment != null) {
                    mIsOnCreateGuard = false;
                    // instanceof is false for null, so this check alone guards the cast.
                    if (mCurrentFrontFragment instanceof ChattingFragment && mCurrentFrontFragment != null) {
                        ((ChattingFragment) mCurrentFrontFragment).showInputAfterSelect();
                    }
                }
            }
        }
    }

    protected void onPause() {
        super.onPause();
        visible = false;
    }

    protected void onDestroy() {
        super.onDestroy();
        WxLog.i("WxChattingActvity", "onDestroy");
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only createFragment runs for the new intent; the main-account rewrite and the self-chat
        // check in onCreate are not repeated. setIntent comes after, so later getIntent calls see
        // the new intent.
        if (intent != null) {
            createFragment(intent);
            setIntent(intent);
            WxLog.d("WxChattingActvity", "new intent");
        }
    }

    /**
     * For a ChattingFragment, the result is true only while the activity is resumed and the
     * fragment reports isRunning; otherwise the resumed flag alone decides.
     */
    public boolean isVisible() {
        if (mCurrentFrontFragment instanceof ChattingFragment) {
            return visible && ((ChattingFragment) mCurrentFrontFragment).isRunning();
        } else {
            return visible;
        }
    }
}
