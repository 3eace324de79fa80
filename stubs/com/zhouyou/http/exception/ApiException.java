// Stand-in for RxEasyHttp's ApiException (com.zhouyou:rxeasyhttp), which no registry serves, with the getErrJson()
// of the app's modified copy: the message is the server's "error" (or the network failure's), getErrJson() is
// the JSON text of the failure's "data" (null when there is none).
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    private final String errJson;
    private final int code;

    public ApiException(String message, String errJson) {
        this(message, errJson, -1);
    }

    public ApiException(String message, String errJson, int code) {
        super(message);
        this.errJson = errJson;
        this.code = code;
    }

    public String getErrJson() {
        return errJson;
    }

    /** The HTTP status of the answer, or -1 when no answer came. */
    public int getCode() {
        return code;
    }
}
