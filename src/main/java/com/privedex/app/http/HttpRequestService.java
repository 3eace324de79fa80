package com.privedex.app.http;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 以 Retrofit 方式调用的接口（EasyHttp.custom() 创建，与 EasyHttp 同一服务器地址和请求头）
 */
public interface HttpRequestService {

    /** 保险订单列表 {page, limit}：返回整个应答 {success, data, total, error} */
    @POST(RequestApi.INS_ORDER_LIST)
    Observable<InsOrderListResult> getInsOrderList(@Body Map<String, Object> params);
}
