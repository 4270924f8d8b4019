/*
 * Qualifier, kept at runtime, that distinguishes the application Context binding from other
 * Context bindings.
 */
package com.sylevo.teacher.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppclicationContext {
}
