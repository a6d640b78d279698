/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.ralvitix.app.framework;

/*
 * 版本检查回调：没有新版本时调用
 */
public interface IVersionChk {

	void onHandleVersionChkResult();
}
