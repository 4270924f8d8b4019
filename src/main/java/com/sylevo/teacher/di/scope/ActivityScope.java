/*
 * Scope annotation, kept at runtime, for bindings that live as long as one component instance.
 */
package com.sylevo.teacher.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
