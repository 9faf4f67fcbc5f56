package callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** A text watcher that reports each change to a binding under the number it was made with. */
public final class TextChangeListener implements TextViewBindingAdapter.OnTextChanged {

    public interface TextChangeCallback {
        void onTextChanged(int sourceId, CharSequence s, int start, int before, int count);
    }

    private final TextChangeCallback callback;
    private final int sourceId;

    public TextChangeListener(TextChangeCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        callback.onTextChanged(sourceId, s, start, before, count);
    }
}
