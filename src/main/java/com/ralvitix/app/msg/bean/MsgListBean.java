/*
 * Serializable holder for a message-list reply. The top level carries a result code and error
 * text, and a Data wrapper carries the list of MessageNotification entries. Each entry holds an
 * id, topic, content, read flag, grouping, content type and publish timestamp. Data and
 * MessageNotification are non-static inner classes, so creating one needs an instance of the class
 * that encloses it. The topic getter returns a shortened form, while the field keeps the full
 * text.
 */
package com.ralvitix.app.msg.bean;

import java.io.Serializable;
import java.util.List;

public class MsgListBean implements Serializable{

	private static final long serialVersionUID = -1243521568984643086L;
	
	/**
	 * Limit in characters used by getShortTopic; topics longer than this are cut and get "..."
	 * appended.
	 */
	private static final int shortTopicLength = 25;

	/**
	 * Defaults are code 0 and an empty error text, so an unfilled bean reads as code 0 with no
	 * message.
	 */
	private int code = 0;
	private String errormsg = "";
	
	private Data data;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public class Data implements Serializable{
		
	private static final long serialVersionUID = 1351065728615992215L;
	
	private List<MessageNotification> msglist;

	public List<MessageNotification> getMsglist() {
		return msglist;
	}
	public void setMsglist(List<MessageNotification> msglist) {
		this.msglist = msglist;
	}
	public class MessageNotification implements Serializable{

		private static final long serialVersionUID = -6762567911535301641L;
		
		public static final int MESSAGE_BEREAD_TRUE=1;
		public static final int MESSAGE_BEREAD_FALSE=0;
		
		public static final int MESSAGE_CONTENT_TYPE_TXT=1;
		public static final int MESSAGE_CONTENT_TYPE_HTML=2;
		private int msgid;	//消息id		msgid
		private String topic="";//消息标题  	topic
		private String content="";//消息内容	content
		private int beread=0;//是否已读      beread  1为已读，0为未读
		
		private int homepage;//首页推荐
		
		private int group;//选项卡消息 分组编号
		private int contenttype;//消息内容类型
		private long pubtime;//发布的时间戳
		
		
		/**
		 * 消息标题，过长时截断并加上省略号
		 *
		 * @return
		 */
		private String getShortTopic() {
			// topic must be non-null; it starts as the empty string. Example: a 30-character topic
			// returns its first 25 characters plus "...", 28 in all. A topic of 25 characters or
			// fewer comes back unchanged.
			if(this.topic.length()<=shortTopicLength) {
				return this.topic;
			}
			return this.topic.substring(0, shortTopicLength)+"...";
		}
		public int getMsgid() {
			return msgid;
		}
		public void setMsgid(int msgid) {
			this.msgid = msgid;
		}
		/**
		 * Callers that read through this getter get the truncated topic; the full text stays in
		 * the field.
		 */
		public String getTopic() {
			return this.getShortTopic();
		}
		public void setTopic(String topic) {
			this.topic = topic;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public int getBeread() {
			return beread;
		}
		public void setBeread(int beread) {
			this.beread = beread;
		}
		public int getHomepage() {
			return homepage;
		}
		public void setHomepage(int homepage) {
			this.homepage = homepage;
		}
		public int getGroup() {
			return group;
		}
		public void setGroup(int group) {
			this.group = group;
		}
		public int getContenttype() {
			return contenttype;
		}
		public void setContenttype(int contenttype) {
			this.contenttype = contenttype;
		}
		public long getPubtime() {
			return pubtime;
		}
		public void setPubtime(long pubtime) {
			this.pubtime = pubtime;
		}
		
	}
	}
	
}
