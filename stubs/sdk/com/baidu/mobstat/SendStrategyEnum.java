// Stand-in for the Baidu stats SDK's SendStrategyEnum (analytics; unused here).
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
