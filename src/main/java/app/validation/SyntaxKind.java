package app.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the language that the strings of an annotated qualifier are written in.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface SyntaxKind {
  /**
   * Required, as it has no default; every string of the annotated qualifier is read in this
   * language.
   */
  String language();
}
