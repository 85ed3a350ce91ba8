// Stand-in for the decoro library's MaskImpl (not the real library).
// Formats digits into a slot mask, e.g. "9123456789" -> "+7 (912) 345-67-89" for the
// Russian phone mask. A terminated mask drops digits once all placeholders are filled.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public final class MaskImpl {

    private final Slot[] slots;
    private final boolean terminated;
    /** The fixed characters before the first placeholder, e.g. "+7 (". */
    private final String prefix;
    private final int placeholderCount;

    private MaskImpl(Slot[] slots, boolean terminated) {
        this.slots = slots.clone();
        this.terminated = terminated;
        StringBuilder head = new StringBuilder();
        int i = 0;
        while (i < this.slots.length && this.slots[i].isFixed()) {
            head.append(this.slots[i].getValue());
            i++;
        }
        this.prefix = head.toString();
        int count = 0;
        for (Slot slot : this.slots) {
            if (!slot.isFixed()) {
                count++;
            }
        }
        this.placeholderCount = count;
    }

    /** A mask that stops accepting digits once every placeholder is filled. */
    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots, true);
    }

    /**
     * The digits the user entered. The fixed prefix (such as "+7 (") is matched first:
     * separators may be missing or extra, but its digits are skipped only where present,
     * so "+79123456789", "79123456789" and "+ (912" all start with "912". Then every digit
     * is kept, up to the placeholder count if the mask is terminated.
     */
    public String extractDigits(CharSequence text) {
        int start = 0;
        int inPrefix = 0;
        while (start < text.length() && inPrefix < prefix.length()) {
            char c = text.charAt(start);
            if (c == prefix.charAt(inPrefix)) {
                start++;
                inPrefix++;
            } else if (!Character.isDigit(c)) {
                start++;
            } else if (!Character.isDigit(prefix.charAt(inPrefix))) {
                inPrefix++;
            } else {
                break;
            }
        }
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                if (terminated && digits.length() >= placeholderCount) {
                    break;
                }
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * Places the digits into the mask. Fixed characters are written only when a digit
     * follows them, so partial input has no trailing separator; no digits give "".
     */
    public String formatDigits(CharSequence digits) {
        StringBuilder out = new StringBuilder();
        StringBuilder pendingFixed = new StringBuilder();
        int next = 0;
        for (Slot slot : slots) {
            if (next >= digits.length()) {
                break;
            }
            if (slot.isFixed()) {
                pendingFixed.append(slot.getValue());
            } else {
                out.append(pendingFixed).append(digits.charAt(next++));
                pendingFixed.setLength(0);
            }
        }
        if (!terminated && next < digits.length()) {
            out.append(digits, next, digits.length());
        }
        return out.toString();
    }

    /** Formats whatever text the user has typed or pasted. */
    public String format(CharSequence text) {
        return formatDigits(extractDigits(text));
    }
}
