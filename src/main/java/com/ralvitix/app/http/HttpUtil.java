/*
 * Builds the parameter sets for the app's HTTP calls. Each public static method creates an
 * HttpRequestParams, puts string keys and string values into it, and returns it; none of them
 * sends anything. Numbers and boxed values become text by concatenation with an empty string, so
 * wherever that concatenation is used, a null Long or String arrives as the text "null". Many
 * builders read the signed-in user's id from TiguApplication.user, which must be non-null when
 * they run, while most later builders take usrid from the caller. Every result is also stored in
 * the shared static params field, and some overloads call another builder and then add keys to
 * that same object, so the order of steps inside them matters.
 */
package com.ralvitix.app.http;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * http请求工具类
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    /**
     * Holds the object most recently built by any method here. Each call assigns a new instance
     * rather than changing the old one, so a map already returned to a caller is not altered by a
     * later call. The wrapper overloads near the end rely on this field still pointing at what
     * their nested call just created, because they add keys through it.
     */
    private static HttpRequestParams params;

    /**
     * The smallest request, holding only the user id. TiguApplication.user is read when the
     * request is built, so the id belongs to whoever is signed in at that moment; a null user
     * throws NullPointerException at getUsrid.
     */
    public static HttpRequestParams queryByUsrid() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * http请求-获取全量或增量书籍
     *
     * @param bookstoreversion 必需字段,书库版本,第一次填0,第X次填X-1接口返回版本号,增量接口
     */
    public static HttpRequestParams requestGetBooks(int bookstoreversion) {
        // bookstoreversion + "" turns the int into decimal text, so 0 is sent as "0" and 12 as
        // "12". No range check is made here, so a negative number is passed through unchanged.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("bookstoreversion", bookstoreversion + "");
        return params;
    }

    /**
     * http请求-用户身份选择
     *
     * @param role 必需字段,1：学生，2：家长，3：老师
     */
    public static HttpRequestParams requestPostUserroles(int role) {
        // role is sent as decimal text with no check against the documented 1 to 3, so any other
        // int reaches the server as given.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("role", "" + role);
        return params;
    }

    /**
     * http请求-LBB
     *
     * @param loginname       选填字段,登录名(email、mobileno、ACCOUNT)
     * @param pwd             选填字段
     * @param validcode       选填字段,验证码
     * @param location        用户当前经纬度,参数为空，服务端采用request来源地址
     */
    public static HttpRequestParams requestGetUser(String appid, String deviceid,
                                                   String channelid, String versionname, String loginname,
                                                   String pwd, String validcode, BDLocation location) {
        // Unlike most builders, this one reads nothing from TiguApplication.user, so it can be
        // built before any user is known. The login values are put as given, with no null or empty
        // check.
        params = new HttpRequestParams();
        // 必需字段
        params.put("appid", appid);
        params.put("deviceid", deviceid);
        // The device model and SDK level are read from android.os.Build at call time instead of
        // being passed in. SDK_INT is turned into text, so a level of 30 becomes "30".
        params.put("devicetype", Build.MODEL);
        params.put("sdkint", "" + android.os.Build.VERSION.SDK_INT);
        params.put("channelid", channelid);
        params.put("versionname", versionname);
        // 选填字段
        params.put("loginname", loginname);
        params.put("pwd", pwd);
        params.put("validcode", validcode);
        // Without a location object the latitude and longitude keys are left out entirely rather
        // than being sent empty. BDLocation is the Baidu location SDK's type, and its double
        // coordinates are concatenated into text, so 39.9 becomes "39.9".
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        return params;
    }

    /**
     * http请求-完善个人信息
     */
    public static HttpRequestParams requestPostUserinfos() {
        // Copies the profile fields straight from the in-memory TiguApplication.user, so callers
        // must update that object before calling. Only gradeid goes through concatenation; the
        // other getters' values are put as they are returned.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("nickname", TiguApplication.user.getNickname());
        params.put("realname", TiguApplication.user.getRealname());
        params.put("gender", TiguApplication.user.getGender());
        params.put("birthday", TiguApplication.user.getBirthday());
        params.put("schoolname", TiguApplication.user.getSchoolname());
        params.put("classname", TiguApplication.user.getClassname());
        params.put("gradeid", "" + TiguApplication.user.getGradeid());
        params.put("versions", TiguApplication.user.getVersions());
        return params;
    }

    /**
     * http请求-更新用户出版社
     *
     * @param gradeid  年级
     * @param versions 更新的出版社
     */
    public static HttpRequestParams requestPostUserbookversions(int gradeid,
                                                                String versions) {
        // gradeid and versions come from the arguments, not from TiguApplication.user, so the
        // request can name a grade that differs from the stored profile.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("gradeid", "" + gradeid);
        params.put("versions", versions);
        return params;
    }

    /**
     * 1.1	http请求-课堂实况列表
     */
    public static HttpRequestParams requestCourse() {
        // Delegates with page 1, so the first page of the list is requested.
        return requestCourse(1);
    }

    /**
     * Paged form. pageno is sent as decimal text, so 3 becomes "3". The overloads that take usrid
     * and gradeid at the end of the class build on this one.
     */
    public static HttpRequestParams requestCourse(int pageno) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("pageno", pageno + "");
        return params;
    }

    /**
     * 1.2	http请求-意见反馈
     *
     * @param advice 必需字段,意见
     */
    public static HttpRequestParams requestPostAdvices(String advice) {
        // The advice text is put as given; this builder does no length or emptiness check.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("advice", advice);
        return params;
    }

    /**
     * 1.3	http请求-消息列表
     *
     * @param pageno 必需字段,页序号
     */
    public static HttpRequestParams requestGetMessages(String pageno) {
        // pageno is already a String here, so it is put without conversion, unlike requestCourse,
        // which takes an int.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("pageno", pageno);
        return params;
    }

    /**
     * 1.3	http请求-消息删除
     * 根据msgid删除指定消息
     *
     * @param msgid 必需字段
     */
    public static HttpRequestParams requestPostMessagesDelete(String msgid) {
        // msgid selects the message, and the fixed delete flag "1" is what separates this request
        // from the read builders below, which send the same usrid and msgid keys.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("msgid", msgid);
        params.put("delete", "1");
        return params;
    }

    /**
     * 1.3	http请求-消息全部已读
     * 若不传或msgid=-1则做全部未读消息的已读操作
     */
    public static HttpRequestParams requestPostAllMessagesRead() {

        // Uses the fixed msgid "-1". requestPostMessagesRead("-1") therefore produces the same two
        // keys and values as this method.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("msgid", "-1");
        return params;
    }

    /**
     * 1.3	http请求-消息已读
     * 根据msgid做单个或全部消息的已读操作
     *
     * @param msgid 必需字段
     */
    public static HttpRequestParams requestPostMessagesRead(String msgid) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("msgid", msgid);
        return params;
    }

    /**
     * http请求-验证老绑定手机号
     *
     * @param mobileno 必需字段,手机号
     */
    public static HttpRequestParams requestGetMobilenobindings(String mobileno) {
        // Only the user id and the number to check are sent; no format check is made on mobileno.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("mobileno", mobileno);
        return params;
    }

    /**
     * 重置密码（登录后）
     *
     * @param newpwd 必需字段 新密码
     */
    public static HttpRequestParams passwordsaveRequest(String newpwd) {
        // The new password is put as plain text in the parameter set. The two-argument overload
        // further down calls this method and then adds a usrid supplied by the caller.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("newpwd", newpwd);
        return params;
    }

    /**
     * http请求-绑定手机号
     *
     * @param mobileno      必需字段,手机号
     * @param pwd           选填字段
     * @param validcode     选填字段,验证码（mobileno验证码）
     */
    public static HttpRequestParams requestPostMobilenobindings(
            String mobileno, String pwd, String validcode) {
        // pwd and validcode are put without checking for null. The two-argument overload relies on
        // this by passing null for pwd.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("mobileno", mobileno);
        params.put("pwd", pwd);
        params.put("validcode", validcode);
        return params;
    }

    /**
     * http请求-绑定手机号
     *
     * @param mobileno      必需字段,手机号
     * @param validcode     选填字段,验证码（mobileno验证码）
     */
    public static HttpRequestParams requestPostMobilenobindings(
            String mobileno, String validcode) {
        // Passes null as pwd, so only the verification code goes with the number. The pwd key is
        // still put; how a null value is treated is up to HttpRequestParams.
        return requestPostMobilenobindings(mobileno, null, validcode);
    }

    /**
     * 1.1	http请求-课堂实况类型菜单
     * 获取某年级某课程某版本下的课堂实况教材目录信息
     *
     * @param gradeid    必需字段
     * @param subjectid  必需字段
     * @param versionid  可选字段,版本id串
     */
    public static HttpRequestParams requestGetCoursemenus(String gradeid,
                                                          String subjectid, String versionid) {
        // The three selectors are put unchanged. getKnowledgeStruture further down builds the same
        // keys but takes usrid from the caller instead of TiguApplication.user.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("gradeid", gradeid);
        params.put("subjectid", subjectid);
        params.put("versionid", versionid);
        return params;
    }

    /**
     * 1.1	http请求-课堂实况列表
     * 获取某教材目录下的课堂实况列表,menuid为0返回全部实况列表
     *
     * @param menuid 必需字段
     */
    public static HttpRequestParams requestGetCourselist(String menuid) {
        // menuid is put as the given String. getMenuCourseList builds the same two keys but takes
        // usrid from the caller.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("menuid", menuid);
        return params;
    }

    /**
     * 1.2	http请求-课堂实况信息
     * 获取课堂实况信息
     *
     * @param courseid 必需字段
     */
    public static HttpRequestParams requestGetCourseinfos(Long courseid) {
        // courseid is a boxed Long, so a null argument does not throw; it is concatenated into the
        // text "null". A value of 42L becomes "42".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("courseid", "" + courseid);
        return params;
    }

    /**
     * 1.3	http请求-课堂实况收藏
     *
     * @param courseid 必需字段,课堂实况id
     */
    public static HttpRequestParams requestPostCoursefavorites(String courseid) {
        // Here courseid is a String, unlike requestGetCourseinfos, so a caller holding a Long must
        // convert it first.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("courseid", courseid);
        return params;
    }

    /**
     * http请求-文字检索
     *
     * @param keywords   选填字段,关键字
     * @param pageno     必需字段,页序号
     */
    public static HttpRequestParams requestGetTxtqueryresults(String keywords,
                                                              String pageno, String resulttype) {
        // keywords, pageno and resulttype are all put as given. requestGetTxtqueryquestionreads
        // documents the codes 0 to 5 for its own resulttype; this method applies no check.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("keywords", keywords);
        params.put("pageno", pageno);
        params.put("resulttype", resulttype);
        return params;
    }

    /**
     * http请求-文字检索某题详情
     *
     * @param qid    必需字段
     * @param resulttype 必需字段  0-所有结果 1-发现新类型 2-匹配度最高答案 3-一起学习 4-知识点预留 5-听老师本题视频讲解
     */
    public static HttpRequestParams requestGetTxtqueryquestionreads(Long qid,
                                                                    Long sid, String resulttype) {
        // Both ids are boxed Longs turned into text, so a null sid is sent as "null" rather than
        // being left out. For example, qid 7 and sid 9 give qid="7" and sid="9".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qid", "" + qid);
        params.put("sid", "" + sid);
        params.put("resulttype", resulttype);
        return params;
    }

    /**
     * http请求-好题集
     *
     * @param qids 必需字段,好题qid加入队列
     */
    public static HttpRequestParams requestPostGoodquestions(String qids) {
        // Delegates with move 0, the value its note gives for not moving, so adding questions and
        // moving them share one builder.
        return requestPostGoodquestions(qids, 0);
    }
    
    /**
     * Move form. It puts move as the fixed text "0" and adds from, the index before the move, as
     * decimal text. qids goes through "" + qids, so a null list becomes "null".
     * requestPostErrorquestionsMove returns exactly this result.
     */
    public static HttpRequestParams requestPostGoodquestionsMove(String qids, int from) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qids", "" + qids);
        params.put("move", 0+"");
        params.put("from", from + "");
        return params;
    }

    /**
     * http请求-好题集(移动)
     *
     * @param qids 必需字段,好题qid加入队列
     * @param move 必需字段 表示是否移动到后面 0 表示不移动
     */
    public static HttpRequestParams requestPostGoodquestions(String qids,
                                                             int move) {
        // move is concatenated into text, so 1 becomes "1". Any value is passed through without
        // checking.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qids", "" + qids);
        params.put("move", "" + move);
        return params;
    }

    /**
     * http请求-复习积累(错题本)
     *
     * @param qids 必需字段,复习题qid加入队列
     */
    public static HttpRequestParams requestPostErrorquestions(String qids) {
        // Same delegation as requestPostGoodquestions(String): move defaults to 0.
        return requestPostErrorquestions(qids, 0);
    }

    /**
     * http请求-复习积累（错题本）移动
     * @param from 移动前索引
     */
    public static HttpRequestParams requestPostErrorquestionsMove(String qids,
                                                                  int from) {
        // Reuses the good-question move builder, so for the same arguments the parameter set
        // matches requestPostGoodquestionsMove key for key.
        return requestPostGoodquestionsMove(qids, from);
    }

    /**
     * http请求-复习积累(错题本)
     *
     * @param qids 必需字段,复习题qid加入队列
     * @param move 必需字段 表示是否移动到后面 0 表示不移动
     */
    public static HttpRequestParams requestPostErrorquestions(String qids,
                                                              int move) {
        // For the same arguments, the keys and values match requestPostGoodquestions(String, int).
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qids", "" + qids);
        params.put("move", "" + move);
        return params;
    }

    /**
     * http请求-稍后学习
     *
     * @param qids 必需字段,稍后学习qid加入队列
     */
    public static HttpRequestParams requestPostLaterquestions(String qids) {
        // Unlike the good-question and error-question builders, this one has no move key.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qids", "" + qids);
        return params;
    }

    /**
     * http请求-问题与意见反馈
     *
     * @param qid   必需字段,问题qid
     * @param valid 必需字段,1、2、3
     */
    public static HttpRequestParams requestPostValidquestions(String qid,
                                                              int valid) {
        // valid is sent as decimal text without a range check, so values outside 1, 2 and 3 reach
        // the server unchanged.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qid", "" + qid);
        params.put("valid", "" + valid);
        return params;
    }

    /**
     * 1.6	http请求-听老师本题视频讲解
     *
     * @param qid 必需字段,问题qid
     */
    public static HttpRequestParams requestGetTdcquestions(String qid) {
        // qid is a String here and is put without conversion, unlike requestGetQuestions, which
        // takes a Long.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qid", qid);
        return params;
    }

    /**
     * 1.6.2	http请求-根据videoid查询视频讲题列表
     *
     * @param videoid 必需字段,视频id
     */
    public static HttpRequestParams requestGetTdccourses(String videoid) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("videoid", videoid);
        return params;
    }

    /**
     * 1.7	http请求-ViP听老师本题视频讲解
     *
     * @param url   必需字段,第三方登陆地址
     */
    public static HttpRequestParams requestGetTdcthirdparty(String url) {
        // The third-party url is put as given; this builder does no encoding.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("url", url);
        return params;
    }

    /**
     * 1.2	http请求-获取相机结果
     *
     * @param querysn 必需字段,相机查询id
     */
    public static HttpRequestParams requestGetPicqueryresults(String querysn) {
        // Camera results are looked up by querysn plus the global user id.
        // questionSearchResultRequest further down is the form that takes usrid from the caller
        // and also adds device fields.
        params = new HttpRequestParams();
        params.put("querysn", querysn);
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * 2.2	http请求-查询历史记录
     *
     * @param pageno 必需字段,页序号
     */
    public static HttpRequestParams requestGetQueryhistorys(String pageno) {
        // Adds the fixed appid "GE1", the same literal that questionsHistoryRequest puts. Unlike
        // that method, this one sends no endDate or subjectid key.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("pageno", pageno);
        params.put("appid", "GE1");
        return params;
    }

    //	参数列表（根据后台最终代码为准）
//	变量名称
//	必须
//	例子
//	说明
//	Usrid
//	是
//	12
//	整型
//	Sids
//	是
//	2344
//	整型,queryid或queryid串(以逗号分隐)
//	Delete
//	否
//	1
//	整型，默认为1，即不填此字段表示删除操作
//	例子1：删除单条queryid=12的历史纪录
//	Delete=1&usrid=12&sids=12
//	例子2：删除多条queryid=1,5,把的历史纪录
//	Delete=1&usrid=12&sids=1,5,8
//	返回内容（最终后台代码为准）
//	{
//	Result:"0/1/2/3",  0-成功 1-系统内部错误 2-无用户id 3-参数不全
//	Resultinfo:""  描述信息
//	}

    /**
     * 2.2	http请求-查询历史记录(删除)
     *
     * @param sids 必需字段,sid加入队列
     */
    public static HttpRequestParams requestPostQueryresultsDel(String sids) {
        // sids is put unchanged, so a string of comma-joined ids reaches the server as a single
        // value. The delete flag is fixed at "1".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("sids", sids);
        params.put("delete", "1");
        return params;
    }

    /**
     * 2.3	http请求-获取查询结果
     *
     * @param sid 必需字段
     */
    public static HttpRequestParams requestGetQueryresults(int sid) {
        // sid is an int here and is sent as decimal text.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("sid", sid + "");
        return params;
    }

    /**
     * 2.4	http请求-查询单题结果
     *
     * @param qid 必需字段
     */
    public static HttpRequestParams requestGetQuestions(Long qid) {
        // qid is a boxed Long, so null becomes the text "null" and 100L becomes "100".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qid", "" + qid);
        return params;
    }


    /**
     * 2.5	http请求-刷题结果
     *
     * @param subjectid  必需字段    数学、语文、英语、化学、物理
     * @param pageno     必需字段    开始是1
     */
    public static HttpRequestParams requestGetQuestionreadhistorys(int pageno,
                                                                   String subjectid) {
        // subjectid goes through "" + subjectid, so a null subject is sent as the text "null"
        // instead of being left out. pageno 1 becomes "1".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("subjectid", "" + subjectid);
        params.put("pageno", "" + pageno);
        return params;
    }

    /**
     * 2.6	http请求-刷题结果(删除)
     *
     * @param qids       必需字段    qids
     */
    public static HttpRequestParams requestPostQuestionreadhistorysDelete(String qids) {
        // qids is put unchanged together with the fixed delete flag, as in the message,
        // query-history and invite-code delete builders.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qids", qids);
        params.put("delete", "1");
        return params;
    }

    /**
     * 3.1	http请求-观看历史记录
     *
     * @param subjectid  可选字段    数学、语文、英语、化学、物理
     * @param pageno     可选字段    开始是1
     */
    public static HttpRequestParams requestGetCoursereadhistorys(int pageno,
                                                                 String subjectid) {
        // Although both fields are noted as optional, both keys are always put. A null subjectid
        // becomes "null" through the concatenation.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("subjectid", "" + subjectid);
        params.put("pageno", "" + pageno);
        return params;
    }

    /**
     * 3.2	http请求-观看历史记录（删除）
     */
    public static HttpRequestParams requestPostCoursereadhistorysDel(String ids) {
        // ids is put unchanged together with the fixed delete flag "1".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("ids", ids);
        params.put("delete", "1");
        return params;
    }

    /**
     * 4.1	视频播放日志采集接口
     *
     * @param deviceid  设备号
     * @param vtype     视频类型 1:课堂 2:听老师讲题
     * @param qid       问题qid
     * @param querysn    相机querysn
     * @param videourl   视频地址（课堂记录vid）
     * @param duration  时长
     * @param gettype   获取地址方式 1:直接读取 2:第三方获取
     */
    public static HttpRequestParams videoPlayLog(String deviceid, String vtype,
                                                 String qid, String querysn, String videourl, String ccvideoid, String duration, String gettype, String trace) {
        // All the log fields are Strings and are put unchanged, with the user id from
        // TiguApplication.user. The overload at the end of the class calls this method and then
        // adds a usrid supplied by the caller.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("deviceid", deviceid);
        params.put("vtype", vtype);
        params.put("qid", qid);
        params.put("querysn", querysn);
        params.put("videourl", videourl);
        params.put("ccvideoid", ccvideoid);
        params.put("duration", duration);
        params.put("gettype", gettype);
        params.put("trace", trace);
        return params;
    }

    /**
     * 7.1	邀请码验证
     *
     * @param invitecode 邀请码
     */
    public static HttpRequestParams requestPostInvitecodes(String invitecode) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("invitecode", invitecode);
        return params;
    }

    /**
     * 7.2	邀请接口
     *
     * @param invitecode 邀请码
     * @param mobileno  手机号
     */
    public static HttpRequestParams requestPostInvitations(String invitecode, String mobileno) {
        // Carries both the code and the invitee's mobile number, each put unchanged.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("invitecode", invitecode);
        params.put("mobileno", mobileno);
        return params;
    }

    /**
     * 8.1	http请求-查谷粒接口
     */
    public static HttpRequestParams requestGetGrains() {
        // Carries only the global user id. requestGetScores, requestGetInvitecodes,
        // requestGetBuyvalidcodes, requestGetLearnLine and homePageMessages build the same
        // single-key set.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * 8.2	http请求-提取谷粒接口
     *
     * @param qqcode     必需字段
     * @param amount      必需字段
     */
    public static HttpRequestParams requestPostGrains(String qqcode, String amount) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qqcode", qqcode);
        params.put("amount", amount);
        return params;
    }

    /**
     * 8.3	http请求-查经验接口
     */
    public static HttpRequestParams requestGetScores() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * 8.5	http请求-已经兑换接口
     */
    public static HttpRequestParams requestGetQqcoinexchanged() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        // The fixed status "2" is what separates this from requestGetQqcoinexchanging, which sends
        // "1"; apart from that, both carry only the user id.
        params.put("status", "2");
        return params;
    }

    /**
     * 8.6	http请求-兑现中接口
     */
    public static HttpRequestParams requestGetQqcoinexchanging() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        // Counterpart of requestGetQqcoinexchanged, with status "1".
        params.put("status", "1");
        return params;
    }

    /**
     * 8.7	http请求-兑换接口
     *
     * @param qqcode     必需字段
     * @param id         必需字段
     */
    public static HttpRequestParams requestPostQcoinexchange(String qqcode, Long id) {
        // id is a boxed Long concatenated into text, so a null id is sent as "null". qqcode is put
        // unchanged.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("qqcode", qqcode);
        params.put("id", "" + id);
        return params;
    }

    /**
     * 7.3	绑定代理号接口
     */
    public static HttpRequestParams requestPostAgentcardnos(String agentcardno) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("agentcardno", agentcardno);
        return params;
    }

    /**
     * 7.9	http请求-邀请码用过接口
     */
    public static HttpRequestParams requestGetInvitecodes() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * 7.9	http请求-邀请码用过接口（删除）
     */
    public static HttpRequestParams requestPostDeleteInvitecodes(String invitecode) {
        // The invite code and the fixed delete flag "1" are sent with the global user id.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("invitecode", invitecode);
        params.put("delete", "1");
        return params;
    }

    /**
     * 7.4	http请求-兑换码模式标志
     */
    public static HttpRequestParams requestGetBuyvalidcodes() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * 6.2 支付校验接口
     */
    public static HttpRequestParams requestCommitPayResult(String result, String ordersn) {
        // mode is fixed at "0" here, while payunionpayapplyInfoqueryRequest takes mode from the
        // caller. result and ordersn are put as given.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("mode", "0");
        params.put("result", result);
        params.put("ordersn", ordersn);
        return params;
    }

    /**
     * 6.3	银联支付订单接口
     */
    public static HttpRequestParams requestGetunionPayTn(String ordersn) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("ordersn", ordersn);
        return params;
    }

    /**
     * 6.1.	学习路线
     */
    public static HttpRequestParams requestGetLearnLine() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * Single-key request with the global user id, the same as requestGetGrains.
     */
    public static HttpRequestParams homePageMessages() {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        return params;
    }

    /**
     * 9.1	分享/邀请完成接口
     *
     * @param way   0-分享 1-邀请
     */
    public static HttpRequestParams requestPostShareComplete(int way, String code, String invitecode) {
        // way is sent as decimal text, so 1 becomes "1". code and invitecode are both put whatever
        // way is chosen.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("way", way + "");
        params.put("code", code);
        params.put("invitecode", invitecode);
        return params;
    }

    /**
     * 6.5.	微信支付接单接口
     */
    public static HttpRequestParams requestGetWxpays(String ordersn, String prepayid) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        // ordersn goes through concatenation, so a null order number becomes "null", while
        // prepayid is put as given.
        params.put("ordersn", "" + ordersn);
        params.put("prepayid", prepayid);
        return params;
    }

    /**
     * 2.7	答案反馈
     *
     * @param qid      必需字段    问题
     * @param content   必需字段    信息
     */
    public static HttpRequestParams requestPostQuestionmistakes(String qid, String content) {
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        // type is fixed at "1" for this request. qid and content follow unchanged.
        params.put("type", "1");
        params.put("qid", qid);
        params.put("content", content);
        return params;
    }

    /**
     * 3.3	课程纠错
     *
     * @param content   必需字段    信息
     */
    public static HttpRequestParams requestPostCoursemistakes(String courseid, String content) {
        // For the same arguments, the keys and values match requestPostCourseError.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("courseid", courseid);
        params.put("content", content);
        return params;
    }
    /*****************************旧接口********************************/

    /**
     * @param mobileno    手机号
     * @param pwd         密码
     * @param deviceid    设备id
     * @param devicetype  设备类型
     * @param location    定位
     * @param channelid   渠道id
     * @param versionname 版本名字
     * @param appid       程序id
     * @param invitecode  邀请码
     */
    public static HttpRequestParams registerRequest(String mobileno,
                                                    String pwd, String deviceid, String devicetype,
                                                    Location location, String channelid, String versionname,
                                                    String appid, String invitecode) {
        // Builder for use before login. It has no usrid key at all, and the device type comes from
        // the caller rather than from Build.MODEL as in requestGetUser; the SDK level is still
        // read from Build.
        params = new HttpRequestParams();
        params.put("pwd", pwd);
        params.put("mobileno", mobileno);
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        params.put("sdkint", "" + android.os.Build.VERSION.SDK_INT);
        params.put("channelid", channelid);
        params.put("invitecode", invitecode);
        // Coordinates come from android.location.Location here, not BDLocation. With no location,
        // both keys are left out.
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        params.put("versionname", versionname);
        params.put("appid", appid);
        return params;
    }

    /**
     * Carries the device id, device type and mobile number, with no user id or password, so it can
     * be built before any account is known.
     */
    public static HttpRequestParams proregister(String deviceid,
                                                String devicetype, String mobileno) {
        params = new HttpRequestParams();
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        params.put("mobileno", mobileno);
        return params;
    }

    /**
     * 1.11轮播图片请求
     *
     * @param mac 设备地址
     */
    public static HttpRequestParams adListqueryRequest(String mac) {
        // The device address is the only key; no user id is sent.
        params = new HttpRequestParams();
        params.put("mac", mac);
        return params;
    }

    /**
     * 2.8	提取答案
     *
     * @param querysn 问题id
     * @param usrid   用户id
     */
    public static HttpRequestParams txtanswerAskRequest(String querysn,
                                                        String usrid) {
        // usrid comes from the argument rather than TiguApplication.user, as in the rest of this
        // older group.
        params = new HttpRequestParams();
        params.put("querysn", querysn);
        params.put("usrid", usrid);
        return params;
    }

    /**
     * 4.1	问题评论页列表查询
     *
     * @param usrid  用户id
     * @param evaid  问题id
     * @param pageno 页序号
     */
    public static HttpRequestParams questionevaluationqueryRequest(
            String usrid, String evaid, String pageno) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno", pageno);
        params.put("evaid", evaid);
        return params;
    }

    /**
     * 2.2	http请求-查询历史记录
     *
     * @param usrid      必需字段,用户
     * @param pageno     选填字段,页序号
     * @param endDate    为空时取当天日期
     * @param subjectid  选填字段,学科串
     */
    public static HttpRequestParams questionsHistoryRequest(String usrid,
                                                            String pageno, String endDate, String subjectid) {
        // Logs three of the four inputs at debug level before building; subjectid is not logged.
        Log.d("HttpUtil.HttpRequestParams", "usrid =>>" + usrid);
        Log.d("HttpUtil.HttpRequestParams", "pageno =>>" + pageno);
        Log.d("HttpUtil.HttpRequestParams", "endDate =>>" + endDate);
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno", pageno);
        // TextUtils.isEmpty treats null and the empty string alike, so either one is replaced by
        // today's date from the device clock, formatted as a four-digit year, two-digit month and
        // two-digit day joined by hyphens. Locale.CHINA pins the formatting locale so the device
        // language setting does not change it.
        if (TextUtils.isEmpty(endDate)) {
            endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        }
        // The endDate key is therefore always present here, unlike favoriteListqueryRequest, which
        // leaves it out when empty.
        params.put("endDate", endDate);
        params.put("subjectid", subjectid);
        // Same fixed appid literal as requestGetQueryhistorys.
        params.put("appid", "GE1");
        return params;
    }

    /**
     * 1.12学生端扫码登录
     *
     * @param usrid               用户id
     * @param twodimensionalcode  相机id
     */
    public static HttpRequestParams logintdcLogonRequest(String usrid,
                                                         String twodimensionalcode) {
        // Same keys as twoDimensionalCodesaveRequest; both take usrid and the scanned code from
        // the caller.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("twodimensionalcode", twodimensionalcode);
        return params;
    }

    /**
     * 1.14登出
     *
     * @param deviceid    设备id
     * @param channelid   渠道id
     * @param versionname 版本号
     * @param location    地址
     * @param usrid       用户id
     * @param appid       程序id
     */
    public static HttpRequestParams logout(String deviceid, String usrid,
                                           Location location, String channelid, String versionname,
                                           String appid) {
        // Fills the same device fields as loginstartRequest, with the model read from Build.MODEL.
        // location may be null, in which case the coordinate keys are skipped.
        params = new HttpRequestParams();

        params.put("deviceid", deviceid);
        params.put("devicetype", Build.MODEL);
        params.put("sdkint", android.os.Build.VERSION.SDK_INT + "");
        params.put("channelid", channelid);
        params.put("versionname", versionname);
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        // usrid and appid are added after the device and location fields, so the key set is
        // loginstartRequest's plus usrid.
        params.put("usrid", usrid);
        params.put("appid", appid);

        return params;
    }

    /**
     * 1.10	登录
     *
     * @param loginname   用户名/电话/E-mail
     * @param password    密码
     * @param deviceid    设备id
     * @param devicetype  手机型号
     * @param channelid   渠道id
     * @param versionname 版本号
     * @param location    地址
     * @param appid       程序id
     */
    public static HttpRequestParams loginRequest(String loginname, String password,
                                                 String deviceid, String devicetype,
                                                 Location location, String channelid,
                                                 String versionname, String appid) {
        // Takes the device type from the caller, unlike logout and loginstartRequest, which read
        // Build.MODEL. The password argument is put under the key pwd.
        params = new HttpRequestParams();
        params.put("pwd", password);
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        params.put("loginname", loginname);
        params.put("sdkint", android.os.Build.VERSION.SDK_INT + "");
        params.put("channelid", channelid);
        params.put("versionname", versionname);
        params.put("appid", appid);
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        return params;
    }

    /**
     * 1.3	密码找回
     *
     * @param mobileno 手机
     */
    public static HttpRequestParams passwordqueryRequest(String mobileno) {
        // Only the mobile number is sent, with no user id.
        params = new HttpRequestParams();
        params.put("mobileno", mobileno);
        return params;
    }

    /**
     * 2.1	进行查题，返回查询id
     *
     * @param usrid 用户id
     * @param pic   照片
     */
    public static HttpRequestParams questionqueryRequest(String usrid,
                                                         String pic) {
        // pic is a String, so any image must already be in text form when it is passed in.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pic", pic);
        return params;
    }

    /**
     * 5.1	添加收藏
     *
     * @param usrid 用户id
     * @param qid   问题id
     */
    public static HttpRequestParams questionfavoritecreateRequest(String usrid,
                                                                  String qid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("qid", qid);
        return params;
    }

    /**
     * 5.2	取消收藏
     *
     * @param usrid 用户id
     * @param sids  问题id
     */
    public static HttpRequestParams questionfavoritedeleteRequest(String usrid,
                                                                  String sids) {
        // The sids argument is put under the key qid. questionfavoriteListdeleteRequest is the
        // builder that sends a sids key.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("qid", sids);
        return params;
    }

    /**
     * 5.2	删除收藏
     *
     * @param usrid 用户id
     * @param sids   问题id
     */
    public static HttpRequestParams questionfavoriteListdeleteRequest(
            String usrid, String sids) {
        // Sends the key sids, unlike questionfavoritedeleteRequest.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("sids", sids);
        return params;
    }

    /**
     * 4.2发布问题评论
     *
     * @param usrid      用户id
     * @param qid        问题id
     * @param score      评分
     * @param evaluation 评论内容
     */
    public static HttpRequestParams evaluationsaveRequest(String usrid,
                                                          String qid, String score, String evaluation) {
        // score and evaluation are Strings and are put unchanged, so a score arrives in whatever
        // text form the caller gives.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("qid", qid);
        params.put("score", score);
        params.put("evaluation", evaluation);
        return params;
    }

    /**
     * 4.8	好评差评/点赞接口/不点赞
     *
     * @param evaid 评论id
     * @param value 赞
     */
    public static HttpRequestParams evaluationStanding(int evaid, int value) {
        // Unlike the neighbouring evaluation builders, this one reads usrid from
        // TiguApplication.user and takes ints, which become decimal text. For example, evaid 15
        // and value -1 give "15" and "-1".
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("evaid", evaid + "");// 评论id
        params.put("value", value + "");// 1:好评 -1:差评 0:好评取消 -2:差评取消
        return params;
    }

    /**
     * 4.4	问题评论页头部接口
     *
     * @param usrid 用户id
     * @param qid   问题id
     */
    public static HttpRequestParams evaluationhomepagequeryRequest(
            String usrid, String qid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("qid", qid);
        return params;
    }

    /**
     * 4.5问题评论列表接口
     *
     * @param usrid  用户id
     * @param qid    问题id
     * @param pageno 页序号
     */
    public static HttpRequestParams evaluationListqueryRequest(String usrid,
                                                               String qid, String pageno) {
        // Same three keys as evaluationListquery, put in a different order.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("qid", qid);
        params.put("pageno", pageno);
        return params;
    }

    /**
     * 4.6	问题详情评论页列表接口
     *
     * @param usrid   用户id
     * @param evaId   评论id
     * @param pageno  页序号
     */
    public static HttpRequestParams evaluationqueryRequest(String usrid,
                                                           String evaId, String pageno) {
        // Uses the key evaId with a capital I, as commentsaveRequest and
        // commentstandingsaveRequest do, while evaluationStanding and
        // questionevaluationqueryRequest use evaid.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("evaId", evaId);
        params.put("pageno", pageno);
        return params;
    }

    /**
     * 4.10	添加评论内容接口
     *
     * @param usrid   用户id
     * @param evaId   评论id
     * @param content 评论的内容
     */
    public static HttpRequestParams commentsaveRequest(String usrid,
                                                       String evaId, String content) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("evaId", evaId);
        params.put("content", content);
        return params;
    }

    /**
     * 4.11	评论内容赞接口
     *
     * @param usrid   用户id
     * @param evaId   评论id
     * @param value   是否赞：1：赞 0:取消赞
     */
    public static HttpRequestParams commentstandingsaveRequest(String usrid,
                                                               String evaId, String value) {
        // value is a String here, so the 1 or 0 is passed in already as text.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("evaId", evaId);
        params.put("value", value);
        return params;
    }

    /**
     * 2.9问题下方提反馈接口
     *
     * @param usrid 用户id
     * @param qid   问题id
     * @param pic   问题图像
     */
    public static HttpRequestParams questionimprovementsaveRequest(
            String usrid, String qid, String pic) {
        // pic is text, as in questionqueryRequest and userlogosaveRequest.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("qid", qid);
        params.put("pic", pic);
        return params;
    }

    /**
     * 2.10修改用户头像
     *
     * @param usrid 用户id
     * @param pic   用户头像
     */
    public static HttpRequestParams userlogosaveRequest(String usrid, String pic) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pic", pic);
        return params;
    }

    /**
     * 1.18查询省列表接口
     *
     * @param usrid 用户id
     */
    public static HttpRequestParams provinceListqueryRequest(String usrid) {
        // The province list needs only the user id.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        return params;
    }

    /**
     * 1.22查询市列表接口
     *
     * @param usrid     用户id
     * @param provinceid 省id
     */
    public static HttpRequestParams cityListqueryRequest(String usrid,
                                                         String provinceid) {
        // Each region lookup carries the id of the enclosing region: provinceid here, cityid for
        // counties, and countyid for schools.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("provinceid", provinceid);
        return params;
    }

    /**
     * 1.22查询区/县列表接口
     *
     * @param usrid 用户id
     * @param cityid 市id
     */
    public static HttpRequestParams countyListqueryRequest(String usrid,
                                                           String cityid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("cityid", cityid);
        return params;
    }

    /**
     * 1.23查询学校列表接口
     *
     * @param usrid    用户id
     * @param countyid 区/县id
     */
    public static HttpRequestParams schoolListqueryRequest(String usrid,
                                                           String countyid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("countyid", countyid);
        return params;
    }

    /**
     * 5.3	收藏列表接口
     *
     * @param usrid    用户id
     * @param pageno   页序号
     * @param endDate  为空时不传
     */
    public static HttpRequestParams favoriteListqueryRequest(String usrid,
                                                             String pageno, String endDate) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno", pageno);
        // The endDate key is left out when StringUtils.isEmpty reports it as empty, instead of
        // being filled with today's date as questionsHistoryRequest does.
        if (!StringUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        return params;
    }

    /**
     * 4.3	我的(我）评论页头部接口
     *
     * @param usrid 用户id
     */
    public static HttpRequestParams myEvaluationhomepagequeryRequest(String usrid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        return params;
    }

    /**
     * 4.7	我的（我）评论列表接口
     *
     * @param usrid   用户id
     * @param pageno  页序号
     */
    public static HttpRequestParams myEvaluationListqueryRequest(String usrid,
                                                                 String pageno) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno", pageno);
        return params;
    }

    /**
     * 2.11找答案不想要
     *
     * @param usrid    ID
     * @param videoqid 视频qid
     * @param txtqid   文字qid
     * @param querysn   serialnum
     * @param errortype 错误类型
     */
    public static HttpRequestParams answerNotWant(String usrid, String videoqid,
                                                  String txtqid, String querysn, int errortype) {
        // errortype is the only int and becomes decimal text. The two qids and querysn are put
        // unchanged, so the caller decides which of them are filled.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("videoqid", videoqid);
        params.put("txtqid", txtqid);
        params.put("querysn", querysn);
        params.put("errortype", errortype + "");
        return params;
    }

    /**
     * 4.5.1问题评论列表
     *
     * @param usrid   用户id
     * @param pageno  页序号
     * @param qid 问题id
     */
    public static HttpRequestParams evaluationListquery(String usrid,
                                                        String pageno, String qid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno", pageno);
        params.put("qid", qid);
        return params;
    }

    /**
     * 1.24查询我的邀请列表
     *
     * @param usrid    用户id
     * @param pageno   页序号
     */
    public static HttpRequestParams myReferredListqueryqueryRequest(
            String usrid, String pageno) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno", pageno);
        return params;
    }

    /**
     * 1.26获取个人邀请码/获取被邀请列表
     *
     * @param usrid 用户id
     */
    public static HttpRequestParams inviteeListqueryRequest(String usrid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        return params;
    }

    /**
     * 1.25提交邀请人
     *
     * @param usrid     用户id
     * @param inviterId 邀请人id
     */
    public static HttpRequestParams invitersaveRequest(String usrid,
                                                       String inviterId) {
        // The key inviterId keeps its capital I.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("inviterId", inviterId);
        return params;
    }

    /**
     * 1.27学生端扫码登陆
     *
     * @param usrid              用户id
     * @param twodimensionalcode 相机id
     */
    public static HttpRequestParams twoDimensionalCodesaveRequest(
            String usrid, String twodimensionalcode) {
        // Same keys as logintdcLogonRequest.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("twodimensionalcode", twodimensionalcode);
        return params;
    }

    /**
     * 6.1支付申请信息接口
     *
     * @param usrid     用户ID
     * @param productid 商品IDs
     * @param amount    金额
     * @param validcode 校验吗
     */
    public static HttpRequestParams payapplyInfoqueryRequest(String usrid,
                                                             String productid, int amount, String validcode) {
        // amount is an int sent as decimal text. No unit conversion happens here, so the caller's
        // value is what gets put.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("productid", productid);
        params.put("amount", amount + "");
        params.put("validcode", validcode);
        return params;
    }

    /**
     * 6.1支付宝异步通知接口
     */
    public static HttpRequestParams payalipaycallbacksaveRequest(String usrid,
                                                                 String deviceid, String callbackinfo, String ordersn) {
        // callbackinfo is put as a single string, unchanged.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("deviceid", deviceid);
        params.put("callbackinfo", callbackinfo);
        params.put("ordersn", ordersn);
        return params;
    }

    /**
     * 6.2银联支付申请信息接口
     */
    public static HttpRequestParams payunionpayapplyInfoqueryRequest(
            String usrid, String ordersn, int mode, int result, String deviceid) {
        // mode and result are ints sent as decimal text; requestCommitPayResult sends a fixed mode
        // "0" instead.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("ordersn", ordersn);
        params.put("mode", mode + "");
        params.put("result", result + "");
        params.put("deviceid", deviceid);
        return params;
    }

    /**
     * 6.3获取商品列表
     */
    public static HttpRequestParams getProductsList(String usrid, int producttype) {
        // producttype becomes decimal text.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("producttype", producttype + "");
        return params;
    }

    /**
     * 6.4银联支付通知接口
     */
    public static HttpRequestParams payunionpaycallbacksaveRequest(String usrid, String callbackinfo) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("callbackinfo", callbackinfo);
        return params;
    }

    /**
     * 1.课程列表
     */
    public static HttpRequestParams courseListRequest(String appid,String usrid) {
        params = new HttpRequestParams();
        params.put("appid", appid);
        params.put("usrid", usrid);
        return params;
    }
    /**
     * Counterpart of courseNoCollectRequest: collecting names the course by courseid, while
     * cancelling names the collection record under id.
     */
    public static HttpRequestParams courseCollectRequest(String usrid,String courseid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("courseid", courseid);
        return params;
    }

    /**
     * 4.取消课堂收藏 -2 id 收藏id
     */
    public static HttpRequestParams courseNoCollectRequest(String usrid,String id) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("id", id);
        return params;
    }

    /**
     * 6.1 收藏书籍接口  Logic_CollectBook
     */
    public static HttpRequestParams collectBook(String usrid,String bid) {
        // collectBook sends bid, while cancelCollectBook sends the collection id under id,
        // mirroring the course pair above.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("bid", bid);
        return params;
    }
    /**
     * 6.2 取消收藏接口  Logic_CancelCollectBook
     */
    public static HttpRequestParams cancelCollectBook(String usrid,String id) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("id", id);
        return params;
    }

    /**
     *3.跳转到某页 Logic_TurnToPageno
     */
    public static HttpRequestParams turnToPageno(int bid,int part,int pageno) {
        // This int overload reads usrid from TiguApplication.user and converts the book, part and
        // page into decimal text. The String overload later in the class takes usrid and device
        // details from the caller and sends pagetype with no part key.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("bid",bid + "");
        params.put("part", part + "");
        params.put("pageno", pageno + "");
        return params;
    }

    /**
     *4.获取某页详细信息 Logic_GetPageInfo
     */
    public static HttpRequestParams getInfoOfBookQuestion(String usrid,int bid,int part,int page,int qid) {
        // Uses the key page, not pageno as turnToPageno does. All four numbers become decimal
        // text, so qid 0 is sent as "0".
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("bid",bid + "");
        params.put("part", part + "");
        params.put("page", page + "");
        params.put("qid", qid + "");
        return params;
    }

    /**
     * 10.获取某周课程 Logic_GetLessonsForSomeWeek
     */
    public static HttpRequestParams getLessonsForSomeWeek(String usrid,String id) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("id", id);
        return params;
    }

    /**
     * 11.获取主页推荐课程 Logic_GetLessonsForSunOfRacommendVedio
     */
    public static HttpRequestParams getLessonsForSunOfRacommendVedio(String usrid,int courseid, int videoid) {
        // courseid and videoid become decimal text.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("courseid",courseid+"");
        params.put("videoid", videoid + "");
        return params;
    }

    /**
     * 1.删除最近浏览 logic_DeleteRecentBook
     */
    public static HttpRequestParams deleteRecentBook(String usrid,int id) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("id", id+"");
        return params;
    }

    /**
     * 12.自定义普通书籍接口 Logic_AddOrRemoveShelfBook
     */
    public static HttpRequestParams customNormalBook(String usrid, int gradeid, int subjectid, int bid, String name, int way) {
        // name goes through concatenation, so a null name is sent as the text "null". The ids and
        // way become decimal text.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("gradeid", gradeid + "");
        params.put("subjectid", subjectid + "");
        params.put("bid", bid + "");
        params.put("name", name + "");
        params.put("way", way + "");
        return params;
    }

    /**
     * 1.Logic_GetSortedBooks（排行）

     */
    public static HttpRequestParams requestRank(String usrid, int gradeid, int subjectid, int sort, int isfree, int iswait) {
        // All five selectors are ints sent as decimal text and each key is always present, so a
        // zero value is sent as "0" rather than being left out.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("gradeid", gradeid + "");
        params.put("subjectid", subjectid + "");
        params.put("sort", sort + "");
        params.put("isfree", isfree + "");
        params.put("iswait", iswait + "");


        return params;
    }

    /**
     *getBooks
     */
    public static HttpRequestParams requestGetMyBooks(String usrid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        return params;
    }

    /**
     * Builds the same single-key set as requestGetMyBooks and userqueryRequest.
     */
    public static HttpRequestParams requestGetBookSet(String usrid ) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        return params;
    }

    /**
     *15.书架试题集添加书籍接口 Logic_AddOrRemoveShelfBook
     */
    public static HttpRequestParams operShelfBook(String usrid,int bids,int delete) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("bids", bids+"");
        // delete is added only when it is non-zero, so passing 0 sends no delete key at all, while
        // 1 sends delete="1".
        if(delete !=0){
            params.put("delete", delete+"");
        }
        return params;
    }

//    getAllPages
    public static HttpRequestParams getAllPages(String usrid,int bid,int part ) {
        // bid and part become decimal text; the key names match turnToPageno's int overload
        // without pageno.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("bid", bid+"");
        params.put("part", part+"");
        return params;
    }

//    requestTrainQuestion

    public static HttpRequestParams requestTrainQuestion(String usrid,String pageno ) {
        // pageno is put as the String given.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno",pageno);
        return params;
    }

    /**
     * 4.获取训练场评论区 Logic_GetTrainComment
     */
    public static HttpRequestParams requestGetTrainComment(String usrid,int itemid,int page) {
        // Uses the key page, as getInfoOfBookQuestion does, rather than pageno.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("itemid",itemid + "");
        params.put("page", page + "");
        return params;
    }

    /**
     * 5.回复训练场评论 Logic_PostTrainComment
     */
    public static HttpRequestParams requestPostTrainComment(String usrid,int itemid,String content) {
        // itemid becomes text, and content is put unchanged.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("itemid",itemid + "");
        params.put("content", content);
        return params;
    }

    /**
     * 6.获取天团PK信息 Logic_GetTrainPks
     */
    public static HttpRequestParams requestTrainPks(String usrid,int itemid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("itemid",itemid + "");
        return params;
    }

    /**
     * 7.天团pk反馈结果 Logic_PostTrainPks
     */
    public static HttpRequestParams requestPostTrainPks(String usrid,int role,int itemid,int result) {
        // role, itemid and result are ints sent as decimal text.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("role",role + "");
        params.put("itemid",itemid + "");
        params.put("result",result+"");
        return params;
    }

    /**
     * 8.获取排名榜单、月榜周榜
     * @param pageno（0周榜，1月榜）
     */
    public static HttpRequestParams requestGetJZB(String usrid,String pageno) {
        // pageno is put as the String given; no check limits it to the two documented values.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("pageno",pageno);
        return params;
    }

    /**
     * 10.天团中给用户点赞  Logic_ZanTDC
     */
    public static HttpRequestParams requestZanJZB(String usrid,String itemid) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("itemid",itemid);
        return params;
    }

    /**
     * 11.设置中更改内容  Logic_SettingChange
     */
    public static HttpRequestParams requestSettingChange(String usrid,int itemid,int status) {
        // itemid and status become decimal text, so status 0 is sent as "0".
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("itemid",itemid + "");
        params.put("status", status + "");
        return params;
    }

    /**
     * 1.验证兑换代码是否能够使用 logic_ValidcaodeAvailable
     */
    public static HttpRequestParams requestValidcodeAvailable(String usrid,String validcode) {
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        params.put("validcode", validcode);
        return params;
    }

    /**
     * 2.提交反馈 Logic_PostAdvice
     *
     */
    public static HttpRequestParams requestPostAdvice(int vtype,String qid,String videourl,String ccvideoid,String content) {
        // vtype is the only int and becomes decimal text; the user id comes from
        // TiguApplication.user.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("vtype",vtype + "");
        params.put("qid", qid);
        params.put("videourl", videourl);
        params.put("ccvideoid", ccvideoid);
        params.put("content", content);
        return params;
    }

    /**
     * 1.3	http请求-课堂实况纠错
     * @param content 必需字段 纠错内容
     *
     */
    public static HttpRequestParams requestPostCourseError(String courseid,String content) {
        // For the same arguments, the keys and values match requestPostCoursemistakes.
        params = new HttpRequestParams();
        params.put("usrid", TiguApplication.user.getUsrid());
        params.put("courseid", courseid);
        params.put("content", content);
        return params;
    }

    /*
     * 以下为旧版接口（tiguAS）的请求，usrid 由调用者传入
     */

    /**
     * 启动登录（设备登录）
     */
    public static HttpRequestParams loginstartRequest(String deviceid, String channelid,
                                                      Location location, String versionname, String appid) {
        // Device-level login with no usrid key. The model comes from Build.MODEL, and coordinates
        // are added only when a Location is given; logout builds this same set of fields plus
        // usrid.
        params = new HttpRequestParams();
        params.put("deviceid", deviceid);
        params.put("devicetype", Build.MODEL);
        params.put("sdkint", android.os.Build.VERSION.SDK_INT + "");
        params.put("channelid", channelid);
        params.put("versionname", versionname);
        params.put("appid", appid);
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        return params;
    }

    /**
     * 只带用户id的请求
     */
    public static HttpRequestParams userqueryRequest(String usrid) {
        // Base of the builders below. They call this to get a new set holding only the caller's
        // usrid and then add their own keys, which works because this method both stores the new
        // object in params and returns it.
        params = new HttpRequestParams();
        params.put("usrid", usrid);
        return params;
    }

    /**
     * 保存用户信息
     */
    public static HttpRequestParams usersaveRequest(UserQueryBean.Data data) {
        // Reads the fields of UserQueryBean.Data directly, so data must be non-null; a null
        // argument throws NullPointerException at data.usrid.
        params = new HttpRequestParams();
        params.put("usrid", data.usrid);
        // gradeid and classid are put exactly as the bean holds them, without the concatenation
        // other builders apply to numbers.
        params.put("gradeid", data.gradeid);
        params.put("classid", data.classid);
        params.put("name", data.name);
        params.put("gender", data.gender);
        params.put("signature", data.signature);
        return params;
    }

    /**
     * Builds only the usrid key, by delegation.
     */
    public static HttpRequestParams inviteShareUrlqueryRequest(String usrid) {
        return userqueryRequest(usrid);
    }

    public static HttpRequestParams questionshareUrlqueryRequest(String usrid, String qid) {
        // userqueryRequest has already stored the new object in params; this assignment leaves
        // params pointing at that same object before qid is added.
        params = userqueryRequest(usrid);
        params.put("qid", qid);
        return params;
    }

    /**
     * 题目详情（含我的评价）
     */
    public static HttpRequestParams myEvaluation2Question(String usrid, String qid) {
        params = userqueryRequest(usrid);
        params.put("qid", qid);
        return params;
    }

    /**
     * 文字搜题
     */
    public static HttpRequestParams TitleListqueryRequest(String usrid, String keywords, String pageno) {
        // Keyword search with a usrid from the caller. requestGetTxtqueryresults is the form that
        // uses the global user and also sends resulttype.
        params = userqueryRequest(usrid);
        params.put("keywords", keywords);
        params.put("pageno", pageno);
        return params;
    }

    /**
     * 文字搜题后提交查看记录
     */
    public static HttpRequestParams submitHistory(String usrid, String qid, String deviceid,
                                                  String devicetype, String type) {
        // type and the device fields are put unchanged.
        params = userqueryRequest(usrid);
        params.put("qid", qid);
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        params.put("type", type);
        return params;
    }

    /**
     * 拍搜结果查询，querysn 为推送的内容
     */
    public static HttpRequestParams questionSearchResultRequest(String querysn, String usrid,
                                                                String deviceid, String devicetype) {
        // Adds querysn and the device fields to the usrid-only base.
        params = userqueryRequest(usrid);
        params.put("querysn", querysn);
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        return params;
    }

    /**
     * 题目纠错
     *
     * @param video 1:视频 0:文字
     */
    public static HttpRequestParams questionerrorsaveRequest(String usrid, String qid, String video,
                                                             String content) {
        // video is a String and is not checked against the documented 1 or 0.
        params = userqueryRequest(usrid);
        params.put("qid", qid);
        params.put("video", video);
        params.put("content", content);
        return params;
    }

    /**
     * 绑定手机：获取验证码
     */
    public static HttpRequestParams mobilenobindprobindRequest(String usrid, String mobileno) {
        // Same keys as mobilenobindbindRequest, which delegates here.
        params = userqueryRequest(usrid);
        params.put("mobileno", mobileno);
        return params;
    }

    /**
     * 绑定手机
     */
    public static HttpRequestParams mobilenobindbindRequest(String usrid, String mobileno) {
        // Delegates, so fetching a code and binding send identical parameters.
        return mobilenobindprobindRequest(usrid, mobileno);
    }

    /**
     * courseid is put as a String, unlike requestGetCourseinfos, which takes a Long.
     */
    public static HttpRequestParams courseDetailListRequest(String usrid, String courseid) {
        params = userqueryRequest(usrid);
        params.put("courseid", courseid);
        return params;
    }

    /**
     * 知识结构（课程目录）
     */
    public static HttpRequestParams getKnowledgeStruture(String usrid, String gradeid,
                                                         String subjectid, String versionid) {
        params = userqueryRequest(usrid);
        params.put("gradeid", gradeid);
        params.put("subjectid", subjectid);
        params.put("versionid", versionid);
        return params;
    }

    public static HttpRequestParams getMenuCourseList(String usrid, String menuid) {
        params = userqueryRequest(usrid);
        params.put("menuid", menuid);
        return params;
    }

    /**
     * 跳转到某页（旧版）
     */
    public static HttpRequestParams turnToPageno(String usrid, String bid, String pageno,
                                                 String deviceid, String devicetype, String pagetype) {
        // All values are Strings, so no conversion happens. This overload sends pagetype and
        // device fields and no part key.
        params = userqueryRequest(usrid);
        params.put("bid", bid);
        params.put("pageno", pageno);
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        params.put("pagetype", pagetype);
        return params;
    }

    /**
     * 某页某题详细信息（旧版）
     */
    public static HttpRequestParams getInfoOfBookQuestion(String usrid, String bid, String page,
                                                          String qid, String deviceid, String devicetype) {
        // Sends page and qid as given, along with device fields and no part key, unlike the int
        // overload.
        params = userqueryRequest(usrid);
        params.put("bid", bid);
        params.put("page", page);
        params.put("qid", qid);
        params.put("deviceid", deviceid);
        params.put("devicetype", devicetype);
        return params;
    }

    /**
     * Calls the one-argument form, which also reads TiguApplication.user and so needs it non-null,
     * then puts usrid again with the caller's value. The second put reaches the right object only
     * because the nested call left its new object in params. Which usrid value is finally sent
     * depends on how HttpRequestParams handles a repeated key.
     */
    public static HttpRequestParams passwordsaveRequest(String usrid, String newpwd) {
        passwordsaveRequest(newpwd);
        params.put("usrid", usrid);
        return params;
    }

    /**
     * Defaults to page 1.
     */
    public static HttpRequestParams requestCourse(String usrid, int gradeid) {
        return requestCourse(usrid, gradeid, 1);
    }

    /**
     * Builds the paged set through requestCourse(int), which has already put the global user id,
     * then puts usrid again from the caller and adds gradeid as decimal text. For example, gradeid
     * 7 on page 2 gives pageno "2" and gradeid "7".
     */
    public static HttpRequestParams requestCourse(String usrid, int gradeid, int pageno) {
        requestCourse(pageno);
        params.put("usrid", usrid);
        params.put("gradeid", gradeid + "");
        return params;
    }

    /**
     * Needs TiguApplication.user to be non-null as well, since the nine-argument overload reads
     * it.
     */
    public static HttpRequestParams videoPlayLog(String usrid, String deviceid, String vtype,
                                                 String qid, String querysn, String videourl, String ccvideoid, String duration, String gettype, String trace) {
        // The return value is ignored because the same object is reachable through params, which
        // the next line extends with the caller's usrid.
        videoPlayLog(deviceid, vtype, qid, querysn, videourl, ccvideoid, duration, gettype, trace);
        params.put("usrid", usrid);
        return params;
    }
}
