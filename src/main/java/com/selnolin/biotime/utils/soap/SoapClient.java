/*
 * Sends SOAP 1.1 requests through ksoap2 on background threads and reports the outcome through
 * ISoapUtilCallback. One path (call with a namespace, callSynchro, and the first doCall) passes
 * the raw envelope to onSuccess on the worker thread. The other path (call with a class, and the
 * second doCall) adds shared parameters and HTTP headers and parses a JSON reply. It then posts
 * callbacks to the UI thread and sends what-codes to the handler, which shows or hides a
 * WaitDialog, toasts failures and opens LoginActivity on code -1. For URLs starting with https,
 * both paths read host and port from PreferencesUtils.
 */
package com.selnolin.biotime.utils.soap;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.LoginActivity;
import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.NetUtil;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.SystemUtil;
import com.selnolin.biotime.utils.superjson.JsonUtil;
import com.selnolin.biotime.widget.loadview.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;

/**
 * 调用Web Service客户端工具
 */

public class SoapClient<T> {

    /**
     * Activity used for resources, toasts, runOnUiThread, and the dialog and login Intent; every
     * callback posted to the UI thread goes through it.
     */
    private Activity mContext;

    /**
     * What-codes sent to the handler. Start shows the dialog, Success and Failed close it, and
     * Danger closes it and logs the user out.
     */
    public static final int RequestStart = 101;
    public static final int RequestSuccess = 102;
    public static final int RequestFailed = 103;
    public static final int RequestDanger = 104;

    /**
     * Default connect and read timeout passed to the transports: 1000 * 60 = 60000 ms, that is 60
     * seconds, unless setTimeout changes it.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 1000 * 60;

    /**
     * Static, so every SoapClient shares it; each constructor call reassigns it from
     * ThreadFactory.getExecutorService().
     */
    public static Executor mExecutorService;

    /**
     * Copied into envelope.dotNet on each request, so setDotNet only affects requests started
     * after it is called.
     */
    private boolean mDotNet = false;
    private SoapParams mParams = null;
    private int mTimeout = DEFAULT_SOCKET_TIMEOUT;

    /**
     * Callback contract. For server-side failure codes, onFailure receives a null exception plus
     * the server code; for thrown errors it receives the exception with an empty code. onFinish is
     * invoked only by the JSON path.
     */
    public interface ISoapUtilCallback {
        /**
         * 处理完毕后的回调函数
         */
        void onSuccess(Object result, SoapSerializationEnvelope envelope, String msg) throws Exception;

        void onFailure(Exception e, String code);

        void onFinish(String code, String msg);
    }

    /**
     * A Handler created with no Looper binds to the constructing thread's looper, so building the
     * client on the main thread keeps handler work on the UI thread.
     */
    public SoapClient(Activity context) {
        mContext = context;
        //设置线程池
        mExecutorService = ThreadFactory.getExecutorService();
    }

    /**
     * Holds the most recent runnable submitted by the raw call; each call overwrites it.
     */
    private Runnable getDataRunable = null;

    /**
     * Asynchronous raw request. When the network is down it shows a toast and calls onFailure
     * synchronously on the caller's thread with an empty code, and nothing is queued.
     */
    public void call(final String url, final String namespace, final String method, final SoapParams params, final ISoapUtilCallback iSoapUtilCallback) {
        mParams = params;
        if (!NetUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.error_requestFailed, Toast.LENGTH_SHORT).show();
            iSoapUtilCallback.onFailure(new NetworkErrorException(), "");
        } else {
            getDataRunable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on an executor thread, so the callback inside doCall also runs
                        // there and must not touch views directly.
                        doCall(url, namespace, method, params, iSoapUtilCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mExecutorService.execute(getDataRunable);
        }
    }

    /**
     * Asynchronous JSON request. isload asks for the loading dialog; login_mClass picks how the
     * data field is converted, and null means the raw string is delivered.
     */
    public void call(final String str_url, final String method, final SoapParams params, final boolean isload,
                     final Class<T> login_mClass, final ISoapUtilCallback iSoapUtilCallback) {
        mParams = params;
        if (!NetUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.error_requestFailed, Toast.LENGTH_SHORT).show();
            iSoapUtilCallback.onFailure(new NetworkErrorException(), "");
        } else {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("[*]Server Request--->> ", str_url);
                        doCall(str_url, method, params, isload, login_mClass, iSoapUtilCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Last thread started by callSynchro; it is replaced on every call.
     */
    private Thread thread;

    /**
     * Blocking variant of the raw request: it starts a thread and joins it, so the caller waits
     * until doCall and its callback have finished. Calling it on the main thread blocks the UI for
     * up to the timeout.
     */
    public void callSynchro(final String url, final String namespace, final String method, final SoapParams params,
                            final ISoapUtilCallback iSoapUtilCallback) {
        mParams = params;
        if (!NetUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.error_requestFailed, Toast.LENGTH_SHORT).show();
            iSoapUtilCallback.onFailure(new NetworkErrorException(), "");
        } else {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads mParams rather than params; both hold the same object because
                        // mParams was assigned at the top of this method.
                        doCall(url, namespace, method, mParams, iSoapUtilCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

            try {
                // If the waiting thread is interrupted, the stack trace is printed and the method
                // returns while the request thread may still be running.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param url      地址
     * @param params   参数
     * @param callback 回调
     */
    public void doCall(String url, String namespace, String method, SoapParams params, ISoapUtilCallback callback) {
        // Raw request: each parameter becomes a SOAP property, the envelope is posted, and
        // onSuccess receives an empty result plus the envelope, from which the caller reads the
        // response. Any exception, including a transport error or a bad port, goes to onFailure
        // with an empty code.
        try {
            SoapObject request = new SoapObject(namespace, method);
            Map<String, Object> map = params.getParamsList();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                request.addProperty(entry.getKey(), entry.getValue());
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.bodyOut = request;
            envelope.dotNet = mDotNet;
            // setOutputSoapObject also assigns bodyOut, so the direct assignment above and this
            // call set the same field.
            envelope.setOutputSoapObject(request);

            // 支持HTTPS
            if (url.startsWith("https")) {
                // Host and port come from stored preferences, not from url. Integer.parseInt
                // throws NumberFormatException if ServicePort is missing or not numeric, which
                // ends in onFailure.
                String ServiceIP = PreferencesUtils.getString("ServiceIP");
                int ServicePort = Integer.parseInt(PreferencesUtils.getString("ServicePort"));
                String server = ServiceIP.startsWith("https") ? String.format("%s:%s", ServiceIP, PreferencesUtils.getString("ServicePort")) : String.format("https://%s:%s",
                        ServiceIP, PreferencesUtils.getString("ServicePort"));

                if (ServiceIP.startsWith("https")) {
                    // HttpsTransportSE takes a bare host, so a stored scheme is removed.
                    ServiceIP = ServiceIP.replace("https://", "");
                }
                // If url does not start with exactly that prefix, replace leaves it unchanged and
                // the full string is passed as the path.
                url = url.replace(server, "");

                HttpsTransportSE ht = new HttpsTransportSE(ServiceIP, ServicePort, url, mTimeout);
                ht.debug = true;
                // The SOAPAction is a single space for every request; the method is identified
                // only by the SoapObject name.
                ht.call(" ", envelope);
            } else {
                HttpTransportSE ht = new HttpTransportSE(url, mTimeout);
                ht.debug = true;
                ht.call(" ", envelope);
            }
            callback.onSuccess("", envelope, "");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e, "");
        }
    }

    /**
     * @param url         地址
     * @param params      参数
     * @param iSoapUtilCallback 回调
     */
    public void doCall(String url, final String method, SoapParams params, final boolean isload, Class<T> mClass, final ISoapUtilCallback
            iSoapUtilCallback) {
        String msg = "";
        String code = "";
        try {
            if (isload) {
                // 通知Handler显示加载提示
                Message message = Message.obtain();
                message.what = RequestStart;
                handler.sendMessage(message);
            }
            // Namespace is fixed on this path; only the method name varies per request.
            SoapObject request = new SoapObject("http://tempuri.org/", method);

            if (params == null) {
                // A null params is replaced so the shared fields below can always be added.
                params = new SoapParams();
            }

            // 加入的第三方信息（每个接口都统一用到）
            params.put("source", 2L);
            String GCM_ID = PreferencesUtils.getString("GCM_ID", "");
            LgU.d("MyFirebaseIIDService", "接口请求 ：" + GCM_ID);
            params.put("device_token", GCM_ID);
            String systemLanguage = PreferencesUtils.getString("Language");
            // An empty stored language falls back to "en"; the same value goes into both the
            // parameter and the Language header.
            systemLanguage = TextUtils.isEmpty(systemLanguage) ? "en" : systemLanguage;
            params.put("language", systemLanguage);
            LgU.d("Soap_OnSuccess", "language:  " + systemLanguage);

            // Stays "" when no token is stored, so requests made before login send an empty token
            // and Authorization header.
            String userToken = "";
            if (!TextUtils.isEmpty(PreferencesUtils.getString("Usertoken"))) {
                userToken = PreferencesUtils.getString("Usertoken");
            }
            params.put("token", userToken);

            Map<String, Object> map = params.getParamsList();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                request.addProperty(entry.getKey(), entry.getValue());
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = request;
            envelope.dotNet = mDotNet;
            envelope.setOutputSoapObject(request);

            /**
             * 加入HTTP请求头标记
             */
            String source = "2";
            // 获取客户端版本信息
            String appVersion = LUtils.getVersion(mContext);

            List<HeaderProperty> list = new ArrayList<>();
            // Headers repeat the token, device token and language from the parameters, and add
            // time zone ID, device id, app version and OS version.
            list.add(new HeaderProperty("Authorization", userToken));
            list.add(new HeaderProperty("TimeZone", TimeZone.getDefault().getID()));
            list.add(new HeaderProperty("Language", systemLanguage));
            list.add(new HeaderProperty("Accessor", "Android"));
            // Header value "2" matches the numeric source parameter 2L added above.
            list.add(new HeaderProperty("DataSource", source));
            list.add(new HeaderProperty("Client", LUtils.getDeviceId(mContext)));
            list.add(new HeaderProperty("NToken", GCM_ID));
            list.add(new HeaderProperty("APPVersion", appVersion));
            list.add(new HeaderProperty("OSVersion", SystemUtil.getSystemVersion()));

            LgU.more("Request Headers", list.toString());


            // 请求Web Service（加入对HTTPS的支持）
            if (url.startsWith("https")) {
                String ServiceIP = PreferencesUtils.getString("ServiceIP");
                int ServicePort = Integer.parseInt(PreferencesUtils.getString("ServicePort"));
                String server = ServiceIP.startsWith("https") ? String.format("%s:%s", ServiceIP, PreferencesUtils.getString("ServicePort")) : String.format("https://%s:%s",
                        ServiceIP, PreferencesUtils.getString("ServicePort"));

                if (ServiceIP.startsWith("https")) {
                    ServiceIP = ServiceIP.replace("https://", "");
                }
                url = url.replace(server, "");

                HttpsTransportSE ht = new HttpsTransportSE(ServiceIP, ServicePort, url, mTimeout);
                ht.debug = true;
                ht.call(" ", envelope, list);
            } else {

                HttpTransportSE ht = new HttpTransportSE(url, mTimeout);
                ht.debug = true;
                ht.call(" ", envelope, list);
            }
            // getResponse throws if the body is a SOAP fault; the catch below then reports
            // failure.
            LgU.more("Soap_OnSuccess", "请求成功：\n" + envelope.getResponse().toString());

            // 获取返回的数据
            SoapObject object = (SoapObject) envelope.bodyIn;

            Log.i("SoapObject", object.toString());

            // The reply is read as the first property of the body, cast to SoapPrimitive holding a
            // JSON string; any other shape throws ClassCastException and goes to the catch.
            String result = (String) ((SoapPrimitive) object.getProperty(0)).getValue();

            // An empty reply produces a RequestFailed message only; no onFailure is called, but
            // onFinish still runs from finally with empty code and message.
            if (TextUtils.isEmpty(result)) {
                // 通知Handler请求失败
                Message message = Message.obtain();
                message.what = RequestFailed;
                message.obj = mContext.getResources().getString(R.string.error_requestFailed);
                handler.sendMessage(message);
            } else {
                // 此处进行Json字符串解析
                final JSONObject json = new JSONObject(result);
                // getString throws JSONException if code, message or describe is missing, so all
                // three keys are required or the catch path runs.
                code = json.getString("code");

                msg = json.getString("message");
                String describe = json.getString("describe");

                if (TextUtils.isEmpty(code)) {
                    // An empty code becomes "0", which falls to the default branch as a generic
                    // failure.
                    code = "0";
                }

                // Final copies are needed so the anonymous runnables below can capture code and
                // msg.
                final String resultCode = code;
                final String resultMsg = msg;
                Message message = Message.obtain();
                switch (code) {
                    case "1":
                        // 服务器连接成功后获取数据提示

                        String data = json.getString("data");
                        LgU.d(data);

                        // With no target class the data string is delivered as is, with message
                        // or, if that is empty, describe as the message.
                        if (mClass == null) {
                            final String finalMsg = TextUtils.isEmpty(msg) ? describe : msg;
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iSoapUtilCallback.onSuccess(data, envelope, finalMsg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // This branch sends its own message carrying data, then clears message
                            // so the send after the switch is skipped.
                            message.what = RequestSuccess;
                            message.obj = data;
                            handler.sendMessage(message);
                            // 消息已发送，下面不再重复发送
                            message = null;

                        } else {
                            // nextValue decides the shape of data: an object becomes one bean via
                            // JsonUtil, and an array becomes a List built with Gson element by
                            // element.
                            Object object1 = new JSONTokener(data).nextValue();
                            if (object1 instanceof JSONObject) {

                                final JSONObject jsonData = new JSONObject(data);
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iSoapUtilCallback.onSuccess(JsonUtil.jsonToBean(jsonData.toString(), mClass), envelope, resultMsg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else if (object1 instanceof JSONArray) {

                                JSONArray jArray = new JSONArray(data);
                                List<T> list_t = new ArrayList<>();
                                for (int i = 0; i < jArray.length(); i++) {
                                    list_t.add(new Gson().fromJson(jArray.get(i).toString(), mClass));
                                }

                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iSoapUtilCallback.onSuccess(list_t, envelope, resultMsg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                LgU.d(list_t.size() + "");
                            }

                            // Reached whichever way data was parsed; if data is neither an object
                            // nor an array, no onSuccess is posted but RequestSuccess is still
                            // sent.
                            message.what = RequestSuccess;
                        }
                        break;

                    // Code -1 reports failure, and the RequestDanger message makes the handler
                    // reset user info and open the login screen.
                    case "-1":

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    iSoapUtilCallback.onFailure(null, resultCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        message.what = RequestDanger;
                        break;

                    case "-10001":
                        // Toast text falls back in order: message, then describe, then the generic
                        // request-failed string. This toast is shown even when the dialog is not.
                        if (!TextUtils.isEmpty(msg)) {
                            LUtils.showToask(mContext, msg);
                        } else {
                            if (!TextUtils.isEmpty(describe)) {
                                LUtils.showToask(mContext, describe);
                            } else {
                                LUtils.showToask(mContext, mContext.getResources().getString(R.string.error_requestFailed));
                            }
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    iSoapUtilCallback.onFailure(null, resultCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Here obj is msg itself, which may be empty; the handler then closes the
                        // dialog without a toast.
                        message.what = RequestFailed;
                        message.obj = msg;
                        break;

                    default:
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    iSoapUtilCallback.onFailure(null, resultCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        message.what = RequestFailed;
                        message.obj = mContext.getResources().getString(R.string.error_requestFailed);
                        break;
                }

                if (message != null) {
                    try {
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            // Any exception (network, SOAP, cast or JSON) reports onFailure with the exception and
            // an empty code. msg may already hold the server message if parsing got that far.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        iSoapUtilCallback.onFailure(e, "");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            e.printStackTrace();
            Log.e("--lfc", e.toString());
            // 通知Handler请求失败
            Message message = Message.obtain();
            message.what = RequestFailed;
            if (TextUtils.isEmpty(msg)) {
                message.obj = mContext.getResources().getString(R.string.error_requestFailed);
            } else {
                message.obj = msg;
            }
            handler.sendMessage(message);
        } finally {
            // finally always posts onFinish after the success or failure callback. code is "" if
            // the reply was never parsed, otherwise the server code or "0".
            final String finalCode1 = code;
            final String finalMsg1 = msg;
            // runOnUiThread posts to the main queue in call order, so onFinish runs after the
            // onSuccess or onFailure posted earlier in this method.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        iSoapUtilCallback.onFinish(finalCode1, finalMsg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * @param mTimeout the mTimeout to set
     */
    public void setTimeout(int mTimeout) {
        // Applies to transports created by later requests; the value is in milliseconds.
        this.mTimeout = mTimeout;
    }

    /**
     * @return the mDotNet
     */
    public boolean isDotNet() {
        return mDotNet;
    }

    /**
     * @param mDotNet the mDotNet to set
     */
    public void setDotNet(boolean mDotNet) {
        this.mDotNet = mDotNet;
    }

    /**
     * Created once, on the first RequestStart, and reused by later requests on the same client.
     */
    private WaitDialog progressDialog;

    /**
     * 消息处理Handler
     */
    private Handler handler = new Handler() {

        // Runs on the looper of the thread that built this client. Dialog actions are guarded by
        // ActivityCollector.isContainsActivity so they are skipped once the activity is no longer
        // registered.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case RequestStart:
                    if (null == progressDialog) {
                        progressDialog = WaitDialog.setDialog(mContext, mContext.getResources().getString(R.string.Loading), null);
                        // Back can cancel the dialog but an outside touch cannot; the cancel
                        // listener is empty, so cancelling does not stop the request.
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                    }
                    if (ActivityCollector.isContainsActivity(mContext.getClass())) {
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RequestSuccess:
                    if (null != progressDialog && progressDialog.isShowing()) {
                        try {
                            if (ActivityCollector.isContainsActivity(mContext.getClass())) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The failure toast is shown only when a dialog was showing and the activity is
                // registered, so requests made with isload false show no toast from here.
                case RequestFailed:
                    // 关闭请求提示
                    if (null != progressDialog && progressDialog.isShowing() && ActivityCollector.isContainsActivity(mContext.getClass())) {
                        progressDialog.dismiss();
                        // 弹出失败提示
                        String data1 = (String) msg.obj;
                        if (!TextUtils.isEmpty(data1)) {
                            LUtils.showToask(mContext, data1);
                        }
                    }
                    break;
                // The logout runs whether or not a dialog was showing, so code -1 sends the user
                // to login even for silent requests.
                case RequestDanger:
                    // 关闭请求提示
                    if (null != progressDialog && progressDialog.isShowing() && ActivityCollector.isContainsActivity(mContext.getClass())) {
                        progressDialog.dismiss();
                    }
                    try {
                        LogoutData(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * 账号登录返回异常时的数据还原
     *
     * @param context 上下文环境
     */
    private void LogoutData(Activity context) {
        // User info is reset before LoginActivity starts; Login_Type "3" is the extra the login
        // screen receives for this case.
        LUtils.resetuserinfo(context);
        Intent login_home = new Intent(context, LoginActivity.class);
        login_home.putExtra("Login_Type", "3");
        context.startActivity(login_home);
    }
}
