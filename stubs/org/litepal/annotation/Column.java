// Stand-in for the LitePal ORM's column annotation (not served): unique and default value of a field's column.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * LitePal's own Column annotation also has nullable and ignore, which this one lacks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;

    String defaultValue() default "";
}
