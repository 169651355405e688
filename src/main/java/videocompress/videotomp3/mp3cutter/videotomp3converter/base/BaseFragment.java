/*
 * Empty support-library Fragment base that adds no behaviour of its own.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
