/*
 * One int constant, set in a static block rather than inline.
 */
package app.main;

public final class MipmapRes {
    public static final int ic_launcher_robomate;

    static {
        ic_launcher_robomate = 2131623947;
    }
}
