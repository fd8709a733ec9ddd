package app.validation.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an annotation type as a qualifier for values of the type it applies to.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface QualifierType {
  /**
   * Object.class when left out, so the qualifier then covers values of any reference type.
   */
  Class<?> appliesTo() default Object.class;
}
