/*
 * Maps a thrown exception to a user-facing message string by testing its type in a fixed order,
 * where the first match wins. Cancellation-like errors give an empty string, JSON errors give the
 * parse message, ApiError gives its own server text, and connection refusals give the network
 * message. For unknown host, TLS handshake and timeout failures, it also checks device
 * connectivity. When the network is up, it starts a domain check, so calling this method is not
 * free of side effects.
 */
package app.network.error;

import android.util.Log;

import com.gdtl.baselibs.utils.NetworkUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.rabbit.modellib.net.ApiError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import javax.net.ssl.SSLHandshakeException;

import app.common.util.ContextHolder;
import app.network.domain.DomainSocketUtil;

public class ErrorMessageMapper {

    public final static String NETWORK_ERROR = "网络连接异常，请检查您的网络状态";
    public final static String SERVER_ERROR = "服务器访问异常";
    public final static String TIMEOUT_ERROR = "网络连接超时，请检查您的网络状态，稍后重试";
    public final static String PARSE_ERROR = "数据解析失败";
    public final static String UNKNOWN_ERROR = "未知异常,请稍后重试";

    public static String toErrorMessage(Throwable e) {
        String msg;
        // These two exception types map to an empty string rather than to one of the messages.
        if (e instanceof NoSuchElementException || e instanceof CancellationException) {
            msg = "";
        } else if (e instanceof MalformedJsonException || e instanceof JsonSyntaxException) {
            msg = PARSE_ERROR;
        } else if (e instanceof ApiError) {
            //处理后台返回的错误信息
            msg = ((ApiError) e).getMsg();
        } else if (e instanceof ConnectException) {
            msg = NETWORK_ERROR;
        } else if (e instanceof UnknownHostException || e instanceof SSLHandshakeException ||e instanceof SocketTimeoutException) {
            // Uses the shared application context. With no network, all three exception types
            // report the network message whatever their cause.
            if (!NetworkUtil.isNetworkAvailable(ContextHolder.getContext())){
                //没有网络
                msg = NETWORK_ERROR;
            } else {
                //网络可用：请求超时或服务器出现问题，交给域名检查处理
                msg = e instanceof SocketTimeoutException ? TIMEOUT_ERROR : SERVER_ERROR;
                Log.d("wwwdd", "handleException: DomainSocketUtil");
                DomainSocketUtil.getInstance().checkDomain();
            }
        } else {
            // Any other Throwable falls through to UNKNOWN_ERROR, and so does null, because
            // instanceof is false for null.
            msg = UNKNOWN_ERROR;
        }
        return msg;
    }


}
