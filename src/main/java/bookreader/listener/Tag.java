package bookreader.listener;

/**
 * Marker interface; declares no methods.
 *
 */
public interface Tag {
}
