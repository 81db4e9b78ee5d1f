/*
 * Supplies the string values used when reporting user activity, sorted by prefix into modules
 * (pages), tags (tapped elements), events (actions), share types, plus one mark and one data
 * entry. None of the fields is final, so each is mutable shared state that any class can reassign,
 * and the compiler does not inline them. Several values repeat across prefixes: "bottomHomepage"
 * is the value of tag_bottomHomepage, mark_bottomHomepage and data_bottomHomepage, and "login" and
 * "register" each serve as both a module and a tag. A receiver comparing only the string therefore
 * cannot tell which field produced it.
 */
package com.gallenia.dhroster.constant;

/**
 * Holds only static fields and declares no constructor, so the implicit public one allows
 * pointless instances.
 */
public class ReportConstant {

    /**
     * Module values name the top-level pages: the first four match the bottom-bar sections that
     * tag_bottomHomepage, tag_bottomClass, tag_bottomMessage and tag_bottomMine report.
     */
    public static String modules_homepage = "homepage"; // - - 首页
    public static String modules_class = "class"; // - - 课堂
    public static String modules_message = "message"; // - - 会话
    public static String modules_mine = "mine"; // - - 我的

    /**
     * Same value as tag_login; only the field's role separates a page report from a tap report.
     */
    public static String modules_login = "login"; // - - 登陆页面
    /**
     * Same value as tag_register.
     */
    public static String modules_register = "register"; // - - 注册页面
    /**
     * Module values here use snake_case, while the tag values below use camelCase, so they don't
     * collide with tags by accident.
     */
    public static String modules_queans_detail = "queans_detail"; // - - 问答详情
    public static String modules_note_detail = "note_detail"; // - - 留言详情
    public static String modules_classroom_detail = "classroom_detail"; // - -
                                                                        // 课堂详情页

    public static String tag_bottomHomepage = "bottomHomepage"; // - - 底边栏首页
    /**
     * Each tag's value equals its field name minus the "tag_" prefix, e.g. tag_homepageBanner
     * gives "homepageBanner".
     */
    public static String tag_homepageBanner = "homepageBanner"; // - - 首页banner
    public static String tag_homepageTodayClass = "homepageTodayClass"; // - -
                                                                        // 首页上半区今日课程
    public static String tag_homepageTodayLive = "homepageTodayLive"; // - -
                                                                      // 首页上半区今日围观
    public static String tag_homepageTodayAsk = "homepageTodayAsk"; // - -
                                                                    // 首页下半区最新问答
    public static String tag_homepageTodayDried = "homepageTodayDried"; // - -
                                                                        // 首页下半区最新干货
    public static String tag_homepageTodayCommend = "homepageTodayCommend"; // - -
                                                                            // 首页下半区时事点评

    public static String tag_bottomClass = "bottomClass"; // - - 底边栏课堂
    /**
     * Classroom-section tags; tag_NewClassType keeps its capital N in the value "NewClassType",
     * and string matching is case-sensitive.
     */
    public static String tag_classType = "classType"; // - - 课堂等级
    public static String tag_hotPush = "hotPush"; // - - 课堂热门推荐
    public static String tag_NewClassType = "NewClassType"; // - - 课堂新课

    /**
     * Message-section tags, following the same value-equals-name rule.
     */
    public static String tag_bottomMessage = "bottomMessage"; // - -
                                                              // 底边栏会话
    public static String tag_messageSecretary = "messageSecretary"; // - -
                                                                    // 会话秘书
    public static String tag_messageGroup = "messageGroup"; // - - 群组会话

    /**
     * "Mine" section tags; the share-card and friend-share entries below reuse the Wx naming
     * within their values.
     */
    public static String tag_bottomMine = "bottomMine"; // - - 底边栏我的
    public static String tag_mineInfo = "mineInfo"; // - - 用户信息
    public static String tag_mineInfoSendmsg = "mineInfoSendmsg"; // - -
                                                                  // 给TA发消息

    public static String tag_mineInfoSharecard = "mineInfoSharecard"; // - -
                                                                      // 分享名片
    public static String tag_sharecardWxfriend = "sharecardWxfriend"; // - -
                                                                      // 分享给微信好友
    public static String tag_sharecardWxfriendcircle = "sharecardWxfriendcircle"; // - -
                                                                                  // 分享到微信朋友圈

    public static String tag_mineHmh = "mineHmh"; // - - 我的合名会
    /**
     * The values keep the abbreviated names unchanged, so reports carry these exact strings.
     */
    public static String tag_mineHmy = "mineHmy"; // - - 我的荷名游
    public static String tag_mineNearhm = "mineNearhm"; // - - 附近的合名
    public static String tag_mineJoinHmh = "mineJoinHmh"; // - - 加入合名会

    /**
     * Wallet and promotion tags in the same "mine" section.
     */
    public static String tag_mineHeidou = "mineHeidou"; // - - 我的荷豆
    public static String tag_mineProfit = "mineProfit"; // - - 我的收益
    public static String tag_minePushtofriend = "minePushtofriend"; // - -
                                                                    // 推介给好友
    public static String tag_pushtofriendWxfriend = "pushtofriendWxfriend"; // - -
                                                                            // 推介给微信好友
    public static String tag_pushtofriendWxfriendcircle = "pushtofriendWxfriendcircle"; // - -
                                                                                        // 推介到微信朋友圈
    public static String tag_mineSetting = "mineSetting"; // - - 设置

    /**
     * Same value as modules_login.
     */
    public static String tag_login = "login"; // - - 登录
    public static String tag_findPassword = "findPassword"; // - - 找回密码
    /**
     * Same value as modules_register.
     */
    public static String tag_register = "register"; // - - 注册
    public static String tag_wxLogin = "wxLogin"; // - - 微信登录
    public static String tag_registerGetcode = "registerGetcode"; // - -
                                                                  // 注册获取验证码
    public static String tag_registerAgreement = "registerAgreement"; // - -
                                                                      // 注册服务协议链接
    public static String tag_registerNext = "registerNext"; // - - 注册下一步
    public static String tag_registerPerfectinfo = "registerPerfectinfo"; // - -
                                                                          // 注册完善资料

    public static String mark_bottomHomepage = "bottomHomepage"; // - -
                                                                 // bottomHomepage

    public static String event_click = "click"; // - - 点击
    /**
     * Event values describe the action; they pair with a module or tag value, which names where it
     * happened.
     */
    public static String event_upSlide = "upSlide"; // - - 上滑
    public static String event_downSlide = "downSlide"; // - - 下滑
    public static String event_shareFriend = "shareFriend "; // - - 分享好友
    public static String event_shareFriendCircle = "shareFriendCircle"; // - -
                                                                        // 分享好友圈
    public static String event_closeReplay = "closeReplay"; // - - 页面消失
    public static String event_closeApp = "closeApp"; // - - 关闭app
    public static String event_openApp = "openApp"; // - - 打开app

    /**
     * Share-type values repeat the "ShareType_" prefix inside the string, unlike the module, tag
     * and event values, so they stay distinct from them.
     */
    public static String ShareType_app = "ShareType_app"; // - - 分享app
    public static String ShareType_card = "ShareType_card"; // - - 分享名片
    public static String ShareType_classroom = "ShareType_classroom"; // - - 分享课堂
    public static String ShareType_live = "ShareType_live"; // - - 分享直播
    public static String ShareType_queans = "ShareType_queans"; // - - 分享问答
    public static String ShareType_data = "ShareType_data"; // - - 分享资料
    public static String ShareType_vote = "ShareType_vote"; // - - 分享投票
    /**
     * Value matches tag_bottomHomepage and mark_bottomHomepage exactly.
     */
    public static String data_bottomHomepage = "bottomHomepage"; // - - 首页

}
