/*
 * Holds the app's network endpoints as string constants: a few base addresses at the top, and in
 * URLS the full request URLs. Most URLS entries are built by appending a versioned path to one of
 * those bases, so changing a base moves every endpoint under it. These concatenations are
 * compile-time constants, so classes that use them inline the values and must be recompiled after
 * a change. KNOWLEDGE_WEB_DETAIL_URL is the base that JPushNotifyReceiver extends with an id for
 * type 3 pushes.
 */
package com.telravo.ziniu.constans;

/**
 * Contains only static final fields and one nested class, so nothing here changes at run time.
 */
public class ConStants {

    /*网络API接口地址*/
    public static final String ZINIUSERVER = "https://api.service-one.example/purplecow";

    /**
     * 根据手机定位获取城市的接口基地址
     */
    public static final String ZINIUSERVERMSV = "http://api.service-two.example/msv";

    /**
     * Webview的url基地址
     */
    public static final String ZINIUWEBVIEWURL = "http://wap.service-two.example";

    /**
     * 服务器地址
     */
    public static final String ZINIUSERVERS = "https://api.service-two.example/hxjb";

    /**
     * push 绑定上传点
     */
    public static final String PUSH_BASE_URL_ONLINE = "http://api.service-two.example/pushinfo";

    /**
     * 知识详情页 url
     */
    public static final String KNOWLEDGE_WEB_DETAIL_URL = "http://wap.service-two.example/appZn/knowledge.do";
    /**
     * URLS is declared as an inner, non-static class, but it holds only constants, so its members
     * are read as ConStants.URLS.NAME without any instance. Entries resolve the outer base names
     * directly. UPDATEPASSWORD and CHANGEPASSWORD resolve to the same endpoint, so editing one
     * path does not change the other.
     */
    public class  URLS {

        /**
         * A plain literal that no URL in this class is built from.
         */
        public final static String VERSION = "1.0.0";

        /**
         * 获取城市列表
         */
        public static final String GETCITYLIST = "http://api.service-two.example/hxjb/city/v1.0/get_city_list.do";

        /**
         * 根据经纬度获取城市
         */
        public static final String GETCITYIDBYLATLNG = ZINIUSERVERMSV + "/rest/v1/map/getcityinfobyxy.do";

        /**
         * Not a URL but a literal value stored among the endpoints; nothing in this class
         * concatenates it.
         */
        public static final String GETFROMPRRV = "ZNPD";

        /*获取验证码*/
        public static final String GETVERIFICATION = ZINIUSERVER + "/message/v1.0/get_verification_code";

        /*注册*/
        public static final String REGISTER = ZINIUSERVER + "/user/v1.0/register";

        /*登录*/
        public static final String LOGIN = ZINIUSERVER + "/user/v1.0/login";

        /*忘记密码*/
        public static final String FORGOTPASSWORD = ZINIUSERVER + "/user/v1.0/forgot_password";

        /**
         * 修改密码
         */
        public static final String UPDATEPASSWORD = ZINIUSERVER + "/user/v1.0/update_password";

        /**
         * 修改密码
         */
        public static final String CHANGEPASSWORD = ZINIUSERVER + "/user/v1.0/update_password";

        /*首页轮播活动*/
        public static final String GETHOMECAROUSEL = ZINIUSERVER + "/config/v1.0/home_config";

        /*每日推荐文章 更多*/
        public static final String GETDAILYRECOMMENDED = ZINIUSERVER + "/art/v1.0/daily_recommended_arts";

        /*设计师列表*/
        public static final String GETDESIGNER = ZINIUSERVER + "/designer/v1.0/designer_list";

        /*设计师详情*/
        public static final String DESIGNER_DETAIL = ZINIUSERVER + "/designer/v1.0/designer_detail";

        /*设计师作品列表*/
        public static final String GETDESIGNERARTLIST = ZINIUSERVER + "/art/v1.0/designer_art_list";

        /**
         * 作品详情
         */
        public static final String GETARTDETAILINFO = ZINIUSERVER + "/art/v1.0/art_detail";

        /**
         * 作品获取风采
         */

        public static final String WORKS_ACESSORIA = "http://wap.service-two.example/appZn/getfc_1.do?id=";

        /**
         * 获取预约免费设计
         */

        public static final String GETRESERVE = ZINIUSERVER + "/service/v1.0/reserve";

        /**
         * 收藏设计师
         */
        public static final String GETLISTDERSGNER = ZINIUSERVER + "/favorite/v1.0/list_designer";

        /**
         * 收藏文章
         */
        public static final String GETLISTART = ZINIUSERVER + "/favorite/v1.0/list_art";

        /**
         * 收藏知识
         */
        public static final String GETLISTKUOWLEDGE = ZINIUSERVER + "/favorite/v1.0/list_knowledge";

        /**
         * 保存收藏信息
         */
        public static final String COLLECT_SAVE = ZINIUSERVER + "/favorite/v1.0/save";

        /**
         * 取消收藏
         */
        public static final String COLLECT_CANCEL = ZINIUSERVER + "/favorite/v1.0/cancel";
        /*热门装修作品*/
        public static final String GETQUERYARWORKS = ZINIUSERVER + "/art/v1.0/query_art_by_condition";

        /**
         * 获取报价单
         */
        public static final String GETQUOTEDPRICE = ZINIUSERVER + "/service/v1.0/quotation";

        /**
         * 获取预算单列表
         */
        public static final String LISTBUDGET = ZINIUSERVER + "/order/v1.0/list_budget";

        /**
         * Shares the order/v1.0 path prefix with LISTBUDGET and DIARY_LIST, all under ZINIUSERVER.
         */
        public static final String MYBILLS = ZINIUSERVER + "/order/v1.0/list_bill";

        /*我的日记*/
        public static final String DIARY_LIST = ZINIUSERVER + "/order/v1.0/list_diary";

        /**
         * 知识阶段列表
         */
        public static final String GETSTAGE = ZINIUSERVER + "/knowledge/v1.0/zx_stage";

        /**
         * 作品配件风采
         */
        public static final String MYWORKS_ACESSORIA = "http://wap.service-two.example/appZn/getfc_2.do?id=";

        /**
         * Ends with ?id= so callers append the knowledge id. It yields the same address that
         * JPushNotifyReceiver builds from KNOWLEDGE_WEB_DETAIL_URL plus "?id=", so the two must
         * change together. WORKS_ACESSORIA and MYWORKS_ACESSORIA follow the same append-the-id
         * pattern.
         */
        public static final String KNOWLEDGEURL = "http://wap.service-two.example/appZn/knowledge.do?id=";

        /**
         * 优惠券
         */
        public static final String CASHCOUPON = ZINIUSERVER + "/discount/v1.0/list_discount";

        /**
         * 我的装修中设计师
         */
        public static final String SERVICESSPECIAL = ZINIUSERVER + "/service/v1.0/my_service";

        /**
         * 获取优惠券
         */
        public static final String GETCOUPON = ZINIUSERVER + "/discount/v1.0/get_discount";

        /**
         * 使用优惠券
         */
        public static final String CASHCOUPONUSEROES = ZINIUWEBVIEWURL + "/zn_yhqgz.jsp";

        /**
         * 用户使用协议
         */
        public static final String USERAGREEMENT = ZINIUWEBVIEWURL + "/zn_yhxy.jsp";
        /*设计文章*/
        public static final String GETKNOWLEDGE = ZINIUSERVER + "/knowledge/v1.0/zx_knowledge_list";

        /*获取客户端配置的接口*/
        public static final String GETAPPCONFING = ZINIUSERVER + "/" + "config" + "/v1.0/" + "app_config";


        /**
         * Follows the usual shape of base plus a v1.0 path. GETAPPCONFING builds that same shape
         * from separate pieces, which the compiler folds into one constant, and the push entries
         * below apply it to PUSH_BASE_URL_ONLINE.
         */
        public static final String WORKSITE = ZINIUSERVER + "/user/v1.0/work_site";

        /**
         * 提交意见反馈接口
         */
        public static final String MYFEEDBACK = ZINIUSERVER + "/user/v1.0/feedback";

        /**
         * 上传推送token
         */
        public static final String PUSH_RECORD_TOKEN = PUSH_BASE_URL_ONLINE + "/v1.0/" + "record_token";

        /**
         * 退出登录
         */
        public static final String PUSH_LOGIN_OUT = PUSH_BASE_URL_ONLINE + "/v1.0/" + "login_out";

        /**
         * 消息中心 获取未读消息个数
         */
        public static final String MESSAGE_REFRESH = ZINIUSERVER + "/user/v1.0/message_refresh";

        /**
         * 消息中心 修改所有信息为已读
         */
        public static final String MESSAGE_STATUS_REFRESH = ZINIUSERVER + "/user/v1.0/message_status_refresh";

        /**
         * 文章 / 专题
         */
        public static final String ART_TOPIC_LIST = ZINIUSERVER + "/topic/v1.0/art_topic_list";
        /**
         * 知识 / 专题
         */
        public static final String KNOWLEDGE_TOPIC_LIST = ZINIUSERVER + "/topic/v1.0/knowledge_topic_list";
    }
}
