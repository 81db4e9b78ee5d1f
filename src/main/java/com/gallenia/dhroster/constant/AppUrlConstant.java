/*
 * Collects the relative endpoint paths of the app's server API as string constants, grouped by
 * comment banners into account, wallet, homepage, classroom, group chat, live studio, Q&A and
 * reward features. Every member is public static final with a literal value, so Java inlines these
 * compile-time constants into calling classes, and changing a path means recompiling the classes
 * that use it. Most paths start with "/" but some, such as "homepage/ask" or "classroom/list", do
 * not. A few end in a query key such as "?sid=", "?groupid=" or "?classroom_id=", so the caller
 * appends the id, e.g. GROUP_VOTE + "7" gives "/votes/voteview?sid=7".
 */
package com.gallenia.dhroster.constant;

/**
 * 接口Url集合
 */
public class AppUrlConstant {

    /**
     * The value is this class's own name, not the app title held by AppConstant.APP_TAG
     * ("DHRoster"). The two fields share a simple name, so static-importing both causes a clash;
     * refer to them through their classes.
     */
    public static final String APP_TAG = "AppUrlConstant";

    // 用户登陆
    public static final String LOGIN = "/v1/user/login";

    // 获取短信验证码
    public static final String SMS_CODE = "/v1/sms/vcode";

    // 注册
    public static final String REGITER = "/v1/user/register";

    // 获取省份城市列表
    public static final String PROVINCE_CITY = "/v1/district/get-all";

    // 刷新token
    public static final String REFRESH_TOKEN = "/v1/user/refresh-token";

    // 查询用户详细信息
    public static final String CURRENT_USER = "/v1/user/detail";

    // 退出登录
    public static final String LOGIN_OUT = "/v1/user/logout";

    // 查询个人资料
    public static final String GET_NOTALL_USERINFO = "/v1/user/get-perfect";

    // 修改个人信息
    public static final String FILL_USERINFO = "/v1/user/perfect";

    // 查看是否设置密码
    public static final String IS_FULL_PWD = "/v1/user/havepwd";

    // 修改密码
    public static final String MODIFY_PSD = "/v1/user/set-password";

    // 找回密码
    public static final String FIND_PSD = "/v1/user/find-password";

    // 修改通讯录信息
    public static final String UPDATE_USERS = "/v1/user/renew-users";

    // 查询是否存在该地区
    public static final String GET_AREA = "/search/area";

    // 查询是否存在该行业
    public static final String GET_TRADE = "/search/trade";

    // 检查用户信息是否完整
    public static final String CHECK_USERINFO = "/v1/user/is-perfect";

    // 检查用户详细资料
    public static final String IS_DETAIL = "/v1/user/is-detail";

    // 合名片的生成
    public static final String GET_SHARE_PIC_INFO = "/share";

    // 获取别人详细资料
    public static final String GET_USERS_BY_ID = "/v1/user/info";

    // 上传头像生成的uuid
    public static final String UPLOAD_HEAD_UUID = "/avatar/report";

    /* -------------------------------------------------------------------------------------------- */
    // 获取最新通讯录信息
    public static final String NEW_ROSTER_CLASS_DATA = "/classroom/index_2_5";

    // 检测是否有历史群组会话
    public static final String CHECK_ACCOST = "/chat/checkaccost";

    // 申请加入群组
    public static final String JONI_GROUP_ACTIVITY = "/activity/checkaccost";

    // 微信注册&登陆
    public static final String WEIXIN_LOGIN = "/v1/userthirdpartylogin/wechatlogin";

    // 设置密码
    public static final String WEIXIN_SET_PASSWORD = "/v1/userthirdpartylogin/wechatregister";

    // 微信帐号未绑定时，已有帐号的手机登陆
    public static final String LOGIN_BY_VCODE = "/v1/user/login-by-vcode";

    // 绑定微信
    public static final String WEIXIN_BIND = "/v1/userthirdpartylogin/wechatbinds";

    // 查询用户微信是否绑定
    public static final String WEIXIN_IS_BIND = "/user-wallet/usermanagement";

    // 微信绑定
    public static final String WEIXIN_ACCOUNT_BIND = "/user-wallet/wechatbind";

    // 微信解绑
    public static final String WEIXIN_ACCOUNT_UN_BIND = "/user-wallet/relievewechat";

    // 查询提现记录列表
    public static final String GET_MONEY_RECORD_LIST = "/user-wallet/reflectrecord";

    // 获取平台赠送荷豆
    public static final String REPORT_STAT = "/report/stat";

    // 获取打赏和获取荷豆记录
    public static final String REPORT_INFO = "/report/info";

    // 获取充值信息
    public static final String RECHARGE_TYPE = "/user-wallet/rechargetype";

    // 获取充值memberid等信息
    public static final String RECHARGE_ORDER = "/user-wallet/rechargeorder";

    // 生成充值订单
    public static final String RECHARGE_PAY = "/user-wallet/payrecharge";

    // 查询充值记录
    public static final String RECHARGE_RECORD = "/user-wallet/showmyrecharge";

    // 重新绑定微信账号
    public static final String RE_BIND_WEIXIN = "/user-wallet/relievewechat";

    /* -------------------------------------------------------------------------------------------- */

    // 首页加载轮播图消息
    public static final String GET_IMAGE_TITLE = "/recommend";
    // 查询通知分享内容
    public static final String AUDIO_SHARE_INFO = "/interlocution/share";

    /* -------------------------------------------- 首页表头 -------------------------------------------- */
    // 获取首页用户列表数据
    public static final String MAIN_DIGG_LIST = "homepage/index_v24";
    // 获取干货直播
    public static final String MAIN_DIGG_LIST_NEW = "homepage/digg";
    // 获取首页最新问答
    public static final String MAIN_ASK_LIST = "homepage/ask";
    // 获取首页直播列表
    public static final String MAIN_LIVE_LIST = "homepage/lives";
    // 获取行业快讯
    public static final String MAIN_NEWS_LIST = "homepage/news";

    /* ---------------------------------------第一栏首页表头 END ----------------------------------- */

    /* -----------------------------------------第二栏表头 START --------------------------------- */
    // 获取课堂列表
    public static final String CLASS_ROOM_LIST = "classroom/list";
    // 课堂列表2.5
    public static final String CLASS_ROOM_LIST_2_5 = "/classroom/list_2_5";
    /* ----------------------------------------第二栏表头 END ---------------------------------- */

    /* ---------------------------------------第三栏表头start ----------------------------------- */
    // 获取社群列表
    public static final String USER_NEW_LIST = "new/apiuser";

    // 获取附近的用户
    public static final String USER_NEAR_LIST = "lbs/findaroundbyuid";

    // 发送免费的提问
    public static final String SEND_FREE_ASK = "/interlocution/free-ask";

    // 提问之付费
    public static final String SEND_PAY_ASK = "/interlocution/pay-ask";

    // 获取群组详情
    public static final String GROUP_DETAIL = "/classgroup/detail";

    // 获取群组基本资料
    public static final String GET_GROUP_BASEINFO_BY_ID = "/activity/group-basemsg";

    // 获取事项列表信息
    public static final String GROUP_NOTICE_LIST = "/chat/notice-list";

    // 提交留言
    public static final String CHAT_NOTE_RANDOM_MESSAGE = "/activity-reward/voteheart";

    // 获取事项详情
    public static final String CHAT_NOTICE = "/chat/notice";

    // 留言标补充额外的回复
    public static final String CHAT_MARK_REPLY = "/chat/makereply";

    // 获取留言分享的随机码
    public static final String CHAT_HIGHNOTE_CODE = "/chat/highnotecode";

    // 查看留言详情
    public static final String GROUP_NOTE_LIST = "/chat/groupclass";

    // 获取群组成员列表
    public static final String GROUP_MEM_LIST = "/classgroup/member-list";

    /**
     * Sits under the same "/classgroup/" prefix as GROUP_DETAIL, GROUP_MEM_LIST and STUDY_STAR,
     * and unlike GROUP_QUESTION or GROUP_VOTE it carries no query key to append an id to.
     */
    public static final String GROUP_LIST = "/classgroup/grouplist";

    /**
     * Enrolment goes to "/activity/enroll", while the lists of what a user joined live elsewhere:
     * MY_ENROLL_ACTIVE at "classinfo/mylist" and YUE_ENROLL_ACTIVE at "activity/my-lectures", both
     * without a leading slash.
     */
    public static final String ENROLL_ACTIVITY = "/activity/enroll";

    // 获取随记内容
    public static final String SUBJECT_DETAIL = "activity/get-subject";

    // 群组问答列表
    public static final String GROUP_ANSWER_LIST = "/ask/group";

    // 入群信息
    public static final String JOIN_GROUP_MSG = "/classinfo/group-msg";

    // 申请加入群组
    public static final String JOIN_GROUP = "/classinfo/join-group";

    // 问答标记
    public static final String MARK_CHAT = "/chat/mark-chat";

    // 接收标记
    public static final String CHAT_RECEIVE_MARK = "/activity/receive-mark";

    // 问题修改
    public static final String QUESTION_REPLY = "/interlocution/makereply";

    // 查询提问详情
    public static final String QUESTION_DETAIL = "/interlocution/asksubject";

    // 我加入的课单
    public static final String MY_ENROLL_ACTIVE = "classinfo/mylist";

    // 查看提问列表
    public static final String QUESTION_ANSWER = "/interlocution/groupclass";

    // 查看提问详情
    public static final String GROUP_QUESTION = "/ask/asksubject?sid=";

    // 获取群组投票列表
    public static final String GROUP_VOTE_LIST = "/votes/groupclass";

    // 获取群组投票详情
    public static final String GROUP_VOTE = "/votes/voteview?sid=";

    // 发布投票
    public static final String PUBLISH_VOTE = "/votes-app/report";

    // 投票
    public static final String MAKE_VOTE = "/votes-app/makevotes";

    // vote群组
    public static final String CHAT_VOTE_GROUP = "/special/vote/uc-mod.html?groupid=";

    // vote聊天
    public static final String CHAT_VOTE_ROOM = "/special/vote/uc-mod.html?classroom_id=";

    // 提问接口
    public static final String CHAT_QUESTION = "/ask?groupid=";

    // 提问接口
    public static final String CHAT_QUESTION_ROOM = "/ask?classroom_id=";

    // 查看投票详情
    public static final String GET_VOTE_DETAILS = "/votes-app/votesubject";

    // 留言问题解锁
    public static final String PAY_ASK = "/chat/pay-ask";

    // 获取聊天消息列表
    public static final String LIVE_CHAT_RECORD = "/activitylive/groupchat-record";

    // 留言板点赞
    public static final String CHAT_SUPPORT = "/chat/makesupport";

    // 留言板取消赞
    public static final String CHAT_REMOVE_SUPPORT = "/chat/removedsupport";

    // 留言回复支持
    public static final String CHAT_SUBJECT_REPLY = "/chat/chatsubjectreply";

    // 事项列表留言支持
    public static final String CHAT_SUBJECT = "/chat/chatsubject";

    // 解锁直播聊天室
    public static final String HEART_LIVE = "/activitylive/livestatus";

    /* ---------------------------------------第三栏表头END ----------------------------------- */

    /* ---------------------------------------第四栏表头START ----------------------------------- */
    // 学习轨迹
    public static final String MY_TRACK = "/learning-track/index";

    // 查询我的课单
    public static final String MY_CLASS = "/classinfo/myclass";

    // 提交反馈意见
    public static final String FEED_BACK = "/feedback/feedback-add";

    // 提交反馈意见
    public static final String ADD_FEED_BACK_INFO = "/feedback/feedback-add";

    // 获取反馈意见类型
    public static final String GET_FEED_BACK_INFO = "/feedback/feedback-type";

    // 修改标签
    public static final String UPDATE_TAGS = "/v1/user/handle-tag";

    // 查询是否是会员
    public static final String IS_MEMBER = "/v1/user/is-member";

    // 获取标签id
    public static final String ADD_NEW_TAGNAME = "/v1/user/get-tagid";

    // 新人手跳过
    public static final String USER_SKIP = "/uservip/isskip";

    // 获取中奖人群
    public static final String CHAT_GET_GIFT_LIST = "/activity-reward/activityheart";
    // 获取中奖人群
    public static final String CHAT_GET_GIFT_LIST_NEW = "/activity-groupreward/activityheart";

    // 生成打赏订单
    public static final String CHAT_GENERATE_GIFT_ORDER = "/activity-reward/takemyheart";

    // 荷豆打赏下单
    public static final String CHAT_GENERATE_GIFT_ORDER_BY_HEIDOU = "/activity-groupreward/takemyheart";

    // 获取首页荷豆分成信息
    public static final String CHAT_GET_SHOW_HEART = "/activity-groupreward/showheart";

    // 获取前十名荷豆打赏
    public static final String CHAT_GET_TOP_HEART = "/activity-reward/topactivityheart";

    // 生成打赏订单
    public static final String CHAT_PAY_HEART = "/activity-reward/payheart";

    /**
     * Ends in the same "takemyheart" segment as CHAT_GENERATE_GIFT_ORDER ("/activity-reward/") and
     * CHAT_GENERATE_GIFT_ORDER_BY_HEIDOU ("/activity-groupreward/"). Only the prefix tells the
     * three routes apart, so choosing the wrong constant sends the order to a different server
     * route.
     */
    public static final String CHAT_NOTE_REWARD_BY_HD = "/reward/takemyheart";

    /**
     * Despite the classroom name, the path is under "/studio/", next to the other studio
     * endpoints. It is distinct from ACTIVITY_LIVE_LIST, which points to "classroom/live-list".
     */
    public static final String CLASSROOM_LIVE_LIST = "/studio/list";

    /* ---------------------------------------第四栏表头END ----------------------------------- */

    /* ---------------------------------------围观直播间START ----------------------------------- */
    // 全局搜索
    public static final String SEARCH_USER_LIST = "global-search";

    // 查找直播列表
    public static final String SEARCH_LIVE = "/global-search/studio";

    // 查找课单
    public static final String SEARCH_LESSION = "/global-search/class";

    // 查找联系人
    public static final String SEARCH_CONTACTS = "/global-search/people";

    // 活动列表
    public static final String ACTIVITY_LIST = "activity/list";

    // 查询好名片
    public static final String RELATION_SHIPS_LIST = "/search/hmcindex";

    // 学习之星
    public static final String STUDY_STAR = "/classgroup/group-star";

    // 查询评论内容
    public static final String ACTIVE_COMMENT_LIST = "activity/activity-comment-list";

    // 已报名的活动列表
    public static final String YUE_ENROLL_ACTIVE = "activity/my-lectures";

    // app检查更新
    public static final String CHECK_VERSION = "/version/checkversion";

    // 发布活动评论
    public static final String ACTIVITY_COMMENT = "/activity/comment-activity";

    // 评论点赞
    public static final String ACTIVE_SUPPORT = "/activity/support-comment-inc";

    // 评论点赞取消
    public static final String ACTIVE_REMOVE_SUPPORT = "/activity/support-comment-des";

    // 今日头条
    public static final String ACTIVITY_CLASS_LIST = "classroom/index";

    // 精品课程列表
    public static final String ACTIVITY_JPKC_LIST = "activity/list-excellent";

    // 围观直播列表
    public static final String ACTIVITY_LIVE_LIST = "classroom/live-list";

    // 活动详情
    public static final String ACTIVITY_DETAIL = "activity/detail";

    // 众筹内容
    public static final String ACTIVITY_WMZX_LIST = "activity/list-crowdfunded";

    // 活动下单
    public static final String ACTIVITY_ORDER = "/activity/order";

    // 活动支付下单
    public static final String ACTIVITY_PAY_MONEY = "/activity/create-order";

    // 查询活动参与名单
    public static final String ACTIVE_MEMBER_LIST = "activity/act-enroll-user";

    /* ---------------------------------------围观直播间END ----------------------------------- */

    /* ---------------------------------------群组会话START ----------------------------------- */
    // 研习期加入

    public static final String JOINCLUB_ALLOW_PAY = "/joinclub/allowpay";

    // 加入研习期申请信息
    public static final String JOINCLUB_APPLY_INFO = "/joinclub/applyinfo";

    // 加入研习期提交订单
    public static final String JOINCLUB_FORMATOR_ORDER = "/joinclub/formatorder";
    /* ---------------------------------------群组会话END ----------------------------------- */

    /* ---------------------------------------课单相关接口 START ----------------------------- */
    // 查看课单详情
    public static final String CLASS_DETAILS = "/classinfo/detailes_v26";

    // 课单支付下单
    public static final String CLASS_GENERATE_ORDER = "/classinfo/joinclassorder";

    // 课单荷豆支付
    public static final String CLASS_PAY_BY_HD = "/classinfo/paybycoin";

    // 课单充值支付
    public static final String CLASS_PAY_CHARGE = "/classinfo/payrecharge";

    /* ---------------------------------------课单相关接口 END ----------------------------- */

    /* ---------------------------------------直播 START ----------------------------- */

    public static final String ENTER_LIVE_ROOM = "/studio/studio-msg";
    /**
     * Lies under "/chat/" although it is grouped with the live endpoints. It is a different route
     * from LIVE_CHAT_RECORD ("/activitylive/groupchat-record"), which also fetches chat records.
     */
    public static final String RECORD_CHAT = "/chat/recordchat";
    /**
     * One of two start-live routes: this one is under "/activitylive/", while STUDIO_START_LIVE
     * uses "/studio/start-live". They are separate server paths, not aliases.
     */
    public static final String CREATE_OR_ENTER_LIVE = "/activitylive/startlive";
    /**
     * The path segment is "change-num" even though the constant name speaks of uploading a replay.
     * Callers should go by the path when matching server logs.
     */
    public static final String UPLOAD_REPLAY_STUDIO = "/studio/change-num";

    /**
     * Shares the "passby" final segment with PUSH_LIVE ("/activity-web-live/passby"); the
     * "/studio-live/" prefix is what selects this route.
     */
    public static final String PUSH_STUDIO = "/studio-live/passby";

    /**
     * Shares its stem with REPLAY_CATALOG_3_3 ("/studio/relevantv3_3"). They differ only by the
     * "v3_3" suffix, so a string prefix match on "/studio/relevant" catches both.
     */
    public static final String ENTER_STUDIO_RESERVATION_NEW = "/studio/relevant";

    /**
     * Hyphenated studio route, separate from CREATE_OR_ENTER_LIVE's "/activitylive/startlive".
     */
    public static final String STUDIO_START_LIVE = "/studio/start-live";

    // 获取单个回放详情(3.3 版本)
    public static final String REPLAY_CATALOG_3_3 = "/studio/relevantv3_3";
    // 关闭回放服务
    public static final String REPLAY_CLOSE_REPORT = "/studio/close-backroom";

    // 提交评论
    public static final String REPLAY_COMMENT_SUBMIT = "/studio/live-evalution";

    // 查看课程评论
    public static final String REPLAY_INTRODUCE_COMMEND = "/studio/evalution";

    // 自己的直播间
    public static final String STUDIO_MY_LIST = "/studio/my-list";

    // 我的直播间
    public static final String MY_STUDIO = "/studio/mystudio";

    // 获取ppt图片列表
    public static final String PPT_IMG_LIVE = "/studioppt/list";

    // 创建直播间
    public static final String STUDIO_NEW_LIVE = "/studio/new-live";

    // 发布直播
    public static final String PUSH_LIVE = "/activity-web-live/passby";

    // 研习社预约
    public static final String LIVE_PAY_ORDER = "/studio-enroll/joinclassorder";

    // 研习社用荷豆支付
    public static final String LIVE_PAY_CHARGE = "/studio-enroll/payrecharge";

    // 离开直播间
    public static final String CLOSE_LIVE = "/studio/leaveroom";

    /* ---------------------------------------直播 END ----------------------------- */
    /* ---------------------------------------荷豆直播 START ----------------------------- */
    // 直播间预约
    public static final String LIVE_MAKE_ORDERED = "/studio/appointment";

    /* ---------------------------------------荷豆直播 END ----------------------------- */
    /* ---------------------------------------问答接口 START ----------------------------- */
    // 付费收听
    public static final String QUESTION_PAY_LISTEN = "/interlocution/paylisten";

    // 上报提问音视频
    public static final String ASK_VIDEO_REPORT = "/interlocution/askvideo-report";
    // 问答留言板点赞
    public static final String MAKE_ASK_SUPPORT = "/interlocution/makeasksupport";
    // 取消点赞
    public static final String CANCEL_ASK_SUPPORT = "/interlocution/removedasksupport";
    // 回答留言点赞
    public static final String MAKE_REPLAY_SUPPORT = "/interlocution/makesupport";
    // 取消点赞
    public static final String CANCEL_REPLAY_SUPPORT = "/interlocution/removedsupport";
    // 留言点赞与取消点赞
    public static final String MAKE_NOTE_SUPPORT = "/chat/makechatsupport";
    /**
     * Pairs with MAKE_NOTE_SUPPORT, and both use "chatsupport" segments. CHAT_SUPPORT and
     * CHAT_REMOVE_SUPPORT ("/chat/makesupport", "/chat/removedsupport") and the "/interlocution/"
     * like and unlike paths are separate routes, so a like and its unlike must come from the same
     * pair.
     */
    public static final String CANCEL_NOTE_SUPPORT = "/chat/removedchatsupport";
    /* ---------------------------------------问答接口 END ----------------------------- */

    /* ---------------------------------------我的荷豆打赏 START --------------------------- */
    // 老师的荷豆打赏记录
    public static final String GET_GIFT_RECORD = "/activity-groupreward/myprofit";
    /* ---------------------------------------我的荷豆打赏 END ----------------------------- */

    /* ---------------------------------------预约和付费支持 START ----------------------------- */

    // 选讲师
    public static final String SUBJECT_ORDER = "/subject/order";

    /* ---------------------------------------预约和付费支持 END ----------------------------- */

    /* ---------------------------------------Renew要求接口 START ----------------------------- */
    public static final String H5_PAY = "/uservip/payrecharge";
    /* ---------------------------------------Renew要求接口 END ----------------------------- */

}
