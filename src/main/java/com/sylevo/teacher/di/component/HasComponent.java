/*
 * Lets a holder expose the component of type C it owns, so other code can fetch it.
 */
package com.sylevo.teacher.di.component;

public interface HasComponent<C> {

    C getComponent();
}
