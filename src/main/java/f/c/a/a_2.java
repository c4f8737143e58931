/*
 * Abstract class whose subclasses supply a class set through b(); c() defaults to null.
 */
package f.c.a;

import java.util.Set;

abstract class a_2 extends f.c.a.p.a_2 {

    abstract Set<Class<?>> b();

    f.c.a.o.l_2.b_2 c(){
        return null;
    }

}
