// Stand-in for the maker's tech.mgl core library, which can't be had here: only what this module calls.
package tech.mgl.core.i;

import java.io.Serializable;
import java.util.function.Function;

/**
 * A Function that can be serialized, so that a getter reference can be read back.
 */
@FunctionalInterface
public interface MFunction<T, R> extends Function<T, R>, Serializable {
}
