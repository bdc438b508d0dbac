/*
 * Sends JSON REST requests to the server root stored in preferences and routes each response to a
 * RESTCallBack on the activity's UI thread. The get, post and patch methods build an OkHttp
 * request with getRequestBuilder and pass it to responseHandler. responseHandler shows a wait
 * dialog through the handler, runs the call on the shared executor, parses the body as a fastjson
 * object and picks a callback by status code. Each path then sends the dismiss message and posts
 * onFinish last. A 401 reply with a detail message also clears the stored session and opens the
 * login screen.
 */
package com.selnolin.biotime.webservice.rest;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.LoginActivity;
import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.share.Const;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.SystemUtil;
import com.selnolin.biotime.utils.soap.ThreadFactory;
import com.selnolin.biotime.widget.loadview.WaitDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RESTClient<T> {

    /**
     * Content type of the JSON bodies built by post, authorizedPost and authorizedPatch.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json");
    /**
     * APP and API_VER form the fixed path segments between the server root and the request
     * namespace in getRequestUrl.
     */
    public static final String API_VER = "v1.0";
    public static final String APP = "mobile";

    private static RESTClient restClient;

    public Activity appContext;
    /**
     * Static, so the executor is shared by every instance and replaced each time a client is
     * constructed.
     */
    public static Executor serviceExecutor = null;
    public static okhttp3.OkHttpClient okHttpClient = null;


    /**
     * Created on the first PROCESS_REQUEST message and reused for later requests of this instance.
     */
    private WaitDialog loadingDialog;

    /**
     * Message codes the worker thread sends to the handler to show or hide the wait dialog.
     */
    private static final int PROCESS_REQUEST = 100;
    private static final int RECEIVE_RESPONSE = 101;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the client, so a
     * RESTClient must be built on a Looper thread such as the main thread for the dialog calls to
     * run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROCESS_REQUEST:
                    if (loadingDialog == null) {
                        loadingDialog = WaitDialog.setDialog(appContext, appContext.getResources().getString(R.string.Loading), null);
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    // The dialog is shown only when ActivityCollector reports the context's
                    // activity class, and any error from show is printed rather than thrown.
                    if (ActivityCollector.isContainsActivity(appContext.getClass())) {
                        try {
                            loadingDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case RECEIVE_RESPONSE:
                    // Dismisses only a dialog that exists and is showing, under the same
                    // ActivityCollector check used for showing it.
                    if (loadingDialog != null)
                        if (loadingDialog.isShowing()) {
                            try {
                                if (ActivityCollector.isContainsActivity(appContext.getClass())) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onSuccess handles 2xx replies, onAuthFailure handles 401 and 403, and onFailure handles
     * other errors except 404. onFinish runs after every request. All four are called on the UI
     * thread, and an exception they throw is printed, not propagated.
     */
    public interface RESTCallBack {
        public void onSuccess(JSONObject obj) throws Exception;

        public void onAuthFailure();

        public void onFailure();

        public void onFinish();
    }

    /**
     * Each construction replaces the static executor and client fields shared by all instances.
     */
    public RESTClient(Activity context) {
        appContext = context;
        serviceExecutor = ThreadFactory.getExecutorService();
        okHttpClient = new okhttp3.OkHttpClient();
    }

    /**
     * With a stored APIRoot of R and namespace "users", the result is R +
     * "/mobile/api/v1.0/users".
     */
    public String getRequestUrl(String requestNamespace) {
        String apiRoot = PreferencesUtils.getString("APIRoot");
        return apiRoot + String.format("/%s/api/%s/%s", APP, API_VER, requestNamespace);
    }

    /**
     * A missing token becomes an empty string, so the Authorization header is still sent, just
     * blank.
     */
    public String getToken() {
        String token = PreferencesUtils.getString("APIAuthJWTToken");
        return token == null ? "" : token;
    }

    /**
     * Release runs first so the session is cleared before LoginActivity starts.
     */
    private void LogoutProcessor() {
        Release();
        Intent logout = new Intent(appContext, LoginActivity.class);
        appContext.startActivity(logout);
    }

    /**
     * Clearing APIAuthJWTToken makes getToken return an empty string for any later request.
     */
    private void Release() {
        ActivityCollector.finishAll();
        LUtils.resetuserinfo(appContext);
        PreferencesUtils.putString("APIAuthJWTToken", "");
        PreferencesUtils.putString("appRole", "");
        PreferencesUtils.putString("emp", "");
        PreferencesUtils.putString("empCode", "");
        PreferencesUtils.putString("empDepartment", "");
        PreferencesUtils.putBoolean("mtd", false);
    }

    /**
     * Runs the request off the UI thread and maps its outcome to exactly one of the callback
     * paths, followed by onFinish.
     */
    public void responseHandler(Request request, RESTCallBack restCallBack) {

        // The show message is queued before the call starts, so the dialog request precedes any
        // outcome.
        Message msg = Message.obtain();
        msg.what = PROCESS_REQUEST;
        handler.sendMessage(msg);

        // A new OkHttpClient is built for each request here, separate from the static okHttpClient
        // field.
        okhttp3.OkHttpClient mOkHttpClient = new okhttp3.OkHttpClient();
        final okhttp3.Call call = mOkHttpClient.newCall(request);
        serviceExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    // execute blocks the executor thread until the reply arrives or an IOException
                    // is thrown.
                    response = call.execute();
                    // The whole body is read into a string before the body is closed, so the later
                    // parse works on the string alone.
                    final String payloadData = response.body().string();
                    final Response p = response;
                    p.body().close();
                    final int statusCode = p.code();
                    // Parsing happens before the status check, so a non-JSON reply, such as an
                    // HTML error page, takes the JSONException path and reports an invalid payload
                    // instead of its status code.
                    final JSONObject payload = JSONObject.parseObject(payloadData);
                    System.out.println(payload);
                    // isSuccessful covers codes 200 through 299.
                    if (p.isSuccessful()) {
                        appContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    restCallBack.onSuccess(payload);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (statusCode == Const.HTTP_400_BAD_REQUEST) {
                        appContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    restCallBack.onFailure();
                                    // Only the value of the first key in the payload is shown. For
                                    // a 400 body of {"username": "required"}, the toast reads
                                    // "required". An empty body or an empty value falls back to
                                    // the generic 400 text.
                                    String errorMessage = "";
                                    if (!payload.isEmpty()) {
                                        Set<String> keySet = payload.keySet();
                                        Iterator<String> iterator = keySet.iterator();
                                        while (iterator.hasNext()) {
                                            String property = iterator.next();
                                            errorMessage = payload.getString(property);
                                            break;
                                        }
                                    }

                                    if (TextUtils.isEmpty(errorMessage)) {
                                        LUtils.showToask(appContext, "Server Error, Error Code: 400");
                                    } else {
                                        LUtils.showToask(appContext, errorMessage);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (statusCode == Const.HTTP_401_UNAUTHORIZED) {
                        appContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    restCallBack.onAuthFailure();
                                    // Only a non-empty "detail" value leads to logout. {"detail":
                                    // "Token expired"} shows that text and logs out, while {}
                                    // shows the generic 401 text and keeps the session.
                                    String errorMessage = "";

                                    if (!payload.isEmpty()) {
                                        errorMessage = payload.getString("detail");
                                    }

                                    if (TextUtils.isEmpty(errorMessage)) {
                                        LUtils.showToask(appContext, "Incorrect authentication credentials, Error Code: 401.");
                                    } else {
                                        LUtils.showToask(appContext, errorMessage);
                                        LogoutProcessor();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (statusCode == Const.HTTP_403_FORBIDDEN) {
                        appContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A 403 reply reports an auth failure but never logs out.
                                    restCallBack.onAuthFailure();
                                    LUtils.showToask(appContext, "Incorrect authentication credentials, Error Code: 403.");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (statusCode != HttpURLConnection.HTTP_NOT_FOUND) { // 404: a SOAP server, no REST API (LoginActivity.checkServer)
                        appContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    restCallBack.onFailure();
                                    LUtils.showToask(appContext, "Server Error, Error Code: " + statusCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Sent after the outcome runnable is posted, so the dialog is dismissed while
                    // the callback runs or right after it.
                    Message msg = Message.obtain();
                    msg.what = RECEIVE_RESPONSE;
                    handler.sendMessage(msg);
                } catch (IOException ioException) {

                    // Each catch sends the dismiss message itself, because the one at the end of
                    // the try is skipped once an exception is thrown.
                    Message msg = Message.obtain();
                    msg.what = RECEIVE_RESPONSE;
                    handler.sendMessage(msg);
                    appContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                restCallBack.onFailure();
                                LUtils.showToask(appContext, "Network Error.");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException jsonException) {
                    Message msg = Message.obtain();
                    msg.what = RECEIVE_RESPONSE;
                    handler.sendMessage(msg);
                    appContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                restCallBack.onFailure();
                                LUtils.showToask(appContext, "Server Error, Invalid Payload.");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = RECEIVE_RESPONSE;
                    handler.sendMessage(msg);
                    appContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                restCallBack.onFailure();
                                LUtils.showToask(appContext, e.getMessage());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } finally {
                    appContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                restCallBack.onFinish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Every request carries the raw token as Authorization with no scheme prefix, plus the device
     * time zone, language, device id, server root, app version and OS version.
     */
    private Request.Builder getRequestBuilder(String requestNamespace) {
        String url = getRequestUrl(requestNamespace);
        return new Request.Builder()
                .addHeader("Authorization", getToken())
                .addHeader("TimeZone", TimeZone.getDefault().getID())
                .addHeader("Language", PreferencesUtils.getLanguage())
                .addHeader("Accessor", "android")
                .addHeader("Client", LUtils.getDeviceId(appContext))
                .addHeader("Direction", PreferencesUtils.getString("APIRoot"))
                .addHeader("APPVersion", LUtils.getVersion(appContext))
                .addHeader("OSVersion", SystemUtil.getSystemVersion())
                .url(url);
    }

    /**
     * Builds the same request as authorizedGet without params, because getRequestBuilder always
     * adds the token.
     */
    public void get(String requestNamespace, RESTCallBack restCallBack) {
        Request request = getRequestBuilder(requestNamespace)
                .get()
                .build();
        responseHandler(request, restCallBack);
    }

    /**
     * The map is serialized by fastjson into the JSON request body.
     */
    public void post(String requestNamespace, HashMap map, RESTCallBack restCallBack) {
        RequestBody body = RequestBody.create(MEDIA_TYPE, JSONObject.toJSONString(map));
        Request request = getRequestBuilder(requestNamespace)
                .post(body)
                .build();
        responseHandler(request, restCallBack);
    }

    public void authorizedGet(String requestNamespace, RESTCallBack restCallBack) {
        Request request = getRequestBuilder(requestNamespace)
                .get()
                .build();
        responseHandler(request, restCallBack);
    }

    /**
     * APIRoot must hold an http or https URL, because HttpUrl.parse returns null for any other
     * text.
     */
    public void authorizedGet(String requestNamespace, HashMap<String, String> params, RESTCallBack restCallBack) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(getRequestUrl(requestNamespace))
                .newBuilder();
        // Query parameters are encoded by OkHttp and added in the HashMap's iteration order, so
        // {"page": "2"} turns the URL into …/namespace?page=2.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // This url call replaces the plain URL set inside getRequestBuilder with the one that
        // carries the query string, while keeping its headers.
        Request request = getRequestBuilder(requestNamespace)
                .url(urlBuilder.build())
                .get()
                .build();
        responseHandler(request, restCallBack);
    }

    /**
     * Behaves like post but accepts any Map.
     */
    public void authorizedPost(String requestNamespace, Map map, RESTCallBack restCallBack) {
        RequestBody body = RequestBody.create(MEDIA_TYPE, JSONObject.toJSONString(map));
        Request request = getRequestBuilder(requestNamespace)
                .post(body)
                .build();
        responseHandler(request, restCallBack);
    }

    /**
     * Same as authorizedPost but sent with the PATCH method.
     */
    public void authorizedPatch(String requestNamespace, Map map, RESTCallBack restCallBack) {
        RequestBody body = RequestBody.create(MEDIA_TYPE, JSONObject.toJSONString(map));
        Request request = getRequestBuilder(requestNamespace)
                .patch(body)
                .build();
        responseHandler(request, restCallBack);
    }
}
