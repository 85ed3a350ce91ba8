// Stand-in for the decoro library's Slot (not the real library).
// One position of an input mask: either a fixed character (such as '+', '(' or '-')
// or a placeholder that takes one digit typed by the user.
package ru.tinkoff.decoro.slots;

public final class Slot {

    private final boolean fixed;
    private final char value;

    private Slot(boolean fixed, char value) {
        this.fixed = fixed;
        this.value = value;
    }

    /** A slot that always shows the given character. */
    public static Slot fixed(char value) {
        return new Slot(true, value);
    }

    /** A slot that takes one digit from the user. */
    public static Slot digit() {
        return new Slot(false, '_');
    }

    public boolean isFixed() {
        return fixed;
    }

    /** The fixed character, or '_' for a digit placeholder. */
    public char getValue() {
        return value;
    }
}
