/*
 * Pairs a Class with its simple name, read once at construction and returned by toString.
 */
package app.ui.listeners;

public final class ClassLabel {
    public final String name;
    public final Class type;

    public ClassLabel(Class type) {
        this.type = type;
        this.name = type.getSimpleName();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
