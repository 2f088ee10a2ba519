/*
 * Describes one issue of a publication by its id and yyyyMMdd date, with the optional HHmmss time,
 * file path and repetition fields used elsewhere. Label and frequency default from the shared
 * Labels maps at construction. The display format depends on the frequency: month-level for
 * monthly and bimonthly, otherwise a day format taken from the source. Equality and ordering use
 * the id and then the date, with newer dates first. PublicationEntry formats the date, and
 * Publication uses the id, date, time and filePath to find and check files.
 */
package app.publication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.diagnostics.Debug;
import app.diagnostics.SerializableMarker;
import app.reader.DateFormatProvider;

/**
 * Definition of a publication date, identified by its publication ID and date.
 */
public final class PublicationDef implements Comparable<Object>, Serializable {
    /**
     * Cached issue file path; the Publication constructor fills it, or leaves it null, after
     * looking on disk.
     */
    public String filePath;
    public String daysInWeek;
    public String monthRep;
    public String dayRep;
    public String days;
    public String months;
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat displayFormat;
    public final String pubId;
    public String label;
    public final String date;
    public final SerializableMarker source;
    public final String frequency;
    public String weekRep;
    public String initDate;
    public String weeks;
    /**
     * HHmmss remote time that isUpToDate compares with a stored file's modification time.
     */
    public String time;

    static {
        Debug.getInstance("PUB-DEF");
    }

    /**
     * Creates a <code>PublicationDef</code> object encapsulating a publication
     * date.
     *
     * @param pubId a publication ID,
     * @param date  date in <code>yyyyMMdd</code> format.
     */
    public PublicationDef(final String pubId, final String label, final String date, final String time) {
        // With no source, the display format falls back to "MMMM yyyy".
        this(pubId, label, date, (SerializableMarker) null);
        this.time = time;
    }

    /**
     * Creates a <code>PublicationDef</code> object encapsulating a publication
     * date. The date apparence is determined by the publication's frequency.
     *
     * @param pubId   a publication ID,
     * @param date    date in <code>yyyyMMdd</code> format,
     * @param source1 a source to which this publication belong (used to find the
     *                proper date format).
     */
    public PublicationDef(final String pubId, String label, final String date, final SerializableMarker source1) {
        this.source = source1;
        this.pubId = pubId;
        this.label = label;
        if (label == null) {
            this.label = Labels.labels.get(pubId);
        }
        // Read once here, so a frequency learned later through Labels does not change this object.
        this.frequency = Labels.frequencies.get(pubId);
        this.date = date;
        final TimeZone tz = TimeZone.getTimeZone("ECT");
        final SimpleDateFormat dfq = new SimpleDateFormat("yyyyMMdd");
        dfq.setTimeZone(tz);
        (this.dateFormat = new SimpleDateFormat("yyyyMMdd")).setTimeZone(tz);
        // The source must implement DateFormatProvider, or the cast throws.
        if (source1 != null) {
            if (!"monthly".equals(this.frequency) && !"bimonthly".equals(this.frequency)) {
                this.displayFormat = new SimpleDateFormat(((DateFormatProvider) source1).lookupDateFormat("dateformat"), Locale.getDefault());
            } else {
                this.displayFormat = new SimpleDateFormat(((DateFormatProvider) source1).lookupDateFormat("datemonthformat"), Locale.getDefault());
            }
        } else {
            this.displayFormat = new SimpleDateFormat("MMMM yyyy");
        }
        this.displayFormat.setTimeZone(tz);
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    public String getPubId() {
        return this.pubId;
    }

    @Override
    public int compareTo(final Object other) {
        // Equal definitions give 0; with the same id, dates compare descending, so a later day
        // sorts before an earlier one. Any failure, such as a non-PublicationDef argument, returns
        // -1.
        if (this.equals(other)) {
            return 0;
        }
        try {
            final PublicationDef opd = (PublicationDef) other;
            final int c1 = this.pubId.compareTo(opd.pubId);
            // With no date on this side only the ids are compared, so such a definition ties with
            // every issue of its publication.
            if (this.date == null) {
                return c1;
            }
            if (c1 != 0) {
                return c1;
            }
            final int c2 = this.date.compareTo(opd.date);
            return -c2;
        } catch (final Exception e) {
            return -1;
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        try {
            final PublicationDef opd = (PublicationDef) other;
            final String opid = opd.pubId;
            final String odate = opd.date;
            // When this date is null only the ids must match, so a dateless definition equals
            // every dated issue of the same publication.
            if (this.date != null) {
                return this.pubId.equals(opid) && this.date.equals(odate);
            }
            return this.pubId.equals(opid);
        } catch (final Exception e) {
            return false;
        }
    }

    @Override
    public Object clone() {
        // Goes through the source constructor, so frequency and formats are read again from Labels
        // at clone time, while the label and the mutable fields are copied.
        final PublicationDef ret = new PublicationDef(this.pubId, this.label, this.date, this.source);
        ret.daysInWeek = this.daysInWeek;
        ret.initDate = this.initDate;
        ret.monthRep = this.monthRep;
        ret.months = this.months;
        ret.weekRep = this.weekRep;
        ret.weeks = this.weeks;
        ret.dayRep = this.dayRep;
        ret.days = this.days;
        ret.filePath = this.filePath;
        ret.time = this.time;
        return ret;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PublicationDef[");
        sb.append("pubId=").append(this.pubId);
        sb.append(", label='").append(this.label);
        // The date part is left out when the date is null.
        sb.append((this.date != null) ? ("', date='" + this.date) : "");
        sb.append("', init_date='").append(this.initDate);
        sb.append("', monthRep='").append(this.monthRep);
        sb.append("', months='").append(this.months);
        sb.append("', weekRep='").append(this.weekRep);
        sb.append("', weeks='").append(this.weeks);
        sb.append("', dayRep='").append(this.dayRep);
        sb.append("', daysInWeek='").append(this.daysInWeek);
        sb.append("', days='").append(this.days);
        sb.append("']");
        return sb.toString();
    }
}
