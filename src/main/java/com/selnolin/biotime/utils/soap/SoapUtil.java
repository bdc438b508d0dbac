package com.selnolin.biotime.utils.soap;

import android.app.Activity;

/**
 * 页面调用 Web Service 的入口：SoapUtil.getInstance(activity).call(url, method, params, isload, cls, callback)，
 * url 为 IPAddress + "BioTimeAppXxx/soap"
 */
public class SoapUtil {

    private final SoapClient client;

    private SoapUtil(Activity activity) {
        // Each SoapUtil owns one client tied to this Activity; it is not cached or shared between
        // pages.
        client = new SoapClient(activity);
    }

    /** 每次调用得到绑定到该页面的新客户端（各自的加载框） */
    public static SoapUtil getInstance(Activity activity) {
        return new SoapUtil(activity);
    }

    /**
     * @param isload 是否显示加载框
     * @param cls    返回的 data 为对象时解析成的实体类；为 null 时回调得到 data 的原始字符串
     */
    @SuppressWarnings("unchecked")
    public void call(String url, String method, SoapParams params, boolean isload, Class<?> cls,
                     SoapClient.ISoapUtilCallback callback) {
        client.call(url, method, params, isload, cls, callback);
    }
}
