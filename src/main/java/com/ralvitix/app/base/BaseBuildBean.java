/*
 * Fixes the serialized form with its own serialVersionUID and adds no members to FrameSupprotImpl.
 */
package com.ralvitix.app.base;

import com.ralvitix.app.framework.FrameSupprotImpl;

/**
 * 功能简述: 这里只做序列化支持
 */
public class BaseBuildBean extends FrameSupprotImpl{

	private static final long serialVersionUID = 592718383198128885L;

}
