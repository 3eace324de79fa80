// Stand-in for RxEasyHttp's ProgressResponseCallBack (com.zhouyou:rxeasyhttp), which no registry serves: upload
// progress of a file part, reported on the main thread.
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {

    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
