package com.privedex.app.http;

import android.text.TextUtils;

import com.privedex.app.other.AppConfig;

/**
 * 接口地址：均为相对路径（不以 / 开头），由 EasyHttp 按 AppConfig.getServerUrl() 解析；所有接口均为 POST。
 */
public final class RequestApi {

    /**
     * Holds only static paths and is not instantiated.
     */
    private RequestApi() {
    }

    /**
     * 服务器上文件（上传的图片、视频等）的完整地址：绝对地址和空值原样返回，相对路径拼接在服务器地址之后
     */
    public static String getCompleteUrl(String path) {
        // null and "" are returned unchanged rather than turned into the bare server address.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Every leading slash is stripped, so "//upload/a.jpg" becomes "upload/a.jpg".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Plain concatenation: no "/" is inserted between the server address and the path.
        return AppConfig.getServerUrl() + path;
    }

    // ---- 启动、登录、账号 ----

    /** 版本检查 {appType} → VersionBean */
    public static String getAppVersionUrl() {
        // These paths carry no leading "/". A relative reference resolves under the base URL's
        // path, while a leading slash would resolve from the host root and drop that path.
        return "api/app/version";
    }

    /** 短信验证码 form mobile → SmsCodeBean */
    public static String getSmsCodeUrl() {
        return "api/sms/code";
    }

    /** 登录 LoginRequest → LoginBean；公司审核中时错误数据为 LoginErrBean */
    public static String getLoginUrl() {
        return "api/login";
    }

    /** 注册机构 {companyName, contact, mobile, smsCode, password} → LoginErrBean */
    public static String getRegisterUrl() {
        return "api/register";
    }

    /** 忘记密码 form mobile, smsCode, newPassword → ForgetPwdBean */
    public static String getForgetPwdUrl() {
        return "api/user/forget-pwd";
    }

    /** 修改密码 {userId, oldPassword?, newPassword} → true */
    public static String getResetPwdUrl() {
        return "api/user/reset-pwd";
    }

    /** 当前用户 → UserInfoBean */
    public static String getUserInfoUrl() {
        return "api/user/info";
    }

    /** 修改用户 {user:{userId, contact, avatarUrl}} → UserInfoBean */
    public static String getSetUserUrl() {
        return "api/user/set";
    }

    /** 绑定微信 form code, appType, userId → BindWxBean */
    public static String getBindWxUserWebUrl() {
        return "api/user/wx/bind";
    }

    /** 解绑微信 form unionId, userId → RemoveWxBean */
    public static String getRemoveBindWxUserUrl() {
        return "api/user/wx/unbind";
    }

    /** 登录日志 {userId?, pageIndex, pageSize} → LoginLogBean */
    public static String getLoginLogUrl() {
        return "api/user/login-log";
    }

    /** 提交营业执照 form imagePath, userId, companyId → BusinessLicenseBean */
    public static String getUpdateLicenseUrl() {
        return "api/company/license";
    }

    /** 上传文件（注册时，无需登录）multipart file → List<UploadFileBean> */
    public static String getUploadFileMPUrl() {
        // Unlike getUploadFileUrl, this is used before login, when no token header is attached
        // yet.
        return "api/file/upload-mp";
    }

    /** 意见反馈 {content, contact?, images?} */
    public static String getFeedbackUrl() {
        return "api/feedback";
    }

    // ---- 菜单、权限 ----

    /** 我的页菜单 → List<HomeMenuBean> */
    public static String getAppHomeUrl() {
        return "api/app/home";
    }

    /** 模块权限 {modelName} → AuntPermissionsBean */
    public static String getAppAuthUrl() {
        return "api/app/auth";
    }

    // ---- 公司、用户、部门 ----

    /** 修改公司信息 CompanyRequest → UserInfoBean.CompanyBean */
    public static String getEditCompanyInfo() {
        return "api/company/edit";
    }

    /** 用户列表 {pageIndex, pageSize} → UserInfoListBean */
    public static String getUsersListUrl() {
        return "api/user/list";
    }

    /** 启用/禁用用户 form edUserId, edValue（true = 禁用） */
    public static String getEnOrDisableUserUrl() {
        // The flag is inverted: edValue true disables the user and false enables it.
        return "api/user/enable";
    }

    /** 可分配客户的老师 → List<UserListBean> */
    public static String getClientUsersUrl() {
        return "api/user/client-users";
    }

    /** 部门树（含成员 client_users）→ List<DepartmentBean> */
    public static String getUsersUrl() {
        return "api/department/users";
    }

    /** 部门树 → List<DepartmentBean> */
    public static String getDepartmentUrl() {
        return "api/department/tree";
    }

    /** 新建/修改部门 SaveDepartmentRequest → SaveDepartmentBean */
    public static String getSaveDepartment() {
        return "api/department/save";
    }

    /** 删除部门 form dptId */
    public static String getDeleteDepartmentUrl() {
        return "api/department/delete";
    }

    // ---- 文件 ----

    /** 上传文件 multipart file(s), fileClass?, distinguish?, primaryId? → List<UploadFileBean> */
    public static String getUploadFileUrl() {
        return "api/file/upload";
    }

    // ---- 阿姨 ----

    /** 阿姨列表 AuntsRequestBean → AuntsListBean */
    public static String getAuntListUrl() {
        return "api/aunt/list";
    }

    /** 阿姨列表选项 → AuntListOptionBean */
    public static String getAuntListOptionUrl() {
        return "api/aunt/list-option";
    }

    /** 阿姨资料选项 → List<AuntConditionBean> / List<AuntFilterBean> */
    public static String getAuntOptionsUrl() {
        return "api/aunt/options";
    }

    /** 阿姨筛选项 → List<SelectBean> */
    public static String getAuntScreenDataUrl() {
        return "api/aunt/screen-data";
    }

    /** 阿姨详情 form auntId → AuntsDetailBean */
    public static String getAuntDetailUrl() {
        return "api/aunt/detail";
    }

    /** 添加阿姨 AddAuntRequest → AuntResultBean；重复时错误数据为 AuntResultBean */
    public static String getAddAuntUrl() {
        return "api/aunt/add";
    }

    /** 修改阿姨 EditAuntRequest → AuntResultBean */
    public static String getEditAuntUrl() {
        return "api/aunt/edit";
    }

    /** 置顶 form auntId, top(1/0) → Boolean */
    public static String getAuntToTopUrl() {
        return "api/aunt/top";
    }

    /** 锁定 form auntId, logRemark, lock(1/0) → AuntResultBean */
    public static String getAuntLockUrl() {
        return "api/aunt/lock";
    }

    // ---- 客户 ----

    /** 客户列表 CustomerRequestBean → CustomerListBean */
    public static String getCustomerListUrl() {
        return "api/employer/list";
    }

    /** 客户选项 {attrNames, isDisabled} → CustomerListOptionBean */
    public static String getCustomerOPListOptionUrl() {
        return "api/employer/options";
    }

    /** 客户筛选项 → RCustomerCBean */
    public static String getSelectItemUrl() {
        return "api/employer/select-items";
    }

    /** 省市 {type} → List<CityBean> */
    public static String getCityListUrl() {
        return "api/city/list";
    }

    /** 客户详情 {employerId} → CustomerDetailBean */
    public static String getCustomerDetailUrl() {
        return "api/employer/detail";
    }

    /** 新建/修改客户 AddCustomerRequest → CustomerDetailBean */
    public static String getCreateEmployerUrl() {
        return "api/employer/save";
    }

    /** 写跟进 FollowUpRequestBean → CustomerDetailBean */
    public static String getCreateFollowUpUrl() {
        return "api/employer/follow-up/create";
    }

    /** 跟进记录 {employerId, page, limit, orderBy} → CustomerDetailBean.FollowUpBean */
    public static String getFollowUpByFilterUrl() {
        return "api/employer/follow-up/list";
    }

    /** 转交/领取客户 [TransferRequestBean] → CustomerDetailBean */
    public static String getCreateTransferUrl() {
        return "api/employer/transfer";
    }

    // ---- 招聘 ----

    /** 服务类型 → List<WorkBarTypeBean> */
    public static String getWorkBarServiceTypeUrl() {
        return "api/job/service-types";
    }

    /** 职位列表 {teacherUserId?, companyId?, serviceType?, jobId?, isDisabled?, page, limit} → WorkBarBean */
    public static String getJobsByFilterUrl() {
        return "api/job/list";
    }

    /** 职位的应聘者 {jobId, page, limit} → JobsApplyBean */
    public static String getJobsApplyByFilterUrl() {
        return "api/job/apply/list";
    }

    /** 客户发布为职位 form employerId → CustomerDetailBean；或 {employerId:[ids]} */
    public static String getAddJobsUrl() {
        return "api/job/add";
    }

    /** 发布/编辑招聘 AddRecruitRequest */
    public static String getAddRecruitUrl() {
        return "api/job/recruit";
    }

    /** 上架/下架 {jobId, isDisabled} */
    public static String getDisableJobs() {
        return "api/job/disable";
    }

    /** 置顶 {jobId, sort} */
    public static String getJobsTop() {
        return "api/job/top";
    }

    /** 删除 {jobId} */
    public static String getDeleteJobs() {
        return "api/job/delete";
    }

    /** 分享海报 ShareImageRequest → 图片路径（字符串） */
    public static String getShareImageUrl() {
        // The response is a bare path string; pass it through getCompleteUrl to get a full address
        // when it is relative.
        return "api/job/share-image";
    }

    // ---- 消息 ----

    /** 会话列表 {teacherId, page, limit, filter} 或 {jobId, auntId} → AuntsMessageListBean */
    public static String getJobMsg() {
        return "api/msg/list";
    }

    /** 发消息 SendMessageRequest → AuntsMessageBean（也推送给 IM） */
    public static String getSendMsgUrl() {
        return "api/msg/send";
    }

    /** 标记已读 {auntId, jobId?} → 已读条数 */
    public static String getMsgReadUrl() {
        return "api/msg/read";
    }

    // ---- 业绩 ----

    /** 业绩目标树 {year} → List<DepartmentBean> */
    public static String getAchievementUrl() {
        return "api/target/tree";
    }

    /** 保存业绩目标 AchievementRequest → List<DepartmentBean> */
    public static String getAchieveDataUrl() {
        return "api/target/save";
    }

    /** 目标完成情况 ATRequestBean → ATResultBean */
    public static String getAchievementDataUrl() {
        return "api/target/data";
    }

    /** 排行 {dptId, date} → List<ARankingBean> */
    public static String getRankDataUrl() {
        return "api/target/rank";
    }

    /** 公司统计 {date, member} → CompanyTotalBean */
    public static String getCompanyTotalUrl() {
        return "api/company/total";
    }

    // ---- 保险 ----

    /** 保险产品 → List<InsuranceBean> */
    public static String getInsProducts() {
        return "api/ins/products";
    }

    /** 保险详情 form productId → InsDetailBean */
    public static String getInsDetail() {
        return "api/ins/detail";
    }

    /** 投保下单 InsBuyRequest → WeiXinPayReq */
    public static String getCreateInsOrderUrl() {
        return "api/ins/order/create";
    }

    /** 订单支付 {orderId, payMethod} → WeiXinPayReq */
    public static String getOrderPayUrl() {
        return "api/ins/order/pay";
    }

    /** 取消订单 form orderId → InsOrderBean */
    public static String getOrderCancelUrl() {
        return "api/ins/order/cancel";
    }

    /** 删除订单 form orderId */
    public static String getOrderDelUrl() {
        return "api/ins/order/delete";
    }

    /** 保单 {orderId} */
    public static String getOrderPrintUrl() {
        return "api/ins/order/print";
    }

    /** 订单列表（HttpRequestService.getInsOrderList 使用同一路径） */
    public static final String INS_ORDER_LIST = "api/ins/order/list";

    // ---- 会员 ----

    /** 会员套餐 → List<VipBean> */
    public static String getSolution() {
        return "api/vip/solutions";
    }

    /** 购买套餐 VipPayRequest → WeiXinPayReq */
    public static String getPaySolution() {
        return "api/vip/pay";
    }

    // ---- 视频面试 ----

    /** 面试用户 {isTeacher} → RoomUserBean */
    public static String getRoomUserUrl() {
        return "api/room/user";
    }

    /** 我的房间 {wechatId, ...} → RoomBean（无房间时 roomNo 为空） */
    public static String getRoomUrl() {
        return "api/room/mine";
    }

    /** 创建房间 {wechatId} → RoomBean */
    public static String getCreateRoomUrl() {
        return "api/room/create";
    }

    /** 进入房间 {wechatId, roomId | roomNo, enterType} → EnterRoomBean */
    public static String getEnterRoomUrl() {
        return "api/room/enter";
    }

    /** 关闭房间 {roomId} → Boolean */
    public static String getDelRoomUrl() {
        return "api/room/delete";
    }

    /** 移出成员 {wechatId, roomId} → Boolean */
    public static String getKickOutUrl() {
        return "api/room/kick-out";
    }

    /** 退出房间 {wechatId, roomId} → Boolean */
    public static String getExitRoomUrl() {
        return "api/room/exit";
    }

    /** 面试记录 {pageIndex, pageSize} → RoomListBean */
    public static String getRoomListUrl() {
        return "api/room/list";
    }
}
