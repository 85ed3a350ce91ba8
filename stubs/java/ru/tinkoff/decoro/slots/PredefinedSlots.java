// Stand-in for the decoro library's PredefinedSlots (not the real library).
// Holds the ready-made Russian phone mask "+7 (___) ___-__-__".
package ru.tinkoff.decoro.slots;

public final class PredefinedSlots {

    /** "+7 (XXX) XXX-XX-XX": the "+7 (" prefix is fixed, each X takes one digit. */
    public static final Slot[] RUS_PHONE_NUMBER = parse("+7 (___) ___-__-__");

    private PredefinedSlots() {
    }

    /** Turns a pattern into slots: '_' is a digit placeholder, any other character is fixed. */
    private static Slot[] parse(String pattern) {
        Slot[] slots = new Slot[pattern.length()];
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            slots[i] = c == '_' ? Slot.digit() : Slot.fixed(c);
        }
        return slots;
    }
}
