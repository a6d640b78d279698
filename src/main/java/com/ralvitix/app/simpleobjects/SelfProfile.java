/*
 * Keeps two kinds of state behind static methods. The first is playback state (position, video id,
 * video URI), held only in memory on one private instance. The second is the signed-in user. Id,
 * logo, gender and phone number live on the shared TiguApplication.user object and are mirrored to
 * the app's SharedPreferences file. Name, password, search counters, device id, book ids and other
 * settings are read from and written to that preferences file only. The saveUsrProfile overloads
 * are the path that writes a login response into both places.
 */
package com.ralvitix.app.simpleobjects;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.bean.LoginStartBean;
import com.ralvitix.app.bean2.A005LoginBuild;
import com.ralvitix.app.bean2.A005LoginParse;
import com.ralvitix.app.model.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player state (position, video id, video URI) in a single shared instance.
 */
public class SelfProfile implements Serializable {

	
	private static final long serialVersionUID = 1716590717700124643L;

	private static final String TAG = "SelfProfile";
	
	/**
	 * Created when the class loads; the private constructor below means every player accessor
	 * reads and writes this one object.
	 */
	private static SelfProfile profile = new SelfProfile();
	
	private SelfProfile() {
	}
	
	
	/**
	 * Starts at 0 and empty strings; clearPlayer_currentPosition resets only the position, leaving
	 * video id and URI as they were.
	 */
	private int player_currentPosition = 0;
	private String player_CCVideoid = "";
	private String player_VideoURI = "";
	
	public static int getPlayer_currentPosition() {
		Log.d(TAG, "getPlayer_currentPosition");
		Log.d(TAG, "profile.player_currentPosition = " + profile.player_currentPosition);
		return profile.player_currentPosition;
	}

	public static void setPlayer_currentPosition(int player_currentPosition) {
		Log.d(TAG, "setPlayer_currentPosition");
		profile.player_currentPosition = player_currentPosition;
		Log.d(TAG, "profile.player_currentPosition = " + profile.player_currentPosition);
	}
	
	public static void clearPlayer_currentPosition() {
		profile.player_currentPosition = 0; 
	}

	public static String getPlayer_CCVideoid() {
		return profile.player_CCVideoid;
	}

	public static void setPlayer_CCVideoid(String player_CCVideoid) {
		profile.player_CCVideoid = player_CCVideoid;
	}

	public static String getPlayer_VideoURI() {
		return profile.player_VideoURI;
	}

	public static void setPlayer_VideoURI(String player_VideoURI) {
		profile.player_VideoURI = player_VideoURI;
	}

	/*
	 * 旧版接口的用户信息：usrid、头像、性别、手机号与 TiguApplication.user 共用，
	 * 其余保存在 SharedPreferences（tigu）
	 */
	private static List<Integer> bids;

	/**
	 * Re-fetched on every call; each setter below commits its edit synchronously before returning.
	 */
	private static SharedPreferences sp() {
		return TiguApplication.getInstance().getSharedPreferences(Constants.Preferencesname, Context.MODE_PRIVATE);
	}

	//当前没有登录用户时，取上次保存的用户
	private static UserProfile user() {
		// If the shared user has no id (null or ""), refills id, logo, gender and phone from
		// preferences. When nothing was ever saved the id stays "", so the reload repeats on each
		// later call.
		UserProfile user = TiguApplication.user;
		if (TextUtils.isEmpty(user.getUsrid())) {
			SharedPreferences sp = sp();
			user.setUsrid(sp.getString("usrid", ""));
			user.setLogo(sp.getString("logo", null));
			user.setGender(sp.getString("gender", null));
			user.setMobileno(sp.getString("mobileno", null));
		}
		return user;
	}

	/**
	 * Both login overloads pass the same nine values to save; only the bean type they unpack
	 * differs.
	 */
	public static void saveUsrProfile(LoginStartBean bean, String mac) {
		LoginStartBean.Data d = bean.getData();
		save(d.getUsrid(), d.getUsrname(), d.getLogo(), d.getMobileno(), d.getMdpwd(),
				d.getSearchtimes(), d.getSearchdays(), d.getReddiamondsdays(), mac);
	}

	public static void saveUsrProfile(A005LoginParse parse, String mac) {
		A005LoginParse.A005LoginParseData d = parse.getData();
		save(d.getUsrid(), d.getUsrname(), d.getLogo(), d.getMobileno(), d.getMdpwd(),
				d.getSearchtimes(), d.getSearchdays(), d.getReddiamondsdays(), mac);
	}

	public static void saveUsrProfile(A005LoginBuild build, A005LoginParse parse, String mac) {
		// Order matters: save first stores the response's mdpwd under "pwd", then the build's
		// password overwrites it. Swapping the calls would leave mdpwd stored.
		saveUsrProfile(parse, mac);
		setUserPasword(build.getPwd());
	}

	private static void save(String usrid, String usrname, String logo, String mobileno, String pwd,
			int searchtimes, int searchdays, int reddiamondsdays, String mac) {
		// Only id, logo and phone go to the in-memory user; gender there keeps its old value.
		// Name, password, counters and device id exist only in preferences, all written in one
		// commit.
		UserProfile user = TiguApplication.user;
		user.setUsrid(usrid);
		user.setLogo(logo);
		user.setMobileno(mobileno);
		sp().edit().putString("usrid", usrid).putString("usrname", usrname).putString("logo", logo)
				.putString("mobileno", mobileno).putString("pwd", pwd).putInt("searchtimes", searchtimes)
				.putInt("searchdays", searchdays).putInt("reddiamondsdays", reddiamondsdays)
				.putString("deviceid", mac).commit();
	}

	public static String getUserId() {
		return user().getUsrid();
	}

	//有用户名即为注册用户
	public static boolean isRegister() {
		// Relies on getUserName defaulting to "", so a user who never saved a name counts as
		// unregistered.
		return getUserName().length() > 0;
	}

	public static String getUserName() {
		return sp().getString("usrname", "");
	}

	public static String getLogo() {
		return user().getLogo();
	}

	public static String getGender() {
		String gender = user().getGender();
		// Turns a null gender into "" so callers can compare without a null check.
		return gender == null ? "" : gender;
	}

	public static void setGender(String gender) {
		user().setGender(gender);
		sp().edit().putString("gender", gender).commit();
	}

	public static String getMobileno() {
		return user().getMobileno();
	}

	public static void setMobileno(String mobileno) {
		user().setMobileno(mobileno);
		sp().edit().putString("mobileno", mobileno).commit();
	}

	public static String getDeviceid() {
		return sp().getString("deviceid", "");
	}

	public static String getUserPasword() {
		return sp().getString("pwd", "");
	}

	public static void setUserPasword(String pwd) {
		sp().edit().putString("pwd", pwd).commit();
	}

	public static int getSearchtimes() {
		return sp().getInt("searchtimes", 0);
	}

	public static void setSearchtimes(int searchtimes) {
		sp().edit().putInt("searchtimes", searchtimes).commit();
	}

	//搜题剩余天数，-1 表示从未开通
	public static int getSearchdays() {
		return sp().getInt("searchdays", -1);
	}

	//红钻剩余天数，-1 表示从未开通
	public static int getRedDiamondSearchdays() {
		return sp().getInt("reddiamondsdays", -1);
	}

	//定制的书，调用者可直接增删
	public static List<Integer> getBids() {
		// Parsed from preferences once, then cached. For example "3,7" gives [3, 7] and an empty
		// string gives an empty list. A non-numeric entry makes Integer.valueOf throw. Changes
		// callers make to the returned list stay out of preferences until setBids.
		if (bids == null) {
			bids = new ArrayList<Integer>();
			for (String bid : TextUtils.split(sp().getString("bids", ""), ",")) {
				bids.add(Integer.valueOf(bid));
			}
		}
		return bids;
	}

	public static void setBids(List<Integer> list) {
		// Caches the caller's list itself and stores it joined, e.g. [3, 7] becomes "3,7".
		bids = list;
		sp().edit().putString("bids", TextUtils.join(",", list)).commit();
	}

	//已评价的题目
	public static void addScoredQid(String qid) {
		// Appends with a comma, e.g. "" then "12" gives "12", then "34" gives "12,34". A qid
		// already present is appended again.
		String qids = sp().getString("scoredqids", "");
		sp().edit().putString("scoredqids", qids.length() == 0 ? qid : qids + "," + qid).commit();
	}

	public static String getBookCoverPath() {
		return sp().getString("bookcoverpath", "");
	}

	public static void setBookCoverPath(String path) {
		sp().edit().putString("bookcoverpath", path).commit();
	}

	public static int getWeekDayId() {
		// Returns 0 when no id was saved.
		return sp().getInt("weekdayid", 0);
	}

	public static void setWeekDayId(int id) {
		sp().edit().putInt("weekdayid", id).commit();
	}
}
