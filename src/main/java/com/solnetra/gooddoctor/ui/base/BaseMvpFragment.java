/*
 * Base fragment for the MVP screens. It caches its inflated root view, and in onCreateView it
 * wires up the host activity, the application, EventBus registration and the dialog and popup
 * helpers. onViewCreated then binds views with ButterKnife, obtains and attaches the presenter,
 * and hands over to the subclass's bindView. onDestroyView reverses the binding, detaches the
 * presenter and unregisters from EventBus, but keeps the root view for reuse. Runtime permissions
 * share one callback keyed by request codes 100, 101, 102, 104 and 105: a held permission is
 * passed on through dispatch as a one-element array naming the feature, and otherwise a settings
 * dialog opens whose return, via onActivityResult, asks again.
 */
package com.solnetra.gooddoctor.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.contract.EventSink;
import com.solnetra.gooddoctor.contract.PageView;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.PopupHelper;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * base fragment
 */
public abstract class BaseMvpFragment<P extends BaseContract.ContractPresenter> extends SupportFragment implements PageView, EventSink, BaseContract.ContractView {

    /**
     * Set from rootView.getContext() on each onCreateView, so it is null before the first view is
     * created.
     */
    protected Context context;
    protected AppContext appContext;
    /**
     * The host activity cast to BaseMvpActivity. Loading, messages, settings and rationale dialogs
     * and the analytics page name all go through it, so those calls need onCreateView to have run.
     */
    protected BaseMvpActivity activity2;
    /**
     * Kept after onDestroyView, so a later onCreateView reuses the same view tree instead of
     * inflating a new one.
     */
    protected View rootView;
    /**
     * Set in onViewCreated and released in onDestroyView, so onDestroyView relies on onViewCreated
     * having run first.
     */
    Unbinder unbinder;

    /**
     * view提示管理，dialog 和 popupWindow
     */
    public DialogHelper helper;
    /**
     * Both helpers are rebuilt with the host activity on every onCreateView and set to null in
     * onDestroyView, so they are null while no view exists.
     */
    public PopupHelper viewManager;

    /**
     * Filled from getPresenter() in onViewCreated. Null is allowed, and then both attach and
     * detach are skipped.
     */
    @Nullable
    protected P presenter;

    /**
     * Shared by all five request methods, and the request code alone tells which feature asked.
     * The codes here, in the request methods and in onActivityResult must stay in step.
     */
    private PermissionListener permissionCallback = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Codes other than 100, 101, 102, 104 and 105 fall through the switch and nothing
            // happens.
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                case 104:
                case 105:
                    // Example: requestRecordPermission starts code 104 for the microphone group.
                    // If the granted list checks out as held, dispatch receives {"record"};
                    // otherwise the settings dialog opens with code 104.
                    if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, grantPermissions)) {
                        // 这里对权限进行判断
                        if (requestCode == 100) {
                            dispatch(new Object[]{"write"});
                        } else if (requestCode == 101) {
                            dispatch(new Object[]{"storage"});
                        } else if (requestCode == 102) {
                            dispatch(new Object[]{"share"});
                        } else if (requestCode == 104) {
                            dispatch(new Object[]{"record"});
                        } else if (requestCode == 105) {
                            dispatch(new Object[]{"location"});
                        }
                    } else {
                        if (requestCode == 100) {
                            // The settings dialog carries the same request code, so when the user
                            // returns from system settings onActivityResult sees 100 and calls
                            // requestWritePermission again.
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 100)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了读写手机存储的权限，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 101) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 101)
                                    .setTitle("权限申请失败")
                                    .setMessage("浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 102) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 102)
                                    .setTitle("权限申请失败")
                                    .setMessage("分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 104) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 104)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 105) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 105)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Mirrors onSucceed but checks the denied list. If those permissions turn out to be
            // held after all, the feature is still dispatched; otherwise the same settings dialog
            // as in onSucceed is shown.
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                case 104:
                case 105:
                    if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, deniedPermissions)) {
                        if (requestCode == 100) {
                            dispatch(new Object[]{"write"});
                        } else if (requestCode == 101) {
                            dispatch(new Object[]{"storage"});
                        } else if (requestCode == 102) {
                            dispatch(new Object[]{"share"});
                        } else if (requestCode == 104) {
                            dispatch(new Object[]{"record"});
                        } else if (requestCode == 105) {
                            dispatch(new Object[]{"location"});
                        }
                    } else {
                        if (requestCode == 100) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 100)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了读写手机存储的权限，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 101) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 101)
                                    .setTitle("权限申请失败")
                                    .setMessage("浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 102) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 102)
                                    .setTitle("权限申请失败")
                                    .setMessage("分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 104) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 104)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        } else if (requestCode == 105) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity2, 105)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置").show();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * oncreate阶段初始化view
     *
     * @param inflater 可根据该参数加载布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view is first removed from its old parent. A view can have only one
        // parent, so adding it to the new container would otherwise throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The first creation goes through createView, which subclasses may override.
            rootView = createView(inflater, container, savedInstanceState);
        }
        // These are re-read on every view creation. The casts require the application to be
        // AppContext and the value of getActivity() to be a BaseMvpActivity, or a ClassCastException is
        // thrown.
        context = rootView.getContext();
        appContext = (AppContext) getActivity().getApplication();
        activity2 = (BaseMvpActivity) getActivity();
        //开启EventBus
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        //初始化dialog和popup管理类
        helper = new DialogHelper(activity2, this);
        viewManager = new PopupHelper(activity2, this);
        return rootView;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates getLayoutId() with attachToRoot false, leaving the fragment manager to add the
        // view to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 在此处给View添加一些数据和逻辑处理
     *
     * @param rootView           已经初始化之后的View
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        //view绑定
        unbinder = ButterKnife.bind(this, rootView);
        // The presenter is fetched after ButterKnife binding and attached before bindView runs.
        // Subclass code in bindView can therefore use both bound views and an attached presenter;
        // onRelease runs last.
        presenter = (P) getPresenter();
        attachPresenter();
        bindView(rootView, savedInstanceState);
        onRelease();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    @Nullable
    public View getRootView() {
        return rootView;
    }


    /**
     * presenter与view绑定
     */
    private void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void showLoading() {
        // Loading and messages are shown by the host activity. hideLoading, showEmpty,
        // showNetworkError and showContent do nothing here unless a subclass overrides them.
        activity2.showLoading();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showNetworkError() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showMessage(String message) {
        activity2.showMessage(message);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs the unbinder from onViewCreated. rootView is not cleared here, so the next
        // onCreateView reuses it and onViewCreated binds it again.
        unbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
        //离开Fragment时取消EventBus订阅
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        helper = null;
        viewManager = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are reported under the host activity's class name, so all fragments of one
        // activity share one page name. onPause closes the same name.
        MobclickAgent.onPageStart(activity2.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity2.getClass().getName());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comes back here with the code that was passed to defaultSettingDialog. Each known code
        // re-runs its request, so the callback sees the state left after the user visited
        // settings.
        switch (requestCode) {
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
     * 申请写入权限
     */
    public void requestWritePermission() {
        // Asks for the storage group under code 100. When the library needs a rationale its dialog
        // is shown on the host activity, and the outcome arrives in permissionCallback.
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(100)
                .permission(com.yanzhenjie.permission.Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity2, rationale).show();
                    }
                })
                .callback(permissionCallback)
                .start();
    }

    /**
     * 申请分享权限
     */
    public void requestSharePermission() {
        // Same storage group as requestWritePermission, but code 102 makes the callback dispatch
        // "share" instead of "write".
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(102)
                .permission(com.yanzhenjie.permission.Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity2, rationale).show();
                    }
                })
                .callback(permissionCallback)
                .start();
    }

    /**
     * 申请定位权限
     */
    public synchronized void requestLocationPermission() {
        // Location group under code 105, dispatched as "location".
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(105)
                .permission(com.yanzhenjie.permission.Permission.LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity2, rationale).show();
                    }
                })
                .callback(permissionCallback)
                .start();
    }

    /**
     * 申请读写手机存储权限
     */
    public void requestStoragePermission() {
        // Storage group under code 101, dispatched as "storage".
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(101)
                .permission(com.yanzhenjie.permission.Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity2, rationale).show();
                    }
                })
                .callback(permissionCallback)
                .start();
    }

    /**
     * 申请录音权限
     */
    public void requestRecordPermission() {
        // Microphone group under code 104, dispatched as "record".
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(104)
                .permission(com.yanzhenjie.permission.Permission.MICROPHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity2, rationale).show();
                    }
                })
                .callback(permissionCallback)
                .start();
    }

}
