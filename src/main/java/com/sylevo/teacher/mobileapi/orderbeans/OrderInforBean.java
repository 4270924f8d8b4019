/*
 * Holds the data for one order's detail view: a server date string, an order summary
 * (OrderMessageEntity), and the order's lessons grouped by date (OrderListEntity, each holding
 * CourseListEntity rows), plus two messaging ids. Every class here is a mutable holder with no
 * logic of its own. Setters store the given value as is and getters hand it back, so nothing is
 * validated, converted or defaulted. The fields declared here have no initializers, so each reads
 * as null until its setter runs, and callers must check before use. It extends BaseBean, whose
 * members are not repeated here.
 */
package com.sylevo.teacher.mobileapi.orderbeans;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

public class OrderInforBean extends BaseBean {
	
	/**
	 * Kept as text rather than a date type, so any parsing or comparison with lesson times is left
	 * to the caller.
	 */
	private String systemDate;
	private OrderMessageEntity orderMessage;
	/**
	 * Each element groups lessons under one date; an empty or null list means no lessons are held.
	 */
	private List<OrderListEntity> orderList;
	/**
	 * 老师的环信id
	 */
	private String teacherImId;
	
	/**
	 * 学生的环信id
	 */
	private String studentImId;
	
	
	
	public String getTeacherImId() {
		return teacherImId;
	}
	public void setTeacherImId(String teacherImId) {
		this.teacherImId = teacherImId;
	}
	public String getStudentImId() {
		return studentImId;
	}
	public void setStudentImId(String studentImId) {
		this.studentImId = studentImId;
	}
	public void setSystemDate(String systemDate) {
	this.systemDate = systemDate;
	}
	public void setOrderMessage(OrderMessageEntity orderMessage) {
	this.orderMessage = orderMessage;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list are visible through
	 * getOrderList, and changes made through the getter reach the caller's list.
	 */
	public void setOrderList(List<OrderListEntity> orderList) {
	this.orderList = orderList;
	}
	public String getSystemDate() {
	return systemDate;
	}
	public OrderMessageEntity getOrderMessage() {
	return orderMessage;
	}
	public List<OrderListEntity> getOrderList() {
	return orderList;
	}
	
	/**
	 * A date bucket in which courseDate names the day and courseList holds that day's lessons.
	 * This is a distinct type from OrderListBean.OrderListEntity despite the shared simple name,
	 * so code using both must qualify one of them.
	 */
	public static class OrderListEntity {
		private String courseDate;
		private List<CourseListEntity> courseList;
	
		public void setCourseDate(String courseDate) {
			this.courseDate = courseDate;
		}
		public void setCourseList(List<CourseListEntity> courseList) {
			this.courseList = courseList;
		}
		public String getCourseDate() {
			return courseDate;
		}
		public List<CourseListEntity> getCourseList() {
			return courseList;
		}
	
		/**
		 * One lesson row. Price, dates, times and status flags are all strings, so arithmetic or
		 * ordering on them needs explicit parsing by the caller, and a null field simply means the
		 * value was never set.
		 */
		public static class CourseListEntity {
			private String courseWeek;
			/**
			 * Repeats the enclosing entry's courseDate at row level; nothing here keeps the two in
			 * step.
			 */
			private String courseDate;
			private String coursePrice;
			private String createTime;
			private String startTime;
			private String endTime;
			private String courseName;
			private String courseStatus;
			private String orderDetailId;
			private String isComment;
		private String remarkStatus;
		
		public String getRemarkStatus() {
			return remarkStatus;
		}
		public void setRemarkStatus(String remarkStatus) {
			this.remarkStatus = remarkStatus;
		}
		/**
		 * isComment and remarkStatus are plain strings, and the class defines no set of allowed
		 * values, so their meaning comes from whoever fills them.
		 */
		public String getIsComment() {
				return isComment;
			}
			public void setIsComment(String isComment) {
				this.isComment = isComment;
			}
			public String getOrderDetailId() {
				return orderDetailId;
			}
			public void setOrderDetailId(String orderDetailId) {
				this.orderDetailId = orderDetailId;
			}
			public void setCourseWeek(String courseWeek) {
			this.courseWeek = courseWeek;
			}
			public void setCourseDate(String courseDate) {
			this.courseDate = courseDate;
			}
			public void setCoursePrice(String coursePrice) {
			this.coursePrice = coursePrice;
			}
			public void setCreateTime(String createTime) {
			this.createTime = createTime;
			}
			public void setStartTime(String startTime) {
			this.startTime = startTime;
			}
			public void setEndTime(String endTime) {
			this.endTime = endTime;
			}
			public void setCourseName(String courseName) {
			this.courseName = courseName;
			}
			public void setCourseStatus(String courseStatus) {
			this.courseStatus = courseStatus;
			}

			public String getCourseWeek() {
			return courseWeek;
			}
			public String getCourseDate() {
			return courseDate;
			}
			public String getCoursePrice() {
			return coursePrice;
			}
			public String getCreateTime() {
			return createTime;
			}
			public String getStartTime() {
			return startTime;
			}
			public String getEndTime() {
			return endTime;
			}
			public String getCourseName() {
			return courseName;
			}
			public String getCourseStatus() {
			return courseStatus;
			}
		}
	}
	
	/**
	 * Summary of the order itself: ids, amounts, coupon, payment and status fields, teacher
	 * details and two creation-time forms. The money fields price, couponPrice, cancelPrice and
	 * payPrice are independent strings; no method derives one from the others, so any figure the
	 * caller shows must be computed there or taken as supplied.
	 */
	public static class OrderMessageEntity {
		private String id;
		private String orderId;
		private String teacherId;
		private String userName;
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
		/**
		 * A second, text form of the creation time; it and createTime are set separately and never
		 * checked against each other.
		 */
		private String createTimeStr;
	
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
	}
}
