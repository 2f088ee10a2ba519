/*
 * Unit tests, run under Robolectric so that Looper, Handler and Typeface work on the JVM, that pin
 * down how several small helpers behave: hex decoding, a bounded object pool, typeface callback
 * dispatch through a Handler, ICU script lookup, XML path search and the publication comparators.
 * Each test builds its own objects and shares no state with the others.
 */
package helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.callback.CallbackDispatcher;
import app.publication.Article;
import app.publication.ArticleRankComparator;
import app.publication.LabelDateComparator;
import app.publication.PublicationDef;
import app.publication.Section;
import app.publication.SectionRankComparator;
import codec.HexCodec;
import fonts.request.FontCallback;
import fonts.request.LoadResult;
import icu.ICUCompat;
import pool.ObjectPool;
import tts.TtsInitException;
import xml.XmlElement;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void hexCodecDecodesPairsAndRefusesOddLengthAndBadDigits() {
        // The pairs "1f" and "A0" give 0x1F and 0xA0, so both letter cases are expected to decode;
        // 0xA0 needs the byte cast because it is above 127.
        assertArrayEquals(new byte[] {0x1F, (byte) 0xA0}, HexCodec.decode("1fA0"));
        assertArrayEquals(new byte[0], HexCodec.decode(""));
        // Three characters leave half a pair, and "g" is not a hex digit; both are expected to
        // fail with TtsInitException rather than a generic exception.
        assertThrows(TtsInitException.class, () -> HexCodec.decode("abc"));
        assertThrows(TtsInitException.class, () -> HexCodec.decode("0g"));
    }

    @Test
    public void objectPoolIsLastInFirstOutRefusesDuplicatesAndDropsWhenFull() {
        ObjectPool<String> pool = new ObjectPool<>(2);
        String a = "a", b = "b";
        pool.add(a);
        pool.add(b);
        // Adding the same instance again is expected to throw even though the pool is already full
        // at capacity 2.
        assertThrows(IllegalStateException.class, () -> pool.add(a));
        // With the pool full, "c" is expected to be dropped without error, which the pops confirm:
        // b comes out first (last in), then a, then null once empty.
        pool.add("c");
        assertSame(b, pool.pop());
        assertSame(a, pool.pop());
        assertNull(pool.pop());
    }

    @Test
    public void callbackDispatcherDeliversOnlyASuccessfulTypefaceOnTheHandlerThread() {
        List<Typeface> delivered = new ArrayList<>();
        FontCallback callback = new FontCallback();
        callback.listener = delivered::add;
        // Robolectric's main looper holds posted work until idle() runs it, which lets the test
        // show that delivery is not synchronous.
        CallbackDispatcher dispatcher = new CallbackDispatcher(callback, new Handler(Looper.getMainLooper()));
        dispatcher.dispatch(new LoadResult(0, Typeface.DEFAULT));
        // Result code -3 is non-zero, so this failed load is expected never to reach the listener.
        dispatcher.dispatch(new LoadResult(-3, Typeface.SERIF));
        assertTrue(delivered.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Typeface.DEFAULT), delivered);
    }

    @Test
    public void icuCompatAddsTheLikelyScript() {
        // Locale.TAIWAN is zh_TW with no script, so the script has to come from ICU's
        // likely-subtags data, which gives Traditional Han.
        assertEquals("Hant", ICUCompat.maximizeAndGetScript(Locale.TAIWAN));
    }

    @Test
    public void findNodeTakesTheFirstMatchAtEachLevel() {
        XmlElement root = new XmlElement();
        XmlElement a1 = new XmlElement("a"), a2 = new XmlElement("a"), b = new XmlElement("b");
        a2.children.add(b);
        root.children.add(a1);
        root.children.add(a2);
        assertSame(a1, root.findNode("a"));
        // The path is expected to descend only into the first "a", which has no "b", so the "b"
        // under a2 is not found.
        assertNull(root.findNode("a/b"));
        // A blank path is expected to return the root itself.
        assertSame(root, root.findNode("  "));
    }

    @Test
    public void comparatorsOrderByRankThenNameAndByLabelThenNewestDate() {
        Section s1 = new Section(null), s2 = new Section(null);
        s1.rank = 1;
        s2.rank = 1;
        s1.name = "B";
        s2.name = "A";
        // Equal ranks fall back to the names, and "B" after "A" gives a positive result.
        assertTrue(new SectionRankComparator().compare(s1, s2) > 0);
        s1.rank = 0;
        // Rank 0 now sorts before rank 1, whatever the names.
        assertTrue(new SectionRankComparator().compare(s1, s2) < 0);

        Article x = new Article(s1), y = new Article(s1);
        x.rank = 2;
        y.rank = 2;
        x.name = "a";
        y.name = "b";
        assertTrue(new ArticleRankComparator().compare(x, y) < 0);
        y.rank = 1;
        // y's lower rank puts it first, so x compares greater.
        assertTrue(new ArticleRankComparator().compare(x, y) > 0);

        PublicationDef older = new PublicationDef("lemonde", "Le Monde", "20261215", "0");
        PublicationDef newer = new PublicationDef("lemonde", "Le Monde", "20261216", "0");
        PublicationDef other = new PublicationDef("lire", "Lire", "20261101", "0");
        // Same label, so the later date string is expected to sort first.
        assertTrue(new LabelDateComparator().compare(newer, older) < 0);
        // The labels differ, so label order decides even though other's date is older.
        assertTrue(new LabelDateComparator().compare(other, newer) > 0);
    }
}
