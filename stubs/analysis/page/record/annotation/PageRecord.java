// Stand-in for the maker's page-record annotation (an analytics annotation processor's API; its generated *Analysis classes are in the sources): names a screen's page and section codes.
package analysis.page.record.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageRecord {
    String pageCode() default "";

    String sectionCode() default "";
}
