/*
 * Prefixes the simple class name, so DoodleSurfaceView gets the tag PhotoEditor.DoodleSurfaceView.
 */
package bos.consoar.photoeditor.support.util;

/**
 * Builds the log tags of the app's classes.
 */
public final class Logger {

    private Logger() {
    }

    public static String buildTag(Class<?> cls) {
        return "PhotoEditor." + cls.getSimpleName();
    }
}
