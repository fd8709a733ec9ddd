/*
 * Declares a runtime-retained marker whose nested validator reports NEVER for a null value and
 * ALWAYS for anything else, whatever its type.
 */
package app.validation;

import app.validation.meta.QualifierType;
import app.validation.meta.Validator;
import app.validation.meta.Verdict;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@QualifierType
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
  Verdict value() default Verdict.ALWAYS;
  class NotNullValidator implements Validator<NotNull> {
    @Override public Verdict validate(NotNull annotation, Object value) {
      return (value == null) ? Verdict.NEVER : Verdict.ALWAYS;
    }
  }
}
