/*
 * Holds the app's static configuration: a local storage path, server and page addresses, share
 * texts, an HTML head used to render questions, app and merchant identifiers, and timing and image
 * limits. Several addresses are built by joining SERVER_ADDRESS with a service context and a path,
 * while others repeat the host as literals. Every field except HEAD_LOGO_PATH is final.
 */
package com.ralvitix.app.framework;

public class AppConfig
{
	/**
	 * APP配置静态参数
	 */
	 // 本地文件存储跟目录
	public static final String LOCAL_PATH = "/mnt/sdcard/tigu/";
	/**
	 * Not final, so code can point it elsewhere at runtime; it starts equal to LOCAL_PATH.
	 */
	public static String HEAD_LOGO_PATH = AppConfig.LOCAL_PATH;

	/**
	 * Holds a fully qualified class name as a string rather than as a class reference.
	 */
	public static final String HTTP_SERVICE_PROVIDER = "com.ralvitix.app.framework.VolleyHttpServiceImpl";
	
	/**
	 * Refers to SERVER_ADDRESS and SERVICE_CONTEXT before they are declared; the qualified names
	 * make this forward reference legal, and because both are constant strings the compiler
	 * inlines them, so the value is complete rather than built from nulls.
	 */
	public static final String URL_SHARE_LOG = AppConfig.SERVER_ADDRESS +AppConfig.SERVICE_CONTEXT+"static/img/sharelogo.png";
	public static final String URL_SHARE_TARGET = "http://www.studyapp.example/portal.htm?type=web";
	public static final String URL_SHARE_TITLE = "题谷小题大作";
	public static final String PAISOU_HINT_URL = "http://www.studyapp.example/apphelp/app_raiders.html";//拍搜的使用说明
	
	public static final String CRASH_REPORT_URL = "http://api.studyapp.example:8382/appsvc3/crash/crashlog/save";
	
	public static final String TG_CHANNEL_DEFAULT="default";
	/**
	 * 图片服务器地址
	 */
	    public static final String IMG_SERVER_ADDRESS = "http://image.studyapp.example";
	// 服务器地址
	  public static final String SERVER_ADDRESS = "http://api.studyapp.example:8382/";
	public static final String SERVICE_CONTEXT = "appsvc3/";
	public static final String LOG_SERVICE_CONTEXT = "appsvc3log/";

	/**
	 * Holds the same value as SERVER_ADDRESS, so log traffic goes to the same host.
	 */
	public static final String LOG_SERVER_ADDRESS =  SERVER_ADDRESS;

	public static final String URL_SCORE_RULE = "http://www.studyapp.example/app/jifenguize.html";
	public static final String URL_GRAIN_RULE = "http://www.studyapp.example/app/guliguize.html";
	public static final String URL_INVITE_RULE="http://www.studyapp.example/app/yaoqingguize.html";
	public static final String SCANNIN_WEBLOGIN = "http://www.studyapp.example/qrLoginApp.do";
	/**
	 * These two carry no scheme prefix, unlike the neighbouring addresses.
	 */
	public static final String SCANNIN_LESSON = "www.studyapp.example/portal.htm?type=ke";
	public static final String SCANNIN_SUBJECT = "www.studyapp.example/portal.htm?type=ti";
	/**
	 * Built from a literal host plus LOG_SERVICE_CONTEXT rather than from LOG_SERVER_ADDRESS, so
	 * editing SERVER_ADDRESS moves neither this address nor URL_PAGELOG.
	 */
	public static final String URL_EVENTLOG ="http://api.studyapp.example:8382/" +LOG_SERVICE_CONTEXT+ "eventlogs";
	public static final String URL_LEARNLINEREPORT ="http://www.studyapp.example/myGrowthRecord.do";//学习报告的网址
	public static final String URL_PAGELOG = "http://api.studyapp.example:8382/" +LOG_SERVICE_CONTEXT+ "pagelogs";
	/**
	 * An HTML prefix whose head fixes the viewport scale and styles the content, pt1, pt2 and
	 * edittable classes; it ends with an open body tag, so question markup is appended after it.
	 */
	public static final String QUESION_CSS = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"+
			"<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">"+
			"<head>"+
			"<style type=\"text/css\">"+
			"html {"+
				"width: 100%;"+
				"font-family: 'Simsun', 'Microsoft YaHei';"+
				"font-size: 16px;"+
				"overflow: hidden;"+
				"outline: 0;"+
				"-webkit-text-size-adjust:none;"+
			"}"+

			"body {"+
					"margin: 0;"+
					"overflow: hidden;"+
					"-webkit-user-select: none;"+
					"position: relative;"+
			"}"+
			".content{"+
				"width:90%;"+
				"background-color:#ffffff;"+
				"font-size: 1rem;"+
				"margin:1rem 1rem 0.5rem 0.75rem;"+
				"line-height: 1rem;"+
			"}"+
			".pt1{"+
				"overflow: hidden;"+
				"color:#323232;"+
			"}"+
			".pt2{"+
				"overflow: hidden;"+
				"color:#323232;"+
			"}"+
			".pt1 .list_image {"+
				"float: right;"+
				"vertical-align: middle; "+
				"margin: 0 0 1rem 1rem;"+
				"border: 0px;"+
			"}"+
			".content img {"+
				"vertical-align: middle;"+
			"}"+
			".pt1 big,"+
			".pt2 big {"+
				"font-style: italic;"+
			"}"+
			".pt1 table tr td tt {"+
				"font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; "+
				"font-size: 1rem;"+
			"}"+
			".pt2 table tr td tt {"+
				"font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; "+
				"font-size: 1rem;"+
			"}"+
			".edittable {"+
				"border: 1px solid #000;"+
				"border-collapse: collapse;"+
			"}"+
			".edittable tr, .edittable td {  "+
				"border: 1px solid #000;"+
			"}"+
			"</style>"+
			"</head>"+
			"<body>";

	public static final String URL_ABOUT = "http://www.studyapp.example/app/about.html";
	/**
	 * Ends with the ordersn query parameter, so an order number is appended to form the page
	 * address.
	 */
	public static final String URL_BUY_HELP = "http://www.studyapp.example/paymentAppParentGetOrder.do?ordersn=";
	public static final String URL_BUY = "http://www.studyapp.example/paymentApp.do";
	public static final String URL_BUY_RESULT = "http://www.studyapp.example/paymentAppResult.do";
	// 得到最新版本号信息
	public static final String VER_CHK_URL = SERVER_ADDRESS+ SERVICE_CONTEXT+"versions";
	// 同步线程池大小
	public static final int ANSY_MANAGER_SIZE = 8;
	//上传题目时图片缩放尺寸
	public static final float IMG_SEARCH_MAX_SIDE_LENGTH = 1500f;

	//上传题目时图片压缩率
	public static final  int IMG_SEARCH_COMPRESS_QUALITY = 60;
	//视频广告片尾
	public static final String VIDEO_AD_TAIL_DEFAULT ="http://www.studyapp.example";
	//视频广告标题
	public static final String VIDEO_AD_TITLE_DEFAULT ="http://www.studyapp.example";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";//微信支付商户号


	/**
	 * Given in milliseconds: 45000 is 45 seconds, and with VOLLEY_MAX_RETRIES at 0 a request is
	 * tried once, so a silent server fails after about 45 seconds.
	 */
	public static final int VOLLEY_SOCKET_TIMEOUT = 45000; // 请求超时时间
	public static final int VOLLEY_MAX_RETRIES = 0;  // 不重试


	/**
	 * Given in milliseconds, so the handler waits one second.
	 */
	public static final int PIC_SEARCH_RESULT_HANDLE_TIME = 1000;//图片拍搜请求handler delay时间

	/**
	 * A boxed Long rather than a primitive long, so it is not a compile-time constant; 5000
	 * milliseconds is five seconds.
	 */
	public static final Long SEARCH_HISTORY_REREQUEST_DELAY_MILLISECOND = 5000L;//重新进入历史列表后再次请求的延迟


	public static final int saodao_SDK_INT_support = 14;//支持扫到的最低sdk版本
}
