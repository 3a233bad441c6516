/*
 * Maps an AppInfo to its label; any other object throws ClassCastException.
 */
package app.ui.listeners;

import java.util.function.Function;

    public final class LabelExtractor implements Function {
        @Override
        public Object apply(Object t) {
            return ((AppInfo) t).label;
        }
    }
