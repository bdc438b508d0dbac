/*
 * Holds the fixed server base, the RPC path joined to it, a service namespace, and the string
 * result codes that replies are checked against.
 */
package com.selnolin.biotime.share;

public class HttpIp {

    public static final String BaseIp = "http://203.0.113.78:8067";
    public static final String BaseDataIp = "/webservice/rpc/";

    public final static String serviceNameSpace = "http://tempuri.org/";

    public final static String Code_Success = "1";
    public final static String Code_LoginByOther = "-1";
    public final static String Code_ShowMsg = "-10001";


}
