/*
 * Declares a runtime-retained marker for numbers that must not be below zero. Its nested validator
 * returns ALWAYS for zero or positive values and NEVER otherwise, checking each boxed type in its
 * own precision.
 */
package app.validation;

import app.validation.meta.QualifierType;
import app.validation.meta.Validator;
import app.validation.meta.Verdict;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@QualifierType(appliesTo = Number.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NonNegative {
  Verdict value() default Verdict.ALWAYS;
  class NonNegativeValidator implements Validator<NonNegative> {
    @Override public Verdict validate(NonNegative annotation, Object value) {
      // Null and non-numeric values fail, since instanceof is false for both.
      if (!(value instanceof Number)) {
        return Verdict.NEVER;
      }
      final Number number = (Number) value;
      if (number instanceof Long) {
        return (number.longValue() < 0L) ? Verdict.NEVER : Verdict.ALWAYS;
      } else if (number instanceof Double) {
        // NaN and -0.0 pass, because neither compares less than 0.0.
        return (number.doubleValue() < 0.0D) ? Verdict.NEVER : Verdict.ALWAYS;
      } else if (number instanceof Float) {
        return (number.floatValue() < 0.0F) ? Verdict.NEVER : Verdict.ALWAYS;
      } else {
        // Integer, Short, Byte, BigInteger, BigDecimal and any other Number are compared as a
        // double, which keeps the sign at any size.
        return (number.doubleValue() < 0.0D) ? Verdict.NEVER : Verdict.ALWAYS;
      }
    }
  }
}
