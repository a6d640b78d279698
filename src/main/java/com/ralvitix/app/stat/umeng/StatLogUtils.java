/*
 * Turns user actions in the app into analytics events and sends each one to up to three sinks: the
 * Umeng agent, Baidu's StatService and an HTTP log server. Most public helpers pick an event-name
 * constant, optionally wrap a few integer or string arguments in a map, and call eventLog.
 * eventLog adds the user id, device id and device model, starts a background POST, then forwards
 * the merged map to Umeng and the bare name to Baidu. start reports only to Umeng and Baidu, while
 * pageEnterLog and pageExitLog skip both and post to a separate page-log path on the same server.
 * Every path reads the current user from TiguApplication.user, so it must be set before any call.
 */
package com.ralvitix.app.stat.umeng;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.camera.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and no instance is created. The only mutable fields are the two page-type
 * codes. The Umeng and Baidu calls run on the calling thread, while each HTTP post runs on a
 * thread of its own.
 */
public class StatLogUtils {

    /**
     * Each constant's string is the event identifier itself. eventLog sends it as the Umeng event
     * id, as the Baidu event id and label, and as the code field of the HTTP log, so editing a
     * value changes what all three sinks receive for that action.
     */
    public static final String EVENT_START_APP_CLICK = "start_app_click";//应用起动
    public static final String EVENT_ENTER_HOME_PERSON_CLICK = "enter_home_person_click";//进入个人中心
    public static final String EVENT_LEAVE_HOME_PERSON_CLICK = "leave_home_person_click";//离开个人中心
    public static final String EVENT_ENTER_HOME_WEEKTRAIN_CLICK = "enter_home_weektrain_click";//进入周训练
    public static final String EVENT_LEAVE_HOME_WEEKTRAIN_CLICK = "leave_home_weektrain_click";//离开周训练
    public static final String EVENT_ENTER_HOME_PARENTHELP_CLICK = "enter_home_parenthelp_click";//进入家长必读
    public static final String EVENT_LEAVE_HOME_PARENTHELP_CLICK = "leave_home_parenthelp_click";//离开家长必读
    public static final String EVENT_ENTER_HOME_COURSE_CLICK = "enter_home_course_click";//进入同步课程
    public static final String EVENT_LEAVE_HOME_COURSE_CLICK = "leave_home_course_click";//离开同步课程
    public static final String EVENT_ENTER_HOME_VIDEOSEARCH_CLICK = "enter_home_videosearch_click";//进入找视频
    public static final String EVENT_LEAVE_HOME_VIDEOSEARCH_CLICK = "leave_home_videosearch_click";//离开找视频
    public static final String EVENT_ENTER_HOME_BOOK_CLICK = "enter_home_book_click";//进入看课本
    public static final String EVENT_LEAVE_HOME_BOOK_CLICK = "leave_home_book_click";//离开看课本
    public static final String EVENT_ENTER_HOME_LEARNHIS_CLICK = "enter_home_learnhis_click";//进入学习历史
    public static final String EVENT_LEAVE_HOME_LEARNHIS_CLICK = "leave_home_learnhis_click";//离开学习历史
    public static final String EVENT_ENTER_SEARCH_TEXT_CLICK = "enter_search_text_click";//进入找视频-文本
    public static final String EVENT_LEAVE_SEARCH_TEXT_CLICK = "leave_search_text_click";//离开找视频-文本
    public static final String EVENT_ENTER_SEARCH_PHOTO_CLICK = "enter_search_photo_click";//进入找视频-拍照
    public static final String EVENT_LEAVE_SEARCH_PHOTO_CLICK = "leave_search_photo_click";//离开找视频-拍照
    public static final String EVENT_ENTER_SEARCH_QRCODE_CLICK = "enter_search_qrcode_click";//进入找视频-二维码
    public static final String EVENT_LEAVE_SEARCH_QRCODE_CLICK = "leave_search_qrcode_click";//离开找视频-二维码
    public static final String EVENT_ENTER_SEARCH_HIS_CLICK = "enter_search_his_click";//进入找视频-历史
    public static final String EVENT_LEAVE_SEARCH_HIS_CLICK = "leave_search_his_click";//离开找视频-历史
    public static final String EVENT_ENTER_BOOK_SHELF_CLICK = "enter_book_shelf_click";//进入看课本-书架
    public static final String EVENT_LEAVE_BOOK_SHELF_CLICK = "leave_book_shelf_click";//离开看课本-书架
    public static final String EVENT_OPER_BOOK_SHELF_CLICK = "oper_book_shelf_click";//操作看课本-书架
    public static final String EVENT_ENTER_BOOK_MARK_CLICK = "enter_book_mark_click";//进入看课本-笔记
    public static final String EVENT_LEAVE_BOOK_MARK_CLICK = "leave_book_mark_click";//离开看课本-笔记
    public static final String EVENT_OPER_BOOK_MARK_CLICK = "oper_book_mark_click";//操作看课本-笔记
    //操作
    public static final String EVENT_OPER_SEARCH_TXT_CLICK = "oper_search_txt_click";//输入：搜索框， 点击： 搜索按钮
    public static final String EVENT_OPER_SEARCH_PHOTO_CLICK = "oper_search_photo_click";//点击：拍照按钮
    public static final String EVENT_OPER_SEARCH_QRCODE_CLICK = "oper_search_qrcode_click";//触发：扫描    （仅限前次未成功扫描过二维码）
    public static final String EVENT_OPER_SEARCH_HIS_CLICK = "oper_search_his_click";//点击：历史项
    public static final String EVENT_OPER_BOOK_SEARCH_CLICK = "oper_book_search_click";//点击： 调用系统拍照 分享 查询 等功能的按钮
    public static final String EVENT_OPER_BOOK_PAGE_CLICK = "oper_book_page_click";//点击： 查询的某一页图片
    public static final String EVENT_OPER_BOOK_REMATCH_CLICK = "oper_book_rematch_click";//点击：重新匹配
    public static final String EVENT_OPER_ALTER_USER_CLICK = "oper_alter_user_click";//点击： 切换用户名
    public static final String EVENT_OPER_COURSE_FREE_CLICK = "oper_course_free_click";//同步课程不同版本切换
    public static final String EVENT_OPER_TRAINWEEK_CLICK = "oper_trainweek_click";//点击：某个item按钮
    public static final String EVENT_OPER_LEARNHIS_COURSE_CLICK = "oper_learnhis_course_click";//点击：同步课程的某一章、节
    public static final String EVENT_OPER_LEARNHIS_QUEST_CLICK = "oper_learnhis_quest_click";//点击：找点视频 里的某一题图片
    public static final String EVENT_OPER_BUY_CLICK = "oper_buy_click";//点击：开通，续费按钮
    public static final String EVENT_OPER_PARENTHELP_CLICK = "oper_parenthelp_click";//点击：家长必读的某一题目

    //设置
    public static final String EVENT_HOME_OPEN_LAMP_CLICK = "home_open_lamp_click";//设置-开启
    public static final String EVENT_HOME_CLOSE_LAMP_CLICK = "home_close_lamp_click";//设置-关闭
    public static final String EVENT_HOME_START_SETUP_CLICK = "home_start_setup_click";//设置-开机自启第一步
    public static final String EVENT_HOME_SECOND_SETUP_CLICK = "home_second_setup_click";//设置-开机自启第二步
    public static final String EVENT_HOME_FIN_SETUP_CLICK = "home_fin_setup_click";//设置-开机自启完成


    /**
     * 添加分享，qq
     */
    public static final String EVENT_SHARE_BY_QQ = "event_share_by_qq";

    /**
     * 添加分享，qq空间
     */
    public static final String EVENT_SHARE_BY_QQZONE = "event_share_by_qqzone";

    /**
     * 添加分享，微信
     */
    public static final String EVENT_SHARE_BY_WEIXIN = "event_share_by_weixin";

    /**
     * 添加分享，微信朋友圈
     */
    public static final String EVENT_SHARE_BY_WEIXINSOCIAL = "event_share_by_weixinsocial";

    /**
     * 添加分享，新浪微博
     */
    public static final String EVENT_SHARE_BY_SINA = "event_share_by_sina";

    /**
     * 添加分享，取消分享按钮
     */
    public static final String EVENT_SHARE_CANCEL_BUTTON = "event_share_cancel_button";

    /**
     * 添加分享，取消分享人数
     */
    public static final String EVENT_SHARE_CANCEL_BY_PERSON = "event_share_cancel_by_person";

    /**
     * 添加分享，分享成功人数
     */
    public static final String EVENT_SHARE_SUCCESS = "event_share_success";

    /**
     * 添加分享，分享哪些弹框
     */
    public static final String EVENT_SHARE_SHOW_DIALOG = "share_show_dialog";

    /**
     * 搜索题库 ， 命中无结果
     */
    public static final String EVENT_USER_SEARCHBOOK_NORESULT = "event_user_searchbook_noresult";

    /**
     * 滑进书库
     */
    public static final String EVENT_USER_SLIDE_BOOKSTORE = "event_user_slide_bookstore";

    /**
     * 书库长按添加
     */
    public static final String EVENT_BOOKSTORE_ADD_LONGCLICK = "event_bookstore_longclick_add";

    /**
     * 匹配后但结果为空 点击 结果
     */
    public static final String EVENT_SEARCHRESULT_NORESULT_CLICK = "event_search_result_noresult_click";

    /**
     * 无结果页面点击去向题库
     */
    public static final String EVENT_SEARCHNORESULT_GO_CLICK = "event_searchnoresult_go_click";

    /**
     * 无结果页面点击关闭
     */
    public static final String EVENT_SEARCHNORESULT_DISMISS_CLICK = "event_searchnoresult_dismiss_click";

    /**
     * 搜索结果长按加入书架
     */
    public static final String EVENT_SEARCHBOOKRESULT_LONGCLICK_ADD = "event_searchbookresult_longclick_add";

    /**
     * 重新匹配 页 跳转到修改年级
     */
    public static final String EVENT_BOOK_MATCH_GOTO_CHANGE = "book_match_goto_change_click";
    public static final String EVENT_BOOK_CLICK_SEARCH_DIALOG = "book_click_search_dialog";
    //-----------------------------------------------------------
    //-------------------------找视频----------------------------
    //-----------------------------------------------------------
    /**
     * 二维码搜索
     */
    public static final String EVENT_BOOK_SEARCH_ERWEIMA = "search_book_erweima";

    /**
     * 进入搜索试题
     */
    public static final String EVENT_BOOK_STORE_SHOW_FRAGMENT = "book_store_show_fragment";
    /**
     * 进入课程
     */
    public static final String EVENT_COURSE_OPEN_SEARCH_DIALOG = "open_course_search_dialog";
    /**
     * 视频列表点击播放
     */
    public static final String EVENT_SEARCH_VIDEO_RESULT_CLICK = "search_video_result_click";

    /**
     * 搜索列表进入视频
     */
    public static final String EVENT_SEARCH_TEXT_RESULT_CLICK = "search_text_result_click";

    //-----------------------------------------------------------
    //-------------------------重新匹配二级页面------------------
    //-----------------------------------------------------------
    /**
     * 匹配不精确进入二级页面
     */
    public static final String EVENT_BOOK_MATCH_AGAIN_CLICK = "book_match_again_click";

    /**
     * 输入关键字
     */

    public static final String EVENT_BOOK_SEARCH_WORD = "search_book_word";

    /**
     * 切换科目
     */

    public static final String EVENT_BOOK_SEARCH_KIND = "search_book_kind";

    /**
     * 二级页面视频
     */

    public static final String EVENT_BOOK_VIDEO_RESULT_CLICK = "book_video_result_click";

    /**
     * 二级页面文字搜索
     */

    public static final String EVENT_BOOK_TEXT_RESULT_CLICK = "book_text_result_click";
    //-----------------------------------------------------------
    //-------------------------首页选择科目届面-----------------
    //-----------------------------------------------------------

    /**
     * 选择科目页面
     */
    public static final String EVENT_HOMEPAGE_SELECT_SUBJECT = "homepage_select_subject";
    /**
     * 选择科目页面    提交
     */
    public static final String EVENT_HOMEPAGE_SELECT_SUBJECT_COMMIT = "homepage_select_subject_commit";
    /**
     * 处理多科含语文 点击再次提交  科目页面的
     */
    public static final String EVENT_HOMEPAGE_SELECT_SUBJECT_COMMIT_AGAIN = "select_subject_commit_again";

    /**
     * 去学校年级页面
     */
    public static final String EVENT_HOMEPAGE_SELECT_SUBJECT_NOTALL = "homepage_select_subject_notall";

    /**
     * 显示学校年级页面    从科目页面过来的
     */
    public static final String EVENT_HOMEPAGE_SHOW_SCHOOLGRADE = "homepage_show_SchoolGrade";

    //-----------------------------------------------------------
    //-------------------------首页学校年级页面-----------------
    //-----------------------------------------------------------

    /**
     * 学校年级页面    点击 学校
     */

    public static final String EVENT_HOMEPAGE_SHOW_SCHOOL = "homepage_show_School";
    /**
     * 学校年级页面    点击 年级
     */
    public static final String EVENT_HOMEPAGE_SHOW_GRADE = "homepage_show_Grade";
    /**
     * 提交学校名称的弹出框      自己输入学校名称
     */
    public static final String EVENT_HOMEPAGE_WRITE_SCHOOLNAME_DIALOG = "write_SchoolName_dialog";
    /**
     * 提交学校名称的弹出框 按确定
     */
    public static final String EVENT_HOMEPAGE_WRITE_SCHOOLNAME_COMMIT = "write_schoolname_commit";

    /**
     * 新的学校年级页面    点击 学校
     */

    public static final String EVENT_HOMEPAGE_SCHOOLGRADE_CHOOSESCHOOL = "homepage_schoolgrade_chooseschool";
    /**
     * 新的学校年级页面    点击 年级
     */
    public static final String EVENT_HOMEPAGE_SCHOOLGRADE_CHOOSEGRADE = "homepage_schoolgrade_choosegrade";

    /**
     * 页面日志操作类型：进入、退出
     */
    private static int PAGE_OP_TYPE_ENTER = 1;
    /**
     * Sent as the integer type field by pageLog, where 1 marks a page being entered and 2 a page
     * being left. pageEnterLog and pageExitLog are the only callers shown.
     */
    private static int PAGE_OP_TYPE_EXIT = 2;

    /**
     * Records app start with a richer attribute set than eventLog builds: user id, device id and
     * four user type fields stored under New, Comm, Fee and Src. It bypasses eventLog, so no HTTP
     * post and no logcat print happen for this event, and the map has no code or devicetype keys.
     */
    public static void start(Context context) {
        Map<String, String> m = new HashMap<String, String>();
        // TiguApplication.user is dereferenced here and in eventLog, oper_buy_click, print and
        // pageLog. If it is null, the call throws NullPointerException before anything is sent.
        m.put("usrid", TiguApplication.user.getUsrid());
        m.put("deviceid", InterHand.getLocalMacAddress(context));
        // Prefixing with the empty string turns whatever each getter returns into text, so an int
        // 0 is stored as "0" and a null object as "null".
        m.put("New", "" + TiguApplication.user.getNewusertype());
        m.put("Comm", "" + TiguApplication.user.getCommtype());
        m.put("Fee", "" + TiguApplication.user.getUsrtype());
        m.put("Src", "" + TiguApplication.user.getSrctype());
        // Baidu receives only the event name, so the attribute map reaches Umeng alone.
        eventBaidu(context, EVENT_START_APP_CLICK);
        MobclickAgent.onEvent(context, EVENT_START_APP_CLICK, m);
    }

    /**
     * Lamp switch events carry no extra parameters. Like every one-argument helper below, they
     * delegate to the two-argument eventLog, which passes a null append map.
     */
    public static void openLamp(Context context) {
        eventLog(EVENT_HOME_OPEN_LAMP_CLICK, context);
    }

    public static void closeLamp(Context context) {
        eventLog(EVENT_HOME_CLOSE_LAMP_CLICK, context);
    }

    /**
     * The three setup helpers record successive steps of one setting flow under separate event
     * names. Nothing here checks that they arrive in order or that every step is reached.
     */
    public static void home_start_setup_click(Context context) {
        eventLog(EVENT_HOME_START_SETUP_CLICK, context);
    }

    public static void home_second_setup_click(Context context) {
        eventLog(EVENT_HOME_SECOND_SETUP_CLICK, context);
    }

    public static void home_fin_setup_click(Context context) {
        eventLog(EVENT_HOME_FIN_SETUP_CLICK, context);
    }

    /**
     * 进入个人中心
     *
     * @param context 上下文
     */
    public static void enter_home_person_click(Context context) {
        // Enter and leave helpers come in pairs but are independent events. No state here tracks
        // whether a leave follows its enter, and calling either one twice sends two events.
        eventLog(EVENT_ENTER_HOME_PERSON_CLICK, context);
    }

    /**
     * 离开个人中心
     *
     * @param context 上下文
     */
    public static void leave_home_person_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_PERSON_CLICK, context);
    }

    /**
     * 进入周训练
     *
     * @param context 上下文
     */
    public static void enter_home_weektrain_click(Context context) {
        eventLog(EVENT_ENTER_HOME_WEEKTRAIN_CLICK, context);
    }

    /**
     * 离开周训练
     *
     * @param context 上下文
     */
    public static void leave_home_weektrain_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_WEEKTRAIN_CLICK, context);
    }

    /**
     * 进入家长必读
     *
     * @param context 上下文
     */
    public static void enter_home_parenthelp_click(Context context) {
        eventLog(EVENT_ENTER_HOME_PARENTHELP_CLICK, context);
    }

    /**
     * 离开家长必读
     *
     * @param context 上下文
     */
    public static void leave_home_parenthelp_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_PARENTHELP_CLICK, context);
    }

    /**
     * 进入同步课程
     *
     * @param context 上下文
     */
    public static void enter_home_course_click(Context context) {
        eventLog(EVENT_ENTER_HOME_COURSE_CLICK, context);
    }

    /**
     * 离开同步课程
     *
     * @param context 上下文
     */
    public static void leave_home_course_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_COURSE_CLICK, context);
    }

    /**
     * 进入找视频
     *
     * @param context 上下文
     */
    public static void enter_home_videosearch_click(Context context) {
        eventLog(EVENT_ENTER_HOME_VIDEOSEARCH_CLICK, context);
    }

    /**
     * 离开找视频
     *
     * @param context 上下文
     */
    public static void leave_home_videosearch_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_VIDEOSEARCH_CLICK, context);
    }

    /**
     * 进入看课本
     *
     * @param context 上下文
     */
    public static void enter_home_book_click(Context context) {
        eventLog(EVENT_ENTER_HOME_BOOK_CLICK, context);
    }

    /**
     * 离开看课本
     *
     * @param context 上下文
     */
    public static void leave_home_book_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_BOOK_CLICK, context);
    }

    /**
     * 进入学习历史
     *
     * @param context 上下文
     */
    public static void enter_home_learnhis_click(Context context) {
        eventLog(EVENT_ENTER_HOME_LEARNHIS_CLICK, context);
    }

    /**
     * 离开学习历史
     *
     * @param context 上下文
     */
    public static void leave_home_learnhis_click(Context context) {
        eventLog(EVENT_LEAVE_HOME_LEARNHIS_CLICK, context);
    }

    /**
     * 进入看课本-书架
     *
     * @param context 上下文
     */
    public static void enter_book_shelf_click(Context context) {
        eventLog(EVENT_ENTER_BOOK_SHELF_CLICK, context);
    }

    /**
     * 离开看课本-书架
     *
     * @param context 上下文
     */
    public static void leave_book_shelf_click(Context context) {
        eventLog(EVENT_LEAVE_BOOK_SHELF_CLICK, context);
    }

    /**
     * 操作看课本-书架
     *
     * @param context 上下文
     * @param bid     课本id
     */
    public static void oper_book_shelf_click(Context context, int bid) {
        // The book id is stored under bid as its decimal string. It ends up both in the posted
        // params text, e.g. bid=42, and as its own key in the Umeng map.
        Map<String, String> m = new HashMap<String, String>();
        m.put("bid", "" + bid);
        eventLog(EVENT_OPER_BOOK_SHELF_CLICK, context, m);
    }

    /**
     * 进入看课本-笔记
     *
     * @param context 上下文
     */
    public static void enter_book_mark_click(Context context) {
        eventLog(EVENT_ENTER_BOOK_MARK_CLICK, context);
    }

    /**
     * 离开看课本-笔记
     *
     * @param context 上下文
     */
    public static void leave_book_mark_click(Context context) {
        eventLog(EVENT_LEAVE_BOOK_MARK_CLICK, context);
    }

    /**
     * 操作看课本-笔记
     *
     * @param context 上下文
     * @param bid     课本id
     */
    public static void oper_book_mark_click(Context context, int bid) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("bid", "" + bid);
        eventLog(EVENT_OPER_BOOK_MARK_CLICK, context, m);
    }

    /**
     * 点击找视频 里的 界面跳转键
     *
     * @param context  上下文
     * @param opertype 点击内容
     */
    public static void oper_book_search_click(Context context, int opertype) {
        // The raw opertype integer is logged as given. No range check is made here, so its meaning
        // is left to the callers and the readers of the log.
        Map<String, String> m = new HashMap<String, String>();
        m.put("opertype", "" + opertype);
        eventLog(EVENT_OPER_BOOK_SEARCH_CLICK, context, m);
    }

    /**
     * 点击找视频 里的某一页
     *
     * @param context 上下文
     * @param bid     课本id
     * @param pagenumx      x轴页面编号
     * @param pagenumy      y轴页面编号
     */
    public static void oper_book_page_click(Context context, int bid, int pagenumx, int pagenumy) {
        // Example: bid 5 on page x 3, y 7 gives a map of three entries. postLog flattens it to
        // text such as bid=5,pagenumx=3,pagenumy=7, with the pair order set by HashMap iteration.
        Map<String, String> m = new HashMap<String, String>();
        m.put("bid", "" + bid);
        m.put("pagenumx", "" + pagenumx);
        m.put("pagenumy", "" + pagenumy);
        eventLog(EVENT_OPER_BOOK_PAGE_CLICK, context, m);
    }

    /**
     * 点击找视频 里的重新匹配
     *
     * @param context 上下文
     */
    public static void oper_book_rematch_click(Context context) {
        eventLog(EVENT_OPER_BOOK_REMATCH_CLICK, context);
    }

    /**
     * 点击 开通，续费按钮
     *
     * @param context 上下文
     * @param pagename 页面名
     */
    public static void oper_buy_click(Context context, String pagename) {
        // Unlike the other oper helpers, this one attaches the same user profile that start sends,
        // plus the page name, so purchase clicks carry the user type fields and their source page.
        // A null pagename is accepted by HashMap and appears as pagename=null in the posted text.
        Map<String, String> m = new HashMap<String, String>();
        m.put("pagename", pagename);
        // usrid and deviceid repeat keys that eventLog sets itself. When the append map is merged,
        // putAll overwrites them with values from the same lookups, so the Umeng map keeps one
        // entry for each.
        m.put("usrid", TiguApplication.user.getUsrid());
        m.put("deviceid", InterHand.getLocalMacAddress(context));
        m.put("New", "" + TiguApplication.user.getNewusertype());
        m.put("Comm", "" + TiguApplication.user.getCommtype());
        m.put("Fee", "" + TiguApplication.user.getUsrtype());
        m.put("Src", "" + TiguApplication.user.getSrctype());
        eventLog(EVENT_OPER_BUY_CLICK, context, m);
    }

    /**
     * 进入找视频-文本
     *
     * @param context 上下文
     */
    public static void enter_search_text_click(Context context) {
        eventLog(EVENT_ENTER_SEARCH_TEXT_CLICK, context);
    }

    /**
     * 离开找视频-文本
     *
     * @param context 上下文
     */
    public static void leave_search_text_click(Context context) {
        eventLog(EVENT_LEAVE_SEARCH_TEXT_CLICK, context);
    }

    /**
     * 操作找视频-文本
     *
     * @param context 上下文
     */
    public static void oper_search_txt_click(Context context) {
        eventLog(EVENT_OPER_SEARCH_TXT_CLICK, context);
    }

    /**
     * 进入找视频- 拍照
     *
     * @param context 上下文
     */
    public static void enter_search_photo_click(Context context) {
        eventLog(EVENT_ENTER_SEARCH_PHOTO_CLICK, context);
    }

    /**
     * 离开找视频-拍照
     *
     * @param context 上下文
     */
    public static void leave_search_photo_click(Context context) {
        eventLog(EVENT_LEAVE_SEARCH_PHOTO_CLICK, context);
    }

    /**
     * 操作找视频-拍照
     *
     * @param context 上下文
     */
    public static void oper_search_photo_click(Context context) {
        eventLog(EVENT_OPER_SEARCH_PHOTO_CLICK, context);
    }

    /**
     * 找视频 ，进入二维码扫描
     *
     * @param context 上下文
     */
    public static void enter_search_qrcode_click(Context context) {
        eventLog(EVENT_ENTER_SEARCH_QRCODE_CLICK, context);
    }

    /**
     * 找视频 ，离开二维码扫描
     *
     * @param context 上下文
     */
    public static void leave_search_qrcode_click(Context context) {
        eventLog(EVENT_LEAVE_SEARCH_QRCODE_CLICK, context);
    }

    /**
     * 找视频 ，点击 二维码扫描
     *
     * @param context 上下文
     */
    public static void oper_search_qrcode_click(Context context) {
        eventLog(EVENT_OPER_SEARCH_QRCODE_CLICK, context);
    }

    /**
     * 找视频 ，进入历史记录搜索
     *
     * @param context 上下文
     */
    public static void enter_search_his_click(Context context) {
        eventLog(EVENT_ENTER_SEARCH_HIS_CLICK, context);
    }

    /**
     * 找视频 ，离开历史记录搜索
     *
     * @param context 上下文
     */
    public static void leave_search_his_click(Context context) {
        eventLog(EVENT_LEAVE_SEARCH_HIS_CLICK, context);
    }

    /**
     * 找视频 ，点击 历史记录搜索
     *
     * @param context 上下文
     */
    public static void oper_search_his_click(Context context) {
        eventLog(EVENT_OPER_SEARCH_HIS_CLICK, context);
    }

    /**
     * 同步点击不同版本切换开关
     *
     * @param context 上下文
     */
    public static void oper_course_free_click(Context context) {
        eventLog(EVENT_OPER_COURSE_FREE_CLICK, context);
    }

    /**
     * 周训练点击某个项目按钮
     *
     * @param context 上下文
     * @param id      js传过来的课程id
     */
    public static void oper_trainweek_click(Context context, int id) {
        // The id comes from the page script as an int and is logged under the key id.
        // oper_parenthelp_click uses the same key name, so only the event name tells the two
        // apart.
        Map<String, String> m = new HashMap<String, String>();
        m.put("id", "" + id);
        eventLog(EVENT_OPER_TRAINWEEK_CLICK, context, m);
    }

    /**
     * 家长必读点击某一题
     *
     * @param context 上下文
     * @param id      js传过来的家长必读id
     */
    public static void oper_parenthelp_click(Context context, int id) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("id", "" + id);
        eventLog(EVENT_OPER_PARENTHELP_CLICK, context, m);
    }

    /**
     * 点击 同步课程的某一章某一节
     *
     * @param context 上下文
     */
    public static void oper_learnhis_course_click(Context context) {
        eventLog(EVENT_OPER_LEARNHIS_COURSE_CLICK, context);
    }

    /**
     * 点击 找视频里的一题图片
     *
     * @param context 上下文
     */
    public static void oper_learnhis_quest_click(Context context) {
        eventLog(EVENT_OPER_LEARNHIS_QUEST_CLICK, context);
    }

    /**
     * 点击 切换用户
     *
     * @param context 上下文
     * @param role :  0 为 切换新用户， 1 为更新用户
     */
    public static void oper_alter_user_click(Context context, int role) {
        // role is recorded as given. Per the parameter note, 0 means switching to a new user and 1
        // means updating the user, but any other value passes through unchanged.
        Map<String, String> m = new HashMap<String, String>();
        m.put("role", "" + role);
        eventLog(EVENT_OPER_ALTER_USER_CLICK, context, m);
    }




    /**
     * Public entry for events without extra parameters. It forwards null as the append map, which
     * eventLog and getAppendParam both accept.
     */
    public static void eventLog(String eventName, Context context) {
        eventLog(eventName, context, null);
    }

    /**
     * 事件统计（通用的都调用这个方法）
     *
     * @param eventName 事件名
     * @param context   上下文
     * @param appendM   附加参数，可为null
     */

    private static void eventLog(String eventName, Context context, Map<String, String> appendM) {
        // Builds the base map shared by every sink, hands it to the HTTP post, then merges the
        // extras for Umeng. postLog copies the base map before the extras are added, so the server
        // sees the extras only inside its params text, while Umeng sees them as top-level keys.
        // The method returns before the HTTP post finishes, and a post failure is never reported
        // to the caller.
        Map<String, String> m = new HashMap<String, String>();

        m.put("code", eventName);
        m.put("usrid", TiguApplication.user.getUsrid());
        m.put("deviceid", InterHand.getLocalMacAddress(context));
        // Build.MODEL is the device model string reported by Android; it is sent with every event
        // as devicetype.
        m.put("devicetype", android.os.Build.MODEL);

        // Must stay before the putAll below. If it ran after, the server would receive the
        // appended keys twice: once as top-level fields and once inside params.
        postLog(eventName, m, appendM);

        // With extras, a key equal to a base key such as usrid replaces the base value in the
        // Umeng map. With null, Umeng gets only the four base keys.
        if (appendM != null)
            m.putAll(appendM);
        //UM
        MobclickAgent.onEvent(context, eventName, m);
        //百度
        eventBaidu(context, eventName);

        //访问打印--调试用
        StatLogUtils.print(eventName, context, m);
    }


    /**
     * 百度统计-事件
     *
     * @param mContext 上下文
     * @param event    事件
     */
    private static void eventBaidu(Context mContext, String event) {
        // Passes the event name in both string arguments and 1 as the count, so Baidu records one
        // occurrence per call with no attributes.
        StatService.onEvent(mContext, event, event, 1);
    }


    /**
     * Sends one event to the log server's event path without blocking the caller. The base map's
     * entries become top-level fields, and the extras are flattened into a single params string,
     * which is empty when there are no extras.
     */
    private static void postLog(final String code, final Map<String, String> base, final Map<String, String> append) {
        final Map<String, Object> params = new HashMap<>();
        // The copy is taken synchronously, before eventLog goes on to add extras to base, so the
        // thread posts base exactly as it is at this moment.
        params.putAll(base);
        params.put("params", getAppendParam(append).toString());
        // A new Thread is started for each event, with no pool, queue or limit. A burst of events
        // starts one thread each, and events can reach the server in any order.
        new Thread() {
            @Override
            public void run() {
                String jsonString;
                try {
                    jsonString = HttpUtil.httpPost("http://log.example:8382/as3log/eventlogs", params);
                    // The response is only written to logcat; nothing is parsed or returned to the
                    // caller.
                    Log.d("eventLog", "postLog result = " + jsonString);
                } catch (Exception e) {
                    // Any exception from the post ends here. It is printed, the event is dropped
                    // without retry, and the thread exits.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Flattens a map into key=value pairs, each followed by a comma, in HashMap iteration order.
     * For example, {role=1} gives role=1, and a two-entry map gives two pairs in whatever order
     * the map yields, always ending with a comma. A null or empty map gives an empty buffer.
     */
    private static StringBuffer getAppendParam(Map<String, String> params) {
        //拼接内容
        StringBuffer sb = new StringBuffer();
        if (params != null) {
            for (String key : params.keySet()) {
                // A null value is appended as the text null. Keys and values are written as is, so
                // any = or , inside them is not distinguished from the separators.
                sb.append(key).append("=").append(params.get(key)).append(",");
            }
            return sb;
        } else {
            return sb;
        }
    }

    /**
     * Writes a query-style line to logcat showing what an event carries; it sends nothing. Values
     * are not URL-encoded, and the device id is looked up again here instead of being read from
     * params.
     */
    private static void print(String code, Context context, Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        sb.append("http://log.example:8382/as3log/eventlogs");
        sb.append("?code=").append(code);
        sb.append("&usrid=").append(TiguApplication.user.getUsrid());
        sb.append("&deviceid=").append(InterHand.getLocalMacAddress(context));
        sb.append("&devicetype=").append(android.os.Build.MODEL);
        sb.append("&params=");
        // eventLog passes the merged map here. Unlike the real post, the printed params text
        // therefore also repeats code, usrid, deviceid and devicetype as pairs, alongside any
        // extras.
        if (params != null) {
            sb.append(getAppendParam(params).toString());
        }
        Log.d("eventLog", "url = " + sb.toString());
    }


    /**
     * 页面打开 记录 当用户进入应用各个页面（包括首页，周训练等）记录该事件
     * @param context
     */
    public static void pageEnterLog(Context context) {
        // The page recorded is the class of whatever Context is passed. Calling this with an
        // Activity records that Activity's class, while an application context would record the
        // application class.
        pageLog(context, PAGE_OP_TYPE_ENTER);
    }

    /**
     * 页面关闭记录 当用户退出应用各个页面（包括首页，周训练等）记录该事件
     * @param context
     */
    public static void pageExitLog(Context context) {
        pageLog(context, PAGE_OP_TYPE_EXIT);
    }

    /**
     * Posts one page event on its own thread, independently of eventLog: no Umeng or Baidu call is
     * made and no params text is built. The map is filled on the caller's thread and not changed
     * afterwards, so the thread reads it without copying.
     */
    private static void pageLog(Context context, int type) {
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("usrid", TiguApplication.user.getUsrid());
        // type is stored as an Integer rather than a string, which is why this map's value type is
        // Object.
        m.put("type", type);
        // Class.toString yields the word class followed by the fully qualified class name, and
        // that whole string is sent as page.
        m.put("page", context.getClass().toString());
        m.put("deviceid", InterHand.getLocalMacAddress(context));
        m.put("devicetype", android.os.Build.MODEL);
        // Follows the same pattern as postLog: one thread per call, the result only logged
        // together with the sent map, and any exception printed and discarded.
        new Thread() {
            @Override
            public void run() {
                String jsonString;
                try {
                    jsonString = HttpUtil.httpPost("http://log.example:8382/as3log/pagelogs", m);
                    Log.d("pagelog", "postLog result = " + jsonString + " param = "+ m.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
