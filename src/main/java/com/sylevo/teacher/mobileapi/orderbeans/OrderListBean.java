/*
 * Holds one page of an order list: paging totals, a file prefix string, a course name and time,
 * and a list of per-order rows (OrderListEntity). Like the detail bean, it is a plain mutable
 * holder. Each setter keeps the value it is given and each getter returns it, with no checks or
 * defaults, so unset fields read as null. It extends BaseBean, and its nested OrderListEntity is a
 * separate type from OrderInforBean.OrderListEntity.
 */
package com.sylevo.teacher.mobileapi.orderbeans;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

public class OrderListBean extends BaseBean {
	
	/**
	 * Both totals are strings, so a caller that pages through results has to parse them, and a
	 * null or non-numeric value is not guarded against here.
	 */
	private String totalCount;
	private String totalPage;
	/**
	 * Only stored here; this class does not join it to any other field.
	 */
	private String file_prefix;
	private String courseTime;
	private List<OrderListEntity> orderList;
	
	/**
	 * The bean-level courseName is separate from each row's courseName, and setting one does not
	 * touch the other.
	 */
	private String courseName;
	
	public void setTotalCount(String totalCount) {
	this.totalCount = totalCount;
	}
	public void setCourseTime(String courseTime) {
	this.courseTime = courseTime;
	}
	public void setFile_prefix(String file_prefix) {
	this.file_prefix = file_prefix;
	}
	public void setTotalPage(String totalPage) {
	this.totalPage = totalPage;
	}
	public void setCourseName(String courseName) {
	this.courseName = courseName;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so the list and this bean share later
	 * changes.
	 */
	public void setOrderList(List<OrderListEntity> orderList) {
	this.orderList = orderList;
	}
	public String getTotalCount() {
	return totalCount;
	}
	public String getCourseTime() {
	return courseTime;
	}
	public String getFile_prefix() {
	return file_prefix;
	}
	public String getTotalPage() {
	return totalPage;
	}
	public String getCourseName() {
	return courseName;
	}
	public List<OrderListEntity> getOrderList() {
	return orderList;
	}
	
	/**
	 * One order row, holding every order field of OrderInforBean.OrderMessageEntity plus nickName,
	 * courseName, allPrice, the two messaging ids and teacherUserName.
	 */
	public static class OrderListEntity {
		private String id;
		private String orderId;
		private String teacherId;
		private String userName;
		private String nickName;
		private String price;
		private String createTime;
		private String couponId;
		private String couponPrice;
		private String payType;
		private String payTime;
		private String courseNum;
		private String cancelNum;
		private String cancelPrice;
		private String payPrice;
		private String payStatus;
		private String orderStatus;
		private String teacherName;
		private String teacherHeadProject;
		private String isComment;
		private String createTimeStr;
		private String courseName;
		
		/**
		 * The teacher messaging id sits on each row here, whereas OrderInforBean keeps it once on
		 * the outer bean.
		 */
		private String teacherImId;
		
		/**
		 * 订单总价格
		 */
		private String allPrice;
		/**
		 * 学生端环信id
		 */
		private String studentImId;

		/**
		 * allPrice is held alongside price and payPrice with no link between them; no method here
		 * computes it from the other amounts.
		 */
		public String getAllPrice() {
			return allPrice;
		}

		public void setAllPrice(String allPrice) {
			this.allPrice = allPrice;
		}

		public String getStudentImId() {
			return studentImId;
		}

		public void setStudentImId(String studentImId) {
			this.studentImId = studentImId;
		}

		public String getTeacherImId() {
			return teacherImId;
		}

		public void setTeacherImId(String teacherImId) {
			this.teacherImId = teacherImId;
		}

		/**
		 * Reads a field declared further down. Java allows a method to use a field declared later
		 * in the class, so the order is only cosmetic.
		 */
		public String getTeacherUserName() {
			return teacherUserName;
		}

		public void setTeacherUserName(String teacherUserName) {
			this.teacherUserName = teacherUserName;
		}

		/**
		 * Declared after its accessors, which is legal in Java; like the other fields it starts as
		 * null.
		 */
		private String teacherUserName;
	
		public void setId(String id) {
			this.id = id;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setTeacherId(String teacherId) {
			this.teacherId = teacherId;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}
		public void setCouponPrice(String couponPrice) {
			this.couponPrice = couponPrice;
		}
		public void setPayType(String payType) {
			this.payType = payType;
		}
		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}
		public void setCourseNum(String courseNum) {
			this.courseNum = courseNum;
		}
		public void setCancelNum(String cancelNum) {
			this.cancelNum = cancelNum;
		}
		public void setCancelPrice(String cancelPrice) {
			this.cancelPrice = cancelPrice;
		}
		public void setPayPrice(String payPrice) {
			this.payPrice = payPrice;
		}
		public void setPayStatus(String payStatus) {
			this.payStatus = payStatus;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}
		public void setTeacherHeadProject(String teacherHeadProject) {
			this.teacherHeadProject = teacherHeadProject;
		}
		public void setIsComment(String isComment) {
			this.isComment = isComment;
		}
		public void setCreateTimeStr(String createTimeStr) {
			this.createTimeStr = createTimeStr;
		}
	
		public String getId() {
			return id;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getTeacherId() {
			return teacherId;
		}
		public String getUserName() {
			return userName;
		}
		public String getPrice() {
			return price;
		}
		public String getCreateTime() {
			return createTime;
		}
		public String getCouponId() {
			return couponId;
		}
		public String getCouponPrice() {
			return couponPrice;
		}
		public String getPayType() {
			return payType;
		}
		public String getPayTime() {
			return payTime;
		}
		public String getCourseNum() {
			return courseNum;
		}
		public String getCancelNum() {
			return cancelNum;
		}
		public String getCancelPrice() {
			return cancelPrice;
		}
		public String getPayPrice() {
			return payPrice;
		}
		public String getPayStatus() {
			return payStatus;
		}
		public String getOrderStatus() {
			return orderStatus;
		}
		public String getTeacherName() {
			return teacherName;
		}
		public String getTeacherHeadProject() {
			return teacherHeadProject;
		}
		public String getIsComment() {
			return isComment;
		}
		public String getCreateTimeStr() {
			return createTimeStr;
		}
		public String getCourseName() {
			return courseName;
		}
		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
	
		public String getNickName() {
			return nickName;
		}
	}
}
