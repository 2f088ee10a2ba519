package app.text;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a text into sentences. start and end are the offsets of the current sentence in the
 * text.
 */
public final class SentenceReader {
    public final String text;
    public final ArrayList<int[]> sentences = new ArrayList<>();
    public int index;
    public int start;
    public int end;
    public boolean playing;
    /** When set, the next move goes one sentence back. */
    public boolean reverse;

    public SentenceReader(String text) {
        this.text = text == null ? "" : text;
        BreakIterator iterator = BreakIterator.getSentenceInstance(Locale.FRENCH);
        iterator.setText(this.text);
        for (int s = iterator.first(), e = iterator.next(); e != BreakIterator.DONE; s = e, e = iterator.next()) {
            if (this.text.substring(s, e).trim().length() > 0) {
                sentences.add(new int[] {s, e});
            }
        }
        if (sentences.isEmpty()) {
            sentences.add(new int[] {0, this.text.length()});
        }
        reset(false);
    }

    public String currentSentence() {
        return text.substring(start, end);
    }

    /** Moves one sentence on, or back when reverse is set; false when there is none. */
    public boolean nextSentence(boolean playing) {
        int next = reverse ? index - 1 : index + 1;
        reverse = false;
        if (next < 0 || next >= sentences.size()) {
            return false;
        }
        moveTo(next);
        this.playing = playing;
        return true;
    }

    /** Back to the first sentence. */
    public void reset(boolean playing) {
        moveTo(0);
        this.playing = playing;
    }

    private void moveTo(int i) {
        index = i;
        start = sentences.get(i)[0];
        end = sentences.get(i)[1];
    }
}
