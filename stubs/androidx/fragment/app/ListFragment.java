// Stand-in for the shrunk androidx ListFragment: F() finds the ListView @android:id/list of the
// fragment's view into Y and routes its row clicks to G(View, int).
package androidx.fragment.app;

import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
    public ListView Y;
    public ListAdapter adapter;

    public void G(android.view.View v, int position) {}

    public final void F() {
        ListView list = F == null ? null : (ListView) F.findViewById(android.R.id.list);
        if (list == null || list == Y) {
            return;
        }
        Y = list;
        Y.setOnItemClickListener((parent, view, position, id) -> G(view, position));
        if (adapter != null) {
            Y.setAdapter(adapter);
        }
    }

    public void setListAdapter(ListAdapter listAdapter) {
        adapter = listAdapter;
        if (Y != null) {
            Y.setAdapter(listAdapter);
        }
    }
}
