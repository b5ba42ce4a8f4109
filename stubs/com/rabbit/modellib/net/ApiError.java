// Stand-in for the model library's ApiError, which is not served: an exception carrying the server's message.
package com.rabbit.modellib.net;

public class ApiError extends RuntimeException {

    public ApiError(String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
