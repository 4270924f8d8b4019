/*
 * Common Serializable superclass with a fixed serialVersionUID for the beans extending it.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.io.Serializable;

/**
 * 基类
 */
public class BaseBean implements Serializable{
	private static final long serialVersionUID = 1657241263373319955L;

	public BaseBean(){
        super();
    }
}
