// Stand-in for the Baidu stats SDK's SendStrategyEnum (analytics): the send strategy FlashActivity passes
// to StatService.setSendLogStrategy, which sends nothing.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
