/*
 * Declares a runtime-visible annotation for types that carries tags, aliases, bindings, a fallback
 * type and two boolean flags that default to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityConfig {
	String[] tags() default {};
	String[] aliases() default {};
	BindingEntry[] bindings() default {};
	/**
	 * Void.class is the "not set" value, because an annotation member cannot default to null.
	 */
	Class<?> fallbackType() default Void.class;
	boolean enabled() default true;
	boolean cacheable() default true;
}
