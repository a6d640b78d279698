/*
 * An empty Serializable implementation of the marker interface IFrameSupprot.
 */
package com.ralvitix.app.framework;

import java.io.Serializable;

public class FrameSupprotImpl implements IFrameSupprot, Serializable {

	private static final long serialVersionUID = 6099157169684406788L;
}
