// Stand-in for the maker's network-header marker annotation (marks a class as a request-header provider).
package shared.annotation.core.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HeaderMarker {
}
