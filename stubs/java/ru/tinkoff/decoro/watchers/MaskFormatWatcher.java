// Stand-in for the decoro library's MaskFormatWatcher (not the real library).
// A TextWatcher that rewrites a TextView's text through a MaskImpl on every edit and
// keeps the cursor at the end. Deleting a separator also deletes the digit before it.
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;

public class MaskFormatWatcher implements TextWatcher {

    private final MaskImpl mask;
    /** True while this watcher rewrites the text itself, so that edit is not handled again. */
    private boolean selfChange;
    private String textBefore = "";
    private String removedText = "";
    /** Digits to show after an edit that removed only separators; null otherwise. */
    private String pendingDigits;

    public MaskFormatWatcher(MaskImpl mask) {
        this.mask = mask;
    }

    /** Adds this watcher to the view and formats any text it already holds. */
    public void installOn(TextView view) {
        view.addTextChangedListener(this);
        CharSequence current = view.getText();
        if (current != null && current.length() > 0) {
            view.setText(mask.format(current));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (selfChange) {
            return;
        }
        textBefore = s.toString();
        removedText = s.subSequence(start, start + count).toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (selfChange) {
            return;
        }
        pendingDigits = null;
        if (before > 0 && count == 0 && !containsDigit(removedText)) {
            // Only separators were removed: they would come back on formatting, so the
            // digit in front of them is removed instead.
            String digits = mask.extractDigits(textBefore);
            int digitsInFront = mask.extractDigits(textBefore.substring(0, start)).length();
            if (digitsInFront > 0 && digitsInFront <= digits.length()) {
                pendingDigits = digits.substring(0, digitsInFront - 1)
                        + digits.substring(digitsInFront);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }
        String digits = pendingDigits != null ? pendingDigits : mask.extractDigits(s);
        pendingDigits = null;
        String formatted = mask.formatDigits(digits);
        if (!formatted.contentEquals(s)) {
            selfChange = true;
            try {
                s.replace(0, s.length(), formatted);
            } finally {
                selfChange = false;
            }
        }
        // Unlike decoro, which keeps the cursor where the edit was made, this stub always moves it
        // to the end.
        Selection.setSelection(s, s.length());
    }

    private static boolean containsDigit(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
