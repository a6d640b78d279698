/*
 * Serializable record of one searched question. It holds the question's ids, question and answer
 * text, video ids, handout, evaluation flag, student keyword, custom introduction, start and end
 * ad images and links, inspect name and recommended videos. TiAnswerBean.getAnswer builds one from
 * its response Data; all other access is through plain getters and setters.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswer implements Serializable {
	/**
	 * Values for canevaluate, which is held as a String, so a check needs equals against these
	 * constants rather than a numeric compare.
	 */
	public final static String CAN_EVALUATE_FASLE="0";// 不可以评价
	public final static String CAN_EVALUATE_TRUE="1";// 可以评价
	private static final long serialVersionUID = -9157300346474988050L;
	
	private int id=0;//本地主键ID，上传时服务端会返回	
	
	/**
	 * createtime, way, introduce, the four ad fields, inspectname and the video list start null.
	 * qid, content, answer, videourl, ccvideoid, lectuer and canevaluate start as "", so only
	 * those can be dereferenced without a null check before being set.
	 */
	private String createtime;//创建时间
	
	private String qid="";// 题目ID
	
	private String content="";// 题目内容,包括图片地址
	
	private String answer="";// 答案内容，包括图片地址
	
	private String videourl="";// 视频地址
	
	private String ccvideoid="";// 视频播放ID
	//学生的关键词
	private String way;
	//自定义的时候返回
	private String introduce;
	
	private String lectuer="";// 讲义地址
	
	/**
	 * Starts as "", which matches neither constant, so a record never given a value counts as
	 * neither evaluable nor not evaluable.
	 */
	private String canevaluate="";// 是否可以对这条问题进行评价（1:可以评价;0:不可以评价）
	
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
		// Stores the caller's list itself; TiAnswerBean.getAnswer passes its own Data's list, so
		// both objects share one list.
		this.recommendatoryvideos = recommendatoryvideos;
	}
	public String getWay() {
		return way;
	}
	public void setWay(String way) {
		this.way = way;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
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
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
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
	public String getLectuer() {
		return lectuer;
	}
	public void setLectuer(String lectuer) {
		this.lectuer = lectuer;
	}
	public String getCanevaluate() {
		return canevaluate;
	}
	public void setCanevaluate(String canevaluate) {
		this.canevaluate = canevaluate;
	}

}
