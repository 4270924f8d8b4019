/*
 * Fieldless class; an instance carries no data beyond its runtime type.
 */
package com.sylevo.teacher.event;

public class DefaultFragmentEvent {
}
