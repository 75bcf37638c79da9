/*
 * Base fragment that wires each screen to its host activity, the application object, dialog and
 * popup helpers, EventBus, page analytics and runtime permission requests. Its lifecycle methods
 * depend on order: onAttach stores the host as the interaction listener, onCreate fills the shared
 * fields and registers on EventBus, and onDestroy unregisters. Each request method starts an
 * AndPermission request with its own code, and permissionListener routes the outcome by that code.
 * On success it passes a keyword to dispatch; otherwise it opens a settings dialog with the same
 * code. When the user returns from settings, onActivityResult matches that code and asks again.
 */
package com.solnetra.gooddoctor.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.contract.EventSink;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.PopupHelper;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses get the shared fields below once onCreate has run, and receive permission outcomes
 * through dispatch.
 */
public class BaseFragment extends Fragment implements EventSink {

    /**
     * 全局ApplicationContext
     */
    public AppContext appContext;

    /**
     * 当前Activity的引用
     */
    public BaseActivity activity;

    /**
     * This and the two helpers below stay null until onCreate runs, so subclasses must not use
     * them from a constructor or from onAttach.
     */
    public ActivityHelper activityHelper;

    public DialogHelper progressHelper;

    public PopupHelper networkHelper;

    /**
     * Activity与Fragment数据交互接口
     */
    private OnFragmentInteractionListener listener;

    /**
     * Runs after onAttach, so the listener is already set, and getActivity() is non-null here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts throw ClassCastException unless the application is an AppContext and the host
        // extends BaseActivity.
        appContext = (AppContext) getActivity().getApplication();
        // Paired with unregister in onDestroy; a second register of the same instance would make
        // EventBus throw.
        EventBus.getDefault().register(this);
        activity = (BaseActivity) getActivity();
        activityHelper = ActivityHelper.getInstance(getActivity());
        // activity is assigned first so both helpers receive a non-null host along with this
        // fragment.
        progressHelper = new DialogHelper(activity, this);
        networkHelper = new PopupHelper(activity, this);
    }

    /**
     * Forwards the arguments unchanged to the host; it silently does nothing before onAttach or
     * after onDetach, when listener is null.
     */
    public void notifyListener(Object... objects) {
        if (null != listener) {
            listener.onFragmentInteraction(objects);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails fast here, before onCreate, so
        // notifyListener never needs a type check.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are named after the host activity's class, not the fragment, so fragments sharing
        // one activity report as the same page; the onResume and onPause calls keep each start
        // paired with an end.
        MobclickAgent.onPageStart(activity.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference turns later notifyListener calls into no-ops once the fragment
        // leaves its host.
        listener = null;
    }

    /**
     * A null uri returns without launching anything.
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        // Asks for a square crop (aspectX and aspectY both 1) scaled to 540 by 540 pixels, with
        // return-data set so the result comes back inside the returned Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 540);
        intent.putExtra("return-data", true);
        // Code 6 matches no case in onActivityResult here, so only an override of that method sees
        // the cropped result.
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 按请求码重新申请对应的权限
        switch (requestCode) {
            // Each case matches a settings dialog opened by permissionListener with the same code.
            // For example, if storage is denied while browsing images, the dialog is started with
            // 101; on return, code 101 calls requestStoragePermission again, which either
            // dispatches "storage" or shows the dialog again. Any other code, such as 103, is
            // ignored.
            case 100:
                requestWritePermission();
                break;
            case 101:
                requestStoragePermission();
                break;
            case 102:
                requestSharePermission();
                break;
            case 104:
                requestRecordPermission();
                break;
            case 105:
                requestLocationPermission();
                break;
        }
    }

    /**
     * Codes 100, 101 and 102 all request the STORAGE group; only the code differs, and
     * permissionListener uses it to choose the keyword and the denial message.
     */
    public void requestWritePermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode,
                                                               Rationale rationale) {
                        // When the system says a rationale is due, the library's default
                        // explanation dialog is shown over the host activity, and the user's
                        // choice there continues or cancels the request.
                        AndPermission.rationaleDialog(activity, rationale)
                                .show();
                    }
                })
                .callback(permissionListener).start();
    }

    /**
     * Code 105 leads to the "location" keyword or the location denial dialog.
     */
    public void requestLocationPermission() {
        AndPermission.with(this).requestCode(105)
                .permission(Permission.LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode,
                                                               Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale)
                                .show();
                    }
                })
                .callback(permissionListener).start();
    }

    /**
     * Code 102 leads to the "share" keyword or the share-specific denial message.
     */
    public void requestSharePermission() {
        AndPermission.with(this)
                .requestCode(102)
                .permission(Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode,
                                                               Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale)
                                .show();
                    }
                })
                .callback(permissionListener).start();
    }

    /**
     * Code 101 leads to the "storage" keyword; it is also the code re-requested after returning
     * from the image-browsing settings dialog.
     */
    public void requestStoragePermission() {
        AndPermission.with(this)
                .requestCode(101)
                .permission(Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode,
                                                               Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale)
                                .show();
                    }
                })
                .callback(permissionListener).start();
    }

    /**
     * Code 104 requests the MICROPHONE group and leads to the "record" keyword.
     */
    public void requestRecordPermission() {
        AndPermission.with(this)
                .requestCode(104)
                .permission(Permission.MICROPHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode,
                                                               Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale)
                                .show();
                    }
                })
                .callback(permissionListener).start();
    }

    /**
     * This field is initialized at construction, but appContext is read only when a callback runs,
     * so callbacks depend on onCreate having already run.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Code-to-keyword map, identical in both callbacks: 100 → "write", 101 → "storage",
            // 102 → "share", 104 → "record", 105 → "location".
            switch (requestCode) {
                case 100:
                    // The reported list is checked again against the real grant state; dispatch
                    // runs only if that check passes.
                    if (AndPermission.hasPermission(appContext,
                            grantPermissions))
                        dispatch("write");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        100)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "您拒绝了读写手机存储的权限，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 105:
                    if (AndPermission.hasPermission(appContext,
                            grantPermissions))
                        dispatch("location");
                    else

                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        105)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 102:
                    if (AndPermission.hasPermission(appContext,
                            grantPermissions))
                        dispatch("share");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        102)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 101:
                    if (AndPermission.hasPermission(appContext,
                            grantPermissions))
                        dispatch("storage");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        101)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 104:
                    if (AndPermission.hasPermission(appContext,
                            grantPermissions))
                        dispatch("record");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        104)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Same routing as onSucceed, checked against the denied list instead. If that check
            // passes, the keyword is still dispatched; otherwise the same settings dialog and
            // message are shown.
            switch (requestCode) {
                case 100:
                    if (AndPermission.hasPermission(appContext,
                            deniedPermissions))
                        dispatch("write");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        100)
                                .setTitle("权限申请失败")
                                .setMessage("您拒绝了读写手机存储的权限，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 105:
                    if (AndPermission.hasPermission(appContext,
                            deniedPermissions))
                        dispatch("location");
                    else

                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        105)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 102:
                    if (AndPermission.hasPermission(appContext,
                            deniedPermissions))
                        dispatch("share");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        102)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 101:
                    if (AndPermission.hasPermission(appContext,
                            deniedPermissions))
                        dispatch("storage");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        101)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
                case 104:
                    if (AndPermission.hasPermission(appContext,
                            deniedPermissions))
                        dispatch("record");
                    else
                        AndPermission
                                .defaultSettingDialog(BaseFragment.this,
                                        104)
                                .setTitle("权限申请失败")
                                .setMessage(
                                        "您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                    break;
            }
        }
    };

    /**
     * Permission outcomes arrive here as a single string keyword. This base version ignores them,
     * so a screen must override it to act on a granted permission.
     */
    @Override
    public void dispatch(Object... objects) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
    }

    /**
     * Activity与Fragment数据交互接口
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives exactly the arguments passed to notifyListener, in the same order.
         */
        void onFragmentInteraction(Object... message);
    }
}
