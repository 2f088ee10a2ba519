// Stand-in for the androidx ListFragment: ensureList() finds the ListView @android:id/list of the
// fragment's view into mList and routes its row clicks to onListItemClick.
package androidx.fragment.app;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
    public ListView mList;
    public ListAdapter adapter;

    public void onListItemClick(ListView l, View v, int position, long id) {}

    public final void ensureList() {
        ListView list = getView() == null ? null : (ListView) getView().findViewById(android.R.id.list);
        if (list == null || list == mList) {
            return;
        }
        mList = list;
        mList.setOnItemClickListener((parent, view, position, id) -> onListItemClick(mList, view, position, id));
        if (adapter != null) {
            mList.setAdapter(adapter);
        }
    }

    public void setListAdapter(ListAdapter listAdapter) {
        adapter = listAdapter;
        if (mList != null) {
            mList.setAdapter(listAdapter);
        }
    }
}
