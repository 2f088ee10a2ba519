/*
 * Adapts a DateGroup to list rows built from the cell template. Publication entries show their
 * label and their date, parsed with the publication's dateFormat and shown in its displayFormat.
 * Any other Labeled item shows its own label with an empty date.
 */
package app.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drataza.vp.android2.R;
import com.drataza.vp.android2.ui.PublicationChooserActivity;
import app.publication.DateGroup;
import app.publication.Labeled;
import app.publication.PublicationDef;
import app.publication.PublicationEntry;

public final class PublicationAdapter extends ArrayAdapter<Labeled> {
    public PublicationAdapter(final PublicationChooserActivity context,
                       DateGroup publications) {
        // The layout id is 0 because getView inflates its own template.
        super(context, 0, publications);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Labeled item = getItem(position);

        // A new row is inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pubchooser_cell_template, parent, false);
        }

        TextView paperName = convertView.findViewById(R.id.paperName);
        TextView paperDate = convertView.findViewById(R.id.paperDate);
        String dateString = "";

        if (item instanceof PublicationEntry) {

            PublicationDef publication = ((PublicationEntry)item).pub;
            paperName.setText(publication.label);

            try {

                // Any parse or format failure is swallowed, and the date field stays empty.
                dateString = publication.displayFormat.format(
                        publication.dateFormat.parse(publication.date));
            } catch (Exception e) {}
        }
        else {

            paperName.setText(item.getLabel());
        }

        paperDate.setText(dateString);
        return convertView;
    }
}
