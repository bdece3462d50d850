/*
 * Base fragment that gives subclasses a progress dialog, error reporting through a Handler,
 * centered toasts and a login check backed by an ACache. onCreateView builds the first dialog and
 * sets the context and cache fields, so getUserid relies on it having run. Errors travel as
 * Messages: sendErrorMsg posts an AppException with the what value MSG_ERROR, and handleErrorMsg
 * shows it as a toast and then closes the dialog.
 */
package com.telravo.ziniu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.base.MyProgersssDialog;

public class BaseFragment extends Fragment {

    /**
     * 消息传递中 定义错误
     */
    public static final int MSG_ERROR = -1;
    /**
     * Stays null until initProgressDialog first runs, and is replaced on every later call.
     */
    protected MyProgersssDialog progressDialog;
    LayoutInflater inflater;
    private ACache mCache;
    private Context context;

    /**
     * 显示加载的对话框
     */
    public void showDialog() {
        // Does nothing while the host activity is finishing, so no dialog is opened on a closing
        // window.
        if (!getActivity().isFinishing()) {
            // A new dialog is built on every call and replaces the field; initProgressDialog
            // dismisses the one before, so none is left showing.
            initProgressDialog();
            progressDialog.show();
        }
    }

    /**
     * 取消加载的对话框
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化加载提示框
     */
    protected void initProgressDialog() {
        dismissDialog();
        progressDialog = new MyProgersssDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 发送错误信息
     *
     * @param handler
     * @param e
     */
    public void sendErrorMsg(Handler handler, AppException e) {
        // MSG_ERROR is what handleErrorMsg checks to treat obj as an AppException.
        Message msg = handler.obtainMessage(MSG_ERROR, e);
        handler.sendMessage(msg);
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    public void handleErrorMsg(Message msg) {
        // The null check skips the toast once the fragment has no activity; the dialog is still
        // dismissed for any message.
        if (msg.what == MSG_ERROR && getActivity() != null) {
            AppException appException = ((AppException) msg.obj);
            appException.makeToast(getActivity().getApplicationContext());
        }
        dismissDialog();
    }

    // 获取应用程序对象
    protected AppContext getAppContext() {
        return (AppContext) getActivity().getApplication();
    }

    /**
     * 登录验证
     *
     * @param activitytag
     */
    public String getUserid(int activitytag, boolean isfinish) {
        // Gives "" when nothing is cached under "userinfo". In that case LoginActivity is started
        // with activitytag as an extra, so an empty result means the user was sent to log in.
        String useridStr = "";
        UserInfo loguserInfo = (UserInfo) mCache.getAsObject("userinfo");
        if (loguserInfo == null) {
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("activitytag", activitytag);
            context.startActivity(i);
        } else {
            useridStr = loguserInfo.getUser_id();
        }
        return useridStr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up the dialog, context and cache that later calls use; the view returned is
        // Fragment's default, so subclasses supply their own layout.
        initProgressDialog();
        context = getActivity();
        mCache = ACache.get(context);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public static String getResultObjectStr(Object result) throws AppException {
        // A null result becomes an AppException from AppException.xml, so callers never get a null
        // string; anything else is serialized by JsonUtils.toStr.
        if (result == null)
            throw AppException.xml(null);
        return JsonUtils.toStr(result);
    }

    /**
     * Shows a centered toast for the long duration; toastfShortMsg differs only in duration.
     */
    public void toastfMsg(String msgStr) {
        Toast toast = Toast.makeText(getActivity(), msgStr, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void toastfShortMsg(String msgStr) {
        Toast toast = Toast
                .makeText(getActivity(), msgStr, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
