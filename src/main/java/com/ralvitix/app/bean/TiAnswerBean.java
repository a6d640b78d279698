/*
 * Question-search answer response whose Data carries the question id, video ids, start and end ad
 * images and links, an inspect name and recommended videos. getAnswer copies that Data into a new
 * QuestionAnswer on each call.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜题解答接口POJO
*/
public class TiAnswerBean implements Serializable {
	/**
	 * Fixed serialVersionUID of 1 for the outer class; Data declares its own.
	 */
	private static final long serialVersionUID = 1L;
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	//数据 
	public class Data implements Serializable {
		private static final long serialVersionUID = -9157300346474988050L;
		private String qid="";// 题目ID
		private String videourl="";// 视频地址
		private String ccvideoid="";// 视频播放ID
		private String startadpng;//题目开始资源图片
		private String endadpng;//题目结束资源图片
		private String startadurl;//题目开始校验图片        
		private String endadurl;//题目结束校验图片
		private String inspectname;//该教材关键的跳转页面名称
		private List<Recommendatoryvideos> recommendatoryvideos;//推荐的视频
		
		
		
		public String getInspectname() {
			return inspectname;
		}
		public void setInspectname(String inspectname) {
			this.inspectname = inspectname;
		}
		public List<Recommendatoryvideos> getRecommendatoryvideos() {
			return recommendatoryvideos;
		}
		public void setRecommendatoryvideos(
				List<Recommendatoryvideos> recommendatoryvideos) {
			this.recommendatoryvideos = recommendatoryvideos;
		}
		public String getStartadurl()
		{
			return startadurl;
		}
		public void setStartadurl(String startadurl)
		{
			this.startadurl = startadurl;
		}
		public String getEndadurl()
		{
			return endadurl;
		}
		public void setEndadurl(String endadurl)
		{
			this.endadurl = endadurl;
		}
		
		public String getStartadpng()
		{
			return startadpng;
		}
		public void setStartadpng(String startadpng)
		{
			this.startadpng = startadpng;
		}
		public String getEndadpng()
		{
			return endadpng;
		}
		public void setEndadpng(String endadpng)
		{
			this.endadpng = endadpng;
		}
		public String getQid() {
			return qid;
		}
		public void setQid(String qid) {
			this.qid = qid;
		}
		public String getVideourl() {
			return videourl;
		}
		public void setVideourl(String videourl) {
			this.videourl = videourl;
		}
		public String getCcvideoid() {
			return ccvideoid;
		}
		public void setCcvideoid(String ccvideoid) {
			this.ccvideoid = ccvideoid;
		}
	}
	
	/**
	 * Null until assigned; getAnswer reads it without a check, so it throws NullPointerException
	 * while data is null.
	 */
	public Data data;
	
	/**
	 * Copies all nine Data fields one by one into a new QuestionAnswer. qid, ccvideoid and
	 * videourl are read straight from Data's private fields, which the enclosing class may access.
	 * Fields Data lacks keep QuestionAnswer's defaults: content, answer, lectuer and canevaluate
	 * are "", createtime, way and introduce are null, and id is 0. The recommendation list is
	 * passed by reference, not copied.
	 */
	public QuestionAnswer getAnswer() {		
    	QuestionAnswer answer = new QuestionAnswer();
    	answer.setQid(data.qid);
    	answer.setCcvideoid(data.ccvideoid);
    	answer.setVideourl(data.videourl);
    	answer.setStartadpng(data.getStartadpng());
    	answer.setEndadpng(data.getEndadpng());
    	answer.setStartadurl(data.getStartadurl());
    	answer.setEndadurl(data.getEndadurl());
    	answer.setInspectname(data.getInspectname());
    	answer.setRecommendatoryvideos(data.getRecommendatoryvideos());
		return answer;
	}

}
