/*
 * Pairs an image URL with its comment sort value as two strings, serializable through BaseBean.
 */
package com.sylevo.teacher.mobileapi.beans;

/**
 * 评价上传图片实体类
 */
public class EvaluateUploadImageBean extends BaseBean {

	/** 评论顺序*/
	private String commentSort;
	
	/** 图片URL*/
	private String imgUrl;

	public String getCommentSort() {
		return commentSort;
	}

	public void setCommentSort(String commentSort) {
		this.commentSort = commentSort;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
