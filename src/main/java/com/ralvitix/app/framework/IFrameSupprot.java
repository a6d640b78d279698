/*
 * Marker interface with no members, implemented by FrameSupprotImpl.
 */
package com.ralvitix.app.framework;

public interface IFrameSupprot {
}
