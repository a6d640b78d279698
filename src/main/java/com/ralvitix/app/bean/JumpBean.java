/*
 * Pairs a Class object with a name string; both fields start null.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

/**
 * 功能简述: 使用局部广播  用来跳转
 */
public class JumpBean implements Serializable{
	public Class classs ;
	public String name ;	 	
}
