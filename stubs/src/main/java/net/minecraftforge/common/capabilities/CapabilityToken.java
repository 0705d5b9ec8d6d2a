// Stand-in for Forge's CapabilityToken: created as an anonymous subclass (new CapabilityToken<Foo>(){})
// so the type argument Foo can be read back from the generic superclass.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** Name of T's raw class, e.g. com.example.Foo. */
    String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken needs a type argument: " + getClass().getName());
        }
        Type t = pt.getActualTypeArguments()[0];
        if (t instanceof ParameterizedType p) {
            t = p.getRawType();
        }
        if (!(t instanceof Class<?> c)) {
            throw new IllegalStateException("CapabilityToken type is not a class: " + t);
        }
        return c.getName();
    }
}
