/*
 * Keeps one shared WebSocket client for the URL given to setConnectUrl, opens it with
 * startConnect, and passes open, message, close and error events to a single registered listener,
 * with each text message parsed into an ImReceiveBean by Gson. Unexpected closes and errors
 * schedule a reconnect through a Handler ten seconds later, at most six times in a row, and a
 * successful open resets that count. destroySocket marks the socket as deliberately closed,
 * cancels any pending retry and drops the listener. The client field, retry count and pending flag
 * are shared between the socket callbacks and the Handler-posted runnable.
 */
package com.privedex.app.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.privedex.app.http.bean.ImReceiveBean;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class IMManager {
    private WebSocketClient                                  mClient;//客户端实体类
    private String                                           mConnectUrl;
    private String                                           TAG                 = getClass().getSimpleName();
    private static IMManager                     mIMManager;
    /**
     * Set only by destroySocket and cleared by startConnect; while true, onClose neither retries
     * nor notifies the listener, and onError skips the retry.
     */
    private boolean                              isDestroy           = false; // 是否主动断开socket连接
    /**
     * Counts retries scheduled since the last successful open or destroySocket; retryConnect stops
     * scheduling once it reaches 6.
     */
    private int                                     retry = 0; // 重试次数
    /**
     * Set when retryRunnable is posted and cleared when it runs or the socket is destroyed, so an
     * onError followed by onClose for the same failure queues one retry, not two.
     */
    private volatile boolean                        retryPending = false; // 已有一次重试在等待
    private static final long RETRY_RATE = 10 * 1000; // 重试频率
    /**
     * Bound to the looper of the thread that first calls getInstance, so retryRunnable, and any
     * startConnect it makes, runs on that thread.
     */
    private Handler mHandler = new Handler();
    private WebSocketStatListener socketStatListener;
    private IMManager() {
        
    }
    
    public static IMManager getInstance() {
        // The class lock makes concurrent first calls create a single instance.
        synchronized (IMManager.class) {
            if (null == mIMManager)
                mIMManager = new IMManager();
        }
        return mIMManager;
    }
    
    public void setConnectUrl(String connectUrl) {
        this.mConnectUrl = connectUrl;
    }

    public String getConnectUrl(){
        return mConnectUrl;
    }
    /**
     * 发送消息
     *
     * @param msg
     */
    public boolean sendMessage(String msg) {
        // Nothing is queued: while the socket is not OPEN the message is dropped and false is
        // returned.
        if (isConnect()) {
            mClient.send(msg);
            return true;
        }
        return false;
    }
    
    /**
     * 连接是否成功
     *
     * @return
     */
    public boolean isConnect() {
        return mClient != null && mClient.getReadyState().equals(ReadyState.OPEN);
    }
    
    /**
     * 初始化WebSocketClient
     */
    public void startConnect() {
        /* 避免重复连接 */
        try {
            // Closing any existing client first keeps a repeated call from leaving two sockets
            // open.
            closeConnect();
            // A null or empty URL leaves no client and schedules no retry.
            if (TextUtils.isEmpty(mConnectUrl)) {
                 return;
            }
            // Clears a flag left by an earlier destroySocket so this client's failures are retried
            // again.
            isDestroy = false;
            mClient = new WebSocketClient(new URI(mConnectUrl)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    retry = 0; // 连接成功将次数置零
                    Log.e(TAG, "startConnect  onOpen");
                    if (null != socketStatListener)
                        socketStatListener.connectSuccess(handshake);
                 
                }
                
                @Override
                public void onMessage(String message) {
                    Log.e(TAG, "startConnect  onMessage-->"+ message);
                    if (null != socketStatListener)
                        socketStatListener.receiveMessage(parseMessage(message));
                }
                
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e(TAG, "startConnect  onClose-->"+ code+"||reason-->"+ reason);
                    if (!isDestroy) {
                        retryConnect();
                        if (null != socketStatListener) {
                            socketStatListener.connectClose(code, reason, remote);
                        }
                    }
                }
                
                @Override
                public void onError(Exception ex) {
                    Log.e(TAG, "startConnect  onError");
                    if (!isDestroy) {
                        retryConnect();
                    }
                    if (null != socketStatListener)
                        socketStatListener.connectError(ex);
                }
            };
            
        } catch (URISyntaxException e) {
            // closeConnect has already set mClient to null, so the retry runnable calls
            // startConnect again, and a malformed URL is retried with the same result until the
            // six attempts are used.
            retryConnect();
            if (null != socketStatListener)
                socketStatListener.connectError(e);
            return;
        }
        try {
            // Blocks the calling thread until the handshake succeeds or fails; an interrupt is
            // only printed.
            mClient.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * 连接断开的重试
     */
    private void retryConnect() {
        if (retryPending) { // onError 之后的 onClose 不再重复排队
            return;
        }
        // With retry at 0 to 5 a retry is posted and the count rises; at 6 nothing more is
        // scheduled until onOpen or destroySocket resets it.
        if (retry < 6) { // 手动异常断开尝试次数
            retry += 1;
            retryPending = true;
            mHandler.postDelayed(retryRunnable, RETRY_RATE);
        } else {
            mHandler.removeCallbacks(retryRunnable);
        }
    }
    private Runnable retryRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Cleared before reconnecting so a failure reported by this attempt can queue the next
            // one.
            retryPending = false;
            if (mClient != null) {
                // A client that is still connecting or already open is left alone, and this run
                // queues no further retry.
                if (mClient.isClosed()) {
                    Log.e("JWebSocketClientService", "开启重连");
                    mClient.reconnect(); // 不阻塞主线程，结果经 onOpen / onClose 回调
                }
            } else {
                // A null client follows closeConnect or the URL failure path; this builds a fresh
                // client and connects blocking.
                startConnect();
            }
        }
    };
    
    
    public void setSocketStatListener(WebSocketStatListener socketStatListener){
        this.socketStatListener = socketStatListener;
    }
    
    /**
     * 断开连接
     */
    public void closeConnect() {
        try {
            if (null != mClient) {
                mClient.close();
                mClient = null;
            }
        } catch (Exception e) {
        } 

    }
    
    
    /**
     * 注销socket连接
     */
    public void destroySocket() {
        retry = 0;
        // Set before closeConnect so the onClose caused by closing does not schedule a retry or
        // reach the listener.
        isDestroy = true;
        socketStatListener = null;
        mHandler.removeCallbacks(retryRunnable);
        retryPending = false;
        closeConnect();
    }
    
    private ImReceiveBean parseMessage(String messageJson){
        try {
            return new Gson().fromJson(messageJson,ImReceiveBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * connectSuccess, receiveMessage and connectClose come from the client's callbacks;
     * connectError also comes from startConnect's caller when the URL is malformed.
     */
    public interface WebSocketStatListener{
            public void connectSuccess(ServerHandshake handshake);
            
            public void receiveMessage(ImReceiveBean message);
            
                public void connectClose(int code, String reason, boolean remote);
            
            public void connectError(Exception ex);
            
    
    }
}
