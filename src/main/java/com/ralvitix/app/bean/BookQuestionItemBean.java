/*
 * Response for fetching one question's full item: a result code, an error message and a Data. Data
 * holds the question and answer text, video identifiers, handout, evaluation flag, start and end
 * ad images and links, an inspect name and a list of recommended videos. Every field is private
 * and reached only through getter and setter pairs; nothing is computed.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

public class BookQuestionItemBean implements Serializable
{
	private int code;
	private String errormsg;
	private Data data;
	public int getCode()
	{
		return code;
	}
	public void setCode(int code)
	{
		this.code = code;
	}
	public String getErrormsg()
	{
		return errormsg;
	}
	public void setErrormsg(String errormsg)
	{
		this.errormsg = errormsg;
	}
	public Data getData()
	{
		return data;
	}
	public void setData(Data data)
	{
		this.data = data;
	}
	/**
	 * Data is a non-static inner class, so each instance carries a hidden reference to its
	 * enclosing bean, and serializing a Data also writes that bean.
	 */
	public class Data implements Serializable
	{
		/**
		 * qid is an int here, while QuestionAnswer and TiAnswerBean keep it as a String, so moving
		 * a value between them needs a conversion.
		 */
		private int qid;
		private String content;
		private String answer;
		private String videourl;
		private String ccvideoid;
		private String lectuer;
		/**
		 * Stored as text; QuestionAnswer defines "0" and "1" as its not-evaluable and evaluable
		 * values.
		 */
		private String canevaluate;
		private String startadpng;
		private String endadpng;
		private String startadurl;
		private String endadurl;
		private String inspectname;
		private List<Recommendatoryvideos> recommendatoryvideos;
		public int getQid()
		{
			return qid;
		}
		public void setQid(int qid)
		{
			this.qid = qid;
		}
		public String getLectuer()
		{
			return lectuer;
		}
		public void setLectuer(String lectuer)
		{
			this.lectuer = lectuer;
		}
		public String getContent()
		{
			return content;
		}
		public void setContent(String content)
		{
			this.content = content;
		}
		public String getAnswer()
		{
			return answer;
		}
		public void setAnswer(String answer)
		{
			this.answer = answer;
		}
		public String getVideourl()
		{
			return videourl;
		}
		public void setVideourl(String videourl)
		{
			this.videourl = videourl;
		}
		public String getCcvideoid()
		{
			return ccvideoid;
		}
		public void setCcvideoid(String ccvideoid)
		{
			this.ccvideoid = ccvideoid;
		}
		public String getCanevaluate()
		{
			return canevaluate;
		}
		public void setCanevaluate(String canevaluate)
		{
			this.canevaluate = canevaluate;
		}
		
		public String getStartadpng() {
			return startadpng;
		}
		public void setStartadpng(String startadpng) {
			this.startadpng = startadpng;
		}
		public String getEndadpng() {
			return endadpng;
		}
		public void setEndadpng(String endadpng) {
			this.endadpng = endadpng;
		}
		public String getStartadurl() {
			return startadurl;
		}
		public void setStartadurl(String startadurl) {
			this.startadurl = startadurl;
		}
		public String getEndadurl() {
			return endadurl;
		}
		public void setEndadurl(String endadurl) {
			this.endadurl = endadurl;
		}
		public String getInspectname() {
			return inspectname;
		}
		public void setInspectname(String inspectname) {
			this.inspectname = inspectname;
		}
		public List<Recommendatoryvideos> getRecommendatoryvideos() {
			return recommendatoryvideos;
		}
		/**
		 * Keeps the given list itself, so later changes to it show through the getter; the field
		 * is null until set.
		 */
		public void setRecommendatoryvideos(
				List<Recommendatoryvideos> recommendatoryvideos) {
			this.recommendatoryvideos = recommendatoryvideos;
		}
		
	}
}
