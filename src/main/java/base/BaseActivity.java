package base;

import androidx.fragment.app.FragmentActivity;

/** Base of the app's panes. */
public class BaseActivity extends FragmentActivity {
}
