/*
 * Empty Serializable base class that entry types such as JsessionidEntry extend.
 */
package com.sylevo.teacher.mobileapi.entry;

import java.io.Serializable;

/**
 * 实体类基类
 *
 */
public class BaseEntry implements Serializable {

    public BaseEntry() {
    }
}
